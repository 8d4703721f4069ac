<%-- A task of the support center (TaskDef.do's viewTask, after it is added, changed or opened with
     action=viewTask&activityId=): what TaskDefAction puts in taskDetails, its status (changed by
     TaskDef.do?action=changeStatus), its comments (activity/TaskComments.jsp), and its Delete
     (TaskDef.do?action=delTask, offered where the action does not hide it: !del). --%>
<%@ page contentType="text/html;charset=UTF-8" import="org.json.JSONObject,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%!
	private static String h(JSONObject json, String key) {
		return StringEscapeUtils.escapeHtml(json.optString(key, ""));
	}
%>
<%
	JSONObject task = (JSONObject) request.getAttribute("taskDetails");
%>
<html>
<head><title><%= h(task, "hdTle") %></title></head>
<body>
<h2 id="hdTle"><%= h(task, "hdTle") %></h2>
<table>
<tr><td><bean:message key="scp.activity.title"/></td><td id="titleTxt"><%= h(task, "titleTxt") %></td></tr>
<tr><td><bean:message key="sdp.inventory.wsDetailView.hw.portStatus"/></td><td id="stus"><%= h(task, "stus") %></td></tr>
<tr><td><bean:message key="sdp.requests.common.priority"/></td><td id="prtHdr"><%= h(task, "prtHdr") %></td></tr>
<tr><td><bean:message key="sdp.requests.viewrequest.assignto"/></td><td id="asignTo"><%= h(task, "asignTo") %></td></tr>
<tr><td><bean:message key="scp.activity.startDate"/></td><td id="start"><%= h(task, "start") %></td></tr>
<tr><td><bean:message key="sdp.requests.common.duedate"/></td><td id="due"><%= h(task, "due") %></td></tr>
<tr><td><bean:message key="scp.activity.recurrence"/></td><td id="rec"><%= h(task, "rec") %></td></tr>
<tr><td><bean:message key="scp.activity.relatedTo"/></td><td id="assTo"><%= h(task, "assTo") %>
<% if (task.has("_assTxt")) { %> - <a href="<%= h(task, "_assTxt") %>"><%= h(task, "assTxt") %></a><% } %></td></tr>
<tr><td><bean:message key="scp.activity.createdBy"/></td><td id="crBy"><%= h(task, "crBy") %></td></tr>
<tr><td><bean:message key="scp.activity.createdOn"/></td><td id="crOn"><%= h(task, "crOn") %></td></tr>
<tr><td><bean:message key="scp.activity.description"/></td><td id="desc"><%= h(task, "desc") %></td></tr>
<% if (!task.has("!viewRem")) { %>
<tr><td><%= h(task, "remTitleTxt") %></td><td id="viewRem"><%= h(task, "viewRem") %></td></tr>
<% } %>
</table>
<% if (!task.has("!edit")) { %><a id="edit" href="<%= h(task, "_edit") %>"><bean:message key="sdp.servicecontract.viewcon.edit"/></a><% } %>
<% if (!task.has("!del")) { %><a id="del" href="/TaskDef.do?action=delTask&amp;delType=&amp;actId=<%= h(task, "#actId") %>"><bean:message key="sdp.admin.customfields.delete"/></a><% } %>
<% if (!task.has("!stEdit")) { %>
<form action="/TaskDef.do" method="get">
<input type="hidden" name="action" value="changeStatus"/><input type="hidden" name="actId" value="<%= h(task, "#actId") %>"/>
<select name="status">
<option value="1"><bean:message key="scp.activity.task.notStarted"/></option>
<option value="2"><bean:message key="sdp.admin.statusDef.inprocess"/></option>
<option value="3"><bean:message key="scp.activity.task.onHold"/></option>
<option value="4"><bean:message key="sdp.requests.history.completed"/></option>
</select>
<input type="submit" value="<bean:message key="sdp.servicecontract.viewcon.edit"/>"/>
</form>
<% } %>
<h3><bean:message key="scp.activity.comments"/></h3>
<div id="comments"><jsp:include page="TaskComments.jsp"/></div>
<form action="/TaskDef.do" method="get">
<input type="hidden" name="action" value="addComment"/><input type="hidden" name="actId" value="<%= h(task, "#actId") %>"/>
<textarea name="comment" rows="3"></textarea>
<input type="submit" value="<bean:message key="sdp.inventory.newSW.addButtonValue"/>"/>
</form>
</body>
</html>
