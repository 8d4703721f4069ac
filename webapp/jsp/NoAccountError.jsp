<%-- The page the MSP edition's header sends a requester to when he belongs to no account
     (MSPFactory.getAccountUtil().getRequesterAccount is null): says so, with the way out. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title><bean:message key="sdp.header.noaccount"/></title></head>
<body>
<p id="noaccount"><bean:message key="sdp.header.noaccount"/></p>
<p><a href="/jsp/Logout.jsp"><bean:message key="sdp.header.logout"/></a></p>
</body>
</html>
