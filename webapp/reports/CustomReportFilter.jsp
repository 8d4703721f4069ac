<%-- A custom report's filter (CustomReportHandler.do?module=show_filter_page): the conditions the report's
     form holds (columnIDn, criteriaIDn and criteriaNamen, valuesn, matchTypen, as the report designer reads
     them; edit_report fills them from the saved report), each column chosen among filter_columns (its id
     to its name), then the report run with them (module=show_report_page). --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.Map,com.adventnet.servicedesk.reports.form.CustomReportHandlerForm,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html>
<head><title><bean:message key="sdp.reports.customReportFilter.head"/></title></head>
<body>
<html:form action="/CustomReportHandler" method="post">
<input type="hidden" name="module" value="show_report_page"/>
<table id="reportFilter">
<%!
	private static String get(Object form, String property) throws Exception {
		String value = org.apache.commons.beanutils.BeanUtils.getProperty(form, property);
		return value == null ? "" : value;
	}
%>
<%
	CustomReportHandlerForm crf = (CustomReportHandlerForm) session.getAttribute("CustomReportHandlerForm");
	Map columns = (Map) request.getAttribute("filter_columns");
	for (int i = 1; i <= 15; i++) {
		String column = get(crf, "columnID" + i);
		if (column.length() == 0) {
			continue;
		}
%><tr><td><select name="columnID<%= i %>"><%
		for (Object o : columns.entrySet()) {
			Map.Entry entry = (Map.Entry) o;
%><option value="<%= entry.getKey() %>"<%= column.equals(String.valueOf(entry.getKey())) ? " selected" : "" %>><%= StringEscapeUtils.escapeHtml(String.valueOf(entry.getValue())) %></option><%
		}
%></select></td>
<td><input type="hidden" name="criteriaID<%= i %>" value="<%= StringEscapeUtils.escapeHtml(get(crf, "criteriaID" + i)) %>"/><input type="hidden" name="criteriaName<%= i %>" value="<%= StringEscapeUtils.escapeHtml(get(crf, "criteriaName" + i)) %>"/><%= StringEscapeUtils.escapeHtml(get(crf, "criteriaName" + i)) %></td>
<td><input type="text" name="values<%= i %>" value="<%= StringEscapeUtils.escapeHtml(get(crf, "values" + i)) %>"/></td>
<td><select name="matchType<%= i %>"><option value="and"><bean:message key="sdp.admin.common.and"/></option><option value="or"<%= "or".equalsIgnoreCase(get(crf, "matchType" + i)) ? " selected" : "" %>><bean:message key="sdp.admin.common.or"/></option></select></td></tr>
<%
	}
%>
</table>
<html:submit><bean:message key="sdp.reports.customReport.runreport"/></html:submit>
</html:form>
</body>
</html>
