<%-- The task closing rules (TaskClosingRules.do, TaskClosingRulesAction; the admin home's TaskClosingRules): each
     field of a task with whether it must be filled before the task is closed (mandatoryFields), posted with save. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.ds.query.Column,com.adventnet.ds.query.Criteria,com.adventnet.ds.query.QueryConstants,com.adventnet.persistence.DataObject,com.adventnet.servicedesk.setup.action.TaskClosingRulesAction" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<% DataObject mandatory = (DataObject) request.getAttribute("mandatoryFields"); %>
<html>
<head><title><bean:message key="sdp.admin.taskclosingrules"/></title></head>
<body>
<h1><bean:message key="sdp.admin.taskclosingrules"/></h1>
<form name="taskClosingRules" action="TaskClosingRules.do" method="post">
<p><bean:message key="sdp.admin.taskclosingrules.mandatory"/></p>
<% for (String field : TaskClosingRulesAction.FIELDS) { %>
<p><label><input type="checkbox" name="mandatory" value="<%= field %>"<%= mandatory.getRow("Form_Customizer", new Criteria(Column.getColumn("Form_Customizer", "FIELD_NAME"), field, QueryConstants.EQUAL)) != null ? " checked" : "" %>/>
<bean:message key='<%= "sdp.admin.taskclosingrules." + field %>'/></label></p>
<% } %>
<input type="submit" name="save" value="<bean:message key="sdp.common.save"/>"/>
</form>
</body>
</html>
