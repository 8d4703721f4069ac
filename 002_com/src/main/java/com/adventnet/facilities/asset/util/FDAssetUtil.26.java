package com.adventnet.facilities.asset.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.query.util.CADUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FDAssetUtil {

    private static Logger logger;

	public String getBuildingID(String bname, Long SiteID) throws Exception{
		String[] columns = {"BUILDINGID"};
		String buildingID = null;
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("BuildingDefinition"));
		if(bname.length() >= 19){
			if((bname.charAt(17)+"").trim().equals(".")){
				// Names of 19 or more characters with a '.' at index 17 are matched as a pattern:
				// the last two characters are cut and '*' appended. For example,
				// "ABCDEFGHIJKLMNOPQ.X" becomes "ABCDEFGHIJKLMNOPQ*", so the dot is dropped too.
				// Longer names still lose only their last two characters.
				Criteria c1= new Criteria(new Column("BuildingDefinition", "BUILDINGNAME"),bname.substring(0, bname.length()-2) + "*" ,2,false );
				Criteria c2= new Criteria(new Column("BuildingDefinition", "SITEID"),SiteID ,2,false );
				c1 = c1.and(c2);
				sqImpl.setCriteria(c1);
			}else{
				// Names without the '.' at index 17 are compared whole.
				Criteria c1= new Criteria(new Column("BuildingDefinition", "BUILDINGNAME"),bname ,0 );
				Criteria c2= new Criteria(new Column("BuildingDefinition", "SITEID"),SiteID ,2,false );
				c1 = c1.and(c2);
				sqImpl.setCriteria(c1);
			}
		}else{
			Criteria c1= new Criteria(new Column("BuildingDefinition", "BUILDINGNAME"),bname ,0 );
			Criteria c2= new Criteria(new Column("BuildingDefinition", "SITEID"),SiteID ,2,false );
			c1 = c1.and(c2);
			sqImpl.setCriteria(c1);
		}
		sqImpl.addSelectColumn(new Column("BuildingDefinition", "*"));
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		if(compDO.containsTable("BuildingDefinition")) {
			Criteria c=null;
			Iterator rows = compDO.getRows("BuildingDefinition");
			// When several buildings match, the ID of the last row read is returned. With no match
			// the result is null.
			while(rows.hasNext()){
				Row row = (Row)rows.next();
				buildingID = row.get("BUILDINGID").toString();
			}
		}
		return buildingID;
	}   
	
	public int getAllBuildingCount() throws Exception  {
        logger.log(Level.FINE,"inside CheckForBuildingCreation()::::::::");
        String tableName="BuildingDefinition";
        int count = 0;
        SelectQuery sqImpl=new SelectQueryImpl(new Table(tableName));
        sqImpl.addSelectColumn(new Column("BuildingDefinition","*"));
        logger.log(Level.FINE,"SelectQuery to fetch building details : {0}",sqImpl);
        DataObject dObject  = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        // An empty result returns 0 before the table is looked up.
        if(dObject.isEmpty()){
        	return 0;
        }
        if(dObject.containsTable(tableName)){
        	count = dObject.size(tableName);
        }
        logger.log(Level.FINE,"count::::::::::::::::{0}",count);
        return count;
    }
	
	public int getAllRoomCount() throws Exception{
		logger.log(Level.FINE,"inside getAllRoomCount()::::::::");
		String tableName="RoomDefinition";
		int count = 0;
		SelectQuery sqImpl=new SelectQueryImpl(new Table(tableName));
		sqImpl.addSelectColumn(new Column("RoomDefinition","*"));
		logger.log(Level.FINE,"SelectQuery to fetch room details : {0}",sqImpl);
		DataObject dObject  = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		if(dObject.isEmpty()){
			return 0;
		}
		if(dObject.containsTable(tableName)){
			count = dObject.size(tableName);
		}
		logger.log(Level.FINE,"count::::::::::::::::{0}",count);
		return count;
	}
	
	public HashMap getAllUserRoominFloor(Long FloorId) throws Exception {
		logger.log(Level.FINE,"inside getAllRoomCount()::::::::");
        String tableName="RoomDefinition";
        HashMap UserRooms =new HashMap();
        int count = 0;
        SelectQuery sqImpl=new SelectQueryImpl(new Table(tableName));
        String col1[] = {"ROOMTYPE"};
        String col2[] = {"TYPEID"};
        String col3[] = {"STANDARDID"};
        String col4[] = {"LEASEID"};
        // The joins chain RoomDefinition.ROOMTYPE to RoomTypeVsRoomStandard.TYPEID and then to
        // RoomStandard.STANDARDID. The criterion on RoomStandard depends on join2 being present.
        Join join1 = new Join(tableName, "RoomTypeVsRoomStandard",col1,col2, 1);
        Join join2 = new Join("RoomTypeVsRoomStandard", "RoomStandard",col3,col3, 1);
        sqImpl.addJoin(join1);
        sqImpl.addJoin(join2);
        sqImpl.addSelectColumn(new Column("RoomDefinition","*"));
        Criteria c = new Criteria(new Column("RoomDefinition", "FLOORID"), FloorId, 0);
		// Only rooms linked to standard ID 3 are fetched. Each is still checked below against
		// getRoomStandard returning "User".
		Criteria c2 = new Criteria(new Column("RoomStandard", "STANDARDID"), 3L, 0);
		c = c.and(c2);
		sqImpl.setCriteria(c);
        logger.log(Level.FINE,"SelectQuery to fetch room details : {0}",sqImpl);
        DataObject dObject  = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if(dObject.isEmpty()){
        	return UserRooms;
        }
        if(dObject.containsTable(tableName)){
        	Iterator rows = dObject.getRows(tableName);
        	while(rows.hasNext()){
        		Row row = (Row)rows.next();
        		Long roomId = (Long) row.get("ROOMID");
        		String roomStd = getRoomStandard(roomId);
        		logger.log(Level.FINE,"dObject to fetch  RoomDefinition roomStd: {0}",roomStd);
        		if(roomStd != null){
        			if (roomStd.equals("User")) {
        				// Key and value are both the room ID, so the map acts as a set of room
        				// IDs.
        				UserRooms.put(roomId, roomId);
        			}
        		}
        	}
        }
        logger.log(Level.FINE,"UserRooms::::::::::::::::{0}",UserRooms);
        return UserRooms;	
	}

	public HashMap getOccupiedRoomsinFloor(Long FloorId) throws Exception {
		HashMap OccupiedRoomHash = new HashMap();
		String[] floor = {"FLOORID"};
		SelectQueryImpl sq = new SelectQueryImpl(new Table("UserLocation"));
		Join join = new Join("UserLocation","FloorDefinition", floor, floor,1);
        sq.addJoin(join);
        sq.addSelectColumn(new Column("FloorDefinition", "*"));
        sq.addSelectColumn(new Column("UserLocation", "*"));
        Criteria c = new Criteria(new Column("UserLocation", "FLOORID"), FloorId, 0);
		sq.setCriteria(c);
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		// The rows are read from UserLocation, so a room counts as occupied when any user location
		// on this floor points at it.
		Iterator rows = compDO.getRows("UserLocation");
		Long roomId = 0L;
		logger.log(Level.FINE,"compDO########::::::::::{0}",compDO);
        if(compDO.isEmpty()){
        	return OccupiedRoomHash;
        }
		if(compDO.containsTable("UserLocation")) {
			while(rows.hasNext()){
				Row row = (Row)rows.next();
				roomId = (Long) row.get("ROOMID");
				String roomStd = getRoomStandard(roomId);
				if (roomStd != null) {
					if(roomStd.equals("User")){
						OccupiedRoomHash.put(roomId, roomId);
					}
				}
			}
		}
		logger.log(Level.FINE, "occupiedRoomHash::::::::::{0}",OccupiedRoomHash);
		return OccupiedRoomHash;
	}

	/**
	 * Returns the CAD room IDs of vacant user rooms, each preceded by a comma. For example, with
	 * user rooms 11 and 12 where 12 is occupied, the result is "," plus the CAD ID of 11. With no
	 * vacant rooms the result is "". The order follows HashMap key order.
	 */
	public String getVacantRoomsinFloor(Long FloorId) throws Exception {
		HashMap occupiedRoomHash =getOccupiedRoomsinFloor(FloorId);
		HashMap allRoomHash = getAllUserRoominFloor(FloorId);
		logger.log(Level.FINE, "occupiedRoomHash::::::::::{0}",occupiedRoomHash);
		logger.log(Level.FINE, "allRoomHash::::::::::{0}",allRoomHash);
		logger.log(Level.FINE, "allRoomHash.isEmpty()::::::::::{0}",allRoomHash.isEmpty());
		logger.log(Level.FINE, "occupiedRoomHash.isEmpty()::::::::::{0}",occupiedRoomHash.isEmpty());
		String vacancyRooms = "";
		// With no occupied rooms, every user room on the floor is listed as vacant.
		if(!allRoomHash.isEmpty()){
			Iterator allRoomItr = allRoomHash.keySet().iterator();
			Iterator occupiedRoomItr = null;
			while (allRoomItr.hasNext()) {
				Long allRmid = (Long) allRoomItr.next();
	 			if(!occupiedRoomHash.isEmpty()){
	 				boolean isRoomOcc=false;
	 				logger.log(Level.FINE, "if loop satisfied occupiedRoomHash : {0} ::::::::::::::::::::::::");
					for (occupiedRoomItr = occupiedRoomHash.keySet().iterator(); occupiedRoomItr.hasNext();) {
					logger.log(Level.FINE, "occupiedRoomHash : {0} ::::::::::::::::::::::::",occupiedRoomHash);
					Long occRmid = (Long) occupiedRoomItr.next(); 
					logger.log(Level.FINE,"allRoomIt : {0} occupiedRoomIt: {1}", new Object[]{allRmid, occRmid});
					// Comparing the trimmed strings gives the same result as comparing the two
					// Long values.
					if (allRmid.toString().trim().equalsIgnoreCase(occRmid.toString().trim())) {
						isRoomOcc=true;
						logger.log(Level.FINE,"allRoomIt : {0} occupiedRoomIt: {1}", new Object[]{allRmid, occRmid});
					}
				}
					if(isRoomOcc == false){
					vacancyRooms += ","+CADUtil.getInstance().getCADRoomIDForRoomID(allRmid.toString());
					}
				} else {
					logger.log(Level.FINE, "else loop satisfied occupiedRoomHash : {0} ::::::::::::::::::::::::");
					vacancyRooms +="," + CADUtil.getInstance().getCADRoomIDForRoomID(allRmid.toString());
				}
			}
		}
		logger.log(Level.FINE, "vacancyRooms::::::::::{0}",vacancyRooms);
		return vacancyRooms;

	}
	
	/**
	 * Uses the same leading-comma format as getVacantRoomsinFloor, and returns "" when no room is
	 * occupied.
	 */
	public String getOccRoomsinFloorAsString(Long FloorId) throws Exception {
		HashMap occupiedRoomHash =getOccupiedRoomsinFloor(FloorId);
		String occupiedRooms="";
		Iterator occupiedRoomItr= occupiedRoomHash.keySet().iterator();
		while (occupiedRoomItr.hasNext()) {
			Long occRmid = (Long) occupiedRoomItr.next();
			logger.log(Level.FINE, "occRmId {0}", occRmid);
			occupiedRooms +=","+CADUtil.getInstance().getCADRoomIDForRoomID(occRmid.toString());
		}
		logger.log(Level.FINE, "occupiedRooms::::::::::{0}",occupiedRooms);
		return occupiedRooms;
	}	
	
	/**
	 * Returns 0 when the User-Agent contains "MSIE". Returns 1 otherwise, including when the
	 * header is absent.
	 */
	public int getBrowser(HttpServletRequest request) {
		String agent = request.getHeader("USER-AGENT");
		if (null != agent && -1 != agent.indexOf("MSIE")) {
			return 0;
		} else {
			return 1;
		}
		
	}
	
	public Hashtable getSiteForRequester(HttpServletRequest request) throws Exception {
		Hashtable siteIdHash = new Hashtable();
		// The "userID" session attribute must hold a Long, or the cast throws. getSession()
		// creates a session if none exists.
		Long uId = (Long)request.getSession().getAttribute("userID");
        logger.log(Level.FINE,"Inside getSiteForUser() ");
    	String siteName=null;
    	Long siteID=0L;
    	String[] columns = {"USER_ID"};
    	String[] columns1 = {"USERID"};
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("AaaUser"));
		Join join1 = new Join("AaaUser","UserLocation", columns, columns1,1);
		String[] columns2 = {"SITEID"};
    	String[] columns3 = {"ORG_ID"};
    	// A site is read as the SDOrganization row whose ORG_ID equals UserLocation.SITEID.
    	Join join2 = new Join("UserLocation", "SDOrganization", columns2, columns3, 1);
    	sqImpl.addSelectColumn(new Column("SDOrganization", "*"));	
    	sqImpl.addJoin(join1);
    	sqImpl.addJoin(join2);
		sqImpl.setCriteria(new Criteria(new Column("AaaUser", "USER_ID"), uId, 0));
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		if(compDO.containsTable("SDOrganization")) {
			Criteria c=null;
			Iterator rows = compDO.getRows("SDOrganization");
			while(rows.hasNext()){
				Row row = (Row)rows.next();
				siteID = (Long) row.get("ORG_ID");
				siteName = (String) row.get("NAME");
				// Keyed by ORG_ID, so several locations at the same site give one entry.
				siteIdHash.put(siteID, siteName);
			}
		}
		return siteIdHash;
	}   

	public Long getUserBuildingID(HttpServletRequest request) throws Exception{
		Long uId = (Long)request.getSession().getAttribute("userID");
		logger.log(Level.FINE,"SelectQuery to fetch Buildings for User RoomID : {0}",uId);
        Long buildingID = null;
        String tableName="UserLocation";
     	SelectQuery sq=new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName,"*"));	        
        Criteria c=new Criteria(new Column("UserLocation", "USERID"),uId,0);
        sq.setCriteria(c);
        logger.log(Level.FINE,"SelectQuery to fetch building details : {0}",sq);
        DataObject dObject  = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        // Returns null when the user has no location row.
        if(dObject.isEmpty()){
			return buildingID;
		}
        Iterator domains=dObject.getRows("UserLocation");
        while(domains.hasNext()){
			Row row  = (Row)domains.next();
			// Rows with a null BUILDINGID are skipped. Among the others, the last row read wins.
			if(row.get("BUILDINGID")!=null){
				buildingID = (Long) row.get("BUILDINGID");
			}
		}
        return buildingID;
	}
	
	//Get List of booking details by calling constructRoomBookingSummary() and pass the request to get the column headers
	public ArrayList getRoomBookingSummary(HttpServletRequest request, Long userId, String viewType) throws Exception{
		ArrayList roomBookingList = new ArrayList();
		ArrayList colList=new ArrayList();
		colList=getBookingColumnHeaders(request);
		
		// Index 0 holds the column header list, and booking entries are expected after it.
		roomBookingList.add(0,colList);
		String date = getInstance().getDateTodayForBooking();
		roomBookingList = constructRoomBookingSummary(roomBookingList, userId, viewType, date);
		return roomBookingList;		
	}

	/**
	 * Returns one comma-joined string per stock-level row, in the order the rows are read.
	 */
	public ArrayList getComponentSummary(HttpServletRequest request) throws Exception{	
		ArrayList componentList = new ArrayList();
		componentList=constructComponentSummary(request);
		return componentList;		
	}

	public ArrayList constructComponentSummary(HttpServletRequest request) throws Exception 
	{
        String tablename = "Resources";
        ArrayList componentList = new ArrayList();

		SelectQuery sq = new SelectQueryImpl(new Table(tablename));
		
        String column[] = {"RESOURCEID"};
		Join join3 = new Join("Resources", "ResourcesStockLevel",column,column, 1);
		
		sq.addSelectColumn(new Column("ResourcesStockLevel", "*"));

		sq.addJoin(join3);
		
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		if(dObject.containsTable("ResourcesStockLevel")){
			Iterator rows = dObject.getRows("ResourcesStockLevel");
			int i=0;
			while(rows.hasNext()){
				String compName = "-";
				String reorderLevel = "0";
				String resourceName = "-";
				String quantity = "0";
				String resourcesid = "";
				Row row = (Row)rows.next();
				Long rscID = (Long)row.get("RESOURCEID");
				Long quan = (Long)row.get("QUANTITY");
				// QUANTITY and RESOURCEID are unboxed through toString, so each row needs both
				// values set.
				quantity = quan.toString();
				resourcesid = rscID.toString();
				HashMap allComp =new HashMap();
				allComp=getAllComponents(rscID);
				// getAllComponents returns an empty map when its query finds nothing. In that case
				// these lookups yield null.
				compName = allComp.get("componentName").toString();
				resourceName = allComp.get("reorderLevel").toString();
				reorderLevel = allComp.get("resourcesName").toString();
				// Five fields are joined with commas. A comma inside a name would shift the later
				// fields for any reader that splits on commas.
				String compdetails = compName + "," + resourceName + "," + quantity + "," + reorderLevel + "," + resourcesid;
				componentList.add(i,compdetails);
				i++;
			}
		}
		return componentList; 
	
	}

	/**
	 * Returns an empty map when no row matches. Otherwise it always holds the keys
	 * "componentName", "reorderLevel" and "resourcesName", defaulting to "-", "0" and "-".
	 */
	public HashMap getAllComponents(Long rscID) throws Exception{
		HashMap userHash=new HashMap();
		String tableName ="Resources";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		String column[] = {"COMPONENTID"};
		Join join1 = new Join("Resources", "ComponentDefinition",column,column, 1);
		sq.addSelectColumn(new Column("ComponentDefinition", "COMPONENTID"));
		sq.addSelectColumn(new Column("ComponentDefinition", "COMPONENTNAME"));
		sq.addSelectColumn(new Column(tableName, "RESOURCEID"));
		sq.addSelectColumn(new Column(tableName, "COMPONENTID"));
		sq.addSelectColumn(new Column(tableName, "RESOURCENAME"));
		
		sq.addJoin(join1);
		

		// Reorder details are joined on COMPONENTID from ComponentDefinition, not from Resources.
		Join join2 = new Join("ComponentDefinition", "Resources_ReorderDetails",column,column, 1);
		sq.addSelectColumn(new Column("Resources_ReorderDetails", "ID"));
		sq.addSelectColumn(new Column("Resources_ReorderDetails", "REORDERLEVEL"));
		sq.addJoin(join2);
		
		Criteria c=new Criteria(new Column("Resources", "RESOURCEID"),rscID,0);
		sq.setCriteria(c);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        if(dObject.isEmpty()){
        	return userHash;
        }
        String componentname ="-";
        String reorderlevel  ="0";
        String resourcesName  ="-";
        if(dObject.containsTable("ComponentDefinition")){
        	Iterator domains=dObject.getRows("ComponentDefinition");
        	// If several rows come back, each loop keeps the value from the last row read.
        	while(domains.hasNext()){
				Row row =(Row)domains.next();
				componentname = (String)row.get("COMPONENTNAME");
        	}
        }
            if(dObject.containsTable("Resources_ReorderDetails")){
			Iterator domains=dObject.getRows("Resources_ReorderDetails");
			while(domains.hasNext()){
				Row row =(Row)domains.next();
				// REORDERLEVEL must be non-null here, because it is converted with toString.
				Long rolevel = (Long)row.get("REORDERLEVEL");
				reorderlevel = rolevel.toString();
			}
		}
        if(dObject.containsTable("Resources")){
			Iterator domains=dObject.getRows("Resources");
			while(domains.hasNext()){
				Row row =(Row)domains.next();
				resourcesName = (String)row.get("RESOURCENAME");
			}
		}
        userHash.put("componentName", componentname);
        userHash.put("reorderLevel", reorderlevel);
        userHash.put("resourcesName", resourcesName);
        return userHash;
	}
	
	public ArrayList getBookingColumnHeaders(HttpServletRequest request) throws Exception{
		ArrayList colList=new ArrayList();
		// The header order is fixed as place, meeting title, booking date. The indexes must match
		// the field order of the booking rows.
		colList.add(0,ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.pogenral.place"));
		colList.add(1,ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.home.roombooking.meetingtitle"));
		colList.add(2,ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.home.roombooking.bookingdate"));
		return colList;
	}

}
