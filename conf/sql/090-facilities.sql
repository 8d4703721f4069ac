-- Facilities (space, buildings, leases, room booking, moves, maintenance): the tables the
-- facilities jobs read and write, with the seed rows they need. Run by the start at every start.
-- RegionDefinition and SiteDefinition are in 050-setup.sql.

-- ---------------------------------------------------------------- space leases
-- A lease of a building, floor or room (SpaceLeaseDefinition), its terms (SpaceLeaseDetails), its
-- status (SpaceLeaseStatus) and the escalation mails sent for it (NOTIFY_SPACELEASE). The
-- scheduled lease task (LeaseNotificationTask) escalates leases about to end and marks ended
-- leases "Expired".
CREATE TABLE IF NOT EXISTS SpaceLeaseDefinition (
  LEASEID BIGSERIAL PRIMARY KEY,
  LEASECODE VARCHAR(100),
  LEASENAME VARCHAR(250),
  BUILDINGID BIGINT,
  FLOORID BIGINT,
  ROOMID BIGINT
);
CREATE TABLE IF NOT EXISTS SpaceLeaseStatus (
  STATUSID BIGSERIAL PRIMARY KEY,
  STATUSNAME VARCHAR(100) NOT NULL UNIQUE,
  ISPENDING VARCHAR(10) DEFAULT 'no'
);
CREATE TABLE IF NOT EXISTS SpaceLeaseDetails (
  LEASEID BIGINT PRIMARY KEY REFERENCES SpaceLeaseDefinition (LEASEID) ON DELETE CASCADE,
  NOTIFICATIONID BIGINT,
  START_DATE BIGINT,
  END_DATE BIGINT,
  LANDLORD_ID BIGINT,
  TENANT_ID BIGINT,
  ENABLE_NOTIFY BOOLEAN DEFAULT FALSE,
  STATUSID BIGINT REFERENCES SpaceLeaseStatus (STATUSID),
  ISESCALATED BOOLEAN DEFAULT FALSE,
  CREATEDBY VARCHAR(250),
  CREATEDDATE BIGINT,
  TOTALPRICE DOUBLE PRECISION,
  USERDESC VARCHAR(2000),
  ESCALATETOID BIGINT,
  ESCALATEBEFORE BIGINT
);
CREATE TABLE IF NOT EXISTS NOTIFY_SPACELEASE (
  NOTIFICATIONID BIGINT NOT NULL,
  LEASEID BIGINT NOT NULL REFERENCES SpaceLeaseDefinition (LEASEID) ON DELETE CASCADE,
  PRIMARY KEY (NOTIFICATIONID, LEASEID)
);
-- A new lease is given status 1; the lease task looks "Expired" up by name.
INSERT INTO SpaceLeaseStatus (STATUSID, STATUSNAME, ISPENDING) VALUES
  (1, 'Active', 'no'),
  (2, 'Expired', 'no')
  ON CONFLICT DO NOTHING;
SELECT setval(pg_get_serial_sequence('spaceleasestatus', 'statusid'),
  GREATEST((SELECT MAX(STATUSID) FROM SpaceLeaseStatus), 1));
