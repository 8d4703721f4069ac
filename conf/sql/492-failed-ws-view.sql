-- The workstations whose scan failed (FailedWsListView.do, the getting-started page's link): the view
-- FailedWsView of FailedWsListViewController, which the page asset/ListViewFailedWs.jsp shows through the
-- lists' page.
INSERT INTO ViewConfiguration (VIEWNAME, TITLE) VALUES ('FailedWsView', 'Workstations whose scan failed') ON CONFLICT DO NOTHING;
INSERT INTO WebViewConfig (VIEWNAME, VIEWCONTROLLER, URL)
  SELECT VIEWNAME_NO, 'com.adventnet.servicedesk.asset.action.FailedWsListViewController', '/asset/ListView.jsp' FROM ViewConfiguration
  WHERE VIEWNAME = 'FailedWsView'
  ON CONFLICT DO NOTHING;
INSERT INTO ACTableViewConfig (NAME, TRANSFORMER)
  SELECT VIEWNAME_NO, NULL FROM ViewConfiguration WHERE VIEWNAME = 'FailedWsView'
  ON CONFLICT DO NOTHING;
