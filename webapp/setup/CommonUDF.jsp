<%-- The spaces' additional fields (the admin home's buildingUDF: CommonUDF.do, CommonUDFAction's buildingUDF): a
     level type chosen (levelTypeName: the space, level 2 or level 3 types) and one of its types (levelTypeId,
     levelArrayList), then the label and description of its text fields (with their field type), numeric and
     date fields, saved together into the type's own table (Building_Fields_<id>, Floor_Fields_<id> or
     Room_Fields_<id>; save; a label left empty takes the field away), and the fields the type has (aliasVector). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<html>
<head><title><bean:message key="sdp.admin.leftpanel.space.buildingUDF"/></title></head>
<body>
<h1><bean:message key="sdp.admin.leftpanel.space.buildingUDF"/></h1>
<c:if test="${not empty operation_success}"><p id="success"><c:out value="${operation_success}"/></p></c:if>
<c:if test="${not empty operation_failed}"><p id="failure"><c:out value="${operation_failed}"/></p></c:if>
<form action="CommonUDF.do" method="post">
<p><select name="levelTypeName" onchange="location.href='CommonUDF.do?levelTypeName=' + encodeURIComponent(this.value)"><option value=""></option>
<c:forEach items="fd.admin.leftpanel.space.level1Type,fd.admin.leftpanel.space.level2Type,fd.admin.leftpanel.space.level3Type" var="key">
<c:set var="levelType"><bean:message key="${key}"/></c:set>
<option<c:if test="${CommonUDFForm.levelTypeName == levelType}"> selected</c:if>><c:out value="${levelType}"/></option></c:forEach>
</select>
<select name="levelTypeId" onchange="location.href='CommonUDF.do?levelTypeName=' + encodeURIComponent(this.form.levelTypeName.value) + '&amp;levelTypeId=' + this.value"><option value=""></option>
<c:forEach items="${levelArrayList}" var="level"><option value="${level.id}"<c:if test="${level.id == CommonUDFForm.levelTypeId}"> selected</c:if>><c:out value="${level.name}"/></option></c:forEach>
</select></p>
<c:if test="${not empty CommonUDFForm.levelTypeId}">
<c:set var="udfForm" value="${CommonUDFForm}"/>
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
