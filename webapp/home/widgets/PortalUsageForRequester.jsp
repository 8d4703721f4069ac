<%-- The requester's home page's widget of the requester's use of the portal (written plainly: RequesterWidget.jspf). --%>
<%@ include file="RequesterWidget.jspf" %>
