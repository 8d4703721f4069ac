-- Tables of the request jobs beside 040-helpdesk.sql and 045-requests.sql, as the request code
-- (WorkOrderUtil, NotificationFactory, ApprovalUtil, ServiceCatalogUtil, the mail handlers) reads
-- and writes them.

-- Columns of requests the request and approval code reads: EDITING_STATUS 1 while a request is
-- being edited (by EDITORID), the template recommended to the request, the point of contact of an
-- account.
ALTER TABLE WorkOrderStates ADD COLUMN IF NOT EXISTS EDITING_STATUS INTEGER DEFAULT 0;
ALTER TABLE WorkOrderStates ADD COLUMN IF NOT EXISTS EDITORID BIGINT;
ALTER TABLE WorkOrder ADD COLUMN IF NOT EXISTS RECOMMEND_TEMPLATEID BIGINT;
ALTER TABLE WorkOrder ADD COLUMN IF NOT EXISTS DEPARTMENTID BIGINT;
ALTER TABLE WorkOrder ADD COLUMN IF NOT EXISTS TIMESPENTONRESPONSE BIGINT DEFAULT 0;
-- The request view reads the times of every request as numbers and its description as text; a
-- request made of a mail (MailProcessor) sets none but its created and completed time, one of the
-- v3 API none it is not given: not responded, no time spent, no due-by, not completed (0, as the
-- form and MailProcessor write), no description.
ALTER TABLE WorkOrder ALTER COLUMN RESPONDEDTIME SET DEFAULT 0, ALTER COLUMN TIMESPENTONREQ SET DEFAULT 0, ALTER COLUMN DUEBYTIME SET DEFAULT -1, ALTER COLUMN COMPLETEDTIME SET DEFAULT 0, ALTER COLUMN DESCRIPTION SET DEFAULT '';
ALTER TABLE AccountDefinition ADD COLUMN IF NOT EXISTS POCID BIGINT;

-- Notifications sent (mails of requests, approvals, solutions ...): the notification, its full
-- description (ATTACHMENTID when the description is kept as a file), the message id of its mail,
-- its recipients, and the entity it belongs to.
CREATE TABLE IF NOT EXISTS Notification (
  NOTIFICATIONID BIGSERIAL PRIMARY KEY,
  NOTIFICATIONTITLE TEXT,
  NOTIFICATIONDESCRIPTION TEXT,
  NOTIFICATIONDATE BIGINT,
  SENDERID BIGINT,
  RECIPIENTID BIGINT,
  MESSAGEID VARCHAR(500),
  NOTIFICATIONTYPE VARCHAR(100),
  DISPLAYSTATUS BOOLEAN DEFAULT FALSE,
  HASATTACHMENTS BOOLEAN DEFAULT FALSE
);
CREATE TABLE IF NOT EXISTS NotificationToDescription (
  NOTIFICATIONID BIGINT PRIMARY KEY REFERENCES Notification (NOTIFICATIONID) ON DELETE CASCADE,
  NOTIFICATIONDESCRIPTION TEXT,
  ATTACHMENTID BIGINT
);
CREATE TABLE IF NOT EXISTS Notification_MessageId (
  NOTIFICATIONID BIGINT PRIMARY KEY REFERENCES Notification (NOTIFICATIONID) ON DELETE CASCADE,
  MESSAGEID VARCHAR(500)
);
CREATE TABLE IF NOT EXISTS Notification_Recipients (
  ID BIGSERIAL PRIMARY KEY,
  NOTIFICATIONID BIGINT REFERENCES Notification (NOTIFICATIONID) ON DELETE CASCADE,
  RECIPIENT_EMAIL VARCHAR(250),
  TO_CC_BCC VARCHAR(10)
);
CREATE TABLE IF NOT EXISTS Notify_WorkOrder (
  NOTIFICATIONID BIGINT PRIMARY KEY REFERENCES Notification (NOTIFICATIONID) ON DELETE CASCADE,
  WORKORDERID BIGINT REFERENCES WorkOrder (WORKORDERID) ON DELETE CASCADE,
  NOTIFYTYPE VARCHAR(100),
  ISESCALATED BOOLEAN DEFAULT FALSE
);
CREATE TABLE IF NOT EXISTS Notify_Change (
  NOTIFICATIONID BIGINT PRIMARY KEY REFERENCES Notification (NOTIFICATIONID) ON DELETE CASCADE,
  CHANGEID BIGINT
);
CREATE TABLE IF NOT EXISTS Notify_Solution (
  NOTIFICATIONID BIGINT PRIMARY KEY REFERENCES Notification (NOTIFICATIONID) ON DELETE CASCADE,
  SOLUTIONID BIGINT,
  NOTIFICATIONTYPE VARCHAR(100)
);
-- The mail recipients of a request (the To and Cc of the mail it came from).
CREATE TABLE IF NOT EXISTS WorkOrder_Recipients (
  ID BIGSERIAL PRIMARY KEY,
  WORKORDERID BIGINT REFERENCES WorkOrder (WORKORDERID) ON DELETE CASCADE,
  RECIPIENT_EMAIL VARCHAR(250),
  RECIPIENT_NAME VARCHAR(250),
  TO_CC_BCC VARCHAR(10)
);

