<%-- A request's worklogs on the mobile client (/mc/WorkOrder.do?mode=viewWorkLog, WorkOrderMCAction):
     five from startIndex (model: the technician, description, time spent and cost of each); one more
     added (addWorkLog). --%>
<%@ page contentType="text/html;charset=UTF-8" import="javax.swing.table.TableModel" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.mc.worklogs"/></title><meta name="viewport" content="width=device-width"/></head>
<body>
<h1><bean:message key="sdp.mc.worklogs"/> #<c:out value="${param.woID}"/></h1>
<table id="worklogs">
<tr><th><bean:message key="sdp.common.technician"/></th><th><bean:message key="sdp.mc.description"/></th><th><bean:message key="sdp.mc.timespent"/></th><th><bean:message key="sdp.mc.cost"/></th></tr>
<%
	TableModel model = (TableModel) request.getAttribute("model");
	String[] shown = { "TechnicianName", "Desc", "HHMM", "AMT" };
	for (int r = 0; model != null && r < model.getRowCount(); r++) {
		Object[] values = new Object[shown.length];
		for (int c = 0; c < shown.length; c++) {
			for (int i = 0; i < model.getColumnCount(); i++) {
				if (shown[c].equalsIgnoreCase(model.getColumnName(i))) {
					values[c] = model.getValueAt(r, i);
				}
			}
		}
		if (values[2] instanceof Number) {
			long minutes = ((Number) values[2]).longValue() / 60000;
			values[2] = String.format("%d:%02d", minutes / 60, minutes % 60);
		}
		pageContext.setAttribute("worklog", values);
%>
<tr><td><c:out value="${worklog[0]}"/></td><td><c:out value="${worklog[1]}"/></td><td><c:out value="${worklog[2]}"/></td><td><c:out value="${worklog[3]}"/></td></tr>
<%
	}
%>
</table>
<form action="/mc/WorkOrder.do" method="post">
<input type="hidden" name="workOrderID" value="<c:out value="${param.woID}"/>"/>
<input type="submit" name="addWorkLog" value="<bean:message key="sdp.common.add"/>"/>
</form>
<a href="/mc/WorkOrder.do?woID=<c:out value="${param.woID}"/>&amp;mode=viewWO"><bean:message key="sdp.common.back"/></a>
</body>
</html>
