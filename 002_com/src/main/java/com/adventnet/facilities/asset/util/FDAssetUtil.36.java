package com.adventnet.facilities.asset.util;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.dynamic.util.DynamicTableHandler;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FDAssetUtil {

    private PersistenceRemote persistenceRemote = null;
    private static Logger logger;

         /**
          * Maps ROOMID to ROOMNAME for every room whose LEVEL3ID equals the given type ID. The map
          * is empty when there are none.
          */
         public TreeMap getLevel3sForL3TID(Long level3TypeID)throws Exception {
        String tableName = "RoomDefinition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
	    sq.addSelectColumn(new Column(tableName, "ROOMID"));
	    sq.addSelectColumn(new Column(tableName, "ROOMNAME"));
        Criteria c = new Criteria(new Column(tableName,"LEVEL3ID"),level3TypeID, 0);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Row row;
        Long level1Id;
        Iterator domains = dObject.getRows(tableName);
        String level1Name = null;
        TreeMap resultHash = new TreeMap();
        if(dObject.isEmpty()){
            return resultHash;
        }
        while(domains.hasNext()) {
            row = (Row)domains.next();
            level1Id = (Long)row.get("ROOMID");
            level1Name = (String)row.get("ROOMNAME");
            resultHash.put(level1Id,level1Name);
        }
        logger.log(Level.FINE,"resultHash in getLevel3sForL3TID ={0}",resultHash);
        return resultHash;
    }
    /**
     * Returns the display name of the given level1 type, or null if no row matches. Only the first
     * row is read.
     */
    public String getLevel1TypeName(Long level1TypeID) throws Exception {

        String[]  columns = {"LEVEL1ID"};
        String level1TypeName=null;

        SelectQueryImpl sqImpl  = new SelectQueryImpl (new Table("Level1Definition"));
        sqImpl.addSelectColumn(new Column("Level1Definition","LEVEL1DISPLAYNAME"));
        sqImpl.addSelectColumn(new Column("Level1Definition","LEVEL1ID"));

        sqImpl.setCriteria(new Criteria(new Column("Level1Definition","LEVEL1ID"),level1TypeID,0));
	
        DataObject compDO= ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if(compDO.containsTable("Level1Definition")) { 
	    	      Criteria c = null;
                      Row row;
	    	      Iterator rows = compDO.getRows("Level1Definition");
                      if(rows.hasNext()) {
                                    row = (Row)rows.next();
                                    level1TypeName = (String)row.get("LEVEL1DISPLAYNAME");
                      }
        }
        return level1TypeName;
    }
    /**
     * Returns the display name of the given level2 type, or null if no row matches.
     */
    public String getLevel2TypeName(Long level2TypeID) throws Exception {

        String[]  columns = {"LEVEL2ID"};
        String level2TypeName=null;
        SelectQueryImpl sqImpl  = new SelectQueryImpl (new Table("Level2Definition"));
        sqImpl.addSelectColumn(new Column("Level2Definition","LEVEL2DISPLAYNAME"));
        sqImpl.addSelectColumn(new Column("Level2Definition","LEVEL2ID"));

        sqImpl.setCriteria(new Criteria(new Column("Level2Definition","LEVEL2ID"),level2TypeID,0));
        DataObject compDO= ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if(compDO.containsTable("Level2Definition")) { 
	    	      Criteria c = null;
                      Row row;
	    	      Iterator rows = compDO.getRows("Level2Definition");
                      if(rows.hasNext()) {
                                    row = (Row)rows.next();
                                    level2TypeName = (String)row.get("LEVEL2DISPLAYNAME");
                      }
        }
        logger.log(Level.FINE, "in getLevel2TypeName() level2TypeName={0}",level2TypeName);
        return level2TypeName;
    }
      /**
       * Returns the display name of the given level3 type, or null if no row matches.
       */
      public String getLevel3TypeName(Long level3TypeID) throws Exception {

        String[]  columns = {"LEVEL3ID"};
        String level3TypeName=null;
        SelectQueryImpl sqImpl  = new SelectQueryImpl (new Table("Level3Definition"));
        sqImpl.addSelectColumn(new Column("Level3Definition","LEVEL3DISPLAYNAME"));
        sqImpl.addSelectColumn(new Column("Level3Definition","LEVEL3ID"));

        sqImpl.setCriteria(new Criteria(new Column("Level3Definition","LEVEL3ID"),level3TypeID,0));
	
        DataObject compDO= ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if(compDO.containsTable("Level3Definition")) { 
	    	      Criteria c = null;
                      Row row;
	    	      Iterator rows = compDO.getRows("Level3Definition");
                      if(rows.hasNext()) {
                                    row = (Row)rows.next();
                                    level3TypeName = (String)row.get("LEVEL3DISPLAYNAME");
                      }
        }
        return level3TypeName;
    }


        public TreeMap getSpaceLevelsForLType(String spaceUDFType,HttpServletRequest request) throws Exception {
        String tableName = "Level1Definition";
        String level1Type = ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.admin.leftpanel.space.level1Type");
        String level2Type = ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.admin.leftpanel.space.level2Type");
        String level3Type = ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.admin.leftpanel.space.level3Type");
        SelectQuery sq = null;
        // Labels come from the request's resource bundle, so the match is made against the level
        // names in the caller's locale, ignoring case. The checks run level1, level2, then level3,
        // and the first match wins if two labels are the same.
        if(spaceUDFType.equalsIgnoreCase(level1Type)){
		    tableName = "Level1Definition";
                    sq = new SelectQueryImpl(new Table(tableName));
                    sq.addSelectColumn(new Column(tableName,"LEVEL1ID"));
                    sq.addSelectColumn(new Column(tableName, "LEVEL1DISPLAYNAME"));
        }
                                else if(spaceUDFType.equalsIgnoreCase(level2Type)){
		    tableName = "Level2Definition";
                    sq = new SelectQueryImpl(new Table(tableName));
                    sq.addSelectColumn(new Column(tableName,"LEVEL2ID"));
                    sq.addSelectColumn(new Column(tableName, "LEVEL2DISPLAYNAME"));
                                }
                                else if(spaceUDFType.equalsIgnoreCase(level3Type)){
		    tableName = "Level3Definition";
                    sq = new SelectQueryImpl(new Table(tableName));
                    sq.addSelectColumn(new Column(tableName,"LEVEL3ID"));
                    sq.addSelectColumn(new Column(tableName, "LEVEL3DISPLAYNAME"));
                                }
else{
logger.log(Level.FINE, "spaceUDFType not matching:::::::::{0}", spaceUDFType);
                    }
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Row row; 
        Long levelId=null;
        Iterator domains = dObject.getRows(tableName);
        String levelName = null;
        TreeMap resultHash = new TreeMap();
        if(dObject.isEmpty()){
            return resultHash;
        }
        while(domains.hasNext()) {
            row = (Row)domains.next();
            levelId=null;
// This chain must test the same labels in the same order as the query chain above. Otherwise the
// ID and name columns read here would not be the ones selected.
if(spaceUDFType.equalsIgnoreCase(level1Type)){
            levelId = (Long)row.get("LEVEL1ID");
            levelName = (String)row.get("LEVEL1DISPLAYNAME");
}
else if(spaceUDFType.equalsIgnoreCase(level2Type)){
            levelId = (Long)row.get("LEVEL2ID");
            levelName = (String)row.get("LEVEL2DISPLAYNAME");
}
else if(spaceUDFType.equalsIgnoreCase(level3Type)){
            levelId = (Long)row.get("LEVEL3ID");
            levelName = (String)row.get("LEVEL3DISPLAYNAME");
}   
            // Keys are level IDs, so the TreeMap returns the entries in ascending ID order.
            resultHash.put(levelId,levelName);
        }
        logger.log(Level.FINE, "resultHash in getSpaceLevelsForLType =========={0}",resultHash);
        return resultHash;
    }

       /**
        * Returns true when a DynamicSpacePTDefinition row already names tableName. Otherwise it
        * creates the UDF table, registers it for componentTypeId, and returns true.
        */
       public boolean checkUDFTableForSpace(String componentTypeId,String tableName)  throws Exception{
       	SelectQueryImpl sq = new SelectQueryImpl(new Table("DynamicSpacePTDefinition"));
       	Criteria criteria = new Criteria(new Column("DynamicSpacePTDefinition", "UDFTABLENAME"), tableName, 0);
       	sq.setCriteria(criteria);
    	sq.addSelectColumn(new Column("DynamicSpacePTDefinition", "*"));
        DataObject componentTypeDO=persistenceRemote.get(sq);
        // Only failures inside this block become false. An exception from the lookup query above
        // goes to the caller.
        try{
        	if(componentTypeDO.containsTable("DynamicSpacePTDefinition")){
        		return true;
        	}
        	else{
        		// no definition yet: create the UDF table and register it
        		componentTypeDO=null;
        		HashMap UdfProbs=null;
        		// The UDF columns are looked up by table name, and the table definition is built
        		// from them. The physical table is created before its definition row is added.
        		UdfProbs=DynamicTableHandler.getInstance().getUDFColumnsForSpace(tableName);
        		TableDefinition DynTable = DynamicTableHandler.getInstance().getTableDefinition(tableName,UdfProbs);
	        	createDynamicTable("FacilitiesData",DynTable);
				// componentTypeId must parse as a number. If the parse or the insert fails, the
				// method returns false, and the table created above stays in place.
				DataObject addedMod=FacilitiesSelectQueryUtil.getInstance().addDynamicSpacePTDefinition(new Long(componentTypeId),tableName);
				logger.log(Level.FINE, "@@@@@@@@@@@@@@addedMod for addDynamicPTDefinition={0}",addedMod);
        		return true;
			}	
		}
		catch(Exception e){
			return false;
		}   
       }
    /**
     * The argument is a BUILDINGID, and the result is that building's LEVEL1ID, or null if the
     * building is not found.
     */
    public Long getLevel1TypeIDForLevel1(Long level1ID) throws Exception {

            String tableName = "BuildingDefinition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
	    sq.addSelectColumn(new Column(tableName,"BUILDINGID"));
	    sq.addSelectColumn(new Column(tableName, "LEVEL1ID"));
        Criteria c = new Criteria(new Column(tableName,"BUILDINGID"),level1ID, 0);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Row row;
        Iterator domains = dObject.getRows(tableName);
        String level1Name = null;
        Long level1TypeId = null;
        if(dObject.isEmpty()){
            return level1TypeId;
        }
        if(domains.hasNext()) {
            row = (Row)domains.next();
            level1TypeId = (Long)row.get("LEVEL1ID");
        }
        return level1TypeId;
    }

    /**
     * The argument is a FLOORID, and the result is that floor's LEVEL2ID, or null if the floor is
     * not found.
     */
    public Long getLevel2TypeIDForLevel2(Long level2ID) throws Exception {

        String tableName = "FloorDefinition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
	    sq.addSelectColumn(new Column(tableName,"FLOORID"));
	    sq.addSelectColumn(new Column(tableName, "LEVEL2ID"));
        Criteria c = new Criteria(new Column(tableName,"FLOORID"),level2ID, 0);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Row row;
        Iterator domains = dObject.getRows(tableName);
        String level1Name = null;
        Long level2TypeId = null;
        if(dObject.isEmpty()){
            return level2TypeId;
        }
        if(domains.hasNext()) {
            row = (Row)domains.next();
            level2TypeId = (Long)row.get("LEVEL2ID");
        }
        return level2TypeId;
    }
    /**
     * The argument is a ROOMID, and the result is that room's LEVEL3ID, or null if the room is not
     * found.
     */
    public Long getLevel3TypeIDForLevel3(Long level3ID) throws Exception {

        String tableName = "RoomDefinition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
	    sq.addSelectColumn(new Column(tableName,"ROOMID"));
	    sq.addSelectColumn(new Column(tableName, "LEVEL3ID"));
        Criteria c = new Criteria(new Column(tableName,"ROOMID"),level3ID, 0);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Row row;
        Iterator domains = dObject.getRows(tableName);
        String level1Name = null;
        Long level3TypeId = null;
        if(dObject.isEmpty()){
            return level3TypeId;
        }
        if(domains.hasNext()) {
            row = (Row)domains.next();
            level3TypeId = (Long)row.get("LEVEL3ID");
        }
        return level3TypeId;
    }
    public Long getNoOfLevels(Long id,String type)throws Exception
    {
        Long noOfLevels= null;
        
        Criteria c;
        Join join1;
        String tableName = "Level1Definition";
        if(type.equalsIgnoreCase("building")){
            tableName = "BuildingDefinition";
        }
        if(type.equalsIgnoreCase("floor")){
            tableName = "FloorDefinition";
        }
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        String[] col1 = {"LEVEL1ID"};
        String[] col2 = {"LEVEL2ID"};
        // For "level1Type" the query stays on Level1Definition with no join, and id is taken as
        // the LEVEL1ID itself.
        if(type.equalsIgnoreCase("level1Type")){
            c = new Criteria(new Column(tableName,"LEVEL1ID"),id, 0);
            sq.setCriteria(c);
        }else if(type.equalsIgnoreCase("building")){
            // For a building, NOOFLEVELS comes from the Level1 row joined on the building's
            // LEVEL1ID.
            join1 = new Join(tableName,"Level1Definition",col1,col1,1);
            sq.addJoin(join1);
            c = new Criteria(new Column(tableName,"BUILDINGID"),id, 0);
            sq.setCriteria(c);
        }else if(type.equalsIgnoreCase("floor")){
            // A floor reaches Level1Definition only through its Level2 type. NOOFLEVELS is
            // therefore read from the Level1 row of the floor's level2 type.
            join1 = new Join(tableName,"Level2Definition",col2,col2,1);
            sq.addJoin(join1);
            join1 = new Join("Level2Definition","Level1Definition",col1,col1,1);
            sq.addJoin(join1);
            c = new Criteria(new Column(tableName,"FLOORID"),id, 0);
            sq.setCriteria(c);
        }
        
		// The select columns are always from Level1Definition, whichever table the query starts
		// from. That is why the rows are read from that table below.
		sq.addSelectColumn(new Column("Level1Definition","NOOFLEVELS"));
		sq.addSelectColumn(new Column("Level1Definition","LEVEL1ID"));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.FINE, "in getNoOfLevels  :::::::: dObject::::::::::{0}",dObject);
        Iterator domains = dObject.getRows("Level1Definition");
        Row row;
        // Only the first matching row is used, and the result is null when nothing matched.
        if(domains.hasNext()) {
            row = (Row)domains.next();
            noOfLevels = (Long)row.get("NOOFLEVELS");
        }
            return noOfLevels;
    }
    /**
     * Maps BUILDINGID to BUILDINGNAME. The map is empty when nothing matches.
     */
    public TreeMap getAllBuildingsForSiteandLevel1(Long siteID, Long level1TypeID) throws Exception {
        logger.log(Level.FINE, "SelectQuery to fetch getAllBuildingsForSite details : {0}", siteID);
        String tableName="BuildingDefinition";
	    SelectQuery sq= new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName,"BUILDINGID"));
        sq.addSelectColumn(new Column(tableName,"BUILDINGNAME"));
        // Both the site and the level1 type must match. A building under another level1 type at
        // the same site is left out.
        Criteria c= new Criteria(new Column("BuildingDefinition","SITEID"), siteID, 0);
        Criteria c1= new Criteria(new Column("BuildingDefinition","LEVEL1ID"), level1TypeID, 0);
		c= c.and(c1);
        sq.setCriteria(c);
        
        logger.log(Level.FINE, "SelectQuery to fetch getAllBuildingsForSiteandLevel1 details : {0}", sq);
        DataObject dObject= ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Row row;
        TreeMap tm = new TreeMap();
        if(dObject.isEmpty()){
            return tm;
        }
        Iterator domains = dObject.getRows(tableName);
        Long bId;
        String bName=null;
        while(domains.hasNext()) {
            row = (Row)domains.next();
            bId = (Long)row.get("BUILDINGID");
            bName= (String)row.get("BUILDINGNAME");
            tm.put(bId,bName);
        }
        return tm;
    }
    public TreeMap getAllFloorsForBuildingandLevel2(Long buildingID,Long level2ID) throws Exception {
        logger.log(Level.FINE, "SelectQuery to fetch floor details : {0}", buildingID);
        String tableName="FloorDefinition";
	    SelectQuery sq= new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName,"FLOORID"));
        sq.addSelectColumn(new Column(tableName,"FLOORNAME"));
        Criteria c= new Criteria(new Column("FloorDefinition","BUILDINGID"),new Long(buildingID.longValue()), 0);

        // Both the building and the level2 type must match.
        Criteria c1= new Criteria(new Column("FloorDefinition","LEVEL2ID"), level2ID, 0);
		c= c.and(c1);

 		    sq.setCriteria(c);
        logger.log(Level.FINE, "SelectQuery to fetch floor details : {0}", sq);
        DataObject dObject= ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Row row;
        // Unlike the other maps here, this one is ordered by AlphabeticSortImpl rather than by
        // natural Long order of the floor IDs.
        TreeMap tm = new TreeMap(new AlphabeticSortImpl());
        if(dObject.isEmpty()){
            return tm;
        }
        Iterator domains = dObject.getRows(tableName);
        Long floorId;
        String floorName=null;
        while(domains.hasNext()) {
            row = (Row)domains.next();
            floorName= (String)row.get("FLOORNAME");
            floorId = (Long)row.get("FLOORID");
            tm.put(floorId,floorName);
        }
        return tm;
    }
    public String getLevel2TypeString(Long level1ID,Long siteID) throws Exception{
        String tableName = "Level2Definition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
	    sq.addSelectColumn(new Column(tableName,"LEVEL2ID"));
        sq.addSelectColumn(new Column(tableName,"LEVEL2DISPLAYNAME"));
        Criteria c = new Criteria(new Column("Level2Definition","LEVEL1ID"),level1ID, 0);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.FINE, "dObject in getLevel2TypeString={0}",dObject);
        Iterator domains = dObject.getRows(tableName);
        String level2NameString = "";
        int noOfLevel2Type =0;
        String resultString = "false";
        Row row;
        if(dObject.isEmpty()){
            // With no Level2 rows the result is the literal "false", not a count of 0. Callers
            // must check for it before splitting on "#&#".
            return resultString;
        }
        while(domains.hasNext()) {
            row = (Row)domains.next();
            level2NameString = level2NameString + ((Long)row.get("LEVEL2ID")) +"="+((String)row.get("LEVEL2DISPLAYNAME")) +",";
            noOfLevel2Type++;
        }
       // result: count, "#&#", then "id=name," pairs
       resultString = noOfLevel2Type +"#&#"+ level2NameString; 
        return resultString;
    }
       public String getLevel3TypeString(Long level2ID) throws Exception{
        String tableName = "Level3Definition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
	    sq.addSelectColumn(new Column(tableName,"LEVEL3ID"));
        sq.addSelectColumn(new Column(tableName,"LEVEL3DISPLAYNAME"));
        Criteria c = new Criteria(new Column("Level3Definition","LEVEL2ID"),level2ID, 0);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.FINE, "dObject in getLevel2TypeString={0}",dObject);
        Iterator domains = dObject.getRows(tableName);
        String level3NameString = "";
        int noOfLevel3Type =0;
        String resultString = "false";
        Row row;
        // With no rows this returns "false" instead of a count, just as getLevel2TypeString does.
        if(dObject.isEmpty()){
            return resultString;
        }
        while(domains.hasNext()) {
            row = (Row)domains.next();
            level3NameString = level3NameString + ((Long)row.get("LEVEL3ID")) +"="+((String)row.get("LEVEL3DISPLAYNAME")) +",";
            noOfLevel3Type++;
        }
       // Same format as getLevel2TypeString: the count, "#&#", then "id=name," for each row.
       // Example: one row (3, "Lab") gives "1#&#3=Lab,".
       resultString = noOfLevel3Type +"#&#"+ level3NameString; 
        return resultString;
    }

