<%-- A worklog of a request added from the mobile client (/mc/WorkLogAction.do?workOrderId=, the
     help desk's WorkLogAction): the technician (the user who adds it), the time spent (hours and
     minutes, sent as timespent in milliseconds), other charges and a description, saved with
     submitaction=AddNew for the request (associatedEntity request, associatedEntityID). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="woID" value="${not empty param.workOrderId ? param.workOrderId : WorkLogForm.associatedEntityID}"/>
<html>
<head><title><bean:message key="sdp.mc.worklogs"/></title><meta name="viewport" content="width=device-width"/></head>
<body>
<h1><bean:message key="sdp.mc.worklogs"/> #<c:out value="${woID}"/></h1>
<c:if test="${not empty operationFaild}"><p id="message"><c:out value="${operationFaild}"/></p></c:if>
<c:if test="${param.submitaction == 'AddNew' && empty operationFaild}"><p id="message"><bean:message key="sdp.mc.worklogadded"/></p></c:if>
<form action="/mc/WorkLogAction.do" method="post" name="WorkLogForm">
<input type="hidden" name="submitaction" value="AddNew"/>
<input type="hidden" name="associatedEntity" value="request"/>
<input type="hidden" name="associatedEntityID" value="<c:out value="${woID}"/>"/>
<input type="hidden" name="technicianid" value="<c:out value="${sessionScope.userID}"/>"/>
<input type="hidden" name="timespent" value="0"/>
<table>
<tr><td><bean:message key="sdp.mc.timespent"/></td><td><input type="text" name="hours" size="3"/> h <input type="text" name="minutes" size="3"/> min</td></tr>
<tr><td><bean:message key="sdp.mc.othercharges"/></td><td><input type="text" name="other_charge" value="0"/></td></tr>
<tr><td><bean:message key="sdp.mc.description"/></td><td><textarea name="description"></textarea></td></tr>
</table>
<%-- the hours and minutes go as timespent, in milliseconds --%>
<script>
document.forms.WorkLogForm.onsubmit = function () {
	this.timespent.value = ((parseInt(this.hours.value, 10) || 0) * 60 + (parseInt(this.minutes.value, 10) || 0)) * 60000;
};
</script>
<input type="submit" value="<bean:message key="sdp.common.add"/>"/>
</form>
<a href="/mc/WorkOrder.do?woID=<c:out value="${woID}"/>&amp;mode=viewWorkLog&amp;workOrderID=<c:out value="${woID}"/>"><bean:message key="sdp.mc.worklogs"/></a>
</body>
</html>
