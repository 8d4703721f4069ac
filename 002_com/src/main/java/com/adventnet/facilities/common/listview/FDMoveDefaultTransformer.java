/*
 * Builds the cell and header content for a family of facilities list views (buildings, floors,
 * rooms, room types, leases and moves), choosing behaviour by the view's unique id.
 * initCellRendering runs once per render, runs the per-view database queries and fills the HashMap
 * fields with ready-made HTML fragments, names and formatted dates keyed by building, floor, room,
 * organization or room-type id. renderCell then reads those maps using the current row's
 * associated id, falling back to "0", so it depends on initCellRendering having run first in the
 * same instance. renderHeader and checkIfColumnRendererable resolve UDF columns through the
 * ColumnAliases rows loaded lazily into columnAliasDataObj. constructActionLink builds per-row
 * links from the menu item data that initLinkForActionName stores in actionDataObj.
 */
package com.adventnet.facilities.common.listview;

import com.adventnet.client.action.web.MenuVariablesGenerator;
import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.web.DefaultTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

public class FDMoveDefaultTransformer extends DefaultTransformer {

    /**
     * Menu item data, with WebMenuItem and WebMenuParamDetails rows, set by initLinkForActionName;
     * while it is null, renderCell does not build an action link.
     */
    private DataObject actionDataObj = null;
    /**
     * ColumnAliases rows for udfTableName, loaded on first use by initCellRendering or
     * checkIfColumnRendererable and reused afterwards; null when the model has no UDF_FIELDS_TABLE
     * feature.
     */
    private DataObject columnAliasDataObj = null;
    private String udfTableName = null;
    /**
     * The maps below are created fresh at each initCellRendering call, so values from an earlier
     * render are dropped. numOfTasks holds the status HTML per building, floor or room id,
     * numOfRooms and numOfFloors hold count HTML, and the landlord, tenant and date maps are keyed
     * by organization id.
     */
    private HashMap numOfTasks = null;
    private HashMap landlordHash = null;
    private HashMap tenantHash = null;
    private HashMap numOfRooms = null;
    private HashMap resourceCountHash = null;
    private HashMap numOfFloors = null;
    private HashMap startDateHash = null;
    private HashMap endDateHash = null;
    private HashMap acqHash = null;
    private HashMap expiryHash = null;
    private HashMap warrantyHash = null;
    /**
     * Raw query string of a request that carried a FLOORID parameter; when set,
     * constructActionLink uses it in place of the configured action link. The shown code assigns
     * it only in that case.
     */
    private String QueryString = null;

    /**
     * For getting UDF columnNames and its Respective aliases.
     */
    private DataObject fetchColumnAliasDO(TransformerContext transCtx) throws Exception {
        // Also records the table name in udfTableName, which renderHeader and
        // checkIfColumnRendererable use when they look up an alias row, so this must run before
        // those lookups.
        udfTableName = transCtx.getViewContext().getModel().getFeatureValue("UDF_FIELDS_TABLE");
        if (udfTableName != null) {
            SelectQueryImpl sql = new SelectQueryImpl(new Table("ColumnAliases"));
            Column col = new Column("ColumnAliases", "TABLENAME");
            sql.addSelectColumn(col);
            sql.addSelectColumn(new Column("ColumnAliases", "COLUMNNAME"));
            sql.addSelectColumn(new Column("ColumnAliases", "ALIASNAME"));
            sql.addSelectColumn(new Column("ColumnAliases", "DEFAULT_VALUE"));
            // Selects only the alias rows whose TABLENAME matches the model's UDF table, so a
            // later findRow needs just TABLENAME and COLUMNNAME to match one column.
            sql.setCriteria(new Criteria(col, udfTableName, QueryConstants.EQUAL));
            return ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        }
        // No UDF table is configured for this model, so there are no aliases to look up.
        return null;
    }
    
    /*************** Get All Buildings ****************/
    public HashMap getAllBuildings() throws Exception {
        // Returns every building id mapped to itself, so the map serves as a set of ids; the
        // selected name column is not stored. An empty table gives an empty map, never null.
        String tableName ="BuildingDefinition";
	    SelectQuery sq=new SelectQueryImpl(new Table(tableName));
	    sq.addSelectColumn(new Column(tableName,"BUILDINGID"));
	    sq.addSelectColumn(new Column(tableName,"BUILDINGNAME"));
	    DataObject dObject= ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		HashMap tm = new HashMap();
		if(dObject.isEmpty()){
			return tm;
		}
		    Iterator domains = dObject.getRows(tableName);
		   while(domains.hasNext()){
		       Row row = (Row)domains.next();
		       // The key is the Long from the row, so later lookups must use a Long of the same
		       // value to hit it.
		       Long domainId = (Long)row.get("BUILDINGID");
		       tm.put(domainId,domainId);  
		   }
		   return tm;
    }
    
