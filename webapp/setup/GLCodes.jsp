<%-- The purchase orders' GL codes (POSettings.do?module=show_gl_codes, the admin home's show_gl_codes; addgl after
     a code is added): a code and its description posted with module=addgl (a code taken is answered as text, shown
     by the script), a code changed from its row (updategl) or deleted (delete_gl), the codes listed (GLDETAILS). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.servicedesk.setup.util.GLCode,java.util.Vector,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title><bean:message key="sdp.admin.leftpanel.helpdesk.glcode"/></title>
<script>
function post(body) { return fetch('POSettings.do', {method: 'POST', headers: {'Content-Type': 'application/x-www-form-urlencoded'}, body: body}).then(function (r) { return r.text(); }); }
function answered(answer) { if (answer.indexOf('<result>') < 0 && answer.indexOf('<html') < 0) alert(answer); else location.href = 'POSettings.do?module=show_gl_codes'; }
function editGL(id, code, desc) { var f = document.forms.glcode; f.module.value = 'updategl'; f.glid.value = id; f.glcode.value = code; f.gldescription.value = desc; }
function deleteGL(id) { post('module=delete_gl&glid=' + id).then(answered); }
function save(f) { post(new URLSearchParams(new FormData(f)).toString()).then(answered); return false; }
</script></head>
<body>
<h1><bean:message key="sdp.admin.leftpanel.helpdesk.glcode"/></h1>
<form name="glcode" action="POSettings.do" method="post" onsubmit="return save(this)">
<input type="hidden" name="module" value="addgl"/><input type="hidden" name="glid"/>
<p><bean:message key="sdp.admin.addnew.glcodelabel"/> <input type="text" name="glcode" required/></p>
<p><bean:message key="sdp.common.description"/> <textarea name="gldescription"></textarea></p>
<input type="submit" value="<bean:message key="sdp.common.save"/>"/>
</form>
<table id="list">
<tr><th><bean:message key="sdp.admin.addnew.glcodelabel"/></th><th><bean:message key="sdp.common.description"/></th><th><bean:message key="sdp.common.actions"/></th></tr>
<%
	Vector codes = (Vector) request.getAttribute("GLDETAILS");
	for (int i = 0; codes != null && i < codes.size(); i++) {
		GLCode gl = (GLCode) codes.get(i);
		String code = StringEscapeUtils.escapeHtml(gl.GLCODE), desc = StringEscapeUtils.escapeHtml(gl.DESCRIPTION == null ? "" : gl.DESCRIPTION);
%>
<tr><td><%= code %></td><td><%= desc %></td>
<td><a href="javascript:editGL(<%= gl.GLID %>, '<%= StringEscapeUtils.escapeHtml(StringEscapeUtils.escapeJavaScript(gl.GLCODE)) %>', '<%= StringEscapeUtils.escapeHtml(StringEscapeUtils.escapeJavaScript(gl.DESCRIPTION == null ? "" : gl.DESCRIPTION)) %>')"><bean:message key="sdp.common.edit"/></a>
<a href="javascript:deleteGL(<%= gl.GLID %>)"><bean:message key="sdp.common.delete"/></a></td></tr>
<% } %>
</table>
</body>
</html>
