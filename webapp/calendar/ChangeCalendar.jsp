<%-- The calendar frame that the month and week views link to (target ChangeFrame, with module and, for
     the week, Type=Week; month, year and site move it): the week (WeekCalendar.jsp) or the month (MonthCalendar.jsp). --%>
<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title><%= new com.adventnet.servicedesk.utils.SDResourceBundle(request).getString("sdp.calendar.title") %></title></head>
<body>
<jsp:include page='<%= "Week".equals(request.getParameter("Type")) ? "/calendar/WeekCalendar.jsp" : "/calendar/MonthCalendar.jsp" %>'/>
</body>
</html>
