<%-- The employees found by the left panel's locate box (SearchLocation.do employeePage: the text
     typed, searchText, or forwardedFrom as the action keeps it) and the employees' list
     (EmployeeListView.do employeeListView; BUILDINGID, FLOORID, ROOMID narrow it): the view
     EmployeeListView, whose controller searches the text it finds as forwardedFrom. --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%
    if (request.getAttribute("forwardedFrom") == null && request.getParameter("searchText") != null
            && request.getParameter("searchText").trim().length() > 0) {
        request.setAttribute("forwardedFrom", request.getParameter("searchText"));
    }
%>
<html>
<head><title><bean:message key="sdp.header.employee"/></title></head>
<body>
<h1><bean:message key="sdp.header.employee"/></h1>
<form action="SearchLocation.do" method="post">
<input type="hidden" name="selectName" value="<bean:message key="sdp.Locate.Employee"/>"/>
<input type="text" name="searchText" value="<c:out value="${forwardedFrom}"/>"/>
<input type="submit" value="<bean:message key="sdp.leftpanel.search.go"/>"/>
</form>
<jsp:include page="/EmployeeListView.cc"/>
</body>
</html>
