-- MSP desk: what the MSP and billing classes keep that no other file holds.

-- The count of a module's items (MODULE "Request": requests) associated with a configuration item;
-- MSPHdCMDBUtil.decrementCount lowers it when assets are taken off a request.
CREATE TABLE IF NOT EXISTS CI_ModuleCount (
  CIID BIGINT NOT NULL REFERENCES CI (CIID) ON DELETE CASCADE,
  MODULE VARCHAR(100) NOT NULL,
  COUNT BIGINT NOT NULL DEFAULT 0,
  PRIMARY KEY (CIID, MODULE)
);

-- The instance attributes of a configuration item (label, value), read with the CI's details
-- (AccountUtil.updateInstanceAttributes when an account is shown or saved, the CI detail pages).
CREATE TABLE IF NOT EXISTS InstanceAttributes (
  PRIMARYKEYID BIGSERIAL PRIMARY KEY,
  CIID BIGINT NOT NULL REFERENCES CI (CIID) ON DELETE CASCADE,
  ATTRIBUTENAME VARCHAR(250) NOT NULL,
  ATTRIBUTEVALUE VARCHAR(1000)
);

-- The base element of a configuration item: its business impact (ImpactDefinition), read with
-- an account's details and in the account list.
CREATE TABLE IF NOT EXISTS BaseElement (
  CIID BIGINT PRIMARY KEY REFERENCES CI (CIID) ON DELETE CASCADE,
  IMPACTID BIGINT
);

-- The data types of the additional fields (Attributes.DATATYPEID), read with an account's
-- details (AccountUtil.getAccountDetails) and by the billing rules' field lists.
CREATE TABLE IF NOT EXISTS Datatype (
  DATATYPEID BIGSERIAL PRIMARY KEY,
  DATATYPE VARCHAR(50) NOT NULL UNIQUE
);
ALTER TABLE Attributes ADD COLUMN IF NOT EXISTS DATATYPEID BIGINT;

-- The attachments (files) of the modules' items (AttachmentUtil, com.adventnet.helpdesk.SDESKATTACHMENT),
-- each linked to its item by a module's table (an account contract's: AccContAttachment).
CREATE TABLE IF NOT EXISTS SDeskAttachment (
  ATTACHMENTID BIGSERIAL PRIMARY KEY,
  ATTACHMENTNAME VARCHAR(250),
  ATTACHMENTPATH VARCHAR(1000),
  ATTACHMENTSIZE INTEGER,
  ATTACHMENTKEY VARCHAR(100),
  ISDELETED BOOLEAN DEFAULT FALSE
);

-- The documents attached to a configuration item (an account's attachments in the account list).
CREATE TABLE IF NOT EXISTS DocumentAttachments (
  ATTACHMENTID BIGINT PRIMARY KEY,
  CIID BIGINT NOT NULL REFERENCES CI (CIID) ON DELETE CASCADE
);

-- The accounts' list view (AccountListView.cc, shown in the accounts page): its query is
-- AccountListViewController's; its columns are the query's.
INSERT INTO ViewConfiguration (VIEWNAME, TITLE) VALUES ('AccountListView', 'Accounts') ON CONFLICT DO NOTHING;
INSERT INTO WebViewConfig (VIEWNAME, VIEWCONTROLLER)
  SELECT VIEWNAME_NO, 'com.adventnet.servicedesk.setup.action.AccountListViewController' FROM ViewConfiguration WHERE VIEWNAME = 'AccountListView'
  ON CONFLICT DO NOTHING;
INSERT INTO ACTableViewConfig (NAME) SELECT VIEWNAME_NO FROM ViewConfiguration WHERE VIEWNAME = 'AccountListView' ON CONFLICT DO NOTHING;
