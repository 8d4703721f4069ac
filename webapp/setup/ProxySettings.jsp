<%-- The proxy of the server's outgoing calls (SetUpWizard.do?forwardTo=ProxySettings): host, port, user and
     password posted here are kept by ProxySettingsUtil.saveProxyDetails (the one ProxySettings row; an empty
     host removes it); the proxy in force shown (getProxyDetails). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.calvodex.servicedesk.setup.form.ProxySettingsForm,com.calvodex.servicedesk.setup.util.ProxySettingsUtil,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%
	ProxySettingsUtil proxies = ProxySettingsUtil.getInstance();
	if ("POST".equals(request.getMethod())) {
		ProxySettingsForm posted = new ProxySettingsForm();
		posted.setProxyHost(request.getParameter("proxyHost"));
		posted.setProxyPort(request.getParameter("proxyPort"));
		posted.setProxyUserName(request.getParameter("proxyUserName"));
		posted.setProxyPassword(request.getParameter("proxyPassword"));
		proxies.saveProxyDetails(posted);
	}
	ProxySettingsForm proxy = proxies.getProxyDetails();
	String[] shown = { proxy.getProxyHost(), proxy.getProxyPort(), proxy.getProxyUserName() };
	for (int i = 0; i < shown.length; i++) {
		shown[i] = shown[i] == null ? "" : StringEscapeUtils.escapeHtml(shown[i]);
	}
%>
<html>
<head><title><bean:message key="sdp.admin.leftpanel.general.proxysettings"/></title></head>
<body>
<h1><bean:message key="sdp.admin.leftpanel.general.proxysettings"/></h1>
<p id="proxy"><% if (proxy.isEmpty()) { %><bean:message key="sdp.admin.proxy.none"/><% } else { %><%= shown[0] %>:<%= shown[1] %> <%= shown[2] %><% } %></p>
<form action="/setup/ProxySettings.jsp" method="post">
<p><bean:message key="sdp.admin.proxy.host"/> <input type="text" name="proxyHost" value="<%= shown[0] %>"/></p>
<p><bean:message key="sdp.admin.email.port"/> <input type="number" name="proxyPort" value="<%= shown[1] %>"/></p>
<p><bean:message key="sdp.admin.proxy.username"/> <input type="text" name="proxyUserName" value="<%= shown[2] %>"/></p>
<p><bean:message key="sdp.admin.proxy.password"/> <input type="password" name="proxyPassword"/></p>
<input type="submit" value="<bean:message key="sdp.common.save"/>"/>
</form>
</body>
</html>
