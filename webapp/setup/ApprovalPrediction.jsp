<%-- The approval prediction's settings (SetUpWizard.do?forwardTo=ziaconfiguration; in no copy): switched on and off,
     its data shown (the shipped entries, and the desk's own in boxes: a line an entry), saved, restored to the shipped
     set, and a reply tried; each through AIAjaxServlet's commands, as ziaconfiguration (fromVal). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title><bean:message key="admin.ziaconfiguration"/></title>
<script type="text/javascript">
var servlet = "<%= request.getContextPath() %>/servlet/AIAjaxServlet";
function aiCall(method, form, done) {
	var req = new XMLHttpRequest();
	req.open(method, method == "GET" ? servlet + "?" + form : servlet);
	req.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
	req.onload = function() { done(req.responseText); };
	req.send(method == "GET" ? null : form);
}
function showMessage(text) {
	document.getElementById("message").textContent = text;
}
function entries(part) {
	return part && part.data ? decodeURIComponent(part.data) : "";
}
function loadData() {
	aiCall("GET", "command=getApprovalData", function(text) {
		var data = JSON.parse(text);
		document.getElementById("defaultApprove").textContent = entries(data.defaultdata.approve);
		document.getElementById("defaultReject").textContent = entries(data.defaultdata.reject);
		document.getElementById("appdata").value = entries(data.customdata.approve);
		document.getElementById("rejdata").value = entries(data.customdata.reject);
	});
}
function switchPrediction() {
	aiCall("POST", "command=updatePrediction", function(text) {
		var answer = JSON.parse(text);
		showMessage(answer.message);
		var button = document.getElementById("switch");
		if (answer.status == "success") {
			button.value = button.value == "<bean:message key="sdp.common.enable"/>" ? "<bean:message key="sdp.common.disable"/>" : "<bean:message key="sdp.common.enable"/>";
		}
	});
}
function saveData() {
	aiCall("POST", "command=getModifiedApprovalData&appcount=0&rejcount=0&fromVal=ziaconfiguration&appdata=" + encodeURIComponent(document.getElementById("appdata").value)
			+ "&rejdata=" + encodeURIComponent(document.getElementById("rejdata").value), function(text) {
		showMessage(JSON.parse(text).message);
		loadData();
	});
}
function restoreData() {
	aiCall("POST", "command=restoreDefaultData&fromVal=ziaconfiguration", function(text) {
		showMessage(text.indexOf("'success'") > 0 ? "<bean:message key="zia.config.restored"/>" : text);
		loadData();
	});
}
function testReply() {
	aiCall("GET", "command=getQueryResult&testdata=" + encodeURIComponent(document.getElementById("testdata").value), function(text) {
		var action = /action:'([^']*)'/.exec(text);
		document.getElementById("testresult").textContent = action ? action[1] : text;
	});
}
</script>
</head>
<body onload="loadData()">
<h1><bean:message key="admin.ziaconfiguration"/></h1>
<p id="message"></p>
<p><input type="button" id="switch" value="<% if (com.calvodex.servicedesk.sdpai.utils.AIUtil.isZiaApprovalEnabled()) { %><bean:message key="sdp.common.disable"/><% } else { %><bean:message key="sdp.common.enable"/><% } %>" onclick="switchPrediction()"/></p>
<table>
<tr><th><bean:message key="sdp.request.approval.approve"/></th><th><bean:message key="sdp.home.approval.reject"/></th></tr>
<tr><td><pre id="defaultApprove"></pre></td><td><pre id="defaultReject"></pre></td></tr>
<tr><td><textarea id="appdata" rows="8" cols="40"></textarea></td><td><textarea id="rejdata" rows="8" cols="40"></textarea></td></tr>
</table>
<p><input type="button" id="save" value="<bean:message key="sdp.common.save"/>" onclick="saveData()"/>
<input type="button" id="restore" value="<bean:message key="scp.requests.common.restore"/>" onclick="restoreData()"/></p>
<p><bean:message key="zia.config.testreply"/> <input type="text" id="testdata"/> <input type="button" id="test" value="<bean:message key="zia.config.testreply"/>" onclick="testReply()"/>
<span id="testresult"></span></p>
</body>
</html>
