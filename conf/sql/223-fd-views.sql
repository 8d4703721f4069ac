-- Facilities: the list views of the space and lease screens (the .cc views the pages include and
-- link to; the landlords' and tenants' lists show every lease contact, with its leases),
-- as the view stand-ins read them: ViewConfiguration, WebViewConfig (the controller),
-- ACTableViewConfig (the custom view, the column configuration, the default transformer),
-- ACColumnConfiguration (the shown columns, by alias) and, for the controllers that narrow a
-- stored query, CustomViewConfiguration with its query (SelectQuery.QUERYDATA, described in JSON:
-- see QueryUtil). Run by the start at every start; the stored queries are rewritten each time.

INSERT INTO ViewConfiguration (VIEWNAME, TITLE) VALUES
  ('RegionList', 'Regions'), ('SiteList', 'Sites'), ('SpaceList', 'Buildings'),
  ('BuildingList', 'Floors'), ('BuildingDetails', 'Floors'), ('FloorList', 'Rooms'), ('TotalRooms', 'Vacant Rooms'),
  ('RoomTypeList', 'Room Types'), ('ShowRoomTypes', 'Room Types'),
  ('TenantList', 'Tenants'), ('LandLordList', 'Landlords'), ('PropertyListView', 'Leases')
  ON CONFLICT DO NOTHING;
