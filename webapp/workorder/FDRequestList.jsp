<%-- The facility requests (FDWorkOrderList.do, success): the view the action names (viewName: open,
     on hold, closed, all ...) in the list FDRequestsView, whose controller keeps its query for the
     list's export (FDWorkOrderList.do?mode=export); a new request, and a request's page by its ID. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.header.requests"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="sdp.header.requests"/></h1>
<ul>
<li><a href="FDWorkOrderList.do?viewName=Open_System"><bean:message key="fd.request.list.open"/></a></li>
<li><a href="FDWorkOrderList.do?viewName=Onhold_System"><bean:message key="fd.request.list.onhold"/></a></li>
<li><a href="FDWorkOrderList.do?viewName=Closed_System"><bean:message key="fd.request.list.closed"/></a></li>
<li><a href="FDWorkOrderList.do?viewName=All_Requests"><bean:message key="fd.request.list.all"/></a></li>
</ul>
<p><a href="FDWorkOrder.do"><bean:message key="sdp.space.quicklinks.generaterequest"/></a> |
<a href="FDWorkOrderList.do?mode=export&amp;file_type=CSV"><bean:message key="sdp.reports.customreport.csvreport"/></a></p>
<form action="FDWorkOrder.do" method="get"><input type="hidden" name="woMode" value="viewWO"/>
<bean:message key="sdp.requests.common.requestid"/> <input type="text" name="woID"/> <input type="submit" value="<bean:message key="fd.request.open"/>"/></form>
<jsp:include page="/FDRequestsView.cc"/>
</body>
</html>
