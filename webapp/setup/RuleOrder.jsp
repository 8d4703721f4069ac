<%-- The order the business rules are applied in (BusinessRuleDef.do?editOrder=true): the rules in
     their order (ruleArrayList), and the order to save (colList: their ids, comma-separated, first
     applied first). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%-- posted to the action that showed it: BusinessRuleDef.do, or the facilities' FDBusinessRuleDef.do --%>
<% String ruleAction = ((String) request.getAttribute("javax.servlet.forward.servlet_path")).substring(1); %>
<html>
<head><title><bean:message key="sdp.admin.rule.order"/></title></head>
<body>
<h1><bean:message key="sdp.admin.rule.order"/></h1>
<c:if test="${not empty operation_success}"><p id="success"><c:out value="${operation_success}"/></p></c:if>
<c:if test="${not empty operation_failed}"><p id="failure"><c:out value="${operation_failed}"/></p></c:if>
<ol id="list"><c:forEach items="${ruleArrayList}" var="rule"><li><c:out value="${rule.id}"/>: <c:out value="${rule.name}"/></li></c:forEach></ol>
<form action="<%= ruleAction %>" method="post">
<input type="text" name="colList" required value="<c:forEach items="${ruleArrayList}" var="rule" varStatus="at"><c:if test="${not at.first}">,</c:if><c:out value="${rule.id}"/></c:forEach>"/>
<input type="submit" name="saveOrder" value="<bean:message key="sdp.common.save"/>"/>
</form>
<p><a href="<%= ruleAction %>"><bean:message key="sdp.admin.leftpanel.helpdesk.rule"/></a></p>
</body>
</html>
