<%-- A support center's account, its form (CustomerDef.do, CustomerDefAction, "customerDefPage"): the
     new-account form (addButton), or the account of the request's id filled for editing (saveButton):
     its name, description, address and contact details. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><c:out value="${tabName}"/></title></head>
<body>
<h1><c:out value="${tabName}"/></h1>
<c:if test="${not empty operation_failed}"><p id="failure"><c:out value="${operation_failed}" escapeXml="false"/></p></c:if>
<html:form action="/CustomerDef" method="post">
<c:if test="${not empty id}"><input type="hidden" name="id" value="<c:out value="${id}"/>"/></c:if>
<table>
<tr><td><bean:message key="sdp.admin.account.accountName"/> *</td><td><html:text property="customerName"/></td></tr>
<tr><td><bean:message key="sdp.common.description"/></td><td><html:textarea property="description"/></td></tr>
<tr><td><bean:message key="sdp.accounts.newaccount.doorno"/></td><td><html:text property="doorNo"/></td></tr>
<tr><td><bean:message key="sdp.accounts.newaccount.street"/></td><td><html:text property="street"/></td></tr>
<tr><td><bean:message key="sdp.accounts.newaccount.city"/></td><td><html:text property="city"/></td></tr>
<tr><td><bean:message key="sdp.accounts.newaccount.state"/></td><td><html:text property="state"/></td></tr>
<tr><td><bean:message key="sdp.admin.organization.address.postalcode"/></td><td><html:text property="postalCode"/></td></tr>
<tr><td><bean:message key="sdp.accounts.newaccount.country"/></td><td><html:text property="country"/></td></tr>
<tr><td><bean:message key="sdp.admin.organization.contactinfo.phone"/></td><td><html:text property="phone"/></td></tr>
<tr><td><bean:message key="sdp.admin.organization.contactinfo.email"/></td><td><html:text property="email"/></td></tr>
<tr><td><bean:message key="sdp.admin.organization.contactinfo.fax"/></td><td><html:text property="fax"/></td></tr>
<tr><td><bean:message key="sdp.admin.organization.contactinfo.weburl"/></td><td><html:text property="url"/></td></tr>
</table>
<c:choose>
<c:when test="${not empty id}"><input type="submit" name="saveButton" value="<bean:message key="sdp.common.save"/>"/></c:when>
<c:otherwise><input type="submit" name="addButton" value="<bean:message key="sdp.common.add"/>"/></c:otherwise>
</c:choose>
</html:form>
<p><a href="/CustomerListView.do"><bean:message key="sdp.header.accounts"/></a></p>
</body>
</html>
