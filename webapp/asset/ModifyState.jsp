<%-- The state, or the user and department, of the resources chosen (ModifyState.do?resourceIds=, ModifyState): the state
     (ResourceStates, isStateChange) or the owner (usersList, departmentsList, setOwner) saved for them, then said on
     ModifyStateMsg.jsp. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.inventory.wsDetailView.state"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="sdp.inventory.wsDetailView.state"/></h1>
<c:if test="${empty hideState}"><html:form action="/ModifyState">
<html:hidden property="resourceIds"/><input type="hidden" name="isStateChange" value="true"/>
<html:select property="resourceState"><html:optionsCollection name="ResourceStates" label="name" value="id"/></html:select>
<html:submit><bean:message key="sdp.inventory.wsDetailView.cost.save"/></html:submit>
</html:form></c:if>
<html:form action="/ModifyState">
<html:hidden property="resourceIds"/>
<html:select property="user"><html:optionsCollection name="usersList" label="name" value="id"/></html:select>
<html:select property="department"><html:optionsCollection name="departmentsList" label="name" value="id"/></html:select>
<html:submit property="setOwner"><bean:message key="sdp.inventory.workstation.assignowner"/></html:submit>
</html:form>
</body>
</html>
