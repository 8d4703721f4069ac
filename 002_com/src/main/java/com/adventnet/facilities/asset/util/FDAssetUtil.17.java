package com.adventnet.facilities.asset.util;

import com.adventnet.customview.CustomViewManager;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.ViewData;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Query helpers for the facility asset screens. Each method builds one SelectQuery over the room,
 * floor, building, site and region tables and reads the result through the remote persistence
 * handle.
 */
public class FDAssetUtil 
{
  private DBUtilities dbUtils;
  private static Logger logger;

  //Method to get existing roomdetails like roomstandard, employeecount,roomtype etc for floor in edit mode....
  public CVTableModel getRoomDetailsForFloor(Long floorID) throws Exception{
        // Builds one result row per room of the floor. The GROUP BY on ROOMID means every other
        // selected column must be an aggregate, so MAX and COUNT are used even where a room has a
        // single value.
        SelectQueryImpl sq = new SelectQueryImpl(new Table("RoomDefinition"));

        String[] roomType = {"ROOMTYPE"};
        String[] roomTypeId = {"ROOMTYPEID"};
        String[] stdId = {"STANDARDID"};
        String[] typeId = {"TYPEID"};
        String[] room = {"ROOMID"};

        // The join chain is RoomDefinition.ROOMTYPE to RoomType.ROOMTYPEID, then to
        // RoomTypeVsRoomStandard.TYPEID, then to RoomStandard.STANDARDID. UserLocation is joined
        // separately by ROOMID.
        Join join3 = new Join("RoomDefinition","RoomType",roomType,roomTypeId,1);
        sq.addJoin(join3);

        Join join4 = new Join("RoomType","RoomTypeVsRoomStandard",roomTypeId,typeId,1);
        sq.addJoin(join4);

        Join join5 = new Join("RoomTypeVsRoomStandard","RoomStandard",stdId,stdId,1);
        sq.addJoin(join5);
	Join join6 = new Join("RoomDefinition","UserLocation",room,room,1);
        sq.addJoin(join6);
        
        Column myCol = new Column("RoomDefinition","ROOMID");
	Column tCol = myCol.maximum();
	tCol.setColumnAlias("ROOMID");
	sq.addSelectColumn(tCol);

        myCol = new Column("RoomType","EMPLOYEECOUNT");
	tCol = myCol.count();
	tCol.setColumnAlias("EMPLOYEECOUNT");
	sq.addSelectColumn(tCol);

        // This counts the UserLocation rows joined to each room.
        myCol = new Column("UserLocation","ROOMID");
	tCol = myCol.count();
	tCol.setColumnAlias("ActualEmpCount");
	sq.addSelectColumn(tCol);   
       
        myCol = new Column("RoomStandard","STANDARDNAME");
	tCol = myCol.maximum();
	tCol.setColumnAlias("STANDARDNAME");
	sq.addSelectColumn(tCol);

        Criteria c2 = new Criteria(new Column("RoomDefinition","FLOORID"),floorID,0);	
	sq.setCriteria(c2);
        // The grouping column must stay RoomDefinition.ROOMID, because the aliases above rely on
        // one group per room.
        List list = new ArrayList(2);
	list.add( new Column("RoomDefinition","ROOMID"));
	GroupByClause gbc = new GroupByClause(list);
	sq.setGroupByClause(gbc);
	sq.setRange(new Range(1,0));
        return getCVModel(sq);
   }

   /**
    * Runs the query through the custom view manager. The cast requires the view model to be a
    * CVTableModel; any other model type throws ClassCastException.
    */
   public CVTableModel getCVModel(SelectQuery sqImpl) throws Exception{
                CVTableModel model = null;
		CustomViewManager cvMgr = ResourcesUtil.getInstance().getCustomViewManager();
		ViewData viewData = cvMgr.getData( new CustomViewRequest(sqImpl));
                logger.log(Level.FINE, "ViewData : {0} ", viewData);
                logger.log(Level.FINE, "View Datamodel : {0} ", viewData.getModel());
		model = (CVTableModel) viewData.getModel();
                return model;
   }

