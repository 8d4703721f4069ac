<%-- The work trades (WorkTradeDef.do, workTradeListView: the admin's worktrade): a work trade added with a name, a
     description and a phone number (addWorkTrade), or the one opened from the list (TYPE=Edit) updated (updateWorkTrade),
     and the list view WorkTradeList. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.admin.leftpanel.helpdesk.worktrade"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="sdp.admin.leftpanel.helpdesk.worktrade"/></h1>
<html:form action="/WorkTradeDef">
<table>
<tr><th><bean:message key="sdp.common.name"/></th><td><html:text property="workTradeName"/></td></tr>
<tr><th><bean:message key="sdp.common.description"/></th><td><html:textarea property="workTradeDesc" rows="3"/></td></tr>
<tr><th><bean:message key="sdp.admin.requesterDef.phone"/></th><td><html:text property="workTradePhone"/></td></tr>
</table>
<c:choose><c:when test="${not empty WorkTradeDefForm.workTradeID}"><html:hidden property="workTradeID"/>
<html:submit property="updateWorkTrade"><bean:message key="sdp.common.update"/></html:submit></c:when>
<c:otherwise><html:submit property="addWorkTrade"><bean:message key="sdp.common.add"/></html:submit></c:otherwise></c:choose>
</html:form>
<jsp:include page="/WorkTradeList.cc"/>
</body>
</html>
