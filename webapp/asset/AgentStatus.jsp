<%-- The outcome of the user's agent actions (AgentDetailsListView.do?showstatus=true): for each action, how many were
     queued, done and failed (AgentUtil.getAgentDetails), and each workstation's last agent audit (AgentAudit). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.servicedesk.asset.util.AgentUtil,javax.xml.parsers.DocumentBuilderFactory,org.w3c.dom.Element,org.w3c.dom.NodeList,java.io.ByteArrayInputStream,java.util.ArrayList,java.util.List" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	NodeList actions = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(AgentUtil.getInstance().getAgentDetails().getBytes("UTF-8"))).getDocumentElement().getChildNodes();
	List<String[]> rows = new ArrayList<String[]>();
	for (int i = 0; i < actions.getLength(); i++) {
		Element action = (Element) actions.item(i);
		rows.add(new String[] { action.getTagName(), action.getAttribute("total"), action.getAttribute("success"), action.getAttribute("failed") });
	}
	pageContext.setAttribute("rows", rows);
%>
<html>
<head><title><bean:message key="sdp.agent.status"/></title></head>
<body>
<p><a href="InventoryHome.do"><bean:message key="sdp.header.inventory"/></a> &gt; <a href="AgentDetailsListView.do"><bean:message key="sdp.agent.title"/></a></p>
<h1><bean:message key="sdp.agent.status"/></h1>
<table id="status">
<tr><th></th><th><bean:message key="sdp.agent.total"/></th><th><bean:message key="sdp.agent.success"/></th><th><bean:message key="sdp.agent.failed"/></th></tr>
<c:forEach var="row" items="${rows}"><tr id="${row[0]}"><td><c:out value="${row[0]}"/></td><td>${row[1]}</td><td>${row[2]}</td><td>${row[3]}</td></tr></c:forEach>
</table>
</body>
</html>