    /*************** Get All Floors ****************/
    public HashMap getAllFloors() throws Exception {
        // Same shape as getAllBuildings, for FloorDefinition: each floor id is mapped to itself.
        String tableName ="FloorDefinition";
	    SelectQuery sq=new SelectQueryImpl(new Table(tableName));
	    sq.addSelectColumn(new Column(tableName,"FLOORID"));
	    sq.addSelectColumn(new Column(tableName,"FLOORNAME"));
	    DataObject dObject= ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		HashMap tm = new HashMap();
		if(dObject.isEmpty()){
			return tm;
		}
		    Iterator domains = dObject.getRows(tableName);
		   while(domains.hasNext()){
		       Row row = (Row)domains.next();
		       Long domainId = (Long)row.get("FLOORID");
		       tm.put(domainId,domainId);  
		   }
		   return tm;
    }
    
    /*************** Get All Rooms ****************/
    public HashMap getAllRooms() throws Exception {
        // Same shape as getAllBuildings, for RoomDefinition: each room id is mapped to itself.
        String tableName ="RoomDefinition";
	    SelectQuery sq=new SelectQueryImpl(new Table(tableName));
	    sq.addSelectColumn(new Column(tableName,"ROOMID"));
	    sq.addSelectColumn(new Column(tableName,"ROOMNAME"));
	    DataObject dObject= ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		HashMap tm = new HashMap();
		if(dObject.isEmpty()){
			return tm;
		}
		    Iterator domains = dObject.getRows(tableName);
		   while(domains.hasNext()){
		       Row row = (Row)domains.next();
		       Long domainId = (Long)row.get("ROOMID");
		       tm.put(domainId,domainId);  
		   }
		   return tm;
    }
    
    
    /*************** To get Total Floor Count of Each Building Based on BID ****************/
    public int getTotalFloors(Long bId)throws Exception{
			    // Opens its own connection rather than using the one held by initCellRendering,
			    // and closes it in the finally block.
			    Connection conn = RelationalAPI.getInstance().getConnection();
			    Statement stmt = conn.createStatement();  
			    ResultSet rst = null;
			    int floor=0;
				   try {    
				    // Counts FloorDefinition rows whose BUILDINGID equals bId, written into the
				    // SQL as a quoted literal. A COUNT query returns one row, so the loop leaves
				    // floor at that count, which is 0 when the building has no floors.
				    String query = new String("select count(BUILDINGID) from FloorDefinition where BUILDINGID='" + bId + "';");
				    rst = stmt.executeQuery(query.toString());
				   while(rst.next()){  
				     floor = rst.getInt(1);
				   }
				 	}catch(Exception e){
				 	// Rethrows the same exception unchanged, so its only effect is that the
				 	// finally block still closes the result set, statement and connection.
				 	throw e;
				 	}finally{
				 	if(rst != null)
				 	rst.close();
			    stmt.close();
			    conn.close();
				 	}
			return floor;
    }
    /*************** To get Total Occupied Rooms of Each Building Based on BID ****************/
    public int getCountOfOccupiedRooms(Long bId)throws Exception{
			    Connection conn = RelationalAPI.getInstance().getConnection();
			    Statement stmt = conn.createStatement();  
			    ResultSet rst = null;
			    int room=0;
				    try {    
				    // Counts the distinct ROOMID values in UserLocation for the building.
				    // SpaceList uses this as occRoom in the percentage and shows it in the bar's
				    // Occupied field.
				    String query = new String("select count(distinct ROOMID) from UserLocation where BUILDINGID='" + bId + "';");
				    rst = stmt.executeQuery(query.toString());
				   while(rst.next()){  
				     room = rst.getInt(1);
				   }
				 	}catch(Exception e){
				 	throw e;
				 	}finally{
				 	if(rst != null)
				 	rst.close();
			    stmt.close();
			    conn.close();
				 	}
			return room;
    }
    
    /*************** To get Count of Occupied Rooms of Each Floor Based on FID ****************/
    public int getAllEmptyRoomForFloor(Long fId)throws Exception{
			    // Despite its name, returns the number of distinct ROOMID values in UserLocation
			    // for the given FLOORID; BuildingList stores it in emptyRooms and shows it in the
			    // Occupied field of each floor's bar.
			    Connection conn = RelationalAPI.getInstance().getConnection();
			    Statement stmt = conn.createStatement();  
			    ResultSet rst = null;
			    int room=0;
				    try {    
				    String query = new String("select count(distinct ROOMID) from UserLocation where FLOORID='" + fId + "';");
				    rst = stmt.executeQuery(query.toString());
				   while(rst.next()){  
				     room = rst.getInt(1);
				   }
				 	}catch(Exception e){
				 	throw e;
				 	}finally{
				 	if(rst != null)
				 	rst.close();
			    stmt.close();
			    conn.close();
				 	}
			return room;
    }
    
    /*************** To check if Rooms is occupied ****************/
    public boolean isRoomAvailable(Long fid)throws Exception{
			    // The parameter holds a room id. The method returns true when at least one
			    // UserLocation row for that room has a non-zero integer in its first column, and
			    // false when there are no rows, so FloorList treats true as Occupied.
			    Connection conn = RelationalAPI.getInstance().getConnection();
			    Statement stmt = conn.createStatement();  
			    ResultSet rst = null;
			    int room=0;
			    boolean isOccupied = false;
				    try {    
				    String query = new String("select * from UserLocation where ROOMID='" + fid + "';");
				    rst = stmt.executeQuery(query.toString());
				   while(rst.next()){  
				     // Reads column 1 of select *, so the result depends on the column order of
				     // UserLocation; any later row with a non-zero value is enough to set the
				     // flag.
				     room = rst.getInt(1);
				     if(room != 0){
				       isOccupied = true;  
				     }
				   }
				 	}catch(Exception e){
				 	throw e;
				 	}finally{
				 	if(rst != null)
				 	rst.close();
			    stmt.close();
			    conn.close();
				 	}
			return isOccupied;
    }
    
