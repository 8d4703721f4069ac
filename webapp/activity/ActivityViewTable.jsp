<%-- The rows of the support center's event or task list view (ActivityEventView_N.cc,
     ActivityTaskView_N.cc, whose controllers have put the view in VIEW_CTX): each activity's title,
     linked to its page (EventDef.do or TaskDef.do) (an event with its box: checkbox, the id, which the list's Delete reads), its start and end or due time, and its
     location and creator, or status, priority and owner. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.client.components.table.web.TableViewModel,com.adventnet.client.view.web.ViewContext,com.adventnet.model.table.CVTableModelImpl,com.adventnet.servicedesk.utils.ServiceDeskUtil,org.apache.commons.lang.StringEscapeUtils" %>
<%
	CVTableModelImpl model = (CVTableModelImpl) ((TableViewModel) ((ViewContext) request.getAttribute("VIEW_CTX")).getViewModel()).getTableModel();
	java.util.Map<String, Integer> at = new java.util.HashMap<String, Integer>();
	for (int c = 0; c < model.getColumnCount(); c++) {
		at.put(model.getColumnName(c).toLowerCase(), c);
	}
	boolean tasks = at.containsKey("status");
	String[] more = tasks ? new String[] { "Status", "Priority", "AssigedTo" } : new String[] { "Location", "FIRST_NAME" };
	Long userId = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
%>
<table id="<%= tasks ? "tasks" : "events" %>">
<% for (int r = 0; r < model.getRowCount(); r++) {
	Object id = model.getValueAt(r, at.get("activityid")); %>
<tr><% if (!tasks) { %><td><input type="checkbox" name="checkbox" value="<%= id %>"/></td><% } %><td><a href="/<%= tasks ? "TaskDef.do?action=viewTask" : "EventDef.do?action=viewEvent" %>&amp;activityId=<%= id %>"><%= StringEscapeUtils.escapeHtml(String.valueOf(model.getValueAt(r, at.get("title")))) %></a></td>
<td><%= ServiceDeskUtil.getTimeAsString(userId, (Long) model.getValueAt(r, at.get("startdate")), "-") %></td>
<td><%= ServiceDeskUtil.getTimeAsString(userId, (Long) model.getValueAt(r, at.get(tasks ? "duedate" : "enddate")), "-") %></td>
<% for (String column : more) { Object value = model.getValueAt(r, at.get(column.toLowerCase())); %><td><%= value == null ? "" : StringEscapeUtils.escapeHtml(value.toString()) %></td><% } %></tr>
<% } %>
</table>
