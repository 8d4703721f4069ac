<%-- The facilities header's Jump to > Service Desk while no service desk is set up (the window that HomePageAction,
     SetupSDeskAction and FDSetUpWizardAction open through sdLoginUrl): where the service desk is set up. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title><bean:message key="fd.jumpto.servicedesk"/></title></head>
<body>
<h1><bean:message key="fd.jumpto.servicedesk"/></h1>
<p><a href="/SetUpWizard.do?forwardTo=setupSDesk" target="_blank"><bean:message key="fd.admin.leftpanel.general.sdpsettings"/></a></p>
</body>
</html>
