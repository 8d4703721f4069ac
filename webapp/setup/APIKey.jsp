<%-- The technicians' API keys (APIKeyGeneration.do, APIKeyGenerationAction; the admin home's api): a login and
     when its key expires (never, or at the end of the day chosen) posted with module generateAPIKey; the new key
     shown once (apiKey); the logins that have a key listed with its expiry (the key itself is kept only as its
     digest). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.ds.query.Criteria,com.adventnet.persistence.DataAccess,com.adventnet.persistence.Row,java.util.Iterator,java.util.Map,java.util.TreeMap,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	Map<Object, String> logins = new TreeMap<Object, String>();
	for (Iterator it = DataAccess.get("AaaLogin", (Criteria) null).getRows("AaaLogin"); it.hasNext();) {
		Row row = (Row) it.next();
		logins.put(row.get("LOGIN_ID"), StringEscapeUtils.escapeHtml(String.valueOf(row.get("NAME"))));
	}
%>
<html>
<head><title><bean:message key="sdp.admin.tech.sdpapi.key.generation"/></title>
<script>
function setExpiry(f) { f.expirytime.value = f.expiry.value == 'date' ? new Date(f.expirydate.value + 'T23:59').getTime() : -1; return true; }
</script></head>
<body>
<h1><bean:message key="sdp.admin.tech.sdpapi.key.generation"/></h1>
<c:if test="${not empty apiKey}"><p><bean:message key="sdp.admin.tech.sdpapi.key.apikey"/> <code id="apikey"><c:out value="${apiKey}"/></code>
<bean:message key="sdp.admin.tech.sdpapi.key.copynote"/></p></c:if>
<form name="apiKey" action="APIKeyGeneration.do" method="post" onsubmit="return setExpiry(this)">
<input type="hidden" name="module" value="generateAPIKey"/><input type="hidden" name="expirytime" value="-1"/>
<p><select name="loginid" required><% for (Map.Entry<Object, String> login : logins.entrySet()) { %><option value="<%= login.getKey() %>"><%= login.getValue() %></option><% } %></select></p>
<p><label><input type="radio" name="expiry" value="never" checked/> <bean:message key="sdp.admin.api.key.never"/></label>
<label><input type="radio" name="expiry" value="date"/> <bean:message key="sdp.admin.api.settings.apikey.expireson"/></label> <input type="date" name="expirydate"/></p>
<input type="submit" value="<bean:message key="sdp.admin.tech.sdpapi.key.generate"/>"/>
</form>
<table id="apiKeys">
<tr><th><bean:message key="sdp.common.name"/></th><th><bean:message key="sdp.admin.api.settings.apikey.expireson"/></th></tr>
<%
	for (Iterator it = DataAccess.get("TechnicianKeyDefinition", (Criteria) null).getRows("TechnicianKeyDefinition"); it.hasNext();) {
		Row row = (Row) it.next();
		long validity = row.get("VALIDITY") == null ? -1 : ((Number) row.get("VALIDITY")).longValue();
%>
<tr><td><%= logins.get(row.get("LOGIN_ID")) %></td><td><% if (validity == -1) { %><bean:message key="sdp.admin.api.key.never"/><% } else { %><%= new java.util.Date(validity) %><% } %></td></tr>
<% } %>
</table>
</body>
</html>
