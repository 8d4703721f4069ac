<%-- The facilities' mail servers (FDEMailDef.do, emailPage): the outgoing server (mailConfig=outgoing:
     host, port, type, sender's name and address, authentication) and the incoming mailbox
     (mailConfig=incoming: host, port, type POP3/IMAP, user, password, fetch interval, keep the mail on
     the server, TLS), each saved as a new setting (addEmailSetting) or as the edit of the one stored
     (editEmailSetting, once the action found one: editEmailForm). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="f" value="${FDEMailDefForm}"/>
<c:set var="save" value="${empty editEmailForm ? 'addEmailSetting' : 'editEmailSetting'}"/>
<html>
<head><title><bean:message key="fd.admin.mail.title"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="fd.admin.mail.title"/></h1>
<h2><bean:message key="fd.admin.mail.outgoing"/></h2>
<form action="FDEMailDef.do" method="post">
<input type="hidden" name="mailConfig" value="outgoing"/><input type="hidden" name="outgoingServerID" value="<c:out value="${f.outgoingServerID}"/>"/>
<table>
<tr><th><bean:message key="fd.admin.mail.host"/></th><td><input type="text" name="outgoingHost" value="<c:out value="${f.outgoingHost}"/>"/></td></tr>
<tr><th><bean:message key="fd.admin.mail.port"/></th><td><input type="text" name="outgoingPort" value="<c:out value="${empty f.outgoingPort ? outgoingPort : f.outgoingPort}"/>"/></td></tr>
<tr><th><bean:message key="fd.admin.mail.type"/></th><td><input type="text" name="outgoingEmailType" value="<c:out value="${empty f.outgoingEmailType ? 'SMTP' : f.outgoingEmailType}"/>"/></td></tr>
<tr><th><bean:message key="sdp.common.name"/></th><td><input type="text" name="senderName" value="<c:out value="${f.senderName}"/>"/></td></tr>
<tr><th><bean:message key="sdp.space.viewEmployee.detailView.Email"/></th><td><input type="text" name="fromEmail" value="<c:out value="${f.fromEmail}"/>"/></td></tr>
</table>
<input type="submit" name="<c:out value="${save}"/>" value="<bean:message key="sdp.common.save"/>"/>
</form>
<h2><bean:message key="fd.admin.mail.incoming"/></h2>
<form action="FDEMailDef.do" method="post">
<input type="hidden" name="mailConfig" value="incoming"/><input type="hidden" name="incomingServerID" value="<c:out value="${f.incomingServerID}"/>"/>
<table>
<tr><th><bean:message key="fd.admin.mail.host"/></th><td><input type="text" name="incomingHost" value="<c:out value="${f.incomingHost}"/>"/></td></tr>
<tr><th><bean:message key="fd.admin.mail.port"/></th><td><input type="text" name="incomingPort" value="<c:out value="${empty f.incomingPort ? incomingPort : f.incomingPort}"/>"/></td></tr>
<tr><th><bean:message key="fd.admin.mail.type"/></th><td><select name="incomingEmailType"><option value="POP3">POP3</option><option value="IMAP"<c:if test="${f.incomingEmailType == 'IMAP'}"> selected</c:if>>IMAP</option></select></td></tr>
<tr><th><bean:message key="fd.admin.mail.user"/></th><td><input type="text" name="userName" value="<c:out value="${f.userName}"/>"/></td></tr>
<tr><th><bean:message key="fd.admin.mail.password"/></th><td><input type="password" name="userPwd"/></td></tr>
<tr><th><bean:message key="sdp.space.viewEmployee.detailView.Email"/></th><td><input type="text" name="toEmail" value="<c:out value="${f.toEmail}"/>"/></td></tr>
<tr><th><bean:message key="fd.admin.mail.interval"/></th><td><input type="text" name="fetchInterval" value="<c:out value="${f.fetchInterval}"/>"/></td></tr>
</table>
<input type="submit" name="<c:out value="${save}"/>" value="<bean:message key="sdp.common.save"/>"/>
</form>
</body>
</html>
