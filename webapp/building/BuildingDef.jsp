<%-- The building form (BuildingDef.do's buildingListView and buildingpopup): the site, the building
     type, name, area, description and lease status the save reads, Save for a new building
     (addBuilding) or Update for the one being edited (BuildingDef.do?TYPE=Edit&BUILDINGID=), Delete for it (delete, its id in selectedList: the building with its floors and rooms);
     closeWindow (a building added from the pop-up) ends the pop-up. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.header.leftpanel.building"/></title></head>
<body>
<c:if test="${not empty closeWindow}"><script>if (window.opener) { window.close(); }</script></c:if>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="sdp.header.leftpanel.building"/></h1>
<html:form action="/BuildingDef">
<html:hidden property="addNew"/>
<c:set var="edit" value="${BuildingListViewForm.buildingID != 0}"/>
<c:if test="${edit}"><html:hidden property="buildingID"/></c:if>
<html:hidden property="beforeDays"/>
<table>
<tr><th><bean:message key="sdp.common.site"/></th><td><html:select property="siteID" value="${empty BuildingListViewForm.siteID ? SiteId : BuildingListViewForm.siteID}"><html:optionsCollection name="siteArrayList" value="id" label="name"/></html:select></td></tr>
<tr><th><bean:message key="fd.space.detailBuilding.level1Type"/></th><td><html:select property="level1ID"><html:optionsCollection name="level1ArrayList" value="id" label="name"/></html:select></td></tr>
<tr><th><bean:message key="sdp.header.leftpanel.building"/></th><td><html:text property="buildingName"/></td></tr>
<tr><th><bean:message key="fd.space.common.area"/></th><td><html:text property="buildingArea"/></td></tr>
<tr><th><bean:message key="sdp.common.description"/></th><td><html:textarea property="description" rows="3"/></td></tr>
<tr><th><bean:message key="fd.space.detailBuilding.leaseStatus"/></th><td><html:select property="leaseStatus"><html:optionsCollection name="LeaseStatusNamesList" value="id" label="name"/></html:select></td></tr>
</table>
<c:choose>
<c:when test="${edit}"><html:submit property="updateBuilding"><bean:message key="sdp.common.update"/></html:submit></c:when>
<c:otherwise><html:submit property="addBuilding"><bean:message key="sdp.common.save"/></html:submit></c:otherwise>
</c:choose>
</html:form>
<c:if test="${edit}"><form action="BuildingDef.do" method="post"><input type="hidden" name="selectedList" value="<c:out value="${BuildingListViewForm.buildingID}"/>"/>
<input type="submit" name="delete" value="<bean:message key="sdp.common.delete"/>"/></form></c:if>
</body>
</html>
