<%-- A tabular report's chart, the designer's step 5 (CustomReportHandler.do or FDCustomReportHandler.do
     ?module=show_graph_page, or show_report_settings of a report without number columns): the chart type (chart_types:
     its id to its name) and the fields the report page reads for it (pie and ring 1-3, 14; bar 4-9; line 10, time 11,
     area 12 by a date column; step 13), chosen among the report's columns (group_columns, report_columns: number
     columns, date_columns; -1 none), then the report run with the columns its form holds (module=show_report_page). --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.Map,org.apache.commons.lang.StringEscapeUtils,com.adventnet.servicedesk.utils.SDResourceBundle" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%!
	private static String select(String name, Object columns, boolean none) {
		StringBuilder html = new StringBuilder("<select name=\"" + name + "\">");
		if (none) {
			html.append("<option value=\"-1\">--</option>");
		}
		if (columns != null) {
			for (Object o : ((Map) columns).entrySet()) {
				Map.Entry column = (Map.Entry) o;
				html.append("<option value=\"").append(StringEscapeUtils.escapeHtml(String.valueOf(column.getKey()))).append("\">")
						.append(StringEscapeUtils.escapeHtml(String.valueOf(column.getValue()))).append("</option>");
			}
		}
		return html.append("</select>").toString();
	}

	private static String legend(Map names, long... ids) {
		StringBuilder text = new StringBuilder();
		for (long id : ids) {
			Object name = names.get(Long.valueOf(id));
			if (name != null) {
				text.append(text.length() > 0 ? ", " : "").append(StringEscapeUtils.escapeHtml(String.valueOf(name)));
			}
		}
		return text.toString();
	}

	private static String options(String... values) {
		StringBuilder options = new StringBuilder();
		for (String value : values) {
			options.append("<option value=\"").append(value).append("\">").append(value).append("</option>");
		}
		return options.toString();
	}
%>
<%
	SDResourceBundle i18n = new SDResourceBundle(request);
	Object groups = request.getAttribute("group_columns"), numbers = request.getAttribute("report_columns"), dates = request.getAttribute("date_columns");
	StringBuilder types = new StringBuilder();
	Map names = new java.util.HashMap();
	for (Object o : ((Map) request.getAttribute("chart_types")).entrySet()) {
		Map.Entry type = (Map.Entry) o;
		String name = String.valueOf(type.getValue());
		try {
			name = i18n.getString("sdp.chartname." + type.getKey());
		} catch (Exception e) {
			// the chart's name as kept when the bundle has no text for it
		}
		names.put(Long.valueOf(String.valueOf(type.getKey())), name);
		types.append("<option value=\"").append(type.getKey()).append("\">").append(StringEscapeUtils.escapeHtml(name)).append("</option>");
	}
%>
<html>
<head><title><bean:message key="sdp.reports.customReport.charts"/></title></head>
<body>
<html:form action="/CustomReportHandler" method="post">
<input type="hidden" name="module" value="show_report_page"/>
<p><bean:message key="sdp.reports.customreport.charttype"/> <select name="chartType"><option value=""><bean:message key="sdp.reports.customreport.selectcharttype"/></option><%= types %></select></p>
<fieldset><legend><%= legend(names, 1, 2, 3, 14) %></legend>
<bean:message key="sdp.reports.customreport.axiscolumn"/> <%= select("pieChartGroupColumn", groups, false) %>
<input type="radio" name="pieChartDataColumnSummary" value="count" checked/><bean:message key="sdp.reports.customReport.countof"/>
<input type="radio" name="pieChartDataColumnSummary" value="sum"/><bean:message key="sdp.reports.default.summary_sum"/> <%= select("pieChartDataColumn", numbers, true) %>
<bean:message key="sdp.reports.customreport.displayformat"/> <%= select("pieChartDisplayFormat", request.getAttribute("display_format"), false) %>
</fieldset>
<fieldset><legend><%= legend(names, 4, 5, 6, 7, 8, 9) %></legend>
<bean:message key="sdp.reports.customreport.group1column"/> <%= select("barXGroup1", groups, false) %>
<bean:message key="sdp.reports.customreport.group2column"/> <%= select("barXGroup2", groups, true) %>
<bean:message key="sdp.reports.customReport.countof"/> <%= select("barYCountColumn", numbers, true) %>
<select name="barChartBy"><option value="V"><bean:message key="sdp.requests.common.chart_vert"/></option><option value="H"><bean:message key="sdp.requests.common.chart_hori"/></option></select>
</fieldset>
<fieldset><legend><%= legend(names, 10) %></legend>
<bean:message key="sdp.reports.customreport.datecolumn"/> <%= select("lineXDate", dates, false) %> <select name="lineXDateFormat"><%= options("yyyy", "MMM yyyy", "dd MMM yyyy") %></select>
<%= select("lineXGroup", groups, true) %> <bean:message key="sdp.reports.customReport.countof"/> <%= select("lineYCountColumn", numbers, true) %>
</fieldset>
<fieldset><legend><%= legend(names, 11) %></legend>
<bean:message key="sdp.reports.customreport.datecolumn"/> <%= select("timeXDate", dates, false) %> <select name="timeXDateFormat"><%= options("Year", "Quarter", "Month", "Week", "Day") %></select>
<%= select("timeXGroup", groups, true) %> <bean:message key="sdp.reports.customReport.countof"/> <%= select("timeYCountColumn", numbers, true) %>
</fieldset>
<fieldset><legend><%= legend(names, 12) %></legend>
<bean:message key="sdp.reports.customreport.datecolumn"/> <%= select("areaXDate", dates, false) %> <select name="areaXDateFormat"><%= options("yyyy", "MMM yyyy", "dd MMM yyyy") %></select>
<%= select("areaXGroup", groups, true) %> <bean:message key="sdp.reports.customReport.countof"/> <%= select("areaYCountColumn", numbers, true) %>
</fieldset>
<fieldset><legend><%= legend(names, 13) %></legend>
<bean:message key="sdp.reports.customreport.group1column"/> <%= select("stepXGroup1", groups, false) %>
<bean:message key="sdp.reports.customreport.group2column"/> <%= select("stepXGroup2", groups, true) %>
<bean:message key="sdp.reports.customReport.countof"/> <%= select("stepYCountColumn", numbers, true) %>
</fieldset>
<html:submit><bean:message key="sdp.reports.customReport.runreport"/></html:submit>
</html:form>
</body>
</html>
