<%-- A request's resolution on the mobile client (/mc/WorkOrder.do, WorkOrderMCAction): shown
     (mode=viewResolution: resolutionProps, its text, resolver and the request's status) or edited
     (mode=resolution: the resolution, saved with addResolution, and the request's new status,
     woStatus, -1 to keep it); an empty resolution comes back here (isEmpty). --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.*" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.mc.resolution"/></title><meta name="viewport" content="width=device-width"/></head>
<body>
<h1><bean:message key="sdp.mc.resolution"/> #<c:out value="${param.woID}"/></h1>
<c:if test="${not empty sessionScope.message}"><p id="message"><c:out value="${sessionScope.message}"/></p><c:remove var="message" scope="session"/></c:if>
<c:if test="${param.isEmpty == 'true'}"><p id="message"><bean:message key="sdp.mc.enterresolution"/></p></c:if>
<c:choose>
<c:when test="${param.mode == 'resolution'}">
<form action="/mc/WorkOrder.do?woID=<c:out value="${param.woID}"/>" method="post">
<input type="hidden" name="workOrderID" value="<c:out value="${param.woID}"/>"/>
<textarea name="resolution"><c:out value="${resolutionProps.RESOLUTION}"/></textarea>
<p><bean:message key="sdp.mc.status"/> <select name="woStatus"><option value="-1"><bean:message key="sdp.mc.keepstatus"/></option>
<%
	com.adventnet.persistence.DataObject statuses = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getStatusDefinitionDO();
	for (Iterator it = statuses.getRows("StatusDefinition"); it.hasNext();) {
		com.adventnet.persistence.Row status = (com.adventnet.persistence.Row) it.next();
		pageContext.setAttribute("status", new Object[] { status.get("STATUSID"), status.get("STATUSNAME") });
%><option value="<c:out value="${status[0]}"/>"><c:out value="${status[1]}"/></option><%
	}
%>
</select></p>
<input type="submit" name="addResolution" value="<bean:message key="sdp.common.save"/>"/>
</form>
</c:when>
<c:otherwise>
<p id="resolution"><c:out value="${resolutionProps.RESOLUTION}" escapeXml="false"/></p>
<p><c:out value="${resolutionProps.RESOLVERNAME}"/> <c:out value="${resolutionProps.STATUSNAME}"/></p>
<a href="/mc/WorkOrder.do?woID=<c:out value="${param.woID}"/>&amp;mode=resolution"><bean:message key="sdp.requests.common.edit"/></a>
</c:otherwise>
</c:choose>
<a href="/mc/WorkOrder.do?woID=<c:out value="${param.woID}"/>&amp;mode=viewWO"><bean:message key="sdp.common.back"/></a>
</body>
</html>
