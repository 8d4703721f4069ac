-- Who made an asset state (ResourceStateInfoUtil.addResourceState); the states shipped with the
-- product are made by -1, which the asset states' list (setup/ResourceState_include.jsp) shows
-- without a delete link.
ALTER TABLE ResourceState ADD COLUMN IF NOT EXISTS CREATEDBY BIGINT;
UPDATE ResourceState SET CREATEDBY = -1
  WHERE CREATEDBY IS NULL AND DISPLAYSTATE IN ('In Store', 'In Use', 'In Repair', 'Expired', 'Disposed');
