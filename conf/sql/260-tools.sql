-- Tables of the database, backup and update tools (SDBackUp, RestoreSDBackup, DBMaintenance,
-- XML2DOUpdater). Run by the start at every start (idempotent).

-- A row a scheduled backup (com.adventnet.helpdesk.BACKUPSCHEDULE; ScheduledBackupTask and
-- FDScheduledBackupTask add it): the backup file, its status (OK, OK [DB CORRUPTED], PARTIAL …,
-- FAILED), the build it was taken of and the password the file is encrypted with.
CREATE TABLE IF NOT EXISTS BackupSchedule (
  BACKUPID BIGSERIAL PRIMARY KEY,
  BACKUPFILEPATH VARCHAR(1000),
  BACKUPDATE BIGINT,
  CREATEDDATE BIGINT,
  STATUS VARCHAR(100),
  VERSION VARCHAR(50),
  PASSWORD VARCHAR(250)
);
-- DBMaintenance records here whether it found the database corrupted; the scheduled backup reports it.
INSERT INTO GlobalConfig (CATEGORY, PARAMETER, PARAMVALUE)
  SELECT 'BACKUPSCHEDULE', 'IS_DB_CORRUPTED', 'false'
  WHERE NOT EXISTS (SELECT 1 FROM GlobalConfig WHERE CATEGORY = 'BACKUPSCHEDULE' AND PARAMETER = 'IS_DB_CORRUPTED');
