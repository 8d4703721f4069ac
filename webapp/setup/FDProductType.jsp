<%-- The facilities' product types (FDProductType.do, productTypePage): a type's name, description, resource type and category
     added or, once chosen to edit (itemID), updated; the types listed. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="setupForm" value="${FDProductTypeForm}"/>
<html>
<head><title><bean:message key="fd.admin.productTypes"/></title></head>
<body>
<h1><bean:message key="fd.admin.productTypes"/></h1>
<form action="FDProductType.do" method="post">
<%@ include file="SetupFormFields.jspf" %>
<p><bean:message key="sdp.inventory.producttype.resourcetype"/> <select name="resourceType"><c:forEach var="item" items="${resourceTypeList}"><option value="${item.id}"${item.id == setupForm.resourceType ? ' selected' : ''}><c:out value="${item.name}"/></option></c:forEach></select></p>
<p><bean:message key="sdp.inventory.software.category"/> <select name="category"><c:forEach var="item" items="${categoryList}"><option value="${item.id}"${item.id == setupForm.category ? ' selected' : ''}><c:out value="${item.name}"/></option></c:forEach></select></p>
<%@ include file="SetupFormButtons.jspf" %>
</form>
<jsp:include page="SetupList.jsp"><jsp:param name="listTable" value="ComponentType"/><jsp:param name="listId" value="COMPONENTTYPEID"/>
<jsp:param name="listColumns" value="COMPONENTTYPENAME,DESCRIPTION"/><jsp:param name="listHeads" value="sdp.common.name,sdp.common.description"/>
<jsp:param name="listAction" value="FDProductType.do"/></jsp:include>
</body>
</html>
