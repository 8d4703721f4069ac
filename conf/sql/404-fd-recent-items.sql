-- Facilities: the recent items' links to the contracts, assets and purchase orders they open
-- (FDServiceDeskUtil.updateRecentItemsList writes a RecentItems row with one of these). Run by the start.
CREATE TABLE IF NOT EXISTS ContractRI (
  ITEMID BIGINT PRIMARY KEY REFERENCES RecentItems(ITEMID) ON DELETE CASCADE,
  CONTRACTID BIGINT
);
CREATE TABLE IF NOT EXISTS AssetRI (
  ITEMID BIGINT PRIMARY KEY REFERENCES RecentItems(ITEMID) ON DELETE CASCADE,
  ASSETID BIGINT
);
CREATE TABLE IF NOT EXISTS PurchaseOrderRI (
  ITEMID BIGINT PRIMARY KEY REFERENCES RecentItems(ITEMID) ON DELETE CASCADE,
  PURCHASEORDERID BIGINT
);
