-- The support center's service contracts' periods and their expiry (ServiceContractNotification,
-- run by ServiceContractAuditService at the start and daily by ServiceContractNotificationTask):
-- a contract (ServiceCTR) is linked to its periods (ServiceCTRInfo) by ServiceCTR_Ref; a period
-- within ESCALATEBEFORE days of its TO_DATE is notified once (ISESCALATED) to the users of
-- ESCALATETOID (EscalateToN); a contract whose period has ended becomes Expired. NotificationFactory
-- reads a period with its contract, account, support plan and plan type for the mail.
CREATE TABLE IF NOT EXISTS ServiceContractStatus (
  STATUSID BIGSERIAL PRIMARY KEY,
  STATUSNAME VARCHAR(100) NOT NULL UNIQUE
);
INSERT INTO ServiceContractStatus (STATUSNAME) VALUES ('Active'), ('Expired') ON CONFLICT DO NOTHING;
ALTER TABLE ServiceCTR ADD COLUMN IF NOT EXISTS STATUSID BIGINT REFERENCES ServiceContractStatus(STATUSID);
CREATE TABLE IF NOT EXISTS ServiceCTRInfo (
  CONTRACTINFOID BIGSERIAL PRIMARY KEY,
  FROM_DATE BIGINT,
  TO_DATE BIGINT NOT NULL,
  HOURS_USED BIGINT DEFAULT 0,
  HOURS_REMAINING BIGINT,
  INCIDENT_USED BIGINT DEFAULT 0,
  INCIDENT_REMAINING BIGINT,
  CREATEDBY BIGINT,
  ESCALATEBEFORE BIGINT,
  ESCALATETOID BIGINT,
  ISESCALATED BOOLEAN DEFAULT false
);
CREATE TABLE IF NOT EXISTS ServiceCTR_Ref (
  CONTRACTID BIGINT REFERENCES ServiceCTR(CONTRACTID) ON DELETE CASCADE,
  CONTRACTINFOID BIGINT REFERENCES ServiceCTRInfo(CONTRACTINFOID) ON DELETE CASCADE,
  PRIMARY KEY (CONTRACTID, CONTRACTINFOID)
);
CREATE TABLE IF NOT EXISTS SupportPlanTypeDefinition (
  SUPPORTPLANTYPEID BIGSERIAL PRIMARY KEY,
  SUPPORTPLANTYPENAME VARCHAR(250)
);
CREATE TABLE IF NOT EXISTS SupportPlanDefinition (
  SUPPORTPLAN_ID BIGSERIAL PRIMARY KEY,
  SUPPORTPLANNAME VARCHAR(250),
  SUPPORTPLANTYPEID BIGINT REFERENCES SupportPlanTypeDefinition(SUPPORTPLANTYPEID)
);
INSERT INTO NotifyDefinition (NOTIFYTYPEID, MODULE, DESCRIPTION)
  SELECT t.NOTIFYTYPEID, 'ServiceContract', 'Service contract expiry by ' || t.NOTIFYTYPENAME FROM NotifyTypeDef t
  WHERE t.NOTIFYTYPENAME = 'E-Mail'
    AND NOT EXISTS (SELECT 1 FROM NotifyDefinition d WHERE d.NOTIFYTYPEID = t.NOTIFYTYPEID AND d.MODULE = 'ServiceContract');
-- the daily schedule ServiceContractAuditService binds its template to
INSERT INTO Templates (NAME, CLASS_NAME) VALUES
  ('ServiceContractNotificationTemplate', 'com.adventnet.servicedesk.contract.task.ServiceContractNotificationTask')
  ON CONFLICT DO NOTHING;
INSERT INTO Schedule (SCHEDULE_NAME, ADMIN_STATUS) VALUES ('ServiceContractNotificationSchedule', 'Enabled') ON CONFLICT DO NOTHING;
INSERT INTO Periodic (SCHEDULE_ID, TIME_PERIOD, UNIT_OF_TIME)
  SELECT SCHEDULE_ID, 1, 'Days' FROM Schedule WHERE SCHEDULE_NAME = 'ServiceContractNotificationSchedule'
  ON CONFLICT DO NOTHING;