-- Resources of service items: a service item (request template) asks for resources, each with
-- its questions (ANSWERTYPE text, select, checkbox, radio; REFERENCEBY "0" when the options are
-- plain names) and their options; a request of the item records which resources it asked for and
-- its answers (the option chosen, or the text).
CREATE TABLE IF NOT EXISTS ServiceResource (
  RESOURCEID BIGSERIAL PRIMARY KEY,
  TEMPLATEID BIGINT,
  TITLE VARCHAR(250),
  DESCRIPTION TEXT,
  ISOPTIONAL BOOLEAN DEFAULT FALSE,
  ISEXPENDABLE BOOLEAN DEFAULT FALSE,
  SHOWDETAILS BOOLEAN DEFAULT FALSE,
  RESCOLUMN INTEGER DEFAULT 1,
  ORDERID INTEGER DEFAULT 0
);
CREATE TABLE IF NOT EXISTS ResourceQuestion (
  QUESTIONID BIGSERIAL PRIMARY KEY,
  RESOURCEID BIGINT REFERENCES ServiceResource (RESOURCEID) ON DELETE CASCADE,
  QUESTION VARCHAR(1000),
  ANSWERTYPE VARCHAR(20) DEFAULT 'text',
  REFERENCEBY VARCHAR(50) DEFAULT '0',
  ISCOSTENABLED BOOLEAN DEFAULT FALSE,
  QUESCOLUMN INTEGER DEFAULT 1,
  ORDERID INTEGER DEFAULT 0
);
CREATE TABLE IF NOT EXISTS ResourceQuestionOption (
  OPTIONID BIGSERIAL PRIMARY KEY,
  QUESTIONID BIGINT REFERENCES ResourceQuestion (QUESTIONID) ON DELETE CASCADE,
  NAME VARCHAR(250),
  COST DOUBLE PRECISION DEFAULT 0
);
CREATE TABLE IF NOT EXISTS WorkOrder_Resource (
  WORKORDERID BIGINT REFERENCES WorkOrder (WORKORDERID) ON DELETE CASCADE,
  RESOURCEID BIGINT REFERENCES ServiceResource (RESOURCEID) ON DELETE CASCADE,
  PRIMARY KEY (WORKORDERID, RESOURCEID)
);
CREATE TABLE IF NOT EXISTS WorkOrder_ResourceAnswer (
  ANSWERID BIGSERIAL PRIMARY KEY,
  WORKORDERID BIGINT REFERENCES WorkOrder (WORKORDERID) ON DELETE CASCADE,
  QUESTIONID BIGINT REFERENCES ResourceQuestion (QUESTIONID) ON DELETE CASCADE,
  ANSWER TEXT,
  OPTIONID BIGINT REFERENCES ResourceQuestionOption (OPTIONID) ON DELETE SET NULL,
  COST DOUBLE PRECISION
);

