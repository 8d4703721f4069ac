<%-- What a setup page shows under its form (included by the setup pages written for their jobs): the
     message its action left (operation_success, operation_failed), and the entries of the table the
     action keeps (listTable; those of the including page's listCriteria, a request attribute, when
     set; those not deleted when listDeleted names its deleted flag), the columns
     listColumns under the headings listHeads (resource keys), each entry with its links to edit it
     and to delete it (listAction?mode=edit|delete&id=, its id in the column listId; or listEdit and
     listDelete followed by the id) and, when listChildren is given, to its entries under it (listChildren
     followed by the id, headed listChildrenHead). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.ds.query.Column,com.adventnet.ds.query.Criteria,com.adventnet.ds.query.QueryConstants,com.adventnet.persistence.DataAccess,com.adventnet.persistence.Row,java.util.Iterator,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:if test="${not empty operation_success}"><p id="success"><c:out value="${operation_success}"/></p></c:if>
<c:if test="${not empty operation_failed}"><p id="failure"><c:out value="${operation_failed}"/></p></c:if>
<%
	String table = request.getParameter("listTable"), id = request.getParameter("listId"), action = request.getParameter("listAction");
	String deleted = request.getParameter("listDeleted");
	deleted = deleted == null || deleted.isEmpty() ? null : deleted;
	String edit = request.getParameter("listEdit") == null ? action + "?mode=edit&id=" : request.getParameter("listEdit");
	String delete = request.getParameter("listDelete") == null ? action + "?mode=delete&id=" : request.getParameter("listDelete");
	String children = request.getParameter("listChildren"), childrenHead = request.getParameter("listChildrenHead");
	children = children == null || children.isEmpty() ? null : children;
	String[] columns = request.getParameter("listColumns").split(","), heads = request.getParameter("listHeads").split(",");
%>
<table id="list">
<tr><% for (String head : heads) { %><th><bean:message key="<%= head %>"/></th><% } %><th><bean:message key="sdp.common.actions"/></th><% if (children != null) { %><th><bean:message key="<%= childrenHead %>"/></th><% } %></tr>
<%
	Criteria shown = (Criteria) request.getAttribute("listCriteria");
	if (deleted != null) {
		Criteria kept = new Criteria(Column.getColumn(table, deleted), Boolean.FALSE, QueryConstants.EQUAL);
		shown = shown == null ? kept : shown.and(kept);
	}
	for (Iterator it = DataAccess.get(table, shown).getRows(table); it.hasNext();) {
		Row row = (Row) it.next();
		String rowId = java.net.URLEncoder.encode(String.valueOf(row.get(id)), "UTF-8");
%>
<tr><% for (String column : columns) { %><td><%= StringEscapeUtils.escapeHtml(row.get(column) == null ? "" : String.valueOf(row.get(column))) %></td><% } %>
<td><a href="<%= StringEscapeUtils.escapeHtml(edit) + rowId %>"><bean:message key="sdp.common.edit"/></a>
<a href="<%= StringEscapeUtils.escapeHtml(delete) + rowId %>"><bean:message key="sdp.common.delete"/></a></td><% if (children != null) { %>
<td><a href="<%= StringEscapeUtils.escapeHtml(children) + rowId %>"><bean:message key="<%= childrenHead %>"/></a></td><% } %></tr>
<%
	}
%>
</table>
