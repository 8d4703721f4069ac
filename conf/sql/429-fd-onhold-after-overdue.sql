-- Facilities: a request put on hold when already overdue is marked so on its hold (RequestOnHold.ISAFTEROVERDUE,
-- which FDWorkOrderUtil's hold writes and its unhold reads); the column was in no table, so such a hold (a
-- scheduled maintenance request raised on hold, as the schedule's form posts it) failed.
-- Run by the start.
ALTER TABLE RequestOnHold ADD COLUMN IF NOT EXISTS ISAFTEROVERDUE BOOLEAN DEFAULT false;