-- Custom triggers' external actions: the ActionInterface class a trigger (RuleDefinition) runs.
CREATE TABLE IF NOT EXISTS Rule_ExternalAction (
  RULEID BIGINT PRIMARY KEY REFERENCES RuleDefinition (RULEID) ON DELETE CASCADE,
  CLASSNAME VARCHAR(500),
  ARGUMENTS TEXT
);

-- Who replied last to a request's notifications (SYS_REPLY, TECH_FORWARD, REQ_REPLY ...), as
-- ServiceDeskUtil.populateNotifyWO sets it.
ALTER TABLE WorkOrderStates ALTER COLUMN NOTIFICATIONSTATUS TYPE VARCHAR(50) USING NOTIFICATIONSTATUS::VARCHAR;

-- The system user: the sender of the mails the desk sends by itself and the one who acts for
-- automated approvals (ServiceDeskUtil.getSystemUser finds it by its name).
INSERT INTO AaaUser (FIRST_NAME, DESCRIPTION, CREATEDTIME)
  SELECT 'System', 'The service desk itself', 0 WHERE NOT EXISTS (SELECT 1 FROM AaaUser WHERE FIRST_NAME = 'System');

-- Approval settings of a fresh installation: anyone may be an approver (ApprovalUtil.RT_NO_RESTRICTIONS).
INSERT INTO GlobalConfig (CATEGORY, PARAMETER, PARAMVALUE) SELECT * FROM (VALUES
  ('ApprovalRestriction', 'RestrictionType', 'anyone')) v (CATEGORY, PARAMETER, PARAMVALUE)
  WHERE NOT EXISTS (SELECT 1 FROM GlobalConfig g WHERE g.CATEGORY = v.CATEGORY AND g.PARAMETER = v.PARAMETER);

-- The notification rules of request approvals (the mail to the approvers of each stage; $ApprovalLink
-- is the approval page of the approver), added when the type has none.
INSERT INTO NotificationContent (NOTIFICATIONTYPE, DISPLAYNAME, SUBJECT, CONTENT, MODULE, ISENABLED)
  SELECT v.TYPE, v.NAME, 'Approval required for a request', 'An approval is required for a request. Approve or reject it here: $ApprovalLink', 'Request', TRUE
  FROM (VALUES ('Approval_Request_Stage1', 'Approval of a request, stage 1'), ('Approval_Request_Stage2', 'Approval of a request, stage 2'),
    ('Approval_Request_Stage3', 'Approval of a request, stage 3'), ('Approval_Request_Stage4', 'Approval of a request, stage 4'),
    ('Approval_Request_Stage5', 'Approval of a request, stage 5')) v (TYPE, NAME)
  WHERE NOT EXISTS (SELECT 1 FROM NotificationContent n WHERE n.NOTIFICATIONTYPE = v.TYPE);

