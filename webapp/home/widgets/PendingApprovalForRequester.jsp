<%-- The requester's home page's widget of the approvals the requester is asked for (written plainly: RequesterWidget.jspf). --%>
<%@ include file="RequesterWidget.jspf" %>
