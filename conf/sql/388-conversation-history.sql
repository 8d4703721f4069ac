-- The history of a request's conversation: ConversationUtil writes a row (CREATE or MERGE, who and
-- when) for each mailed reply threaded under a request that the conversation migration turns into a
-- conversation (ConversationMigrationTask), and for a merge; ViewThreadHistory.jsp lists them.
CREATE TABLE IF NOT EXISTS ConversationHistory (
  HISTORYID BIGSERIAL PRIMARY KEY,
  CONVERSATIONID BIGINT REFERENCES Conversation (CONVERSATIONID) ON DELETE CASCADE,
  OPERATIONOWNERID BIGINT,
  OPERATIONTIME BIGINT,
  DESCRIPTION TEXT
);
-- whether a request has attachments (AttachmentUtil sets it; the migration reads it of each threaded reply)
ALTER TABLE WorkOrder ADD COLUMN IF NOT EXISTS HASATTACHMENTS BOOLEAN DEFAULT FALSE;
