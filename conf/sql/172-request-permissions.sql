-- Permissions of requests: the roles the request actions and pages check beside ViewRequests,
-- CreateRequests, ModifyRequests, DeleteRequests and AssigningTechnician (SDAuthorizationUtil.isUserPermitted
-- reads the names of the user's roles in the current department and of the roles those imply). A
-- department's administrator and the SDAdmin role imply them. Run by the start.

-- the department administrator's role (185-permissions.sql makes it too; this file runs first)
INSERT INTO AaaRole (NAME, SERVICE_ID, DESCRIPTION)
SELECT 'DepartmentAdmin', SERVICE_ID, 'Administrator of a department' FROM AaaService WHERE NAME = 'AdventNetSupportCenter'
ON CONFLICT (NAME) DO NOTHING;
INSERT INTO AaaRole (NAME, SERVICE_ID)
SELECT r.NAME, s.SERVICE_ID FROM AaaService s,
  (VALUES ('CanCloseRequest'), ('ClosingRequest'), ('ReplyToRequest'), ('ForwardingRequest'), ('MergeRequests'), ('ModifyingDueTime'),
          ('ForceApproval'), ('ViewRequester'), ('AddingRequester'), ('EditingRequester'), ('EditRequestNotes'),
          ('DeleteRequestNotes'), ('EditDeleteOwnNotes'), ('EditOtherUserNotes'), ('DelOtherUserNotes'),
          ('DeletingOthersNotes')) AS r (NAME)
WHERE s.NAME = 'AdventNetServiceDesk'
ON CONFLICT (NAME) DO NOTHING;
INSERT INTO AaaImpliedRole (ROLE_ID, IMPLIEDROLE_ID)
SELECT d.ROLE_ID, r.ROLE_ID FROM AaaRole d, AaaRole r
WHERE d.NAME IN ('DepartmentAdmin', 'SDAdmin') AND r.NAME IN ('CanCloseRequest', 'ClosingRequest', 'ReplyToRequest', 'ForwardingRequest',
  'MergeRequests', 'ModifyingDueTime', 'ForceApproval', 'ViewRequester', 'AddingRequester', 'EditingRequester',
  'EditRequestNotes', 'DeleteRequestNotes', 'EditDeleteOwnNotes', 'EditOtherUserNotes', 'DelOtherUserNotes',
  'DeletingOthersNotes')
AND NOT EXISTS (SELECT 1 FROM AaaImpliedRole i WHERE i.ROLE_ID = d.ROLE_ID AND i.IMPLIEDROLE_ID = r.ROLE_ID);
