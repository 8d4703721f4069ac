package com.adventnet.facilities.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Read-only lookups over a three-level hierarchy (Level1Definition, Level2Definition,
 * Level3Definition) and over resource and user locations. Every method queries through the remote
 * persistence handle from ResourcesUtil on each call, so nothing is cached between calls.
 */
public class FDAssetUtil {

    private static Logger logger;

    /**
     * Returns the level 3 entries under the given level 2 as "id=name," pairs.
     */
    public String getAllLevel3sAsString(Long level2ID) throws Exception {
        logger.log(Level.FINE, "getAllLevel333sString()::::::::level2ID={0}", level2ID);
        String tableName = "Level3Definition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "LEVEL3ID"));
        sq.addSelectColumn(new Column(tableName, "LEVEL3DISPLAYNAME"));
        Criteria c = new Criteria(new Column("Level3Definition", "LEVEL2ID"), level2ID, 0);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator domains = dObject.getRows(tableName);
        Long level3Id;
        String level3Name = null;
        String resultString = "";
        // An empty result returns "" rather than null, so callers can split the result without a
        // null check.
        if (dObject.isEmpty()) {
            return resultString;
        }
        while (domains.hasNext()) {
            Row row = (Row) domains.next();
            level3Id = (Long) row.get("LEVEL3ID");
            level3Name = (String) row.get("LEVEL3DISPLAYNAME");
            // Each pair is followed by a comma, including the last. For ids 5 "A" and 7 "B" the
            // result is "5=A,7=B,", so a splitting caller must drop the trailing empty token. A
            // null display name is appended as the text "null".
            resultString = resultString + level3Id + "=" + level3Name + ",";
        }
        logger.log(Level.FINE, "resultString:::::::::{0}", resultString);
        return resultString;
    }

    /*
    * @return a map holding the level 1 names and their attachment paths
    */
    public HashMap fillAllLevel1Details() throws Exception {
        HashMap l1Hash = new HashMap();
        Long level1TypeId = null;
        String level1TypeName = null;

        String[] columns3 = {"LEVEL1ID"};
        String[] attach = {"ATTACHMENTID"};
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Level1Definition"));
        // Attachments are tied to a level 1 entry by ATTACHMENTID holding the same value as
        // LEVEL1ID, and the loop below relies on that same equality.
        Join join2 = new Join("Level1Definition", "Level1TypeAttachment", columns3, attach, 1);
        sqImpl.addSelectColumn(new Column("Level1Definition", "*"));
        sqImpl.addSelectColumn(new Column("Level1TypeAttachment", "*"));
        sqImpl.addJoin(join2);
        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        logger.log(Level.FINE, "in fillLevel1Details()!!!!!!!!!compDO:::::::{0}", compDO);

        HashMap level1TypeHash = new HashMap();
        HashMap level1TypeAttachHash = new HashMap();
        if (compDO.containsTable("Level1Definition")) {
            Criteria c = null;
            Iterator rows = compDO.getRows("Level1Definition");
            Long attachId = null;
            String attachPath = null;
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                level1TypeId = (Long) row.get("LEVEL1ID");
                level1TypeName = (String) row.get("LEVEL1DISPLAYNAME");
                // The name is stored before the id is checked, so a row with a null LEVEL1ID still
                // adds a null key here.
                level1TypeHash.put(level1TypeId, level1TypeName);
                if (level1TypeId != null) {
                    if (compDO.containsTable("Level1TypeAttachment")) {
                        // Every attachment row is scanned again for each level 1 row, so the work
                        // grows with level 1 rows times attachment rows.
                        Iterator attachRows = compDO.getRows("Level1TypeAttachment");
                        while (attachRows.hasNext()) {
                            Row attachRow = (Row) attachRows.next();
                            attachId = (Long) attachRow.get("ATTACHMENTID");
                            // The ids are compared as strings, and the attachment map ends up
                            // keyed by the shared id, so level1TypeAttachHash.get(id) returns the
                            // path for level 1 entry id.
                            if (attachId != null && attachId.toString().equals(level1TypeId.toString())) {
                                attachPath = (String) attachRow.get("ATTACHMENTPATH");
                                level1TypeAttachHash.put(attachId, attachPath);
                            }
                        }
                    }
                }
            }
        }
        // Both keys are always present, even when no rows were found, in which case both maps are
        // empty.
        l1Hash.put("level1TypeHash", level1TypeHash);
        l1Hash.put("level1TypeAttachHash", level1TypeAttachHash);

