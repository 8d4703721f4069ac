<%-- The logged-in technicians (LoggedInTechs.do), shown in a dialog: their names (loggedInTechs). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<div id="loggedInTechs">
<h3><bean:message key="sdp.calendar.home.loggedtechs"/></h3>
<c:choose>
<c:when test="${empty loggedInTechs}"><p><bean:message key="sdp.home.header.search.noresults"/></p></c:when>
<c:otherwise><ul><c:forEach var="tech" items="${loggedInTechs}"><li><c:out value="${tech.value}"/></li></c:forEach></ul></c:otherwise>
</c:choose>
</div>
