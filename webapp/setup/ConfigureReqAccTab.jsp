<%-- The account fields a request's account tab shows (the MSP edition's configureReqAccTab): the account's default
     fields and its additional fields (AccountUtil.getAccountFieldsForRequest), those chosen checked
     (getConfAccFldsDispNameForRequest); the choice is saved by AccountUtil.saveAccFieldsForRequest (AccountDetailsConf),
     which no action of any part calls: the page posts to itself. The empty "fields" keeps the list of fields posted
     from being empty, which the save skips. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.mspdesk.util.AccountUtil,java.util.Collection,java.util.Map,java.util.TreeSet,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%
	AccountUtil accounts = AccountUtil.getInstance();
	if ("POST".equals(request.getMethod())) {
		accounts.saveAccFieldsForRequest(request.getParameterValues("fields"));
	}
	Map groups = accounts.getAccountFieldsForRequest();
	Collection chosen = accounts.getConfAccFldsDispNameForRequest();
%>
<html>
<head><title><bean:message key="msp.request.accounttab"/></title></head>
<body>
<h1><bean:message key="msp.request.accounttab"/></h1>
<form action="/setup/ConfigureReqAccTab.jsp" method="post">
<input type="hidden" name="fields" value=""/>
<% for (String group : new String[] {"Default", "Additional"}) { %>
<ul id="<%= group %>">
<% for (Object field : new TreeSet((Collection) groups.get(group))) { String name = StringEscapeUtils.escapeHtml(String.valueOf(field)); %>
<li><label><input type="checkbox" name="fields" value="<%= name %>"<%= chosen.contains(field) ? " checked" : "" %>/> <%= name %></label></li>
<% } %>
</ul>
<% } %>
<input type="submit" value="<bean:message key="sdp.common.save"/>"/>
</form>
</body>
</html>