    @Override
	public void initCellRendering(TransformerContext transCtx) throws Exception {
		
		// Loaded once per transformer instance; later renders reuse the same alias rows.
		if (columnAliasDataObj == null) {
            columnAliasDataObj = fetchColumnAliasDO(transCtx);
        }
        transCtx.getDisplayName();
        // The unique id of the view selects which of the branches below runs; views with other ids
        // fill none of the maps.
        String id = transCtx.getViewContext().getUniqueId();
        // Loaded on every call, but only the SpaceList branch reads it.
        HashMap buildingIdHash = getAllBuildings();


        // This connection and statement serve the SQL run directly in the branches below; the
        // helper methods open their own connections.
        Connection conn = RelationalAPI.getInstance().getConnection();
        Statement stmt = conn.createStatement();

        //SpaceList (BUILDINGID)
        //BuildingList(FLOORID)
        //FloorList(ROOMID)
       //Store id's in hashMap when form list view iterate through each data(For/Loop)//
        numOfTasks= new HashMap();
        numOfFloors= new HashMap();
        numOfRooms= new HashMap();
        resourceCountHash = new HashMap();
        landlordHash = new HashMap();
        tenantHash = new HashMap();
        startDateHash = new HashMap();
        endDateHash = new HashMap();
        expiryHash = new HashMap();
        acqHash = new HashMap();
        warrantyHash = new HashMap();
        String color = null;
        
        
       ResultSet rst = null;
            try {
            // Captures the query string only for requests that carry FLOORID, so later action
            // links in constructActionLink can point back to the same floor.
            if(transCtx.getViewContext().getRequest().getParameter("FLOORID")!=null){
            QueryString = transCtx.getViewContext().getRequest().getQueryString();
            }
            System.out.println("transCtx.getViewContext().getRequest().getRequestURI()::::::"+transCtx.getViewContext().getRequest().getRequestURI());
            System.out.println("transCtx.getViewContext().getRequest().getQueryString() ::::::"+transCtx.getViewContext().getRequest().getQueryString()); 
            // The three lease views share one path: they resolve the landlord and tenant
            // organization names for the current row and format the lease dates.
            if (id.equals("LeasedBuildingList") || id.equals("LeasedFloorList") || id.equals("LeasedRoomList")) {
                      Long lId = (Long) transCtx.getAssociatedPropertyValue("LANDLORD_ID");
                      Long tId = (Long) transCtx.getAssociatedPropertyValue("TENANT_ID");           
                      Long startDate = (Long) transCtx.getAssociatedPropertyValue("START_DATE");
                      Long endDate = (Long) transCtx.getAssociatedPropertyValue("END_DATE");  
                      String leaseStart = null;
                      String leaseEnd   = null;
                      // Dates are millisecond values formatted as "dd MMM yyyy"; a null date
                      // leaves its string null.
                      if(startDate != null){
                        leaseStart = com.adventnet.servicedesk.common.DateTime.longdateToString(startDate,"dd MMM yyyy"); 
                      }
                      if(endDate != null){
                      leaseEnd = com.adventnet.servicedesk.common.DateTime.longdateToString(endDate,"dd MMM yyyy");                         
                      }   
                      com.adventnet.servicedesk.common.DateTime.longdateToString(startDate,"dd MMM yyyy");
                      String landlordName = null;
                      String tenantName = null;
                      String query = null;
                      Long orgId = null;
                      if (lId != null) {
                          // Reads the first two columns of AaaOrganization as id and name, so the
                          // code relies on that column order.
                          query = "select * from AaaOrganization a where a.ORG_ID='" + lId + "';";
                          rst = stmt.executeQuery(query.toString());
                          while(rst.next()){
                               orgId = rst.getLong(1);
                               landlordName = rst.getString(2); 
                               landlordHash.put(lId,landlordName);  
                              // Dates are stored only when both ends of the lease are known, under
                              // the landlord id here and under the tenant id below. renderCell
                              // tries the landlord key first.
                              if(startDate != null && endDate != null){ 
                              startDateHash.put(lId,leaseStart);
                              endDateHash.put(lId,leaseEnd);                                                        
                              }                           
                          }  
                      }
                      if (tId != null) {
                           query = "select * from AaaOrganization a where a.ORG_ID='" + tId + "';";
                           rst = stmt.executeQuery(query.toString());
                           while(rst.next()){
                               orgId = rst.getLong(1); 
                               tenantName = rst.getString(2);
                               tenantHash.put(tId,tenantName);     
                               if(startDate != null && endDate != null){      
                              startDateHash.put(tId,leaseStart); 
                              endDateHash.put(tId,leaseEnd); 
                               }                             
                           }  
                      } 
            } else if(id.equals("BuildingList")){
                       Long bd = (Long)transCtx.getAssociatedPropertyValue("BUILDINGID");  
                       //get all floor ids
                        HashMap floorIdHash = getAllFloors();                     
                        Long value = null;
                        if(floorIdHash!=null){
                        Iterator e = floorIdHash.keySet().iterator();
                          while(e.hasNext()){
                             value = (Long)e.next();
                             // The LEFT JOIN keeps floors that have no rooms, so such a floor
                             // still returns one row, with a count of 0.
                             String query = new String("select f.FLOORID,count(r.ROOMID) from FloorDefinition f LEFT JOIN RoomDefinition r on f.FLOORID = r.FLOORID where f.FLOORID='" + value + "' group by f.FLOORID;");
                             rst = stmt.executeQuery(query.toString());
                             int floorId = 0;
                             int numOfRoomsPerFloor = 0;
                                while(rst.next()){  
                                floorId = rst.getInt(1);  
                                if(rst.getInt(2) !=0){                                  
                                numOfRoomsPerFloor = rst.getInt(2);                                   
                                }  
                              // Runs once for each row of the grouped result, which has one row
                              // for the floor.
                              int emptyRooms = getAllEmptyRoomForFloor(value);                          
                                int per = 0; 
                                
                                // Worked example: 10 rooms and 3 counted by
                                // getAllEmptyRoomForFloor give (10-3)*100/10 = 70. Integer
                                // division truncates, so 3 rooms with 1 counted give 66, not 66.7.
                                // When the count is 0 the bar is set to 100.
                                if(emptyRooms!=0){
                                per = ((numOfRoomsPerFloor - emptyRooms)*100)/numOfRoomsPerFloor; 
                                } else {
                                per = 100;//100%
                                }        
                                // Colour bands on the percentage: 30 or less gives "none", 31 to
                                // 60 gives "blue", and above 60 gives "green". The 70 in the
                                // example above is green.
                                if(per <= 30){
                                  color = "none";
                                }else if(per > 30 && per <= 60){
                                  color = "blue";
                                }else{
                                  color = "green";
                                }
                                 StringBuilder sb = new StringBuilder();  
                                 StringBuilder numRooms = new StringBuilder();  
                                    numRooms.append("<span><b><i>"+numOfRoomsPerFloor+"</i></b></span>");  
                                   // A floor with no rooms always shows an orange "No Rooms" bar,
                                   // whatever percentage was computed above.
                                   if(numOfRoomsPerFloor==0){
                                    sb.append("<a class='progress orange'><span><b style='width:100%'></b><i>No Rooms</i></span></a>"); 
                                   } else {
                                     // The bar links to TotalRooms.cc for this floor. Its Vacant
                                     // field shows total minus count, its Occupied field shows the
                                     // count and its Total field shows the room total. The
                                     // percentage sets both the fill width and the marker offset.
                                     sb.append("<a class='progress "+color+"' href='TotalRooms.cc?FLOORID="+value+"&amp;'><em><p><strong>Vacant</strong>"+(numOfRoomsPerFloor - emptyRooms)+"</p><p><strong>Occupied</strong>"+emptyRooms+"</p><p><strong>Total</strong>"+numOfRoomsPerFloor+"</p></em><span><b style='width: "+ per+"%;'></b><b class='rt' style='margin-left: "+per+"%;'></b><i>"+ per+"%</i></span></a>");
                                   }  
                                   // Keyed by the Long floor id, which renderCell matches against
                                   // the row's FLOORID value.
                                   numOfTasks.put(value,sb);
                                   numOfRooms.put(value,numRooms);                                  
                              } 
                             
                        } 
                        }
            } else if (id.equals("RoomTypeList")) {     
                      // Each room type id is mapped to the string FDAssetUtil builds for it;
                      // renderCell shows it in the RESOURCENAMES column.
                      Hashtable roomTypeHash = FDAssetUtil.getInstance().getAllRoomTypes();
                      Iterator roomTypeIt = roomTypeHash.keySet().iterator();
                      while (roomTypeIt.hasNext()) {
                          Long key = (Long) roomTypeIt.next();
                          String name = (String) roomTypeHash.get(key);
                          String resourecAndCnt = FDAssetUtil.getInstance().getAllResourcesForRooms(new Long(key.longValue()));
                          resourceCountHash.put(key, resourecAndCnt);
                      }
            } else if (id.equals("FloorList")) {
                       // FloorList shows one row per room. Each room in RoomDefinition gets an
                       // Occupied or Vacant bar keyed by room id.
                       Long fid = (Long) transCtx.getAssociatedPropertyValue("FLOORID");     
                       HashMap roomIdHash = getAllRooms();                    
                       Long value = null;
                       boolean isOccupied = false; 
                        if(roomIdHash!=null){
                        Iterator e = roomIdHash.keySet().iterator();
                          while(e.hasNext()){
                             value = (Long)e.next();            
                             // Opens one database connection per room through isRoomAvailable, so
                             // the cost grows with the total number of rooms.
                             isOccupied = isRoomAvailable(value);   
                                 StringBuilder sb = new StringBuilder(); 
                                int per = 100;
                                 // Both bars are drawn at full width; only the colour class and
                                 // the label show the state.
                                 if(isOccupied ){
                                   sb.append("<a class='progress orange'><span><b style='width:100%'></b><i>Occupied</i></span></a>"); 
                                 } else {
                                    sb.append("<a class='progress'><span><b style='width:100%'></b><i>Vacant</i></span></a>");    
                                 }    
                              numOfTasks.put(value,sb);  
                                                             
                        }                         
                }
            } else if (id.equals("SpaceList")) {
                       Long sid = (Long) transCtx.getAssociatedPropertyValue("SITEID");
                       if (buildingIdHash!=null && buildingIdHash.size()>0) {
                          Long value = null;
                          Iterator e = buildingIdHash.keySet().iterator();
                          while(e.hasNext()){
                             value = (Long)e.next();                    
                             // The two LEFT JOINs count rooms across all floors of the building,
                             // so a building with no floors or no rooms still returns one row with
                             // a count of 0.
                             String query = new String("select b.BUILDINGID,count(r.ROOMID) from BuildingDefinition b LEFT JOIN FloorDefinition f on b.BUILDINGID = f.BUILDINGID LEFT JOIN RoomDefinition r on f.FLOORID = r.FLOORID where b.BUILDINGID='" + value + "' group by b.BUILDINGID;");                    
                              // The helper counts run on their own connections before the shared
                              // statement executes, so they do not replace rst.
                              int occRoom = getCountOfOccupiedRooms(value);
                              int totalFloorCount = getTotalFloors(value);     
                                rst = stmt.executeQuery(query.toString());
                                int changeId = 0;
                                int numOfRoom = 0;                             
                                while(rst.next()){  
                                   changeId = rst.getInt(1);    
                                if(rst.getInt(2) !=0){                                  
                                   numOfRoom = rst.getInt(2);                                      
                                }                                       
                                   int per = 0;      
                                   
                                // Worked example: 20 rooms with 5 distinct rooms in UserLocation
                                // give (20-5)*100/20 = 75, which is green. A building with no
                                // UserLocation rows gets 100.
                                if(occRoom!=0){
                                    per = ((numOfRoom - occRoom)*100)/numOfRoom; 
                                } else {
                                    per = 100;//100%
                                }                                                                                                                          
                                if(per <= 30){
                                   color = "none";
                                }else if(per > 30 && per <= 60){
                                   color = "blue";
                                }else{
                                   color = "green";
                                }          
                                 StringBuilder sb = new StringBuilder();  
                                 StringBuilder numRooms = new StringBuilder();  
                                 
                                  numRooms.append("<span><b><i>"+numOfRoom+"</i></b></span>"); 
                                // A building with no rooms shows "No Rooms" in orange. Otherwise
                                // the bar links to TotalRooms.cc with this BUILDINGID.
                                if(numOfRoom == 0){
                                    sb.append("<a class='progress orange'><span><b style='width:100%'></b><i>No Rooms</i></span></a>"); 
                                } else {
                                 sb.append("<a class='progress "+color+"' href='TotalRooms.cc?BUILDINGID="+value+"&amp;'><em><p><strong>Vacant</strong>"+(numOfRoom - occRoom)+"</p><p><strong>Occupied</strong>"+occRoom+"</p><p><strong>Total</strong>"+numOfRoom+"</p></em><span><b style='width: "+ per+"%;'></b><b class='rt' style='margin-left: "+per+"%;'></b><i>"+ per+"%</i></span></a>");  
                                }
                                   // All three maps are keyed by the same Long building id, which
                                   // renderCell matches against the row's BUILDINGID value.
                                   StringBuilder numFloors = new StringBuilder();  
                                   numFloors.append("<span><b><i>"+totalFloorCount+"</i></b></span>");   
                                   numOfFloors.put(value, numFloors);                                
                                   numOfRooms.put(value, numRooms);                                  
                                   numOfTasks.put(value, sb);
                                } 
                                                             
                        } 
              } 
            }                
            } catch (Exception e) {
        throw e;
        }finally{

            // Only the last result set assigned to rst is closed here. The statement and
            // connection opened at the start of the method are closed on both success and failure.
            if(rst != null)
            rst.close();
            if(stmt != null)
            stmt.close();
            if(conn != null)          
            conn.close();
            }
            // Runs only when the branch above completes without an exception, after the method's
            // own connection has been closed.
            super.initCellRendering(transCtx);
	}

