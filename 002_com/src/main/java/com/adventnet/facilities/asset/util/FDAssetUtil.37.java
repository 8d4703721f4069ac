package com.adventnet.facilities.asset.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Lookup helpers for the site, building, floor and room hierarchy and their level type
 * definitions. Each call runs its own query through the persistence remote from ResourcesUtil.
 */
public class FDAssetUtil {

    private static Logger logger;

    public String getBuildingIDForLevel(String bName, Long siteID, Long level1TypeID) throws Exception {
        String[] columns = {"BUILDINGID"};
        String buildingID = null;
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("BuildingDefinition"));
        Criteria c1 = null;
        // Names of at least 19 characters with a '.' at index 17 are matched as a pattern instead
        // of exactly. The last two characters are cut off and "*" is added. Example:
        // "ABCDEFGHIJKLMNOPQ.2" (19 chars) becomes "ABCDEFGHIJKLMNOPQ*". A 20-char
        // "ABCDEFGHIJKLMNOPQ.23" becomes "ABCDEFGHIJKLMNOPQ.*". bName must not be null.
        if (bName.length() >= 19) {
            if ((bName.charAt(17) + "").trim().equals(".")) {

                c1 = new Criteria(new Column("BuildingDefinition", "BUILDINGNAME"), bName.substring(0, bName.length() - 2) + "*", 2, false);
            } else {
                c1 = new Criteria(new Column("BuildingDefinition", "BUILDINGNAME"), bName, 0);
            }
        } else {
            c1 = new Criteria(new Column("BuildingDefinition", "BUILDINGNAME"), bName, 0);
        }
        Criteria c2 = new Criteria(new Column("BuildingDefinition", "SITEID"), siteID, 2, false);
        c1 = c1.and(c2);
        Criteria c3 = new Criteria(new Column("BuildingDefinition", "LEVEL1ID"), level1TypeID, 2, false);
        c1 = c1.and(c3);
        sqImpl.setCriteria(c1);
        sqImpl.addSelectColumn(new Column("BuildingDefinition", "*"));

        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if (compDO.containsTable("BuildingDefinition")) {
            Criteria c = null;
            Iterator rows = compDO.getRows("BuildingDefinition");
            // When several buildings match, the BUILDINGID of the last row returned wins. The
            // result is null when none match.
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                buildingID = row.get("BUILDINGID").toString();
            }
        }
        return buildingID;
    }

    public String getLevel1TypeNameForLevel1(Long level1ID) throws Exception {
        String tableName = "BuildingDefinition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        String[] col1 = {"LEVEL1ID"};
        Join join1 = new Join(tableName, "Level1Definition", col1, col1, 1);
        sq.addJoin(join1);
        sq.addSelectColumn(new Column("Level1Definition", "LEVEL1ID"));
        sq.addSelectColumn(new Column("Level1Definition", "LEVEL1DISPLAYNAME"));
        // The argument is matched against BuildingDefinition.BUILDINGID. Only the first
        // Level1Definition row is read, and the result is null when the query returns nothing.
        Criteria c = new Criteria(new Column(tableName, "BUILDINGID"), level1ID, 0);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator domains = dObject.getRows("Level1Definition");
        String level1TypeName = null;
        if (dObject.isEmpty()) {
            return level1TypeName;
        }
        if (domains.hasNext()) {
            Row row = (Row) domains.next();
            level1TypeName = (String) row.get("LEVEL1DISPLAYNAME");
        }
        return level1TypeName;
    }

    public String getLevel2TypeNameForLevel2(Long level2ID) throws Exception {
        String tableName = "FloorDefinition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        String[] col1 = {"LEVEL2ID"};
        Join join1 = new Join(tableName, "Level2Definition", col1, col1, 1);
        sq.addJoin(join1);
        sq.addSelectColumn(new Column("Level2Definition", "LEVEL2ID"));
        sq.addSelectColumn(new Column("Level2Definition", "LEVEL2DISPLAYNAME"));
        // The argument is matched against FloorDefinition.FLOORID. Only the first Level2Definition
        // row is read, and the result is null when nothing matches.
        Criteria c = new Criteria(new Column(tableName, "FLOORID"), level2ID, 0);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator domains = dObject.getRows("Level2Definition");
        String level2TypeName = null;
        if (dObject.isEmpty()) {
            return level2TypeName;
        }
        if (domains.hasNext()) {
            Row row = (Row) domains.next();
            level2TypeName = (String) row.get("LEVEL2DISPLAYNAME");
        }
        return level2TypeName;
    }

    public String getLevel3TypeNameForLevel3(Long level3ID) throws Exception {
        String tableName = "RoomDefinition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        String[] col1 = {"LEVEL3ID"};
        Join join1 = new Join(tableName, "Level3Definition", col1, col1, 1);
        sq.addJoin(join1);
        sq.addSelectColumn(new Column("Level3Definition", "LEVEL3ID"));
        sq.addSelectColumn(new Column("Level3Definition", "LEVEL3DISPLAYNAME"));
        // The argument is matched against RoomDefinition.ROOMID. Only the first Level3Definition
        // row is read, and the result is null when nothing matches.
        Criteria c = new Criteria(new Column(tableName, "ROOMID"), level3ID, 0);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator domains = dObject.getRows("Level3Definition");
        String level3TypeName = null;
        if (dObject.isEmpty()) {
            return level3TypeName;
        }
        if (domains.hasNext()) {
            Row row = (Row) domains.next();
            level3TypeName = (String) row.get("LEVEL3DISPLAYNAME");
        }
        return level3TypeName;
    }



    /**
     * This method is used to get the Attachments for the item id
     * @param id attachment id
     * @param module level definition module
     * @return RoomIMGAttachments HashMap
     */
    public  HashMap getLevelTypeAttchments(Long id,String module) throws Exception {
        logger.log(Level.FINE, "SelectQuery to fetch level Type Attachments details id: {0}  module :{1}",new Object[]{id,module});
        String tableName = "Level1TypeAttachment";
        // Module names are compared ignoring case. "Level2Def" and "Level3Def" pick their own
        // tables, and any other value falls back to Level1TypeAttachment. A null module throws
        // before any query runs.
        if (module.equalsIgnoreCase("Level2Def")) {
            tableName = "Level2TypeAttachment";
        } else if (module.equalsIgnoreCase("Level3Def")) {
            tableName = "Level3TypeAttachment";
        }

        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "*"));
        Criteria c = new Criteria(new Column(tableName, "ATTACHMENTID"), id, 0);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);


        HashMap tm = new HashMap();
        if (dObject.isEmpty()) {
            return tm;
        } else {
            String attachpath = null;
            String attachName = null;
            String AttachSize = null;
            String AttachPath = null;
            String AttachName = null;
            Long attachId = null;
            Long attachSize = null;
            String size = "0";
            int j = 0;


            // The map stays empty when no attachment rows come back. Otherwise it holds
            // comma-joined "AttachPath", "AttachName" and "AttachSize" strings in row order.
            if (dObject.containsTable(tableName)) {
                Iterator it1 = dObject.getRows(tableName);
                while (it1.hasNext()) {
                    Row row = (Row) it1.next();
                    attachId = ((Long) row.get("ATTACHMENTID")).longValue();
                    attachpath = (String) row.get("ATTACHMENTPATH");
                    attachName = (String) row.get("ATTACHMENTNAME");
                    // When ATTACHMENTSIZE is null, size keeps the previous row's value, or "0" on
                    // the first row. Every path therefore still has a matching size entry.
                    if (row.get("ATTACHMENTSIZE") != null) {
                        attachSize = ((Long) row.get("ATTACHMENTSIZE")).longValue();
                        size = Long.toString(attachSize.longValue());
                    }


                    // The first row is appended without a separator and later rows get a leading
                    // comma, so the three strings stay index-aligned. Example: paths "a.png" and
                    // "b.png" give "nulla.png,b.png" before the strip below.
                    if (j == 0) {

                        AttachPath = AttachPath + attachpath;
                        AttachName = AttachName + attachName;
                        AttachSize = AttachSize + size;
                    } else {

                        AttachPath = AttachPath + "," + attachpath;
                        AttachName = AttachName + "," + attachName;
                        AttachSize = AttachSize + "," + size;
                    }
                    j++;
                }


                // strip the leading "null" left by concatenating onto the initial null values
                AttachPath = AttachPath.substring(4);
                AttachName = AttachName.substring(4);
                AttachSize = AttachSize.substring(4);
                if (AttachName != null) {
                    tm.put("AttachPath", AttachPath);
                    tm.put("AttachName", AttachName);
                    tm.put("AttachSize", AttachSize);
                }
            }
            logger.log(Level.FINE, "HashMap for RoomIMGAttachments::::::::::::::{0}",tm);
            return tm;

        }

    }

    public HashMap getLevel1TypeDetails(Long siteId, Long level1TypeId) throws Exception {
        String tableName1 = "Level1Definition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName1));
        String[] level1ID = {"LEVEL1ID"};
        String[] level2ID = {"ATTACHMENTID"};
        // The level 1 type's LEVEL1ID is joined to the attachment's ATTACHMENTID, so its image is
        // stored under the same id.
        Join join1 = new Join("Level1Definition", "Level1TypeAttachment", level1ID, level2ID, 1);
        sq.addJoin(join1);
        sq.addSelectColumn(new Column(tableName1, "*"));
        sq.addSelectColumn(new Column("Level1TypeAttachment", "ATTACHMENTID"));
        sq.addSelectColumn(new Column("Level1TypeAttachment", "ATTACHMENTPATH"));
        Criteria c = new Criteria(new Column(tableName1, "LEVEL1ID"), level1TypeId, 0);
        sq.setCriteria(c);
        String l1TypeName = null;
        Long noOfLevels = 0L;
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

        HashMap l1TypeHash = new HashMap();
        Iterator domains = dObject.getRows(tableName1);

        // Only the first Level1Definition row is used. noOfLevels takes the column value, which
        // may be null, and the 0 initial value is replaced.
        if (domains.hasNext()) {
            Row row = (Row) domains.next();
            noOfLevels = (Long) row.get("NOOFLEVELS");
            if (row.get("LEVEL1DISPLAYNAME") != null) {
                l1TypeName = (String) row.get("LEVEL1DISPLAYNAME");
            }

            l1TypeHash.put("level1TypeName", l1TypeName);
            l1TypeHash.put("noOfLevels", noOfLevels);
        }

        // "level1TypeImagePath" is only put when an attachment row exists. The site and region
        // keys below are always put.
        Iterator buildingIt = dObject.getRows("Level1TypeAttachment");
        if (buildingIt.hasNext()) {
            logger.log(Level.FINE, "inside BUILDINGDEFINITION : ");
            Row row = (Row) buildingIt.next();
            String level1TypeImagePath = null;
            if (row.get("ATTACHMENTPATH") != null) {
                level1TypeImagePath = (String) row.get("ATTACHMENTPATH");
            }

            l1TypeHash.put("level1TypeImagePath", level1TypeImagePath);
        }
        l1TypeHash.put("siteName", getSiteNameForSiteID(siteId));
        String region = getRegionName(siteId);
        l1TypeHash.put("RegionName", region);
        l1TypeHash.put("regionID", getRegionId(siteId));



        return l1TypeHash;

    }

    public HashMap getLevel2TypeDetails(Long buildingId, Long level2TypeId) throws Exception {
        HashMap l2TypeHash = new HashMap();
        // Every exception, including a non-numeric site id from getSiteId, is only logged here.
        // The caller then receives whatever keys were put before the failure.
        try {
            String tableName1 = "Level2Definition";
            SelectQuery sq = new SelectQueryImpl(new Table(tableName1));
            String[] level1ID = {"LEVEL1ID"};
            Join join0 = new Join("Level2Definition", "Level1Definition", level1ID, level1ID, 1);
            sq.addJoin(join0);
            Join join1 = new Join("Level1Definition", "BuildingDefinition", level1ID, level1ID, 1);
            sq.addJoin(join1);
            String[] level2ID = {"LEVEL2ID"};
            String[] level3ID = {"ATTACHMENTID"};
            // Level2Definition.LEVEL2ID is joined to Level2TypeAttachment.ATTACHMENTID, mirroring
            // the level 1 attachment join.
            Join join2 = new Join("Level2Definition", "Level2TypeAttachment", level2ID, level3ID, 1);
            sq.addJoin(join2);

            sq.addSelectColumn(new Column("Level2Definition", "LEVEL2ID"));
            sq.addSelectColumn(new Column("Level2Definition", "LEVEL2DISPLAYNAME"));
            sq.addSelectColumn(new Column("Level1Definition", "LEVEL1ID"));
            sq.addSelectColumn(new Column("Level1Definition", "LEVEL1DISPLAYNAME"));
            sq.addSelectColumn(new Column("Level1Definition", "NOOFLEVELS"));
            sq.addSelectColumn(new Column("BuildingDefinition", "BUILDINGID"));
            sq.addSelectColumn(new Column("BuildingDefinition", "BUILDINGNAME"));
            sq.addSelectColumn(new Column("Level2TypeAttachment", "ATTACHMENTID"));
            sq.addSelectColumn(new Column("Level2TypeAttachment", "ATTACHMENTPATH"));
            // The level 2 type is only returned when it is reachable from the given building
            // through its level 1 type. The unrelated combination gives a map with only the null
            // level 1 entries.
            Criteria c0 = new Criteria(new Column("BuildingDefinition", "BUILDINGID"), buildingId, 0);
            Criteria c1 = new Criteria(new Column("Level2Definition", "LEVEL2ID"), level2TypeId, 0);
            c1 = c1.and(c0);
            sq.setCriteria(c1);
            logger.log(Level.FINE, "sq:::::::::::{0}", sq);
            String l1TypeName = null;
            Long noOfLevels = 0L;
            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            Iterator level1TypeIt = dObject.getRows("Level1Definition");
            Long level1TypeID = null;
            if (level1TypeIt.hasNext()) {
                logger.log(Level.FINE, "inside Level1Definition1111111 : ");
                Row row = (Row) level1TypeIt.next();
                logger.log(Level.FINE, "inside Level1Definition22222222 : ");
                noOfLevels = (Long) row.get("NOOFLEVELS");
                if (row.get("LEVEL1DISPLAYNAME") != null) {
                    l1TypeName = (String) row.get("LEVEL1DISPLAYNAME");
                }
                level1TypeID = (Long) row.get("LEVEL1ID");

            }
            // These three keys are always present, holding null (or 0 for noOfLevels) when no
            // Level1Definition row came back.
            l2TypeHash.put("level1TypeName", l1TypeName);
            l2TypeHash.put("level1TypeID", level1TypeID);
            l2TypeHash.put("noOfLevels", noOfLevels);
            logger.log(Level.FINE, "l2TypeHash       000000000000:{0} ", l2TypeHash);
            String l2TypeName = null;

            Iterator level2TypeIt = dObject.getRows("Level2Definition");
            if (level2TypeIt.hasNext()) {
                logger.log(Level.FINE, "inside Level2Definition : ");
                Row row = (Row) level2TypeIt.next();
                if (row.get("LEVEL2DISPLAYNAME") != null) {
                    l2TypeName = (String) row.get("LEVEL2DISPLAYNAME");
                }
                l2TypeHash.put("level2TypeName", l2TypeName);
            }

            Iterator buildingIt = dObject.getRows("BuildingDefinition");
            if (buildingIt.hasNext()) {
                logger.log(Level.FINE, "inside BUILDINGDEFINITION : ");
                Row row = (Row) buildingIt.next();
                String buildingName = null;
                if (row.get("BUILDINGNAME") != null) {
                    buildingName = (String) row.get("BUILDINGNAME");
                }

                l2TypeHash.put("BuildingName", buildingName);
            }
            Iterator level2AttachIt = dObject.getRows("Level2TypeAttachment");
            if (level2AttachIt.hasNext()) {
                logger.log(Level.FINE, "inside BUILDINGDEFINITION : ");
                Row row = (Row) level2AttachIt.next();
                String level2TypeImagePath = null;
                if (row.get("ATTACHMENTPATH") != null) {
                    level2TypeImagePath = (String) row.get("ATTACHMENTPATH");
                }

                l2TypeHash.put("level2TypeImagePath", level2TypeImagePath);
            }
            logger.log(Level.FINE, "l2TypeHash={0}", l2TypeHash);
            // getSiteId returns a String, so it is parsed to a Long three times below. A null or
            // non-numeric value lands in the catch block.
            String siteId = getSiteId(buildingId);
            l2TypeHash.put("siteName", getSiteNameForSiteID(new Long(siteId)));
            String region = getRegionName(new Long(siteId));
            l2TypeHash.put("RegionName", region);
            l2TypeHash.put("regionID", getRegionId(new Long(siteId)));
            logger.log(Level.FINE, "l2TypeHash::::::::::::{0}", l2TypeHash);

        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occured while getting level2Type details e=" + e);
        }
        return l2TypeHash;

    }

    public boolean doesLevel1ContainConferenceLevel2(Long bId, Long level1Id) throws Exception {
        Long noOfLevels = getNoOfLevels(level1Id, "level1Type");
        boolean isConference = false;
        // The conference check only runs when the level 1 type has exactly 2 levels. For any other
        // count, or a null count, the result is false without a query.
        if (checkForNull(noOfLevels) && noOfLevels.toString().equalsIgnoreCase("2")) {
            SelectQueryImpl sq = new SelectQueryImpl(new Table("BuildingDefinition"));
            String[] building = {"BUILDINGID"};
            String[] level2 = {"LEVEL2ID"};
            String[] floor = {"FLOORID"};
            String[] roomType = {"ROOMTYPE"};
            String[] roomTypeId = {"ROOMTYPEID"};
            String[] stdId = {"STANDARDID"};
            String[] typeId = {"TYPEID"};
            String[] room = {"ROOMID"};

            Join join0 = new Join("BuildingDefinition", "FloorDefinition", building, building, 1);
            sq.addJoin(join0);
            Join join1 = new Join("FloorDefinition", "Level2Definition", level2, level2, 1);
            sq.addJoin(join1);
            Join join2 = new Join("Level2Definition", "RoomType", roomTypeId, roomTypeId, 1);
            sq.addJoin(join2);
            Join j1 = new Join("RoomType", "RoomTypeVsRoomStandard", roomTypeId, typeId, 1);
            sq.addJoin(j1);
            Join join3 = new Join("RoomTypeVsRoomStandard", "RoomStandard", stdId, stdId, 1);
            sq.addJoin(join3);


            sq.addSelectColumn(new Column("BuildingDefinition", "BUILDINGID"));
            sq.addSelectColumn(new Column("FloorDefinition", "FLOORID"));
            sq.addSelectColumn(new Column("RoomType", "ROOMTYPEID"));
            sq.addSelectColumn(new Column("RoomTypeVsRoomStandard", "*"));
            sq.addSelectColumn(new Column("RoomStandard", "STANDARDID"));
            Criteria c = new Criteria(new Column("BuildingDefinition", "BUILDINGID"), bId, 0);
            // The result is true when at least one floor of building bId has a level 2 type whose
            // room type is linked to the standard named exactly "Conference".
            Criteria c2 = new Criteria(new Column("RoomStandard", "STANDARDNAME"), "Conference", 0);
            c = c.and(c2);
            sq.setCriteria(c);
            DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            logger.log(Level.FINE, "in doesLevel1ContainConferenceLevel2 compDO::::::{0}", compDO);
            compDO.getRows("FloorDefinition");
            if (compDO.isEmpty()) {
                return isConference;
            }
            if (compDO.containsTable("FloorDefinition")) {
                isConference = true;
            }
        }

        return isConference;
    }

    /**
     * Returns false for null, for an empty string and for the literal text "null" in any case.
     * Whitespace is not trimmed, so " " counts as a value.
     */
    public boolean checkForNull(Object value) throws Exception {
        if (value != null) {
            String input = value.toString();
            if (!input.equalsIgnoreCase("null") && !input.equalsIgnoreCase("") && input != null) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public int getLevel2CountForBuilding(Long bId) throws Exception {
        SelectQueryImpl sq = new SelectQueryImpl(new Table("FloorDefinition"));
        sq.addSelectColumn(new Column("FloorDefinition", "FLOORID"));
        Criteria c = new Criteria(new Column("FloorDefinition", "BUILDINGID"), bId, 0);
        sq.setCriteria(c);
        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.FINE, "in getLevel2CountForBuilding() compDO={0}", compDO);
        // size reports -1 when the table is absent from the result, which is mapped to 0 here. A
        // building with no floors gives 0.
        int numOfFloor = compDO.size("FloorDefinition");
        if (numOfFloor == -1) {
            numOfFloor = 0;
        }
        return numOfFloor;
    }
    public TreeMap getConferenceLevel2s(Long level1ID) throws Exception {

        logger.log(Level.FINE, "SelectQuery to fetch Room details : {0}", level1ID);
        String tableName = "FloorDefinition";
        String[] columns1 = {"STANDARDID"};
        String[] columns2 = {"LEVEL2ID"};
        String[] columns3 = {"ROOMTYPEID"};
        String[] columns4 = {"TYPEID"};
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        Join join0 = new Join(tableName, "Level2Definition", columns2, columns2, 1);
        Join join1 = new Join("Level2Definition", "RoomType", columns3, columns3, 1);
        Join join2 = new Join("RoomType", "RoomTypeVsRoomStandard", columns3, columns4, 1);
        Join join3 = new Join("RoomTypeVsRoomStandard", "RoomStandard", columns1, columns1, 1);

        sq.addJoin(join0);
        sq.addJoin(join1);
        sq.addJoin(join2);
        sq.addJoin(join3);
        sq.addSelectColumn(new Column(tableName, "FLOORID"));
        sq.addSelectColumn(new Column(tableName, "FLOORNAME"));
        sq.addSelectColumn(new Column("Level2Definition", "LEVEL2ID"));
        sq.addSelectColumn(new Column("RoomType", "ROOMTYPEID"));
        sq.addSelectColumn(new Column("RoomTypeVsRoomStandard", "TYPEID"));
        sq.addSelectColumn(new Column("RoomTypeVsRoomStandard", "STANDARDID"));
        sq.addSelectColumn(new Column("RoomStandard", "STANDARDID"));
        sq.addSelectColumn(new Column("RoomStandard", "STANDARDNAME"));
        // The argument is matched against FloorDefinition.BUILDINGID.
        Criteria c = new Criteria(new Column(tableName, "BUILDINGID"), new Long(level1ID.longValue()), 0);
        Criteria c1 = new Criteria(new Column("RoomStandard", "STANDARDNAME"), "Conference", 0);
        c = c.and(c1);
        sq.setCriteria(c);
        
        logger.log(Level.FINE, "SelectQuery to fetch room details : {0}", sq);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        // Keys are FLOORID values and values are FLOORNAME values. They are ordered by
        // AlphabeticSortImpl rather than natural Long order. A repeated floor id keeps the last
        // name.
        TreeMap tm = new TreeMap(new AlphabeticSortImpl());
        if (dObject.isEmpty()) {
            return tm;
        }
        Iterator floors = dObject.getRows(tableName);
        while (floors.hasNext()) {
            Row row = (Row) floors.next();
            String floorName = (String) row.get("FLOORNAME");
            Long floorId = (Long) row.get("FLOORID");
            tm.put(floorId, floorName);
        }
        return tm;
    }

}
