-- Facilities: the work flows the facilities code schedules under the names the help desk's tasks
-- have (TaskEngine_Task, scheduled as tasks by the help desk's code, keep its classes): the
-- facilities' backup schedule (FDBackupScheduleAction through FDCalendarScheduler) runs the
-- facilities' backup, its scheduled maintenance requests (FDScheduleRequestAction) raise facility
-- requests, its request notifications (FDQueueUtil, FDWorkOrderUtil) mail through the facilities'
-- own notification (the help desk's RequestNotificationTask is a task of the task engine: its
-- TaskEngine_Task row keeps it). Run by the start.
INSERT INTO Templates (NAME, CLASS_NAME) VALUES
  ('ScheduledBackupTemplate', 'com.adventnet.facilities.setup.task.FDScheduledBackupTask'),
  ('ScheduledRequestTemplate', 'com.adventnet.facilities.helpdesk.workorder.task.FDScheduledRequestTask'),
  ('RequestNotificationTemplate', 'com.adventnet.facilities.task.FDRequestNotificationTask')
  ON CONFLICT (NAME) DO UPDATE SET CLASS_NAME = EXCLUDED.CLASS_NAME;
