<%-- The translations of the product's texts (SetUpWizard.do?forwardTo=translations): for the language chosen
     (I18NUtil.getSupportedLanguages), a text's key and its translation posted with update are kept by
     I18NUtil.saveI18NModifications in custom/i18n (ApplicationResources_<language>.properties, copied into the
     bundles at the start); the language's customized texts listed beside their English ones (initI18NEditing). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.servicedesk.util.I18NUtil,java.util.ArrayList,java.util.Map,java.util.Properties,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%
	I18NUtil i18n = I18NUtil.getInstance();
	Map languages = i18n.getSupportedLanguages(request);
	String language = request.getParameter("language");
	if (language == null || !languages.containsKey(language)) {
		language = "en_US";
	}
	i18n.initI18NEditing(language, request);
	String key = request.getParameter("modKey");
	if ("POST".equals(request.getMethod()) && key != null && key.trim().length() > 0) {
		i18n.saveI18NModifications(language, request);
	}
	Properties english = (Properties) session.getAttribute("English_Props");
	Properties custom = (Properties) session.getAttribute("Custom_Props");
	ArrayList customList = (ArrayList) session.getAttribute("Custom_List");
%>
<html>
<head><title><bean:message key="sdp.admin.translation.title"/></title></head>
<body>
<h1><bean:message key="sdp.admin.translation.title"/></h1>
<form action="/setup/Translations.jsp" method="get">
<select name="language" onchange="this.form.submit()">
<% for (Object code : languages.keySet()) { %><option value="<%= code %>"<%= code.equals(language) ? " selected" : "" %>><%= StringEscapeUtils.escapeHtml(String.valueOf(languages.get(code))) %></option><% } %>
</select>
</form>
<form action="/setup/Translations.jsp" method="post">
<input type="hidden" name="language" value="<%= language %>"/><input type="hidden" name="update" value="true"/>
<p><bean:message key="sdp.admin.translation.key"/> <input type="text" name="modKey" required/></p>
<p><bean:message key="sdp.admin.translation.text"/> <input type="text" name="modValue"/></p>
<input type="submit" value="<bean:message key="sdp.common.save"/>"/>
</form>
<table id="translations">
<tr><th><bean:message key="sdp.admin.translation.key"/></th><th><bean:message key="sdp.language.english"/></th><th><bean:message key="sdp.admin.translation.text"/></th></tr>
<% for (Object k : customList) { %>
<tr><td><%= StringEscapeUtils.escapeHtml(String.valueOf(k)) %></td><td><%= StringEscapeUtils.escapeHtml(english.getProperty((String) k, "")) %></td><td><%= StringEscapeUtils.escapeHtml(custom.getProperty((String) k, "")) %></td></tr>
<% } %>
</table>
</body>
</html>
