<%-- The technician calendar's Reassign (ReAssignForm of calendar/TechnicianCalendar.jsp and TechDayDetails.jsp, answered
     in their DetailsFrame): the requests checked (checkbox) get the technician chosen (technician) and the group chosen
     (group, -1 none), each saved as the request form's bulk edit saves it (WorkOrderUtil.updateRequest: its history, the
     requester told), the technician told; then the requests with their technician. Only for a user who may assign
     technicians (AssigningTechnician), as the calendar shows its Reassign only to him. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.ds.query.Column,com.adventnet.ds.query.Criteria,com.adventnet.ds.query.QueryConstants,com.adventnet.persistence.DataAccess,com.adventnet.persistence.DataObject,com.adventnet.servicedesk.workorder.form.WorkOrderForm,com.adventnet.servicedesk.utils.ServiceDeskUtil,com.adventnet.servicedesk.utils.WorkOrderUtil,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%
	String[] woIDs = request.getParameterValues("checkbox");
	String technician = request.getParameter("technician");
	boolean assign = woIDs != null && technician != null && !"0".equals(technician)
			&& ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "AssigningTechnician");
	for (int i = 0; assign && i < woIDs.length; i++) {
		WorkOrderForm form = new WorkOrderForm();
		form.setTechnician(technician);
		form.setGroup(request.getParameter("group"));
		WorkOrderUtil.getInstance().updateRequest(woIDs[i], form, request, Boolean.TRUE);
		WorkOrderUtil.getInstance().notifyOnRequest(new Long(woIDs[i]), new Long(technician), "Technician");
	}
%>
<html>
<head><title><bean:message key="sdp.home.techcal.reassign.button"/></title></head>
<body>
<% if (assign) { %><p id="assigned"><bean:message key="sdp.request.assignreq.title"/></p>
<table id="reassigned">
<tr><th><bean:message key="sdp.requests.common.requestid"/></th><th><bean:message key="sdp.requests.common.title"/></th><th><bean:message key="sdp.common.technician"/></th></tr>
<% for (int i = 0; i < woIDs.length; i++) {
	Criteria byID = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), new Long(woIDs[i]), QueryConstants.EQUAL);
	DataObject wo = DataAccess.get("WorkOrder", byID);
	DataObject state = DataAccess.get("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), new Long(woIDs[i]), QueryConstants.EQUAL));
	if (wo.isEmpty() || state.isEmpty()) { continue; }
	Long owner = (Long) state.getFirstValue("WorkOrderStates", "OWNERID"); %>
<tr><td><%= woIDs[i] %></td><td><%= StringEscapeUtils.escapeHtml((String) wo.getFirstValue("WorkOrder", "TITLE")) %></td><td><%= owner == null ? "" : StringEscapeUtils.escapeHtml(ServiceDeskUtil.getInstance().getUserName(owner)) %></td></tr>
<% } %>
</table>
<% } else { %><p id="notAssigned"><bean:message key="sdp.requests.viewrequest.jserror1"/></p><% } %>
</body>
</html>
