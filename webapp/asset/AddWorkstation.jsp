<%-- The workstation form (AddWorkstation.do, ManualNodeAddition.do; AddWorkstationAction): a new workstation, or a
     server (isServer, its product from componentArrayList), added by addButton; the workstation wsId, filled into the
     form, saved by saveButton. license_failed: the licence allows no more workstations. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.inventory.home.newworkstation"/></title></head>
<body>
<p><a href="InventoryHome.do"><bean:message key="sdp.header.inventory"/></a> &gt; <a href="WorkstationListView.do"><bean:message key="sdp.inventory.workstations.views.all"/></a></p>
<%@ include file="/asset/OperationStatus.jspf" %>
<c:choose>
<c:when test="${not empty license_failed}"><p id="license_failed"><bean:message key="sdp.inventory.addWSAction.licViolationMsg"/></p></c:when>
<c:otherwise>
<html:form action="/AddWorkstation" method="post">
<html:hidden property="workstationId"/>
<html:hidden property="isStateChange" value="false"/>
<c:if test="${not empty isServer}"><html:hidden property="isServer"/></c:if>
<table>
<tr><td><bean:message key="sdp.inventory.wsform.name"/> *</td><td><input type="text" name="wsName" value="<c:out value="${AddWorkstationForm.wsName}"/>" required="required"/></td></tr>
<c:if test="${not empty isServer}"><tr><td><bean:message key="sdp.inventory.viewAssets.listView.product"/></td><td><html:select property="componentID"><c:if test="${not empty componentArrayList}"><html:optionsCollection name="componentArrayList" value="id" label="name"/></c:if></html:select></td></tr></c:if>
<tr><td><bean:message key="sdp.inventory.wsform.manufacturer"/></td><td><html:text property="wsManufacturer"/></td></tr>
<tr><td><bean:message key="sdp.inventory.wsform.model"/></td><td><html:text property="wsModel"/></td></tr>
<tr><td><bean:message key="sdp.inventory.wsform.servicetag"/></td><td><html:text property="serviceTag"/></td></tr>
<tr><td><bean:message key="sdp.inventory.assetform.tag"/></td><td><html:text property="resourceTag"/></td></tr>
<tr><td><bean:message key="sdp.inventory.assetform.serialno"/></td><td><html:text property="resourceSlNo"/></td></tr>
<tr><td><bean:message key="ae.barcode.addAsset.barcode"/></td><td><html:text property="barCode"/></td></tr>
<tr><td><bean:message key="sdp.inventory.assetform.vendor"/></td><td><html:select property="vendor"><c:if test="${not empty vendorList}"><html:optionsCollection name="vendorList" value="id" label="name"/></c:if></html:select></td></tr>
<tr><td><bean:message key="sdp.inventory.assetform.acquired"/></td><td><html:text property="acqDate"/> (yyyy-MM-dd)</td></tr>
<tr><td><bean:message key="sdp.inventory.assetform.expires"/></td><td><html:text property="expiryDate"/> (yyyy-MM-dd)</td></tr>
<tr><td><bean:message key="sdp.inventory.assetform.location"/></td><td><html:text property="location"/></td></tr>
<tr><td><bean:message key="sdp.inventory.wsform.domain"/></td><td><html:select property="domain"><c:if test="${not empty domainList}"><html:optionsCollection name="domainList" value="id" label="name"/></c:if></html:select></td></tr>
<tr><td><bean:message key="sdp.inventory.wsform.os"/></td><td><html:text property="osName"/></td></tr>
<tr><td><bean:message key="sdp.inventory.wsform.memory"/></td><td><html:text property="memoryCapacity"/></td></tr>
<tr><td><bean:message key="sdp.inventory.wsform.ip"/></td><td><input type="text" name="ipAddress" value="${AddWorkstationForm.ipAddress[0]}"/></td></tr>
<tr><td><bean:message key="sdp.inventory.wsform.mac"/></td><td><input type="text" name="macAddress" value="${AddWorkstationForm.macAddress[0]}"/></td></tr>
<tr><td><bean:message key="sdp.inventory.detailAsset.AssetState"/></td><td><html:select property="resourceState" onchange="this.form.isStateChange.value='true'"><c:if test="${not empty ResourceStates}"><html:optionsCollection name="ResourceStates" value="id" label="name"/></c:if></html:select></td></tr>
<tr><td><bean:message key="sdp.inventory.assetform.inuse"/></td><td>
<html:radio property="assignedType" value="Assign"/> <bean:message key="sdp.inventory.resource.state.assigned"/>
 <bean:message key="sdp.inventory.resource.state.user"/> <html:select property="user"><c:if test="${not empty usersList}"><html:optionsCollection name="usersList" value="id" label="name"/></c:if></html:select>
 <bean:message key="sdp.requests.common.dept"/> <html:select property="department"><c:if test="${not empty departmentsList}"><html:optionsCollection name="departmentsList" value="id" label="name"/></c:if></html:select><br/>
<html:radio property="assignedType" value="Associate"/> <bean:message key="sdp.inventory.resource.state.associate"/>
 <html:select property="asset"><c:if test="${not empty assetsList}"><html:optionsCollection name="assetsList" value="id" label="name"/></c:if></html:select></td></tr>
</table>
<c:choose>
<c:when test="${not empty param.wsId}"><html:submit property="saveButton"><bean:message key="sdp.inventory.assetform.save"/></html:submit></c:when>
<c:otherwise><html:submit property="addButton"><bean:message key="sdp.inventory.assetform.save"/></html:submit></c:otherwise>
</c:choose>
<html:submit property="cancelButton"><bean:message key="sdp.inventory.assetform.cancel"/></html:submit>
</html:form>
</c:otherwise>
</c:choose>
</body>
</html>
