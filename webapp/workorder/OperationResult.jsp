<%-- The answer of a request operation that failed (AddNotes.do: the note could not be saved):
     the operation's name and result that the action sets (operationName, operationRes). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><c:out value="${operationName}"/></title></head>
<body>
<p id="operationResult"><c:out value="${operationName}"/>: <c:choose><c:when test="${operationRes == 'Success'}"><bean:message key="sdp.requests.operation.success"/></c:when><c:otherwise><bean:message key="sdp.requests.viewrequest.defaulterrormsg"/></c:otherwise></c:choose></p>
<p><a href="<c:url value="/WOListView.do"/>"><bean:message key="sdp.requests.viewrequest.backtolist"/></a></p>
</body>
</html>
