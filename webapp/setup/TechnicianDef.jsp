<%-- The technicians (TechnicianDef.do, TechnicianDefAction): a technician's form, or the users' list. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="userForm" value="${TechnicianDefForm}"/><c:set var="userAction" value="TechnicianDef.do"/><c:set var="userTitle" value="sdp.admin.user.technician"/>
<%@ include file="UserForm.jspf" %>
