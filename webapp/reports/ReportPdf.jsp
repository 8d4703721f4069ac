<%-- A report as a PDF (the help-desk and survey reports with pdf=true): written by the reports' PDFUtil
     to a file under the server's temporary folder, then sent. The requests by day (reportData:
     PDFSummaryReport), by technician and category (xParamList, yParamList, resultHash:
     PDFTwoParamSummaryReport), or a table (PDFAssetReport: a header line and a line a row) of the
     survey results (survey_tabular_data) or of the report's table model. --%>
<%@ page contentType="application/pdf" trimDirectiveWhitespaces="true" import="com.adventnet.model.table.CVTableModel,com.adventnet.servicedesk.common.DateTime,com.adventnet.servicedesk.helpdesk.reports.utils.PDFUtil,java.io.File,java.util.ArrayList,java.util.Enumeration,java.util.Hashtable,java.util.List,java.util.Vector" %>
<%
	String title = (String) (request.getAttribute("title") != null ? request.getAttribute("title") : request.getAttribute("Title"));
	title = title == null ? "" : title;
	File pdf = File.createTempFile("report", ".pdf");
	try {
		if (request.getAttribute("reportData") != null) {
			PDFUtil.getInstance().PDFSummaryReport((Hashtable) request.getAttribute("reportData"), (Long) request.getAttribute("FROM_TIME"),
					(Long) request.getAttribute("TO_TIME"), pdf.getPath(), title);
		} else if (request.getAttribute("xParamList") != null) {
			PDFUtil.getInstance().PDFTwoParamSummaryReport((Vector) request.getAttribute("xParamList"), (Vector) request.getAttribute("yParamList"),
					(Hashtable) request.getAttribute("resultHash"), title, pdf.getPath());
		} else {
			ArrayList lines = new ArrayList();
			if (request.getAttribute("survey_tabular_data") != null) {
				lines.addAll((List) request.getAttribute("survey_tabular_data"));
			}
			for (Enumeration names = request.getAttributeNames(); lines.isEmpty() && names.hasMoreElements();) {
				Object model = request.getAttribute((String) names.nextElement());
				if (model instanceof CVTableModel) {
					CVTableModel table = (CVTableModel) model;
					ArrayList header = new ArrayList();
					for (int c = 0; c < table.getColumnCount(); c++) {
						header.add(table.getColumnName(c));
					}
					lines.add(header);
					for (int r = 0; r < table.getRowCount(); r++) {
						ArrayList line = new ArrayList();
						for (int c = 0; c < table.getColumnCount(); c++) {
							Object value = table.getValueAt(r, c);
							// the created date as the report's page shows it
							if (value instanceof Long && "CreatedDate".equals(table.getColumnName(c))) {
								value = DateTime.longdateToString((Long) value, "MMM d, yyyy hh:mm a");
							}
							line.add(value == null ? "" : String.valueOf(value));
						}
						lines.add(line);
					}
				}
			}
			if (lines.isEmpty()) {
				lines.add(new ArrayList(java.util.Collections.singletonList("")));
			}
			PDFUtil.getInstance().PDFAssetReport((ArrayList) lines.get(0), lines, pdf.getPath(), title);
		}
		response.setContentType("application/pdf");
		response.setHeader("Content-Disposition", "attachment; filename=\"report.pdf\"");
		out.clear();
		java.nio.file.Files.copy(pdf.toPath(), response.getOutputStream());
		response.getOutputStream().flush();
		out = pageContext.pushBody();
	} finally {
		pdf.delete();
	}
%>
