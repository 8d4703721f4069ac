<%-- The user's own language and theme (FDLanguage.do, showPage): each chosen from the lists the action
     gives (languageArrayList, themeArrayList) and saved with save or saveTheme. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="f" value="${FDLanguageForm}"/>
<html>
<head><title><bean:message key="fd.admin.settings.language"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="fd.admin.settings.language"/></h1>
<form action="FDLanguage.do" method="post">
<select name="chooseLanguage"><c:forEach var="o" items="${languageArrayList}"><option value="<c:out value="${o.id}"/>"<c:if test="${o.id == f.chooseLanguage}"> selected</c:if>><c:out value="${o.name}"/></option></c:forEach></select>
<input type="submit" name="save" value="<bean:message key="sdp.common.save"/>"/>
</form>
<form action="FDLanguage.do" method="post">
<select name="chooseTheme"><c:forEach var="o" items="${themeArrayList}"><option value="<c:out value="${o.id}"/>"<c:if test="${o.id == f.chooseTheme}"> selected</c:if>><c:out value="${o.name}"/></option></c:forEach></select>
<input type="submit" name="saveTheme" value="<bean:message key="sdp.common.save"/>"/>
</form>
</body>
</html>
