<%-- The levels (LevelDef.do, LevelDefAction): a level's name and description added or, once chosen to
     edit (itemID), updated; the levels listed. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="setupForm" value="${SetUpCommonForm}"/>
<% String pageTitle = "sdp.admin.leftpanel.helpdesk.level", pageAction = "LevelDef.do", listTable = "LevelDefinition", listId = "LEVELID", listColumns = "LEVELNAME,LEVELDESCRIPTION", listDeleted = ""; %>
<%@ include file="SetupPage.jspf" %>
