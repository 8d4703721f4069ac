<%-- The categories (CategoryDef.do, CategoryDefAction): a category's name, description and default
     technician (techArrayList) added or, once chosen to edit (itemID), updated; the categories listed. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="setupForm" value="${CategoryDefForm}"/>
<html>
<head><title><bean:message key="sdp.admin.leftpanel.helpdesk.category"/></title></head>
<body>
<h1><bean:message key="sdp.admin.leftpanel.helpdesk.category"/></h1>
<form action="CategoryDef.do" method="post">
<%@ include file="SetupFormFields.jspf" %>
<p><bean:message key="sdp.admin.category.defaulttech"/> <select name="defaultTech"><option value="None"><bean:message key="sdp.common.none"/></option>
<c:forEach items="${techArrayList}" var="tech"><option value="<c:out value="${tech.id}"/>"<c:if test="${tech.id == setupForm.defaultTech}"> selected</c:if>><c:out value="${tech.name}"/></option></c:forEach>
</select></p>
<%@ include file="SetupFormButtons.jspf" %>
</form>
<jsp:include page="SetupList.jsp"><jsp:param name="listTable" value="CategoryDefinition"/><jsp:param name="listId" value="CATEGORYID"/>
<jsp:param name="listColumns" value="CATEGORYNAME,CATEGORYDESCRIPTION"/><jsp:param name="listHeads" value="sdp.common.name,sdp.common.description"/>
<jsp:param name="listAction" value="CategoryDef.do"/></jsp:include>
</body>
</html>
