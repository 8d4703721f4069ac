<%-- The networks to scan (Network.do, NetworkAction): the networks (networkModel), each scanned (DomainScan.do, whose
     page shows each address's result), edited (mode=edit fills the form) or deleted; the
     form adds (addButton) or saves (updateButton, id) a network: an address or a range, the login and the
     description. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.model.table.CVTableModelImpl" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.inventory.home.networkscan"/></title></head>
<body>
<p><a href="InventoryHome.do"><bean:message key="sdp.header.inventory"/></a></p>
<h1><bean:message key="sdp.inventory.home.networkscan"/></h1>
<%@ include file="/asset/OperationStatus.jspf" %>
<c:if test="${not empty closeWindow}"><p id="closeWindow"><bean:message key="sdp.inventory.nwAction.nwAddSuccess"/></p></c:if>
<table id="networks">
<tr><th><bean:message key="sdp.inventory.network.address"/></th><th><bean:message key="sdp.inventory.network.status"/></th>
<th><bean:message key="sdp.inventory.network.login"/></th><th><bean:message key="sdp.inventory.assetform.description"/></th><th></th></tr>
<%
	CVTableModelImpl model = (CVTableModelImpl) request.getAttribute("networkModel");
	for (int row = 0; model != null && row < model.getRowCount(); row++) {
		Object range = model.getValueAt(row, model.findColumn("ISRANGESCAN"));
		Object address = Boolean.TRUE.equals(range) ? model.getValueAt(row, model.findColumn("FROMIPADDRESS")) + " - " + model.getValueAt(row, model.findColumn("TOIPADDRESS"))
				: model.getValueAt(row, model.findColumn("Network_Address"));
		pageContext.setAttribute("network", new Object[] { model.getValueAt(row, model.findColumn("NETWORKID")), address,
				model.getValueAt(row, model.findColumn("Discovery_Status")), model.getValueAt(row, model.findColumn("Login_Name")),
				model.getValueAt(row, model.findColumn("Comments")) });
%>
<tr><td><c:out value="${network[1]}"/></td><td><c:out value="${network[2]}"/></td><td><c:out value="${network[3]}"/></td><td><c:out value="${network[4]}"/></td>
<td><c:url var="scan" value="DomainScan.do"><c:param name="scanType" value="network"/><c:param name="network" value="${network[0]}"/><c:param name="name" value="${network[1]}"/></c:url>
<a href="<c:out value="${scan}"/>"><bean:message key="sdp.inventory.wsRtPanel.scanNow"/></a>
 | <a href="Network.do?id=${network[0]}&amp;mode=edit"><bean:message key="sdp.change.list.edit"/></a>
 | <a href="Network.do?id=${network[0]}&amp;mode=delete"><bean:message key="sdp.inventory.assetform.delete"/></a></td></tr>
<% } %>
</table>
<html:form action="/Network" method="post">
<html:hidden property="id"/>
<c:if test="${NetworkForm.addNew == 'true'}"><html:hidden property="addNew"/></c:if>
<table>
<tr><td><bean:message key="sdp.inventory.network.address"/> *</td><td><html:text property="name"/></td></tr>
<tr><td><html:checkbox property="specifyRange" value="true"/> <bean:message key="sdp.inventory.network.range"/></td>
<td><html:text property="fromAddress"/> - <html:text property="toAddress"/></td></tr>
<tr><td><bean:message key="sdp.inventory.network.login"/></td><td><html:text property="loginName"/></td></tr>
<tr><td><bean:message key="sdp.inventory.network.password"/></td><td><html:password property="password" redisplay="false"/></td></tr>
<tr><td><bean:message key="sdp.inventory.network.community"/></td><td><html:text property="community"/></td></tr>
<tr><td><bean:message key="sdp.inventory.assetform.description"/></td><td><html:text property="description"/></td></tr>
</table>
<c:choose>
<c:when test="${not empty NetworkForm.id}"><html:submit property="updateButton"><bean:message key="sdp.inventory.assetform.save"/></html:submit></c:when>
<c:otherwise><html:submit property="addButton"><bean:message key="sdp.inventory.assetform.save"/></html:submit></c:otherwise>
</c:choose>
</html:form>
</body>
</html>
