-- The bridge, sites and users (AeSdpBridgeImpl, SiteUtil, UserAPIUtil) and the header of the home
-- page (HeaderUtil).

-- solutions whose attachments change are unapproved again (AeSdpBridgeImpl.updateSolutionStatus)
INSERT INTO Sol_StatusDefinition (STATUSNAME) VALUES ('UnApproved') ON CONFLICT DO NOTHING;

-- the history of users and departments (UserAPIUtil.handleHistoryForAddOperation,
-- CMDBUtil.getUserDeptHistory)
CREATE TABLE IF NOT EXISTS UserDeptHistory (
  HISTORYID BIGSERIAL PRIMARY KEY,
  USERID BIGINT REFERENCES AaaUser (USER_ID) ON DELETE CASCADE,
  EDITMODE VARCHAR(250),
  OPERATIONTIME BIGINT,
  UPDATEDBY BIGINT
);
CREATE TABLE IF NOT EXISTS UserDeptHistoryDetails (
  HISTORYDETAILSID BIGSERIAL PRIMARY KEY,
  HISTORYID BIGINT REFERENCES UserDeptHistory (HISTORYID) ON DELETE CASCADE,
  COLUMNNAME VARCHAR(250),
  PREV_VALUE TEXT,
  CURRENT_VALUE TEXT
);

-- settings the header reads (GlobalConfig: CATEGORY, PARAMETER, PARAMVALUE): not an early-access
-- build; a new installation has no SLA escalations to migrate
INSERT INTO GlobalConfig (CATEGORY, PARAMETER, PARAMVALUE) SELECT * FROM (VALUES
  ('EarlierAccessBuild', 'Earlier_Access_Build_SDP', 'false'),
  ('Request_SLA_Escalation', 'Migration_Completed', 'true')) v (CATEGORY, PARAMETER, PARAMVALUE)
  WHERE NOT EXISTS (SELECT 1 FROM GlobalConfig g WHERE g.CATEGORY = v.CATEGORY AND g.PARAMETER = v.PARAMETER);

-- privacy settings (PIIUtil: file protection, the common password of non-login users); the
-- header reads whether file protection is on
CREATE TABLE IF NOT EXISTS PrivacyGlobalConfig (
  PRIVACYGLOBALCONFIGID BIGSERIAL PRIMARY KEY,
  CATEGORY VARCHAR(250) NOT NULL,
  PARAMETER VARCHAR(250) NOT NULL,
  PARAMVALUE VARCHAR(4000),
  PASSWORD_VALUE VARCHAR(4000)
);
INSERT INTO PrivacyGlobalConfig (CATEGORY, PARAMETER, PARAMVALUE) SELECT 'FileProtection', 'EnableSecurity', 'false'
  WHERE NOT EXISTS (SELECT 1 FROM PrivacyGlobalConfig WHERE CATEGORY = 'FileProtection' AND PARAMETER = 'EnableSecurity');

-- users' personal settings (com.adventnet.asset.USERPERSONALIZE; a deleted site leaves the admins'
-- site choices: SiteUtil.removeUserPreferenceInALLThePortal)
CREATE TABLE IF NOT EXISTS UserPersonalize (
  PERSONALIZEID BIGSERIAL PRIMARY KEY,
  PERSONALIZEKEY VARCHAR(250),
  PERSONALIZEDDATA TEXT,
  CREATEDBY BIGINT
);

-- users whose synchronisation to Desktop Central failed, synchronised again later
-- (UserAPIUtil.addUserToDCBacklog)
CREATE TABLE IF NOT EXISTS DCUserBacklog (
  USERID BIGINT PRIMARY KEY REFERENCES AaaUser (USER_ID) ON DELETE CASCADE,
  ADDEDTIME BIGINT
);

-- The id another application (Desktop Central's agent: APPNAME "DC Agent") gives an asset (NodeDiscovery.getOtherAppIdForAsset).
CREATE TABLE IF NOT EXISTS AssetOtherAppId (
  RESOURCEID BIGINT REFERENCES Resources (RESOURCEID) ON DELETE CASCADE,
  APPNAME VARCHAR(100),
  OTHERAPPID BIGINT,
  PRIMARY KEY (RESOURCEID, APPNAME)
);

-- The vendor's events pulled for admins (EventNotificationUtil) and those each technician was shown.
CREATE TABLE IF NOT EXISTS EventNotification (
  EVENTID BIGINT PRIMARY KEY,
  TITLE VARCHAR(250),
  CATEGORY VARCHAR(100),
  EXPIRYTIME BIGINT
);
CREATE TABLE IF NOT EXISTS EventNotificationPersonalized (
  TECHNICIANID BIGINT REFERENCES AaaUser (USER_ID) ON DELETE CASCADE,
  EVENTID BIGINT REFERENCES EventNotification (EVENTID) ON DELETE CASCADE,
  PRIMARY KEY (TECHNICIANID, EVENTID)
);

-- Desktop Central's settings and state kept by the product (DCBundlingUtil.setDCParameter / getDCParameter).
CREATE TABLE IF NOT EXISTS DCParameters (
  PARAMNAME VARCHAR(250) PRIMARY KEY,
  PARAMVALUE TEXT
);
