<%-- An attachment sent to the browser, as the pages link it: one of its own id with its key (ID with authKey or KEY: a
     request's conversations, approvals and solutions, the attachments' download page, a change's, a purchase order's) as
     HdFileDownloadServlet sends it; a file of a request or contract by its name (FILENAME, module Request or Contract, the
     item's ID: a request's page, the contract's print view) from the item's folder (ServiceDeskUtil.getAttachmentPath). --%>
<%@ page trimDirectiveWhitespaces="true" import="com.adventnet.servicedesk.servlet.HdFileDownloadServlet,com.adventnet.servicedesk.utils.ServiceDeskUtil,java.io.File,java.net.URLEncoder" %>
<%
	String name = request.getParameter("FILENAME"), key = request.getParameter("authKey");
	if (name == null || key != null || request.getParameter("KEY") != null) {
		request.getRequestDispatcher("/servlet/HdFileDownloadServlet" + (key == null ? "" : "?KEY=" + URLEncoder.encode(key, "UTF-8"))).forward(request, response);
	} else {
		out.clear();
		HdFileDownloadServlet.send(application, request, response,
				new File(ServiceDeskUtil.getInstance().getAttachmentPath(name, request.getParameter("module"), request.getParameter("ID"))), name);
		out = pageContext.pushBody();
	}
%>
