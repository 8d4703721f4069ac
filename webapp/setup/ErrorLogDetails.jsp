<%-- An entry of the error log (ErrorLogDetails.do?errorId=…, ErrorLogDetailsAction): its message, when
     it happened, the module, the probable cause and who was working (ErrorLogDetailsForm). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.support.errorlog.title"/></title></head>
<body>
<h1><bean:message key="sdp.support.errorlog.title"/></h1>
<table id="details">
<c:forEach items="errorId,description,time,module,probableCause,performedBy" var="field">
<tr><th><bean:message key="sdp.support.errorlog.${field}"/></th><td id="${field}"><c:out value="${ErrorLogDetailsForm[field]}"/></td></tr>
</c:forEach>
</table>
</body>
</html>
