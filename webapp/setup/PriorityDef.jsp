<%-- The priorities (PriorityDef.do, PriorityDefAction): a priority's name and description added or,
     once chosen to edit (itemID), updated; the priorities listed. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="setupForm" value="${PriorityDefForm}"/>
<% String pageTitle = "sdp.admin.leftpanel.helpdesk.priority", pageAction = "PriorityDef.do", listTable = "PriorityDefinition", listId = "PRIORITYID", listColumns = "PRIORITYNAME,PRIORITYDESCRIPTION", listDeleted = "ISDELETED"; %>
<%@ include file="SetupPage.jspf" %>
