<%-- The chart of a dashboard widget (dashboard/WidgetDetails.jsp includes this after the chart script
     /scripts/FusionCharts.js): the chart chartId of the movie chartSWF, chartWidth by chartHeight, with its
     data (strXML), drawn into its element. --%>
<%@ page contentType="text/html;charset=UTF-8" import="org.apache.commons.lang.StringEscapeUtils" %>
<%
	String chartId = StringEscapeUtils.escapeJavaScript(request.getParameter("chartId"));
%>
<div id="<%= StringEscapeUtils.escapeHtml(request.getParameter("chartId")) %>Div"></div>
<script type="text/javascript">
	var chart = new FusionCharts("<%= StringEscapeUtils.escapeJavaScript(request.getParameter("chartSWF")) %>", "<%= chartId %>",
			"<%= StringEscapeUtils.escapeJavaScript(request.getParameter("chartWidth")) %>", "<%= StringEscapeUtils.escapeJavaScript(request.getParameter("chartHeight")) %>",
			"<%= StringEscapeUtils.escapeJavaScript(request.getParameter("debugMode")) %>");
	chart.setDataXML("<%= StringEscapeUtils.escapeJavaScript(request.getParameter("strXML")) %>");
	chart.render("<%= chartId %>Div");
</script>
