<%-- The result of an asset import from a CSV file (ConfirmAssetImport.do, ConfirmAssetImportAction and
     CSVAssetUtil.importDataFromCSV): the records read, added, updated and failed (ImportCount), the file the failed
     records are written to, and those the licence's number of devices refused (license_failed). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.inventory.home.importassets"/></title></head>
<body>
<p><a href="InventoryHome.do"><bean:message key="sdp.header.inventory"/></a> &gt; <a href="AssetListView.do?type=Assets"><bean:message key="sdp.inventory.lhsViews.asset"/></a></p>
<h1><bean:message key="sdp.inventory.home.importassets"/></h1>
<%@ include file="/asset/OperationStatus.jspf" %>
<table id="importCount">
<tr><td><bean:message key="sdp.inventory.import.total"/></td><td>${ImportCount.Total}</td></tr>
<tr><td><bean:message key="sdp.inventory.import.added"/></td><td>${ImportCount.Insert}</td></tr>
<tr><td><bean:message key="sdp.inventory.import.updated"/></td><td>${ImportCount.Updated}</td></tr>
<tr><td><bean:message key="sdp.inventory.import.failed"/></td><td>${ImportCount.Failed}</td></tr>
</table>
<c:if test="${not empty ImportCount.FailedFile}"><p id="failedFile"><bean:message key="sdp.inventory.import.failedfile"/> <c:out value="${ImportCount.FailedPath}/${ImportCount.FailedFile}"/></p></c:if>
<c:if test="${not empty license_failed}"><p id="license_failed"><bean:message key="sdp.inventory.addWSAction.licViolationMsg"/> ${licensefailed} / ${totalCount}</p></c:if>
</body>
</html>
