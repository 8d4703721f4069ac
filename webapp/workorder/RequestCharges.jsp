<%-- A technician's time on a facility request (RequestCharges.do?workOrderID=, showRequestCostPage):
     the technician, hours, minutes, cost and description posted as a new charge (rcMode=new_cost)
     or as the edit of the one shown (edit_cost, requestCostID). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="fd.request.charges.technician"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="fd.request.charges.technician"/></h1>
<form action="RequestCharges.do" method="post">
<input type="hidden" name="workOrderID" value="<c:out value="${empty workOrderID ? param.workOrderID : workOrderID}"/>"/>
<input type="hidden" name="rcMode" value="<c:out value="${empty requestCostID or requestCostID le 0 ? 'new_cost' : 'edit_cost'}"/>"/>
<input type="hidden" name="requestCostID" value="<c:out value="${requestCostID}"/>"/>
<table>
<tr><th><bean:message key="sdp.requests.common.technician"/></th><td><select name="technicianID"><c:forEach var="o" items="${techniciansName}"><option value="<c:out value="${o.id}"/>"<c:if test="${o.id == technicianID}"> selected</c:if>><c:out value="${o.name}"/></option></c:forEach></select></td></tr>
<tr><th><bean:message key="fd.request.charges.hours"/></th><td><input type="text" name="workHours" value="<c:out value="${workHours}"/>"/> <input type="text" name="workMinutes" value="<c:out value="${workMinutes}"/>"/></td></tr>
<tr><th><bean:message key="fd.request.charges.cost"/></th><td><input type="text" name="cost" value="<c:out value="${cost}"/>"/></td></tr>
<tr><th><bean:message key="sdp.common.description"/></th><td><textarea name="description" rows="3"><c:out value="${description}"/></textarea></td></tr>
</table>
<input type="submit" value="<bean:message key="sdp.common.save"/>"/>
</form>
<p><a href="FDWorkOrder.do?woMode=viewWO&amp;woID=<c:out value="${empty workOrderID ? param.workOrderID : workOrderID}"/>"><bean:message key="fd.request.back"/></a></p>
</body>
</html>
