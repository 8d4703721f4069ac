<%-- The form of a request (WorkOrder.do, WorkOrderAction, forward success): a new one (the header's New request, the
     templates page) or one edited (woMode=editWO&woID=, the form filled and woID set): its requester (reqID, reqName;
     a requester's own; a technician chooses one in the requester lookup, SearchRequester.do), subject and description, status, priority, category, level, mode, technician and workstation
     (in the MSP edition its account, accountID; the lists the action sets: statusArrayList, priorityArrayList, categoryArrayList, levelArrayList, modeArrayList,
     technicianArrayList, wsArrayList), its additional fields (UDFProp: their labels and columns, posted as udfMap.column), a new one's
     attachments (the names and sizes the attachment window, workorder/Attachment.jsp, hands back), added by addWO or saved by updateWO with its workOrderID (and the technician's due-by
     time, dueByDate, which overrides the SLA's). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.requests.viewrequest.addnew"/></title><script src="/scripts/IncludeSDPScripts.js"></script></head>
<body>
<p><a href="/WOListView.do"><bean:message key="sdp.header.requests"/></a></p>
<h1><c:choose><c:when test="${not empty woID}"><c:out value="${woID}"/></c:when><c:otherwise><bean:message key="sdp.requests.viewrequest.addnew"/></c:otherwise></c:choose></h1>
<html:form action="/WorkOrder" method="post">
<html:hidden property="reqID"/>
<c:if test="${not empty woID}"><html:hidden property="workOrderID"/></c:if>
<table>
<tr><td><bean:message key="sdp.requests.common.requester"/> *</td><td><c:choose><c:when test="${sessionScope.userType == 'Requester'}"><c:out value="${WorkOrderForm.reqName}"/><html:hidden property="reqName"/></c:when>
<c:otherwise><html:text property="reqName"/> <a href="#" onclick="window.open('/SearchRequester.do?woReqName=document.WorkOrderForm.reqName&amp;woReqID=document.WorkOrderForm.reqID&amp;startsWith=' + encodeURIComponent(document.WorkOrderForm.reqName.value)); return false;"><bean:message key="sdp.requester.search.title"/></a></c:otherwise></c:choose></td></tr>
<c:if test="${empty woID && sessionScope.userType != 'Requester'}"><%
	if (com.adventnet.servicedesk.utils.ServiceDeskUtil.isMSPLicense()) { // the MSP edition's new request: its account (the header's chosen one first)
		pageContext.setAttribute("accounts", com.adventnet.mspdesk.util.AccountUtil.getInstance().getAllAccounts(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getUserId()));
	}
%><c:if test="${not empty accounts}"><tr><td><bean:message key="sdp.requests.common.account"/></td><td><select name="accountID"><c:forEach var="account" items="${accounts}"><option value="<c:out value="${account.key}"/>"<c:if test="${account.key == sessionScope.persistentAccountId}"> selected</c:if>><c:out value="${account.value}"/></option></c:forEach></select></td></tr></c:if></c:if>
<tr><td><bean:message key="sdp.requests.common.title"/> *</td><td><input type="text" name="title" required value="<c:out value="${WorkOrderForm.title}"/>"></td></tr>
<tr><td><bean:message key="sdp.common.description"/></td><td><html:textarea property="description"/></td></tr>
<c:forEach var="column" items="${UDFProp[3]}" varStatus="udf"><tr><td><c:out value="${UDFProp[1][udf.index]}"/></td><td><input type="text" name="udfMap.<c:out value="${column}"/>" value="<c:out value="${WorkOrderForm.udfMap[column]}"/>"></td></tr></c:forEach>
<tr><td><bean:message key="sdp.requests.newrequest.workstationid"/></td><td><html:select property="workstationID"><c:if test="${empty noWS}"><html:option value="0">-</html:option></c:if><html:optionsCollection name="wsArrayList" value="id" label="name"/></html:select></td></tr>
<c:if test="${empty woID}"><tr><td><bean:message key="sdp.requests.viewrequest.attachTitle"/></td><td><span id="attachedFiles"></span> <a href="#"
 onclick="window.open('/workorder/Attachment.jsp?formName=WorkOrderForm&amp;firstTime=true&amp;component=Request'); return false;"><bean:message key="sdp.common.attach.addAttachTitle"/></a>
<html:hidden property="attachments"/><html:hidden property="attSize"/></td></tr></c:if>
<c:if test="${sessionScope.userType != 'Requester'}">
<tr><td><bean:message key="sdp.requests.common.status"/></td><td><html:select property="status"><html:optionsCollection name="statusArrayList" value="id" label="name"/></html:select></td></tr>
<tr><td><bean:message key="sdp.requests.common.priority"/></td><td><html:select property="priority"><html:option value=""/><html:optionsCollection name="priorityArrayList" value="id" label="name"/></html:select></td></tr>
<tr><td><bean:message key="sdp.common.category"/></td><td><html:select property="category"><html:option value=""/><html:optionsCollection name="categoryArrayList" value="id" label="name"/></html:select></td></tr>
<tr><td><bean:message key="sdp.requests.common.level"/></td><td><html:select property="level"><html:option value=""/><html:optionsCollection name="levelArrayList" value="id" label="name"/></html:select></td></tr>
<c:if test="${empty woID}"><tr><td><bean:message key="sdp.requests.common.mode"/></td><td><html:select property="modeID"><html:option value=""/><html:optionsCollection name="modeArrayList" value="id" label="name"/></html:select></td></tr></c:if>
<c:if test="${not empty woID}"><tr><td><bean:message key="sdp.requests.common.duedate"/> (dd MMM yyyy, HH:mm:ss)</td><td><html:text property="dueByDate"/></td></tr></c:if>
<tr><td><bean:message key="sdp.requests.common.technician"/></td><td><html:select property="technician"><html:option value="0">-</html:option><html:optionsCollection name="technicianArrayList" value="id" label="name"/></html:select></td></tr>
</c:if>
<c:if test="${sessionScope.userType == 'Requester' && not empty woID}"><%-- a requester's edit keeps the request's status, priority, category, level and technician, which the update reads --%>
<html:hidden property="status"/><html:hidden property="priority"/><html:hidden property="category"/><html:hidden property="level"/><input type="hidden" name="technician" value="<c:out value="${empty WorkOrderForm.technician ? '0' : WorkOrderForm.technician}"/>"/>
</c:if>
</table>
<c:choose>
<c:when test="${not empty woID}"><html:submit property="updateWO"><bean:message key="sdp.requests.newrequest.update"/></html:submit></c:when>
<c:otherwise><html:submit property="addWO"><bean:message key="sdp.common.save"/></html:submit></c:otherwise>
</c:choose>
</html:form>
</body>
</html>
