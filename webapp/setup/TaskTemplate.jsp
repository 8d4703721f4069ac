<%-- The task templates (TaskTemplate.do, TaskTemplateAction; the admin home's TaskTemplate): a template's name, the
     title and description of the task it makes and its group, added or, from its row's edit link (taskTemplate),
     changed; the templates listed with their links to edit and delete them. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.ds.query.Column,com.adventnet.ds.query.Criteria,com.adventnet.ds.query.QueryConstants,com.adventnet.persistence.DataAccess,com.adventnet.persistence.Row,java.util.Iterator,java.util.Map,java.util.TreeMap" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ include file="RowValue.jspf" %>
<%
	Row edited = (Row) request.getAttribute("taskTemplate");
	Map<Object, String> groups = new TreeMap<Object, String>();
	for (Iterator it = DataAccess.get("QueueDefinition", new Criteria(Column.getColumn("QueueDefinition", "ISDELETED"), Boolean.FALSE, QueryConstants.EQUAL)).getRows("QueueDefinition"); it.hasNext();) {
		Row row = (Row) it.next();
		groups.put(row.get("QUEUEID"), value(row, "QUEUENAME"));
	}
%>
<html>
<head><title><bean:message key="sdp.admin.tasktemplate"/></title></head>
<body>
<h1><bean:message key="sdp.admin.tasktemplate"/></h1>
<form name="taskTemplate" action="TaskTemplate.do" method="post">
<input type="hidden" name="tempId" value="<%= value(edited, "TEMPLATEID") %>"/>
<p><bean:message key="sdp.common.name"/> <input type="text" name="TEMPLATENAME" required value="<%= value(edited, "TEMPLATENAME") %>"/></p>
<p><bean:message key="sdp.common.title"/> <input type="text" name="TITLE" required value="<%= value(edited, "TITLE") %>"/></p>
<p><bean:message key="sdp.common.description"/> <textarea name="DESCRIPTION"><%= value(edited, "DESCRIPTION") %></textarea></p>
<p><bean:message key="sdp.admin.leftpanel.helpdesk.queues"/> <select name="GROUPID"><option value=""></option>
<% for (Map.Entry<Object, String> group : groups.entrySet()) { %><option value="<%= group.getKey() %>"<%= edited != null && group.getKey().equals(edited.get("GROUPID")) ? " selected" : "" %>><%= group.getValue() %></option><% } %></select></p>
<input type="submit" value="<bean:message key="sdp.common.save"/>"/>
</form>
<table id="taskTemplates">
<tr><th><bean:message key="sdp.common.name"/></th><th><bean:message key="sdp.common.title"/></th><th><bean:message key="sdp.admin.leftpanel.helpdesk.queues"/></th><th><bean:message key="sdp.common.actions"/></th></tr>
<%
	for (Iterator it = DataAccess.get("TaskTemplate", (Criteria) null).getRows("TaskTemplate"); it.hasNext();) {
		Row row = (Row) it.next();
		String group = row.get("GROUPID") == null ? null : groups.get(row.get("GROUPID"));
%>
<tr><td><%= value(row, "TEMPLATENAME") %></td><td><%= value(row, "TITLE") %></td><td><%= group == null ? "" : group %></td>
<td><a href="TaskTemplate.do?mode=edit&amp;tempId=<%= row.get("TEMPLATEID") %>"><bean:message key="sdp.common.edit"/></a>
<a href="TaskTemplate.do?mode=delete&amp;tempId=<%= row.get("TEMPLATEID") %>"><bean:message key="sdp.common.delete"/></a></td></tr>
<% } %>
</table>
</body>
</html>
