<%-- The home page's My View (HomePage.jsp loads it into its homeContent): the user's dashboard, its
     widgets as the Dashboard tab shows them (dashboard/HelpdeskDashboardWidgets.jsp). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<jsp:include page="/dashboard/HelpdeskDashboardWidgets.jsp"/>
