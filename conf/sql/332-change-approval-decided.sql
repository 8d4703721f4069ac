-- The mail telling a change's technician that a CAB member decided on its approval (FDApprovalUtil.updateApprovalDetails
-- reads the rule ApproveAction_Change by type, as the other change rules are kept: without it a decision on a change whose
-- technician has an e-mail address answered 500), added when the type has none.
INSERT INTO NotificationContent (NOTIFICATIONTYPE, DISPLAYNAME, SUBJECT, CONTENT, MODULE, ISENABLED)
  SELECT 'ApproveAction_Change', 'Approval of a change decided', 'Change $ChangeID: $ApproveStatus',
    'The change $Title was $ApproveStatus by $ApprovalSentTo on $ActedOn. Comments: $ApproveComments', 'Change', TRUE
  WHERE NOT EXISTS (SELECT 1 FROM NotificationContent n WHERE n.NOTIFICATIONTYPE = 'ApproveAction_Change');
