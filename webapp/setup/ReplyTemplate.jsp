<%-- The reply templates (ReplyTemplate.do, the admin home's ReplyTemplate): a template's name, description,
     subject and content (which may name the fields of replyCustomizationList) and whether every technician may
     use it, added, or changed when the row's edit link put it in the form (replyTemplate); the templates listed
     (replyTemplates) with their edit and delete links. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.persistence.Row,com.adventnet.servicedesk.helpdesk.CommonListForm,java.util.Iterator,java.util.List,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ include file="RowValue.jspf" %>
<%
	Row edited = (Row) request.getAttribute("replyTemplate");
%>
<html>
<head><title><bean:message key="sdp.admin.replytemplate"/></title></head>
<body>
<h1><bean:message key="sdp.admin.replytemplate"/></h1>
<form name="replyTemplate" action="ReplyTemplate.do" method="post">
<input type="hidden" name="id" value="<%= value(edited, "TEMPLATEID") %>"/>
<p><bean:message key="sdp.common.name"/> <input type="text" name="TEMPLATENAME" required value="<%= value(edited, "TEMPLATENAME") %>"/></p>
<p><bean:message key="sdp.common.description"/> <textarea name="DESCRIPTION"><%= value(edited, "DESCRIPTION") %></textarea></p>
<p><bean:message key="sdp.common.subject"/> <input type="text" name="SUBJECT" value="<%= value(edited, "SUBJECT") %>"/></p>
<p><bean:message key="sdp.admin.replytemplate.content"/> <textarea name="CONTENT"><%= value(edited, "CONTENT") %></textarea></p>
<p><bean:message key="sdp.admin.replytemplate.fields"/>
<% for (Object o : (List) request.getAttribute("replyCustomizationList")) { CommonListForm field = (CommonListForm) o; %>
<code title="<%= StringEscapeUtils.escapeHtml(field.getName()) %>"><%= StringEscapeUtils.escapeHtml(field.getId()) %></code>
<% } %></p>
<p><label><input type="checkbox" name="ISPUBLIC" value="true"<%= edited == null || Boolean.TRUE.equals(edited.get("ISPUBLIC")) ? " checked" : "" %>/> <bean:message key="sdp.admin.replytemplate.public"/></label></p>
<input type="submit" value="<bean:message key="sdp.common.save"/>"/>
</form>
<table id="replyTemplates">
<tr><th><bean:message key="sdp.common.name"/></th><th><bean:message key="sdp.common.description"/></th><th><bean:message key="sdp.common.subject"/></th><th><bean:message key="sdp.common.actions"/></th></tr>
<%
	for (Iterator it = (Iterator) request.getAttribute("replyTemplates"); it.hasNext();) {
		Row row = (Row) it.next();
%>
<tr><td><%= value(row, "TEMPLATENAME") %></td><td><%= value(row, "DESCRIPTION") %></td><td><%= value(row, "SUBJECT") %></td>
<td><a href="SetUpWizard.do?forwardTo=ReplyTemplate&amp;mode=edit&amp;id=<%= row.get("TEMPLATEID") %>"><bean:message key="sdp.common.edit"/></a>
<a href="ReplyTemplate.do?mode=delete&amp;id=<%= row.get("TEMPLATEID") %>"><bean:message key="sdp.common.delete"/></a></td></tr>
<% } %>
</table>
</body>
</html>
