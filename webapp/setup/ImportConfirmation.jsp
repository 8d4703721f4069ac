<%-- The CSV import of requesters, step 3 (ConfirmImport.do, ConfirmImportAction): the columns chosen for
     the requester's fields (ConfirmImportForm), confirmed with importData "Import Now". --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.admin.import.title"/></title></head>
<body>
<h1><bean:message key="sdp.admin.import.title"/></h1>
<form action="ConfirmImport.do" method="post">
<input type="hidden" name="filePath" value="<c:out value="${ConfirmImportForm.filePath}"/>"/>
<input type="hidden" name="siteId" value="<c:out value="${ConfirmImportForm.siteId}"/>"/>
<input type="hidden" name="userType" value="<c:out value="${ConfirmImportForm.userType}"/>"/>
<table>
<c:forEach items="firstName,lastName,userName,emailId,empId,phone,mobile,department,jobTitle,password" var="field">
<tr><td><bean:message key="sdp.admin.import.field.${field}"/></td><td><c:out value="${ConfirmImportForm[field] == '-1' ? '' : ConfirmImportForm[field] + 1}"/>
<input type="hidden" name="${field}" value="<c:out value="${ConfirmImportForm[field]}"/>"/></td></tr>
</c:forEach>
</table>
<p><bean:message key="sdp.admin.import.confirm"/></p>
<input type="submit" name="importData" value="Import Now"/>
</form>
</body>
</html>
