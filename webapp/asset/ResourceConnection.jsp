<%-- What a workstation or asset is connected to (ResourceConnection.do?workstationId=, ResourceConnectionAction): the assets
     (ws_asset_list, checked, among complete_asset_list) and the services (ws_service_list, checked, among
     complete_service_list), each saved as what stays checked (save; ciType Asset or Service), then back to its page. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<% pageContext.setAttribute("wsId", request.getParameter("workstationId") != null ? request.getParameter("workstationId") : request.getParameter("wsId")); %>
<html>
<head><title><bean:message key="sdp.inventory.wsDetailView.connections"/></title></head>
<body>
<p><a href="ViewWSDetails.do?wsId=${wsId}"><bean:message key="sdp.inventory.ws.detail.resdetails"/></a></p>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="sdp.inventory.wsDetailView.connections"/></h1>
<c:forEach var="ciType" items="Asset,Service">
<form action="ResourceConnection.do" method="post"><input type="hidden" name="wsId" value="${wsId}"/>
<input type="hidden" name="ciType" value="${ciType}"/><input type="hidden" name="resourcePage" value="showWsDetails"/>
<h2><bean:message key="sdp.inventory.wsDetailView.connections.${ciType}"/></h2>
<c:forEach var="item" items="${ciType == 'Asset' ? ws_asset_list : ws_service_list}"><label><input type="checkbox" name="associated${ciType}List" value="${item.id}" checked="checked"/><c:out value="${item.name}"/></label><br/></c:forEach>
<c:forEach var="item" items="${ciType == 'Asset' ? complete_asset_list : complete_service_list}"><label><input type="checkbox" name="associated${ciType}List" value="${item.id}"/><c:out value="${item.name}"/></label><br/></c:forEach>
<input type="submit" name="save" value="<bean:message key="sdp.inventory.wsDetailView.cost.save"/>"/></form>
</c:forEach>
</body>
</html>
