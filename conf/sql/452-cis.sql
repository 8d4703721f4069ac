-- The content-integration service's configuration records, as the update manager's CIS updater
-- (CISXML2DOUpdater, CISUtil.setCrid) gives one to each row it adds of a table that refers to
-- ConfigurationRecord: the CI type of such a table and its segmentation type (ConfigurationMetaData),
-- the module a type is driven to at a tier (CITypeConstraint: SCOPE GLOBAL or LOCAL, TCID the tier;
-- none: every tier), the records (ConfigurationRecord) owned by a module (ModuleOwnedCR, the global
-- ones) or by a module at a tier (ModuleInstanceOwnedCR), the modules at the tiers they are driven to
-- (DrivenMICR), and the CIS extension parameters of a data file by CI (CISExtensionParameters,
-- CISExtensionParameter). Run by the start at every start.
CREATE TABLE IF NOT EXISTS ConfigurationMetaData (
  CITYPE VARCHAR(250) PRIMARY KEY,
  TABLENAME VARCHAR(250) NOT NULL UNIQUE,
  SEGMENTATIONTYPE VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS CITypeConstraint (
  CITCID BIGSERIAL PRIMARY KEY,
  MODULENAME VARCHAR(250) NOT NULL,
  CITYPE VARCHAR(250) NOT NULL REFERENCES ConfigurationMetaData (CITYPE) ON DELETE CASCADE,
  SCOPE VARCHAR(50) DEFAULT 'LOCAL',
  TCID VARCHAR(250)
);

CREATE TABLE IF NOT EXISTS ConfigurationRecord (
  CRID BIGSERIAL PRIMARY KEY,
  CRTYPE VARCHAR(250),
  SCOPE VARCHAR(50),
  AVAILABLE BOOLEAN DEFAULT TRUE
);

CREATE TABLE IF NOT EXISTS ModuleOwnedCR (
  CRID BIGINT PRIMARY KEY REFERENCES ConfigurationRecord (CRID) ON DELETE CASCADE,
  OWNERMODULENAME VARCHAR(250)
);

CREATE TABLE IF NOT EXISTS ModuleInstanceOwnedCR (
  CRID BIGINT PRIMARY KEY REFERENCES ConfigurationRecord (CRID) ON DELETE CASCADE,
  OWNERMODULENAME VARCHAR(250),
  OWNERTCID VARCHAR(250)
);

CREATE TABLE IF NOT EXISTS DrivenMICR (
  DMICRID BIGSERIAL PRIMARY KEY,
  CRID BIGINT NOT NULL REFERENCES ConfigurationRecord (CRID) ON DELETE CASCADE,
  DRIVENMODULENAME VARCHAR(250),
  DRIVENTCID VARCHAR(250)
);

CREATE TABLE IF NOT EXISTS CISExtensionParameters (
  FILEID BIGINT NOT NULL REFERENCES ConfFile (FILEID) ON DELETE CASCADE,
  CINAME VARCHAR(250) NOT NULL,
  PRIMARY KEY (FILEID, CINAME)
);

CREATE TABLE IF NOT EXISTS CISExtensionParameter (
  FILEID BIGINT NOT NULL,
  CINAME VARCHAR(250) NOT NULL,
  NAME VARCHAR(250) NOT NULL,
  VALUE VARCHAR(1000),
  PRIMARY KEY (FILEID, CINAME, NAME),
  FOREIGN KEY (FILEID, CINAME) REFERENCES CISExtensionParameters (FILEID, CINAME) ON DELETE CASCADE
);
