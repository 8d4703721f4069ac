-- The assets' API.

-- An item of a purchase order: the product (or the vendor's service) ordered, which the lots of
-- the assets received refer to (PurchaseLot.PURCHASEORDERITEMID). The asset's record reads its
-- order through it (AssetEntityHandler), as the products' and vendors' code reads the orders of a
-- product or service (POUtil, VendorServicesUtil).
CREATE TABLE IF NOT EXISTS PurchaseOrderItem (
  PURCHASEORDERITEMID BIGSERIAL PRIMARY KEY,
  PURCHASEORDERID BIGINT REFERENCES PurchaseOrder (PURCHASEORDERID) ON DELETE CASCADE,
  COMPONENTID BIGINT,
  SERVICEINFOID BIGINT
);

-- The barcodes of assets kept apart from the asset (the asset's own barcode is Resources.BARCODEID,
-- which BarcodeUtil checks): an asset's delete drops its row (AssetEntityListener).
CREATE TABLE IF NOT EXISTS Barcodes (
  BARCODEID BIGSERIAL PRIMARY KEY,
  BARCODE VARCHAR(250)
);

-- A workstation's details changed by hand, not by a scan: an API change of its product sets its
-- model and this mark (AssetEntityListener).
ALTER TABLE SystemInfo ADD COLUMN IF NOT EXISTS ISMANUALLYUPDATED BOOLEAN DEFAULT FALSE;
