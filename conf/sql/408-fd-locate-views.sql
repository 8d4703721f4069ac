-- Facilities: the lists of the left panel's locate box (SearchLocation.do: an employee or a room
-- found by the text typed; EmployeeListView.do: the employees, of a building, floor or room when
-- given): the views EmployeeListView and RoomListView with the facilities' controllers, which
-- build their queries themselves (FacilitiesSelectQueryUtil getAllEmployeeSelectQuery,
-- getAllRoomSelectQuery) from the text kept as forwardedFrom. Run by the start at every start.
INSERT INTO ViewConfiguration (VIEWNAME, TITLE) VALUES ('EmployeeListView', 'Employees'), ('RoomListView', 'Rooms')
  ON CONFLICT DO NOTHING;
INSERT INTO WebViewConfig (VIEWNAME, VIEWCONTROLLER)
  SELECT v.VIEWNAME_NO, x.C FROM ViewConfiguration v JOIN (VALUES
    ('EmployeeListView', 'com.adventnet.facilities.space.controller.EmployeeListViewController'),
    ('RoomListView', 'com.adventnet.facilities.space.controller.RoomListViewController')
  ) AS x (N, C) ON v.VIEWNAME = x.N
  ON CONFLICT (VIEWNAME) DO UPDATE SET VIEWCONTROLLER = EXCLUDED.VIEWCONTROLLER;
INSERT INTO ACTableViewConfig (NAME, CVNAME, COLUMNCONFIGLIST, TRANSFORMER)
  SELECT v.VIEWNAME_NO, NULL, v.VIEWNAME, 'com.adventnet.facilities.common.listview.FDDefaultTransformer'
  FROM ViewConfiguration v WHERE v.VIEWNAME IN ('EmployeeListView', 'RoomListView')
  ON CONFLICT (NAME) DO UPDATE SET COLUMNCONFIGLIST = EXCLUDED.COLUMNCONFIGLIST;
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, VISIBLE) VALUES
  ('EmployeeListView', 0, 'USER_ID', 'ID', false),
  ('EmployeeListView', 1, 'FullName', 'Name', true),
  ('EmployeeListView', 2, 'LoginName', 'Login Name', true),
  ('EmployeeListView', 3, 'Email', 'E-mail', true),
  ('EmployeeListView', 4, 'Department', 'Department', true),
  ('EmployeeListView', 5, 'Phone', 'Phone', true),
  ('EmployeeListView', 6, 'JobTitle', 'Job Title', true),
  ('EmployeeListView', 7, 'RoomName', 'Room', true),
  ('RoomListView', 0, 'RoomID', 'ID', false),
  ('RoomListView', 1, 'RoomName', 'Room', true),
  ('RoomListView', 2, 'FloorName', 'Floor', true),
  ('RoomListView', 3, 'RoomArea', 'Area', true),
  ('RoomListView', 4, 'RoomDesc', 'Description', true)
  ON CONFLICT DO NOTHING;
