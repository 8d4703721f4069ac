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

/**
 * Lookup helpers for the three-level location hierarchy. Each method runs one select and turns the
 * rows into id-to-name maps. Empty results give empty maps, not null, and a repeated id keeps only
 * the last row read.
 */
public class FDAssetUtil {

    private static Logger logger;



	/**
	 * Fetches one level definition with its attachment, room type, room standards and resources.
	 * Any levelType other than "level2Type" or "level3Type" is treated as level 1. A null
	 * levelType throws NullPointerException.
	 */
	public DataObject getLevelTypeDO(Long levelTypeID, String levelType) throws Exception {

		String tableName1 = "Level1Definition";
		String[] col1 = {"LEVEL1ID"};
		String attachTable = "Level1TypeAttachment";
		// col1 is changed in place, so join5 below must be built after both checks, or it would
		// join on LEVEL1ID for every level.
		if(levelType.equals("level2Type")) {
			tableName1 = "Level2Definition";
			col1[0] = "LEVEL2ID";
			attachTable = "Level2TypeAttachment";
		}
		if(levelType.equals("level3Type")) {
			tableName1 = "Level3Definition";
			col1[0] = "LEVEL3ID";
			attachTable = "Level3TypeAttachment";
		}

		SelectQuery sqImpl = new SelectQueryImpl(new Table(tableName1));

		String[] baseTableColumns1 = {"ROOMTYPEID"};
		String[] referencedTableColumns1 = {"ROOMTYPEID"};
		Join join1 = new Join(tableName1, "RoomType", baseTableColumns1, referencedTableColumns1, 1);
		sqImpl.addJoin(join1);


		String[] baseTableColumns2 = {"ROOMTYPEID"};
		String[] referencedTableColumns2 = {"TYPEID"};
		Join join2 = new Join("RoomType", "RoomTypeVsRoomStandard", baseTableColumns2, referencedTableColumns2, 1);
		sqImpl.addJoin(join2);

		// baseTableColumns1 is reused here, so RoomType.ROOMTYPEID is matched against
		// RoomTypeVsResources.ROOMID.
		String[] referencedTableColumns3 = {"ROOMID"};
		Join join3 = new Join("RoomType", "RoomTypeVsResources", baseTableColumns1, referencedTableColumns3, 1);
		sqImpl.addJoin(join3);

		String[] baseTableColumns4 = {"RESOURCENAME"};
		String[] referencedTableColumns4 = {"COMPONENTTYPENAME"};
		Join join4 = new Join("RoomTypeVsResources", "ComponentType", baseTableColumns4, referencedTableColumns4, 1);
		sqImpl.addJoin(join4);

		String[] attachId={"ATTACHMENTID"};
		// The definition id is matched against ATTACHMENTID, so the attachment row shares the
		// level's own id.
		Join join5 = new Join(tableName1, attachTable, col1, attachId, 1);
		sqImpl.addJoin(join5);


		sqImpl.addSelectColumn(new Column(attachTable, "*"));
		String[] baseTableColumns5 = {"LEVEL1ID"};
		String[] referencedTableColumns5 = {"LEVEL1ID"};

		// Level 2 and 3 rows reach Level1Definition through their LEVEL1ID. For level 1 it is
		// already the base table, so the Level1Definition select columns below work for every
		// level.
		if(levelType.equals("level3Type")) {
			Join join6 = new Join("Level3Definition", "Level1Definition", baseTableColumns5, referencedTableColumns5, 1);
			sqImpl.addJoin(join6);
		}
		if(levelType.equals("level2Type")) {
			Join join6 = new Join("Level2Definition", "Level1Definition", baseTableColumns5, referencedTableColumns5, 1);
			sqImpl.addJoin(join6);
		}


		sqImpl.addSelectColumn(new Column(tableName1, "*"));
		sqImpl.addSelectColumn(new Column("RoomType", "*"));
		sqImpl.addSelectColumn(new Column("RoomTypeVsRoomStandard", "*"));
		sqImpl.addSelectColumn(new Column("RoomTypeVsResources", "*"));
		sqImpl.addSelectColumn(new Column("ComponentType", "COMPONENTTYPEID"));
		sqImpl.addSelectColumn(new Column("ComponentType", "COMPONENTTYPENAME"));
		sqImpl.addSelectColumn(new Column("Level1Definition", "LEVEL1ID"));
		sqImpl.addSelectColumn(new Column("Level1Definition", "NOOFLEVELS"));

		// Starts with the level 1 id column and replaces it for the other two levels, the same way
		// the table name was chosen.
		Criteria c = new Criteria(new Column(tableName1, "LEVEL1ID"), levelTypeID, 0);
		if(levelType.equals("level2Type")) {
			c = new Criteria(new Column(tableName1, "LEVEL2ID"), levelTypeID, 0);
		}
		if(levelType.equals("level3Type")) {
			c = new Criteria(new Column(tableName1, "LEVEL3ID"), levelTypeID, 0);
		}

		sqImpl.setCriteria(c);

		DataObject level3DO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		return level3DO;
	}
    
