<%-- The closing rules of problems or changes (ClosureRules.do?module=Problem|Change, ClosureRulesAction): the fields
     that must be filled in before one is closed (mandatory) and, for problems, what closing offers to do (optional),
     checked and saved together (save); the fields chosen listed. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.admin.closurerules.title"/></title></head>
<body>
<h1><c:choose><c:when test="${module == 'Change'}"><bean:message key="sdp.admin.leftpanel.helpdesk.changeclosefield"/></c:when>
<c:otherwise><bean:message key="sdp.admin.leftpanel.helpdesk.probclosefield"/></c:otherwise></c:choose></h1>
<c:if test="${not empty operation_success}"><p id="success"><c:out value="${operation_success}"/></p></c:if>
<c:if test="${not empty operation_failed}"><p id="failure"><c:out value="${operation_failed}"/></p></c:if>
<form action="ClosureRules.do" method="post">
<input type="hidden" name="module" value="<c:out value="${module}"/>"/>
<p><bean:message key="sdp.admin.closurerules.mandatory"/></p>
<c:forEach items="${fields}" var="field">
<label><input type="checkbox" name="mandatory" value="<c:out value="${field.key}"/>"<c:if test="${mandatory.contains(field.key)}"> checked</c:if>/> <c:out value="${field.value}"/></label><br/>
</c:forEach>
<c:if test="${not empty options}">
<p><bean:message key="sdp.admin.closurerules.optional"/></p>
<c:forEach items="${options}" var="option">
<label><input type="checkbox" name="optional" value="<c:out value="${option}"/>"<c:if test="${optional.contains(option)}"> checked</c:if>/> <bean:message key="sdp.problem.closurerule.optfields.${option}"/></label><br/>
</c:forEach>
</c:if>
<input type="submit" name="save" value="<bean:message key="sdp.common.save"/>"/>
</form>
<ul id="chosen">
<c:forEach items="${fields}" var="field"><c:if test="${mandatory.contains(field.key)}"><li><c:out value="${field.value}"/></li></c:if></c:forEach>
<c:forEach items="${options}" var="option"><c:if test="${optional.contains(option)}"><li><bean:message key="sdp.problem.closurerule.optfields.${option}"/></li></c:if></c:forEach>
</ul>
</body>
</html>
