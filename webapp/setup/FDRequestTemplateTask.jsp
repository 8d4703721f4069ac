<%-- A facilities request template's tasks (RequestTemplate.do?mode=edit&id=&saveAndAddTask=: FDRequestTemplateAction's
     addNewTask, which sets templateID): the template's tasks (FDTaskUtils.getTemplateTasks) and a task to add, posted to
     ReqTemplateTask.do (FDReqTemplateTaskAction) with the fields FDTaskUtils.addTask reads: TITLE, DESCRIPTION, COMMENTS
     and the template (TEMPLATEID). A request saved with the template and these tasks chosen gets them
     (FDTaskUtils.updateWOTemplateTasks). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.facilities.tasks.util.FDTaskUtils,com.adventnet.persistence.Row,java.util.ArrayList,java.util.Iterator,java.util.List" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	List<String> tasks = new ArrayList<String>();
	String templateID = (String) request.getAttribute("templateID");
	if (templateID != null) {
		for (Iterator it = FDTaskUtils.getInstance().getTemplateTasks(templateID).getRows("TaskDetails"); it.hasNext();) {
			tasks.add((String) ((Row) it.next()).get("TITLE"));
		}
	}
	pageContext.setAttribute("tasks", tasks);
%>
<html>
<head><title><bean:message key="sdp.project.tasks"/></title></head>
<body>
<h1><c:out value="${FDRequestTemplateForm.tempName}"/>: <bean:message key="sdp.project.tasks"/></h1>
<p><a href="RequestTemplate.do?mode=edit&amp;id=<c:out value="${templateID}"/>"><bean:message key="sdp.admin.requesttemplate.template"/></a></p>
<p id="success"><c:out value="${operation_success}"/></p>
<ul id="tasks"><c:forEach items="${tasks}" var="task"><li><c:out value="${task}"/></li></c:forEach></ul>
<form action="ReqTemplateTask.do" method="post">
<input type="hidden" name="TEMPLATEID" value="<c:out value="${templateID}"/>"/>
<table>
<tr><th><bean:message key="sdp.common.title"/> *</th><td><input type="text" name="TITLE" required/></td></tr>
<tr><th><bean:message key="sdp.common.description"/></th><td><textarea name="DESCRIPTION"></textarea></td></tr>
<tr><th><bean:message key="sdp.common.comments"/></th><td><textarea name="COMMENTS"></textarea></td></tr>
</table>
<input type="submit" value="<bean:message key="sdp.common.save"/>"/>
</form>
</body>
</html>
