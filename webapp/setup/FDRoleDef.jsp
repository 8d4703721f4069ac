<%-- The facilities' roles (FDRoleDef.do rolePage, FDRoleDefAction): a role's name, description and
     permissions, each module's (woControl, pmwoControl, spaceControl, wsControl, prControl, chControl,
     purchaseControl, contractControl, solutionControl, reportsControl) checked among the permission
     roles that exist, and which requests its technicians see (showAssignedRequests: Owned, All);
     the roles made here (each implies CommonRole) listed. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.ds.query.Column,com.adventnet.ds.query.Criteria,com.adventnet.ds.query.QueryConstants,com.adventnet.persistence.DataAccess,com.adventnet.persistence.Row,java.util.ArrayList,java.util.Arrays,java.util.Iterator,java.util.List" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="setupForm" value="${FDRoleDefForm}"/>
<html>
<head><title><bean:message key="sdp.admin.leftpanel.users.role"/></title></head>
<body>
<h1><bean:message key="sdp.admin.leftpanel.users.role"/></h1>
<form action="FDRoleDef.do" method="post">
<%@ include file="SetupFormFields.jspf" %>
<%
	com.adventnet.facilities.setup.form.FDRoleDefForm role = (com.adventnet.facilities.setup.form.FDRoleDefForm) request.getAttribute("FDRoleDefForm");
	String[][] controls = { { "woControl", "Requests" }, { "pmwoControl", "PMRequests" }, { "spaceControl", "Space" }, { "wsControl", "InventoryWS" },
			{ "prControl", "Problems" }, { "chControl", "Changes" }, { "purchaseControl", "PurchaseOrder" }, { "contractControl", "Contract" },
			{ "solutionControl", "Solutions" }, { "reportsControl", "Reports" } };
	String[][] chosen = { role.getWoControl(), role.getPmwoControl(), role.getSpaceControl(), role.getWsControl(), role.getPrControl(), role.getChControl(),
			role.getPurchaseControl(), role.getContractControl(), role.getSolutionControl(), role.getReportsControl() };
	for (int i = 0; i < controls.length; i++) {
		List had = chosen[i] == null ? new ArrayList() : Arrays.asList(chosen[i]);
%><p><%
		for (String action : new String[] { "View", "Create", "Modify", "Edit", "Delete" }) {
			String permission = action + controls[i][1];
			if (DataAccess.get("AaaRole", new Criteria(Column.getColumn("AaaRole", "NAME"), permission, QueryConstants.EQUAL)).isEmpty()) {
				continue;
			}
%><label><input type="checkbox" name="<%= controls[i][0] %>" value="<%= permission %>"<%= had.contains(permission) ? " checked" : "" %>/> <%= permission %></label> <%
		}
%></p>
<%
	}
	String seen = request.getAttribute("showAssignedRequests") == null ? "All" : (String) request.getAttribute("showAssignedRequests");
	String[][] scopes = { { "All", "No" }, { "Owned", "Yes" } };
	for (String[] scope : scopes) {
%><label><input type="radio" name="showAssignedRequests" value="<%= scope[0] %>"<%= scope[0].equals(seen) ? " checked" : "" %>/> <bean:message key="<%= \"sdp.admin.roles.showassigned.\" + scope[1] %>"/></label>
<%
	}
	// the roles made on this page: each implies CommonRole
	Object common = DataAccess.get("AaaRole", new Criteria(Column.getColumn("AaaRole", "NAME"), "CommonRole", QueryConstants.EQUAL)).getFirstValue("AaaRole", "ROLE_ID");
	List<Object> made = new ArrayList<Object>();
	for (Iterator it = DataAccess.get("AaaImpliedRole", new Criteria(Column.getColumn("AaaImpliedRole", "IMPLIEDROLE_ID"), common, QueryConstants.EQUAL)).getRows("AaaImpliedRole"); it.hasNext();) {
		made.add(((Row) it.next()).get("ROLE_ID"));
	}
	request.setAttribute("listCriteria", new Criteria(Column.getColumn("AaaRole", "ROLE_ID"), made.toArray(), QueryConstants.IN));
%>
<%@ include file="SetupFormButtons.jspf" %>
</form>
<jsp:include page="SetupList.jsp"><jsp:param name="listTable" value="AaaRole"/><jsp:param name="listId" value="ROLE_ID"/>
<jsp:param name="listColumns" value="NAME,DESCRIPTION"/><jsp:param name="listHeads" value="sdp.common.name,sdp.common.description"/>
<jsp:param name="listAction" value="FDRoleDef.do"/></jsp:include>
</body>
</html>
