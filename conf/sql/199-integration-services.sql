-- The third-party services the product is integrated with and each one's configuration, a JSON
-- object (com.calvodex.sdpod.v3api.integrations.IntegrationUtil; SolarwindsUtil keeps the
-- Solarwinds server, its connection and schedule there as the service "solarwinds").
CREATE TABLE IF NOT EXISTS IntegrationService (
  SERVICEID BIGSERIAL PRIMARY KEY,
  SERVICENAME VARCHAR(100) NOT NULL UNIQUE,
  CONFIGURATION TEXT
);

-- A Solarwinds scan (SolarwindsTask) from its start to its end or its time-out
-- (SolarwindsCleanUpTask): the counts the connector reports and, on failure, the error as JSON.
CREATE TABLE IF NOT EXISTS SolarwindsScanAudit (
  AUDITID BIGSERIAL PRIMARY KEY,
  AUDITTOKEN VARCHAR(250),
  HELPDESKID BIGINT,
  STARTTIME TIMESTAMP,
  STOPTIME TIMESTAMP,
  ISRUNNING BOOLEAN NOT NULL DEFAULT TRUE,
  SCANSTATUS BOOLEAN,
  ISFIRSTSCAN BOOLEAN,
  DEVICESCANNEDCOUNT BIGINT,
  DEVICESUCCESSCOUNT BIGINT,
  NEWDEVICECOUNT BIGINT,
  REMOVEDDEVICECOUNT BIGINT,
  SYSTEMSUCCESSCOUNT BIGINT,
  NETWORKDEVICESSUCCESSCOUNT BIGINT,
  SYSTEMFAILEDCOUNT BIGINT,
  NETWORKDEVICESFAILEDCOUNT BIGINT,
  UNKNOWNOIDCOUNT BIGINT,
  LASTSCANADDED TEXT,
  LASTSCANREMOVED TEXT,
  COMMENT TEXT
);
