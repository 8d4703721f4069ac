<%-- A workstation, asset or component (ViewWSDetails.do?wsId=, ViewWSDetailsAction): its details (resourceDO),
     its total cost (cost) and what can be done with it: edit, change its state, assign to a user (and mail its owner) or a department, its requests, add to a group, lend (or
     its loan, while it is on one: AssetLoan.do), its sub-pages (a workstation's hardware, software, history, assets, scan and its settings, type, print view; costs,
     contracts, what it holds and is connected to), delete (a
     workstation by its CI, as the workstation list does: WSListViewAction, AssetUtil.deleteWorkstation). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.persistence.DataObject,com.calvodex.servicedesk.asset.loan.util.AssetLoanUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%!
	/** The first value of a column of the resource's details, "" when it has none. */
	private static Object value(DataObject details, String table, String column) throws Exception {
		Object value = details != null && details.containsTable(table) ? details.getFirstValue(table, column) : null;
		return value == null ? "" : value;
	}
%>
<%
	DataObject details = (DataObject) request.getAttribute("resourceDO");
	String[][] fields = { { "sdp.inventory.viewAssets.detailView.assetName", "Resources", "RESOURCENAME" },
			{ "sdp.inventory.viewAssets.listView.product", "ComponentDefinition", "COMPONENTNAME" },
			{ "sdp.inventory.detailAsset.AssetState", "ResourceState", "DISPLAYSTATE" }, { "sdp.inventory.assetform.tag", "Resources", "ASSETTAG" },
			{ "sdp.inventory.assetform.serialno", "Resources", "SERIALNO" }, { "ae.barcode.addAsset.barcode", "Resources", "BARCODE" },
			{ "sdp.inventory.assetform.location", "ResourceLocation", "LOCATION" }, { "sdp.inventory.resource.state.user", "AaaUser", "FIRST_NAME" },
			{ "sdp.requests.common.dept", "DepartmentDefinition", "DEPTNAME" },
			{ "sdp.inventory.resource.state.associate", "AssetToAssetResource", "RESOURCENAME" },
			{ "sdp.inventory.wsform.manufacturer", "SystemInfo", "MANUFACTURER" }, { "sdp.inventory.wsform.model", "SystemInfo", "MODEL" },
			{ "sdp.inventory.wsform.servicetag", "SystemInfo", "SERVICETAG" }, { "sdp.inventory.wsform.os", "OsInfo", "OSNAME" },
			{ "sdp.inventory.wsform.ip", "NetworkInfo", "IPADDRESS" } };
	// a workstation's details (AssetUtil.getWorkstationInfo) hold no owner, department or state: its resource's details do
	DataObject resource = Boolean.TRUE.equals(request.getAttribute("isWorkstation"))
			? com.adventnet.servicedesk.asset.util.AssetUtil.getInstance().getResourceDetails(Long.valueOf(request.getParameter("wsId"))) : null;
	pageContext.setAttribute("wsId", request.getParameter("wsId"));
	pageContext.setAttribute("name", value(details, "Resources", "RESOURCENAME"));
	pageContext.setAttribute("ciId", value(details, "Resources", "CIID"));
	pageContext.setAttribute("ownerId", "".equals(value(details, "ResourceOwner", "USERID")) ? value(resource, "ResourceOwner", "USERID") : value(details, "ResourceOwner", "USERID"));
	pageContext.setAttribute("loanId", AssetLoanUtil.getInstance().getActiveLoanId(Long.valueOf(request.getParameter("wsId"))));
