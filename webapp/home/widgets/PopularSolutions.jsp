<%-- The requester's home page's widget of the popular solutions: the solutions (written plainly: RequesterWidget.jspf). --%>
<% pageContext.setAttribute("link", "/SolutionsHome.do"); %>
<%@ include file="RequesterWidget.jspf" %>
