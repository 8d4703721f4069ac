<%-- The requester's home page widget "My summary" (jsp/HomePage.jsp includes it with its widgetName and place on the page):
     her requests' views, each with the number of her requests it holds, opening the view (WOListView.do). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.ds.query.*,com.adventnet.persistence.DataAccess,com.adventnet.servicedesk.utils.ServiceDeskUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
	Criteria hers = new Criteria(Column.getColumn("WorkOrder", "REQUESTERID"), userID, QueryConstants.EQUAL);
	SelectQuery sq = new SelectQueryImpl(Table.getTable("WorkOrder"));
	sq.addJoin(new Join("WorkOrder", "WorkOrderStates", new String[] { "WORKORDERID" }, new String[] { "WORKORDERID" }, Join.INNER_JOIN));
	sq.addJoin(new Join("WorkOrderStates", "StatusDefinition", new String[] { "STATUSID" }, new String[] { "STATUSID" }, Join.INNER_JOIN));
	sq.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
	sq.addSelectColumn(Column.getColumn("StatusDefinition", "*"));
	sq.addSelectColumn(Column.getColumn("WorkOrderStates", "*"));
	sq.setCriteria(hers);
	com.adventnet.persistence.DataObject requests = DataAccess.get(sq);
	int open = 0, onHold = 0, closed = 0, all = 0;
	for (java.util.Iterator rows = requests.getRows("WorkOrderStates"); rows.hasNext(); all++) {
		Object statusID = ((com.adventnet.persistence.Row) rows.next()).get("STATUSID");
		String name = (String) requests.getValue("StatusDefinition", "STATUSNAME", new Criteria(Column.getColumn("StatusDefinition", "STATUSID"), statusID, QueryConstants.EQUAL));
		if ("Open".equals(name)) open++; else if ("Onhold".equals(name)) onHold++; else if ("Closed".equals(name)) closed++;
	}
	String[][] views = { { "Open_Requester", "sdp.requests.viewrequest.requester.myopenrequests", String.valueOf(open) },
			{ "Onhold_Requester", "sdp.requests.viewrequest.requester.myrequestsonhold", String.valueOf(onHold) },
			{ "Closed_Requester", "sdp.requests.viewrequest.requester.myclosedrequests", String.valueOf(closed) },
			{ "All_Requester", "sdp.requests.viewrequest.requester.myallrequests", String.valueOf(all) } };
	pageContext.setAttribute("views", views);
%>
<li class="gs-w" data-name="<c:out value="${param.widgetName}"/>" data-row="<c:out value="${param.row}"/>" data-col="<c:out value="${param.col}"/>" data-sizex="<c:out value="${param.sizex}"/>" data-sizey="<c:out value="${param.sizey}"/>" data-external=false>
<h4><c:out value="${param.widgetName}"/></h4>
<table id="mySummary">
<c:forEach var="view" items="${views}"><tr><td><a href="/WOListView.do?viewName=<c:out value="${view[0]}"/>"><bean:message key="${view[1]}"/></a></td><td><c:out value="${view[2]}"/></td></tr></c:forEach>
</table>
</li>
