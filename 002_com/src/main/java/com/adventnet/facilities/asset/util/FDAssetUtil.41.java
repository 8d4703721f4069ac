package com.adventnet.facilities.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Looks up occupancy levels, employees and occupancy details for building, floor and room
 * spaces, and checks whether a space is a conference space.
 */
public class FDAssetUtil {
    	private static Logger logger;
	/**
	 * Returns the ids of spaces at the requested level that appear in UserLocation rows, limited
	 * to one region, site or building by type and id. levelType and type must not be null.
	 */
	public HashMap getOccLevelIds( String levelType ,  Long id , String type  ) throws Exception
	{
		logger.log(Level.FINE,"in getOccLevelIds()  ::::: levelType: {0} id: {1} type:{2}",new Object[]{levelType, id, type});
		HashMap levelHash = new HashMap();
		String tableName = "BuildingDefinition";
		SelectQuery sq = new SelectQueryImpl(new  Table(tableName));
		String[] sId = {"SITEID"};
		Join join_0 = new Join(tableName,"SiteDefinition" , sId , sId, 1);
		sq.addJoin(join_0);
		
		String[] rId = {"REGIONID"};
		Join join_1 = new Join("SiteDefinition","RegionDefinition" , rId , rId, 1);
		sq.addJoin(join_1);
		
		String[] l1Id = {"LEVEL1ID"};
		String[] l2Id = {"LEVEL2ID"};
		String[] l3Id = {"LEVEL3ID"};
		Join join_2 = new Join(tableName,"Level1Definition" , l1Id , l1Id, 1);
		sq.addJoin(join_2);
		sq.addSelectColumn(new Column(tableName,"*"));
		sq.addSelectColumn(new Column("Level1Definition","*"));
		
		String[] roomType = {"ROOMTYPE"};
		String[] roomTypeId = {"ROOMTYPEID"};
		String[] stdId = {"STANDARDID"};
		String[] typeId = {"TYPEID"};
		String[] room = {"ROOMID"};
		String[] floor = {"FLOORID"};
		String[] building = {"BUILDINGID"};
		String[] region = {"REGIONID"};
		String[] site = {"SITEID"};
		Criteria l1c = null;
		// levelType picks which ids are collected: buildings for "1stLevel", floors for
		// "2ndLevel", rooms for "3rdLevel". Each branch limits buildings to those whose
		// Level1Definition NOOFLEVELS equals that level.
		if(levelType.equalsIgnoreCase("1stLevel"))//just1Level
		{
			Join join211 = new Join("Level1Definition","RoomType" , roomTypeId , roomTypeId, 1);
			sq.addJoin(join211);
			Join join1 = new Join("RoomType","RoomTypeVsRoomStandard" , roomTypeId , typeId, 1);
			sq.addJoin(join1);
			Join join2 = new Join("RoomTypeVsRoomStandard","RoomStandard" , stdId , stdId, 1);
			sq.addJoin(join2);
			Join join3 = new Join(tableName,"UserLocation" , building , building, 1);
			sq.addJoin(join3);
			l1c = new Criteria(new Column("Level1Definition","NOOFLEVELS"),new Long(1),0);
			Criteria l2c = new Criteria(new Column("BuildingDefinition","BUILDINGID"),null,0).negate();		
			l1c = l1c.and(l2c);
			sq.addSelectColumn(new Column("UserLocation","*"));
		}
		else if(levelType.equalsIgnoreCase("2ndLevel"))//2 Level
		{
				Join join20 = new Join(tableName,"FloorDefinition" , building , building, 1);
				sq.addJoin(join20);
				Join join21 = new Join("FloorDefinition","Level2Definition" , l2Id , l2Id, 1);
				sq.addJoin(join21);
				Join join211 = new Join("Level2Definition","RoomType" , roomTypeId , roomTypeId, 1);
				sq.addJoin(join211);
				Join join1 = new Join("RoomType","RoomTypeVsRoomStandard" , roomTypeId , typeId, 1);
				sq.addJoin(join1);
				Join join2 = new Join("RoomTypeVsRoomStandard","RoomStandard" , stdId , stdId, 1);
				sq.addJoin(join2);
				Join join3 = new Join(tableName,"UserLocation" , building , building, 1);
				sq.addJoin(join3);
				l1c = new Criteria(new Column("Level1Definition","NOOFLEVELS"),new Long(2),0);
				Criteria l2c = new Criteria(new Column("BuildingDefinition","BUILDINGID"),null,0).negate();		
				l1c = l1c.and(l2c);
				sq.addSelectColumn(new Column("UserLocation","*"));
		}
		else if(levelType.equalsIgnoreCase("3rdLevel"))//3 Level
		{
			Join join20 = new Join(tableName,"FloorDefinition" , building , building, 1);
			sq.addJoin(join20);
			Join join21 = new Join("FloorDefinition","RoomDefinition" , floor , floor, 1);
			sq.addJoin(join21);
			Join join22 = new Join("RoomDefinition","Level3Definition" , l3Id , l3Id, 1);
			sq.addJoin(join22);
			Join join211 = new Join("Level3Definition","RoomType" , roomTypeId , roomTypeId, 1);
			sq.addJoin(join211);
			Join join1 = new Join("RoomType","RoomTypeVsRoomStandard" , roomTypeId , typeId, 1);
			sq.addJoin(join1);
			Join join2 = new Join("RoomTypeVsRoomStandard","RoomStandard" , stdId , stdId, 1);
			sq.addJoin(join2);
			Join join3 = new Join(tableName,"UserLocation" , building , building, 1);
			sq.addJoin(join3);
			l1c = new Criteria(new Column("Level1Definition","NOOFLEVELS"),new Long(3),0);
			Criteria l2c = new Criteria(new Column("BuildingDefinition","BUILDINGID"),null,0).negate();		
			l1c = l1c.and(l2c);
			sq.addSelectColumn(new Column("UserLocation","*"));
		}
			
		// type names a single scope, so at most one of these three filters is added. An unmatched
		// type keeps only the level criteria. If levelType is unmatched as well, the query runs
		// with no criteria.
		if(type.equalsIgnoreCase("region"))
		{
			Criteria regc = new Criteria(new Column("RegionDefinition","REGIONID"),id,0);
			l1c = (l1c != null)?l1c.and(regc):regc;
		}
		if(type.equalsIgnoreCase("site"))
		{
			Criteria sitec = new Criteria(new Column("SiteDefinition","SITEID"),id,0);
			l1c = (l1c != null)?l1c.and(sitec):sitec;
		}
		if(type.equalsIgnoreCase("building"))
		{
			Criteria buildingc = new Criteria(new Column(tableName,"BUILDINGID"),id,0);
			l1c = (l1c != null)?l1c.and(buildingc):buildingc;
		}
		sq.setCriteria(l1c);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		logger.log(Level.FINE,"dObject::::::::::::::::{0}", dObject);
		// An empty result gives an empty map, never null.
		if(dObject.isEmpty()){
			return levelHash;}			
		// Ids are read from the UserLocation rows, so a space with no user location never appears
		// in the map.
		Iterator domains = dObject.getRows("UserLocation");			
		while (domains.hasNext()){
			Row row = (Row)domains.next();		
			if(levelType.equalsIgnoreCase("1stLevel") && row.get("BUILDINGID") != null)
			{
				Long Id = (Long)row.get("BUILDINGID");
				// The map serves as a set: each id is its own value, and repeated rows for the
				// same id collapse to one entry.
				levelHash.put(Id,Id);
					
			}
			if(levelType.equalsIgnoreCase("2ndLevel")&& row.get("FLOORID") != null)
			{
				Long Id = (Long)row.get("FLOORID");
				levelHash.put(Id,Id);
					
			}
			if(levelType.equalsIgnoreCase("3rdLevel")&& row.get("ROOMID") != null)
			{
				Long Id = (Long)row.get("ROOMID");
				levelHash.put(Id,Id);
					
			}
		}
		logger.log(Level.FINE,"levelHash:::::::::::::{0}",levelHash);
		return levelHash;
	}
	