   /**
    * Returns the EMPLOYEECOUNT of the room's type, or null when no row matches roomId.
    */
   public Long getEmployeeCountForRoom(Long roomId) throws Exception{
       String[] roomType = {"ROOMTYPE"};
   	   String[] roomTypeId = {"ROOMTYPEID"};
       SelectQueryImpl sq = new SelectQueryImpl(new Table("RoomType"));
       Join join2 = new Join("RoomType","RoomDefinition",roomTypeId,roomType,1);
       sq.addJoin(join2);
       sq.addSelectColumn(new Column("RoomDefinition","*"));
       sq.addSelectColumn(new Column("RoomType","*"));	

       //Add condition
       Criteria c = new Criteria(new Column("RoomDefinition","ROOMID"),roomId,0);
       sq.setCriteria(c);

       DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
       Iterator rows = compDO.getRows("RoomType"); 
       Long empCnt = null;
               
       if(compDO.isEmpty()){
    	   return empCnt;
       }
        
       if(compDO.containsTable("RoomType")){
    	   // If several RoomType rows come back, the value from the last row read is returned.
    	   while(rows.hasNext()){	 
    		   Row row = (Row) rows.next();

   		   	   empCnt = (Long) row.get("EMPLOYEECOUNT");    	   	  
    	   }
       }  
        
        return empCnt;
   }
	
   /**
    * Counts UserLocation rows under one node of the location hierarchy. modName picks the level:
    * "room", "floor", "building", "site" or "region". The join and the criteria must name the same
    * level. Any other value adds no join and no criteria, so every UserLocation row is counted. A
    * null modName throws NullPointerException.
    */
   public int getAssignedEmployeeCount(String modName,Long id) throws Exception{
       SelectQueryImpl sq = new SelectQueryImpl(new Table("UserLocation"));

       String[] roomId = {"ROOMID"};
       String[] floorId = {"FLOORID"};
       String[] buildingId = {"BUILDINGID"};
       String[] siteId = {"SITEID"};
       String[] regionId = {"REGIONID"};

       if(modName.equals("room")){
        Join join1 = new Join("UserLocation","RoomDefinition",roomId,roomId,1);
        sq.addJoin(join1);               
        sq.addSelectColumn(new Column("RoomDefinition","*"));
       }

       if(modName.equals("floor")){
        Join join2 = new Join("UserLocation","FloorDefinition",floorId,floorId,1);
        sq.addJoin(join2);
        sq.addSelectColumn(new Column("FloorDefinition","*"));
       }

       if(modName.equals("building")){
        Join join3 = new Join("UserLocation","BuildingDefinition",buildingId,buildingId,1);
        sq.addJoin(join3);
        sq.addSelectColumn(new Column("BuildingDefinition","*"));
       }

       if(modName.equals("site")){
        Join join3 = new Join("UserLocation","SiteDefinition",siteId,siteId,1);
        sq.addJoin(join3);
        sq.addSelectColumn(new Column("SiteDefinition","*"));
       }

       if(modName.equals("region")){
        Join join3 = new Join("UserLocation","RegionDefinition",regionId,regionId,1);
        sq.addJoin(join3);
        sq.addSelectColumn(new Column("RegionDefinition","*"));
       }
       
       sq.addSelectColumn(new Column("UserLocation","*"));

       Criteria c = null;
       Criteria c1 = null;
       // Each branch replaces the criteria. The level names are distinct, so at most one branch
       // sets it.
       if(modName.equals("region")){
      	   c = new Criteria(new Column("RegionDefinition","REGIONID"),id,0);
      	   sq.setCriteria(c);
      }

      if(modName.equals("site")){
      	  c = new Criteria(new Column("SiteDefinition","SITEID"),new Long(id.longValue()),0);
      	  sq.setCriteria(c);
      }

      if(modName.equals("building")){
        c = new Criteria(new Column("BuildingDefinition","BUILDINGID"),id,0);
        sq.setCriteria(c);       
      }
       else if( modName.equals("floor")){
      	  c = new Criteria(new Column("FloorDefinition","FLOORID"),id,0);
      	  sq.setCriteria(c);
      } 
       else if(modName.equals("room")){
      	  c = new Criteria(new Column("RoomDefinition","ROOMID"),id,0);
      	  sq.setCriteria(c);
      }

      DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
      logger.log(Level.FINE, "compDO::::::getAssignedEmployeeCount(){0}", compDO);
     
      int count = compDO.size("UserLocation");
  	  // A -1 from size is turned into 0, so it never reaches the caller.
  	  if(count == -1){
  	  	count = 0;
  	  }
       return count;

   }

