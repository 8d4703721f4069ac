<%-- The workstation agents' settings (the admin home's agentsettings): whether the agents' TCP connection is
     restricted, and then to which of the protocols and cipher suites this server supports (AgentSettingsUtil's TCP
     options), saved by a line of script through the AJAX servlet's updateAgentSettings (which then rewrites the
     agent's Windows installer: its answer, a refusal on another system, is shown). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.calvodex.servicedesk.asset.util.AgentSettingsUtil,org.json.JSONArray,org.json.JSONObject,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%
	JSONObject tcp = AgentSettingsUtil.getInstance().getTCPOptions();
	String[][] lists = { { "protocols", "PROTOCOLS", "ENPROTOCOLS" }, { "ciphers", "CIPHERS", "ENCIPHERS" } };
%>
<html>
<head><title><bean:message key="sdp.admin.agentsettings.title"/></title>
<script>
function checked(f, name) { return Array.prototype.filter.call(f.elements[name] ? (f.elements[name].length === undefined ? [f.elements[name]] : f.elements[name]) : [], function (e) { return e.checked; }).map(function (e) { return e.value; }); }
function save(f) {
  var tcp = {settingType: 'TCP', isEnabled: f.isEnabled.checked, protocols: checked(f, 'protocols'), ciphers: checked(f, 'ciphers')};
  fetch('/servlet/AJaxServlet', {method: 'POST', headers: {'Content-Type': 'application/x-www-form-urlencoded'},
      body: 'action=updateAgentSettings&AgentSettings=' + encodeURIComponent(JSON.stringify({AGENTSETTINGS: JSON.stringify([tcp])}))})
    .then(function (r) { return r.json(); })
    .then(function (answer) { sessionStorage.agentSettings = answer.MESSAGE || answer.STATUS; location.reload(); });
  return false;
}
</script></head>
<body>
<h1><bean:message key="sdp.admin.agentsettings.title"/></h1>
<p id="answer"></p><script>document.getElementById('answer').textContent = sessionStorage.agentSettings || ''; delete sessionStorage.agentSettings;</script>
<form name="agentSettings" onsubmit="return save(this)">
<p><label><input type="checkbox" name="isEnabled" <%= "true".equals(tcp.getString("ISENABLED")) ? "checked" : "" %>/> <bean:message key="sdp.admin.agentsettings.tcp"/></label></p>
<% for (String[] list : lists) {
	JSONArray all = tcp.getJSONArray(list[1]);
	java.util.List enabled = java.util.Arrays.asList(tcp.getJSONArray(list[2]).join(",").replace("\"", "").split(",")); %>
<fieldset id="<%= list[0] %>"><legend><bean:message key='<%= "sdp.admin.agentsettings." + list[0] %>'/></legend>
<% for (int i = 0; i < all.length(); i++) { String v = StringEscapeUtils.escapeHtml(all.getString(i)); %>
<label><input type="checkbox" name="<%= list[0] %>" value="<%= v %>" <%= enabled.contains(all.getString(i)) ? "checked" : "" %>/><%= v %></label><br/>
<% } %>
</fieldset>
<% } %>
<input type="submit" value="<bean:message key="sdp.common.save"/>"/>
</form>
</body>
</html>
