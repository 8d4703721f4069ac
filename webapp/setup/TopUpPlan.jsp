<%-- The MSP edition's top-up plans (TopUpPlan.do, TopUpPlanAction): the list of plans (divToShow
     listView) with the service plans each is associated with, a plan's name opening it (mode=edit,
     topUpPlanId) and the checked ones deleted (mode=delete, checkbox); or the form of a new plan
     (mode=add) or of the plan being edited (detView): name, description, price, the request and
     hour units it adds, and whether service plans added later take it. --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.adventnet.mspdesk.util.*" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="msp.admin.topup.plan"/></title></head>
<body>
<h1><bean:message key="msp.admin.topup.plan"/></h1>
<p id="success"><c:out value="${operation_success}" escapeXml="false"/></p>
<p id="failure"><c:out value="${operation_failed}" escapeXml="false"/></p>
<c:choose>
<c:when test="${TopUpPlanForm.divToShow == 'detView'}">
<html:form action="/TopUpPlan" method="post">
<html:hidden property="topUpPlanId"/>
<table>
<tr><td><bean:message key="msp.admin.topup.plan.name"/> *</td><td><input type="text" name="topUpName" required value="<c:out value="${TopUpPlanForm.topUpName}"/>"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.billrule.description"/></td><td><html:textarea property="description"/></td></tr>
<tr><td><bean:message key="msp.admin.topup.plan.price"/></td><td><html:text property="topUpPrice"/></td></tr>
<tr><td><bean:message key="msp.admin.topup.plan.requnits"/></td><td><html:text property="reqUnits"/></td></tr>
<tr><td><bean:message key="msp.admin.topup.plan.hrunits"/></td><td><html:text property="hrUnits"/></td></tr>
<tr><td><bean:message key="msp.admin.topup.plan.mapfuture"/></td><td><html:checkbox property="mapFutureServicePlans"/></td></tr>
</table>
<c:choose>
<c:when test="${empty TopUpPlanForm.topUpPlanId}">
<input type="hidden" name="mode" value="addNew"/>
<html:submit property="addButton"><bean:message key="sdp.common.save"/></html:submit>
<html:submit property="addAndAddNew"><bean:message key="sdp.common.saveandadd"/></html:submit>
</c:when>
<c:otherwise>
<input type="hidden" name="mode" value="update"/>
<html:submit property="updateButton"><bean:message key="sdp.common.save"/></html:submit>
</c:otherwise>
</c:choose>
<a href="/TopUpPlan.do"><bean:message key="sdp.common.cancel"/></a>
</html:form>
</c:when>
<c:otherwise>
<p><a href="/TopUpPlan.do?mode=add" id="addNew"><bean:message key="msp.admin.topup.plan.addnew"/></a></p>
<form action="/TopUpPlan.do" method="post">
<input type="hidden" name="mode" value="delete"/>
<table id="topUpPlans">
<tr><th></th><th><bean:message key="msp.admin.topup.plan.name"/></th><th><bean:message key="msp.admin.topup.plan.price"/></th>
<th><bean:message key="msp.admin.topup.plan.requnits"/></th><th><bean:message key="msp.admin.topup.plan.hrunits"/></th>
<th><bean:message key="sdp.msp.admin.leftpanel.billing.serviceplan"/></th></tr>
<%
	TopUpPlanUtil topUps = TopUpPlanUtil.getInstance();
	for (TopUpPlanDetails plan : new TreeMap<Long, TopUpPlanDetails>(topUps.getAllTopUpPlanDetails()).values()) {
%>
<tr><td><input type="checkbox" name="checkbox" value="<%= plan.getTopUpPlanId() %>"/></td>
<td><a href="/TopUpPlan.do?mode=edit&amp;topUpPlanId=<%= plan.getTopUpPlanId() %>"><c:out value="<%= plan.getTopUpPlanName() %>"/></a></td>
<td><%= plan.getPlanPrice() %></td><td><%= plan.getReqUnits() %></td><td><%= plan.getHrUnits() %></td>
<td><a href="/TopUpPlan.do?mode=popUpPage&amp;toPage=associateServicePlans&amp;topUpPlanId=<%= plan.getTopUpPlanId() %>"><%= topUps.getServicePlans(plan.getTopUpPlanId()).size() %></a></td></tr>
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
