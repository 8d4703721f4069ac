-- The analytics integration's record of changed data (com.calvodex.zrmeinteg): the modules modelled in
-- the reporting database (TableModeler registers each by its name; DataRecorder keeps the changed
-- records of its base table in PendingUploadRecords under its MODULEID; a module is left out of the
-- record while ISENABLED is false), and the changed values of the configuration tables
-- (ConfigRecordTables.xml) that the next upload sets in the reporting database's rows: the column
-- (ALIAS_NAME), its old and new value and up to two parent columns with their values.
CREATE TABLE IF NOT EXISTS DONotificationModule (
  MODULEID BIGSERIAL PRIMARY KEY,
  NAME VARCHAR(250) NOT NULL UNIQUE,
  ISENABLED BOOLEAN DEFAULT TRUE
);

CREATE TABLE IF NOT EXISTS PendingStaticDataRecords (
  ID BIGSERIAL PRIMARY KEY,
  IMPACTMODULEID BIGINT,
  ALIAS_NAME VARCHAR(250),
  PRE_VALUE TEXT,
  NEW_VALUE TEXT,
  REFERTOALIAS1 VARCHAR(250),
  REFERTOVALUE1 TEXT,
  REFERTOALIAS2 VARCHAR(250),
  REFERTOVALUE2 TEXT,
  OPERATIONTIME BIGINT
);