        /**
         * Returns LEVEL1ID to LEVEL1DISPLAYNAME for every level 1 definition. Hashtable refuses
         * null keys and values, so every row needs both an id and a display name.
         */
        public Hashtable getAllLevel1s() throws Exception{
        String tableName = "Level1Definition";
		SelectQuery sq = new SelectQueryImpl(new
		Table(tableName));
		sq.addSelectColumn(new Column(tableName,"LEVEL1ID"));
		sq.addSelectColumn(new Column(tableName,"LEVEL1DISPLAYNAME"));
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
                Iterator domains = dObject.getRows(tableName);
                Row row = null;
                Long level1Id;
                String level1Name = null;
                Hashtable level1Hash = new Hashtable();
                if(dObject.isEmpty())
                    return level1Hash;
                while(domains.hasNext()){
                    row = (Row)domains.next();
                    level1Id = (Long)row.get("LEVEL1ID");
                    level1Name = (String)row.get("LEVEL1DISPLAYNAME");
                    level1Hash.put(level1Id,level1Name);
                }
                return level1Hash;
    }

     /**
      * Same content as getAllLevel1s, but the TreeMap keeps entries in ascending Long id order.
      */
     public TreeMap getAllLevel1sTreeMap() throws Exception{
        String tableName = "Level1Definition";
		SelectQuery sq = new SelectQueryImpl(new
		Table(tableName));
		sq.addSelectColumn(new Column(tableName,"LEVEL1ID"));
		sq.addSelectColumn(new Column(tableName,"LEVEL1DISPLAYNAME"));
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
                Iterator domains = dObject.getRows(tableName);
                Row row = null;
                Long level1Id;
                String level1Name = null;
                TreeMap level1Hash = new TreeMap();
                if(dObject.isEmpty())
                    return level1Hash;
                while(domains.hasNext()){
                    row = (Row)domains.next();
                    level1Id = (Long)row.get("LEVEL1ID");
                    level1Name = (String)row.get("LEVEL1DISPLAYNAME");
                    level1Hash.put(level1Id,level1Name);
                }
                return level1Hash;
    }

