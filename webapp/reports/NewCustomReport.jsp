<%-- The custom report wizard's first step (CustomReportHandler.do?module=start_page, the reports home's
     New Custom Report): the module the report is of (module_names: its id to its name's text key), then
     the tabular report's columns (module=show_field_page) or the matrix report's grouping, simple or advanced
     (module=show_grouping_page, reportType Matrix Reports, matrixReportType), or the summary report's sub reports
     (SummaryReportHandler.do?module=show_filter_page, reportType Summary Reports); each with the report's name and title, which
     the report run from the next step shows (the handler's form keeps them); or an audit report's first step
     (AuditReportHandler.do?module=auditmainpage). --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.Map,com.adventnet.servicedesk.utils.SDResourceBundle,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title><bean:message key="sdp.reports.reportHome.newReport"/></title></head>
<body>
<%
	SDResourceBundle i18n = new SDResourceBundle(request);
	StringBuilder modules = new StringBuilder("<select name=\"moduleID\">");
	for (Object o : ((Map) request.getAttribute("module_names")).entrySet()) {
		Map.Entry module = (Map.Entry) o;
		String name = String.valueOf(module.getValue());
		try {
			name = i18n.getString(name);
		} catch (Exception e) {
			// the name as kept when the bundle has no text for it
		}
		modules.append("<option value=\"").append(StringEscapeUtils.escapeHtml(String.valueOf(module.getKey()))).append("\">").append(StringEscapeUtils.escapeHtml(name)).append("</option>");
	}
	modules.append("</select>");
	String names = i18n.getString("sdp.reports.saveReport.reportName") + " <input type=\"text\" name=\"reportName\"/> "
			+ i18n.getString("sdp.reports.saveReport.reportTitle") + " <input type=\"text\" name=\"reportTitle\"/>";
%>
<form action="/CustomReportHandler.do" method="post">
<input type="hidden" name="module" value="show_field_page"/>
<input type="hidden" name="reportType" value="Tabular Reports"/>
<p><bean:message key="sdp.reports.customReport.tabulareport"/></p>
<%= modules %> <%= names %>
<input type="submit" value="<bean:message key="sdp.reports.CRWizardCtrls.next"/>"/>
</form>
<form action="/CustomReportHandler.do" method="post">
<input type="hidden" name="module" value="show_grouping_page"/>
<input type="hidden" name="reportType" value="Matrix Reports"/>
<p><bean:message key="sdp.reports.customReport.matrixreport"/></p>
<%= modules %> <%= names %>
<select name="matrixReportType"><option value="simple"><bean:message key="sdp.reports.customReport.simplematrix"/></option><option value="advanced"><bean:message key="sdp.reports.customReport.advancedmatrix"/></option></select>
<input type="submit" value="<bean:message key="sdp.reports.CRWizardCtrls.next"/>"/>
</form>
<form action="/SummaryReportHandler.do" method="post">
<input type="hidden" name="module" value="show_filter_page"/>
<input type="hidden" name="reportType" value="Summary Reports"/>
<p><bean:message key="sdp.folder.summaryreports1"/></p>
<%= modules %> <%= names %>
<input type="submit" value="<bean:message key="sdp.reports.CRWizardCtrls.next"/>"/>
</form>
<p><a href="/AuditReportHandler.do?module=auditmainpage"><bean:message key="sdp.folder.auditreport"/></a></p>
</body>
</html>
