<%-- A task's form (tasks/CUDTask.jsp, opened by the task lists: MODE=New with the request's
     WORKORDERID and MODULE, or a task's TASKID): its title, description, status and owner; saved
     (save) through TaskUtils (addTaskPrePostHandlings for a new task, which needs a title and links
     it to its request; updateTaskFormTODB for one that exists), or deleted (delete: deleteTask). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.servicedesk.tasks.TaskUtils,com.adventnet.servicedesk.tasks.TaskDetailsForm,com.adventnet.servicedesk.utils.ServiceDeskUtil,com.adventnet.persistence.DataObject,com.adventnet.persistence.Row,java.util.Iterator,java.util.Map" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%!
	private static Long id(String value) {
		return value == null || value.trim().length() == 0 ? null : Long.valueOf(value.trim());
	}
%>
<%
	TaskUtils taskUtils = TaskUtils.getInstance();
	Long taskId = id(request.getParameter("TASKID"));
	// a project's task (TaskToProjects) is also in the scope of those who may view the project's tasks (its members)
	Map project = taskId == null ? null : com.calvodex.servicedesk.utils.RowsUtil.row("SELECT PROJECTID FROM TaskToProjects WHERE TASKID = ?", taskId);
	boolean projectTask = project != null && com.calvodex.servicedesk.project.util.ProjectPermissionUtil.getInstance().isUserPermittedTo("ViewAssociatedTasks", project.get("PROJECTID"), null, null);
	TaskDetailsForm task = taskId == null ? taskUtils.getTaskDetailsForm() : taskUtils.getTaskDetails(taskId, null, !projectTask);
	if (taskId == null && id(request.getParameter("WORKORDERID")) != null) {
		task.setModule("request");
		task.setAssocentity(id(request.getParameter("WORKORDERID")));
	}
	String done = null;
	if ("POST".equals(request.getMethod())) {
		try {
			if (request.getParameter("delete") != null && taskId != null) {
				taskUtils.deleteTask(taskId);
				done = "sdp.tasks.deleted";
			} else {
				task.setTitle(request.getParameter("TITLE"));
				task.setDescription(request.getParameter("DESCRIPTION"));
				task.setStatusID(id(request.getParameter("STATUSID")));
				task.setOwnerID(id(request.getParameter("OWNERID")) == null ? null : request.getParameter("OWNERID"));
				task.setCreatedBy(ServiceDeskUtil.getInstance().getUserId());
				if (taskId == null) {
					taskUtils.addTaskPrePostHandlings(task);
				} else {
					taskUtils.updateTaskFormTODB(task, taskUtils.getTaskDetailsDO(taskId));
				}
				done = "sdp.tasks.saved";
			}
		} catch (Exception e) {
			pageContext.setAttribute("failure", e.getMessage());
		}
	}
	pageContext.setAttribute("task", task);
	pageContext.setAttribute("done", done);
	pageContext.setAttribute("requestId", "request".equalsIgnoreCase(task.getModule()) ? task.getAssocentity() : null);
%>
<html>
<head><title><bean:message key="sdp.header.newtask"/></title></head>
<body>
<c:if test="${not empty failure}"><p id="failure"><bean:message key="sdp.tasks.notsaved"/> <c:out value="${failure}"/></p></c:if>
<c:choose>
<c:when test="${not empty done}">
<p id="done"><bean:message key="${done}"/></p>
</c:when>
<c:otherwise>
<form method="post" action="/tasks/CUDTask.jsp">
<c:if test="${not empty task.taskID}"><input type="hidden" name="TASKID" value="<c:out value="${task.taskID}"/>"></c:if>
<c:if test="${empty task.taskID and not empty requestId}"><input type="hidden" name="WORKORDERID" value="<c:out value="${requestId}"/>"></c:if>
<table>
<tr><th><label for="TITLE"><bean:message key="sdp.common.title"/></label></th><td><input type="text" id="TITLE" name="TITLE" size="60" value="<c:out value="${task.title}"/>" required></td></tr>
<tr><th><label for="DESCRIPTION"><bean:message key="sdp.common.description"/></label></th><td><textarea id="DESCRIPTION" name="DESCRIPTION" rows="5" cols="60"><c:out value="${task.description}"/></textarea></td></tr>
<tr><th><label for="STATUSID"><bean:message key="sdp.requests.common.status"/></label></th><td><select id="STATUSID" name="STATUSID"><option value=""></option>
<%
	DataObject statuses = ServiceDeskUtil.getInstance().getStatusDefinitionDO();
	for (Iterator it = statuses.getRows("StatusDefinition"); it.hasNext();) {
		Row status = (Row) it.next();
		if (Boolean.TRUE.equals(status.get("ISDELETED"))) {
			continue;
		}
		pageContext.setAttribute("option", new Object[] { status.get("STATUSID"), status.get("STATUSNAME"), Boolean.valueOf(String.valueOf(status.get("STATUSID")).equals(String.valueOf(task.getStatusID()))) });
%><option value="<c:out value="${option[0]}"/>"<c:if test="${option[2]}"> selected</c:if>><c:out value="${option[1]}"/></option>
<%
	}
%></select></td></tr>
<tr><th><label for="OWNERID"><bean:message key="sdp.tasks.Owner"/></label></th><td><select id="OWNERID" name="OWNERID"><option value=""></option>
<%
	for (Object o : ServiceDeskUtil.getInstance().getTechniciansForSite(null).entrySet()) {
		Map.Entry tech = (Map.Entry) o;
		pageContext.setAttribute("option", new Object[] { tech.getKey(), tech.getValue(), Boolean.valueOf(String.valueOf(tech.getKey()).equals(task.getOwnerID())) });
%><option value="<c:out value="${option[0]}"/>"<c:if test="${option[2]}"> selected</c:if>><c:out value="${option[1]}"/></option>
<%
	}
%></select></td></tr>
</table>
<p><input type="submit" name="save" value="<bean:message key="sdp.common.save"/>">
<c:if test="${not empty task.taskID}"><input type="submit" name="delete" value="<bean:message key="sdp.common.delete"/>"></c:if></p>
</form>
</c:otherwise>
</c:choose>
<p><c:choose><c:when test="${not empty requestId}"><a href="/WorkOrder.do?woMode=viewWO&amp;woID=<c:out value="${requestId}"/>"><bean:message key="sdp.requests.viewrequest.backtorequest"/></a></c:when>
<c:otherwise><a href="/TaskDetails.cc"><bean:message key="sdp.tasks.backtolist"/></a></c:otherwise></c:choose></p>
</body>
</html>
