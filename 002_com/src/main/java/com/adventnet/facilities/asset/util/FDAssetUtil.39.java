package com.adventnet.facilities.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FDAssetUtil {
    private static Logger logger;

    public void deleteLevel3Types(String [] ids) throws Exception{
        try {
            for(int i=0;i<ids.length;i++) {
                String id = ids[i];
                boolean isdeleted = true;
                Criteria c = new Criteria(new Column("Level3Definition","LEVEL3ID"), id, 0);
                // Each id is deleted with its own call. A failure leaves the loop, so ids after
                // the failing one are not deleted, and the exception is not rethrown to the
                // caller.
                ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
            }
        }
        catch(Exception e) {
            logger.log(Level.SEVERE, " Exception while trying to delete Buildings ",e);
        }
    }

    /**
     * Loads the level1 definitions used by buildings of site sId. It adds "level1TypeHash" (id to
     * display name) and "level1TypeAttachHash" (id to attachment path) to siteHash and returns the
     * same map.
     */
    public HashMap fillLevel1Details(HashMap siteHash,Long sId)throws Exception{
        String level1TypeName = null;
        String[] columns = new String[]{"SITEID"};
        String[] sitecolumn = new String[]{"SITEID"};
        String[] columns3 = new String[]{"LEVEL1ID"};
        String[] attach = new String[]{"ATTACHMENTID"};
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("BuildingDefinition"));
        Join join1 = new Join("BuildingDefinition","Level1Definition",columns3,columns3,1);
        Join join2 = new Join("Level1Definition","Level1TypeAttachment",columns3,attach,1);
        sqImpl.addSelectColumn(new Column("Level1Definition","*"));
        sqImpl.addSelectColumn(new Column("BuildingDefinition","BUILDINGID"));
        sqImpl.addSelectColumn(new Column("Level1TypeAttachment","*"));
        sqImpl.addJoin(join1);
        sqImpl.addJoin(join2);
        sqImpl.setCriteria(new Criteria(new Column("BuildingDefinition","SITEID"), sId, 0));

        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        logger.log(Level.FINE, "in fillLevel1Details()!!!!!!!!!compDO:::::::{0}" , compDO);

        HashMap level1TypeHash = new HashMap();
        HashMap level1TypeAttachHash = new HashMap();
        if(compDO.containsTable("Level1Definition")){
            Criteria c = null;
            Iterator rows = compDO.getRows("Level1Definition");
            Long level1TypeId = null;
            while(rows.hasNext()){
                Row row = (Row)rows.next();
                level1TypeId = (Long)row.get("LEVEL1ID");

                level1TypeName = (String)row.get("LEVEL1DISPLAYNAME");

                // A level1 shared by several buildings is put again under the same id and simply
                // overwrites its entry.
                level1TypeHash.put(level1TypeId,level1TypeName);
                if(level1TypeId != null){
                    if(compDO.containsTable("Level1TypeAttachment")){
                        Iterator attachRows = compDO.getRows("Level1TypeAttachment");
                        while(attachRows.hasNext()){
                            Row attachRow = (Row)attachRows.next();
                            Long attachId = (Long)attachRow.get("ATTACHMENTID");
                            // Attachments are keyed by ATTACHMENTID, which equals the level1 id,
                            // so level1TypeAttachHash shares its keys with level1TypeHash.
                            if(attachId != null && attachId.toString().equals(level1TypeId.toString())){
                                String attachPath = (String)attachRow.get("ATTACHMENTPATH");
                                level1TypeAttachHash.put(attachId,attachPath);
                            }
                        }
                    }
                }
            }
        }
        siteHash.put("level1TypeHash",level1TypeHash);
        siteHash.put("level1TypeAttachHash",level1TypeAttachHash);
        logger.log(Level.FINE, "~~~~~~~~~~~~~~~~~~level1TypeHash={0}",level1TypeHash);
        logger.log(Level.FINE, "~~~~~~~~~~~~~~~~~~level1TypeAttachHash={0}",level1TypeAttachHash);
        logger.log(Level.FINE, "``````````````````siteHash={0}",siteHash);

        return siteHash;
    }

    /**
     * Returns the display name of the level1 that owns the given level2, or null when nothing
     * matches. Only the first row is read.
     */
    public String getLevel1TypeNameForL2Id(Long level2TypeID) throws Exception {
        String[] columns = new String[]{"LEVEL1ID"};
        String level1TypeName = null;
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Level1Definition"));
        Join join1 = new Join("Level1Definition","Level2Definition",columns,columns,1);
        sqImpl.addJoin(join1);
        sqImpl.addSelectColumn(new Column("Level1Definition","LEVEL1DISPLAYNAME"));
        sqImpl.addSelectColumn(new Column("Level1Definition","LEVEL1ID"));
        sqImpl.addSelectColumn(new Column("Level2Definition","LEVEL2ID"));
        sqImpl.setCriteria(new Criteria(new Column("Level2Definition","LEVEL2ID"), level2TypeID, 0));

        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);

        if(compDO.containsTable("Level1Definition")){
            Criteria c = null;
            Iterator rows = compDO.getRows("Level1Definition");
            if(rows.hasNext()){
                Row row = (Row)rows.next();
                level1TypeName = (String)row.get("LEVEL1DISPLAYNAME");
            }
        }
        return level1TypeName;
    }

    /**
     * Reads LEVEL1ID straight from Level2Definition without a join. Returns null when the level2
     * id is unknown.
     */
    public Long getLevel1TypeIdForL2Id(Long level2TypeID) throws Exception{
        String[] columns = new String[]{"LEVEL1ID"};
        Long level1TypeId = null;
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Level2Definition"));
        sqImpl.addSelectColumn(new Column("Level2Definition","LEVEL2ID"));
        sqImpl.addSelectColumn(new Column("Level2Definition","LEVEL1ID"));
        sqImpl.setCriteria(new Criteria(new Column("Level2Definition","LEVEL2ID"), level2TypeID, 0));

        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);

        if(compDO.containsTable("Level2Definition")){
            Criteria c = null;
            Iterator rows = compDO.getRows("Level2Definition");
            if(rows.hasNext()){
                Row row = (Row)rows.next();
                level1TypeId = (Long)row.get("LEVEL1ID");
            }
        }
        return level1TypeId;
    }

    /**
     * Returns the display name of the level1 linked to the given level3 through
     * Level3Definition.LEVEL1ID, or null when nothing matches.
     */
    public String getLevel1TypeNameForL3Id(Long levelID) throws Exception {
        String[] columns = new String[]{"LEVEL1ID"};
        String level1TypeName = null;
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Level1Definition"));
        Join join1 = new Join("Level1Definition","Level3Definition",columns,columns,1);
        sqImpl.addJoin(join1);
        sqImpl.addSelectColumn(new Column("Level1Definition","LEVEL1DISPLAYNAME"));
        sqImpl.addSelectColumn(new Column("Level1Definition","LEVEL1ID"));
        sqImpl.addSelectColumn(new Column("Level3Definition","LEVEL3ID"));
        sqImpl.setCriteria(new Criteria(new Column("Level3Definition","LEVEL3ID"), levelID, 0));

        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);

        if(compDO.containsTable("Level1Definition")){
            Criteria c = null;
            Iterator rows = compDO.getRows("Level1Definition");
            if(rows.hasNext()){
                Row row = (Row)rows.next();
                level1TypeName = (String)row.get("LEVEL1DISPLAYNAME");
            }
        }
        return level1TypeName;
    }

    /**
     * Reads LEVEL1ID from the Level3Definition row itself. Returns null when the level3 id is
     * unknown.
     */
    public Long getLevel1TypeIdForL3Id(Long levelID) throws Exception{
        String[] columns = new String[]{"LEVEL1ID"};
        Long level1TypeId = null;
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Level3Definition"));
        sqImpl.addSelectColumn(new Column("Level3Definition","LEVEL2ID"));
        sqImpl.addSelectColumn(new Column("Level3Definition","LEVEL1ID"));
        sqImpl.setCriteria(new Criteria(new Column("Level3Definition","LEVEL3ID"), levelID, 0));

        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);

        if(compDO.containsTable("Level3Definition")){
            Criteria c = null;
            Iterator rows = compDO.getRows("Level3Definition");
            if(rows.hasNext()){
                Row row = (Row)rows.next();
                level1TypeId = (Long)row.get("LEVEL1ID");
            }
        }
        return level1TypeId;
    }

    /**
     * Returns the display name of the level2 that holds the given level3, or null when nothing
     * matches.
     */
    public String getLevel2TypeNameForL3Id(Long levelID) throws Exception {
        String[] columns = new String[]{"LEVEL2ID"};
        String level2TypeName = null;
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Level2Definition"));
        Join join1 = new Join("Level2Definition","Level3Definition",columns,columns,1);
        sqImpl.addJoin(join1);
        sqImpl.addSelectColumn(new Column("Level2Definition","LEVEL2DISPLAYNAME"));
        sqImpl.addSelectColumn(new Column("Level2Definition","LEVEL2ID"));
        sqImpl.addSelectColumn(new Column("Level3Definition","LEVEL3ID"));
        sqImpl.setCriteria(new Criteria(new Column("Level3Definition","LEVEL3ID"), levelID, 0));

        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);

        if(compDO.containsTable("Level2Definition")){
            Criteria c = null;
            Iterator rows = compDO.getRows("Level2Definition");
            if(rows.hasNext()){
                Row row = (Row)rows.next();
                level2TypeName = (String)row.get("LEVEL2DISPLAYNAME");
            }
        }
        return level2TypeName;
    }

    /**
     * Returns all level1 types: "level1Type" maps id to display name, and "level1TypeImage" maps
     * id to an attachment path, with "-" when there is none.
     */
    public HashMap  getAllLevel1Details() throws Exception{
        String tableName = "Level1Definition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        String [] columns1={"LEVEL1ID"};
        String [] columns2={"ATTACHMENTID"};
        Join join1 = new Join("Level1Definition","Level1TypeAttachment",(columns1), (columns2), 1);
        sq.addJoin(join1);
        sq.addSelectColumn(new Column(tableName,"LEVEL1ID"));
        sq.addSelectColumn(new Column(tableName,"LEVEL1DISPLAYNAME"));
        sq.addSelectColumn(new Column(tableName,"NOOFLEVELS"));
        sq.addSelectColumn(new Column("Level1TypeAttachment","ATTACHMENTID"));
        sq.addSelectColumn(new Column("Level1TypeAttachment","ATTACHMENTPATH"));

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator level1Types =  dObject.getRows(tableName);
        String level1Name = null;
        HashMap level1Hash = new HashMap();
        HashMap level1AttachHash = new HashMap();
        // On an empty result the empty inner map is returned directly, so callers get neither the
        // "level1Type" nor the "level1TypeImage" key and must handle both shapes.
        if (dObject.isEmpty()){
            return level1Hash;
        }
        while(level1Types.hasNext()) {
            Row row = (Row)level1Types.next();
            Long level1Id =(Long) row.get("LEVEL1ID");
            level1Name =(String) row.get("LEVEL1DISPLAYNAME");
            level1Hash.put(level1Id, level1Name);
            // Default shown when no attachment row matches this type.
            String path = "-";
            // The attachment rows are scanned again for every type, so the work grows with types
            // times attachments.
            Iterator level1TypeAttach =  dObject.getRows("Level1TypeAttachment");
            while(level1TypeAttach.hasNext()){
                Row row1 = (Row) level1TypeAttach.next();
                Long attachId = (Long)row1.get("ATTACHMENTID");
                // An attachment belongs to a type when its ATTACHMENTID equals the type's
                // LEVEL1ID, the same pairing the join uses. Comparing the text forms matches equal
                // values even when the two Long objects differ.
                if(attachId.toString().equals(level1Id.toString())){
                    if(row1.get("ATTACHMENTPATH") != null){
                        // A null or blank path keeps or falls back to "-". If several attachment
                        // rows match, the last non-null one wins.
                        path = (row1.get("ATTACHMENTPATH")).toString().trim().equals("") ? "-" : (String)row1.get("ATTACHMENTPATH");
                    }
                }
            }
            level1AttachHash.put(level1Id,path);
        }
        HashMap resultHash = new HashMap();
        resultHash.put("level1Type",level1Hash);
        resultHash.put("level1TypeImage",level1AttachHash);
        logger.log(Level.FINE, "level1Hash::::{0}" ,level1Hash);
        logger.log(Level.FINE, "level1AttachHash::::{0}" ,level1AttachHash);
        logger.log(Level.FINE, "resultHash::::{0}" ,resultHash);
        return resultHash;
    }

    /**
     * Returns the level2 types under level1Id: "level2Type" maps id to name, and "level2TypeImage"
     * maps id to an attachment path or "-".
     */
    public HashMap getAllLevel2Details(Long level1Id) throws Exception{
        String tableName = "Level2Definition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        String [] columns1={"LEVEL2ID"};
        String [] columns2={"ATTACHMENTID"};
        Join join1 = new Join("Level2Definition","Level2TypeAttachment",(columns1), (columns2), 1);
        sq.addJoin(join1);
        sq.addSelectColumn(new Column(tableName,"LEVEL2ID"));
        sq.addSelectColumn(new Column(tableName,"LEVEL2DISPLAYNAME"));
        sq.addSelectColumn(new Column("Level2TypeAttachment","ATTACHMENTID"));
        sq.addSelectColumn(new Column("Level2TypeAttachment","ATTACHMENTPATH"));
        sq.setCriteria(new Criteria(new Column(tableName,"LEVEL1ID"), level1Id, 0));

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator level2Types =  dObject.getRows(tableName);
        String level2Name = null;
        HashMap level2Hash = new HashMap();
        HashMap level2AttachHash = new HashMap();
        // On an empty result the empty inner map is returned directly, without the "level2Type"
        // and "level2TypeImage" keys that a non-empty result carries.
        if (dObject.isEmpty()){
            return level2Hash;
        }
        while(level2Types.hasNext()) {
            Row row = (Row)level2Types.next();
            Long level2Id =(Long) row.get("LEVEL2ID");
            level2Name =(String) row.get("LEVEL2DISPLAYNAME");
            level2Hash.put(level2Id, level2Name);
            String path = "-";
            Iterator level2TypeAttach =  dObject.getRows("Level2TypeAttachment");
            while(level2TypeAttach.hasNext()){
                Row row1 = (Row) level2TypeAttach.next();
                Long attachId = (Long)row1.get("ATTACHMENTID");
                if(attachId.toString().equals(level2Id.toString())){
                    if(row1.get("ATTACHMENTPATH") != null){
                        path = (row1.get("ATTACHMENTPATH")).toString().trim().equals("") ? "-" : (String)row1.get("ATTACHMENTPATH");
                    }
                }
            }

            level2AttachHash.put(level2Id,path);
        }
        HashMap resultHash = new HashMap();
        resultHash.put("level2Type",level2Hash);
        resultHash.put("level2TypeImage",level2AttachHash);

        logger.log(Level.FINE, "level2Hash::::{0}" ,level2Hash);
        logger.log(Level.FINE, "level2AttachHash::::{0}" ,level2AttachHash);
        logger.log(Level.FINE, "resultHash::::{0}" ,resultHash);
        return resultHash;
    }

    /**
     * Returns the level3 types under level2Id: "level3Type" maps id to name, and "level3TypeImage"
     * maps id to an attachment path or "-".
     */
    public HashMap getAllLevel3Details(Long level2Id) throws Exception{
        String tableName = "Level3Definition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        String [] columns1={"LEVEL3ID"};
        String [] columns2={"ATTACHMENTID"};
        Join join1 = new Join("Level3Definition","Level3TypeAttachment",(columns1), (columns2), 1);
        sq.addJoin(join1);
        sq.addSelectColumn(new Column(tableName,"LEVEL3ID"));
        sq.addSelectColumn(new Column(tableName,"LEVEL3DISPLAYNAME"));
        sq.addSelectColumn(new Column("Level3TypeAttachment","ATTACHMENTID"));
        sq.addSelectColumn(new Column("Level3TypeAttachment","ATTACHMENTPATH"));
        sq.setCriteria(new Criteria(new Column(tableName,"LEVEL2ID"), level2Id, 0));

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator level3Types =  dObject.getRows(tableName);
        String level3Name = null;
        HashMap level3Hash = new HashMap();
        HashMap level3AttachHash = new HashMap();
        // On an empty result the empty inner map is returned directly, without the "level3Type"
        // and "level3TypeImage" keys that a non-empty result carries.
        if (dObject.isEmpty()){
            return level3Hash;
        }
        while(level3Types.hasNext()) {
            Row row = (Row)level3Types.next();
            Long level3Id =(Long) row.get("LEVEL3ID");
            level3Name =(String) row.get("LEVEL3DISPLAYNAME");
            level3Hash.put(level3Id, level3Name);
            String path = "-";
            Iterator level3TypeAttach =  dObject.getRows("Level3TypeAttachment");
            while(level3TypeAttach.hasNext()){
                Row row1 = (Row) level3TypeAttach.next();
                Long attachId = (Long)row1.get("ATTACHMENTID");
                if(attachId.toString().equals(level3Id.toString())){
                    if(row1.get("ATTACHMENTPATH") != null){
                        path = (row1.get("ATTACHMENTPATH")).toString().trim().equals("") ? "-" : (String)row1.get("ATTACHMENTPATH");
                    }
                }
            }
            level3AttachHash.put(level3Id,path);
        }
        HashMap resultHash = new HashMap();
        resultHash.put("level3Type",level3Hash);
        resultHash.put("level3TypeImage",level3AttachHash);

        logger.log(Level.FINE, "level3Hash::::{0}" ,level3Hash);
        logger.log(Level.FINE, "level3AttachHash::::{0}" ,level3AttachHash);
        logger.log(Level.FINE, "resultHash::::{0}" ,resultHash);
        return resultHash;
    }

    public boolean isLevel3Available(Long level2ID) throws Exception{
        String tableName = "RoomDefinition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        String [] columns1={"LEVEL3ID"};
        Join join1 = new Join(tableName,"Level3Definition",(columns1), (columns1), 1);
        sq.addJoin(join1);
        sq.addSelectColumn(new Column(tableName,"ROOMID"));
        sq.addSelectColumn(new Column("RoomDefinition","LEVEL3ID"));


        sq.addSelectColumn(new Column("Level3Definition","LEVEL2ID"));
        // The level2 id is matched against RoomDefinition.FLOORID, not Level3Definition.LEVEL2ID.
        // The result is true as soon as any room row comes back.
        Criteria c = new Criteria(new Column("RoomDefinition","FLOORID"), level2ID, 0);
        sq.setCriteria(c);

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator level3Types =  dObject.getRows("Level3Definition");
        String level3Name = null;
        TreeMap sortedMap = new TreeMap(new AlphabeticSortImpl());

        if (dObject.isEmpty()){
            return false;
        }
        else{
            return true;
        }
    }

    /**
     * Keys combine the level1 id and its level count so callers can read both from one string.
     */
    public Hashtable getAllLevel1sWithNoOfLs() throws Exception{
        String tableName = "Level1Definition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName,"LEVEL1ID"));
        sq.addSelectColumn(new Column(tableName,"LEVEL1DISPLAYNAME"));
        sq.addSelectColumn(new Column(tableName,"NOOFLEVELS"));
        // The descending order applies only to the query. The Hashtable filled below does not keep
        // insertion order.
        sq.addSortColumn(new SortColumn(new Column("Level1Definition","LEVEL1ID"), false));

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator domains =  dObject.getRows(tableName);
        String level1Name = null;
        Hashtable level1Hash = new Hashtable();
        if (dObject.isEmpty()){
            return level1Hash;
        }
        while(domains.hasNext()) {
            Row row = (Row)domains.next();
            Long level1Id =(Long) row.get("LEVEL1ID");
            level1Name =(String) row.get("LEVEL1DISPLAYNAME");
            Long noOfLevels = (Long) row.get("NOOFLEVELS");
            // key is "<level1 id>-<number of levels>"
            String id = level1Id+"-"+noOfLevels;
            // Hashtable accepts no null value, so every row needs a display name here.
            level1Hash.put(id, level1Name);
        }
        logger.log(Level.FINE, "in getAllLevel1sWithNoOfLs() level1Hash={0} " ,level1Hash);
        return level1Hash;
    }

    public String getAllLevel2sAsString(Long level1ID)throws Exception{
        logger.log(Level.FINE, "getAllLevel2sAsString()::::::::level1ID={0}" , level1ID);

        String tableName = "Level2Definition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName,"LEVEL2ID"));
        sq.addSelectColumn(new Column(tableName,"LEVEL2DISPLAYNAME"));
        Criteria c = new Criteria(new Column("Level2Definition","LEVEL1ID"), level1ID, 0);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator domains =  dObject.getRows(tableName);
        String level2Name = null;
        String resultString = "";
        // Returns an empty string, never null, when the level1 has no level2 rows.
        if (dObject.isEmpty()){
            return resultString;
        }
        while(domains.hasNext()) {
            Row row = (Row)domains.next();
            Long level2Id =(Long) row.get("LEVEL2ID");
            level2Name =(String) row.get("LEVEL2DISPLAYNAME");
            // Each entry is written as "id=name," and the string keeps a trailing comma, e.g.
            // "7=East,9=West,". A null name appears as "null".
            resultString = resultString + level2Id + "=" + level2Name+",";
        }
        logger.log(Level.FINE, "resultString:::::::::{0}",resultString);
        return resultString;
    }
}
