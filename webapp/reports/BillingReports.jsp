<%-- The MSP edition's billing tab (BillingReport.do, BillingReportAction): the bills of the
     accounts' contracts (BillHistory), each opening its details (mode=edit, billId) where it is
     marked paid on a date (billPaid, billPaidDate yyyy-MM-dd, viewBillId, updateButton); and the
     billing report's summary reports (sub_reports of the billing report module, mod_ID). --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.adventnet.persistence.*,com.adventnet.ds.query.*,com.adventnet.servicedesk.utils.DataAccessUtil,com.adventnet.mspdesk.util.*" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.msp.header.billing"/></title></head>
<body>
<h1><bean:message key="sdp.msp.header.billing"/></h1>
<p id="success"><c:out value="${operation_success}" escapeXml="false"/></p>
<p id="failure"><c:out value="${operation_failed}" escapeXml="false"/></p>
<p><a href="/ServicePlan.do"><bean:message key="sdp.msp.admin.leftpanel.billing.serviceplan"/></a> <a href="/BillRule.do"><bean:message key="sdp.msp.admin.serviceplan.billrules"/></a>
<a href="/TopUpPlan.do"><bean:message key="msp.admin.topup.plan"/></a> <a href="/AccountContract.do"><bean:message key="sdp.msp.admin.contract.new"/></a></p>
<c:if test="${param.mode == 'edit' && not empty BillingReportForm.accountName}">
<h2><bean:message key="sdp.msp.billreport.details"/></h2>
<html:form action="/BillingReport" method="post">
<input type="hidden" name="viewBillId" value="<c:out value="${param.billId}"/>"/>
<table>
<tr><td><bean:message key="sdp.msp.common.account"/></td><td><c:out value="${BillingReportForm.accountName}"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.contract.name"/></td><td><c:out value="${BillingReportForm.contractName}"/> <c:out value="${BillingReportForm.contractNumber}"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.leftpanel.billing.serviceplan"/></td><td><c:out value="${BillingReportForm.servicePlanName}"/></td></tr>
<tr><td><bean:message key="sdp.msp.bill.date"/></td><td><c:out value="${BillingReportForm.billDate}"/></td></tr>
<tr><td><bean:message key="sdp.msp.bill.amount"/></td><td><c:out value="${BillingReportForm.billAmount}"/></td></tr>
<tr><td><bean:message key="sdp.msp.bill.file"/></td><td><c:out value="${BillingReportForm.billFile}"/></td></tr>
<tr><td><bean:message key="sdp.msp.bill.lastupdatedby"/></td><td><c:out value="${BillingReportForm.lastUpdatedBy}"/></td></tr>
<tr><td><bean:message key="sdp.msp.bill.paid"/></td><td><html:checkbox property="billPaid"/> <html:text property="billPaidDate"/></td></tr>
</table>
<button type="submit" name="updateButton" value="1"><bean:message key="sdp.common.save"/></button>
</html:form>
</c:if>
<h2><bean:message key="sdp.msp.bill.list"/></h2>
<table id="bills">
<tr><th><bean:message key="sdp.msp.common.account"/></th><th><bean:message key="sdp.msp.admin.contract.name"/></th>
<th><bean:message key="sdp.msp.bill.date"/></th><th><bean:message key="sdp.msp.bill.amount"/></th><th><bean:message key="sdp.msp.bill.paid"/></th></tr>
<%
	SelectQuery bills = new SelectQueryImpl(Table.getTable("BillHistory"));
	bills.addSelectColumn(Column.getColumn("BillHistory", "*"));
	bills.addSortColumn(new SortColumn(Column.getColumn("BillHistory", "BILLDATE"), false));
	DataObject billDO = DataAccessUtil.getInstance().get(bills);
	java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
	for (Iterator it = billDO.getRows("BillHistory"); it.hasNext();) {
		Row bill = (Row) it.next();
		Long contractId = (Long) bill.get("CONTRACTID");
%>
<tr><td><c:out value='<%= AccountUtil.getInstance().getAccountName((Long) bill.get("ACCOUNTID")) %>'/></td>
<td><c:out value="<%= MSPBillingUtil.getInstance().getContractNameFromContractId(contractId) %>"/></td>
<td><a href="/BillingReport.do?mode=edit&amp;billId=<%= bill.get("BILLID") %>"><%= day.format(new Date((Long) bill.get("BILLDATE"))) %></a></td>
<td><%= bill.get("BILLAMOUNT") %></td><td><%= Boolean.TRUE.equals(bill.get("BILLPAID")) ? day.format(new Date((Long) bill.get("BILLPAIDDATE"))) : "" %></td></tr>
<%
	}
%>
</table>
<h2><bean:message key="sdp.msp.bill.reports"/></h2>
<ul id="reports">
<c:forEach var="report" items="${sub_reports}">
<li><c:out value="${report}"/></li>
</c:forEach>
</ul>
</body>
</html>
