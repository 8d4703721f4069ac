<%-- A domain to scan (DomainScan.do?scanType=domain&domain=, DomainScanAction): the domain (domainId, discovering) scanned
     whole (subScanType=domain) once its directory is read (OUIMPORTER); else why it cannot be scanned (the server is
     not on Windows, the domain has no login, ...). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.inventory.home.domainscan"/></title></head>
<body>
<p><a href="InventoryHome.do"><bean:message key="sdp.header.inventory"/></a> &gt; <a href="NodeDiscovery.do"><bean:message key="sdp.inventory.home.nodescan"/></a></p>
<h1><bean:message key="sdp.inventory.home.domainscan"/> <c:out value="${discovering}"/></h1>
<%@ include file="/asset/OperationStatus.jspf" %>
<c:if test="${not empty OUIMPORTER}">
<form action="DomainScan.do" method="post"><input type="hidden" name="scanType" value="domain"/><input type="hidden" name="subScanType" value="domain"/>
<input type="hidden" name="domain" value="<c:out value="${domainId}"/>"/><input type="hidden" name="name" value="<c:out value="${discovering}"/>"/>
<input type="submit" value="<bean:message key="sdp.inventory.wsRtPanel.scanNow"/>"/></form>
</c:if>
</body>
</html>
