<%-- The room form (RoomDef.do's roomListView and adminroomListView): the floor (FloorList.cc's
     "add" passes FLOORID), the room type, name, area and description, Save for a new room (addRoom)
     or Update for the one being edited (RoomDef.do?TYPE=Edit&ROOMID=), Delete for it (delete, its id in selectedList), with the lease fields the
     save reads. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.facilities.asset.util.FDAssetUtil,com.adventnet.servicedesk.utils.ServiceDeskUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.header.leftpanel.room"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="sdp.header.leftpanel.room"/></h1>
<% pageContext.setAttribute("floors", ServiceDeskUtil.getAsArrayList(FDAssetUtil.getInstance().getAllFloor())); %>
<c:set var="roomId" value="${empty RoomDefForm.roomId ? param.ROOMID : RoomDefForm.roomId}"/>
<html:form action="/RoomDef">
<c:if test="${not empty roomId}"><input type="hidden" name="roomId" value="<c:out value="${roomId}"/>"/></c:if>
<input type="hidden" name="leaseStatus" value="<c:out value="${empty RoomDefForm.leaseStatus ? 1 : RoomDefForm.leaseStatus}"/>"/>
<html:hidden property="beforeDays"/>
<table>
<tr><th><bean:message key="sdp.requests.viewrequest.floorname"/></th><td><html:select property="floorID"><html:optionsCollection name="floors" value="id" label="name"/></html:select></td></tr>
<tr><th><bean:message key="sdp.space.listview.roomtype"/></th><td><html:select property="level3ID"><html:optionsCollection name="level3ArrayList" value="id" label="name"/></html:select></td></tr>
<tr><th><bean:message key="sdp.requests.viewrequest.roomname"/></th><td><html:text property="roomName"/></td></tr>
<tr><th><bean:message key="fd.space.common.area"/></th><td><html:text property="roomArea"/></td></tr>
<tr><th><bean:message key="sdp.common.description"/></th><td><html:textarea property="description" rows="3"/></td></tr>
</table>
<c:choose>
<c:when test="${not empty roomId}"><html:submit property="updateAsset"><bean:message key="sdp.common.update"/></html:submit></c:when>
<c:otherwise><html:submit property="addRoom"><bean:message key="sdp.common.save"/></html:submit></c:otherwise>
</c:choose>
</html:form>
<c:if test="${not empty roomId}"><form action="RoomDef.do" method="post"><input type="hidden" name="selectedList" value="<c:out value="${roomId}"/>"/>
<input type="hidden" name="FLOORID" value="<c:out value="${RoomDefForm.floorID}"/>"/>
<input type="submit" name="delete" value="<bean:message key="sdp.common.delete"/>"/></form></c:if>
</body>
</html>