    @Override
    public void renderHeader(TransformerContext transCtx) throws Exception {
        // The default header rendering runs first, so the attributes set below override what it
        // produced.
        super.renderHeader(transCtx);
        HashMap renAttr = transCtx.getRenderedAttributes();
        DataObject colDO = transCtx.getColumnConfiguration();
        String propName = transCtx.getPropertyName();
        //propName for veiw columns and colummnAlias for model columns
        if (propName == null) {
            // View columns have a property name and model columns do not, so the column alias from
            // the column configuration identifies model columns.
            propName = (String) colDO.getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
        }
        HttpServletRequest req = transCtx.getViewContext().getRequest();
        // Kept as the unlocalized key, so the UDF branch below falls back to this raw key, not the
        // localized text, when no alias row is found.
        String dispName = transCtx.getDisplayName();
        try {
            ((DefaultTransformerContext) transCtx).setDisplayName(new SDResourceBundle(req).getString(dispName));
        } catch (Exception ex) {
            // A missing resource key is only logged; the header keeps the display name it already
            // had.
            System.out.println("Error !!!. Table header value not found for key - " + dispName);
        }

        // Any property name containing "UDF" is treated as a user-defined field, whose header text
        // comes from the configured alias for that table and column.
        if (propName.indexOf("UDF") >= 0) {
            Row row = new Row("ColumnAliases");
            row.set("TABLENAME", udfTableName);
            row.set("COLUMNNAME", propName);
            // Matches on TABLENAME and COLUMNNAME only, so the template row needs just those two
            // values set.
            Row reqRow = columnAliasDataObj.findRow(row);
            if (reqRow != null) {
                dispName = (String) reqRow.get("ALIASNAME");
            }
            ((DefaultTransformerContext) transCtx).setDisplayName(dispName);
        }
        // Takes whatever display name the steps above left in place: the alias, the localized
        // text, or the original name.
        renAttr.put("VALUE", transCtx.getDisplayName());
        boolean isHeaderVisible = ((Boolean) colDO.getFirstValue("ACColumnConfiguration", "ISHEADERVISIBLE")).booleanValue();

        if (!isHeaderVisible) {
            // A hidden header still renders a 16-pixel-wide transparent image, which keeps the
            // column's header cell from collapsing.
            renAttr.put("VALUE", "<img src=\"/images/spacer.gif\" width=\"16\" height=\"1\">");
        }
    }

