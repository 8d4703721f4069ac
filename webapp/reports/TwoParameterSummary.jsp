<%-- The average time to close the requests of each technician in each category
     (TwoParameterSummary.do?reportid=610&timePeriod=, TwoParameterSummaryAction: yParamList, xParamList,
     resultHash: a technician to a category's minutes, title), with the link to the same report as a
     PDF. --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.List,java.util.Map,com.adventnet.servicedesk.common.DateTime,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%
	String title = StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("title")));
	List xParams = (List) request.getAttribute("xParamList");
	Map resultHash = (Map) request.getAttribute("resultHash");
%>
<html>
<head><title><%= title %></title></head>
<body>
<h2><%= title %></h2>
<table id="twoParameterSummary" border="1">
<tr><th></th><% for (Object x : xParams) { %><th><%= StringEscapeUtils.escapeHtml(String.valueOf(x)) %></th><% } %></tr>
<%
	for (Object y : (List) request.getAttribute("yParamList")) {
		Map row = (Map) resultHash.get(y);
%>
<tr><td><%= StringEscapeUtils.escapeHtml(String.valueOf(y)) %></td><%
		for (Object x : xParams) {
			Object minutes = row == null ? null : row.get(x);
%><td><%= minutes == null ? "-" : StringEscapeUtils.escapeHtml(DateTime.getDiffToDateFormat(minutes.toString())) %></td><%
		}
%></tr>
<%
	}
%>
</table>
<p><a href="/TwoParameterSummary.do?<%= StringEscapeUtils.escapeHtml(request.getQueryString() == null ? "" : request.getQueryString()) %>&pdf=true"><bean:message key="sdp.reports.customreport.pdfreport"/></a></p>
</body>
</html>
