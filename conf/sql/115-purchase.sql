-- ---------------------------------------------------------------- purchase order approvals
-- the approvers chosen for a purchase order and their answer (POUtil.updatePurchaseOrder,
-- canApprovePO, updatePOStatus; POApprovalAction approves from the mailed link)
CREATE TABLE IF NOT EXISTS POApprovalDetails (
  POAPPROVALID BIGSERIAL PRIMARY KEY,
  PURCHASEORDERID BIGINT REFERENCES PurchaseOrder (PURCHASEORDERID) ON DELETE CASCADE,
  APPROVERID BIGINT,
  APPROVAL_DATE BIGINT,
  APPROVAL_STATUS BOOLEAN DEFAULT FALSE,
  COMMENTS VARCHAR(2000)
);
-- the fields that must be filled before an order is closed (MODULE 'Purchase_Order': the additional
-- fields of PurchaseOrder_Fields by column name; AssetDefaultConfigAction, POClosureFieldHandler)
CREATE TABLE IF NOT EXISTS Close_Mandatory (
  MODULE VARCHAR(100),
  FIELD_NAME VARCHAR(250),
  MANDATORY BOOLEAN DEFAULT FALSE,
  PRIMARY KEY (MODULE, FIELD_NAME)
);
