<%-- The Assets tab (InventoryHome.do, AssetHomePageAction): the asset summary (AssetsCount, ITAssets,
     Non-ITAssets, FailedWSCount, LastScannedTime), the four charts of the user's slots (file<slot>Display,
     htmlToolTip<slot>Display, legend<slot>Display, <slot>ChartTitle) and the module's screens. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.header.inventory"/></title></head>
<body>
<h1><bean:message key="sdp.header.inventory"/></h1>
<%@ include file="/asset/OperationStatus.jspf" %>
<ul id="assetMenu">
<li><a href="AssetDef.do"><bean:message key="sdp.inventory.home.newasset"/></a> | <a href="AddWorkstation.do"><bean:message key="sdp.inventory.home.newworkstation"/></a>
 | <a href="ImportAsset.do"><bean:message key="sdp.inventory.home.importassets"/></a></li>
<li><a href="AssetListView.do?type=Assets"><bean:message key="sdp.inventory.lhsViews.asset"/></a> | <a href="WorkstationListView.do"><bean:message key="sdp.inventory.workstations.views.all"/></a>
 | <a href="ManageGroups.do"><bean:message key="sdp.inventory.home.groups"/></a></li>
<li><a href="NodeDiscovery.do"><bean:message key="sdp.inventory.home.nodescan"/></a> | <a href="Network.do"><bean:message key="sdp.inventory.home.networkscan"/></a>
 | <a href="AgentDetailsListView.do"><bean:message key="sdp.agent.title"/></a></li>
<li><a href="CMDBAction.do"><bean:message key="ae.cmdb.cilistview.viewallciname"/></a> | <a href="cmdb/AddCI.jsp"><bean:message key="ae.cmdb.inventory.cmdbListView.addnewCITitle"/></a></li>
<li><a href="SoftwareListView.do"><bean:message key="sdp.inventory.home.software"/></a> | <a href="SoftwareAdd.do"><bean:message key="sdp.inventory.software.add"/></a> | <a href="SoftwareLicenseListView.do"><bean:message key="sdp.inventory.home.licenses"/></a>
 | <a href="AddSWLicense.do"><bean:message key="sdp.inventory.home.newlicense"/></a></li>
<li><a href="ProductTypeDef.do"><bean:message key="sdp.inventory.home.producttypes"/></a> | <a href="ProductDef.do"><bean:message key="sdp.header.products"/></a>
 | <a href="VendorDef.do"><bean:message key="sdp.inventory.home.vendors"/></a></li>
<li><a href="PurchaseOrderList.do"><bean:message key="sdp.home.global.purchase.title"/></a> | <a href="PurchaseOrder.do?module=newPO"><bean:message key="sdp.inventory.home.newpo"/></a></li>
<li><a href="ContractView.do"><bean:message key="sdp.home.global.contract.title"/></a> | <a href="ContractDef.do"><bean:message key="sdp.inventory.home.newcontract"/></a></li>
</ul>
<c:if test="${not empty AssetSummary}">
<table id="assetSummary">
<tr><th><bean:message key="sdp.inventory.assethome.resourcescount"/></th><td>${AssetsCount}</td></tr>
<c:forEach var="type" items="${ITAssets}"><tr><td><bean:message key="sdp.asset.homepage.graph.it"/>: <c:out value="${type.key}"/></td><td>${type.value}</td></tr></c:forEach>
<c:forEach var="type" items="${requestScope['Non-ITAssets']}"><tr><td><bean:message key="sdp.asset.homepage.graph.nonit"/>: <c:out value="${type.key}"/></td><td>${type.value}</td></tr></c:forEach>
<tr><th><bean:message key="sdp.inventory.home.failedws"/></th><td>${FailedWSCount}</td></tr>
<tr><th><bean:message key="sdp.inventory.home.lastscan"/></th><td><c:out value="${LastScannedTime}"/></td></tr>
</table>
</c:if>
<c:forTokens var="slot" items="first,second,third,fourth" delims=",">
<c:set var="chart" value="${slot}Display"/>
<c:if test="${not empty requestScope['file'.concat(chart)]}">
<div id="${chart}">
<h2><c:out value="${requestScope[slot.concat('ChartTitle')]}"/></h2>
${requestScope['htmlToolTip'.concat(chart)]}
<img src="${requestScope['file'.concat(chart)]}" usemap="#${chart}Chart" alt=""/>
<ul><c:forEach var="item" items="${requestScope['legend'.concat(chart)]}"><li><c:out value="${item.key}"/>: ${item.value.value}</li></c:forEach></ul>
</div>
</c:if>
</c:forTokens>
</body>
</html>