-- the room types page is a view (it reads the view's context): RoomTypeDef.do forwards to it
INSERT INTO WebViewConfig (VIEWNAME, URL)
  SELECT VIEWNAME_NO, '/space/ShowRoomTypes.jsp' FROM ViewConfiguration WHERE VIEWNAME = 'ShowRoomTypes'
  ON CONFLICT DO NOTHING;
INSERT INTO WebViewConfig (VIEWNAME, VIEWCONTROLLER)
  SELECT v.VIEWNAME_NO, x.C FROM ViewConfiguration v JOIN (VALUES
    ('RegionList', 'com.adventnet.facilities.building.controller.FDRegionListController'),
    ('SiteList', 'com.adventnet.facilities.building.controller.FDSiteListController'),
    ('SpaceList', 'com.adventnet.facilities.building.controller.FDSpaceListController'),
    ('BuildingList', 'com.adventnet.facilities.building.controller.FDBuildingListController'),
    ('BuildingDetails', 'com.adventnet.facilities.building.controller.FDBuildingListController'),
    ('FloorList', 'com.adventnet.facilities.building.controller.FDFloorListController'),
    ('TotalRooms', 'com.adventnet.facilities.building.controller.FDRoomListController'),
    ('RoomTypeList', 'com.adventnet.facilities.space.controller.FDRoomTypeListViewController'),
    ('PropertyListView', 'com.adventnet.facilities.space.controller.PropertyListViewController')
  ) AS x (N, C) ON v.VIEWNAME = x.N
  ON CONFLICT DO NOTHING;
INSERT INTO ACTableViewConfig (NAME, CVNAME, COLUMNCONFIGLIST, TRANSFORMER)
  SELECT v.VIEWNAME_NO, x.CV, x.CC, 'com.adventnet.facilities.common.listview.FDDefaultTransformer' FROM ViewConfiguration v JOIN (VALUES
    ('RegionList', 'FDRegionList', 'FDRegionList'), ('SiteList', 'FDSiteList', 'FDSiteList'),
    ('SpaceList', 'FDSpaceList', 'FDSpaceList'), ('BuildingList', 'FDBuildingList', 'FDBuildingList'),
    ('BuildingDetails', 'FDBuildingList', 'FDBuildingList'), ('FloorList', 'FDFloorList', 'FDFloorList'),
    ('TotalRooms', 'FDTotalRooms', 'FDTotalRooms'), ('RoomTypeList', NULL, 'FDRoomTypeList'),
    ('TenantList', 'FDTenantList', 'FDLeaseContacts'), ('LandLordList', 'FDLandLordList', 'FDLeaseContacts'),
    ('PropertyListView', NULL, 'FDPropertyList')
  ) AS x (N, CV, CC) ON v.VIEWNAME = x.N
  ON CONFLICT DO NOTHING;

-- the shown columns: (configuration, index, alias, display name, visible)
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, VISIBLE) VALUES
  ('FDRegionList', 0, 'REGIONID', 'ID', false),
  ('FDRegionList', 1, 'REGIONNAME', 'Region', true),
  ('FDRegionList', 2, 'REGIONDESC', 'Description', true),
  ('FDSiteList', 0, 'SITEID', 'ID', false),
  ('FDSiteList', 1, 'NAME', 'Site', true),
  ('FDSiteList', 2, 'DESCRIPTION', 'Description', true),
  ('FDSiteList', 3, 'REGIONNAME', 'Region', true),
  ('FDSpaceList', 0, 'BUILDINGID', 'ID', false),
  ('FDSpaceList', 1, 'BUILDINGNAME', 'Building', true),
  ('FDSpaceList', 2, 'SITEID', 'Site ID', false),
  ('FDSpaceList', 3, 'SITENAME', 'Site', true),
  ('FDSpaceList', 4, 'REGIONNAME', 'Region', true),
  ('FDSpaceList', 5, 'NOOFFLOORS', 'Floors', true),
  ('FDSpaceList', 6, 'NOOFROOMS', 'Rooms', true),
  ('FDSpaceList', 7, 'ROOMSTATUS', 'Occupancy', true),
  ('FDBuildingList', 0, 'FLOORID', 'ID', false),
  ('FDBuildingList', 1, 'FLOORNAME', 'Floor', true),
  ('FDBuildingList', 2, 'BUILDINGID', 'Building ID', false),
  ('FDBuildingList', 3, 'BUILDINGNAME', 'Building', true),
  ('FDBuildingList', 4, 'FLOORAREA', 'Area', true),
  ('FDBuildingList', 5, 'NOOFROOMS', 'Rooms', true),
  ('FDBuildingList', 6, 'ROOMSTATUS', 'Occupancy', true),
  ('FDFloorList', 0, 'ROOMID', 'ID', false),
  ('FDFloorList', 1, 'ROOMNAME', 'Room', true),
  ('FDFloorList', 2, 'FLOORNAME', 'Floor', true),
  ('FDFloorList', 3, 'BUILDINGNAME', 'Building', true),
  ('FDFloorList', 4, 'ROOMAREA', 'Area', true),
  ('FDFloorList', 5, 'ROOMTYPENAME', 'Room Type', true),
  ('FDFloorList', 6, 'ROOMSTATUS', 'Occupancy', true),
  ('FDTotalRooms', 0, 'ROOMID', 'ID', false),
  ('FDTotalRooms', 1, 'ROOMNAME', 'Room', true),
  ('FDTotalRooms', 2, 'FLOORNAME', 'Floor', true),
  ('FDTotalRooms', 3, 'BUILDINGNAME', 'Building', true),
  ('FDRoomTypeList', 0, 'ROOMTYPEID', 'ID', false),
  ('FDRoomTypeList', 1, 'ROOMTYPENAME', 'Room Type', true),
  ('FDRoomTypeList', 2, 'ROOMTYPEDESC', 'Description', true),
  ('FDRoomTypeList', 3, 'RESOURCENAMES', 'Resources', true),
  ('FDRoomTypeList', 4, 'ROOMCATEGORY', 'Category', true),
  ('FDLeaseContacts', 0, 'ORG_ID', 'ID', false),
  ('FDLeaseContacts', 1, 'NAME', 'Name', true),
  ('FDLeaseContacts', 2, 'DESCRIPTION', 'Description', true),
  ('FDLeaseContacts', 3, 'LEASENAME', 'Lease', true),
  ('FDPropertyList', 0, 'LeaseID', 'ID', false),
  ('FDPropertyList', 1, 'LeaseName', 'Lease', true),
  ('FDPropertyList', 2, 'FromDate', 'From', true),
  ('FDPropertyList', 3, 'ToDate', 'To', true),
  ('FDPropertyList', 4, 'Status', 'Status', true),
  ('FDPropertyList', 5, 'LeaseType', 'Lease Type', true),
  ('FDPropertyList', 6, 'Person', 'LandLord / Tenant', true)
  ON CONFLICT DO NOTHING;

