<%-- A problem (ProblemDetails.cc?PROBLEMID=, ProblemDetailsController: PROBLEM_DETAILS.PROPS): its title,
     description, status, priority, category, technician, originator and resolution, with its
     operations: edit (the form posted to EditPartDetails.jsp), link requests (SearchIncidents.cc), its history, close
     and delete; and its linked requests, those checked dissociated. --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.Map,org.apache.commons.lang.StringEscapeUtils,com.adventnet.ds.query.*,com.adventnet.persistence.DataAccess,com.adventnet.servicedesk.problem.ProblemManagementUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%
	Map props = (Map) ((Map) request.getAttribute("PROBLEM_DETAILS")).get("PROPS");
	Object id = props.get("PROBLEMID");
%>
<html>
<head><title><%= StringEscapeUtils.escapeHtml(String.valueOf(props.get("TITLE"))) %></title></head>
<body>
<p><a href="/SearchIncidents.cc?PROBLEMID=<%= id %>"><bean:message key="sdp.problem.associaterequests"/></a>
<a href="/problem/ProblemHistory.jsp?PROBLEMID=<%= id %>"><bean:message key="sdp.problem.history"/></a>
<a href="/problem/CloseProblem.jsp?PROBLEMID=<%= id %>"><bean:message key="sdp.common.close"/></a>
<a href="/problem/DeleteProblem.jsp?PROBLEMID=<%= id %>"><bean:message key="sdp.common.delete"/></a>
<a href="/Problems.cc"><bean:message key="sdp.header.problems"/></a></p>
<h2 id="problemTitle"><%= StringEscapeUtils.escapeHtml(String.valueOf(props.get("TITLE"))) %></h2>
<div id="problemDescription"><%= props.get("DESCRIPTION") == null ? "" : StringEscapeUtils.escapeHtml(props.get("DESCRIPTION").toString()) %></div>
<%-- its edit, close and history pages post into the frame named ProblemFrame (their forms' target): this page's window --%>
<script>window.name = "ProblemFrame";</script>
<form method="post" action="/problem/EditPartDetails.jsp">
<input type="hidden" name="PROBLEMID" value="<%= id %>">
<p><label><bean:message key="sdp.common.title"/> <input type="text" name="TITLE" size="60" value="<%= StringEscapeUtils.escapeHtml(String.valueOf(props.get("TITLE"))) %>" required></label></p>
<p><label><bean:message key="sdp.common.description"/> <textarea name="DESCRIPTION" rows="3" cols="60"><%= props.get("DESCRIPTION") == null ? "" : StringEscapeUtils.escapeHtml(props.get("DESCRIPTION").toString()) %></textarea></label></p>
<p><input type="submit" name="Submit" value="<bean:message key="sdp.common.edit"/>"></p>
</form>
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
<h3><bean:message key="sdp.requests.common.requests"/></h3>
<%-- the requests checked are dissociated (AssociateIncidents.jsp's DELETE) in a frame of this page, which it reloads --%>
<form method="post" action="/problem/AssociateIncidents.jsp" target="ProblemIncidents">
<input type="hidden" name="PROBLEMID" value="<%= id %>">
<ul id="problemRequests">
<%
	for (Long wo : ProblemManagementUtil.getInstance().getIncidents(id)) {
		Object title = DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), wo, QueryConstants.EQUAL)).getFirstValue("WorkOrder", "TITLE");
%>
<li><input type="checkbox" name="WORKORDERID" value="<%= wo %>"> <a href="/WorkOrder.do?woMode=viewWO&amp;woID=<%= wo %>"><%= wo %> <%= title == null ? "" : StringEscapeUtils.escapeHtml(title.toString()) %></a></li>
<%
	}
%>
</ul>
<input type="submit" name="DELETE" value="<bean:message key="sdp.project.request.disassociate"/>">
</form>
<iframe name="ProblemIncidents" style="display:none"></iframe>
</body>
</html>
