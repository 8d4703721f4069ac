<%-- The licence window of the header (its Licence link) and of the pages that a licence limit stops
     (NewWindow('jsp/Register.jsp')): what the installation's licence holds, as the pages' script
     reads it (UserAdminUtil.getLicenseDetailsJson). No action of any part registers a licence. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.servicedesk.setup.util.UserAdminUtil,org.json.JSONObject" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	JSONObject licence = UserAdminUtil.getInstance().getLicenseDetailsJson();
	pageContext.setAttribute("licence", new Object[] { licence.opt("product_name"), licence.opt("license_type"), licence.opt("technicians_used"), licence.optBoolean("is_licensed") });
%>
<html>
<head><title><bean:message key="sdp.overview.support.licenseinfo"/></title></head>
<body>
<h3><bean:message key="sdp.overview.support.licenseinfo"/></h3>
<c:if test="${not licence[3]}"><p id="invalid"><bean:message key="scp.license.invalid.error.message"/></p></c:if>
<table>
<tr><th><bean:message key="sdp.license.edition"/></th><td id="edition"><c:out value="${licence[0]}"/></td></tr>
<tr><th><bean:message key="sdp.license.type"/></th><td id="type"><c:out value="${licence[1]}"/></td></tr>
<tr><th><bean:message key="sdp.license.technicians"/> (<bean:message key="sdp.license.usedcount"/>)</th><td id="technicians"><c:out value="${licence[2]}"/></td></tr>
</table>
</body>
</html>
