<%-- The craftspeople (AddCraftPerson.do, craftPersonListView: the facilities header's New Craft Person, the admin's
     craftperson): a craftsperson added with a name, a work trade (workTradeArrayList), a cost per hour and a
     description, a mail address and a login (provideLogin, userName, userPwd; the action gives it the craftsperson's
     roles) (addCraftPerson), and the list view CraftPersonList. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.admin.leftpanel.users.craftperson"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="sdp.admin.leftpanel.users.craftperson"/></h1>
<html:form action="/AddCraftPerson">
<table>
<tr><th><bean:message key="sdp.common.name"/></th><td><html:text property="craftPersonName"/></td></tr>
<tr><th><bean:message key="sdp.common.worktrade"/></th><td><select name="workTrade"><c:forEach items="${workTradeArrayList}" var="trade"><option value="<c:out value="${trade.id}"/>"><c:out value="${trade.name}"/></option></c:forEach></select></td></tr>
<tr><th><bean:message key="fd.craftperson.costPerHour"/></th><td><html:text property="costPerHour"/></td></tr>
<tr><th><bean:message key="sdp.common.description"/></th><td><html:textarea property="craftPersonDescription" rows="3"/></td></tr>
<tr><th><bean:message key="sdp.admin.user.email"/></th><td><html:text property="craftPersonEmail"/></td></tr>
<tr><th><bean:message key="sdp.admin.requesterCSVImp.providelogin"/></th><td><input type="checkbox" name="provideLogin" value="on"></td></tr>
<tr><th><bean:message key="sdp.admin.user.userName"/></th><td><input type="text" name="userName" value=""></td></tr>
<tr><th><bean:message key="sdp.login.password"/></th><td><input type="password" name="userPwd" value=""></td></tr>
</table>
<html:submit property="addCraftPerson"><bean:message key="sdp.common.add"/></html:submit>
</html:form>
<jsp:include page="/CraftPersonList.cc"/>
</body>
</html>
