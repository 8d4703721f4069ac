-- Facilities inventory: the stock of a resource (the facilities' asset form and the purchase
-- orders' receipt set it, the inventory used on a facility request takes from it and gives back
-- when the use is deleted) and the reorder level of a product (the facilities' product form; under
-- it the users of EscalateToMediator/EscalateToN are mailed). Run by the start at every start.
CREATE TABLE IF NOT EXISTS ResourcesStockLevel (
  RESOURCEID BIGINT PRIMARY KEY REFERENCES Resources (RESOURCEID) ON DELETE CASCADE,
  QUANTITY BIGINT,
  UNITCOST VARCHAR(50)
);
CREATE TABLE IF NOT EXISTS Resources_ReorderDetails (
  ID BIGSERIAL PRIMARY KEY,
  COMPONENTID BIGINT REFERENCES ComponentDefinition (COMPONENTID) ON DELETE CASCADE,
  REORDERLEVEL BIGINT,
  ENABLE_NOTIFY BOOLEAN,
  NOTIFICATIONID BIGINT,
  ESCALATETOID BIGINT
);