	/**
	 * Returns the EMPLOYEECOUNT of the room type linked to the building, floor or room id, or 0
	 * when nothing matches.
	 */
	public Long getSpaceOccSize( long onOfLevels , Long id , String levelType   ) throws Exception
	{
		logger.log(Level.FINE,"in getOccLevelIds()  ::::: levelType: {0} id: {1} onOfLevels:{2}",new Object[]{levelType, id, onOfLevels});
		String tableName = "BuildingDefinition";
		SelectQuery sq = new SelectQueryImpl(new  Table(tableName));
		
		String[] l1Id = {"LEVEL1ID"};
		String[] l2Id = {"LEVEL2ID"};
		String[] l3Id = {"LEVEL3ID"};
		String[] roomType = {"ROOMTYPE"};
		String[] roomTypeId = {"ROOMTYPEID"};
		String[] stdId = {"STANDARDID"};
		String[] typeId = {"TYPEID"};
		String[] room = {"ROOMID"};
		String[] floor = {"FLOORID"};
		String[] building = {"BUILDINGID"};
		Criteria l1c = null;
		// Joins are added only when onOfLevels and levelType agree, for example 2 with "2ndLevel".
		// Otherwise the bare BuildingDefinition query runs with no criteria.
		if(onOfLevels == 1 && levelType.equalsIgnoreCase("1stLevel") )
		{
			Join join_2 = new Join(tableName,"Level1Definition" , l1Id , l1Id, 1);
			sq.addJoin(join_2);
			Join join211 = new Join("Level1Definition","RoomType" , roomTypeId , roomTypeId, 1);
			sq.addJoin(join211);
			Join join1 = new Join("RoomType","RoomTypeVsRoomStandard" , roomTypeId , typeId, 1);
			sq.addJoin(join1);
			Join join2 = new Join("RoomTypeVsRoomStandard","RoomStandard" , stdId , stdId, 1);
			sq.addJoin(join2);
			l1c = new Criteria(new Column(tableName,"BUILDINGID"),id,0);
			sq.addSelectColumn(new Column("RoomType","*"));
		}
		
		else if(onOfLevels == 2 && levelType.equalsIgnoreCase("2ndLevel"))
		{
			// Replaces the query so it starts from FloorDefinition, and the BuildingDefinition
			// query made above is dropped.
			tableName = "FloorDefinition";
			sq = new SelectQueryImpl(new  Table(tableName));
			Join join21 = new Join(tableName,"Level2Definition" , l2Id , l2Id, 1);
			sq.addJoin(join21);
			Join join211 = new Join("Level2Definition","RoomType" , roomTypeId , roomTypeId, 1);
			sq.addJoin(join211);
			Join join1 = new Join("RoomType","RoomTypeVsRoomStandard" , roomTypeId , typeId, 1);
			sq.addJoin(join1);
			Join join2 = new Join("RoomTypeVsRoomStandard","RoomStandard" , stdId , stdId, 1);
			sq.addJoin(join2);
			l1c = new Criteria(new Column(tableName,"FLOORID"),id,0);
			sq.addSelectColumn(new Column("RoomType","*"));
		}
		else if(onOfLevels == 3 && levelType.equalsIgnoreCase("3rdLevel"))
		{
			tableName = "RoomDefinition";
			sq = new SelectQueryImpl(new  Table(tableName));
			
			Join join22 = new Join("RoomDefinition","Level3Definition" , l3Id , l3Id, 1);
			sq.addJoin(join22);
			Join join211 = new Join("Level3Definition","RoomType" , roomTypeId , roomTypeId, 1);
			sq.addJoin(join211);
			Join join1 = new Join("RoomType","RoomTypeVsRoomStandard" , roomTypeId , typeId, 1);
			sq.addJoin(join1);
			Join join2 = new Join("RoomTypeVsRoomStandard","RoomStandard" , stdId , stdId, 1);
			sq.addJoin(join2);
			l1c = new Criteria(new Column(tableName,"ROOMID"),id,0);
			sq.addSelectColumn(new Column("RoomType","*"));
		}	
		sq.setCriteria(l1c);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		Long occSize  = new Long(0);
		if(dObject.isEmpty()){
			return occSize;}			
		Iterator domains = dObject.getRows("RoomType");			
		
		// Only the last row's EMPLOYEECOUNT survives the loop. If that row has no value, the
		// result is null rather than 0.
		while (domains.hasNext()){
			Row row = (Row)domains.next();		
			occSize = (Long)row.get("EMPLOYEECOUNT");			
		}
		logger.log(Level.FINE,"occSize:::::::::::::{0}",occSize);
		return occSize;
	}
	/**
	 * Maps employee names to user ids for everyone located in the given room, floor or building.
	 */
	public Hashtable getSpaceEmployeeID(Long id ,String type) throws Exception
	{	
		String tableName = "UserLocation";
		SelectQuery sq = new SelectQueryImpl(new  Table(tableName));
		// A type other than the three level names leaves the query without criteria, so every
		// UserLocation row is read.
		if(type.equalsIgnoreCase("3rdLevel"))
		{
			sq.addSelectColumn(new Column(tableName,"USERID"));
			Criteria c = new Criteria(new Column(tableName,"ROOMID"),id,0);
			sq.setCriteria(c);
		}
		else if(type.equalsIgnoreCase("2ndLevel"))
		{
			sq.addSelectColumn(new Column(tableName,"USERID"));
			Criteria c = new Criteria(new Column(tableName,"FLOORID"),id,0);
			sq.setCriteria(c);
		}
		else if(type.equalsIgnoreCase("1stLevel"))//just1Level
		{
			sq.addSelectColumn(new Column(tableName,"USERID"));
			Criteria c = new Criteria(new Column(tableName,"BUILDINGID"),id,0);
			sq.setCriteria(c);
		}
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		logger.log(Level.FINE,"dObject in getSpaceEmployeeID()::::::::::::::::{0}", dObject);
		Iterator domains = dObject.getRows(tableName);
		Hashtable userHash = new Hashtable();
		while (domains.hasNext())
		{
			Row row = (Row)domains.next();   
			Long userId = (Long)row.get("USERID");
			String empName = getInstance().getEmpName(userId);
			// The map is keyed by employee name, so two users with the same name keep only the
			// later id. Hashtable.put throws NullPointerException if the name or the USERID is
			// null.
			userHash.put(empName,userId); 
		}
		logger.log(Level.FINE," in userHash::::::::::::::::{0}",userHash);
		
		return userHash;
	
	}
	/**
	 * Builds a one-row summary for one space: its id, the room type's EMPLOYEECOUNT, the number of
	 * users located there as ActualEmpCount, and the standard name.
	 */
	public CVTableModel getVaccDetsForSpace(Long noOfLevels ,Long bid, Long fid, Long rid)throws Exception
	  {
	     SelectQueryImpl sq = new SelectQueryImpl(new Table("RoomDefinition"));
	      try
	      {
		  String[] roomType = {"ROOMTYPE"};
	          String[] roomTypeId = {"ROOMTYPEID"};
	          String[] stdId = {"STANDARDID"};
	          String[] typeId = {"TYPEID"};
	          String[] building = {"BUILDINGID"};
	          String[] floor = {"FLOORID"};
	          String[] room = {"ROOMID"};
		  String[] l1Id = {"LEVEL1ID"};
     		  String[] l2Id = {"LEVEL2ID"};
     		  String[] l3Id = {"LEVEL3ID"};
		  
		  // Only the id that matches the level count is used: rid for 3, fid for 2, bid for 1.
		  // Comparing the Long's text with "3" is the same as comparing its value with 3.
		  if(noOfLevels != null && noOfLevels.toString().equalsIgnoreCase("3"))
		  {
		    Join join3 = new Join("RoomDefinition","Level3Definition" , l3Id , l3Id, 1);
		    sq.addJoin(join3);
	     	    Join join31 = new Join("Level3Definition","RoomType" , roomTypeId , roomTypeId, 1);
	     	    sq.addJoin(join31);
		    Join join4 = new Join("RoomType","RoomTypeVsRoomStandard" , roomTypeId , typeId, 1);
		    sq.addJoin(join4);
		    Join join5 = new Join("RoomTypeVsRoomStandard","RoomStandard" , stdId , stdId, 1);
		    sq.addJoin(join5);
		    Join join6 = new Join("RoomDefinition","UserLocation" , room , room, 1);
		    sq.addJoin(join6);
		    Join join7 = new Join("RoomDefinition","FloorDefinition" , floor , floor, 1);
		    sq.addJoin(join7);
		    Join join8 = new Join("FloorDefinition","BuildingDefinition" , building , building, 1);
		    sq.addJoin(join8);
		    
		    // These are aggregates with no grouping, so the query yields one summary row. The
		    // maximum collapses the joined rows to one value per column, and the count gives how
		    // many UserLocation rows point at the space.
		    Column myCol = new Column("RoomDefinition","ROOMID");
		    Column tCol = myCol.maximum();
		    tCol.setColumnAlias("ROOMID");
		    sq.addSelectColumn(tCol);

		    myCol = new Column("RoomType","EMPLOYEECOUNT");
		    tCol = myCol.maximum();
		    tCol.setColumnAlias("EMPLOYEECOUNT");
		    sq.addSelectColumn(tCol);

		    myCol = new Column("UserLocation","ROOMID");
		    tCol = myCol.count();
		    tCol.setColumnAlias("ActualEmpCount");
		    sq.addSelectColumn(tCol);

		    myCol = new Column("RoomStandard","STANDARDNAME");
		    tCol = myCol.maximum();
		    tCol.setColumnAlias("STANDARDNAME");
		    sq.addSelectColumn(tCol);
	     	    
		    Criteria c2 = new Criteria(new Column("RoomDefinition","ROOMID"),rid,0);
		    sq.setCriteria(c2);
		    
		  }		  
		  else if(noOfLevels != null && noOfLevels.toString().equalsIgnoreCase("2"))
		  {
		    sq = new SelectQueryImpl(new Table("FloorDefinition"));
		    Join join3 = new Join("FloorDefinition","Level2Definition" , l2Id , l2Id, 1);
		    sq.addJoin(join3);
	     	    Join join31 = new Join("Level2Definition","RoomType" , roomTypeId , roomTypeId, 1);
	     	    sq.addJoin(join31);
		    Join join4 = new Join("RoomType","RoomTypeVsRoomStandard" , roomTypeId , typeId, 1);
		    sq.addJoin(join4);
		    Join join5 = new Join("RoomTypeVsRoomStandard","RoomStandard" , stdId , stdId, 1);
		    sq.addJoin(join5);
		    Join join6 = new Join("FloorDefinition","UserLocation" , floor , floor, 1);
		    sq.addJoin(join6);
		    Join join8 = new Join("FloorDefinition","BuildingDefinition" , building , building, 1);
		    sq.addJoin(join8);
		    
		    Column myCol = new Column("FloorDefinition","FLOORID");
		    Column tCol = myCol.maximum();
		    tCol.setColumnAlias("FLOORID");
		    sq.addSelectColumn(tCol);

		    myCol = new Column("RoomType","EMPLOYEECOUNT");
		    tCol = myCol.maximum();
		    tCol.setColumnAlias("EMPLOYEECOUNT");
		    sq.addSelectColumn(tCol);

		    myCol = new Column("UserLocation","FLOORID");
		    tCol = myCol.count();
		    tCol.setColumnAlias("ActualEmpCount");
		    sq.addSelectColumn(tCol);

		    myCol = new Column("RoomStandard","STANDARDNAME");
		    tCol = myCol.maximum();
		    tCol.setColumnAlias("STANDARDNAME");
		    sq.addSelectColumn(tCol);
	     	    
		    Criteria c2 = new Criteria(new Column("FloorDefinition","FLOORID"),fid,0);
		    sq.setCriteria(c2);
		    
		  }	  
		  else if(noOfLevels != null && noOfLevels.toString().equalsIgnoreCase("1"))
		  {
		    sq = new SelectQueryImpl(new Table("BuildingDefinition"));
		    Join join3 = new Join("BuildingDefinition","Level1Definition" , l1Id , l1Id, 1);
		    sq.addJoin(join3);
	     	    Join join31 = new Join("Level1Definition","RoomType" , roomTypeId , roomTypeId, 1);
	     	    sq.addJoin(join31);
		    Join join4 = new Join("RoomType","RoomTypeVsRoomStandard" , roomTypeId , typeId, 1);
		    sq.addJoin(join4);
		    Join join5 = new Join("RoomTypeVsRoomStandard","RoomStandard" , stdId , stdId, 1);
		    sq.addJoin(join5);
		    Join join6 = new Join("BuildingDefinition","UserLocation" , building , building, 1);
		    sq.addJoin(join6);
		    
		    Column myCol = new Column("BuildingDefinition","BUILDINGID");
		    Column tCol = myCol.maximum();
		    tCol.setColumnAlias("BUILDINGID");
		    sq.addSelectColumn(tCol);

		    myCol = new Column("RoomType","EMPLOYEECOUNT");
		    tCol = myCol.maximum();
		    tCol.setColumnAlias("EMPLOYEECOUNT");
		    sq.addSelectColumn(tCol);

		    myCol = new Column("UserLocation","BUILDINGID");
		    tCol = myCol.count();
		    tCol.setColumnAlias("ActualEmpCount");
		    sq.addSelectColumn(tCol);

		    myCol = new Column("RoomStandard","STANDARDNAME");
		    tCol = myCol.maximum();
		    tCol.setColumnAlias("STANDARDNAME");
		    sq.addSelectColumn(tCol);
	     	    
		    Criteria c2 = new Criteria(new Column("BuildingDefinition","BUILDINGID"),bid,0);
		    sq.setCriteria(c2);
		    
		  }			
		  logger.log(Level.FINE,"sq:::::::::::::::::{0}",sq);
		  sq.setRange(new Range(1,0));
	      }
	      catch(Exception e)
		{
		  logger.log(Level.SEVERE,"Exception occured while getting Vacc Bar Details :{0}",e);  
		}
	      // This still runs when building the query failed or noOfLevels is not 1, 2 or 3. In that
	      // case the plain RoomDefinition query from the top is used, with no criteria.
	      return this.getCVModel(sq);
	 }
	/**
	 * Dispatches to the room, floor or building check by level count. Any other count gives false.
	 */
	public boolean isConferenceSpace(Long noOfLevels,Long bid,Long fid,Long rid)throws Exception
	{
		boolean isConference = false;
    		// A null noOfLevels throws NullPointerException here, before the try block, so the
    		// caller gets the exception instead of false.
    		long nlevels = noOfLevels.longValue();
		logger.log(Level.FINE,"in isConferenceSpace()  noOfLevels:{0} bid:{1} fid:{2} rid:{3}",new Object[]{noOfLevels,  bid,  fid,  rid});
		try
		{
  			if(nlevels == 3)
  			{
  				isConference = isConferenceLevel3(rid);
  			}
  			else if(nlevels == 2)
  			{
  				isConference = isConferenceLevel2(fid);
  			}
  			else if(nlevels == 1)
  			{
  				isConference = isConferenceLevel1(bid);
  			}
		}
		catch(Exception e)
		{
			// A failure in any level check is only logged at FINE and the method answers false, so
			// a lookup error looks the same as a non-conference space.
			logger.log(Level.FINE,"Exception occured while checking conference  e:{0}",e);
		}
		return isConference;
	}
	
	
	/**
	 * True only when the room is linked through its Level3Definition room type to a RoomStandard
	 * whose STANDARDNAME matches "Conference".
	 */
	public boolean isConferenceLevel3(Long rId)throws Exception
	{
		SelectQueryImpl sq = new SelectQueryImpl(new Table("RoomStandard"));	      
          	
	      String[] roomType = {"ROOMTYPE"};
          	String[] roomTypeId = {"ROOMTYPEID"};
          	String[] stdId = {"STANDARDID"};
          	String[] typeId = {"TYPEID"};
          	String[] room = {"ROOMID"};
    		String[] l3Id = {"LEVEL3ID"};
    		
     	   	Join join = new Join("RoomStandard","RoomTypeVsRoomStandard" , stdId , stdId, 1);
     	    sq.addJoin(join);
     	    // Here TYPEID is matched to ROOMTYPEID in the reverse direction, because this query
     	    // starts from RoomStandard.
     	    Join join1 = new Join("RoomTypeVsRoomStandard","RoomType" , typeId , roomTypeId, 1);
     	    sq.addJoin(join1);
     	    Join join2 = new Join("RoomType","Level3Definition" , roomTypeId , roomTypeId, 1);
     	    sq.addJoin(join2);
     	    Join join3 = new Join("Level3Definition","RoomDefinition" , l3Id , l3Id, 1);
     	    sq.addJoin(join3);
		  sq.addSelectColumn(new Column("RoomDefinition", "ROOMID"));
     	    Criteria c = new Criteria(new Column("RoomDefinition", "ROOMID"), rId, 0);
     	    Criteria c2 = new Criteria(new Column("RoomStandard","STANDARDNAME"),"Conference",0);
     	    c = c.and(c2);
    	    sq.setCriteria(c);

   		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		boolean isConference = false;
		// An empty result means either the room does not exist or it has no "Conference" standard.
		if(compDO.isEmpty()){return isConference;}
		if(compDO.containsTable("RoomDefinition"))
		{
				isConference = true;
		}
		return isConference;

	}
	
}
