-- Tables of the task, project and approval utilities brought in by helper "tasks".

-- Requests linked to projects (ProjectRequestAssociationUtil). No reference to WorkOrder: the link
-- stays when the request is archived, and then counts as an archived request of the project.
CREATE TABLE IF NOT EXISTS ProjectToIncidentMapping (
  PROJECTID BIGINT REFERENCES ProjectDetails (PROJECTID) ON DELETE CASCADE,
  WORKORDERID BIGINT,
  PRIMARY KEY (PROJECTID, WORKORDERID)
);

-- Backup approvers (entity "backup_approver": BackupApproverHandler, BackupApproverListener,
-- BackupApproverUtil): the user's approvals go to BACKUP_APPROVERID from FROM_TIME to TO_TIME.
CREATE TABLE IF NOT EXISTS BackupApproverDetails (
  BACKUP_CONFIG_ID BIGSERIAL PRIMARY KEY,
  USER_ID BIGINT REFERENCES AaaUser (USER_ID) ON DELETE CASCADE,
  BACKUP_APPROVERID BIGINT REFERENCES AaaUser (USER_ID) ON DELETE CASCADE,
  FROM_TIME BIGINT,
  TO_TIME BIGINT,
  MOVE_PENDING_APPROVALS BOOLEAN DEFAULT FALSE,
  IS_PENDING_APPROVALS_MOVED BOOLEAN DEFAULT FALSE
);

-- Tasks of a project's milestone (TaskSummaryUtils, the milestone's task tab): the task's link to
-- its project also names the milestone.
ALTER TABLE TaskToProjects ADD COLUMN IF NOT EXISTS MILESTONEID BIGINT;
