<%-- A network or domain scan under way (DomainScan.do, DomainScanAction, DomainScanner): what is scanned (discovering,
     scanType, KEY), and its progress as the scanner keeps it in the session (WS_SCAN_PROGRESS_<KEY>: the number of
     addresses, each address scanned or failed with its reason, taskDone() at the end); the page reloads itself
     (this page at its own path, with KEY) until the scan is done. --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.regex.Matcher,java.util.regex.Pattern" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	String key = request.getAttribute("KEY") != null ? (String) request.getAttribute("KEY") : request.getParameter("KEY");
	String progress = key == null ? null : (String) session.getAttribute("WS_SCAN_PROGRESS_" + key);
	progress = progress == null ? "" : progress;
	java.util.List<String[]> nodes = new java.util.ArrayList<String[]>();
	String total = "";
	// updateCount(kind, count, name, message, error): 1 the number of addresses, 3 one scanned, 4 one failed, 8 one excluded
	Matcher matcher = Pattern.compile("updateCount\\((\\d+),(\\d+),'((?:[^'\\\\]|\\\\.)*)','((?:[^'\\\\]|\\\\.)*)' ?, ?'((?:[^'\\\\]|\\\\.)*)'\\)").matcher(progress);
	while (matcher.find()) {
		if ("1".equals(matcher.group(1))) {
			total = matcher.group(2);
		} else if ("3".equals(matcher.group(1)) || "4".equals(matcher.group(1)) || "8".equals(matcher.group(1))) {
			nodes.add(new String[] { matcher.group(1), matcher.group(3), "4".equals(matcher.group(1)) ? matcher.group(4) : "" });
		}
	}
	pageContext.setAttribute("nodes", nodes);
	pageContext.setAttribute("total", total);
	pageContext.setAttribute("done", progress.contains("taskDone()"));
	pageContext.setAttribute("key", key);
%>
<html>
<head><title><bean:message key="sdp.inventory.scan.title"/></title>
<c:if test="${not done and not empty key}"><meta http-equiv="refresh" content="3;url=${pageContext.request.contextPath}/asset/DomainDiscovery.jsp?KEY=${key}"/></c:if></head>
<body>
<p><a href="${pageContext.request.contextPath}/InventoryHome.do"><bean:message key="sdp.header.inventory"/></a> &gt; <a href="${pageContext.request.contextPath}/Network.do"><bean:message key="sdp.inventory.home.networkscan"/></a></p>
<h1><bean:message key="sdp.inventory.scan.title"/> <c:out value="${discovering}"/></h1>
<%@ include file="/asset/OperationStatus.jspf" %>
<p id="scanStatus"><c:choose><c:when test="${done}"><bean:message key="sdp.inventory.scan.done"/></c:when><c:otherwise><bean:message key="sdp.inventory.scan.running"/></c:otherwise></c:choose>
 <bean:message key="sdp.inventory.scan.addresses"/> ${total}</p>
<table id="scannedNodes">
<c:forEach var="node" items="${nodes}">
<tr><td><c:out value="${node[1]}"/></td><td><c:choose><c:when test="${node[0] == '3'}"><bean:message key="sdp.common.successful"/></c:when><%--
--%><c:when test="${node[0] == '8'}"><bean:message key="sdp.inventory.workstation.scan.result.scanexcluded"/></c:when><%--
--%><c:otherwise><bean:message key="sdp.common.failed"/></c:otherwise></c:choose></td><td><c:out value="${node[2]}"/></td></tr>
</c:forEach>
</table>
</body>
</html>
