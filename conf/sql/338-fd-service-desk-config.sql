-- Facilities: the help desk the facilities edition signs in to (Admin -> Service Desk Settings,
-- SetupSDesk.do): the address its requests are mailed to there (ServiceDeskConfig) and the feed it
-- reads from it (FeedUrl), which SetupSDesk writes beside FeedLoginParams (413) and the action and
-- the request paths read; the settings page failed on their absence before reading or saving
-- anything. Run by the start.
CREATE TABLE IF NOT EXISTS ServiceDeskConfig (
  ID BIGSERIAL PRIMARY KEY,
  TOEMAILID VARCHAR(250)
);
CREATE TABLE IF NOT EXISTS FeedUrl (
  ID BIGSERIAL PRIMARY KEY,
  FEEDID BIGINT,
  LOGINID BIGINT,
  FEEDNAME VARCHAR(100),
  FEEDURL VARCHAR(500)
);
