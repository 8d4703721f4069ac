<%-- A change of a request's resolution, note or followers from its history (ViewResolutionDiff.do?diffID=…,
     ResolutionDiffAction): what was changed (displayColumn), by whom and when, the value before
     (none when it was added: isAdded) and after. The values are the request's rich text, shown as such. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.servicedesk.utils.ServiceDeskUtil,java.util.Hashtable" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	Hashtable diff = (Hashtable) request.getAttribute("resolutionDiffDetails");
	if (diff != null && diff.get("OPERATIONTIME") != null) {
		pageContext.setAttribute("when", ServiceDeskUtil.getTimeAsString(ServiceDeskUtil.getInstance().getUserId(), (Long) diff.get("OPERATIONTIME"), "dd MMM yyyy, HH:mm:ss", "-"));
	}
%>
<html>
<head><title><c:out value="${resolutionDiffDetails.displayColumn}"/></title></head>
<body>
<c:choose>
<c:when test="${empty resolutionDiffDetails}"><p id="noChange"><bean:message key="sdp.requests.viewrequest.norequestdata"/></p></c:when>
<c:otherwise>
<h1><c:out value="${resolutionDiffDetails.displayColumn}"/></h1>
<p id="changedBy">${resolutionDiffDetails.OPERATIONOWNER} <c:out value="${when}"/></p>
<c:if test="${isAdded != 'true'}">
<h2><bean:message key="sdp.requests.history.before"/></h2>
<div id="previous">${resolutionDiffDetails.PREV_VALUE}</div>
</c:if>
<h2><bean:message key="sdp.requests.history.after"/></h2>
<div id="current">${resolutionDiffDetails.CURRENT_VALUE}</div>
</c:otherwise>
</c:choose>
</body>
</html>
