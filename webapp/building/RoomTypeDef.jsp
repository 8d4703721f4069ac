<%-- The room type form (RoomTypeDef.do's roomTypeCreateView, and its pop-up sitepopup /
     roomtypepopup: RoomTypeDef.do?popup=true): name, description, area, seats and the room
     standard; Save adds it (addRoomType), Save and Add New keeps the form open (addBulkRoomType).
     Once the pop-up's type is saved (closeWindow) the room types are listed again. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.space.roomType.header"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="sdp.space.roomType.header"/></h1>
<c:choose>
<c:when test="${not empty closeWindow}"><p><a href="RoomTypeDef.do"><bean:message key="sdp.space.roomType.header"/></a></p></c:when>
<c:otherwise>
<html:form action="/RoomTypeDef">
<html:hidden property="addNew"/><html:hidden property="resource"/><html:hidden property="resourceCount"/>
<c:if test="${not empty RoomTypeDefForm.addNew}"><input type="hidden" name="popup" value="true"/></c:if><%-- a type not saved shows the pop-up again with why --%>
<table>
<tr><th><bean:message key="sdp.space.listview.roomtype"/></th><td><html:text property="roomType"/></td></tr>
<tr><th><bean:message key="sdp.common.description"/></th><td><html:textarea property="description" rows="3"/></td></tr>
<tr><th><bean:message key="fd.space.common.area"/></th><td><html:text property="roomArea"/></td></tr>
<tr><th><bean:message key="fd.space.roomType.seats"/></th><td><html:text property="empCount"/></td></tr>
<tr><th><bean:message key="fd.space.roomType.standard"/></th><td><html:select property="roomStandard"><html:optionsCollection name="RoomStandardList" value="id" label="name"/></html:select></td></tr>
</table>
<html:submit property="addRoomType"><bean:message key="sdp.common.save"/></html:submit>
<c:if test="${empty RoomTypeDefForm.addNew}"><html:submit property="addBulkRoomType"><bean:message key="sdp.inventory.detailAsset.bulkAddButtonValue"/></html:submit></c:if>
</html:form>
</c:otherwise>
</c:choose>
</body>
</html>
