<%-- The widgets of the help desk's dashboard (the Dashboard page includes this): the task summary, the
     open tasks of each technician (dashboard/CreateTaskTable.jsp, HdDashBoardUtil), with its full
     report; the chart widgets of the open requests by priority, department, technician and category
     (WidgetDetails.do, dashboard/WidgetDetails.jsp, each in its frame). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<div class="widget" id="taskSummaryWidget">
<h3><bean:message key="sdp.dashboard.tasksummary.widget.title"/></h3>
<jsp:include page="/dashboard/CreateTaskTable.jsp"/>
<p><a href="/dashboard/CreateTaskTable.jsp?viewFullReport=true" target="_blank"><bean:message key="sdp.dashboard.tasksummary.widget.fullreport"/></a></p>
</div>
<% for (int widgetId = 1; widgetId <= 4; widgetId++) { %>
<div class="widget" id="chartWidget<%= widgetId %>">
<iframe name="chartWidget<%= widgetId %>" src="/WidgetDetails.do?widgetId=<%= widgetId %>&hasFlashCharts=true" width="100%" height="320" frameborder="0"></iframe>
</div>
<% } %>
