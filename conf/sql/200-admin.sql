-- Admin setup: the tables of the setup wizard, the admin screens and the error log that no other
-- schema file holds. Run by the start at every start.

-- settings a site administrator may change (ServiceDeskUtil.getSiteAdminPermittedSettings)
CREATE TABLE IF NOT EXISTS SiteAdminPermissions (
  CONFIGID INTEGER PRIMARY KEY
);

-- the configuration roles the setup wizard and the admin screens check; the administrator's role
-- SDAdmin implies them
INSERT INTO AaaRole (NAME, SERVICE_ID, DESCRIPTION)
  SELECT v.NAME, 1, v.DESCRIPTION FROM (VALUES
    ('HelpdeskConfig', 'Configure the help desk'),
    ('CSIConfig', 'Configure categories, sub-categories and items'),
    ('StatusConfig', 'Configure statuses'),
    ('LevelConfig', 'Configure levels'),
    ('ModeConfig', 'Configure modes'),
    ('ImpactConfig', 'Configure impacts'),
    ('UrgencyConfig', 'Configure urgencies'),
    ('PriorityConfig', 'Configure priorities'),
    ('PriorityMatrixConfig', 'Configure the priority matrix'),
    ('CommonRequestConfig', 'Configure request types, closure codes and templates'),
    ('WorkLogConfig', 'Configure worklogs'),
    ('IncidentRequestConfig', 'Configure incident templates and fields'),
    ('TaskConfig', 'Configure tasks'),
    ('IncidentBusinessRuleConfig', 'Configure business rules'),
    ('ServiceLevelAgreementConfig', 'Configure service level agreements'),
    ('PreventiveMaintenanceTaskConfig', 'Configure preventive maintenance'),
    ('TechnicianAutoAssignConfig', 'Configure technician auto assign'),
    ('DataArchiveConfig', 'Configure data archiving'),
    ('ServiceRequestConfig', 'Configure service requests'),
    ('RLCConfig', 'Configure request life cycles')) v (NAME, DESCRIPTION)
  WHERE NOT EXISTS (SELECT 1 FROM AaaRole r WHERE r.NAME = v.NAME);
INSERT INTO AaaImpliedRole (ROLE_ID, IMPLIEDROLE_ID)
  SELECT a.ROLE_ID, r.ROLE_ID FROM AaaRole a, AaaRole r
  WHERE a.NAME = 'SDAdmin' AND r.NAME IN ('HelpdeskConfig', 'CSIConfig', 'StatusConfig', 'LevelConfig', 'ModeConfig', 'ImpactConfig',
    'UrgencyConfig', 'PriorityConfig', 'PriorityMatrixConfig', 'CommonRequestConfig', 'WorkLogConfig', 'IncidentRequestConfig', 'TaskConfig',
    'IncidentBusinessRuleConfig', 'ServiceLevelAgreementConfig', 'PreventiveMaintenanceTaskConfig', 'TechnicianAutoAssignConfig',
    'DataArchiveConfig', 'ServiceRequestConfig', 'RLCConfig')
  ON CONFLICT DO NOTHING;
-- the permissions a role is made of (RoleDefAction: requests, workstations, purchase, contracts,
-- solutions, the scope of the requests shown; CommonRole, which every role holds); the administrator
-- holds them all
INSERT INTO AaaRole (NAME, SERVICE_ID, DESCRIPTION)
  SELECT v.NAME, 1, v.DESCRIPTION FROM (VALUES
    ('CommonRole', 'What every technician may do'),
    ('CreateRequests', 'Create requests'),
    ('DeleteRequests', 'Delete requests'),
    ('ViewInventoryWS', 'View workstations'),
    ('CreateInventoryWS', 'Create workstations'),
    ('ModifyInventoryWS', 'Modify workstations'),
    ('DeleteInventoryWS', 'Delete workstations'),
    ('ViewPurchaseOrder', 'View purchase orders'),
    ('CreatePurchaseOrder', 'Create purchase orders'),
    ('ModifyPurchaseOrder', 'Modify purchase orders'),
    ('DeletePurchaseOrder', 'Delete purchase orders'),
    ('ViewContract', 'View contracts'),
    ('CreateContract', 'Create contracts'),
    ('ModifyContract', 'Modify contracts'),
    ('DeleteContract', 'Delete contracts'),
    ('CreateSolutions', 'Create solutions'),
    ('ModifySolutions', 'Modify solutions'),
    ('DeleteSolutions', 'Delete solutions'),
    ('ViewScopedReq', 'View only the requests assigned'),
    ('ViewUnscopedReq', 'View all requests'),
    ('ViewAccounts', 'View accounts')) v (NAME, DESCRIPTION)
  WHERE NOT EXISTS (SELECT 1 FROM AaaRole r WHERE r.NAME = v.NAME);
