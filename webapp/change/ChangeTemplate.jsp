<%-- A change template's form (ChangeTemplate.do?mode=add, or mode=edit&tempid=…: ChangeTemplateAction): its name,
     description, whether it is for emergency changes, its workflow and change manager, saved (save) or deleted
     (delete); the action then shows the list of templates again. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.admin.changetemplate"/></title></head>
<body>
<h1><bean:message key="sdp.admin.changetemplate"/></h1>
<c:if test="${not empty operation_failed}"><p id="failure"><c:out value="${operation_failed}"/></p></c:if>
<form action="ChangeTemplate.do" method="post">
<input type="hidden" name="tempid" value="<c:out value="${template.TEMPLATEID}"/>"/>
<p><bean:message key="sdp.common.name"/> <input type="text" name="NAME" required value="<c:out value="${template.NAME}"/>"/></p>
<p><bean:message key="sdp.common.description"/> <textarea name="COMMENTS"><c:out value="${template.COMMENTS}"/></textarea></p>
<p><label><input type="checkbox" name="ISEMERGENCY"<c:if test="${template.ISEMERGENCY}"> checked</c:if>/> <bean:message key="sdp.admin.changetemplate.emergency"/></label></p>
<p><bean:message key="sdp.admin.changeworkflow"/> <select name="WFID"><option value=""></option>
<c:forEach items="${workflows}" var="wf"><option value="${wf.ID}"<c:if test="${wf.ID == template.WFID}"> selected</c:if>><c:out value="${wf.NAME}"/></option></c:forEach>
</select></p>
<p><bean:message key="sdp.admin.changetemplate.changemanager"/> <select name="CHANGEMANAGERID"><option value=""></option>
<c:forEach items="${technicians}" var="tech"><option value="${tech.USER_ID}"<c:if test="${tech.USER_ID == template.CHANGEMANAGERID}"> selected</c:if>><c:out value="${tech.FIRST_NAME}"/></option></c:forEach>
</select></p>
<input type="submit" name="save" value="<bean:message key="sdp.common.save"/>"/>
<c:if test="${not empty template}"><input type="submit" name="delete" value="<bean:message key="sdp.common.delete"/>" formnovalidate/></c:if>
</form>
</body>
</html>
