<%-- A maintenance contract (ContractDef.do, ContractDefAction): viewed (contractID=, viewMode: COProp, its assets and the
     contract it renews, oldCID; so too once added or saved) with its edit (coMode=editCO&cID=), renewal (coMode=renewCO&cID=) and print
     (coMode=printCO); else the form of a new contract, of one edited (cID) or of its renewal (renewCO): its name,
     vendor (vendorList), dates, cost, support details, comments, the days before its end to notify and whom
     (columnNames1, the chosen ones columnNames2), and an asset it covers (assetArrayList, the chosen ones selAssetArrayList), added by addContract or saved by updateContract. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.header.contracts"/></title></head>
<body>
<p><a href="InventoryHome.do"><bean:message key="sdp.header.inventory"/></a> &gt; <a href="ContractView.do"><bean:message key="sdp.home.global.contract.title"/></a></p>
<%@ include file="/asset/OperationStatus.jspf" %>
<c:choose>
<c:when test="${not empty viewMode or not empty COProp}">
<h1><c:out value="${COProp.CONTRACTNAME}"/></h1>
<table id="contract">
<tr><td><bean:message key="sdp.contracts.contractdetails.status"/></td><td id="status"><c:out value="${COProp.STATUS}"/></td></tr>
<tr><td><bean:message key="sdp.inventory.assetform.vendor"/></td><td><c:out value="${COProp.VENDORNAME}"/></td></tr>
<tr><td><bean:message key="sdp.contract.form.from"/></td><td><c:out value="${COProp.FROMDATE}"/></td></tr>
<tr><td><bean:message key="sdp.contract.form.to"/></td><td><c:out value="${COProp.TODATE}"/></td></tr>
<tr><td><bean:message key="sdp.contract.form.cost"/></td><td><c:out value="${COProp.TOTALPRICE}"/></td></tr>
<tr><td><bean:message key="sdp.contract.form.support"/></td><td>${COProp.SUPPORTDETAILS}</td></tr>
<tr><td><bean:message key="sdp.contract.form.comments"/></td><td>${COProp.COMMENTS}</td></tr>
<tr><td><bean:message key="sdp.contract.form.notifydays"/></td><td><c:out value="${COProp.BEFOREDAYS}"/></td></tr>
<tr><td><bean:message key="sdp.contract.form.notify"/></td><td><c:forEach var="user" items="${COProp.ESCTO}"><c:out value="${user.value}"/> </c:forEach></td></tr>
<tr><td><bean:message key="sdp.contract.form.assets"/></td><td><c:forEach var="asset" items="${COProp.ASSETSLIST}"><a href="ViewWSDetails.do?wsId=${asset.key}"><c:out value="${asset.value}"/></a> </c:forEach></td></tr>
<c:if test="${not empty oldCID}"><tr><td><bean:message key="sdp.contract.form.renews"/></td><td><a href="ContractDef.do?contractID=${oldCID}"><c:out value="${oldCName}"/></a></td></tr></c:if>
</table>
<p><a href="ContractDef.do?coMode=editCO&amp;cID=${cID}"><bean:message key="sdp.change.list.edit"/></a>
 | <a href="ContractDef.do?coMode=renewCO&amp;cID=${cID}"><bean:message key="sdp.contract.form.renew"/></a>
 | <a href="ContractDef.do?coMode=printCO&amp;contractID=${cID}"><bean:message key="sdp.inventory.assetform.print"/></a></p>
</c:when>
<c:otherwise>
<h1><c:choose><c:when test="${not empty renewCO}"><bean:message key="sdp.contract.form.renew"/></c:when><c:when test="${not empty cID}"><bean:message key="sdp.change.list.edit"/></c:when>
<c:otherwise><bean:message key="sdp.inventory.home.newcontract"/></c:otherwise></c:choose></h1>
<html:form action="/ContractDef" method="post">
<c:if test="${not empty renewCO or not empty cID}"><html:hidden property="contractID"/></c:if>
<c:if test="${not empty renewCO}"><html:hidden property="contractMode"/></c:if>
<table>
<tr><td><bean:message key="sdp.contract.form.name"/> *</td><td><input type="text" name="contractName" value="<c:out value="${ContractDefForm.contractName}"/>" required="required"/></td></tr>
<tr><td><bean:message key="sdp.inventory.assetform.vendor"/> *</td><td><html:select property="vendorID"><html:optionsCollection name="vendorList" value="id" label="name"/></html:select></td></tr>
<tr><td><bean:message key="sdp.contract.form.from"/> *</td><td><html:text property="fromDate"/> (yyyy-MM-dd)</td></tr>
<tr><td><bean:message key="sdp.contract.form.to"/> *</td><td><html:text property="toDate"/> (yyyy-MM-dd)</td></tr>
<tr><td><bean:message key="sdp.contract.form.cost"/></td><td><html:text property="totalPrice"/></td></tr>
<tr><td><bean:message key="sdp.contract.form.support"/></td><td><html:textarea property="supportDetails"/></td></tr>
<tr><td><bean:message key="sdp.contract.form.comments"/></td><td><html:textarea property="comments"/></td></tr>
<tr><td><bean:message key="sdp.contract.form.notifydays"/></td><td><html:text property="beforeDays"/></td></tr>
<tr><td><bean:message key="sdp.contract.form.notify"/></td><td><select name="selected"><option value=""></option>
<c:forEach var="user" items="${columnNames1}"><option value="${user.id}"<c:forEach var="chosen" items="${columnNames2}"><c:if test="${chosen.id == user.id}"> selected="selected"</c:if></c:forEach>><c:out value="${user.name}"/></option></c:forEach></select></td></tr>
<tr><td><bean:message key="sdp.contract.form.assets"/></td><td><select name="selectedAsset"><option value=""></option>
<c:forEach var="asset" items="${assetArrayList}"><option value="${asset.id}"<c:forEach var="chosen" items="${selAssetArrayList}"><c:if test="${chosen.id == asset.id}"> selected="selected"</c:if></c:forEach>><c:out value="${asset.name}"/></option></c:forEach></select></td></tr>
</table>
<c:choose>
<c:when test="${not empty cID and empty renewCO}"><html:submit property="updateContract"><bean:message key="sdp.inventory.assetform.save"/></html:submit></c:when>
<c:otherwise><html:submit property="addContract"><bean:message key="sdp.inventory.assetform.save"/></html:submit></c:otherwise>
</c:choose>
</html:form>
</c:otherwise>
</c:choose>
</body>
</html>
