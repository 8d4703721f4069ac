-- Admin setup, the requests' settings (admin group C): the columns and tables the setup pages save.

-- A reply template's subject and content (REPLYTEMPLATE, ReplyTemplateAction).
ALTER TABLE ReplyTemplate ADD COLUMN IF NOT EXISTS SUBJECT VARCHAR(250);
ALTER TABLE ReplyTemplate ADD COLUMN IF NOT EXISTS CONTENT TEXT;

-- The requests' closure codes (the admin home's requestclosurecode; the API's ReferEntity_RequestClosureCode),
-- which a closed request names (WorkOrderStates.CLOSURECODEID).
CREATE TABLE IF NOT EXISTS RequestClosureCode (
  CLOSURECODEID BIGSERIAL PRIMARY KEY,
  NAME VARCHAR(250) NOT NULL,
  DESCRIPTION VARCHAR(1000),
  ISDELETED BOOLEAN DEFAULT FALSE
);
