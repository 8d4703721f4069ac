-- Facilities: the roles a craftsperson's login is given (FDUserAdminUtil.setCraftPersonAccountInfo,
-- FacilitiesSelectQueryUtil.addAsCraftperson: SDCraftPerson, ReadAllTables, ServerContainerAdmin by
-- name; SDCraftPerson is one of the facilities' built-in roles, FDServiceDeskUtil.getMandatoryRoles).
-- A craftsperson works the facility requests he is given (his own views of the request list,
-- HdSelectQueryUtil; their resolution and closing, ModifyRequests) and raises requests for users
-- (the mobile client's new request of a craftsperson, CreateRequests). Run by the start.
INSERT INTO AaaRole (NAME, SERVICE_ID)
SELECT r.NAME, s.SERVICE_ID FROM AaaService s, (VALUES ('SDCraftPerson'), ('ServerContainerAdmin')) AS r (NAME)
WHERE s.NAME = 'System'
ON CONFLICT (NAME) DO NOTHING;
INSERT INTO AaaImpliedRole (ROLE_ID, IMPLIEDROLE_ID)
SELECT c.ROLE_ID, r.ROLE_ID FROM AaaRole c, AaaRole r WHERE c.NAME = 'SDCraftPerson' AND r.NAME IN ('ViewRequests', 'ModifyRequests', 'CreateRequests')
AND NOT EXISTS (SELECT 1 FROM AaaImpliedRole i WHERE i.ROLE_ID = c.ROLE_ID AND i.IMPLIEDROLE_ID = r.ROLE_ID);
