<%-- The facilities' products (FDProductDef.do, productPage, and its pop-ups productPopUpPage,
     productPopUpPageSW): a product's name, type (componentTypeArrayList), manufacturer, part number,
     price and description added or, once chosen to edit (itemID), updated; the products listed. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="setupForm" value="${FDProductDefForm}"/>
<html>
<head><title><bean:message key="fd.asset.product"/></title></head>
<body>
<h1><bean:message key="fd.asset.product"/></h1>
<form action="FDProductDef.do" method="post">
<%@ include file="SetupFormFields.jspf" %>
<p><bean:message key="fd.admin.productTypes"/> <select name="componentType"><c:forEach var="o" items="${componentTypeArrayList}"><option value="<c:out value="${o.id}"/>"<c:if test="${o.id == setupForm.componentType}"> selected</c:if>><c:out value="${o.name}"/></option></c:forEach></select></p>
<p><bean:message key="fd.asset.manufacturer"/> <input type="text" name="manufacturer" value="<c:out value="${setupForm.manufacturer}"/>"/>
<bean:message key="fd.asset.partNo"/> <input type="text" name="partNo" value="<c:out value="${setupForm.partNo}"/>"/>
<bean:message key="fd.request.charges.cost"/> <input type="text" name="price" value="<c:out value="${setupForm.price}"/>"/></p>
<%@ include file="SetupFormButtons.jspf" %>
</form>
<jsp:include page="SetupList.jsp"><jsp:param name="listTable" value="ComponentDefinition"/><jsp:param name="listId" value="COMPONENTID"/>
<jsp:param name="listColumns" value="COMPONENTNAME,MANUFACTURERNAME"/><jsp:param name="listHeads" value="sdp.common.name,fd.asset.manufacturer"/>
<jsp:param name="listAction" value="FDProductDef.do"/><jsp:param name="listDeleted" value="ISDELETED"/></jsp:include>
</body>
</html>
