-- Reminders: a user's reminders (TaskTable: when, what, whose, Open or Closed), as the reminder
-- form (ReminderDisplay.do), the requests' home page (RequestHomePage.do) and the reminder task
-- (ScheduledTaskReminder) read and write them; a reminder of a request (WorkOrderToTaskTable).
-- Run by the start at every start.

CREATE TABLE IF NOT EXISTS TaskTable (
  TASKID BIGSERIAL PRIMARY KEY,
  TASKDATE BIGINT,
  TASKTEXT TEXT,
  USERID BIGINT,
  TASKSTATUS VARCHAR(50),
  MODULE VARCHAR(100),
  REMINDBEFORE BIGINT,
  DEPARTMENTID BIGINT
);
CREATE TABLE IF NOT EXISTS WorkOrderToTaskTable (
  WORKORDERID BIGINT REFERENCES WorkOrder (WORKORDERID) ON DELETE CASCADE,
  TASKID BIGINT REFERENCES TaskTable (TASKID) ON DELETE CASCADE,
  PRIMARY KEY (WORKORDERID, TASKID)
);
