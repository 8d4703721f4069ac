-- Facilities: the fields a facilities request template keeps beside the help desk's (FDWOTemplateUtil.addRequestTemplate,
-- updateRequestTemplate, which set each field's default on RequestTemplate_Fields by its name): the craftsperson and work
-- trade, and the requester details, whose setting the data layer refused (the code skips its failure); every template
-- saved from the facilities' template form failed on it. Run by the start.
ALTER TABLE RequestTemplate_Fields ADD COLUMN IF NOT EXISTS CRAFTPERSONID BIGINT;
ALTER TABLE RequestTemplate_Fields ADD COLUMN IF NOT EXISTS WTID BIGINT;
ALTER TABLE RequestTemplate_Fields ADD COLUMN IF NOT EXISTS REQUESTERDETAILS TEXT;
-- The facilities' template list (setup/RequestTemplateListView.jsp, compiled) reads each template's comments as text, as
-- the facilities' own default template has them ("Default Template"); the seeded default request's are none (150).
UPDATE RequestTemplate_List SET COMMENTS = '' WHERE TEMPLATENAME = 'Default Request' AND COMMENTS IS NULL;
-- A template's tasks (FDTaskUtils.addTask with the module RequestTemplate, posted by ReqTemplateTask.do; getTemplateTasks
-- lists them on the template's task page and the request form; createWOTemplateTasks copies them to a request made from
-- the template).
CREATE TABLE IF NOT EXISTS RequestTemplateToTaskTable (
  TEMPLATEID BIGINT REFERENCES RequestTemplate_List (TEMPLATEID) ON DELETE CASCADE,
  TASKID BIGINT REFERENCES TaskDetails (TASKID) ON DELETE CASCADE,
  PRIMARY KEY (TEMPLATEID, TASKID)
);
-- The tasks a request (WO_Template_Tasks) or a scheduled maintenance request (SWO_Template_Tasks) got from its template's
-- tasks chosen on its form (FDTaskUtils.updateWOTemplateTasks, createWOTemplateTasks, deleteWOTemplateTasks), and the
-- tasks a task waits for (Task_Dependencies: DependsOn of a task added, the dependencies a template's tasks carry).
CREATE TABLE IF NOT EXISTS WO_Template_Tasks (
  WORKORDERID BIGINT REFERENCES WorkOrder (WORKORDERID) ON DELETE CASCADE,
  WO_TEMPLATEID BIGINT,
  TEMPLATE_TASKID BIGINT,
  TASKID BIGINT REFERENCES TaskDetails (TASKID) ON DELETE CASCADE,
  PRIMARY KEY (WORKORDERID, TASKID)
);
CREATE TABLE IF NOT EXISTS SWO_Template_Tasks (
  SWORKORDERID BIGINT,
  SWO_TEMPLATEID BIGINT,
  TEMPLATE_TASKID BIGINT,
  TASKID BIGINT REFERENCES TaskDetails (TASKID) ON DELETE CASCADE,
  PRIMARY KEY (SWORKORDERID, TASKID)
);
CREATE TABLE IF NOT EXISTS Task_Dependencies (
  TASKID BIGINT REFERENCES TaskDetails (TASKID) ON DELETE CASCADE,
  DEPTASKID BIGINT REFERENCES TaskDetails (TASKID) ON DELETE CASCADE,
  PRIMARY KEY (TASKID, DEPTASKID)
);
