-- the support center's API v2 (APIV2Servlet at /sdpapiv2): a level or status is deleted only when
-- no request, open (WorkOrderStates) or archived (Arc_WorkOrder), has it (LevelExecuter.isLevelUsed,
-- StatusExecuter); an archived request keeps its level and status
ALTER TABLE Arc_WorkOrder ADD COLUMN IF NOT EXISTS LEVELID BIGINT;
ALTER TABLE Arc_WorkOrder ADD COLUMN IF NOT EXISTS STATUSID BIGINT;
-- a solution topic is of a business unit (the support center's topics: TopicExecuter lists a business
-- unit's, its notifications and solution summary read a topic's department)
ALTER TABLE KB_Topics ADD COLUMN IF NOT EXISTS DEPARTMENTID BIGINT;
