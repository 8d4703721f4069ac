-- Admin setup, the change workflows and templates (SetUpWizard.do?forwardTo=changeworkflow|changetemplate). No schema
-- held the tables their code names: ChangeTemplateListController's ChangeTemplate, ChangeTplt_ChangeManager and
-- ChangeWF_Definition, which a change names by its TEMPLATEID and WFID. A workflow is FDHdAdminUtil's model
-- changeworkflow (NewCommonList.do, listed by 369's kind of view changeworkflowList); a template is saved by
-- ChangeTemplate.do and listed by the view ShowChangeTemplate of change/ChangeTemplateListView.jsp. Run by the start
-- at every start.

CREATE TABLE IF NOT EXISTS ChangeWF_Definition (
  ID BIGSERIAL PRIMARY KEY,
  NAME VARCHAR(250) NOT NULL,
  DESCRIPTION TEXT,
  ISDELETED BOOLEAN DEFAULT FALSE
);

CREATE TABLE IF NOT EXISTS ChangeTemplate (
  TEMPLATEID BIGSERIAL PRIMARY KEY,
  NAME VARCHAR(250) NOT NULL,
  COMMENTS TEXT,
  CREATEDBY BIGINT REFERENCES AaaUser (USER_ID) ON DELETE SET NULL,
  ISDELETED BOOLEAN DEFAULT FALSE,
  ISDEFAULT BOOLEAN DEFAULT FALSE,
  ISEMERGENCY BOOLEAN DEFAULT FALSE,
  WFID BIGINT REFERENCES ChangeWF_Definition (ID)
);

CREATE TABLE IF NOT EXISTS ChangeTplt_ChangeManager (
  TEMPLATEID BIGINT PRIMARY KEY REFERENCES ChangeTemplate (TEMPLATEID) ON DELETE CASCADE,
  CHANGEMANAGERID BIGINT REFERENCES AaaUser (USER_ID) ON DELETE CASCADE
);

-- the templates' list: the controller's own query; the custom view's stored query is only read by it
INSERT INTO ViewConfiguration (VIEWNAME, TITLE) VALUES ('ShowChangeTemplate', 'Change templates') ON CONFLICT DO NOTHING;
INSERT INTO WebViewConfig (VIEWNAME, VIEWCONTROLLER)
  SELECT VIEWNAME_NO, 'com.calvodex.servicedesk.setup.action.ChangeTemplateListController' FROM ViewConfiguration WHERE VIEWNAME = 'ShowChangeTemplate'
  ON CONFLICT (VIEWNAME) DO UPDATE SET VIEWCONTROLLER = EXCLUDED.VIEWCONTROLLER;
INSERT INTO ACTableViewConfig (NAME, CVNAME, COLUMNCONFIGLIST)
  SELECT VIEWNAME_NO, 'ShowChangeTemplate', 'ShowChangeTemplate' FROM ViewConfiguration WHERE VIEWNAME = 'ShowChangeTemplate'
  ON CONFLICT DO NOTHING;
WITH q AS (INSERT INTO SelectQuery (QUERYDATA) SELECT '{"table": "ChangeTemplate", "columns": [["ChangeTemplate", "TEMPLATEID"]]}'
    WHERE NOT EXISTS (SELECT 1 FROM CustomViewConfiguration c WHERE c.CVNAME = 'ShowChangeTemplate') RETURNING QUERYID)
INSERT INTO CustomViewConfiguration (CVNAME, QUERYID) SELECT 'ShowChangeTemplate', QUERYID FROM q;
INSERT INTO WebMenuItem (MENUITEMID, DISPLAYNAME, ACTIONLINK) VALUES ('EditChangeTemplate', 'Edit', '/ChangeTemplate.do?mode=edit')
  ON CONFLICT DO NOTHING;
INSERT INTO WebMenuParamDetails (MENUITEMID, PARAMNAME, PROPERTYNAME) VALUES ('EditChangeTemplate', 'tempid', 'TEMPLATEID') ON CONFLICT DO NOTHING;
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, VISIBLE, ACTIONNAME) VALUES
  ('ShowChangeTemplate', 0, 'TEMPLATEID', 'ID', false, NULL),
  ('ShowChangeTemplate', 1, 'NAME', 'Name', true, 'EditChangeTemplate'),
  ('ShowChangeTemplate', 2, 'COMMENTS', 'Description', true, NULL),
  ('ShowChangeTemplate', 3, 'WORKFLOW', 'Workflow', true, NULL),
  ('ShowChangeTemplate', 4, 'CHANGEMANAGER', 'Change manager', true, NULL),
  ('ShowChangeTemplate', 5, 'CREATEDBY', 'Created by', true, NULL)
ON CONFLICT DO NOTHING;
