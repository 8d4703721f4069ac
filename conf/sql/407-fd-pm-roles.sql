-- Facilities: the roles of the scheduled maintenance requests that the facilities' header checks
-- (FdSDAuthorizationUtil: the Scheduled Requests tab, ViewPMRequests; the new scheduled request
-- link, CreatePMRequests), implied by DepartmentAdmin and SDAdmin as the other facilities roles are
-- (221-fd-permissions.sql). Run by the start.
INSERT INTO AaaRole (NAME, SERVICE_ID)
SELECT r.NAME, s.SERVICE_ID FROM AaaService s, (VALUES ('ViewPMRequests'), ('CreatePMRequests')) AS r (NAME)
WHERE s.NAME = 'AdventNetServiceDesk'
ON CONFLICT (NAME) DO NOTHING;
INSERT INTO AaaImpliedRole (ROLE_ID, IMPLIEDROLE_ID)
SELECT d.ROLE_ID, r.ROLE_ID FROM AaaRole d, AaaRole r
WHERE d.NAME IN ('DepartmentAdmin', 'SDAdmin') AND r.NAME IN ('ViewPMRequests', 'CreatePMRequests')
AND NOT EXISTS (SELECT 1 FROM AaaImpliedRole i WHERE i.ROLE_ID = d.ROLE_ID AND i.IMPLIEDROLE_ID = r.ROLE_ID);
