-- Seed data of the task scheduler: the task class each template runs, and the schedules the
-- product's services bind their templates to (Scheduler.scheduleTask adds the Task_Input rows).
-- Added when not there yet, at every start.

INSERT INTO TaskEngine_Task (TASK_NAME, CLASS_NAME) VALUES
  ('ContractNotificationTemplate', 'com.adventnet.servicedesk.contract.task.ContractNotificationTask'),
  ('AssetLeaseExpiryNotificationTemplate', 'com.adventnet.servicedesk.asset.task.AssetLeaseExpiryNotificationTask'),
  ('ConversationMigrationTemplate', 'com.calvodex.supportcenter.service.ConversationMigrationTask'),
  ('CreatorTemplate', 'com.calvodex.servicedesk.setup.task.CreatorTask'),
  ('MonitorReplFilesTemplate', 'com.calvodex.servicedesk.fos.MonitorReplFilesSchedule'),
  ('QueryMonitoringTemplate', 'com.calvodex.servicedesk.task.QueryMonitoringTask'),
  ('ScannedXMLDataTemplate', 'com.adventnet.servicedesk.asset.task.ScannedXMLDataTask'),
  ('ScheduledBackupTemplate', 'com.adventnet.servicedesk.setup.task.ScheduledBackupTask'),
  ('PerformanceMonitoringTemplate', 'com.adventnet.mspdesk.task.PerformanceMonitoringTask'),
  ('RequestAgingTemplate', 'com.adventnet.servicedesk.task.RequestAgingTask'),
  ('RequestNotificationTemplate', 'com.adventnet.servicedesk.task.RequestNotificationTask'),
  ('SLAEscalationTemplate', 'com.adventnet.servicedesk.helpdesk.sla.task.SLAEscalationTask'),
  ('ScheduledRequestTemplate', 'com.adventnet.servicedesk.helpdesk.workorder.task.ScheduledRequestTask'),
  ('ScheduledTaskReminderTemplate', 'com.adventnet.servicedesk.helpdesk.workorder.task.ScheduledTaskReminder'),
  ('ApprovalReminderTemplate', 'com.adventnet.servicedesk.helpdesk.approval.task.ApprovalReminderTask'),
  ('ScheduledReportTemplate', 'com.adventnet.servicedesk.report.task.ScheduledReportTask'),
  ('ADSyncronizationTemplate', 'com.adventnet.servicedesk.setup.task.ADSyncronizationTask'),
  ('MailFetchingTemplate', 'com.adventnet.servicedesk.helpdesk.mail.task.MailFetchingTask'),
  ('RemoveDomainDuplicationTemplate', 'com.adventnet.servicedesk.asset.task.RemoveDomainDuplication'),
  ('XSSMigrationTemplate', 'com.adventnet.servicedesk.common.task.XSSMigrationTask'),
  ('ZRScheduleDataUploaderTemplate', 'com.calvodex.zrmeinteg.sync.ZRScheduleDataUploader'),
  ('RequestReprocessScheduleTemplate', 'com.calvodex.servicedesk.helpdesk.task.ReprocessScheduleRunner'),
  ('BusinessRuleTemplate', 'com.calvodex.supportcenter.service.BusinessRuleSchedule'),
  ('CleanUpTemplate', 'com.calvodex.supportcenter.service.CleanUpService'),
  ('AssessmentTemplate', 'com.calvodex.supportcenter.schedule.service.AssessmentFillUpService'),
  ('ADFullUserSyncTemplate', 'com.calvodex.servicedesk.setup.task.ADFullUserSyncTask'),
  ('SolarwindsScheduleTemplate', 'com.calvodex.servicedesk.asset.task.SolarwindsTask'),
  ('AITrainingTemplate', 'com.calvodex.servicedesk.sdpai.task.AITrainingTask')
  ON CONFLICT DO NOTHING;

