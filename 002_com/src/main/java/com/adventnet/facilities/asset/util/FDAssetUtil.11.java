package com.adventnet.facilities.asset.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.common.FDFieldDetail;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FDAssetUtil {

    private static Logger logger;

    /**
     * Writes GROUPID and GROUPNAME into the table passed in and returns that same instance.
     */
    private Hashtable getQueueDetails(DataObject woDO, Hashtable woHash, HttpServletRequest request) throws Exception {

        if (woDO.containsTable("WorkOrder_Queue")) {
           // If the work order has more than one queue row, only the first is used.
           Long wID = (Long) woDO.getFirstValue("WorkOrder_Queue", "QUEUEID");
            String queueName = (String) DBUtilities.getInstance().getResultObject("QueueDefinition", new Criteria(new Column("QueueDefinition", "QUEUEID"), wID, QueryConstants.EQUAL), "QUEUENAME");
            woHash.put("GROUPID", wID);
            woHash.put("GROUPNAME", queueName);
        } else {
            // With no queue the ID is the String "0", but with a queue it is the Long read from
            // the row. Readers of GROUPID must handle both types.
            woHash.put("GROUPID", "0");
            woHash.put("GROUPNAME",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
        }

        return woHash;
    }

    
    /**
     * Returns the names and IDs of a user's region, site, building, floor and room. Any level with
     * no matching row keeps "-" as its name and 0 as its ID.
     */
    public Hashtable getUserLocationDetails(Long userId) throws Exception {
        Hashtable LHash = new Hashtable();
        String regionName = "-";
        String siteName = "-";
        String buildingName = "-";
        String floorName = "-";
        String roomName = "-";
        Long regionID = 0L;
        Long siteID = 0L;
        Long buildingID = 0L;
        Long floorID = 0L;
        Long roomID = 0L;
        String level1TypeName = "-";
        String level2TypeName = "-";
        String level3TypeName = "-";
        Long level1TypeID = 0L;
        Long level2TypeID =0L;
        Long level3TypeID =0L;

        String columns1[] = {"REGIONID"};
        String columns2[] = {"SITEID"};
        String columns3[] = {"BUILDINGID"};
        String columns4[] = {"FLOORID"};
        String columns5[] = {"ROOMID"};
        String columns7[] = {"ORG_ID"};
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("UserLocation"));

        Join join2 = new Join("UserLocation", "RegionDefinition", columns1, columns1, Join.LEFT_JOIN);
        // Sites are SDOrganization rows matched by SITEID against ORG_ID, which is why the site
        // name is read from the NAME column.
        Join join3 = new Join("UserLocation", "SDOrganization", columns2, columns7, Join.LEFT_JOIN);
        Join join4 = new Join("UserLocation", "BuildingDefinition", columns3, columns3, Join.LEFT_JOIN);
        Join join5 = new Join("UserLocation", "FloorDefinition", columns4, columns4, Join.LEFT_JOIN);
        Join join6 = new Join("UserLocation", "RoomDefinition", columns5, columns5, Join.LEFT_JOIN);
        sqImpl.addSelectColumn(new Column("UserLocation", "*"));

        sqImpl.addSelectColumn(new Column("RegionDefinition", "*"));
        sqImpl.addSelectColumn(new Column("SDOrganization", "*"));
        sqImpl.addSelectColumn(new Column("BuildingDefinition", "*"));
        sqImpl.addSelectColumn(new Column("FloorDefinition", "*"));
        sqImpl.addSelectColumn(new Column("RoomDefinition", "*"));
        sqImpl.addJoin(join2);
        sqImpl.addJoin(join3);
        sqImpl.addJoin(join4);
        sqImpl.addJoin(join5);
        sqImpl.addJoin(join6);

        sqImpl.setCriteria(new Criteria(new Column("UserLocation", "USERID"), userId, QueryConstants.EQUAL));
        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);

        if (compDO.containsTable("RegionDefinition")) {
            logger.log(Level.FINE, "compDO contains RegionDefinition Table");
            Criteria c = null;
            Iterator rows = compDO.getRows("RegionDefinition");
            // If the table holds several rows, the values from the last row read are kept.
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                regionID = (Long) row.get("REGIONID");
                regionName = (String) row.get("REGIONNAME");
            }
        }
        if (compDO.containsTable("SDOrganization")) {

            Criteria c = null;
            Iterator rows = compDO.getRows("SDOrganization");
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                siteID = (Long) row.get("ORG_ID");
                siteName = (String) row.get("NAME");
            }
        }
        if (compDO.containsTable("BuildingDefinition")) {

            logger.log(Level.FINE, "compDO contains BuildingDefinition Table");
            Criteria c = null;
            Iterator rows = compDO.getRows("BuildingDefinition");
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                buildingID = (Long) row.get("BUILDINGID");
                buildingName = (String) row.get("BUILDINGNAME");
                 // The level type IDs come from the building, floor and room rows, so a type ID
                 // stays 0 when its level is not set.
                 level1TypeID = (Long)row.get("LEVEL1ID");
            }
        }
        if (compDO.containsTable("FloorDefinition")) {

            logger.log(Level.FINE, "compDO contains FloorDefinition Table");
            Criteria c = null;
            Iterator rows = compDO.getRows("FloorDefinition");
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                floorID = (Long) row.get("FLOORID");
                floorName = (String) row.get("FLOORNAME");
                level2TypeID = (Long)row.get("LEVEL2ID");
            }
        }
        if (compDO.containsTable("RoomDefinition")) {

            logger.log(Level.FINE, "compDO contains RoomDefinition Table");
            Criteria c = null;
            Iterator rows = compDO.getRows("RoomDefinition");
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                roomID = (Long) row.get("ROOMID");
                roomName = (String) row.get("ROOMNAME");
                level3TypeID = (Long)row.get("LEVEL3ID");
            }
        }
        LHash.put("RegionName", regionName);
        LHash.put("SiteName", siteName);
        LHash.put("BuildingName", buildingName);
        LHash.put("FloorName", floorName);
        LHash.put("RoomName", roomName);
        LHash.put("RegionID", regionID);
        LHash.put("SiteID", siteID);
        LHash.put("BuildingID", buildingID);
        LHash.put("FloorID", floorID);
        LHash.put("RoomID", roomID);
        LHash.put("level1TypeID", level1TypeID);
        LHash.put("level2TypeID", level2TypeID);
        LHash.put("level3TypeID", level3TypeID);
        // A missing type ID, or one equal to 0, skips the name lookup and leaves the name as "-".
        if(level1TypeID!=null && !level1TypeID.toString().equals("0")){
            level1TypeName = getLevel1TypeName(level1TypeID);
        }
         if(level2TypeID!=null && !level2TypeID.toString().equals("0")){
            level2TypeName = getLevel2TypeName(level2TypeID);
        }
         if(level3TypeID!=null && !level3TypeID.toString().equals("0")){
            level3TypeName = getLevel3TypeName(level3TypeID);
        }
         logger.log(Level.FINE, "level1TypeID ={0}", level1TypeID);
         logger.log(Level.FINE, "level2TypeID ={0}", level2TypeID);
         logger.log(Level.FINE, "level3TypeID ={0}", level3TypeID);
         logger.log(Level.FINE, "level1TypeName ={0}", level1TypeName);
         logger.log(Level.FINE, "level2TypeName ={0}", level2TypeName);
         logger.log(Level.FINE, "level3TypeName ={0}", level3TypeName);
        LHash.put("level1TypeName", level1TypeName);
        LHash.put("level2TypeName", level2TypeName);
        LHash.put("level3TypeName", level3TypeName);
        return LHash;
    }


    /**
     * Same result as getUserLocationDetails plus ResourceId, but for a resource's location. All
     * location tables hang off ResourceLocation, so a resource with no location row yields every
     * default and a ResourceId of 0.
     */
    public Hashtable getLocationDetails(Long resID) throws Exception {
        Hashtable LHash = new Hashtable();
        Long ResourceId = 0L;
        String RegionName = "-";
        String SiteName = "-";
        String BuildingName = "-";
        String FloorName = "-";
        String RoomName = "-";
        Long RegionID = 0L;
        Long SiteID = 0L;
        Long BuildingID = 0L;
        Long FloorID = 0L;
        Long RoomID = 0L;
        String level1TypeName = "-";
        String level2TypeName = "-";
        String level3TypeName = "-";
        Long level1TypeID = 0L;
        Long level2TypeID =0L;
        Long level3TypeID =0L;

        String columns[] = {"RESOURCEID"};
        String columns1[] = {"REGIONID"};
        String columns2[] = {"SITEID"};
        String columns3[] = {"BUILDINGID"};
        String columns4[] = {"FLOORID"};
        String columns5[] = {"ROOMID"};
        String columns6[] = {"RESOURCEID"};
        String columns7[] = {"ORG_ID"};
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));

        // The left join keeps the Resources row even when the resource has no location.
        Join join1 = new Join("Resources", "ResourceLocation", columns, columns6, Join.LEFT_JOIN);
        Join join2 = new Join("ResourceLocation", "RegionDefinition", columns1, columns1, Join.LEFT_JOIN);
        Join join3 = new Join("ResourceLocation", "SDOrganization", columns2, columns7, Join.LEFT_JOIN);
        Join join4 = new Join("ResourceLocation", "BuildingDefinition", columns3, columns3, Join.LEFT_JOIN);
        Join join5 = new Join("ResourceLocation", "FloorDefinition", columns4, columns4, Join.LEFT_JOIN);
        Join join6 = new Join("ResourceLocation", "RoomDefinition", columns5, columns5, Join.LEFT_JOIN);
        sqImpl.addSelectColumn(new Column("ResourceLocation", "*"));

        sqImpl.addSelectColumn(new Column("RegionDefinition", "*"));
        sqImpl.addSelectColumn(new Column("SDOrganization", "*"));
        sqImpl.addSelectColumn(new Column("BuildingDefinition", "*"));
        sqImpl.addSelectColumn(new Column("FloorDefinition", "*"));
        sqImpl.addSelectColumn(new Column("RoomDefinition", "*"));
        sqImpl.addJoin(join1);
        sqImpl.addJoin(join2);
        sqImpl.addJoin(join3);
        sqImpl.addJoin(join4);
        sqImpl.addJoin(join5);
        sqImpl.addJoin(join6);

        sqImpl.setCriteria(new Criteria(new Column("Resources", "RESOURCEID"), resID, QueryConstants.EQUAL));
        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if (compDO.containsTable("ResourceLocation")) {
            logger.log(Level.FINE, "compDO contains ResourceLocation Table");
            Criteria c = null;
            Iterator rows = compDO.getRows("ResourceLocation");
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                ResourceId = (Long) row.get("RESOURCEID");
            }
        }
        if (compDO.containsTable("RegionDefinition")) {
            logger.log(Level.FINE, "compDO contains RegionDefinition Table");
            Criteria c = null;
            Iterator rows = compDO.getRows("RegionDefinition");
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                RegionID = (Long) row.get("REGIONID");
                RegionName = (String) row.get("REGIONNAME");
            }
        }
        if (compDO.containsTable("SDOrganization")) {
            logger.log(Level.FINE, "compDO contains SDOrganization Table");
            Criteria c = null;
            Iterator rows = compDO.getRows("SDOrganization");
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                SiteID = (Long) row.get("ORG_ID");
                SiteName = (String) row.get("NAME");
            }
        }
        if (compDO.containsTable("BuildingDefinition")) {

            logger.log(Level.FINE, "compDO contains BuildingDefinition Table");
            Criteria c = null;
            Iterator rows = compDO.getRows("BuildingDefinition");
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                BuildingID = (Long) row.get("BUILDINGID");
                BuildingName = (String) row.get("BUILDINGNAME");
                 level1TypeID = (Long)row.get("LEVEL1ID");
            }
        }
        if (compDO.containsTable("FloorDefinition")) {

            logger.log(Level.FINE, "compDO contains FloorDefinition Table");
            Criteria c = null;
            Iterator rows = compDO.getRows("FloorDefinition");
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                FloorID = (Long) row.get("FLOORID");
                FloorName = (String) row.get("FLOORNAME");
                level2TypeID = (Long)row.get("LEVEL2ID");
            }
        }
        if (compDO.containsTable("RoomDefinition")) {

            logger.log(Level.FINE, "compDO contains RoomDefinition Table");
            Criteria c = null;
            Iterator rows = compDO.getRows("RoomDefinition");
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                RoomID = (Long) row.get("ROOMID");
                RoomName = (String) row.get("ROOMNAME");
                level3TypeID = (Long)row.get("LEVEL3ID");
            }
        }
        LHash.put("ResourceId", ResourceId);
        LHash.put("RegionName", RegionName);
        LHash.put("SiteName", SiteName);
        LHash.put("BuildingName", BuildingName);
        LHash.put("FloorName", FloorName);
        LHash.put("RoomName", RoomName);
        LHash.put("RegionID", RegionID);
        LHash.put("SiteID", SiteID);
        LHash.put("BuildingID", BuildingID);
        LHash.put("FloorID", FloorID);
        LHash.put("RoomID", RoomID);
        LHash.put("level1TypeID", level1TypeID);
        LHash.put("level2TypeID", level2TypeID);
        LHash.put("level3TypeID", level3TypeID);
        if(level1TypeID!=null && !level1TypeID.toString().equals("0")){
            level1TypeName = getLevel1TypeName(level1TypeID);
        }
         if(level2TypeID!=null && !level2TypeID.toString().equals("0")){
            level2TypeName = getLevel2TypeName(level2TypeID);
        }
         if(level3TypeID!=null && !level3TypeID.toString().equals("0")){
            level3TypeName = getLevel3TypeName(level3TypeID);
        }
        LHash.put("level1TypeName", level1TypeName);
        LHash.put("level2TypeName", level2TypeName);
        LHash.put("level3TypeName", level3TypeName);
        return LHash;
    }

    /**
     * Builds the editable location fields in a fixed order: resource, region, site, then building,
     * floor and room when the Space module is on, then the custom fields. Resource, region and
     * site are always added, with no options when their ID is missing.
     */
    public ArrayList getLocationFieldDetails(HashMap problemRow, ArrayList udfFields, HttpServletRequest request, String woID) throws Exception {
        boolean isSpaceEnabled = false;
        try {
            // Any failure while checking the module counts as disabled, which hides the building,
            // floor and room fields.
            isSpaceEnabled = FDServiceDeskUtil.getInstance().isModuleEnabled("Space");
        } catch (Exception e) {
        }
        ArrayList nullArrayList = null;
        ArrayList fields = new ArrayList();
        SDResourceBundle bnd = new SDResourceBundle(request);
        if (problemRow.get("WORKSTATIONID") != null) {
            // The requester ID is passed along too, so a row with a WORKSTATIONID must also have a
            // REQUESTERID.
            fields.add(new FDFieldDetail("resourceID", bnd.getString("sdp.requests.viewrequest.resourcename"), problemRow.get("WORKSTATIONID"), (String) problemRow.get("WORKSTATION"), true, "Pick List", populateResource(problemRow.get("WORKSTATIONID").toString(),(String) problemRow.get("REQUESTERID").toString())));
        } else {
            fields.add(new FDFieldDetail("resourceID", bnd.getString("sdp.requests.viewrequest.resourcename"), problemRow.get("WORKSTATIONID"), (String) problemRow.get("WORKSTATION"), true, "Pick List", nullArrayList));
        }
        if (problemRow.get("RegionID") != null) {
            fields.add(new FDFieldDetail("regionID", bnd.getString("sdp.requests.viewrequest.regionname"), problemRow.get("RegionID"), (String) problemRow.get("RegionName"), true, "Pick List", populateRegion(problemRow.get("RegionID").toString())));
        } else {
            fields.add(new FDFieldDetail("regionID", bnd.getString("sdp.requests.viewrequest.regionname"), problemRow.get("RegionID"), (String) problemRow.get("RegionName"), true, "Pick List", nullArrayList));
        }
        if (problemRow.get("SiteID") != null) {
            // Site options are looked up by region, not by site. A row that has a SiteID must also
            // carry a RegionID, or toString() throws.
            fields.add(new FDFieldDetail("siteID", bnd.getString("sdp.requests.viewrequest.sitename"), problemRow.get("SiteID"), (String) problemRow.get("SiteName"), true, "Pick List", populateSite(problemRow.get("RegionID").toString())));
        } else {
            fields.add(new FDFieldDetail("siteID", bnd.getString("sdp.requests.viewrequest.sitename"), problemRow.get("SiteID"), (String) problemRow.get("SiteName"), true, "Pick List", nullArrayList));
        }
        if (isSpaceEnabled) {
            if (problemRow.get("BuildingID") != null) {
                // Each lower level's options come from its parent's ID: buildings by site, floors
                // by building and rooms by floor. A row that carries a child ID without its parent
                // ID throws on toString().
                ArrayList buildings = populateBuilding(problemRow.get("SiteID").toString());
                // A level with no choices is left out of the fields entirely rather than shown as
                // an empty pick list.
                if (!buildings.isEmpty()) {
                    // The building label is read from the UBuildingID entry, not from BuildingID,
                    // so that key must be present whenever BuildingID is. For example, a type name
                    // of "Block" gives the label "Block " followed by the bundle's name text.
                    String level1DisplayName = getLevel1TypeNameForLevel1(new Long(problemRow.get("UBuildingID").toString())) + " " + bnd.getString("sdp.common.listview.name");
                    fields.add(new FDFieldDetail("buildingID", level1DisplayName, problemRow.get("BuildingID"), (String) problemRow.get("BuildingName"), true, "Pick List", buildings));
                }
            }
            if (problemRow.get("FloorID") != null) {
                ArrayList floors = populateFloor(problemRow.get("BuildingID").toString());
                if (!floors.isEmpty()) {
                    String level2DisplayName = getLevel2TypeNameForLevel2(new Long(problemRow.get("FloorID").toString())) + " " + bnd.getString("sdp.common.listview.name");
                    fields.add(new FDFieldDetail("floorID", bnd.getString("sdp.requests.viewrequest.floorname"), problemRow.get("FloorID"), (String) problemRow.get("FloorName"), true, "Pick List", floors));
                }
            }
            if (problemRow.get("RoomID") != null) {
                ArrayList rooms = FDAssetUtil.getInstance().populateRoom(problemRow.get("FloorID").toString());
                if (!rooms.isEmpty()) {
                    String level3DisplayName = getLevel3TypeNameForLevel3(new Long(problemRow.get("RoomID").toString())) + " " + bnd.getString("sdp.common.listview.name");
                    fields.add(new FDFieldDetail("roomID", bnd.getString("sdp.requests.viewrequest.roomname"), problemRow.get("RoomID"), (String) problemRow.get("RoomName"), true, "Pick List", rooms));
                }
            }

        }

        // Each custom field is a list holding the label, value, field name and type in that order,
        // plus the options at index 4 for pick lists only. The value is used both as the stored
        // value and as its display text.
        if (udfFields != null) {
            for (int cnt = 0; cnt < udfFields.size(); cnt++) {
                ArrayList dets = (ArrayList) udfFields.get(cnt);
                if (dets.get(3).toString().equals("Pick List")) {
                    fields.add(new FDFieldDetail((String) dets.get(2), (String) dets.get(0), dets.get(1).toString(), dets.get(1).toString(), true, dets.get(3).toString(), (ArrayList) dets.get(4)));
                } else {
                    fields.add(new FDFieldDetail((String) dets.get(2), (String) dets.get(0), dets.get(1).toString(), dets.get(1).toString(), true, dets.get(3).toString(), null));
                }
            }
        }

        return fields;
    }

    /**
     * Returns every region as an id/name list entry, with the ID converted to a string.
     */
    public ArrayList populateRegion(String rID) throws Exception {
        logger.entering("UserAction", "populateRegion");
        Criteria c1 = null;
        // A null criteria fetches every region, so the list is not filtered.
        DataObject dO1 = ResourcesUtil.getInstance().getPersistenceRemote().get("RegionDefinition", c1);
        Iterator regionNames = dO1.getRows("RegionDefinition");
        logger.log(Level.FINE, "Regions are {0} ", regionNames);
        ArrayList arrList = new ArrayList();
        while (regionNames.hasNext()) {
            Row row = (Row) regionNames.next();
            Long regionID =(Long) row.get("REGIONID");
            String regionName =(String) row.get("REGIONNAME");
            CommonListForm f = new CommonListForm();
            f.setId(regionID.toString());
            f.setName(regionName);
            arrList.add(f);
        }
        logger.exiting("UserAction", "populateRegion", arrList);
        return arrList;
    }

    /**
     * Returns the sites of one region as id/name list entries.
     */
    public ArrayList populateSite(String rID) throws Exception {
        String columns[] = {"ORG_ID"};
        String sitecolumn[] = {"SITEID"};
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SDOrganization"));

        Join join = new Join("SDOrganization", "SiteDefinition", columns, sitecolumn, Join.LEFT_JOIN);
        sqImpl.addSelectColumn(new Column("SDOrganization", "NAME"));
        sqImpl.addSelectColumn(new Column("SDOrganization", "ORG_ID"));
        sqImpl.addJoin(join);

        // The region filter is on SiteDefinition, which is why the join is needed. Organizations
        // with no SiteDefinition row have a null REGIONID and never match.
        sqImpl.setCriteria(new Criteria(new Column("SiteDefinition", "REGIONID"), rID, QueryConstants.EQUAL));
        DataObject dO1 = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        Iterator siteNames = dO1.getRows("AaaOrganization");
        logger.log(Level.FINE, "Sites are {0} ", siteNames);
        ArrayList arrList = new ArrayList();
        while (siteNames.hasNext()) {
            Row row = (Row) siteNames.next();
            Long siteID = (Long)row.get("ORG_ID");
            String siteName =(String) row.get("NAME");
            CommonListForm f = new CommonListForm();

            f.setId(siteID.toString());
            f.setName(siteName);
            arrList.add(f);

        }
        logger.exiting("UserAction", "populateSite", arrList);
        return arrList;
    }

   
}
