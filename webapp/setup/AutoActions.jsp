<%-- The custom triggers of changes (AutoAction.do, AutoActionAction): a trigger's name, comments, the class it runs
     (an ActionInterface) with its arguments, the event it runs on (empty: any) and whether it is enabled, added, or
     the one ruleid names changed or deleted; the triggers listed, each opening its trigger in the form. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.admin.autoaction.title"/></title></head>
<body>
<h1><bean:message key="sdp.admin.autoaction.title"/></h1>
<c:if test="${not empty operation_success}"><p id="success"><c:out value="${operation_success}"/></p></c:if>
<c:if test="${not empty operation_failed}"><p id="failure"><c:out value="${operation_failed}"/></p></c:if>
<form action="AutoAction.do" method="post">
<input type="hidden" name="ruleid" value="<c:out value="${rule.RULEID}"/>"/>
<p><bean:message key="sdp.common.name"/> <input type="text" name="RULENAME" value="<c:out value="${rule.RULENAME}"/>"/></p>
<p><bean:message key="sdp.common.description"/> <textarea name="COMMENTS"><c:out value="${rule.COMMENTS}"/></textarea></p>
<p><bean:message key="sdp.admin.autoaction.class"/> <input type="text" name="CLASSNAME" value="<c:out value="${rule.CLASSNAME}"/>"/></p>
<p><bean:message key="sdp.admin.autoaction.arguments"/> <input type="text" name="ARGUMENTS" value="<c:out value="${rule.ARGUMENTS}"/>"/></p>
<p><bean:message key="sdp.admin.autoaction.event"/> <input type="text" name="WHENTOEXEC" value="<c:out value="${rule.WHENTOEXEC}"/>"/></p>
<p><label><input type="checkbox" name="ISENABLED"<c:if test="${empty rule or rule.ISENABLED}"> checked</c:if>/> <bean:message key="sdp.admin.autoaction.enabled"/></label></p>
<input type="submit" name="save" value="<bean:message key="sdp.common.save"/>"/>
<c:if test="${not empty rule}"><input type="submit" name="delete" value="<bean:message key="sdp.common.delete"/>" formnovalidate/></c:if>
</form>
<table id="rules">
<tr><th><bean:message key="sdp.common.name"/></th><th><bean:message key="sdp.admin.autoaction.class"/></th><th><bean:message key="sdp.admin.autoaction.event"/></th><th><bean:message key="sdp.admin.autoaction.enabled"/></th></tr>
<c:forEach items="${rules}" var="r">
<tr><td><a href="AutoAction.do?ruleid=${r.RULEID}"><c:out value="${r.RULENAME}"/></a></td><td><c:out value="${r.CLASSNAME}"/></td><td><c:out value="${r.WHENTOEXEC}"/></td><td>${r.ISENABLED}</td></tr>
</c:forEach>
</table>
</body>
</html>
