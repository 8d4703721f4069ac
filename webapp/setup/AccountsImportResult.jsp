<%-- The CSV import of MSP accounts, its result (ConfirmAccountsImport.do, IMPORT_RESULT_HASH): how many lines
     the file had, how many accounts were added and how many lines were not imported. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.msp.import.title"/></title></head>
<body>
<h1><bean:message key="sdp.msp.import.title"/></h1>
<table id="result">
<c:forEach items="TOTAL,ADDED,FAILED" var="count">
<tr><td><bean:message key="sdp.msp.import.result.${count}"/></td><td id="${count}"><c:out value="${IMPORT_RESULT_HASH[count]}"/></td></tr>
</c:forEach>
</table>
<c:if test="${IMPORT_RESULT_HASH['Login_msg_trimmed'] == 'true'}"><p><bean:message key="sdp.msp.import.loginTrimmed"/></p></c:if>
<p><a href="AccountView.do?task=account"><bean:message key="sdp.msp.account"/></a></p>
</body>
</html>
