<%-- The scan agents of the workstations (AgentDetailsListView.do, AgentDetailsListViewAction): the agent actions queued by
     the user (installTotal, uninstallTotal, upgradeTotal) and the form that queues an action (actionName) for a
     workstation (ciIds, its CI), which its task then does (NodeDiscovery.doAgentAction); the actions' outcome
     (showstatus=true). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.ds.query.Column,com.adventnet.ds.query.Join,com.adventnet.ds.query.SelectQueryImpl,com.adventnet.ds.query.Table,com.adventnet.persistence.DataAccess,com.adventnet.persistence.DataObject,com.adventnet.persistence.Row,java.util.ArrayList,java.util.Iterator,java.util.List" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	SelectQueryImpl query = new SelectQueryImpl(Table.getTable("SystemInfo"));
	query.addJoin(new Join("SystemInfo", "Resources", new String[] { "WORKSTATIONID" }, new String[] { "RESOURCEID" }, Join.INNER_JOIN));
	query.addSelectColumn(Column.getColumn("SystemInfo", "*"));
	query.addSelectColumn(Column.getColumn("Resources", "*"));
	DataObject workstations = DataAccess.get(query);
	List<Object[]> list = new ArrayList<Object[]>();
	for (Iterator it = workstations.getRows("Resources"); it.hasNext();) {
		Row ws = (Row) it.next();
		if (ws.get("CIID") != null) {
			list.add(new Object[] { ws.get("CIID"), ws.get("RESOURCENAME") });
		}
	}
	pageContext.setAttribute("workstations", list);
%>
<html>
<head><title><bean:message key="sdp.agent.title"/></title></head>
<body>
<p><a href="InventoryHome.do"><bean:message key="sdp.header.inventory"/></a></p>
<h1><bean:message key="sdp.agent.title"/></h1>
<table id="queued">
<tr><td><bean:message key="sdp.agent.install"/></td><td>${installTotal}</td></tr>
<tr><td><bean:message key="sdp.agent.uninstall"/></td><td>${uninstallTotal}</td></tr>
<tr><td><bean:message key="sdp.agent.upgrade"/></td><td>${upgradeTotal}</td></tr>
</table>
<form action="AgentDetailsListView.do" method="post">
<select name="ciIds"><c:forEach var="ws" items="${workstations}"><option value="${ws[0]}"><c:out value="${ws[1]}"/></option></c:forEach></select>
<select name="actionName"><option value="install"><bean:message key="sdp.agent.install"/></option>
<option value="uninstall"><bean:message key="sdp.agent.uninstall"/></option><option value="upgrade"><bean:message key="sdp.agent.upgrade"/></option></select>
<input type="submit" value="<bean:message key="sdp.agent.do"/>"/>
</form>
<p><a href="AgentDetailsListView.do?showstatus=true"><bean:message key="sdp.agent.status"/></a></p>
</body>
</html>