        /**
         * Returns two maps: "TreeMap" maps level 1 id to display name, and "ImgPath" maps
         * attachment id to attachment path. Because of the join, the attachment id equals the
         * level 1 id, so both maps share their keys. With no rows, both maps are empty.
         */
        public HashMap getAllLevel1sLeftNavValues() throws Exception{
        String tableName = "Level1Definition";
		String[] col1={"LEVEL1ID"};
		String[] col2={"ATTACHMENTID"};

                HashMap level1Leftnavhash = new HashMap();

	SelectQuery sq = new SelectQueryImpl(new
		Table(tableName));

		Join join1 = new Join("Level1Definition", "Level1TypeAttachment",col1, col2, 1);
		sq.addJoin(join1);
		sq.addSelectColumn(new Column(tableName,"LEVEL1ID"));
		sq.addSelectColumn(new Column(tableName,"LEVEL1DISPLAYNAME"));
		sq.addSelectColumn(new Column("Level1TypeAttachment","ATTACHMENTID"));
		sq.addSelectColumn(new Column("Level1TypeAttachment","ATTACHMENTPATH"));
                DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
                Iterator level1It = dObject.getRows(tableName);
                Row row = null;
                Long level1Id;
                String level1Name = null;
                TreeMap level1Tree = new TreeMap();
                while(level1It.hasNext()){
                    row = (Row)level1It.next();
                    level1Id = (Long)row.get("LEVEL1ID");
                    level1Name = (String)row.get("LEVEL1DISPLAYNAME");
                    level1Tree.put(level1Id,level1Name);
                }
                
                String level1Path = null;
                HashMap level1Hash = new HashMap();
                Iterator level1AttachIt = dObject.getRows("Level1TypeAttachment");
                while(level1AttachIt.hasNext()){
                    row = (Row)level1AttachIt.next();
                    level1Id = (Long)row.get("ATTACHMENTID");
                    level1Path = (String)row.get("ATTACHMENTPATH");
                    level1Hash.put(level1Id,level1Path);
                }

                level1Leftnavhash.put("TreeMap", level1Tree);
                level1Leftnavhash.put("ImgPath", level1Hash);
logger.log(Level.FINE,"level1Leftnavhash:::::{0}",level1Leftnavhash);
                return level1Leftnavhash;
    }
    
   /**
    * Returns LEVEL2ID to LEVEL2DISPLAYNAME for every level 2 definition. As with Hashtable above,
    * a null id or name throws.
    */
   public Hashtable getAllLevel2s() throws Exception{
        String tableName = "Level2Definition";
		SelectQuery sq = new SelectQueryImpl(new
		Table(tableName));
		sq.addSelectColumn(new Column(tableName,"LEVEL2ID"));
		sq.addSelectColumn(new Column(tableName,"LEVEL2DISPLAYNAME"));
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
                Iterator domains = dObject.getRows(tableName);
                Row row = null;
                Long level2Id;
                String level2Name = null;
                Hashtable level2Hash = new Hashtable();
                if(dObject.isEmpty())
                    return level2Hash;
                while(domains.hasNext()){
                    row = (Row)domains.next();
                    level2Id = (Long)row.get("LEVEL2ID");
                    level2Name = (String)row.get("LEVEL2DISPLAYNAME");
                    level2Hash.put(level2Id,level2Name);
                }
                return level2Hash;
    }

   /**
    * Returns LEVEL3ID to LEVEL3DISPLAYNAME for every level 3 definition. As with Hashtable above,
    * a null id or name throws.
    */
   public Hashtable getAllLevel3s() throws Exception{
        String tableName = "Level3Definition";
		SelectQuery sq = new SelectQueryImpl(new
		Table(tableName));
		sq.addSelectColumn(new Column(tableName,"LEVEL3ID"));
		sq.addSelectColumn(new Column(tableName,"LEVEL3DISPLAYNAME"));
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
                Iterator domains = dObject.getRows(tableName);
                Row row = null;
                Long level3Id;
                String level3Name = null;
                Hashtable level3Hash = new Hashtable();
                if(dObject.isEmpty())
                    return level3Hash;
                while(domains.hasNext()){
                    row = (Row)domains.next();
                    level3Id = (Long)row.get("LEVEL3ID");
                    level3Name = (String)row.get("LEVEL3DISPLAYNAME");
                    level3Hash.put(level3Id,level3Name);
                }
                return level3Hash;
    }
        
    /**
     * Level 2 definitions under one level 1 id.
     */
    public TreeMap getAllLevel2s(Long level1ID)throws Exception{
        String tableName = "Level2Definition";
		SelectQuery sq = new SelectQueryImpl(new
		Table(tableName));
		sq.addSelectColumn(new Column(tableName,"LEVEL2ID"));
		sq.addSelectColumn(new Column(tableName,"LEVEL2DISPLAYNAME"));
		// The query sort does not carry into the result: the map orders its Long keys with
		// AlphabeticSortImpl.
		sq.addSortColumn(new SortColumn(new Column("Level2Definition", "LEVEL2ID"),false));
		Criteria c = new Criteria(new Column("Level2Definition","LEVEL1ID"),level1ID, 0);
		sq.setCriteria(c);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
                Iterator domains = dObject.getRows(tableName);
                Row row = null;
                Long level2Id;
                String level2Name = null;
                TreeMap tm = new TreeMap(new AlphabeticSortImpl());
                if(dObject.isEmpty())
                    return tm;
                while(domains.hasNext()){
                    row = (Row)domains.next();
                    level2Id = (Long)row.get("LEVEL2ID");
                    level2Name = (String)row.get("LEVEL2DISPLAYNAME");
                    tm.put(level2Id,level2Name);
                }
                return tm;
    }

