<%-- The requests linked to a request (RemoveRequestLink.do?parentId=…, RemoveRequestLinkAction): each
     (LinkedRequests: id, title, link comment) opening the request, the chosen ones (childId) unlinked. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.requests.view.linkedfrom.linked"/></title></head>
<body>
<h1><bean:message key="sdp.requests.view.linkedfrom.tooltip"/></h1>
<c:if test="${not empty operation_success}"><p id="success"><c:out value="${operation_success}"/></p></c:if>
<c:if test="${not empty operation_failed}"><p id="failure"><c:out value="${operation_failed}"/></p></c:if>
<c:choose>
<c:when test="${empty LinkedRequests}"><p id="noLinks"><bean:message key="sdp.requests.removelink.none"/></p></c:when>
<c:otherwise>
<form action="/RemoveRequestLink.do" method="post">
<input type="hidden" name="parentId" value="<c:out value="${param.parentId}"/>"/>
<table id="linkedRequests">
<tr><th></th><th><bean:message key="sdp.requests.common.requestid"/></th><th><bean:message key="sdp.requests.common.title"/></th><th><bean:message key="sdp.requests.linkrequests.comments"/></th></tr>
<c:forEach items="${LinkedRequests}" var="linked">
<tr><td><input type="checkbox" name="childId" value="${linked[0]}"/></td><td><a href="/WorkOrder.do?woMode=viewWO&amp;woID=${linked[0]}">${linked[0]}</a></td><td><c:out value="${linked[1]}"/></td><td><c:out value="${linked[2]}"/></td></tr>
</c:forEach>
</table>
<input type="submit" value="<bean:message key="sdp.requests.view.linkto.removelink"/>"/>
</form>
</c:otherwise>
</c:choose>
</body>
</html>
