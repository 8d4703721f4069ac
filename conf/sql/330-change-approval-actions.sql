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

-- The mail asking a change's CAB members for their recommendation (change/SubmitForApproval.jsp fills its form from it:
-- ProblemAndChangeUtil.composeNotificationMail, each $COLUMN the change's value; each member's mail gets his approval
-- page's link in place of $ApprovalLink, AccessTheChange.submitChangeForApproval), added when the type has none.
INSERT INTO NotificationContent (NOTIFICATIONTYPE, DISPLAYNAME, SUBJECT, CONTENT, MODULE, ISENABLED, DEPARTMENTID)
  SELECT 'Approval_Change', 'Recommendation of a change asked', 'Recommendation asked for the change $TITLE',
    'The change $TITLE needs your recommendation. Recommend or reject it here: $ApprovalLink', 'Change', TRUE,
    (SELECT MIN(DEPARTMENTID) FROM DefaultDepartment)
  WHERE NOT EXISTS (SELECT 1 FROM NotificationContent n WHERE n.NOTIFICATIONTYPE = 'Approval_Change');
