-- Tables of the request jobs beside those in 040-helpdesk.sql: the notes of requests. Column
-- names as the request code (com.adventnet.servicedesk.workorder.*, .helpdesk.*) reads and writes
-- them.

-- Notes of a request (AddNotesAction, the request notes of the v3 API).
CREATE TABLE IF NOT EXISTS Notes (
  NOTESID BIGSERIAL PRIMARY KEY,
  WORKORDERID BIGINT REFERENCES WorkOrder (WORKORDERID) ON DELETE CASCADE,
  USERID BIGINT,
  NOTESDATE BIGINT,
  NOTESTEXT TEXT,
  ISPUBLIC BOOLEAN DEFAULT FALSE,
  UPDATEDBY BIGINT,
  UPDATEDTIME BIGINT
);

-- Operational hours of the SLA and timer calculations (com.calvodex.sdpod.v3api.utils.OperationalHourUtil):
-- a set of hours a site and technician group (QUEUEID); the base set has neither. Times are HH:mm:ss;
-- an end of 23:59 closes the day.
CREATE TABLE IF NOT EXISTS OperationalHoursDef (
  OPERATIONALHOURSDEFID BIGSERIAL PRIMARY KEY,
  NAME VARCHAR(250),
  SITEID BIGINT,
  QUEUEID BIGINT
);

CREATE TABLE IF NOT EXISTS HoursOfOperation (
  OPERATIONALHOURSDEFID BIGINT PRIMARY KEY REFERENCES OperationalHoursDef (OPERATIONALHOURSDEFID) ON DELETE CASCADE,
  STARTTIME VARCHAR(8),
  ENDTIME VARCHAR(8),
  BREAK_STARTTIME VARCHAR(8),
  BREAK_ENDTIME VARCHAR(8)
);

-- The working days of a set of hours (DaysOfOperation is in 040-helpdesk.sql); EXCLUDE_WEEKS is a JSON
-- array of the weeks of the month (1-5) in which the day is not worked.
ALTER TABLE DaysOfOperation ADD COLUMN IF NOT EXISTS OPERATIONALHOURSDEFID BIGINT REFERENCES OperationalHoursDef (OPERATIONALHOURSDEFID) ON DELETE CASCADE;
ALTER TABLE DaysOfOperation ADD COLUMN IF NOT EXISTS EXCLUDE_WEEKS VARCHAR(100);

-- Holidays of a site (no site: of every site); a recurring one falls on the same day every year.
CREATE TABLE IF NOT EXISTS HolidayDefinition (
  HOLIDAYDEFINITIONID BIGSERIAL PRIMARY KEY,
  HOLIDAYDATE DATE,
  HDDATE VARCHAR(20),
  HDTIME BIGINT,
  DESCRIPTION VARCHAR(250),
  DEPARTMENTID BIGINT,
  SITEID BIGINT,
  ISRECURRING BOOLEAN DEFAULT FALSE
);

-- Spans in which a request was on hold (ENDTIME 0 while it still is); the SLA clock stops in them.
CREATE TABLE IF NOT EXISTS RequestOnHold (
  HOLDID BIGSERIAL PRIMARY KEY,
  WORKORDERID BIGINT REFERENCES WorkOrder (WORKORDERID) ON DELETE CASCADE,
  STARTTIME BIGINT,
  ENDTIME BIGINT DEFAULT 0,
  COMMENTS TEXT
);

-- The base operational hours: round the clock on the working days seeded in 040-helpdesk.sql.
INSERT INTO OperationalHoursDef (OPERATIONALHOURSDEFID, NAME) VALUES (1, 'Default') ON CONFLICT DO NOTHING;
INSERT INTO HoursOfOperation (OPERATIONALHOURSDEFID, STARTTIME, ENDTIME) VALUES (1, '00:00:00', '23:59:00') ON CONFLICT DO NOTHING;
UPDATE DaysOfOperation SET OPERATIONALHOURSDEFID = 1 WHERE DAYSOFOPERATIONID BETWEEN 1 AND 7 AND OPERATIONALHOURSDEFID IS NULL;
SELECT setval(pg_get_serial_sequence('operationalhoursdef', 'operationalhoursdefid'), GREATEST((SELECT COALESCE(MAX(OPERATIONALHOURSDEFID), 0) FROM OperationalHoursDef), 1000));

-- SLA escalation jobs of requests waiting to be sent (com.calvodex.servicedesk.common.sla.SLAUtil,
-- SLAEscalationUtil.ESCPIPELINETABLENAMES "request").
CREATE TABLE IF NOT EXISTS WorkOrderEscalationPipeline (
  PIPELINEID BIGSERIAL PRIMARY KEY,
  ITEMID BIGINT REFERENCES WorkOrder (WORKORDERID) ON DELETE CASCADE,
  ESCALATIONID BIGINT,
  ESCALATIONTIME BIGINT,
  ALREADYSENT BOOLEAN DEFAULT FALSE
);

-- How each due-by time of a request was worked out (the SLA applied, the times and on-hold spans
-- counted, as JSON): written by the v3 request handler from the SLA calculation of the call.
CREATE TABLE IF NOT EXISTS DueByTimeLog (
  LOGID BIGSERIAL PRIMARY KEY,
  WORKORDERID BIGINT REFERENCES WorkOrder (WORKORDERID) ON DELETE CASCADE,
  OPERATION VARCHAR(100),
  TYPE VARCHAR(20),
  DUEBYTIME BIGINT,
  LOGJSON TEXT,
  LOGTIME BIGINT
);
