-- Admin setup: what the setup pages' jobs read and write beyond 200-admin.sql. Run by the start at
-- every start.

-- a department's location is a LocationDefinition id (SERIAL), set and read as an Integer (DepartmentDefAction)
ALTER TABLE DepartmentDefinition ALTER COLUMN LOCATIONID TYPE INTEGER;

-- a requester's additional fields, as the table-constant class REQUESTER_FIELDS names them and the
-- additional fields' page (UDFAction, module=requester) labels them (ColumnAliases) and clears them
ALTER TABLE Requester_Fields ADD COLUMN IF NOT EXISTS UDF_LONG1 BIGINT, ADD COLUMN IF NOT EXISTS UDF_LONG2 BIGINT,
  ADD COLUMN IF NOT EXISTS UDF_LONG3 BIGINT, ADD COLUMN IF NOT EXISTS UDF_LONG4 BIGINT,
  ADD COLUMN IF NOT EXISTS UDF_CHAR1 VARCHAR(250), ADD COLUMN IF NOT EXISTS UDF_CHAR2 VARCHAR(250),
  ADD COLUMN IF NOT EXISTS UDF_CHAR3 VARCHAR(250), ADD COLUMN IF NOT EXISTS UDF_CHAR4 VARCHAR(250),
  ADD COLUMN IF NOT EXISTS UDF_CHAR5 VARCHAR(250), ADD COLUMN IF NOT EXISTS UDF_CHAR6 VARCHAR(250),
  ADD COLUMN IF NOT EXISTS UDF_CHAR7 VARCHAR(250), ADD COLUMN IF NOT EXISTS UDF_CHAR8 VARCHAR(250),
  ADD COLUMN IF NOT EXISTS UDF_CHAR9 VARCHAR(250), ADD COLUMN IF NOT EXISTS UDF_CHAR10 VARCHAR(250),
  ADD COLUMN IF NOT EXISTS UDF_CHAR11 VARCHAR(250), ADD COLUMN IF NOT EXISTS UDF_CHAR12 VARCHAR(250),
  ADD COLUMN IF NOT EXISTS UDF_DATE1 BIGINT, ADD COLUMN IF NOT EXISTS UDF_DATE2 BIGINT,
  ADD COLUMN IF NOT EXISTS UDF_DATE3 BIGINT, ADD COLUMN IF NOT EXISTS UDF_DATE4 BIGINT;

-- who made a resolution template and when (ResolutionTemplateAction)
ALTER TABLE ResolutionTemplate ADD COLUMN IF NOT EXISTS CREATEDBY BIGINT, ADD COLUMN IF NOT EXISTS CREATEDTIME BIGINT;

-- the user merge's task, which UserMergeUtil submits by its template's name
INSERT INTO TaskEngine_Task (TASK_NAME, CLASS_NAME) VALUES ('UserMergeTemplate', 'com.calvodex.servicedesk.usermerge.UserMergeTask')
  ON CONFLICT (TASK_NAME) DO NOTHING;

-- the Active Directory settings (ADUtil.getADConfigDetails, updateADConfig: a parameter's row is updated,
-- so each is there from the start; LAST_IMPORTED_BY/AT empty until the first import)
CREATE TABLE IF NOT EXISTS ADConfig (PARAMETER VARCHAR(100) PRIMARY KEY, PARAMVALUE VARCHAR(250));
INSERT INTO ADConfig (PARAMETER, PARAMVALUE) VALUES ('SYNC_DELETED_USER', 'false'), ('DELETE_USER_TYPE', ''),
  ('LAST_IMPORTED_BY', ''), ('LAST_IMPORTED_AT', '') ON CONFLICT (PARAMETER) DO NOTHING;
-- single sign-on's settings of the domain, a value per property (ADUtil, ActiveDirectoryAction)
CREATE TABLE IF NOT EXISTS SSOConfiguration (PROP VARCHAR(100) PRIMARY KEY, VALUE VARCHAR(1000));
-- a domain's organizational units read by the import (OUHandler) and whether their users and computers are imported
CREATE TABLE IF NOT EXISTS ADOrganizationalUnits (OUID BIGSERIAL PRIMARY KEY, OUNAME VARCHAR(250), ADSPATH VARCHAR(1000),
  DOMAINID BIGINT REFERENCES DomainInfo (DOMAINID) ON DELETE CASCADE, DEPARTMENTID BIGINT,
  ISUSERSIMPORTED BOOLEAN DEFAULT FALSE, ISCOMPUTERSIMPORTED BOOLEAN DEFAULT FALSE);
