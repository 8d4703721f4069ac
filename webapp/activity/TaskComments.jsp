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
	JSONObject comment = list.getJSONObject(i);
	String text = StringEscapeUtils.escapeHtml(comment.optString("text")).replace("&lt;br&gt;", "<br>"); %>
<li id="comment<%= comment.optLong("commentId") %>"><%= text %> - <%= StringEscapeUtils.escapeHtml(comment.optString("commentBy")) %>, <%= StringEscapeUtils.escapeHtml(comment.optString("commentOn")) %>
<% if ("1".equals(comment.optString("isDel"))) { %> <a href="/TaskDef.do?action=delComment&amp;commentId=<%= comment.optLong("commentId") %>">X</a><% } %></li>
<% } %>
</ul>