-- work-flow templates (WorkEngine.initWorkFlowMessage, Scheduler.scheduleWorkFlow)
INSERT INTO Templates (NAME, CLASS_NAME) VALUES
  ('ScheduledRoomBookingTemplate', 'com.adventnet.facilities.roombooking.task.RoomBookingNotificationTask'),
  ('ScheduledSpaceLeaseTemplate', 'com.adventnet.facilities.space.task.LeaseNotificationTask'),
  ('ScheduledReadingTemplate', 'com.adventnet.facilities.asset.task.FDScheduledReadingTask'),
  ('NodeDiscovery', 'com.adventnet.servicedesk.asset.task.DiscoverNode'),
  ('ScanWorkstation', 'com.adventnet.servicedesk.asset.task.ScanWorkstation'),
  ('SLAEscalationTemplate', 'com.adventnet.servicedesk.helpdesk.sla.task.SLAEscalationTask'),
  ('ScheduledReportTemplate', 'com.adventnet.servicedesk.report.task.ScheduledReportTask')
  ON CONFLICT DO NOTHING;

-- system schedules (periodic: TIME_PERIOD in UNIT_OF_TIME)
INSERT INTO Schedule (SCHEDULE_NAME, ADMIN_STATUS) VALUES
  ('ContractNotificationSchedule', 'Enabled'), ('AssetLeaseExpirySchedule', 'Enabled'),
  ('ConversationMigrationSchedule', 'Enabled'), ('CreatorSchedule', 'Enabled'),
  ('MonitorReplFilesSchedule', 'Enabled'), ('QueryMonitoringSchedule', 'Enabled'),
  ('ScannedXMLDataSchedule', 'Enabled'), ('BackupSchedule', 'Enabled'),
  ('PerformanceMonitoringSchedule', 'Enabled')
  ON CONFLICT DO NOTHING;
INSERT INTO Periodic (SCHEDULE_ID, TIME_PERIOD, UNIT_OF_TIME)
  SELECT s.SCHEDULE_ID, p.PERIOD, p.UNIT FROM Schedule s JOIN (VALUES
    ('ContractNotificationSchedule', 1, 'Days'), ('AssetLeaseExpirySchedule', 1, 'Days'),
    ('ConversationMigrationSchedule', 1, 'Hours'), ('CreatorSchedule', 1, 'Days'),
    ('MonitorReplFilesSchedule', 5, 'Minutes'), ('QueryMonitoringSchedule', 1, 'Hours'),
    ('ScannedXMLDataSchedule', 5, 'Minutes'), ('PerformanceMonitoringSchedule', 15, 'Minutes')
  ) AS p(NAME, PERIOD, UNIT) ON p.NAME = s.SCHEDULE_NAME
  ON CONFLICT DO NOTHING;
-- the backup: weekly, Sunday (DAY_OF_WEEK 1) at 01:00
INSERT INTO Calendar (SCHEDULE_ID, REPEAT_FREQUENCY, TIME_OF_DAY, UNIT_OF_TIME, DAY_OF_WEEK)
  SELECT SCHEDULE_ID, 'Weekly', 3600, 'seconds', 1 FROM Schedule WHERE SCHEDULE_NAME = 'BackupSchedule'
  ON CONFLICT DO NOTHING;
-- facilities: the schedules LeaseAuditService and RoomBookingAuditService bind their templates to
INSERT INTO Schedule (SCHEDULE_NAME, ADMIN_STATUS) VALUES
  ('SpaceLeaseSchedule', 'Enabled'), ('RoomBookingSchedule', 'Enabled')
  ON CONFLICT DO NOTHING;
INSERT INTO Periodic (SCHEDULE_ID, TIME_PERIOD, UNIT_OF_TIME)
  SELECT s.SCHEDULE_ID, p.PERIOD, p.UNIT FROM Schedule s JOIN (VALUES
    ('SpaceLeaseSchedule', 1, 'Days'), ('RoomBookingSchedule', 5, 'Minutes')
  ) AS p(NAME, PERIOD, UNIT) ON p.NAME = s.SCHEDULE_NAME
  ON CONFLICT DO NOTHING;
-- MSP billing: the daily switch of the accounts' contracts with their bills and expiry
-- notifications (AccountContractNotificationTask), and the hourly usage-limit notifications
-- (UsageNotificationTask), and the daily removal of the organization's contacts from the accounts
-- (DisassociateOrgUserTask), and the daily site of the users' configuration items that have none
-- (UpdateUserSiteTask); no service schedules them, so their Task_Input rows (first run a period
-- after the first start) are here.
INSERT INTO TaskEngine_Task (TASK_NAME, CLASS_NAME) VALUES
  ('AccountContractNotificationTemplate', 'com.adventnet.mspdesk.task.AccountContractNotificationTask'),
  ('UsageNotificationTemplate', 'com.adventnet.mspdesk.task.UsageNotificationTask'),
  ('DisassociateOrgUserTemplate', 'com.adventnet.mspdesk.task.DisassociateOrgUserTask'),
  ('UpdateUserSiteTemplate', 'com.adventnet.mspdesk.task.UpdateUserSiteTask')
  ON CONFLICT DO NOTHING;
