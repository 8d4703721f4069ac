<%-- A service contract (ServiceContractDef.do, ServiceContractDefAction): shown (contractModel: its name,
     number, status, last renewal and account), or the new contract's form (name, number, one of the
     department's accounts). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.model.table.CVTableModelImpl,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.header.contracts"/></title></head>
<body>
<p><a href="/ServiceContractView.do"><bean:message key="sdp.header.contracts"/></a></p>
<%
	CVTableModelImpl model = (CVTableModelImpl) request.getAttribute("contractModel");
	if (model != null) {
		if (model.getRowCount() == 0) {
%><p id="noContracts"><bean:message key="sdp.servicecontract.listview.none"/></p><%
		} else {
			Object renewed = model.getValueAt(0, model.findColumn("LastRenewDate"));
%><h1><%= StringEscapeUtils.escapeHtml(String.valueOf(model.getValueAt(0, model.findColumn("ContractName")))) %></h1>
<table id="contract">
<%
			String[][] fields = { { "sdp.servicecontract.addNew.CNumber", "ContractNumber" }, { "sdp.contract.listView.status", "Status" }, { "sdp.msp.common.account", "AccountName" } };
			for (String[] field : fields) {
				Object value = model.getValueAt(0, model.findColumn(field[1]));
%><tr><td><bean:message key="<%= field[0] %>"/></td><td><%= value == null ? "" : StringEscapeUtils.escapeHtml(value.toString()) %></td></tr>
<%
			}
%><tr><td><bean:message key="scp.contract.renewOn"/></td><td><%= renewed == null ? "" : new java.util.Date(((Number) renewed).longValue()) %></td></tr>
</table><%
		}
	} else {
%><h1><bean:message key="sdp.header.newcontract"/></h1>
<c:if test="${not empty operation_failed}"><p id="failure"><c:out value="${operation_failed}"/></p></c:if>
<form name="ServiceContractDefForm" action="/ServiceContractDef.do" method="post">
<p><bean:message key="sdp.servicecontract.addNew.CName"/> <input type="text" name="contractName" value="<c:out value="${param.contractName}"/>"/></p>
<p><bean:message key="sdp.servicecontract.addNew.CNumber"/> <input type="text" name="contractNumber" value="<c:out value="${param.contractNumber}"/>"/></p>
<p><bean:message key="sdp.msp.common.account"/> <select name="customerID"><option value=""></option>
<c:forEach var="account" items="${accounts}"><option value="<c:out value="${account.key}"/>"<c:if test="${param.customerID == account.key}"> selected</c:if>><c:out value="${account.value}"/></option></c:forEach>
</select></p>
<input type="submit" name="addButton" value="<bean:message key="sdp.common.save"/>"/>
</form>
<%
	}
%>
</body>
</html>
