-- The department of a custom filter (CustomFilter_Details DEPARTMENTID), as the request views'
-- list (WorkOrderUtil.getDefaultViews through ServiceDeskUtil.getCustomFilterDO) reads it.
-- Run by the start at every start.

ALTER TABLE CustomFilter_Details ADD COLUMN IF NOT EXISTS DEPARTMENTID BIGINT;
