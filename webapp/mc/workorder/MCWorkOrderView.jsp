<%-- A request on the mobile client (/mc/WorkOrder.do?mode=viewWO, WorkOrderMCAction): its title,
     description, requester, technician, status and due time (WOTRIMMEDDETAILS), with more=details
     its fields (WODETAILS, the account's in the MSP edition); links to its worklogs, its resolution
     and the list; the resolution edited (addResolution), a worklog added (addWorkLog) from here. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><c:out value="${WOTRIMMEDDETAILS.TITLE}"/></title><meta name="viewport" content="width=device-width"/></head>
<body>
<c:if test="${not empty sessionScope.message}"><p id="message"><c:out value="${sessionScope.message}"/></p><c:remove var="message" scope="session"/></c:if>
<h1>#<c:out value="${WORKORDERID}"/> <c:out value="${WOTRIMMEDDETAILS.TITLE}"/></h1>
<p id="description"><c:out value="${WOTRIMMEDDETAILS.DESC}" escapeXml="false"/>
<c:if test="${!WOTRIMMEDDETAILS.HIDEDESCMORE}"><a href="/mc/WorkOrder.do?woID=<c:out value="${WORKORDERID}"/>&amp;mode=viewWO&amp;more=desc"><bean:message key="sdp.common.more"/></a></c:if></p>
<table id="fields">
<tr><td><bean:message key="sdp.mc.requester"/></td><td><c:out value="${WOTRIMMEDDETAILS.USER}"/></td></tr>
<tr><td><bean:message key="sdp.common.technician"/></td><td><c:out value="${WOTRIMMEDDETAILS.OWNER}"/></td></tr>
<tr><td><bean:message key="sdp.mc.status"/></td><td><c:out value="${WOTRIMMEDDETAILS.STATUS}"/></td></tr>
<tr><td><bean:message key="sdp.mc.dueby"/></td><td><c:out value="${WOTRIMMEDDETAILS.DUEBYTIME}"/></td></tr>
<c:forEach var="field" items="${WODETAILS}"><tr><td><c:out value="${field[0]}"/></td><td><c:out value="${field[1]}"/></td></tr></c:forEach>
</table>
<p>
<a href="/mc/WorkOrder.do?woID=<c:out value="${WORKORDERID}"/>&amp;mode=viewWO&amp;more=details"><bean:message key="sdp.mc.details"/></a>
<a href="/mc/WorkOrder.do?woID=<c:out value="${WORKORDERID}"/>&amp;mode=viewResolution"><bean:message key="sdp.mc.resolution"/></a>
<a href="/mc/WorkOrder.do?woID=<c:out value="${WORKORDERID}"/>&amp;mode=viewWorkLog&amp;workOrderID=<c:out value="${WORKORDERID}"/>"><bean:message key="sdp.mc.worklogs"/></a>
<a href="/mc/WOListView.do"><bean:message key="sdp.header.requests"/></a>
</p>
</body>
</html>
