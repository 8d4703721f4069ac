<%-- An asset loan (AssetLoan.do?mode=viewLoan&loanId=, AssetLoanAction), as the v3 API's asset_loan entity gives it: its
     number, borrower, period (until the date it is extended to), status and comments, its loaned assets (each with its
     period and its return), and the links that extend it, while it is on loan, and give its assets back, until it is
     closed (AssetLoan.do modes editLoanDate and returnLoan). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.calvodex.sdpod.v3api.EntityOperation,com.calvodex.servicedesk.v3api.utils.SDPAPIUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	pageContext.setAttribute("loan", SDPAPIUtil.getJSONObjectForEntity("asset_loan", Long.valueOf(request.getParameter("loanId")), EntityOperation.GET, null, null, true, null).toMap());
%>
<html>
<head><title><bean:message key="sdp.asset.loan.title"/> <c:out value="${loan.custom_id}"/></title></head>
<body>
<p><a href="InventoryHome.do"><bean:message key="sdp.header.inventory"/></a></p>
<h1><bean:message key="sdp.asset.loan.title"/> <c:out value="${loan.custom_id}"/></h1>
<table id="loan">
<tr><td><bean:message key="sdp.asset.loan.loanedto"/></td><td><c:out value="${loan.loaned_to.name}"/></td></tr>
<tr><td><bean:message key="sdp.asset.loan.start"/></td><td><c:out value="${loan.start_time.display_value}"/></td></tr>
<tr><td><bean:message key="sdp.asset.loan.end"/></td><td id="end"><c:out value="${loan.extended_to.display_value}"/></td></tr>
<tr><td><bean:message key="sdp.asset.loan.status"/></td><td id="status"><c:out value="${loan.status}"/></td></tr>
<tr><td><bean:message key="sdp.contract.form.comments"/></td><td><c:out value="${loan.comments}"/></td></tr>
</table>
<table id="assets">
<c:forEach var="loaned" items="${loan.loaned_assets}">
<tr><td><a href="ViewWSDetails.do?wsId=${loaned.asset.id}"><c:out value="${loaned.asset.name}"/></a></td><td><c:out value="${loaned.start_time.display_value}"/></td>
<td><c:out value="${loaned.end_time.display_value}"/></td><td><c:if test="${loaned.is_returned}"><bean:message key="sdp.asset.loan.returned"/> <c:out value="${loaned.returned_on.display_value}"/></c:if></td></tr>
</c:forEach>
</table>
<c:if test="${loan.status != 'Closed'}">
<p><c:if test="${loan.status == 'On Loan'}"><a href="AssetLoan.do?mode=editLoanDate&amp;loanId=${loan.id}"><bean:message key="sdp.asset.loan.extend"/></a> | </c:if>
<a href="AssetLoan.do?mode=returnLoan&amp;loanId=${loan.id}"><bean:message key="sdp.asset.loan.return"/></a></p>
</c:if>
</body>
</html>
