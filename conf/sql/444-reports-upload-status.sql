-- The support center's reports upload (ZRDataUploadUtil): the upload tool's status file is read by
-- ZRDataUploadLogReader, an action run by the custom schedules' task (CustomSchedule, its executor in
-- Custom_Schedule, a support center default) every 5 minutes on the schedule ZRDataUploadLogReaderTemplateSchedule (AdminUtil's name of the template's schedule),
-- as the template ZRDataUploadLogReaderTemplate. It is off until an upload starts the tool (the start
-- suspends it as well); the reader switches it off again.
INSERT INTO TaskEngine_Task (TASK_NAME, CLASS_NAME) VALUES
  ('ZRDataUploadLogReaderTemplate', 'com.calvodex.servicedesk.service.CustomSchedule')
  ON CONFLICT DO NOTHING;
INSERT INTO Schedule (SCHEDULE_NAME, ADMIN_STATUS) VALUES ('ZRDataUploadLogReaderTemplateSchedule', 'Enabled')
  ON CONFLICT DO NOTHING;
INSERT INTO Periodic (SCHEDULE_ID, TIME_PERIOD, UNIT_OF_TIME)
  SELECT SCHEDULE_ID, 5, 'Minutes' FROM Schedule WHERE SCHEDULE_NAME = 'ZRDataUploadLogReaderTemplateSchedule'
  ON CONFLICT DO NOTHING;
INSERT INTO Custom_Schedule (SCHEDULE_ID, EXECUTORCLASS, EXECUTION_TYPE, ISSCPDEFAULT)
  SELECT SCHEDULE_ID, 'com.calvodex.supportcenter.service.ZRDataUploadLogReader', 'class', true FROM Schedule
  WHERE SCHEDULE_NAME = 'ZRDataUploadLogReaderTemplateSchedule'
  ON CONFLICT DO NOTHING;
INSERT INTO Task_Input (SCHEDULE_ID, TASK_ID, ADMIN_STATUS, SCHEDULE_TIME)
  SELECT s.SCHEDULE_ID, t.TASK_ID, 4, CURRENT_TIMESTAMP + INTERVAL '5 minutes' FROM Schedule s, TaskEngine_Task t
  WHERE s.SCHEDULE_NAME = 'ZRDataUploadLogReaderTemplateSchedule' AND t.TASK_NAME = 'ZRDataUploadLogReaderTemplate'
    AND NOT EXISTS (SELECT 1 FROM Task_Input i WHERE i.SCHEDULE_ID = s.SCHEDULE_ID AND i.TASK_ID = t.TASK_ID);

-- the integration's settings (zrconfig, saved by ZReportsSettingsAction) and the upload's state (ServicesUtil's service settings): zrsyncinfo (the tool's state, the upload's
-- kind, when it last succeeded, the records it takes, how long the reader waits for the tool and
-- after how many minutes a network failure is tried once more), the account's plan (zrstatistics)
-- and the users the reporting database is shared with (zrsharedusers)
INSERT INTO ThirdpartyIntegration (SOFTWARENAME) VALUES ('zrconfig'), ('zrsyncinfo'), ('zrstatistics'), ('zrsharedusers')
  ON CONFLICT DO NOTHING;
INSERT INTO TPIntegConfig (INTEGSWID, PARAMNAME, PARAMVALUE)
  SELECT i.INTEGSWID, p.NAME, p.VALUE FROM ThirdpartyIntegration i, (VALUES
    ('zrToolStatus', 'Not Started'), ('uploadType', 'Initial'), ('initialSyncStatus', 'False'), ('clearListTime', '0'),
    ('uploadStatusReaderMinutes', '120'), ('logCheckerCount', '0'), ('uploadReAttemptMinutes', '5')
  ) AS p(NAME, VALUE) WHERE i.SOFTWARENAME = 'zrsyncinfo'
  ON CONFLICT DO NOTHING;

-- the changed records of the help desk's tables waiting for the next upload (DataRecorder writes
-- them: the module, the row's key, the operation 1 add, 2 update, 3 delete, and its time)
CREATE TABLE IF NOT EXISTS PendingUploadRecords (
  ID BIGSERIAL PRIMARY KEY,
  MODULEID BIGINT,
  PKCOLUMNVALUE BIGINT,
  OPERATIONID BIGINT,
  OPERATIONTIME BIGINT
);
