-- The MSP edition's REST API v3 (conf/v3api/entities.json): an account's advisory shown to the
-- account's requesters or not (AccountAdvisoryHandler), an account made inactive, which is then
-- not changed (AccountUtil.isInactiveAccount, the account entity's field inactive).
ALTER TABLE AccountAdvisory ADD COLUMN IF NOT EXISTS SHOWTOREQUESTER BOOLEAN DEFAULT FALSE;
ALTER TABLE AccountDefinition ADD COLUMN IF NOT EXISTS INACTIVE BOOLEAN DEFAULT FALSE;
