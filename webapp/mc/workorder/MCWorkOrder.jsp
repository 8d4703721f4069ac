<%-- The mobile client's new request form (/mc/WorkOrder.do?mode=newWO, WorkOrderMCAction): the
     requester (reqName; reqID once chosen from the requester search, searchUser, which keeps the
     title and description), in the MSP edition its account (accountID), the title and description; added with addWO. A request without a
     requester or title comes back here (emptyStr). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.mc.newrequest"/></title><meta name="viewport" content="width=device-width"/></head>
<body>
<h1><bean:message key="sdp.mc.newrequest"/></h1>
<c:if test="${param.emptyStr == 'user'}"><p id="message"><bean:message key="sdp.mc.chooserequester"/></p></c:if>
<c:if test="${param.emptyStr == 'title'}"><p id="message"><bean:message key="sdp.mc.entertitle"/></p></c:if>
<form action="/mc/WorkOrder.do" method="post">
<input type="hidden" name="reqID" value="<c:out value="${not empty param.userId ? param.userId : WorkOrderMCForm.reqID}"/>"/>
<table>
<tr><td><bean:message key="sdp.mc.requester"/> *</td><td><input type="text" name="reqName" value="<c:out value="${WorkOrderMCForm.reqName}"/>"/>
<input type="submit" name="searchUser" value="Select"/></td></tr>
<% if (com.adventnet.servicedesk.utils.ServiceDeskUtil.isMSPLicense()) { pageContext.setAttribute("accounts", com.adventnet.mspdesk.util.AccountUtil.getInstance().getAllAccounts(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getUserId())); } %>
<c:if test="${not empty accounts}"><tr><td><bean:message key="sdp.requests.common.account"/></td><td><select name="accountID"><c:forEach var="account" items="${accounts}"><option value="<c:out value="${account.key}"/>"<c:if test="${account.key == WorkOrderMCForm.accountID}"> selected</c:if>><c:out value="${account.value}"/></option></c:forEach></select></td></tr></c:if>
<tr><td><bean:message key="sdp.mc.title"/> *</td><td><input type="text" name="title" value="<c:out value="${not empty WorkOrderMCForm.title ? WorkOrderMCForm.title : sessionScope.workOrderTitle}"/>"/></td></tr>
<tr><td><bean:message key="sdp.mc.description"/></td><td><textarea name="description"><c:out value="${not empty WorkOrderMCForm.description ? WorkOrderMCForm.description : sessionScope.workOrderDesc}"/></textarea></td></tr>
</table>
<input type="submit" name="addWO" value="<bean:message key="sdp.common.add"/>"/>
<a href="/mc/WOListView.do"><bean:message key="sdp.common.cancel"/></a>
</form>
</body>
</html>
