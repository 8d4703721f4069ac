<%-- A bill rule of the MSP edition (BillRule.do, BillRuleAction: mode=add, mode=edit): its name,
     description and costs, and its criteria, each a request, requester, technician, worklog or
     additional field (the form's criteria maps), a condition (conditionMap) and a value (the ids,
     comma separated, of a list field, chosen on SearchBRItem.do; the text of a text field; true or false), all joined by one
     relation (0 all, 1 any). The rule's rows (brRowList) are shown on edit, and a row more. --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.adventnet.servicedesk.setup.form.BillRuleForm" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.msp.admin.serviceplan.billrule"/></title></head>
<body>
<h1><bean:message key="sdp.msp.admin.serviceplan.billrule"/></h1>
<p id="failure"><c:out value="${operation_failed}" escapeXml="false"/></p>
<html:form action="/BillRule" method="post">
<html:hidden property="billRuleId"/>
<table>
<tr><td><bean:message key="sdp.msp.admin.billrule.name"/> *</td><td><html:text property="billRuleName"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.billrule.description"/></td><td><html:textarea property="description"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.billrule.costperrequest"/></td><td><html:text property="fixedCostPerRequest"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.billrule.costperhour"/></td><td><html:text property="fixedCostPerHour"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.serviceplan.ophourcost"/></td><td><html:text property="operationalHourCost"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.serviceplan.nonophourcost"/></td><td><html:text property="nonOperationalHourCost"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.serviceplan.weekendhourcost"/></td><td><html:text property="weekendHourCost"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.serviceplan.holidayhourcost"/></td><td><html:text property="holidayHourCost"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.billrule.relation"/></td><td><html:select property="relation">
<html:option value="0"><bean:message key="sdp.msp.admin.billrule.relation.all"/></html:option>
<html:option value="1"><bean:message key="sdp.msp.admin.billrule.relation.any"/></html:option>
</html:select></td></tr>
</table>
<h2><bean:message key="sdp.msp.admin.billrule.criteria"/></h2>
<table id="criteriaRows">
<%
	BillRuleForm brf = (BillRuleForm) request.getAttribute("BillRuleForm");
	List<Map<Integer, String>> fields = Arrays.asList(brf.getRequestFieldsCriteriaMap(), brf.getRequestAdditionalFieldsCriteriaMap(),
			brf.getServiceCatalogCommonAdditionalFieldsCriteriaMap(), brf.getAccountAdditionalFieldsCriteriaMap(), brf.getRequesterFieldsCriteriaMap(),
			brf.getTechnicianAdditionalFieldsCriteriaMap(), brf.getWorklogFieldsCriteriaMap());
	List<List> rows = brf.getBrRowList() == null ? new ArrayList<List>() : new ArrayList<List>(brf.getBrRowList());
	rows.add(null);
	for (List row : rows) {
		Object field = row == null ? null : row.get(0);
		Object condition = row == null ? null : row.get(1);
		Object value = row == null ? "" : row.get(2);
		if (row != null && "".equals(value)) {
			value = row.get(3);
		}
		pageContext.setAttribute("value", value);
%>
<tr><td><select name="criteria">
<% for (Map<Integer, String> group : fields) { if (group != null) { for (Map.Entry<Integer, String> e : group.entrySet()) { %><option value="<%= e.getKey() %>"<%= e.getKey().equals(field) ? " selected" : "" %>><c:out value="<%= e.getValue() %>"/></option><% } } } %>
</select></td><td><select name="condition">
<% for (Map.Entry<Integer, String> e : brf.getConditionMap().entrySet()) { %><option value="<%= e.getKey() %>"<%= e.getKey().equals(condition) ? " selected" : "" %>><c:out value="<%= e.getValue() %>"/></option><% } %>
</select></td><td><input type="text" name="value" value="<c:out value="${value}"/>"/><% if (field != null) { %> <a href="/SearchBRItem.do?selectedCriteriaId=<%= field %>&amp;selectedCriteriaValIds=<c:out value="${value}"/>"><bean:message key="sdp.msp.admin.billrule.criteria.choosevalues"/></a><% } %></td></tr>
<%
	}
%>
</table>
<%-- a row whose condition is left at "choose" is not sent --%>
<script>
document.forms.BillRuleForm.onsubmit = function () {
	var rows = document.getElementById("criteriaRows").rows;
	for (var i = 0; i < rows.length; i++) {
		var fields = rows[i].querySelectorAll("select, input");
		var none = fields[1].value == "0";
		for (var j = 0; j < fields.length; j++) { fields[j].disabled = none; }
	}
};
</script>
<c:choose>
<c:when test="${isEditMode}">
<html:submit property="updateButton"><bean:message key="sdp.common.save"/></html:submit>
<html:submit property="updateAndAddNew"><bean:message key="sdp.common.saveandadd"/></html:submit>
</c:when>
<c:otherwise>
<html:submit property="saveButton"><bean:message key="sdp.common.save"/></html:submit>
<html:submit property="saveAndAddNew"><bean:message key="sdp.common.saveandadd"/></html:submit>
</c:otherwise>
</c:choose>
<a href="/BillRule.do"><bean:message key="sdp.common.cancel"/></a>
</html:form>
</body>
</html>
