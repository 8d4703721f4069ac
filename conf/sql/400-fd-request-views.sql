-- Facilities: the facility requests' list (FDWorkOrderList.do's page includes the view FDRequestsView):
-- the facilities' controller FMWorkOrderListViewController, which keeps the list's query as
-- WORKORDER_QUERY for the list's export, and the columns of the configuration ExportHandler names
-- for that query (RequestsView). Run by the start at every start.
INSERT INTO ViewConfiguration (VIEWNAME, TITLE) VALUES ('FDRequestsView', 'Requests') ON CONFLICT DO NOTHING;
INSERT INTO WebViewConfig (VIEWNAME, VIEWCONTROLLER)
  SELECT VIEWNAME_NO, 'com.adventnet.facilities.helpdesk.workorder.action.FMWorkOrderListViewController' FROM ViewConfiguration WHERE VIEWNAME = 'FDRequestsView'
  ON CONFLICT (VIEWNAME) DO UPDATE SET VIEWCONTROLLER = EXCLUDED.VIEWCONTROLLER;
INSERT INTO ACTableViewConfig (NAME, CVNAME, COLUMNCONFIGLIST, TRANSFORMER)
  SELECT VIEWNAME_NO, NULL, 'RequestsView', 'com.adventnet.facilities.helpdesk.workorder.action.FDWorkOrderColumnTransformer' FROM ViewConfiguration WHERE VIEWNAME = 'FDRequestsView'
  ON CONFLICT (NAME) DO UPDATE SET COLUMNCONFIGLIST = EXCLUDED.COLUMNCONFIGLIST;
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, VISIBLE) VALUES
  ('RequestsView', 0, 'WOID', 'ID', false),
  ('RequestsView', 1, 'RequestID', 'Request ID', true),
  ('RequestsView', 2, 'Title', 'Subject', true),
  ('RequestsView', 3, 'Requester', 'Requester', true),
  ('RequestsView', 4, 'Owner', 'Technician', true),
  ('RequestsView', 5, 'CraftPerson', 'Craftsperson', true),
  ('RequestsView', 6, 'Status', 'Status', true),
  ('RequestsView', 7, 'Priority', 'Priority', true),
  ('RequestsView', 8, 'Category', 'Category', true)
  ON CONFLICT DO NOTHING;
