-- Facilities: a user's requests, assets and room bookings (WorkOrderListViewForUser.do, AssetListViewForUser.do,
-- RoomBookingListViewForUser.do with USER_ID; their forwards WorkOrderListView, assetListView, roombookingdetails):
-- the views FDEmployeeWorkorders, FDEmployeeAssetList and FDEmployeeRoomBookings with the facilities' controllers
-- (FDEmployeeWorkorderController, FDEmployeeAssetListController, FDEmployeeRoomBookingController), which keep their
-- custom view's stored query (ACTableViewConfig.CVNAME) to the user: the requests he raised, the assets he owns
-- (ResourceOwner) and the rooms he booked (RoomRequesterDetails). Run by the start at every start.
INSERT INTO ViewConfiguration (VIEWNAME, TITLE) VALUES ('FDEmployeeWorkorders', 'Requests'), ('FDEmployeeAssetList', 'Assets'),
  ('FDEmployeeRoomBookings', 'Room Bookings')
  ON CONFLICT DO NOTHING;
INSERT INTO WebViewConfig (VIEWNAME, VIEWCONTROLLER)
  SELECT v.VIEWNAME_NO, x.C FROM ViewConfiguration v JOIN (VALUES
    ('FDEmployeeWorkorders', 'com.adventnet.facilities.usermanagement.controller.FDEmployeeWorkorderController'),
    ('FDEmployeeAssetList', 'com.adventnet.facilities.asset.controller.FDEmployeeAssetListController'),
    ('FDEmployeeRoomBookings', 'com.adventnet.facilities.usermanagement.controller.FDEmployeeRoomBookingController')
  ) AS x (N, C) ON v.VIEWNAME = x.N
  ON CONFLICT (VIEWNAME) DO UPDATE SET VIEWCONTROLLER = EXCLUDED.VIEWCONTROLLER;
INSERT INTO ACTableViewConfig (NAME, CVNAME, COLUMNCONFIGLIST)
  SELECT v.VIEWNAME_NO, v.VIEWNAME, v.VIEWNAME FROM ViewConfiguration v
  WHERE v.VIEWNAME IN ('FDEmployeeWorkorders', 'FDEmployeeAssetList', 'FDEmployeeRoomBookings')
  ON CONFLICT (NAME) DO UPDATE SET CVNAME = EXCLUDED.CVNAME, COLUMNCONFIGLIST = EXCLUDED.COLUMNCONFIGLIST;
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, VISIBLE) VALUES
  ('FDEmployeeWorkorders', 0, 'WORKORDERID', 'Request ID', true),
  ('FDEmployeeWorkorders', 1, 'TITLE', 'Subject', true),
  ('FDEmployeeWorkorders', 2, 'STATUSNAME', 'Status', true),
  ('FDEmployeeAssetList', 0, 'RESOURCEID', 'ID', false),
  ('FDEmployeeAssetList', 1, 'RESOURCENAME', 'Asset', true),
  ('FDEmployeeRoomBookings', 0, 'MID', 'ID', false),
  ('FDEmployeeRoomBookings', 1, 'MEETINGTITLE', 'Meeting', true),
  ('FDEmployeeRoomBookings', 2, 'DATE', 'Date', true)
  ON CONFLICT DO NOTHING;

-- the stored queries of the custom views (a placeholder row is made once, then the query is written)
WITH q AS (INSERT INTO SelectQuery (QUERYDATA) SELECT x.N FROM (VALUES ('FDEmployeeWorkorders'), ('FDEmployeeAssetList'),
    ('FDEmployeeRoomBookings')) AS x (N)
    WHERE NOT EXISTS (SELECT 1 FROM CustomViewConfiguration c WHERE c.CVNAME = x.N) RETURNING QUERYID, QUERYDATA)
INSERT INTO CustomViewConfiguration (CVNAME, QUERYID) SELECT QUERYDATA, QUERYID FROM q;
UPDATE SelectQuery s SET QUERYDATA = x.Q FROM CustomViewConfiguration c JOIN (VALUES
  ('FDEmployeeWorkorders', '{"table": "WorkOrder",
    "columns": [["WorkOrder", "WORKORDERID"], ["WorkOrder", "TITLE"], ["StatusDefinition", "STATUSNAME"]],
    "joins": [["WorkOrder", "WorkOrderStates", ["WORKORDERID"], ["WORKORDERID"], "LEFT"],
              ["WorkOrderStates", "StatusDefinition", ["STATUSID"], ["STATUSID"], "LEFT"]],
    "sort": [["WorkOrder", "WORKORDERID", false]]}'),
  ('FDEmployeeAssetList', '{"table": "ResourceOwner",
    "columns": [["Resources", "RESOURCEID"], ["Resources", "RESOURCENAME"]],
    "joins": [["ResourceOwner", "Resources", ["RESOURCEID"], ["RESOURCEID"], "INNER"]],
    "sort": [["Resources", "RESOURCENAME", true]]}'),
  ('FDEmployeeRoomBookings', '{"table": "RoomRequesterDetails",
    "columns": [["RoomBookingDefinition", "MID"], ["RoomBookingDefinition", "MEETINGTITLE"], ["RoomBookingDefinition", "DATE"]],
    "joins": [["RoomRequesterDetails", "RoomBookingDefinition", ["MID"], ["MID"], "INNER"]],
    "sort": [["RoomBookingDefinition", "MID", false]]}')
  ) AS x (N, Q) ON c.CVNAME = x.N
WHERE s.QUERYID = c.QUERYID;
