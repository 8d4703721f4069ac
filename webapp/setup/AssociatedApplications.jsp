<%-- The products the help desk is joined to (SetUpWizard.do?forwardTo=associatedapplications): a product's
     name, protocol, server, port and default page posted here are kept by ApplicationsUtil.updateProductInfo
     (added, or changed when the name is kept already); removeapp drops its server (removeProductInfo: the row
     stays, no longer joined); the products listed (Associated_Applications). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.calvodex.servicedesk.utils.ApplicationsUtil,com.adventnet.persistence.DataObject,com.adventnet.persistence.Row,java.util.Iterator,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%
	ApplicationsUtil apps = ApplicationsUtil.getInstance();
	String appName = request.getParameter("APPNAME");
	if ("POST".equals(request.getMethod()) && request.getParameter("removeapp") != null) {
		apps.removeProductInfo(request.getParameter("removeapp"));
	} else if ("POST".equals(request.getMethod()) && appName != null && appName.trim().length() > 0) {
		apps.updateProductInfo(request.getParameter("SERVER"), request.getParameter("PORT"), request.getParameter("PROTOCOL"), appName.trim(),
				request.getParameter("DEFAULTPAGE"), null, null);
	}
%>
<html>
<head><title><bean:message key="sdp.admin.associatedapps.title"/></title>
<script>
function editApp(row) { var f = document.forms.app, c = row.parentNode.parentNode.cells; f.APPNAME.value = c[0].textContent; f.PROTOCOL.value = c[1].textContent; f.SERVER.value = c[2].textContent; f.PORT.value = c[3].textContent; f.DEFAULTPAGE.value = c[4].textContent; }
</script></head>
<body>
<h1><bean:message key="sdp.admin.associatedapps.title"/></h1>
<form name="app" action="/setup/AssociatedApplications.jsp" method="post">
<p><bean:message key="sdp.common.name"/> <input type="text" name="APPNAME" required/></p>
<p><bean:message key="sdp.admin.associatedapps.protocol"/> <select name="PROTOCOL"><option>http</option><option>https</option></select></p>
<p><bean:message key="sdp.admin.associatedapps.server"/> <input type="text" name="SERVER"/></p>
<p><bean:message key="sdp.admin.email.port"/> <input type="text" name="PORT"/></p>
<p><bean:message key="sdp.admin.associatedapps.defaultpage"/> <input type="text" name="DEFAULTPAGE"/></p>
<input type="submit" value="<bean:message key="sdp.common.save"/>"/>
</form>
<table id="apps">
<tr><th><bean:message key="sdp.common.name"/></th><th><bean:message key="sdp.admin.associatedapps.protocol"/></th><th><bean:message key="sdp.admin.associatedapps.server"/></th>
<th><bean:message key="sdp.admin.email.port"/></th><th><bean:message key="sdp.admin.associatedapps.defaultpage"/></th><th><bean:message key="sdp.common.actions"/></th></tr>
<%
	DataObject dobj = apps.getProductDOCache();
	for (Iterator it = dobj.containsTable("Associated_Applications") ? dobj.getRows("Associated_Applications") : null; it != null && it.hasNext();) {
		Row row = (Row) it.next();
		String name = StringEscapeUtils.escapeHtml(String.valueOf(row.get("APPNAME")));
%>
<tr><td><%= name %></td><% for (String col : new String[] { "PROTOCOL", "SERVER", "PORT", "DEFAULTPAGE" }) { %><td><%= row.get(col) == null ? "" : StringEscapeUtils.escapeHtml(String.valueOf(row.get(col))) %></td><% } %>
<td><a href="javascript:void(0)" onclick="editApp(this)"><bean:message key="sdp.common.edit"/></a>
<form action="/setup/AssociatedApplications.jsp" method="post" style="display:inline"><input type="hidden" name="removeapp" value="<%= name %>"/><input type="submit" value="<bean:message key="sdp.admin.associatedapps.remove"/>"/></form></td></tr>
<% } %>
</table>
</body>
</html>
