-- A requester (SDGuest, the role a requester added on the help desk's screens gets) creates requests: the
-- header's New Request (HeaderUtil: CreateRequests, its text for a requester), the links of the requester's
-- pages (SDAuthorizationUtil.showLinksForUser) and the request API's AddRequest (MSPRequestOperationServlet:
-- CreateRequests, then the site checked for technicians only) read CreateRequests among his roles.
-- Run by the start.
INSERT INTO AaaImpliedRole (ROLE_ID, IMPLIEDROLE_ID)
SELECT g.ROLE_ID, r.ROLE_ID FROM AaaRole g, AaaRole r WHERE g.NAME = 'SDGuest' AND r.NAME = 'CreateRequests'
AND NOT EXISTS (SELECT 1 FROM AaaImpliedRole i WHERE i.ROLE_ID = g.ROLE_ID AND i.IMPLIEDROLE_ID = r.ROLE_ID);