-- Service level agreements: the time a request of the SLA is due by (and its first response,
-- when IS_FR_ENABLED), whether the hours count round the clock (OVERRIDEOH) and over holidays and
-- weekends; their escalations (after the due time, to ESCALATETOID's users, when STATUS is on);
-- the conditions a request must meet for the SLA (SLA_SelectQuery).
CREATE TABLE IF NOT EXISTS SLADefinition (
  SLAID BIGSERIAL PRIMARY KEY,
  SLANAME VARCHAR(250),
  DESCRIPTION TEXT,
  DUEBYDAYS INTEGER DEFAULT 0,
  DUEBYHOURS INTEGER DEFAULT 0,
  DUEBYMINUTES INTEGER DEFAULT 0,
  IS_FR_ENABLED BOOLEAN DEFAULT FALSE,
  FR_DUEBYDAYS INTEGER DEFAULT 0,
  FR_DUEBYHOURS INTEGER DEFAULT 0,
  FR_DUEBYMINUTES INTEGER DEFAULT 0,
  OVERRIDEOH BOOLEAN DEFAULT FALSE,
  OVERRIDEHOLIDAYS BOOLEAN DEFAULT FALSE,
  OVERRIDEWEEKENDS BOOLEAN DEFAULT FALSE,
  ISSERVICESLA BOOLEAN DEFAULT FALSE,
  EXPIRYSTATUS BOOLEAN DEFAULT FALSE,
  ORDERID INTEGER,
  SITEID BIGINT,
  DEPARTMENTID BIGINT,
  ISDELETED BOOLEAN DEFAULT FALSE
);
CREATE TABLE IF NOT EXISTS SLAEscalation (
  ESCALATIONID BIGSERIAL PRIMARY KEY,
  SLAID BIGINT REFERENCES SLADefinition (SLAID) ON DELETE CASCADE,
  LEVEL INTEGER DEFAULT 1,
  ESCALATION_TYPE VARCHAR(20) DEFAULT 'SLA',
  ESCAFTERDAYS INTEGER DEFAULT 0,
  ESCAFTERHOURS INTEGER DEFAULT 0,
  ESCAFTERMINUTES INTEGER DEFAULT 0,
  STATUS BOOLEAN DEFAULT TRUE,
  ESCALATETOID BIGINT,
  ESCTOTICKETOWNER BOOLEAN DEFAULT FALSE,
  ESCTOACCMANAGER BOOLEAN DEFAULT FALSE
);
CREATE TABLE IF NOT EXISTS SLA_SelectQuery (
  SLAID BIGINT REFERENCES SLADefinition (SLAID) ON DELETE CASCADE,
  QUERYID BIGINT,
  PRIMARY KEY (SLAID, QUERYID)
);

-- The user-defined fields of requests (UDF_* columns are added as the fields are defined), the
-- products and the account of a request, the sales representatives of a customer account.
CREATE TABLE IF NOT EXISTS WorkOrder_Fields (
  WORKORDERID BIGINT PRIMARY KEY REFERENCES WorkOrder (WORKORDERID) ON DELETE CASCADE
);
CREATE TABLE IF NOT EXISTS WorkOrder_Product (
  WO_PRD_ID BIGSERIAL PRIMARY KEY,
  WORKORDERID BIGINT REFERENCES WorkOrder (WORKORDERID) ON DELETE CASCADE,
  PRODUCT_ID BIGINT,
  REQUESTERID BIGINT
);
CREATE TABLE IF NOT EXISTS WorkOrder_Account (
  WORKORDERID BIGINT PRIMARY KEY REFERENCES WorkOrder (WORKORDERID) ON DELETE CASCADE,
  ACCOUNTID BIGINT,
  SUBACCOUNTID BIGINT
);
CREATE TABLE IF NOT EXISTS Customer_Salesrep (
  CUSTOMER_SALESREP_ID BIGSERIAL PRIMARY KEY,
  CUSTOMER_ID BIGINT,
  SALESREP_ID BIGINT
);

-- The desk's working hours of the day as the request timers read them (TIMING STARTTIME and
-- ENDTIME, HOURS:MINUTES): round the clock, as the base operational hours of 045-requests.sql.
CREATE TABLE IF NOT EXISTS OperatingHours (
  TIMING VARCHAR(20) PRIMARY KEY,
  HOURS INTEGER,
  MINUTES INTEGER
);
INSERT INTO OperatingHours (TIMING, HOURS, MINUTES) VALUES ('STARTTIME', 0, 0), ('ENDTIME', 23, 59) ON CONFLICT DO NOTHING;

