<%-- The facilities' purchase and asset settings (FDAssetDefaultConfig.do defConfigPage,
     FDAssetDefaultConfigAction), the part the action names (task): the asset notifications
     (assetNotDefconfig: purchase orders past due, prohibited software, leases about to end, changes
     a scan finds, software short of licences, each with the users told, their ids comma-separated),
     else the purchase defaults (purDefconfig: tax, shipping, the sites shipped and billed to (sites), currency, terms, signing
     authority, cost center and approvers, -1 for none, remarks, the custom order number's id, -1 for none). Each form posts its
     defModule with submit; a box checked is "on". --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<c:set var="conf" value="${AssetDefaultConfigForm}"/>
<c:set var="task" value="${param.task == 'assetNotDefconfig' ? param.task : 'purDefconfig'}"/>
<html>
<head><title><bean:message key="${task == 'purDefconfig' ? 'sdp.admin.defaultconfig.purDefconfig' : 'fd.admin.defaultconfig.assetNotDefconfig'}"/></title></head>
<body>
<h1><bean:message key="${task == 'purDefconfig' ? 'sdp.admin.defaultconfig.purDefconfig' : 'fd.admin.defaultconfig.assetNotDefconfig'}"/></h1>
<%@ include file="/asset/OperationStatus.jspf" %>
<p><a href="FDAssetDefaultConfig.do?defModule=purDefconfig"><bean:message key="sdp.admin.defaultconfig.purDefconfig"/></a> |
<a href="FDAssetDefaultConfig.do?defModule=assetNotDefconfig"><bean:message key="fd.admin.defaultconfig.assetNotDefconfig"/></a></p>
<form action="FDAssetDefaultConfig.do" method="post">
<input type="hidden" name="defModule" value="<c:out value="${task}"/>"/>
<c:choose>
<c:when test="${task == 'assetNotDefconfig'}">
<p><label><input type="checkbox" name="property22"<c:if test="${conf.property22 == 'on'}"> checked</c:if>/> <bean:message key="sdp.admin.defaultconfig.property22"/></label></p>
<c:forEach items="notifyProhibitedSoftware:selectedNotifyProhibitedSoftware,notifyLeaseExpiry:selectedLeaseExpiry,notifyAuditChanges:selectedNotifyAuditChanges,notifySWUnderCompliance:selectedNotifySWUnderCompliance" var="pair">
<c:set var="box" value="${fn:substringBefore(pair, ':')}"/><c:set var="users" value="${fn:substringAfter(pair, ':')}"/>
<p><label><input type="checkbox" name="${box}"<c:if test="${conf[box] == 'on'}"> checked</c:if>/> <bean:message key="fd.admin.defaultconfig.${box}"/></label>
<bean:message key="fd.admin.defaultconfig.users"/> <input type="text" name="${users}" value="<c:out value="${conf[users]}"/>"/></p>
</c:forEach>
<p><bean:message key="fd.admin.defaultconfig.notifyLeaseExpiryBefore"/> <input type="number" name="notifyLeaseExpiryBefore" value="<c:out value="${conf.notifyLeaseExpiryBefore}"/>"/></p>
</c:when>
<c:otherwise>
<p><bean:message key="sdp.admin.defaultconfig.property6"/> <input type="number" step="any" name="property6" value="<c:out value="${empty conf.property6 ? '0' : conf.property6}"/>"/></p>
<p><label><input type="checkbox" name="property7"<c:if test="${conf.property7 == 'on'}"> checked</c:if>/> <bean:message key="sdp.admin.defaultconfig.property7"/></label></p>
<%
	// the sites an order is shipped and billed to (sites: Organization, its id and name)
	java.util.List<String[]> sites = new java.util.ArrayList<String[]>();
	if (request.getAttribute("sites") instanceof java.util.List) {
		for (Object o : (java.util.List) request.getAttribute("sites")) {
			com.adventnet.servicedesk.setup.util.Organization site = (com.adventnet.servicedesk.setup.util.Organization) o;
			sites.add(new String[] { site.ORG_ID, site.NAME });
		}
	}
	pageContext.setAttribute("siteList", sites);
%>
<c:forEach items="property8,property9" var="address">
<p><bean:message key="sdp.admin.defaultconfig.${address}"/> <select name="${address}"><option value="-1"><bean:message key="sdp.common.none"/></option>
<c:forEach var="site" items="${siteList}"><option value="<c:out value="${site[0]}"/>"<c:if test="${site[0] == conf[address]}"> selected</c:if>><c:out value="${site[1]}"/></option></c:forEach></select></p>
</c:forEach>
<p><bean:message key="sdp.admin.defaultconfig.property10"/> <input type="text" name="property10" value="<c:out value="${conf.property10}"/>"/></p>
<p><bean:message key="fd.admin.defaultconfig.terms"/> <textarea name="terms"><c:out value="${conf.terms}"/></textarea></p>
<p><bean:message key="fd.admin.defaultconfig.signingAuthority"/> <input type="text" name="signingAuthority" value="<c:out value="${conf.signingAuthority}"/>"/></p>
<p><bean:message key="fd.admin.defaultconfig.costcenter"/> <select name="costcenter"><option value="-1"><bean:message key="sdp.common.none"/></option>
<c:forEach var="e" items="${cc}"><option value="<c:out value="${e.key}"/>"<c:if test="${e.key == conf.costcenter}"> selected</c:if>><c:out value="${e.value}"/></option></c:forEach></select></p>
<p><bean:message key="fd.admin.defaultconfig.approvers"/> <select name="approvers" multiple><option value="-1"><bean:message key="sdp.common.none"/></option>
<c:forEach var="e" items="${approvers}"><option value="<c:out value="${e.key}"/>"<c:forEach var="a" items="${conf.approvers}"><c:if test="${a == e.key}"> selected</c:if></c:forEach>><c:out value="${e.value}"/></option></c:forEach></select></p>
<p><bean:message key="fd.admin.defaultconfig.remarks"/> <textarea name="remarks"><c:out value="${conf.remarks == '-1' ? '' : conf.remarks}"/></textarea></p>
<p><bean:message key="fd.admin.defaultconfig.pocustomID"/> <input type="number" name="pocustomID" value="<c:out value="${empty conf.pocustomID ? '-1' : conf.pocustomID}"/>"/></p>
</c:otherwise>
</c:choose>
<input type="submit" name="submit" value="<bean:message key="sdp.common.save"/>"/>
</form>
</body>
</html>
