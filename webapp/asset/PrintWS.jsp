<%-- A workstation to print (ViewWSDetails.do?wsId=&wsMode=printWS, ViewWSDetailsAction): its name and total cost, its
     software (sofware), contracts (Resource_contracts), costs (Resource_costs) and scans (Audit_History). --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.adventnet.persistence.DataObject,com.adventnet.persistence.Row" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%!
	/** A column of each row of a table of a DataObject. */
	private static List<Object> column(Object details, String table, String column) throws Exception {
		List<Object> values = new ArrayList<Object>();
		for (Iterator rows = details == null ? Collections.emptyIterator() : ((DataObject) details).getRows(table); rows.hasNext();) {
			values.add(((Row) rows.next()).get(column));
		}
		return values;
	}
%>
<%
	pageContext.setAttribute("name", column(request.getAttribute("resourceDO"), "SystemInfo", "WORKSTATIONNAME"));
	pageContext.setAttribute("software", column(request.getAttribute("sofware"), "SoftwareList", "SOFTWARENAME"));
	pageContext.setAttribute("contracts", column(request.getAttribute("Resource_contracts"), "MaintenanceContract", "CONTRACTNAME"));
	pageContext.setAttribute("costs", column(request.getAttribute("Resource_costs"), "ResourceCost", "COST"));
	pageContext.setAttribute("scans", column(request.getAttribute("Audit_History"), "AuditHistory", "COMMENTS"));
%>
<html>
<head><title><c:forEach var="n" items="${name}"><c:out value="${n}"/></c:forEach></title></head>
<body>
<h1><c:forEach var="n" items="${name}"><c:out value="${n}"/></c:forEach></h1>
<p><bean:message key="sdp.inventory.assetform.totalcost"/>: ${cost}</p>
<h2><bean:message key="sdp.inventory.home.software"/></h2>
<ul id="software"><c:forEach var="v" items="${software}"><li><c:out value="${v}"/></li></c:forEach></ul>
<h2><bean:message key="sdp.home.global.contract.title"/></h2>
<ul id="contracts"><c:forEach var="v" items="${contracts}"><li><c:out value="${v}"/></li></c:forEach></ul>
<h2><bean:message key="sdp.inventory.assetform.costs"/></h2>
<ul id="costs"><c:forEach var="v" items="${costs}"><li>${v}</li></c:forEach></ul>
<h2><bean:message key="sdp.inventory.wsDetailView.tab.history"/></h2>
<ul id="scans"><c:forEach var="v" items="${scans}"><li><c:out value="${v}"/></li></c:forEach></ul>
</body>
</html>
