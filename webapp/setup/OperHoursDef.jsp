<%-- The operational hours of the installation (OperHoursDef.do, FDOperHoursDefAction, which the help desk
     shares with the facilities desk): round the clock (is24X7 on) or from a start to an end time, and the
     working days (a box checked is a working day). Saved with addAndNextButton; the hours shown are those
     the action reads back (getOperData). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ page import="java.util.HashMap, com.adventnet.facilities.setup.action.FDOperHoursDefAction" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%
	HashMap oper = FDOperHoursDefAction.getOperData(null);
	String start = (String) oper.get("STARTTIME"), end = (String) oper.get("ENDTIME");
	boolean roundTheClock = start == null || ("00:00:00".equals(start) && "23:59:00".equals(end));
	request.setAttribute("oper", oper);
	request.setAttribute("roundTheClock", roundTheClock);
	request.setAttribute("startTime", roundTheClock ? new String[] {"", ""} : start.split(":"));
	request.setAttribute("endTime", roundTheClock ? new String[] {"", ""} : end.split(":"));
%>
<html>
<head><title><bean:message key="sdp.admin.leftpanel.helpdesk.operatinghours"/></title></head>
<body>
<h1><bean:message key="sdp.admin.leftpanel.helpdesk.operatinghours"/></h1>
<form action="OperHoursDef.do" method="post">
<input type="hidden" name="mode" value="addValue"/>
<p><label><input type="radio" name="is24X7" value="on"<c:if test="${roundTheClock}"> checked</c:if>/> <bean:message key="sdp.admin.operhours.roundtheclock"/></label></p>
<p><label><input type="radio" name="is24X7" value="off"<c:if test="${!roundTheClock}"> checked</c:if>/> <bean:message key="sdp.admin.operhours.hours"/></label>
<bean:message key="sdp.admin.operatinghours.workingtime.starttime"/>
<input type="number" name="startHours" min="0" max="23" value="<c:out value="${startTime[0]}"/>"/> : <input type="number" name="startMinutes" min="0" max="59" value="<c:out value="${startTime[1]}"/>"/>
<bean:message key="sdp.admin.operatinghours.workingtime.endtime"/>
<input type="number" name="endHours" min="0" max="23" value="<c:out value="${endTime[0]}"/>"/> : <input type="number" name="endMinutes" min="0" max="59" value="<c:out value="${endTime[1]}"/>"/></p>
<p><bean:message key="sdp.admin.operhours.days"/>
<c:forEach items="mon:monday:MONDAY,tue:tuesday:TUESDAY,wed:wednesday:WEDNESDAY,thu:thursday:THURSDAY,fri:friday:FRIDAY,sat:saturday:SATURDAY,sun:sunday:SUNDAY" var="day">
<c:set var="d" value="${fn:split(day, ':')}"/>
<label><input type="checkbox" name="${d[1]}"<c:if test="${oper[d[2]]}"> checked</c:if>/> <bean:message key="sdp.days.${d[0]}"/></label>
</c:forEach></p>
<p><input type="submit" name="addAndNextButton" value="<bean:message key="sdp.common.save"/>"/></p>
</form>
</body>
</html>