/**
 * Returns "true" if a building with this exact name exists for the site and level1 type, and
 * "false" if no row matched. It returns null when rows came back but every name was null or empty.
 */
public String isBuildingPresentForLevel1(String bName, String sId,String level1TypeID) throws Exception{

        String buildingName=null;
        
        boolean isPresent = false;
        Criteria criteria=null;
        SelectQueryImpl sqImpl  = new SelectQueryImpl (new Table("BuildingDefinition"));
        sqImpl.addSelectColumn(new Column("BuildingDefinition","BUILDINGNAME"));
        sqImpl.addSelectColumn(new Column("BuildingDefinition","BUILDINGID"));
        Criteria c = new Criteria(new Column("BuildingDefinition","SITEID"),sId, 0);
        Criteria c1 = new Criteria(new Column("BuildingDefinition","BUILDINGNAME"), bName, 0);
		criteria = c.and(c1);
		
		// The level1 type is ANDed onto the site-and-name criteria, so all three must match.
		Criteria c2 = new Criteria(new Column("BuildingDefinition","LEVEL1ID"), level1TypeID, 0);
		criteria = c2.and(criteria);
		
        sqImpl.setCriteria(criteria);

        DataObject compDO= ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        Row row;
        Iterator rows = compDO.getRows("BuildingDefinition");
        logger.log(Level.FINE, "compDO for isBuildingPresentForLevel1() {0}::::::::::::::::::",compDO);
        if(compDO.containsTable("BuildingDefinition")) { 
            while(rows.hasNext()) {
                row = (Row)rows.next();
                String modName = (String)row.get("BUILDINGNAME") ;
                if(!(modName==null || modName.equals(""))){
                    isPresent = true;
                    buildingName = String.valueOf(isPresent);
                }
            }
        }else   {
            isPresent = false;
            buildingName = String.valueOf(isPresent);
        }
        return buildingName;

	}


   
}
