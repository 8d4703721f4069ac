<%-- The SLAs (SLAEnable.do, which switches their escalations on or off, and SLADef.do, SLADefAction):
     the escalations' switch (slaEsc), an SLA's name (not to be left empty), description, the time its
     requests are due by, whether it runs round the clock, and the priority of the requests it is for,
     added or, once chosen to edit (itemID), updated; the SLAs listed, with the link to their order. With
     serviceSLA=true (the service catalog's SLAs) those are the service SLAs. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.ds.query.Column,com.adventnet.ds.query.Criteria,com.adventnet.ds.query.QueryConstants,com.adventnet.persistence.DataAccess,com.adventnet.persistence.Row,java.util.Iterator,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="setupForm" value="${SLADefForm}"/>
<c:set var="title" value="${param.serviceSLA == 'true' ? 'sdp.admin.servicemanagement.sla' : 'sdp.admin.sla.title'}"/>
<html>
<head><title><bean:message key="${title}"/></title></head>
<body>
<h1><bean:message key="${title}"/></h1>
<form action="SLAEnable.do" method="post">
<p><bean:message key="sdp.admin.sla.escalation.${slaEsc == 'ENABLED' ? 'on' : slaEsc == 'DISABLED' ? 'off' : 'switch'}"/>
<input type="submit" name="slaEsc" value="Enable Escalation"/> <input type="submit" name="slaEsc" value="Disable Escalation"/></p>
</form>
<p><a href="SLADef.do?editOrder=true"><bean:message key="sdp.admin.sla.order"/></a></p>
<form action="SLADef.do" method="post">
<c:if test="${param.serviceSLA == 'true'}"><input type="hidden" name="serviceSLA" value="true"/></c:if>
<%@ include file="SetupFormFields.jspf" %>
<p><bean:message key="sdp.admin.sla.dueby"/> <input type="number" name="dueByDays" min="0" value="<c:out value="${setupForm.dueByDays}"/>"/> <bean:message key="sdp.admin.sla.days"/>
<input type="number" name="dueByHours" min="0" value="<c:out value="${setupForm.dueByHours}"/>"/> <bean:message key="sdp.admin.sla.hours"/>
<input type="number" name="dueByMinutes" min="0" value="<c:out value="${setupForm.dueByMinutes}"/>"/> <bean:message key="sdp.admin.sla.minutes"/></p>
<p><label><input type="checkbox" name="overrideOH"<c:if test="${setupForm.overrideOH == 'on'}"> checked</c:if>/> <bean:message key="sdp.admin.sla.overrideoh"/></label></p>
<p><bean:message key="sdp.admin.sla.priority"/> <select name="priority"><option value=""><bean:message key="sdp.admin.sla.anypriority"/></option>
<%
	com.adventnet.servicedesk.setup.form.SLADefForm sla = (com.adventnet.servicedesk.setup.form.SLADefForm) request.getAttribute("SLADefForm");
	for (Iterator it = DataAccess.get("PriorityDefinition", new Criteria(Column.getColumn("PriorityDefinition", "ISDELETED"), Boolean.FALSE, QueryConstants.EQUAL)).getRows("PriorityDefinition"); it.hasNext();) {
		Row priority = (Row) it.next();
		String id = String.valueOf(priority.get("PRIORITYID"));
%><option value="<%= id %>"<%= sla != null && id.equals(sla.getPriority()) ? " selected" : "" %>><%= StringEscapeUtils.escapeHtml((String) priority.get("PRIORITYNAME")) %></option>
<%
	}
%></select></p>
<%@ include file="SetupFormButtons.jspf" %>
</form>
<% request.setAttribute("listCriteria", new Criteria(Column.getColumn("SLADefinition", "ISSERVICESLA"), Boolean.valueOf(request.getParameter("serviceSLA")), QueryConstants.EQUAL)); %>
<jsp:include page="SetupList.jsp"><jsp:param name="listTable" value="SLADefinition"/><jsp:param name="listId" value="SLAID"/>
<jsp:param name="listColumns" value="SLANAME,DESCRIPTION"/><jsp:param name="listHeads" value="sdp.common.name,sdp.common.description"/>
<jsp:param name="listAction" value="SLADef.do"/><jsp:param name="listEdit" value="SLADef.do?serviceSLA=${param.serviceSLA}&mode=edit&id="/>
<jsp:param name="listDelete" value="SLADef.do?serviceSLA=${param.serviceSLA}&mode=delete&id="/><jsp:param name="listDeleted" value="ISDELETED"/></jsp:include>
</body>
</html>
