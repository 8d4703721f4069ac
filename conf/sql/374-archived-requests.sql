-- the archived requests' list (SDArchiveWOListView.do, SDArchiveWOListAction; ARC_WORKORDER names the columns):
-- a request's subject, creation time and status name as archived
ALTER TABLE Arc_WorkOrder ADD COLUMN IF NOT EXISTS TITLE VARCHAR(250);
ALTER TABLE Arc_WorkOrder ADD COLUMN IF NOT EXISTS CREATEDTIME BIGINT;
ALTER TABLE Arc_WorkOrder ADD COLUMN IF NOT EXISTS STATUSNAME VARCHAR(100);
