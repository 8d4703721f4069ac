<%-- The distributed asset scan (SetUpWizard.do?forwardTo=ExportImport, ExportImport.do, ExportImportAction): the
     central server this server sends its scanned assets to (centralServer), saved when posted with saveServer
     (a password left empty is kept), and the central server's sites (remoteSites). --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.Iterator,java.util.Properties,org.json.JSONObject,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%
	Properties server = (Properties) request.getAttribute("centralServer");
	String[][] fields = { { "SERVERNAME", "sdp.admin.distributedscan.server" }, { "SERVERPORT", "sdp.admin.email.port" }, { "USERNAME", "sdp.admin.proxy.username" },
			{ "DOMAINNAME", "sdp.admin.distributedscan.domain" }, { "LOGONTO", "sdp.admin.distributedscan.logonto" } };
%>
<html>
<head><title><bean:message key="sdp.common.admin.DistributedAssetScan"/></title></head>
<body>
<h1><bean:message key="sdp.common.admin.DistributedAssetScan"/></h1>
<% if (request.getAttribute("operation_success") != null) { %><p id="operation_success"><bean:message key="sdp.admin.distributedscan.saved"/></p><% } %>
<form action="/ExportImport.do" method="post">
<% for (String[] field : fields) { %>
<p><bean:message key="<%= field[1] %>"/> <input type="text" name="<%= field[0] %>" value="<%= StringEscapeUtils.escapeHtml(server.getProperty(field[0])) %>"<%= "SERVERNAME".equals(field[0]) ? " required" : "" %>/></p>
<% } %>
<p><bean:message key="sdp.admin.associatedapps.protocol"/> <select name="SERVERPROTOCOL"><% for (String protocol : new String[] { "http", "https" }) { %><option<%= protocol.equals(server.getProperty("SERVERPROTOCOL")) ? " selected" : "" %>><%= protocol %></option><% } %></select></p>
<p><bean:message key="sdp.admin.proxy.password"/> <input type="password" name="PASSWORD"/></p>
<input type="submit" name="saveServer" value="<bean:message key="sdp.common.save"/>"/>
</form>
<table id="sites">
<tr><th><bean:message key="sdp.admin.distributedscan.sites"/></th></tr>
<%
	JSONObject sites = (JSONObject) request.getAttribute("remoteSites");
	for (Iterator it = sites == null ? null : sites.keys(); it != null && it.hasNext();) {
		Object site = it.next();
%>
<tr><td><%= StringEscapeUtils.escapeHtml(String.valueOf(sites.get(site.toString()))) %></td></tr>
<% } %>
</table>
</body>
</html>
