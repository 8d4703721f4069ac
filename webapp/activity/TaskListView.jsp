<%-- The support center's tasks (TaskDef.do's taskListView, after a task is deleted, or refused or
     not found): the message the action sets (ActJson's noActMsg), the link to a new task and the
     department's task list view (ActivityTaskView_N.cc). --%>
<%@ page contentType="text/html;charset=UTF-8" import="org.json.JSONObject,com.adventnet.servicedesk.utils.ServiceDeskUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%
	JSONObject act = (JSONObject) request.getAttribute("ActJson");
	String message = act == null ? null : act.optString("noActMsg", null);
%>
<html>
<head><title><bean:message key="sdp.tasks.globle.AllTasks"/></title></head>
<body>
<h2><bean:message key="sdp.tasks.globle.AllTasks"/></h2>
<% if ("Denied".equals(message)) { %><p id="msg"><bean:message key="scp.activity.deniedMsg"/></p><% } %>
<% if ("NotFound".equals(message)) { %><p id="msg"><bean:message key="scp.activity.notFoundMsg"/></p><% } %>
<a href="/TaskDef.do?mod=addTask"><bean:message key="scp.activity.task.newTask"/></a>
<jsp:include page='<%= "/ActivityTaskView_" + ServiceDeskUtil.getInstance().getDepartmentID(request) + ".cc" %>'/>
</body>
</html>