        /**
         * Same two-map shape as getAllLevel1sLeftNavValues, limited to level 2 definitions under
         * level1ID that are used by at least one floor of buildingId.
         */
        public HashMap getAllLevel2sLeftNavValues(Long level1ID,Long buildingId) throws Exception{
        String tableName = "Level2Definition";
		String[] col1={"LEVEL2ID"};
		String[] col2={"ATTACHMENTID"};

                HashMap level2Leftnavhash = new HashMap();

	SelectQuery sq = new SelectQueryImpl(new
		Table(tableName));

		Join join1 = new Join(tableName, "Level2TypeAttachment",col1, col2, 1);
		sq.addJoin(join1);

		join1= new Join(tableName, "FloorDefinition",col1, col1, 1);
		sq.addJoin(join1);


		Criteria c= new Criteria(new Column(tableName,"LEVEL1ID"), level1ID, 0 );
		Criteria c1= new Criteria(new Column("FloorDefinition","BUILDINGID"), buildingId, 0 );
		c = c.and(c1);
		sq.setCriteria(c);

		sq.addSelectColumn(new Column(tableName,"LEVEL2ID"));
		sq.addSelectColumn(new Column(tableName,"LEVEL2DISPLAYNAME"));
		sq.addSelectColumn(new Column("Level2TypeAttachment","ATTACHMENTID"));
		sq.addSelectColumn(new Column("Level2TypeAttachment","ATTACHMENTPATH"));
		sq.addSelectColumn(new Column("FloorDefinition","FLOORID"));
                DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
                Iterator level2It = dObject.getRows(tableName);
               Row row = null;
                Long level2Id;
                String level2Name = null;
                TreeMap level1Tree = new TreeMap();
                // A type used by several floors of the building may come back on more than one
                // row, but it still ends up as a single map entry.
                while(level2It.hasNext()){
                    row = (Row)level2It.next();
                    level2Id = (Long)row.get("LEVEL2ID");
                    level2Name = (String)row.get("LEVEL2DISPLAYNAME");
                    level1Tree.put(level2Id,level2Name);
                }
                
                HashMap level2Hash = new HashMap();
                Iterator level2AttachIt = dObject.getRows("Level2TypeAttachment");
                while(level2AttachIt.hasNext()){
                    row = (Row)level2AttachIt.next();
                    level2Id = (Long)row.get("ATTACHMENTID");
                    String level1Path = (String)row.get("ATTACHMENTPATH");
                    level2Hash.put(level2Id,level1Path);
                }


                level2Leftnavhash.put("TreeMap", level1Tree);
                level2Leftnavhash.put("ImgPath", level2Hash);
logger.log(Level.FINE,"level2Leftnavhash:1111::::{0}",level2Leftnavhash);
                return level2Leftnavhash;
    }

    /**
     * Level 3 definitions under one level 2 id. As above, AlphabeticSortImpl on the keys sets the
     * order, not the query sort.
     */
    public TreeMap getAllLevel3s(Long level2ID)throws Exception{
        String tableName = "Level3Definition";
		SelectQuery sq = new SelectQueryImpl(new
		Table(tableName));
		sq.addSelectColumn(new Column(tableName,"LEVEL3ID"));
		sq.addSelectColumn(new Column(tableName,"LEVEL3DISPLAYNAME"));
		sq.addSortColumn(new SortColumn(new Column("Level3Definition", "LEVEL3ID"),false));
		Criteria c = new Criteria(new Column("Level3Definition","LEVEL2ID"),level2ID, 0);
		sq.setCriteria(c);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
                Iterator domains = dObject.getRows(tableName);
                Row row = null;
                Long level3Id;
                String level3Name = null;
                TreeMap tm = new TreeMap(new AlphabeticSortImpl());
                if(dObject.isEmpty())
                    return tm;
                while(domains.hasNext()){
                    row = (Row)domains.next();
                    level3Id = (Long)row.get("LEVEL3ID");
                    level3Name = (String)row.get("LEVEL3DISPLAYNAME");
                    tm.put(level3Id,level3Name);
                }
                return tm;
    }

