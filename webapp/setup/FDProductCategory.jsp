<%-- The facilities' product categories (FDProductCategory.do, productCategoryPage): a category's name
     added or, once chosen to edit (itemID), updated; the categories listed. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="setupForm" value="${FDProductCategoryForm}"/>
<html>
<head><title><bean:message key="fd.admin.productCategories"/></title></head>
<body>
<h1><bean:message key="fd.admin.productCategories"/></h1>
<form action="FDProductCategory.do" method="post">
<%@ include file="SetupFormFields.jspf" %>
<%@ include file="SetupFormButtons.jspf" %>
</form>
<jsp:include page="SetupList.jsp"><jsp:param name="listTable" value="ResourceCategory"/><jsp:param name="listId" value="RESOURCECATEGORYID"/>
<jsp:param name="listColumns" value="CATEGORY"/><jsp:param name="listHeads" value="sdp.common.name"/>
<jsp:param name="listAction" value="FDProductCategory.do"/></jsp:include>
</body>
</html>
