<%-- After a licence is allocated (AllocateSoftwareLicense.do) or a software group changed (ModifySWGroup.do): the page
     this one was opened from shows the change; the way back to the software. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.inventory.home.software"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<p id="saved"><bean:message key="sdp.inventory.software.saved"/></p>
<c:set var="software" value="${not empty AllocateSoftwareLicenseForm.swId ? AllocateSoftwareLicenseForm.swId : SWWorkstationForm.criteria}"/>
<p><a href="SWWorkstationListView.do?criteria=<c:out value="${software}"/>"><c:out value="${Software_Name}"/></a></p>
</body>
</html>
