<%-- The survey results as a PDF (GReportSurvey.do?reportid=&pdf=true): the same table as SurveyReport.jsp,
     written by the reports' PDFUtil to a file under the server's temporary folder, then sent. --%>
<%@ page contentType="application/pdf" trimDirectiveWhitespaces="true" import="com.adventnet.model.table.CVTableModel,com.adventnet.servicedesk.helpdesk.reports.utils.PDFUtil,java.io.File,java.util.ArrayList,java.util.List" %>
<%
	String title = (String) (request.getAttribute("title") != null ? request.getAttribute("title") : request.getAttribute("Title"));
	ArrayList lines = new ArrayList();
	CVTableModel model = (CVTableModel) request.getAttribute("model_survey");
	if (model != null) {
		ArrayList header = new ArrayList();
		for (int c = 0; c < model.getColumnCount(); c++) {
			header.add(model.getColumnName(c));
		}
		lines.add(header);
		for (int r = 0; r < model.getRowCount(); r++) {
			ArrayList line = new ArrayList();
			for (int c = 0; c < model.getColumnCount(); c++) {
				line.add(String.valueOf(model.getValueAt(r, c)));
			}
			lines.add(line);
		}
	} else if (request.getAttribute("survey_tabular_data") != null) {
		lines.addAll((List) request.getAttribute("survey_tabular_data"));
	} else {
		lines.add(new ArrayList(java.util.Collections.singletonList("")));
	}
	File pdf = File.createTempFile("survey-report", ".pdf");
	try {
		PDFUtil.getInstance().PDFAssetReport((ArrayList) lines.get(0), lines, pdf.getPath(), title == null ? "" : title);
		response.setContentType("application/pdf");
		response.setHeader("Content-Disposition", "attachment; filename=\"survey-report.pdf\"");
		out.clear();
		java.nio.file.Files.copy(pdf.toPath(), response.getOutputStream());
		response.getOutputStream().flush();
		out = pageContext.pushBody();
	} finally {
		pdf.delete();
	}
%>
