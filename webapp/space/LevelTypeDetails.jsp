<%-- A building type's or floor type's details (Level1TypeDetailsView.do, Level2TypeDetailsView.do,
     success: Level1TypeDetailsHash, Level2TypeDetailsHash), as the actions read them. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="fd.space.levelTypes"/></title></head>
<body>
<h1><bean:message key="fd.space.levelTypes"/></h1>
<table><c:forEach var="e" items="${empty Level1TypeDetailsHash ? Level2TypeDetailsHash : Level1TypeDetailsHash}"><tr><th><c:out value="${e.key}"/></th><td><c:out value="${e.value}"/></td></tr></c:forEach></table>
<p><a href="Level1Def.do"><bean:message key="fd.space.levelTypes"/></a></p>
</body>
</html>
