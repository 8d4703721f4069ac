<%-- A new problem (AddNewProblem.cc, ProblemDetailsController): its title, description, status, priority,
     category and technician (STATUSID, PRIORITYID, CATEGORYID, OWNERID: id to name), posted to the view; the
     status offers no empty choice, as the built edit page's does not;
     WORKORDERID, when the form is opened from a request, links that request to the problem. --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.Map,java.util.TreeMap,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title><bean:message key="sdp.problem.newproblem"/></title></head>
<body>
<h2><bean:message key="sdp.problem.newproblem"/></h2>
<%@ include file="/admin/OperationStatus.jspf" %>
<%
	String title = request.getParameter("TITLE");
%>
<form method="post" action="/AddNewProblem.cc">
<% if (request.getParameter("WORKORDERID") != null && !"null".equals(request.getParameter("WORKORDERID"))) { %>
<input type="hidden" name="WORKORDERID" value="<%= StringEscapeUtils.escapeHtml(request.getParameter("WORKORDERID")) %>"/>
<% } %>
<table>
<tr><td><bean:message key="sdp.common.title"/></td><td><input type="text" name="TITLE" size="60" value="<%= title == null ? "" : StringEscapeUtils.escapeHtml(title) %>"/></td></tr>
<tr><td><bean:message key="sdp.problem.description"/></td><td><textarea name="DESCRIPTION" rows="6" cols="60"></textarea></td></tr>
<%
	String[][] lists = { { "STATUSID", "sdp.problem.status" }, { "PRIORITYID", "sdp.problem.priority" }, { "CATEGORYID", "sdp.changedetails.problemcategory" },
			{ "OWNERID", "sdp.problem.technician" } };
	for (String[] list : lists) {
		pageContext.setAttribute("label", list[1]);
%>
<tr><td><bean:message key="${label}"/></td><td><select name="<%= list[0] %>"><% if (!"STATUSID".equals(list[0])) { %><option value="-1">--</option><% } %>
<%
		Map choices = (Map) request.getAttribute(list[0]);
		for (Object o : new TreeMap(choices == null ? new TreeMap() : choices).entrySet()) {
			Map.Entry choice = (Map.Entry) o;
%><option value="<%= choice.getKey() %>"><%= StringEscapeUtils.escapeHtml(String.valueOf(choice.getValue())) %></option>
<%
		}
%></select></td></tr>
<%
	}
%>
</table>
<input type="submit" name="addProblem" value="<bean:message key="sdp.common.save"/>"/>
</form>
</body>
</html>
