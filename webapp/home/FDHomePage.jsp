<%-- The facilities edition's home page (FDHomePage.do, the facilities' HomePageAction, success): the
     header's tabs and New links, the announcements showing now (announcehomeModel), the purchase, contract and maintenance graphs
     (filePurchaseGraph, fileContractGraph, fileMaintenanceGraph, each with its map and legend), the leases added lately and ending in
     15 days (TenantLRecent, LandLordLRecent, TenantLIn15days, LandLordLIn15days: the landlords' and
     tenants' lists are FDLeaseDetailsView.do, home/ShowLeaseSummary.jsp), the team's requests (MyTeam), today's and this
     week's bookings of rooms, buildings, floors and assets (place, title, date and more joined by commas, under a row of three heads), the requests by status (StatusSummary: the request
     lists' view names, each linked), the components (ComponentDetails: name, reorder level, quantity,
     resource and its id, joined by commas), the others each a table whose first row heads it, and the user's tasks
     (remVec). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.model.table.CVTableModelImpl,java.util.Collection,java.util.HashMap,java.util.Map,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%!
	/** A summary the action prepared (a list of rows, each a list of cells or its cells joined by commas, as many as the first row's) as a table. */
	private static String table(Object summary) {
		StringBuilder html = new StringBuilder("<table border=\"1\">");
		if (summary instanceof Collection) {
			int width = 0;
			for (Object row : (Collection) summary) {
				html.append("<tr>");
				java.util.List cells = new java.util.ArrayList(row instanceof Collection ? (Collection) row : java.util.Arrays.asList(String.valueOf(row).split(",")));
				width = width == 0 ? cells.size() : width;
				for (Object cell : cells.subList(0, Math.min(width, cells.size()))) {
					html.append("<td>").append(StringEscapeUtils.escapeHtml(cell == null ? "" : String.valueOf(cell))).append("</td>");
				}
				html.append("</tr>");
			}
		}
		return html.append("</table>").toString();
	}
%>
<html>
<head><title><bean:message key="sdp.header.home"/></title><script src="/scripts/IncludeSDPScripts.js"></script></head>
<body>
<h1><bean:message key="sdp.header.home"/></h1>
<%	// the header's tabs and New links, as the built pages' header lists them (the edition's SDAuthorizationUtil)
	pageContext.setAttribute("tabs", com.adventnet.servicedesk.utils.ServiceDeskUtil.getSDAuthorizationUtil().showTabsForUser(request));
	pageContext.setAttribute("newLinks", com.adventnet.servicedesk.utils.ServiceDeskUtil.getSDAuthorizationUtil().showLinksForUser(request)); %>
<ul id="tabs"><c:forEach var="tab" items="${tabs}"><li><a href="<c:out value="${tab.value}"/>"><c:out value="${tab.key}"/></a></li></c:forEach></ul>
<ul id="newLinks"><c:forEach var="link" items="${newLinks}"><li><a href="<c:out value="${link.value}"/>"><c:out value="${link.key}"/></a></li></c:forEach></ul>
<h2><bean:message key="fd.home.announcements"/></h2>
<ul id="announcements">
<%
	Object announcements = request.getAttribute("announcehomeModel");
	if (announcements instanceof CVTableModelImpl) {
		CVTableModelImpl tableModel = (CVTableModelImpl) announcements;
		int title = 0, message = 0;
		for (int c = 0; c < tableModel.getColumnCount(); c++) {
			title = "TITLE".equalsIgnoreCase(tableModel.getColumnName(c)) ? c : title;
			message = "MESSAGE".equalsIgnoreCase(tableModel.getColumnName(c)) ? c : message;
		}
		for (int r = 0; r < tableModel.getRowCount(); r++) {
			Object text = tableModel.getValueAt(r, message);
			out.write("<li>" + StringEscapeUtils.escapeHtml(String.valueOf(tableModel.getValueAt(r, title))) + ": " + StringEscapeUtils.escapeHtml(text == null ? "" : text.toString()) + "</li>");
		}
	}
