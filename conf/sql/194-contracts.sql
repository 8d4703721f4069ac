-- Contracts: the tables the contract screens and the contract notification read and write besides
-- MaintenanceContract, ContractDetails and the escalation tables of 070-assets.sql.

-- the days before expiry that a contract's notification goes out: read as a Long by the contract screens
ALTER TABLE MaintenanceContract ALTER COLUMN ESCALATEBEFORE TYPE BIGINT;

-- Contract_Fields: column order of com.adventnet.helpdesk.CONTRACT_FIELDS (a contract's additional fields)
CREATE TABLE IF NOT EXISTS Contract_Fields (
  CONTRACTID BIGINT PRIMARY KEY REFERENCES MaintenanceContract (CONTRACTID) ON DELETE CASCADE,
  UDF_LONG1 BIGINT, UDF_LONG2 BIGINT,
  UDF_CHAR1 VARCHAR(250), UDF_CHAR2 VARCHAR(250), UDF_CHAR3 VARCHAR(250), UDF_CHAR4 VARCHAR(250),
  UDF_CHAR5 VARCHAR(250), UDF_CHAR6 VARCHAR(250),
  UDF_DATE1 BIGINT, UDF_DATE2 BIGINT
);
-- a renewed contract and the contract it renews
CREATE TABLE IF NOT EXISTS ContractRef (
  CONTRACTID BIGINT PRIMARY KEY REFERENCES MaintenanceContract (CONTRACTID) ON DELETE CASCADE,
  REFCONTRACTID BIGINT REFERENCES MaintenanceContract (CONTRACTID) ON DELETE CASCADE
);
-- ContractAttachment: column order of com.adventnet.helpdesk.CONTRACTATTACHMENT (a file attached to a contract)
CREATE TABLE IF NOT EXISTS ContractAttachment (
  ATTACHMENTID BIGSERIAL PRIMARY KEY,
  CONTRACTID BIGINT REFERENCES MaintenanceContract (CONTRACTID) ON DELETE CASCADE,
  ATTACHMENTNAME VARCHAR(250),
  ATTACHMENTSIZE BIGINT
);
