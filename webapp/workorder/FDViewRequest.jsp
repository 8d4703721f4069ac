<%-- A facility request (FDWorkOrder.do?woMode=viewWO&woID=, viewReq, and with its resolution
     viewReqResolution, with its approvals viewReqApproval): its subject, requester,
     technician, craftsperson, status, priority, site and description as FDWorkOrderUtil gives them
     (WOProp), its notes and tasks (with links to add them), with its resolution the link to the resolution's form (AddResolution.do, the facilities'
     workorder/ViewWorkOrderResolution.jsp, which saves it), its technicians' and craftspeople's time and the stock it used; links to edit it, its
     history and resolution, and to charge time and stock; close it or assign it (FDWorkOrderList.do
     with the request checked, as the list's actions post). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.facilities.workorder.util.FDWorkOrderUtil,com.adventnet.facilities.util.FDMaintenanceUtil,com.adventnet.servicedesk.utils.HdServiceDeskUtil,com.adventnet.model.table.CVTableModelImpl" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%!
	private static void table(javax.servlet.jsp.JspWriter out, Object model) throws java.io.IOException {
		if (!(model instanceof CVTableModelImpl) || ((CVTableModelImpl) model).getRowCount() == 0) {
			return;
		}
		CVTableModelImpl m = (CVTableModelImpl) model;
		out.write("<table border=\"1\"><tr>");
		for (int c = 0; c < m.getColumnCount(); c++) {
			out.write("<th>" + org.apache.commons.lang.StringEscapeUtils.escapeHtml(m.getColumnName(c)) + "</th>");
		}
		out.write("</tr>");
		for (int r = 0; r < m.getRowCount(); r++) {
			out.write("<tr>");
			for (int c = 0; c < m.getColumnCount(); c++) {
				Object v = m.getValueAt(r, c);
				out.write("<td>" + org.apache.commons.lang.StringEscapeUtils.escapeHtml(v == null ? "" : String.valueOf(v)) + "</td>");
			}
			out.write("</tr>");
		}
		out.write("</table>");
	}
%>
<%
	String woID = request.getParameter("woID") != null ? request.getParameter("woID") : String.valueOf(request.getAttribute("woID"));
	if (request.getAttribute("WOProp") == null) {
		FDWorkOrderUtil.getInstance().setRequestFormValues(Long.valueOf(woID), request);
	}
	pageContext.setAttribute("technicians", HdServiceDeskUtil.getInstance().getAllTechnician());
	pageContext.setAttribute("craftspeople", FDMaintenanceUtil.getInstance().getAllCraftPerson());
	pageContext.setAttribute("id", woID);
%>
<html>
<head><title><c:out value="${WOProp.TITLE}"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1>#<c:out value="${id}"/> <c:out value="${WOProp.TITLE}"/></h1>
<table>
<tr><th><bean:message key="sdp.requests.common.requester"/></th><td><c:out value="${WOProp.REQUESTERNAME}"/></td></tr>
<tr><th><bean:message key="sdp.requests.common.technician"/></th><td><c:out value="${WOProp.OWNERNAME}"/></td></tr>
<tr><th><bean:message key="fd.request.charges.craftperson"/></th><td><c:out value="${WOProp.CRAFTPERSONNAME}"/></td></tr>
<tr><th><bean:message key="sdp.requests.common.status"/></th><td><c:out value="${WOProp.STATUS}"/></td></tr>
<tr><th><bean:message key="sdp.requests.common.priority"/></th><td><c:out value="${WOProp.PRIORITY}"/></td></tr>
<tr><th><bean:message key="sdp.common.site"/></th><td><c:out value="${WOProp.SITE}"/></td></tr>
<tr><th><bean:message key="sdp.common.description"/></th><td><c:out value="${WOProp.DESCRIPTION}"/></td></tr>
</table>
<p><a href="FDWorkOrder.do?woMode=editWO&amp;woID=<c:out value="${id}"/>"><bean:message key="sdp.common.edit"/></a> |
<a href="FDWorkOrder.do?woMode=viewWOHistory&amp;woID=<c:out value="${id}"/>"><bean:message key="fd.request.history"/></a> |
<a href="FDWorkOrder.do?woMode=viewWOResolution&amp;woID=<c:out value="${id}"/>"><bean:message key="fd.request.resolution"/></a> |
<a href="RequestCharges.do?workOrderID=<c:out value="${id}"/>"><bean:message key="fd.request.charges.technician"/></a> |
<a href="CraftPersonCharges.do?workOrderID=<c:out value="${id}"/>"><bean:message key="fd.request.charges.craftperson"/></a> |
<a href="InventoryUsage.do?workOrderID=<c:out value="${id}"/>"><bean:message key="fd.request.charges.inventory"/></a> |
<a href="AddNotes.do?toAdd=yes&amp;workorderID=<c:out value="${id}"/>"><bean:message key="sdp.requests.viewrequest.addnotes"/></a> |
<a href="tasks/CUDTask.jsp?MODE=New&amp;MODULE=Request&amp;WORKORDERID=<c:out value="${id}"/>"><bean:message key="sdp.header.newtask"/></a></p>
<form action="FDWorkOrderList.do" method="post">
<input type="hidden" name="checkbox" value="<c:out value="${id}"/>"/>
<select name="technician"><option value="0"></option><c:forEach var="o" items="${technicians}"><option value="<c:out value="${o.key}"/>"><c:out value="${o.value}"/></option></c:forEach></select>
<select name="craftPerson"><option value="0"></option><c:forEach var="o" items="${craftspeople}"><option value="<c:out value="${o.key}"/>"><c:out value="${o.value}"/></option></c:forEach></select>
<input type="submit" name="go" value="<bean:message key="fd.request.assign"/>"/>
<input type="submit" name="closeRequest" value="<bean:message key="fd.request.close"/>"/>
</form>
<c:if test="${not empty resolutionProps}"><h2><bean:message key="fd.request.resolution"/></h2>
<table><c:forEach var="e" items="${resolutionProps}"><tr><th><c:out value="${e.key}"/></th><td><c:out value="${e.value}"/></td></tr></c:forEach></table></c:if>
<c:if test="${param.woMode == 'viewWOResolution'}"><p><a href="AddResolution.do?mode=viewWOResolution&amp;editResolution=true&amp;woID=<c:out value="${id}"/>"><bean:message key="sdp.requests.viewrequest.editresolution"/></a></p></c:if>
<h2><bean:message key="sdp.requests.viewrequest.notes"/></h2>
<iframe src="/workorder/ViewWorkOrderNotes.jsp?woID=<c:out value="${id}"/>" width="100%" height="200"></iframe>
<h2><bean:message key="scp.activity.task.header"/></h2>
<iframe src="/tasks/TaskListModuleView.jsp?WORKORDERID=<c:out value="${id}"/>" width="100%" height="200"></iframe>
<h2><bean:message key="fd.request.charges.technician"/></h2>
<% table(out, request.getAttribute("costCVModel")); %>
<h2><bean:message key="fd.request.charges.craftperson"/></h2>
<% table(out, request.getAttribute("cpCostCVModel")); %>
<h2><bean:message key="fd.request.charges.inventory"/></h2>
<% table(out, request.getAttribute("inventoryCVModel")); %>
</body>
</html>
