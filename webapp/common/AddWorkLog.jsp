<%-- The work log form of a request, task, problem or change (WorkLogAction.do without a submit action, forward
     AddWorkLog), posting what the action reads (WorkLogUtil.getWorkLoghtmlTOJForm): the entity, the technician, the time
     spent (milliseconds, offered in quarters of an hour), the description and the other charges, submitaction AddNew;
     a work log named (worklogid) is shown in it to be edited (UpdateWorkLog with its chargeid) or deleted (DeleteWorkLog). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.servicedesk.utils.ServiceDeskUtil,java.util.Iterator,java.util.Map,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<% com.calvodex.servicedesk.common.form.WorkLogForm log = (com.calvodex.servicedesk.common.form.WorkLogForm) request.getAttribute("WorkLogForm"); %>
<html>
<head><title><bean:message key="sdp.project.tootip.addworklog"/></title></head>
<body>
<h1><bean:message key="sdp.project.tootip.addworklog"/></h1>
<form name="WorkLogForm" method="post" action="/WorkLogAction.do">
<input type="hidden" name="submitaction" value="<%= log.getChargeid() == null ? "AddNew" : "UpdateWorkLog" %>"/>
<c:if test="${not empty WorkLogForm.chargeid}"><input type="hidden" name="chargeid" value="<c:out value="${WorkLogForm.chargeid}"/>"/></c:if>
<input type="hidden" name="associatedEntity" value="<c:out value="${WorkLogForm.associatedEntity}"/>"/>
<input type="hidden" name="associatedEntityID" value="<c:out value="${WorkLogForm.associatedEntityID}"/>"/>
<p><bean:message key="sdp.common.technician"/> <select name="technicianid">
<% for (Iterator it = ServiceDeskUtil.getInstance().getAllTechnician().entrySet().iterator(); it.hasNext();) { Map.Entry tech = (Map.Entry) it.next(); %>
<option value="<%= tech.getKey() %>"<%= tech.getKey().equals(log.getChargeid() == null ? ServiceDeskUtil.getInstance().getUserId() : log.getTechnicianid()) ? " selected" : "" %>><%= StringEscapeUtils.escapeHtml(String.valueOf(tech.getValue())) %></option>
<% } %>
</select></p>
<p><bean:message key="sdp.requests.viewrequest.timespent"/> <select name="timespent">
<% for (int quarters = 0; quarters <= 48; quarters++) { %><option value="<%= quarters * 900000L %>"<%= Long.valueOf(quarters * 900000L).equals(log.getTimespent()) ? " selected" : "" %>><%= quarters / 4 %>h <%= quarters % 4 * 15 %>m</option><% } %>
</select></p>
<p><bean:message key="sdp.common.description"/><br><textarea name="description" rows="5" cols="60"><c:out value="${WorkLogForm.description}"/></textarea></p>
<p><bean:message key="sdp.common.worklogattribute.other_charge"/> <input type="text" name="other_charge" value="<%= log.getOther_charge() == null ? "0" : log.getOther_charge() %>"/></p>
<p><input type="submit" name="submitbutton" value="<bean:message key="sdp.common.save"/>"/></p>
</form>
<c:if test="${not empty WorkLogForm.chargeid}"><p><a id="deleteWorkLog" href="/WorkLogAction.do?submitaction=DeleteWorkLog&amp;chargeid=<c:out value="${WorkLogForm.chargeid}"/>&amp;associatedEntity=<c:out value="${WorkLogForm.associatedEntity}"/>&amp;associatedEntityID=<c:out value="${WorkLogForm.associatedEntityID}"/>"><bean:message key="sdp.common.delete"/></a></p></c:if>
</body>
</html>
