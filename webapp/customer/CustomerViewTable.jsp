<%-- The accounts of the support center's list view (CustomerView.cc, whose controller
     CustomerListViewController has put the view in VIEW_CTX), or those the accounts page's search
     found (customerModel): each account's name (linked to its page, CustomerDef.do) and city, checked (delCustomerList) to be deleted. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.client.components.table.web.TableViewModel,com.adventnet.client.view.web.ViewContext,com.adventnet.model.table.CVTableModelImpl,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%
	CVTableModelImpl model = (CVTableModelImpl) request.getAttribute("customerModel");
	if (model == null) {
		model = (CVTableModelImpl) ((TableViewModel) ((ViewContext) request.getAttribute("VIEW_CTX")).getViewModel()).getTableModel();
	}
	int id = -1, name = -1, city = -1;
	for (int c = 0; c < model.getColumnCount(); c++) {
		String column = model.getColumnName(c);
		id = id < 0 && "CUSTOMER_ID".equalsIgnoreCase(column) ? c : id;
		name = name < 0 && "CompanyName".equalsIgnoreCase(column) ? c : name;
		city = city < 0 && "City".equalsIgnoreCase(column) ? c : city;
	}
%>
<table id="accounts">
<tr><th></th><th><bean:message key="sdp.header.accounts"/></th><th><bean:message key="sdp.admin.organization.address.city"/></th></tr>
<% for (int r = 0; r < model.getRowCount(); r++) { Object cityValue = model.getValueAt(r, city); %>
<tr><td><input type="checkbox" name="delCustomerList" value="<%= model.getValueAt(r, id) %>"/></td><td><a href="/CustomerDef.do?mode=view&amp;id=<%= model.getValueAt(r, id) %>"><%= StringEscapeUtils.escapeHtml(String.valueOf(model.getValueAt(r, name))) %></a></td><td><%= cityValue == null ? "" : StringEscapeUtils.escapeHtml(cityValue.toString()) %></td></tr>
<% } %>
</table>
