-- The servlets and AJAX handlers (AJaxServlet and the utilities it calls).

-- The users of each helpdesk (portal) and its technicians: the user searches of the request and
-- admin screens list the ACTIVE users of a portal (AJaxServlet.getMatchingUsers), technicians
-- those with a PortalTechnicians row; UserAPIUtil adds both when it adds a user.
CREATE TABLE IF NOT EXISTS PortalUsers (
  ID BIGSERIAL PRIMARY KEY,
  USERID BIGINT REFERENCES AaaUser (USER_ID) ON DELETE CASCADE,
  HELPDESKID BIGINT REFERENCES HelpDeskDetails (ID) ON DELETE CASCADE,
  STATUS VARCHAR(50) DEFAULT 'ACTIVE',
  CIID BIGINT,
  COSTPERHOUR DOUBLE PRECISION
);
CREATE TABLE IF NOT EXISTS PortalTechnicians (
  ID BIGINT PRIMARY KEY REFERENCES PortalUsers (ID) ON DELETE CASCADE,
  USERID BIGINT REFERENCES AaaUser (USER_ID) ON DELETE CASCADE,
  EXTENSION VARCHAR(50),
  SIPUSER VARCHAR(250),
  ENABLETELEPHONY BOOLEAN DEFAULT FALSE
);
-- the users made before these tables (the seed users) belong to the default helpdesk
INSERT INTO PortalUsers (USERID, HELPDESKID, STATUS)
  SELECT u.USERID, (SELECT ID FROM HelpDeskDetails WHERE IS_DEFAULT ORDER BY ID LIMIT 1), 'ACTIVE' FROM SDUser u
  WHERE NOT EXISTS (SELECT 1 FROM PortalUsers p WHERE p.USERID = u.USERID);
INSERT INTO PortalTechnicians (ID, USERID, EXTENSION, SIPUSER, ENABLETELEPHONY)
  SELECT p.ID, p.USERID, c.EXTENSION, c.SIPUSER, c.ENABLETELEPHONY FROM PortalUsers p JOIN HelpDeskCrew c ON c.TECHNICIANID = p.USERID
  WHERE NOT EXISTS (SELECT 1 FROM PortalTechnicians t WHERE t.ID = p.ID);

-- The fail-over servers' replication accounts (AJaxServlet savePrimary, saveSecondary, getFOSDetails):
-- SERVER primary or secondary.
CREATE TABLE IF NOT EXISTS FOSReplicationDetails (
  ID BIGSERIAL PRIMARY KEY,
  SERVER VARCHAR(50) NOT NULL,
  INTERNETPROTOCOL VARCHAR(250),
  USERNAME VARCHAR(250),
  PASSWORD VARCHAR(1000)
);

-- The manufacturers of network devices (NetworkEntitiesAuditUtil, AssetUtil.getAllNetworkDevicesVendor).
CREATE TABLE IF NOT EXISTS NetworkDevicesVendor (
  VENDORID BIGSERIAL PRIMARY KEY,
  VENDOR VARCHAR(250) NOT NULL
);

-- The mail addresses of a group (queue): mails to them become the group's requests (MailAPI);
-- two groups may not share one (AdminOperationalUtil.getValidQGroupEmailIDs).
CREATE TABLE IF NOT EXISTS Queue_Email (
  QUEUEEMAILID BIGSERIAL PRIMARY KEY,
  QUEUEID BIGINT REFERENCES QueueDefinition (QUEUEID) ON DELETE CASCADE,
  EMAIL VARCHAR(250)
);

-- The items of a purchase request (POUtil, ProductDefAction, VendorServicesUtil): a product
-- (COMPONENTID) or a service (SERVICEINFOID), the quantity asked for.
CREATE TABLE IF NOT EXISTS PRRequestedItems (
  ITEMID BIGSERIAL PRIMARY KEY,
  REQUESTID BIGINT REFERENCES PurchaseRequest (REQUESTID) ON DELETE CASCADE,
  COMPONENTID BIGINT,
  COMPONENTTYPEID BIGINT,
  SERVICEINFOID BIGINT,
  ITEMNAME VARCHAR(250),
  DESCRIPTION TEXT,
  QUANTITY DOUBLE PRECISION
);

-- The AI helper's predictions of approval mails (AIUtil, AIAjaxServlet): the approval (or purchase
-- approval) the mail answers, the predicted action, and who verified it.
CREATE TABLE IF NOT EXISTS ZIA_ApprovalPrediction (
  ID BIGSERIAL PRIMARY KEY,
  ENTITYID BIGINT,
  MODULE VARCHAR(100),
  APPROVALID BIGINT,
  POAPPROVALID BIGINT,
  MAILCONTENT TEXT,
  PREDICTION VARCHAR(100),
  ACTION_DATE BIGINT,
  ISVALID BOOLEAN,
  VERIFIEDBY BIGINT,
  VERIFIEDON BIGINT,
  HELPDESKID BIGINT
);
-- the accuracy of the predictions of a module, a row each time it is worked out
CREATE TABLE IF NOT EXISTS ZIA_CumulativeAccuracy (
  ID BIGSERIAL PRIMARY KEY,
  MODULEID BIGINT,
  ACCURACY INTEGER,
  ACCURACY_ON BIGINT
);
-- the AI helper's settings (AIUtil.getAIProperty): a value by name, e.g. BALANCED_DATA
CREATE TABLE IF NOT EXISTS AI_Properties (
  PROPNAME VARCHAR(100) PRIMARY KEY,
  PROPVALUE VARCHAR(250)
);
