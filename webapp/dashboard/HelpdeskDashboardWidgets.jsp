<%-- The widgets of the help desk's dashboard (the Dashboard page includes this): the task summary, the
     open tasks of each technician (dashboard/CreateTaskTable.jsp, HdDashBoardUtil), with its full
     report. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<div class="widget" id="taskSummaryWidget">
<h3><bean:message key="sdp.dashboard.tasksummary.widget.title"/></h3>
<jsp:include page="/dashboard/CreateTaskTable.jsp"/>
<p><a href="/dashboard/CreateTaskTable.jsp?viewFullReport=true" target="_blank"><bean:message key="sdp.dashboard.tasksummary.widget.fullreport"/></a></p>
</div>
