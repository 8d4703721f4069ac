-- Facilities: the unit space is measured in (SpaceConfigDef.do reads and updates its one row), and a
-- column the Active Directory import reads.
-- Run by the start.
CREATE TABLE IF NOT EXISTS SpaceConfigValue (
  ID BIGSERIAL PRIMARY KEY,
  MEASUREMENTUNIT VARCHAR(50)
);
INSERT INTO SpaceConfigValue (MEASUREMENTUNIT) SELECT 'Sq.ft' WHERE NOT EXISTS (SELECT 1 FROM SpaceConfigValue);
-- the domains' agent scan flag, which AssetUtil.getDomainInfo reads with a domain's controller and
-- login (the facilities' Active Directory import saves a domain through it)
ALTER TABLE DomainInfo ADD COLUMN IF NOT EXISTS WINDOWSAGENTSCAN BOOLEAN DEFAULT FALSE;
