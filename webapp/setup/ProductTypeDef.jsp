<%-- The product types (ProductTypeDef.do, ProductTypeDefAction): each type with its products (ProductDef.do), edited and
     deleted by FDProductTypeAction (FDProductType.do?mode=edit|delete&id=: ProductTypeDefAction only adds); the form of
     a new type: its name, description, resource type (resourceTypeList) and category (categoryList), posted to
     ProductTypeDef.do?mode=add, which answers the add's status and message: its Save posts it so (callAjaxRequest), tells the
     message and shows the page again. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.servicedesk.asset.util.AssetUtil,com.adventnet.servicedesk.utils.ServiceDeskUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<% pageContext.setAttribute("types", new java.util.TreeMap(ServiceDeskUtil.getInstance().reverseMap(AssetUtil.getInstance().getAllComponentType()))); %>
<html>
<head><title><bean:message key="sdp.inventory.home.producttypes"/></title><script src="/scripts/IncludeSDPScripts.js"></script></head>
<body>
<p><a href="InventoryHome.do"><bean:message key="sdp.header.inventory"/></a> &gt; <a href="ProductDef.do"><bean:message key="sdp.header.products"/></a></p>
<h1><bean:message key="sdp.inventory.home.producttypes"/></h1>
<ul id="productTypes"><c:forEach var="type" items="${types}"><li><c:out value="${type.key}"/>
<a href="FDProductType.do?mode=edit&amp;id=<c:out value="${type.value}"/>"><bean:message key="sdp.common.edit"/></a>
<a href="FDProductType.do?mode=delete&amp;id=<c:out value="${type.value}"/>"><bean:message key="sdp.common.delete"/></a></li></c:forEach></ul>
<h2><bean:message key="sdp.inventory.producttype.add"/></h2>
<form action="ProductTypeDef.do?mode=add" method="post" onsubmit="callAjaxRequest(this.action, new URLSearchParams(new FormData(this)).toString(), 'add'); return false;">
<table>
<tr><td><bean:message key="sdp.inventory.product.type"/> *</td><td><input type="text" name="name" required="required"/></td></tr>
<tr><td><bean:message key="sdp.inventory.assetform.description"/></td><td><textarea name="description"></textarea></td></tr>
<tr><td><bean:message key="sdp.inventory.producttype.resourcetype"/></td><td><select name="resourceType"><c:forEach var="item" items="${resourceTypeList}"><option value="${item.id}"><c:out value="${item.name}"/></option></c:forEach></select></td></tr>
<tr><td><bean:message key="sdp.inventory.software.category"/></td><td><select name="category"><c:forEach var="item" items="${categoryList}"><option value="${item.id}"><c:out value="${item.name}"/></option></c:forEach></select></td></tr>
</table>
<input type="submit" value="<bean:message key="sdp.inventory.assetform.save"/>"/>
</form>
</body>
</html>
