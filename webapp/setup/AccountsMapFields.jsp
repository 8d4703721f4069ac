<%-- The CSV import of MSP accounts, step 2 (ImportAccounts.do, ImportAccountsAction): the file read (fileName,
     filePath) and, for each of the account's fields, the column of the file (headers) that holds it, or none
     (-1), posted to ConfirmAccountsImport.do. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.msp.import.title"/></title></head>
<body>
<h1><bean:message key="sdp.msp.import.title"/></h1>
<p><bean:message key="sdp.admin.import.file"/> <c:out value="${fileName}"/></p>
<form action="ConfirmAccountsImport.do" method="post">
<input type="hidden" name="fileName" value="<c:out value="${fileName}"/>"/>
<input type="hidden" name="filePath" value="<c:out value="${filePath}"/>"/>
<table>
<c:forEach items="accountName,description,loginURL,address,city,state,postalCode,country,emailId,phone,fax,webURL,supportEmail,defaultSiteName" var="field">
<tr><td><bean:message key="sdp.msp.import.field.${field}"/></td><td><select name="${field}"><option value="-1"><bean:message key="sdp.common.none"/></option>
<c:forEach items="${headers}" var="heading" varStatus="column"><option value="${column.index}"><c:out value="${heading}"/></option></c:forEach></select></td></tr>
</c:forEach>
</table>
<input type="submit" value="<bean:message key="sdp.admin.import.next"/>"/>
</form>
</body>
</html>
