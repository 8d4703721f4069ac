-- The purchase orders' API: /api/v3/purchase_orders and a request's orders.

-- The purchase orders raised for a request (/api/v3/requests/<id>/purchase_orders adds and lists
-- them): a link goes with its request; a deleted order's links stay until its requests' history
-- has noted the deletion (WOToPOCommonUtil.addPODeleteEventToWOHistory), which removes them.
CREATE TABLE IF NOT EXISTS WorkOrderToPurchaseOrder (
  WORKORDERID BIGINT NOT NULL REFERENCES WorkOrder (WORKORDERID) ON DELETE CASCADE,
  PURCHASEORDERID BIGINT NOT NULL,
  PRIMARY KEY (WORKORDERID, PURCHASEORDERID)
);
