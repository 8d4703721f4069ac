-- Facilities: an asset's scheduled maintenance requests (FDWsPMRequestHistory.do: FDWorkOrderUtil
-- populateWSPMTempData writes a row a scheduled request raised for the asset, with its requester,
-- next run and kind, the first time the asset's history is asked for; its page lists them). Run by
-- the start.
CREATE TABLE IF NOT EXISTS WSSWorkOrderTemp (
  WORKORDERID BIGINT NOT NULL,
  ASSETID BIGINT NOT NULL,
  TITLE VARCHAR(250),
  REQUESTER VARCHAR(250),
  NEXTSCHTIME VARCHAR(100),
  SCHEDULETYPE VARCHAR(50),
  PRIMARY KEY (WORKORDERID, ASSETID)
);
