<%-- The users' picker of a facility request's requester (FDSearchUser.do, success) and of a
     booking's invitees (FDInviteesDef.do, success): the users found by the text typed
     (forwardedFrom: name, department, mail, phone, job title, employee id, room; startsWith: the
     first letters of the name), chosen as userList and posted back to the same action with
     fromModule; then the one chosen (userSelected, userName, userLocation, userContact) or the
     invitees chosen (selectedUserList, with the earlier inviteeList). --%>
<%@ page contentType="text/html;charset=UTF-8" import="com.adventnet.ds.query.Column,com.adventnet.ds.query.Criteria,com.adventnet.ds.query.QueryConstants,com.adventnet.ds.query.SelectQuery,com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil,com.adventnet.persistence.DataAccess,com.adventnet.persistence.DataObject,com.adventnet.persistence.Row,java.util.ArrayList,java.util.Iterator,java.util.List" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
	String path = (String) request.getAttribute("javax.servlet.forward.servlet_path");
	pageContext.setAttribute("pickAction", path == null ? "FDSearchUser.do" : path.substring(1));
	String chosen = (String) request.getAttribute("selectedUserList");
	if (chosen != null) {
		List<String> names = new ArrayList<String>();
		for (String id : chosen.split(",")) {
			if (id.trim().matches("\\d+")) {
				Object name = DataAccess.get("AaaUser", new Criteria(Column.getColumn("AaaUser", "USER_ID"), Long.valueOf(id.trim()), QueryConstants.EQUAL)).getFirstValue("AaaUser", "FIRST_NAME");
				if (name != null) {
					names.add((String) name);
				}
			}
		}
		pageContext.setAttribute("chosenNames", names);
	}
	String text = (String) request.getAttribute("forwardedFrom");
	String start = (String) request.getAttribute("startsWith");
	if (request.getAttribute("userSelected") == null && chosen == null) {
		Criteria found = null;
		if (text != null && !text.trim().isEmpty() && !"null".equals(text)) {
			found = FacilitiesSelectQueryUtil.getInstance().getEmployeeSearchCriteria(text.trim());
		} else if (start != null && !start.trim().isEmpty()) {
			found = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), start.trim() + "*", QueryConstants.LIKE, false);
		}
		SelectQuery query = FacilitiesSelectQueryUtil.getInstance().getAllEmployeeSelectQuery(found);
		List<Object[]> users = new ArrayList<Object[]>();
		DataObject rows = DataAccess.get(query);
		for (Iterator it = rows.getRows("AaaUser"); it.hasNext();) {
			Row user = (Row) it.next();
			users.add(new Object[] { user.get("USER_ID"), user.get("FIRST_NAME") });
		}
		pageContext.setAttribute("users", users);
	}
%>
<html>
<head><title><bean:message key="sdp.header.employee"/></title></head>
<body>
<h1><bean:message key="sdp.header.employee"/></h1>
<c:choose>
<c:when test="${not empty userSelected}">
<table id="chosen"><tr><th><bean:message key="sdp.common.name"/></th><td><c:out value="${userName}"/></td></tr>
<tr><th><bean:message key="sdp.admin.requesterDef.deptName"/></th><td><c:out value="${userLocation}"/></td></tr>
<tr><th><bean:message key="sdp.requester.search.phone"/></th><td><c:out value="${userContact}"/></td></tr></table>
<input type="hidden" name="userSelected" value="<c:out value="${userSelected}"/>"/>
</c:when>
<c:when test="${not empty selectedUserList}">
<ul id="chosen"><c:if test="${not empty inviteeList}"><li><c:out value="${inviteeList}"/></li></c:if><c:forEach var="n" items="${chosenNames}"><li><c:out value="${n}"/></li></c:forEach></ul>
</c:when>
<c:otherwise>
<form action="<c:out value="${pickAction}"/>" method="get">
<input type="hidden" name="fromModule" value="<c:out value="${empty fromModule ? 'request' : fromModule}"/>"/>
<input type="hidden" name="inviteeList" value="<c:out value="${inviteeList}"/>"/>
<input type="text" name="forwardedFrom" value="<c:out value="${forwardedFrom}"/>"/>
<input type="submit" value="<bean:message key="sdp.leftpanel.search.go"/>"/>
</form>
<form action="<c:out value="${pickAction}"/>" method="post">
<input type="hidden" name="fromModule" value="<c:out value="${empty fromModule ? 'request' : fromModule}"/>"/>
<input type="hidden" name="previousUsers" value="<c:out value="${inviteeList}"/>"/>
<table id="users">
<c:forEach var="u" items="${users}"><tr><td><label><input type="radio" name="userList" value="<c:out value="${u[0]}"/>"/> <c:out value="${u[1]}"/></label></td></tr></c:forEach>
</table>
<input type="submit" name="addSelectedInvitees" value="<bean:message key="sdp.common.save"/>"/>
</form>
</c:otherwise>
</c:choose>
</body>
</html>
