<%-- A report's save (CustomReportHandler.do?module=save_report, the report page's Save and Save Report As): its
     name, title and description and the folder it goes in (all_folder_names: a folder's id to its name's text),
     posted with module=save_report_as, which saves the report the user last ran. --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.Map,com.adventnet.servicedesk.utils.SDResourceBundle,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title><bean:message key="sdp.reports.saveReport.saveReport"/></title></head>
<body>
<form action="/CustomReportHandler.do" method="post">
<input type="hidden" name="module" value="save_report_as"/>
<table>
<tr><td><bean:message key="sdp.reports.saveReport.reportName"/></td><td><input type="text" name="reportName" required/></td></tr>
<tr><td><bean:message key="sdp.reports.saveReport.reportTitle"/></td><td><input type="text" name="reportTitle"/></td></tr>
<tr><td><bean:message key="sdp.common.desc"/></td><td><textarea name="reportDesc"></textarea></td></tr>
<tr><td><bean:message key="sdp.reports.customReport.selectview"/></td><td><select name="folderId">
<%
	SDResourceBundle i18n = new SDResourceBundle(request);
	for (Object o : ((Map) request.getAttribute("all_folder_names")).entrySet()) {
		Map.Entry folder = (Map.Entry) o;
		String name = String.valueOf(folder.getValue());
		try {
			name = i18n.getString(name);
		} catch (Exception e) {
			// the name as kept when the bundle has no text for it
		}
%><option value="<%= StringEscapeUtils.escapeHtml(String.valueOf(folder.getKey())) %>"><%= StringEscapeUtils.escapeHtml(name) %></option>
<%
	}
%></select></td></tr>
</table>
<input type="submit" value="<bean:message key="sdp.reports.saveReport.saveReport"/>"/>
</form>
</body>
</html>