-- the stored queries of the custom views the controllers narrow (a placeholder row is made once,
-- then the query is written)
WITH x (CV) AS (VALUES ('FDRegionList'), ('FDSiteList'), ('FDSpaceList'), ('FDBuildingList'), ('FDFloorList'), ('FDTotalRooms'),
    ('FDTenantList'), ('FDLandLordList')),
  q AS (INSERT INTO SelectQuery (QUERYDATA) SELECT CV FROM x WHERE NOT EXISTS (SELECT 1 FROM CustomViewConfiguration c WHERE c.CVNAME = x.CV) RETURNING QUERYID, QUERYDATA)
INSERT INTO CustomViewConfiguration (CVNAME, QUERYID) SELECT QUERYDATA, QUERYID FROM q;
UPDATE SelectQuery s SET QUERYDATA = x.Q FROM CustomViewConfiguration c JOIN (VALUES
  ('FDRegionList', '{"table": "RegionDefinition", "distinct": true,
    "columns": [["RegionDefinition", "REGIONID"], ["RegionDefinition", "REGIONNAME"], ["RegionDefinition", "REGIONDESC"]],
    "joins": [["RegionDefinition", "SiteDefinition", ["REGIONID"], ["REGIONID"], "LEFT"]],
    "criteria": [["RegionDefinition", "ISDELETED", false, "EQUAL"]],
    "sort": [["RegionDefinition", "REGIONNAME", true]]}'),
  ('FDSiteList', '{"table": "SiteDefinition", "distinct": true,
    "columns": [["SiteDefinition", "SITEID"], ["SDOrganization", "NAME"], ["SDOrganization", "DESCRIPTION"], ["RegionDefinition", "REGIONNAME"]],
    "joins": [["SiteDefinition", "SDOrganization", ["SITEID"], ["ORG_ID"], "INNER"],
              ["SiteDefinition", "RegionDefinition", ["REGIONID"], ["REGIONID"], "LEFT"],
              ["SiteDefinition", "BuildingDefinition", ["SITEID"], ["SITEID"], "LEFT"],
              ["BuildingDefinition", "BuildingOwnershipDetails", ["BUILDINGID"], ["BUILDINGID"], "LEFT"]],
    "criteria": [["SiteDefinition", "ISDELETED", false, "EQUAL"]],
    "sort": [["SDOrganization", "NAME", true]]}'),
  ('FDSpaceList', '{"table": "BuildingDefinition",
    "columns": [["BuildingDefinition", "BUILDINGID"], ["BuildingDefinition", "BUILDINGNAME"], ["BuildingDefinition", "SITEID"],
                ["SDOrganization", "NAME", "SITENAME"], ["RegionDefinition", "REGIONNAME"]],
    "joins": [["BuildingDefinition", "SiteDefinition", ["SITEID"], ["SITEID"], "LEFT"],
              ["SiteDefinition", "SDOrganization", ["SITEID"], ["ORG_ID"], "LEFT"],
              ["SiteDefinition", "RegionDefinition", ["REGIONID"], ["REGIONID"], "LEFT"]],
    "criteria": [["BuildingDefinition", "ISDELETED", false, "EQUAL"]],
    "sort": [["BuildingDefinition", "BUILDINGNAME", true]]}'),
  ('FDBuildingList', '{"table": "FloorDefinition", "distinct": true,
    "columns": [["FloorDefinition", "FLOORID"], ["FloorDefinition", "FLOORNAME"], ["FloorDefinition", "BUILDINGID"],
                ["BuildingDefinition", "BUILDINGNAME"], ["FloorDefinition", "FLOORAREA"]],
    "joins": [["FloorDefinition", "BuildingDefinition", ["BUILDINGID"], ["BUILDINGID"], "LEFT"],
              ["FloorDefinition", "RoomDefinition", ["FLOORID"], ["FLOORID"], "LEFT"],
              ["RoomDefinition", "UserLocation", ["ROOMID"], ["ROOMID"], "LEFT"]],
    "criteria": [["FloorDefinition", "ISDELETED", false, "EQUAL"]],
    "sort": [["FloorDefinition", "FLOORNAME", true]]}'),
  ('FDFloorList', '{"table": "RoomDefinition", "distinct": true,
    "columns": [["RoomDefinition", "ROOMID"], ["RoomDefinition", "ROOMNAME"], ["FloorDefinition", "FLOORNAME"],
                ["BuildingDefinition", "BUILDINGNAME"], ["RoomDefinition", "ROOMAREA"], ["RoomType", "ROOMTYPENAME"]],
    "joins": [["RoomDefinition", "FloorDefinition", ["FLOORID"], ["FLOORID"], "LEFT"],
              ["FloorDefinition", "BuildingDefinition", ["BUILDINGID"], ["BUILDINGID"], "LEFT"],
              ["BuildingDefinition", "Level1Definition", ["LEVEL1ID"], ["LEVEL1ID"], "LEFT"],
              ["BuildingDefinition", "SDOrganization", ["SITEID"], ["ORG_ID"], "LEFT"],
              ["RoomDefinition", "RoomType", ["ROOMTYPE"], ["ROOMTYPEID"], "LEFT"]],
    "criteria": [["RoomDefinition", "ISDELETED", false, "EQUAL"]],
    "sort": [["RoomDefinition", "ROOMNAME", true]]}'),
  ('FDTotalRooms', '{"table": "RoomDefinition", "distinct": true,
    "columns": [["RoomDefinition", "ROOMID"], ["RoomDefinition", "ROOMNAME"], ["FloorDefinition", "FLOORNAME"], ["BuildingDefinition", "BUILDINGNAME"]],
    "joins": [["RoomDefinition", "FloorDefinition", ["FLOORID"], ["FLOORID"], "LEFT"],
              ["FloorDefinition", "BuildingDefinition", ["BUILDINGID"], ["BUILDINGID"], "LEFT"],
              ["RoomDefinition", "UserLocation", ["ROOMID"], ["ROOMID"], "LEFT"]],
    "sort": [["RoomDefinition", "ROOMNAME", true]]}'),
  ('FDTenantList', '{"table": "LandlordTenantInfo", "distinct": true,
    "columns": [["AaaOrganization", "ORG_ID"], ["AaaOrganization", "NAME"], ["AaaOrganization", "DESCRIPTION"], ["SpaceLeaseDefinition", "LEASENAME"]],
    "joins": [["LandlordTenantInfo", "AaaOrganization", ["ID"], ["ORG_ID"], "INNER"],
              ["LandlordTenantInfo", "SpaceLeaseDetails", ["ID"], ["TENANT_ID"], "LEFT"],
              ["SpaceLeaseDetails", "SpaceLeaseDefinition", ["LEASEID"], ["LEASEID"], "LEFT"]],
    "sort": [["AaaOrganization", "NAME", true]]}'),
  ('FDLandLordList', '{"table": "LandlordTenantInfo", "distinct": true,
    "columns": [["AaaOrganization", "ORG_ID"], ["AaaOrganization", "NAME"], ["AaaOrganization", "DESCRIPTION"], ["SpaceLeaseDefinition", "LEASENAME"]],
    "joins": [["LandlordTenantInfo", "AaaOrganization", ["ID"], ["ORG_ID"], "INNER"],
              ["LandlordTenantInfo", "SpaceLeaseDetails", ["ID"], ["LANDLORD_ID"], "LEFT"],
              ["SpaceLeaseDetails", "SpaceLeaseDefinition", ["LEASEID"], ["LEASEID"], "LEFT"]],
    "sort": [["AaaOrganization", "NAME", true]]}')
) AS x (CV, Q) ON c.CVNAME = x.CV
WHERE s.QUERYID = c.QUERYID;

