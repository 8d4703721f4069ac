-- The archiving of requests (ArchiveRequestSchedule, WorkOrderArchiveUtil.runWorkOrderArchive): the
-- requests completed longer ago than the archive settings' age move to Arc_WorkOrder, their tasks to
-- Arc_TaskDetails (ARC_TASKDETAILS: status, priority, type and group by name), tied to the request as
-- WorkOrderToTaskDetails ties the live ones. Run by the start at every start.
CREATE TABLE IF NOT EXISTS Arc_TaskDetails (LIKE TaskDetails);
ALTER TABLE Arc_TaskDetails ADD COLUMN IF NOT EXISTS QUEUENAME VARCHAR(250);
ALTER TABLE Arc_TaskDetails ADD COLUMN IF NOT EXISTS STATUSNAME VARCHAR(250);
ALTER TABLE Arc_TaskDetails ADD COLUMN IF NOT EXISTS PRIORITYNAME VARCHAR(250);
ALTER TABLE Arc_TaskDetails ADD COLUMN IF NOT EXISTS TASKTYPENAME VARCHAR(250);
CREATE TABLE IF NOT EXISTS Arc_WorkOrderToTaskDetails (
  WORKORDERID BIGINT REFERENCES Arc_WorkOrder (WORKORDERID) ON DELETE CASCADE,
  TASKID BIGINT,
  PRIMARY KEY (WORKORDERID, TASKID)
);

-- the schedule: daily, the first run a day after the first start (the task archives only while the
-- settings' "Archive requests on schedule" is on)
INSERT INTO Templates (NAME, CLASS_NAME) VALUES ('ArchiveRequestTemplate', 'com.calvodex.supportcenter.service.ArchiveRequestSchedule')
  ON CONFLICT DO NOTHING;
INSERT INTO Schedule (SCHEDULE_NAME, ADMIN_STATUS) VALUES ('ArchiveRequestSchedule', 'Enabled') ON CONFLICT DO NOTHING;
INSERT INTO Periodic (SCHEDULE_ID, TIME_PERIOD, UNIT_OF_TIME)
  SELECT SCHEDULE_ID, 1, 'Days' FROM Schedule WHERE SCHEDULE_NAME = 'ArchiveRequestSchedule'
  ON CONFLICT DO NOTHING;
INSERT INTO Task_Input (SCHEDULE_ID, WORKFLOW_TEMPLATE_ID, SCHEDULE_TIME)
  SELECT s.SCHEDULE_ID, t.TEMPLATE_ID, CURRENT_TIMESTAMP + INTERVAL '1 day' FROM Schedule s, Templates t
  WHERE s.SCHEDULE_NAME = 'ArchiveRequestSchedule' AND t.NAME = 'ArchiveRequestTemplate'
    AND NOT EXISTS (SELECT 1 FROM Task_Input i WHERE i.SCHEDULE_ID = s.SCHEDULE_ID AND i.WORKFLOW_TEMPLATE_ID = t.TEMPLATE_ID);

-- an archived request's tasks (ArcTaskList.cc?woID=, linked from the archived requests' list),
-- run by ArcTaskListController
INSERT INTO ViewConfiguration (VIEWNAME, TITLE) VALUES ('ArcTaskList', 'Tasks') ON CONFLICT DO NOTHING;
INSERT INTO WebViewConfig (VIEWNAME, VIEWCONTROLLER)
  SELECT VIEWNAME_NO, 'com.adventnet.servicedesk.archive.controller.ArcTaskListController' FROM ViewConfiguration
  WHERE VIEWNAME = 'ArcTaskList' ON CONFLICT DO NOTHING;
INSERT INTO ACTableViewConfig (NAME, COLUMNCONFIGLIST)
  SELECT VIEWNAME_NO, 'ArcTaskList' FROM ViewConfiguration WHERE VIEWNAME = 'ArcTaskList' ON CONFLICT DO NOTHING;
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, VISIBLE, DATE_FORMAT) VALUES
  ('ArcTaskList', 0, 'Taskid', 'ID', true, NULL),
  ('ArcTaskList', 1, 'TITLE', 'Title', true, NULL),
  ('ArcTaskList', 2, 'STATUSNAME', 'Status', true, NULL),
  ('ArcTaskList', 3, 'PRIORITYNAME', 'Priority', true, NULL),
  ('ArcTaskList', 4, 'OWNERNAME', 'Owner', true, NULL),
  ('ArcTaskList', 5, 'SCHEDULEDSTARTTIME', 'Scheduled Start', true, 'dd MMM yyyy, HH:mm'),
  ('ArcTaskList', 6, 'SCHEDULEDENDTIME', 'Scheduled End', true, 'dd MMM yyyy, HH:mm'),
  ('ArcTaskList', 7, 'CREATEDDATE', 'Created', true, 'dd MMM yyyy, HH:mm')
ON CONFLICT DO NOTHING;
