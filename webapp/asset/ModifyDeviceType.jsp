<%-- A workstation's type, as the product it is of (ModifyDeviceType.do?wsId=, ModifyDeviceTypeAction): the products to
     choose (componentArrayList), saved (save) for the workstation (wsId) or the resources chosen (resourceIds), which the page then says (typeModified). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.asset.ws.modifytype"/></title></head>
<body>
<p><a href="ViewWSDetails.do?wsId=${ModifyDeviceTypeForm.wsId}"><bean:message key="sdp.inventory.ws.detail.resdetails"/></a></p>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="sdp.asset.ws.modifytype"/></h1>
<c:choose><c:when test="${typeModified == 'true'}"><p id="typeModified"><bean:message key="sdp.inventory.wsDetailView.typemodified"/></p></c:when>
<c:otherwise><html:form action="/ModifyDeviceType">
<html:hidden property="wsId"/><html:hidden property="resourceIds"/>
<html:select property="componentId"><html:optionsCollection name="componentArrayList" label="name" value="id"/></html:select>
<html:submit property="save"><bean:message key="sdp.inventory.wsDetailView.cost.save"/></html:submit>
</html:form></c:otherwise></c:choose>
</body>
</html>
