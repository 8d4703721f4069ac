-- The on-hold schedule of a request (RequestOnHoldScheduler): when (SCHEDULEDTIME) the request on
-- hold is moved to another status (CHANGESTATUSID), with the comments and the user who set it, as
-- the reply page (SDNotify.do) shows it through WorkOrderUtil.getOnHoldSchedule.
-- Run by the start at every start.

CREATE TABLE IF NOT EXISTS RequestOnHoldScheduler (
  WORKORDERID BIGINT PRIMARY KEY REFERENCES WorkOrder (WORKORDERID) ON DELETE CASCADE,
  SCHEDULEDTIME BIGINT,
  CHANGESTATUSID BIGINT,
  ONHOLDCOMMENTS TEXT,
  USERID BIGINT
);
