-- A project's requests and work logs, which the project's page links. Run by the start at every start.
-- Its requests (ViewAssociatedProjectRequests.cc?PROJECTID=, the page /project/ViewAssociatedProjectRequests.jsp)
-- show the table view AssociatedProjectRequests (AssociatedProjectRequestsController: the requests
-- linked to the project). Its request picker (SearchProjectRequests.cc?PROJECTID=, the page
-- /project/SearchProjectRequests.jsp, whose search posts to /SearchPRAction) shows the table view
-- AssociateNewRequestsProject (AssociateNewRequestsProjectController: the open, all or searched
-- requests the project does not hold). The work logs of a project or milestone
-- (ProjectWorkLogListView.cc?entity=&entityid=, which /project/ProjectWorkLog.jsp shows) are the
-- work logs of its tasks (ProjectWorkLogListController over the stored query below).
INSERT INTO ViewConfiguration (VIEWNAME, TITLE) VALUES ('ViewAssociatedProjectRequests', 'Projects'),
  ('AssociatedProjectRequests', 'Requests'), ('SearchProjectRequests', 'Projects'), ('AssociateNewRequestsProject', 'Requests'),
  ('ProjectWorkLogListView', 'Work Logs')
  ON CONFLICT DO NOTHING;
INSERT INTO WebViewConfig (VIEWNAME, URL)
  SELECT v.VIEWNAME_NO, x.U FROM ViewConfiguration v JOIN (VALUES
    ('ViewAssociatedProjectRequests', '/project/ViewAssociatedProjectRequests.jsp'),
    ('SearchProjectRequests', '/project/SearchProjectRequests.jsp')) AS x (N, U) ON v.VIEWNAME = x.N
  ON CONFLICT DO NOTHING;
INSERT INTO WebViewConfig (VIEWNAME, VIEWCONTROLLER)
  SELECT v.VIEWNAME_NO, 'com.calvodex.servicedesk.project.controller.' || x.C FROM ViewConfiguration v JOIN (VALUES
    ('AssociatedProjectRequests', 'AssociatedProjectRequestsController'),
    ('AssociateNewRequestsProject', 'AssociateNewRequestsProjectController'),
    ('ProjectWorkLogListView', 'ProjectWorkLogListController')) AS x (N, C) ON v.VIEWNAME = x.N
  ON CONFLICT DO NOTHING;
INSERT INTO ACTableViewConfig (NAME, COLUMNCONFIGLIST)
  SELECT VIEWNAME_NO, VIEWNAME FROM ViewConfiguration WHERE VIEWNAME IN ('AssociatedProjectRequests', 'AssociateNewRequestsProject')
  ON CONFLICT DO NOTHING;
INSERT INTO ACTableViewConfig (NAME, CVNAME, COLUMNCONFIGLIST)
  SELECT VIEWNAME_NO, 'ProjectWorkLogListView', 'ProjectWorkLogListView' FROM ViewConfiguration WHERE VIEWNAME = 'ProjectWorkLogListView'
  ON CONFLICT DO NOTHING;

-- the shown columns: (configuration, index, alias, display name, visible)
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, VISIBLE)
  SELECT x.N, c.I, c.A, c.D, true FROM (VALUES ('AssociatedProjectRequests'), ('AssociateNewRequestsProject')) AS x (N),
  (VALUES (0, 'RequestID', 'ID'), (1, 'Title', 'Subject'), (2, 'Requester', 'Requester'), (3, 'Status', 'Status'),
    (4, 'CreatedDate', 'Created Date')) AS c (I, A, D)
ON CONFLICT DO NOTHING;
-- the requests' created time shown as a date (the table formats a column by its DATE_FORMAT)
UPDATE ACColumnConfiguration SET DATE_FORMAT = 'dd MMM yyyy, HH:mm'
  WHERE CONFIGNAME IN ('AssociatedProjectRequests', 'AssociateNewRequestsProject') AND COLUMNALIAS = 'CreatedDate';
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, VISIBLE) VALUES
  ('ProjectWorkLogListView', 0, 'TASKTITLE', 'Task', true),
  ('ProjectWorkLogListView', 1, 'TECHNICIAN', 'Technician', true),
  ('ProjectWorkLogListView', 2, 'DESCRIPTION', 'Description', true),
  ('ProjectWorkLogListView', 3, 'TIMESPENT', 'Time Spent', true),
  ('ProjectWorkLogListView', 4, 'TS_STARTTIME', 'Start Time', true)
ON CONFLICT DO NOTHING;
-- the work log's start time shown as a date, as the requests' created time above
UPDATE ACColumnConfiguration SET DATE_FORMAT = 'dd MMM yyyy, HH:mm' WHERE CONFIGNAME = 'ProjectWorkLogListView' AND COLUMNALIAS = 'TS_STARTTIME';
-- its time spent (milliseconds) shown in hours and minutes by the work-log lists' transformer
UPDATE ACColumnConfiguration SET TRANSFORMER = 'com.calvodex.servicedesk.common.action.WorkLogTransformer'
  WHERE CONFIGNAME = 'ProjectWorkLogListView' AND COLUMNALIAS = 'TIMESPENT';

-- the stored query of the work logs (a placeholder row is made once, then the query is written)
WITH q AS (INSERT INTO SelectQuery (QUERYDATA) SELECT 'ProjectWorkLogListView'
    WHERE NOT EXISTS (SELECT 1 FROM CustomViewConfiguration c WHERE c.CVNAME = 'ProjectWorkLogListView') RETURNING QUERYID, QUERYDATA)
INSERT INTO CustomViewConfiguration (CVNAME, QUERYID) SELECT QUERYDATA, QUERYID FROM q;
UPDATE SelectQuery s SET QUERYDATA = '{"table": "ChargesTable",
    "columns": [["ChargesTable", "CHARGEID"], ["TaskDetails", "TITLE", "TASKTITLE"], ["Technician", "FIRST_NAME", "TECHNICIAN"],
                ["ChargesTable", "DESCRIPTION"], ["ChargesTable", "TIMESPENT"], ["ChargesTable", "TS_STARTTIME"]],
    "joins": [["ChargesTable", "TaskToCharge", ["CHARGEID"], ["CHARGEID"], "INNER"],
              ["TaskToCharge", "TaskToProjects", ["TASKID"], ["TASKID"], "INNER"],
              ["TaskToCharge", "TaskDetails", ["TASKID"], ["TASKID"], "INNER"],
              ["ChargesTable", "AaaUser", ["TECHNICIANID"], ["USER_ID"], "LEFT", "Technician"]],
    "sort": [["ChargesTable", "CHARGEID", false]]}'
FROM CustomViewConfiguration c WHERE c.CVNAME = 'ProjectWorkLogListView' AND s.QUERYID = c.QUERYID;
