<%-- A floor type (Level2Def.do: level2Page, level2CreatePage, success) or a room type (Level3Def.do:
     level3Page, level3CreatePage, success): the type it belongs to, its name, description, area, seats
     and room standard, added (addNew), added keeping the form (addBulk) or, once chosen to edit
     (TYPE=Edit&LEVEL2ID= / LEVEL3ID=), updated (update). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.facilities.asset.util.FDAssetUtil,com.adventnet.servicedesk.utils.ServiceDeskUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	boolean room = request.getAttribute("Level3DefForm") != null;
	pageContext.setAttribute("room", room);
	pageContext.setAttribute("f", request.getAttribute(room ? "Level3DefForm" : "Level2DefForm"));
	pageContext.setAttribute("parents", ServiceDeskUtil.getAsArrayList(room ? FDAssetUtil.getInstance().getAllLevel2s() : FDAssetUtil.getInstance().getAllLevel1s()));
	pageContext.setAttribute("standards", ServiceDeskUtil.getAsArrayList(FDAssetUtil.getInstance().getAllRoomStandards()));
%>
<html>
<head><title><bean:message key="fd.space.levelTypes"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="${room ? 'sdp.space.listview.roomtype' : 'fd.space.detailFloor.level2Type'}"/></h1>
<p><a href="Level1Def.do"><bean:message key="fd.space.levelTypes"/></a></p>
<form action="<c:out value="${room ? 'Level3Def.do' : 'Level2Def.do'}"/>" method="post">
<input type="hidden" name="resource" value=""/><input type="hidden" name="resourceCount" value=""/>
<c:choose>
<c:when test="${room}"><input type="hidden" name="level3ID" value="<c:out value="${f.level3ID}"/>"/></c:when>
<c:otherwise><input type="hidden" name="level2ID" value="<c:out value="${f.level2ID}"/>"/></c:otherwise>
</c:choose>
<table>
<tr><th><bean:message key="${room ? 'fd.space.detailFloor.level2Type' : 'fd.space.detailBuilding.level1Type'}"/></th><td>
<select name="<c:out value="${room ? 'level2ID' : 'level1ID'}"/>"><c:forEach var="o" items="${parents}"><option value="<c:out value="${o.id}"/>"<c:if test="${o.id == (room ? f.level2ID : f.level1ID)}"> selected</c:if>><c:out value="${o.name}"/></option></c:forEach></select></td></tr>
<tr><th><bean:message key="sdp.common.name"/></th><td><input type="text" name="<c:out value="${room ? 'level3' : 'level2'}"/>" value="<c:out value="${room ? f.level3 : f.level2}"/>"/></td></tr>
<tr><th><bean:message key="sdp.common.description"/></th><td><textarea name="description"><c:out value="${f.description}"/></textarea></td></tr>
<tr><th><bean:message key="fd.space.common.area"/></th><td><input type="text" name="roomArea" value="<c:out value="${f.roomArea}"/>"/></td></tr>
<tr><th><bean:message key="fd.space.roomType.seats"/></th><td><input type="text" name="empCount" value="<c:out value="${f.empCount}"/>"/></td></tr>
<tr><th><bean:message key="fd.space.roomType.standard"/></th><td><select name="roomStandard"><c:forEach var="o" items="${standards}"><option value="<c:out value="${o.id}"/>"<c:if test="${o.id == f.roomStandard}"> selected</c:if>><c:out value="${o.name}"/></option></c:forEach></select></td></tr>
</table>
<c:choose>
<c:when test="${not empty (room ? f.level3ID : f.level2ID) and param.TYPE == 'Edit'}"><input type="submit" name="update" value="<bean:message key="sdp.common.update"/>"/></c:when>
<c:otherwise><input type="submit" name="addNew" value="<bean:message key="sdp.common.save"/>"/> <input type="submit" name="addBulk" value="<bean:message key="sdp.inventory.detailAsset.bulkAddButtonValue"/>"/></c:otherwise>
</c:choose>
</form>
</body>
</html>
