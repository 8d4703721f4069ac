<%-- The contracts of the account chosen (AccountContract.do after a contract is saved,
     AccountContractAction's viewContractListPage): each contract with its service plan and period,
     its name opening it (contractId); the account's default contract marked. --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.adventnet.mspdesk.util.MSPBillingUtil,com.adventnet.persistence.*" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.msp.admin.contract.list"/></title></head>
<body>
<h1><bean:message key="sdp.msp.admin.contract.list"/></h1>
<p id="success"><c:out value="${operation_success}" escapeXml="false"/></p>
<p id="failure"><c:out value="${operation_failed}" escapeXml="false"/></p>
<p><a href="/AccountContract.do"><bean:message key="sdp.msp.admin.contract.new"/></a></p>
<table id="contracts">
<tr><th><bean:message key="sdp.msp.admin.contract.name"/></th><th><bean:message key="sdp.msp.admin.leftpanel.billing.serviceplan"/></th>
<th><bean:message key="sdp.msp.admin.contract.start"/></th><th><bean:message key="sdp.msp.admin.contract.expiry"/></th></tr>
<%
	MSPBillingUtil billing = MSPBillingUtil.getInstance();
	Long accountId = Long.valueOf((String) session.getAttribute("persistentAccountId"));
	Long defaultId = billing.getDefaultContId(accountId);
	java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
	for (Long contractId : new TreeSet<Long>(billing.getAllContractsForAccount(accountId).keySet())) {
		Row contract = billing.getContractDO(contractId).getFirstRow("AccountContract");
%>
<tr><td><a href="/AccountContract.do?contractId=<%= contractId %>"><c:out value='<%= contract.get("CONTRACTNAME") %>'/></a><%= contractId.equals(defaultId) ? " *" : "" %></td>
<td><c:out value="<%= billing.getServicePlanForContract(contractId).getServicePlanName() %>"/></td>
<td><%= day.format(new Date((Long) contract.get("STARTDATE"))) %></td><td><%= day.format(new Date((Long) contract.get("EXPIRYDATE"))) %></td></tr>
<%
	}
%>
</table>
</body>
</html>
