-- Facilities: the recent items' links to the contracts, assets and purchase orders they open
-- (FDServiceDeskUtil.updateRecentItemsList writes a RecentItems row with one of these), and the
-- products' pictures. Run by the start.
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
-- a product's picture (FDProductDefAction writes a row with every product, empty without a picture;
-- FDAssetUtil reads it for a resource through its product)
CREATE TABLE IF NOT EXISTS ComponentImageAttachment (
  COMPONENTID BIGINT PRIMARY KEY REFERENCES ComponentDefinition(COMPONENTID) ON DELETE CASCADE,
  ATTACHMENTNAME VARCHAR(250),
  ATTACHMENTPATH VARCHAR(500),
  ATTACHMENTSIZE VARCHAR(50)
);
