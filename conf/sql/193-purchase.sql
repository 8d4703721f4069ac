-- Vendors and purchase orders: the tables and columns the vendor and purchase actions, POUtil and the
-- purchase approvals read and write (names as the code uses them), after 070-assets.sql and 115-purchase.sql.

-- a vendor is an organization (AaaOrganization, as the vendor, purchase and contract screens and
-- ServiceDeskUtil read it) with its VendorDefinition, contact person, contact and address
ALTER TABLE AaaOrganization ADD COLUMN IF NOT EXISTS DESCRIPTION VARCHAR(1000);
ALTER TABLE VendorDefinition ADD COLUMN IF NOT EXISTS JOBTITLE VARCHAR(250);
ALTER TABLE VendorDefinition DROP CONSTRAINT IF EXISTS vendordefinition_vendorid_fkey;
ALTER TABLE VendorDefinition ADD CONSTRAINT vendordefinition_vendorid_fkey FOREIGN KEY (VENDORID) REFERENCES AaaOrganization (ORG_ID) ON DELETE CASCADE;
CREATE TABLE IF NOT EXISTS AaaOrgContactUser (
  ORG_ID BIGINT REFERENCES AaaOrganization (ORG_ID) ON DELETE CASCADE,
  USER_ID BIGINT REFERENCES AaaUser (USER_ID) ON DELETE CASCADE,
  PRIMARY KEY (ORG_ID, USER_ID)
);

-- a new installation's purchase settings (PurchaseConfigValue of 181-reports.sql, one row that the purchase
-- settings screen edits; a new order takes its number, tax and addresses from it): the first order number
-- 1, no tax, shipping untaxed
INSERT INTO PurchaseConfigValue (CUSTOMPOID, TAXRATE, TAXSHIPPING) SELECT 1, 0, FALSE WHERE NOT EXISTS (SELECT 1 FROM PurchaseConfigValue);

-- the installation's organization (ServiceDeskUtil.getAvailableOrganization: the organization that is no
-- vendor), with the empty address and contact that the organization details screen fills in; purchase
-- orders are billed and shipped to it
WITH o AS (INSERT INTO AaaOrganization (NAME, CREATEDTIME) SELECT 'My Organization', 0
    WHERE NOT EXISTS (SELECT 1 FROM AaaOrganization x WHERE NOT EXISTS (SELECT 1 FROM VendorDefinition v WHERE v.VENDORID = x.ORG_ID))
    RETURNING ORG_ID),
  a AS (INSERT INTO AaaPostalAddress (COUNTRY) SELECT NULL FROM o RETURNING POSTALADDR_ID),
  c AS (INSERT INTO AaaContactInfo (EMAILID) SELECT NULL FROM o RETURNING CONTACTINFO_ID),
  oa AS (INSERT INTO AaaOrgPostalAddr (ORG_ID, POSTALADDR_ID) SELECT o.ORG_ID, a.POSTALADDR_ID FROM o, a)
INSERT INTO AaaOrgContactInfo (ORG_ID, CONTACTINFO_ID) SELECT o.ORG_ID, c.CONTACTINFO_ID FROM o, c;

-- when a lot of an order's item was received, and how many (none when the lot is made: the receipt adds to it)
ALTER TABLE PurchaseLot ADD COLUMN IF NOT EXISTS DATERECEIVED BIGINT;
ALTER TABLE PurchaseLot ALTER COLUMN QUANTITYRECEIVED SET DEFAULT 0;

-- the categories of purchase orders (PurchaseOrder.CATEGORYID), which the purchase order list joins
CREATE TABLE IF NOT EXISTS PurchaseCategory (
  CATEGORYID BIGSERIAL PRIMARY KEY,
  CATEGORYNAME VARCHAR(250)
);

-- each receipt of an order's item: the lot, how many and when (the order's receipt history)
CREATE TABLE IF NOT EXISTS PurchaseLotExt (
  PURCHASELOTEXTID BIGSERIAL PRIMARY KEY,
  PURCHASELOTID BIGINT REFERENCES PurchaseLot (PURCHASELOTID) ON DELETE CASCADE,
  PURCHASEORDEREXTID BIGINT REFERENCES PurchaseOrderExt (PURCHASEORDEREXTID) ON DELETE CASCADE,
  QUANTITYRECEIVED BIGINT,
  DATERECEIVED BIGINT
);
