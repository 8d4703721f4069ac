-- Where a software is installed on a workstation, as a workstation's software list reads it
-- (AssetSelectQueryUtil.getSWCVModel: SoftwareInfo.LOCATION). Run by the start at every start.
ALTER TABLE SoftwareInfo ADD COLUMN IF NOT EXISTS LOCATION VARCHAR(1000);
