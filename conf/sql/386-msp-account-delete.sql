-- An MSP account deleted from the accounts list (AccountDef.do?mode=delete with the checked CIs:
-- AccountUtil.deleteAccountDependencies) deletes what the account's sites and users hold: the
-- tables and columns it reads that no other schema file has: the account's contracts, discovery
-- networks, LDAP servers and software licences (their account mappings), the sites' purchase
-- requests, the users' archived requests, tasks and notifications, their encrypted links, and the
-- domains' AD logins.
ALTER TABLE PurchaseRequest ADD COLUMN IF NOT EXISTS SITEID BIGINT;
ALTER TABLE Arc_WorkOrder ADD COLUMN IF NOT EXISTS REQUESTERID BIGINT;
ALTER TABLE Arc_WorkOrder ADD COLUMN IF NOT EXISTS CREATEDBYID BIGINT;
ALTER TABLE Arc_WorkOrder ADD COLUMN IF NOT EXISTS OWNERID BIGINT;
CREATE TABLE IF NOT EXISTS Arc_TaskDetails (LIKE TaskDetails);
CREATE TABLE IF NOT EXISTS Arc_Notification (LIKE Notification);
CREATE TABLE IF NOT EXISTS ContractAccountMapping (
  CONTRACTID BIGINT NOT NULL,
  ACCOUNTID BIGINT NOT NULL,
  PRIMARY KEY (CONTRACTID, ACCOUNTID)
);
CREATE TABLE IF NOT EXISTS DiscoveryConfigMapping (
  NETWORKID BIGINT NOT NULL,
  ACCOUNTID BIGINT NOT NULL,
  PRIMARY KEY (NETWORKID, ACCOUNTID)
);
CREATE TABLE IF NOT EXISTS LDAPAccountMapping (
  LDAPID BIGINT NOT NULL,
  ACCOUNTID BIGINT NOT NULL,
  PRIMARY KEY (LDAPID, ACCOUNTID)
);
CREATE TABLE IF NOT EXISTS SWLicenseAccountMapping (
  RESOURCEID BIGINT NOT NULL,
  ACCOUNTID BIGINT NOT NULL,
  PRIMARY KEY (RESOURCEID, ACCOUNTID)
);
CREATE TABLE IF NOT EXISTS URLEncryptionDetails (
  ENCRYPTEDKEY VARCHAR(250) PRIMARY KEY,
  CREATEDBY BIGINT
);
CREATE TABLE IF NOT EXISTS ADAuthenticationInfo (
  DOMAIN_ID BIGINT PRIMARY KEY
);
