<%-- An asset loan's forms (AssetLoan.do, AssetLoanAction), clients of the v3 API's asset_loan entity: mode newLoan
     (resourceIds, a JSON array of asset ids): the borrower, the period and comments, posted to /api/v3/asset_loans with
     its loaned assets; mode editLoanDate (editLoanJSON: the loan's id and period): the date it is extended to
     (/api/v3/asset_loans/<id>/extend); mode returnLoan (loanId): the loan's assets still out, those checked given back
     (/api/v3/asset_loans/<id>/loaned_assets/return). Each then shows the loan (mode viewLoan), or the API's message. --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.ArrayList,java.util.List,org.json.JSONArray,org.json.JSONObject,com.calvodex.sdpod.v3api.EntityOperation,com.calvodex.servicedesk.v3api.utils.SDPAPIUtil" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	String mode = request.getParameter("mode");
	List<Object> assets = new ArrayList<Object>();
	if ("newLoan".equals(mode) && request.getParameter("resourceIds") != null) {
		JSONArray ids = new JSONArray(request.getParameter("resourceIds"));
		for (int i = 0; i < ids.length(); i++) {
			assets.add(SDPAPIUtil.getJSONObjectForEntity("asset", ids.getLong(i), EntityOperation.GET, null, null, true, null).toMap());
		}
	} else if ("editLoanDate".equals(mode)) {
		pageContext.setAttribute("loan", ((JSONObject) request.getAttribute("editLoanJSON")).toMap());
	} else if ("returnLoan".equals(mode)) {
		JSONObject loan = SDPAPIUtil.getJSONObjectForEntity("asset_loan", Long.valueOf(request.getParameter("loanId")), EntityOperation.GET, null, null, true, null);
		JSONArray loaned = loan.getJSONArray("loaned_assets");
		for (int i = 0; i < loaned.length(); i++) {
			if (!loaned.getJSONObject(i).optBoolean("is_returned")) {
				assets.add(loaned.getJSONObject(i).toMap());
			}
		}
		pageContext.setAttribute("loan", loan.toMap());
	}
	pageContext.setAttribute("assets", assets);
%>
<html>
<head><title><bean:message key="sdp.asset.loan.title"/></title>
<script>
function send(method, path, input, loan) {
	fetch("api/v3" + path, { method: method, credentials: "same-origin", headers: { "Content-Type": "application/x-www-form-urlencoded" },
		body: "input_data=" + encodeURIComponent(JSON.stringify(input)) }).then(function (r) { return r.json(); }).then(function (answer) {
		if (answer.response_status.status == "success") {
			location.href = "AssetLoan.do?mode=viewLoan&loanId=" + (loan || answer.asset_loan.id);
		} else {
			document.getElementById("answer").textContent = answer.response_status.messages.map(function (m) { return m.message; }).join(" ");
		}
	});
	return false;
}
function day(value) {
	return { value: new Date(value).getTime() };
}
function checked(boxes) {
	return Array.prototype.filter.call(boxes.length === undefined ? [boxes] : boxes, function (box) { return box.checked; }).map(function (box) { return { id: box.value }; });
}
</script></head>
<body>
<p><a href="InventoryHome.do"><bean:message key="sdp.header.inventory"/></a></p>
<h1><bean:message key="sdp.asset.loan.title"/></h1>
<p id="answer"></p>
<c:choose>
<c:when test="${param.mode == 'newLoan'}">
<form onsubmit="var f = this; return send('POST', '/asset_loans', { asset_loan: { loaned_to: { name: f.loanedTo.value }, start_time: day(f.start.value), end_time: day(f.end.value), comments: f.comments.value,
	loaned_assets: Array.prototype.map.call(f.querySelectorAll('input[name=asset]'), function (a) { return { asset: { id: a.value }, start_time: day(f.start.value), end_time: day(f.end.value) }; }) } })">
<ul id="assets"><c:forEach var="asset" items="${assets}"><li><input type="hidden" name="asset" value="${asset.id}"/><c:out value="${asset.name}"/></li></c:forEach></ul>
<table>
<tr><td><bean:message key="sdp.asset.loan.loanedto"/> *</td><td><input type="text" name="loanedTo"/></td></tr>
<tr><td><bean:message key="sdp.asset.loan.start"/> *</td><td><input type="date" name="start" required="required"/></td></tr>
<tr><td><bean:message key="sdp.asset.loan.end"/> *</td><td><input type="date" name="end" required="required"/></td></tr>
<tr><td><bean:message key="sdp.contract.form.comments"/></td><td><textarea name="comments"></textarea></td></tr>
</table>
<input type="submit" value="<bean:message key="sdp.asset.loan.new"/>"/></form>
</c:when>
<c:when test="${param.mode == 'editLoanDate'}">
<p><bean:message key="sdp.asset.loan.start"/> <c:out value="${loan.start_time.display_value}"/>, <bean:message key="sdp.asset.loan.end"/> <span id="end"><c:out value="${loan.end_time.display_value}"/></span></p>
<form onsubmit="return send('PUT', '/asset_loans/${loan.id}/extend', { extend_to: day(this.extendTo.value), comments: this.comments.value }, '${loan.id}')">
<table>
<tr><td><bean:message key="sdp.asset.loan.extendto"/> *</td><td><input type="date" name="extendTo" required="required"/></td></tr>
<tr><td><bean:message key="sdp.contract.form.comments"/></td><td><textarea name="comments"></textarea></td></tr>
</table>
<input type="submit" value="<bean:message key="sdp.asset.loan.extend"/>"/></form>
</c:when>
<c:when test="${param.mode == 'returnLoan'}">
<form onsubmit="return send('PUT', '/asset_loans/${loan.id}/loaned_assets/return', { asset: checked(this.loaned), comments: this.comments.value }, '${loan.id}')">
<ul id="assets"><c:forEach var="loaned" items="${assets}"><li><input type="checkbox" name="loaned" value="${loaned.id}" checked="checked"/> <c:out value="${loaned.asset.name}"/></li></c:forEach></ul>
<p><bean:message key="sdp.contract.form.comments"/> <textarea name="comments"></textarea></p>
<input type="submit" value="<bean:message key="sdp.asset.loan.return"/>"/></form>
</c:when>
</c:choose>
</body>
</html>