INSERT INTO AaaImpliedRole (ROLE_ID, IMPLIEDROLE_ID)
  SELECT a.ROLE_ID, r.ROLE_ID FROM AaaRole a, AaaRole r
  WHERE a.NAME = 'SDAdmin' AND r.NAME IN ('CommonRole', 'CreateRequests', 'DeleteRequests', 'ViewInventoryWS', 'CreateInventoryWS', 'ModifyInventoryWS',
    'DeleteInventoryWS', 'ViewPurchaseOrder', 'CreatePurchaseOrder', 'ModifyPurchaseOrder', 'DeletePurchaseOrder', 'ViewContract',
    'CreateContract', 'ModifyContract', 'DeleteContract', 'CreateSolutions', 'ModifySolutions', 'DeleteSolutions', 'ViewUnscopedReq', 'ViewAccounts')
  ON CONFLICT DO NOTHING;
-- the accounts tab (SDAuthorizationUtil.checkIfAuthorizedPage) for the department administrator too
INSERT INTO AaaImpliedRole (ROLE_ID, IMPLIEDROLE_ID)
  SELECT a.ROLE_ID, r.ROLE_ID FROM AaaRole a, AaaRole r WHERE a.NAME = 'DepartmentAdmin' AND r.NAME = 'ViewAccounts'
  ON CONFLICT DO NOTHING;

-- time zones offered for users, departments and sites (ServiceDeskUtil.getAllTimeZones), seeded once
-- from the database's own zone list; GMTOFFSET in milliseconds
CREATE TABLE IF NOT EXISTS TimeZoneDefinition (
  TIMEZONEID BIGSERIAL PRIMARY KEY,
  GMTOFFSET BIGINT,
  DISPLAYNAME VARCHAR(250),
  TIMEZONECODE VARCHAR(100)
);
INSERT INTO TimeZoneDefinition (GMTOFFSET, DISPLAYNAME, TIMEZONECODE)
  SELECT (EXTRACT(EPOCH FROM z.utc_offset) * 1000)::BIGINT, z.name, z.name FROM pg_timezone_names z
  WHERE z.name ~ '^(Africa|America|Antarctica|Asia|Atlantic|Australia|Europe|Indian|Pacific)/' AND NOT EXISTS (SELECT 1 FROM TimeZoneDefinition)
  ORDER BY z.name;

-- a user's own time zone and date and time formats (ResourcesUtil.getSDUserProfileRow)
CREATE TABLE IF NOT EXISTS SDUserProfile (
  USERID BIGINT PRIMARY KEY REFERENCES AaaUser (USER_ID) ON DELETE CASCADE,
  TIMEZONEID BIGINT REFERENCES TimeZoneDefinition (TIMEZONEID) ON DELETE SET NULL,
  DATE_FORMAT VARCHAR(100),
  TIME_FORMAT VARCHAR(100)
);

