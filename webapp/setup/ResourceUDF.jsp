<%-- The product types' additional fields (the admin home's productTypeUDF: ResourceUDF.do?module=productType,
     ResourceUDFAction's udfPage): a product type chosen (assetName, componentArrayList), then the label and
     description of its text fields (with their field type), numeric and date fields, saved together into the
     type's own table Resource_Fields_<type> (save; a label left empty takes the field away), and the fields the
     type has (aliasVector). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<html>
<head><title><bean:message key="sdp.admin.productTypecustomfields.title"/></title></head>
<body>
<h1><bean:message key="sdp.admin.productTypecustomfields.title"/></h1>
<c:if test="${not empty operation_success}"><p id="success"><c:out value="${operation_success}"/></p></c:if>
<c:if test="${not empty operation_failed}"><p id="failure"><c:out value="${operation_failed}"/></p></c:if>
<form action="ResourceUDF.do" method="post">
<input type="hidden" name="module" value="productType"/>
<p><select name="assetName" onchange="location.href='ResourceUDF.do?module=productType&amp;assetName=' + this.value">
<c:forEach items="${componentArrayList}" var="type"><option value="${type.id}"<c:if test="${type.id == ComponentTypeID}"> selected</c:if>><c:out value="${type.name}"/></option></c:forEach>
</select></p>
<c:if test="${not empty ComponentTypeID}">
<c:set var="udfForm" value="${ResourceUDFForm}"/>
<%@ include file="TypedUDFFields.jspf" %>
<input type="submit" name="save" value="<bean:message key="sdp.common.save"/>"/>
</c:if>
</form>
<table id="list">
<tr><th><bean:message key="sdp.admin.udf.label"/></th><th><bean:message key="sdp.common.description"/></th><th><bean:message key="sdp.admin.licenseudf.type"/></th></tr>
<c:forEach items="${aliasVector}" var="alias"><tr><td><c:out value="${alias.ALIASNAME}"/></td><td><c:out value="${alias.COLUMNDESC}"/></td><td><c:out value="${alias.FIELD_TYPE}"/></td></tr></c:forEach>
</table>
</body>
</html>
