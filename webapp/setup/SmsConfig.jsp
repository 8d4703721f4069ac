<%-- The SMS settings (SmsConfig.do, the admin home's sms_configurations; the built jsp/SmsIntegration.jsp is
     filled by a script in no copy): SMS sent as mails to the users' SMS mail addresses (smsSetup mobile) or
     through an SMS gateway provider (gateway), and as unicode or not (unicodechk), as SmsConfig keeps them. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="admin.sms_conf"/></title></head>
<body>
<h1><bean:message key="admin.sms_conf"/></h1>
<c:if test="${not empty SETUP_FAILED}"><p id="failure"><bean:message key="${SETUP_FAILED}"/></p></c:if>
<c:if test="${not empty SETUP_SAVED}"><p id="success"><bean:message key="${SETUP_SAVED}"/></p></c:if>
<form action="/SmsConfig.do" method="post">
<p><label><input type="radio" name="smsSetup" value="mobile"<c:if test="${smsMail}"> checked</c:if>/> <bean:message key="admin.sms_conf.sendsms_msp"/></label>
(<bean:message key="admin.sms_conf.sendsms_msp_desc"/>)</p>
<p><label><input type="radio" name="smsSetup" value="gateway"<c:if test="${not smsMail}"> checked</c:if>/> <bean:message key="admin.sms_conf.sendsms_sgp"/></label>
(<bean:message key="admin.sms_conf.sendsms_sgp_desc"/>)</p>
<p><label><input type="checkbox" name="unicodechk"<c:if test="${unicode}"> checked</c:if>/> <bean:message key="admin.sms_conf.unicode"/></label></p>
<p><input type="submit" value="<bean:message key="sdp.common.save"/>"/></p>
</form>
</body>
</html>