%>
</ul>
<%
	for (String graph : new String[] { "PurchaseGraph", "ContractGraph", "MaintenanceGraph" }) {
		Object file = request.getAttribute("file" + graph);
		if (file != null) {
			// the graph with its image map (htmlToolTip<graph>) and its legend (legend<graph>: each slice's name and count)
			Object map = request.getAttribute("htmlToolTip" + graph);
			out.write("<div>" + (map == null ? "" : map) + "<img src=\"" + StringEscapeUtils.escapeHtml(file.toString()) + "\" alt=\"" + graph + "\" usemap=\"#" + graph + "Chart\"/><ul>");
			Map<?, ?> legend = (Map<?, ?>) request.getAttribute("legend" + graph);
			for (Map.Entry<?, ?> slice : legend == null ? new HashMap<Object, Object>().entrySet() : legend.entrySet()) {
				out.write("<li>" + StringEscapeUtils.escapeHtml(String.valueOf(slice.getKey())) + ": " + ((Map<?, ?>) slice.getValue()).get("value") + "</li>");
			}
			out.write("</ul></div>");
		}
	}
%>
<h2><bean:message key="fd.home.leases"/></h2>
<table border="1">
<tr><th></th><th><a href="FDLeaseDetailsView.do?person=LANDLORD"><bean:message key="fd.property.landlords"/></a></th><th><a href="FDLeaseDetailsView.do?person=TENANT"><bean:message key="fd.property.tenants"/></a></th></tr>
<tr><th><bean:message key="fd.home.leases.recent"/></th><td id="landlordRecent"><c:out value="${LandLordLRecent}"/></td><td id="tenantRecent"><c:out value="${TenantLRecent}"/></td></tr>
<tr><th><bean:message key="fd.home.leases.in15days"/></th><td id="landlordIn15days"><c:out value="${LandLordLIn15days}"/></td><td id="tenantIn15days"><c:out value="${TenantLIn15days}"/></td></tr>
</table>
<h2><bean:message key="fd.home.team"/></h2>
<%= table(request.getAttribute("MyTeam")) %>
<h2><bean:message key="fd.home.bookings.today"/></h2>
<%= table(request.getAttribute("RoomBookingToday")) %><%= table(request.getAttribute("Level1BookingToday")) %><%= table(request.getAttribute("Level2BookingToday")) %><%= table(request.getAttribute("AssetBookingToday")) %>
<h2><bean:message key="fd.home.bookings.week"/></h2>
<%= table(request.getAttribute("RoomBookingThisWeek")) %><%= table(request.getAttribute("Level1BookingThisWeek")) %><%= table(request.getAttribute("Level2BookingThisWeek")) %><%= table(request.getAttribute("AssetBookingThisWeek")) %>
<h2><bean:message key="fd.home.status"/></h2>
<ul id="status"><c:forEach items="${StatusSummary}" var="view"><c:set var="key" value="${view == 'Open_System' ? 'fd.request.list.open' : view == 'Onhold_System' ? 'fd.request.list.onhold' : 'sdp.home.summary.overDueRequestsTitle'}"/>
<li><a href="FDWorkOrderList.do?viewName=<c:out value="${view}"/>"><bean:message key="${key}"/></a></li></c:forEach></ul>
<h2><bean:message key="fd.home.components"/></h2>
<table border="1" id="components"><tr><th><bean:message key="sdp.inventory.resources.cost.component"/></th><th><bean:message key="fd.home.components.reorderLevel"/></th><th><bean:message key="sdp.purchase.form.quantity"/></th><th><bean:message key="fd.request.charges.resource"/></th></tr>
<c:forEach items="${ComponentDetails}" var="component"><c:set var="cells" value="${fn:split(component, ',')}"/>
<tr><td><c:out value="${cells[0]}"/></td><td><c:out value="${cells[1]}"/></td><td><c:out value="${cells[2]}"/></td><td><c:out value="${cells[3]}"/></td></tr></c:forEach></table>
<h2><bean:message key="sdp.home.mytasks.label"/></h2>
<ul id="tasks">
<c:forEach items="${remVec}" var="task"><li><c:out value="${task.TASKTEXT}"/> (<c:out value="${task.TASKSTATUS}"/>)</li></c:forEach>
</ul>
</body>
</html>
