<%-- One meeting (meetingKey, the encoded key HostMeeting.do and the invitations give): its details
     (the Meeting bean's getMeetingDetails), participants, the edit form (UpdateMeeting.do, with the
     hidden copies of the values it started from, filled from PrepopulateEditMeeting.do), the
     invitation of more participants (InviteParticipant.do), the stop (StopMeeting.do, whose answer
     is the gateway's address that hands the stop to the meeting's agent) and the meeting's chat
     (the web messenger's chat made with the meeting: JoinChat.do, SendMessage.do, GetTranscript.do). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.meetings.bean.MeetingInterface,com.adventnet.meetings.objects.Meeting,com.adventnet.meetings.persistence.PersistenceHandler,com.adventnet.mfw.bean.BeanUtil,com.adventnet.mycomputer.common.EncodeDecodeKey,com.adventnet.persistence.DataAccess,com.adventnet.ds.query.Column,com.adventnet.ds.query.Criteria" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	String userName = request.getUserPrincipal().getName();
	String meetingKey = request.getParameter("meetingKey");
	MeetingInterface meetings = (MeetingInterface) BeanUtil.lookup("Meeting", userName);
	Meeting meeting = meetingKey == null || !PersistenceHandler.checkMeetingKey(meetingKey) ? null : meetings.getMeetingDetails(userName, meetingKey);
	if (meeting != null && !"INVALID_KEY".equals(meeting.getMeetingKey())) {
		pageContext.setAttribute("meeting", meeting);
		pageContext.setAttribute("participants", PersistenceHandler.getInvitees(meetingKey));
		Criteria chat = new Criteria(Column.getColumn("ChatDetails", "SYS_ID"), Long.valueOf(EncodeDecodeKey.getDecodedMeetingKey(meetingKey)), 0);
		pageContext.setAttribute("chatId", DataAccess.get("ChatDetails", chat).getFirstValue("ChatDetails", "CHAT_ID"));
	}
%>
<html>
<head><title><bean:message key="sdp.meetings.title"/></title>
<script>var ctx = "<%= request.getContextPath() %>";</script>
<script src="<%= request.getContextPath() %>/login/meetings.js"></script>
</head>
<body onload="fill('editForm', 'PrepopulateEditMeeting.do?meetingKey=' + encodeURIComponent('<c:out value="${meeting.meetingKey}"/>')); chat('JoinChat.do')">
<c:choose>
<c:when test="${empty meeting}"><p><bean:message key="sdp.meetings.invalidkey"/></p></c:when>
<c:otherwise>
<h1><c:out value="${meeting.topic}"/></h1>
<table>
<tr><th><bean:message key="sdp.meetings.key"/></th><td id="meetingKey"><c:out value="${meeting.meetingKey}"/></td></tr>
<tr><th><bean:message key="sdp.meetings.date"/></th><td><c:out value="${meeting.date}"/></td></tr>
<tr><th><bean:message key="sdp.meetings.presenter"/></th><td><c:out value="${meeting.presenter}"/></td></tr>
<tr><th><bean:message key="sdp.meetings.agenda"/></th><td><c:out value="${meeting.agenda}"/></td></tr>
<tr><th><bean:message key="sdp.meetings.status"/></th><td id="status"><c:out value="${meeting.status}"/></td></tr>
<tr><th><bean:message key="sdp.meetings.participants"/></th><td><pre><c:out value="${participants}"/></pre></td></tr>
</table>
<p id="answer"></p>
<form action="<%= request.getContextPath() %>/StopMeeting.do" method="post" onsubmit="return stop(this)">
<input type="hidden" name="meetingKey" value="<c:out value="${meeting.meetingKey}"/>"/>
<input type="submit" value="<bean:message key="sdp.meetings.stop"/>"/>
</form>

<h2><bean:message key="sdp.meetings.edit"/></h2>
<form id="editForm" action="<%= request.getContextPath() %>/UpdateMeeting.do" method="post" onsubmit="return send(this)">
<input type="hidden" name="meetingKey" value="<c:out value="${meeting.meetingKey}"/>"/>
<input type="hidden" name="hiddenTopic"/><input type="hidden" name="hiddenDate"/><input type="hidden" name="hiddenMeetingTime1"/>
<input type="hidden" name="hiddenMeetingTime2"/><input type="hidden" name="hiddenMeridiem"/><input type="hidden" name="hiddenAgenda"/>
<input type="hidden" name="hiddenPresenter"/><input type="hidden" name="hiddenEmailIDs"/><input type="hidden" name="hiddenAgentType"/>
<p><bean:message key="sdp.meetings.topic"/> <input type="text" name="topic"/></p>
<p><bean:message key="sdp.meetings.date"/> <input type="text" name="date" placeholder="yyyy-mm-dd"/>
<input type="text" name="meetingTime1" size="2"/> : <input type="text" name="meetingTime2" size="2"/>
<select name="meridiem"><option>AM</option><option>PM</option></select></p>
<p><bean:message key="sdp.meetings.agenda"/> <textarea name="agenda"></textarea></p>
<p><bean:message key="sdp.meetings.presenter"/> <input type="text" name="presenter"/></p>
<p><bean:message key="sdp.meetings.participants"/> <textarea name="emailIDs"></textarea></p>
<p><bean:message key="sdp.meetings.agenttype"/> <select name="agentType"><option>prompt</option><option>java</option><option>web</option></select></p>
<p><input type="submit" value="<bean:message key="sdp.meetings.update"/>"/></p>
</form>

<h2><bean:message key="sdp.meetings.invite"/></h2>
<form action="<%= request.getContextPath() %>/InviteParticipant.do" method="post" onsubmit="return send(this)">
<input type="hidden" name="meetingKey" value="<c:out value="${meeting.meetingKey}"/>"/>
<p><textarea name="emailIDs"></textarea> <input type="submit" value="<bean:message key="sdp.meetings.invite"/>"/></p>
</form>

<c:if test="${not empty chatId}">
<h2><bean:message key="sdp.meetings.chat"/></h2>
<div id="transcript"></div>
<form id="chatForm" action="<%= request.getContextPath() %>/SendMessage.do" method="post" onsubmit="return say(this)">
<input type="hidden" name="chid" value="<c:out value="${chatId}"/>"/><input type="hidden" name="uname" value="<c:out value="${pageContext.request.userPrincipal.name}"/>"/>
<input type="hidden" name="sender" value="<c:out value="${pageContext.request.userPrincipal.name}"/>"/><input type="hidden" name="sid" value="<%= session.getId() %>"/>
<input type="text" name="msg"/> <input type="submit" value="<bean:message key="sdp.meetings.send"/>"/>
</form>
</c:if>
</c:otherwise>
</c:choose>
</body>
</html>
