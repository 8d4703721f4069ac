-- Admin setup: the tables of the setup wizard, the admin screens and the error log that no other
-- schema file holds. Run by the start at every start.

-- settings a site administrator may change (ServiceDeskUtil.getSiteAdminPermittedSettings)
CREATE TABLE IF NOT EXISTS SiteAdminPermissions (
  CONFIGID INTEGER PRIMARY KEY
);

-- the configuration roles the setup wizard and the admin screens check; the administrator's role
-- SDAdmin implies them
INSERT INTO AaaRole (ROLE_ID, NAME, SERVICE_ID, DESCRIPTION)
  SELECT v.ID, v.NAME, 1, v.DESCRIPTION FROM (VALUES
    (200, 'HelpdeskConfig', 'Configure the help desk'),
    (201, 'CSIConfig', 'Configure categories, sub-categories and items'),
    (202, 'StatusConfig', 'Configure statuses'),
    (203, 'LevelConfig', 'Configure levels'),
    (204, 'ModeConfig', 'Configure modes'),
    (205, 'ImpactConfig', 'Configure impacts'),
    (206, 'UrgencyConfig', 'Configure urgencies'),
    (207, 'PriorityConfig', 'Configure priorities'),
    (208, 'PriorityMatrixConfig', 'Configure the priority matrix'),
    (209, 'CommonRequestConfig', 'Configure request types, closure codes and templates'),
    (210, 'WorkLogConfig', 'Configure worklogs'),
    (211, 'IncidentRequestConfig', 'Configure incident templates and fields'),
    (212, 'TaskConfig', 'Configure tasks'),
    (213, 'IncidentBusinessRuleConfig', 'Configure business rules'),
    (214, 'ServiceLevelAgreementConfig', 'Configure service level agreements'),
    (215, 'PreventiveMaintenanceTaskConfig', 'Configure preventive maintenance'),
    (216, 'TechnicianAutoAssignConfig', 'Configure technician auto assign'),
    (217, 'DataArchiveConfig', 'Configure data archiving'),
    (218, 'ServiceRequestConfig', 'Configure service requests'),
    (219, 'RLCConfig', 'Configure request life cycles')) v (ID, NAME, DESCRIPTION)
  WHERE NOT EXISTS (SELECT 1 FROM AaaRole r WHERE r.NAME = v.NAME);
INSERT INTO AaaImpliedRole (ROLE_ID, IMPLIEDROLE_ID)
  SELECT a.ROLE_ID, r.ROLE_ID FROM AaaRole a, AaaRole r
  WHERE a.NAME = 'SDAdmin' AND r.NAME IN ('HelpdeskConfig', 'CSIConfig', 'StatusConfig', 'LevelConfig', 'ModeConfig', 'ImpactConfig',
    'UrgencyConfig', 'PriorityConfig', 'PriorityMatrixConfig', 'CommonRequestConfig', 'WorkLogConfig', 'IncidentRequestConfig', 'TaskConfig',
    'IncidentBusinessRuleConfig', 'ServiceLevelAgreementConfig', 'PreventiveMaintenanceTaskConfig', 'TechnicianAutoAssignConfig',
    'DataArchiveConfig', 'ServiceRequestConfig', 'RLCConfig')
  ON CONFLICT DO NOTHING;
SELECT setval(pg_get_serial_sequence('aaarole', 'role_id'), (SELECT MAX(role_id) FROM aaarole));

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
