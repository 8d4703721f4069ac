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

-- the names of the errors an agent reports of a failed scan (ScanDataServlet's postFailureData: the
-- agent's error code 2002-2008 by its name, or no agent on the workstation)
INSERT INTO AdventNetErrorCode (ERRORSTRING, ERRORCODE, ERRORMESSAGE) VALUES
  ('ER_DC_ACCESS_ERROR', 19043, 'The agent was denied access to the workstation'),
  ('ER_DC_TIMEOUT_ERROR', 19044, 'The agent''s scan of the workstation timed out'),
  ('ER_DC_LOCK_ERROR', 19045, 'The workstation was locked to the agent''s scan'),
  ('ER_DC_CONTROL_BLOCK_ERROR', 19046, 'The workstation''s control blocked the agent''s scan'),
  ('ER_DC_NW_PATH_ERROR', 19047, 'The workstation''s network path was not found'),
  ('ER_DC_WMI_CONNECTION_ERROR', 19048, 'The agent could not connect to the workstation''s WMI'),
  ('ER_NO_AGENT_NOT_AGENTLESS', 19049, 'No agent is installed on the workstation')
  ON CONFLICT DO NOTHING;
