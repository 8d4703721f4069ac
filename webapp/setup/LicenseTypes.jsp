<%-- The software licence types (the admin home's licenseTypes: SetUpWizard.do?forwardTo=licenseTypes). They are saved
     by the AJAX servlet's add_software_license_type (SoftwareUtil.addSoftwareLicenseType, updateSoftwareLicenseType):
     a type's name, manufacturer, installation type, what its compliance is tracked by, whether it is perpetual, free
     or node locked and its licence option, added (mode=add) or changed from its row (mode=edit, licenseTypeId) by the
     script below; the servlet answers the type's rows in XML, or status 500 for a built-in type. A type is
     deleted from its row (delete_license_types, SoftwareUtil.deleteLicenseTypes; a type still in use answers the
     servlet's message). The types listed by name. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.ds.query.Column,com.adventnet.ds.query.SortColumn,com.adventnet.ds.query.SelectQuery,com.adventnet.ds.query.SelectQueryImpl,com.adventnet.ds.query.Table,com.adventnet.persistence.DataAccess,com.adventnet.persistence.DataObject,com.adventnet.persistence.Row,java.util.Iterator,java.util.Map,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%!
	/** The names of a table's rows by their id, in the order of their names. */
	static Map<Object, String> names(String table, String id, String name) throws Exception {
		SelectQuery q = new SelectQueryImpl(Table.getTable(table));
		q.addSelectColumn(Column.getColumn(table, "*"));
		q.addSortColumn(new SortColumn(Column.getColumn(table, name), true));
		DataObject d = DataAccess.get(q);
		Map<Object, String> names = new java.util.LinkedHashMap<Object, String>();
		for (Iterator it = d.containsTable(table) ? d.getRows(table) : null; it != null && it.hasNext();) {
			Row row = (Row) it.next();
			names.put(row.get(id), String.valueOf(row.get(name)));
		}
		return names;
	}
%>
<%
	Map<Object, String> manufacturers = names("SoftwareManufacturer", "SWMANUFACTURERID", "NAME");
	Map<Object, String> installationNames = names("SoftwareInstallationTypes", "INSTALLATIONTYPEID", "NAME");
	Map<Object, String> trackByNames = names("SoftwareComplianceTracking", "TRACKBYID", "TRACKBY");
%>
<html>
<head><title><bean:message key="sdp.admin.software.license.types"/></title>
<script>
function save(f) {
  var body = new URLSearchParams(new FormData(f));
  body.set('action', 'add_software_license_type');
  body.set('mode', f.licenseTypeId.value ? 'edit' : 'add');
  fetch('/servlet/AJaxServlet', {method: 'POST', body: body})
    .then(function (r) { return r.text(); })
    .then(function (answer) {
      if (answer.indexOf('<status>500</status>') < 0) location.reload();
      else document.getElementById('failure').textContent = '<bean:message key="sdp.admin.licensetype.builtin"/>';
    });
  return false;
}
function deleteType(id) {
  fetch('/servlet/AJaxServlet', {method: 'POST', body: new URLSearchParams({action: 'delete_license_types', licenseTypeId: id})})
    .then(function (r) { return r.text(); })
    .then(function (answer) {
      var message = /<message>(.*)<\/message>/.exec(answer);
      if (message) document.getElementById('failure').textContent = message[1];
      else location.reload();
    });
}
function editType(id, name, manufacturer, installation, trackBy, perpetual, free, nodeLocked) {
  var f = document.forms.licenseType;
  f.licenseTypeId.value = id; f.licenseType.value = name; f.swManufacturer.value = manufacturer;
  f.swInstallationType.value = installation; f.swComplianceType.value = trackBy;
  f.isPerpetual.checked = perpetual; f.isFree.checked = free; f.isNodeLocked.checked = nodeLocked;
}
</script></head>
<body>
<h1><bean:message key="sdp.admin.software.license.types"/></h1>
<p id="failure"></p>
<form name="licenseType" onsubmit="return save(this)">
<input type="hidden" name="licenseTypeId"/>
<p><bean:message key="sdp.admin.licensetype.name"/> <input type="text" name="licenseType" required/></p>
<p><bean:message key="sdp.inventory.wsform.manufacturer"/> <select name="swManufacturer" required><option value=""></option>
<% for (Map.Entry<Object, String> m : manufacturers.entrySet()) { %><option value="<%= m.getKey() %>"><%= StringEscapeUtils.escapeHtml(m.getValue()) %></option><% } %></select></p>
<p><bean:message key="sdp.admin.licensetype.installation"/> <select name="swInstallationType">
<% for (Map.Entry<Object, String> m : installationNames.entrySet()) { %><option value="<%= m.getKey() %>"><%= StringEscapeUtils.escapeHtml(m.getValue()) %></option><% } %></select></p>
<p><bean:message key="sdp.admin.licensetype.trackby"/> <select name="swComplianceType">
<% for (Map.Entry<Object, String> m : trackByNames.entrySet()) { %><option value="<%= m.getKey() %>"><%= StringEscapeUtils.escapeHtml(m.getValue()) %></option><% } %></select></p>
<p><label><input type="checkbox" name="isPerpetual" checked/> <bean:message key="sdp.admin.licensetype.perpetual"/></label>
<label><input type="checkbox" name="isFree"/> <bean:message key="sdp.admin.licensetype.free"/></label>
<label><input type="checkbox" name="isNodeLocked"/> <bean:message key="sdp.admin.licensetype.nodelocked"/></label></p>
<p><bean:message key="sdp.license.addnew.licenseoption"/> <input type="text" name="swLicenseOption"/></p>
<input type="submit" value="<bean:message key="sdp.common.save"/>"/>
</form>
<table id="list">
<tr><th><bean:message key="sdp.admin.licensetype.name"/></th><th><bean:message key="sdp.inventory.wsform.manufacturer"/></th><th><bean:message key="sdp.admin.licensetype.installation"/></th><th><bean:message key="sdp.admin.licensetype.trackby"/></th><th><bean:message key="sdp.common.actions"/></th></tr>
<%
	SelectQuery types = new SelectQueryImpl(Table.getTable("SoftwareLicenseTypes"));
	types.addSelectColumn(Column.getColumn("SoftwareLicenseTypes", "*"));
	types.addSortColumn(new SortColumn(Column.getColumn("SoftwareLicenseTypes", "LICENSETYPE"), true));
	DataObject typesDO = DataAccess.get(types);
	for (Iterator it = typesDO.containsTable("SoftwareLicenseTypes") ? typesDO.getRows("SoftwareLicenseTypes") : null; it != null && it.hasNext();) {
		Row row = (Row) it.next();
		String name = String.valueOf(row.get("LICENSETYPE"));
		String manufacturer = manufacturers.get(row.get("SWMANUFACTURERID")), installation = installationNames.get(row.get("INSTALLATIONTYPEID")), trackBy = trackByNames.get(row.get("TRACKBYID"));
%>
<tr><td><%= StringEscapeUtils.escapeHtml(name) %></td><td><%= StringEscapeUtils.escapeHtml(manufacturer == null ? "" : manufacturer) %></td><td><%= StringEscapeUtils.escapeHtml(installation == null ? "" : installation) %></td><td><%= StringEscapeUtils.escapeHtml(trackBy == null ? "" : trackBy) %></td>
<td><% if (row.get("CREATEDBY") != null) { %><a href="javascript:editType(<%= row.get("LICENSETYPEID") %>, '<%= StringEscapeUtils.escapeHtml(StringEscapeUtils.escapeJavaScript(name)) %>', '<%= row.get("SWMANUFACTURERID") %>', '<%= row.get("INSTALLATIONTYPEID") %>', '<%= row.get("TRACKBYID") %>', <%= row.get("ISPERPETUAL") %>, <%= row.get("ISFREE") %>, <%= row.get("ISNODELOCKED") %>)"><bean:message key="sdp.common.edit"/></a>
<a href="javascript:deleteType(<%= row.get("LICENSETYPEID") %>)"><bean:message key="sdp.common.delete"/></a><% } %></td></tr>
<% } %>
</table>
</body>
</html>
