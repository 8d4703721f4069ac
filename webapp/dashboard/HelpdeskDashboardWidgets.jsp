<%-- The widgets of the help desk's dashboard (the Dashboard page includes this): the task summary, the
     open tasks of each technician (dashboard/CreateTaskTable.jsp, HdDashBoardUtil, in a hidden frame: its
     script copies its table into this page's TaskTable), with its full report (dashboard/TaskReport.jsp); the chart widgets of the open requests by priority, department, technician and category
     (WidgetDetails.do, dashboard/WidgetDetails.jsp, each in its frame). A dashboard saved from the new
     dashboard's form (the user's view DashboardView_<id>) shows the chart widgets it holds (WidgetAssociation).
     The widgets are the items of gridster's list, in the order kept, as many a row as the dashboard's columns (two for the
     desk's own), which the page's showWidgets lays out; a dashboard's chart widgets are listed hidden, by
     name, for its New widget (scripts/DashboardWidgetScripts.js). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.ds.query.Column,com.adventnet.ds.query.Criteria,com.adventnet.ds.query.QueryConstants,com.adventnet.ds.query.SelectQuery,com.adventnet.ds.query.SelectQueryImpl,com.adventnet.ds.query.SortColumn,com.adventnet.ds.query.Table,com.adventnet.persistence.DataAccess,com.adventnet.persistence.Row,com.calvodex.servicedesk.dashboard.util.ManagerialDashBoardUtil,java.util.ArrayList,java.util.Iterator,java.util.List" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%
	String view = ManagerialDashBoardUtil.getInstance().getDefaultUserDashboardView();
	List<Object> widgetIds = new ArrayList<Object>();
	int columns = 2;
	if (view.startsWith("DashboardView_")) {
		Long dashboardId = Long.valueOf(view.substring("DashboardView_".length()));
		SelectQuery ofView = new SelectQueryImpl(Table.getTable("WidgetAssociation"));
		ofView.addSelectColumn(Column.getColumn("WidgetAssociation", "*"));
		ofView.setCriteria(new Criteria(Column.getColumn("WidgetAssociation", "DASHBOARDID"), dashboardId, QueryConstants.EQUAL));
		ofView.addSortColumn(new SortColumn(Column.getColumn("WidgetAssociation", "ASSOCIATIONID"), true));
		for (Iterator it = DataAccess.get(ofView).getRows("WidgetAssociation"); it.hasNext();) {
			widgetIds.add(((Row) it.next()).get("WIDGETID"));
		}
		int kept = DataAccess.get("DashboardColumns", new Criteria(Column.getColumn("DashboardColumns", "DASHBOARDID"), dashboardId, QueryConstants.EQUAL)).size("DashboardColumns");
		columns = kept > 0 ? kept : columns;
	}
%>
<ul class="gridsterul" data-columns="<%= columns %>" style="list-style:none; margin:0; padding:0;">
<%
	if (!view.startsWith("DashboardView_")) {
%>
<li class="widget" id="taskSummaryWidget" data-row="1" data-col="1" data-sizex="1" data-sizey="1" style="overflow:auto;">
<h3><bean:message key="sdp.dashboard.tasksummary.widget.title"/></h3>
<div id="TaskTable"></div>
<iframe src="/dashboard/CreateTaskTable.jsp" style="display:none;"></iframe>
<p><a href="/dashboard/TaskReport.jsp?viewFullReport=true" target="_blank" rel="opener"><bean:message key="sdp.dashboard.tasksummary.widget.fullreport"/></a></p>
</li>
<%
		for (long widgetId = 1; widgetId <= 4; widgetId++) {
			widgetIds.add(widgetId);
		}
	}
	int place = view.startsWith("DashboardView_") ? 0 : 1;
	for (Object widgetId : widgetIds) {
%>
<li class="widget" id="chartWidget<%= widgetId %>" data-widgetid="<%= widgetId %>" data-row="<%= place / columns + 1 %>" data-col="<%= place++ % columns + 1 %>" data-sizex="1" data-sizey="1">
<iframe name="chartWidget<%= widgetId %>" src="/WidgetDetails.do?widgetId=<%= widgetId %>&hasFlashCharts=true" width="100%" height="320" frameborder="0"></iframe>
</li>
<% } %>
</ul>
<ul id="dashboard-chart-widgets" style="display:none;">
<%
	for (long widgetId = 1; widgetId <= 4 && view.startsWith("DashboardView_"); widgetId++) {
%>
<li data-widgetid="<%= widgetId %>"><bean:message key='<%= "sdp.dashboard.widget.openrequests." + widgetId %>'/></li>
<%
	}
%>
</ul>
