<%-- The remote assistance account (RemoteSetup.do, RemoteSetupAction; the MSP admin's link
     SetUpWizard.do?forwardTo=remote): its user name shown, the user name and password saved (save). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.msp.admin.leftpanel.assetmgmt.remote"/></title></head>
<body>
<h1><bean:message key="sdp.msp.admin.leftpanel.assetmgmt.remote"/></h1>
<c:if test="${not empty operation_success}"><p id="success"><c:out value="${operation_success}"/></p></c:if>
<c:if test="${not empty operation_failed}"><p id="failure"><c:out value="${operation_failed}"/></p></c:if>
<form action="<%= request.getContextPath() %>/RemoteSetup.do" method="post">
<input type="hidden" name="save" value="true"/>
<p><bean:message key="sdp.login.username"/> <input type="text" name="zohoUsername" value="<c:out value="${ZohoUsername}"/>"/></p>
<p><bean:message key="sdp.login.password"/> <input type="password" name="zohoPassword" value=""/></p>
<p><input type="submit" value="<bean:message key="sdp.common.save"/>"/></p>
</form>
</body>
</html>
