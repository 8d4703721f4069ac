<%-- The mobile device manager's page in the desk (MDMPHomePage.do?feature=NAME, MDMPIframePageAction): the
     page of that menu of the manager (its home page for a feature it does not name) in a frame, with the
     technician's plugin ticket (mdmpServerURL); what stops it (not running, a refused key, an
     older build, http against https) said instead. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.dc.mdmmenu.mdm"/></title></head>
<body>
<c:choose>
<c:when test="${!isMDMPServerRunning}"><p id="mdmpMessage"><bean:message key="sdp.mdmp.notrunning"/></p></c:when>
<c:when test="${!isMDMPKeyValid}"><p id="mdmpMessage"><bean:message key="sdp.mdmp.invalidkey"/></p></c:when>
<c:when test="${!isMDMPBuildCompatible}"><p id="mdmpMessage"><bean:message key="sdp.mdmp.incompatible" arg0="${mdmpCompatibleBuildNo}"/></p></c:when>
<c:when test="${isProtocolMismatch}"><p id="mdmpMessage"><bean:message key="sdp.mdmp.protocolmismatch"/> <a href="<c:out value="${mdmpServerURL}"/>" target="_blank"><bean:message key="sdp.dc.mdmmenu.mdm"/></a></p></c:when>
<c:otherwise><iframe id="mdmpFrame" src="<c:out value="${mdmpServerURL}"/>" width="100%" height="800" frameborder="0"></iframe></c:otherwise>
</c:choose>
</body>
</html>