INSERT INTO Schedule (SCHEDULE_NAME, ADMIN_STATUS) VALUES
  ('AccountContractNotificationSchedule', 'Enabled'), ('UsageNotificationSchedule', 'Enabled'),
  ('DisassociateOrgUserSchedule', 'Enabled'), ('UpdateUserSiteSchedule', 'Enabled')
  ON CONFLICT DO NOTHING;
INSERT INTO Periodic (SCHEDULE_ID, TIME_PERIOD, UNIT_OF_TIME)
  SELECT s.SCHEDULE_ID, p.PERIOD, p.UNIT FROM Schedule s JOIN (VALUES
    ('AccountContractNotificationSchedule', 1, 'Days'), ('UsageNotificationSchedule', 1, 'Hours'),
    ('DisassociateOrgUserSchedule', 1, 'Days'), ('UpdateUserSiteSchedule', 1, 'Days')
  ) AS p(NAME, PERIOD, UNIT) ON p.NAME = s.SCHEDULE_NAME
  ON CONFLICT DO NOTHING;
INSERT INTO Task_Input (SCHEDULE_ID, TASK_ID, SCHEDULE_TIME)
  SELECT s.SCHEDULE_ID, t.TASK_ID, CURRENT_TIMESTAMP + b.FIRST FROM Schedule s JOIN (VALUES
    ('AccountContractNotificationSchedule', 'AccountContractNotificationTemplate', INTERVAL '1 day'),
    ('UsageNotificationSchedule', 'UsageNotificationTemplate', INTERVAL '1 hour'),
    ('DisassociateOrgUserSchedule', 'DisassociateOrgUserTemplate', INTERVAL '1 day'),
    ('UpdateUserSiteSchedule', 'UpdateUserSiteTemplate', INTERVAL '1 day')
  ) AS b(SNAME, TNAME, FIRST) ON b.SNAME = s.SCHEDULE_NAME JOIN TaskEngine_Task t ON t.TASK_NAME = b.TNAME
  WHERE NOT EXISTS (SELECT 1 FROM Task_Input i WHERE i.SCHEDULE_ID = s.SCHEDULE_ID AND i.TASK_ID = t.TASK_ID);
-- assets: the work flow each host of a network or domain scan runs (DomainDiscovery, NetworkDiscoveryThread)
INSERT INTO Templates (NAME, CLASS_NAME) VALUES ('ScanDevice', 'com.adventnet.servicedesk.asset.task.DiscoverNode')
  ON CONFLICT DO NOTHING;

-- requests: the mail fetching runs as a work flow of its schedule (FetchStatusAction starts it on
-- MailFetchingSchedule through CalendarScheduler)
INSERT INTO Templates (NAME, CLASS_NAME) VALUES
  ('MailFetchingTemplate', 'com.adventnet.servicedesk.helpdesk.mail.task.MailFetchingTask')
  ON CONFLICT DO NOTHING;
-- the weekly backup (ScheduledBackupTask) bound to its schedule, as the contract audit service binds it at start
-- (first run: the next Sunday, 01:00)
INSERT INTO Task_Input (SCHEDULE_ID, TASK_ID, SCHEDULE_TIME)
  SELECT s.SCHEDULE_ID, t.TASK_ID, date_trunc('week', LOCALTIMESTAMP) + INTERVAL '6 days 1 hour'
      + CASE WHEN date_trunc('week', LOCALTIMESTAMP) + INTERVAL '6 days 1 hour' <= LOCALTIMESTAMP THEN INTERVAL '7 days' ELSE INTERVAL '0 days' END
  FROM Schedule s, TaskEngine_Task t
  WHERE s.SCHEDULE_NAME = 'BackupSchedule' AND t.TASK_NAME = 'ScheduledBackupTemplate'
    AND NOT EXISTS (SELECT 1 FROM Task_Input i WHERE i.SCHEDULE_ID = s.SCHEDULE_ID AND i.TASK_ID = t.TASK_ID);