-- The request defaults' notification switches (who gets a mail or an SMS when a request is
-- created, updated, assigned or closed; ESCALATETOID: whom a new request is made known to), and
-- whether a requester's form lists only his own workstations. A fresh installation mails the
-- requester on a new request and the technician a request is assigned to.
ALTER TABLE DefaultConfigValue ADD COLUMN IF NOT EXISTS EMAILREQONCREATE BOOLEAN DEFAULT TRUE;
ALTER TABLE DefaultConfigValue ADD COLUMN IF NOT EXISTS SMSREQONCREATE BOOLEAN DEFAULT FALSE;
ALTER TABLE DefaultConfigValue ADD COLUMN IF NOT EXISTS EMAILREQONUPDATE BOOLEAN DEFAULT FALSE;
ALTER TABLE DefaultConfigValue ADD COLUMN IF NOT EXISTS EMAILREQONCLOSE BOOLEAN DEFAULT FALSE;
ALTER TABLE DefaultConfigValue ADD COLUMN IF NOT EXISTS SMSREQONCLOSE BOOLEAN DEFAULT FALSE;
ALTER TABLE DefaultConfigValue ADD COLUMN IF NOT EXISTS EMAILTECHONASSIGN BOOLEAN DEFAULT TRUE;
ALTER TABLE DefaultConfigValue ADD COLUMN IF NOT EXISTS SMSTECHONASSIGN BOOLEAN DEFAULT FALSE;
ALTER TABLE DefaultConfigValue ADD COLUMN IF NOT EXISTS EMAILADMINFORNEWREQ BOOLEAN DEFAULT FALSE;
ALTER TABLE DefaultConfigValue ADD COLUMN IF NOT EXISTS SMSADMINFORNEWREQ BOOLEAN DEFAULT FALSE;
ALTER TABLE DefaultConfigValue ADD COLUMN IF NOT EXISTS EMAILONREQ BOOLEAN DEFAULT FALSE;
ALTER TABLE DefaultConfigValue ADD COLUMN IF NOT EXISTS EMAILCPONASSIGN BOOLEAN DEFAULT FALSE;
ALTER TABLE DefaultConfigValue ADD COLUMN IF NOT EXISTS ESCALATETOID BIGINT;
ALTER TABLE DefaultConfigValue ADD COLUMN IF NOT EXISTS SHOWWSOFREQINSS BOOLEAN DEFAULT FALSE;

-- The content of a module's notification mails by kind (E-Mail, SMS): the fields of the record
-- listed in it (NotifyContentDef, in COLUMNORDER; 0 leaves a field out). NotifyTypeDef and
-- NotifyDefinition as 220-facilities.sql has them. A fresh installation mails the request's id,
-- title, requester, status, priority, technician, created time and description.
CREATE TABLE IF NOT EXISTS NotifyTypeDef (
  NOTIFYTYPEID BIGSERIAL PRIMARY KEY,
  NOTIFYTYPENAME VARCHAR(100) NOT NULL UNIQUE
);
CREATE TABLE IF NOT EXISTS NotifyDefinition (
  NOTIFYID BIGSERIAL PRIMARY KEY,
  NOTIFYTYPEID BIGINT REFERENCES NotifyTypeDef(NOTIFYTYPEID) ON DELETE CASCADE,
  MODULE VARCHAR(100),
  DESCRIPTION VARCHAR(250),
  FILENAME VARCHAR(250),
  STATUS BOOLEAN DEFAULT true
);
CREATE TABLE IF NOT EXISTS NotifyContentDef (
  FIELDID BIGSERIAL PRIMARY KEY,
  NOTIFYID BIGINT REFERENCES NotifyDefinition (NOTIFYID) ON DELETE CASCADE,
  TABLENAME VARCHAR(100),
  COLUMNNAME VARCHAR(100),
  COLUMNALIAS VARCHAR(250),
  COLUMNORDER INTEGER DEFAULT 0
);
INSERT INTO NotifyTypeDef (NOTIFYTYPENAME) VALUES ('E-Mail'), ('SMS') ON CONFLICT DO NOTHING;
INSERT INTO NotifyDefinition (NOTIFYTYPEID, MODULE, DESCRIPTION)
  SELECT t.NOTIFYTYPEID, 'Request', 'Request notification by ' || t.NOTIFYTYPENAME FROM NotifyTypeDef t
  WHERE t.NOTIFYTYPENAME IN ('E-Mail', 'SMS')
    AND NOT EXISTS (SELECT 1 FROM NotifyDefinition d WHERE d.NOTIFYTYPEID = t.NOTIFYTYPEID AND d.MODULE = 'Request');
