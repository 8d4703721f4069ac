<%-- The booking of a building (Level1Booking.do, level1BookingView: BOOKINGTYPE=level1, BUILDINGID or
     the SITEID whose buildings are offered) or of a floor (Level2Booking.do, level2BookingView:
     BOOKINGTYPE=level2, FLOORID or the BUILDINGID whose floors are offered): the date (dd_MM_yyyy),
     start and end (H_m), the meeting's type, title, agenda, requests, reminder and recurrence, posted
     with addRoomBooking as the action stores it; below it the space's bookings of the day, each with its Cancel Meeting. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.facilities.asset.util.FDAssetUtil,com.adventnet.servicedesk.utils.ServiceDeskUtil,com.adventnet.servicedesk.utils.ResourcesUtil,com.adventnet.ds.query.Column,com.adventnet.ds.query.Criteria,com.adventnet.persistence.DataAccess,com.adventnet.persistence.Row,java.util.Iterator,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	boolean building = !"level2".equals(request.getParameter("BOOKINGTYPE")) && request.getAttribute("Level2BookingForm") == null;
	String id = request.getParameter(building ? "BUILDINGID" : "FLOORID");
	id = id == null ? request.getParameter(building ? "level1Id" : "level2Id") : id; // the space just booked
	if (id == null) {
		String building0 = request.getParameter("BUILDINGID");
		pageContext.setAttribute("spaces", ServiceDeskUtil.getAsArrayList(building || building0 == null ? FDAssetUtil.getInstance().getAllBuilding()
				: FDAssetUtil.getInstance().getAllFloorsForBuilding(Long.valueOf(building0))));
	}
	String date = request.getParameter(request.getParameter("CALPROPS") == null ? "bookingDate" : "CALPROPS"); // the day shown, or just booked
	pageContext.setAttribute("date", date == null || date.indexOf('_') < 0 ? new java.text.SimpleDateFormat("dd_MM_yyyy").format(new java.util.Date()) : date);
	pageContext.setAttribute("level", building ? "level1" : "level2");
	pageContext.setAttribute("id", id);
