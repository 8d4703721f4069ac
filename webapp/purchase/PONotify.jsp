<%-- A purchase order ordered from the vendor (PONotify.do, PONotifyAction, notifyTo=Ordered): its status changed to
     Ordered or not (postatuschange), the order's mail sent or not (operation_success, operation_failed), and the way
     back to the order (purchaseOrderID). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.purchase.form.order"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<c:if test="${not empty postatuschange}"><p id="postatuschange"><bean:message key="sdp.purchase.form.order.${postatuschange}"/></p></c:if>
<p><a href="PurchaseOrder.do?module=view&amp;poID=<c:out value="${purchaseOrderID}"/>"><bean:message key="sdp.reports.ReportPurchaseInclude.po"/></a></p>
</body>
</html>
