<%-- A scheduled maintenance request (ScheduleRequest.do?mode=add, scheduleReqPage; edited with
     mode=edit&id=): the requester (the user by default), the request's subject, description and type, raised every scheduleInterval days
     from periodicStartDate (dd MMM yyyy, HH:mm:ss; scheduleType Periodic) while enableSchedule is on; saved with save.
     Above it the scheduled requests (sRequestModel), each opened for editing, raised at once (mode=execute&id=) or deleted
     (mode=delete&id=), and
     those due between two days (FROMDATE, TODATE: yyyy-MM-dd; the maintenance calendar's list PMFilterView). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.servicedesk.utils.HdServiceDeskUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.admin.srequest.listview.title"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="sdp.admin.srequest.listview.title"/></h1>
<p><a href="ScheduleRequest.do?mode=add"><bean:message key="sdp.space.quicklinks.generateschedulerequest"/></a></p>
<table id="scheduledRequests" border="1">
<tr><th><bean:message key="sdp.requests.common.title"/></th><th><bean:message key="sdp.requests.common.requester"/></th><th><bean:message key="sdp.reports.column.status"/></th><th></th></tr>
<c:set var="runLabel"><bean:message key="fd.srequest.run"/></c:set><c:set var="deleteLabel"><bean:message key="sdp.common.delete"/></c:set>
<%
	Object listed = request.getAttribute("sRequestModel");
	if (listed instanceof com.adventnet.model.table.CVTableModelImpl) {
		com.adventnet.model.table.CVTableModelImpl tableModel = (com.adventnet.model.table.CVTableModelImpl) listed;
		java.util.Map<String, Integer> at = new java.util.HashMap<String, Integer>();
		for (int c = 0; c < tableModel.getColumnCount(); c++) {
			at.put(tableModel.getColumnName(c), c);
		}
		for (int r = 0; r < tableModel.getRowCount(); r++) {
			Object id = tableModel.getValueAt(r, at.get("SRequestID")), requester = tableModel.getValueAt(r, at.get("Requester")), status = tableModel.getValueAt(r, at.get("Status"));
			out.write("<tr><td><a href=\"ScheduleRequest.do?mode=edit&amp;id=" + id + "\">" + org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(tableModel.getValueAt(r, at.get("Title"))))
					+ "</a></td><td>" + org.apache.commons.lang.StringEscapeUtils.escapeHtml(requester == null ? "" : requester.toString()) + "</td><td>" + (status == null ? "" : status)
					+ "</td><td><a href=\"ScheduleRequest.do?mode=execute&amp;id=" + id + "\">" + pageContext.getAttribute("runLabel")
					+ "</a> <a href=\"ScheduleRequest.do?mode=delete&amp;id=" + id + "\">" + pageContext.getAttribute("deleteLabel") + "</a></td></tr>");
		}
	}
%>
</table>
<form action="ScheduleRequest.do" method="get"><p><bean:message key="fd.srequest.dueFrom"/> <input type="date" name="FROMDATE" value="<c:out value="${param.FROMDATE}"/>"/>
<bean:message key="fd.srequest.dueTo"/> <input type="date" name="TODATE" value="<c:out value="${param.TODATE}"/>"/> <input type="submit" value="<bean:message key="sdp.common.show"/>"/></p></form>
<c:if test="${not empty param.FROMDATE and not empty param.TODATE}"><jsp:include page="/PMFilterView.cc"/></c:if>
<html:form action="/ScheduleRequest">
<html:hidden property="sreqID"/><html:hidden property="reqID"/><html:hidden property="status"/><html:hidden property="priority"/>
<html:hidden property="category"/><html:hidden property="level"/><html:hidden property="modeID"/>
<input type="hidden" name="scheduleType" value="Periodic"/><input type="hidden" name="periodicEndDate" value=""/>
<input type="hidden" name="chooseWeekOfMonth" value="First"/><input type="hidden" name="chooseDayOfMonth" value="Sunday"/>
<table>
<%
	com.adventnet.facilities.setup.form.FDScheduleRequestForm sf = (com.adventnet.facilities.setup.form.FDScheduleRequestForm) request.getAttribute("FDScheduleRequestForm");
	pageContext.setAttribute("requester", sf.getReqName() != null ? sf.getReqName()
			: HdServiceDeskUtil.getInstance().getUserName(sf.getReqID() != null ? Long.valueOf(sf.getReqID()) : (Long) session.getAttribute("userID")));
%>
<tr><th><bean:message key="sdp.requests.common.requester"/></th><td><input type="text" name="reqName" value="<c:out value="${requester}"/>"/></td></tr>
<tr><th><bean:message key="sdp.requests.common.title"/></th><td><html:text property="title"/></td></tr>
<tr><th><bean:message key="sdp.common.description"/></th><td><html:textarea property="description" rows="3"/></td></tr>
<tr><th><bean:message key="fd.request.type"/></th><td><html:select property="workordertype"><html:optionsCollection name="workordertypeArrayList" value="id" label="name"/></html:select></td></tr>
<tr><th><bean:message key="fd.request.scheduleInterval"/></th><td><html:text property="scheduleInterval"/></td></tr>
<tr><th><bean:message key="fd.request.scheduleStart"/></th><td><html:text property="periodicStartDate"/></td></tr>
<tr><th><bean:message key="fd.request.enableSchedule"/></th><td><html:checkbox property="enableSchedule"/></td></tr>
</table>
<html:submit property="save"><bean:message key="sdp.common.save"/></html:submit>
</html:form>
</body>
</html>