-- requests: the schedule SLAAuditService binds SLAEscalationTemplate to (SLAEscalation reads its
-- period: a request is escalated within one period after its escalation point)
INSERT INTO Schedule (SCHEDULE_NAME, ADMIN_STATUS) VALUES ('SLAEscalationSchedule', 'Enabled')
  ON CONFLICT DO NOTHING;
INSERT INTO Periodic (SCHEDULE_ID, TIME_PERIOD, UNIT_OF_TIME)
  SELECT SCHEDULE_ID, 15, 'Minutes' FROM Schedule WHERE SCHEDULE_NAME = 'SLAEscalationSchedule'
  ON CONFLICT DO NOTHING;
-- assets and contracts: the daily contract expiry check (ContractNotificationTask) and asset lease expiry
-- notifications (AssetLeaseExpiryNotificationTask), bound to their schedules as the contract audit
-- service binds them at start (first run: a day after the first start)
INSERT INTO Task_Input (SCHEDULE_ID, TASK_ID, SCHEDULE_TIME)
  SELECT s.SCHEDULE_ID, t.TASK_ID, CURRENT_TIMESTAMP + INTERVAL '1 day' FROM Schedule s JOIN (VALUES
    ('ContractNotificationSchedule', 'ContractNotificationTemplate'),
    ('AssetLeaseExpirySchedule', 'AssetLeaseExpiryNotificationTemplate')
  ) AS b(SNAME, TNAME) ON b.SNAME = s.SCHEDULE_NAME JOIN TaskEngine_Task t ON t.TASK_NAME = b.TNAME
  WHERE NOT EXISTS (SELECT 1 FROM Task_Input i WHERE i.SCHEDULE_ID = s.SCHEDULE_ID AND i.TASK_ID = t.TASK_ID);
-- ContractAuditService: the database statistics update (daily at midnight until the admin sets its
-- time, PerformanceUtil), the daily check of the disk space and the logs' size, the SCCM clean-up
-- and the Desktop Central settings' synchronisation it schedules at start.
INSERT INTO TaskEngine_Task (TASK_NAME, CLASS_NAME) VALUES
  ('UpdateDBStatisticsTemplate', 'com.calvodex.servicedesk.perf.task.UpdateDBStatisticsTask'),
  ('DiskSpaceLogFileSizeTemplate', 'com.calvodex.servicedesk.perf.task.DiskSpaceLogFileSizeTask'),
  ('SCCMCleanUpTask', 'com.calvodex.servicedesk.asset.task.SCCMCleanUpTask'),
  ('SynchDCConfigurationTask', 'com.calvodex.servicedesk.asset.task.SynchDCConfigurationTask')
  ON CONFLICT DO NOTHING;
INSERT INTO Schedule (SCHEDULE_NAME, ADMIN_STATUS) VALUES
  ('UpdateDBStatisticsSchedule', 'Enabled'), ('DiskSpaceLogFileSizeSchedule', 'Enabled'),
  ('SCCMCleanUpSchedule', 'Enabled'), ('SynchDCConfigurationSchedule', 'Enabled')
  ON CONFLICT DO NOTHING;
INSERT INTO Periodic (SCHEDULE_ID, TIME_PERIOD, UNIT_OF_TIME)
  SELECT s.SCHEDULE_ID, p.PERIOD, p.UNIT FROM Schedule s JOIN (VALUES
    ('DiskSpaceLogFileSizeSchedule', 1, 'Days'), ('SCCMCleanUpSchedule', 1, 'Days'),
    ('SynchDCConfigurationSchedule', 1, 'Days')
  ) AS p(NAME, PERIOD, UNIT) ON p.NAME = s.SCHEDULE_NAME
  ON CONFLICT DO NOTHING;
INSERT INTO Calendar (SCHEDULE_ID, REPEAT_FREQUENCY, TIME_OF_DAY, UNIT_OF_TIME, DAY_OF_WEEK)
  SELECT SCHEDULE_ID, 'Daily', 0, 'seconds', -1 FROM Schedule WHERE SCHEDULE_NAME = 'UpdateDBStatisticsSchedule'
  ON CONFLICT DO NOTHING;