-- the work trades' and craftspeople's lists (WorkTradeDef.do and AddCraftPerson.do show them after
-- a save); the craftspeople's controller keeps the active ones
INSERT INTO ViewConfiguration (VIEWNAME, TITLE) VALUES ('WorkTradeList', 'Work Trades'), ('CraftPersonList', 'Craftspeople')
  ON CONFLICT DO NOTHING;
INSERT INTO WebViewConfig (VIEWNAME, VIEWCONTROLLER)
  SELECT VIEWNAME_NO, 'com.adventnet.facilities.maintenance.controller.FDCraftPersonListController' FROM ViewConfiguration WHERE VIEWNAME = 'CraftPersonList'
  ON CONFLICT DO NOTHING;
INSERT INTO ACTableViewConfig (NAME, CVNAME, COLUMNCONFIGLIST, TRANSFORMER)
  SELECT v.VIEWNAME_NO, x.CV, x.CV, 'com.adventnet.facilities.common.listview.FDDefaultTransformer' FROM ViewConfiguration v JOIN (VALUES
    ('WorkTradeList', 'FDWorkTradeList'), ('CraftPersonList', 'FDCraftPersonList')
  ) AS x (N, CV) ON v.VIEWNAME = x.N
  ON CONFLICT DO NOTHING;
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, VISIBLE) VALUES
  ('FDWorkTradeList', 0, 'WTID', 'ID', false),
  ('FDWorkTradeList', 1, 'WTNAME', 'Work Trade', true),
  ('FDWorkTradeList', 2, 'WTDESC', 'Description', true),
  ('FDWorkTradeList', 3, 'PHONENO', 'Phone', true),
  ('FDWorkTradeList', 4, 'FAX', 'Fax', true),
  ('FDCraftPersonList', 0, 'CRAFTPERSONID', 'ID', false),
  ('FDCraftPersonList', 1, 'CRAFTPERSONNAME', 'Craftsperson', true),
  ('FDCraftPersonList', 2, 'WTNAME', 'Work Trade', true),
  ('FDCraftPersonList', 3, 'COSTPERHOUR', 'Cost per Hour', true),
  ('FDCraftPersonList', 4, 'CRAFTPERSONDESC', 'Description', true)
  ON CONFLICT DO NOTHING;
