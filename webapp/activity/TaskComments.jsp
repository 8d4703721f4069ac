<%-- A task's comments (TaskDef.do's viewComments, after one is added; included by ViewTask.jsp):
     commentDetails' commentVal, each with its text, author and time; the author may delete his
     own (TaskDef.do?action=delComment&commentId=). --%>
<%@ page contentType="text/html;charset=UTF-8" import="org.json.JSONObject,org.json.JSONArray,org.apache.commons.lang.StringEscapeUtils" %>
<%
	JSONObject comments = (JSONObject) request.getAttribute("commentDetails");
	JSONArray list = comments == null ? new JSONArray() : comments.getJSONArray("commentVal");
%>
<ul id="commentList">
<% for (int i = 0; i < list.length(); i++) {
	JSONObject c = list.getJSONObject(i);
	String text = StringEscapeUtils.escapeHtml(c.optString("text")).replace("&lt;br&gt;", "<br>"); %>
<li id="comment<%= c.optLong("commentId") %>"><%= text %> - <%= StringEscapeUtils.escapeHtml(c.optString("commentBy")) %>, <%= StringEscapeUtils.escapeHtml(c.optString("commentOn")) %>
<% if ("1".equals(c.optString("isDel"))) { %> <a href="/TaskDef.do?action=delComment&amp;commentId=<%= c.optLong("commentId") %>">X</a><% } %></li>
<% } %>
</ul>
