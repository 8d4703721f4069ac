<%-- The chart of a dashboard widget (dashboard/WidgetDetails.jsp includes this): the chart's movie
     (chartSWF) with its data (strXML) as the movie's variables, chartId, chartWidth and chartHeight. --%>
<%@ page contentType="text/html;charset=UTF-8" import="org.apache.commons.lang.StringEscapeUtils" %>
<%
	String chartId = StringEscapeUtils.escapeHtml(request.getParameter("chartId"));
	String swf = StringEscapeUtils.escapeHtml(request.getParameter("chartSWF"));
	String flashVars = StringEscapeUtils.escapeHtml("chartWidth=" + request.getParameter("chartWidth") + "&chartHeight=" + request.getParameter("chartHeight")
			+ "&debugMode=" + request.getParameter("debugMode") + "&dataXML=" + request.getParameter("strXML"));
%>
<object type="application/x-shockwave-flash" id="<%= chartId %>" data="<%= swf %>" width="<%= StringEscapeUtils.escapeHtml(request.getParameter("chartWidth")) %>" height="<%= StringEscapeUtils.escapeHtml(request.getParameter("chartHeight")) %>">
<param name="movie" value="<%= swf %>"/>
<param name="FlashVars" value="<%= flashVars %>"/>
</object>
