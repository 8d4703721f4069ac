<%-- A matrix report's grouping (CustomReportHandler.do?module=show_grouping_page, or edit_report of a saved
     matrix report): the columns the report's form holds, each chosen among group_columns, summary_columns and
     date_columns (their id to their name) as the action puts them, then the report run with them
     (module=generate_matrix_report). A simple matrix has a top and a left column, an advanced one up to three
     groups over a date column, by year, month, week or day. --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.Map,com.adventnet.servicedesk.reports.form.CustomReportHandlerForm,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%!
	private static String select(String name, Object columns, String chosen, boolean none) {
		StringBuilder html = new StringBuilder("<select name=\"").append(name).append("\">");
		if (none) {
			html.append("<option value=\"-1\">-</option>");
		}
		if (columns != null) {
			for (Object o : ((Map) columns).entrySet()) {
				Map.Entry column = (Map.Entry) o;
				String id = String.valueOf(column.getKey());
				html.append("<option value=\"").append(id).append('"').append(id.equals(chosen) ? " selected" : "").append('>')
						.append(StringEscapeUtils.escapeHtml(String.valueOf(column.getValue()))).append("</option>");
			}
		}
		return html.append("</select>").toString();
	}
%>
<%
	CustomReportHandlerForm crf = (CustomReportHandlerForm) session.getAttribute("CustomReportHandlerForm");
	Object group = request.getAttribute("group_columns");
	Object summary = request.getAttribute("summary_columns");
	boolean advanced = "advanced".equals(crf.getMatrixReportType());
	String summaryType = advanced ? crf.getMatrixSummaryType() : crf.getSimpleMatrixSummaryType();
%>
<html>
<head><title><bean:message key="sdp.reports.customReport.matrixreport"/></title></head>
<body>
<html:form action="/CustomReportHandler" method="post">
<input type="hidden" name="module" value="generate_matrix_report"/>
<input type="hidden" name="matrixReportType" value="<%= advanced ? "advanced" : "simple" %>"/>
<p><bean:message key="sdp.reports.customReport.matrixreport"/></p>
<table id="matrixGrouping">
<% if (advanced) { %>
<tr><td><bean:message key="sdp.reports.customreport.datecolumn"/></td><td><%= select("matrixDateColumn", request.getAttribute("date_columns"), crf.getMatrixDateColumn(), false) %>
<select name="matrixColumnGroupBy"><% for (String by : new String[] { "Year", "Month", "Week", "Day" }) { %><option value="<%= by %>"<%= by.equals(crf.getMatrixColumnGroupBy()) || crf.getMatrixColumnGroupBy() == null && "Month".equals(by) ? " selected" : "" %>><bean:message key='<%= "sdp.reports.customReport." + by.toLowerCase() %>'/></option><% } %></select></td></tr>
<tr><td><bean:message key="sdp.reports.customreport.group1column"/></td><td><%= select("matrixGroup1", group, crf.getMatrixGroup1(), false) %></td></tr>
<tr><td><bean:message key="sdp.reports.customreport.group2column"/></td><td><%= select("matrixGroup2", group, crf.getMatrixGroup2(), true) %></td></tr>
<tr><td><bean:message key="sdp.reports.customReport.chooserowone"/></td><td><%= select("matrixGroup3", group, crf.getMatrixGroup3(), true) %></td></tr>
<tr><td><bean:message key="sdp.reports.customReport.countof"/></td><td><%= select("matrixCountColumn", summary, crf.getMatrixCountColumn(), true) %></td></tr>
<% } else { %>
<tr><td><bean:message key="sdp.reports.customReport.groupby1"/></td><td><%= select("simpleTopColumn", group, crf.getSimpleTopColumn(), false) %></td></tr>
<tr><td><bean:message key="sdp.reports.customReport.groupby2"/></td><td><%= select("simpleLeftColumn", group, crf.getSimpleLeftColumn(), false) %></td></tr>
<tr><td><bean:message key="sdp.reports.customReport.countof"/></td><td><%= select("simpleMatrixCountColumn", summary, crf.getSimpleMatrixCountColumn(), true) %></td></tr>
<% } %>
<tr><td><bean:message key="sdp.reports.customReport.selectsummarycolumn"/></td><td><select name="<%= advanced ? "matrixSummaryType" : "simpleMatrixSummaryType" %>">
<option value="Count"><bean:message key="sdp.reports.default.summary_count"/></option>
<option value="Sum"<%= "Sum".equals(summaryType) ? " selected" : "" %>><bean:message key="sdp.reports.default.totalmsg"/></option></select></td></tr>
</table>
<html:submit><bean:message key="sdp.reports.customReport.runreport"/></html:submit>
</html:form>
</body>
</html>
