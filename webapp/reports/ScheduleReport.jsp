<%-- A report's schedule (ReportRequestScheduler.do?mode=view: schedule_general_info, the ReportScheduleTask row of
     instance_id) and the form of a new one (the reports home's New Scheduled Report): a saved report
     (report_home_view: each folder's reports), when (once on a day, dd-MM-yyyy, or daily, at hours:minutes), the
     mail address, subject, message and format it is mailed with; posted with mode=add. The report named (reportId, the
     report page's Schedule) is chosen. --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.List,java.util.Map,com.adventnet.persistence.Row,com.adventnet.servicedesk.reports.utils.ReportHomeView,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title><bean:message key="sdp.reports.customReport.schedulereports"/></title></head>
<body>
<%@ include file="/admin/OperationStatus.jspf" %>
<%
	Row schedule = (Row) request.getAttribute("schedule_general_info");
	if (schedule != null) {
%>
<table id="schedule">
<tr><td><bean:message key="sdp.common.name"/></td><td><%= StringEscapeUtils.escapeHtml(String.valueOf(schedule.get("SCHEDULENAME"))) %></td></tr>
<tr><td><bean:message key="sdp.reports.customreport.emailid"/></td><td><%= StringEscapeUtils.escapeHtml(String.valueOf(schedule.get("MAILID"))) %></td></tr>
<tr><td><bean:message key="sdp.reports.column.subject"/></td><td><%= StringEscapeUtils.escapeHtml(String.valueOf(schedule.get("SUBJECT"))) %></td></tr>
<tr><td><bean:message key="sdp.reports.customReport.format"/></td><td><%= StringEscapeUtils.escapeHtml(String.valueOf(schedule.get("REPORT_TYPE"))) %></td></tr>
</table>
<%
	}
%>
<form action="/ReportRequestScheduler.do" method="post">
<input type="hidden" name="mode" value="add"/>
<table>
<tr><td><bean:message key="sdp.common.name"/></td><td><input type="text" name="scheduleName"/></td></tr>
<tr><td><bean:message key="sdp.reports.reportOP.heading"/></td><td><select name="reportId">
<%
	Map folders = (Map) request.getAttribute("report_home_view");
	for (Object reports : folders.values()) {
		for (Object o : (List) reports) {
			ReportHomeView report = (ReportHomeView) o;
%><option value="<%= report.report_id %>"<%= String.valueOf(report.report_id).equals(request.getParameter("reportId")) ? " selected" : "" %>><%= StringEscapeUtils.escapeHtml(report.report_name) %></option>
<%
		}
	}
%></select></td></tr>
<tr><td><bean:message key="sdp.reports.schedule.button"/></td><td><label><input type="radio" name="scheduleType" value="Once" checked/><bean:message key="sdp.admin.srequest.srequestonce"/></label>
<label><input type="radio" name="scheduleType" value="Daily"/><bean:message key="sdp.admin.srequest.srequestdaily"/></label>
<bean:message key="sdp.common.date"/> <input type="text" name="date" placeholder="dd-MM-yyyy"/>
<bean:message key="sdp.admin.survey.reports.time"/> <input type="text" name="hours" size="2" value="9"/>:<input type="text" name="minutes" size="2" value="0"/></td></tr>
<tr><td><bean:message key="sdp.reports.customreport.emailid"/></td><td><input type="text" name="mailId"/></td></tr>
<tr><td><bean:message key="sdp.reports.column.subject"/></td><td><input type="text" name="subject"/></td></tr>
<tr><td><bean:message key="sdp.admin.defaultconfig.message"/></td><td><textarea name="message"></textarea></td></tr>
<tr><td><bean:message key="sdp.reports.customReport.format"/></td><td><select name="format"><option>PDF</option><option>XLS</option><option>CSV</option></select></td></tr>
</table>
<input type="submit" value="<bean:message key="sdp.reports.schedule.button"/>"/>
</form>
</body>
</html>
