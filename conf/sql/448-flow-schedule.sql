-- A flow builder's schedules (WorkflowJobExecutor, the job scheduler's workflow job of job_type FLOW_BUILDER):
-- one row a schedule of a flow instance; RUNNING_STATUS is FlowSchedulerData.ScheduleStatus (1 new, 2 in queue,
-- 3 next job, 4 in progress, 5 completed); UPDATEDTIME and CREATED_ON in milliseconds; INPUTJSON the schedule.
CREATE TABLE IF NOT EXISTS FlowSchedule (
  SCHEDULE_ID BIGSERIAL PRIMARY KEY,
  FLOW_INSTANCE_ID BIGINT NOT NULL,
  RUNNING_STATUS INTEGER NOT NULL,
  UPDATEDTIME BIGINT,
  CREATED_ON BIGINT,
  INPUTJSON TEXT
);
