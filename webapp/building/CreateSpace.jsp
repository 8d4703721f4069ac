<%-- Creating space in one place (CreateSpace.do, createSpaceListView and success): a region, a site
     of a region, a building of a site, a floor of a building or a room of a floor, each its own form
     posting addSpace with the name and parent that CreateSpaceUtil reads. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.facilities.asset.util.FDAssetUtil,com.adventnet.servicedesk.utils.ServiceDeskUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.space.quicklinks.createspace"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="sdp.space.quicklinks.createspace"/></h1>
<%
	pageContext.setAttribute("buildings", ServiceDeskUtil.getAsArrayList(FDAssetUtil.getInstance().getAllBuilding()));
	pageContext.setAttribute("floors", ServiceDeskUtil.getAsArrayList(FDAssetUtil.getInstance().getAllFloor()));
%>
<h2><bean:message key="sdp.header.region"/></h2>
<html:form action="/CreateSpace">
<bean:message key="sdp.common.name"/> <input type="text" name="regionName"/>
<bean:message key="sdp.common.description"/> <input type="text" name="regionDescription"/>
<input type="submit" name="addSpace" value="<bean:message key="sdp.common.save"/>"/>
</html:form>
<h2><bean:message key="sdp.common.site"/></h2>
<html:form action="/CreateSpace">
<bean:message key="sdp.common.name"/> <input type="text" name="siteName"/>
<bean:message key="sdp.header.region"/> <select name="siteRID"><c:forEach var="o" items="${RegionArrayList}"><option value="<c:out value="${o.id}"/>"><c:out value="${o.name}"/></option></c:forEach></select>
<bean:message key="sdp.admin.organization.address.city"/> <input type="text" name="city"/>
<input type="submit" name="addSpace" value="<bean:message key="sdp.common.save"/>"/>
</html:form>
<h2><bean:message key="sdp.header.leftpanel.building"/></h2>
<html:form action="/CreateSpace">
<input type="hidden" name="beforeDays" value="0"/>
<bean:message key="sdp.common.name"/> <input type="text" name="buildingName"/>
<bean:message key="sdp.common.site"/> <select name="buildingSID"><c:forEach var="o" items="${siteArrayList}"><option value="<c:out value="${o.id}"/>"><c:out value="${o.name}"/></option></c:forEach></select>
<input type="submit" name="addSpace" value="<bean:message key="sdp.common.save"/>"/>
</html:form>
<h2><bean:message key="sdp.header.leftpanel.floor"/></h2>
<html:form action="/CreateSpace">
<input type="hidden" name="beforeDays" value="0"/>
<bean:message key="sdp.common.name"/> <input type="text" name="floorName"/>
<bean:message key="sdp.header.leftpanel.building"/> <select name="floorBID"><c:forEach var="o" items="${buildings}"><option value="<c:out value="${o.id}"/>"><c:out value="${o.name}"/></option></c:forEach></select>
<input type="submit" name="addSpace" value="<bean:message key="sdp.common.save"/>"/>
</html:form>
<h2><bean:message key="sdp.header.leftpanel.room"/></h2>
<html:form action="/CreateSpace">
<input type="hidden" name="beforeDays" value="0"/><input type="hidden" name="selected" value=""/>
<bean:message key="sdp.common.name"/> <input type="text" name="roomName"/>
<bean:message key="sdp.header.leftpanel.floor"/> <select name="roomFID"><c:forEach var="o" items="${floors}"><option value="<c:out value="${o.id}"/>"><c:out value="${o.name}"/></option></c:forEach></select>
<bean:message key="sdp.space.listview.roomtype"/> <select name="roomType"><c:forEach var="o" items="${RoomTypeList}"><option value="<c:out value="${o.id}"/>"><c:out value="${o.name}"/></option></c:forEach></select>
<input type="submit" name="addSpace" value="<bean:message key="sdp.common.save"/>"/>
</html:form>
</body>
</html>
