<%-- A problem (ProblemDetails.cc?PROBLEMID=, ProblemDetailsController: PROBLEM_DETAILS.PROPS): its title,
     description, status, priority, category, technician, originator and resolution, with its
     operations: edit (EditPartDetails.jsp), link requests (SearchIncidents.cc), its history, close
     and delete. --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.Map,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%
	Map props = (Map) ((Map) request.getAttribute("PROBLEM_DETAILS")).get("PROPS");
	Object id = props.get("PROBLEMID");
%>
<html>
<head><title><%= StringEscapeUtils.escapeHtml(String.valueOf(props.get("TITLE"))) %></title></head>
<body>
<p><a href="/problem/EditPartDetails.jsp?PROBLEMID=<%= id %>"><bean:message key="sdp.common.edit"/></a>
<a href="/SearchIncidents.cc?PROBLEMID=<%= id %>"><bean:message key="sdp.problem.associaterequests"/></a>
<a href="/problem/ProblemHistory.jsp?PROBLEMID=<%= id %>"><bean:message key="sdp.problem.history"/></a>
<a href="/problem/CloseProblem.jsp?PROBLEMID=<%= id %>"><bean:message key="sdp.common.close"/></a>
<a href="/problem/DeleteProblem.jsp?PROBLEMID=<%= id %>"><bean:message key="sdp.common.delete"/></a>
<a href="/Problems.cc"><bean:message key="sdp.header.problems"/></a></p>
<h2 id="problemTitle"><%= StringEscapeUtils.escapeHtml(String.valueOf(props.get("TITLE"))) %></h2>
<div id="problemDescription"><%= props.get("DESCRIPTION") == null ? "" : StringEscapeUtils.escapeHtml(props.get("DESCRIPTION").toString()) %></div>
<table id="problemProperties">
<%
	String[][] rows = { { "STATUS", "sdp.problem.status" }, { "PRIORITY", "sdp.problem.priority" }, { "CATEGORY", "sdp.changedetails.problemcategory" },
			{ "OWNERNAME", "sdp.problem.technician" }, { "ORIGINATORNAME", "sdp.problem.reportedby" }, { "RESOLUTION", "sdp.problem.resolution" } };
	for (String[] row : rows) {
		pageContext.setAttribute("label", row[1]);
%>
<tr><td><bean:message key="${label}"/></td><td><%= props.get(row[0]) == null ? "" : StringEscapeUtils.escapeHtml(props.get(row[0]).toString()) %></td></tr>
<%
	}
%>
</table>
</body>
</html>
