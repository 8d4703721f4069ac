-- The REST APIs' seed rows.

-- The installation's helpdesk is owned by the seed administrator: the users' API adds a new user
-- to each helpdesk that takes all users as requesters as its owner (UserAPIUtil.addDynamicUsers).
INSERT INTO HelpDeskOwners (HELPDESKID, OWNEDBY)
  SELECT 1, USER_ID FROM AaaLogin WHERE NAME = 'administrator'
  ON CONFLICT DO NOTHING;

-- The CI type of people (users, requesters, technicians, departments) and its attributes' table, as
-- the CI types below it have theirs (CI_User …): its table name, which the users' API reads for each type above a user's (UserAPIUtil.addCIAttributesData
-- maps People to the ci_user_fields of a user's record).
CREATE TABLE IF NOT EXISTS People (CIID BIGINT PRIMARY KEY REFERENCES CI (CIID) ON DELETE CASCADE);
UPDATE CIType SET TABLENAME = 'People' WHERE TYPENAME = 'People' AND TABLENAME IS NULL;

-- A user's rows that the users' API reads and deletes with the user (UserAPIUtil.deleteUserCommonDetails):
-- properties, postal address and configuration of the login framework, the user's organizations (an
-- organization's contact), project role, attachments and AD properties.
CREATE TABLE IF NOT EXISTS AaaUserProperty (
  USER_ID BIGINT REFERENCES AaaUser (USER_ID) ON DELETE CASCADE,
  PROP_NAME VARCHAR(250),
  PROP_VALUE VARCHAR(1000)
);
CREATE TABLE IF NOT EXISTS AaaUserPostalAddr (
  USER_ID BIGINT REFERENCES AaaUser (USER_ID) ON DELETE CASCADE,
  POSTALADDR_ID BIGINT
);
CREATE TABLE IF NOT EXISTS AaaUserConfigRecord (
  USER_ID BIGINT REFERENCES AaaUser (USER_ID) ON DELETE CASCADE,
  CONFIGRECORD_ID BIGINT
);
CREATE TABLE IF NOT EXISTS SDOrgUser (
  ORG_ID BIGINT,
  USER_ID BIGINT REFERENCES AaaUser (USER_ID) ON DELETE CASCADE
);
CREATE TABLE IF NOT EXISTS SDOrgContactUser (
  ORG_ID BIGINT,
  USER_ID BIGINT REFERENCES AaaUser (USER_ID) ON DELETE CASCADE
);
CREATE TABLE IF NOT EXISTS SDUserProjectRoles (
  USERID BIGINT PRIMARY KEY REFERENCES AaaUser (USER_ID) ON DELETE CASCADE,
  PROJECTROLEID BIGINT
);
CREATE TABLE IF NOT EXISTS UserAttachments (
  ATTACHMENTID BIGINT,
  USERID BIGINT REFERENCES AaaUser (USER_ID) ON DELETE CASCADE,
  HELPDESKID BIGINT
);
CREATE TABLE IF NOT EXISTS ADUserProps (
  USERID BIGINT REFERENCES AaaUser (USER_ID) ON DELETE CASCADE,
  OBJECTGUID VARCHAR(250),
  LOOKUP_OGUID VARCHAR(250)
);

-- The security settings' locked accounts (com.adventnet.helpdesk.LOCKEDACCOUNTDETAILS; LoginUtil,
-- SecuritySettingsUtil, which the users' API asks to drop a deleted user's locks) and the technicians
-- told of a lock.
CREATE TABLE IF NOT EXISTS LockedAccountDetails (
  LOCK_ID BIGSERIAL PRIMARY KEY,
  ACCOUNT_ID BIGINT REFERENCES AaaAccount (ACCOUNT_ID) ON DELETE CASCADE,
  IPADDRESS VARCHAR(100),
  USERAGENT VARCHAR(1000),
  IS_CAPTCHA_AUTH_ENABLED BOOLEAN DEFAULT FALSE,
  IS_ACCOUNT_LOCKED BOOLEAN DEFAULT FALSE
);
CREATE TABLE IF NOT EXISTS NotifyLockedAccountTo (
  TECHNICIANID BIGINT PRIMARY KEY REFERENCES AaaUser (USER_ID) ON DELETE CASCADE
);

-- A support group's escalations (QueueEscalation: the group, the category of the escalation and who is
-- told, EscalateToN under its ESCALATETOID), which a technician's update through the users' API leaves.
CREATE TABLE IF NOT EXISTS QueueEscalation (
  QUEUEID BIGINT REFERENCES QueueDefinition (QUEUEID) ON DELETE CASCADE,
  CATEGORY VARCHAR(100),
  ESCALATETOID BIGINT REFERENCES EscalateToMediator (ESCALATETOID) ON DELETE CASCADE
);

