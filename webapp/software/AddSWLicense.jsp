<%-- New licences of a software product (AddSWLicense.do, AddSWLicenseAction): the product (componentArrayList), the
     licence type (insTypeList), how many, their keys (separated by commas), the vendor (vendorList) and the purchase
     date, added by addSoftware; the licences' list follows. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.inventory.home.newlicense"/></title></head>
<body>
<p><a href="InventoryHome.do"><bean:message key="sdp.header.inventory"/></a> &gt; <a href="SoftwareLicenseListView.do"><bean:message key="sdp.inventory.home.licenses"/></a></p>
<h1><bean:message key="sdp.inventory.home.newlicense"/></h1>
<%@ include file="/asset/OperationStatus.jspf" %>
<html:form action="/AddSWLicense" method="post">
<table>
<tr><td><bean:message key="sdp.inventory.viewAssets.listView.product"/> *</td><td><html:select property="componentID"><html:optionsCollection name="componentArrayList" value="id" label="name"/></html:select></td></tr>
<tr><td><bean:message key="sdp.license.addnew.licenseoption"/> *</td><td><html:select property="licenseType"><html:optionsCollection name="insTypeList" value="id" label="name"/></html:select></td></tr>
<tr><td><bean:message key="sdp.inventory.license.count"/> *</td><td><html:text property="licenseCount"/></td></tr>
<tr><td><bean:message key="sdp.inventory.license.keys"/></td><td><html:text property="licenseKey"/></td></tr>
<tr><td><bean:message key="sdp.inventory.assetform.vendor"/></td><td><html:select property="vendorID"><html:optionsCollection name="vendorList" value="id" label="name"/></html:select></td></tr>
<tr><td><bean:message key="sdp.inventory.license.purchased"/></td><td><html:text property="purchaseDate"/> (yyyy-MM-dd)</td></tr>
</table>
<html:submit property="addSoftware"><bean:message key="sdp.inventory.assetform.save"/></html:submit>
</html:form>
</body>
</html>
