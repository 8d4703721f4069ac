<%-- The licences' additional fields (the admin home's licenseudf: SetUpWizard.do?forwardTo=licenseudf), or with
     module agreement those of the licence agreements (agreementudf, LicenseAgreement_Fields). They are
     added by the AJAX servlet's add_additional_field (SoftwareUtil.createNewAdditionalField, the only saver): a
     field's label, type (text, numeric or date) and description take the first free column of that type of
     SoftwareLicense_Fields; the servlet answers status false when none is left. The fields listed from their
     aliases (ColumnAliases). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.ds.query.Column,com.adventnet.ds.query.Criteria,com.adventnet.ds.query.QueryConstants,com.adventnet.persistence.DataAccess,com.adventnet.persistence.DataObject,com.adventnet.persistence.Row,java.util.Iterator,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%
	boolean agreement = "agreement".equals(request.getParameter("module"));
	String title = agreement ? "sdp.admin.software.agreement.additionalfields" : "sdp.admin.adminhome.licenseudf", fieldTable = agreement ? "LicenseAgreement_Fields" : "SoftwareLicense_Fields";
%>
<html>
<head><title><bean:message key="<%= title %>"/></title>
<script>
function save(f) {
  var body = new URLSearchParams(new FormData(f));
  body.set('action', 'add_additional_field');
  fetch('/servlet/AJaxServlet', {method: 'POST', body: body})
    .then(function (r) { return r.text(); })
    .then(function (answer) {
      if (answer.indexOf('<status>true</status>') >= 0) location.reload();
      else document.getElementById('failure').textContent = '<bean:message key="sdp.admin.licenseudf.full"/>';
    });
  return false;
}
</script></head>
<body>
<h1><bean:message key="<%= title %>"/></h1>
<p id="failure"></p>
<form name="field" onsubmit="return save(this)">
<input type="hidden" name="module" value="<%= agreement ? "agreement" : "" %>"/>
<p><bean:message key="sdp.admin.licenseudf.label"/> <input type="text" name="fieldName" required/></p>
<p><bean:message key="sdp.admin.licenseudf.type"/> <select name="fieldType"><option value="CHAR"><bean:message key="sdp.admin.licenseudf.char"/></option>
<option value="LONG"><bean:message key="sdp.admin.licenseudf.long"/></option><option value="DATE"><bean:message key="sdp.admin.licenseudf.date"/></option></select></p>
<p><bean:message key="sdp.common.description"/> <textarea name="description"></textarea></p>
<input type="submit" value="<bean:message key="sdp.common.save"/>"/>
</form>
<table id="list">
<tr><th><bean:message key="sdp.admin.licenseudf.label"/></th><th><bean:message key="sdp.admin.licenseudf.type"/></th><th><bean:message key="sdp.common.description"/></th></tr>
<%
	DataObject fields = DataAccess.get("ColumnAliases", new Criteria(Column.getColumn("ColumnAliases", "TABLENAME"), fieldTable, QueryConstants.EQUAL));
	for (Iterator it = fields.containsTable("ColumnAliases") ? fields.getRows("ColumnAliases") : null; it != null && it.hasNext();) {
		Row row = (Row) it.next();
%>
<tr><td><%= StringEscapeUtils.escapeHtml(String.valueOf(row.get("ALIASNAME"))) %></td><td><%= row.get("FIELD_TYPE") %></td><td><%= StringEscapeUtils.escapeHtml(row.get("COLUMNDESC") == null ? "" : String.valueOf(row.get("COLUMNDESC"))) %></td></tr>
<% } %>
</table>
</body>
</html>
