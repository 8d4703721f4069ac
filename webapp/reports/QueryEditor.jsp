<%-- A query report's query (CustomReportHandler.do?module=new_qreport, the reports home's New Query Report; a saved
     one's module=edit_qreport; the forward run_query_editer_query): the query (qreport_query, kept for the user) with why
     it last failed (error), posted with module=run_query_editer_query, which runs it as a report that can be saved. --%>
<%@ page contentType="text/html;charset=UTF-8" import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title><bean:message key="sdp.reports.reportHome.newqueryreport"/></title></head>
<body>
<% if (request.getAttribute("error") != null) { %><p class="operation_failed"><%= StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("error"))) %></p><% } %>
<form action="/CustomReportHandler.do" method="post">
<input type="hidden" name="module" value="run_query_editer_query"/>
<textarea name="query" rows="12" cols="100" required><%= StringEscapeUtils.escapeHtml(session.getAttribute("qreport_query") == null ? "" : String.valueOf(session.getAttribute("qreport_query"))) %></textarea>
<input type="submit" value="<bean:message key="sdp.reports.customReport.runreport"/>"/>
</form>
</body>
</html>
