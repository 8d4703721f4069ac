<%-- The requests' closure codes (RequestClosureCode.do, SetupEntryAction; the admin home's requestclosurecode):
     a code's name and description added or, once chosen to edit (itemID), updated; the codes not deleted
     listed. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="setupForm" value="${SetUpCommonForm}"/>
<% String pageTitle = "sdp.request.closurecode", pageAction = "RequestClosureCode.do", listTable = "RequestClosureCode", listId = "CLOSURECODEID", listColumns = "NAME,DESCRIPTION", listDeleted = "ISDELETED"; %>
<%@ include file="SetupPage.jspf" %>
