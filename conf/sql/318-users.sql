-- The users. Run by the start.

-- A requester (SDGuest, the role a requester added on the help desk's screens gets) creates requests: the
-- header's New Request (HeaderUtil: CreateRequests, its text for a requester), the links of the requester's
-- pages (SDAuthorizationUtil.showLinksForUser) and the request API's AddRequest (MSPRequestOperationServlet:
-- CreateRequests, then the site checked for technicians only) read CreateRequests among his roles.
INSERT INTO AaaImpliedRole (ROLE_ID, IMPLIEDROLE_ID)
SELECT g.ROLE_ID, r.ROLE_ID FROM AaaRole g, AaaRole r WHERE g.NAME = 'SDGuest' AND r.NAME = 'CreateRequests'
AND NOT EXISTS (SELECT 1 FROM AaaImpliedRole i WHERE i.ROLE_ID = g.ROLE_ID AND i.IMPLIEDROLE_ID = r.ROLE_ID);

-- A login name is one user's in its domain: adding a user under a login name taken is refused by the key, which the
-- users' actions answer (RequesterDefAction, TechnicianDefAction: ER_DUP_ENTRY, "Login with same name already exists").
-- Made where no login name is taken twice yet (a database written before keeps its rows).
DO $$ BEGIN IF NOT EXISTS (SELECT 1 FROM AaaLogin GROUP BY NAME, DOMAINNAME HAVING COUNT(*) > 1) THEN CREATE UNIQUE INDEX IF NOT EXISTS AaaLogin_NAME_DOMAINNAME ON AaaLogin (NAME, DOMAINNAME); END IF; END $$;
