-- What the scanning agents' uploads (ScanDataServlet, /discoveryServlet/ScanDataServlet) read and write:
-- the kinds of scan an agent may name (DiscoveryTypeConstants: its ScanAgentInfo Agent, which the
-- audits record), the mobile devices' ids (MobileDevices: UDID, IMEI of a mobile device's asset) and the
-- scan jobs of devices (SDPJobsInfo: this server's job or the agent's DCJOBID, the device, how it ended,
-- its audit and the agent's error). Run by the start at every start.
CREATE TABLE IF NOT EXISTS DiscoveryTypeConstants (
  TYPEID BIGSERIAL PRIMARY KEY,
  TYPENAME VARCHAR(100) NOT NULL UNIQUE
);

INSERT INTO DiscoveryTypeConstants (TYPENAME) VALUES
  ('DC Agent'), ('Standalone audit'), ('Script scan'), ('Scan at boot'), ('Network scan'), ('List view scan')
ON CONFLICT (TYPENAME) DO NOTHING;

CREATE TABLE IF NOT EXISTS MobileDevices (
  RESOURCEID BIGINT PRIMARY KEY REFERENCES Resources (RESOURCEID) ON DELETE CASCADE,
  UDID VARCHAR(250) UNIQUE,
  IMEI VARCHAR(100) UNIQUE
);

CREATE TABLE IF NOT EXISTS SDPJobsInfo (
  SDPJOBID BIGSERIAL PRIMARY KEY,
  DCJOBID BIGINT,
  DEVICEID BIGINT REFERENCES Resources (RESOURCEID) ON DELETE SET NULL,
  WORKSTATIONNAME VARCHAR(250),
  STATUS VARCHAR(50),
  AUDITID BIGINT REFERENCES AuditHistory (AUDITID) ON DELETE SET NULL,
  AUDITTOKEN VARCHAR(250),
  DCRESOURCEID BIGINT,
  ENDTIME BIGINT,
  DCKBLINK VARCHAR(1000),
  DCERRORCODE VARCHAR(50),
  DCERRORMESSAGE VARCHAR(2000)
);

-- A workstation's most used software (MaxUsedSwInfo) belongs to the software's usage row
-- (WmiSWUsageInfo), as a scan's update of a workstation finds it (AssetUtil.updateWorkstation: the
-- usage row's MaxUsedSwInfo, which it moves to the stored software).
ALTER TABLE MaxUsedSwInfo DROP CONSTRAINT IF EXISTS maxusedswinfo_softwareinfoid_fkey;
ALTER TABLE MaxUsedSwInfo ADD CONSTRAINT maxusedswinfo_softwareinfoid_fkey FOREIGN KEY (SOFTWAREINFOID) REFERENCES WmiSWUsageInfo (SOFTWAREINFOID) ON DELETE CASCADE;
