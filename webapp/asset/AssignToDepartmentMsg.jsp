<%-- The outcome of AssignToDepartment.do (AssignToDepartmentAction), with the way back to the resources. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.inventory.listview.assigntodeptitle"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<c:forTokens var="id" items="${AssignToDepartmentForm.resourceIds}" delims=";"><p><a href="ViewWSDetails.do?wsId=${id}"><c:out value="${id}"/></a></p></c:forTokens>
</body>
</html>
