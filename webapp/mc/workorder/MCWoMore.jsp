<%-- A request's further links on the mobile client (/mc/workorder/MCWoMore.jsp?woID=, where WorkOrderMCAction
     sends its "More..." and a technician's cancelled resolution); with block=true, sent there by the worklogs
     of a request billed under its account's contract (WorkOrderMCAction, MSPWorkLogAction), which the mobile
     client neither adds nor edits. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.common.more"/></title><meta name="viewport" content="width=device-width"/></head>
<body>
<h1>#<c:out value="${param.woID}"/></h1>
<c:if test="${param.block == 'true'}"><p id="message"><bean:message key="sdp.mc.worklogsbilled"/></p></c:if>
<p>
<a href="/mc/WorkOrder.do?woID=<c:out value="${param.woID}"/>&amp;mode=viewWO&amp;more=details"><bean:message key="sdp.mc.details"/></a>
<a href="/mc/WorkOrder.do?woID=<c:out value="${param.woID}"/>&amp;mode=viewResolution"><bean:message key="sdp.mc.resolution"/></a>
<c:if test="${param.block != 'true'}"><a href="/mc/WorkOrder.do?woID=<c:out value="${param.woID}"/>&amp;mode=viewWorkLog&amp;workOrderID=<c:out value="${param.woID}"/>"><bean:message key="sdp.mc.worklogs"/></a></c:if>
<a href="/mc/WorkOrder.do?woID=<c:out value="${param.woID}"/>&amp;mode=viewWO"><bean:message key="sdp.common.back"/></a>
</p>
</body>
</html>
