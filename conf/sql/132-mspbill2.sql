-- The technician groups given to a request template (TemplateToGroupUtil), kept as a solution's
-- and a topic's are (com.adventnet.servicedeskplus.SOLUTIONQUEUEMAPPING, TOPICQUEUEMAPPING).
-- No table-constant class names this table: name and columns follow those two.
CREATE TABLE IF NOT EXISTS TemplateQueueMapping (
  MAPPINGID BIGSERIAL PRIMARY KEY,
  TEMPLATEID BIGINT REFERENCES RequestTemplate_List (TEMPLATEID) ON DELETE CASCADE,
  QUEUEID BIGINT REFERENCES QueueDefinition (QUEUEID) ON DELETE CASCADE
);
-- The accounts a request/service template is given to, with the account's SLA, approval settings and
-- notification (com.adventnet.helpdesk.SERVICETEMPACCMAPPING); MSPTemplateToGroupUtil reads a template's accounts.
CREATE TABLE IF NOT EXISTS ServiceTempAccMapping (
  TEMPACCMAPID BIGSERIAL PRIMARY KEY,
  TEMPLATEID BIGINT REFERENCES RequestTemplate_List (TEMPLATEID) ON DELETE CASCADE,
  ACCOUNTID BIGINT,
  SLAID BIGINT,
  NOTIFICATIONID BIGINT,
  ASSIGNTECHIFAPPROVED BOOLEAN DEFAULT FALSE,
  AUTOAPPROVAL BOOLEAN DEFAULT FALSE,
  ALLSHOULDAPPROVE BOOLEAN DEFAULT FALSE
);
