-- A change's approval decided: the mail to the change's technician (FDApprovalUtil.updateApprovalDetails
-- reads the ApproveAction_Change rule; without it a CAB member's decision answered 500), added when
-- the type has none, for the default department (NotificationStringParser reads its subject there); and the columns of the approval a Normal change gets when it is added
-- (FDChangeManagementUtil.setChangeType: STATUSID, ACTION_DATE; the notifications read ACTION_DATE).
INSERT INTO NotificationContent (NOTIFICATIONTYPE, DISPLAYNAME, SUBJECT, CONTENT, MODULE, ISENABLED, DEPARTMENTID)
  SELECT 'ApproveAction_Change', 'Approval of a change decided', 'Change $ChangeID: $ApproveStatus',
    'The change $Title was $ApproveStatus on $ActedOn. Comments: $ApproveComments', 'Change', TRUE, (SELECT MIN(DEPARTMENTID) FROM DefaultDepartment)
  WHERE NOT EXISTS (SELECT 1 FROM NotificationContent n WHERE n.NOTIFICATIONTYPE = 'ApproveAction_Change');

ALTER TABLE ChangeApprovalDetails ADD COLUMN IF NOT EXISTS STATUSID BIGINT;
ALTER TABLE ChangeApprovalDetails ADD COLUMN IF NOT EXISTS ACTION_DATE BIGINT;
