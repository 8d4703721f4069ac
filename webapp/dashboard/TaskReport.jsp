<%-- The task summary's full report (the task summary's View all, dashboard/CreateTaskTable.jsp, opens it in a window of its
     own): the open tasks of every technician. CreateTaskTable.jsp, in a hidden frame, copies its table into this page's TaskTable. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title><bean:message key="sdp.dashboard.tasksummary.widget.title"/></title>
<script>
// the report's counts (CreateTaskTable.jsp's full report links) open their tasks in the window that opened the report
function openInParent(url) {
	var parent = window.opener && !window.opener.closed ? window.opener : window;
	parent.location.href = url;
	parent.focus();
}
</script>
</head>
<body>
<h3><bean:message key="sdp.dashboard.tasksummary.widget.title"/></h3>
<div id="TaskTable"></div>
<iframe src="/dashboard/CreateTaskTable.jsp?viewFullReport=true" style="display:none;"></iframe>
</body>
</html>
