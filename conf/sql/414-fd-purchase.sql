-- Facilities: the figures of a purchase order the facilities' order form saves beside the help desk's
-- (FDPOUtil.updatePurchaseOrder: the additional tax and its percentage, the discount's and the sales
-- tax's percentages); every new facilities order failed on the first of them missing. Run by the start.
ALTER TABLE PurchaseOrder ADD COLUMN IF NOT EXISTS ADDITIONALTAX DOUBLE PRECISION;
ALTER TABLE PurchaseOrder ADD COLUMN IF NOT EXISTS DISCOUNTPERCENT DOUBLE PRECISION;
ALTER TABLE PurchaseOrder ADD COLUMN IF NOT EXISTS SALESTAXPERCENT DOUBLE PRECISION;
ALTER TABLE PurchaseOrder ADD COLUMN IF NOT EXISTS ADDITIONALTAXPERCENT DOUBLE PRECISION;
