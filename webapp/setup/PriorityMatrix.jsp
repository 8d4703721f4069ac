<%-- The priority matrix (PriorityMatrix.do, PriorityMatrixAction; the admin home's priorityMatrix): an impact, an
     urgency and the priority they give, posted (a cell set again replaces its priority); the cells listed by
     impact and urgency, each with its delete link. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.ds.query.Criteria,com.adventnet.persistence.DataAccess,com.adventnet.persistence.Row,java.util.Iterator,java.util.Map,java.util.TreeMap,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%!
	/** The names of a table's entries, by id. */
	static Map<Object, String> names(String table, String id, String name) throws Exception {
		Map<Object, String> names = new TreeMap<Object, String>();
		for (Iterator it = DataAccess.get(table, (Criteria) null).getRows(table); it.hasNext();) {
			Row row = (Row) it.next();
			names.put(row.get(id), StringEscapeUtils.escapeHtml(String.valueOf(row.get(name))));
		}
		return names;
	}

	static String select(String field, Map<Object, String> names) {
		StringBuilder html = new StringBuilder("<select name=\"" + field + "\" required>");
		for (Map.Entry<Object, String> e : names.entrySet()) {
			html.append("<option value=\"").append(e.getKey()).append("\">").append(e.getValue()).append("</option>");
		}
		return html.append("</select>").toString();
	}
%>
<%
	Map<Object, String> impacts = names("ImpactDefinition", "IMPACTID", "NAME"), urgencies = names("UrgencyDefinition", "URGENCYID", "NAME");
	Map<Object, String> priorities = names("PriorityDefinition", "PRIORITYID", "PRIORITYNAME");
%>
<html>
<head><title><bean:message key="sdp.admin.prioritymatrix.prioritymatrix"/></title></head>
<body>
<h1><bean:message key="sdp.admin.prioritymatrix.prioritymatrix"/></h1>
<form name="priorityMatrix" action="PriorityMatrix.do" method="post">
<p><bean:message key="sdp.problem.impact"/> <%= select("IMPACTID", impacts) %>
<bean:message key="sdp.itil.common.urgency"/> <%= select("URGENCYID", urgencies) %>
<bean:message key="sdp.requests.common.priority"/> <%= select("PRIORITYID", priorities) %></p>
<input type="submit" value="<bean:message key="sdp.common.save"/>"/>
</form>
<table id="priorityMatrix">
<tr><th><bean:message key="sdp.problem.impact"/></th><th><bean:message key="sdp.itil.common.urgency"/></th><th><bean:message key="sdp.requests.common.priority"/></th><th><bean:message key="sdp.common.actions"/></th></tr>
<%
	for (Iterator it = DataAccess.get("PriorityMatrix", (Criteria) null).getRows("PriorityMatrix"); it.hasNext();) {
		Row row = (Row) it.next();
		if (impacts.containsKey(row.get("IMPACTID")) && urgencies.containsKey(row.get("URGENCYID"))) {
%>
<tr><td><%= impacts.get(row.get("IMPACTID")) %></td><td><%= urgencies.get(row.get("URGENCYID")) %></td><td><%= priorities.get(row.get("PRIORITYID")) %></td>
<td><a href="PriorityMatrix.do?mode=delete&amp;id=<%= row.get("PRIORITYMATRIXID") %>"><bean:message key="sdp.common.delete"/></a></td></tr>
<%
		}
	}
%>
</table>
</body>
</html>
