-- Tables of the database, backup and update tools (SDBackUp, RestoreSDBackup, DBMaintenance,
-- XML2DOUpdater). Run by the start at every start (idempotent).

-- A row a scheduled backup (com.adventnet.helpdesk.BACKUPSCHEDULE; ScheduledBackupTask and
-- FDScheduledBackupTask add it): the backup file, its status (OK, OK [DB CORRUPTED], PARTIAL …,
-- FAILED), the build it was taken of and the password the file is encrypted with.
CREATE TABLE IF NOT EXISTS BackupSchedule (
  BACKUPID BIGSERIAL PRIMARY KEY,
  BACKUPFILEPATH VARCHAR(1000),
  BACKUPDATE BIGINT,
  CREATEDDATE BIGINT,
  STATUS VARCHAR(100),
  VERSION VARCHAR(50),
  PASSWORD VARCHAR(250)
);
-- DBMaintenance records here whether it found the database corrupted; the scheduled backup reports it.
INSERT INTO GlobalConfig (CATEGORY, PARAMETER, PARAMVALUE)
  SELECT 'BACKUPSCHEDULE', 'IS_DB_CORRUPTED', 'false'
  WHERE NOT EXISTS (SELECT 1 FROM GlobalConfig WHERE CATEGORY = 'BACKUPSCHEDULE' AND PARAMETER = 'IS_DB_CORRUPTED');

-- The data layer's record of the tables and their columns (the maker's meta tables): the start adds
-- each table conf/sql creates, in the order it creates them (TABLE_ORDER: a table after those it
-- refers to), with its columns and their types (ColumnDetails.DATA_TYPE: CHAR, BIGINT, …), and
-- DataAccess.createTable a table made at run time. RestoreSDBackup, DBMaintenance, the reports and
-- PIIUtil read them; CREATETABLE false leaves a table out of the restore and the reindex.
CREATE TABLE IF NOT EXISTS TableDetails (
  TABLE_ID BIGSERIAL PRIMARY KEY,
  TABLE_NAME VARCHAR(250) NOT NULL UNIQUE,
  TABLE_ORDER INTEGER,
  CREATETABLE BOOLEAN DEFAULT TRUE
);
CREATE TABLE IF NOT EXISTS ColumnDetails (
  COLUMN_ID BIGSERIAL PRIMARY KEY,
  TABLE_ID BIGINT NOT NULL REFERENCES TableDetails (TABLE_ID) ON DELETE CASCADE,
  COLUMN_NAME VARCHAR(250) NOT NULL,
  DATA_TYPE VARCHAR(50),
  COLUMN_DESC VARCHAR(1000),
  UNIQUE (TABLE_ID, COLUMN_NAME)
);
-- Tables made at run time, with the module whose data dictionary defines them: the restore creates
-- them again from that definition before it restores their rows.
CREATE TABLE IF NOT EXISTS DynamicTables (
  DYNAMICTABLEID BIGSERIAL PRIMARY KEY,
  TABLE_NAME VARCHAR(250) NOT NULL UNIQUE,
  MODULE_NAME VARCHAR(250)
);
-- The user-defined field tables that the restore drops and creates again from their definition
-- before it restores their rows (those the other modules' files don't create): scheduled and
-- archived requests, multi-valued request fields, service catalog requests, projects and their
-- templates. The UDF columns are added as the fields are defined.
CREATE TABLE IF NOT EXISTS SWorkOrder_Fields (WORKORDERID BIGINT PRIMARY KEY);
CREATE TABLE IF NOT EXISTS Arc_WorkOrder_Fields (WORKORDERID BIGINT PRIMARY KEY);
CREATE TABLE IF NOT EXISTS WorkOrder_Multi_Fields (WORKORDERID BIGINT PRIMARY KEY);
CREATE TABLE IF NOT EXISTS SWorkOrder_Multi_Fields (WORKORDERID BIGINT PRIMARY KEY);
CREATE TABLE IF NOT EXISTS Arc_WorkOrder_Multi_Fields (WORKORDERID BIGINT PRIMARY KEY);
CREATE TABLE IF NOT EXISTS ServiceCatalog_Fields (WORKORDERID BIGINT PRIMARY KEY);
CREATE TABLE IF NOT EXISTS SServiceCatalog_Fields (WORKORDERID BIGINT PRIMARY KEY);
CREATE TABLE IF NOT EXISTS Arc_ServiceCatalog_Fields (WORKORDERID BIGINT PRIMARY KEY);
CREATE TABLE IF NOT EXISTS Project_Fields (PROJECTID BIGINT PRIMARY KEY);
CREATE TABLE IF NOT EXISTS ProjectTemplate_Fields (TEMPLATEID BIGINT PRIMARY KEY);

-- The update manager's record of the data files it applied (XML2DOUpdater, com.adventnet.updatemgr):
-- a file's URL and population handler, the module it belongs to, and the values generated for the
-- patterns of its rows (UVHValues: a PATTERN of the file and the value it stood for, GENVALUES).
CREATE TABLE IF NOT EXISTS ConfFile (
  FILEID BIGSERIAL PRIMARY KEY,
  URL VARCHAR(1000) NOT NULL,
  POPULATIONHANDLER VARCHAR(250)
);
CREATE TABLE IF NOT EXISTS ConfFileToModule (
  FILEID BIGINT NOT NULL REFERENCES ConfFile (FILEID) ON DELETE CASCADE,
  MODULENAME VARCHAR(250) NOT NULL,
  PRIMARY KEY (FILEID, MODULENAME)
);
CREATE TABLE IF NOT EXISTS UVHValues (
  UVHID BIGSERIAL PRIMARY KEY,
  FILEID BIGINT NOT NULL REFERENCES ConfFile (FILEID) ON DELETE CASCADE,
  PATTERN VARCHAR(250) NOT NULL,
  GENVALUES VARCHAR(250)
);
