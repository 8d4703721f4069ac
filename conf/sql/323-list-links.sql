-- The problem, project and change lists' rows open their item: the title column's action
-- (ACColumnConfiguration.ACTIONNAME) is a menu item whose link (WebMenuItem.ACTIONLINK) gets the
-- row's id (WebMenuParamDetails: parameter, row column), as the list views' transformers build it.
-- Run by the start at every start.

INSERT INTO WebMenuItem (MENUITEMID, DISPLAYNAME, ACTIONLINK) VALUES
  ('ViewProblem', 'View problem', '/ProblemDetails.cc'),
  ('ViewProject', 'View project', '/ProjectAction.do?submitaction=ViewProject'),
  ('ViewChange', 'View change', '/ChangeDetails.cc')
ON CONFLICT DO NOTHING;
INSERT INTO WebMenuParamDetails (MENUITEMID, PARAMNAME, PROPERTYNAME) VALUES
  ('ViewProblem', 'PROBLEMID', 'PROBLEMID'),
  ('ViewProject', 'projectid', 'PROJECTID'),
  ('ViewChange', 'CHANGEID', 'CHANGEID')
ON CONFLICT DO NOTHING;
UPDATE ACColumnConfiguration c SET ACTIONNAME = x.A FROM (VALUES
  ('ProblemsList', 'ViewProblem'), ('ProjectListView', 'ViewProject'), ('ChangesList', 'ViewChange')) AS x (N, A)
WHERE c.CONFIGNAME = x.N AND c.COLUMNALIAS = 'TITLE';
-- their dates (milliseconds) shown as dates
UPDATE ACColumnConfiguration SET DATE_FORMAT = 'yyyy-MM-dd HH:mm'
WHERE CONFIGNAME IN ('ProblemsList', 'ProjectListView', 'ChangesList')
  AND COLUMNALIAS IN ('REPORTEDTIME', 'SCHEDULEDSTARTTIME', 'SCHEDULEDENDTIME', 'CREATEDTIME') AND DATE_FORMAT IS NULL;
