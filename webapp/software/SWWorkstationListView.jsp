<%-- A software (SWWorkstationListView.do?criteria=, SWWorkstationAction): its name, version, type, category and
     manufacturer, how many are installed and purchased (SW_PROPERTIES) and its licence compliance (the software's
     compliance type as the compliance calculation keeps it); the workstations it is installed on, each with its
     licence or the allocation of one (AllocateSoftwareLicense.do); the new licence form. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.ds.query.Column,com.adventnet.ds.query.Criteria,com.adventnet.persistence.DataObject,com.adventnet.persistence.Row,com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil,com.adventnet.servicedesk.utils.DBUtilities,java.util.Iterator,java.util.Properties" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	Properties software = (Properties) request.getAttribute("SW_PROPERTIES");
	if (software != null) {
		Long swId = new Long(software.getProperty("SWID"));
		DBUtilities db = DBUtilities.getInstance();
		Object complianceId = db.getResultObject("SoftwareList", new Criteria(Column.getColumn("SoftwareList", "SOFTWAREID"), swId, 0), "SWCOMPLIANCETYPEID");
		pageContext.setAttribute("compliance", complianceId == null ? "" : db.getResultObject("SWComplianceType",
				new Criteria(Column.getColumn("SWComplianceType", "SWCOMPLIANCETYPEID"), complianceId, 0), "COMPLIANCETYPE"));
		java.util.List<Object[]> installations = new java.util.ArrayList<Object[]>();
		DataObject installed = AssetSelectQueryUtil.getInstance().getSWInstallations(swId, true);
		installed.merge(AssetSelectQueryUtil.getInstance().getSWInstallations(swId, false));
		for (Iterator it = installed.containsTable("SoftwareInfo") ? installed.getRows("SoftwareInfo") : null; it != null && it.hasNext();) {
			Row row = (Row) it.next();
			Object licence = row.get("LICENSEID");
			installations.add(new Object[] { row.get("WORKSTATIONID"), db.getResultObject("Resources", new Criteria(Column.getColumn("Resources", "RESOURCEID"),
					row.get("WORKSTATIONID"), 0), "RESOURCENAME"), licence, licence == null ? null : db.getResultObject("Resources",
					new Criteria(Column.getColumn("Resources", "RESOURCEID"), licence, 0), "RESOURCENAME"), row.get("SOFTWAREID") });
		}
		pageContext.setAttribute("installations", installations);
	}
%>
<html>
<head><title><c:out value="${SW_PROPERTIES.SWNAME}"/></title></head>
<body>
<p><a href="InventoryHome.do"><bean:message key="sdp.header.inventory"/></a> &gt; <a href="SoftwareListView.do"><bean:message key="sdp.inventory.home.software"/></a></p>
<%@ include file="/asset/OperationStatus.jspf" %>
<c:if test="${not empty SW_PROPERTIES}">
<h1><c:out value="${SW_PROPERTIES.SWNAME}"/></h1>
<table id="software">
<tr><td><bean:message key="sdp.inventory.software.version"/></td><td><c:out value="${SW_PROPERTIES.SWVERSION}"/></td></tr>
<tr><td><bean:message key="sdp.inventory.software.type"/></td><td><c:out value="${SW_PROPERTIES.SWTYPE}"/></td></tr>
<tr><td><bean:message key="sdp.inventory.software.category"/></td><td><c:out value="${SW_PROPERTIES.SWCATEGORY}"/></td></tr>
<tr><td><bean:message key="sdp.inventory.wsform.manufacturer"/></td><td><c:out value="${SW_PROPERTIES.SWMANUFACTURER}"/></td></tr>
<tr><td><bean:message key="sdp.inventory.software.installed"/></td><td>${SW_PROPERTIES.INSTALLED}</td></tr>
<tr><td><bean:message key="sdp.inventory.software.purchased"/></td><td>${SW_PROPERTIES.PURCHASED}</td></tr>
<tr><td><bean:message key="sdp.inventory.software.compliance"/></td><td id="compliance"><c:out value="${compliance}"/></td></tr>
</table>
<p><a href="AddSWLicense.do"><bean:message key="sdp.inventory.home.newlicense"/></a> | <a href="SoftwareLicenseListView.do"><bean:message key="sdp.inventory.home.licenses"/></a></p>
<h2><bean:message key="sdp.inventory.software.installations"/></h2>
<table id="installations">
<c:forEach var="ws" items="${installations}">
<tr><td><a href="ViewWSDetails.do?wsId=${ws[0]}"><c:out value="${ws[1]}"/></a></td><td><c:choose>
<c:when test="${not empty ws[2]}"><a href="ViewSWLicense.do?resourceId=${ws[2]}"><c:out value="${ws[3]}"/></a></c:when>
<c:otherwise><a href="AllocateSoftwareLicense.do?softwareId=${ws[4]}&amp;workstationId=${ws[0]}"><bean:message key="sdp.inventory.license.allocate"/></a></c:otherwise>
</c:choose></td></tr>
</c:forEach>
</table>
</c:if>
</body>
</html>
