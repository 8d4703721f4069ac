-- Facilities: the scheduled maintenance requests. The coming runs of them that the maintenance calendar
-- works out (PMCalendar.populateTempPMData writes a row a run; the scheduled requests' page clears
-- them: SWorkOrderTemp, read by FMPMFilterListViewController). Run by the start.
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

-- a scheduled maintenance request's schedule and assignment, as FDScheduleRequestAction writes and
-- reads them with its SWorkOrder row: the dates it runs between and its kind (Daily, Weekly,
-- Monthly, Periodic), the week and weekday of a monthly one, its craftsperson and work trade, the
-- solutions, resources and spaces (LEVELID 0 site, 1 building, 2 floor, 3 room) it is raised for
CREATE TABLE IF NOT EXISTS SWorkOrder_DateRange (
  WORKORDERID BIGINT PRIMARY KEY,
  START_DATE BIGINT,
  END_DATE BIGINT,
  SCHEDULE VARCHAR(50)
);
CREATE TABLE IF NOT EXISTS SWorkOrder_Monthly (
  WORKORDERID BIGINT PRIMARY KEY,
  DAYOFWEEK BIGINT,
  WEEKOFMONTH BIGINT,
  TYPE VARCHAR(20)
);
CREATE TABLE IF NOT EXISTS SCP_WorkOrderStates (
  SWORKORDERID BIGINT PRIMARY KEY,
  SCRAFTPERSONID BIGINT,
  SCPASSIGNEDTIME BIGINT
);
CREATE TABLE IF NOT EXISTS SWorkOrder_WorkTrade (
  SWORKORDERID BIGINT PRIMARY KEY,
  SWTID BIGINT,
  SCREATEDTIME BIGINT
);
CREATE TABLE IF NOT EXISTS SSolution_WorkOrder (
  WORKORDERID BIGINT NOT NULL,
  SOLUTIONID BIGINT NOT NULL,
  PRIMARY KEY (WORKORDERID, SOLUTIONID)
);
CREATE TABLE IF NOT EXISTS SWorkOrderResourceMapping (
  WORKORDERID BIGINT NOT NULL,
  RESOURCEID BIGINT NOT NULL,
  PRIMARY KEY (WORKORDERID, RESOURCEID)
);
CREATE TABLE IF NOT EXISTS SWorkOrderSpaceMapping (
  WORKORDERID BIGINT NOT NULL,
  SPACEID BIGINT NOT NULL,
  LEVELID BIGINT NOT NULL,
  PRIMARY KEY (WORKORDERID, SPACEID, LEVELID)
);
