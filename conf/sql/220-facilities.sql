-- Facilities: the robo technician's tasks (RoboUtil, RoboInstall, FDHdServiceDeskUtil): a task a
-- request template (ROBOTASKID is the template's id), its settings and what is done to the
-- request when it succeeds or fails. Run by the start at every start.
CREATE TABLE IF NOT EXISTS RoboTaskList (
  ROBOTASKID BIGINT PRIMARY KEY,
  TASKNAME VARCHAR(100) NOT NULL UNIQUE,
  ENABLED BOOLEAN DEFAULT false,
  ASYNCHRONOUS BOOLEAN DEFAULT false,
  TASKCLASS VARCHAR(250)
);
CREATE TABLE IF NOT EXISTS RoboTaskConfig (
  ROBOTASKID BIGINT REFERENCES RoboTaskList(ROBOTASKID) ON DELETE CASCADE,
  PARAMETER VARCHAR(100),
  PARAMVALUE VARCHAR(250)
);
CREATE TABLE IF NOT EXISTS RoboSuccessOptions (
  ROBOTASKID BIGINT PRIMARY KEY REFERENCES RoboTaskList(ROBOTASKID) ON DELETE CASCADE,
  ADDRESOLUTION TEXT,
  SETSTATUSID BIGINT
);
CREATE TABLE IF NOT EXISTS RoboFailureOptions (
  ROBOTASKID BIGINT PRIMARY KEY REFERENCES RoboTaskList(ROBOTASKID) ON DELETE CASCADE,
  ADDNOTES TEXT
);

-- The kinds of notification and the notifications of each module (NotifyDefinition joined to
-- NotifyTypeDef on NOTIFYTYPEID), listed by the buildings, floors and rooms screens.
CREATE TABLE IF NOT EXISTS NotifyTypeDef (
  NOTIFYTYPEID BIGSERIAL PRIMARY KEY,
  NOTIFYTYPENAME VARCHAR(100) NOT NULL UNIQUE
);
CREATE TABLE IF NOT EXISTS NotifyDefinition (
  NOTIFYID BIGSERIAL PRIMARY KEY,
  NOTIFYTYPEID BIGINT REFERENCES NotifyTypeDef(NOTIFYTYPEID) ON DELETE CASCADE,
  MODULE VARCHAR(100),
  DESCRIPTION VARCHAR(250),
  FILENAME VARCHAR(250),
  STATUS BOOLEAN DEFAULT true
);

-- Room standards and the standards of each room type (RoomTypeDefAction).
CREATE TABLE IF NOT EXISTS RoomStandard (
  STANDARDID BIGSERIAL PRIMARY KEY,
  STANDARDNAME VARCHAR(250) NOT NULL,
  STANDARDDESC VARCHAR(1000)
);
CREATE TABLE IF NOT EXISTS RoomTypeVsRoomStandard (
  TYPEID BIGINT,
  STANDARDID BIGINT,
  PRIMARY KEY (TYPEID, STANDARDID)
);

-- How long before a booked meeting its notification goes (RoomBookingDefinition.NOTIFICATIONBEFORE
-- holds the ID).
CREATE TABLE IF NOT EXISTS RoomBookingNotification (
  ID BIGSERIAL PRIMARY KEY,
  NOTIFYBEFORE VARCHAR(100) NOT NULL UNIQUE
);
-- the choices of the booking forms: never, or a number of minutes (RoomBookingNotification reads
-- it as one)
INSERT INTO RoomBookingNotification (NOTIFYBEFORE) VALUES ('Never'), ('5'), ('10'), ('15'), ('30')
  ON CONFLICT DO NOTHING;

-- The kinds of work order (FDWorkOrderUtil.getWorkOrderTypes: "Asset" and "Space", each while its
-- module is enabled) and the kind of each work order.
CREATE TABLE IF NOT EXISTS WorkOrderTypeDefinition (
  TYPEID BIGSERIAL PRIMARY KEY,
  TYPE VARCHAR(100) NOT NULL UNIQUE
);
INSERT INTO WorkOrderTypeDefinition (TYPE) VALUES ('Asset'), ('Space') ON CONFLICT DO NOTHING;
ALTER TABLE WorkOrder ADD COLUMN IF NOT EXISTS TYPEID BIGINT;

-- Product types the product itself uses (joined to ComponentType on COMPONENTTYPEID).
CREATE TABLE IF NOT EXISTS InternalComponentType (
  COMPONENTTYPEID BIGINT PRIMARY KEY,
  COMPONENTTYPENAME VARCHAR(250)
);

-- The theme each user chose (FDLanguageAction).
CREATE TABLE IF NOT EXISTS ThemeDefinition (
  THEMEID BIGSERIAL PRIMARY KEY,
  THEMENAME VARCHAR(250) NOT NULL UNIQUE
);
CREATE TABLE IF NOT EXISTS UserThemeMapping (
  USERID BIGINT PRIMARY KEY,
  THEMEID BIGINT REFERENCES ThemeDefinition(THEMEID) ON DELETE SET NULL
);

-- Room types with their area and head count as entered, and the resources each type holds
-- (RoomTypeVsResources.ROOMID is the room type's id).
CREATE TABLE IF NOT EXISTS RoomType (
  ROOMTYPEID BIGSERIAL PRIMARY KEY,
  ROOMTYPENAME VARCHAR(250) NOT NULL,
  ROOMTYPEDESC VARCHAR(1000),
  ROOMAREA BIGINT,
  EMPLOYEECOUNT BIGINT
);
CREATE TABLE IF NOT EXISTS RoomTypeVsResources (
  ROOMID BIGINT REFERENCES RoomType(ROOMTYPEID) ON DELETE CASCADE,
  RESOURCENAME VARCHAR(250),
  COUNT BIGINT
);
-- numbers, as the code reads them (a database made before keeps them as text until this)
ALTER TABLE RoomType ALTER COLUMN ROOMAREA TYPE BIGINT USING NULLIF(trim(ROOMAREA::TEXT), '')::BIGINT;
ALTER TABLE RoomType ALTER COLUMN EMPLOYEECOUNT TYPE BIGINT USING NULLIF(trim(EMPLOYEECOUNT::TEXT), '')::BIGINT;
ALTER TABLE RoomTypeVsResources ALTER COLUMN COUNT TYPE BIGINT USING NULLIF(trim(COUNT::TEXT), '')::BIGINT;
CREATE TABLE IF NOT EXISTS RoomCategory (
  ROOMCATEGORYID BIGSERIAL PRIMARY KEY,
  ROOMCATEGORYNAME VARCHAR(250) NOT NULL UNIQUE
);

-- How a booking repeats (RECID is the form's recurrence format).
CREATE TABLE IF NOT EXISTS RecurrenceFormat (
  RECID BIGSERIAL PRIMARY KEY,
  RECNAME VARCHAR(100) NOT NULL UNIQUE
);

-- The organizations that let or rent space (ID is AaaOrganization.ORG_ID).
CREATE TABLE IF NOT EXISTS LandlordTenantInfo (
  ID BIGINT PRIMARY KEY
);
