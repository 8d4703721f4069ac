<%-- The "Go to request" dialog that the support center's pages open (showURLInDialog('/jsp/GotoRequest.jsp'), as the
     keyboard shortcut does): a request's ID typed, its page (WorkOrder.do?woMode=viewWO&woID=) opened in the window. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<body>
<form action="/WorkOrder.do" method="get" target="_top"><input type="hidden" name="woMode" value="viewWO"/>
<bean:message key="sdp.requests.common.requestid"/> <input type="text" name="woID"/>
<input type="submit" value="<bean:message key="sdp.leftpanel.search.go"/>"/></form>
</body>
</html>
