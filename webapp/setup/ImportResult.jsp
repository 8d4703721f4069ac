<%-- The CSV import of requesters, its result (ConfirmImport.do, IMPORT_RESULT_HASH): how many lines the
     file had, how many requesters were added, updated, and not imported. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.admin.import.title"/></title></head>
<body>
<h1><bean:message key="sdp.admin.import.title"/></h1>
<table id="result">
<c:forEach items="TOTAL,ADDED,UPDATED,FAILED,NAME_UNAVAILABLE,UNKNOWN_ERROR" var="count">
<tr><td><bean:message key="sdp.admin.import.result.${count}"/></td><td id="${count}"><c:out value="${IMPORT_RESULT_HASH[count]}"/></td></tr>
</c:forEach>
</table>
<p><a href="SetUpWizard.do?forwardTo=requester"><bean:message key="sdp.admin.import.requesters"/></a></p>
</body>
</html>
