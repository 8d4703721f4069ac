<%-- A purchase request (PurchaseRequest.do): task newPR: the form of a new request (subject, comments), posted as
     task=savePR; task viewPR (requestId) and after the save: the request, its subject, status and comments. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.purchase.request"/></title></head>
<body>
<h1><bean:message key="sdp.purchase.request"/></h1>
<c:choose>
<c:when test="${not empty purchaseRequest}">
<table id="request">
<tr><td>#</td><td><c:out value="${purchaseRequest.REQUESTID}"/></td></tr>
<tr><td><bean:message key="sdp.common.subject"/></td><td><c:out value="${purchaseRequest.SUBJECT}"/></td></tr>
<tr><td><bean:message key="sdp.purchase.request.status"/></td><td><c:out value="${purchaseRequest.STATUSNAME}"/></td></tr>
<tr><td><bean:message key="sdp.common.comments"/></td><td><c:out value="${purchaseRequest.COMMENTS}"/></td></tr>
</table>
</c:when>
<c:otherwise>
<form action="PurchaseRequest.do" method="post">
<input type="hidden" name="task" value="savePR"/>
<p><bean:message key="sdp.common.subject"/> <input type="text" name="subject"/></p>
<p><bean:message key="sdp.common.comments"/> <textarea name="comments"></textarea></p>
<p><input type="submit" value="<bean:message key="sdp.common.save"/>"/></p>
</form>
</c:otherwise>
</c:choose>
</body>
</html>
