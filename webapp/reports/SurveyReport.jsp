<%-- The survey results (GReportSurvey.do?reportid=, GReportSurveyAction): the overview (500: model_survey,
     each question's average rating) or the results by category, technician, requester, priority,
     level, mode or department (501-507: survey_tabular_data, a header line then a line a name), with
     the link to the same report as a PDF. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.model.table.CVTableModel,java.util.List,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%
	String title = (String) (request.getAttribute("title") != null ? request.getAttribute("title") : request.getAttribute("Title"));
	title = StringEscapeUtils.escapeHtml(title == null ? "" : title);
%>
<html>
<head><title><%= title %></title></head>
<body>
<h2><%= title %></h2>
<%@ include file="/admin/OperationStatus.jspf" %>
<table id="surveyReport" border="1">
<%
	CVTableModel model = (CVTableModel) request.getAttribute("model_survey");
	List lines = (List) request.getAttribute("survey_tabular_data");
	if (model != null) {
		out.write("<tr>");
		for (int c = 0; c < model.getColumnCount(); c++) {
			out.write("<th>" + StringEscapeUtils.escapeHtml(model.getColumnName(c)) + "</th>");
		}
		out.write("</tr>\n");
		for (int r = 0; r < model.getRowCount(); r++) {
			out.write("<tr>");
			for (int c = 0; c < model.getColumnCount(); c++) {
				Object value = model.getValueAt(r, c);
				out.write("<td>" + StringEscapeUtils.escapeHtml(value == null ? "" : value.toString()) + "</td>");
			}
			out.write("</tr>\n");
		}
	}
	for (int i = 0; lines != null && i < lines.size(); i++) {
		out.write("<tr>");
		for (Object cell : (List) lines.get(i)) {
			out.write((i == 0 ? "<th>" : "<td>") + StringEscapeUtils.escapeHtml(cell == null ? "" : cell.toString()) + (i == 0 ? "</th>" : "</td>"));
		}
		out.write("</tr>\n");
	}
%>
</table>
<p><a href="/GReportSurvey.do?reportid=<%= StringEscapeUtils.escapeHtml(request.getParameter("reportid")) %>&pdf=true"><bean:message key="sdp.reports.customreport.pdfreport"/></a></p>
</body>
</html>