-- ContractAuditService: the daily stock alert of the asset replenishments (AssetReplenishmentNotificationTask);
-- the service binds the template to the schedule at start.
INSERT INTO TaskEngine_Task (TASK_NAME, CLASS_NAME) VALUES
  ('AssetReplenishmentTemplateTask', 'com.calvodex.servicedesk.asset.task.AssetReplenishmentNotificationTask')
  ON CONFLICT DO NOTHING;
INSERT INTO Schedule (SCHEDULE_NAME, ADMIN_STATUS) VALUES ('AssetReplenishmentNotificationSchedule', 'Enabled')
  ON CONFLICT DO NOTHING;
INSERT INTO Periodic (SCHEDULE_ID, TIME_PERIOD, UNIT_OF_TIME)
  SELECT SCHEDULE_ID, 1, 'Days' FROM Schedule WHERE SCHEDULE_NAME = 'AssetReplenishmentNotificationSchedule'
  ON CONFLICT DO NOTHING;
-- admin setup: the custom schedules run their executor through the InvocationTemplate
INSERT INTO Templates (NAME, CLASS_NAME) VALUES
  ('InvocationTemplate', 'com.calvodex.servicedesk.service.CustomSchedule')
  ON CONFLICT DO NOTHING;
-- ContractAuditService: the Solarwinds clean-up (scans running over four hours closed as failed),
-- scheduled at start like the SCCM clean-up.
INSERT INTO TaskEngine_Task (TASK_NAME, CLASS_NAME) VALUES
  ('SolarwindsCleanUpTask', 'com.calvodex.servicedesk.asset.task.SolarwindsCleanUpTask')
  ON CONFLICT DO NOTHING;
INSERT INTO Schedule (SCHEDULE_NAME, ADMIN_STATUS) VALUES ('SolarwindsCleanUpSchedule', 'Enabled')
  ON CONFLICT DO NOTHING;
INSERT INTO Periodic (SCHEDULE_ID, TIME_PERIOD, UNIT_OF_TIME)
  SELECT SCHEDULE_ID, 1, 'Days' FROM Schedule WHERE SCHEDULE_NAME = 'SolarwindsCleanUpSchedule'
  ON CONFLICT DO NOTHING;
-- assets: the scan of one workstation run at once (AgentTaskDetails on the agent's notice of a
-- change, ResourcesUtil.getTaskClassName("ScanDevice")), the work flow's task
INSERT INTO TaskEngine_Task (TASK_NAME, CLASS_NAME) VALUES
  ('ScanDevice', 'com.adventnet.servicedesk.asset.task.DiscoverNode')
  ON CONFLICT DO NOTHING;
-- support center: the business rules on a request's time since its last update (BusinessRuleSchedule),
-- every 5 minutes; SLAAuditService binds the work-flow template to the schedule at the first start
INSERT INTO Templates (NAME, CLASS_NAME) VALUES ('BusinessRuleTemplate', 'com.calvodex.supportcenter.service.BusinessRuleSchedule')
  ON CONFLICT DO NOTHING;
INSERT INTO Schedule (SCHEDULE_NAME, ADMIN_STATUS) VALUES ('BusinessRuleSchedule', 'Enabled') ON CONFLICT DO NOTHING;
INSERT INTO Periodic (SCHEDULE_ID, TIME_PERIOD, UNIT_OF_TIME)
  SELECT SCHEDULE_ID, 5, 'Minutes' FROM Schedule WHERE SCHEDULE_NAME = 'BusinessRuleSchedule'
  ON CONFLICT DO NOTHING;
-- assets: the scheduled scans the admin's settings switch on (AdminUtil: "ScanWorkstation", the
-- scan of every workstation, each in its own ScanWorkstation work flow; "NodeDiscovery", the
-- re-discovery of the domains' and networks' workstations); the work flows keep their templates
INSERT INTO TaskEngine_Task (TASK_NAME, CLASS_NAME) VALUES
  ('ScanWorkstation', 'com.adventnet.servicedesk.asset.task.ScheduleWorkstation'),
  ('NodeDiscovery', 'com.adventnet.servicedesk.asset.task.RediscoverDomainAndNetwork')
  ON CONFLICT DO NOTHING;
