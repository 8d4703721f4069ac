<%-- The support center's accounts (CustomerListView.do, CustomerListViewAction; "customerListViewPage"):
     the views of the list (defaultViews: the accounts in use, those made inactive), the accounts whose
     name starts with a text (StartsWith: the action's customerModel), else the view's accounts
     (CustomerView.cc, CustomerListViewController), each to check; the checked ones deleted (an account
     with requests is made inactive instead). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<html>
<head><title><c:out value="${tabName}"/></title></head>
<body>
<h1 id="viewHeader"><c:out value="${viewHeader}"/></h1>
<c:if test="${not empty operation_success}"><p id="success"><c:out value="${operation_success}"/></p></c:if>
<c:if test="${not empty operation_failed}"><p id="failure"><c:out value="${operation_failed}"/></p></c:if>
<p><a href="/CustomerDef.do?toShowView=addForm"><bean:message key="sdp.common.new"/></a></p>
<p id="views"><c:forEach items="${defaultViews}" var="view"><a href="/CustomerListView.do?ViewChanged=true&amp;viewName=<c:out value="${view.key}"/>"><c:out value="${view.value}"/></a> </c:forEach></p>
<form action="/CustomerListView.do" method="get"><input type="text" name="StartsWith" value="<c:out value="${startsWith}"/>"/> <input type="submit" value="<bean:message key="sdp.leftpanel.search.title"/>"/></form>
<form action="/CustomerListView.do" method="post">
<input type="hidden" name="viewType" value="<c:out value="${viewType}"/>"/>
<c:choose>
<c:when test="${not empty customerModel}"><jsp:include page="/customer/CustomerViewTable.jsp"/></c:when>
<c:otherwise><jsp:include page="/CustomerView.cc"/></c:otherwise>
</c:choose>
<input type="submit" name="delete" value="<bean:message key="sdp.common.delete"/>"/>
</form>
</body>
</html>
