<%-- The additional fields of a module (UDF.do?module=…, UDFAction): the label and description of each of
     its text, numeric and date fields (udf_char1-6, udf_int1-2, udf_date1-2), saved together
     (submit=Save; a label left empty takes the field away), and the fields the module has
     (aliasVector). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<html>
<head><title><bean:message key="sdp.admin.udf.title"/></title></head>
<body>
<h1><bean:message key="sdp.admin.udf.title"/></h1>
<c:if test="${not empty operation_success}"><p id="success"><c:out value="${operation_success}"/></p></c:if>
<c:if test="${not empty operation_failed}"><p id="failure"><c:out value="${operation_failed}"/></p></c:if>
<form action="UDF.do" method="post">
<input type="hidden" name="module" value="<c:out value="${module}"/>"/>
<table>
<tr><th></th><th><bean:message key="sdp.admin.udf.label"/></th><th><bean:message key="sdp.common.description"/></th></tr>
<c:forEach items="char1,char2,char3,char4,char5,char6,int1,int2,date1,date2" var="field">
<c:set var="label" value="udf_${field}"/><c:set var="desc" value="udf_${field}_desc"/>
<tr><td><bean:message key="sdp.admin.udf.${fn:substring(field, 0, fn:length(field) - 1)}"/> <c:out value="${fn:substring(field, fn:length(field) - 1, fn:length(field))}"/></td>
<td><input type="text" name="${label}" value="<c:out value="${UDFForm[label]}"/>"/></td>
<td><input type="text" name="${desc}" value="<c:out value="${UDFForm[desc]}"/>"/></td></tr>
</c:forEach>
</table>
<input type="submit" name="submit" value="Save"/>
</form>
<table id="list">
<tr><th><bean:message key="sdp.admin.udf.label"/></th><th><bean:message key="sdp.common.description"/></th></tr>
<c:forEach items="${aliasVector}" var="alias"><tr><td><c:out value="${alias.ALIASNAME}"/></td><td><c:out value="${alias.COLUMNDESC}"/></td></tr></c:forEach>
</table>
</body>
</html>
