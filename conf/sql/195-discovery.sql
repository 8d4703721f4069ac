-- Network and domain scans: the networks and domains to scan with their logins, the workstations'
-- domain, network and login, the scan agents, and the names of the scans' errors (names and columns
-- as the discovery code uses them). DomainInfo and PasswordInfo are in 050-setup.sql and 094-notify.sql.

ALTER TABLE DomainInfo ADD COLUMN IF NOT EXISTS ISPUBLIC BOOLEAN DEFAULT FALSE;
ALTER TABLE DomainInfo ADD COLUMN IF NOT EXISTS LASTDISCOVEREDTIME BIGINT;
ALTER TABLE DomainInfo ADD COLUMN IF NOT EXISTS DISCOVERYSTATUS VARCHAR(100);
ALTER TABLE DomainInfo ADD COLUMN IF NOT EXISTS CANONICALNAME VARCHAR(250);
ALTER TABLE DomainInfo ADD COLUMN IF NOT EXISTS COMMENTS VARCHAR(1000);

-- the networks to scan (an address, or a range of addresses)
CREATE TABLE IF NOT EXISTS DiscoveryConfiguration (
  NETWORKID BIGSERIAL PRIMARY KEY,
  NETWORKADDRESS VARCHAR(250),
  DESCRIPTION VARCHAR(1000),
  DISCOVERYSTATUS VARCHAR(100),
  ISRANGESCAN BOOLEAN DEFAULT FALSE,
  FROMIPADDRESS VARCHAR(100),
  TOIPADDRESS VARCHAR(100),
  ISTELNET BOOLEAN DEFAULT FALSE,
  SCANSWFORLINUX BOOLEAN DEFAULT FALSE,
  LASTDISCOVEREDTIME BIGINT
);
CREATE TABLE IF NOT EXISTS NetworkLoginInfo (
  NETWORKID BIGINT PRIMARY KEY REFERENCES DiscoveryConfiguration (NETWORKID) ON DELETE CASCADE,
  NETWORKLOGINNAME VARCHAR(250),
  PASSWORDID BIGINT REFERENCES PasswordInfo (PASSWORDID),
  COMMUNITY VARCHAR(250)
);
CREATE TABLE IF NOT EXISTS DomainLoginInfo (
  DOMAINID BIGINT PRIMARY KEY REFERENCES DomainInfo (DOMAINID) ON DELETE CASCADE,
  DOMAINLOGINNAME VARCHAR(250),
  PASSWORDID BIGINT REFERENCES PasswordInfo (PASSWORDID)
);
CREATE TABLE IF NOT EXISTS SDActiveDirectoryInfo (
  AD_ID BIGSERIAL PRIMARY KEY,
  DOMAIN_ID BIGINT REFERENCES DomainInfo (DOMAINID) ON DELETE CASCADE,
  SERVER_NAME VARCHAR(250)
);

-- a workstation's domain, network and scan login
CREATE TABLE IF NOT EXISTS SystemInfoDomain (
  WORKSTATIONID BIGINT PRIMARY KEY REFERENCES Resources (RESOURCEID) ON DELETE CASCADE,
  DOMAINID BIGINT REFERENCES DomainInfo (DOMAINID) ON DELETE CASCADE
);
CREATE TABLE IF NOT EXISTS SystemInfoNetwork (
  WORKSTATIONID BIGINT PRIMARY KEY REFERENCES Resources (RESOURCEID) ON DELETE CASCADE,
  NETWORKID BIGINT REFERENCES DiscoveryConfiguration (NETWORKID) ON DELETE CASCADE
);
CREATE TABLE IF NOT EXISTS WorkstationLoginInfo (
  WORKSTATIONID BIGINT PRIMARY KEY REFERENCES Resources (RESOURCEID) ON DELETE CASCADE,
  WORKSTATIONLOGINNAME VARCHAR(250),
  PASSWORDID BIGINT REFERENCES PasswordInfo (PASSWORDID),
  ISTELNET BOOLEAN DEFAULT FALSE,
  SCANSWFORLINUX BOOLEAN DEFAULT FALSE
);

