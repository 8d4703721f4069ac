-- Facilities: the work flows the facilities code schedules under the names the help desk's tasks
-- have (TaskEngine_Task, scheduled as tasks by the help desk's code, keep its classes): the
-- facilities' backup schedule (FDBackupScheduleAction through FDCalendarScheduler) runs the
-- facilities' backup, its scheduled maintenance requests (FDScheduleRequestAction) raise facility
-- requests. Run by the start.
INSERT INTO Templates (NAME, CLASS_NAME) VALUES
  ('ScheduledBackupTemplate', 'com.adventnet.facilities.setup.task.FDScheduledBackupTask'),
  ('ScheduledRequestTemplate', 'com.adventnet.facilities.helpdesk.workorder.task.FDScheduledRequestTask')
  ON CONFLICT DO NOTHING;
