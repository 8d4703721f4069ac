<%-- The requests received or closed by day of each technician, category, priority or mode
     (RequestSummary.do?reportid=601..609&status=&param=&timePeriod=, RequestSummaryAction: reportData, a
     value to its count a day, FROM_TIME, TO_TIME, title), with the link to the same report as a PDF. --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.ArrayList,java.util.Calendar,java.util.Map,java.util.TreeMap,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%
	String title = StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("title")));
	Map reportData = (Map) request.getAttribute("reportData");
	// the days of the period, written as the report's SQL writes them ('%e %b %Y'), each shown without its year;
	// of a period longer than a year (such as ever opened) only the days that hold requests
	java.util.Set<Object> counted = new java.util.HashSet<Object>();
	for (Object counts : reportData == null ? java.util.Collections.emptyList() : reportData.values()) {
		counted.addAll(((Map) counts).keySet());
	}
	boolean everyDay = (Long) request.getAttribute("TO_TIME") - (Long) request.getAttribute("FROM_TIME") <= 366L * 24 * 60 * 60 * 1000;
	ArrayList<String> days = new ArrayList<String>();
	Calendar day = Calendar.getInstance();
	day.setTimeInMillis((Long) request.getAttribute("FROM_TIME"));
	for (; day.getTimeInMillis() <= (Long) request.getAttribute("TO_TIME"); day.add(Calendar.DAY_OF_MONTH, 1)) {
		String dayName = new java.text.SimpleDateFormat("d MMM yyyy", java.util.Locale.US).format(day.getTime());
		if (everyDay || counted.contains(dayName)) {
			days.add(dayName);
		}
	}
%>
<html>
<head><title><%= title %></title></head>
<body>
<h2><%= title %></h2>
<table id="requestSummary" border="1">
<tr><th></th><% for (String dayName : days) { %><th><%= dayName.substring(0, dayName.lastIndexOf(' ')) %></th><% } %><th><bean:message key="sdp.dashboard.tasksummary.widget.total"/></th></tr>
<%
	for (Object o : new TreeMap(reportData == null ? new TreeMap() : reportData).entrySet()) {
		Map.Entry row = (Map.Entry) o;
		Map counts = (Map) row.getValue();
		int total = 0;
%>
<tr><td><%= StringEscapeUtils.escapeHtml(String.valueOf(row.getKey())) %></td><%
		for (String dayName : days) {
			Object count = counts.get(dayName);
			total += count == null ? 0 : Integer.parseInt(count.toString());
%><td><%= count == null ? "0" : count %></td><%
		}
%><td><%= total %></td></tr>
<%
	}
%>
</table>
<p><a href="/RequestSummary.do?<%= StringEscapeUtils.escapeHtml(request.getQueryString() == null ? "" : request.getQueryString()) %>&pdf=true"><bean:message key="sdp.reports.customreport.pdfreport"/></a></p>
</body>
</html>
