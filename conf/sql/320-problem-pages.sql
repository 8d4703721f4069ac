-- A problem's pages: the new-problem form of the header's link (AddNewProblem.cc, the page
-- /problem/AddNewProblem.jsp) and a problem's page (ProblemDetails.cc?PROBLEMID=, the page
-- /problem/ProblemDetails.jsp), both run by ProblemDetailsController: the form posted adds the
-- problem. Run by the start at every start.
INSERT INTO ViewConfiguration (VIEWNAME, TITLE) VALUES ('AddNewProblem', 'Problems'), ('ProblemDetails', 'Problems')
  ON CONFLICT DO NOTHING;
INSERT INTO WebViewConfig (VIEWNAME, URL, VIEWCONTROLLER)
  SELECT v.VIEWNAME_NO, x.U, 'com.adventnet.servicedesk.problem.controller.ProblemDetailsController' FROM ViewConfiguration v JOIN (VALUES
    ('AddNewProblem', '/problem/AddNewProblem.jsp'), ('ProblemDetails', '/problem/ProblemDetails.jsp')) AS x (N, U) ON v.VIEWNAME = x.N
  ON CONFLICT DO NOTHING;

-- The permission to add a problem (the header's new-problem link checks CreateProblems), which the
-- administrators hold with the other problem permissions (185-permissions.sql).
INSERT INTO AaaRole (NAME, SERVICE_ID)
SELECT 'CreateProblems', SERVICE_ID FROM AaaService WHERE NAME = 'AdventNetServiceDesk'
ON CONFLICT (NAME) DO NOTHING;
INSERT INTO AaaImpliedRole (ROLE_ID, IMPLIEDROLE_ID)
SELECT d.ROLE_ID, r.ROLE_ID FROM AaaRole d, AaaRole r
WHERE d.NAME IN ('DepartmentAdmin', 'SDAdmin') AND r.NAME = 'CreateProblems'
AND NOT EXISTS (SELECT 1 FROM AaaImpliedRole i WHERE i.ROLE_ID = d.ROLE_ID AND i.IMPLIEDROLE_ID = r.ROLE_ID);
