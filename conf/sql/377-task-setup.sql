-- Admin setup, the tasks' settings.

-- The task templates (the admin home's TaskTemplate; TaskTemplateAction saves them, the facilities'
-- FDTaskTemplateListController lists them): a template's name and the task it makes.
CREATE TABLE IF NOT EXISTS TaskTemplate (
  TEMPLATEID BIGSERIAL PRIMARY KEY,
  TEMPLATENAME VARCHAR(250) NOT NULL,
  TITLE VARCHAR(250),
  DESCRIPTION TEXT,
  COMMENTS TEXT,
  GROUPID BIGINT REFERENCES QueueDefinition (QUEUEID) ON DELETE SET NULL,
  OWNERID BIGINT REFERENCES AaaUser (USER_ID) ON DELETE SET NULL,
  STATUSID BIGINT,
  CREATEDBY BIGINT,
  CREATEDTIME BIGINT,
  ISACTIVE BOOLEAN DEFAULT FALSE
);

-- The technician auto-assignment's settings (the admin home's TechAutoAssign; FDTechAutoAssignUtil reads them and
-- updates only the rows that are there): off, applied neither when a request is added nor edited, to all requests,
-- no technician left out (-1: no stored query of technicians).
INSERT INTO GlobalConfig (CATEGORY, PARAMETER, PARAMVALUE)
  SELECT 'TECHAUTOASSIGN', p.PARAMETER, p.PARAMVALUE FROM (VALUES ('ENABLE_TECH_AUTO_ASSIGN', 'FALSE'), ('APPLY_TAA_WHILE_ADD', 'FALSE'),
    ('APPLY_TAA_WHILE_EDIT', 'FALSE'), ('APPLY_TAA_WHILE_ADD_TO', 'ALL'), ('EXCLUDE_FEW_TECHS', 'FALSE'), ('TAA_EXCLUDE_TECH_QUERYID', '-1'))
    AS p (PARAMETER, PARAMVALUE)
  WHERE NOT EXISTS (SELECT 1 FROM GlobalConfig g WHERE g.CATEGORY = 'TECHAUTOASSIGN' AND g.PARAMETER = p.PARAMETER);

-- The technicians' additional fields, which the technicians' select queries join (FDAdminSelectQueryUtil
-- .getTechSelectQuery, AdminSelectQueryUtil): a row a technician, as WorkOrder_Fields.
CREATE TABLE IF NOT EXISTS Technician_Fields (
  TECHNICIANID BIGINT PRIMARY KEY REFERENCES SDUser (USERID) ON DELETE CASCADE
);

-- When each technician was last given a request by the auto-assignment's round robin (FDTechAutoAssignUtil;
-- emptied when the auto-assignment is turned off).
CREATE TABLE IF NOT EXISTS Tech_Last_Assign_Time (
  TECHNICIANID BIGINT PRIMARY KEY REFERENCES SDUser (USERID) ON DELETE CASCADE,
  LASTREQASSIGNEDTIME BIGINT
);
