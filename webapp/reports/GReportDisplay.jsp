<%-- A help-desk report by one field (GReportDisplay.do?reportid=, GReportDisplayAction: RESULT_MAP, a
     value of the field to its count, with xLabel, yLabel and title; the requests listed, the table
     model named model_...; the created date shown as the help desk's PDFUtil formats it), with the link to the same report as a PDF. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.model.table.CVTableModel,com.adventnet.servicedesk.common.DateTime,java.util.Enumeration,java.util.Map,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%
	String title = StringEscapeUtils.escapeHtml(request.getAttribute("title") == null ? "" : request.getAttribute("title").toString());
	Map result = (Map) request.getAttribute("RESULT_MAP");
%>
<html>
<head><title><%= title %></title></head>
<body>
<h2><%= title %></h2>
<%@ include file="/admin/OperationStatus.jspf" %>
<table id="reportResult" border="1">
<tr><th><%= StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("xLabel"))) %></th><th><%= StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("yLabel"))) %></th></tr>
<%
	for (Object o : result == null ? java.util.Collections.emptySet() : result.entrySet()) {
		Map.Entry row = (Map.Entry) o;
%><tr><td><%= StringEscapeUtils.escapeHtml(String.valueOf(row.getKey())) %></td><td><%= row.getValue() %></td></tr>
<%
	}
%>
</table>
<%
	for (Enumeration names = request.getAttributeNames(); names.hasMoreElements();) {
		Object model = request.getAttribute((String) names.nextElement());
		if (!(model instanceof CVTableModel)) {
			continue;
		}
		CVTableModel list = (CVTableModel) model;
%>
<table id="reportList" border="1">
<tr><% for (int c = 0; c < list.getColumnCount(); c++) { %><th><%= StringEscapeUtils.escapeHtml(list.getColumnName(c)) %></th><% } %></tr>
<%
		for (int r = 0; r < list.getRowCount(); r++) {
%><tr><% for (int c = 0; c < list.getColumnCount(); c++) { Object value = list.getValueAt(r, c);
			if (value instanceof Long && "CreatedDate".equals(list.getColumnName(c))) {
				value = DateTime.longdateToString((Long) value, "MMM d, yyyy hh:mm a");
			} %><td><%= value == null ? "" : StringEscapeUtils.escapeHtml(value.toString()) %></td><% } %></tr>
<%
		}
%>
</table>
<%
	}
%>
<p><a href="/GReportDisplay.do?<%= StringEscapeUtils.escapeHtml(request.getQueryString() == null ? "" : request.getQueryString()) %>&pdf=true"><bean:message key="sdp.reports.customreport.pdfreport"/></a></p>
</body>
</html>
