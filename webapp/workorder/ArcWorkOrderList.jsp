<%-- The archived requests (SDArchiveWOListView.do, SDArchiveWOListAction): the Arc_WorkOrder rows (ARC_REQUESTS),
     the newest first, with their subject, status and creation date; a request's id opens its tasks (ArcTaskList.cc). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.persistence.Row,java.util.Date,java.util.Iterator,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%!
	private static String value(Row row, String column) {
		return row.get(column) == null ? "" : StringEscapeUtils.escapeHtml(String.valueOf(row.get(column)));
	}
%>
<html>
<head><title><bean:message key="sdp.archive.arcRequests"/></title></head>
<body>
<h1><bean:message key="sdp.archive.arcRequests"/></h1>
<table id="arcRequests">
<tr><th><bean:message key="sdp.requests.common.requestid"/></th><th><bean:message key="sdp.requests.common.title"/></th><th><bean:message key="sdp.requests.common.status"/></th><th><bean:message key="sdp.requests.common.createddate"/></th></tr>
<% for (Iterator it = (Iterator) request.getAttribute("ARC_REQUESTS"); it != null && it.hasNext();) { Row r = (Row) it.next(); %>
<tr><td class=""><a href="ArcTaskList.cc?woID=<%= r.get("WORKORDERID") %>"><%= r.get("WORKORDERID") %></a></td><td class=""><%= value(r, "TITLE") %></td><td class=""><%= value(r, "STATUSNAME") %></td><td class=""><%= r.get("CREATEDTIME") == null ? "" : new Date(((Number) r.get("CREATEDTIME")).longValue()).toString() %></td></tr>
<% } %>
</table>
</body>
</html>
