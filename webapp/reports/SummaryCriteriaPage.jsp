<%-- A summary report's filter, its second step (SummaryReportHandler.do?module=show_criteria_page, the sub reports chosen):
     the date column the report is limited by (date_columns: its id to its name; -1 none), for a predefined period
     (dateFilterType) or from-to (preFromDate, preToDate, yyyy-MM-dd); the conditions the report's form holds, and empty
     ones to fill (columnIDn among filter_columns, criteriaIDn among the column's criteria as the handler's get_criteria
     answers them, valuesn, matchTypen, as the designer reads them); then the report run with them (module=show_report_page). --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.Map,com.adventnet.servicedesk.reports.form.SummaryReportHandlerForm,com.adventnet.servicedesk.reports.utils.CustomReportDesigner,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title><bean:message key="sdp.reports.customReportFilter.head"/></title></head>
<body>
<%!
	private static String get(Object form, String property) throws Exception {
		String value = org.apache.commons.beanutils.BeanUtils.getProperty(form, property);
		return value == null ? "" : value;
	}

	private static String options(Map values, String selected) {
		StringBuilder sb = new StringBuilder();
		for (Object o : values.entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			String key = StringEscapeUtils.escapeHtml(String.valueOf(entry.getKey()));
			sb.append("<option value=\"").append(key).append('"').append(key.equals(selected) ? " selected" : "").append('>')
					.append(StringEscapeUtils.escapeHtml(String.valueOf(entry.getValue()))).append("</option>");
		}
		return sb.toString();
	}
%>
<%
	SummaryReportHandlerForm crf = (SummaryReportHandlerForm) session.getAttribute("SummaryReportHandlerForm");
	Map columns = (Map) request.getAttribute("filter_columns");
	Map dates = (Map) request.getAttribute("date_columns");
%>
<form action="/SummaryReportHandler.do" method="post">
<input type="hidden" name="module" value="show_report_page"/>
<% if (dates != null && !dates.isEmpty()) { %>
<p><bean:message key="sdp.reports.customreport.datecolumn"/> <select name="dateFilterColumn"><option value="-1">--</option><%= options(dates, get(crf, "dateFilterColumn")) %></select>
<input type="radio" name="preDateFilterType" value="predefined"<%= "customized".equals(get(crf, "preDateFilterType")) ? "" : " checked" %>/>
<select name="dateFilterType"><%= options(CustomReportDesigner.getDateFilterTypes(), get(crf, "dateFilterType")) %></select>
<input type="radio" name="preDateFilterType" value="customized"<%= "customized".equals(get(crf, "preDateFilterType")) ? " checked" : "" %>/>
<input type="date" name="preFromDate" value="<%= StringEscapeUtils.escapeHtml(get(crf, "preFromDate")) %>"/> - <input type="date" name="preToDate" value="<%= StringEscapeUtils.escapeHtml(get(crf, "preToDate")) %>"/></p>
<% } %>
<table id="reportFilter">
<%
	for (int i = 1; i <= 15; i++) {
		String column = get(crf, "columnID" + i);
		if (i > 3 && column.length() == 0) {
			continue;
		}
		String criterion = get(crf, "criteriaID" + i);
%><tr><td><select name="columnID<%= i %>" onchange="criteria(this, <%= i %>)"><option value="">--</option><%= options(columns, column) %></select></td>
<td><select name="criteriaID<%= i %>"><%= column.length() == 0 ? "" : options(CustomReportDesigner.getCriterias(column), criterion) %></select></td>
<td><input type="text" name="values<%= i %>" value="<%= StringEscapeUtils.escapeHtml(get(crf, "values" + i)) %>"/></td>
<td><select name="matchType<%= i %>"><option value="and"><bean:message key="sdp.admin.common.and"/></option><option value="or"<%= "or".equalsIgnoreCase(get(crf, "matchType" + i)) ? " selected" : "" %>><bean:message key="sdp.admin.common.or"/></option></select></td></tr>
<%
	}
%>
</table>
<input type="submit" value="<bean:message key="sdp.reports.customReport.runreport"/>"/>
</form>
<script>
// a column chosen: its criteria, as the handler answers them ({id=name, ...}, the names URL-encoded)
function criteria(column, i) {
	var select = column.form["criteriaID" + i];
	select.options.length = 0;
	if (column.value == "") {
		return;
	}
	var req = new XMLHttpRequest();
	req.onload = function () {
		req.responseText.trim().replace(/^\{|\}$/g, "").split(", ").forEach(function (pair) {
			var parts = pair.split("=");
			if (parts.length == 2) {
				select.add(new Option(decodeURIComponent(parts[1].replace(/\+/g, " ")), parts[0]));
			}
		});
	};
	req.open("GET", "/SummaryReportHandler.do?module=get_criteria&column_id=" + column.value);
	req.send();
}
</script>
</body>
</html>
