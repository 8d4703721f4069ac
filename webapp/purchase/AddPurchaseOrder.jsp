<%-- A purchase order (PurchaseOrder.do, PurchaseOrderAction's POGeneral): mode "new" (module=newPO): the form of a new
     order: its number (the purchase settings' next, purchaseOrderID), name, vendor (vendorArrayList), dates, requester,
     one item (a product, its price and quantity, posted as itemid "product,price,quantity") and approvers
     (APPROVER_DETAILS), posted as module=add_new_po; mode "view" (module=view&poID=): the order (the form, PO_STATUS,
     CREATEDDATE, OWNER), its items (the item list page, vendorItems and selected_vendorItems), its print and history
     (module=print_preview, show_history), its mail (module=email_po_to_vendor: mail_ids, subject, description), its approval
     (module=send_po_approval_notification, approve_this_po), its order from the vendor (PONotify.do, notifyTo=Ordered: the order
     mailed to the vendor and marked Ordered) and the receipt of its items (module=received_items,
     QuanOf<item> and CheckOf<item>), which closes it once all are received. The order's operations answer their
     status as XML, as the order screens read it: the form sends them and then shows the order. --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.Map,com.adventnet.servicedesk.purchase.util.ItemList" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.reports.ReportPurchaseInclude.po"/></title>
<script>
function send(form, view) {
	var item = form.itemProduct;
	if (item && item.selectedIndex >= 0) {
		form.vendor.value = item.options[item.selectedIndex].parentNode.getAttribute("data-vendor");
		form.itemid.value = item.value + "," + form.itemPrice.value + "," + form.itemQuantity.value;
		form.totalvalue.value = (parseFloat(form.itemPrice.value) || 0) * (parseInt(form.itemQuantity.value) || 0);
	}
	fetch(form.action, { method: "POST", body: new URLSearchParams(new FormData(form)), credentials: "same-origin" }).then(function (r) { return r.text(); }).then(function (text) {
		var po = /<ponumber>(\d+)<\/ponumber>/.exec(text);
		if (text.indexOf("<status>200</status>") >= 0) {
			location.href = "PurchaseOrder.do?module=view&poID=" + (po ? po[1] : view);
		} else {
			document.getElementById("answer").textContent = text.replace(/<[^>]*>/g, " ");
		}
	});
	return false;
}
</script></head>
<body>
<p><a href="InventoryHome.do"><bean:message key="sdp.header.inventory"/></a> &gt; <a href="PurchaseOrderList.do"><bean:message key="sdp.home.global.purchase.title"/></a></p>
<%@ include file="/asset/OperationStatus.jspf" %>
<p id="answer"></p>
<c:choose>
<c:when test="${mode == 'view'}">
<h1><c:out value="${PurchaseOrderForm.purchaseOrderName}"/></h1>
<table id="order">
<tr><td><bean:message key="sdp.purchase.form.number"/></td><td><c:out value="${PurchaseOrderForm.countryCode}/${PurchaseOrderForm.vendorCode}/${PurchaseOrderForm.purchaseOrderID}"/></td></tr>
<tr><td><bean:message key="sdp.purchase.printview.status"/></td><td id="status"><c:out value="${PO_STATUS}"/></td></tr>
<tr><td><bean:message key="sdp.inventory.assetform.vendor"/></td><td><c:out value="${PurchaseOrderForm.vendorName}"/></td></tr>
<tr><td><bean:message key="sdp.purchase.form.ordered"/></td><td><c:out value="${CREATEDDATE}"/></td></tr>
<tr><td><bean:message key="sdp.purchase.form.required"/></td><td><c:out value="${PurchaseOrderForm.requiredBy}"/></td></tr>
<tr><td><bean:message key="sdp.purchase.form.owner"/></td><td><c:out value="${OWNER}"/></td></tr>
<tr><td><bean:message key="sdp.purchase.form.requester"/></td><td><c:out value="${PurchaseOrderForm.requestedBy}"/></td></tr>
</table>
<jsp:include page="/purchase/POGeneralItemList.jsp"/>
<p><a id="print" href="PurchaseOrder.do?module=print_preview&amp;poID=${PURCHASEORDERID}"><bean:message key="sdp.inventory.assetform.print"/></a> |
 <a id="history" href="PurchaseOrder.do?module=show_history&amp;poID=${PURCHASEORDERID}"><bean:message key="sdp.purchase.historytab"/></a></p>
<h2><bean:message key="sdp.purchase.form.mail"/></h2>
<form action="PurchaseOrder.do" method="post" onsubmit="return send(this, '${PURCHASEORDERID}')">
<input type="hidden" name="module" value="email_po_to_vendor"/><input type="hidden" name="poID" value="${PURCHASEORDERID}"/>
<table>
<tr><td><bean:message key="sdp.common.mail.to"/> *</td><td><input type="text" name="mail_ids" required="required"/></td></tr>
<tr><td><bean:message key="sdp.reports.column.subject"/></td><td><input type="text" name="subject" value="<c:out value="${PurchaseOrderForm.purchaseOrderName}"/>"/></td></tr>
<tr><td><bean:message key="sdp.inventory.assetform.description"/></td><td><textarea name="description"></textarea></td></tr>
</table>
<input type="submit" value="<bean:message key="sdp.common.send"/>"/></form>
<form action="PurchaseOrder.do" method="post" onsubmit="return send(this, '${PURCHASEORDERID}')">
<input type="hidden" name="module" value="send_po_approval_notification"/><input type="hidden" name="poID" value="${PURCHASEORDERID}"/>
<input type="submit" value="<bean:message key="sdp.purchase.form.sendforapproval"/>"/></form>
<form action="PurchaseOrder.do" method="post" onsubmit="return send(this, '${PURCHASEORDERID}')">
<input type="hidden" name="module" value="approve_this_po"/><input type="hidden" name="poID" value="${PURCHASEORDERID}"/>
<input type="submit" value="<bean:message key="sdp.purchase.form.approve"/>"/></form>
<h2><bean:message key="sdp.purchase.form.order"/></h2>
<form action="PONotify.do" method="post">
<input type="hidden" name="id" value="${PURCHASEORDERID}"/><input type="hidden" name="notifyTo" value="Ordered"/><input type="hidden" name="module" value="PurchaseOrder"/><input type="hidden" name="enableNotify" value="true"/>
<table>
<tr><td><bean:message key="sdp.common.mail.to"/> *</td><td><input type="text" name="to" required="required"/></td></tr>
<tr><td><bean:message key="sdp.reports.column.subject"/></td><td><input type="text" name="subject" value="<c:out value="${PurchaseOrderForm.purchaseOrderName}"/>"/></td></tr>
<tr><td><bean:message key="sdp.inventory.assetform.description"/></td><td><textarea name="desc"></textarea></td></tr>
</table>
<input type="submit" name="submit" value="<bean:message key="sdp.purchase.form.order"/>"/></form>
<h2><bean:message key="sdp.purchase.form.receive"/></h2>
<form action="PurchaseOrder.do" method="post" onsubmit="return send(this, '${PURCHASEORDERID}')">
<input type="hidden" name="module" value="received_items"/><input type="hidden" name="poID" value="${PURCHASEORDERID}"/>
<table id="receive">
<%
	Map ordered = (Map) request.getAttribute("selected_vendorItems");
	Map items = (Map) request.getAttribute("vendorItems");
	for (Object id : ordered == null ? java.util.Collections.emptySet() : ordered.keySet()) {
		ItemList item = (ItemList) ordered.get(id);
		ItemList product = items == null ? null : (ItemList) items.get(id);
		String name = product == null ? String.valueOf(id) : product.NAME;
		int left = Integer.parseInt(item.QUANTITYORDERED) - Integer.parseInt(item.quantityreceived == null ? "0" : item.quantityreceived);
		pageContext.setAttribute("item", new Object[] { name, left });
%>
<tr><td><input type="checkbox" name="CheckOf<c:out value="${item[0]}"/>" checked="checked"/> <c:out value="${item[0]}"/></td>
<td><input type="text" name="QuanOf<c:out value="${item[0]}"/>" value="${item[1]}"/></td></tr>
<% } %>
</table>
<input type="submit" value="<bean:message key="sdp.purchase.form.receive"/>"/></form>
</c:when>
<c:otherwise>
<h1><bean:message key="sdp.inventory.home.newpo"/></h1>
<p><a href="ProductDef.do?popup=true"><bean:message key="sdp.purchase.form.newproduct"/></a> | <a href="VendorDef.do"><bean:message key="sdp.admin.vendor.listview.addvendor"/></a></p>
<form action="PurchaseOrder.do" method="post" onsubmit="return send(this, '')">
<input type="hidden" name="module" value="add_new_po"/><input type="hidden" name="itemid" value=""/><input type="hidden" name="totalvalue" value="0"/>
<input type="hidden" name="shippingcost" value="0"/><input type="hidden" name="salestax" value="0"/><input type="hidden" name="priceadjustment" value="0"/>
<input type="hidden" name="discountvalue" value="0"/><input type="hidden" name="taxratevalue" value="<c:out value="${empty PurchaseOrderForm.taxratevalue ? 0 : PurchaseOrderForm.taxratevalue}"/>"/>
<table>
<tr><td><bean:message key="sdp.purchase.form.number"/> *</td><td><input type="text" name="countryCode" size="4"/> / <input type="text" name="vendorCode" size="4"/> /
 <input type="text" name="purchaseOrderID" value="<c:out value="${PurchaseOrderForm.purchaseOrderID}"/>" required="required"/></td></tr>
<tr><td><bean:message key="sdp.purchase.form.name"/> *</td><td><input type="text" name="purchaseOrderName" required="required"/></td></tr>
<tr><td><bean:message key="sdp.inventory.assetform.vendor"/> *</td><td><select name="vendor"><c:forEach var="vendor" items="${vendorArrayList}"><option value="${vendor.id}"><c:out value="${vendor.name}"/></option></c:forEach></select></td></tr>
<tr><td><bean:message key="sdp.purchase.form.required"/></td><td><input type="text" name="requiredBy"/> (yyyy-MM-dd)</td></tr>
<tr><td><bean:message key="sdp.purchase.form.requester"/></td><td><input type="text" name="requestedBy" value="<c:out value="${PurchaseOrderForm.requestedBy}"/>"/></td></tr>
<tr><td><bean:message key="sdp.purchase.form.item"/> *</td><td><select name="itemProduct"><%
	// each vendor's products (its catalogue, which the order's items are read back through), the vendor taken from the product chosen
	Map catalogue = new java.util.LinkedHashMap();
	java.util.List vendors = (java.util.List) request.getAttribute("vendorArrayList");
	for (Object vendor : vendors == null ? java.util.Collections.emptyList() : vendors) {
		Map products = new java.util.LinkedHashMap();
		for (Object item : new com.adventnet.servicedesk.purchase.util.POUtil().getAllComponents(new Long(((com.adventnet.servicedesk.helpdesk.CommonListForm) vendor).getId()), null).values()) {
			products.put(((ItemList) item).ID, ((ItemList) item).NAME);
		}
		catalogue.put(vendor, products);
	}
	pageContext.setAttribute("catalogue", catalogue);
%><c:forEach var="vendor" items="${catalogue}"><optgroup label="<c:out value="${vendor.key.name}"/>" data-vendor="${vendor.key.id}"><c:forEach var="product" items="${vendor.value}"><option value="${product.key}"><c:out value="${product.value}"/></option></c:forEach></optgroup></c:forEach></select>
 <bean:message key="sdp.purchase.form.price"/> <input type="text" name="itemPrice" size="6"/> <bean:message key="sdp.purchase.form.quantity"/> <input type="text" name="itemQuantity" size="4" value="1"/> <c:out value="${currency}"/></td></tr>
<tr><td><bean:message key="sdp.purchase.form.approvers"/></td><td><select name="approverList" multiple="multiple"><c:forEach var="approver" items="${APPROVER_DETAILS}"><option value="${approver.key}"><c:out value="${approver.value}"/></option></c:forEach></select></td></tr>
</table>
<input type="submit" value="<bean:message key="sdp.inventory.assetform.save"/>"/>
</form>
</c:otherwise>
</c:choose>
</body>
</html>
