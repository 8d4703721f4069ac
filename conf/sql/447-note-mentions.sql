-- The mail to the users mentioned in a request's note (RequestNotesAPIUtil.getEmailNotificationTemplate,
-- sent by NotesAPIUtil.sendImmediateMentionNotification, which fills $NoteMadeBy, $NoteTime and $NoteDesc),
-- added when the type has none.
INSERT INTO NotificationContent (NOTIFICATIONTYPE, DISPLAYNAME, SUBJECT, CONTENT, MODULE, ISENABLED)
  SELECT 'Request_Notes_Mention', 'Mention in a request note', '$NoteMadeBy mentioned you in a note',
    '$NoteMadeBy mentioned you in a note on $NoteTime:<br>$NoteDesc', 'Request', TRUE
  WHERE NOT EXISTS (SELECT 1 FROM NotificationContent n WHERE n.NOTIFICATIONTYPE = 'Request_Notes_Mention');

-- A note's attachments, which the mail's note is read with (NotesAPIUtil.getNotesDO joins them on NOTESID).
CREATE TABLE IF NOT EXISTS NotesAttachment (
  ATTACHMENTID BIGINT PRIMARY KEY,
  NOTESID BIGINT REFERENCES Notes (NOTESID) ON DELETE CASCADE
);
