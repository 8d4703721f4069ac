<%-- A property and its lease (LeaseDetailsView.do?BUILDINGID= or ?LeaseID=, success, and its print
     view printPreview): the details the action reads (PropertyDetails, LeaseDetails) and the
     property's and lease's documents. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.header.property"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="fd.property.properties"/></h1>
<table><c:forEach var="e" items="${PropertyDetails}"><tr><th><c:out value="${e.key}"/></th><td><c:out value="${e.value}"/></td></tr></c:forEach></table>
<h2><bean:message key="fd.property.leases"/></h2>
<table><c:forEach var="e" items="${LeaseDetails}"><tr><th><c:out value="${e.key}"/></th><td><c:out value="${e.value}"/></td></tr></c:forEach></table>
<ul>
<c:forEach var="e" items="${DocumentDetails}"><li><c:out value="${e.key}"/> <c:out value="${e.value}"/></li></c:forEach>
<c:forEach var="e" items="${LeaseDocumentDetails}"><li><c:out value="${e.key}"/> <c:out value="${e.value}"/></li></c:forEach>
</ul>
<c:if test="${empty param.PrintProperty and not empty BUILDINGID}"><p><a href="BuildingDef.do?TYPE=Edit&amp;BUILDINGID=<c:out value="${BUILDINGID}"/>"><bean:message key="sdp.common.edit"/></a>
| <a href="LeaseDetailsView.do?PrintProperty=true&amp;BUILDINGID=<c:out value="${BUILDINGID}"/>"><bean:message key="fd.property.print"/></a></p></c:if>
</body>
</html>
