<%-- The credentials library (the admin home's credentials: CredentialsDef.do, CredentialsDefAction): a credential's
     name, description, protocol, user name and password added, or changed when opened from its row (CREDENTIAL; a
     password left empty is kept), deleted from its row; the credentials listed by name (CREDENTIALS), never their
     passwords; the action's refusal (SETUP_FAILED). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.persistence.Row,java.util.HashMap,java.util.Iterator,java.util.Map,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%
	Row cred = (Row) request.getAttribute("CREDENTIAL");
	Map protocols = new HashMap();
	for (Iterator it = (Iterator) request.getAttribute("PROTOCOLS"); it.hasNext();) {
		Row protocol = (Row) it.next();
		protocols.put(protocol.get("PROTOCOLID"), protocol.get("PROTOCOLNAME"));
	}
%>
<%!
	private static String value(Row row, String column) {
		return row == null || row.get(column) == null ? "" : StringEscapeUtils.escapeHtml(String.valueOf(row.get(column)));
	}
%>
<html>
<head><title><bean:message key="sdp.admin.credentials.title"/></title></head>
<body>
<h1><bean:message key="sdp.admin.credentials.title"/></h1>
<% if (request.getAttribute("SETUP_FAILED") != null) { %><p id="failure"><bean:message key='<%= (String) request.getAttribute("SETUP_FAILED") %>'/></p><% } %>
<form name="credential" action="/CredentialsDef.do" method="post">
<input type="hidden" name="submitaction" value="save"/><input type="hidden" name="CREDENTIALID" value="<%= value(cred, "CREDENTIALID") %>"/>
<p><bean:message key="sdp.common.name"/> <input type="text" name="NAME" value="<%= value(cred, "NAME") %>"/></p>
<p><bean:message key="sdp.common.description"/> <textarea name="DESCRIPTION"><%= value(cred, "DESCRIPTION") %></textarea></p>
<p><bean:message key="sdp.admin.credentials.protocol"/> <select name="PROTOCOLID"><option value=""></option>
<% for (Object p : protocols.keySet()) { %><option value="<%= p %>" <%= cred != null && p.equals(cred.get("PROTOCOLID")) ? "selected" : "" %>><%= StringEscapeUtils.escapeHtml(String.valueOf(protocols.get(p))) %></option><% } %>
</select></p>
<p><bean:message key="sdp.admin.credentials.username"/> <input type="text" name="USERNAME" value="<%= value(cred, "USERNAME") %>"/></p>
<p><bean:message key="sdp.admin.credentials.password"/> <input type="password" name="PASSWORD"/></p>
<input type="submit" value="<bean:message key="sdp.common.save"/>"/>
</form>
<table id="credentials">
<tr><th><bean:message key="sdp.common.name"/></th><th><bean:message key="sdp.common.description"/></th><th><bean:message key="sdp.admin.credentials.protocol"/></th><th><bean:message key="sdp.admin.credentials.username"/></th><th><bean:message key="sdp.common.actions"/></th></tr>
<% for (Iterator it = (Iterator) request.getAttribute("CREDENTIALS"); it != null && it.hasNext();) { Row credential = (Row) it.next(); %>
<tr><td class=""><%= value(credential, "NAME") %></td><td class=""><%= value(credential, "DESCRIPTION") %></td><td class=""><%= credential.get("PROTOCOLID") == null ? "" : StringEscapeUtils.escapeHtml(String.valueOf(protocols.get(credential.get("PROTOCOLID")))) %></td><td class=""><%= value(credential, "USERNAME") %></td>
<td><a href="/CredentialsDef.do?CREDENTIALID=<%= credential.get("CREDENTIALID") %>"><bean:message key="sdp.common.edit"/></a>
<form action="/CredentialsDef.do" method="post"><input type="hidden" name="submitaction" value="delete"/><input type="hidden" name="CREDENTIALID" value="<%= credential.get("CREDENTIALID") %>"/><input type="submit" value="<bean:message key="sdp.common.delete"/>"/></form></td></tr>
<% } %>
</table>
</body>
</html>
