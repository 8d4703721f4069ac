<%-- Assigning resources to a department (AssignToDepartment.do?assignToDept=true&resourceIds=, AssignToDepartmentAction):
     an existing department (departments) or a new one, for the resources resourceIds names (ids separated by ";"). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html>
<head><title><bean:message key="sdp.inventory.listview.assigntodeptitle"/></title></head>
<body>
<h1><bean:message key="sdp.inventory.listview.assigntodeptitle"/></h1>
<html:form action="/AssignToDepartment" method="post">
<html:hidden property="resourceIds"/>
<p><html:radio property="departmentType" value="ExistingDepartment"/> <bean:message key="sdp.inventory.selectdepartment"/>
 <html:select property="departmentName"><html:optionsCollection name="departments" value="id" label="name"/></html:select></p>
<p><html:radio property="departmentType" value="NewDepartment"/> <bean:message key="sdp.inventory.assetform.newdepartment"/>
 <html:text property="newDepartmentName"/> <bean:message key="sdp.inventory.assetform.description"/> <html:text property="departmentDescription"/></p>
<html:submit property="assignToDepartment"><bean:message key="sdp.inventory.assetform.assign"/></html:submit>
</html:form>
</body>
</html>
