<%-- An account's contract in the MSP edition (AccountContract.do, AccountContractAction), for the
     account chosen (the session's persistentAccountId, or the contract's): with no contract shown
     (noContract) the form of a new one on a service plan (servicePlanList); else the contract
     (contractId) in the same form, saved with addButton (itemID its id), renewed (mode=renew,
     contRenew) or topped up (mode=topUpPage). Dates as yyyy-MM-dd; taxes (availableTaxIds,
     availableTaxNames, each joined by #----#) sent as taxTypes, ids joined by #----#. --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.*" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.msp.admin.contract.title"/></title></head>
<body>
<h1><bean:message key="sdp.msp.admin.contract.title"/></h1>
<p id="success"><c:out value="${operation_success}" escapeXml="false"/></p>
<p id="failure"><c:out value="${operation_failed}" escapeXml="false"/></p>
<c:if test="${not empty AccountContractForm.accountDefaultContract}">
<p><bean:message key="sdp.msp.admin.contract.default"/>: <c:out value="${AccountContractForm.accountDefaultContract}"/></p>
</c:if>
<c:if test="${isExpiredCont}"><p id="expired"><bean:message key="sdp.msp.admin.contract.expired"/></p></c:if>
<html:form action="/AccountContract" method="post">
<html:hidden property="itemID"/>
<c:if test="${param.mode == 'renew'}"><input type="hidden" name="contRenew" value="true"/></c:if>
<table>
<tr><td><bean:message key="sdp.msp.admin.contract.name"/> *</td><td><input type="text" name="contractName" required value="<c:out value="${AccountContractForm.contractName}"/>"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.contract.number"/></td><td><html:text property="contractNo"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.leftpanel.billing.serviceplan"/> *</td><td>
<c:choose>
<c:when test="${not empty servicePlanList}">
<html:select property="servicePlanId"><html:options collection="servicePlanList" property="id" labelProperty="name"/></html:select>
</c:when>
<c:otherwise><html:hidden property="servicePlanId"/><c:out value="${AccountContractForm.servicePlanName}"/></c:otherwise>
</c:choose>
</td></tr>
<tr><td><bean:message key="sdp.msp.admin.contract.start"/> *</td><td><input type="text" name="startDate" required value="<c:out value="${AccountContractForm.startDate}"/>"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.contract.expiry"/> *</td><td><input type="text" name="expiryDate" required value="<c:out value="${AccountContractForm.expiryDate}"/>"/></td></tr>
<c:if test="${showClosedDate}"><tr><td><bean:message key="sdp.msp.admin.contract.closed"/></td><td><c:out value="${AccountContractForm.closedDate}"/></td></tr></c:if>
<tr><td><bean:message key="sdp.msp.admin.contract.billingday"/></td><td><html:text property="billingDate"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.contract.nextbilling"/></td><td><html:text property="nextBillingDate"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.contract.billingemail"/></td><td><html:text property="billingEmail"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.contract.currency"/></td><td><html:text property="currency"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.contract.discount"/></td><td><html:text property="discountRate"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.contract.taxes"/></td><td>
<%
	String[] taxIds = String.valueOf(request.getAttribute("availableTaxIds")).split("#----#");
	String[] taxNames = String.valueOf(request.getAttribute("availableTaxNames")).split("#----#");
	com.adventnet.servicedesk.setup.form.AccountContractForm acf = (com.adventnet.servicedesk.setup.form.AccountContractForm) request.getAttribute("AccountContractForm");
	String chosenTaxes = acf.getSelectedTax() == null ? "" : acf.getSelectedTax();
	for (int i = 0; i < taxIds.length && taxIds[i].length() > 0; i++) {
%>
<label><input type="checkbox" name="tax" value="<%= taxIds[i] %>"<%= chosenTaxes.contains(taxIds[i] + "#----#") ? " checked" : "" %>/> <c:out value="<%= taxNames[i] %>"/></label>
<%
	}
%>
<input type="hidden" name="taxTypes" value="<c:out value="<%= chosenTaxes %>"/>"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.contract.usagelimit"/></td><td><html:text property="usageLimit"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.contract.usageemail"/></td><td><html:text property="usageNotifyEmail"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.contract.preexpiry"/></td><td><html:text property="preExpiryDays"/> <html:text property="preExpiryEmail"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.contract.postexpiry"/></td><td><html:text property="postExpiryDays"/> <html:text property="postExpiryEmail"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.contract.billunclosed"/></td><td><html:checkbox property="billUnclosed"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.contract.defaultcontract"/></td><td><html:checkbox property="defaultContract"/></td></tr>
</table>
<%-- the checked taxes go as taxTypes --%>
<script>
document.forms.AccountContractForm.onsubmit = function () {
	var boxes = this.querySelectorAll("input[name=tax]"), ids = "";
	for (var i = 0; i < boxes.length; i++) { if (boxes[i].checked) { ids += boxes[i].value + "#----#"; } }
	this.taxTypes.value = ids;
};
</script>
<html:submit property="addButton"><bean:message key="sdp.common.save"/></html:submit>
</html:form>
<c:if test="${not empty AccountContractForm.itemID}">
<p><a href="/AccountContract.do?mode=renew&amp;contractId=<c:out value="${AccountContractForm.itemID}"/>"><bean:message key="sdp.msp.admin.contract.renew"/></a>
<a href="/AccountContract.do?mode=topUpPage&amp;contractId=<c:out value="${AccountContractForm.itemID}"/>"><bean:message key="msp.admin.topup.plan"/></a></p>
</c:if>
</body>
</html>
