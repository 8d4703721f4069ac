<%-- The endpoint manager's (desktop management) server settings (DCServerSettings.do, from the unjoined
     endpoint manager page's link SetUpWizard.do?forwardTo=dcServerSettings): its server, port, protocol
     and API key and whether its menus show in the desk, as AssociatedApplicationsForm holds them; saved
     (save) after the server accepts the API key, or removed (remove); the action answers a post with
     <Result>Success</Result> or <Result>Failure</Result>. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.admin.dcserversettings.title"/></title></head>
<body>
<h1><bean:message key="sdp.admin.dcserversettings.title"/></h1>
<c:if test="${not empty operation_failed}"><p id="failure"><c:out value="${operation_failed}"/></p></c:if>
<html:form action="/DCServerSettings" method="post">
<p><bean:message key="sdp.admin.dcserversettings.server"/> <html:text property="serverName"/></p>
<p><bean:message key="sdp.admin.dcserversettings.port"/> <html:text property="serverPort"/></p>
<p><bean:message key="sdp.admin.dcserversettings.protocol"/>
<html:select property="serverProtocol"><html:option value="http">http</html:option><html:option value="https">https</html:option></html:select></p>
<p><bean:message key="sdp.admin.dcserversettings.apikey"/> <html:text property="apiKey"/></p>
<p><label><input type="checkbox" name="showDCMenu" value="true"<c:if test="${AssociatedApplicationsForm.showDCMenu == 'true'}"> checked</c:if>/> <bean:message key="sdp.admin.dcserversettings.showmenu"/></label></p>
<p><label><input type="checkbox" name="showDCMDMMenu" value="true"<c:if test="${AssociatedApplicationsForm.showDCMDMMenu == 'true'}"> checked</c:if>/> <bean:message key="sdp.admin.dcserversettings.showmdmmenu"/></label></p>
<p><button type="submit" name="save" value="save"><bean:message key="sdp.common.save"/></button>
<button type="submit" name="remove" value="remove"><bean:message key="sdp.admin.dcserversettings.remove"/></button></p>
</html:form>
</body>
</html>
