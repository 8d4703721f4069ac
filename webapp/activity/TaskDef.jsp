<%-- A task of the support center, added or changed (TaskDef.do's addTask; with editTask, the task to
     change): its title, start and due times (typed as local times, posted in milliseconds), owner,
     priority and status (the select boxes of taskElements, posted as assignTo, priority and
     status), description; posted to TaskDef.do with the add or update button. --%>
<%@ page contentType="text/html;charset=UTF-8" import="org.json.JSONObject,com.calvodex.supportcenter.activity.form.TaskDefForm,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%
	JSONObject elements = (JSONObject) request.getAttribute("taskElements");
	JSONObject edit = (JSONObject) request.getAttribute("editTask");
	TaskDefForm taskForm = (TaskDefForm) request.getAttribute("TaskDefForm");
	if (edit != null && taskForm != null) {
		taskForm.setActivityId(edit.optString("actId"));
		taskForm.setTitle(edit.optString("title"));
		taskForm.setDescription(edit.optString("description"));
		taskForm.setModuleInfo(edit.optString("moduleInfo"));
		taskForm.setAssignTo(edit.optString("asignTo"));
		taskForm.setPriority(edit.optString("priority"));
		taskForm.setStatus(edit.optString("status"));
	}
	String button = edit != null ? "update" : "add";
%>
<html>
<head><title><bean:message key="scp.activity.task.newTask"/></title></head>
<body>
<h2 id="hdr"><% if (edit != null) { %><%= StringEscapeUtils.escapeHtml(edit.optString("@bbotHdr")) %><% } else { %><bean:message key="scp.activity.task.newTask"/><% } %></h2>
<html:form action="/TaskDef">
<html:hidden property="activityId" styleId="actId"/><html:hidden property="moduleInfo" styleId="moduleInfo"/>
<html:hidden property="startTimeMillisecond" styleId="sTmMilli"/><html:hidden property="dueTimeMillisecond" styleId="dTmMilli"/>
<html:hidden property="recPattern" styleId="pattern"/><html:hidden property="recRange" styleId="range"/><html:hidden property="remInfo" styleId="remInfo"/>
<html:hidden property="assignTo" styleId="assignToVal"/><html:hidden property="priority" styleId="priorityVal"/><html:hidden property="status" styleId="statusVal"/>
<table>
<tr><td><bean:message key="scp.activity.title"/> *</td><td><html:text property="title" styleId="title"/>
<% if (elements != null && elements.has("moduleTxt")) { %> (<%= StringEscapeUtils.escapeHtml(elements.optString("moduleTxt")) %>)<% } %></td></tr>
<tr><td><bean:message key="scp.activity.startDate"/> *</td><td><input type="datetime-local" id="startAt"/></td></tr>
<tr><td><bean:message key="sdp.requests.common.duedate"/></td><td><input type="datetime-local" id="dueAt"/></td></tr>
<% if (elements != null) { %>
<tr><td><bean:message key="sdp.requests.viewrequest.assignto"/></td><td><%= elements.optString("techList") %></td></tr>
<tr><td><bean:message key="sdp.requests.common.priority"/></td><td><%= elements.optString("prioList") %></td></tr>
<tr><td><bean:message key="sdp.inventory.wsDetailView.hw.portStatus"/></td><td><%= elements.optString("statusList") %></td></tr>
<% } %>
<tr><td><bean:message key="scp.activity.description"/></td><td><html:textarea property="description" styleId="descVal" rows="4"/></td></tr>
</table>
<input type="submit" name="<%= button %>" id="<%= button %>" value="<% if (edit != null) { %><bean:message key="sdp.admin.productvendor.update"/><% } else { %><bean:message key="sdp.inventory.newSW.addButtonValue"/><% } %>"/>
</html:form>
<script>
function millis(id) { var value = document.getElementById(id).value; return value ? String(new Date(value).getTime()) : ""; }
<% if (edit != null) { %>
function fill(id, date, time) { if (date) { var parts = date.split("-"); document.getElementById(id).value = parts[2] + "-" + parts[1] + "-" + parts[0] + "T" + (time || "00:00").substring(0, 5); } }
fill("startAt", <%= JSONObject.quote(edit.optString("startDate")) %>, <%= JSONObject.quote(edit.optString("strtTm")) %>);
fill("dueAt", <%= JSONObject.quote(edit.optString("dueDate")) %>, <%= JSONObject.quote(edit.optString("dTime")) %>);
<% } %>
[["asignTo", "assignToVal"], ["priority", "priorityVal"], ["status", "statusVal"]].forEach(function (p) {
  var box = document.getElementById(p[0]), val = document.getElementById(p[1]).value;
  if (box && val) { box.value = val; }
});
document.forms[0].onsubmit = function () {
  var start = millis("startAt"), due = millis("dueAt");
  if (start) { document.getElementById("sTmMilli").value = start; }
  if (due) { document.getElementById("dTmMilli").value = due; }
  [["asignTo", "assignToVal"], ["priority", "priorityVal"], ["status", "statusVal"]].forEach(function (p) {
    var box = document.getElementById(p[0]);
    if (box) { document.getElementById(p[1]).value = box.value; }
  });
  return document.getElementById("sTmMilli").value !== "";
};
</script>
</body>
</html>
