-- Vendors and purchase orders: the tables and columns the vendor and purchase actions, POUtil and the
-- purchase approvals read and write (names as the code uses them), after 070-assets.sql and 115-purchase.sql.

-- a vendor is an organization (SDOrganization) with its VendorDefinition, contact person, contact and address
ALTER TABLE SDOrganization ADD COLUMN IF NOT EXISTS CREATEDTIME BIGINT;
ALTER TABLE VendorDefinition ADD COLUMN IF NOT EXISTS JOBTITLE VARCHAR(250);
CREATE TABLE IF NOT EXISTS SDOrgContactUser (
  ORG_ID BIGINT REFERENCES SDOrganization (ORG_ID) ON DELETE CASCADE,
  USER_ID BIGINT REFERENCES AaaUser (USER_ID) ON DELETE CASCADE,
  PRIMARY KEY (ORG_ID, USER_ID)
);
