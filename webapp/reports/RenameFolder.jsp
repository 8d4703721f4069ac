<%-- A report folder's new name (CustomReportHandler.do?module=rename_folder&folder_id=, the folders page's Rename):
     folder_id and folder_name as the action puts them, posted with module=update_renamed_folder. --%>
<%@ page contentType="text/html;charset=UTF-8" import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title><bean:message key="sdp.reports.customreport.managefolder"/></title></head>
<body>
<% if (request.getAttribute("error") != null) { %><p><%= StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("error"))) %></p><% } %>
<form action="/CustomReportHandler.do" method="post">
<input type="hidden" name="module" value="update_renamed_folder"/>
<input type="hidden" name="folder_id" value="<%= StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("folder_id") == null ? request.getParameter("folder_id") : request.getAttribute("folder_id"))) %>"/>
<bean:message key="sdp.common.name"/> <input type="text" name="folder_name" required value="<%= StringEscapeUtils.escapeHtml(request.getAttribute("folder_name") == null ? "" : String.valueOf(request.getAttribute("folder_name"))) %>"/>
<input type="submit" value="<bean:message key="sdp.common.save"/>"/>
</form>
</body>
</html>
