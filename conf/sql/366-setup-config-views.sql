-- Admin setup: the lists of two setup pages, as the view stand-ins read them (see 223-fd-views.sql). Run by
-- the start at every start.

-- the change advisory boards (setup/CABDef.jsp shows the view CABList, whose CABListViewController asks
-- CABDefinition for each board's name and description)
INSERT INTO ViewConfiguration (VIEWNAME, TITLE) VALUES ('CABList', 'Change advisory boards') ON CONFLICT DO NOTHING;
INSERT INTO WebViewConfig (VIEWNAME, VIEWCONTROLLER)
  SELECT VIEWNAME_NO, 'com.adventnet.servicedesk.setup.action.CABListViewController' FROM ViewConfiguration WHERE VIEWNAME = 'CABList'
  ON CONFLICT (VIEWNAME) DO UPDATE SET VIEWCONTROLLER = EXCLUDED.VIEWCONTROLLER;
INSERT INTO ACTableViewConfig (NAME, CVNAME, COLUMNCONFIGLIST)
  SELECT VIEWNAME_NO, NULL, 'CABList' FROM ViewConfiguration WHERE VIEWNAME = 'CABList'
  ON CONFLICT (NAME) DO UPDATE SET COLUMNCONFIGLIST = EXCLUDED.COLUMNCONFIGLIST;
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, VISIBLE) VALUES
  ('CABList', 0, 'CABID', 'ID', false),
  ('CABList', 1, 'NAME', 'Name', true),
  ('CABList', 2, 'DESCRIPTION', 'Description', true)
ON CONFLICT DO NOTHING;

-- the project statuses (SetUpWizard.do?forwardTo=projectstatus opens the compiled
-- project/ProjectStatusListView.jsp, which includes the table view ProjectStatusListView.cc over the stored
-- query of its custom view: the statuses not deleted, by name)

INSERT INTO ViewConfiguration (VIEWNAME, TITLE) VALUES ('ProjectStatusListView', 'Project Status') ON CONFLICT DO NOTHING;
INSERT INTO ACTableViewConfig (NAME, CVNAME, COLUMNCONFIGLIST)
  SELECT VIEWNAME_NO, 'ProjectStatusListView', 'ProjectStatusListView' FROM ViewConfiguration WHERE VIEWNAME = 'ProjectStatusListView'
  ON CONFLICT DO NOTHING;

INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, VISIBLE) VALUES
  ('ProjectStatusListView', 0, 'STATUSID', 'ID', false),
  ('ProjectStatusListView', 1, 'STATUSNAME', 'Name', true),
  ('ProjectStatusListView', 2, 'DESCRIPTION', 'Description', true)
ON CONFLICT DO NOTHING;

-- a status's name opens it (ProjectStatus.do?id=: its form, with its Delete)
INSERT INTO WebMenuItem (MENUITEMID, DISPLAYNAME, ACTIONLINK) VALUES ('EditProjectStatus', 'Edit project status', '/ProjectStatus.do')
ON CONFLICT DO NOTHING;
INSERT INTO WebMenuParamDetails (MENUITEMID, PARAMNAME, PROPERTYNAME) VALUES ('EditProjectStatus', 'id', 'STATUSID') ON CONFLICT DO NOTHING;
UPDATE ACColumnConfiguration SET ACTIONNAME = 'EditProjectStatus' WHERE CONFIGNAME = 'ProjectStatusListView' AND COLUMNALIAS = 'STATUSNAME';

WITH q AS (INSERT INTO SelectQuery (QUERYDATA) SELECT 'ProjectStatusListView'
    WHERE NOT EXISTS (SELECT 1 FROM CustomViewConfiguration c WHERE c.CVNAME = 'ProjectStatusListView') RETURNING QUERYID, QUERYDATA)
INSERT INTO CustomViewConfiguration (CVNAME, QUERYID) SELECT QUERYDATA, QUERYID FROM q;
UPDATE SelectQuery s SET QUERYDATA = '{"table": "ProjectStatus",
    "columns": [["ProjectStatus", "STATUSID"], ["ProjectStatus", "STATUSNAME"], ["ProjectStatus", "DESCRIPTION"]],
    "criteria": [["ProjectStatus", "ISDELETED", false, "EQUAL"]],
    "sort": [["ProjectStatus", "STATUSNAME", true]]}'
FROM CustomViewConfiguration c WHERE c.CVNAME = 'ProjectStatusListView' AND s.QUERYID = c.QUERYID;
