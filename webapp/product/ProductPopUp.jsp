<%-- A new product opened on its own (ProductDef.do?popup=true or popupSW=true, PurchaseOrder.do?module=show_add_new_product_page;
     ProductDefAction): its name, type (componentTypeArrayList; a software product's type is set), manufacturer, part number
     and, when a vendor is chosen (vendorID), the vendor's price, added with addNew=true so that the vendor sells it;
     closeWindow once added. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.servicedesk.asset.util.AssetUtil,com.adventnet.servicedesk.utils.ServiceDeskUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<% pageContext.setAttribute("vendors", new java.util.TreeMap(ServiceDeskUtil.getInstance().reverseMap(AssetUtil.getInstance().getAllVendor()))); %>
<html>
<head><title><bean:message key="sdp.inventory.product.add"/></title></head>
<body>
<h1><bean:message key="sdp.inventory.product.add"/></h1>
<%@ include file="/asset/OperationStatus.jspf" %>
<c:choose>
<c:when test="${not empty closeWindow}"><p id="closeWindow"><c:out value="${ProductDefForm.name}"/></p><p><a href="PurchaseOrder.do?module=newPO"><bean:message key="sdp.inventory.home.newpo"/></a></p></c:when>
<c:otherwise>
<html:form action="/ProductDef" method="post">
<input type="hidden" name="addNew" value="true"/><html:hidden property="isPopUpSW"/>
<table>
<tr><td><bean:message key="sdp.inventory.product.name"/> *</td><td><input type="text" name="name" value="<c:out value="${ProductDefForm.name}"/>" required="required"/></td></tr>
<tr><td><bean:message key="sdp.inventory.product.type"/> *</td><td><html:select property="componentType"><html:optionsCollection name="componentTypeArrayList" value="id" label="name"/></html:select></td></tr>
<tr><td><bean:message key="sdp.inventory.wsform.manufacturer"/></td><td><html:text property="manufacturer"/></td></tr>
<tr><td><bean:message key="sdp.inventory.product.partno"/></td><td><html:text property="partNo"/></td></tr>
<tr><td><bean:message key="sdp.inventory.assetform.vendor"/></td><td><select name="vendorID"><option value=""></option>
<c:forEach var="vendor" items="${vendors}"><option value="${vendor.value}"><c:out value="${vendor.key}"/></option></c:forEach></select>
 <bean:message key="sdp.purchase.form.price"/> <input type="text" name="price"/> <c:out value="${currency}"/></td></tr>
</table>
<html:submit property="addButton"><bean:message key="sdp.inventory.assetform.save"/></html:submit>
</html:form>
</c:otherwise>
</c:choose>
</body>
</html>
