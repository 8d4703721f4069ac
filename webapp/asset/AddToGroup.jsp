<%-- Adding resources to a group (GroupListView.do?addToGroup=true&resourceIds=, GroupListViewFilterAction): an existing
     static group (resourceGroups) or a new one, for the resources resourceIds names (ids separated by ";"), posted as
     groupIds with addResourcesToGroup. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.inventory.addtogroup.addtogrouptitle"/></title></head>
<body>
<h1><bean:message key="sdp.inventory.addtogroup.addtogrouptitle"/></h1>
<html:form action="/GroupListView" method="post">
<input type="hidden" name="groupIds" value="<c:out value="${param.resourceIds}"/>"/>
<p><html:radio property="groupType" value="ExistingGroup"/> <bean:message key="sdp.inventory.group.static"/>
 <html:select property="group"><html:optionsCollection name="resourceGroups" value="id" label="name"/></html:select></p>
<p><html:radio property="groupType" value="NewGroup"/> <bean:message key="sdp.inventory.addtogroup.newgroup"/>
 <html:text property="newGroup"/> <bean:message key="sdp.inventory.assetform.description"/> <html:text property="newGroupDescription"/></p>
<html:submit property="addResourcesToGroup"><bean:message key="sdp.inventory.listviewWS.addtogroup"/></html:submit>
</html:form>
</body>
</html>