%>
<html>
<head><title><bean:message key="fp.roombooking.titleMsg"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="fp.roombooking.titleMsg"/></h1>
<form action="<c:out value="${level == 'level1' ? 'Level1Booking.do' : 'Level2Booking.do'}"/>" method="post">
<input type="hidden" name="<c:out value="${level}"/>Status" value="false"/>
<input type="hidden" name="requesterId" value="<c:out value="${sessionScope.userID}"/>"/>
<input type="hidden" name="userIds" value=""/>
<table>
<tr><th><bean:message key="${level == 'level1' ? 'sdp.header.leftpanel.building' : 'sdp.header.leftpanel.floor'}"/></th><td>
<c:choose>
<c:when test="${not empty id}"><input type="hidden" name="<c:out value="${level}"/>Id" value="<c:out value="${id}"/>"/><c:out value="${id}"/></c:when>
<c:otherwise><select name="<c:out value="${level}"/>Id"><c:forEach var="o" items="${spaces}"><option value="<c:out value="${o.id}"/>"><c:out value="${o.name}"/></option></c:forEach></select></c:otherwise>
</c:choose></td></tr>
<tr><th><bean:message key="fd.space.roombooking.date"/></th><td><input type="text" name="bookingDate" value="<c:out value="${date}"/>"/></td></tr>
<tr><th><bean:message key="fd.space.roombooking.from"/></th><td><input type="text" name="startTime" value="9_0"/> <input type="text" name="endTime" value="10_0"/></td></tr>
<tr><th><bean:message key="fd.space.roombooking.meetingtype"/></th><td><select name="meetingTypeID"><c:forEach var="o" items="${MeetingTypeList}"><option value="<c:out value="${o.id}"/>"><c:out value="${o.name}"/></option></c:forEach></select></td></tr>
<tr><th><bean:message key="fd.space.roombooking.meetingtitle"/></th><td><input type="text" name="meetingTitle"/></td></tr>
<tr><th><bean:message key="fd.space.roombooking.agenda"/></th><td><textarea name="meetingAgenda" rows="3"></textarea></td></tr>
<tr><th><bean:message key="fd.space.roombooking.requests"/></th><td><textarea name="requestDetails" rows="2"></textarea></td></tr>
<tr><th><bean:message key="fd.space.roombooking.emailmebefore"/></th><td><select name="notifyBeforeTime"><c:forEach var="o" items="${NotifyBeforeTimeList}"><option value="<c:out value="${o.id}"/>"><c:out value="${o.name}"/></option></c:forEach></select></td></tr>
<tr><th><bean:message key="fd.space.roombooking.repeat"/></th><td><select name="recurrenceFormat"><c:forEach var="o" items="${RecurrenceFormatList}"><option value="<c:out value="${o.id}"/>"<c:if test="${o.id == '1'}"> selected</c:if>><c:out value="${o.name}"/></option></c:forEach></select>
<bean:message key="fd.space.roombooking.numberOfDays"/> <input type="text" name="recurrenceNumberOfDays"/></td></tr>
</table>
<input type="submit" name="addRoomBooking" value="<bean:message key="sdp.common.save"/>"/>
</form>
<%-- the day's bookings of the building or floor, each cancelled as FDClientUtilServlet's CancelLevel1Booking or
     CancelLevel2Booking does it (with the week's dates whose bookings it answers), the space's day then shown again (not
     the page reloaded: after a Save that posted the booking again) --%>
<c:if test="${not empty id}">
<table id="bookings">
<%
	String table = building ? "Level1BookingDefinition" : "Level2BookingDefinition", day = (String) pageContext.getAttribute("date");
	Criteria ofDay = new Criteria(Column.getColumn(table, building ? "BUILDINGID" : "FLOORID"), Long.valueOf(id), 0).and(new Criteria(Column.getColumn(table, "DATE"), day, 0));
	for (Iterator rows = DataAccess.get(table, ofDay).getRows(table); rows.hasNext();) {
		Row booking = (Row) rows.next();
		out.write("<tr><td>" + StringEscapeUtils.escapeHtml(booking.get("START_TIME") + " - " + booking.get("END_TIME")) + "</td><td>"
				+ StringEscapeUtils.escapeHtml(String.valueOf(booking.get("MEETINGTITLE"))) + "</td><td><a href=\"javascript:void(0)\" onclick=\"cancelMeeting("
				+ booking.get("MID") + ")\">" + StringEscapeUtils.escapeHtml(ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.roombooking.cancelmeeting")) + "</a></td></tr>\n");
	}
	java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("dd_MM_yyyy");
	java.util.Calendar week = java.util.Calendar.getInstance();
	week.setTime(format.parse(day));
	StringBuilder dates = new StringBuilder(day);
	for (int i = 1; i < 7; i++) {
		week.add(java.util.Calendar.DATE, 1);
		dates.append(',').append(format.format(week.getTime()));
	}
	String level = building ? "Level1" : "Level2";
	pageContext.setAttribute("cancel", "/servlet/FDClientUtilServlet?type=Cancel" + level + "Booking&statusName=" + level + "&" + level.toLowerCase() + "BookingId=" + Long.valueOf(id)
			+ "&meetingDates=" + java.net.URLEncoder.encode(dates.toString(), "UTF-8") + "&id=");
%>
</table>
<script>
function cancelMeeting(mid) {
	var cancel = new XMLHttpRequest();
	cancel.onload = function() { location.replace("<%= building ? "/Level1Booking.do?BUILDINGID=" : "/Level2Booking.do?BOOKINGTYPE=level2&FLOORID=" %><%= Long.valueOf(id) %>&CALPROPS=<%= java.net.URLEncoder.encode(day, "UTF-8") %>"); };
	cancel.open("GET", "<%= pageContext.getAttribute("cancel") %>" + mid);
	cancel.send();
}
</script>
</c:if>
</body>
</html>
