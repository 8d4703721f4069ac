<%-- The user's meetings (the Meeting bean's getMyMeetings and getInvitedMeetings: topic, time in the
     user's time zone, presenter, the user's role, status), each opening login/meeting_details.jsp;
     the host form (HostMeeting.do, HostMeetingForm), filled from PrepopulateHostMeeting.do; the
     join form (JoinMeeting.do, JoinMeetingForm). The actions answer in text: a page to go to, or
     the message shown. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.meetings.bean.MeetingInterface,com.adventnet.mfw.bean.BeanUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	String userName = request.getUserPrincipal().getName();
	MeetingInterface meetings = (MeetingInterface) BeanUtil.lookup("Meeting", userName);
	pageContext.setAttribute("lists", new Object[][] { { "sdp.meetings.mymeetings", meetings.getMyMeetings(userName, null) },
			{ "sdp.meetings.invitedmeetings", meetings.getInvitedMeetings(userName, null) } });
%>
<html>
<head><title><bean:message key="sdp.meetings.title"/></title>
<script>var ctx = "<%= request.getContextPath() %>";</script>
<script src="<%= request.getContextPath() %>/login/meetings.js"></script>
</head>
<body onload="fill('hostForm', 'PrepopulateHostMeeting.do')">
<h1><bean:message key="sdp.meetings.title"/></h1>
<c:forEach var="list" items="${lists}">
<h2><bean:message key="${list[0]}"/></h2>
<table>
<tr><th><bean:message key="sdp.meetings.topic"/></th><th><bean:message key="sdp.meetings.date"/></th><th><bean:message key="sdp.meetings.presenter"/></th>
<th><bean:message key="sdp.meetings.role"/></th><th><bean:message key="sdp.meetings.status"/></th></tr>
<c:forEach var="m" items="${list[1]}">
<tr><td><a href="meeting_details.jsp?meetingKey=<c:out value="${m.meetingKey}"/>"><c:out value="${m.topic}"/></a></td><td><c:out value="${m.date}"/></td>
<td><c:out value="${m.presenter}"/></td><td><c:out value="${m.role}"/></td><td><c:out value="${m.status}"/></td></tr>
</c:forEach>
</table>
</c:forEach>

<h2><bean:message key="sdp.meetings.host"/></h2>
<form id="hostForm" action="<%= request.getContextPath() %>/HostMeeting.do" method="post" onsubmit="return send(this)">
<p><bean:message key="sdp.meetings.topic"/> <input type="text" name="topic"/></p>
<p><bean:message key="sdp.meetings.date"/> <input type="text" name="date" placeholder="yyyy-mm-dd"/>
<input type="text" name="meetingTime1" size="2"/> : <input type="text" name="meetingTime2" size="2"/>
<select name="meridiem"><option>AM</option><option>PM</option></select></p>
<p><bean:message key="sdp.meetings.agenda"/> <textarea name="agenda"></textarea></p>
<p><bean:message key="sdp.meetings.presenter"/> <input type="text" name="presenter"/></p>
<p><bean:message key="sdp.meetings.participants"/> <textarea name="emailIDs"></textarea></p>
<p><bean:message key="sdp.meetings.agenttype"/> <select name="agentType"><option>prompt</option><option>java</option><option>web</option></select></p>
<p><input type="submit" value="<bean:message key="sdp.meetings.host"/>"/></p>
</form>

<h2><bean:message key="sdp.meetings.join"/></h2>
<form action="<%= request.getContextPath() %>/JoinMeeting.do" method="post" onsubmit="return send(this)">
<p><bean:message key="sdp.meetings.key"/> <input type="text" name="inviteekey" value="<c:out value="${param.inviteekey}"/>"/>
<input type="submit" value="<bean:message key="sdp.meetings.join"/>"/></p>
</form>
<p id="answer"></p>
</body>
</html>
