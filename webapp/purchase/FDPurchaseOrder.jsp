<%-- The facilities' purchase order (FDPurchaseOrder.do, FDPurchaseOrderAction: POGeneral, viewPO, editPO): mode "new"
     (module=newPO) and "edit" (module=editpo&poID=): the order's number (CUSTOMPO), name, vendor, the date it is needed
     by (yyyy-MM-dd), requester (reqName), approvers (APPROVER_DETAILS), terms and remarks, and its items, each posted as
     itemid "product,price,quantity" of a product the vendor sells (its vendor's products: each vendor of vendorArrayList),
     with its total (totalvalue) and the settings' tax rate; posted as module=add_new_po or update_po (po_id), the action
     answers with the order's page, or with an XML error (a requester not found). Mode "view" (module=view&poID=, and
     after a save): the order, its status, vendor, dates, owner and requester, its items (selected_vendorItems, named by
     vendorItems) and total, and the link to edit it. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.facilities.purchase.util.FDItemList,com.adventnet.facilities.purchase.util.FDPOUtil,com.adventnet.servicedesk.helpdesk.CommonListForm,java.util.List,java.util.Map,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="f" value="${FDPurchaseOrderForm}"/>
<html>
<head><title><bean:message key="sdp.reports.ReportPurchaseInclude.po"/></title>
<script>
// the items chosen (vendor|product|price) with their quantities, as itemid "product,price,quantity", and their total
function items(form) {
	var total = 0, list = form.querySelectorAll("select[name=item]");
	for (var i = 0; i < list.length; i++) {
		if (!list[i].value) continue;
		var part = list[i].value.split("|"), quantity = form.querySelectorAll("input[name=quantity]")[i].value;
		form.vendor.value = part[0];
		var id = document.createElement("input");
		id.type = "hidden"; id.name = "itemid"; id.value = part[1] + "," + part[2] + "," + quantity;
		form.appendChild(id);
		total += parseFloat(part[2]) * parseInt(quantity);
	}
	form.totalvalue.value = total;
	return true;
}
</script></head>
<body>
<p><a href="FDPurchaseOrderList.do"><bean:message key="sdp.home.global.purchase.title"/></a></p>
<%@ include file="/asset/OperationStatus.jspf" %>
<%
	Map ordered = (Map) request.getAttribute("selected_vendorItems");
	Map products = (Map) request.getAttribute("vendorItems");
%>
<c:choose>
<c:when test="${mode == 'view'}">
<h1><c:out value="${PONAME}"/></h1>
<table id="order">
<tr><th><bean:message key="sdp.purchase.form.number"/></th><td><c:out value="${CUSTOMPO}"/></td></tr>
<tr><th><bean:message key="sdp.reports.column.status"/></th><td id="status"><c:out value="${PO_STATUS}"/></td></tr>
<tr><th><bean:message key="sdp.inventory.assetform.vendor"/></th><td id="vendor"><c:out value="${vendorName}"/></td></tr>
<tr><th><bean:message key="sdp.purchase.form.ordered"/></th><td><c:out value="${CREATEDDATE}"/></td></tr>
<tr><th><bean:message key="sdp.purchase.form.required"/></th><td><c:out value="${DATEREQUIRED}"/></td></tr>
<tr><th><bean:message key="sdp.purchase.form.owner"/></th><td><c:out value="${OWNER}"/></td></tr>
<tr><th><bean:message key="sdp.purchase.form.requester"/></th><td><c:out value="${reqName}"/></td></tr>
</table>
<table id="items" border="1">
<tr><th><bean:message key="sdp.purchase.form.item"/></th><th><bean:message key="sdp.purchase.form.price"/></th><th><bean:message key="sdp.purchase.form.quantity"/></th></tr>
<%
	for (Object id : ordered == null ? java.util.Collections.emptySet() : ordered.keySet()) {
		FDItemList item = (FDItemList) ordered.get(id);
		FDItemList product = products == null ? null : (FDItemList) products.get(id);
		out.write("<tr><td>" + StringEscapeUtils.escapeHtml(product == null ? String.valueOf(id) : product.NAME) + "</td><td>" + item.PRICE + "</td><td>" + item.QUANTITYORDERED + "</td></tr>");
	}
