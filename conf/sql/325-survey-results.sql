-- The admin's survey results (SetUpWizard.do?forwardTo=surveyListView, survey/SurveyListView.jsp)
-- include the department's list view SurveyListView_<DEPARTMENTID>, which a department added later
-- gets from ServiceDeskUtil.departmentDefaultListViews: here for the departments there are, as the
-- table view of SurveyListViewController (one row a survey sent for a request). Run by the start at
-- every start.
INSERT INTO ViewConfiguration (VIEWNAME, TITLE)
  SELECT 'SurveyListView_' || DEPARTMENTID, 'Survey Results' FROM Department
  ON CONFLICT DO NOTHING;
INSERT INTO WebViewConfig (VIEWNAME, VIEWCONTROLLER)
  SELECT v.VIEWNAME_NO, 'com.adventnet.servicedesk.helpdesk.workorder.action.SurveyListViewController'
  FROM ViewConfiguration v JOIN Department d ON v.VIEWNAME = 'SurveyListView_' || d.DEPARTMENTID
  ON CONFLICT DO NOTHING;
INSERT INTO ACTableViewConfig (NAME, COLUMNCONFIGLIST, EMPTY_TABLE_MESSAGE)
  SELECT v.VIEWNAME_NO, v.VIEWNAME, 'No surveys' FROM ViewConfiguration v JOIN Department d ON v.VIEWNAME = 'SurveyListView_' || d.DEPARTMENTID
  ON CONFLICT DO NOTHING;
-- the shown columns: (index, alias, display name, date format)
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, DATE_FORMAT)
  SELECT 'SurveyListView_' || d.DEPARTMENTID, x.I, x.A, x.N, x.F FROM Department d CROSS JOIN (VALUES
    (1, 'RequestSubject', 'Subject', NULL), (2, 'SenttoContact', 'Sent to', NULL), (3, 'SentOn', 'Sent on', 'MMM d, yyyy hh:mm a'),
    (4, 'AnsweredOn', 'Answered on', 'MMM d, yyyy hh:mm a'), (5, 'SupportRep', 'Support rep', NULL), (7, 'Rating', 'Rating', NULL),
    (10, 'UserComments', 'Comments', NULL)) AS x (I, A, N, F)
  WHERE NOT EXISTS (SELECT 1 FROM ACColumnConfiguration c WHERE c.CONFIGNAME = 'SurveyListView_' || d.DEPARTMENTID);
