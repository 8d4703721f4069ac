-- Form beans (helper forms): tables of the jobs the new form beans bring in that no earlier file defines.

-- Who performed the operation an error log entry records; the admin error log list joins it (left)
-- to show the entry's "Performed By" (SelectQueryUtil.getErrorLogSelectQuery).
CREATE TABLE IF NOT EXISTS ErrorLogOwner (
  ERRORLOGID BIGINT PRIMARY KEY REFERENCES ErrorLog (ERRORLOGID) ON DELETE CASCADE,
  OPERATIONOWNERID BIGINT REFERENCES AaaUser (USER_ID) ON DELETE SET NULL
);
