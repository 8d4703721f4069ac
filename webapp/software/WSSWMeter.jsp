<%-- How long each software has been used on a workstation (WSSWMeter.do?wsId=, WSSWMeterAction): the rows of
     wsswmeterdetails (Software, Usage_in_millis, shown in hours), and the link that fetches the usage anew (task=update). --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.adventnet.model.table.CVTableModel" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	CVTableModel model = (CVTableModel) request.getAttribute("wsswmeterdetails");
	List<String> names = new ArrayList<String>();
	for (int c = 0; model != null && c < model.getColumnCount(); c++) {
		names.add(model.getColumnName(c).toUpperCase());
	}
	List<Object[]> usage = new ArrayList<Object[]>();
	for (int r = 0; model != null && r < model.getRowCount(); r++) {
		Object millis = model.getValueAt(r, names.indexOf("USAGE_IN_MILLIS"));
		usage.add(new Object[] { model.getValueAt(r, names.indexOf("SOFTWARE")), millis == null ? "" : String.format("%.2f", ((Number) millis).longValue() / 3600000d) });
	}
	pageContext.setAttribute("usage", usage);
	pageContext.setAttribute("wsId", request.getParameter("wsId"));
%>
<html>
<head><title><bean:message key="sdp.inventory.wsDetailView.swmeter"/></title></head>
<body>
<p><a href="ViewSWDetailsFilter.do?wsId=${wsId}"><bean:message key="sdp.inventory.home.software"/></a></p>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="sdp.inventory.wsDetailView.swmeter"/></h1>
<table id="usage">
<c:forEach var="sw" items="${usage}"><tr><td><c:out value="${sw[0]}"/></td><td>${sw[1]}</td></tr></c:forEach>
</table>
<p><a href="WSSWMeter.do?wsId=${wsId}&amp;task=update"><bean:message key="sdp.inventory.wsDetailView.swmeter.update"/></a></p>
</body>
</html>
