<%-- The entries of an admin setup list saved by SetupEntryDefAction (its SETUP_ACTION: ProjectType.do, CIType.do …):
     the form (a name and, where the table has one, a second text such as the description) adding an entry or
     changing the one opened from its row (SETUP_ENTRY), the action's refusal (SETUP_FAILED), and the entries
     (SETUP_ENTRIES: id, name, text), each with its edit link and delete button. The page's title is the
     bundle key named by the parameter title; a page that lists the entries itself includes only the form
     (SETUP_FORMONLY). --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.List,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%
	String action = (String) request.getAttribute("SETUP_ACTION");
	String textKey = request.getAttribute("SETUP_TEXT") == null ? null : "sdp.setup.entry." + String.valueOf(request.getAttribute("SETUP_TEXT")).toLowerCase();
	Object[] entry = (Object[]) request.getAttribute("SETUP_ENTRY");
	List entries = (List) request.getAttribute("SETUP_ENTRIES");
	String failed = (String) request.getAttribute("SETUP_FAILED");
	boolean whole = request.getAttribute("SETUP_FORMONLY") == null;
%>
<% if (whole) { %>
<html>
<head><title><bean:message key='<%= request.getParameter("title") %>'/></title></head>
<body>
<h1><bean:message key='<%= request.getParameter("title") %>'/></h1>
<% } %>
<% if (failed != null) { %><p id="failure"><bean:message key="<%= failed %>"/></p><% } %>
<form name="SetupEntry" action="<%= action %>" method="post">
<input type="hidden" name="submitaction" value="save"/><input type="hidden" name="id" value="<%= entry == null ? "" : entry[0] %>"/>
<p><bean:message key="sdp.common.name"/> <input type="text" name="name" value="<%= entry == null ? "" : StringEscapeUtils.escapeHtml(String.valueOf(entry[1])) %>"/></p>
<% if (textKey != null) { %>
<p><bean:message key="<%= textKey %>"/> <textarea name="text"><%= entry == null || entry[2] == null ? "" : StringEscapeUtils.escapeHtml(String.valueOf(entry[2])) %></textarea></p>
<% } %>
<input type="submit" value="<bean:message key="sdp.common.save"/>"/>
</form>
<% if (whole) { %>
<table id="entries">
<tr><th><bean:message key="sdp.common.name"/></th><% if (textKey != null) { %><th><bean:message key="<%= textKey %>"/></th><% } %><th><bean:message key="sdp.common.actions"/></th></tr>
<% for (int i = 0; i < entries.size(); i++) {
	Object[] e = (Object[]) entries.get(i); %>
<tr><td class=""><%= StringEscapeUtils.escapeHtml(String.valueOf(e[1])) %></td><% if (textKey != null) { %><td class=""><%= e[2] == null ? "" : StringEscapeUtils.escapeHtml(String.valueOf(e[2])) %></td><% } %>
<td><a href="<%= action %>?id=<%= e[0] %>"><bean:message key="sdp.common.edit"/></a>
<form action="<%= action %>" method="post"><input type="hidden" name="submitaction" value="delete"/><input type="hidden" name="id" value="<%= e[0] %>"/><input type="submit" value="<bean:message key="sdp.common.delete"/>"/></form></td></tr>
<% } %>
</table>
</body>
</html>
<% } %>
