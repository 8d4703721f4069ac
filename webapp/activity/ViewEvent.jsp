<%-- An event of the support center (EventDef.do's viewEvent, after it is added, changed or opened
     with action=viewEvent&activityId=): what EventDefAction puts in eventDetails, the participants
     by their response (ParticipantsList), the user's own response, and the form that changes it
     (EventDef.do?action=addComment, answered by activity/EventParticipantsList.jsp); its Delete
     (EventDef.do?action=delEvent, offered where the action does not hide it: !del). --%>
<%@ page contentType="text/html;charset=UTF-8" import="org.json.JSONObject,java.util.HashMap,java.util.LinkedHashMap,java.util.Map,com.calvodex.supportcenter.activity.action.EventParticipants,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%!
	private static String h(JSONObject json, String key) {
		return StringEscapeUtils.escapeHtml(json.optString(key, ""));
	}
%>
<%
	JSONObject ev = (JSONObject) request.getAttribute("eventDetails");
%>
<html>
<head><title><%= h(ev, "hdTle") %></title></head>
<body>
<h2 id="hdTle"><%= h(ev, "hdTle") %></h2>
<table>
<tr><td><bean:message key="scp.activity.title"/></td><td id="titleTxt"><%= h(ev, "titleTxt") %></td></tr>
<tr><td><bean:message key="scp.activity.startDate"/></td><td id="start"><%= h(ev, "start") %></td></tr>
<tr><td><bean:message key="sdp.servicecontract.newcon.to"/></td><td id="due"><%= h(ev, "due") %></td></tr>
<tr><td><bean:message key="scp.activity.recurrence"/></td><td id="rec"><%= h(ev, "rec") %></td></tr>
<tr><td><bean:message key="sdp.inventory.detailWS.location"/></td><td id="location"><%= h(ev, "location") %></td></tr>
<tr><td><bean:message key="scp.activity.event.privacy"/></td><td id="privacy"><%= h(ev, "privacy") %></td></tr>
<tr><td><bean:message key="scp.activity.relatedTo"/></td><td id="assTo"><%= h(ev, "assTo") %>
<% if (ev.has("_assTxt")) { %> - <a href="<%= h(ev, "_assTxt") %>"><%= h(ev, "assTxt") %></a><% } %></td></tr>
<tr><td><bean:message key="scp.activity.createdBy"/></td><td id="crBy"><%= h(ev, "crBy") %></td></tr>
<tr><td><bean:message key="scp.activity.createdOn"/></td><td id="crOn"><%= h(ev, "crOn") %></td></tr>
<tr><td><bean:message key="scp.activity.description"/></td><td id="desc"><%= h(ev, "desc") %></td></tr>
<% if (!ev.has("!viewRem")) { %>
<tr><td><%= h(ev, "remTitleTxt") %></td><td id="viewRem"><%= h(ev, "viewRem") %></td></tr>
<% } %>
</table>
<% if (!ev.has("!edit")) { %><a id="edit" href="<%= h(ev, "_edit") %>"><bean:message key="sdp.servicecontract.viewcon.edit"/></a><% } %>
<% if (!ev.has("!del")) { %><a id="del" href="/EventDef.do?action=delEvent&amp;delType=&amp;actId=<%= h(ev, "#actId") %>"><bean:message key="sdp.admin.customfields.delete"/></a><% } %>
<h3><bean:message key="scp.activity.event.participants"/></h3>
<%
	HashMap participants = (HashMap) request.getAttribute("ParticipantsList");
	String[] headers = { "noResHdr", "atndHdr", "notAtndHdr", "mayAtndHdr" };
	for (int responseId = 1; participants != null && responseId <= 4; responseId++) {
		LinkedHashMap users = (LinkedHashMap) participants.get(responseId);
%>
<h4><%= h(ev, headers[responseId - 1]) %></h4>
<ul id="response<%= responseId %>">
<%		for (Object o : users.values()) {
			EventParticipants participant = (EventParticipants) o; %>
<li><%= StringEscapeUtils.escapeHtml(participant.name) %><% if (participant.comment != null && !"".equals(participant.comment)) { %>: <%= StringEscapeUtils.escapeHtml(participant.comment) %><% } %></li>
<%		} %>
</ul>
<%	} %>
<% if (!ev.has("!addRes")) { %>
<h3><%= ev.optString("resHdr") %></h3>
<p id="resType"><%= h(ev, "resType") %> <%= h(ev, "cmntView") %></p>
<form action="/EventDef.do" method="get">
<input type="hidden" name="action" value="addComment"/>
<input type="hidden" name="eventID" value="<%= h(ev, "#actId") %>"/>
<select name="res_ID">
<option value="2"><bean:message key="scp.activity.attendingEvent"/></option>
<option value="3"><bean:message key="scp.activity.notAttendingEvent"/></option>
<option value="4"><bean:message key="scp.activity.mayAttendEvent"/></option>
</select>
<%= h(ev, "cmntTxt") %> <input type="text" name="comment"/>
<input type="submit" value="<bean:message key="sdp.servicecontract.viewcon.edit"/>"/>
</form>
<% } %>
</body>
</html>
