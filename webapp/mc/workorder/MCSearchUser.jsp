<%-- The requesters a mobile request can be raised for (/mc/SearchUserMC.do, SearchUserMCAction):
     those whose name starts with what was typed (woReqName), five from startIndex (model); the one
     chosen goes back to the new request form (mode=userSelected, userId). --%>
<%@ page contentType="text/html;charset=UTF-8" import="javax.swing.table.TableModel" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.mc.requester"/></title><meta name="viewport" content="width=device-width"/></head>
<body>
<h1><bean:message key="sdp.mc.requester"/></h1>
<form action="/mc/SearchUserMC.do" method="post">
<input type="text" name="woReqName" value="<c:out value="${param.woReqName}"/>"/>
<input type="submit" value="<bean:message key="sdp.leftpanel.search.go"/>"/>
</form>
<ul id="requesters">
<%
	TableModel model = (TableModel) request.getAttribute("model");
	int id = -1, name = -1;
	for (int i = 0; model != null && i < model.getColumnCount(); i++) {
		if (id < 0 && "USER_ID".equalsIgnoreCase(model.getColumnName(i))) id = i;
		if (name < 0 && "FIRST_NAME".equalsIgnoreCase(model.getColumnName(i))) name = i;
	}
	for (int r = 0; model != null && r < model.getRowCount(); r++) {
		pageContext.setAttribute("user", new Object[] { model.getValueAt(r, id), model.getValueAt(r, name) });
%>
<li><a href="/mc/WorkOrder.do?mode=userSelected&amp;userId=<c:out value="${user[0]}"/>"><c:out value="${user[1]}"/></a></li>
<%
	}
%>
</ul>
</body>
</html>
