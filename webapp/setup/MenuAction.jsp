<%-- The requests' menu actions (MenuActionDef.do, MenuActionDefAction; the admin home's externalMenuAction): a menu's
     name, the text shown for it, the page it loads (a file of integration/resources, or none) and the class it
     runs, added or, from its row's edit link (menuAction, menuExecutor), changed; the requests' menus listed with
     their links to edit and delete them. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.ds.query.Column,com.adventnet.ds.query.Criteria,com.adventnet.ds.query.QueryConstants,com.adventnet.persistence.DataAccess,com.adventnet.persistence.Row,java.util.Iterator" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ include file="RowValue.jspf" %>
<% Row menu = (Row) request.getAttribute("menuAction"), executor = (Row) request.getAttribute("menuExecutor"); %>
<html>
<head><title><bean:message key="sdp.request.externalaction"/></title></head>
<body>
<h1><bean:message key="sdp.request.externalaction"/></h1>
<form name="menuAction" action="MenuActionDef.do" method="post">
<input type="hidden" name="menu_id" value="<%= value(menu, "MENU_ID") %>"/>
<p><bean:message key="sdp.common.name"/> <input type="text" name="MENU_NAME" required value="<%= value(menu, "MENU_NAME") %>"/></p>
<p><bean:message key="sdp.request.externalaction.displaytext"/> <input type="text" name="DISPLAYTEXT" value="<%= value(menu, "DISPLAYTEXT") %>"/></p>
<p><bean:message key="sdp.request.externalaction.htmlload"/> <input type="text" name="HTMLLOAD" value="<%= value(menu, "HTMLLOAD") %>"/></p>
<p><bean:message key="sdp.request.externalaction.classname"/> <input type="text" name="EXECUTOR" required value="<%= value(executor, "EXECUTOR") %>"/></p>
<input type="submit" value="<bean:message key="sdp.common.save"/>"/>
</form>
<table id="menuActions">
<tr><th><bean:message key="sdp.common.name"/></th><th><bean:message key="sdp.request.externalaction.displaytext"/></th><th><bean:message key="sdp.common.actions"/></th></tr>
<%
	for (Iterator it = DataAccess.get("Menu_Actions", new Criteria(Column.getColumn("Menu_Actions", "MODULE"), "Request", QueryConstants.EQUAL)).getRows("Menu_Actions"); it.hasNext();) {
		Row row = (Row) it.next();
%>
<tr><td><%= value(row, "MENU_NAME") %></td><td><%= value(row, "DISPLAYTEXT") %></td>
<td><a href="MenuActionDef.do?mode=edit&amp;menu_id=<%= row.get("MENU_ID") %>"><bean:message key="sdp.common.edit"/></a>
<a href="MenuActionDef.do?mode=delete&amp;menu_id=<%= row.get("MENU_ID") %>"><bean:message key="sdp.common.delete"/></a></td></tr>
<% } %>
</table>
</body>
</html>
