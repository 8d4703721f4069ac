<%-- The requesters (RequesterDef.do, RequesterDefAction): a requester's form, or the users' list. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="userForm" value="${RequesterDefForm}"/><c:set var="userAction" value="RequesterDef.do"/><c:set var="userTitle" value="sdp.admin.user.requester"/>
<%@ include file="UserForm.jspf" %>
