-- The meeting mails' settings (com.adventnet.mycomputer.gateway.PersistenceHandler.getMailerDetails,
-- MeetingBean.getFromAddress): the mail server, the link a participant follows, and the invitation
-- and update templates with their header image under server.dir/webapps/WebAppName/.
INSERT INTO McProperties (PROPERTY, VALUE) VALUES
  ('WebAppName', 'meetings'),
  ('MailSmtpServer', 'localhost'),
  ('MailFromAddress', 'meetings@localhost'),
  ('MailInviteeURL', 'http://localhost:8080/JoinMeeting.do?inviteekey='),
  ('MailMeetingInvitationTemplate', 'MeetingInvitation.html'),
  ('MailMeetingInvitationSubject', 'Meeting invitation'),
  ('MailUpdatedMeetingInvitationTemplate', 'MeetingUpdated.html'),
  ('MailUpdatedMeetingInvitationSubject', 'Meeting updated'),
  ('MailHeaderImage', 'header.png')
  ON CONFLICT DO NOTHING;
