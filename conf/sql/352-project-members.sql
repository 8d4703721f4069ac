-- A project's members (project/ProjectMembersListView.jsp?projectid=, linked from the project's page). Run by the start
-- at every start. The page includes the list of its members, ProjectMembersListView.cc (ProjectMembersListController:
-- the project's ProjectMembers rows with the member's name, role and state; its Remove posts the checked MEMBERIDs), and
-- the list of the users it offers to add, AddProjectMembersList.cc (AddProjectMembersListController: the active
-- technicians not yet members; its Add posts the checked USER_IDs with the role chosen). Each row's check box is
-- SDCheckBoxTransformer over the key column (ServiceDeskTableView).
INSERT INTO ViewConfiguration (VIEWNAME, TITLE) VALUES ('ProjectMembersListView', 'Members'), ('AddProjectMembersList', 'Available Users')
  ON CONFLICT DO NOTHING;
INSERT INTO WebViewConfig (VIEWNAME, VIEWCONTROLLER)
  SELECT v.VIEWNAME_NO, 'com.calvodex.servicedesk.project.controller.' || x.C FROM ViewConfiguration v JOIN (VALUES
    ('ProjectMembersListView', 'ProjectMembersListController'),
    ('AddProjectMembersList', 'AddProjectMembersListController')) AS x (N, C) ON v.VIEWNAME = x.N
  ON CONFLICT DO NOTHING;
INSERT INTO ACTableViewConfig (NAME, CVNAME, COLUMNCONFIGLIST)
  SELECT VIEWNAME_NO, VIEWNAME, VIEWNAME FROM ViewConfiguration WHERE VIEWNAME IN ('ProjectMembersListView', 'AddProjectMembersList')
  ON CONFLICT DO NOTHING;
INSERT INTO ServiceDeskTableView (VIEWNAME, COLUMNALIAS) VALUES ('ProjectMembersListView', 'MEMBERID'), ('AddProjectMembersList', 'USER_ID')
  ON CONFLICT DO NOTHING;

-- the shown columns: (configuration, index, alias, display name, visible, sortable, transformer)
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, VISIBLE, SORTENABLED, TRANSFORMER) VALUES
  ('ProjectMembersListView', -1, 'CheckBox', 'sdp.requests.common.selectbox', true, false, 'com.adventnet.servicedesk.action.SDCheckBoxTransformer'),
  ('ProjectMembersListView', 0, 'MEMBERID', 'ID', false, false, NULL),
  ('ProjectMembersListView', 1, 'MEMBERNAME', 'Name', true, true, NULL),
  ('ProjectMembersListView', 2, 'ROLENAME', 'Project Role', true, true, NULL),
  ('ProjectMembersListView', 3, 'ISACTIVE', 'Active', true, true, NULL),
  ('AddProjectMembersList', -1, 'CheckBox', 'sdp.requests.common.selectbox', true, false, 'com.adventnet.servicedesk.action.SDCheckBoxTransformer'),
  ('AddProjectMembersList', 0, 'USER_ID', 'ID', false, false, NULL),
  ('AddProjectMembersList', 1, 'FIRST_NAME', 'Name', true, true, NULL),
  ('AddProjectMembersList', 2, 'JOBTITLE', 'Job Title', true, true, NULL)
  ON CONFLICT DO NOTHING;

-- the stored queries (a placeholder row is made once a view, then its query is written)
WITH q AS (INSERT INTO SelectQuery (QUERYDATA) SELECT x.N FROM (VALUES ('ProjectMembersListView'), ('AddProjectMembersList')) AS x (N)
    WHERE NOT EXISTS (SELECT 1 FROM CustomViewConfiguration c WHERE c.CVNAME = x.N) RETURNING QUERYID, QUERYDATA)
INSERT INTO CustomViewConfiguration (CVNAME, QUERYID) SELECT QUERYDATA, QUERYID FROM q;
UPDATE SelectQuery s SET QUERYDATA = '{"table": "ProjectMembers",
    "columns": [["ProjectMembers", "MEMBERID"], ["AaaUser", "FIRST_NAME", "MEMBERNAME"], ["ProjectRoles", "ROLENAME"], ["ProjectMembers", "ISACTIVE"]],
    "joins": [["ProjectMembers", "AaaUser", ["USERID"], ["USER_ID"], "INNER"],
              ["ProjectMembers", "ProjectRoles", ["ROLEID"], ["ROLEID"], "LEFT"]],
    "sort": [["AaaUser", "FIRST_NAME", true]]}'
FROM CustomViewConfiguration c WHERE c.CVNAME = 'ProjectMembersListView' AND s.QUERYID = c.QUERYID;
UPDATE SelectQuery s SET QUERYDATA = '{"table": "AaaUser",
    "columns": [["AaaUser", "USER_ID"], ["AaaUser", "FIRST_NAME"], ["SDUser", "JOBTITLE"]],
    "joins": [["AaaUser", "HelpDeskCrew", ["USER_ID"], ["TECHNICIANID"], "INNER"],
              ["AaaUser", "SDUser", ["USER_ID"], ["USERID"], "INNER"]],
    "criteria": [["SDUser", "STATUS", "ACTIVE", "EQUAL"]],
    "sort": [["AaaUser", "FIRST_NAME", true]]}'
FROM CustomViewConfiguration c WHERE c.CVNAME = 'AddProjectMembersList' AND s.QUERYID = c.QUERYID;
