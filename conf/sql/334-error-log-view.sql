-- Admin (quick actions' Error Logs, ErrorLogListView.do): setup/AdminErrorLogListView.jsp includes the list
-- ErrorLogView.cc, which had no view ("No view named ErrorLogView": the page showed no entry). Its controller
-- ErrorLogListViewController selects the entries with the aliases its transformer reads; each entry's check box
-- (SDCheckBoxTransformer over Error_ID) is what the page's Delete posts. Run by the start at every start.
INSERT INTO ViewConfiguration (VIEWNAME, TITLE) VALUES ('ErrorLogView', 'Error Logs') ON CONFLICT DO NOTHING;
INSERT INTO WebViewConfig (VIEWNAME, VIEWCONTROLLER)
  SELECT VIEWNAME_NO, 'com.calvodex.servicedesk.setup.action.ErrorLogListViewController' FROM ViewConfiguration WHERE VIEWNAME = 'ErrorLogView'
  ON CONFLICT (VIEWNAME) DO UPDATE SET VIEWCONTROLLER = EXCLUDED.VIEWCONTROLLER;
INSERT INTO ACTableViewConfig (NAME, CVNAME, COLUMNCONFIGLIST, TRANSFORMER)
  SELECT VIEWNAME_NO, NULL, 'ErrorLogView', 'com.calvodex.servicedesk.setup.action.ErrorLogListViewColumnTransformer' FROM ViewConfiguration WHERE VIEWNAME = 'ErrorLogView'
  ON CONFLICT (NAME) DO UPDATE SET COLUMNCONFIGLIST = EXCLUDED.COLUMNCONFIGLIST, TRANSFORMER = EXCLUDED.TRANSFORMER;
INSERT INTO ServiceDeskTableView (VIEWNAME, COLUMNALIAS) VALUES ('ErrorLogView', 'Error_ID') ON CONFLICT DO NOTHING;
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, VISIBLE, SORTENABLED, TRANSFORMER, DATE_FORMAT) VALUES
  ('ErrorLogView', -1, 'CheckBox', 'sdp.requests.common.selectbox', true, false, 'com.adventnet.servicedesk.action.SDCheckBoxTransformer', NULL),
  ('ErrorLogView', 0, 'Error_ID', 'ID', false, true, NULL, NULL),
  ('ErrorLogView', 1, 'Error_Message', 'Message', true, true, NULL, NULL),
  ('ErrorLogView', 2, 'Error_Module', 'Module', true, true, NULL, NULL),
  ('ErrorLogView', 3, 'Sub_Error_Module', 'Sub-module', true, true, NULL, NULL),
  ('ErrorLogView', 4, 'Type', 'Type', true, true, NULL, NULL),
  ('ErrorLogView', 5, 'Performed_By', 'Performed By', true, true, NULL, NULL),
  ('ErrorLogView', 6, 'Occurred_At', 'Occurred At', true, true, NULL, 'dd MMM yyyy, HH:mm'),
  ('ErrorLogView', 7, 'HasAttachments', 'Attachments', true, false, NULL, NULL)
  ON CONFLICT DO NOTHING;
