<%-- A landlord or tenant (LeaseContactPerson.do, leaseUserPage and leaseCreateViewPage; edited with
     TYPE=Edit&USERID=): name, description, contact person, mail, phone and address; Save
     (saveButton), Save and Add New (saveBulkLeaseUsers) or Update (updateButton, id); listView=listview
     goes on to the landlords' list. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="fd.property.landlordsAndTenants"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="fd.property.landlordsAndTenants"/></h1>
<p><a href="FDLeaseDetailsView.do?person=LANDLORD"><bean:message key="fd.property.landlords"/></a> | <a href="FDLeaseDetailsView.do?person=TENANT"><bean:message key="fd.property.tenants"/></a></p>
<html:form action="/LeaseContactPerson">
<html:hidden property="id"/>
<input type="hidden" name="listView" value="listview"/>
<table>
<tr><th><bean:message key="sdp.common.name"/></th><td><html:text property="name"/></td></tr>
<tr><th><bean:message key="sdp.common.description"/></th><td><html:textarea property="userDesc" rows="2"/></td></tr>
<tr><th><bean:message key="fd.property.contactPerson"/></th><td><html:text property="contactPerson"/></td></tr>
<tr><th><bean:message key="sdp.space.viewEmployee.detailView.Email"/></th><td><html:text property="email"/></td></tr>
<tr><th><bean:message key="sdp.viewuserdetails.phone"/></th><td><html:text property="phoneNumber"/></td></tr>
<tr><th><bean:message key="fd.property.doorNumber"/></th><td><html:text property="doorNumber"/></td></tr>
<tr><th><bean:message key="fd.property.street"/></th><td><html:text property="street"/></td></tr>
<tr><th><bean:message key="fd.property.landmark"/></th><td><html:text property="landmark"/></td></tr>
<tr><th><bean:message key="sdp.admin.organization.address.city"/></th><td><html:text property="city"/></td></tr>
<tr><th><bean:message key="fd.property.postalCode"/></th><td><html:text property="postalCode"/></td></tr>
<tr><th><bean:message key="sdp.admin.organization.address.state"/></th><td><html:text property="state"/></td></tr>
<tr><th><bean:message key="sdp.admin.organization.address.country"/></th><td><html:text property="country"/></td></tr>
</table>
<c:choose>
<c:when test="${not empty LeaseContactPersonForm.id}"><html:submit property="updateButton"><bean:message key="sdp.common.update"/></html:submit></c:when>
<c:otherwise><html:submit property="saveButton"><bean:message key="sdp.common.save"/></html:submit>
<html:submit property="saveBulkLeaseUsers"><bean:message key="sdp.inventory.detailAsset.bulkAddButtonValue"/></html:submit></c:otherwise>
</c:choose>
</html:form>
</body>
</html>
