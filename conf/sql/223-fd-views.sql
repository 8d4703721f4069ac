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
-- each controller caches its query under the name the list's export reads (ExportHandler):
-- regions REGION_QUERY (FDSpaceListController), sites SITE_QUERY (FDRegionListController),
-- buildings PROPERTY_QUERY (FDSiteListController)
INSERT INTO WebViewConfig (VIEWNAME, VIEWCONTROLLER)
  SELECT v.VIEWNAME_NO, x.C FROM ViewConfiguration v JOIN (VALUES
    ('RegionList', 'com.adventnet.facilities.building.controller.FDSpaceListController'),
    ('SiteList', 'com.adventnet.facilities.building.controller.FDRegionListController'),
    ('SpaceList', 'com.adventnet.facilities.building.controller.FDSiteListController'),
    ('BuildingList', 'com.adventnet.facilities.building.controller.FDBuildingListController'),
    ('BuildingDetails', 'com.adventnet.facilities.building.controller.FDBuildingListController'),
    ('FloorList', 'com.adventnet.facilities.building.controller.FDFloorListController'),
    ('TotalRooms', 'com.adventnet.facilities.building.controller.FDRoomListController'),
    ('RoomTypeList', 'com.adventnet.facilities.space.controller.FDRoomTypeListViewController'),
    ('PropertyListView', 'com.adventnet.facilities.space.controller.PropertyListViewController')
  ) AS x (N, C) ON v.VIEWNAME = x.N
  ON CONFLICT (VIEWNAME) DO UPDATE SET VIEWCONTROLLER = EXCLUDED.VIEWCONTROLLER;
INSERT INTO ACTableViewConfig (NAME, CVNAME, COLUMNCONFIGLIST, TRANSFORMER)
  SELECT v.VIEWNAME_NO, x.CV, x.CC, 'com.adventnet.facilities.common.listview.FDDefaultTransformer' FROM ViewConfiguration v JOIN (VALUES
    ('RegionList', 'FDRegionList', 'RegionList'), ('SiteList', 'FDSiteList', 'SiteList'),
    ('SpaceList', 'FDSpaceList', 'PropertiesList'), ('BuildingList', 'FDBuildingList', 'FDBuildingList'),
    ('BuildingDetails', 'FDBuildingList', 'FDBuildingList'), ('FloorList', 'FDFloorList', 'FDFloorList'),
    ('TotalRooms', 'FDTotalRooms', 'FDTotalRooms'), ('RoomTypeList', NULL, 'FDRoomTypeList'),
    ('TenantList', 'FDTenantList', 'FDLeaseContacts'), ('LandLordList', 'FDLandLordList', 'FDLeaseContacts'),
    ('PropertyListView', NULL, 'PropertyListView')
  ) AS x (N, CV, CC) ON v.VIEWNAME = x.N
  ON CONFLICT (NAME) DO UPDATE SET COLUMNCONFIGLIST = EXCLUDED.COLUMNCONFIGLIST;

-- the shown columns: (configuration, index, alias, display name, visible); the exports show the
-- visible columns of the configuration named as ExportHandler names it for the list's query
INSERT INTO ACColumnConfiguration (CONFIGNAME, COLUMNINDEX, COLUMNALIAS, DISPLAYNAME, VISIBLE) VALUES
  ('RegionList', 0, 'REGIONID', 'ID', false),
  ('RegionList', 1, 'REGIONNAME', 'Region', true),
  ('RegionList', 2, 'REGIONDESC', 'Description', true),
  ('SiteList', 0, 'SITEID', 'ID', false),
  ('SiteList', 1, 'NAME', 'Site', true),
  ('SiteList', 2, 'DESCRIPTION', 'Description', true),
  ('SiteList', 3, 'REGIONNAME', 'Region', true),
  ('PropertiesList', 0, 'BUILDINGID', 'ID', false),
  ('PropertiesList', 1, 'BUILDINGNAME', 'Building', true),
  ('PropertiesList', 2, 'SITEID', 'Site ID', false),
  ('PropertiesList', 3, 'NAME', 'Site', true),
  ('PropertiesList', 4, 'REGIONNAME', 'Region', true),
  ('PropertiesList', 5, 'NOOFFLOORS', 'Floors', true),
  ('PropertiesList', 6, 'NOOFROOMS', 'Rooms', true),
  ('PropertiesList', 7, 'ROOMSTATUS', 'Occupancy', true),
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
  ('PropertyListView', 0, 'LeaseID', 'ID', false),
  ('PropertyListView', 1, 'LeaseName', 'Lease', true),
  ('PropertyListView', 2, 'FromDate', 'From', true),
  ('PropertyListView', 3, 'ToDate', 'To', true),
  ('PropertyListView', 4, 'Status', 'Status', true),
  ('PropertyListView', 5, 'LeaseType', 'Lease Type', true),
  ('PropertyListView', 6, 'Person', 'LandLord / Tenant', true)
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
  ('FDSpaceList', '{"table": "BuildingDefinition", "distinct": true,
    "columns": [["BuildingDefinition", "BUILDINGID"], ["BuildingDefinition", "BUILDINGNAME"], ["BuildingDefinition", "SITEID"],
                ["SDOrganization", "NAME"], ["RegionDefinition", "REGIONNAME"]],
    "joins": [["BuildingDefinition", "SiteDefinition", ["SITEID"], ["SITEID"], "LEFT"],
              ["SiteDefinition", "SDOrganization", ["SITEID"], ["ORG_ID"], "LEFT"],
              ["SiteDefinition", "RegionDefinition", ["REGIONID"], ["REGIONID"], "LEFT"],
              ["BuildingDefinition", "BuildingOwnershipDetails", ["BUILDINGID"], ["BUILDINGID"], "LEFT"]],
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
