<%-- The facilities' asset form (FDAssetDef.do, success; edited with assetID=): the product
     (componentArrayList), name, tag, serial number, state, vendor, price and the site and room it is
     in (in use by no user or department), posted as a new asset (addAsset) or as the edit of the one shown (updateAsset). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.header.inventory"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="sdp.header.inventory"/></h1>
<html:form action="/FDAssetDef">
<c:if test="${not empty assetID}"><input type="hidden" name="assetID" value="<c:out value="${assetID}"/>"/></c:if>
<input type="hidden" name="assignedType" value="Assign"/><input type="hidden" name="user" value="0"/><input type="hidden" name="department" value="0"/>
<table>
<tr><th><bean:message key="fd.asset.product"/></th><td><html:select property="componentID"><c:forEach var="o" items="${componentArrayList}"><html:option value="${o.id}"><c:out value="${o.name}"/></html:option></c:forEach></html:select></td></tr>
<tr><th><bean:message key="sdp.common.name"/></th><td><html:text property="assetName"/></td></tr>
<tr><th><bean:message key="fd.asset.tag"/></th><td><html:text property="assetTag"/></td></tr>
<tr><th><bean:message key="fd.asset.serialNo"/></th><td><html:text property="assetSerialNo"/></td></tr>
<tr><th><bean:message key="fd.asset.state"/></th><td><html:select property="resourceState"><c:forEach var="o" items="${empty ResourceStates ? assetStateList : ResourceStates}"><html:option value="${o.id}"><c:out value="${o.name}"/></html:option></c:forEach></html:select></td></tr>
<tr><th><bean:message key="fd.asset.vendor"/></th><td><html:select property="vendorID"><html:option value="0">-</html:option><c:forEach var="o" items="${vendorList}"><html:option value="${o.id}"><c:out value="${o.name}"/></html:option></c:forEach></html:select></td></tr>
<tr><th><bean:message key="fd.request.charges.cost"/></th><td><html:text property="assetPrice"/></td></tr>
<tr><th><bean:message key="sdp.common.site"/></th><td><html:select property="siteID"><html:option value="0">-</html:option><c:forEach var="o" items="${SiteList}"><html:option value="${o.id}"><c:out value="${o.name}"/></html:option></c:forEach></html:select></td></tr>
<tr><th><bean:message key="sdp.header.leftpanel.room"/></th><td><html:select property="roomID"><html:option value="0">-</html:option><c:forEach var="o" items="${RoomList}"><html:option value="${o.id}"><c:out value="${o.name}"/></html:option></c:forEach></html:select></td></tr>
</table>
<c:choose>
<c:when test="${not empty assetID}"><html:submit property="updateAsset"><bean:message key="sdp.common.update"/></html:submit></c:when>
<c:otherwise><html:submit property="addAsset"><bean:message key="sdp.common.save"/></html:submit></c:otherwise>
</c:choose>
</html:form>
</body>
</html>
