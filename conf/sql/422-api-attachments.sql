-- The attachments' API: /api/v3/attachments and a request's attachments.

-- What an attachment of the API keeps beside its file (AttachmentHandler reads the ninth and
-- tenth columns of its row by position: the time it was attached and the module whose folder
-- holds the file; AttachmentTransformer and AttachmentHandler read whether it is associated with
-- a record yet). The columns follow the six of 210-msp.sql in this order.
ALTER TABLE SDeskAttachment ADD COLUMN IF NOT EXISTS ATTACHEDBY BIGINT;
ALTER TABLE SDeskAttachment ADD COLUMN IF NOT EXISTS ISENTITYASSOCIATED BOOLEAN DEFAULT FALSE;
ALTER TABLE SDeskAttachment ADD COLUMN IF NOT EXISTS ATTACHEDON BIGINT;
ALTER TABLE SDeskAttachment ADD COLUMN IF NOT EXISTS MODULE VARCHAR(100);

-- A request's attachments (WorkOrderAttachment, 093-misc.sql) refer to the request and to the
-- attachment: the API finds the request's column of a link by it (APIFrameworkUtil.setIDValuesInRow)
-- and a link goes with its request or attachment. Rows already there are not checked.
-- (each DO on one line: the start splits the statements at semicolons ending a line)
DO $$ BEGIN IF NOT EXISTS (SELECT 1 FROM pg_constraint WHERE conname = 'workorderattachment_workorderid_fkey') THEN ALTER TABLE WorkOrderAttachment ADD CONSTRAINT workorderattachment_workorderid_fkey FOREIGN KEY (WORKORDERID) REFERENCES WorkOrder (WORKORDERID) ON DELETE CASCADE NOT VALID; END IF; END $$;
DO $$ BEGIN IF NOT EXISTS (SELECT 1 FROM pg_constraint WHERE conname = 'workorderattachment_attachmentid_fkey') THEN ALTER TABLE WorkOrderAttachment ADD CONSTRAINT workorderattachment_attachmentid_fkey FOREIGN KEY (ATTACHMENTID) REFERENCES SDeskAttachment (ATTACHMENTID) ON DELETE CASCADE NOT VALID; END IF; END $$;
