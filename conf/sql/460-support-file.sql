-- The support file (SupportZipUtil): the installation's upgrades, listed in its upgradeDetails.html.
CREATE TABLE IF NOT EXISTS UpgradeHistory (
  UPGRADEID BIGSERIAL PRIMARY KEY,
  BUILD_FROM VARCHAR(50),
  BUILD_TO VARCHAR(50),
  PATCH_NAME VARCHAR(250),
  UPDATED_ON BIGINT
);