-- service tags found on more than one workstation, and the ones that identify none
CREATE TABLE IF NOT EXISTS DuplicateServiceTags (
  DUPLICATEID BIGSERIAL PRIMARY KEY,
  SERVICETAG VARCHAR(250),
  MACADDRESS VARCHAR(250),
  MATCHEDWSNAME VARCHAR(250),
  SCANNEDWSNAME VARCHAR(250)
);
CREATE TABLE IF NOT EXISTS InvalidServiceTagList (
  SERVICETAG VARCHAR(250) PRIMARY KEY
);
-- the WMI errors a Windows scan reports, by their hexadecimal code
CREATE TABLE IF NOT EXISTS WmiErrorCode (
  HEXACODE VARCHAR(50) PRIMARY KEY,
  ERRORCODE INTEGER
);

-- the scan agents on workstations, what they were asked to do and what they did
CREATE TABLE IF NOT EXISTS AgentInfo (
  AGENTINFOID BIGSERIAL PRIMARY KEY,
  WORKSTATIONID BIGINT REFERENCES Resources (RESOURCEID) ON DELETE CASCADE,
  AGENTVERSION VARCHAR(100),
  IS_RDS_PROMPT BOOLEAN DEFAULT TRUE
);
CREATE TABLE IF NOT EXISTS AgentActions (
  AGENTACTIONID BIGSERIAL PRIMARY KEY,
  AGENTINFOID BIGINT REFERENCES AgentInfo (AGENTINFOID) ON DELETE CASCADE,
  WORKSTATIONID BIGINT REFERENCES Resources (RESOURCEID) ON DELETE CASCADE,
  USERID BIGINT,
  ACTIONTYPE VARCHAR(100),
  ACTIONSTATUS VARCHAR(100)
);
CREATE TABLE IF NOT EXISTS AgentAudit (
  AUDITID BIGSERIAL PRIMARY KEY,
  WORKSTATIONID BIGINT REFERENCES Resources (RESOURCEID) ON DELETE CASCADE,
  USERID BIGINT,
  ACTION VARCHAR(100),
  AUDITTIME BIGINT,
  AUDITSTATUS VARCHAR(100),
  ERRORCODE VARCHAR(100)
);