%>
</table>
<p><bean:message key="sdp.common.total"/> <span id="total"><c:out value="${totalvalue}"/></span> <c:out value="${currency}"/></p>
<p><a id="edit" href="FDPurchaseOrder.do?module=editpo&amp;poID=<c:out value="${PURCHASEORDERID}"/>"><bean:message key="sdp.common.edit"/></a></p>
</c:when>
<c:otherwise>
<h1><bean:message key="sdp.inventory.home.newpo"/></h1>
<form action="FDPurchaseOrder.do" method="post" onsubmit="return items(this)">
<input type="hidden" name="module" value="<c:out value="${mode == 'edit' ? 'update_po' : 'add_new_po'}"/>"/><input type="hidden" name="po_id" value="<c:out value="${PURCHASEORDERID}"/>"/>
<input type="hidden" name="vendor" value="<c:out value="${vendorId}"/>"/><input type="hidden" name="reqID" value="<c:out value="${reqID}"/>"/><input type="hidden" name="totalvalue" value="0"/>
<input type="hidden" name="shippingcost" value="<c:out value="${empty shippingcost ? 0 : shippingcost}"/>"/><input type="hidden" name="salestax" value="<c:out value="${empty salestax ? 0 : salestax}"/>"/>
<input type="hidden" name="priceadjustment" value="<c:out value="${empty priceadjustment ? 0 : priceadjustment}"/>"/><input type="hidden" name="taxratevalue" value="<c:out value="${empty taxratevalue ? 0 : taxratevalue}"/>"/>
<input type="hidden" name="taxrate" value="<c:out value="${empty taxrate ? 0 : taxrate}"/>"/><input type="hidden" name="addtaxrate" value="<c:out value="${empty addtaxrate ? 0 : addtaxrate}"/>"/>
<table>
<tr><th><bean:message key="sdp.purchase.form.number"/> *</th><td><input type="text" name="purchaseOrderID" required value="<c:out value="${CUSTOMPO}"/>"/></td></tr>
<tr><th><bean:message key="sdp.purchase.form.name"/> *</th><td><input type="text" name="purchaseOrderName" required value="<c:out value="${PONAME}"/>"/></td></tr>
<tr><th><bean:message key="sdp.purchase.form.required"/></th><td><input type="text" name="requiredBy" value="<c:out value="${DATEREQUIRED}"/>"/> (yyyy-MM-dd)</td></tr>
<tr><th><bean:message key="sdp.purchase.form.requester"/> *</th><td><input type="text" name="reqName" value="<c:out value="${reqName}"/>"/></td></tr>
<tr><th><bean:message key="sdp.purchase.form.approvers"/></th><td><select name="approverList" multiple="multiple"><c:forEach var="approver" items="${APPROVER_DETAILS}"><option value="<c:out value="${approver.key}"/>"><c:out value="${approver.value}"/></option></c:forEach></select></td></tr>
<tr><th><bean:message key="fd.admin.defaultconfig.terms"/></th><td><textarea name="terms"><c:out value="${terms}"/></textarea></td></tr>
<tr><th><bean:message key="fd.admin.defaultconfig.remarks"/></th><td><textarea name="remarks"><c:out value="${remarks}"/></textarea></td></tr>
</table>
<h2><bean:message key="sdp.purchase.form.item"/> *</h2>
<%
	// the products each vendor sells, chosen with the vendor; an order's items kept as they are (edit)
	StringBuilder choices = new StringBuilder("<option value=\"\"></option>");
	List vendors = (List) request.getAttribute("vendorArrayList");
	for (Object v : vendors == null ? java.util.Collections.emptyList() : vendors) {
		CommonListForm vendor = (CommonListForm) v;
		Map sold = new FDPOUtil().getAllComponents(Long.valueOf(vendor.getId()), null);
		for (Object p : sold.values()) {
			FDItemList product = (FDItemList) p;
			choices.append("<option value=\"").append(vendor.getId()).append('|').append(product.ID).append('|').append(product.PRICE).append("\">")
					.append(StringEscapeUtils.escapeHtml(vendor.getName() + ": " + product.NAME + " (" + product.PRICE + ")")).append("</option>");
		}
	}
	for (Object id : ordered == null ? java.util.Collections.emptySet() : ordered.keySet()) {
		FDItemList item = (FDItemList) ordered.get(id);
		FDItemList product = products == null ? null : (FDItemList) products.get(id);
		out.write("<p><select name=\"item\"><option value=\"" + request.getAttribute("vendorId") + "|" + id + "|" + item.PRICE + "\" selected>"
				+ StringEscapeUtils.escapeHtml(product == null ? String.valueOf(id) : product.NAME) + " (" + item.PRICE + ")</option><option value=\"\"></option></select>"
				+ " <input type=\"text\" name=\"quantity\" size=\"4\" value=\"" + item.QUANTITYORDERED + "\"/></p>");
	}
	for (int i = 0; i < 2; i++) {
		out.write("<p><select name=\"item\">" + choices + "</select> <input type=\"text\" name=\"quantity\" size=\"4\" value=\"1\"/></p>");
	}
%>
<p><c:out value="${currency}"/></p>
<input type="submit" value="<bean:message key="sdp.inventory.assetform.save"/>"/>
</form>
</c:otherwise>
</c:choose>
</body>
</html>
