-- Schema of the service desk's own tables that the start and the login read.
-- Run by the start at every start.

CREATE TABLE IF NOT EXISTS GlobalConfig (
  GLOBALCONFIGID BIGSERIAL PRIMARY KEY,
  CATEGORY VARCHAR(250) NOT NULL,
  PARAMETER VARCHAR(250) NOT NULL,
  PARAMVALUE VARCHAR(4000)
);
