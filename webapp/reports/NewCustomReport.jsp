<%-- The custom report wizard's first step (CustomReportHandler.do?module=start_page, the reports home's
     New Custom Report): the module the report is of (module_names: its id to its name's text key), then
     the tabular report's columns (module=show_field_page). --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.Map,com.adventnet.servicedesk.utils.SDResourceBundle,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html>
<head><title><bean:message key="sdp.reports.reportHome.newReport"/></title></head>
<body>
<html:form action="/CustomReportHandler" method="post">
<input type="hidden" name="module" value="show_field_page"/>
<input type="hidden" name="reportType" value="Tabular Reports"/>
<p><bean:message key="sdp.reports.customReport.tabulareport"/></p>
<html:select property="moduleID">
<%
	SDResourceBundle i18n = new SDResourceBundle(request);
	for (Object o : ((Map) request.getAttribute("module_names")).entrySet()) {
		Map.Entry m = (Map.Entry) o;
		String name = String.valueOf(m.getValue());
		try {
			name = i18n.getString(name);
		} catch (Exception e) {
			// the name as kept when the bundle has no text for it
		}
%><html:option value="<%= String.valueOf(m.getKey()) %>"><%= StringEscapeUtils.escapeHtml(name) %></html:option>
<%
	}
%>
</html:select>
<html:submit><bean:message key="sdp.reports.CRWizardCtrls.next"/></html:submit>
</html:form>
</body>
</html>
