-- The survey results' selection column, as ServiceDeskUtil.departmentDefaultListViews gives it to a
-- department's SurveyListView_ view: the check box of each survey (TimeSheetCheckBoxTransformer over
-- the key column SurveyID, ServiceDeskTableView), which the results page's Delete posts to
-- SurveyListView.do. Run by the start at every start (before 466, which also makes the key columns' table).
CREATE TABLE IF NOT EXISTS ServiceDeskTableView (
  VIEWNAME VARCHAR(250) PRIMARY KEY,
  COLUMNALIAS VARCHAR(250)
);
INSERT INTO ServiceDeskTableView (VIEWNAME, COLUMNALIAS)
  SELECT 'SurveyListView_' || DEPARTMENTID, 'SurveyID' FROM Department
  ON CONFLICT DO NOTHING;
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, SORTENABLED, TRANSFORMER)
  SELECT 'SurveyListView_' || DEPARTMENTID, 0, 'CheckBox', 'sdp.requests.common.selectbox', false,
    'com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetCheckBoxTransformer' FROM Department
  ON CONFLICT DO NOTHING;
