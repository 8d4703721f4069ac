<%-- The form of a configuration item (AddCI.do, AddCIAction; opened as cmdb/AddCI.jsp from the Assets tab, so its links name the root): its type chosen first (mode=showForm&ciTypeId=, the
     types as the add-CI dialog lists them), then its name, site (the sites in the first group's pick lists, ciInfo)
     and description, added, or saved when it carries its ciId (a new CI posts none: the CI's page reads a posted ciId first). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.persistence.DataObject,com.adventnet.persistence.Row,com.adventnet.servicedesk.cmdb.util.CMDBUtil,java.util.Iterator,java.util.Map,java.util.Vector" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	java.util.List<Object[]> types = new java.util.ArrayList<Object[]>();
	DataObject typesDO = CMDBUtil.getInstance().getAllCITypesDO(null);
	for (Iterator it = typesDO.getRows("CIType"); it.hasNext();) {
		Row type = (Row) it.next();
		if (!Boolean.TRUE.equals(type.get("ISHIDDEN"))) {
			types.add(new Object[] { type.get("TYPEID"), type.get("TYPENAME") });
		}
	}
	pageContext.setAttribute("types", types);
	Vector ciInfo = (Vector) request.getAttribute("ciInfo");
	Map sites = ciInfo == null || ciInfo.isEmpty() ? null : (Map) ((Map) ((Vector) ciInfo.get(0)).get(6)).get(new com.adventnet.servicedesk.utils.SDResourceBundle(request).getString("sdp.requests.common.site"));
	pageContext.setAttribute("sites", sites);
%>
<html>
<head><title><bean:message key="ae.cmdb.inventory.cmdbListView.addnewCITitle"/></title></head>
<body>
<p><a href="${pageContext.request.contextPath}/InventoryHome.do"><bean:message key="sdp.header.inventory"/></a> &gt; <a href="${pageContext.request.contextPath}/CMDBAction.do"><bean:message key="ae.cmdb.cilistview.viewallciname"/></a></p>
<h1><bean:message key="ae.cmdb.inventory.cmdbListView.addnewCITitle"/></h1>
<%@ include file="/asset/OperationStatus.jspf" %>
<form action="${pageContext.request.contextPath}/AddCI.do" method="get"><input type="hidden" name="mode" value="showForm"/>
<bean:message key="ae.cmdb.selectcitype"/> <select name="ciTypeId"><c:forEach var="type" items="${types}">
<option value="${type[0]}"<c:if test="${type[0] == AddCIForm.ciTypeId}"> selected="selected"</c:if>><c:out value="${type[1]}"/></option></c:forEach></select>
<input type="submit" value="<bean:message key="sdp.inventory.group.next"/>"/></form>
<c:if test="${not empty AddCIForm.ciTypeId}">
<html:form action="/AddCI" method="post">
<html:hidden property="ciTypeId"/><c:if test="${not empty AddCIForm.ciId}"><html:hidden property="ciId"/></c:if>
<table>
<%-- the name cannot be left empty (ae.cmdb.inventory.addNewCI.jsNameCantbeEmpty) --%>
<tr><td><bean:message key="sdp.cmdb.ciform.name"/> *</td><td><input type="text" name="ciName" required="required" value="<c:out value="${AddCIForm.ciName}"/>"/></td></tr>
<c:if test="${not empty sites}"><tr><td><bean:message key="sdp.requests.common.site"/></td><td><select name="ciSite"><option value="0">-</option>
<c:forEach var="site" items="${sites}"><option value="${site.key}"><c:out value="${site.value}"/></option></c:forEach></select></td></tr></c:if>
<tr><td><bean:message key="sdp.inventory.assetform.description"/></td><td><html:textarea property="ciDescription"/></td></tr>
</table>
<html:submit><bean:message key="sdp.inventory.assetform.save"/></html:submit>
</html:form>
</c:if>
</body>
</html>
