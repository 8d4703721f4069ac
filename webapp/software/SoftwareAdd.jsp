<%-- A new software (SoftwareAdd.do, SoftwareAddAction): its name, version, type (software_type), category
     (software_category) and description, added by swAdd; the software list follows. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html>
<head><title><bean:message key="sdp.inventory.software.add"/></title></head>
<body>
<p><a href="InventoryHome.do"><bean:message key="sdp.header.inventory"/></a> &gt; <a href="SoftwareListView.do"><bean:message key="sdp.inventory.home.software"/></a></p>
<h1><bean:message key="sdp.inventory.software.add"/></h1>
<html:form action="/SoftwareAdd" method="post">
<table>
<tr><td><bean:message key="sdp.inventory.software.name"/> *</td><td><input type="text" name="softwareName" value="<bean:write name="SoftwareAddForm" property="softwareName" ignore="true"/>" required="required"/></td></tr>
<tr><td><bean:message key="sdp.inventory.software.version"/></td><td><html:text property="version"/></td></tr>
<tr><td><bean:message key="sdp.inventory.software.type"/></td><td><html:select property="type"><html:optionsCollection name="software_type" value="id" label="name"/></html:select></td></tr>
<tr><td><bean:message key="sdp.inventory.software.category"/></td><td><html:select property="category"><html:optionsCollection name="software_category" value="id" label="name"/></html:select></td></tr>
<tr><td><bean:message key="sdp.inventory.assetform.description"/></td><td><html:textarea property="desc"/></td></tr>
</table>
<html:submit property="swAdd"><bean:message key="sdp.inventory.assetform.save"/></html:submit>
<html:submit property="cancel"><bean:message key="sdp.inventory.assetform.cancel"/></html:submit>
</html:form>
</body>
</html>
