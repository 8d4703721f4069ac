<%-- A craftsperson's time on a facility request (CraftPersonCharges.do?workOrderID=,
     showRequestCostPage): the craftsperson, hours, minutes, cost and description posted as a new
     charge (rcMode=new_cost) or as the edit of the one shown (edit_cost, requestCostID). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.facilities.util.FDMaintenanceUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="fd.request.charges.craftperson"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="fd.request.charges.craftperson"/></h1>
<c:if test="${param.emptyStr == 'cperson'}"><p id="operation_failed"><bean:message key="fd.request.charges.chooseCraftperson"/></p></c:if>
<% pageContext.setAttribute("craftspeople", FDMaintenanceUtil.getInstance().getAllCraftPerson()); %>
<form action="CraftPersonCharges.do" method="post">
<input type="hidden" name="workOrderID" value="<c:out value="${empty workOrderID ? param.workOrderID : workOrderID}"/>"/>
<input type="hidden" name="rcMode" value="<c:out value="${empty requestCostID or requestCostID le 0 ? 'new_cost' : 'edit_cost'}"/>"/>
<input type="hidden" name="requestCostID" value="<c:out value="${requestCostID}"/>"/>
<table>
<tr><th><bean:message key="fd.request.charges.craftperson"/></th><td><select name="craftPersonID"><option value="-1"></option><c:forEach var="o" items="${craftspeople}"><option value="<c:out value="${o.key}"/>"<c:if test="${o.key == craftPersonID}"> selected</c:if>><c:out value="${o.value}"/></option></c:forEach></select></td></tr>
<tr><th><bean:message key="fd.request.charges.hours"/></th><td><input type="text" name="workHours" value="<c:out value="${workHours}"/>"/> <input type="text" name="workMinutes" value="<c:out value="${workMinutes}"/>"/></td></tr>
<tr><th><bean:message key="fd.request.charges.cost"/></th><td><input type="text" name="cost" value="<c:out value="${cost}"/>"/></td></tr>
<tr><th><bean:message key="sdp.common.description"/></th><td><textarea name="description" rows="3"><c:out value="${description}"/></textarea></td></tr>
</table>
<input type="submit" value="<bean:message key="sdp.common.save"/>"/>
</form>
<p><a href="FDWorkOrder.do?woMode=viewWO&amp;woID=<c:out value="${empty workOrderID ? param.workOrderID : workOrderID}"/>"><bean:message key="fd.request.back"/></a></p>
</body>
</html>
