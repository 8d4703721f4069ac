-- Closing a request (CompleteRequestAction, the resolution's Save and Close, the bulk edit's closed
-- status) asks for CanCloseRequest, which the roles page (RoleDef.do: a role's view, create, modify and
-- delete of each module) cannot give; a role that modifies requests implies it, so a technician whose
-- role was made there closes the requests he works on. Run by the start.
INSERT INTO AaaImpliedRole (ROLE_ID, IMPLIEDROLE_ID)
SELECT m.ROLE_ID, c.ROLE_ID FROM AaaRole m, AaaRole c
WHERE m.NAME = 'ModifyRequests' AND c.NAME = 'CanCloseRequest'
AND NOT EXISTS (SELECT 1 FROM AaaImpliedRole i WHERE i.ROLE_ID = m.ROLE_ID AND i.IMPLIEDROLE_ID = c.ROLE_ID);
