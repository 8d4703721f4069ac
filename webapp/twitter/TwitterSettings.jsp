<%-- The Twitter account the desk tweets from (TwitterSettings.do, the admin's Twitter link
     SetUpWizard.do?forwardTo=twitter): the four OAuth values TwitterUtil signs its calls with,
     shown and saved (save=true). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.admin.leftpanel.general.twitter"/></title></head>
<body>
<h1><bean:message key="sdp.admin.leftpanel.general.twitter"/></h1>
<c:if test="${not empty operation_success}"><p id="success"><c:out value="${operation_success}"/></p></c:if>
<c:if test="${not empty operation_failed}"><p id="failure"><c:out value="${operation_failed}"/></p></c:if>
<form action="<%= request.getContextPath() %>/TwitterSettings.do" method="post">
<input type="hidden" name="save" value="true"/>
<p><bean:message key="sdp.admin.twitter.settings.consumerkey"/> <input type="text" name="CONSUMER_KEY" value="<c:out value="${CONSUMER_KEY}"/>"/></p>
<p><bean:message key="sdp.admin.twitter.settings.consumersecret"/> <input type="password" name="CONSUMER_SECRET" value="<c:out value="${CONSUMER_SECRET}"/>"/></p>
<p><bean:message key="sdp.admin.twitter.settings.accesstoken"/> <input type="text" name="ACCESS_TOKEN" value="<c:out value="${ACCESS_TOKEN}"/>"/></p>
<p><bean:message key="sdp.admin.twitter.settings.accesstokensecret"/> <input type="password" name="ACC_TOK_SECRET" value="<c:out value="${ACC_TOK_SECRET}"/>"/></p>
<p><input type="submit" value="<bean:message key="sdp.common.save"/>"/></p>
</form>
<p><a href="<%= request.getContextPath() %>/TwitterView.do"><bean:message key="sdp.twitter.view.tweet.update"/></a></p>
</body>
</html>
