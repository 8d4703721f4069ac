<%-- The security settings (the admin home's securitysettings link, SetUpWizard.do?forwardTo=securitysettings): the
     settings SecuritySettingsUtil reads (getSecuritySettingsDetails); the login page's domain list, the scanned XML
     files' upload and the days a login is remembered are saved by the API's security settings
     (PUT /api/v3/security_settings, SecuritySettingsExecutor), whose answer is shown by the script; the response
     headers, bad login and server settings are shown as they are. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.calvodex.servicedesk.setup.util.SecuritySettingsUtil,org.json.JSONObject,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%
	JSONObject ss = new SecuritySettingsUtil().getSecuritySettingsDetails(new JSONObject()).optJSONObject("security_settings");
	String[][] choices = { { "fetch_user_domain_inlogin_page", "sdp.admin.securitysettings.domainlist" }, { "stop_uploading_scanned_xml", "sdp.admin.securitysettings.xmlimport" } };
	String[][] shown = { { "response_headers", "sdp.admin.securitysettings.headers" }, { "bad_login_configuration", "sdp.admin.securitysettings.badlogin" },
			{ "server_configuration", "sdp.admin.securitysettings.server" } };
%>
<html>
<head><title><bean:message key="sdp.admin.security.settings.key"/></title>
<script>
function save(f) {
	var settings = {};
	for (var i = 0; i < f.elements.length; i++) { if (f.elements[i].name) settings[f.elements[i].name] = f.elements[i].value; }
	fetch('/api/v3/security_settings', {method: 'PUT', headers: {'Content-Type': 'application/x-www-form-urlencoded'},
		body: 'input_data=' + encodeURIComponent(JSON.stringify({security_settings: settings}))})
		.then(function (r) { return r.json(); }).then(function (answer) {
			var status = answer.response_status;
			alert(status.messages ? status.messages.map(function (m) { return m.message; }).join('\n') : status.status);
			if (status.status === 'success') location.reload();
		});
	return false;
}
</script></head>
<body>
<h1><bean:message key="sdp.admin.security.settings.key"/></h1>
<form onsubmit="return save(this)">
<% for (String[] choice : choices) { if (ss.has(choice[0])) { String value = ss.getString(choice[0]); %>
<p><bean:message key="<%= choice[1] %>"/> <select name="<%= choice[0] %>">
<option value="yes"<%= "yes".equals(value) ? " selected" : "" %>><bean:message key="sdp.common.yes"/></option>
<option value="no"<%= "no".equals(value) ? " selected" : "" %>><bean:message key="sdp.common.no"/></option></select></p>
<% } } %>
<p><bean:message key="sdp.admin.securitysettings.remembermedays"/> <input type="text" name="rememberme_expiry_date" value="<%= ss.get("rememberme_expiry_date") %>" required/></p>
<p><input type="submit" value="<bean:message key="sdp.common.save"/>"/></p>
</form>
<% for (String[] field : shown) { %>
<h2><bean:message key="<%= field[1] %>"/></h2>
<pre><%= StringEscapeUtils.escapeHtml(String.valueOf(ss.opt(field[0]))) %></pre>
<% } %>
</body>
</html>
