<%-- The form of a facility request (FDWorkOrder.do, FDWorkOrderAction, forward success or quickEdit): a new one (the
     request list's New Request) or one edited (woMode=editWO&woID=, the form filled and woID set): its requester (reqID,
     reqName; the user by default, a requester's own), request type (workordertypeArrayList), subject, description and priority
     (priorityArrayList), added by addWO or saved by updateWO with its workOrderID and status (the request's now chosen;
     a closed request reopened so). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.servicedesk.utils.HdServiceDeskUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.requests.viewrequest.addnew"/></title></head>
<body>
<p><a href="FDWorkOrderList.do"><bean:message key="sdp.header.requests"/></a></p>
<h1><c:choose><c:when test="${not empty woID}"><c:out value="${woID}"/></c:when><c:otherwise><bean:message key="sdp.requests.viewrequest.addnew"/></c:otherwise></c:choose></h1>
<%
	com.adventnet.facilities.workorder.form.FDWorkOrderForm wf = (com.adventnet.facilities.workorder.form.FDWorkOrderForm) request.getAttribute("FDWorkOrderForm");
	if (wf.getReqName() == null || wf.getReqName().equals("")) {
		Long user = wf.getReqID() == null || wf.getReqID().equals("") ? (Long) session.getAttribute("userID") : Long.valueOf(wf.getReqID());
		wf.setReqID(user.toString());
		wf.setReqName(HdServiceDeskUtil.getInstance().getUserName(user));
	}
	if (request.getAttribute("woID") != null) {
		pageContext.setAttribute("statuses", com.adventnet.facilities.workorder.util.FDWorkOrderUtil.getInstance().statusDefinition());
		pageContext.setAttribute("statusNow", String.valueOf(com.adventnet.servicedesk.utils.ServiceDeskUtil.getStatusID(Long.valueOf(request.getAttribute("woID").toString()))));
	}
%>
<html:form action="/FDWorkOrder" method="post">
<html:hidden property="reqID"/>
<c:if test="${not empty woID}"><html:hidden property="workOrderID"/></c:if>
<table>
<tr><td><bean:message key="sdp.requests.common.requester"/> *</td><td><c:choose><c:when test="${sessionScope.userType == 'Requester'}"><c:out value="${FDWorkOrderForm.reqName}"/><html:hidden property="reqName"/></c:when>
<c:otherwise><html:text property="reqName"/></c:otherwise></c:choose></td></tr>
<tr><td><bean:message key="fd.request.type"/></td><td><html:select property="workordertype"><html:optionsCollection name="workordertypeArrayList" value="id" label="name"/></html:select></td></tr>
<tr><td><bean:message key="sdp.requests.common.title"/> *</td><td><html:text property="title"/></td></tr>
<tr><td><bean:message key="sdp.common.description"/></td><td><html:textarea property="description"/></td></tr>
<c:if test="${not empty woID}"><tr><td><bean:message key="sdp.requests.common.status"/></td><td><select name="status"><c:forEach var="o" items="${statuses}"><option value="<c:out value="${o.key}"/>"<c:if test="${o.key == statusNow}"> selected</c:if>><c:out value="${o.value}"/></option></c:forEach></select></td></tr></c:if>
<tr><td><bean:message key="sdp.requests.common.priority"/></td><td><html:select property="priority"><html:option value=""/><html:optionsCollection name="priorityArrayList" value="id" label="name"/></html:select></td></tr>
</table>
<c:choose><c:when test="${not empty woID}"><html:submit property="updateWO"><bean:message key="sdp.common.save"/></html:submit></c:when>
<c:otherwise><html:submit property="addWO"><bean:message key="sdp.common.save"/></html:submit></c:otherwise></c:choose>
</html:form>
</body>
</html>
