-- The endpoint manager's tasks started from a request (DCIntegration's deployment of a configuration):
-- the task and who started it (ExternalTask), its details by name (ExternalTaskDetails: Task Name,
-- Collection ID, Status, ...), which the endpoint manager's callbacks (DcServlet) update, and the
-- request it belongs to (WorkOrderToExternalTasks; IS_CLOSE: the request is closed once its tasks
-- are executed). Run by the start at every start.
CREATE TABLE IF NOT EXISTS ExternalTask (
  TASKID BIGSERIAL PRIMARY KEY,
  CREATEDTIME BIGINT,
  CREATEDBY BIGINT
);
CREATE TABLE IF NOT EXISTS ExternalTaskDetails (
  TASKID BIGINT REFERENCES ExternalTask (TASKID) ON DELETE CASCADE,
  PARAMNAME VARCHAR(250),
  PARAMVALUE VARCHAR(4000),
  PRIMARY KEY (TASKID, PARAMNAME)
);
CREATE TABLE IF NOT EXISTS WorkOrderToExternalTasks (
  WORKORDERID BIGINT REFERENCES WorkOrder (WORKORDERID) ON DELETE CASCADE,
  TASKID BIGINT REFERENCES ExternalTask (TASKID) ON DELETE CASCADE,
  IS_CLOSE BOOLEAN NOT NULL DEFAULT FALSE,
  PRIMARY KEY (WORKORDERID, TASKID)
);

-- The notification of the endpoint manager's update of a request's task (WorkOrderOperationUtil.
-- sendDCUpdateNotification), mailed to the technician who started the task; added when the type has none.
INSERT INTO NotificationContent (NOTIFICATIONTYPE, DISPLAYNAME, SUBJECT, CONTENT, MODULE, ISENABLED)
  SELECT 'DCTaskUpdate', 'Endpoint manager task updated', 'Request ID : $RequestId, task $TaskName: $TaskStatus',
    'The endpoint manager''s task $TaskName of the request $RequestId ($Title) is now: $TaskStatus', 'Request', TRUE
  WHERE NOT EXISTS (SELECT 1 FROM NotificationContent WHERE NOTIFICATIONTYPE = 'DCTaskUpdate');
