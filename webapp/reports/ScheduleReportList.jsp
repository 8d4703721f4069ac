<%-- The reports home's view "Schedule Reports" (ReportHome.do?filterView=all_schedule_reports): the user's scheduled
     reports (schedule_reports, FDReportUtil.getScheduleCVModel: task, instance, name, report, report type, owner,
     mail address, format), each opening its schedule (ReportRequestScheduler.do?mode=view&instance_id=). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.model.table.CVTableModel,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title><bean:message key="sdp.reports.customReport.schedulereports"/></title></head>
<body>
<a href="ReportHome.do"><bean:message key="sdp.reports.customReport.reporthome"/></a>
<table id="schedule_reports">
<tr><th><bean:message key="sdp.common.name"/></th><th><bean:message key="sdp.reports.reportOP.heading"/></th><th><bean:message key="sdp.common.owner"/></th>
<th><bean:message key="sdp.reports.customreport.emailid"/></th><th><bean:message key="sdp.reports.customReport.format"/></th></tr>
<%
	CVTableModel schedules = (CVTableModel) request.getAttribute("schedule_reports");
	for (int i = 0; i < schedules.getRowCount(); i++) {
%><tr><td><a href="ReportRequestScheduler.do?mode=view&instance_id=<%= schedules.getValueAt(i, 1) %>"><%= StringEscapeUtils.escapeHtml(String.valueOf(schedules.getValueAt(i, 2))) %></a></td>
<td><%= StringEscapeUtils.escapeHtml(String.valueOf(schedules.getValueAt(i, 3))) %></td><td><%= StringEscapeUtils.escapeHtml(String.valueOf(schedules.getValueAt(i, 5))) %></td>
<td><%= StringEscapeUtils.escapeHtml(String.valueOf(schedules.getValueAt(i, 6))) %></td><td><%= StringEscapeUtils.escapeHtml(String.valueOf(schedules.getValueAt(i, 7))) %></td></tr>
<%
	}
%></table>
</body>
</html>
