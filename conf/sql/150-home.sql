-- Seed data of the login page and the home page, added when not there yet (fixed ids; the
-- generated-key sequences are moved past them).

-- the seed administrator (100-seed.sql) is a technician: the session filter takes a user whose
-- SDUser data holds a HelpDeskCrew row for one
INSERT INTO SDUser (USERID, STATUS, FIRSTNAME) VALUES (1, 'ACTIVE', 'administrator') ON CONFLICT DO NOTHING;
INSERT INTO HelpDeskCrew (TECHNICIANID) VALUES (1) ON CONFLICT DO NOTHING;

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

-- the requester home page of the self-service portal (SelfServiceUtil): its widget layouts by
-- name ("ssp_published": USERID null; "ssp_draft": an administrator's) and the widgets added to it
-- (ACCESSID: the editor's dummy id or an HTML snippet's access id)
CREATE TABLE IF NOT EXISTS SelfServiceConfig (
  CONFIGID BIGSERIAL PRIMARY KEY,
  CONFIGNAME VARCHAR(100) NOT NULL,
  USERID BIGINT REFERENCES AaaUser (USER_ID) ON DELETE CASCADE,
  CONFIGURATION TEXT
);
CREATE TABLE IF NOT EXISTS SelfServiceWidget (
  WIDGETID BIGSERIAL PRIMARY KEY,
  ACCESSID VARCHAR(250),
  TITLE VARCHAR(250),
  URL VARCHAR(1000),
  WIDGETTYPE VARCHAR(100)
);

-- logins counted per browser (BrowserCountUtil: the login's session filter counts, the service's
-- stop adds the counts here)
CREATE TABLE IF NOT EXISTS BrowserLoginCount (
  BROWSERNAME VARCHAR(100) PRIMARY KEY,
  LOGINCOUNT BIGINT DEFAULT 0
);

-- the field defaults of a request template (its site among them), and the template "Default
-- Request" a fresh installation has (WOTemplateUtil.getDefaultTemplateID: the home page reads its
-- site once sites are set up)
CREATE TABLE IF NOT EXISTS RequestTemplate_Fields (
  TEMPLATEID BIGINT PRIMARY KEY REFERENCES RequestTemplate_List (TEMPLATEID) ON DELETE CASCADE,
  SITEID BIGINT,
  STATUSID BIGINT,
  MODEID BIGINT,
  LEVELID BIGINT,
  GROUPID BIGINT,
  TECHNICIANID BIGINT,
  CATEGORYID BIGINT,
  SUBCATEGORYID BIGINT,
  ITEMID BIGINT,
  PRIORITYID BIGINT,
  URGENCYID BIGINT,
  IMPACTID BIGINT,
  IMPACTDETAILS VARCHAR(1000),
  REQUESTTYPEID BIGINT,
  TITLE VARCHAR(250),
  DESCRIPTION TEXT,
  RESOLUTION TEXT
);
INSERT INTO RequestTemplate_List (TEMPLATENAME, CREATEDBY, CREATEDTIME, ISDEFAULT)
  SELECT 'Default Request', 1, 0, TRUE
  WHERE NOT EXISTS (SELECT 1 FROM RequestTemplate_List WHERE TEMPLATENAME = 'Default Request');
INSERT INTO RequestTemplate_Fields (TEMPLATEID)
  SELECT TEMPLATEID FROM RequestTemplate_List l WHERE TEMPLATENAME = 'Default Request'
  AND NOT EXISTS (SELECT 1 FROM RequestTemplate_Fields f WHERE f.TEMPLATEID = l.TEMPLATEID);

-- the header of every page: whether this build is an early-access one (not)
INSERT INTO GlobalConfig (CATEGORY, PARAMETER, PARAMVALUE) SELECT 'EarlierAccessBuild', 'Earlier_Access_Build_SDP', 'false'
  WHERE NOT EXISTS (SELECT 1 FROM GlobalConfig WHERE CATEGORY = 'EarlierAccessBuild' AND PARAMETER = 'Earlier_Access_Build_SDP');

-- whether a user is present (online): the logout takes the technician off
CREATE TABLE IF NOT EXISTS Presence (
  USER_ID BIGINT PRIMARY KEY REFERENCES AaaUser (USER_ID) ON DELETE CASCADE,
  STATUS BOOLEAN DEFAULT FALSE
);
