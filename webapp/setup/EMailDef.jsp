<%-- The mail server settings (EMailDef.do, EMailDefAction): the incoming server the requests are
     fetched from (a POP/IMAP server through JavaMail, or an Exchange server's web services, EWS: the
     one saved last is the one used; its fetching started and stopped through FetchStatus.do) and the outgoing server the notifications are sent through, each posted on its own
     (mailConfig incoming or outgoing, through JavaMail), saved the first time (addEmailSetting) and
     then changed (editEmailSetting, once the server has its id; the password only when changePwd is
     checked); the action's message, and the connection check of the incoming server. The delimiter tab
     (mailType delimiter): the base delimiter (basedelimiter) that encloses a record in a mail's subject,
     changed through command updateDelimiters, and the delimiters of the modules (enabledmodulelist). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="mail" value="${EMailDefForm}"/>
<html>
<head><title><bean:message key="sdp.admin.leftpanel.mailconfig"/></title></head>
<body>
<h1><bean:message key="sdp.admin.leftpanel.mailconfig"/></h1>
<c:if test="${not empty operation_success}"><p id="success"><c:out value="${operation_success}"/></p></c:if>
<c:if test="${not empty operation_failed}"><p id="failure"><c:out value="${operation_failed}"/></p></c:if>
<c:choose>
<c:when test="${mail.mailConfig == 'delimiter'}">
<h2><bean:message key="sdp.admin.email.delimiter"/></h2>
<form action="EMailDef.do" method="post" id="delimiter">
<input type="hidden" name="command" value="updateDelimiters"/>
<p><bean:message key="sdp.admin.email.basedelimiter"/> <input type="text" name="basedelimiter" maxlength="10" value="<c:out value="${basedelimiter}"/>"/></p>
<input type="submit" value="<bean:message key="sdp.common.save"/>"/>
</form>
<table id="modules">
<c:forEach items="${enabledmodulelist}" var="module"><tr><td><bean:message key="${module.value}"/></td><td><c:out value="${basedelimiter}${module.key}-ID${basedelimiter}"/></td></tr></c:forEach>
</table>
</c:when>
<c:otherwise>
<h2><bean:message key="sdp.admin.email.incoming"/></h2>
<form action="EMailDef.do" method="post" id="incoming">
<input type="hidden" name="mailConfig" value="incoming"/><input type="hidden" name="incomingMailOption" value="javamail"/>
<input type="hidden" name="incomingServerID" value="<c:out value="${mail.incomingServerID}"/>"/>
<p><bean:message key="sdp.admin.email.host"/> <input type="text" name="incomingHost" required value="<c:out value="${mail.incomingHost}"/>"/></p>
<p><bean:message key="fd.admin.leftpanel.general.sdpsettings.protocol"/> <select name="incomingEmailType">
<c:forEach items="pop3,pop3s,imap,imaps" var="type"><option<c:if test="${type == mail.incomingEmailType}"> selected</c:if>><c:out value="${type}"/></option></c:forEach></select>
<bean:message key="sdp.admin.email.port"/> <input type="number" name="incomingPort" required value="<c:out value="${mail.incomingPort}"/>"/></p>
<p><bean:message key="sdp.login.username"/> <input type="text" name="userName" required value="<c:out value="${mail.userName}"/>"/></p>
<p><bean:message key="sdp.login.password"/> <input type="password" name="userPwd"/><c:if test="${not empty mail.incomingServerID}">
<label><input type="checkbox" name="changePwd" value="true"/> <bean:message key="sdp.admin.email.changepassword"/></label></c:if></p>
<p><bean:message key="sdp.reports.report.emailid"/> <input type="text" name="toEmail" required value="<c:out value="${mail.toEmail}"/>"/></p>
<p><bean:message key="sdp.admin.email.fetchinterval"/> <input type="number" name="fetchInterval" value="<c:out value="${empty mail.fetchInterval ? '1' : mail.fetchInterval}"/>"/></p>
<input type="hidden" name="exceptionList" value="<c:out value="${mail.exceptionList}"/>"/>
<input type="submit" name="${empty mail.incomingServerID ? 'addEmailSetting' : 'editEmailSetting'}" value="<bean:message key="sdp.common.save"/>"/>
</form>
<h2><bean:message key="sdp.admin.email.incoming"/>: Exchange (EWS)</h2>
<form action="EMailDef.do" method="post" id="incomingEws">
<input type="hidden" name="mailConfig" value="incoming"/><input type="hidden" name="incomingMailOption" value="ews"/>
<p><bean:message key="sdp.admin.notificationrules.customize.notify.template.serverurl"/> <input type="url" name="incomingEwsUrl" required value="<c:out value="${mail.incomingEwsUrl}"/>"/></p>
<p><bean:message key="sdp.admin.email.incoming.emailaddress"/> <input type="text" name="incomingEwsEmailAddress" required value="<c:out value="${mail.incomingEwsEmailAddress}"/>"/></p>
<p><bean:message key="sdp.login.username"/> <input type="text" name="incomingEwsUsername" required value="<c:out value="${mail.incomingEwsUsername}"/>"/></p>
<p><bean:message key="sdp.login.password"/> <input type="password" name="incomingEwsPassword"/><c:if test="${not empty mail.incomingEwsUrl}">
<label><input type="checkbox" name="changePwd" value="true"/> <bean:message key="sdp.admin.email.changepassword"/></label></c:if></p>
<p><bean:message key="sdp.admin.email.fetchinterval"/> <input type="number" name="fetchInterval" value="<c:out value="${empty mail.fetchInterval ? '1' : mail.fetchInterval}"/>"/></p>
<input type="hidden" name="exceptionList" value="<c:out value="${mail.exceptionList}"/>"/>
<input type="submit" name="${empty mail.incomingEwsUrl ? 'addEmailSetting' : 'editEmailSetting'}" value="<bean:message key="sdp.common.save"/>"/>
</form>
<form action="FetchStatus.do" method="post" id="fetching">
<button type="submit" name="operation" value="start"><bean:message key="sdp.admin.home.wizard.start"/></button>
<button type="submit" name="operation" value="stop"><bean:message key="sdp.admin.rightpanel.listview.table.survey.stop"/></button>
</form>
<h2><bean:message key="sdp.admin.email.outgoing"/></h2>
<form action="EMailDef.do" method="post" id="outgoing">
<input type="hidden" name="mailConfig" value="outgoing"/><input type="hidden" name="outgoingMailOption" value="javamail"/>
<input type="hidden" name="outgoingServerID" value="<c:out value="${mail.outgoingServerID}"/>"/>
<p><bean:message key="sdp.admin.email.host"/> <input type="text" name="outgoingHost" required value="<c:out value="${mail.outgoingHost}"/>"/></p>
<p><bean:message key="fd.admin.leftpanel.general.sdpsettings.protocol"/> <select name="outgoingEmailType">
<c:forEach items="smtp,smtps" var="type"><option<c:if test="${type == mail.outgoingEmailType}"> selected</c:if>><c:out value="${type}"/></option></c:forEach></select>
<bean:message key="sdp.admin.email.port"/> <input type="number" name="outgoingPort" required value="<c:out value="${mail.outgoingPort}"/>"/></p>
<p><bean:message key="sdp.admin.email.sendername"/> <input type="text" name="senderName" required value="<c:out value="${mail.senderName}"/>"/></p>
<p><bean:message key="sdp.reports.report.emailid"/> <input type="text" name="fromEmail" required value="<c:out value="${mail.fromEmail}"/>"/></p>
<input type="submit" name="${empty mail.outgoingServerID ? 'addEmailSetting' : 'editEmailSetting'}" value="<bean:message key="sdp.common.save"/>"/>
</form>
</c:otherwise>
</c:choose>
</body>
</html>