    /**
     * Returns "true&&N" when the level has a further level below it, where N is NOOFLEVELS of the
     * owning level 1 definition. Otherwise it returns "false&&0". The levelType match ignores
     * case, and any value other than level1 or level2 returns "false&&0".
     */
    public String checkForNextLevel(String id,String levelType) throws Exception{
logger.log(Level.FINE,"in checkForNextLevel id : {0} levelType : {1}",new Object[]{id,levelType});
		String returnString = "false";

		String tableName1 = null;
		String[] col1={"LEVEL1ID"};
		String[] col2={"LEVEL2ID"};
		String[] col3={"LEVELTYPEID"};
		int noOfLevels = 0;

		if(levelType.equalsIgnoreCase("level1")){
			tableName1 ="Level1Definition";
				SelectQuery sq = new SelectQueryImpl(new Table(tableName1));

				sq.addSelectColumn(new Column(tableName1,"*"));
		Criteria c = new Criteria(new Column(tableName1,"LEVEL1ID"),
		id, 0);
		sq.setCriteria(c);

		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		Iterator domains = dObject.getRows(tableName1);
		Row row = null;
		// No matching row leaves noOfLevels at 0, which gives "false". A row with a null
		// NOOFLEVELS throws on unboxing.
		if(domains.hasNext()){
			row = (Row)domains.next();
			noOfLevels = ((Long)row.get("NOOFLEVELS")).intValue();
		}
		// Level 1 has a next level when there are at least 2 levels. For example, NOOFLEVELS 3
		// gives "true&&3" and 1 gives "false&&0".
		if(noOfLevels > 1) {
			return "true&&"+noOfLevels;
		}
		}
		if(levelType.equalsIgnoreCase("level2")){
			tableName1 ="Level2Definition";
			SelectQuery sq = new SelectQueryImpl(new Table(tableName1));
			Join join1 = new Join("Level2Definition", "Level1Definition", col1, col1, 1);
			sq.addJoin(join1);
			sq.addSelectColumn(new Column(tableName1,"*"));
			sq.addSelectColumn(new Column("Level1Definition","*"));

			Criteria c = new Criteria(new Column(tableName1,"LEVEL2ID"),id, 0);
			sq.setCriteria(c);

			DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			// The level count lives on Level1Definition, so it is read from the joined row, not
			// from the level 2 row.
			Iterator domains = dObject.getRows("Level1Definition");
			Row row = null;
			if(domains.hasNext()){
				row = (Row)domains.next();
				noOfLevels = ((Long)row.get("NOOFLEVELS")).intValue();
			}
			// Level 2 needs a third level below it. For example, NOOFLEVELS 2 gives "false&&0" and
			// 3 gives "true&&3".
			if(noOfLevels > 2) {returnString = "true&&"+noOfLevels;
				return returnString;
			}
		}

		return returnString +"&&0";

	}
    
 /**
  * Returns BUILDINGID to BUILDINGNAME for buildings of the given level 1 type at the given site,
  * in ascending id order.
  */
 public TreeMap getLevel1sForL1TID(Long level1TypeID, Long siteID) throws Exception{
        String tableName = "BuildingDefinition";
		SelectQuery sq = new SelectQueryImpl(new
		Table(tableName));
		sq.addSelectColumn(new Column(tableName,"BUILDINGID"));
		sq.addSelectColumn(new Column(tableName,"BUILDINGNAME"));
		Criteria c = new Criteria(new Column(tableName,"LEVEL1ID"),level1TypeID, 0);
		Criteria c1 = new Criteria(new Column(tableName,"SITEID"), siteID, 0);
		c=c.and(c1);
		sq.setCriteria(c);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
                Iterator domains = dObject.getRows(tableName);
                Row row = null;
                Long level1Id;
                String level1Name = null;
                TreeMap level1Hash = new TreeMap();
                if(dObject.isEmpty())
                    return level1Hash;
                while(domains.hasNext()){
                    row = (Row)domains.next();
                    level1Id = (Long)row.get("BUILDINGID");
                    level1Name = (String)row.get("BUILDINGNAME");
                    level1Hash.put(level1Id,level1Name);
                }
                return level1Hash;
    }

