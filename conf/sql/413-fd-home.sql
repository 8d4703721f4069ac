-- Facilities: the help desk server the facilities edition signs in to (FeedLoginParams, which
-- SetupSDesk writes and the facilities' home page, FDHomePage.do, reads for its link to that
-- desk; the home page answered a failure for the table missing). Run by the start.
CREATE TABLE IF NOT EXISTS FeedLoginParams (
  LOGINID BIGINT PRIMARY KEY,
  PRODUCTNAME VARCHAR(100),
  PROTOCOL VARCHAR(10),
  HOST VARCHAR(250),
  PORT INTEGER,
  USERNAME VARCHAR(250),
  PASSWORD VARCHAR(250),
  LBUSER VARCHAR(100),
  LBPASS VARCHAR(100),
  ACTION VARCHAR(250),
  LOGINURL VARCHAR(500),
  CONTEXTPATH VARCHAR(250),
  PROXYID BIGINT
);
