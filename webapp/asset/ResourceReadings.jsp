<%-- A resource's meter readings (ViewResourceReading.do?wsId=, show_resource_reading and
     reloadWsDetails): its daily, weekly, monthly and deferred readings as the action reads them, each
     table's rows; a deferred reading is deleted with mode=delete&ReadingEntryId=. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.persistence.DataObject,com.adventnet.persistence.Row,java.util.Iterator,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="fd.asset.readings"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="fd.asset.readings"/></h1>
<%
	for (String name : new String[] { "Resource_DailyReadings", "Resource_WeeklyReadings", "Resource_MonthlyReadings", "Resource_DeferReadings" }) {
		DataObject readings = (DataObject) request.getAttribute(name);
		if (readings == null) {
			continue;
		}
		for (Object table : readings.getTableNames()) {
%><h2><%= StringEscapeUtils.escapeHtml(String.valueOf(table)) %></h2><table border="1"><%
			for (Iterator it = readings.getRows((String) table); it.hasNext();) {
				Row row = (Row) it.next();
%><tr><% for (Object column : row.getColumns()) { %><td><%= StringEscapeUtils.escapeHtml(column + ": " + row.get((String) column)) %></td><% } %></tr><%
			}
%></table><%
		}
	}
%>
</body>
</html>
