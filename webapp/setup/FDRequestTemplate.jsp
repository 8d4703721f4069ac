<%-- A facilities request template (RequestTemplate.do?mode=add, mode=edit&id=: ReqTemp; mode=templatechange: ReqTemplate;
     FDRequestTemplateAction): its name, comments and whether requesters see it (FDRequestTemplateForm: tempName,
     tempComments, tempStr), and its fields as the action lays them out (FieldDetails: each field's title, type, default
     value, place and flags), sent as the template designer sends them: the fields as JSON (allFields, keyed by the
     field's VIEWID) to /servlet/FDHdClientUtilServlet, command=saveTemplate, or updateTemplate with templateID
     (updateTempID); the servlet answers its status, then the templates' list is shown. A saved template links its tasks
     (saveAndAddTask: setup/FDRequestTemplateTask.jsp). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.facilities.common.FDFieldDetail,java.util.List,org.json.JSONObject" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	// the fields as the designer sends them
	JSONObject fields = new JSONObject();
	List details = (List) request.getAttribute("FieldDetails");
	for (Object d : details == null ? java.util.Collections.emptyList() : details) {
		FDFieldDetail field = (FDFieldDetail) d;
		JSONObject json = new JSONObject();
		json.put("VIEWID", field.getName());
		json.put("TITLE", field.getDisplayName());
		json.put("TYPE", field.getType());
		json.put("DEFAULTVALUE", field.getValue() == null ? "" : field.getValue());
		json.put("INDEX_NO", field.getPosition());
		json.put("ROWINDEX", field.getRowIndex());
		json.put("COLUMNINDEX", field.getColumnIndex());
		json.put("COLSPAN", field.getColspan());
		json.put("ROWSPAN", field.getRowSpan());
		json.put("MANDATORY", field.getMandatory());
		json.put("EDITABLE", field.getEditable());
		json.put("VIEWABLE", field.getViewable());
		json.put("isUDF", Boolean.TRUE.equals(field.getIsUDF()));
		fields.put(field.getName(), json);
	}
	pageContext.setAttribute("allFields", fields.toString());
%>
<html>
<head><title><bean:message key="sdp.admin.requesttemplate1"/></title>
<script>
function send(form) {
	fetch(form.action, { method: "POST", body: new URLSearchParams(new FormData(form)), credentials: "same-origin" }).then(function (r) { return r.text(); }).then(function (text) {
		if (text.indexOf("success") >= 0) {
			location.href = "RequestTemplate.do?mode=listview";
		} else {
			document.getElementById("answer").textContent = text;
		}
	});
	return false;
}
</script></head>
<body>
<h1><bean:message key="sdp.admin.requesttemplate1"/></h1>
<p><a href="RequestTemplate.do?mode=listview"><bean:message key="sdp.admin.requesttemplate1"/></a></p>
<c:if test="${not empty updateTempID}"><p><a href="RequestTemplate.do?mode=edit&amp;saveAndAddTask=true&amp;id=<c:out value="${updateTempID}"/>"><bean:message key="sdp.project.tasks"/></a></p></c:if>
<p id="answer"></p>
<form action="servlet/FDHdClientUtilServlet" method="post" onsubmit="return send(this)">
<input type="hidden" name="command" value="<c:out value="${empty updateTempID ? 'saveTemplate' : 'updateTemplate'}"/>"/>
<input type="hidden" name="templateID" value="<c:out value="${updateTempID}"/>"/><input type="hidden" name="isDeleted" value="<c:out value="${empty isDeleted ? 'false' : isDeleted}"/>"/>
<input type="hidden" name="allFields" value="<c:out value="${allFields}"/>"/>
<table>
<tr><th><bean:message key="sdp.admin.requesttemplate.name"/> *</th><td><input type="text" name="templateName" required value="<c:out value="${FDRequestTemplateForm.tempName}"/>"/></td></tr>
<tr><th><bean:message key="sdp.admin.requesttemplate.comments"/></th><td><textarea name="templateComment"><c:out value="${FDRequestTemplateForm.tempComments}"/></textarea></td></tr>
<tr><th><bean:message key="sdp.admin.requesttemplate.showtoreq"/></th><td><input type="checkbox" name="showToReq" value="true"<c:if test="${showToRequester}"> checked</c:if>/></td></tr>
</table>
<table id="fields" border="1">
<%
	java.util.ResourceBundle bnd = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request);
	for (Object d : details == null ? java.util.Collections.emptyList() : details) {
		FDFieldDetail field = (FDFieldDetail) d;
		// a field's title is the key of its text, an additional field's its own name
		String title = String.valueOf(field.getDisplayName());
		title = bnd.containsKey(title) ? bnd.getString(title) : title;
		out.write("<tr><td>" + org.apache.commons.lang.StringEscapeUtils.escapeHtml(title) + "</td><td>"
				+ org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(field.getValue() == null ? "" : field.getValue())) + "</td></tr>");
	}
%>
</table>
<input type="submit" value="<bean:message key="sdp.common.save"/>"/>
</form>
</body>
</html>
