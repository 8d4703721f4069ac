<%-- The requests' statuses (the admin home's status: SetUpWizard.do?forwardTo=status). They are saved by the REST
     API's entity status (StatusBean, StatusListener): a status's name, description, whether it keeps the request in
     progress (pending) and whether it stops the timer (stopclock), added (POST /api/v3/statuses) or changed from its
     row (PUT /api/v3/statuses/<id>) by the script below with the API's input_data; the API's message shown when it
     refuses. The statuses not deleted listed by name (StatusDefinition). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.ds.query.Column,com.adventnet.ds.query.Criteria,com.adventnet.ds.query.QueryConstants,com.adventnet.ds.query.SelectQuery,com.adventnet.ds.query.SelectQueryImpl,com.adventnet.ds.query.SortColumn,com.adventnet.ds.query.Table,com.adventnet.persistence.DataAccess,com.adventnet.persistence.DataObject,com.adventnet.persistence.Row,java.util.Iterator,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title><bean:message key="sdp.admin.statusDef.title"/></title>
<script>
function save(f) {
  var status = {name: f.name.value, description: f.description.value, pending: f.pending.checked, stopclock: f.stopclock.checked};
  var id = f.id.value;
  fetch('/api/v3/statuses' + (id ? '/' + id : ''), {method: id ? 'PUT' : 'POST', headers: {'Content-Type': 'application/x-www-form-urlencoded'},
      body: 'input_data=' + encodeURIComponent(JSON.stringify({status: status}))})
    .then(function (r) { return r.json(); })
    .then(function (answer) {
      if (answer.response_status.status == 'success') location.reload();
      else document.getElementById('failure').textContent = answer.response_status.messages[0].message;
    });
  return false;
}
function editStatus(id, name, description, pending, stopclock) {
  var f = document.forms.status;
  f.id.value = id; f.name.value = name; f.description.value = description; f.pending.checked = pending; f.stopclock.checked = stopclock;
}
</script></head>
<body>
<h1><bean:message key="sdp.admin.statusDef.title"/></h1>
<p id="failure"></p>
<form name="status" onsubmit="return save(this)">
<input type="hidden" name="id"/>
<p><bean:message key="sdp.common.name"/> <input type="text" name="name"/></p>
<p><bean:message key="sdp.common.description"/> <textarea name="description"></textarea></p>
<p><label><input type="checkbox" name="pending" checked/> <bean:message key="sdp.admin.statusDef.inprocess"/></label>
<label><input type="checkbox" name="stopclock"/> <bean:message key="sdp.admin.statusDef.stoptimer"/></label></p>
<input type="submit" value="<bean:message key="sdp.common.save"/>"/>
</form>
<table id="list">
<tr><th><bean:message key="sdp.common.name"/></th><th><bean:message key="sdp.common.description"/></th><th><bean:message key="sdp.admin.statusDef.inprocess"/></th><th><bean:message key="sdp.admin.statusDef.stoptimer"/></th><th><bean:message key="sdp.common.actions"/></th></tr>
<%
	SelectQuery statuses = new SelectQueryImpl(Table.getTable("StatusDefinition"));
	statuses.addSelectColumn(Column.getColumn("StatusDefinition", "*"));
	statuses.setCriteria(new Criteria(Column.getColumn("StatusDefinition", "ISDELETED"), Boolean.TRUE, QueryConstants.NOT_EQUAL));
	statuses.addSortColumn(new SortColumn(Column.getColumn("StatusDefinition", "STATUSNAME"), true));
	DataObject statusesDO = DataAccess.get(statuses);
	for (Iterator it = statusesDO.containsTable("StatusDefinition") ? statusesDO.getRows("StatusDefinition") : null; it != null && it.hasNext();) {
		Row row = (Row) it.next();
		String name = String.valueOf(row.get("STATUSNAME")), description = row.get("STATUSDESCRIPTION") == null ? "" : String.valueOf(row.get("STATUSDESCRIPTION"));
		boolean pending = Boolean.TRUE.equals(row.get("ISPENDING")), stopclock = Boolean.TRUE.equals(row.get("STATUSSTOPCLOCK"));
%>
<tr><td><%= StringEscapeUtils.escapeHtml(name) %></td><td><%= StringEscapeUtils.escapeHtml(description) %></td><td><%= pending %></td><td><%= stopclock %></td>
<td><a href="javascript:editStatus(<%= row.get("STATUSID") %>, '<%= StringEscapeUtils.escapeHtml(StringEscapeUtils.escapeJavaScript(name)) %>', '<%= StringEscapeUtils.escapeHtml(StringEscapeUtils.escapeJavaScript(description)) %>', <%= pending %>, <%= stopclock %>)"><bean:message key="sdp.common.edit"/></a></td></tr>
<% } %>
</table>
</body>
</html>
