-- The product's small web framework classes (list views, licence reminders, DC plugin): the tables
-- their jobs read and write. Run by the start at every start.

-- ---------------------------------------------------------------- system log (admin error log list)
CREATE TABLE IF NOT EXISTS ErrorLog (
  ERRORLOGID BIGSERIAL PRIMARY KEY,
  OCCURREDTIME BIGINT,
  MESSAGE TEXT,
  ERRORMODULE VARCHAR(250),
  SUBERRORMODULE VARCHAR(250),
  PROBABLECAUSE VARCHAR(4000),
  OWNERID BIGINT,
  TYPE VARCHAR(50),
  ACTION VARCHAR(250),
  HASATTACHMENT BOOLEAN DEFAULT FALSE
);

-- ---------------------------------------------------------------- requests of a configuration item
CREATE TABLE IF NOT EXISTS WorkOrderToCI (
  WORKORDERID BIGINT REFERENCES WorkOrder (WORKORDERID) ON DELETE CASCADE,
  CIID BIGINT,
  PRIMARY KEY (WORKORDERID, CIID)
);
