<%-- The user groups (UserGroupsDef.do, UserGroupsDefAction; the admin home's userGroupsDef): a group's name,
     description and the condition its requesters' site meets, added or, once chosen to edit (groupID), changed;
     the groups listed by SetupList.jsp. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="group" value="${UserGroupsDefForm}"/>
<html>
<head><title><bean:message key="sdp.admin.group.user"/></title></head>
<body>
<h1><bean:message key="sdp.admin.group.user"/></h1>
<form name="UserGroupsDefForm" action="UserGroupsDef.do" method="post">
<input type="hidden" name="groupID" value="<c:out value="${group.groupID}"/>"/>
<p><bean:message key="sdp.common.name"/> <input type="text" name="name" required value="<c:out value="${group.name}"/>"/></p>
<p><bean:message key="sdp.common.description"/> <textarea name="description"><c:out value="${group.description}"/></textarea></p>
<p><bean:message key="sdp.admin.group.user.addgroup.criteria.site"/> <select name="condition">
<c:forEach var="condition" items="is,isnot,contains,doesnotcontain,startswith,endswith">
<option value="${condition}"<c:if test="${group.condition == condition}"> selected</c:if>><bean:message key="sdp.admin.group.user.addgroup.condition.${condition}"/></option>
</c:forEach></select> <input type="text" name="value" required value="<c:out value="${group.value}"/>"/></p>
<input type="submit" value="<bean:message key="sdp.common.save"/>"/>
</form>
<jsp:include page="SetupList.jsp"><jsp:param name="listTable" value="UserGroups"/><jsp:param name="listId" value="ID"/>
<jsp:param name="listColumns" value="NAME,DESCRIPTION"/><jsp:param name="listHeads" value="sdp.common.name,sdp.common.description"/>
<jsp:param name="listAction" value="UserGroupsDef.do"/><jsp:param name="listDeleted" value=""/></jsp:include>
</body>
</html>
