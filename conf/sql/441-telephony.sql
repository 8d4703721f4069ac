-- The telephony services the settings page offers (com.adventnet.helpdesk.TELEPHONYSERVICE,
-- TelephonyUtil.getServices: SERVICEID to SERVICENAME; TelephonyServer chooses the switch's client
-- by the name: Asterisk, Avaya, Others), their ports, the one enabled, and the server each logs in
-- to (TELEPHONYSERVER: host, TSAPI link, login and the password stored encoded).
CREATE TABLE IF NOT EXISTS TelephonyService (
  SERVICEID BIGINT PRIMARY KEY,
  SERVICENAME VARCHAR(100) NOT NULL UNIQUE,
  PORT BIGINT,
  ENABLESERVICE BOOLEAN DEFAULT FALSE
);
INSERT INTO TelephonyService (SERVICEID, SERVICENAME, PORT, ENABLESERVICE) VALUES
  (1, 'Asterisk', 5038, FALSE), (2, 'Avaya', 450, FALSE), (3, 'Others', 0, FALSE)
  ON CONFLICT DO NOTHING;
CREATE TABLE IF NOT EXISTS TelephonyServer (
  SERVERID BIGSERIAL PRIMARY KEY,
  SERVICEID BIGINT REFERENCES TelephonyService (SERVICEID) ON DELETE CASCADE,
  HOSTNAME VARCHAR(250),
  TLINK VARCHAR(250),
  USERNAME VARCHAR(250),
  USERPWD VARCHAR(1000)
);
