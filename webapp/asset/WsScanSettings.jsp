<%-- How a workstation is scanned (WsScanSettings.do?wsId=, WsScanSettingsAction; also where WSInvokeScan.do sends a
     workstation of no known login, getCredentials): the login of its domain or network (isIndCred 0: scanMode 0 domain,
     1 network, of DomainsList, reloaded for the mode chosen by isChange) or its own (isIndCred 1), saved (save), then scanned. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.inventory.wsDetailView.scansettings"/></title></head>
<body>
<p><a href="ViewWSDetails.do?wsId=${WsScanSettingsForm.wsId}"><c:out value="${wsName}"/></a></p>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="sdp.inventory.wsDetailView.scansettings"/></h1>
<html:form action="/WsScanSettings">
<html:hidden property="wsId"/>
<p><label><html:radio property="isIndCred" value="0"/><bean:message key="sdp.inventory.wsDetailView.scansettings.shared"/></label>
<label><html:radio property="scanMode" value="0"/><bean:message key="sdp.inventory.wsDetailView.scansettings.domain"/></label>
<label><html:radio property="scanMode" value="1"/><bean:message key="sdp.inventory.wsDetailView.scansettings.network"/></label>
<button type="submit" name="isChange" value="true"><bean:message key="sdp.inventory.wsDetailView.scansettings.reload"/></button>
<html:select property="domain"><option value="-1">--</option><html:optionsCollection name="DomainsList" label="name" value="id"/></html:select>
<html:text property="domainUserName"/> <html:password property="domainPassword"/>
<label><html:checkbox property="isNwTelnet" value="true"/>Telnet</label></p>
<p><label><html:radio property="isIndCred" value="1"/><bean:message key="sdp.inventory.wsDetailView.scansettings.own"/></label>
<html:text property="wsUserName"/> <html:password property="wsPassword"/>
<label><html:checkbox property="isWsTelnet" value="true"/>Telnet</label>
<label><html:checkbox property="isWsScanSWForLinux"/><bean:message key="sdp.inventory.wsDetailView.scansettings.linuxsw"/></label></p>
<input type="submit" name="save" value="<bean:message key="sdp.inventory.wsRtPanel.scanNow"/>"/>
</html:form>
</body>
</html>
