<%-- The service plans a top-up plan goes with (TopUpPlan.do?mode=popUpPage&toPage=associateServicePlans,
     TopUpPlanAction): the rechargeable service plans (ALL_SERVICE_PLANS), the associated ones
     (ASSOCIATED_SERVICE_PLANS_KEYS) checked; a plan of no request units (ZERO_REQ_PLAN) or no hour
     units (ZERO_HR_PLAN) goes only with the plans it can top up. A service plan's form takes or
     leaves a top-up plan (ServicePlan.do, topupplanselect). --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.adventnet.mspdesk.util.ServicePlanDetails" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.msp.admin.leftpanel.billing.serviceplan"/></title></head>
<body>
<h1><bean:message key="sdp.msp.admin.leftpanel.billing.serviceplan"/></h1>
<c:if test="${ZERO_REQ_PLAN}"><p><bean:message key="msp.admin.topup.plan.zeroreq"/></p></c:if>
<c:if test="${ZERO_HR_PLAN}"><p><bean:message key="msp.admin.topup.plan.zerohr"/></p></c:if>
<ul id="servicePlans">
<%
	Map<Long, ServicePlanDetails> plans = (Map<Long, ServicePlanDetails>) request.getAttribute("ALL_SERVICE_PLANS");
	Set associated = (Set) request.getAttribute("ASSOCIATED_SERVICE_PLANS_KEYS");
	for (ServicePlanDetails plan : plans.values()) {
%>
<li><input type="checkbox" disabled<%= associated.contains(plan.getServicePlanId()) ? " checked" : "" %>/> <a href="/ServicePlan.do?mode=edit&amp;servicePlanId=<%= plan.getServicePlanId() %>"><c:out value="<%= plan.getServicePlanName() %>"/></a></li>
<%
	}
%>
</ul>
</body>
</html>
