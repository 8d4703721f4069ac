<%-- The technicians' leaves of a month (included by calendar/TechnicianCalendar.jsp, TechMatrix.do): the TechLeaveInfo
     rows of the month the page names (month 0-11, year; else this month), each with its technician, leave type, backup
     technician (ESCALATETOID) and comments; a leave is marked name='leave' with its leaveid and backupid, which the
     including page's backup technician script reads. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.ds.query.Column,com.adventnet.ds.query.Criteria,com.adventnet.ds.query.QueryConstants,com.adventnet.persistence.DataAccess,com.adventnet.persistence.DataObject,com.adventnet.persistence.Row,java.util.Calendar,java.util.Date,java.util.Iterator,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%!
	private static String name(String table, String idColumn, Object id, String nameColumn) throws Exception {
		if (id == null) {
			return "";
		}
		DataObject dobj = DataAccess.get(table, new Criteria(Column.getColumn(table, idColumn), id, QueryConstants.EQUAL));
		return dobj.isEmpty() ? "" : StringEscapeUtils.escapeHtml(String.valueOf(dobj.getFirstValue(table, nameColumn)));
	}
%>
<%
	Calendar cal = Calendar.getInstance();
	if (request.getParameter("month") != null && request.getParameter("year") != null) {
		cal.set(Integer.parseInt(request.getParameter("year")), Integer.parseInt(request.getParameter("month")), 1);
	}
	cal.set(Calendar.DAY_OF_MONTH, 1);
	cal.set(Calendar.HOUR_OF_DAY, 0);
	cal.set(Calendar.MINUTE, 0);
	cal.set(Calendar.SECOND, 0);
	cal.set(Calendar.MILLISECOND, 0);
	long start = cal.getTimeInMillis();
	cal.add(Calendar.MONTH, 1);
	long end = cal.getTimeInMillis();
	Criteria inMonth = new Criteria(Column.getColumn("TechLeaveInfo", "START_DATE"), end, QueryConstants.LESS_THAN)
			.and(new Criteria(Column.getColumn("TechLeaveInfo", "END_DATE"), start, QueryConstants.GREATER_EQUAL));
	DataObject leaves = DataAccess.get("TechLeaveInfo", inMonth);
%>
<h3><bean:message key="sdp.calendar.techmonth.leaves"/> <%= String.format("%tB %<tY", new Date(start)) %></h3>
<table id="techLeaves">
<% for (Iterator it = leaves.containsTable("TechLeaveInfo") ? leaves.getRows("TechLeaveInfo") : null; it != null && it.hasNext();) { Row leave = (Row) it.next(); %>
<tr name="leave" leaveid="<%= leave.get("LEAVE_ID") %>" backupid="<%= leave.get("ESCALATETOID") %>"><td class=""><%= name("AaaUser", "USER_ID", leave.get("TECHNICIAN_ID"), "FIRST_NAME") %></td>
<td class=""><%= new Date(((Number) leave.get("START_DATE")).longValue()) %> - <%= new Date(((Number) leave.get("END_DATE")).longValue()) %></td>
<td class=""><%= name("LeaveTypeDefinition", "LEAVETYPEID", leave.get("LEAVETYPEID"), "NAME") %></td>
<td class=""><%= name("AaaUser", "USER_ID", leave.get("ESCALATETOID"), "FIRST_NAME") %></td>
<td class=""><%= leave.get("COMMENTS") == null ? "" : StringEscapeUtils.escapeHtml((String) leave.get("COMMENTS")) %></td></tr>
<% } %>
</table>
