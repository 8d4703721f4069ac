<%-- The requesters (RequesterDef.do, RequesterDefAction): a requester's form, or the users' list; after the
     header's search in requesters (forwardedFrom), the matching requesters (requesterModel). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.model.table.CVTableModelImpl,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<c:choose>
<c:when test="${not empty requesterModel}">
<html>
<head><title><bean:message key="sdp.admin.user.requester"/></title></head>
<body>
<h1><bean:message key="sdp.admin.user.requester"/></h1>
<%
	CVTableModelImpl model = (CVTableModelImpl) request.getAttribute("requesterModel");
	if (model.getRowCount() == 0) {
%><p id="noMatch"><bean:message key="sdp.home.header.search.noresults"/></p><%
	} else {
%><table id="requesterMatches">
<tr><th><bean:message key="sdp.common.name"/></th><th><bean:message key="sdp.common.email"/></th><th><bean:message key="sdp.requester.search.phone"/></th></tr>
<%
		for (int row = 0; row < model.getRowCount(); row++) {
%><tr><%
			for (String column : new String[] { "FullName", "Email", "Phone" }) {
				Object value = model.getValueAt(row, model.findColumn(column));
%><td><%= value == null ? "" : StringEscapeUtils.escapeHtml(value.toString()) %></td><%
			}
%></tr>
<%
		}
%></table><%
	}
%>
</body>
</html>
</c:when>
<c:otherwise>
<c:set var="userForm" value="${RequesterDefForm}"/><c:set var="userAction" value="RequesterDef.do"/><c:set var="userTitle" value="sdp.admin.user.requester"/>
<%@ include file="UserForm.jspf" %>
</c:otherwise>
</c:choose>
