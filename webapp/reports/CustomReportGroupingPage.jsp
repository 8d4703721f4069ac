<%-- A tabular report's grouping (CustomReportHandler.do or FDCustomReportHandler.do ?module=show_grouping_page
     of a report that is not a matrix one): the column its rows are grouped by (groupTabularColumn, among
     group_columns: its id to its name; -1 none), then the report run with the columns its form holds
     (module=show_report_page). --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.Map,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html>
<head><title><bean:message key="sdp.reports.customReport.selectcolumntogroup"/></title></head>
<body>
<html:form action="/CustomReportHandler" method="post">
<input type="hidden" name="module" value="show_report_page"/>
<p><bean:message key="sdp.reports.customReport.selectcolumntogroup"/></p>
<select name="groupTabularColumn">
<option value="-1"><bean:message key="sdp.common.none"/></option>
<%
	for (Object o : ((Map) request.getAttribute("group_columns")).entrySet()) {
		Map.Entry column = (Map.Entry) o;
%><option value="<%= column.getKey() %>"><%= StringEscapeUtils.escapeHtml(String.valueOf(column.getValue())) %></option>
<%
	}
%>
</select>
<html:submit><bean:message key="sdp.reports.customReport.runreport"/></html:submit>
</html:form>
</body>
</html>
