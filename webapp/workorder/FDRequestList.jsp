<%-- The facility requests (FDWorkOrderList.do, success): the user's views (defaultViews: a technician's or a
     requester's, GROUPOPT keys heading them) and the view the action names (viewName) in the list FDRequestsView, whose controller keeps its query for the
     list's export (FDWorkOrderList.do?mode=export); a new request, and a request's page by its ID. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<html>
<head><title><bean:message key="sdp.header.requests"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="sdp.header.requests"/></h1>
<ul id="views">
<c:forEach items="${defaultViews}" var="view"><c:choose><c:when test="${fn:startsWith(view.key, 'GROUPOPT')}"><li><b><c:out value="${view.value}"/></b></li></c:when>
<c:otherwise><li><a href="FDWorkOrderList.do?viewName=<c:out value="${view.key}"/>"><c:out value="${view.value}"/></a></li></c:otherwise></c:choose></c:forEach>
</ul>
<p><a href="FDWorkOrder.do"><bean:message key="sdp.space.quicklinks.generaterequest"/></a> |
<a href="FDWorkOrderList.do?mode=export&amp;file_type=CSV"><bean:message key="sdp.reports.customreport.csvreport"/></a></p>
<form action="FDWorkOrder.do" method="get"><input type="hidden" name="woMode" value="viewWO"/>
<bean:message key="sdp.requests.common.requestid"/> <input type="text" name="woID"/> <input type="submit" value="<bean:message key="fd.request.open"/>"/></form>
<jsp:include page="/FDRequestsView.cc"/>
</body>
</html>
