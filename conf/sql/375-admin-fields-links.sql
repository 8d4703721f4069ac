-- The additional fields UDFAction labels (ColumnAliases) and clears (UDF_LONG1-2, UDF_CHAR1-6,
-- UDF_DATE1-2): the vendors' (vendorUDF, module vendor; FDVendorDefAction and FDServiceDeskUtil read
-- Vendor_Fields, one row a vendor by VENDORID), the service catalog's (servicecatalogudf, module
-- servicecatalog: ServiceCatalog_Fields, 260-tools.sql), the work logs' and projects' (378): a save
-- that clears a column the table lacks fails.
CREATE TABLE IF NOT EXISTS Vendor_Fields (
  VENDORID BIGINT PRIMARY KEY
);
CREATE TABLE IF NOT EXISTS WorkLog_Fields (
  WORKLOGID BIGINT PRIMARY KEY
);
DO $$ DECLARE t TEXT; BEGIN FOREACH t IN ARRAY ARRAY['Vendor_Fields', 'ServiceCatalog_Fields', 'WorkLog_Fields', 'Project_Fields'] LOOP EXECUTE format('ALTER TABLE %s ADD COLUMN IF NOT EXISTS UDF_LONG1 BIGINT, ADD COLUMN IF NOT EXISTS UDF_LONG2 BIGINT, ADD COLUMN IF NOT EXISTS UDF_CHAR1 VARCHAR(250), ADD COLUMN IF NOT EXISTS UDF_CHAR2 VARCHAR(250), ADD COLUMN IF NOT EXISTS UDF_CHAR3 VARCHAR(250), ADD COLUMN IF NOT EXISTS UDF_CHAR4 VARCHAR(250), ADD COLUMN IF NOT EXISTS UDF_CHAR5 VARCHAR(250), ADD COLUMN IF NOT EXISTS UDF_CHAR6 VARCHAR(250), ADD COLUMN IF NOT EXISTS UDF_DATE1 BIGINT, ADD COLUMN IF NOT EXISTS UDF_DATE2 BIGINT', t); END LOOP; END $$;
-- an account's additional fields (accountUDF: AccountUDFAction) are named to the accounting
-- integration's Account module (SDPIntegModuleDetails, 097-msp.sql) as its fields
INSERT INTO SDPIntegModuleDetails (MODULENAME) SELECT 'Account' WHERE NOT EXISTS (SELECT 1 FROM SDPIntegModuleDetails WHERE MODULENAME = 'Account');
CREATE TABLE IF NOT EXISTS SDPIntegFieldDetails (
  SDPFIELDID BIGSERIAL PRIMARY KEY,
  SDPMODULEID BIGINT REFERENCES SDPIntegModuleDetails (MODULEID) ON DELETE CASCADE,
  TABLENAME VARCHAR(250),
  COLUMNNAME VARCHAR(250),
  DISPLAYVALUE VARCHAR(250)
);
-- what a business rule does once it matches a new request (FDWorkOrderUtil.applyBusinessRule reads them
-- for the requests' rules and the service catalog's, BusinessRuleDef.do?module=ServiceCatalog)
ALTER TABLE RuleDefinition ADD COLUMN IF NOT EXISTS CONTINUETONEXTBR BOOLEAN DEFAULT FALSE,
  ADD COLUMN IF NOT EXISTS OVERRIDEWOVALUES BOOLEAN DEFAULT FALSE, ADD COLUMN IF NOT EXISTS NOTIFYBYEMAIL BOOLEAN DEFAULT FALSE,
  ADD COLUMN IF NOT EXISTS NOTIFYBYSMS BOOLEAN DEFAULT FALSE;
