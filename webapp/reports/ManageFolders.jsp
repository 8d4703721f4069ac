<%-- The report folders (CustomReportHandler.do?module=show_folder_details, the reports home's Manage Folders): each
     folder of foldercvdetails (name, owner, its reports' count) with its Rename (module=rename_folder&folder_id=)
     and Delete (module=delete_folder&folder_id=), and a new folder's name (module=update_renamed_folder,
     folder_id -1). --%>
<%@ page contentType="text/html;charset=UTF-8" import="javax.swing.table.TableModel,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title><bean:message key="sdp.reports.customreport.managefolder"/></title></head>
<body>
<% if (request.getAttribute("error") != null) { %><p><%= StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("error"))) %></p><% } %>
<table id="folders">
<%
	TableModel folders = (TableModel) request.getAttribute("foldercvdetails");
	int idColumn = 0;
	while (idColumn < folders.getColumnCount() - 1 && !"Folder ID".equals(folders.getColumnName(idColumn))) {
		idColumn++;
	}
	for (int row = 0; row < folders.getRowCount(); row++) {
		Object id = folders.getValueAt(row, idColumn);
%><tr><%
		for (int column = 0; column < folders.getColumnCount(); column++) {
			if (column != idColumn) {
%><td><%= StringEscapeUtils.escapeHtml(String.valueOf(folders.getValueAt(row, column))) %></td><%
			}
		}
%><td><a href="CustomReportHandler.do?module=rename_folder&folder_id=<%= id %>"><bean:message key="sdp.reports.customreport.renamefolder"/></a>
<a href="CustomReportHandler.do?module=delete_folder&folder_id=<%= id %>"><bean:message key="sdp.common.delete"/></a></td></tr>
<%
	}
%>
</table>
<form action="/CustomReportHandler.do" method="post">
<input type="hidden" name="module" value="update_renamed_folder"/>
<input type="hidden" name="folder_id" value="-1"/>
<bean:message key="sdp.reports.customreport.newfolder"/> <input type="text" name="folder_name" required/>
<input type="submit" value="<bean:message key="sdp.common.add"/>"/>
</form>
</body>
</html>