   /**
    * The argument is compared with FloorDefinition.BUILDINGID, so callers pass a building id. The
    * result is the level 2 types used by that building's floors, each once.
    */
   public TreeMap getLevel2TypesForL1ID(Long level1ID)throws Exception{
        String tableName = "Level2Definition";
		String[] col1 = {"LEVEL2ID"};
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		Join join1 = new Join("Level2Definition", "FloorDefinition", col1, col1, 1);
		sq.addJoin(join1);
		sq.addSelectColumn(new Column(tableName,"LEVEL2ID"));
		sq.addSelectColumn(new Column(tableName,"LEVEL2DISPLAYNAME"));
		Criteria c = new Criteria(new Column("FloorDefinition","BUILDINGID"),level1ID, 0);
		sq.setCriteria(c);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
                Iterator domains = dObject.getRows(tableName);
                Row row = null;
                Long level2Id;
                String level2Name = null;
                TreeMap level2Hash = new TreeMap();
                if(dObject.isEmpty())
                    return level2Hash;
                while(domains.hasNext()){
                    row = (Row)domains.next();
                    level2Id = (Long)row.get("LEVEL2ID");
                    level2Name = (String)row.get("LEVEL2DISPLAYNAME");
                    level2Hash.put(level2Id,level2Name);
                }
                return level2Hash;
    }

 /**
  * Returns FLOORID to FLOORNAME for floors of the given level 2 type, in ascending id order.
  */
 public TreeMap getLevel2sForL2TID(Long level2TypeID) throws Exception{
        String tableName = "FloorDefinition";

		SelectQuery sq = new SelectQueryImpl(new
		Table(tableName));
		sq.addSelectColumn(new Column(tableName,"FLOORID"));
		sq.addSelectColumn(new Column(tableName,"FLOORNAME"));
		Criteria c = new Criteria(new Column(tableName,"LEVEL2ID"),level2TypeID, 0);


		sq.setCriteria(c);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
                Iterator domains = dObject.getRows(tableName);
                Row row = null;
                Long level1Id;
                String level1Name = null;
                TreeMap resultHash = new TreeMap();
                if(dObject.isEmpty())
                    return resultHash;
                while(domains.hasNext()){
                    row = (Row)domains.next();
                    level1Id = (Long)row.get("FLOORID");
                    level1Name = (String)row.get("FLOORNAME");
                    resultHash.put(level1Id,level1Name);
                }
                return resultHash;
    }

    /**
     * The argument is compared with RoomDefinition.FLOORID, so callers pass a floor id. The result
     * is the level 3 types of rooms on that floor, each once.
     */
    public TreeMap getLevel3TypesForL2ID(Long level2ID)throws Exception{
        String tableName = "Level3Definition";
		String[] col1 = {"LEVEL3ID"};
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		Join join1 = new Join("Level3Definition", "RoomDefinition", col1, col1, 1);
		sq.addJoin(join1);
		sq.addSelectColumn(new Column(tableName,"LEVEL3ID"));
		sq.addSelectColumn(new Column(tableName,"LEVEL3DISPLAYNAME"));
		Criteria c = new Criteria(new Column("RoomDefinition","FLOORID"),level2ID, 0);
		sq.setCriteria(c);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
                Iterator domains = dObject.getRows(tableName);
                Row row = null;
                Long level2Id;
                String level2Name = null;
                TreeMap level2Hash = new TreeMap();
                if(dObject.isEmpty())
                    return level2Hash;
                while(domains.hasNext()){
                    row = (Row)domains.next();
                    level2Id = (Long)row.get("LEVEL3ID");
                    level2Name = (String)row.get("LEVEL3DISPLAYNAME");
                    level2Hash.put(level2Id,level2Name);
                }
                return level2Hash;
    }




}
