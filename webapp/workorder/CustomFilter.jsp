<%-- The custom filters (views) of the request list, the accounts, contacts, contracts and solutions (CustomFilter.do,
     CustomFilterAction, mid 1, 8, 9, 10, 11): the filters the user may see (CustomFilters: each opening its edit form,
     checked ones deleted), the list of each where the module's list applies it (requests, accounts, contacts, contracts: its view
     <query id>_MyView, as the views lists name it) and the form of a filter: its name, public or private, and rows
     of a column of the module (filter_columns), a condition, values (a date as yyyy-MM-dd) and and/or. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.model.table.CVTableModelImpl,com.adventnet.servicedesk.utils.ServiceDeskUtil,java.util.TreeMap,com.adventnet.servicedesk.workorder.form.CustomFilterForm,com.calvodex.servicedesk.workorder.util.WOAdvancedSearchUtil,java.util.Iterator,java.util.Map,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%!
	private static String get(CustomFilterForm form, String getter) throws Exception {
		Object v = form.getClass().getSuperclass().getDeclaredMethod(getter).invoke(form);
		return v == null ? "" : v.toString();
	}
	private static String options(Map choices, String selected) {
		StringBuilder s = new StringBuilder("<option value=\"\"></option>");
		for (Iterator it = choices.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			String key = String.valueOf(e.getKey());
			s.append("<option value=\"").append(StringEscapeUtils.escapeHtml(key)).append('"').append(key.equals(selected) ? " selected" : "")
					.append('>').append(StringEscapeUtils.escapeHtml(String.valueOf(e.getValue()))).append("</option>");
		}
		return s.toString();
	}
%>
<%
	CustomFilterForm cf = (CustomFilterForm) request.getAttribute("CustomFilterForm");
	String mid = (String) request.getAttribute("moduleID");
	Map columns = (Map) request.getAttribute("filter_columns");
	Map criterias = WOAdvancedSearchUtil.getInstance().getCriterias();
	CVTableModelImpl model = (CVTableModelImpl) request.getAttribute("CustomFilters");
	boolean editing = cf.getFilterID() != null && cf.getFilterID().length() > 0;
%>
<html>
<head><title><bean:message key="sdp.accounts.customview.manageview"/></title></head>
<body>
<h1><bean:message key="sdp.accounts.customview.manageview"/></h1>
<% if (model != null) { %>
<form name="CustomFilters" method="post" action="/CustomFilter.do">
<input type="hidden" name="moduleID" value="<%= StringEscapeUtils.escapeHtml(mid) %>"/>
<table id="filters">
<tr><th></th><th><bean:message key="sdp.common.name"/></th><th><bean:message key="sdp.request.public"/></th></tr>
<% for (int r = 0; r < model.getRowCount(); r++) { Object id = model.getValueAt(r, 0); %>
<tr><td><input type="checkbox" name="filterIds" value="<%= id %>"/></td><td><a href="/CustomFilter.do?mid=<%= StringEscapeUtils.escapeHtml(mid) %>&amp;id=<%= id %>&amp;mode=edit"><%= StringEscapeUtils.escapeHtml(String.valueOf(model.getValueAt(r, 1))) %></a></td><td><%= model.getValueAt(r, 2) %></td></tr>
<% } %>
</table>
<p><input type="submit" name="deleteButton" value="<bean:message key="sdp.common.delete"/>"/></p>
</form>
<% } %>
<% String list = "1".equals(mid) ? "/WOListView.do?viewName=" : "8".equals(mid) ? "/CustomerListView.do?ViewChanged=true&amp;viewName=" : "9".equals(mid) ? "/ContactListView.do?viewName=" : "10".equals(mid) ? "/ServiceContractView.do?viewName=" : null;
	if (list != null) { %>
<ul id="views">
<% for (Iterator it = ServiceDeskUtil.getInstance().getFiltersAsTree(Integer.valueOf(mid), request, new TreeMap()).entrySet().iterator(); it.hasNext();) { Map.Entry view = (Map.Entry) it.next(); if (String.valueOf(view.getKey()).endsWith("_MyView")) { %>
<li><a href="<%= list %><%= view.getKey() %>"><%= StringEscapeUtils.escapeHtml(String.valueOf(view.getValue())) %></a></li>
<% } } %>
</ul>
<% } %>
<h2><bean:message key="sdp.accounts.customview.addview"/></h2>
<form name="CustomFilterForm" method="post" action="/CustomFilter.do">
<input type="hidden" name="moduleID" value="<%= StringEscapeUtils.escapeHtml(mid) %>"/>
<% if (editing) { %><input type="hidden" name="filterID" value="<%= StringEscapeUtils.escapeHtml(cf.getFilterID()) %>"/><% } %>
<p><bean:message key="sdp.common.name"/> <input type="text" name="filterName" value="<%= cf.getFilterName() == null ? "" : StringEscapeUtils.escapeHtml(cf.getFilterName()) %>"/>
<input type="radio" name="isPublic" value="public"<%= "private".equals(cf.getIsPublic()) ? "" : " checked" %>/><bean:message key="sdp.request.public"/>
<input type="radio" name="isPublic" value="private"<%= "private".equals(cf.getIsPublic()) ? " checked" : "" %>/><bean:message key="sdp.request.private"/></p>
<table id="criteria">
<% for (int n = 1; n <= 5; n++) { String matchType = get(cf, "getMatchType" + n); %>
<tr><td><% if (n > 1) { %><select name="matchType<%= n %>"><option value="and"><bean:message key="sdp.requests.advsearch.and"/></option><option value="or"<%= "or".equals(matchType) ? " selected" : "" %>><bean:message key="sdp.requests.advsearch.or"/></option></select><% } else { %><input type="hidden" name="matchType1" value="and"/><% } %></td>
<td><select name="columnID<%= n %>"><%= options(columns, get(cf, "getColumnID" + n)) %></select></td>
<td><select name="criteriaID<%= n %>"><%= options(criterias, get(cf, "getCriteriaID" + n)) %></select></td>
<% String value = get(cf, "getValues" + n); if (get(cf, "getCriteriaID" + n).trim().matches("2[0-5]") && value.matches("\\d+")) { value = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(Long.parseLong(value))); } %>
<td><input type="text" name="values<%= n %>" value="<%= StringEscapeUtils.escapeHtml(value) %>"/></td></tr>
<% } %>
</table>
<p><% if (editing) { %><input type="submit" name="updateButton" value="<bean:message key="sdp.common.update"/>"/><% } else { %><input type="submit" name="addButton" value="<bean:message key="sdp.common.save"/>"/><% } %>
<input type="submit" name="cancel" value="<bean:message key="sdp.common.cancel"/>"/></p>
</form>
</body>
</html>
