<%-- A software licence (ViewSWLicense.do?resourceId=, ViewSWLicenseAction; EditSWLicense.do): its name, software, type,
     key, vendor, cost, dates (milliseconds' text), state, installations and purchase order (licenseInfo; -1 for none). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%!
	/** A date of the licence, given as its milliseconds' text ("-" for none), as a day. */
	private static String day(Object millis) {
		return millis == null || "-".equals(millis) ? "-" : com.adventnet.servicedesk.common.DateTime.longdateToString(Long.parseLong(millis.toString()), "yyyy-MM-dd");
	}
%>
<% java.util.Map info = (java.util.Map) request.getAttribute("licenseInfo"); %>
<html>
<head><title><c:out value="${licenseInfo.ResourceName}"/></title></head>
<body>
<p><a href="InventoryHome.do"><bean:message key="sdp.header.inventory"/></a> &gt; <a href="SoftwareLicenseListView.do"><bean:message key="sdp.inventory.home.licenses"/></a></p>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><c:out value="${licenseInfo.ResourceName}"/></h1>
<table id="license">
<tr><td><bean:message key="sdp.inventory.home.software"/></td><td><c:out value="${licenseInfo.SoftwareName}"/></td></tr>
<tr><td><bean:message key="sdp.license.addnew.licenseoption"/></td><td><c:out value="${licenseInfo.LicenseType}" default="${licenseInfo.LICENSETYPE}"/></td></tr>
<tr><td><bean:message key="sdp.inventory.license.keys"/></td><td><c:out value="${licenseInfo.LicenseKey}"/></td></tr>
<tr><td><bean:message key="sdp.inventory.assetform.tag"/></td><td><c:out value="${licenseInfo.ResourceTag}"/></td></tr>
<tr><td><bean:message key="sdp.inventory.assetform.vendor"/></td><td><c:out value="${licenseInfo.Vendor}"/></td></tr>
<tr><td><bean:message key="sdp.inventory.assetform.price"/></td><td><c:out value="${licenseInfo.Cost} ${licenseInfo.Currency}"/></td></tr>
<tr><td><bean:message key="sdp.inventory.license.purchased"/></td><td><%= info == null ? "" : day(info.get("AcquisitionDate")) %></td></tr>
<tr><td><bean:message key="sdp.inventory.assetform.expires"/></td><td><%= info == null ? "" : day(info.get("ExpiryDate")) %></td></tr>
<tr><td><bean:message key="sdp.inventory.detailAsset.AssetState"/></td><td id="state"><c:out value="${licenseInfo.DISPLAYNAME}"/></td></tr>
<tr><td><bean:message key="sdp.inventory.license.installations"/></td><td><c:out value="${licenseInfo.noOfInstallation}"/></td></tr>
<tr><td><bean:message key="sdp.reports.ReportPurchaseInclude.po"/></td><td><c:out value="${licenseInfo.purchaseOrderId == -1 ? '-' : licenseInfo.purchaseOrderId}"/></td></tr>
</table>
</body>
</html>
