<%-- Loaded into the header frame by the pages while the session holds no screen width
     (CacheScreenWidth.jsp?width=): keeps the browser's width in the session (ScreenWidth, the string
     the graphs read), so the pages ask no more. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%
	String width = request.getParameter("width");
	if (width != null && width.length() > 0) {
		session.setAttribute("ScreenWidth", width);
	}
%>
