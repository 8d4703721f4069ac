-- The rule of a request's Send for Approval (approval/SubmitForApproval.jsp reads the type Approval_<module>, as the
-- change's Approval_Change): its subject and content fill the form; $ApprovalLink becomes each approver's approval page.
INSERT INTO NotificationContent (NOTIFICATIONTYPE, DISPLAYNAME, SUBJECT, CONTENT, MODULE, ISENABLED)
  SELECT 'Approval_Request', 'Approval of a request', 'Approval required for the request $RequestId',
    'An approval is required for the request $RequestId. Approve or reject it here: $ApprovalLink', 'Request', TRUE
  WHERE NOT EXISTS (SELECT 1 FROM NotificationContent n WHERE n.NOTIFICATIONTYPE = 'Approval_Request');
