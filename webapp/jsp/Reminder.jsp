<%-- The header's "My reminders" (HeaderUtil: jsp/Reminder.jsp in a window of its own): the user's reminders,
     as AllReminders.do lists them (sent on, so that its page's links reach the actions). --%>
<% response.sendRedirect("/AllReminders.do"); %>
