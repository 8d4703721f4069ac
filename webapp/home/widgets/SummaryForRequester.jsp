<%-- The requester's home page's widget of the requester's summary: his requests (written plainly: RequesterWidget.jspf). --%>
<% pageContext.setAttribute("link", "/WOListView.do"); %>
<%@ include file="RequesterWidget.jspf" %>
