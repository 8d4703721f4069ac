-- The endpoint manager's software packages and scripts the desk keeps (com.calvodex.servicedesk.utils.FormUtil,
-- filled by DCServerSettings.do?operation=FetchSoftware from the endpoint manager's getSoftwarePackages and getScripts)
CREATE TABLE IF NOT EXISTS DCSoftwareInfo (
  SOFTWAREID BIGINT PRIMARY KEY,
  NAME VARCHAR(250)
);
CREATE TABLE IF NOT EXISTS DCScriptInfo (
  SCRIPTID BIGINT PRIMARY KEY,
  NAME VARCHAR(250)
);

-- The schedule a saved endpoint manager's settings enable (DCServerSettingsAction: DCSchedule with the
-- work-flow template DCOperationsTemplate, which no other file names) and a removal disables: the
-- endpoint manager's settings' synchronisation, the one task of the endpoint manager in any part, daily.
INSERT INTO Templates (NAME, CLASS_NAME) VALUES
  ('DCOperationsTemplate', 'com.calvodex.servicedesk.asset.task.SynchDCConfigurationTask')
  ON CONFLICT DO NOTHING;
INSERT INTO Schedule (SCHEDULE_NAME, ADMIN_STATUS) VALUES ('DCSchedule', 'Enabled') ON CONFLICT DO NOTHING;
INSERT INTO Periodic (SCHEDULE_ID, TIME_PERIOD, UNIT_OF_TIME)
  SELECT SCHEDULE_ID, 1, 'Days' FROM Schedule WHERE SCHEDULE_NAME = 'DCSchedule'
  ON CONFLICT DO NOTHING;
