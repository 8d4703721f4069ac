package com.adventnet.facilities.workorder.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.common.StringUtil;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

/**
 * Builds the paged table models that list the assets, sites, buildings, floors and rooms shown for
 * a work order. Each builder rethrows any failure after printing it.
 */
public class FDWorkOrderUtil {

    private StringUtil strUtil = new StringUtil();
    
    private static Logger logger = Logger.getLogger(FDWorkOrderUtil.class.getName());

    /**
     * Stores the asset list for a work order in the request attribute "WOAssetCVModel". If woID is
     * null, no criteria is set and the query is left unfiltered. If the query fails, the exception
     * propagates and the attribute is never set.
     */
    public void setAssetDetailsCVs(Long woID, HttpServletRequest request) throws Exception {
        CVTableModel model = null;

        try {
            SelectQueryImpl woSqImpl = new SelectQueryImpl(new Table("Resources"));
            String baseTableColumnsres[] = {"RESOURCEID"};
            String baseTableColumnsSite[] = {"SITEID"};
            String baseTableColumnsBuilding[] = {"BUILDINGID"};
            String baseTableColumnsFloor[] = {"FLOORID"};
            String baseTableColumnsRoom[] = {"ROOMID"};
            String aaaorgId[] = {"ORG_ID"};
            String buildingId[] = {"BUILDINGID"};
            String floorId[] = {"FLOORID"};
            String roomId[] = {"ROOMID"};
            String baseTableColumnsProCat[] = {"RESOURCECATEGORYID"};
            String proCatID[] = {"RESOURCECATEGORYID"};
            String baseTableColumnsComp[] = {"COMPONENTID"};
            String baseTableColumnsCompType[] = {"COMPONENTTYPEID"};

            // Each join after this one uses an alias that an earlier join introduces, such as
            // resloc, site, comp or proType. The joins must stay in this order.
            Join joinLoc = new Join("Resources", "ResourceLocation", baseTableColumnsres, baseTableColumnsres, "Resources", "resloc", 1);
            woSqImpl.addJoin(joinLoc);

            Join joinSite = new Join("resloc", "SiteDefinition", baseTableColumnsSite, baseTableColumnsSite, "resloc", "site", 1);
            woSqImpl.addJoin(joinSite);

            // A site's SITEID is matched against SDOrganization.ORG_ID, so the site name shown
            // comes from SDOrganization.NAME through the aaaorg alias.
            Join joinSite1 = new Join("site", "SDOrganization", baseTableColumnsSite, aaaorgId, "site", "aaaorg", 1);
            woSqImpl.addJoin(joinSite1);

            Join joinBuilding = new Join("resloc", "BuildingDefinition", baseTableColumnsBuilding, baseTableColumnsBuilding, "resloc", "building", 1);
            woSqImpl.addJoin(joinBuilding);

            Join joinFloor = new Join("resloc", "FloorDefinition", baseTableColumnsFloor, baseTableColumnsFloor, "resloc", "floor", 1);
            woSqImpl.addJoin(joinFloor);

            Join joinRoom = new Join("resloc", "RoomDefinition", baseTableColumnsRoom, baseTableColumnsRoom, "resloc", "room", 1);
            woSqImpl.addJoin(joinRoom);

            Join joinComp = new Join("Resources", "ComponentDefinition", baseTableColumnsComp, baseTableColumnsComp, "Resources", "comp", 1);
            woSqImpl.addJoin(joinComp);

            // ComponentType is joined twice, here and again as proType. ProductType is read only
            // from proType.
            Join joinCompType = new Join("comp", "ComponentType", baseTableColumnsCompType, baseTableColumnsCompType, "comp", "ComponentType", 1);
            woSqImpl.addJoin(joinCompType);

            Join joinProDet = new Join("ComponentType", "ResourceCategory", baseTableColumnsProCat, baseTableColumnsProCat, "ComponentType", "proCat", 1);
            woSqImpl.addJoin(joinProDet);

            Join joinProDet1 = new Join("proCat", "ResourceCategory", baseTableColumnsProCat, proCatID, "proCat", "proCatDef", 1);
            woSqImpl.addJoin(joinProDet1);

            String[] baseTableColumns12 = {"COMPONENTTYPEID"};
            String[] referencedTableColumns12 = {"COMPONENTTYPEID"};

            Join joinProType = new Join("comp", "ComponentType", baseTableColumns12, baseTableColumns12, "comp", "proType", 1);
            woSqImpl.addJoin(joinProType);
            Join joinProType1 = new Join("proType", "ComponentType", baseTableColumns12, referencedTableColumns12, "proType", "proTypeDef", 1);
            woSqImpl.addJoin(joinProType1);

            // Every select column goes through the same aggregate helper, so all columns are
            // handled alike. A new column should be wrapped the same way.
            Column tCol0 = FDServiceDeskUtil.getInstance().addMaxAggregateFunction(new Column("Resources", "RESOURCEID", "ASSETID"));
            woSqImpl.addSelectColumn(tCol0);
            Column tCol01 = FDServiceDeskUtil.getInstance().addMaxAggregateFunction(new Column("Resources", "RESOURCENAME", "AssetName"));
            woSqImpl.addSelectColumn(tCol01);
            
            Column tCol1 = FDServiceDeskUtil.getInstance().addMaxAggregateFunction(new Column("aaaorg", "NAME", "Site"));
            woSqImpl.addSelectColumn(tCol1);

            Column tCol2 = FDServiceDeskUtil.getInstance().addMaxAggregateFunction(new Column("building", "BUILDINGNAME", "Building"));
            woSqImpl.addSelectColumn(tCol2);

            Column tCol3 = FDServiceDeskUtil.getInstance().addMaxAggregateFunction(new Column("floor", "FLOORNAME", "Floor"));
            woSqImpl.addSelectColumn(tCol3);
            
            Column tCol4 = FDServiceDeskUtil.getInstance().addMaxAggregateFunction(new Column("room", "ROOMNAME", "Room"));
            woSqImpl.addSelectColumn(tCol4);

            Column tCol5 = FDServiceDeskUtil.getInstance().addMaxAggregateFunction(new Column("proCat", "CATEGORY", "ProductCategory"));
            woSqImpl.addSelectColumn(tCol5);

            Column tCol6 = FDServiceDeskUtil.getInstance().addMaxAggregateFunction(new Column("proType", "COMPONENTTYPENAME", "ProductType"));
            woSqImpl.addSelectColumn(tCol6);
            
            Column tCol7 = FDServiceDeskUtil.getInstance().addMaxAggregateFunction(new Column("resloc", "LOCATION", "Location"));
            woSqImpl.addSelectColumn(tCol7);
            

            Criteria newCrit = null;

            if (woID != null) {
                Long assetIdLong = 0L;
                // Resource ids come from two places: the work order's mapped resources and its own
                // resource ids. Both are comma-separated lists.
                String workID = FacilitiesSelectQueryUtil.getInstance().getWOResMapID(woID);

                String woResID = FacilitiesSelectQueryUtil.getInstance().getWOResID(woID);
                // Combine the mapped resource IDs with the work order's own resource IDs
                if((woResID!=null && !woResID.equals("") && !woResID.equals("null")) && (workID!=null  && !workID.equals("") && !workID.equals("null"))){
                    // Both lists are present, so they are merged. For example, "3,7" and "9"
                    // become "3,7,9". An id that appears in both only adds a redundant OR term.
                    workID=workID+","+woResID;
                }else if(workID==null || workID.equals("") || workID.equals("null") && woResID!= null && !woResID.equals("") && !woResID.equals("null")){
                    workID=woResID;
                }

                if (workID != null) {
                    Vector idVec = null;
                    Long assetId = 0L;
                    // The merged list is split on commas. Each token is then parsed as a Long, so
                    // a non-numeric token throws NumberFormatException, which propagates out of
                    // the method.
                    idVec = strUtil.makeVector(workID, ",");

                    String temp = null;
                    for (int j = 0; j < idVec.size(); j++) {
                        Criteria crit1 = new Criteria(new Column("Resources", "RESOURCEID"), new Long((String) idVec.get(j)), 0, false);
                        // The ids are OR-ed into one criteria. For example, "3,7" gives RESOURCEID
                        // = 3 OR RESOURCEID = 7.
                        if (newCrit != null) {
                            newCrit = newCrit.or(crit1);
                        } else {
                            newCrit = crit1;
                        }
                    }
                } else {
                    // When no id string exists, the criteria compares RESOURCEID with null instead
                    // of leaving the query unfiltered.
                    Criteria crit1 = new Criteria(new Column("Resources", "RESOURCEID"), null, 0, false);
                    newCrit = crit1;
                }
            }

            woSqImpl.setCriteria(newCrit);
            logger.log(Level.INFO, "jdoe::woSqImpl:::::::::::{0}", woSqImpl);
            // Only the rows inside this range are loaded into the model.
            Range range = new Range(1, 25);
            woSqImpl.setRange(range);
            model = FacilitiesSelectQueryUtil.getInstance().getTableModel(woSqImpl);

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        logger.log(Level.FINE, "siteCVModel  :{0}", model);
        request.setAttribute("WOAssetCVModel", model);
    }

    /**
     * Lists the sites whose SDOrganization.ORG_ID is in sList, along with their region. sList must
     * not be null. The result is sorted by ORG_ID in ascending order and limited to one range of
     * rows.
     */
    public CVTableModel getWOSiteCVModel(ArrayList<Long> sList) throws Exception {
        CVTableModel model = null;

        try {
            String columns[] = {"SITEID"};
            String column[] = {"ORG_ID"};
            String regcolumn[] = {"REGIONID"};
            SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SDOrganization"));
            // SDOrganization is the base table and SiteDefinition is reached through ORG_ID =
            // SITEID. Site ids in sList are therefore organization ids.
            Join join = new Join("SDOrganization", "SiteDefinition", column, columns, 1);
            sqImpl.addJoin(join);

            Join join1 = new Join("SiteDefinition", "RegionDefinition", regcolumn, regcolumn, 1);
            sqImpl.addJoin(join1);

            // The array is sized to the list, so toArray fills it in place. An empty list gives an
            // empty id array.
            Long[] siteArray = new Long[sList.size()];
            siteArray = sList.toArray(siteArray);
            logger.log(Level.FINE, "sList::::{0}" , sList);
            sqImpl.setCriteria(new Criteria(new Column("SDOrganization", "ORG_ID"), siteArray, 8));

            Column col = new Column("SDOrganization", "ORG_ID");
            SortColumn sc = new SortColumn(col, true);
            sqImpl.addSortColumn(sc);
            logger.log(Level.FINE, "sqImpl:::::::::::{0}", sqImpl);

            Range range = new Range(1, 25);
            sqImpl.setRange(range);
            sqImpl.addSelectColumn(new Column("SDOrganization", "ORG_ID", "SiteID"));
            sqImpl.addSelectColumn(new Column("SDOrganization", "NAME", "SiteName"));
            sqImpl.addSelectColumn(new Column("SDOrganization", "DESCRIPTION", "SiteDesc"));
            sqImpl.addSelectColumn(new Column("RegionDefinition", "REGIONNAME", "RegionName"));

            model = FacilitiesSelectQueryUtil.getInstance().getTableModel(sqImpl);

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        logger.log(Level.FINE, "siteCVModel  :{0}", model);
        return model;
    }

    /**
     * Lists the buildings whose BUILDINGID is in bList. Each row carries its level display name,
     * site and region. bList must not be null.
     */
    public CVTableModel getWOBuildingCVModel(ArrayList<Long> bList) throws Exception {
        logger.log(Level.FINE,"in getWOBuildingCVModel()");
        CVTableModel model = null;
        try {
            String columns[] = {"SITEID"};
            String column[] = {"ORG_ID"};
            String regcolumn[] = {"REGIONID"};
            String levelcolumn[] = {"LEVEL1ID"};
            SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("BuildingDefinition"));
            // A building's SITEID points at SDOrganization.ORG_ID. From there SiteDefinition is
            // joined back to reach REGIONID, and then the region name.
            Join join = new Join("BuildingDefinition", "SDOrganization", columns, column, 1);
            sqImpl.addJoin(join);

            Join join1 = new Join("SDOrganization", "SiteDefinition", column, columns, 1);
            sqImpl.addJoin(join1);

            Join join2 = new Join("SiteDefinition", "RegionDefinition", regcolumn, regcolumn, 1);
            sqImpl.addJoin(join2);

            Join join3 = new Join("BuildingDefinition", "Level1Definition", levelcolumn, levelcolumn, 1);
            sqImpl.addJoin(join3);

            Long[] buildingArray = new Long[bList.size()];
            buildingArray = bList.toArray(buildingArray);
            logger.log(Level.FINE, "bList::::{0}", bList);
            sqImpl.setCriteria(new Criteria(new Column("BuildingDefinition", "BUILDINGID"), buildingArray, 8));

            Column col = new Column("BuildingDefinition", "BUILDINGID");
            SortColumn sc = new SortColumn(col, true);
            sqImpl.addSortColumn(sc);

            Range range = new Range(1, 25);
            sqImpl.setRange(range);

            sqImpl.addSelectColumn(new Column("BuildingDefinition", "BUILDINGID", "BuildingID"));
            sqImpl.addSelectColumn(new Column("BuildingDefinition", "BUILDINGNAME", "BuildingName"));
            sqImpl.addSelectColumn(new Column("Level1Definition", "LEVEL1DISPLAYNAME", "levelType"));
            sqImpl.addSelectColumn(new Column("BuildingDefinition", "BUILDINGDESC", "BuildingDesc"));
            sqImpl.addSelectColumn(new Column("SDOrganization", "NAME", "SiteName"));
            sqImpl.addSelectColumn(new Column("RegionDefinition", "REGIONNAME", "RegionName"));

            model = FacilitiesSelectQueryUtil.getInstance().getTableModel(sqImpl);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        logger.log(Level.FINE, "buildingCVModel  :{0}", model);
        return model;
    }

    /**
     * Lists the floors whose FLOORID is in fList. Each row carries its building, site, region and
     * level display name. fList must not be null.
     */
    public CVTableModel getWOFloorCVModel(ArrayList<Long> fList) throws Exception {
        CVTableModel model = null;
        try {
            String columns[] = {"SITEID"};
            String column[] = {"ORG_ID"};
            String regcolumn[] = {"REGIONID"};
            String levelcolumn[] = {"LEVEL2ID"};
            String buildingcolumn[] = {"BUILDINGID"};
            SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("FloorDefinition"));
            // The chain runs floor, building, organization, site, region. Each join depends on the
            // table joined just before it.
            Join join = new Join("FloorDefinition", "BuildingDefinition", buildingcolumn, buildingcolumn, 1);
            sqImpl.addJoin(join);

            Join join1 = new Join("BuildingDefinition", "SDOrganization", columns, column, 1);
            sqImpl.addJoin(join1);

            Join join2 = new Join("SDOrganization", "SiteDefinition", column, columns, 1);
            sqImpl.addJoin(join2);

            Join join3 = new Join("SiteDefinition", "RegionDefinition", regcolumn, regcolumn, 1);
            sqImpl.addJoin(join3);

            Join join4 = new Join("FloorDefinition", "Level2Definition", levelcolumn, levelcolumn, 1);
            sqImpl.addJoin(join4);

            Long[] floorArray = new Long[fList.size()];
            floorArray = fList.toArray(floorArray);
            logger.log(Level.FINE, "fList::::{0}", fList);
            sqImpl.setCriteria(new Criteria(new Column("FloorDefinition", "FLOORID"), floorArray, 8));

            Column col = new Column("FloorDefinition", "FLOORID");
            SortColumn sc = new SortColumn(col, true);
            sqImpl.addSortColumn(sc);

            Range range = new Range(1, 25);
            sqImpl.setRange(range);
            sqImpl.addSelectColumn(new Column("FloorDefinition", "FLOORID", "FloorID"));
            sqImpl.addSelectColumn(new Column("FloorDefinition", "FLOORNAME", "FloorName"));
            sqImpl.addSelectColumn(new Column("Level2Definition", "LEVEL2DISPLAYNAME", "levelType"));
            sqImpl.addSelectColumn(new Column("FloorDefinition", "FLOORDESC", "FloorDesc"));
            sqImpl.addSelectColumn(new Column("BuildingDefinition", "BUILDINGNAME", "BuildingName"));
            sqImpl.addSelectColumn(new Column("SDOrganization", "NAME", "SiteName"));
            sqImpl.addSelectColumn(new Column("RegionDefinition", "REGIONNAME", "RegionName"));

            model = FacilitiesSelectQueryUtil.getInstance().getTableModel(sqImpl);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        logger.log(Level.FINE, "floorCVModel  :{0}", model);
        return model;
    }

    /**
     * Lists the rooms whose ROOMID is in rList. Each row carries its floor, building, site, region
     * and level display name. rList must not be null.
     */
    public CVTableModel getWORoomCVModel(ArrayList<Long> rList) throws Exception {
        logger.log(Level.FINE, "rList::::{0}", rList);
        CVTableModel model = null;
        try {
            String columns[] = {"SITEID"};
            String column[] = {"ORG_ID"};
            String regcolumn[] = {"REGIONID"};
            String levelcolumn[] = {"LEVEL3ID"};
            String buildingcolumn[] = {"BUILDINGID"};
            String floorcolumn[] = {"FLOORID"};

            SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("RoomDefinition"));
            // The chain runs room, floor, building, organization, site, region, in that order.
            Join join = new Join("RoomDefinition", "FloorDefinition", floorcolumn, floorcolumn, 1);
            sqImpl.addJoin(join);

            Join join1 = new Join("FloorDefinition", "BuildingDefinition", buildingcolumn, buildingcolumn, 1);
            sqImpl.addJoin(join1);

            Join join2 = new Join("BuildingDefinition", "SDOrganization", columns, column, 1);
            sqImpl.addJoin(join2);

            Join join3 = new Join("SDOrganization", "SiteDefinition", column, columns, 1);
            sqImpl.addJoin(join3);

            Join join4 = new Join("SiteDefinition", "RegionDefinition", regcolumn, regcolumn, 1);
            sqImpl.addJoin(join4);

            Join join5 = new Join("RoomDefinition", "Level3Definition", levelcolumn, levelcolumn, 1);
            sqImpl.addJoin(join5);

            Long[] roomArray = new Long[rList.size()];
            roomArray = rList.toArray(roomArray);
            logger.log(Level.FINE, "rList::::{0}" , rList);
            sqImpl.setCriteria(new Criteria(new Column("RoomDefinition", "ROOMID"), roomArray, 8));

            Column col = new Column("RoomDefinition", "ROOMID");
            SortColumn sc = new SortColumn(col, true);
            sqImpl.addSortColumn(sc);

            Range range = new Range(1, 25);
            sqImpl.setRange(range);
            sqImpl.addSelectColumn(new Column("RoomDefinition", "ROOMID", "RoomID"));
            sqImpl.addSelectColumn(new Column("RoomDefinition", "ROOMNAME", "RoomName"));
            sqImpl.addSelectColumn(new Column("Level3Definition", "LEVEL3DISPLAYNAME", "levelType"));
            sqImpl.addSelectColumn(new Column("RoomDefinition", "ROOMDESC", "RoomDesc"));
            sqImpl.addSelectColumn(new Column("FloorDefinition", "FLOORNAME", "FloorName"));
            sqImpl.addSelectColumn(new Column("BuildingDefinition", "BUILDINGNAME", "BuildingName"));
            sqImpl.addSelectColumn(new Column("SDOrganization", "NAME", "SiteName"));
            sqImpl.addSelectColumn(new Column("RegionDefinition", "REGIONNAME", "RegionName"));

            model = FacilitiesSelectQueryUtil.getInstance().getTableModel(sqImpl);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        logger.log(Level.FINE, "roomCVModel  :{0}", model);
        return model;
    }
    
    /**
     * Returns every site that is not marked deleted, keyed by ORG_ID as a string and ordered by
     * name. Each value is a list of [name, empty JSONObject, false]. For example, ORG_ID 5 named
     * "Main" gives "5": ["Main", {}, false].
     */
    public JSONObject getSiteModel() throws Exception {
        ArrayList tableNames = new ArrayList();
        tableNames.add("SiteDefinition");
        tableNames.add("SDOrganization");
        JSONObject siteJSON = null;
        // The cached copy is registered against both SiteDefinition and SDOrganization. The query
        // runs only when the cache returns nothing.
        siteJSON = (JSONObject)CacheManager.getCacheRepository().getFromCache("SITE_MODEL", tableNames, true);
        if(siteJSON == null){
            SelectQuery siteSQL = new SelectQueryImpl(Table.getTable("SiteDefinition"));
            String col1[] = {"SITEID"};
            String col2[] = {"ORG_ID"};
            Join join1 = new Join("SiteDefinition", "SDOrganization", col1, col2, 1);
            siteSQL.addJoin(join1);
            // Deleted sites are excluded, so they never appear as keys.
            Criteria c = new Criteria(new Column("SiteDefinition", "ISDELETED"), false, 0);
            siteSQL.setCriteria(c);
            // Only SDOrganization rows are read below. SiteDefinition serves only for the join and
            // the deleted filter.
            siteSQL.addSelectColumn(Column.getColumn("SDOrganization", "*"));
            siteSQL.addSortColumn(new SortColumn(Column.getColumn("SDOrganization", "NAME"), true));
            DataObject catDO = DataAccess.get(siteSQL);
            siteJSON = new JSONObject();
            Iterator catIter = catDO.getRows("SDOrganization");
            while(catIter.hasNext()){
                Row catRow = (Row)catIter.next();
                Long ckey = (Long)catRow.get("ORG_ID");
                String cvalue = (String)catRow.get("NAME");
                Boolean cbolean = Boolean.valueOf(false);
                ArrayList itemArray = new ArrayList();
                itemArray.add(cvalue);
                itemArray.add(new JSONObject());
                itemArray.add(new Boolean(false));
                // Keys are ORG_ID strings, so a later row with the same ORG_ID would replace the
                // earlier entry.
                siteJSON.put(ckey.toString(), itemArray);
            }
            // The new map is cached under the same key and table list that the lookup above uses.
            // The two must stay identical for later calls to hit the cache.
            CacheManager.getCacheRepository().addToCache("SITE_MODEL", siteJSON, tableNames);
        }
        // toString(4) renders the map with an indent of four spaces. It is built even when FINE
        // logging is off.
        logger.log(Level.FINE, "SITE model : "+siteJSON.toString(4));
        return siteJSON;
    }

}
