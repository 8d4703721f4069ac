-- Facilities bookings beside the room bookings of 090-facilities.sql: a whole building (level 1)
-- or floor (level 2) booked for a meeting, with who asked for it, who is invited and what else is
-- needed; an asset booked; the recurrence a repeated booking's rows share (RECDEFNID). Run by the
-- start at every start.
CREATE TABLE IF NOT EXISTS RoomRecurrentDefinition (
  RECDEFNID BIGSERIAL PRIMARY KEY
);
CREATE TABLE IF NOT EXISTS Level1BookingDefinition (
  MID BIGSERIAL PRIMARY KEY,
  BUILDINGID BIGINT REFERENCES BuildingDefinition (BUILDINGID) ON DELETE CASCADE,
  MEETINGTITLE VARCHAR(250),
  MEETING_TYPEID BIGINT REFERENCES MeetingTypeDefinition (MEETINGTYPEID) ON DELETE SET NULL,
  AGENDA VARCHAR(2000),
  DATE VARCHAR(20),
  START_TIME VARCHAR(10),
  END_TIME VARCHAR(10),
  NOTIFICATIONBEFORE BIGINT,
  RECDEFNID BIGINT
);
CREATE TABLE IF NOT EXISTS Level1RequesterDetails (
  MID BIGINT PRIMARY KEY REFERENCES Level1BookingDefinition (MID) ON DELETE CASCADE,
  REQUESTERID BIGINT,
  CREATED_DATE BIGINT,
  CREATED_TIME BIGINT
);
CREATE TABLE IF NOT EXISTS Level1MeetingParticipants (
  ID BIGSERIAL PRIMARY KEY,
  MID BIGINT REFERENCES Level1BookingDefinition (MID) ON DELETE CASCADE,
  INVITEID BIGINT
);
CREATE TABLE IF NOT EXISTS L1MeetingAdditionalRequest (
  MID BIGINT PRIMARY KEY REFERENCES Level1BookingDefinition (MID) ON DELETE CASCADE,
  ADDTN_REQ VARCHAR(2000)
);
CREATE TABLE IF NOT EXISTS Level2BookingDefinition (
  MID BIGSERIAL PRIMARY KEY,
  FLOORID BIGINT REFERENCES FloorDefinition (FLOORID) ON DELETE CASCADE,
  MEETINGTITLE VARCHAR(250),
  MEETING_TYPEID BIGINT REFERENCES MeetingTypeDefinition (MEETINGTYPEID) ON DELETE SET NULL,
  AGENDA VARCHAR(2000),
  DATE VARCHAR(20),
  START_TIME VARCHAR(10),
  END_TIME VARCHAR(10),
  NOTIFICATIONBEFORE BIGINT,
  RECDEFNID BIGINT
);
CREATE TABLE IF NOT EXISTS Level2RequesterDetails (
  MID BIGINT PRIMARY KEY REFERENCES Level2BookingDefinition (MID) ON DELETE CASCADE,
  REQUESTERID BIGINT,
  CREATED_DATE BIGINT,
  CREATED_TIME BIGINT
);
CREATE TABLE IF NOT EXISTS Level2MeetingParticipants (
  ID BIGSERIAL PRIMARY KEY,
  MID BIGINT REFERENCES Level2BookingDefinition (MID) ON DELETE CASCADE,
  INVITEID BIGINT
);
CREATE TABLE IF NOT EXISTS L2MeetingAdditionalRequest (
  MID BIGINT PRIMARY KEY REFERENCES Level2BookingDefinition (MID) ON DELETE CASCADE,
  ADDTN_REQ VARCHAR(2000)
);

-- assets booked (a projector for a meeting …): DATE as the room bookings have it, START_DATE and
-- END_DATE as times
CREATE TABLE IF NOT EXISTS AssetRecurrentDefinition (
  RECDEFNID BIGSERIAL PRIMARY KEY
);
CREATE TABLE IF NOT EXISTS AssetBookingDefinition (
  ABID BIGSERIAL PRIMARY KEY,
  ASSETID BIGINT,
  BOOKINGTITLE VARCHAR(250),
  DESCRIPTION VARCHAR(2000),
  DATE VARCHAR(20),
  START_TIME VARCHAR(10),
  END_TIME VARCHAR(10),
  START_DATE BIGINT,
  END_DATE BIGINT,
  NOTIFICATIONBEFORE BIGINT,
  RECDEFNID BIGINT
);
CREATE TABLE IF NOT EXISTS AssetRequesterDetails (
  ARDID BIGINT PRIMARY KEY REFERENCES AssetBookingDefinition (ABID) ON DELETE CASCADE,
  REQUESTERID BIGINT,
  CREATED_DATE BIGINT,
  CREATED_TIME BIGINT
);

-- the mails of room bookings (FDMeetingTypeDefUtil: to the invitees when a room is booked and as
-- the reminder of the booking notification task; to the supervisors), added when the type has none
INSERT INTO NotificationContent (NOTIFICATIONTYPE, DISPLAYNAME, SUBJECT, CONTENT, ISENABLED)
  SELECT v.TYPE, v.NAME, v.SUBJECT, v.CONTENT, TRUE FROM (VALUES
    ('RoomBookingRequest_E-Mail', 'Room booking, to the invitees', 'Meeting room booked', 'A room has been booked for a meeting you are invited to.'),
    ('RoomBookingSup_E-Mail', 'Room booking, to the supervisors', 'Meeting room booked', 'A room has been booked for a meeting.')
  ) v (TYPE, NAME, SUBJECT, CONTENT)
  WHERE NOT EXISTS (SELECT 1 FROM NotificationContent n WHERE n.NOTIFICATIONTYPE = v.TYPE);
