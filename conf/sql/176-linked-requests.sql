-- The comment of a request's link to another request (WorkOrderStates LINKCOMMENT, beside
-- LINKEDWORKORDERID), as the link page (LinkRequest1.do) writes it.
-- Run by the start at every start.

ALTER TABLE WorkOrderStates ADD COLUMN IF NOT EXISTS LINKCOMMENT VARCHAR(250);
