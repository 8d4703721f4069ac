<%-- The requester lookup of the request forms (SearchRequester.do, SearchUserAction), opened in a
     window of its own: the requesters whose name starts with what was typed (requesterModel), each
     chosen into the opener's fields that woReqName, woReqID, reqDept, reqMobile and reqWS name;
     once one is chosen (userSelected), its name, id, department, phone and workstation go there. --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.model.table.CVTableModelImpl,org.apache.commons.lang.StringEscapeUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><bean:message key="sdp.requester.search.title"/></title></head>
<body>
<c:if test="${not empty operation_failed}"><p id="failure"><c:out value="${operation_failed}" escapeXml="false"/></p></c:if>
<c:choose>
<c:when test="${not empty closeWindow}"><script>window.close();</script></c:when>
<c:when test="${not empty userSelected}">
<%!
	private static String js(Object value) {
		return "\"" + StringEscapeUtils.escapeJavaScript(value == null ? "" : String.valueOf(value)) + "\"";
	}
%>
<%
	com.adventnet.servicedesk.helpdesk.SearchUserForm f = (com.adventnet.servicedesk.helpdesk.SearchUserForm) request.getAttribute("SearchUserForm");
	String[][] fields = { { f.getWoReqName(), js(request.getAttribute("userName")) }, { f.getWoReqID(), js(request.getAttribute("userSelected")) },
			{ f.getReqDept(), js(request.getAttribute("userLocation")) }, { f.getReqMobile(), js(request.getAttribute("userContact")) },
			{ f.getReqWS(), js(request.getAttribute("userWS")) } };
%>
<script>
var w = window.opener ? window.opener : window.parent;
function put(path, value) { var field; try { field = eval("w." + path); } catch (e) { field = null; } if (field) { field.value = value; } }
<% for (String[] field : fields) { if (field[0] != null && field[0].matches("[A-Za-z0-9_.\\[\\]]+")) { %>put(<%= js(field[0]) %>, <%= field[1] %>);
<% } } %>window.close();
</script>
<p><bean:message key="sdp.requester.search.chosen"/> <c:out value="${userName}"/></p>
</c:when>
<c:otherwise>
<html:form action="/SearchRequester" method="get">
<html:hidden property="fromModule"/><html:hidden property="woReqName"/><html:hidden property="woReqID"/>
<html:hidden property="reqDept"/><html:hidden property="reqMobile"/><html:hidden property="reqWS"/>
<input type="text" name="startsWith" value="<c:out value="${param.startsWith}"/>"/> <input type="submit" value="<bean:message key="sdp.requester.search.find"/>"/>
</html:form>
<%
	CVTableModelImpl model = (CVTableModelImpl) request.getAttribute("requesterModel");
	if (model == null || model.getRowCount() == 0) {
%><p id="noMatch"><bean:message key="sdp.home.header.search.noresults"/></p><%
	} else {
%>
<html:form action="/SearchRequester" method="post">
<html:hidden property="fromModule"/><html:hidden property="woReqName"/><html:hidden property="woReqID"/>
<html:hidden property="reqDept"/><html:hidden property="reqMobile"/><html:hidden property="reqWS"/>
<table>
<tr><th><bean:message key="sdp.common.name"/></th><th><bean:message key="sdp.common.email"/></th><th><bean:message key="sdp.requester.search.phone"/></th></tr>
<%
		for (int row = 0; row < model.getRowCount(); row++) {
			Object id = model.getValueAt(row, model.findColumn("USER_ID"));
			pageContext.setAttribute("requester", new Object[] { id, model.getValueAt(row, model.findColumn("FullName")),
					model.getValueAt(row, model.findColumn("Email")), model.getValueAt(row, model.findColumn("Phone")) });
%>
<tr><td><button type="submit" name="userList" value="<c:out value="${requester[0]}"/>"><c:out value="${requester[1]}"/></button></td>
<td><c:out value="${requester[2]}"/></td><td><c:out value="${requester[3]}"/></td></tr>
<%
		}
%>
</table>
</html:form>
<%
	}
%>
</c:otherwise>
</c:choose>
</body>
</html>
