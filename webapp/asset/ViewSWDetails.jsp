<%-- A workstation's software (ViewSWDetailsFilter.do?wsId=, ViewSWDetailsFilterAction): the software of the type chosen
     (swType, SoftwareType: the action's list of types) or searched (forwardedFrom), as the workstation's software list
     view reads it (WorkstationSWListViewController: AssetSelectQueryUtil.getSWCVModel), and its usage (WSSWMeter.do). --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.adventnet.model.table.CVTableModel,com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	Long wsId = Long.valueOf((String) request.getAttribute("wsId"));
	String swType = (String) request.getAttribute("swType");
	CVTableModel model = AssetSelectQueryUtil.getInstance().getCVModel(AssetSelectQueryUtil.getInstance().getSWCVModel(wsId,
			swType == null ? null : Long.valueOf(swType), (String) request.getAttribute("forwardedFrom")));
	List<String> names = new ArrayList<String>();
	for (int c = 0; c < model.getColumnCount(); c++) {
		names.add(model.getColumnName(c).toUpperCase());
	}
	List<Map<String, Object>> software = new ArrayList<Map<String, Object>>();
	for (int r = 0; r < model.getRowCount(); r++) {
		Map<String, Object> row = new HashMap<String, Object>();
		for (String column : new String[] { "SOFTWAREID", "SOFTWARE_NAME", "SOFTWARE_TYPE", "SOFTWARE_CATEGORY", "LOCATION", "SOFTWARE_KEY" }) {
			row.put(column, model.getValueAt(r, names.indexOf(column)));
		}
		software.add(row);
	}
	pageContext.setAttribute("software", software);
	pageContext.setAttribute("name", com.adventnet.servicedesk.asset.util.AssetUtil.getInstance().getAssetName(wsId));
%>
<html>
<head><title><bean:message key="sdp.inventory.home.software"/></title></head>
<body>
<p><a href="InventoryHome.do"><bean:message key="sdp.header.inventory"/></a> &gt; <a href="ViewWSDetails.do?wsId=${wsId}"><c:out value="${name}"/></a></p>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="sdp.inventory.home.software"/></h1>
<form action="ViewSWDetailsFilter.do" method="post"><input type="hidden" name="wsId" value="${wsId}"/>
<select name="swType"><c:forEach var="type" items="${SoftwareType}"><option value="${type.id}"<c:if test="${type.id == swType}"> selected="selected"</c:if>><c:out value="${type.name}"/></option></c:forEach></select>
<input type="submit" value="<bean:message key="sdp.inventory.wsDetailView.sw.show"/>"/></form>
<table id="software">
<c:forEach var="sw" items="${software}">
<tr><td><c:out value="${sw.SOFTWARE_NAME}"/></td><td><c:out value="${sw.SOFTWARE_TYPE}"/></td><td><c:out value="${sw.SOFTWARE_CATEGORY}"/></td><td><c:out value="${sw.LOCATION}"/></td><td><c:out value="${sw.SOFTWARE_KEY}"/></td></tr>
</c:forEach>
</table>
<c:if test="${empty software}"><p><bean:message key="sdp.inventory.wsDetailView.sw.none"/></p></c:if>
<p><a href="WSSWMeter.do?wsId=${wsId}"><bean:message key="sdp.inventory.wsDetailView.swmeter"/></a></p>
</body>
</html>