    @Override
    public void renderCell(TransformerContext transCtx) throws Exception {
        // Each property branch below replaces the VALUE produced by the default renderer with data
        // prepared in initCellRendering, and uses "0" when the map has no entry for the row's id.
        String propName = transCtx.getPropertyName();
        DataObject colDO = transCtx.getColumnConfiguration();

        // propName for veiw columns and colummnAlias for model columns
        if (propName == null) {
            propName = (String) colDO.getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
        }
        // Runs before the overrides below, so the default VALUE is what remains for columns none
        // of them handle.
        super.renderCell(transCtx);
        HashMap columnProperties = transCtx.getRenderedAttributes();
        String id = transCtx.getViewContext().getUniqueId();
        // The room-type id from the row is used as the key, so it must equal the Long key stored
        // in the RoomTypeList branch.
        if (propName.equals("RESOURCENAMES")) {
            Object rtId = transCtx.getAssociatedPropertyValue("ROOMTYPEID");
            if(resourceCountHash.get(rtId)!=null){        
            columnProperties.put("VALUE", resourceCountHash.get(rtId));   
            }else{
            columnProperties.put("VALUE", "0");    
            }
        }
        // The same NOOFROOMS map holds building ids for SpaceList and floor ids for BuildingList.
        // Each view is filled only when initCellRendering ran with that view's id.
        if (propName.equals("NOOFROOMS")) {
            if(id.equals("SpaceList")){
            Object bId = transCtx.getAssociatedPropertyValue("BUILDINGID");
            if(numOfRooms.get(bId)!=null){        
            columnProperties.put("VALUE", numOfRooms.get(bId));      
            }else{
            columnProperties.put("VALUE", "0");          
            }
            } else if(id.equals("BuildingList")){
            Object fId = transCtx.getAssociatedPropertyValue("FLOORID");
            if(numOfRooms.get(fId)!=null){        
            columnProperties.put("VALUE", numOfRooms.get(fId));      
            }else{
            columnProperties.put("VALUE", "0");          
            } 
            }
        }
        if (propName.equals("NOOFFLOORS")) {
            if(id.equals("SpaceList")){
            Object bId = transCtx.getAssociatedPropertyValue("BUILDINGID");
            if(numOfFloors.get(bId)!=null){        
            columnProperties.put("VALUE", numOfFloors.get(bId));      
            }else{
            columnProperties.put("VALUE", "0");          
            } 
            }
        }
        // ROOMSTATUS shows the progress-bar HTML built in initCellRendering, looked up by
        // building, floor or room id depending on the view.
        if (propName.equals("ROOMSTATUS")) {
            if(id.equals("SpaceList")){
            Object bId = transCtx.getAssociatedPropertyValue("BUILDINGID");
            if(numOfTasks.get(bId)!=null){        
            columnProperties.put("VALUE", numOfTasks.get(bId));      
            }else{
            columnProperties.put("VALUE", "0");          
            }     
            } else if(id.equals("BuildingList")){
            Object fId = transCtx.getAssociatedPropertyValue("FLOORID");
            if(numOfTasks.get(fId)!=null){        
            columnProperties.put("VALUE", numOfTasks.get(fId));      
            }else{
            columnProperties.put("VALUE", "0");          
            }  
            }
            else if(id.equals("FloorList")){
            Object rId = transCtx.getAssociatedPropertyValue("ROOMID");
            if(numOfTasks.get(rId)!=null){        
            columnProperties.put("VALUE", numOfTasks.get(rId));      
            }else{
            columnProperties.put("VALUE", "0");          
            }  
            }
        }   
        if (propName.equals("LANDLORDNAME")&& (id.equals("LeasedBuildingList") || id.equals("LeasedFloorList") || id.equals("LeasedRoomList"))) {
            Object lId = transCtx.getAssociatedPropertyValue("LANDLORD_ID");
            if(landlordHash.get(lId)!=null){        
            columnProperties.put("VALUE", landlordHash.get(lId));      
            }else{
            columnProperties.put("VALUE", "0");          
            }  
        }
        if (propName.equals("TENANTNAME") && (id.equals("LeasedBuildingList") || id.equals("LeasedFloorList") || id.equals("LeasedRoomList"))) {
            Object tId = transCtx.getAssociatedPropertyValue("TENANT_ID");
            if(tenantHash.get(tId)!=null){        
            columnProperties.put("VALUE", tenantHash.get(tId));      
            }else{
            columnProperties.put("VALUE", "0");          
            } 
        }
        // The landlord key is tried before the tenant key. Both hold the same dates when both ids
        // exist, since initCellRendering writes the pair under each id.
        if (propName.equals("STARTDATE") && (id.equals("LeasedBuildingList") || id.equals("LeasedFloorList") || id.equals("LeasedRoomList"))) {
            Object lId = transCtx.getAssociatedPropertyValue("LANDLORD_ID");
            Object tId = transCtx.getAssociatedPropertyValue("TENANT_ID");
            if(startDateHash.get(lId)!=null){        
            columnProperties.put("VALUE", startDateHash.get(lId));      
            }else if(startDateHash.get(tId)!=null){  
            columnProperties.put("VALUE", startDateHash.get(tId)); 
            }
            else {columnProperties.put("VALUE", "0");  
            } 
        }
        if (propName.equals("ENDDATE") && (id.equals("LeasedBuildingList") || id.equals("LeasedFloorList") || id.equals("LeasedRoomList"))) {
            Object lId = transCtx.getAssociatedPropertyValue("LANDLORD_ID");
            Object tId = transCtx.getAssociatedPropertyValue("TENANT_ID");
            if(endDateHash.get(lId)!=null){        
            columnProperties.put("VALUE", endDateHash.get(lId));      
            }else if(endDateHash.get(tId)!=null){  
            columnProperties.put("VALUE", endDateHash.get(tId));  
            }else {columnProperties.put("VALUE", "0"); } 
        }
        // In MoveRoomList the room name becomes an anchor that calls toRoomRequest in the page,
        // with the room id and name carried as attributes.
        if (propName.equals("ROOMNAME")&& (id.equals("MoveRoomList"))) {
            Long rid = (Long) transCtx.getAssociatedPropertyValue("ROOMID");  
            FDAssetUtil.getInstance().getFId(rid.toString());
            String rName = (String) transCtx.getAssociatedPropertyValue("ROOMNAME");
            // The name is escaped before it goes into both the attribute and the link text, and is
            // trimmed only in the attribute. The id is a Long, so it contains only digits and an
            // optional sign.
            String url = "<a href='javascript:void(0)' onclick='javascript:toRoomRequest(this);' rId='"+rid+"' rName='"+escapeHtml(rName.trim())+"'><strong>"+escapeHtml(rName)+"</strong></a>";
            columnProperties.put("VALUE", url);  
        }
        // The action link is added only when initLinkForActionName has found menu data for this
        // column configuration.
        if(this.actionDataObj != null){
        constructActionLink(transCtx);
        }
        // Runs last, so a CSS renderer configuration can replace the VALUE set above with an empty
        // string.
        processRendererProps(transCtx);
    }
    
