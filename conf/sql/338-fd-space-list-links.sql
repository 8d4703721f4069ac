-- Facilities: the space lists (Space tab, SpaceDetailsView.do?module=SpaceList|BuildingList|FloorList,
-- a site's page) open each building, floor and room on its form (BuildingDef.do, FloorDef.do,
-- RoomDef.do with TYPE=Edit and the row's id, which refuse a user without EditSpace), the name column's action
-- (ACColumnConfiguration.ACTIONNAME): a menu item whose link gets the row's id, named apart from the transformer's
-- editBuilding, editFloor and editRoom, which it turns into the menu item noAction (no row) for a user without
-- EditSpace; the rooms' list shows the room standard's column (ROOMSTANDARDNAME), where the
-- transformer links a conference room to its booking (RoomBookingView.do). Run by the start at every start.
INSERT INTO WebMenuItem (MENUITEMID, DISPLAYNAME, ACTIONLINK) VALUES
  ('FDEditBuilding', 'Edit building', '/BuildingDef.do?TYPE=Edit'),
  ('FDEditFloor', 'Edit floor', '/FloorDef.do?TYPE=Edit'),
  ('FDEditRoom', 'Edit room', '/RoomDef.do?TYPE=Edit')
ON CONFLICT DO NOTHING;
INSERT INTO WebMenuParamDetails (MENUITEMID, PARAMNAME, PROPERTYNAME) VALUES
  ('FDEditBuilding', 'BUILDINGID', 'BUILDINGID'),
  ('FDEditFloor', 'FLOORID', 'FLOORID'),
  ('FDEditRoom', 'ROOMID', 'ROOMID')
ON CONFLICT DO NOTHING;
UPDATE ACColumnConfiguration c SET ACTIONNAME = x.A FROM (VALUES
  ('PropertiesList', 'BUILDINGNAME', 'FDEditBuilding'), ('FDBuildingList', 'FLOORNAME', 'FDEditFloor'),
  ('FDFloorList', 'ROOMNAME', 'FDEditRoom')) AS x (N, C, A)
WHERE c.CONFIGNAME = x.N AND c.COLUMNALIAS = x.C;
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, VISIBLE) VALUES
  ('FDFloorList', 7, 'ROOMSTANDARDNAME', 'Booking', true)
ON CONFLICT DO NOTHING;