INSERT INTO NotifyContentDef (NOTIFYID, TABLENAME, COLUMNNAME, COLUMNALIAS, COLUMNORDER)
  SELECT d.NOTIFYID, f.TNAME, f.CNAME, f.ALIAS, f.ORD FROM NotifyDefinition d JOIN NotifyTypeDef t ON t.NOTIFYTYPEID = d.NOTIFYTYPEID
  CROSS JOIN (VALUES ('WorkOrder', 'WORKORDERID', 'Request ID', 1), ('WorkOrder', 'TITLE', 'Title', 2),
    ('AaaUser', 'FIRST_NAME', 'Requester', 3), ('StatusDefinition', 'STATUSNAME', 'Status', 4),
    ('PriorityDefinition', 'PRIORITYNAME', 'Priority', 5), ('AaaOwner', 'FIRST_NAME', 'Technician', 6),
    ('WorkOrder', 'CREATEDTIME', 'Created Date', 7), ('WorkOrder', 'DESCRIPTION', 'Description', 8)) f (TNAME, CNAME, ALIAS, ORD)
  WHERE d.MODULE = 'Request' AND NOT EXISTS (SELECT 1 FROM NotifyContentDef c WHERE c.NOTIFYID = d.NOTIFYID);

-- The levels of a fresh installation and the defaults of a new request that the request form and
-- the mail fetching take (DefaultConfigValue: priority Medium, level Tier 1, mode Web Form), set
-- when they are not set yet.
INSERT INTO LevelDefinition (LEVELID, LEVELNAME, LEVELDESCRIPTION) VALUES
  (1, 'Tier 1', 'First level of support'), (2, 'Tier 2', 'Second level of support'),
  (3, 'Tier 3', 'Third level of support'), (4, 'Tier 4', 'Fourth level of support')
  ON CONFLICT DO NOTHING;
SELECT setval(pg_get_serial_sequence('leveldefinition', 'levelid'), GREATEST((SELECT MAX(LEVELID) FROM LevelDefinition), 1000));
UPDATE DefaultConfigValue SET REQPRIORITY = 2 WHERE CONFIGID = 1 AND REQPRIORITY IS NULL;
UPDATE DefaultConfigValue SET REQLEVEL = 1 WHERE CONFIGID = 1 AND REQLEVEL IS NULL;
UPDATE DefaultConfigValue SET REQMODE = 3 WHERE CONFIGID = 1 AND REQMODE IS NULL;

-- the state of the mail fetching (CATEGORY MailFetching: THREAD_STATE, LAST_FETCHED_TIME,
-- MAIL_COUNT ...), as ServiceDeskUtil and SLAAuditService read and write it
CREATE TABLE IF NOT EXISTS SCPGlobalConfig (
  GLOBALCONFIGID BIGSERIAL PRIMARY KEY,
  CATEGORY VARCHAR(250) NOT NULL,
  PARAMETER VARCHAR(250) NOT NULL,
  PARAMVALUE VARCHAR(4000)
);

-- a department's own sender of its mails (name and reply address)
CREATE TABLE IF NOT EXISTS Department_ReplyAddress (
  DEPARTMENTREPLYADDID BIGSERIAL PRIMARY KEY,
  DEPARTMENTID BIGINT,
  SENDER_NAME VARCHAR(250),
  REPLY_ADDRESS VARCHAR(250)
);

-- the user-defined fields of requesters (UDF_* columns are added as the fields are defined)
CREATE TABLE IF NOT EXISTS Requester_Fields (
  USERID BIGINT PRIMARY KEY REFERENCES AaaUser (USER_ID) ON DELETE CASCADE
);