    /**
     * Replaces the five characters that are special in HTML text and quoted attributes. For
     * example, "A&B's" becomes "A&amp;B&#39;s". The argument must not be null.
     */
    private static String escapeHtml(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    @SuppressWarnings("unchecked")
    public void processRendererProps(TransformerContext transCtx) throws Exception {
        // Acts only when the column's renderer configuration has TYPE "CSS". The cell's text is
        // then cleared and replaced by a CSS class.
        HashMap map = transCtx.getRendererConfigProps();
        HashMap renAttr = transCtx.getRenderedAttributes();
        DataObject colDO = transCtx.getColumnConfiguration();
        transCtx.getRenderedAttributes();
        String propName = transCtx.getPropertyName();

        // propName for veiw columns and colummnAlias for model columns
        if (propName == null) {
            propName = (String) colDO.getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
        }
        if (map != null) {
            String type = (String) map.get("TYPE");
            if (type != null && type.equals("CSS")) {
                String colName = (String) map.get("COLNAME");
                String successClass = (String) map.get("SUCCESS_CLASS");
                String failureClass = (String) map.get("FAILURE_CLASS");

                // With no COLNAME configured, every cell gets the success class.
                if (colName == null) {
                    renAttr.put("CSSCLASS", successClass);
                    renAttr.put("VALUE", "");
                } else {
                    Object obj = transCtx.getAssociatedPropertyValue(colName);
                    // A null value, an empty string or the text "false" in the named column counts
                    // as failure. The cell then gets the failure class and NOLINK, the flag
                    // constructActionLink checks before adding a link.
                    if (obj == null || obj.toString().equals("") || obj.toString().equals("false")) {
                        renAttr.put("CSSCLASS", failureClass);
                        renAttr.put("NOLINK", "true");
                        renAttr.put("VALUE", "");
                    } else {
                        renAttr.put("CSSCLASS", successClass);
                        renAttr.put("VALUE", "");
                    }
                }

            }

        }
    }

    /**
     * Index 8 of the column configuration row holds the action name. When it is null,
     * actionDataObj keeps its previous value.
     */
    protected void initLinkForActionName(TransformerContext transCtx, Row columnRow) throws Exception {
        String actionName = null;
        if (columnRow.get(8) != null) {
            actionName = (String) columnRow.get(8);
            actionDataObj = MenuVariablesGenerator.getCompleteMenuItemData(actionName);
        }
    }

    public void constructActionLink(TransformerContext transCtx) throws Exception {
        HashMap renAttr = transCtx.getRenderedAttributes();
        DataObject colDO = transCtx.getColumnConfiguration();
        transCtx.getRenderedAttributes();
        String propName = transCtx.getPropertyName();
        
        System.out.println("propName in FDMoveDefaultTransformer::::::::::"+propName);
        String configuredLink = null;  
       // A query string captured from a FLOORID request takes precedence, so links go to
       // SearchResourceMove.do with that floor's parameters instead of the configured action link.
       if(QueryString != null ){
       configuredLink = "/SearchResourceMove.do?"+QueryString;
       }else{
       configuredLink = (String) actionDataObj.getFirstValue("WebMenuItem", "ACTIONLINK");
       } 
       System.out.println("QueryString:::::::::::"+QueryString);
        System.out.println("configuredLink in FDMoveDefaultTransformer::::::::::"+configuredLink);
        String target = (String) actionDataObj.getFirstValue("WebMenuItem", "TARGET");
          System.out.println("target in FDMoveDefaultTransformer::::::::::"+target);
        StringBuilder linkBuf = new StringBuilder(configuredLink);
        
          System.out.println("linkBuf in FDMoveDefaultTransformer::::::::::"+linkBuf);

        // Normalizes the link so parameters can be appended: "/x.do" becomes "/x.do?", and
        // "/x.do?a=1" becomes "/x.do?a=1&". A link that already ends in '?' or '&' is left as it
        // is.
        if (configuredLink.indexOf('?') == -1) {
            linkBuf.append('?');
        }
        int lastChar = linkBuf.charAt(linkBuf.length() - 1);
        if ((lastChar != '?') && (lastChar != '&')) {
            linkBuf.append('&');
        }
        System.out.println("linkBuf in FDMoveDefaultTransformer::::::::::"+linkBuf);
        // Each WebMenuParamDetails row adds one parameter. Column 2 is the parameter name and
        // column 3 names the row property whose value is URL-encoded as UTF-8. For example, a row
        // with "roomId" and ROOMID 42 appends "roomId=42&". A null property value becomes the text
        // "null".
        Iterator ite = actionDataObj.getRows("WebMenuParamDetails");
        while (ite.hasNext()) {
            Row paramDet = (Row) ite.next();
            linkBuf.append(paramDet.get(2));
            linkBuf.append('=');
            linkBuf.append(java.net.URLEncoder.encode(String.valueOf(transCtx.getAssociatedPropertyValue((String) paramDet.get(3))), "UTF-8"));
            linkBuf.append('&');
        }
       
         System.out.println("linkBuf in FDMoveDefaultTransformer::::::::::"+linkBuf);
        // With no configured target, the link opens in the same frame.
        if (target == null) {
            renAttr.put("TARGET", "_self");
        } else {
            renAttr.put("TARGET", target);
        }
        // A NOLINK flag suppresses the link. When the cell also has ACTUAL_VALUE, the link goes
        // under ACTION_LINK and any plain LINK is removed; otherwise it is stored as LINK.
        if (renAttr.get("NOLINK") == null) {
            if (renAttr.containsKey("ACTUAL_VALUE")){
                if(renAttr.containsKey("LINK"))
                renAttr.remove("LINK");
                renAttr.put("ACTION_LINK", linkBuf.toString());
            }
            else
                renAttr.put("LINK", linkBuf.toString());
        }
    }
    
    @SuppressWarnings("unchecked")
       protected boolean checkIfColumnRendererable(TransformerContext transCtx) {
        // Exceptions are caught here because this method cannot throw. A failed load is only
        // printed, and columnAliasDataObj stays null.
        if (columnAliasDataObj == null) {
            try {
                columnAliasDataObj = fetchColumnAliasDO(transCtx);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Index 3 of the column configuration row is taken as the column's property name.
        String propName = (String) transCtx.getColumnConfigRow().get(3);
        // A UDF column is rendered only if an alias row exists for its table and column. Every
        // other column is always rendered.
        if (propName.indexOf("UDF") >= 0) {
            Row row = new Row("ColumnAliases");
            row.set("TABLENAME", udfTableName);
            row.set("COLUMNNAME", propName);
            Row reqRow = null;
            try {
                reqRow = columnAliasDataObj.findRow(row);
                if (reqRow != null) {
                    return true;
                }
                return false;
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }
        return true;
    }
}
