-- ---------------------------------------------------------------- purchase settings
-- GL codes and cost centers offered on purchase orders (POSettingsUtil, POSettingsAction,
-- POUtil); a cost center is tied to departments through PurchaseCCDepartment
CREATE TABLE IF NOT EXISTS PurchaseGLCodes (
  GLCODEID BIGSERIAL PRIMARY KEY,
  GLCODE VARCHAR(100) NOT NULL UNIQUE,
  DESCRIPTION VARCHAR(250)
);
CREATE TABLE IF NOT EXISTS PurchaseCostCenter (
  CCID BIGSERIAL PRIMARY KEY,
  CODE VARCHAR(100) NOT NULL UNIQUE,
  NAME VARCHAR(250),
  OWNERID BIGINT,
  DESCRIPTION VARCHAR(250)
);
CREATE TABLE IF NOT EXISTS PurchaseCCDepartment (
  CCID BIGINT REFERENCES PurchaseCostCenter (CCID) ON DELETE CASCADE,
  DEPTID BIGINT,
  PRIMARY KEY (CCID, DEPTID)
);
