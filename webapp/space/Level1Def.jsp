<%-- The space's level types (Level1Def.do, level1Page): the building, floor and room types there are,
     and new ones made in one go (save) from ltstring as FacilitiesSelectQueryUtil.addBulkFacilityType
     reads it: levels, room standard, seats, the building, floor and room type ids it extends, then
     each new level's name followed by its image ("-" for none), comma separated. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.facilities.asset.util.FDAssetUtil,com.adventnet.servicedesk.utils.ServiceDeskUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	pageContext.setAttribute("level1s", ServiceDeskUtil.getAsArrayList(FDAssetUtil.getInstance().getAllLevel1s()));
	pageContext.setAttribute("level2s", ServiceDeskUtil.getAsArrayList(FDAssetUtil.getInstance().getAllLevel2s()));
	pageContext.setAttribute("level3s", ServiceDeskUtil.getAsArrayList(FDAssetUtil.getInstance().getAllLevel3s()));
%>
<html>
<head><title><bean:message key="fd.space.levelTypes"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="fd.space.levelTypes"/></h1>
<h2><bean:message key="fd.space.detailBuilding.level1Type"/></h2>
<ul><c:forEach var="o" items="${level1s}"><li><a href="Level1TypeDetailsView.do?LEVEL1TYPEID=<c:out value="${o.id}"/>"><c:out value="${o.name}"/></a></li></c:forEach></ul>
<h2><bean:message key="fd.space.detailFloor.level2Type"/></h2>
<ul><c:forEach var="o" items="${level2s}"><li><a href="Level2Def.do?TYPE=Edit&amp;LEVEL2ID=<c:out value="${o.id}"/>"><c:out value="${o.name}"/></a></li></c:forEach></ul>
<p><a href="Level2Def.do"><bean:message key="sdp.common.addnew"/></a></p>
<h2><bean:message key="sdp.space.listview.roomtype"/></h2>
<ul><c:forEach var="o" items="${level3s}"><li><a href="Level3Def.do?TYPE=Edit&amp;LEVEL3ID=<c:out value="${o.id}"/>"><c:out value="${o.name}"/></a></li></c:forEach></ul>
<p><a href="Level3Def.do"><bean:message key="sdp.common.addnew"/></a></p>
<form action="Level1Def.do" method="post">
<bean:message key="fd.space.levelTypes.string"/> <input type="text" name="ltstring" size="80"/>
<input type="submit" name="save" value="<bean:message key="sdp.common.save"/>"/>
</form>
</body>
</html>
