-- The project list (ProjectListView, 183) with each project's check box (SDCheckBoxTransformer over the key column
-- PROJECTID), whose checked values (checkbox) the list's Delete posts to ProjectAction.do (submitaction=DeleteProject).
-- Run by the start at every start.
INSERT INTO ServiceDeskTableView (VIEWNAME, COLUMNALIAS) VALUES ('ProjectListView', 'PROJECTID') ON CONFLICT DO NOTHING;
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, SORTENABLED, TRANSFORMER)
  VALUES ('ProjectListView', -1, 'CheckBox', 'sdp.requests.common.selectbox', false, 'com.adventnet.servicedesk.action.SDCheckBoxTransformer')
  ON CONFLICT DO NOTHING;
