<%-- The MSP edition's service plans (ServicePlan.do, ServicePlanAction): the list of plans
     (divToShow listView) with their edit links and the delete of the checked ones (mode=delete,
     checkbox), or the form of a new plan (addNew=true, the header's new link) or of the plan being edited (detView, mode=edit): its
     type, billing mode, period, allowance and charges, its options, its bill rules with their
     costs (the form's billRuleMap) and the top-up plans it takes (ALL_TOPUP_PLANS). --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.adventnet.mspdesk.util.*" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.msp.admin.leftpanel.billing.serviceplan"/></title></head>
<body>
<h1><bean:message key="sdp.msp.admin.leftpanel.billing.serviceplan"/></h1>
<p id="success"><c:out value="${operation_success}" escapeXml="false"/></p>
<p id="failure"><c:out value="${operation_failed}" escapeXml="false"/></p>
<c:choose>
<c:when test="${ServicePlanForm.divToShow == 'detView' || param.addNew == 'true'}">
<html:form action="/ServicePlan" method="post">
<html:hidden property="itemID"/>
<table>
<tr><td><bean:message key="sdp.msp.admin.serviceplan.name"/> *</td><td><input type="text" name="name" required value="<c:out value="${ServicePlanForm.name}"/>"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.serviceplan.plantype"/></td><td><html:select property="planType">
<html:option value="Charge Per Hour"><bean:message key="sdp.msp.admin.serviceplan.chargeperhour"/></html:option>
<html:option value="Charge Per Incident"><bean:message key="sdp.msp.admin.serviceplan.chargeperincident"/></html:option>
<html:option value="Fixed Charge"><bean:message key="sdp.msp.admin.serviceplan.fixedcharge"/></html:option>
</html:select></td></tr>
<tr><td><bean:message key="sdp.msp.admin.serviceplan.billingmode"/></td><td><html:select property="billingMode">
<html:option value="1"><bean:message key="msp.billing.mode.postpaid"/></html:option>
<html:option value="2"><bean:message key="msp.billing.mode.prepaid"/></html:option>
</html:select></td></tr>
<tr><td><bean:message key="sdp.msp.admin.serviceplan.timeperiod"/></td><td><html:select property="timePeriod">
<html:option value="Weekly">Weekly</html:option><html:option value="Monthly">Monthly</html:option>
<html:option value="Quarterly">Quarterly</html:option><html:option value="HalfYearly">HalfYearly</html:option>
<html:option value="Yearly">Yearly</html:option><html:option value="ContractLength">ContractLength</html:option>
</html:select></td></tr>
<tr><td><bean:message key="sdp.msp.admin.serviceplan.units"/></td><td><html:text property="fixedMonthlyUnits"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.serviceplan.charges"/></td><td><html:text property="fixedMonthlyCharges"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.serviceplan.fixedcost"/></td><td><html:text property="fixedCost"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.serviceplan.differential"/></td><td><html:checkbox property="diffrentialPricing"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.serviceplan.ophourcost"/></td><td><html:text property="operationalHourCost"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.serviceplan.nonophourcost"/></td><td><html:text property="nonOperationalHourCost"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.serviceplan.weekendhourcost"/></td><td><html:text property="weekendHourCost"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.serviceplan.holidayhourcost"/></td><td><html:text property="holidayHourCost"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.serviceplan.blockrequests"/></td><td><html:checkbox property="blockRequests"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.serviceplan.rollover"/></td><td><html:checkbox property="rollOverUnits"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.serviceplan.techcharges"/></td><td><html:checkbox property="allowTechAddCharges"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.serviceplan.techtime"/></td><td><html:checkbox property="allowTechOverwriteTime"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.serviceplan.operonly"/></td><td><html:checkbox property="deductOnlyOperAllowance"/></td></tr>
</table>
<h2><bean:message key="sdp.msp.admin.serviceplan.billrules"/></h2>
<table id="billRules">
<tr><th><bean:message key="sdp.msp.admin.serviceplan.billrule"/></th><th><bean:message key="sdp.msp.admin.serviceplan.billrulecost"/></th>
<th><bean:message key="sdp.msp.admin.serviceplan.nonophourcost"/></th><th><bean:message key="sdp.msp.admin.serviceplan.weekendhourcost"/></th>
<th><bean:message key="sdp.msp.admin.serviceplan.holidayhourcost"/></th></tr>
<%
	com.adventnet.servicedesk.setup.form.ServicePlanForm spf = (com.adventnet.servicedesk.setup.form.ServicePlanForm) request.getAttribute("ServicePlanForm");
	// the plan's rules in their order (on edit), then a row for one more
	org.json.JSONObject planRules = (org.json.JSONObject) request.getAttribute("SP_BILL_RULE_DETAILS_JSON");
	int count = planRules == null ? 0 : planRules.length();
	boolean perHour = !"Charge Per Incident".equals(spf.getPlanType()) && !"Fixed Charge".equals(spf.getPlanType());
	for (int i = 0; i <= count; i++) {
		org.json.JSONObject rule = i < count ? planRules.getJSONObject(String.valueOf(i)) : null;
		Object ruleId = rule == null ? null : rule.get("BILLRULEID");
		String[] costs = new String[4];
		if (rule != null) {
			costs[0] = String.valueOf(spf.getDiffrentialPricing() ? rule.get("OPHOURCOST") : rule.get(perHour ? "FIXEDCOSTPERHOUR" : "FIXEDCOSTPERREQ"));
			costs[1] = String.valueOf(rule.get("NONOPHOURCOST"));
			costs[2] = String.valueOf(rule.get("WEEKENDHOURCOST"));
			costs[3] = String.valueOf(rule.get("HOLIDAYHOURCOST"));
		}
		pageContext.setAttribute("costs", costs);
%>
<tr><td><select name="billRule">
<% for (Map.Entry<Long, String> e : spf.getBillRuleMap().entrySet()) { %><option value="<%= e.getKey() %>"<%= String.valueOf(e.getKey()).equals(String.valueOf(ruleId)) ? " selected" : "" %>><c:out value="<%= e.getValue() %>"/></option><% } %>
</select></td><td><input type="text" name="operationalHourCostBR" value="<c:out value="${costs[0]}"/>"/></td>
<td><input type="text" name="nonOperationalHourCostBR" value="<c:out value="${costs[1]}"/>"/></td>
<td><input type="text" name="weekendHourCostBR" value="<c:out value="${costs[2]}"/>"/></td>
<td><input type="text" name="holidayHourCostBR" value="<c:out value="${costs[3]}"/>"/></td></tr>
<% } %>
</table>
<%-- a row whose rule is left at "select" is not sent: the plan takes the chosen rules only --%>
<script>
document.forms.ServicePlanForm.onsubmit = function () {
	var rows = document.getElementById("billRules").rows;
	for (var i = 1; i < rows.length; i++) {
		var fields = rows[i].querySelectorAll("select, input");
		var none = fields[0].value == "0";
		for (var j = 0; j < fields.length; j++) { fields[j].disabled = none; }
	}
};
</script>
<h2><bean:message key="msp.admin.topup.plan"/></h2>
<%
	Map<Long, TopUpPlanDetails> topUps = (Map<Long, TopUpPlanDetails>) request.getAttribute("ALL_TOPUP_PLANS");
	Set taken = (Set) request.getAttribute(spf.getItemID() == null || spf.getItemID().length() == 0 ? "TOPUP_PLANS_FOR_NEW_SP" : "ASSOCIATED_TOPUP_PLANS_KEYS");
	if (topUps != null) {
		for (TopUpPlanDetails t : topUps.values()) {
%>
<label><input type="checkbox" name="topupplanselect" value="<%= t.getTopUpPlanId() %>"<%= taken != null && taken.contains(t.getTopUpPlanId()) ? " checked" : "" %>/> <c:out value="<%= t.getTopUpPlanName() %>"/></label><br/>
<%
		}
	}
%>
<c:choose>
<c:when test="${empty ServicePlanForm.itemID}">
<html:submit property="addButton"><bean:message key="sdp.common.save"/></html:submit>
<html:submit property="addAndAddNew"><bean:message key="sdp.common.saveandadd"/></html:submit>
</c:when>
<c:otherwise>
<html:submit property="updateButton"><bean:message key="sdp.common.save"/></html:submit>
</c:otherwise>
</c:choose>
<a href="/ServicePlan.do"><bean:message key="sdp.common.cancel"/></a>
</html:form>
</c:when>
<c:otherwise>
<p><a href="/ServicePlan.do?addNew=true" id="addNew"><bean:message key="sdp.msp.admin.serviceplan.addnew"/></a></p>
<form action="/ServicePlan.do" method="post">
<input type="hidden" name="mode" value="delete"/>
<table id="servicePlans">
<tr><th></th><th><bean:message key="sdp.msp.admin.serviceplan.name"/></th><th><bean:message key="sdp.msp.admin.serviceplan.plantype"/></th>
<th><bean:message key="sdp.msp.admin.serviceplan.billingmode"/></th><th><bean:message key="sdp.msp.admin.serviceplan.timeperiod"/></th></tr>
<%
	MSPBillingUtil billing = MSPBillingUtil.getInstance();
	for (Object id : new TreeSet(billing.getServicePlanNames().keySet())) {
		ServicePlanDetails plan = billing.getServicePlan((Long) id);
%>
<tr><td><input type="checkbox" name="checkbox" value="<%= id %>"/></td>
<td><a href="/ServicePlan.do?mode=edit&amp;servicePlanId=<%= id %>"><c:out value="<%= plan.getServicePlanName() %>"/></a></td>
<td><c:out value="<%= plan.getPlanType() %>"/></td>
<td><bean:message key='<%= plan.getBillingMode() == 2 ? "msp.billing.mode.prepaid" : "msp.billing.mode.postpaid" %>'/></td>
<td><c:out value="<%= plan.getTimePeriod() %>"/></td></tr>
<%
	}
%>
</table>
<input type="submit" value="<bean:message key="sdp.common.delete"/>"/>
</form>
</c:otherwise>
</c:choose>
</body>
</html>