%>
<html>
<head><title><c:out value="${name}"/></title></head>
<body>
<p><a href="InventoryHome.do"><bean:message key="sdp.header.inventory"/></a> &gt;
<c:choose><c:when test="${isWorkstation}"><a href="WorkstationListView.do"><bean:message key="sdp.inventory.workstations.views.all"/></a></c:when>
<c:otherwise><a href="AssetListView.do?type=Assets"><bean:message key="sdp.inventory.lhsViews.asset"/></a></c:otherwise></c:choose></p>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><c:out value="${name}"/></h1>
<table id="details">
<% for (String[] field : fields) {
	pageContext.setAttribute("field", field);
	pageContext.setAttribute("fieldValue", "".equals(value(details, field[1], field[2])) ? value(resource, field[1], field[2]) : value(details, field[1], field[2]));
	if (!"".equals(pageContext.getAttribute("fieldValue"))) { %>
<tr><td><bean:message key="${field[0]}"/></td><td><c:out value="${fieldValue}"/></td></tr>
<% } } %>
<tr><td><bean:message key="sdp.inventory.assetform.totalcost"/></td><td>${cost}</td></tr>
</table>
<p>
<c:choose><c:when test="${isWorkstation}"><a href="AddWorkstation.do?wsId=${wsId}"><bean:message key="sdp.change.list.edit"/></a></c:when>
<c:otherwise><a href="AssetDef.do?assetID=${wsId}"><bean:message key="sdp.change.list.edit"/></a></c:otherwise></c:choose>
 | <a href="AssignOwnerToWS.do?workstationId=${wsId}"><bean:message key="sdp.inventory.workstation.assignowner"/></a>
 <c:if test="${not empty ownerId}">| <a href="NotifyWSOwner.do?userId=${ownerId}"><bean:message key="sdp.inventory.wsDetailView.mail"/></a></c:if>
 | <a href="ModifyState.do?resourceIds=${wsId}"><bean:message key="sdp.inventory.wsDetailView.state"/></a>
 | <a href="AssignToDepartment.do?assignToDept=true&amp;resourceIds=${wsId}"><bean:message key="sdp.inventory.listview.assigntodeptitle"/></a>
 | <a href="WsRequestHistory.do?wsId=${wsId}"><bean:message key="sdp.header.requests"/></a>
 | <a href="GroupListView.do?addToGroup=true&amp;resourceIds=${wsId}"><bean:message key="sdp.inventory.listviewWS.addtogroup"/></a>
 | <c:choose><c:when test="${empty loanId}"><a href="AssetLoan.do?mode=newLoan&amp;resourceIds=%5B${wsId}%5D"><bean:message key="sdp.asset.loan.new"/></a></c:when>
<c:otherwise><a href="AssetLoan.do?mode=viewLoan&amp;loanId=${loanId}"><bean:message key="sdp.asset.loan.onloan"/></a></c:otherwise></c:choose>
</p>
<p id="subpages"><c:if test="${isWorkstation}"><a href="ViewHWDetails.do?wsId=${wsId}"><bean:message key="sdp.inventory.wsDetailView.tab.hardware"/></a>
 | <a href="ViewSWDetailsFilter.do?wsId=${wsId}"><bean:message key="sdp.inventory.home.software"/></a>
 | <a href="ViewWSAuditDetails.do?wsId=${wsId}"><bean:message key="sdp.inventory.wsDetailView.tab.history"/></a>
 | <a href="AssetListViewForWS.do?wsId=${wsId}"><bean:message key="sdp.inventory.wsDetailView.tabHeader.assets"/></a>
 | <a href="WSInvokeScan.do?wsId=${wsId}"><bean:message key="sdp.inventory.wsRtPanel.scanNow"/></a>
 | <a href="WsScanSettings.do?wsId=${wsId}"><bean:message key="sdp.inventory.wsDetailView.scansettings"/></a>
 | <a href="ModifyDeviceType.do?wsId=${wsId}"><bean:message key="sdp.asset.ws.modifytype"/></a>
 | <a href="ViewWSDetails.do?wsId=${wsId}&amp;wsMode=printWS"><bean:message key="sdp.inventory.wsDetailView.print"/></a> | </c:if>
<a href="ViewResourceCosts.do?wsId=${wsId}"><bean:message key="sdp.inventory.assetform.costs"/></a>
 | <a href="ViewResourceContracts.do?wsId=${wsId}"><bean:message key="sdp.home.global.contract.title"/></a>
 | <a href="ContainerRelationship.do?workstationId=${wsId}"><bean:message key="sdp.inventory.ws.detail.relationships"/></a>
 | <a href="ResourceConnection.do?workstationId=${wsId}"><bean:message key="sdp.inventory.wsDetailView.connections"/></a></p>
<c:choose>
<c:when test="${isWorkstation}"><form action="WSListView.do" method="post"><input type="hidden" name="selectedList" value="${ciId}"/></c:when>
<c:otherwise><form action="AssetList.do" method="post"><input type="hidden" name="checkbox" value="${wsId}"/></c:otherwise>
</c:choose>
<input type="submit" name="delete" value="<bean:message key="sdp.inventory.assetform.delete"/>"/></form>
</body>
</html>
