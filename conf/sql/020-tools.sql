-- Tables of the command-line tools (DBMaintenance, LockStatistics ...) and the stability settings
-- they and the server share. Run by the start at every start (idempotent).

-- com.adventnet.helpdesk.STABILITYGLOBALCONFIG; read and written by
-- com.adventnet.servicedesk.utils.StabilityGlobalConfigUtil
CREATE TABLE IF NOT EXISTS StabilityGlobalConfig (
  STABILITYGLOBALCONFIGID BIGSERIAL PRIMARY KEY,
  CATEGORY VARCHAR(250) NOT NULL,
  PARAMETER VARCHAR(250) NOT NULL,
  PARAMVALUE VARCHAR(4000),
  DESCRIPTION VARCHAR(1000),
  UNIQUE (CATEGORY, PARAMETER)
);

INSERT INTO StabilityGlobalConfig (CATEGORY, PARAMETER, PARAMVALUE, DESCRIPTION) VALUES
  ('UpdateDBStatistics', 'postgres', 'on', 'Scheduled statistics update of the database (off to stop it)'),
  ('UpdateDBStatistics', 'Schedule', 'Daily:120', 'Daily:<minute of day> or Weekly:<minute of day>:<day of week>'),
  ('DBConnectionCheck', 'ISENABLED', 'false', 'Periodic check of the database connection'),
  ('DBMaintenance', 'LAST_SUCCESSFUL_MAINTENANCE', '0', 'Time (ms) of the last completed DBMaintenance run')
  ON CONFLICT (CATEGORY, PARAMETER) DO NOTHING;
