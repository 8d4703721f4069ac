-- Scheduled requests (ScheduleRequest.do, FDScheduleRequestAction): the preventive maintenance
-- calendar's rows of the scheduled requests due in a date range (FROMDATE, TODATE), which
-- PMCalendar.addSWoTemp writes, the action empties at every showing and FMPMFilterListViewController
-- lists; the due date is kept as the text the calendar passes. Run by the start at every start.
CREATE TABLE IF NOT EXISTS SWorkOrderTemp (
  ID BIGSERIAL PRIMARY KEY,
  WORKORDERID BIGINT,
  TITLE VARCHAR(250),
  RESOURCENAME VARCHAR(250),
  DUEBYTIME VARCHAR(100),
  REQUESTER VARCHAR(250),
  OWNER VARCHAR(250),
  GROUPNAME VARCHAR(250),
  WORKTRADENAME VARCHAR(250),
  CRAFTPERSONNAME VARCHAR(250),
  REGIONNAME VARCHAR(250),
  SITENAME VARCHAR(250),
  BUILDINGNAME VARCHAR(250),
  FLOORNAME VARCHAR(250),
  ROOMNAME VARCHAR(250)
);
