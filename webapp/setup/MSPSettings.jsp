<%-- The MSP edition's settings (MSPSettings.do, showSettingsPage): its own (the problems shown to the
     accounts, usage tracking, the worklog's start and end filled in, the domains of the login page, the
     on-hold scheduler, the first response's notes and worklog) and the self-service portal's of
     SettingsAction under it; saved with save. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="f" value="${MSPSettingsForm}"/>
<html>
<head><title><bean:message key="sdp.admin.leftpanel.general.settings"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="sdp.admin.leftpanel.general.settings"/></h1>
<form action="MSPSettings.do" method="post">
<table>
<c:forEach var="flag" items="showMSPProblems,METrack,autoFillWorklogStartAndEndTime,showMSPDomain,enableonholdscheduler,notesAddition,worklogAddition">
<tr><th><bean:message key="sdp.msp.settings.${flag}"/></th><td><input type="text" name="<c:out value="${flag}"/>" value="<c:out value="${f[flag]}"/>"/></td></tr>
</c:forEach>
<tr><th><bean:message key="fd.admin.settings.currency"/></th><td><input type="text" name="currency" value="<c:out value="${f.currency}"/>"/></td></tr>
<tr><th><bean:message key="fd.admin.settings.dnsName"/></th><td><input type="text" name="dnsName" value="<c:out value="${sdDnsName}"/>"/></td></tr>
<tr><th><bean:message key="fd.admin.settings.language"/></th><td><select name="chooseLanguage"><c:forEach var="o" items="${languageArrayList}"><option value="<c:out value="${o.id}"/>"<c:if test="${o.id == f.chooseLanguage}"> selected</c:if>><c:out value="${o.name}"/></option></c:forEach></select></td></tr>
<c:forEach var="flag" items="enableSpace,enableKbase,viewReqdetail,reqSearch,taskShow">
<tr><th><bean:message key="fd.admin.settings.${flag}"/></th><td><input type="text" name="<c:out value="${flag}"/>" value="<c:out value="${f[flag]}"/>"/></td></tr>
</c:forEach>
</table>
<input type="submit" name="save" value="<bean:message key="sdp.common.save"/>"/>
</form>
</body>
</html>
