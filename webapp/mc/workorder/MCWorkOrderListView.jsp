<%-- The mobile client's request list (/mc/WOListView.do, WorkOrderMCListAction): five requests of
     the view (filter, viewName: the user's pending ones, all pending, all) from startIndex (WoMCListViewModel), each opening its page; the checked ones
     picked up, or assigned to a technician (the assign page); a request found by its id
     (searchText, searchReq); a new request (newReq). --%>
<%@ page contentType="text/html;charset=UTF-8" import="javax.swing.table.TableModel" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.header.requests"/></title><meta name="viewport" content="width=device-width"/></head>
<body>
<h1><bean:message key="sdp.header.requests"/></h1>
<c:if test="${not empty sessionScope.message}"><p id="message"><c:out value="${sessionScope.message}"/></p><c:remove var="message" scope="session"/></c:if>
<c:if test="${param.checkBoxSelected == 'false'}"><p id="message"><bean:message key="sdp.mc.selectrequest"/></p></c:if>
<c:if test="${param.searchStr == 'empty' || param.searchStr == 'nonNumeric'}"><p id="message"><bean:message key="sdp.mc.searchbyid"/></p></c:if>
<p><a href="/mc/WOListView.do?viewName=All_Pending_User"><bean:message key="sdp.mc.mypending"/></a>
<a href="/mc/WOListView.do?viewName=All_Pending"><bean:message key="sdp.mc.allpending"/></a>
<a href="/mc/WOListView.do?viewName=All_Requests"><bean:message key="sdp.mc.allrequests"/></a></p>
<form action="/mc/WOListView.do" method="post">
<input type="text" name="searchText" value="<c:out value="${param.searchText}"/>"/>
<input type="submit" name="searchReq" value="<bean:message key="sdp.leftpanel.search.title"/>"/>
</form>
<form action="/mc/WOListView.do" method="post">
<table id="requests">
<tr><th></th><th><bean:message key="sdp.mc.id"/></th><th><bean:message key="sdp.mc.title"/></th><th><bean:message key="sdp.mc.requester"/></th>
<th><bean:message key="sdp.common.technician"/></th><th><bean:message key="sdp.mc.status"/></th></tr>
<%
	TableModel model = (TableModel) request.getAttribute("WoMCListViewModel");
	int rows = model == null ? 0 : model.getRowCount();
	String[] shown = { "requestid", "title", "requester", "owner", "status" };
	int[] at = new int[shown.length];
	for (int c = 0; c < shown.length; c++) {
		at[c] = -1;
		for (int i = 0; i < model.getColumnCount(); i++) {
			if (shown[c].equalsIgnoreCase(model.getColumnName(i))) {
				at[c] = i;
				break;
			}
		}
	}
	for (int r = 0; r < rows; r++) {
		Object[] values = new Object[shown.length];
		for (int c = 0; c < shown.length; c++) {
			values[c] = at[c] < 0 ? null : model.getValueAt(r, at[c]);
		}
		pageContext.setAttribute("request", values);
%>
<tr><td><input type="checkbox" name="checkbox" value="<c:out value="${request[0]}"/>"/></td>
<td><a href="/mc/WorkOrder.do?woID=<c:out value="${request[0]}"/>&amp;mode=viewWO"><c:out value="${request[0]}"/></a></td>
<td><c:out value="${request[1]}"/></td><td><c:out value="${request[2]}"/></td><td><c:out value="${request[3]}"/></td><td><c:out value="${request[4]}"/></td></tr>
<%
	}
%>
</table>
<c:set var="from" value="${empty startIndex ? 1 : startIndex}"/>
<c:if test="${from > 1}"><a href="/mc/WOListView.do?startIndex=${from - 5}"><bean:message key="sdp.common.back"/></a></c:if>
<% if (rows == 5) { %><a href="/mc/WOListView.do?startIndex=${from + 5}"><bean:message key="sdp.common.more"/></a><% } %>
<p>
<input type="submit" name="newReq" value="<bean:message key="sdp.requests.common.new"/>"/>
<input type="submit" name="pickReq" value="<bean:message key="sdp.requests.common.pick"/>"/>
<input type="submit" name="assignTech" value="<bean:message key="sdp.requests.common.assign"/>"/>
</p>
</form>
</body>
</html>
