<%-- The technician auto-assignment (TechAutoAssign.do, FDTechAutoAssignConfigAction; the admin home's
     TechAutoAssign): whether it is on, when it runs (1 a request added, 2 edited, 3 both), to which requests (all or
     the unassigned), whether technicians may be left out and which (techArray), posted with save; the settings and
     the technicians left out (excludedTechDO) shown. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.facilities.query.util.FDAdminSelectQueryUtil,com.adventnet.persistence.DataAccess,com.adventnet.persistence.DataObject,com.adventnet.persistence.Row,java.util.Iterator,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="taa" value="${FDTechAutoAssignConfigForm}"/>
<% DataObject excluded = (DataObject) request.getAttribute("excludedTechDO"); %>
<html>
<head><title><bean:message key="sdp.admin.techautoassign"/></title></head>
<body>
<h1><bean:message key="sdp.admin.techautoassign"/></h1>
<form name="FDTechAutoAssignConfigForm" action="TechAutoAssign.do" method="post">
<p><label><input type="checkbox" name="enableTAA" value="TRUE"<c:if test="${taa.enableTAA == 'TRUE'}"> checked</c:if>/> <bean:message key="sdp.admin.techautoassign.enable"/></label></p>
<p><bean:message key="sdp.admin.techautoassign.when"/> <select name="whenToExec">
<c:forEach var="when" items="1,2,3"><option value="${when}"<c:if test="${taa.whenToExec == when}"> selected</c:if>><bean:message key="sdp.admin.techautoassign.when.${when}"/></option></c:forEach></select></p>
<p><bean:message key="sdp.admin.techautoassign.applyto"/> <select name="taaWhileAddTo">
<c:forEach var="to" items="ALL,UNASSIGNED"><option value="${to}"<c:if test="${taa.taaWhileAddTo == to}"> selected</c:if>><bean:message key="sdp.admin.techautoassign.applyto.${to}"/></option></c:forEach></select></p>
<p><label><input type="checkbox" name="allowExclusion" value="TRUE"<c:if test="${taa.allowExclusion == 'TRUE'}"> checked</c:if>/> <bean:message key="sdp.admin.techautoassign.exclude"/></label>
<select name="techArray" multiple>
<%
	for (Iterator it = DataAccess.get(FDAdminSelectQueryUtil.getInstance().getTechSelectQuery()).getRows("AaaUser"); it.hasNext();) {
		Row tech = (Row) it.next();
%><option value="<%= tech.get("USER_ID") %>"<%= excluded != null && excluded.getRow("AaaUser", tech) != null ? " selected" : "" %>><%= StringEscapeUtils.escapeHtml(String.valueOf(tech.get("FIRST_NAME"))) %></option><% } %>
</select></p>
<input type="submit" name="save" value="<bean:message key="sdp.common.save"/>"/>
</form>
<table id="excludedTechnicians">
<tr><th><bean:message key="sdp.admin.techautoassign.excluded"/></th></tr>
<% for (Iterator it = excluded == null ? null : excluded.getRows("AaaUser"); it != null && it.hasNext();) { Row tech = (Row) it.next(); %>
<tr><td><%= StringEscapeUtils.escapeHtml(String.valueOf(tech.get("FIRST_NAME"))) %></td></tr>
<% } %>
</table>
</body>
</html>
