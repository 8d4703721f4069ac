<%-- The stock a facility request uses (InventoryUsage.do?workOrderID=, showRequestCostPage): the
     resource (ResourceList), the quantity and a description, posted as a use (rcMode=new_cost),
     which the action takes off the resource's stock. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="fd.request.charges.inventory"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="fd.request.charges.inventory"/></h1>
<form action="InventoryUsage.do" method="post">
<input type="hidden" name="workOrderID" value="<c:out value="${empty workOrderID ? param.workOrderID : workOrderID}"/>"/>
<input type="hidden" name="rcMode" value="new_cost"/>
<table>
<tr><th><bean:message key="fd.request.charges.resource"/></th><td><select name="componentName"><c:forEach var="o" items="${ResourceList}"><option value="<c:out value="${o.id}"/>"><c:out value="${o.name}"/></option></c:forEach></select></td></tr>
<tr><th><bean:message key="fd.request.charges.quantity"/></th><td><input type="text" name="quantity"/></td></tr>
<tr><th><bean:message key="sdp.common.description"/></th><td><textarea name="description" rows="3"></textarea></td></tr>
</table>
<input type="submit" value="<bean:message key="sdp.common.save"/>"/>
</form>
<p><a href="FDWorkOrder.do?woMode=viewWO&amp;woID=<c:out value="${empty workOrderID ? param.workOrderID : workOrderID}"/>"><bean:message key="fd.request.back"/></a></p>
</body>
</html>