-- the names of the scans' errors (ServiceDeskUtil.getAdventNetErrorCode); the licence's workstation
-- count is 18021, the code AssetUtil gives that violation (the table as 200-admin.sql has it, which runs later)
CREATE TABLE IF NOT EXISTS AdventNetErrorCode (
  ERRORSTRING VARCHAR(100) PRIMARY KEY,
  ERRORCODE INTEGER NOT NULL,
  ERRORMESSAGE VARCHAR(250)
);
INSERT INTO AdventNetErrorCode (ERRORSTRING, ERRORCODE, ERRORMESSAGE) VALUES
  ('ER_LICENSE_WSCOUNT_VIOLATION', 18021, 'The licence does not allow more workstations'),
  ('ER_NO_RESPONSE_FOR_PING', 19001, 'The node does not respond to ping'),
  ('ER_DISCOVERY_FAILURE', 19002, 'The node could not be scanned'),
  ('ER_INVALID_ARGUMENT', 19003, 'A scan setting is not valid'),
  ('ER_WS_ALREADY_DISCOVERED', 19004, 'The workstation is already in the inventory'),
  ('ER_NWE_ALREADY_DISCOVERED', 19005, 'The device is already in the inventory'),
  ('ER_UNSUPPORTED_OPERATION', 19006, 'The node''s operating system cannot be scanned this way'),
  ('ER_NULL_MACHINE', 19007, 'No node is given'),
  ('ER_WS_EXCLUDED', 19008, 'The workstation is excluded from scans'),
  ('ER_ASSET_DISPOSED_SCAN', 19009, 'A disposed asset is not scanned'),
  ('ER_STATE_SCAN_DISABLED', 19010, 'Assets in this state are not scanned'),
  ('ER_WS_NOT_DELTA_ADD', 19011, 'The workstation''s changes could not be added'),
  ('ER_PARSING_SCANNED_XML', 19012, 'The scanned data could not be read'),
  ('ER_RDS_AUTH_FAILED', 19013, 'The remote login failed'),
  ('ER_AGENT_FAILED_CONNECT', 19014, 'The agent could not be reached'),
  ('ER_AGENT_TIMEOUT', 19015, 'The agent did not answer in time'),
  ('ER_AGENT_INSTALL_ALREADY', 19016, 'The agent is already installed'),
  ('ER_INVALID_AGENT_PORT', 19017, 'The agent''s port is not valid'),
  ('ER_NO_AGENTTASKINFO', 19018, 'The agent has no task'),
  ('ER_HANDSHAKE_FAILURE', 19019, 'The agent''s handshake failed'),
  ('ER_HTTP_CONNECTION_FAILED', 19020, 'The agent''s connection failed'),
  ('ER_AUTH_TOKEN_AUTHENTICATION_FAILURE', 19021, 'The agent''s token was refused'),
  ('ER_SERVER_COMMUNICATION_FAILURE', 19022, 'The server could not be reached'),
  ('ER_SERVER_NOT_AVAILABLE', 19023, 'The server is not available'),
  ('ER_TELNET_CONNECTION_FAILURE', 19024, 'The telnet connection failed'),
  ('ER_TELNET_CONNECTION_REFUSED', 19025, 'The telnet connection was refused'),
  ('ER_TELNET_CONNECTION_TIMED_OUT', 19026, 'The telnet connection timed out'),
  ('ER_TELNET_LOGIN_FAILURE', 19027, 'The telnet login failed'),
  ('ER_TELNET_NULL_RESPONSE', 19028, 'The telnet session answered nothing'),
  ('ER_TELNET_READ_TIMED_OUT', 19029, 'The telnet session timed out'),
  ('ER_TELNET_SOCKET_WRITE_ERROR', 19030, 'The telnet session could not be written'),
  ('ER_SSH_CONNECTION_REFUSED', 19031, 'The SSH connection was refused'),
  ('ER_WBEM_ACCESS_DENIED', 19032, 'WMI access was denied'),
  ('ER_WBEM_SERVICE_DISABLED', 19033, 'The WMI service is disabled'),
  ('ER_COM_ACCESSDENIED', 19034, 'DCOM access was denied'),
  ('ER_CLASS_NOT_REG', 19035, 'The WMI class is not registered'),
  ('ER_JNI_FAILURE', 19036, 'The native scan library failed'),
  ('ER_OUT_OF_MEMORY', 19037, 'The scan ran out of memory'),
  ('ER_AD_BIND_FAILURE', 19038, 'The directory could not be bound'),
  ('ER_NO_AD_SERVER', 19039, 'No directory server was found'),
  ('ER_WRONGLY_FORMATTED_ADDRESS', 19040, 'The network address is not valid'),
  ('ER_GETTING_FROM_ADDRESS', 19041, 'The sender address could not be read'),
  ('ER_OUTGOING_MAILSERVER_NAME', 19042, 'The outgoing mail server is not set')
  ON CONFLICT DO NOTHING;

-- the SNMP devices' types by their object id (DiscoverNwEntities reads a device's type and kind;
-- the start maps each to the SNMP inventory type of its product type and manufacturer,
-- SnmpConfigurationUtil)
CREATE TABLE IF NOT EXISTS SnmpInventoryType (
  SNMPINVENTORYTYPEID BIGSERIAL PRIMARY KEY,
  COMPONENTTYPEID BIGINT,
  VENDORID BIGINT
);
CREATE TABLE IF NOT EXISTS OIDType (
  OIDTYPEID BIGSERIAL PRIMARY KEY,
  OID VARCHAR(250) NOT NULL,
  TYPE VARCHAR(250),
  SYSDESCR VARCHAR(1000),
  INVENTORYTYPE VARCHAR(100),
  ISPRINTER BOOLEAN NOT NULL DEFAULT FALSE,
  ISROUTER BOOLEAN NOT NULL DEFAULT FALSE,
  ISSWITCH BOOLEAN NOT NULL DEFAULT FALSE,
  ISACCESSPOINT BOOLEAN NOT NULL DEFAULT FALSE,
  COMPONENTTYPEID BIGINT,
  VENDORID BIGINT,
  SNMPINVENTORYTYPEID BIGINT REFERENCES SnmpInventoryType (SNMPINVENTORYTYPEID)
);
