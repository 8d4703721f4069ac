<%-- A workstation's hardware (ViewHWDetails.do?wsId=, ViewHWDetailsAction): the scanned parts of its details, which the
     action keeps in the session (wsdetails, AssetUtil.getWorkstationInfo), a table a part, a row each of its rows. --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.adventnet.persistence.DataObject,com.adventnet.persistence.Row" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	DataObject details = (DataObject) session.getAttribute("wsdetails");
	List<String> notParts = Arrays.asList("SystemInfo", "Resources", "ResourceLocation", "ResourceOwner", "SystemInfoDomain", "SystemInfoNetwork");
	List<Map<String, Object>> parts = new ArrayList<Map<String, Object>>();
	for (Object table : details == null ? Collections.emptyList() : details.getTableNames()) {
		if (notParts.contains(table)) {
			continue;
		}
		for (Iterator rows = details.getRows((String) table); rows.hasNext();) {
			Row row = (Row) rows.next();
			Map<String, Object> part = new LinkedHashMap<String, Object>();
			for (Object column : row.getColumns()) {
				if (!"WORKSTATIONID".equals(column) && row.get((String) column) != null) {
					part.put((String) column, row.get((String) column));
				}
			}
			parts.add(Collections.<String, Object>singletonMap((String) table, part));
		}
	}
	pageContext.setAttribute("parts", parts);
	pageContext.setAttribute("wsId", request.getParameter("wsId"));
	pageContext.setAttribute("name", details != null && details.containsTable("SystemInfo") ? details.getFirstValue("SystemInfo", "WORKSTATIONNAME") : "");
%>
<html>
<head><title><bean:message key="sdp.inventory.wsDetailView.tab.hardware"/></title></head>
<body>
<p><a href="InventoryHome.do"><bean:message key="sdp.header.inventory"/></a> &gt; <a href="ViewWSDetails.do?wsId=${wsId}"><c:out value="${name}"/></a></p>
<%@ include file="/asset/OperationStatus.jspf" %>
<h1><bean:message key="sdp.inventory.wsDetailView.tab.hardware"/></h1>
<c:forEach var="part" items="${parts}"><c:forEach var="table" items="${part}">
<table class="<c:out value="${table.key}"/>"><tr><th colspan="2"><c:out value="${table.key}"/></th></tr>
<c:forEach var="column" items="${table.value}"><tr><td><c:out value="${column.key}"/></td><td><c:out value="${column.value}"/></td></tr></c:forEach>
</table>
</c:forEach></c:forEach>
<c:if test="${empty parts}"><p><bean:message key="sdp.inventory.wsDetailView.hw.none"/></p></c:if>
</body>
</html>
