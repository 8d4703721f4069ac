<%-- The facilities' departments (FDDepartmentDef.do, departmentPage): a department's name, description
     and location (locationArrayList, or None) added or, once chosen to edit (itemID), updated; the
     departments listed. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="setupForm" value="${DepartmentDefForm}"/>
<html>
<head><title><bean:message key="sdp.admin.leftpanel.helpdesk.department"/></title></head>
<body>
<h1><bean:message key="sdp.admin.leftpanel.helpdesk.department"/></h1>
<form action="FDDepartmentDef.do" method="post">
<%@ include file="SetupFormFields.jspf" %>
<p><bean:message key="sdp.admin.department.adddepartment.location"/> <select name="location"><option value="None"><bean:message key="sdp.common.none"/></option>
<c:forEach items="${locationArrayList}" var="location"><option value="<c:out value="${location.id}"/>"<c:if test="${location.id == setupForm.location}"> selected</c:if>><c:out value="${location.name}"/></option></c:forEach>
</select></p>
<%@ include file="SetupFormButtons.jspf" %>
</form>
<jsp:include page="SetupList.jsp"><jsp:param name="listTable" value="DepartmentDefinition"/><jsp:param name="listId" value="DEPTID"/>
<jsp:param name="listColumns" value="DEPTNAME,DEPTDESC"/><jsp:param name="listHeads" value="sdp.common.name,sdp.common.description"/>
<jsp:param name="listAction" value="FDDepartmentDef.do"/></jsp:include>
</body>
</html>
