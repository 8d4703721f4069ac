-- The invitation's link opens the meetings page with the key filled in for the join
-- (login/meetings.jsp?inviteekey=KEY; JoinMeeting.do itself answers the key in text).
UPDATE McProperties SET VALUE = 'http://localhost:8080/login/meetings.jsp?inviteekey='
  WHERE PROPERTY = 'MailInviteeURL' AND VALUE = 'http://localhost:8080/JoinMeeting.do?inviteekey=';
