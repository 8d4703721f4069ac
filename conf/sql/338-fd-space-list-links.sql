-- Facilities: the space lists (Space tab, SpaceDetailsView.do?module=SpaceList|BuildingList|FloorList,
-- a site's page) open each building, floor and room on its form (BuildingDef.do, FloorDef.do,
-- RoomDef.do with TYPE=Edit and the row's id), the name column's action (ACColumnConfiguration.ACTIONNAME)
-- by the names FDDefaultTransformer gives them (editBuilding, editFloor, editRoom: no link without
-- EditSpace); the rooms' list shows the room standard's column (ROOMSTANDARDNAME), where the
-- transformer links a conference room to its booking (RoomBookingView.do). Run by the start at every start.
INSERT INTO WebMenuItem (MENUITEMID, DISPLAYNAME, ACTIONLINK) VALUES
  ('editBuilding', 'Edit building', '/BuildingDef.do?TYPE=Edit'),
  ('editFloor', 'Edit floor', '/FloorDef.do?TYPE=Edit'),
  ('editRoom', 'Edit room', '/RoomDef.do?TYPE=Edit')
ON CONFLICT DO NOTHING;
INSERT INTO WebMenuParamDetails (MENUITEMID, PARAMNAME, PROPERTYNAME) VALUES
  ('editBuilding', 'BUILDINGID', 'BUILDINGID'),
  ('editFloor', 'FLOORID', 'FLOORID'),
  ('editRoom', 'ROOMID', 'ROOMID')
ON CONFLICT DO NOTHING;
UPDATE ACColumnConfiguration c SET ACTIONNAME = x.A FROM (VALUES
  ('PropertiesList', 'BUILDINGNAME', 'editBuilding'), ('FDBuildingList', 'FLOORNAME', 'editFloor'),
  ('FDFloorList', 'ROOMNAME', 'editRoom')) AS x (N, C, A)
WHERE c.CONFIGNAME = x.N AND c.COLUMNALIAS = x.C;
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, VISIBLE) VALUES
  ('FDFloorList', 7, 'ROOMSTANDARDNAME', 'Booking', true)
ON CONFLICT DO NOTHING;
