-- Purchase orders: the files attached to an order (POUtil adds them with the order and lists them
-- on the order's item list; the file itself is an SDeskAttachment row, 210-msp.sql).
CREATE TABLE IF NOT EXISTS PurchaseOrderAttachment (
  POID BIGINT NOT NULL REFERENCES PurchaseOrder (PURCHASEORDERID) ON DELETE CASCADE,
  ATTACHMENTID BIGINT NOT NULL,
  ATTACHED_BY BIGINT,
  ATTACHED_ON BIGINT,
  TITLE VARCHAR(250),
  MODULE VARCHAR(100),
  PRIMARY KEY (POID, ATTACHMENTID)
);
