<%-- The CSV import of requesters, step 2 (ImportUsers.do, ImportUserAction): the file read (fileName,
     filePath), the site of the requesters (siteId, MSP edition) and, for each of the requester's fields, the column of the file (headers) that holds it,
     or none (-1), posted to ConfirmImport.do. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.admin.import.title"/></title></head>
<body>
<h1><bean:message key="sdp.admin.import.title"/></h1>
<p><bean:message key="sdp.admin.import.file"/> <c:out value="${fileName}"/></p>
<form action="ConfirmImport.do" method="post">
<input type="hidden" name="filePath" value="<c:out value="${filePath}"/>"/>
<input type="hidden" name="siteId" value="<c:out value="${siteId}"/>"/>
<input type="hidden" name="userType" value="<c:out value="${userType}"/>"/>
<table>
<c:forEach items="firstName,lastName,userName,emailId,empId,phone,mobile,department,jobTitle,password" var="field">
<tr><td><bean:message key="sdp.admin.import.field.${field}"/></td><td><select name="${field}"><option value="-1"><bean:message key="sdp.common.none"/></option>
<c:forEach items="${headers}" var="heading" varStatus="column"><option value="${column.index}"><c:out value="${heading}"/></option></c:forEach></select></td></tr>
</c:forEach>
</table>
<input type="submit" value="<bean:message key="sdp.admin.import.next"/>"/>
</form>
</body>
</html>
