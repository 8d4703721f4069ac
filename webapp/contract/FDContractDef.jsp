<%-- The facilities' contract form and page (FDContractDef.do, success, viewContract and its print view
     contractPrintView; FDContractView.do's newContract): the
     contract's name, vendor (vendorList), the dates it runs (yyyy-MM-dd), its price, support details,
     comments and the days before its end to be told, posted as a new contract (addContract), as the
     renewal of the one shown (contractMode=renewCO) or as its edit (updateContract). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.header.contracts"/></title></head>
<body>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="sdp.header.contracts"/></h1>
<html:form action="/FDContractDef">
<html:hidden property="contractID"/><html:hidden property="contractMode"/>
<input type="hidden" name="selected" value=""/><input type="hidden" name="selectedAsset" value=""/>
<table>
<tr><th><bean:message key="sdp.common.name"/></th><td><html:text property="contractName"/></td></tr>
<tr><th><bean:message key="fd.asset.vendor"/></th><td><html:select property="vendorID"><c:forEach var="o" items="${vendorList}"><html:option value="${o.id}"><c:out value="${o.name}"/></html:option></c:forEach></html:select></td></tr>
<tr><th><bean:message key="fd.contract.dates"/></th><td><html:text property="fromDate"/> <html:text property="toDate"/></td></tr>
<tr><th><bean:message key="fd.request.charges.cost"/></th><td><html:text property="totalPrice"/></td></tr>
<tr><th><bean:message key="fd.contract.support"/></th><td><html:textarea property="supportDetails" rows="2"/></td></tr>
<tr><th><bean:message key="fd.contract.comments"/></th><td><html:textarea property="comments" rows="2"/></td></tr>
<tr><th><bean:message key="fd.contract.beforeDays"/></th><td><html:text property="beforeDays"/></td></tr>
</table>
<c:choose>
<c:when test="${not empty FDContractDefForm.contractID and empty FDContractDefForm.contractMode}"><html:submit property="updateContract"><bean:message key="sdp.common.update"/></html:submit></c:when>
<c:otherwise><html:submit property="addContract"><bean:message key="sdp.common.save"/></html:submit></c:otherwise>
</c:choose>
</html:form>
<p><a href="FDContractView.do"><bean:message key="sdp.header.contracts"/></a></p>
</body>
</html>
