-- Request close fields (com.adventnet.servicedeskplus.WORKORDERSTATES): the requester's close
-- comment, the closure code and comments, and whether a request was reopened, written by
-- WorkOrderUtil.closeRequest and updateWorkorderStatus.
ALTER TABLE WorkOrderStates ADD COLUMN IF NOT EXISTS CLOSE_COMMENTS TEXT;
ALTER TABLE WorkOrderStates ADD COLUMN IF NOT EXISTS CLOSURECODEID BIGINT;
ALTER TABLE WorkOrderStates ADD COLUMN IF NOT EXISTS CLOSURECOMMENTS TEXT;
ALTER TABLE WorkOrderStates ADD COLUMN IF NOT EXISTS REOPENED BOOLEAN DEFAULT FALSE;
-- A request's CC addresses and followers (com.adventnet.helpdesk.WORKORDER_CCLIST): a request
-- is shared with the users who follow it (WorkOrderUtil.checkSharedList).
CREATE TABLE IF NOT EXISTS WorkOrder_CCList (
  WOCC_ID BIGSERIAL PRIMARY KEY,
  WORKORDERID BIGINT REFERENCES WorkOrder (WORKORDERID) ON DELETE CASCADE,
  CREATEDBYID BIGINT,
  CC_EMAIL VARCHAR(250),
  FOLLOWER_ID BIGINT
);
-- Webhooks (com.adventnet.helpdesk.WEBHOOKDEFINITION, WEBHOOKMODULEMAPPING) and the module changes
-- recorded for them (com.adventnet.helpdesk.OPERATIONS: OPERATION 1 create, 2 update, 3 delete;
-- TIME in ms), which com.adventnet.mspdesk.service.WebHookTask posts to each webhook's callback URL.
CREATE TABLE IF NOT EXISTS WebHookDefinition (
  WEBHOOKID BIGSERIAL PRIMARY KEY,
  CALLBACK_URL VARCHAR(1000),
  WEBHOOK_NAME VARCHAR(250),
  ISENABLED BOOLEAN DEFAULT TRUE
);
CREATE TABLE IF NOT EXISTS WebHookModuleMapping (
  WEBHOOKID BIGINT REFERENCES WebHookDefinition (WEBHOOKID) ON DELETE CASCADE,
  MODULE_NAME VARCHAR(250),
  OPERATION BIGINT
);
CREATE TABLE IF NOT EXISTS Operations (
  OPERATIONID BIGSERIAL PRIMARY KEY,
  MODULE_NAME VARCHAR(250),
  MODULE_ID BIGINT,
  OPERATION BIGINT,
  TIME BIGINT
);
