<%-- The booking of a bookable asset (AssetBookingView.do?wsId=&CALPROPS=, assetBookingView, the
     asset lists' booking link): the date (dd_MM_yyyy), start and end (H_m), title, agenda, requests,
     reminder and recurrence, posted with addRoomBooking as FDAssetUtil.getAssetBookingDO reads it. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	String date = request.getParameter("CALPROPS");
	pageContext.setAttribute("date", date == null || date.indexOf('_') < 0 ? new java.text.SimpleDateFormat("dd_MM_yyyy").format(new java.util.Date()) : date);
%>
<html>
<head><title><bean:message key="fp.roombooking.titleMsg"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="fp.roombooking.titleMsg"/></h1>
<form action="AssetBookingView.do" method="post">
<input type="hidden" name="wsId" value="<c:out value="${param.wsId}"/>"/>
<input type="hidden" name="assetID" value="<c:out value="${param.wsId}"/>"/>
<input type="hidden" name="roomStatus" value="false"/>
<input type="hidden" name="requesterId" value="<c:out value="${sessionScope.userID}"/>"/>
<input type="hidden" name="userIds" value=""/>
<table>
<tr><th><bean:message key="fd.space.roombooking.date"/></th><td><input type="text" name="bookingDate" value="<c:out value="${date}"/>"/></td></tr>
<tr><th><bean:message key="fd.space.roombooking.from"/></th><td><input type="text" name="startTime" value="9_0"/> <input type="text" name="endTime" value="10_0"/></td></tr>
<tr><th><bean:message key="fd.space.roombooking.meetingtitle"/></th><td><input type="text" name="assetBookingTitle"/></td></tr>
<tr><th><bean:message key="fd.space.roombooking.agenda"/></th><td><textarea name="meetingAgenda" rows="3"></textarea></td></tr>
<tr><th><bean:message key="fd.space.roombooking.requests"/></th><td><textarea name="requestDetails" rows="2"></textarea></td></tr>
<tr><th><bean:message key="fd.space.roombooking.emailmebefore"/></th><td><select name="notifyBeforeTime"><c:forEach var="o" items="${NotifyBeforeTimeList}"><option value="<c:out value="${o.id}"/>"><c:out value="${o.name}"/></option></c:forEach></select></td></tr>
<tr><th><bean:message key="fd.space.roombooking.repeat"/></th><td><select name="recurrenceFormat"><c:forEach var="o" items="${RecurrenceFormatList}"><option value="<c:out value="${o.id}"/>"<c:if test="${o.id == '1'}"> selected</c:if>><c:out value="${o.name}"/></option></c:forEach></select>
<bean:message key="fd.space.roombooking.numberOfDays"/> <input type="text" name="recurrenceNumberOfDays"/></td></tr>
</table>
<input type="submit" name="addRoomBooking" value="<bean:message key="sdp.common.save"/>"/>
</form>
</body>
</html>
