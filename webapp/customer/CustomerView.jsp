<%-- A support center's account, shown (CustomerDef.do?mode=view&id=, CustomerDefAction, "customerViewPage"):
     the columns of the accounts' list query for it (customer: CompanyName, Description, the address and
     contact details, Industry, Timezone, SalesRepName), with its edit link. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><c:out value="${customer.CompanyName}"/></title></head>
<body>
<c:if test="${not empty operation_success}"><p id="success"><c:out value="${operation_success}"/></p></c:if>
<h1 id="customerName"><c:out value="${customer.CompanyName}"/></h1>
<table id="customer">
<tr><td><bean:message key="sdp.common.description"/></td><td id="Description"><c:out value="${customer.Description}"/></td></tr>
<tr><td><bean:message key="sdp.admin.organization.address.address"/></td><td id="Address"><c:out value="${customer.DoorNo} ${customer.Street}"/></td></tr>
<tr><td><bean:message key="sdp.accounts.newaccount.city"/></td><td id="City"><c:out value="${customer.City}"/></td></tr>
<tr><td><bean:message key="sdp.accounts.newaccount.state"/></td><td id="State"><c:out value="${customer.State}"/></td></tr>
<tr><td><bean:message key="sdp.admin.organization.address.postalcode"/></td><td id="PostalCode"><c:out value="${customer.PostalCode}"/></td></tr>
<tr><td><bean:message key="sdp.accounts.newaccount.country"/></td><td id="Country"><c:out value="${customer.Country}"/></td></tr>
<tr><td><bean:message key="sdp.admin.organization.contactinfo.phone"/></td><td id="Phone"><c:out value="${customer.Phone}"/></td></tr>
<tr><td><bean:message key="sdp.admin.organization.contactinfo.email"/></td><td id="Email"><c:out value="${customer.Email}"/></td></tr>
<tr><td><bean:message key="sdp.admin.organization.contactinfo.fax"/></td><td id="Fax"><c:out value="${customer.Fax}"/></td></tr>
<tr><td><bean:message key="sdp.admin.organization.contactinfo.weburl"/></td><td id="Url"><c:out value="${customer.Url}"/></td></tr>
<tr><td><bean:message key="sdp.requests.common.accountmanager"/></td><td id="SalesRep"><c:out value="${customer.SalesRepName}"/></td></tr>
</table>
<p><a href="/CustomerDef.do?mode=edit&amp;id=<c:out value="${id}"/>"><bean:message key="sdp.common.edit"/></a> <a href="/CustomerListView.do"><bean:message key="sdp.header.accounts"/></a></p>
</body>
</html>
