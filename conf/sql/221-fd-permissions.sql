-- Facilities: the roles the facilities actions and pages check (SDAuthorizationUtil.isUserPermitted
-- reads the names of the user's roles in the current department and of the roles those imply):
-- space, facility requests and their schedules, time entries, contracts, purchase orders and
-- assets (the asset roles and ViewPurchaseOrder are made in 190-assets.sql). DepartmentAdmin and
-- SDAdmin imply each of them (the seed administrator holds DepartmentAdmin, 185-permissions.sql).
-- Run by the start.
INSERT INTO AaaRole (NAME, SERVICE_ID)
SELECT r.NAME, s.SERVICE_ID FROM AaaService s,
  (VALUES ('ViewSpace'), ('CreateSpace'), ('EditSpace'), ('DeleteSpace'), ('SDMoveSupervisor'),
          ('ViewRequests'), ('CreateRequests'), ('ModifyRequests'), ('DeleteRequests'), ('CreateScheduleRequests'),
          ('AssigningTechnician'), ('DeletingOthersTimeEntry'),
          ('ViewContract'), ('CreateContract'), ('ModifyContract'), ('DeleteContract'),
          ('CreatePurchaseOrder'), ('ModifyPurchaseOrder'), ('DeletePurchaseOrder')) AS r (NAME)
WHERE s.NAME = 'AdventNetServiceDesk'
ON CONFLICT (NAME) DO NOTHING;
INSERT INTO AaaImpliedRole (ROLE_ID, IMPLIEDROLE_ID)
SELECT d.ROLE_ID, r.ROLE_ID FROM AaaRole d, AaaRole r
WHERE d.NAME IN ('DepartmentAdmin', 'SDAdmin') AND r.NAME IN ('ViewSpace', 'CreateSpace', 'EditSpace', 'DeleteSpace',
  'SDMoveSupervisor', 'ViewRequests', 'CreateRequests', 'ModifyRequests', 'DeleteRequests', 'CreateScheduleRequests',
  'AssigningTechnician', 'DeletingOthersTimeEntry', 'ViewContract', 'CreateContract', 'ModifyContract', 'DeleteContract',
  'ViewPurchaseOrder', 'CreatePurchaseOrder', 'ModifyPurchaseOrder', 'DeletePurchaseOrder',
  'ViewInventoryWS', 'CreateInventoryWS', 'ModifyInventoryWS', 'DeleteInventoryWS')
AND NOT EXISTS (SELECT 1 FROM AaaImpliedRole i WHERE i.ROLE_ID = d.ROLE_ID AND i.IMPLIEDROLE_ID = r.ROLE_ID);
-- A department's administrator (the seed administrator is DepartmentAdmin of its department) is
-- an administrator there: the pages check SDAdmin among the roles of the user's department
-- (SDAuthorizationUtil.checkIfAuthorizedPage), which count the roles DepartmentAdmin implies.
INSERT INTO AaaImpliedRole (ROLE_ID, IMPLIEDROLE_ID)
SELECT d.ROLE_ID, r.ROLE_ID FROM AaaRole d, AaaRole r WHERE d.NAME = 'DepartmentAdmin' AND r.NAME = 'SDAdmin'
AND NOT EXISTS (SELECT 1 FROM AaaImpliedRole i WHERE i.ROLE_ID = d.ROLE_ID AND i.IMPLIEDROLE_ID = r.ROLE_ID);
