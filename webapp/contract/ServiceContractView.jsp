<%-- The support center's contracts (ServiceContractView.do, ServiceContractViewAction): the service
     contracts (contractModel) with their name (linked to the contract's page), number, status and last renewal. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.model.table.CVTableModelImpl,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title><bean:message key="sdp.header.contracts"/></title></head>
<body>
<h1><bean:message key="sdp.header.contracts"/></h1>
<%
	CVTableModelImpl model = (CVTableModelImpl) request.getAttribute("contractModel");
	if (model == null || model.getRowCount() == 0) {
%><p id="noContracts"><bean:message key="sdp.servicecontract.listview.none"/></p><%
	} else {
%><table id="contracts">
<tr><th><bean:message key="sdp.servicecontract.addNew.CName"/></th><th><bean:message key="sdp.servicecontract.addNew.CNumber"/></th>
<th><bean:message key="sdp.contract.listView.status"/></th><th><bean:message key="scp.contract.renewOn"/></th></tr>
<%
		for (int row = 0; row < model.getRowCount(); row++) {
			Object renewed = model.getValueAt(row, model.findColumn("LastRenewDate"));
%><tr><td><a href="/ServiceContractDef.do?mode=view&amp;contractID=<%= model.getValueAt(row, model.findColumn("ContractId")) %>"><%= StringEscapeUtils.escapeHtml(String.valueOf(model.getValueAt(row, model.findColumn("ContractName")))) %></a></td><%
			for (String column : new String[] { "ContractNumber", "Status" }) {
				Object value = model.getValueAt(row, model.findColumn(column));
%><td><%= value == null ? "" : StringEscapeUtils.escapeHtml(value.toString()) %></td><%
			}
%><td><%= renewed == null ? "" : new java.util.Date(((Number) renewed).longValue()) %></td></tr>
<%
		}
%></table><%
	}
%>
</body>
</html>
