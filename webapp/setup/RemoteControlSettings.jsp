<%-- The remote control settings (SetUpWizard.do?forwardTo=rcSettings, from the admin and integrations
     pages; trigger=Web Remote from the header's notice that the web remote's port is taken): the
     remote control methods (RdsMethods) with whether each is on, and the web remote's port (the
     remote-control gateway's, WebRemoteUtil) with its notices. No action of any part saves them. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.persistence.DataAccess,com.adventnet.persistence.DataObject,com.adventnet.persistence.Row,com.adventnet.servicedesk.asset.util.WebRemoteUtil,java.util.ArrayList,java.util.Iterator" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	DataObject methods = DataAccess.get("RdsMethods", (com.adventnet.ds.query.Criteria) null);
	ArrayList<Object[]> rows = new ArrayList<Object[]>();
	for (Iterator it = methods.getRows("RdsMethods"); it.hasNext();) {
		Row row = (Row) it.next();
		rows.add(new Object[] { row.get("NAME"), Boolean.TRUE.equals(row.get("ISENABLED")) });
	}
	pageContext.setAttribute("methods", rows);
	pageContext.setAttribute("port", WebRemoteUtil.getWebRemoteHash(WebRemoteUtil.serverPort));
	pageContext.setAttribute("portUsed", "true".equals(WebRemoteUtil.getWebRemoteHash(WebRemoteUtil.wrPortUsed)));
	pageContext.setAttribute("restart", "true".equals(WebRemoteUtil.getWebRemoteHash(WebRemoteUtil.restartRequired)));
%>
<html>
<head><title><bean:message key="ae.admin.discovery.rcsetting"/></title></head>
<body>
<h2><bean:message key="ae.admin.discovery.rcsetting"/></h2>
<table id="rdsMethods" border="1">
<tr><th><bean:message key="sdp.common.name"/></th><th><bean:message key="sdp.admin.rcsettings.status"/></th></tr>
<c:forEach var="m" items="${methods}">
<tr<c:if test="${m[0] == param.trigger}"> class="selected"</c:if>><td><c:out value="${m[0]}"/></td>
<td><c:choose><c:when test="${m[1]}"><bean:message key="sdp.admin.rcsettings.enabled"/></c:when><c:otherwise><bean:message key="sdp.admin.rcsettings.disabled"/></c:otherwise></c:choose></td></tr>
</c:forEach>
</table>
<h3 id="webRemote"><bean:message key="sdp.admin.rcsettings.webremote"/></h3>
<p><bean:message key="sdp.admin.rcsettings.webremote.port"/>: <c:out value="${port == 'false' ? '-' : port}"/></p>
<c:if test="${portUsed}"><p><bean:message key="sdp.admin.rcsettings.webremote.portused"/></p></c:if>
<c:if test="${restart}"><p><bean:message key="sdp.admin.rcsettings.webremote.restart"/></p></c:if>
</body>
</html>
