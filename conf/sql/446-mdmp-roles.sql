-- The mobile device manager's roles (Mobile Device Manager Plus): a technician holding MDMPAdmin or
-- MDMPGuest uses it from the desk (its menu in the headers, its pages at MDMPHomePage.do); the roles
-- the headers, MDMPIframePageAction, MDMPMenuHandler and the roles' API name.
INSERT INTO AaaRole (NAME, SERVICE_ID)
SELECT r.NAME, s.SERVICE_ID FROM AaaService s, (VALUES ('MDMPAdmin'), ('MDMPGuest')) AS r (NAME)
WHERE s.NAME = 'AdventNetServiceDesk'
ON CONFLICT (NAME) DO NOTHING;
