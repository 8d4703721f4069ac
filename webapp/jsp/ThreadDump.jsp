<%-- The thread dump of the header's support menu (the administrator's): three dumps of the server's
     threads, five seconds apart, as ThreadDumpAction takes them. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.servicedesk.util.ThreadDumpAction,com.adventnet.servicedesk.utils.ServiceDeskUtil,java.lang.management.ManagementFactory" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%
	if(!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin"))
	{
		response.sendRedirect("/jsp/AuthError.jsp");
		return;
	}
%>
<html>
<head><title><bean:message key="common.threaddump"/></title></head>
<body>
<h1><bean:message key="common.threaddump"/></h1>
<p><bean:message key="sdp.support.threaddump.description"/></p>
<pre id="threadDump"><%= ThreadDumpAction.dumpThreadInfo(ManagementFactory.getThreadMXBean()) %></pre>
</body>
</html>
