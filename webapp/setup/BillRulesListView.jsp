<%-- The MSP edition's bill rules (BillRule.do, BillRuleAction): every rule, a rule marked deleted
     (in use by a service plan when it was deleted) greyed; a rule's name opens it (mode=edit,
     BillRuleId); the checked rules are deleted (deleteBillRules, checkbox) or the first checked
     one copied under a new name (copyBillRules, copyToBillRuleName); mode=add opens the form. --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.adventnet.mspdesk.util.CriteriaBasedBillingUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.msp.admin.serviceplan.billrules"/></title></head>
<body>
<h1><bean:message key="sdp.msp.admin.serviceplan.billrules"/></h1>
<p id="success"><c:out value="${operation_success}" escapeXml="false"/></p>
<p id="failure"><c:out value="${operation_failed}" escapeXml="false"/></p>
<p><a href="/BillRule.do?mode=add" id="addNew"><bean:message key="sdp.msp.admin.billrule.addnew"/></a></p>
<form action="/BillRule.do" method="post">
<table id="billRules">
<tr><th></th><th><bean:message key="sdp.msp.admin.billrule.name"/></th></tr>
<%
	Map<Long, String> rules = CriteriaBasedBillingUtil.getInstance().initBillRuleMap(true);
	rules.remove(0L);
	org.json.JSONObject inactive = CriteriaBasedBillingUtil.getInActiveBillRuleJSONObject();
	for (Map.Entry<Long, String> rule : rules.entrySet()) {
%>
<tr><td><input type="checkbox" name="checkbox" value="<%= rule.getKey() %>"/></td>
<td<%= inactive.has(String.valueOf(rule.getKey())) ? " class=\"fontgray\"" : "" %>><a href="/BillRule.do?mode=edit&amp;BillRuleId=<%= rule.getKey() %>"><c:out value="<%= rule.getValue() %>"/></a></td></tr>
<%
	}
%>
</table>
<button type="submit" name="deleteBillRules" value="deleteBillRules"><bean:message key="sdp.common.delete"/></button>
<bean:message key="sdp.msp.admin.billrule.copyas"/> <input type="text" name="copyToBillRuleName"/>
<button type="submit" name="copyBillRules" value="copyBillRules"><bean:message key="sdp.msp.admin.billrule.copy"/></button>
</form>
</body>
</html>
