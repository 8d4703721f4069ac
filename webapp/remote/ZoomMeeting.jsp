<%-- A Zoom meeting with a request's requester (ZoomMeeting.do): the requester's address
     (targetEmail), the request's subject (reqSubject, the meeting's topic) and the request (woID).
     The action answers in JSON: on success the technician's start link, which is opened; else the
     message shown (Zoom not configured, the session not created). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.zoom.meeting.title"/></title>
<script>
function start(form) {
	fetch(form.action, { method: "POST", body: new URLSearchParams(new FormData(form)) }).then(function (r) { return r.json(); })
		.then(function (answer) {
			if (answer.status == "success") {
				location = answer.message;
			} else {
				document.getElementById("answer").textContent = answer.message;
			}
		});
	return false;
}
</script>
</head>
<body>
<h1><bean:message key="sdp.zoom.meeting.title"/></h1>
<form action="<%= request.getContextPath() %>/ZoomMeeting.do" method="post" onsubmit="return start(this)">
<input type="hidden" name="woID" value="<c:out value="${param.woID}"/>"/>
<p><bean:message key="sdp.zoom.meeting.email"/> <input type="text" name="targetEmail" value="<c:out value="${param.email}"/>"/></p>
<p><bean:message key="sdp.meetings.topic"/> <input type="text" name="reqSubject" value="<c:out value="${param.subject}"/>"/></p>
<p><input type="submit" value="<bean:message key="sdp.zoom.meeting.start"/>"/></p>
</form>
<p id="answer"></p>
</body>
</html>
