<%-- The asset form (AssetDef.do, AssetDefAction): a new asset (isNewAsset true) or the asset assetID, shown with
     its costs (costs, totalCost) and its contract (contractName ...), saved by addAsset or updateAsset. The product
     (componentArrayList), vendor (vendorList), site (site: the active sites; in the MSP edition an account's), state (ResourceStates) and, for the In Use state, the user
     (usersList) and department (departmentsList) it is assigned to or the asset (assetsList) it is associated to. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.inventory.lhsViews.asset"/></title>
<script>function checkProduct(form) { if (form.componentID.value == "0") { alert("<bean:message key="sdp.inventory.detailAsset.prodNameMsg"/>"); return false; } return true; }</script></head>
<body>
<p><a href="InventoryHome.do"><bean:message key="sdp.header.inventory"/></a> &gt; <a href="AssetListView.do?type=Assets"><bean:message key="sdp.inventory.lhsViews.asset"/></a></p>
<%@ include file="/asset/OperationStatus.jspf" %>
<c:if test="${not empty license_failed}"><p id="license_failed"><bean:message key="sdp.inventory.addWSAction.licViolationMsg"/></p></c:if>
<html:form action="/AssetDef" method="post" onsubmit="return checkProduct(this)">
<c:if test="${isNewAsset == 'false'}"><input type="hidden" name="assetID" value="${assetID}"/></c:if>
<html:hidden property="isStateChange" value="false"/>
<table>
<tr><td><bean:message key="sdp.inventory.viewAssets.detailView.assetName"/> *</td><td><input type="text" name="assetName" value="<c:out value="${AssetDefForm.assetName}"/>" required="required"/></td></tr>
<tr><td><bean:message key="sdp.inventory.viewAssets.listView.product"/> *</td><td><html:select property="componentID"><html:optionsCollection name="componentArrayList" value="id" label="name"/></html:select></td></tr>
<tr><td><bean:message key="sdp.inventory.assetform.tag"/></td><td><html:text property="assetTag"/></td></tr>
<tr><td><bean:message key="sdp.inventory.assetform.serialno"/></td><td><html:text property="assetSerialNo"/></td></tr>
<tr><td><bean:message key="ae.barcode.addAsset.barcode"/></td><td><html:text property="assetBarCode"/></td></tr>
<tr><td><bean:message key="sdp.inventory.assetform.vendor"/></td><td><html:select property="vendorID"><html:optionsCollection name="vendorList" value="id" label="name"/></html:select></td></tr>
<tr><td><bean:message key="sdp.inventory.assetform.price"/></td><td><html:text property="assetPrice"/></td></tr>
<tr><td><bean:message key="sdp.inventory.assetform.acquired"/></td><td><html:text property="acqDate"/> (yyyy-MM-dd)</td></tr>
<tr><td><bean:message key="sdp.inventory.assetform.expires"/></td><td><html:text property="expDate"/> (yyyy-MM-dd)</td></tr>
<tr><td><bean:message key="sdp.inventory.assetform.location"/></td><td><html:text property="location"/></td></tr>
<%@ include file="/common/AccountSites.jspf" %>
<tr><td><bean:message key="sdp.admin.department.listview.location"/></td><td><html:select property="site"><html:option value="0">-</html:option><c:forEach var="site" items="${sites}"><option value="<c:out value="${site.key}"/>"<c:if test="${site.key == AssetDefForm.site}"> selected</c:if>><c:out value="${site.value}"/></option></c:forEach></html:select></td></tr>
<tr><td><bean:message key="sdp.inventory.detailAsset.AssetState"/></td><td><html:select property="resourceState" onchange="this.form.isStateChange.value='true'"><html:optionsCollection name="ResourceStates" value="id" label="name"/></html:select></td></tr>
<tr><td><bean:message key="sdp.inventory.assetform.inuse"/></td><td>
<html:radio property="assignedType" value="Assign"/> <bean:message key="sdp.inventory.resource.state.assigned"/>
 <bean:message key="sdp.inventory.resource.state.user"/> <html:select property="user"><html:optionsCollection name="usersList" value="id" label="name"/></html:select>
 <bean:message key="sdp.requests.common.dept"/> <html:select property="department"><html:optionsCollection name="departmentsList" value="id" label="name"/></html:select><br/>
<html:radio property="assignedType" value="Associate"/> <bean:message key="sdp.inventory.resource.state.associate"/>
 <html:select property="asset"><html:optionsCollection name="assetsList" value="id" label="name"/></html:select><br/>
<html:checkbox property="isLeased" value="true"/> <bean:message key="sdp.inventory.viewAssets.detailView.isLeased"/>
 <html:text property="leaseStart"/> - <html:text property="leaseEnd"/> (yyyy-MM-dd)</td></tr>
</table>
<c:choose>
<c:when test="${isNewAsset == 'false'}"><html:submit property="updateAsset"><bean:message key="sdp.inventory.assetform.save"/></html:submit></c:when>
<c:otherwise><html:submit property="addAsset"><bean:message key="sdp.inventory.assetform.save"/></html:submit></c:otherwise>
</c:choose>
</html:form>
<c:if test="${isNewAsset == 'false'}">
<h2><bean:message key="sdp.inventory.assetform.costs"/></h2>
<table id="costs">
<c:forEach var="cost" items="${costs}"><tr><td><c:out value="${cost.costFactor}"/></td><td>${cost.cost}</td><td><c:out value="${cost.description}"/></td></tr></c:forEach>
<tr><th><bean:message key="sdp.inventory.assetform.totalcost"/></th><td>${totalCost}</td></tr>
</table>
<c:if test="${not empty contractName}">
<h2><bean:message key="sdp.header.contracts"/></h2>
<p id="contract"><a href="ContractDef.do?contractID=${contractID}&amp;view=true"><c:out value="${contractName}"/></a> <c:out value="${contractVendor}"/> <c:out value="${contractExpiry}"/> <c:out value="${contractStatus}"/></p>
</c:if>
<p><a href="AssignToDepartment.do?assignToDept=true&amp;resourceIds=${assetID}"><bean:message key="sdp.inventory.listview.assigntodeptitle"/></a></p>
</c:if>
</body>
</html>
