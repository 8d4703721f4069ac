<%-- The categories (CategoryDef.do, CategoryDefAction): a category's name, description and default
     technician (techArrayList) added or, once chosen to edit (itemID), updated; the categories listed,
     each with a link to its sub-categories. A category's sub-categories (categoryLevel subcategory) and a
     sub-category's items (subcategoryitem), under the parent catId (its name categoryName): a name
     (categoryName) and description added (mode save_add_category) or, once chosen to edit, updated
     (update_category); the entries listed, a sub-category with a link to its items. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="setupForm" value="${CategoryDefForm}"/>
<html>
<head><title><bean:message key="sdp.admin.leftpanel.helpdesk.category"/></title></head>
<body>
<h1><bean:message key="sdp.admin.leftpanel.helpdesk.category"/></h1>
<c:choose>
<c:when test="${setupForm.categoryLevel == 'subcategory' || setupForm.categoryLevel == 'subcategoryitem'}">
<c:set var="sub" value="${setupForm.categoryLevel == 'subcategory'}"/>
<h2><c:out value="${categoryName}"/>: <c:choose><c:when test="${sub}"><bean:message key="sdp.common.subcategory"/></c:when><c:otherwise><bean:message key="sdp.common.item"/></c:otherwise></c:choose></h2>
<c:url var="shown" value="CategoryDef.do"><c:param name="categoryLevel" value="${setupForm.categoryLevel}"/><c:param name="mode" value="show_sub_category"/><c:param name="catId" value="${setupForm.catId}"/></c:url>
<form action="CategoryDef.do" method="post">
<input type="hidden" name="categoryLevel" value="<c:out value="${setupForm.categoryLevel}"/>"/>
<input type="hidden" name="catId" value="<c:out value="${setupForm.catId}"/>"/>
<input type="hidden" name="itemID" value="<c:out value="${setupForm.itemID}"/>"/>
<p><bean:message key="sdp.common.name"/> <input type="text" name="categoryName" required value="<c:out value="${setupForm.categoryName}"/>"/></p>
<p><bean:message key="sdp.common.description"/> <textarea name="description"><c:out value="${setupForm.description}"/></textarea></p>
<c:choose>
<c:when test="${not empty setupForm.itemID}"><input type="hidden" name="mode" value="update_category"/><input type="submit" value="<bean:message key="sdp.common.update"/>"/></c:when>
<c:otherwise><input type="hidden" name="mode" value="save_add_category"/><input type="submit" value="<bean:message key="sdp.common.save"/>"/></c:otherwise>
</c:choose>
<a href="<c:out value="${shown}"/>"><bean:message key="sdp.common.cancel"/></a>
</form>
<c:set var="listPrefix" value="CategoryDef.do?categoryLevel=${setupForm.categoryLevel}"/>
<jsp:include page="SetupList.jsp"><jsp:param name="listTable" value="${sub ? 'SubCategoryDefinition' : 'ItemDefinition'}"/><jsp:param name="listId" value="${sub ? 'SUBCATEGORYID' : 'ITEMID'}"/>
<jsp:param name="listColumns" value="NAME,DESCRIPTION"/><jsp:param name="listHeads" value="sdp.common.name,sdp.common.description"/>
<jsp:param name="listAction" value="CategoryDef.do"/><jsp:param name="listDeleted" value="ISDELETED"/>
<jsp:param name="listEdit" value="${listPrefix}&mode=edit_category&parentCategory=${setupForm.catId}&itemID="/>
<jsp:param name="listDelete" value="${listPrefix}&mode=delete_all_category&catId=${setupForm.catId}&itemID="/>
<jsp:param name="listChildren" value="${sub ? 'CategoryDef.do?categoryLevel=subcategoryitem&mode=show_sub_category&catId=' : null}"/><jsp:param name="listChildrenHead" value="sdp.common.item"/></jsp:include>
<p><c:choose><c:when test="${sub}"><a href="CategoryDef.do"><bean:message key="sdp.admin.leftpanel.helpdesk.category"/></a></c:when>
<c:otherwise><a href="CategoryDef.do?categoryLevel=subcategory&amp;mode=show_sub_category&amp;catId=<c:out value="${parentCategory}"/>"><bean:message key="sdp.common.subcategory"/></a></c:otherwise></c:choose></p>
</c:when>
<c:otherwise>
<form action="CategoryDef.do" method="post">
<%@ include file="SetupFormFields.jspf" %>
<p><bean:message key="sdp.admin.category.defaulttech"/> <select name="defaultTech"><option value="None"><bean:message key="sdp.common.none"/></option>
<c:forEach items="${techArrayList}" var="tech"><option value="<c:out value="${tech.id}"/>"<c:if test="${tech.id == setupForm.defaultTech}"> selected</c:if>><c:out value="${tech.name}"/></option></c:forEach>
</select></p>
<%@ include file="SetupFormButtons.jspf" %>
</form>
<jsp:include page="SetupList.jsp"><jsp:param name="listTable" value="CategoryDefinition"/><jsp:param name="listId" value="CATEGORYID"/>
<jsp:param name="listColumns" value="CATEGORYNAME,CATEGORYDESCRIPTION"/><jsp:param name="listHeads" value="sdp.common.name,sdp.common.description"/>
<jsp:param name="listAction" value="CategoryDef.do"/>
<jsp:param name="listChildren" value="CategoryDef.do?categoryLevel=subcategory&mode=show_sub_category&catId="/><jsp:param name="listChildrenHead" value="sdp.common.subcategory"/></jsp:include>
</c:otherwise>
</c:choose>
</body>
</html>
