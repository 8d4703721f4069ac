<%-- A maintenance contract to print (ContractDef.do?coMode=printCO&contractID=, ContractDefAction): its details (COProp) and
     the assets it covers, without the screen's links. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><c:out value="${COProp.CONTRACTNAME}"/></title></head>
<body onload="window.print()">
<h1><c:out value="${COProp.CONTRACTNAME}"/></h1>
<table id="contract">
<tr><td><bean:message key="sdp.contract.printView.status"/></td><td><c:out value="${COProp.STATUS}"/></td></tr>
<tr><td><bean:message key="sdp.inventory.assetform.vendor"/></td><td><c:out value="${COProp.VENDORNAME}"/></td></tr>
<tr><td><bean:message key="sdp.contract.form.from"/></td><td><c:out value="${COProp.FROMDATE}"/></td></tr>
<tr><td><bean:message key="sdp.contract.form.to"/></td><td><c:out value="${COProp.TODATE}"/></td></tr>
<tr><td><bean:message key="sdp.contract.form.cost"/></td><td><c:out value="${COProp.TOTALPRICE}"/></td></tr>
<tr><td><bean:message key="sdp.contract.form.support"/></td><td>${COProp.SUPPORTDETAILS}</td></tr>
<tr><td><bean:message key="sdp.contract.form.comments"/></td><td>${COProp.COMMENTS}</td></tr>
<tr><td><bean:message key="sdp.contract.form.assets"/></td><td><c:forEach var="asset" items="${COProp.ASSETSLIST}"><c:out value="${asset.value}"/> </c:forEach></td></tr>
</table>
</body>
</html>
