<%-- Adds a cost to a workstation or asset, or edits one (EditCost) (ViewResourceCosts.do?addCost=true|mode=edit,
     ViewResourceCostsAction): its cost factor (costFactors), cost, date (yyyy-MM-dd) and description, posted back to
     ViewResourceCosts.do as addCostFactor or editCostFactor. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.inventory.wsDetailView.cost.add"/></title></head>
<body>
<p><a href="ViewResourceCosts.do?wsId=${wsId}"><bean:message key="sdp.inventory.assetform.costs"/></a></p>
<%@ include file="/asset/OperationStatus.jspf" %>
<html:form action="/ViewResourceCosts">
<html:hidden property="resourceId"/><html:hidden property="resourceCostId"/>
<table>
<tr><td><bean:message key="sdp.inventory.wsDetailView.cost.factor"/></td><td><html:select property="costFactor"><html:optionsCollection name="costFactors" label="name" value="id"/></html:select></td></tr>
<tr><td><bean:message key="sdp.inventory.wsDetailView.cost.cost"/></td><td><html:text property="cost"/></td></tr>
<tr><td><bean:message key="sdp.inventory.wsDetailView.cost.date"/></td><td><html:text property="date"/> (yyyy-MM-dd)</td></tr>
<tr><td><bean:message key="sdp.inventory.wsDetailView.cost.description"/></td><td><html:textarea property="description"/></td></tr>
</table>
<c:choose><c:when test="${EditCost == 'true'}"><input type="submit" name="editCostFactor" value="<bean:message key="sdp.inventory.wsDetailView.cost.save"/>"/></c:when>
<c:otherwise><input type="submit" name="addCostFactor" value="<bean:message key="sdp.inventory.wsDetailView.cost.save"/>"/></c:otherwise></c:choose>
</html:form>
</body>
</html>
