<%-- The business rules (BusinessRuleDef.do, BusinessRuleDefAction): a rule's name (ruleName, not to be
     left empty), description, when it runs (ruleType: on a request's add 1, edit 2, both 3), whether its criteria must
     all or any match (andor), its criteria (rowValN:
     the criterion's code and its values, rowCondValN: 1 contains, 2 does not contain, 3 is, 4 is not,
     5 begins with, 6 ends with) and its actions (rowActionValN: the field's code and the value set);
     once chosen to edit (ruleID), its criteria and actions kept as they are and more added; the rules
     listed, with the link to their order (RuleOrder.jsp). With module=ServiceCatalog those are the service
     catalog's rules, which apply to the requests made from its templates. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.persistence.DataAccess,com.adventnet.persistence.Row,java.util.Iterator,org.apache.commons.beanutils.PropertyUtils,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%-- posted to the action that showed it: BusinessRuleDef.do, or the facilities' FDBusinessRuleDef.do (its mapping: the first
     path of the request is the admin home's SetUpWizard.do when its link forwards here) --%>
<% String ruleAction = ((org.apache.struts.action.ActionMapping) request.getAttribute(org.apache.struts.Globals.MAPPING_KEY)).getPath().substring(1) + ".do"; %>
<%!
	/** The options of a table's entries, each the given code with the entry's id. */
	private static String options(String code, String label, String table, String id, String name) throws Exception {
		StringBuilder html = new StringBuilder("<optgroup label=\"" + label + "\">");
		for (Iterator it = DataAccess.get(table, (com.adventnet.ds.query.Criteria) null).getRows(table); it.hasNext();) {
			Row row = (Row) it.next();
			html.append("<option value=\"").append(code).append(',').append(row.get(id)).append("\">").append(StringEscapeUtils.escapeHtml(String.valueOf(row.get(name)))).append("</option>");
		}
		return html.append("</optgroup>").toString();
	}
%>
<%
	com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
	com.adventnet.servicedesk.setup.form.BusinessRuleDefForm rule = (com.adventnet.servicedesk.setup.form.BusinessRuleDefForm) request.getAttribute("BusinessRuleDefForm");
	String lookups = options("9", bnd.getString("sdp.admin.rule.ruleaction.priority"), "PriorityDefinition", "PRIORITYID", "PRIORITYNAME")
			+ options("10", bnd.getString("sdp.admin.rule.ruleaction.category"), "CategoryDefinition", "CATEGORYID", "CATEGORYNAME")
			+ options("11", bnd.getString("sdp.admin.rule.ruleaction.level"), "LevelDefinition", "LEVELID", "LEVELNAME");
%>
<%
	String module = request.getParameter("module");
	boolean service = "ServiceCatalog".equals(module);
	String title = (service ? bnd.getString("sdp.itil.common.service.catalog") + " - " : "") + bnd.getString("sdp.admin.leftpanel.helpdesk.rule");
	String listLink = ruleAction + (service ? "?module=ServiceCatalog&mode=" : "?mode="), listEdit = listLink + "edit&id=", listDelete = listLink + "delete&id=";
	com.adventnet.ds.query.Column ruleModule = com.adventnet.ds.query.Column.getColumn("RuleDefinition", "MODULE");
	request.setAttribute("listCriteria", service ? new com.adventnet.ds.query.Criteria(ruleModule, module, com.adventnet.ds.query.QueryConstants.EQUAL)
			: new com.adventnet.ds.query.Criteria(ruleModule, null, com.adventnet.ds.query.QueryConstants.EQUAL).or(new com.adventnet.ds.query.Criteria(ruleModule, "ServiceCatalog", com.adventnet.ds.query.QueryConstants.NOT_EQUAL)));
%>
<html>
<head><title><%= title %></title>
<script>
// each new criterion: a text field's code joined to what was typed, or the chosen entry as it is
function joinCriteria(form) {
	for (var i = 1; form["field" + i]; i++) {
		var field = form["field" + i].value, text = form["text" + i].value;
		form["rowVal" + i].value = field.indexOf(",") >= 0 ? field : (field && text ? field + "," + text : "");
	}
	return true;
}
</script></head>
<body>
<h1><%= title %></h1>
<p><a href="<%= ruleAction %>?editOrder=true"><bean:message key="sdp.admin.rule.order"/></a></p>
<form action="<%= ruleAction %>" method="post" onsubmit="return joinCriteria(this)">
<input type="hidden" name="ruleID" value="<c:out value="${BusinessRuleDefForm.ruleID}"/>"/>
<% if (service) { %><input type="hidden" name="module" value="ServiceCatalog"/><% } %>
<p><bean:message key="sdp.common.name"/> <input type="text" name="ruleName" required value="<c:out value="${BusinessRuleDefForm.ruleName}"/>"/></p>
<p><bean:message key="sdp.common.description"/> <textarea name="description"><c:out value="${BusinessRuleDefForm.description}"/></textarea></p>
<p><label><input type="radio" name="andor" value="and"<c:if test="${andor != 'off'}"> checked</c:if>/> <bean:message key="sdp.admin.rule.addrule.match.and"/></label>
<label><input type="radio" name="andor" value="or"<c:if test="${andor == 'off'}"> checked</c:if>/> <bean:message key="sdp.admin.rule.addrule.match.or"/></label></p>
<p><bean:message key="sdp.admin.techautoassign.when"/> <select name="ruleType">
<c:forEach var="when" items="1,2,3"><option value="${when}"<c:if test="${BusinessRuleDefForm.ruleType == when}"> selected</c:if>><bean:message key="sdp.admin.techautoassign.when.${when}"/></option></c:forEach></select></p>
<h2><bean:message key="sdp.admin.rule.setcriteria"/></h2>
<%
	int criteria = 1, actions = 1;
	// the rule's criteria and actions as the action read them back: kept as they are
	for (; criteria <= 20 && PropertyUtils.getProperty(rule, "rowVal" + criteria) != null; criteria++) {
%><p><%= StringEscapeUtils.escapeHtml(String.valueOf(PropertyUtils.getProperty(rule, "rowCond" + criteria))) %> <%= StringEscapeUtils.escapeHtml(String.valueOf(PropertyUtils.getProperty(rule, "rowName" + criteria))) %>
<input type="hidden" name="rowVal<%= criteria %>" value="<%= StringEscapeUtils.escapeHtml(String.valueOf(PropertyUtils.getProperty(rule, "rowVal" + criteria))) %>"/>
<input type="hidden" name="rowCondVal<%= criteria %>" value="<%= PropertyUtils.getProperty(rule, "rowCondVal" + criteria) %>"/></p>
<%
	}
	for (int i = 1; i <= 3; i++, criteria++) {
%><p><select name="field<%= i %>"><option value=""><bean:message key="sdp.admin.rule.addrule.criteria.choose"/></option>
<option value="1"><bean:message key="sdp.admin.rule.addrule.criteria.sender"/></option><option value="2"><bean:message key="sdp.admin.rule.addrule.criteria.recipient"/></option>
<option value="3"><bean:message key="sdp.admin.rule.addrule.criteria.cc"/></option><option value="4"><bean:message key="sdp.common.title"/></option>
<option value="5"><bean:message key="sdp.common.description"/></option><%= lookups %></select>
<select name="rowCondVal<%= criteria %>"><option value="1"><bean:message key="sdp.admin.rule.addrule.condition.contains"/></option>
<option value="2"><bean:message key="sdp.admin.rule.addrule.condition.dncontain"/></option><option value="3"><bean:message key="sdp.admin.rule.addrule.condition.is"/></option>
<option value="4"><bean:message key="sdp.admin.rule.addrule.condition.isnot"/></option><option value="5"><bean:message key="sdp.admin.rule.addrule.condition.begins"/></option>
<option value="6"><bean:message key="sdp.admin.rule.addrule.condition.ends"/></option></select>
<input type="text" name="text<%= i %>"/><input type="hidden" name="rowVal<%= criteria %>"/></p>
<%
	}
%><h2><bean:message key="sdp.admin.rule.addrules"/></h2>
<%
	for (; actions <= 20 && PropertyUtils.getProperty(rule, "rowActionVal" + actions) != null; actions++) {
%><p><%= StringEscapeUtils.escapeHtml(String.valueOf(PropertyUtils.getProperty(rule, "rowActionName" + actions))) %>
<input type="hidden" name="rowActionVal<%= actions %>" value="<%= StringEscapeUtils.escapeHtml(String.valueOf(PropertyUtils.getProperty(rule, "rowActionVal" + actions))) %>"/></p>
<%
	}
	for (int i = 1; i <= 3; i++, actions++) {
%><p><select name="rowActionVal<%= actions %>"><option value=""><bean:message key="sdp.admin.rule.addrule.choose"/></option><%= lookups %></select></p>
<%
	}
%>
<c:choose>
<c:when test="${not empty BusinessRuleDefForm.ruleID}"><input type="submit" name="updateButton" value="<bean:message key="sdp.common.update"/>"/></c:when>
<c:otherwise><input type="submit" name="addButton" value="<bean:message key="sdp.common.save"/>"/></c:otherwise>
</c:choose>
<input type="submit" name="cancel" value="<bean:message key="sdp.common.cancel"/>" formnovalidate/>
</form>
<jsp:include page="SetupList.jsp"><jsp:param name="listTable" value="RuleDefinition"/><jsp:param name="listId" value="RULEID"/>
<jsp:param name="listColumns" value="RULENAME,COMMENTS"/><jsp:param name="listHeads" value="sdp.common.name,sdp.common.description"/>
<jsp:param name="listAction" value="<%= ruleAction %>"/><jsp:param name="listEdit" value="<%= listEdit %>"/>
<jsp:param name="listDelete" value="<%= listDelete %>"/></jsp:include>
</body>
</html>
