<%-- The support file (the header's link; the support tool's link adds completeSupportZipCreator, for the
     detailed file with every log): the form posts to SupportFile.do (DetailedMSPSupportFile.do), which
     makes the file and comes back here (showLoadingPage) with its name, downloaded from
     SupportFile.do?fileName=... --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="common.supportfile"/></title></head>
<body>
<h1><bean:message key="common.supportfile"/></h1>
<c:choose>
<c:when test="${not empty fileName}">
<p><bean:message key="sdp.support.supportfile.created"/></p>
<p><a id="download" href="<c:url value="/SupportFile.do"><c:param name="fileName" value="${fileName}"/></c:url>"><c:out value="${fileName}"/>.zip.gz</a></p>
</c:when>
<c:otherwise>
<form action="<c:out value="${empty param.completeSupportZipCreator ? '/SupportFile.do' : '/DetailedMSPSupportFile.do'}"/>" method="post">
<p><bean:message key="sdp.support.supportfile.description"/></p>
<input type="submit" value="<bean:message key="sdp.support.supportfile.create"/>"/>
</form>
</c:otherwise>
</c:choose>
</body>
</html>
