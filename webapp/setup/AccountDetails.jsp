<%-- An MSP account's details, the header's dialog for the account chosen in its account list
     (showAccountDetailsinDialog: /setup/AccountDetails.jsp?accountId=): its name, support address,
     contact details, address (AccountUtil.getAccountDetails) and sites. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.mspdesk.util.AccountUtil,com.adventnet.persistence.DataObject,com.adventnet.persistence.Row,java.util.Map" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	Long accountId = Long.valueOf(request.getParameter("accountId"));
	DataObject account = AccountUtil.getInstance().getAccountDetails(accountId);
	for (String table : new String[] { "SDOrganization", "AccountDefinition", "AaaContactInfo", "AaaPostalAddress" }) {
		pageContext.setAttribute(table, account.containsTable(table) ? account.getRow(table).getAsMap() : null);
	}
	pageContext.setAttribute("sites", AccountUtil.getInstance().getSitesForAccount(accountId));
%>
<html>
<head><title><bean:message key="sdp.admin.organization.header"/></title></head>
<body>
<h1 id="accountName"><c:out value="${SDOrganization.NAME}"/></h1>
<table id="account">
<tr><td><bean:message key="sdp.common.description"/></td><td><c:out value="${SDOrganization.DESCRIPTION}"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.account.supportemail"/></td><td id="supportEmail"><c:out value="${AccountDefinition.SUPPORT_EMAIL}"/></td></tr>
<tr><td><bean:message key="sdp.admin.organization.contactinfo.email"/></td><td><c:out value="${AaaContactInfo.EMAILID}"/></td></tr>
<tr><td><bean:message key="sdp.admin.organization.contactinfo.phone"/></td><td><c:out value="${AaaContactInfo.LANDLINE}"/></td></tr>
<tr><td><bean:message key="sdp.admin.organization.contactinfo.fax"/></td><td><c:out value="${AaaContactInfo.FAX}"/></td></tr>
<tr><td><bean:message key="sdp.admin.organization.contactinfo.weburl"/></td><td><c:out value="${AaaContactInfo.WEB_URL}"/></td></tr>
<tr><td><bean:message key="sdp.admin.organization.address.address"/></td><td><c:out value="${AaaPostalAddress.DOOR_NO} ${AaaPostalAddress.STREET} ${AaaPostalAddress.LANDMARK} ${AaaPostalAddress.CITY} ${AaaPostalAddress.STATE} ${AaaPostalAddress.POSTALCODE} ${AaaPostalAddress.COUNTRY}"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.account.sites"/></td><td id="sites"><c:forEach items="${sites}" var="site"><c:out value="${site.value}"/><br/></c:forEach></td></tr>
</table>
</body>
</html>