-- The organization's administrator (SDOrgAdmin: the security settings, the helpdesks and users of the
-- whole organization; MDHSettings.isOrganizationAdmin): the seed administrator is the organization's.
INSERT INTO AaaRole (NAME, SERVICE_ID, DESCRIPTION)
  SELECT 'SDOrgAdmin', 1, 'Organization administrator'
  WHERE NOT EXISTS (SELECT 1 FROM AaaRole WHERE NAME = 'SDOrgAdmin');
INSERT INTO AaaAuthorizedRole (ACCOUNT_ID, ROLE_ID)
  SELECT a.ACCOUNT_ID, r.ROLE_ID FROM AaaLogin l JOIN AaaAccount a ON a.LOGIN_ID = l.LOGIN_ID, AaaRole r
  WHERE l.NAME = 'administrator' AND r.NAME = 'SDOrgAdmin'
  ON CONFLICT DO NOTHING;

-- The password and account profiles and rule as the security settings read them (LoginUtil.getSecurityInfoJSON,
-- SecuritySettingsUtil): the users' profile is "Profile 2", of id 2 (the seed's first profile, of id 1, is
-- "Profile 1"); none of the rules or limits is set (-1) until an administrator sets them.
ALTER TABLE AaaPasswordProfile ADD COLUMN IF NOT EXISTS EXP_AFTER INTEGER DEFAULT -1;
ALTER TABLE AaaPasswordProfile ADD COLUMN IF NOT EXISTS LOGIN_AFTEREXP INTEGER DEFAULT -1;
ALTER TABLE AaaPasswordProfile ADD COLUMN IF NOT EXISTS CHPASSWD_ONFL BOOLEAN DEFAULT FALSE;
ALTER TABLE AaaPasswordProfile ADD COLUMN IF NOT EXISTS NUMOF_OLDPASSWD INTEGER DEFAULT -1;
ALTER TABLE AaaPasswordRule ADD COLUMN IF NOT EXISTS MIN_LENGTH INTEGER DEFAULT 1;
ALTER TABLE AaaPasswordRule ADD COLUMN IF NOT EXISTS MAX_LENGTH INTEGER DEFAULT 255;
ALTER TABLE AaaPasswordRule ADD COLUMN IF NOT EXISTS NUMOF_SPLCHAR INTEGER DEFAULT -1;
ALTER TABLE AaaPasswordRule ADD COLUMN IF NOT EXISTS BEGINWITH_LETTER BOOLEAN DEFAULT FALSE;
ALTER TABLE AaaPasswordRule ADD COLUMN IF NOT EXISTS LOGINNAME_INDEPNDT BOOLEAN DEFAULT FALSE;
UPDATE AaaPasswordProfile SET NAME = 'Profile 1' WHERE PASSWDPROFILE_ID = 1 AND NAME = 'Profile 2';
INSERT INTO AaaPasswordProfile (PASSWDPROFILE_ID, NAME, UPDATE_INTERVAL) VALUES (2, 'Profile 2', -1) ON CONFLICT DO NOTHING;
UPDATE AaaAccAdminProfile SET NAME = 'Profile 1' WHERE ACCOUNTPROFILE_ID = 1 AND NAME = 'Profile 2';
INSERT INTO AaaAccAdminProfile (ACCOUNTPROFILE_ID, NAME, ALLOWED_BADLOGIN) VALUES (2, 'Profile 2', -1) ON CONFLICT DO NOTHING;
SELECT setval(pg_get_serial_sequence('aaapasswordprofile', 'passwdprofile_id'), GREATEST((SELECT MAX(PASSWDPROFILE_ID) FROM AaaPasswordProfile), 2));
SELECT setval(pg_get_serial_sequence('aaaaccadminprofile', 'accountprofile_id'), GREATEST((SELECT MAX(ACCOUNTPROFILE_ID) FROM AaaAccAdminProfile), 2));

-- What is done when an account is locked: mail and technician-space notices, who is told (an
-- EscalateToMediator of EscalateToN users), how long a "keep me signed in" lasts, the message shown.
CREATE TABLE IF NOT EXISTS SecurityInfo (
  SECURITY_ID BIGSERIAL PRIMARY KEY,
  EMAIL_NOTIFY BOOLEAN DEFAULT FALSE,
  TECH_SPACE_NOTIFY BOOLEAN DEFAULT FALSE,
  EXPIRE_SIGNED_IN BIGINT,
  LOCK_MESSAGE TEXT,
  ESCALATE_TO_ID BIGINT REFERENCES EscalateToMediator (ESCALATETOID) ON DELETE SET NULL
);

-- Who acted on an approval level and who sent an approval (the v3 approvals, ApprovalListener).
ALTER TABLE ApprovalLevel ADD COLUMN IF NOT EXISTS action_taken_by BIGINT;
ALTER TABLE ApprovalDetails ADD COLUMN IF NOT EXISTS SENT_BY BIGINT;