   /**
    * Counts all rooms of the floor, whatever their standard.
    */
   public int getAllRoomCountInFloor(Long fId)throws Exception{
       SelectQueryImpl sq = new SelectQueryImpl(new Table("RoomDefinition"));
       sq.addSelectColumn(new Column("RoomDefinition","*"));       

       Criteria c = new Criteria(new Column("RoomDefinition","FLOORID"),fId,0);
       sq.setCriteria(c);
       DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq); 
       int roomCnt = compDO.size("RoomDefinition");
       if(roomCnt == -1){
    	   roomCnt = 0;
       }
       return roomCnt;		
   }

   /**
    * Counts only the rooms of the floor whose room type maps to the standard named "User".
    */
   public int getNumberOfRoomInFloor(Long fId)throws Exception{
      SelectQueryImpl sq = new SelectQueryImpl(new Table("RoomDefinition"));

       String[] roomType = {"ROOMTYPE"};
       String[] roomTypeId = {"ROOMTYPEID"};                               
       Join join = new Join("RoomDefinition","RoomType",roomType,roomTypeId,1); 
       sq.addJoin(join);

       String[] typeId = {"TYPEID"};
       Join join1 = new Join("RoomType","RoomTypeVsRoomStandard",roomTypeId,typeId,1);
       sq.addJoin(join1);

       String[] stdId = {"STANDARDID"};                             
       Join join2 = new Join("RoomTypeVsRoomStandard","RoomStandard",stdId,stdId,1);
       sq.addJoin(join2);

       sq.addSelectColumn(new Column("RoomDefinition","*"));
       
       Criteria c = new Criteria(new Column("RoomDefinition","FLOORID"),fId,0);
       Criteria c2 = new Criteria(new Column("RoomStandard","STANDARDNAME"),"User",0);
       c = c.and(c2);       
       sq.setCriteria(c);

        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator rows = compDO.getRows("RoomDefinition"); 
     
        int numOfRoom = 0;
        
        // An empty result gives 0.
        if(compDO.isEmpty()){
    	   return numOfRoom;
        }
        
        if(compDO.containsTable("RoomDefinition")){
    	   while(rows.hasNext()){	 
    	      Row row = (Row) rows.next();
   		   	  Long roomId = (Long) row.get("ROOMID");
   		  	  
   		   	  String roomIdValue = Long.toString(roomId);
   		  	  if(roomIdValue != null){
   		  		 numOfRoom++;
   		  	  }    	   	  
    	    }
       }
        
        return numOfRoom;
   }

   /**
    * Counts the rooms on every floor of the building, matched through FloorDefinition.BUILDINGID.
    */
   public int getRoomCountForBuilding(Long bId) throws Exception{
       String[] floor = {"FLOORID"};
       SelectQueryImpl sq = new SelectQueryImpl(new Table("RoomDefinition"));
       Join join =new Join("RoomDefinition","FloorDefinition",floor,floor,1);
       sq.addJoin(join);
       sq.addSelectColumn(new Column("FloorDefinition","*"));
       sq.addSelectColumn(new Column("RoomDefinition","*"));
       Criteria c = new Criteria(new Column("FloorDefinition","BUILDINGID"),bId,0);
       sq.setCriteria(c);
       DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);       
        int numOfRoom = compDO.size("RoomDefinition");
        if(numOfRoom == -1){
    	   numOfRoom = 0;
       }
       return numOfRoom;		
  }

  /**
   * Counts all rooms of the floor. A -1 from size becomes 0.
   */
  public int getRoomCountForFloor(Long fId) throws Exception{
       SelectQueryImpl sq = new SelectQueryImpl(new Table("RoomDefinition"));
       sq.addSelectColumn(new Column("RoomDefinition","*"));
       Criteria c = new Criteria(new Column("RoomDefinition","FLOORID"),fId,0);
       sq.setCriteria(c);
       DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
       int numOfRoom = compDO.size("RoomDefinition");
       if(numOfRoom == -1){
    	   numOfRoom = 0;
       }
      return numOfRoom;		
  }

  /**
   * Returns true when at least one room on the floor has a type tied to the standard named
   * "Conference". An empty result gives false.
   */
  public boolean doesFloorContainConferenceRoom(Long fId)throws Exception{
      SelectQueryImpl sq =  new SelectQueryImpl(new Table("FloorDefinition"));
      String[] floor = {"FLOORID"};
      String[] roomType = {"ROOMTYPE"};
      String[] roomTypeId = {"ROOMTYPEID"};
      String[] stdId = {"STANDARDID"};
      String[] typeId = {"TYPEID"};
      String[] room = {"ROOMID"};

      Join join = new Join("FloorDefinition","RoomDefinition",floor,floor,1);
      sq.addJoin(join);
                   
      Join join2 = new Join("RoomDefinition","RoomType",roomType,roomTypeId,1);
      sq.addJoin(join2);

      Join join4 = new Join("RoomType","RoomTypeVsRoomStandard",roomTypeId,typeId,1);
      sq.addJoin(join4);

      Join join3 = new Join("RoomTypeVsRoomStandard","RoomStandard",stdId,stdId,1);
      sq.addJoin(join3);

      sq.addSelectColumn(new Column("RoomDefinition","*"));
      sq.addSelectColumn(new Column("RoomType","*"));
      sq.addSelectColumn(new Column("RoomTypeVsRoomStandard","*"));
      sq.addSelectColumn(new Column("RoomStandard","*"));
      sq.addSelectColumn(new Column("FloorDefinition","FLOORID"));
      
      Criteria c = new Criteria(new Column("FloorDefinition","FLOORID"),fId,0);
      Criteria c2 = new Criteria(new Column("RoomStandard","STANDARDNAME"),"Conference",0);

      c = c.and(c2);
      sq.setCriteria(c);

      DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
      boolean isConference = false;
      Iterator rows = compDO.getRows("RoomDefinition"); 
      if(compDO.isEmpty()){
    	   return isConference;
      }
        
      if(compDO.containsTable("RoomDefinition")){
        isConference = true;
      }
      return isConference;
  }

  /**
   * Returns true when the room's type is tied to the standard named "Conference". An empty result
   * gives false.
   */
  public boolean isConferenceRoom(Long rId)throws Exception{
       SelectQueryImpl sq = new SelectQueryImpl(new Table("RoomStandard"));

       String[] roomType = {"ROOMTYPE"};
       String[] roomTypeId = {"ROOMTYPEID"};
       String[] stdId = {"STANDARDID"};
       String[] typeId = {"TYPEID"};
       String[] room = {"ROOMID"};

       //Add table joins to get required condition   , it denote join of tab with table1 mentioned in second argument
       Join join = new Join("RoomStandard","RoomTypeVsRoomStandard",stdId,stdId,1);
       sq.addJoin(join);

       Join join1 = new Join("RoomTypeVsRoomStandard","RoomType",typeId,roomTypeId,1);
       sq.addJoin(join1);
                   
       Join join2 = new Join("RoomType","RoomDefinition",roomTypeId,roomType,1);
       sq.addJoin(join2);

       sq.addSelectColumn(new Column("RoomDefinition","*"));
       sq.addSelectColumn(new Column("RoomType","*"));
       sq.addSelectColumn(new Column("RoomTypeVsRoomStandard","*"));
       sq.addSelectColumn(new Column("RoomStandard","*"));

       //Add condition
       Criteria c = new Criteria(new Column("RoomDefinition","ROOMID"),rId,0);
       Criteria c2 = new Criteria(new Column("RoomStandard","STANDARDNAME"),"Conference",0);

      //add criteria      
      c = c.and(c2);
      sq.setCriteria(c);

      DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);     
      boolean isConference = false;    
      
      if(compDO.isEmpty()){
    	   return isConference;        
      }
      
      if(compDO.containsTable("RoomDefinition")){
        isConference = true;
      }
      return isConference;				
   }

   /**
    * Counts the rooms under a building, floor or room (chosen by modName) whose standard name
    * equals standardName. Only "User", "Service" and "Conference" set the standard criteria. These
    * three branches build the same criteria and differ only in which value matched.
    */
   public int getRooms_RoomStandard(String modName,Long id,String standardName)throws Exception{
       SelectQueryImpl sq = new SelectQueryImpl(new Table("RoomStandard"));
       
       String[] roomType = {"ROOMTYPE"};
       String[] roomTypeId = {"ROOMTYPEID"};
       String[] stdId = {"STANDARDID"};
       String[] typeId = {"TYPEID"};
       String[] room = {"ROOMID"};
       String[] floor = {"FLOORID"};
       String[] building = {"BUILDINGID"};
          
       Join join = new Join("RoomStandard","RoomTypeVsRoomStandard",stdId,stdId,1);
	   sq.addJoin(join);

	   Join join1 = new Join("RoomTypeVsRoomStandard","RoomType",typeId,roomTypeId,1);
	   sq.addJoin(join1);
	                   
	   Join join2 = new Join("RoomType","RoomDefinition",roomTypeId,roomType,1);
	   sq.addJoin(join2);

	   
       Join join3 = new Join("RoomDefinition","FloorDefinition",floor,floor,1);
       sq.addJoin(join3);

       Join join4 = new Join("FloorDefinition","BuildingDefinition",building,building,1);
       sq.addJoin(join4);

       sq.addSelectColumn(new Column("RoomDefinition","*"));
       sq.addSelectColumn(new Column("FloorDefinition","*"));
       sq.addSelectColumn(new Column("BuildingDefinition","*"));
       sq.addSelectColumn(new Column("RoomType","*"));
       sq.addSelectColumn(new Column("RoomTypeVsRoomStandard","*"));
       sq.addSelectColumn(new Column("RoomStandard","*"));

       Criteria c = null;
       Criteria c1 = null;
       Criteria c2 = null;
        // Any other modName leaves the query without criteria, so rooms of every location and
        // standard are counted.
        if(modName.equals("building")){
      	  
      	  c = new Criteria(new Column("BuildingDefinition","BUILDINGID"),id,0);
      	  
      	  if(standardName.equals("User")){
      	  	c2 = new Criteria(new Column("RoomStandard","STANDARDNAME"),standardName,0);
      	  }
      	  if(standardName.equals("Service")){
      	  	c2 = new Criteria(new Column("RoomStandard","STANDARDNAME"),standardName,0);
      	  }
      	  if(standardName.equals("Conference")){
      	  	c2 = new Criteria(new Column("RoomStandard","STANDARDNAME"),standardName,0);
      	  }
      	  
      	  c = c.and(c2);
      	  sq.setCriteria(c);
      	  
        }else if( modName.equals("floor")){
        	
      	  c = new Criteria(new Column("FloorDefinition","FLOORID"),id,0);
      	  
      	  if(standardName.equals("User")){
      	  	c2 = new Criteria(new Column("RoomStandard","STANDARDNAME"),standardName,0);
      	  }
      	  if(standardName.equals("Service")){
      	  	c2 = new Criteria(new Column("RoomStandard","STANDARDNAME"),standardName,0);
      	  }
      	  if(standardName.equals("Conference")){
      	  	c2 = new Criteria(new Column("RoomStandard","STANDARDNAME"),standardName,0);
      	  }
      	  
      	  c = c.and(c2);
      	  sq.setCriteria(c);
      	  
        }else if(modName.equals("room")){
        	
       	  c = new Criteria(new Column("RoomDefinition","ROOMID"),id,0);
       	  
       	  if(standardName.equals("User")){
       	  	c2 = new Criteria(new Column("RoomStandard","STANDARDNAME"),standardName,0);
       	  }
       	  if(standardName.equals("Service")){
       	  	c2 = new Criteria(new Column("RoomStandard","STANDARDNAME"),standardName,0);
       	  }
       	  if(standardName.equals("Conference")){
       	  	c2 = new Criteria(new Column("RoomStandard","STANDARDNAME"),standardName,0);
       	  }
       	  c = c.and(c2);
       	  sq.setCriteria(c);
       	  
        }
  		   
    		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
    		// The size is returned as is, without the -1 to 0 step used by the other counters.
    		int count = compDO.size("RoomDefinition");		 
    		return count;   			 			
 	}

  /**
   * Returns the building ids of the site. Each id is stored as both key and value, so the map
   * works as a set. An empty result gives an empty map.
   */
  public HashMap getAllBuildings(String siteID) throws Exception
  {
	  logger.log(Level.FINE, "SelectQuery to fetch site details : {0}", siteID);

	  String tableName = "BuildingDefinition";
	  SelectQuery sq = new SelectQueryImpl(new Table(tableName));
	  sq.addSelectColumn(new Column(tableName, "BUILDINGID"));
	  sq.addSelectColumn(new Column(tableName,"BUILDINGNAME"));
	  Criteria c = new Criteria(new Column("BuildingDefinition","SITEID"),siteID,0);
	  sq.setCriteria(c);

	  logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", sq);
		
	  DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	  HashMap tm = new HashMap();
		
	  if(dObject.isEmpty())
		  return tm;
	  Iterator domains = dObject.getRows(tableName);
		
	  while(domains.hasNext())
	  {
		  Row row = (Row) domains.next();
		  Long bId = (Long) row.get("BUILDINGID");
		  tm.put(bId,bId);
	  }
	  
	  return tm;
  }

  /**
   * Returns the site ids of the region as a map of each id to itself. The map is empty when the
   * query finds no rows.
   */
  public HashMap getAllSites(String regionID) throws Exception{
           
  		logger.log(Level.FINE, "SelectQuery to fetch region details : {0}", regionID);
                
                String tableName = "SiteDefinition";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName, "SITEID"));
		Criteria c = new Criteria(new Column("SiteDefinition","REGIONID"),regionID,0);
		sq.setCriteria(c);

		logger.log(Level.FINE, "SelectQuery to fetch site details : {0}", sq);

		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		HashMap tm = new HashMap();
                
		if(dObject.isEmpty())
			return tm;
		Iterator domains = dObject.getRows(tableName);

		while(domains.hasNext()){
			Row row = (Row) domains.next();
			Long domainId = (Long) row.get("SITEID");
			tm.put(domainId,domainId);
		}
                logger.log(Level.FINE, "HashMap for site:::::::::: : {0}", tm);
	return tm;
      }

    	/**
    	 * Looks up USERID and CRAFTPERSONNAME for craft persons whose STATUS is "ACTIVE".
    	 */
    	public Hashtable getAllCraftPerson() throws Exception{
		Hashtable cpHash = new Hashtable();
                Criteria c1 = null;
		try
                {
                    c1 = new Criteria(new Column("CraftPersonDefinition", "STATUS"), "ACTIVE", 0);
                    cpHash = dbUtils.getKeyValueListAsHashtable("CraftPersonDefinition",c1, "USERID", "CRAFTPERSONNAME");
                    logger.log(Level.FINE, "c1 :{0}  cpHash : {1} ", new Object[] {c1,cpHash});
		}
                catch (Exception e){
			e.printStackTrace();
		}
                return cpHash; 
	 }

 }
