<%-- A mail to a workstation's owner (NotifyWSOwner.do?userId=, NotifyWSOwnerAction) or to the users of a software
     (NotifySWUser.do?swId=, NotifySWUserAction): to (filled with the owner's or users' addresses), subject and text,
     posted back to the action that showed it (submit), which answers on this page. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<% pageContext.setAttribute("action", ((org.apache.struts.action.ActionMapping) request.getAttribute(org.apache.struts.Globals.MAPPING_KEY)).getPath()); %>
<html>
<head><title><bean:message key="sdp.inventory.wsDetailView.mail"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="sdp.inventory.wsDetailView.mail"/></h1>
<html:form action="${action}">
<table>
<tr><td><bean:message key="sdp.inventory.wsDetailView.mail.to"/></td><td><html:text property="to"/></td></tr>
<tr><td><bean:message key="sdp.inventory.wsDetailView.mail.subject"/></td><td><html:text property="subject"/></td></tr>
<tr><td><bean:message key="sdp.inventory.wsDetailView.cost.description"/></td><td><html:textarea property="desc"/></td></tr>
</table>
<html:submit property="submit"><bean:message key="sdp.inventory.wsDetailView.mail.send"/></html:submit>
</html:form>
</body>
</html>