WITH x (CV) AS (VALUES ('FDWorkTradeList'), ('FDCraftPersonList')),
  q AS (INSERT INTO SelectQuery (QUERYDATA) SELECT CV FROM x WHERE NOT EXISTS (SELECT 1 FROM CustomViewConfiguration c WHERE c.CVNAME = x.CV) RETURNING QUERYID, QUERYDATA)
INSERT INTO CustomViewConfiguration (CVNAME, QUERYID) SELECT QUERYDATA, QUERYID FROM q;
UPDATE SelectQuery s SET QUERYDATA = x.Q FROM CustomViewConfiguration c JOIN (VALUES
  ('FDWorkTradeList', '{"table": "WorkTradeDefinition",
    "columns": [["WorkTradeDefinition", "WTID"], ["WorkTradeDefinition", "WTNAME"], ["WorkTradeDefinition", "WTDESC"],
                ["WorkTradeDefinition", "PHONENO"], ["WorkTradeDefinition", "FAX"]],
    "criteria": [["WorkTradeDefinition", "STATUS", "ACTIVE", "EQUAL"]],
    "sort": [["WorkTradeDefinition", "WTNAME", true]]}'),
  ('FDCraftPersonList', '{"table": "CraftPersonDefinition",
    "columns": [["CraftPersonDefinition", "CRAFTPERSONID"], ["CraftPersonDefinition", "CRAFTPERSONNAME"], ["WorkTradeDefinition", "WTNAME"],
                ["WorkTradeCrew", "COSTPERHOUR"], ["CraftPersonDefinition", "CRAFTPERSONDESC"]],
    "joins": [["CraftPersonDefinition", "WorkTradeDefinition", ["WTID"], ["WTID"], "LEFT"],
              ["CraftPersonDefinition", "WorkTradeCrew", ["USERID"], ["CRAFTPERSONID"], "LEFT"]],
    "sort": [["CraftPersonDefinition", "CRAFTPERSONNAME", true]]}')
) AS x (CV, Q) ON c.CVNAME = x.CV
WHERE s.QUERYID = c.QUERYID;
