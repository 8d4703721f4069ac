-- A request's attachment size (WorkOrderAttachment.ATTACHMENTSIZE, 093-misc.sql) is a number of bytes:
-- the request form and the copy of a request write it as an Integer, and the request's page reads it
-- as one (ServiceDeskUtil.getAttachments). Sizes kept as text are turned into numbers.
-- (each DO on one line: the start splits the statements at semicolons ending a line)
DO $$ BEGIN IF EXISTS (SELECT 1 FROM information_schema.columns WHERE table_name = 'workorderattachment' AND column_name = 'attachmentsize' AND data_type <> 'integer') THEN ALTER TABLE WorkOrderAttachment ALTER COLUMN ATTACHMENTSIZE TYPE INTEGER USING NULLIF(ATTACHMENTSIZE, '')::INTEGER; END IF; END $$;