        logger.log(Level.FINE, "~~~~~~~~~~~~~~~~~~level1TypeHash={0}", level1TypeHash);
        logger.log(Level.FINE, "~~~~~~~~~~~~~~~~~~level1TypeAttachHash={0}", level1TypeAttachHash);
        logger.log(Level.FINE, "``````````````````l1Hash={0}", l1Hash);

        return l1Hash;
    }

    /**
     * Returns all level 1 entries with the level 2 and level 3 entries under each.
     */
    public HashMap getAllLevelTypes() throws Exception {
        HashMap resultHash = new HashMap();
        String tableName = "Level1Definition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "LEVEL1ID"));
        sq.addSelectColumn(new Column(tableName, "LEVEL1DISPLAYNAME"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator domains = dObject.getRows(tableName);
        Long level1Id;
        String level1Name = null;
        HashMap level1Hash = new HashMap();
        HashMap level23Hash = new HashMap();
        // With no level 1 rows this returns an empty map without the "level1Hash" and
        // "level23Hash" keys, so a caller reading those keys gets null rather than an empty map.
        if (dObject.isEmpty()) {
            return level1Hash;
        }
        while (domains.hasNext()) {
            Row row = (Row) domains.next();
            level1Id = (Long) row.get("LEVEL1ID");
            level1Name = (String) row.get("LEVEL1DISPLAYNAME");
            level1Hash.put(level1Id, level1Name);
            // One further query runs per level 1 entry, and inside it one query per level 2 entry.
            // The total number of queries is 1 + L1 + L2.
            level23Hash.put(level1Id, getAlll23ForL1(level1Id));
        }
        resultHash.put("level1Hash", level1Hash);
        resultHash.put("level23Hash", level23Hash);
        logger.log(Level.FINE, "level1Hash:::::::::{0}", level1Hash);
        logger.log(Level.FINE, "level23Hash:::::::::{0}", level23Hash);
        return resultHash;
    }

    /**
     * Returns the level 2 entries under the given level 1 with the level 3 entries under each.
     */
    public HashMap getAlll23ForL1(Long level1Id) throws Exception {
        HashMap resultHash = new HashMap();
        String tableName = "Level2Definition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "LEVEL2ID"));
        sq.addSelectColumn(new Column(tableName, "LEVEL2DISPLAYNAME"));
        Criteria c = new Criteria(new Column("Level2Definition", "LEVEL1ID"), level1Id, 0);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator domains = dObject.getRows(tableName);
        Long level2Id;
        String level2Name = null;
        HashMap level2Hash = new HashMap();
        HashMap level3Hash = new HashMap();
        // As in getAllLevelTypes, an empty result returns a map without the "level2Hash" and
        // "level3Hash" keys.
        if (dObject.isEmpty()) {
            return level2Hash;
        }
        while (domains.hasNext()) {
            Row row = (Row) domains.next();
            level2Id = (Long) row.get("LEVEL2ID");
            level2Name = (String) row.get("LEVEL2DISPLAYNAME");
            level2Hash.put(level2Id, level2Name);
            // level3Hash maps each level 2 id to its own map of level 3 id to name, built by
            // getAlll3ForL2.
            level3Hash.put(level2Id, getAlll3ForL2(level2Id));
        }
        resultHash.put("level2Hash", level2Hash);
        resultHash.put("level3Hash", level3Hash);
        logger.log(Level.FINE, "level2Hash:::::::::{0}", level2Hash);
        return resultHash;
    }

    /**
     * Returns the level 3 entries under the given level 2.
     */
    public HashMap getAlll3ForL2(Long level2ID) throws Exception {
        String tableName = "Level3Definition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "LEVEL3ID"));
        sq.addSelectColumn(new Column(tableName, "LEVEL3DISPLAYNAME"));
        Criteria c = new Criteria(new Column("Level3Definition", "LEVEL2ID"), level2ID, 0);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator domains = dObject.getRows(tableName);
        Long level3Id;
        String level3Name = null;
        HashMap level3Hash = new HashMap();
        // With no matching rows this returns an empty map and never null.
        if (dObject.isEmpty()) {
            return level3Hash;
        }
        while (domains.hasNext()) {
            Row row = (Row) domains.next();
            level3Id = (Long) row.get("LEVEL3ID");
            level3Name = (String) row.get("LEVEL3DISPLAYNAME");
            level3Hash.put(level3Id, level3Name);
        }
        logger.log(Level.FINE, "level3Hash:::::::::{0}", level3Hash);
        return level3Hash;
    }

    /*
   * @return the level 1, 2 and 3 names and ids for the given level 3 id
   */
    public HashMap getLevel3TypeHashForL3Id(Long level3TypeID) throws Exception {

        Long level2TypeId = null;
        Long level1TypeId = null;

        String[] columns = {"LEVEL2ID"};
        String[] columns1 = {"LEVEL1ID"};

        HashMap levelHash = new HashMap();
        String level2TypeName = null;
        String level1TypeName = null;
        String level3TypeName = null;

        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Level3Definition"));
        // The joins chain level 3 to level 2 on LEVEL2ID and level 2 to level 1 on LEVEL1ID, so
        // one query returns the whole path for the given level 3 id.
        Join join1 = new Join("Level3Definition", "Level2Definition", columns, columns, 1);
        sqImpl.addJoin(join1);
        join1 = new Join("Level2Definition", "Level1Definition", columns1, columns1, 1);
        sqImpl.addJoin(join1);
        sqImpl.addSelectColumn(new Column("Level2Definition", "LEVEL2DISPLAYNAME"));
        sqImpl.addSelectColumn(new Column("Level2Definition", "LEVEL2ID"));
        sqImpl.addSelectColumn(new Column("Level1Definition", "LEVEL1DISPLAYNAME"));
        sqImpl.addSelectColumn(new Column("Level1Definition", "LEVEL1ID"));
        sqImpl.addSelectColumn(new Column("Level3Definition", "LEVEL3DISPLAYNAME"));
        sqImpl.addSelectColumn(new Column("Level3Definition", "LEVEL3ID"));
        sqImpl.setCriteria(new Criteria(new Column("Level3Definition", "LEVEL3ID"), level3TypeID, 0));
        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);

        if (compDO.containsTable("Level2Definition")) {
            Criteria c = null;
            Iterator rows = compDO.getRows("Level2Definition");
            // Only the first row of each table is read, because the criteria match a single
            // LEVEL3ID. A level that did not come back leaves its keys absent from the map, not
            // mapped to null.
            if (rows.hasNext()) {
                Row row = (Row) rows.next();
                level2TypeId = (Long) row.get("LEVEL2ID");
                level2TypeName = (String) row.get("LEVEL2DISPLAYNAME");

                levelHash.put("level2TypeId", level2TypeId);
                levelHash.put("level2TypeName", level2TypeName);

            }
        }
        if (compDO.containsTable("Level1Definition")) {
            Criteria c = null;
            Iterator rows = compDO.getRows("Level1Definition");
            if (rows.hasNext()) {
                Row row = (Row) rows.next();
                level1TypeId = (Long) row.get("LEVEL1ID");
                level1TypeName = (String) row.get("LEVEL1DISPLAYNAME");

                levelHash.put("level1TypeId", level1TypeId);
                levelHash.put("level1TypeName", level1TypeName);

            }
        }
        if (compDO.containsTable("Level3Definition")) {
            Criteria c = null;
            Iterator rows = compDO.getRows("Level3Definition");
            if (rows.hasNext()) {
                Row row = (Row) rows.next();
                level3TypeName = (String) row.get("LEVEL3DISPLAYNAME");

                // Only the level 3 name is stored. The level 3 id is the argument the caller
                // already holds.
                levelHash.put("level3TypeName", level3TypeName);

            }
        }
        logger.log(Level.FINE, "in getLevel2TypeHashForL3Id levelHash:::::::::{0}", levelHash);
        return levelHash;
    }

    /**
     * Returns "level1Id,level2Id" for the given level 3 entry, read straight from Level3Definition
     * without joins, for example "4,12".
     */
    public String getLevel21TypeIdsForL3Id(Long level3TypeID) throws Exception {

        Long level2TypeId = null;
        Long level1TypeId = null;

        String[] columns = {"LEVEL2ID"};

        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Level3Definition"));
        sqImpl.addSelectColumn(new Column("Level3Definition", "LEVEL2ID"));
        sqImpl.addSelectColumn(new Column("Level3Definition", "LEVEL1ID"));
        sqImpl.addSelectColumn(new Column("Level3Definition", "LEVEL3ID"));
        sqImpl.setCriteria(new Criteria(new Column("Level3Definition", "LEVEL3ID"), level3TypeID, 0));
        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);

        if (compDO.containsTable("Level3Definition")) {
            Criteria c = null;
            Iterator rows = compDO.getRows("Level3Definition");
            if (rows.hasNext()) {
                Row row = (Row) rows.next();
                level1TypeId = (Long) row.get("LEVEL1ID");
                level2TypeId = (Long) row.get("LEVEL2ID");

            }
        }

        // With no matching row both ids stay null and the result is the text "null,null".
        return (level1TypeId + "," + level2TypeId);
    }

    /**
     * Returns the strings "Yes" or "No" rather than a boolean. Any exception during the lookup is
     * printed and reported as "No", so a query failure cannot be told apart from absence.
     */
    public String isLevel1TypePresent(String levelType) throws Exception {
        String isPresent = "No";
        logger.log(Level.FINE, "isLevel1TypePresent::::::levelType :{0}", new Object[]{levelType});
        DataObject compDO;
        Criteria c1;
        try {
            String tableName = "Level1Definition";
            SelectQueryImpl sqImpl = new SelectQueryImpl(new Table(tableName));
            sqImpl.addSelectColumn(new Column(tableName, "LEVEL1ID"));
            c1 = new Criteria(new Column(tableName, "LEVEL1DISPLAYNAME"), levelType, 0);
            sqImpl.setCriteria(c1);
            compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
            logger.log(Level.FINE, "compDO:::::::::{0}", compDO);
            // The table appearing in the result is taken as proof that at least one row matched
            // the name.
            if (compDO.containsTable(tableName)) {
                isPresent = "Yes";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logger.log(Level.FINE, "isPresent:::::::::{0}", isPresent);
        return isPresent;
    }

    public String isLevel2TypePresent(String levelType, Long level1ID) throws Exception {
        String isPresent = "No";
        logger.log(Level.FINE, "isLevel2TypePresent::::::levelType :{0} level1ID :{1}", new Object[]{levelType, level1ID});
        DataObject compDO;
        Criteria c1;
        Criteria c2;
        try {
            String tableName = "Level2Definition";
            SelectQueryImpl sqImpl = new SelectQueryImpl(new Table(tableName));
            sqImpl.addSelectColumn(new Column(tableName, "LEVEL2ID"));
            c1 = new Criteria(new Column(tableName, "LEVEL2DISPLAYNAME"), levelType, 0);
            // The name is checked only within the given level 1 entry, so the same level 2 name
            // under a different level 1 entry counts as not present.
            c2 = new Criteria(new Column(tableName, "LEVEL1ID"), level1ID, 0);
            c1 = c1.and(c2);
            sqImpl.setCriteria(c1);
            compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
            logger.log(Level.FINE, "compDO:::::::::{0}", compDO);
            if (compDO.containsTable(tableName)) {
                isPresent = "Yes";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logger.log(Level.FINE, "isPresent:::::::::{0}", isPresent);
        return isPresent;
    }

    public String isLevel3TypePresent(String levelType, Long level2ID) throws Exception {
        String isPresent = "No";
        logger.log(Level.FINE, "isLevel3TypePresent::::::levelType :{0} level2ID :{1}", new Object[]{levelType, level2ID});
        DataObject compDO;
        Criteria c1;
        Criteria c2;
        try {
            String tableName = "Level3Definition";
            SelectQueryImpl sqImpl = new SelectQueryImpl(new Table(tableName));
            sqImpl.addSelectColumn(new Column(tableName, "LEVEL3ID"));
            c1 = new Criteria(new Column(tableName, "LEVEL3DISPLAYNAME"), levelType, 0);
            // The name is checked only within the given level 2 entry, as in isLevel2TypePresent.
            c2 = new Criteria(new Column(tableName, "LEVEL2ID"), level2ID, 0);
            c1 = c1.and(c2);
            sqImpl.setCriteria(c1);
            compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
            logger.log(Level.FINE, "compDO:::::::::{0}", compDO);
            if (compDO.containsTable(tableName)) {
                isPresent = "Yes";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logger.log(Level.FINE, "isPresent:::::::::{0}", isPresent);
        return isPresent;
    }

    public Criteria getSpaceSearchCriteria(String searchStr) throws Exception {
        Criteria criteria = null;
        // The search text is wrapped in wildcards so it matches anywhere in the name. For example,
        // "lab" becomes "*lab*". A null searchStr becomes "*null*".
        String keyword = "*" + searchStr + "*";
        Criteria c1 = new Criteria(new Column("RoomDefinition", "ROOMNAME"), keyword, 2, false);
        Criteria c2 = new Criteria(new Column("FloorDefinition", "FLOORNAME"), keyword, 2, false);
        Criteria c3 = new Criteria(new Column("BuildingDefinition", "BUILDINGNAME"), keyword, 2, false);
        
        // The three conditions are ORed, so a match on a room, floor or building name is enough.
        // The query using this criteria must join RoomDefinition, FloorDefinition and
        // BuildingDefinition.
        criteria = c1;
        criteria = criteria.or(c2);
        criteria = criteria.or(c3);
        
        logger.log(Level.FINE, "in getSpaceSearchCriteria():::::::{0} ", criteria);
        return criteria;
    }

    /*
    * @return the resources located on the given floor, name keyed by resource id
    */
    public Hashtable getResourcesinLevel2(String fID) throws Exception {
        logger.log(Level.FINE, "in getResourcesinRoom()  ::::: FloorID : {0}", fID);
        String tableName = "ResourceLocation";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        String[] resId = {"RESOURCEID"};
        Join join_0 = new Join(tableName, "Resources", resId, resId, 1);
        sq.addJoin(join_0);
        sq.addSelectColumn(new Column("Resources", "*"));
        // The floor id is passed as a String, the same form the caller holds.
        Criteria c1 = new Criteria(new Column("ResourceLocation", "FLOORID"), fID, 0);
        sq.setCriteria(c1);
        logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", sq);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Hashtable resourceHash = new Hashtable();
        if (dObject.isEmpty()) {
            return resourceHash;
        }

        Iterator domains = dObject.getRows("Resources");
        while (domains.hasNext()) {
            Row row = (Row) domains.next();
            // Rows without a RESOURCEID are skipped. RESOURCENAME must be non-null, or toString
            // throws.
            if (row.get("RESOURCEID") != null) {
                String Id = ((Long) row.get("RESOURCEID")).toString();
                String Name = (row.get("RESOURCENAME")).toString();
                // Keys are the resource id as text, for example "1001", not Long, so lookups must
                // use the string form.
                resourceHash.put(Id, Name);
            }
        }
        logger.log(Level.FINE, "resourceHash:::::::::::::{0}", resourceHash);
        return resourceHash;
    }

    /*
     * @return the resources located in the given building, name keyed by resource id
     */
    public Hashtable getResourcesinLevel1(String bID) throws Exception {
        logger.log(Level.FINE, "in getResourcesinRoom()  ::::: FloorID : {0}", bID);
        String tableName = "ResourceLocation";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        String[] resId = {"RESOURCEID"};
        Join join_0 = new Join(tableName, "Resources", resId, resId, 1);
        sq.addJoin(join_0);
        sq.addSelectColumn(new Column("Resources", "*"));
        // Same as getResourcesinLevel2, but filtered on BUILDINGID, so resources are listed for
        // the whole building.
        Criteria c1 = new Criteria(new Column("ResourceLocation", "BUILDINGID"), bID, 0);
        sq.setCriteria(c1);
        logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", sq);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Hashtable resourceHash = new Hashtable();
        if (dObject.isEmpty()) {
            return resourceHash;
        }
        Iterator domains = dObject.getRows("Resources");
        while (domains.hasNext()) {
            Row row = (Row) domains.next();
            if (row.get("RESOURCEID") != null) {
                String Id = ((Long) row.get("RESOURCEID")).toString();
                String Name = (row.get("RESOURCENAME")).toString();
                resourceHash.put(Id, Name);
            }
        }
        logger.log(Level.FINE, "resourceHash:::::::::::::{0}", resourceHash);
        return resourceHash;
    }

    public Hashtable getLevel2EmployeeID(Long level2Id) throws Exception {
        String tableName = "UserLocation";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "FLOORID"));
        sq.addSelectColumn(new Column(tableName, "USERID"));
        Criteria c = new Criteria(new Column(tableName, "FLOORID"), level2Id, 0);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.FINE, "dObject:in getLevel2EmployeeID::::{0}", dObject);
        Iterator domains = dObject.getRows(tableName);
        Long userId;
        String empName = null;
        Hashtable userHash = new Hashtable();
        while (domains.hasNext()) {
            Row row = (Row) domains.next();
            userId = (Long) row.get("USERID");
            empName = FDAssetUtil.getInstance().getEmpName(userId);
            // The map is keyed by employee name. Two users with the same name keep only the last
            // user id read. Hashtable rejects null keys and values, so a null name or USERID
            // throws NullPointerException.
            userHash.put(empName, userId);
        }
        return userHash;
    }

    public Hashtable getLevel1EmployeeID(Long level1Id) throws Exception {
        String tableName = "UserLocation";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "BUILDINGID"));
        sq.addSelectColumn(new Column(tableName, "USERID"));
        Criteria c = new Criteria(new Column(tableName, "BUILDINGID"), level1Id, 0);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.FINE, "dObject:in getLevel1EmployeeID::::{0}", dObject);
        Iterator domains = dObject.getRows(tableName);
        Long userId;
        String empName = null;
        Hashtable userHash = new Hashtable();
        while (domains.hasNext()) {
            Row row = (Row) domains.next();
            userId = (Long) row.get("USERID");
            empName = FDAssetUtil.getInstance().getEmpName(userId);
            // Keyed by employee name, with the same overwrite and null rules as
            // getLevel2EmployeeID.
            userHash.put(empName, userId);
        }
        return userHash;
    }
}
