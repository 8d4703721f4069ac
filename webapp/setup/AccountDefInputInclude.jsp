<%-- The account form of the MSP edition (AccountDef.do: addButton, or updateButton with the account
     itemID and its CI ciId), a fragment of the accounts page (setup/AccountDef.jsp) and of an
     account's page: its name, description, support and contact details, login address, address
     and mail domains (mailDomain1, mailDomain2, ...: a request mailed from such a domain is the
     account's); the values of the account being edited (AccountDefForm, mailDomains). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="account" value="${requestScope.AccountDefForm}"/>
<c:set var="editing" value="${not empty account.itemID && param.mode != 'add'}"/>
<form action="/AccountDef.do" method="post" id="accountForm">
<input type="hidden" name="fromAccTab" value="true"/>
<c:if test="${editing}"><input type="hidden" name="itemID" value="<c:out value="${account.itemID}"/>"/><input type="hidden" name="ciId" value="<c:out value="${ciId}"/>"/></c:if>
<table>
<tr><td><bean:message key="sdp.msp.admin.account.name"/> *</td><td><input type="text" name="accountName" value="<c:out value="${editing ? account.accountName : ''}"/>"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.billrule.description"/></td><td><textarea name="description"><c:out value="${editing ? account.description : ''}"/></textarea></td></tr>
<tr><td><bean:message key="sdp.msp.admin.account.supportemail"/></td><td><input type="text" name="supportMailAddress" value="<c:out value="${editing ? account.supportMailAddress : ''}"/>"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.account.sendername"/></td><td><input type="text" name="senderName" value="<c:out value="${editing ? account.senderName : ''}"/>"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.account.loginurl"/></td><td><input type="text" name="loginURL" value="<c:out value="${editing ? account.loginURL : ''}"/>"/></td></tr>
<tr><td><bean:message key="sdp.admin.organization.contactinfo.email"/></td><td><input type="text" name="organizationEmail" value="<c:out value="${editing ? account.organizationEmail : ''}"/>"/></td></tr>
<tr><td><bean:message key="sdp.admin.organization.contactinfo.phone"/></td><td><input type="text" name="organizationPhone" value="<c:out value="${editing ? account.organizationPhone : ''}"/>"/></td></tr>
<tr><td><bean:message key="sdp.admin.organization.contactinfo.fax"/></td><td><input type="text" name="organizationFax" value="<c:out value="${editing ? account.organizationFax : ''}"/>"/></td></tr>
<tr><td><bean:message key="sdp.admin.organization.contactinfo.weburl"/></td><td><input type="text" name="organizationUrl" value="<c:out value="${editing ? account.organizationUrl : ''}"/>"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.account.address"/></td><td>
<input type="text" name="doorNumber" value="<c:out value="${editing ? account.doorNumber : ''}"/>"/> <input type="text" name="street" value="<c:out value="${editing ? account.street : ''}"/>"/>
<input type="text" name="landmark" value="<c:out value="${editing ? account.landmark : ''}"/>"/> <input type="text" name="city" value="<c:out value="${editing ? account.city : ''}"/>"/>
<input type="text" name="postalCode" value="<c:out value="${editing ? account.postalCode : ''}"/>"/> <input type="text" name="state" value="<c:out value="${editing ? account.state : ''}"/>"/>
<input type="text" name="country" value="<c:out value="${editing ? account.country : ''}"/>"/></td></tr>
<tr><td><bean:message key="sdp.msp.admin.account.maildomains"/></td><td>
<c:set var="domainCount" value="0"/>
<c:if test="${editing}"><c:forEach var="domain" items="${mailDomains}" varStatus="at"><input type="text" name="mailDomain${at.count}" value="<c:out value="${domain}"/>"/><c:set var="domainCount" value="${at.count}"/> </c:forEach></c:if>
<input type="text" name="mailDomain${domainCount + 1}"/></td></tr>
</table>
<c:choose>
<c:when test="${editing}"><input type="submit" name="updateButton" value="<bean:message key="sdp.common.save"/>"/></c:when>
<c:otherwise><input type="submit" name="addButton" value="<bean:message key="sdp.common.save"/>"/></c:otherwise>
</c:choose>
</form>