-- locations of the organization (LocationDefAction; the departments' LOCATIONID)
CREATE TABLE IF NOT EXISTS LocationDefinition (
  LOCATIONID SERIAL PRIMARY KEY,
  LOCATIONNAME VARCHAR(250) NOT NULL UNIQUE,
  LOCATIONDESC VARCHAR(1000)
);

-- a category's default technician (CategoryDefAction)
CREATE TABLE IF NOT EXISTS Category_Technician (
  CATEGORYID BIGINT PRIMARY KEY REFERENCES CategoryDefinition (CATEGORYID) ON DELETE CASCADE,
  TECHNICIANID BIGINT REFERENCES AaaUser (USER_ID) ON DELETE CASCADE
);

-- the data layer's error names (ErrorCodes.getAdventNetErrorCode): the codes its DataAccessException
-- carries, and the code the actions give a row that is not there
CREATE TABLE IF NOT EXISTS AdventNetErrorCode (
  ERRORSTRING VARCHAR(100) PRIMARY KEY,
  ERRORCODE INTEGER NOT NULL,
  ERRORMESSAGE VARCHAR(250)
);
INSERT INTO AdventNetErrorCode (ERRORSTRING, ERRORCODE, ERRORMESSAGE) VALUES
  ('ER_DUP_ENTRY', 1001, 'Duplicate entry'),
  ('ER_NO_DATA_EXISTS', 1002, 'No such data'),
  ('ER_BAD_NULL_ERROR', 1003, 'A mandatory value is missing'),
  ('ER_NO_REFERENCED_ROW', 1016, 'The referenced row does not exist'),
  ('ER_ROW_IS_REFERENCED', 1016, 'The row is referenced by another row')
  ON CONFLICT DO NOTHING;

-- the mail protocols the mail server settings offer, with their standard ports (EMailDefAction
-- keeps the port and TLS of the type chosen here; MailUtilities connects by EMAILTYPE)
INSERT INTO MailPortDetails (EMAILTYPE, PORT, TLSENABLED)
  SELECT v.EMAILTYPE, v.PORT, FALSE FROM (VALUES ('pop3', 110), ('pop3s', 995), ('imap', 143), ('imaps', 993), ('smtp', 25), ('smtps', 465)) v (EMAILTYPE, PORT)
  WHERE NOT EXISTS (SELECT 1 FROM MailPortDetails m WHERE m.EMAILTYPE = v.EMAILTYPE);

-- the module whose mails a sender address is for (EMailDefAction reads it with the outgoing server)
ALTER TABLE OutgoingMailAliases ADD COLUMN IF NOT EXISTS MODULENAME VARCHAR(100);

-- additional mail session properties a protocol's connections get (ServiceDeskUtil.getAdditionalMailProperties)
CREATE TABLE IF NOT EXISTS MailProperties (
  PROPID BIGSERIAL PRIMARY KEY,
  PROTOCOL VARCHAR(50),
  PROPNAME VARCHAR(250),
  PROPVALUE VARCHAR(1000),
  ENABLED BOOLEAN DEFAULT TRUE
);
-- the Exchange (EWS) server mails are sent through, when chosen instead of SMTP (EMailDefAction)
CREATE TABLE IF NOT EXISTS OutgoingEWSServer (
  SERVERID BIGSERIAL PRIMARY KEY,
  SERVERURL VARCHAR(500),
  USERNAME VARCHAR(250),
  USERPWD VARCHAR(1000),
  SENDERNAME VARCHAR(250),
  FROMEMAILID VARCHAR(250),
  ISENABLED BOOLEAN DEFAULT FALSE
);
-- the character set of the mails sent (NotificationFactory: GlobalConfig EncodingType/CharSet)
INSERT INTO GlobalConfig (CATEGORY, PARAMETER, PARAMVALUE) SELECT 'EncodingType', 'CharSet', 'UTF-8'
  WHERE NOT EXISTS (SELECT 1 FROM GlobalConfig g WHERE g.CATEGORY = 'EncodingType' AND g.PARAMETER = 'CharSet');
-- the login's domains on the forgotten password page (MSPAssetUtil.getAllDomainsForLogin; MSPSettingsAction's default)
INSERT INTO GlobalConfig (CATEGORY, PARAMETER, PARAMVALUE) SELECT 'LOGINPAGE', 'SHOWDOMAIN', 'false'
  WHERE NOT EXISTS (SELECT 1 FROM GlobalConfig g WHERE g.CATEGORY = 'LOGINPAGE' AND g.PARAMETER = 'SHOWDOMAIN');
-- how long a password reset link stays valid, in minutes (ForgotPasswordAction, PasswordResetAction)
INSERT INTO GlobalConfig (CATEGORY, PARAMETER, PARAMVALUE) SELECT 'ResetPasswordLink', 'ExpirationMinutes', '60'
  WHERE NOT EXISTS (SELECT 1 FROM GlobalConfig g WHERE g.CATEGORY = 'ResetPasswordLink' AND g.PARAMETER = 'ExpirationMinutes');

