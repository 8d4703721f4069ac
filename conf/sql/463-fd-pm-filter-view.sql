-- Facilities: the scheduled requests due in a date range (ScheduleRequest.do?FROMDATE=&TODATE=, the
-- maintenance calendar's filter: PMCalendar.populateTempPMData writes them into SWorkOrderTemp) are
-- the view PMFilterView, with the facilities' FMPMFilterListViewController, which builds its query
-- itself and keeps it as PMFILTER_QUERY for the export (ExportHandler names this configuration).
-- Run by the start at every start.
INSERT INTO ViewConfiguration (VIEWNAME, TITLE) VALUES ('PMFilterView', 'Scheduled Requests')
  ON CONFLICT DO NOTHING;
INSERT INTO WebViewConfig (VIEWNAME, VIEWCONTROLLER)
  SELECT VIEWNAME_NO, 'com.adventnet.facilities.setup.action.FMPMFilterListViewController' FROM ViewConfiguration WHERE VIEWNAME = 'PMFilterView'
  ON CONFLICT (VIEWNAME) DO UPDATE SET VIEWCONTROLLER = EXCLUDED.VIEWCONTROLLER;
INSERT INTO ACTableViewConfig (NAME, CVNAME, COLUMNCONFIGLIST)
  SELECT VIEWNAME_NO, NULL, VIEWNAME FROM ViewConfiguration WHERE VIEWNAME = 'PMFilterView'
  ON CONFLICT (NAME) DO UPDATE SET COLUMNCONFIGLIST = EXCLUDED.COLUMNCONFIGLIST;
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, VISIBLE) VALUES
  ('PMFilterView', 0, 'RequestID', 'ID', true),
  ('PMFilterView', 1, 'Title', 'Title', true),
  ('PMFilterView', 2, 'Requester', 'Requester', true),
  ('PMFilterView', 3, 'DueBy', 'Due By', true),
  ('PMFilterView', 4, 'Resource', 'Resource', true),
  ('PMFilterView', 5, 'BuildingName', 'Building', true),
  ('PMFilterView', 6, 'RoomName', 'Room', true)
  ON CONFLICT DO NOTHING;
