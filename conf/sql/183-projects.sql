-- Projects: the project list (ProjectAction.do shows /project/ProjectListView.jsp, which shows the
-- table view ProjectListView over the stored query of the custom view ProjectListView: the
-- projects with their status and owner, newest first). Run by the start at every start.

INSERT INTO ViewConfiguration (VIEWNAME, TITLE) VALUES ('ProjectListView', 'Projects') ON CONFLICT DO NOTHING;
INSERT INTO ACTableViewConfig (NAME, CVNAME, COLUMNCONFIGLIST)
  SELECT VIEWNAME_NO, 'ProjectListView', 'ProjectListView' FROM ViewConfiguration WHERE VIEWNAME = 'ProjectListView'
  ON CONFLICT DO NOTHING;

-- the shown columns: (configuration, index, alias, display name, visible)
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, VISIBLE) VALUES
  ('ProjectListView', 0, 'PROJECTID', 'ID', true),
  ('ProjectListView', 1, 'TITLE', 'Title', true),
  ('ProjectListView', 2, 'STATUSNAME', 'Status', true),
  ('ProjectListView', 3, 'OWNERNAME', 'Owner', true),
  ('ProjectListView', 4, 'SCHEDULEDSTARTTIME', 'Scheduled Start', true),
  ('ProjectListView', 5, 'SCHEDULEDENDTIME', 'Scheduled End', true)
ON CONFLICT DO NOTHING;

-- the stored query of the custom view (a placeholder row is made once, then the query is written)
WITH q AS (INSERT INTO SelectQuery (QUERYDATA) SELECT 'ProjectListView'
    WHERE NOT EXISTS (SELECT 1 FROM CustomViewConfiguration c WHERE c.CVNAME = 'ProjectListView') RETURNING QUERYID, QUERYDATA)
INSERT INTO CustomViewConfiguration (CVNAME, QUERYID) SELECT QUERYDATA, QUERYID FROM q;
UPDATE SelectQuery s SET QUERYDATA = '{"table": "ProjectDetails",
    "columns": [["ProjectDetails", "PROJECTID"], ["ProjectDetails", "TITLE"], ["ProjectStatus", "STATUSNAME"],
                ["OwnerUser", "FIRST_NAME", "OWNERNAME"], ["ProjectDetails", "SCHEDULEDSTARTTIME"], ["ProjectDetails", "SCHEDULEDENDTIME"]],
    "joins": [["ProjectDetails", "ProjectStatus", ["STATUSID"], ["STATUSID"], "LEFT"],
              ["ProjectDetails", "AaaUser", ["OWNERID"], ["USER_ID"], "LEFT", "OwnerUser"]],
    "sort": [["ProjectDetails", "PROJECTID", false]]}'
FROM CustomViewConfiguration c WHERE c.CVNAME = 'ProjectListView' AND s.QUERYID = c.QUERYID;
