-- The drill-downs of the assets home page's graphs (the workstations and assets whose OS, department,
-- site, region, manufacturer or processor is not known): the views WorkstationViewForGraph and
-- AssetViewForGraph, whose controllers read the graph's criteria (WSListViewFilterActionForGraph,
-- AssetListViewFilterActionForGraph), shown by the lists' page as the workstations' and assets' lists are.
INSERT INTO ViewConfiguration (VIEWNAME, TITLE) VALUES
  ('WorkstationViewForGraph', 'Workstations'), ('AssetViewForGraph', 'Assets')
  ON CONFLICT DO NOTHING;
INSERT INTO WebViewConfig (VIEWNAME, VIEWCONTROLLER, URL)
  SELECT v.VIEWNAME_NO, x.C, '/asset/ListView.jsp' FROM ViewConfiguration v JOIN (VALUES
    ('WorkstationViewForGraph', 'com.adventnet.servicedesk.asset.action.WorkstationListViewControllerForGraph'),
    ('AssetViewForGraph', 'com.adventnet.servicedesk.asset.action.AssetListViewControllerForGraph')
  ) AS x (N, C) ON v.VIEWNAME = x.N
  ON CONFLICT DO NOTHING;
INSERT INTO ACTableViewConfig (NAME, TRANSFORMER)
  SELECT v.VIEWNAME_NO, 'com.adventnet.servicedesk.asset.action.WorkstationColumnTransformer' FROM ViewConfiguration v
  WHERE v.VIEWNAME = 'WorkstationViewForGraph'
  ON CONFLICT (NAME) DO UPDATE SET TRANSFORMER = EXCLUDED.TRANSFORMER;
INSERT INTO ACTableViewConfig (NAME, TRANSFORMER)
  SELECT v.VIEWNAME_NO, NULL FROM ViewConfiguration v WHERE v.VIEWNAME = 'AssetViewForGraph'
  ON CONFLICT DO NOTHING;
