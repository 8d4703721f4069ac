<%-- A survey question or satisfaction level, new or edited (SurveyDef.do?mode=new|edit, SurveyDefAction):
     its text (name, required); once saved (closeWindow), back to the lists. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.admin.survey.settings"/></title></head>
<body>
<%@ include file="/admin/OperationStatus.jspf" %>
<c:choose>
<c:when test="${not empty closeWindow}">
<p id="saved"><bean:message key="sdp.admin.survey.saved"/> <a href="/SurveyDef.do?from=<c:out value="${from}"/>"><bean:message key="sdp.admin.survey.settings"/></a></p>
</c:when>
<c:otherwise>
<html:form action="/SurveyDef">
<input type="hidden" name="from" value="<c:out value="${from}"/>"/>
<c:if test="${not empty id}"><input type="hidden" name="id" value="<c:out value="${id}"/>"/></c:if>
<input type="text" name="name" size="60" value="<c:out value="${SurveyDefForm.name}"/>" required/>
<c:choose>
<c:when test="${not empty id}"><input type="submit" name="update" value="<bean:message key="sdp.common.save"/>"/></c:when>
<c:otherwise><input type="submit" name="add" value="<bean:message key="sdp.common.add"/>"/></c:otherwise>
</c:choose>
</html:form>
</c:otherwise>
</c:choose>
</body>
</html>
