-- Problems: the problem list as the view stand-ins read it. Problems.cc shows the page
-- /problem/FilteredProblem.jsp (where closing and deleting a problem return to), which shows the
-- table view ProblemsList: ProblemListController over the stored query of the custom view
-- ProblemsList, joined by the controller to the problems' additional fields (Problem_Fields, one
-- row a problem, its columns named in ColumnAliases). An asset's page lists the problems of the
-- asset (the view ProblemsForAsset, over the same custom view): the problems' assets and services
-- (ProblemToAsset, ProblemToService; an asset's merge moves them). Run by the start at every start.

-- A problem's due-by and closing times are 0 until set (the problem's page shows a date above 0).
ALTER TABLE Problem ALTER COLUMN DUEBYTIME SET DEFAULT 0, ALTER COLUMN CLOSEDTIME SET DEFAULT 0;

CREATE TABLE IF NOT EXISTS Problem_Fields (
  PROBLEMID BIGINT PRIMARY KEY REFERENCES Problem (PROBLEMID) ON DELETE CASCADE
);
CREATE TABLE IF NOT EXISTS ProblemToAsset (
  PROBLEMID BIGINT REFERENCES Problem (PROBLEMID) ON DELETE CASCADE,
  ASSETID BIGINT,
  PRIMARY KEY (PROBLEMID, ASSETID)
);
CREATE TABLE IF NOT EXISTS ProblemToService (
  PROBLEMID BIGINT REFERENCES Problem (PROBLEMID) ON DELETE CASCADE,
  SERVICEID BIGINT,
  PRIMARY KEY (PROBLEMID, SERVICEID)
);

INSERT INTO ViewConfiguration (VIEWNAME, TITLE) VALUES ('Problems', 'Problems'), ('ProblemsList', 'Problems'), ('ProblemsForAsset', 'Problems')
  ON CONFLICT DO NOTHING;
INSERT INTO WebViewConfig (VIEWNAME, URL)
  SELECT VIEWNAME_NO, '/problem/FilteredProblem.jsp' FROM ViewConfiguration WHERE VIEWNAME = 'Problems'
  ON CONFLICT DO NOTHING;
INSERT INTO WebViewConfig (VIEWNAME, VIEWCONTROLLER)
  SELECT v.VIEWNAME_NO, 'com.adventnet.servicedesk.problem.controller.' || x.C FROM ViewConfiguration v JOIN (VALUES
    ('ProblemsList', 'ProblemListController'), ('ProblemsForAsset', 'ProblemsForAsset')) AS x (N, C) ON v.VIEWNAME = x.N
  ON CONFLICT DO NOTHING;
INSERT INTO ACTableViewConfig (NAME, CVNAME, COLUMNCONFIGLIST)
  SELECT VIEWNAME_NO, 'ProblemsList', 'ProblemsList' FROM ViewConfiguration WHERE VIEWNAME IN ('ProblemsList', 'ProblemsForAsset')
  ON CONFLICT DO NOTHING;

-- the shown columns: (configuration, index, alias, display name, visible)
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, VISIBLE) VALUES
  ('ProblemsList', 0, 'PROBLEMID', 'ID', true),
  ('ProblemsList', 1, 'TITLE', 'Title', true),
  ('ProblemsList', 2, 'STATUSNAME', 'Status', true),
  ('ProblemsList', 3, 'PRIORITYNAME', 'Priority', true),
  ('ProblemsList', 4, 'CATEGORYNAME', 'Category', true),
  ('ProblemsList', 5, 'OWNERNAME', 'Technician', true),
  ('ProblemsList', 6, 'REPORTEDTIME', 'Reported Date', true)
ON CONFLICT DO NOTHING;

-- the stored query of the custom view (a placeholder row is made once, then the query is written); its
-- joins are those the search's criteria name (ProblemAndChangeUtil.getSearchCriteria: the header's search of
-- problems, FDSearchN.do)
WITH q AS (INSERT INTO SelectQuery (QUERYDATA) SELECT 'ProblemsList'
    WHERE NOT EXISTS (SELECT 1 FROM CustomViewConfiguration c WHERE c.CVNAME = 'ProblemsList') RETURNING QUERYID, QUERYDATA)
