<%-- Active Directory (FDActiveDirectory.do, ActiveDirectory): signing in through the directory
     (adauth, saved with save) and the synchronization of the imported users every so many days
     (isADSync, synchronizeInDays, saved with saveADSync); the users are imported on FDImportADUser.do. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="f" value="${ActiveDirectoryForm}"/>
<html>
<head><title><bean:message key="fd.admin.ad.title"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="fd.admin.ad.title"/></h1>
<p><a href="FDImportADUser.do"><bean:message key="fd.admin.ad.import"/></a></p>
<form action="FDActiveDirectory.do" method="post">
<label><input type="checkbox" name="adauth" value="enable"/> <bean:message key="fd.admin.ad.authentication"/></label>
<input type="submit" name="save" value="<bean:message key="sdp.common.save"/>"/>
</form>
<form action="FDActiveDirectory.do" method="post">
<label><input type="checkbox" name="isADSync" value="true"<c:if test="${f.isADSync == 'true'}"> checked</c:if>/> <bean:message key="fd.admin.ad.sync"/></label>
<input type="text" name="synchronizeInDays" value="<c:out value="${f.synchronizeInDays}"/>"/>
<input type="submit" name="saveADSync" value="<bean:message key="sdp.common.save"/>"/>
</form>
</body>
</html>
