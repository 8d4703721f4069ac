<%-- The lists of assets, workstations, software, licences, purchase orders and contracts (the views AssetView,
     WorkstationView, the graphs' AssetViewForGraph and WorkstationViewForGraph, FailedWsView, SoftwareView, AllSoftwareLicenceView, PurchaseView, FDPurchaseView, ContractListView, whose controllers give the
     rows; ViewServlet puts the view's context in VIEW_CTX): the view's columns of each row, its name linking to its page. --%>
<%@ page contentType="text/html;charset=UTF-8" import="javax.swing.table.TableModel,com.adventnet.client.view.web.ViewContext,com.adventnet.client.components.table.web.TableViewModel" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	ViewContext view = (ViewContext) request.getAttribute("VIEW_CTX");
	TableModel model = (TableModel) ((TableViewModel) view.getViewModel()).getTableModel();
	// a view's page of a row (the link its id completes), its id column, the column linked, the other columns shown
	String[][] views = { { "AssetView", "ViewWSDetails.do?wsId=", "ASSETID", "AssetName", "ProductName", "AssetState", "User", "Department" },
			{ "WorkstationView", "ViewWSDetails.do?wsId=", "WORKSTATIONID", "Workstation", "Manufacturer", "Model", "OS", "AssetState", "User" },
			{ "WorkstationViewForGraph", "ViewWSDetails.do?wsId=", "WORKSTATIONID", "Workstation", "Manufacturer", "Model", "OS", "AssetState", "User" },
			{ "FailedWsView", "ViewWSDetails.do?wsId=", "WORKSTATIONID", "Workstation", "OS", "AUDITSTATUS", "ErrorMessage" },
			{ "SoftwareView", "SWWorkstationListView.do?criteria=", "SOFTWAREID", "Software", "Manufacturer", "Type", "Category", "ComplianceType", "Installed", "Purchased" },
			{ "AllSoftwareLicenceView", "ViewSWLicense.do?resourceId=", "ASSETID", "AssetName", "SoftwareName", "LicenseType", "LicenseKey", "Installed" },
			{ "PurchaseView", "PurchaseOrder.do?module=view&poID=", "purchaseorderid", "po name", "po", "vendor name", "status", "total price" },
			{ "FDPurchaseView", "FDPurchaseOrder.do?module=view&poID=", "purchaseorderid", "po name", "po #", "vendor name", "requester", "total price" },
			{ "ContractListView", "ContractDef.do?contractID=", "contractid", "contractname", "status", "fromdate", "todate" } };
	String[] shown = views[0];
	for (String[] candidate : views) {
		if (candidate[0].equals(view.getUniqueId())) {
			shown = candidate;
		}
	}
	java.util.List<String> columns = java.util.Arrays.asList(shown).subList(3, shown.length);
	java.util.List<String> names = new java.util.ArrayList<String>();
	for (int c = 0; c < model.getColumnCount(); c++) {
		names.add(model.getColumnName(c));
	}
	java.util.List<Object[]> rows = new java.util.ArrayList<Object[]>();
	java.text.SimpleDateFormat date = new java.text.SimpleDateFormat("yyyy-MM-dd");
	for (int r = 0; r < model.getRowCount(); r++) {
		Object[] row = new Object[columns.size() + 1];
		row[0] = model.getValueAt(r, names.indexOf(shown[2]));
		for (int c = 0; c < columns.size(); c++) {
			Object value = names.contains(columns.get(c)) ? model.getValueAt(r, names.indexOf(columns.get(c))) : null;
			row[c + 1] = value instanceof Long && columns.get(c).endsWith("date") ? date.format(new java.util.Date((Long) value)) : value;
		}
		rows.add(row);
	}
	pageContext.setAttribute("link", shown[1]);
	pageContext.setAttribute("columns", columns);
	pageContext.setAttribute("rows", rows);
%>
<%@ include file="/asset/OperationStatus.jspf" %>
<table id="${VIEW_CTX.uniqueId}">
<tr><c:forEach var="column" items="${columns}"><th><c:out value="${column}"/></th></c:forEach></tr>
<c:forEach var="row" items="${rows}"><tr><c:forEach var="value" items="${row}" begin="1" varStatus="cell"><td><c:choose>
<c:when test="${cell.index == 1}"><a href="<c:out value="${link}${row[0]}"/>"><c:out value="${value}"/></a></c:when><c:otherwise><c:out value="${value}"/></c:otherwise>
</c:choose></td></c:forEach></tr></c:forEach>
</table>
