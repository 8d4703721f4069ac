-- Facilities maintenance: meter readings of assets and the preventive maintenance schedules. A
-- product type's numeric additional field (UDFFIELDID, a ColumnAliases row of the type's
-- Resource_Fields_<type> table) is read on a schedule (ResourceReadingUnit: its unit and kind);
-- the scheduled reading task (FDScheduledReadingTask, SReadingTask_Input) opens a ReadingEntry for
-- each asset of the type, for its owner to fill in, unless the reading is deferred
-- (ReadingDeferEntry); the readings taken go into the daily, weekly or monthly table; a limit
-- reached raises a scheduled request (ReadingOverFlowLimit). Run by the start at every start.
CREATE TABLE IF NOT EXISTS ReadingType (
  READINGTYPEID BIGSERIAL PRIMARY KEY,
  READINGTYPENAME VARCHAR(100) NOT NULL UNIQUE
);
-- "Total": the meter shows the running total (FDServiceDeskUtil compares readings by it)
INSERT INTO ReadingType (READINGTYPEID, READINGTYPENAME) VALUES (1, 'Total'), (2, 'Incremental') ON CONFLICT DO NOTHING;
SELECT setval(pg_get_serial_sequence('readingtype', 'readingtypeid'), GREATEST((SELECT MAX(READINGTYPEID) FROM ReadingType), 1));
CREATE TABLE IF NOT EXISTS ResourceReadingUnit (
  READINGUNITID BIGSERIAL PRIMARY KEY,
  UDFFIELDID BIGINT,
  UDFTABLENAME VARCHAR(250),
  UNIT VARCHAR(100),
  READINGTYPEID BIGINT REFERENCES ReadingType (READINGTYPEID)
);
CREATE TABLE IF NOT EXISTS SReadingTask_Input (
  INSTANCE_ID BIGINT PRIMARY KEY,
  COLUMNALIASESID BIGINT,
  REPEATFREQUENCY VARCHAR(50)
);
CREATE TABLE IF NOT EXISTS ReadingEntry (
  READINGENTRYID BIGSERIAL PRIMARY KEY,
  RESOURCEID BIGINT,
  READINGUNITID BIGINT,
  USERID BIGINT,
  DATE BIGINT,
  STATUS VARCHAR(50)
);
CREATE TABLE IF NOT EXISTS ReadingDeferEntry (
  READINGENTRYID BIGSERIAL PRIMARY KEY,
  RESOURCEID BIGINT,
  READINGUNITID BIGINT,
  USERID BIGINT,
  STARTDATE BIGINT,
  ENDDATE BIGINT,
  REASON VARCHAR(2000)
);
CREATE TABLE IF NOT EXISTS ResourceDailyReading (
  ID BIGSERIAL PRIMARY KEY,
  RESOURCEID BIGINT,
  READINGUNITID BIGINT,
  USERID BIGINT,
  DATE BIGINT,
  VALUE DOUBLE PRECISION
);
CREATE TABLE IF NOT EXISTS ResourceWeeklyReading (
  ID BIGSERIAL PRIMARY KEY,
  RESOURCEID BIGINT,
  READINGUNITID BIGINT,
  USERID BIGINT,
  DATE BIGINT,
  VALUE DOUBLE PRECISION
);
CREATE TABLE IF NOT EXISTS ResourceMonthlyReading (
  ID BIGSERIAL PRIMARY KEY,
  RESOURCEID BIGINT,
  READINGUNITID BIGINT,
  USERID BIGINT,
  DATE BIGINT,
  VALUE DOUBLE PRECISION
);
CREATE TABLE IF NOT EXISTS ReadingOverFlowLimit (
  OVERFLOWID BIGSERIAL PRIMARY KEY,
  RESOURCEID BIGINT,
  COLUMNALIASESID BIGINT,
  BASELIMIT DOUBLE PRECISION,
  OVERFLOWLIMIT DOUBLE PRECISION,
  WORKORDERID BIGINT
);

-- preventive maintenance: how many days ahead a schedule's request is raised, and the schedules'
-- task instances
CREATE TABLE IF NOT EXISTS PMScheduler (
  ID BIGSERIAL PRIMARY KEY,
  NOOFDAYS BIGINT
);
CREATE TABLE IF NOT EXISTS PMTask_Input (
  INSTANCE_ID BIGINT PRIMARY KEY,
  ID BIGINT
);

-- the additional-field tables of the product types (Resource_Fields_<component type>, made when a
-- type's fields are first saved: FDAssetUtil.checkUDFTable); the reading fields are among them
CREATE TABLE IF NOT EXISTS DynamicPTDefinition (
  UDFTABLENAME VARCHAR(250) PRIMARY KEY,
  COMPONENTTYPEID BIGINT
);
