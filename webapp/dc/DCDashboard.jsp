<%-- An endpoint manager dashboard (DCHomePage.do?fromDashboard=true&feature=DC_HOME_DASHBOARD or
     DC_PATCH_DASHBOARD, MSP) on the Dashboard tab: the tab's name and the endpoint manager's page
     (dcServerURL), one column wide as its widget configuration (widgetconfig) says. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><c:out value="${tabName}"/></title></head>
<body>
<h2><c:out value="${tabName}"/></h2>
<c:if test="${not empty dcServerURL}">
<iframe id="dcDashboard" src="<c:out value="${dcServerURL}"/>" data-widgetconfig="<c:out value="${widgetconfig}"/>" width="100%" height="800" frameborder="0"></iframe>
</c:if>
</body>
</html>
