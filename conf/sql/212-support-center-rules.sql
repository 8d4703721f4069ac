-- Support center: the business rules a request's time since its last update triggers
-- (BusinessRuleSchedule, WorkOrderUtil.getRuleListDataObject and applyBusinessRule).

-- the department a rule is of (none: every department's)
ALTER TABLE RuleDefinition ADD COLUMN IF NOT EXISTS DEPARTMENTID BIGINT;

-- a trigger: its action (REQ_LASTUPDATED) and the hours it waits for
CREATE TABLE IF NOT EXISTS TriggerActions (
  TRIGGERID BIGSERIAL PRIMARY KEY,
  ACTION VARCHAR(100) NOT NULL,
  TRIGGER_HOURS BIGINT
);

-- the trigger of a rule
CREATE TABLE IF NOT EXISTS Rule_Triggers (
  RULEID BIGINT NOT NULL REFERENCES RuleDefinition (RULEID) ON DELETE CASCADE,
  TRIGGERID BIGINT NOT NULL REFERENCES TriggerActions (TRIGGERID) ON DELETE CASCADE,
  PRIMARY KEY (RULEID, TRIGGERID)
);

-- when a rule was applied to a request (once a request's last update)
CREATE TABLE IF NOT EXISTS Rule_WO (
  RULEID BIGINT NOT NULL REFERENCES RuleDefinition (RULEID) ON DELETE CASCADE,
  WORKORDERID BIGINT NOT NULL,
  APPLIEDTIME BIGINT NOT NULL
);

-- the notifications a rule sends when applied (NotificationFactory.notifyOnBusinessRule):
-- to whom and how (NOTIFICATIONTYPE "Technician_E-Mail"), subject and content
CREATE TABLE IF NOT EXISTS Rule_Notifications (
  RULEID BIGINT NOT NULL REFERENCES RuleDefinition (RULEID) ON DELETE CASCADE,
  ESCALATETOID BIGINT,
  NOTIFICATIONTYPE VARCHAR(100) NOT NULL,
  SUBJECT VARCHAR(500),
  CONTENT TEXT,
  SENDTOUSER BOOLEAN DEFAULT TRUE
);

-- a work flow's schedule (SLAAuditService resets TRANSACTION_TIME once it binds BusinessRuleTemplate)
CREATE TABLE IF NOT EXISTS Scheduled_WorkFlow (
  SCHEDULE_ID BIGINT PRIMARY KEY REFERENCES Schedule (SCHEDULE_ID) ON DELETE CASCADE,
  TRANSACTION_TIME INTEGER
);
