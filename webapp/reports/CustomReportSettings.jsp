<%-- A tabular report's summary columns, the designer's step 4 (CustomReportHandler.do or FDCustomReportHandler.do
     ?module=show_report_settings, with the report's columns): for each of its number columns (summary_columns: its id to
     its name) the summaries the report shows (count, sum, average, min, max: the column's id in each), then the report
     run with the columns its form holds (module=show_report_page). A report without number columns goes to the charts'
     step instead (show_graph_page). --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.Map,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html>
<head><title><bean:message key="sdp.reports.customReport.selectsummarycolumn"/></title></head>
<body>
<html:form action="/CustomReportHandler" method="post">
<input type="hidden" name="module" value="show_report_page"/>
<p><bean:message key="sdp.reports.customReport.selectsummarycolumn"/></p>
<table>
<tr><th></th><th><bean:message key="sdp.reports.default.summary_count"/></th><th><bean:message key="sdp.reports.default.summary_sum"/></th>
<th><bean:message key="sdp.reports.default.summary_avg"/></th><th><bean:message key="sdp.reports.default.summary_min"/></th>
<th><bean:message key="sdp.reports.default.summary_max"/></th></tr>
<%
	for (Object o : ((Map) request.getAttribute("summary_columns")).entrySet()) {
		Map.Entry column = (Map.Entry) o;
		String id = StringEscapeUtils.escapeHtml(String.valueOf(column.getKey()));
%><tr><td><%= StringEscapeUtils.escapeHtml(String.valueOf(column.getValue())) %></td>
<td><input type="checkbox" name="count" value="<%= id %>"/></td><td><input type="checkbox" name="sum" value="<%= id %>"/></td>
<td><input type="checkbox" name="average" value="<%= id %>"/></td><td><input type="checkbox" name="min" value="<%= id %>"/></td>
<td><input type="checkbox" name="max" value="<%= id %>"/></td></tr>
<%
	}
%>
</table>
<html:submit><bean:message key="sdp.reports.customReport.runreport"/></html:submit>
</html:form>
</body>
</html>