-- a department's description as the department screen keeps it (DepartmentDefAction)
ALTER TABLE DepartmentDefinition ADD COLUMN IF NOT EXISTS DEPTDESC VARCHAR(1000);

-- the organization of the installation (OrgDefAction: its name and description, postal address and
-- contact details), made once; an organization that is a customer is not it
ALTER TABLE AaaOrganization ADD COLUMN IF NOT EXISTS DESCRIPTION VARCHAR(1000);
WITH o AS (
  INSERT INTO AaaOrganization (NAME, CREATEDTIME) SELECT 'Organization', 0
  WHERE NOT EXISTS (SELECT 1 FROM AaaOrganization a WHERE NOT EXISTS (SELECT 1 FROM Customer c WHERE c.CUSTOMER_ID = a.ORG_ID))
  RETURNING ORG_ID),
p AS (INSERT INTO AaaPostalAddress (DOOR_NO) SELECT NULL FROM o RETURNING POSTALADDR_ID),
c AS (INSERT INTO AaaContactInfo (EMAILID) SELECT NULL FROM o RETURNING CONTACTINFO_ID),
op AS (INSERT INTO AaaOrgPostalAddr (ORG_ID, POSTALADDR_ID) SELECT o.ORG_ID, p.POSTALADDR_ID FROM o, p)
INSERT INTO AaaOrgContactInfo (ORG_ID, CONTACTINFO_ID) SELECT o.ORG_ID, c.CONTACTINFO_ID FROM o, c;

-- the LDAP directories imported for login (the forgotten password page lists their domains: AssetUtil.getAllDomainForLoginSQL)
CREATE TABLE IF NOT EXISTS LDAPAdapter (
  LDAP_ID BIGSERIAL PRIMARY KEY,
  DOMAINNAME VARCHAR(250),
  ISIMPORTED BOOLEAN DEFAULT false
);

-- custom schedules (CustomScheduleUtil, the CustomSchedule task of the InvocationTemplate): the
-- executor of each schedule, its description and its last result
CREATE TABLE IF NOT EXISTS Custom_Schedule (
  SCHEDULE_ID BIGINT PRIMARY KEY REFERENCES Schedule(SCHEDULE_ID) ON DELETE CASCADE,
  EXECUTORCLASS TEXT,
  EXECUTION_TYPE VARCHAR(50),
  DESCRIPTION TEXT,
  ISSCPDEFAULT BOOLEAN DEFAULT FALSE,
  RESULT TEXT
);

-- the user merges (UserMergeUtil): who started each and when, its state (Started, Partial,
-- Completed) and its data (MERGEDATA, JSON: the users chosen, merged and failed)
CREATE TABLE IF NOT EXISTS UserMergeDetails (
  MERGEID BIGSERIAL PRIMARY KEY,
  STATUS VARCHAR(50),
  INITIATOR BIGINT,
  INITIATION_TIME BIGINT,
  ERRORLOGID BIGINT,
  MERGEDATA TEXT
);

-- an organization role's name is its placeholder ($SITE_MANAGER$) and is one of a kind: adding or
-- renaming a role to a name in use fails with "A role of that name already exists" (RoleUtils)
CREATE UNIQUE INDEX IF NOT EXISTS OrgRoles_ORGROLENAME ON OrgRoles (ORGROLENAME);

-- the two built-in organization roles, ids 1 and 2 (RoleUtils.getOrgRoleId, the role lists skip them
-- by id): the head of the requester's department and the user the requester reports to
INSERT INTO OrgRoles (ORGROLEID, ORGROLENAME, DESCRIPTION, ASSOCIATEDENTITY) VALUES
  (1, '$DEPT_HEAD$', 'The head of the requester''s department', 'DEPARTMENT'),
  (2, '$REPORTING_TO$', 'The user the requester reports to', 'ORG')
  ON CONFLICT DO NOTHING;
INSERT INTO RoleDefinition (ROLEID, ROLENAME) SELECT v.ID, v.NAME FROM (VALUES (1, 'Dept Head'), (2, 'Reporting To')) v (ID, NAME)
  WHERE EXISTS (SELECT 1 FROM OrgRoles o WHERE o.ORGROLEID = v.ID) ON CONFLICT DO NOTHING;
