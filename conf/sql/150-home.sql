-- Seed data of the login page and the home page, added when not there yet (fixed ids; the
-- generated-key sequences are moved past them).

-- the default portal (ISDEFAULT): the login page and the portal filter read it; it serves the
-- default help desk
INSERT INTO PortalLayout (PORTALID, CONTENTTYPE, URL, CREATEDDATE, ISDEFAULT, ISENABLED) VALUES (1, 'IT Help Desk', 'itdesk', 0, TRUE, TRUE)
  ON CONFLICT DO NOTHING;
INSERT INTO PortalToHelpdesk (PORTALID, HELPDESKID) VALUES (1, 1) ON CONFLICT DO NOTHING;
SELECT setval(pg_get_serial_sequence('portallayout', 'portalid'), GREATEST((SELECT MAX(PORTALID) FROM PortalLayout), 1));

-- the support center's departments (business units) and their users (the login page reads the
-- user's department and its name)
CREATE TABLE IF NOT EXISTS Department (
  DEPARTMENTID BIGSERIAL PRIMARY KEY,
  DEPARTMENTNAME VARCHAR(250) NOT NULL,
  CREATEDBY BIGINT,
  CREATEDDATE BIGINT,
  DESCRIPTION VARCHAR(1000),
  TIMEZONEID BIGINT,
  ARCHIVEDBY BIGINT,
  ARCHIVEDDATE BIGINT,
  ISDELETED BOOLEAN DEFAULT FALSE,
  ISPORTALENABLED BOOLEAN DEFAULT TRUE,
  ISAUTOCC BOOLEAN DEFAULT FALSE
);
CREATE TABLE IF NOT EXISTS User_Department (
  USERID BIGINT REFERENCES AaaUser (USER_ID) ON DELETE CASCADE,
  DEPARTMENTID BIGINT REFERENCES Department (DEPARTMENTID) ON DELETE CASCADE,
  PRIMARY KEY (USERID, DEPARTMENTID)
);
