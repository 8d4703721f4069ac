<%-- An asset's requests (FDWsRequestHistory.do?wsId= show_request_form: ws_requests, the requests
     raised for it or for its workstation, as the action's table model holds them) or its scheduled
     maintenance requests (FDWsPMRequestHistory.do?wsId= show_pmrequest_form: the rows the action
     keeps in WSSWorkOrderTemp for the asset, wsId). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.ds.query.Column,com.adventnet.ds.query.Criteria,com.adventnet.ds.query.QueryConstants,com.adventnet.persistence.DataAccess,com.adventnet.persistence.Row,com.adventnet.model.table.CVTableModelImpl,java.util.ArrayList,java.util.Arrays,java.util.Iterator,java.util.List,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.header.requests"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="sdp.header.requests"/></h1>
<p><a href="FDWsRequestHistory.do?wsId=<c:out value="${wsId}"/>"><bean:message key="sdp.header.requests"/></a>
 | <a href="FDWsPMRequestHistory.do?wsId=<c:out value="${wsId}"/>"><bean:message key="sdp.admin.srequest.listview.title"/></a></p>
<table border="1">
<%
	Object model = request.getAttribute("ws_requests");
	if (model instanceof CVTableModelImpl) {
		CVTableModelImpl tableModel = (CVTableModelImpl) model;
		List<String> wanted = Arrays.asList("WORKORDERID", "TITLE", "CREATEDTIME", "REQUESTERID", "STATUSID");
		List<Integer> shown = new ArrayList<Integer>();
		List<String> names = new ArrayList<String>();
		for (int c = 0; c < tableModel.getColumnCount(); c++) {
			String name = tableModel.getColumnName(c).toUpperCase();
			if (wanted.contains(name) && !names.contains(name)) {
				shown.add(c);
				names.add(name);
			}
		}
		out.write("<tr>");
		for (int c : shown) {
			out.write("<th>" + StringEscapeUtils.escapeHtml(tableModel.getColumnName(c)) + "</th>");
		}
		out.write("</tr>");
		for (int r = 0; r < tableModel.getRowCount(); r++) {
			out.write("<tr>");
			for (int c : shown) {
				Object value = tableModel.getValueAt(r, c);
				out.write("<td>" + StringEscapeUtils.escapeHtml(value == null ? "" : String.valueOf(value)) + "</td>");
			}
			out.write("</tr>");
		}
	} else if (request.getAttribute("wsId") != null) {
%><tr><th>ID</th><th><bean:message key="sdp.common.title"/></th><th><bean:message key="sdp.inventory.wsDetails.reqHistory.requester"/></th><th><bean:message key="fd.asset.pmHistory.nextRun"/></th><th><bean:message key="fd.asset.pmHistory.schedule"/></th></tr>
<%
		Criteria asset = new Criteria(Column.getColumn("WSSWorkOrderTemp", "ASSETID"), Long.valueOf((String) request.getAttribute("wsId")), QueryConstants.EQUAL);
		for (Iterator it = DataAccess.get("WSSWorkOrderTemp", asset).getRows("WSSWorkOrderTemp"); it.hasNext();) {
			Row row = (Row) it.next();
			out.write("<tr>");
			for (String col : new String[] { "WORKORDERID", "TITLE", "REQUESTER", "NEXTSCHTIME", "SCHEDULETYPE" }) {
				Object value = row.get(col);
				out.write("<td>" + StringEscapeUtils.escapeHtml(value == null ? "" : String.valueOf(value)) + "</td>");
			}
			out.write("</tr>");
		}
	}
%>
</table>
</body>
</html>
