<%-- A configuration item (ViewCIDetails.do?ciId=, ViewCIDetailsAction): its name, type (ciTypeName), site and description
     (ciDetails), and its relationships with other CIs (relationshipDetails), to which one more is added by its type
     and the other CI (AddRelationshipForWS.do, submit=true; the relationship types and CIs read here). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.persistence.DataObject,com.adventnet.persistence.Row,com.adventnet.servicedesk.cmdb.util.CMDBUtil,java.util.Iterator" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	DataObject details = (DataObject) request.getAttribute("ciDetails");
	if (details != null && details.containsTable("CI")) {
		pageContext.setAttribute("ciName", details.getFirstValue("CI", "CINAME"));
		pageContext.setAttribute("ciDescription", details.getFirstValue("CI", "DESCRIPTION"));
	}
	java.util.List<Object[]> relationships = new java.util.ArrayList<Object[]>();
	DataObject related = (DataObject) request.getAttribute("relationshipDetails");
	Long ciId = request.getAttribute("ciId") == null ? null : new Long(request.getAttribute("ciId").toString());
	for (Iterator it = related == null || !related.containsTable("CIRelationships") ? null : related.getRows("CIRelationships"); it != null && it.hasNext();) {
		Row relationship = (Row) it.next();
		Row type = related.containsTable("RelationshipType") ? related.getRow("RelationshipType", new com.adventnet.ds.query.Criteria(
				com.adventnet.ds.query.Column.getColumn("RelationshipType", "RELATIONSHIPTYPEID"), relationship.get("RELATIONSHIPTYPEID"), 0)) : null;
		boolean outgoing = ciId != null && ciId.equals(relationship.get("CIID"));
		Object other = outgoing ? relationship.get("CIID2") : relationship.get("CIID");
		relationships.add(new Object[] { type == null ? "" : type.get(outgoing ? "RELATIONSHIP" : "INVERSERELATIONSHIP"), other,
				CMDBUtil.getInstance().getCINameToDisplay(new Long(other.toString())) });
	}
	pageContext.setAttribute("relationships", relationships);
	// what the relate form offers: the relationship types and the other CIs
	pageContext.setAttribute("relationshipTypes", com.adventnet.persistence.DataAccess.get("RelationshipType", (com.adventnet.ds.query.Criteria) null));
	pageContext.setAttribute("cis", com.adventnet.persistence.DataAccess.get("CI", new com.adventnet.ds.query.Criteria(com.adventnet.ds.query.Column.getColumn("CI", "CIID"), ciId, 1)));
%>
<html>
<head><title><c:out value="${ciName}"/></title></head>
<body>
<p><a href="InventoryHome.do"><bean:message key="sdp.header.inventory"/></a> &gt; <a href="CMDBAction.do"><bean:message key="ae.cmdb.cilistview.viewallciname"/></a></p>
<%@ include file="/asset/OperationStatus.jspf" %>
<c:if test="${not empty ciName}">
<h1><c:out value="${ciName}"/></h1>
<table id="ciDetails">
<tr><td><bean:message key="sdp.cmdb.ciform.type"/></td><td><c:out value="${ciTypeName}"/></td></tr>
<tr><td><bean:message key="sdp.inventory.assetform.description"/></td><td><c:out value="${ciDescription}"/></td></tr>
</table>
<p><a href="AddCI.do?mode=showForm&amp;ciTypeId=${ciTypeId}&amp;ciId=${ciId}"><bean:message key="sdp.change.list.edit"/></a>
 | <a href="AddRelationshipForWS.do?ciId=${ciId}"><bean:message key="sdp.cmdb.ciform.map"/></a></p>
<form action="AddRelationshipForWS.do" method="post"><input type="hidden" name="submit" value="true"/><input type="hidden" name="ciId" value="${ciId}"/>
<bean:message key="sdp.cmdb.ciform.relate"/> <select name="relationshipTypeId"><c:forEach var="type" items="${relationshipTypes.getRows('RelationshipType')}">
<option value="${type.get('RELATIONSHIPTYPEID')}"><c:out value="${type.get('RELATIONSHIP')}"/></option></c:forEach></select>
<select name="checkbox"><c:forEach var="ci" items="${cis.getRows('CI')}"><option value="${ci.get('CIID')}"><c:out value="${ci.get('CINAME')}"/></option></c:forEach></select>
<input type="submit" value="<bean:message key="sdp.inventory.assetform.save"/>"/></form>
<h2><bean:message key="sdp.cmdb.ciform.relationships"/></h2>
<table id="relationships">
<c:forEach var="relationship" items="${relationships}"><tr><td><c:out value="${relationship[0]}"/></td>
<td><a href="ViewCIDetails.do?ciId=${relationship[1]}"><c:out value="${relationship[2]}"/></a></td></tr></c:forEach>
</table>
</c:if>
</body>
</html>
