<%-- The requests' automatic actions (ExternalActionDef.do, ExternalActionDefAction; the admin home's
     externalAutoAction): a rule's name, description, the class it runs with its arguments and whether it is
     enabled, added or, from its row's edit link (autoAction, externalAction), changed; the requests' rules with
     a class listed with their links to edit and delete them. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.ds.query.Column,com.adventnet.ds.query.Criteria,com.adventnet.ds.query.QueryConstants,com.adventnet.persistence.DataAccess,com.adventnet.persistence.DataObject,com.adventnet.persistence.Row,java.util.Iterator" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ include file="RowValue.jspf" %>
<%
	Row rule = (Row) request.getAttribute("autoAction"), action = (Row) request.getAttribute("externalAction");
%>
<html>
<head><title><bean:message key="sdp.request.externalaction.autoaction"/></title></head>
<body>
<h1><bean:message key="sdp.request.externalaction.autoaction"/></h1>
<form name="autoAction" action="ExternalActionDef.do" method="post">
<input type="hidden" name="action_id" value="<%= value(rule, "RULEID") %>"/>
<p><bean:message key="sdp.common.name"/> <input type="text" name="RULENAME" required value="<%= value(rule, "RULENAME") %>"/></p>
<p><bean:message key="sdp.common.description"/> <textarea name="COMMENTS"><%= value(rule, "COMMENTS") %></textarea></p>
<p><bean:message key="sdp.request.externalaction.classname"/> <input type="text" name="CLASSNAME" required value="<%= value(action, "CLASSNAME") %>"/></p>
<p><bean:message key="sdp.request.externalaction.arguments"/> <input type="text" name="ARGUMENTS" value="<%= value(action, "ARGUMENTS") %>"/></p>
<p><label><input type="checkbox" name="ISENABLED" value="true"<%= rule == null || Boolean.TRUE.equals(rule.get("ISENABLED")) ? " checked" : "" %>/> <bean:message key="sdp.common.enable"/></label></p>
<input type="submit" value="<bean:message key="sdp.common.save"/>"/>
</form>
<table id="autoActions">
<tr><th><bean:message key="sdp.common.name"/></th><th><bean:message key="sdp.request.externalaction.classname"/></th><th><bean:message key="sdp.common.enable"/></th><th><bean:message key="sdp.common.actions"/></th></tr>
<%
	DataObject actions = DataAccess.get("Rule_ExternalAction", (Criteria) null);
	for (Iterator it = DataAccess.get("RuleDefinition", new Criteria(Column.getColumn("RuleDefinition", "MODULE"), "request", QueryConstants.EQUAL)).getRows("RuleDefinition"); it.hasNext();) {
		Row row = (Row) it.next();
		Row external = actions.getRow("Rule_ExternalAction", new Criteria(Column.getColumn("Rule_ExternalAction", "RULEID"), row.get("RULEID"), QueryConstants.EQUAL));
		if (external != null) {
%>
<tr><td><%= value(row, "RULENAME") %></td><td><%= value(external, "CLASSNAME") %></td><td><%= value(row, "ISENABLED") %></td>
<td><a href="ExternalActionDef.do?mode=edit&amp;action_id=<%= row.get("RULEID") %>"><bean:message key="sdp.common.edit"/></a>
<a href="ExternalActionDef.do?mode=delete&amp;action_id=<%= row.get("RULEID") %>"><bean:message key="sdp.common.delete"/></a></td></tr>
<%
		}
	}
%>
</table>
</body>
</html>
