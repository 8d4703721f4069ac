<%-- The telephony settings (TelephonyDef.do, TelephonyDefForm), open while the licence holds the
     telephony add-on: the service (teleServiceArrayList: Asterisk, Avaya, Others), the switch's
     server, port, login and password, the TSAPI link of an Avaya server (the links its AE server
     offers: action=getTLink), saved and registered with the switch; whether the service is enabled,
     and its enable or disable (action=Enable|Disable&serviceId, answered in XML). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.admin.telephony.server.settings"/></title>
<script>
function links(form) {
	fetch("<%= request.getContextPath() %>/TelephonyDef.do?action=getTLink&teleHost=" + encodeURIComponent(form.telephonyHost.value)
		+ "&telePort=" + encodeURIComponent(form.telephonyPort.value) + "&oldTLink=" + encodeURIComponent(form.jtapiLink.value))
		.then(function (r) { return r.text(); }).then(function (html) {
			var list = document.getElementById("tlinks");
			list.innerHTML = html;
			list.querySelectorAll("div").forEach(function (div) { var option = document.createElement("option"); option.value = div.textContent; list.replaceChild(option, div); });
		});
}
function service(action, id) {
	fetch("<%= request.getContextPath() %>/TelephonyDef.do?action=" + action + "&serviceId=" + id).then(function (r) { return r.text(); })
		.then(function (xml) { document.getElementById("answer").textContent = new DOMParser().parseFromString(xml, "text/xml").querySelector("message").textContent; });
}
</script>
</head>
<body>
<h1><bean:message key="sdp.admin.telephony.server.settings"/></h1>
<c:if test="${not empty operation_success}"><p id="success"><c:out value="${operation_success}"/></p></c:if>
<c:if test="${not empty operation_failed}"><p id="failure"><c:out value="${operation_failed}"/></p></c:if>
<p id="answer"></p>
<html:form action="/TelephonyDef" method="post">
<input type="hidden" name="${editTelephony == 'true' ? 'editTelephonySetting' : 'addTelephonySetting'}" value="true"/>
<p><bean:message key="sdp.admin.telephony.service"/>
<html:select property="telephonyServiceID"><html:options collection="teleServiceArrayList" property="id" labelProperty="name"/></html:select>
<c:choose>
<c:when test="${isEnabled}"><bean:message key="sdp.admin.telephony.enabled"/>
<button type="button" onclick="service('Disable', this.form.telephonyServiceID.value)"><bean:message key="sdp.admin.telephony.disable"/></button></c:when>
<c:otherwise><bean:message key="sdp.admin.telephony.disabled"/>
<button type="button" onclick="service('Enable', this.form.telephonyServiceID.value)"><bean:message key="sdp.admin.telephony.enable"/></button></c:otherwise>
</c:choose></p>
<p><bean:message key="sdp.admin.telephony.host"/> <html:text property="telephonyHost"/></p>
<p><bean:message key="sdp.admin.telephony.port"/> <html:text property="telephonyPort"/></p>
<p><bean:message key="sdp.admin.telephony.login"/> <html:text property="userName"/></p>
<p><bean:message key="sdp.admin.telephony.password"/> <html:password property="userPwd"/></p>
<p><bean:message key="sdp.admin.telephony.tlink"/> <input type="text" name="jtapiLink" list="tlinks" value="<c:out value="${TelephonyDefForm.jtapiLink}"/>"/>
<datalist id="tlinks"></datalist> <button type="button" onclick="links(this.form)"><bean:message key="sdp.admin.telephony.tlinks"/></button></p>
<p><html:submit><bean:message key="sdp.meetings.update"/></html:submit></p>
</html:form>
</body>
</html>
