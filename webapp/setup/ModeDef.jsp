<%-- The modes (ModeDef.do, ModeDefAction): a mode's name and description added or, once chosen to
     edit (itemID), updated; the modes listed. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="setupForm" value="${SetUpCommonForm}"/>
<% String pageTitle = "sdp.admin.leftpanel.helpdesk.mode", pageAction = "ModeDef.do", listTable = "ModeDefinition", listId = "MODEID", listColumns = "MODENAME,MODEDESCRIPTION", listDeleted = ""; %>
<%@ include file="SetupPage.jspf" %>
