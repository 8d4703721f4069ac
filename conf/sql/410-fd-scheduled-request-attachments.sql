-- Facilities: a scheduled maintenance request's attachments (SWorkOrderAttachment: the
-- attachment, SDeskAttachment, of a scheduled request, SWorkOrder), which FDWorkOrderUtil reads
-- with the scheduled request whenever it raises a request from it (createReqFromSReq: the
-- scheduled runs, FDScheduledRequestTask, and "run now", ScheduleRequest.do?mode=execute, failed
-- on the table missing) and copies to the request raised; AttachmentUtil adds them for the module
-- SRequest. Run by the start.
CREATE TABLE IF NOT EXISTS SWorkOrderAttachment (
  WORKORDERID BIGINT NOT NULL,
  ATTACHMENTID BIGINT NOT NULL,
  PRIMARY KEY (WORKORDERID, ATTACHMENTID)
);
