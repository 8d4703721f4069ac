<%-- The organization roles (OrgRoles.do, the admin home's orgroles link): a role's name and description added for
     an organization, site, region or department (mode=add_role, input_json {"orgroles":[{"orgrole_type",
     "role_details":[{"name","description"}]}]}, answered as JSON and shown by the script); the roles listed by
     their kind (RoleUtils.getOrgRoles). --%>
<%@ page contentType="text/html;charset=UTF-8" import="org.json.JSONArray,org.json.JSONObject,com.adventnet.servicedesk.orgroles.util.RoleUtils,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title><bean:message key="sdp.admin.leftpanel.helpdesk.orgroles"/></title>
<script>
function save(f) {
	var role = {orgroles: [{orgrole_type: f.entity.value, role_details: [{name: f.name.value, description: f.description.value}]}]};
	fetch('OrgRoles.do', {method: 'POST', headers: {'Content-Type': 'application/x-www-form-urlencoded'}, body: 'mode=add_role&input_json=' + encodeURIComponent(JSON.stringify(role))})
		.then(function (r) { return r.json(); }).then(function (answer) {
			if (answer.response_status.status != 'success') alert(JSON.stringify(answer.response_status)); else location.href = 'OrgRoles.do';
		});
	return false;
}
</script></head>
<body>
<h1><bean:message key="sdp.admin.leftpanel.helpdesk.orgroles"/></h1>
<form onsubmit="return save(this)">
<select name="entity"><option>ORG</option><option>SITE</option><option>REGION</option><option>DEPARTMENT</option></select>
<bean:message key="sdp.common.name"/> <input type="text" name="name" maxlength="48" required/>
<bean:message key="sdp.common.description"/> <input type="text" name="description"/>
<input type="submit" value="<bean:message key="sdp.common.add"/>"/>
</form>
<table id="list">
<%
	JSONArray kinds = RoleUtils.getInstance().getOrgRoles(new JSONObject(), null, false).getJSONArray("orgroles");
	for (int i = 0; i < kinds.length(); i++) {
		JSONArray roles = kinds.getJSONObject(i).getJSONArray("role_details");
		for (int j = 0; j < roles.length(); j++) {
			JSONObject role = roles.getJSONObject(j);
%>
<tr><td><%= kinds.getJSONObject(i).getString("orgrole_type") %></td><td><%= StringEscapeUtils.escapeHtml(role.getString("name")) %></td><td><%= StringEscapeUtils.escapeHtml(role.optString("description")) %></td></tr>
<%		}
	} %>
</table>
</body>
</html>
