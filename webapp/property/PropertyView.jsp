<%-- The property tab (PropertyView.do): the leases (view_type other than prop: PropertyListView) or
     the properties (view_type=prop: the buildings, SpaceList), each exported as CSV through the
     action's export; the landlords and tenants lists. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.header.property"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="sdp.header.property"/></h1>
<c:set var="prop" value="${param.view_type == 'prop'}"/>
<ul>
<li><a href="PropertyView.do?view_type=lease"><bean:message key="fd.property.leases"/></a></li>
<li><a href="PropertyView.do?view_type=prop"><bean:message key="fd.property.properties"/></a></li>
<li><a href="FDLeaseDetailsView.do?person=LANDLORD"><bean:message key="fd.property.landlords"/></a></li>
<li><a href="FDLeaseDetailsView.do?person=TENANT"><bean:message key="fd.property.tenants"/></a></li>
<li><a href="LeaseContactPerson.do"><bean:message key="fd.property.landlordsAndTenants"/>: <bean:message key="sdp.common.addnew"/></a></li>
</ul>
<p><a href="BuildingDef.do"><bean:message key="sdp.common.addnew"/></a> |
<a href="PropertyView.do?mode=export&amp;view_type=<c:out value="${prop ? 'prop' : 'lease'}"/>&amp;module=<c:out value="${prop ? 'property' : 'lease'}"/>&amp;file_type=CSV"><bean:message key="sdp.reports.customreport.csvreport"/></a></p>
<c:choose>
<c:when test="${prop}"><jsp:include page="/SpaceList.cc"/></c:when>
<c:otherwise><jsp:include page="/PropertyListView.cc"/></c:otherwise>
</c:choose>
</body>
</html>
