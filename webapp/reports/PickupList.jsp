<%-- The values a report's filter column may take (ReportPickupList.do?crit=TABLEALIAS.COLUMN,
     ReportPickupListAction: PICKUP_LIST, a value's name to its id), each with a box to choose it. --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.Map,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title><bean:message key="sdp.reports.pickuplist"/></title></head>
<body>
<ul id="pickupList">
<%
	Map list = (Map) request.getAttribute("PICKUP_LIST");
	for (Object o : list.entrySet()) {
		Map.Entry value = (Map.Entry) o;
%><li><label><input type="checkbox" name="pickup" value="<%= StringEscapeUtils.escapeHtml(String.valueOf(value.getValue())) %>"/><%= StringEscapeUtils.escapeHtml(String.valueOf(value.getKey())) %></label></li>
<%
	}
%>
</ul>
</body>
</html>
