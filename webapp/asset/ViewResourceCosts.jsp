<%-- A workstation's or asset's costs (ViewResourceCosts.do?wsId=, ViewResourceCostsAction): its costs (Resource_costs), each
     with its cost factor, to edit or delete (mode=edit|delete&resourceCostId=), the costs of its components (Component_Costs),
     and the link that adds a cost (addCost). --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.adventnet.persistence.DataObject,com.adventnet.persistence.Row" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%!
	/** The cost rows of a costs' DataObject, each with its date and its factor's or component's name. */
	private static List<Map<String, Object>> costs(DataObject costs, String nameTable, String nameColumn, String key) throws Exception {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Iterator rows = costs == null ? Collections.emptyIterator() : costs.getRows("ResourceCost"); rows.hasNext();) {
			Row cost = (Row) rows.next();
			Row named = costs.getRow(nameTable, new com.adventnet.ds.query.Criteria(com.adventnet.ds.query.Column.getColumn(nameTable, key), cost.get(key), 0));
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("id", cost.get("RESOURCECOSTID"));
			row.put("name", named == null ? "" : named.get(nameColumn));
			row.put("cost", cost.get("COST"));
			row.put("description", cost.get("DESCRIPTION"));
			row.put("date", cost.get("DATE") == null ? "" : new java.text.SimpleDateFormat("yyyy-MM-dd").format(new Date((Long) cost.get("DATE"))));
			list.add(row);
		}
		return list;
	}
%>
<%
	pageContext.setAttribute("costs", costs((DataObject) request.getAttribute("Resource_costs"), "ResourceCostFactor", "COSTFACTORDESC", "RESOURCECOSTFACTORID"));
	pageContext.setAttribute("componentCosts", costs((DataObject) request.getAttribute("Component_Costs"), "Resources", "RESOURCENAME", "RESOURCEID"));
	pageContext.setAttribute("name", com.adventnet.servicedesk.asset.util.AssetUtil.getInstance().getAssetName(Long.valueOf((String) request.getAttribute("wsId"))));
%>
<html>
<head><title><bean:message key="sdp.inventory.assetform.costs"/></title></head>
<body>
<p><a href="InventoryHome.do"><bean:message key="sdp.header.inventory"/></a> &gt; <a href="ViewWSDetails.do?wsId=${wsId}"><c:out value="${name}"/></a></p>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="sdp.inventory.assetform.costs"/></h1>
<table id="costs">
<c:forEach var="cost" items="${costs}">
<tr><td><c:out value="${cost.name}"/></td><td>${cost.cost}</td><td>${cost.date}</td><td><c:out value="${cost.description}"/></td>
<td><a href="ViewResourceCosts.do?wsId=${wsId}&amp;mode=edit&amp;resourceCostId=${cost.id}"><bean:message key="sdp.change.list.edit"/></a>
 | <a href="ViewResourceCosts.do?wsId=${wsId}&amp;mode=delete&amp;resourceCostId=${cost.id}"><bean:message key="sdp.inventory.assetform.delete"/></a></td></tr>
</c:forEach>
<c:forEach var="cost" items="${componentCosts}">
<tr><td><c:out value="${cost.name}"/></td><td>${cost.cost}</td><td>${cost.date}</td><td><c:out value="${cost.description}"/></td><td></td></tr>
</c:forEach>
</table>
<p><a href="ViewResourceCosts.do?wsId=${wsId}&amp;addCost=true"><bean:message key="sdp.inventory.wsDetailView.cost.add"/></a></p>
</body>
</html>
