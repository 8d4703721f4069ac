<%-- What a workstation or asset holds (ContainerRelationship.do?workstationId=, ContainerRelationshipAction): its components
     (ws_component_list, checked) among those it may take (complete_component_list), and its software (ws_software_list,
     checked) among all (complete_software_list), each saved as what stays checked (save; ciType Asset or Software),
     then back to its page (resourcePage showWsDetails). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	pageContext.setAttribute("wsId", request.getParameter("workstationId") != null ? request.getParameter("workstationId") : request.getParameter("wsId"));
%>
<html>
<head><title><bean:message key="sdp.inventory.ws.detail.relationships"/></title></head>
<body>
<p><a href="ViewWSDetails.do?wsId=${wsId}"><bean:message key="sdp.inventory.ws.detail.resdetails"/></a></p>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="sdp.inventory.ws.detail.relationships"/></h1>
<c:forEach var="ciType" items="Asset,Software">
<form action="ContainerRelationship.do" method="post"><input type="hidden" name="wsId" value="${wsId}"/>
<input type="hidden" name="ciType" value="${ciType}"/><input type="hidden" name="resourcePage" value="showWsDetails"/>
<h2><bean:message key="sdp.inventory.wsDetailView.relationships.${ciType}"/></h2>
<c:set var="held" value="${ciType == 'Asset' ? ws_component_list : ws_software_list}"/>
<c:set var="all" value="${ciType == 'Asset' ? complete_component_list : complete_software_list}"/>
<c:forEach var="item" items="${held}"><label><input type="checkbox" name="associated${ciType == 'Asset' ? 'Component' : 'Software'}List" value="${item.id}" checked="checked"/><c:out value="${item.name}"/></label><br/></c:forEach>
<c:forEach var="item" items="${all}"><label><input type="checkbox" name="associated${ciType == 'Asset' ? 'Component' : 'Software'}List" value="${item.id}"/><c:out value="${item.name}"/></label><br/></c:forEach>
<input type="submit" name="save" value="<bean:message key="sdp.inventory.wsDetailView.cost.save"/>"/></form>
</c:forEach>
</body>
</html>
