-- The columns of the approval a new change of the type Normal gets when it is added
-- (FDChangeManagementUtil.setChangeType: STATUSID, ACTION_DATE; the notifications read ACTION_DATE).
ALTER TABLE ChangeApprovalDetails ADD COLUMN IF NOT EXISTS STATUSID BIGINT;
ALTER TABLE ChangeApprovalDetails ADD COLUMN IF NOT EXISTS ACTION_DATE BIGINT;

-- The mail asking a change's CAB members for their recommendation (change/SubmitForApproval.jsp fills its form from it:
-- ProblemAndChangeUtil.composeNotificationMail, each $COLUMN the change's value; each member's mail gets his approval
-- page's link in place of $ApprovalLink, AccessTheChange.submitChangeForApproval), added when the type has none.
INSERT INTO NotificationContent (NOTIFICATIONTYPE, DISPLAYNAME, SUBJECT, CONTENT, MODULE, ISENABLED)
  SELECT 'Approval_Change', 'Recommendation of a change asked', 'Recommendation asked for the change $TITLE',
    'The change $TITLE needs your recommendation. Recommend or reject it here: $ApprovalLink', 'Change', TRUE
  WHERE NOT EXISTS (SELECT 1 FROM NotificationContent n WHERE n.NOTIFICATIONTYPE = 'Approval_Change');
