<%-- The mobile apps (the MSP admin home's mobileapp link, SetUpWizard.do?forwardTo=mobileapp): where the mobile
     client (the Struts module mc, its request list /mc/WOListView.do) is reached on this server. --%>
<%@ page contentType="text/html;charset=UTF-8" import="org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%
	String client = StringEscapeUtils.escapeHtml(request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + request.getContextPath() + "/mc/WOListView.do");
%>
<html>
<head><title><bean:message key="sdp.msp.admin.leftpanel.general.mobileapps"/></title></head>
<body>
<h1><bean:message key="sdp.msp.admin.leftpanel.general.mobileapps"/></h1>
<p><bean:message key="sdp.admin.mobileapp.client"/> <a href="<%= client %>"><%= client %></a></p>
</body>
</html>
