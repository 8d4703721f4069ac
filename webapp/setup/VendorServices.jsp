<%-- The purchase module's vendor services (VendorServices.do, the admin home's vendorServices link): a service
     type added (operation=addVendorServiceType: serviceTypeName, serviceTypeDescription), a service added
     (operation=newVendorService: serviceName, serviceType, serviceGLCode, -1 for none, servicePartNo,
     serviceDescription); both answer XML (status, message), shown by the script; the services listed. --%>
<%@ page contentType="text/html;charset=UTF-8" import="java.util.Iterator,com.adventnet.persistence.Row,com.adventnet.persistence.DataObject,com.adventnet.servicedesk.asset.util.VendorServicesUtil,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title><bean:message key="ae.admin.vendorServices"/></title>
<script>
function save(f) {
	fetch('VendorServices.do', {method: 'POST', headers: {'Content-Type': 'application/x-www-form-urlencoded'}, body: new URLSearchParams(new FormData(f)).toString()})
		.then(function (r) { return r.text(); }).then(function (answer) {
			if (answer.indexOf('<status>200</status>') < 0) alert(answer.replace(/<[^>]+>/g, ' ')); else location.href = 'VendorServices.do';
		});
	return false;
}
</script></head>
<body>
<h1><bean:message key="ae.admin.vendorServices"/></h1>
<form action="VendorServices.do" method="post" onsubmit="return save(this)">
<input type="hidden" name="operation" value="addVendorServiceType"/>
<p><bean:message key="ae.admin.vendorservicetype"/> <input type="text" name="serviceTypeName" required/>
<bean:message key="sdp.common.description"/> <input type="text" name="serviceTypeDescription"/>
<input type="submit" value="<bean:message key="sdp.common.save"/>"/></p>
</form>
<form action="VendorServices.do" method="post" onsubmit="return save(this)">
<input type="hidden" name="operation" value="newVendorService"/>
<p><bean:message key="sdp.common.name"/> <input type="text" name="serviceName" required/></p>
<p><bean:message key="ae.admin.vendorservicetype"/> <select name="serviceType" required>
<%
	Iterator types = (Iterator) request.getAttribute("serviceTypeItr");
	while (types != null && types.hasNext()) {
		Row type = (Row) types.next();
%><option value="<%= type.get("VENDORSERVICESTYPEID") %>"><%= StringEscapeUtils.escapeHtml((String) type.get("VENDORSERVICESTYPENAME")) %></option>
<% } %></select></p>
<p><bean:message key="sdp.admin.addnew.glcodelabel"/> <select name="serviceGLCode"><option value="-1">--</option>
<%
	Iterator codes = (Iterator) request.getAttribute("glCodeItr");
	while (codes != null && codes.hasNext()) {
		Row code = (Row) codes.next();
%><option value="<%= code.get("GLCODEID") %>"><%= StringEscapeUtils.escapeHtml(String.valueOf(code.get("GLCODE"))) %></option>
<% } %></select></p>
<p><bean:message key="ae.admin.vendorservice.partno"/> <input type="text" name="servicePartNo"/></p>
<p><bean:message key="sdp.common.description"/> <textarea name="serviceDescription"></textarea></p>
<input type="submit" value="<bean:message key="sdp.common.save"/>"/>
</form>
<table id="list">
<tr><th><bean:message key="sdp.common.name"/></th><th><bean:message key="ae.admin.vendorservice.partno"/></th><th><bean:message key="sdp.common.description"/></th></tr>
<%
	DataObject services = VendorServicesUtil.getInstance().getAllServicesInfo();
	Iterator rows = services.containsTable("ServiceInfo") ? services.getRows("ServiceInfo") : null;
	while (rows != null && rows.hasNext()) {
		Row s = (Row) rows.next();
%>
<tr><td><%= StringEscapeUtils.escapeHtml((String) s.get("SERVICENAME")) %></td><td><%= StringEscapeUtils.escapeHtml(s.get("PARTNO") == null ? "" : (String) s.get("PARTNO")) %></td><td><%= StringEscapeUtils.escapeHtml(s.get("DESCRIPTION") == null ? "" : (String) s.get("DESCRIPTION")) %></td></tr>
<% } %>
</table>
</body>
</html>
