<%-- The locations (LocationDef.do, LocationDefAction): a location's name and description added or, once
     chosen to edit (itemID), updated; the locations listed. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="setupForm" value="${SetUpCommonForm}"/>
<% String pageTitle = "sdp.admin.leftpanel.helpdesk.location", pageAction = "LocationDef.do", listTable = "LocationDefinition", listId = "LOCATIONID", listColumns = "LOCATIONNAME,LOCATIONDESC", listDeleted = ""; %>
<%@ include file="SetupPage.jspf" %>
