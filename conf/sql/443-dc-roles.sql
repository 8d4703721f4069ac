-- The endpoint manager's roles (Desktop Central): a technician holding DCAdmin or DCGuest uses it
-- from the desk (its menus in the headers and the integrations page, its pages at DCHomePage.do);
-- the roles the headers, DCTechnicianUtil and the roles' API name.
INSERT INTO AaaRole (NAME, SERVICE_ID)
SELECT r.NAME, s.SERVICE_ID FROM AaaService s, (VALUES ('DCAdmin'), ('DCGuest')) AS r (NAME)
WHERE s.NAME = 'AdventNetServiceDesk'
ON CONFLICT (NAME) DO NOTHING;
