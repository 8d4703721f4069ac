<%-- The work logs of a request, task, problem or change (WorkLogAction.do with a submit action,
     forward WorkLogList): the rows the action reads (WorkLogList: ChargesTable with its link table),
     each opened in the work log form, and the form's link for a new one. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.persistence.DataObject,com.adventnet.persistence.Row,java.util.Iterator,com.adventnet.servicedesk.utils.ServiceDeskUtil,com.calvodex.servicedesk.common.form.WorkLogForm" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.requests.viewworklog.title"/></title></head>
<body>
<c:if test="${not empty operationFaild}"><p id="operationFailed"><c:out value="${operationFaild}"/></p></c:if>
<%
	WorkLogForm form = (WorkLogForm) request.getAttribute("WorkLogForm");
	String entity = "associatedEntity=" + java.net.URLEncoder.encode(String.valueOf(form.getAssociatedEntity()), "UTF-8") + "&associatedEntityID="
			+ java.net.URLEncoder.encode(String.valueOf(form.getAssociatedEntityID()), "UTF-8");
	pageContext.setAttribute("entity", entity);
%>
<p><a href="/WorkLogAction.do?<c:out value="${entity}"/>"><bean:message key="sdp.project.tootip.addworklog"/></a></p>
<table id="workLogs">
<tr><th><bean:message key="sdp.common.technician"/></th><th><bean:message key="sdp.requests.viewrequest.timespent"/></th>
<th><bean:message key="sdp.common.description"/></th><th><bean:message key="sdp.requests.common.createddate"/></th></tr>
<%
	DataObject logs = (DataObject) request.getAttribute("WorkLogList");
	Long userID = ServiceDeskUtil.getInstance().getUserId();
	for (Iterator it = logs == null ? null : logs.getRows("ChargesTable"); it != null && it.hasNext();) {
		Row log = (Row) it.next();
		long spent = log.get("TIMESPENT") == null ? 0L : ((Number) log.get("TIMESPENT")).longValue();
		Long technician = (Long) log.get("TECHNICIANID");
		pageContext.setAttribute("log", new Object[] { log.get("CHARGEID"), technician == null ? "-" : ServiceDeskUtil.getInstance().getUserName(technician),
				(spent / 3600000) + "h " + (spent / 60000 % 60) + "m", log.get("DESCRIPTION"),
				ServiceDeskUtil.getTimeAsString(userID, (Long) log.get("CREATEDTIME"), "dd MMM yyyy, HH:mm:ss", "-") });
%>
<tr><td><a href="/WorkLogAction.do?<c:out value="${entity}"/>&amp;worklogid=<c:out value="${log[0]}"/>"><c:out value="${log[1]}"/></a></td>
<td><c:out value="${log[2]}"/></td><td><c:out value="${log[3]}"/></td><td><c:out value="${log[4]}"/></td></tr>
<%
	}
%>
</table>
</body>
</html>
