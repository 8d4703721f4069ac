<%-- The facilities' vendors (FDVendorDef.do and FDVendorDetailsView.do, vendorPage): a vendor's name,
     description, contact person, mail, phone and address added (addButton) or, once chosen to edit
     (mode=edit&id=, itemID), updated (updateButton); the vendors listed with their edit links. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.servicedesk.asset.util.AssetUtil,com.adventnet.servicedesk.utils.ServiceDeskUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="f" value="${FDVendorDefForm}"/>
<% pageContext.setAttribute("vendors", ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllVendor())); %>
<html>
<head><title><bean:message key="fd.asset.vendor"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="fd.asset.vendor"/></h1>
<form action="FDVendorDef.do" method="post">
<input type="hidden" name="itemID" value="<c:out value="${f.itemID}"/>"/>
<table>
<tr><th><bean:message key="sdp.common.name"/></th><td><input type="text" name="organizationName" value="<c:out value="${f.organizationName}"/>"/></td></tr>
<tr><th><bean:message key="sdp.common.description"/></th><td><textarea name="organizationDesc"><c:out value="${f.organizationDesc}"/></textarea></td></tr>
<tr><th><bean:message key="fd.property.contactPerson"/></th><td><input type="text" name="contactPerson" value="<c:out value="${f.contactPerson}"/>"/></td></tr>
<tr><th><bean:message key="sdp.space.viewEmployee.detailView.Email"/></th><td><input type="text" name="organizationEmail" value="<c:out value="${f.organizationEmail}"/>"/></td></tr>
<tr><th><bean:message key="sdp.viewuserdetails.phone"/></th><td><input type="text" name="organizationPhone" value="<c:out value="${f.organizationPhone}"/>"/></td></tr>
<tr><th><bean:message key="fd.property.street"/></th><td><input type="text" name="street" value="<c:out value="${f.street}"/>"/></td></tr>
<tr><th><bean:message key="sdp.admin.organization.address.city"/></th><td><input type="text" name="city" value="<c:out value="${f.city}"/>"/></td></tr>
<tr><th><bean:message key="sdp.admin.organization.address.country"/></th><td><input type="text" name="country" value="<c:out value="${f.country}"/>"/></td></tr>
</table>
<c:choose>
<c:when test="${not empty f.itemID}"><input type="submit" name="updateButton" value="<bean:message key="sdp.common.update"/>"/></c:when>
<c:otherwise><input type="submit" name="addButton" value="<bean:message key="sdp.common.save"/>"/></c:otherwise>
</c:choose>
</form>
<ul><c:forEach var="v" items="${vendors}"><li><a href="FDVendorDef.do?mode=edit&amp;id=<c:out value="${v.id}"/>"><c:out value="${v.name}"/></a></li></c:forEach></ul>
</body>
</html>
