<%-- The header's "My reminders" (HeaderUtil: jsp/Reminder.jsp in a window of its own): the user's reminders,
     as AllReminders.do lists them. --%>
<jsp:forward page="/AllReminders.do"/>
