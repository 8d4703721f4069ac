-- Tables of the remote-control gateway's connection log and of the service grid's single sign-on
-- (com.adventnet.mycomputer.gateway, com.adventnet.sas.security). Run by the start at every start.

-- Gateway (com.adventnet.mycomputer.gateway.PersistenceHandler): one row per agent or viewer
-- connection of a meeting (McSystems), closed with its end time.
CREATE TABLE IF NOT EXISTS McAgentSessions (
  AGENT_SESSION_ID BIGSERIAL PRIMARY KEY,
  SYS_ID BIGINT REFERENCES McSystems(SYS_ID) ON DELETE CASCADE,
  IPADDRESS VARCHAR(250),
  SESSION_START_TIME BIGINT,
  SESSION_END_TIME BIGINT
);
CREATE TABLE IF NOT EXISTS McViewerSessions (
  VIEWER_SESSION_ID BIGSERIAL PRIMARY KEY,
  SYS_ID BIGINT REFERENCES McSystems(SYS_ID) ON DELETE CASCADE,
  FROM_IPADDRESS VARCHAR(250),
  SESSION_START_TIME BIGINT,
  SESSION_END_TIME BIGINT
);

-- Grid sign-on (com.adventnet.sas.security.util.SecurityUtil): organizations and their members,
-- account owners, the secret question of a user (password reset).
CREATE TABLE IF NOT EXISTS AaaOrganization (
  ORG_ID BIGSERIAL PRIMARY KEY,
  NAME VARCHAR(250) NOT NULL UNIQUE,
  CREATEDTIME BIGINT
);
CREATE TABLE IF NOT EXISTS AaaOrgUser (
  ORG_ID BIGINT REFERENCES AaaOrganization(ORG_ID) ON DELETE CASCADE,
  USER_ID BIGINT REFERENCES AaaUser(USER_ID) ON DELETE CASCADE,
  PRIMARY KEY (ORG_ID, USER_ID)
);
CREATE TABLE IF NOT EXISTS AaaAccountOwner (
  ACCOUNT_ID BIGINT PRIMARY KEY REFERENCES AaaAccount(ACCOUNT_ID) ON DELETE CASCADE,
  OWNERACCOUNT_ID BIGINT REFERENCES AaaAccount(ACCOUNT_ID) ON DELETE CASCADE
);
CREATE TABLE IF NOT EXISTS SASUserSecrecy (
  USER_ID BIGINT PRIMARY KEY REFERENCES AaaUser(USER_ID) ON DELETE CASCADE,
  QUESTION VARCHAR(250),
  ANSWER VARCHAR(250)
);

-- The grid's settings: its service (ServiceGridInfo, one row), the sign-on pages and expiry
-- times (WebResource, one row), the URL patterns open to all or kept for roles (SASURL, SASRole),
-- and named settings (GridConfiguration, e.g. admin-allowed-hosts, auth-cookie-key).
CREATE TABLE IF NOT EXISTS ServiceGridInfo (
  SERVICENAME VARCHAR(100) PRIMARY KEY,
  SUBDOMAIN VARCHAR(250) DEFAULT '',
  INDIVIDUALDB VARCHAR(10) DEFAULT 'false'
);
CREATE TABLE IF NOT EXISTS WebResource (
  RESOURCE_ID BIGSERIAL PRIMARY KEY,
  AUTH_METHOD VARCHAR(50) DEFAULT 'FORM',
  LOGIN_PAGE VARCHAR(250),
  DEFAULT_PAGE VARCHAR(250),
  ERROR_PAGE VARCHAR(250),
  SESSION_PAGE VARCHAR(250),
  REAUTH_PAGE VARCHAR(250),
  RESETPASSWORD_PAGE VARCHAR(250),
  REALM_NAME VARCHAR(250),
  LOGOUT_PATTERN VARCHAR(250),
  SESSION_EXPIRY BIGINT,
  CLIENT_EXPIRY BIGINT,
  LOGIN_ACTION VARCHAR(250),
  FORGOT_ACTION VARCHAR(250)
);
CREATE TABLE IF NOT EXISTS SASURL (
  URL_ID BIGSERIAL PRIMARY KEY,
  PATTERN VARCHAR(500) NOT NULL,
  ALLOWED VARCHAR(10) DEFAULT 'NO'
);
CREATE TABLE IF NOT EXISTS SASRole (
  ROLE_ID BIGSERIAL PRIMARY KEY,
  ROLE_NAME VARCHAR(250) NOT NULL UNIQUE
);
CREATE TABLE IF NOT EXISTS GridConfiguration (
  PROPNAME VARCHAR(250) PRIMARY KEY,
  PROPVAL VARCHAR(4000)
);

INSERT INTO ServiceGridInfo (SERVICENAME, SUBDOMAIN, INDIVIDUALDB) VALUES ('SAS', '', 'false') ON CONFLICT DO NOTHING;
-- The grid's admin and guest logins work from this machine only, until the list is changed.
INSERT INTO GridConfiguration (PROPNAME, PROPVAL) VALUES ('admin-allowed-hosts', '127.0.0.1,localhost,0:0:0:0:0:0:0:1') ON CONFLICT DO NOTHING;
-- The grid runs as one node on this machine: its mail server is this machine's.
INSERT INTO GridConfiguration (PROPNAME, PROPVAL) VALUES ('mail-server', 'localhost'), ('file-server-read-timeout', '60000') ON CONFLICT DO NOTHING;
