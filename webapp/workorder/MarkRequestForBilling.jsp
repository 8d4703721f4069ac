<%-- A request marked billable or non-billable (MarkRequestForBilling.do?workOrderID=, MarkRequestForBillingAction):
     the plan type of the request's contract (planType), the form posting the operation (REQBILL, REQNONBILL),
     a comment (desc) and, for a non-billable request, all its work logs with it (allWorklogs); the result
     (operationRes Success or Failure) once posted. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.msp.markforbilling.title"/></title></head>
<body>
<h1><bean:message key="sdp.msp.markforbilling.title"/></h1>
<c:if test="${operationRes == 'Success'}"><p id="operationRes"><bean:message key="sdp.msp.markforbilling.success"/></p></c:if>
<c:if test="${operationRes == 'Failure'}"><p id="operationRes"><bean:message key="sdp.msp.changebill.exception"/></p></c:if>
<html:form action="/MarkRequestForBilling" method="post">
<html:hidden property="workOrderID"/>
<p><bean:message key="sdp.msp.markforbilling.plantype"/> <span id="planType"><c:out value="${MarkRequestForBillingForm.planType}"/></span></p>
<p><html:radio property="operation" value="REQBILL"/><bean:message key="sdp.msp.markforbilling.billable"/>
<html:radio property="operation" value="REQNONBILL"/><bean:message key="sdp.msp.markforbilling.nonbillable"/></p>
<p><input type="checkbox" name="allWorklogs"/><bean:message key="sdp.msp.markforbilling.allworklogs"/></p>
<p><bean:message key="sdp.msp.markforbilling.comments"/><br/><html:textarea property="desc"/></p>
<input type="submit" name="addButton" value="<bean:message key="sdp.msp.markforbilling.save"/>"/>
</html:form>
</body>
</html>