INSERT INTO CustomViewConfiguration (CVNAME, QUERYID) SELECT QUERYDATA, QUERYID FROM q;
UPDATE SelectQuery s SET QUERYDATA = '{"table": "Problem",
    "columns": [["Problem", "PROBLEMID"], ["Problem", "TITLE"], ["StatusDefinition", "STATUSNAME"], ["PriorityDefinition", "PRIORITYNAME"],
                ["CategoryDefinition", "CATEGORYNAME"], ["ProblemOwner", "FIRST_NAME", "OWNERNAME"], ["Problem", "REPORTEDTIME"]],
    "joins": [["Problem", "StatusDefinition", ["STATUSID"], ["STATUSID"], "LEFT"],
              ["Problem", "PriorityDefinition", ["PRIORITYID"], ["PRIORITYID"], "LEFT"],
              ["Problem", "CategoryDefinition", ["CATEGORYID"], ["CATEGORYID"], "LEFT"],
              ["Problem", "AaaUser", ["OWNERID"], ["USER_ID"], "LEFT", "ProblemOwner"],
              ["Problem", "AaaUser", ["ORIGINATORID"], ["USER_ID"], "LEFT", "ProblemOriginator"],
              ["Problem", "ProblemResolution", ["PROBLEMID"], ["PROBLEMID"], "LEFT"],
              ["Problem", "ImpactDefinition", ["IMPACTID"], ["IMPACTID"], "LEFT"],
              ["Problem", "ItemDefinition", ["ITEMID"], ["ITEMID"], "LEFT"],
              ["Problem", "SubCategoryDefinition", ["SUBCATEGORYID"], ["SUBCATEGORYID"], "LEFT"],
              ["Problem", "UrgencyDefinition", ["URGENCYID"], ["URGENCYID"], "LEFT"]],
    "sort": [["Problem", "PROBLEMID", false]]}'
FROM CustomViewConfiguration c WHERE c.CVNAME = 'ProblemsList' AND s.QUERYID = c.QUERYID;

-- Linking requests to a problem: the problem's request picker (SearchIncidents.cc?PROBLEMID=, the
-- page /problem/SearchIncidents.jsp) shows the table view AssociateNewIncidents, run by
-- AssociateNewIncidentsController: the open or all requests (TYPE; CATEGORY: those of the
-- problem's category) that no problem holds yet. The checked ones go to AssociateIncidents.jsp.
-- From a request, the problems to link it to (FilteredProblems.cc?WORKORDERID=) are the problem
-- list's page with the request's associate button.
INSERT INTO ViewConfiguration (VIEWNAME, TITLE) VALUES ('SearchIncidents', 'Problems'), ('AssociateNewIncidents', 'Requests'),
  ('FilteredProblems', 'Problems')
  ON CONFLICT DO NOTHING;
INSERT INTO WebViewConfig (VIEWNAME, URL)
  SELECT v.VIEWNAME_NO, x.U FROM ViewConfiguration v JOIN (VALUES
    ('SearchIncidents', '/problem/SearchIncidents.jsp'), ('FilteredProblems', '/problem/FilteredProblem.jsp')) AS x (N, U) ON v.VIEWNAME = x.N
  ON CONFLICT DO NOTHING;
INSERT INTO WebViewConfig (VIEWNAME, VIEWCONTROLLER)
  SELECT VIEWNAME_NO, 'com.adventnet.servicedesk.problem.controller.AssociateNewIncidentsController' FROM ViewConfiguration
  WHERE VIEWNAME = 'AssociateNewIncidents'
  ON CONFLICT DO NOTHING;
INSERT INTO ACTableViewConfig (NAME, COLUMNCONFIGLIST)
  SELECT VIEWNAME_NO, 'AssociateNewIncidents' FROM ViewConfiguration WHERE VIEWNAME = 'AssociateNewIncidents'
  ON CONFLICT DO NOTHING;

-- the shown columns (the aliases of the request list's query): (configuration, index, alias, display name, visible)
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, VISIBLE) VALUES
  ('AssociateNewIncidents', 0, 'RequestID', 'ID', true),
  ('AssociateNewIncidents', 1, 'Title', 'Subject', true),
  ('AssociateNewIncidents', 2, 'Requester', 'Requester', true),
  ('AssociateNewIncidents', 3, 'Status', 'Status', true),
  ('AssociateNewIncidents', 4, 'CreatedDate', 'Created Date', true)
ON CONFLICT DO NOTHING;
-- the requests' created time shown as a date (the table formats a column by its DATE_FORMAT)
UPDATE ACColumnConfiguration SET DATE_FORMAT = 'dd MMM yyyy, HH:mm' WHERE CONFIGNAME = 'AssociateNewIncidents' AND COLUMNALIAS = 'CreatedDate';
