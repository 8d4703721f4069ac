<%-- A licence for a workstation's software (AllocateSoftwareLicense.do?softwareId=&workstationId=,
     AllocateSoftwareLicenseAction): the software (Software_Name) and its licences not yet allocated
     (availableLicenseModel), one saved as the workstation's (licenseId, save). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.model.table.CVTableModelImpl" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.inventory.license.allocate"/></title></head>
<body>
<h1><bean:message key="sdp.inventory.license.allocate"/> <c:out value="${Software_Name}"/></h1>
<%@ include file="/asset/OperationStatus.jspf" %>
<html:form action="/AllocateSoftwareLicense" method="post">
<html:hidden property="swId"/><html:hidden property="wsId"/>
<table id="licenses">
<%
	CVTableModelImpl model = (CVTableModelImpl) request.getAttribute("availableLicenseModel");
	for (int row = 0; model != null && row < model.getRowCount(); row++) {
		pageContext.setAttribute("licence", new Object[] { model.getValueAt(row, model.findColumn("RESOURCEID")),
				model.getValueAt(row, model.findColumn("RESOURCENAME")), model.getValueAt(row, model.findColumn("POCUSTOMID")) });
%>
<tr><td><input type="radio" name="licenseId" value="${licence[0]}"/></td><td><c:out value="${licence[1]}"/></td><td><c:out value="${licence[2]}"/></td></tr>
<% } %>
</table>
<html:submit property="save"><bean:message key="sdp.inventory.assetform.save"/></html:submit>
</html:form>
</body>
</html>
