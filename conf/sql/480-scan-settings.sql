-- The asset scan settings of the admin home (AESettings.do, AESettingsAction): the rows it changes,
-- with the values in force while they are missing (a MAC address identifies a machine; Windows
-- scans without time-out, Linux software not scanned, machines pinged, no automatic delta scan, the
-- DNS name over the system name; software compliance calculated after each scan).
INSERT INTO GlobalConfig (CATEGORY, PARAMETER, PARAMVALUE) SELECT * FROM (VALUES
  ('IsUniqueMacAddress', 'Status', 'true'),
  ('ScanSettings', 'SET_WMI_TIMEOUT', 'false'),
  ('ScanSettings', 'Scan_Linux_SW', 'false'),
  ('ScanSettings', 'DISABLE_PING', 'false'),
  ('Automatic_Delta_Scan', 'IsEnabled', 'false'),
  ('ScanSettings', 'SYSNAME_OVER_DNSNAME', 'false'),
  ('SOFTWARE', 'SCHEDULE_COMPLIANCE_CALCULATION', 'false')) v (CATEGORY, PARAMETER, PARAMVALUE)
  WHERE NOT EXISTS (SELECT 1 FROM GlobalConfig g WHERE g.CATEGORY = v.CATEGORY AND g.PARAMETER = v.PARAMETER);

-- the network devices a scan found whose type its object id (OID) does not tell: they are given a
-- type on the scan settings' page (an OIDType row made from them, AESettingsAction.addUnknownOIDs)
CREATE TABLE IF NOT EXISTS UnknownTypeOID (
  UNKNOWNTYPEOIDID BIGSERIAL PRIMARY KEY,
  OID VARCHAR(250) NOT NULL,
  DEVICENAME VARCHAR(250),
  SYSDESCR VARCHAR(1000)
);
