<%-- The facilities' SMS server settings (SMSServerSettings.do, the admin link smsserver): the serial port of
     the GSM modem the SMS server sends through (saved as serial.port in server/default/conf/SMSServer.conf
     by a post with OK and portno), and what the modem on that port reports (modemProps: its make, model,
     IMSI, battery and signal, and Status Connected), or that no modem answers. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="fd.admin.smsserver.settings"/></title></head>
<body>
<h1><bean:message key="fd.admin.smsserver.settings"/></h1>
<form action="/SMSServerSettings.do" method="post">
<p><bean:message key="fd.admin.smsserver.port"/> <input type="text" name="portno" required value="<c:out value="${portno}"/>"/></p>
<p><input type="submit" name="OK" value="<bean:message key="sdp.common.save"/>"/></p>
</form>
<c:choose>
<c:when test="${modemProps.Status == 'Connected'}">
<table id="modem">
<tr><td><bean:message key="fd.admin.smsserver.manufacturer"/></td><td><c:out value="${modemProps.ModemManufacturer}"/></td></tr>
<tr><td><bean:message key="fd.admin.smsserver.model"/></td><td><c:out value="${modemProps.ModemModel}"/></td></tr>
<tr><td><bean:message key="fd.admin.smsserver.imsi"/></td><td><c:out value="${modemProps.IMSI}"/></td></tr>
<tr><td><bean:message key="fd.admin.smsserver.battery"/></td><td><c:out value="${modemProps.BatteryStatus}"/></td></tr>
<tr><td><bean:message key="fd.admin.smsserver.signal"/></td><td><c:out value="${modemProps.SignalStatus}"/></td></tr>
<tr><td><bean:message key="fd.admin.smsserver.status"/></td><td><c:out value="${modemProps.Status}"/></td></tr>
</table>
</c:when>
<c:otherwise><p id="modem"><bean:message key="webclient.admin.smsserver.errormessage"/></p></c:otherwise>
</c:choose>
</body>
</html>
