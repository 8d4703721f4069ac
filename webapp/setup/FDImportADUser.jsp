<%-- Importing users from Active Directory (FDImportADUser.do): the domain, its controller, a user and
     password and the fields to take (GetActiveDirDetails, ShowActiveDirectoryDetails), posted with
     selectOUs; then the domain's organizational units as OUImporter lists them (SelectOU, each a
     checkbox selectedOUs), posted with importUser; then the import started (ImportDetails). OUImporter
     writes the units as calls of the page's createNode, showErrorMsg and ouImportDone. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.servicedesk.asset.OUImporter" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="f" value="${ImportADUserForm}"/>
<html>
<head><title><bean:message key="fd.admin.ad.title"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="fd.admin.ad.title"/></h1>
<form action="FDImportADUser.do" method="post">
<c:choose>
<c:when test="${not empty OUIMPORTER}">
<script>
function createNode(name, key, parent, path, imported) { document.write('<label><input type="checkbox" name="selectedOUs" value="' + path.replace(/"/g, '&quot;') + '"/> ' + name.replace(/</g, '&lt;') + '</label><br/>'); }
function showErrorMsg(message) { document.write('<p id="operation_failed">' + message.replace(/</g, '&lt;') + '</p>'); }
function ouImportDone() { }
</script>
<p><c:out value="${domainName}"/></p>
<% ((OUImporter) request.getAttribute("OUIMPORTER")).startOUImport(new java.io.PrintWriter(out), request); out.flush(); %>
<input type="submit" name="importUser" value="<bean:message key="fd.admin.ad.import"/>"/>
</c:when>
<c:when test="${param.importUser != null}"><p><bean:message key="fd.admin.ad.started"/></p></c:when>
<c:otherwise>
<table>
<tr><th><bean:message key="fd.admin.ad.domain"/></th><td><input type="text" name="domainName" value="<c:out value="${f.domainName}"/>"/></td></tr>
<tr><th><bean:message key="fd.admin.mail.host"/></th><td><input type="text" name="serverName" value="<c:out value="${f.serverName}"/>"/></td></tr>
<tr><th><bean:message key="fd.admin.mail.user"/></th><td><input type="text" name="userName" value="<c:out value="${f.userName}"/>"/></td></tr>
<tr><th><bean:message key="fd.admin.mail.password"/></th><td><input type="password" name="userPassword"/></td></tr>
</table>
<p><label><input type="checkbox" name="phone" value="true"<c:if test="${f.phone == 'true'}"> checked</c:if>/> <bean:message key="sdp.viewuserdetails.phone"/></label>
<label><input type="checkbox" name="email" value="true"<c:if test="${f.email == 'true'}"> checked</c:if>/> <bean:message key="sdp.space.viewEmployee.detailView.Email"/></label>
<label><input type="checkbox" name="mobile" value="true"<c:if test="${f.mobile == 'true'}"> checked</c:if>/> <bean:message key="fd.admin.ad.mobile"/></label>
<label><input type="checkbox" name="job" value="true"<c:if test="${f.job == 'true'}"> checked</c:if>/> <bean:message key="fd.admin.ad.job"/></label>
<label><input type="checkbox" name="department" value="true"<c:if test="${f.department == 'true'}"> checked</c:if>/> <bean:message key="sdp.admin.leftpanel.helpdesk.department"/></label></p>
<input type="submit" name="selectOUs" value="<bean:message key="fd.admin.ad.next"/>"/>
</c:otherwise>
</c:choose>
</form>
</body>
</html>
