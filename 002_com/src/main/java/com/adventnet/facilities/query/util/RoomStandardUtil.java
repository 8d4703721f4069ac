/*
 * Compares each room against the standard set by its room type and records the differences in
 * comparison tables. A room's type id is read from RoomDefinition.ROOMTYPE by getRoomStandardID,
 * and that id is used to look up RoomType's area and employee count and the resource names and
 * counts in RoomTypeVsResources. The room's own side comes from RoomDefinition.ROOMAREA,
 * UserLocation rows and located resources grouped by component type. The compare methods write
 * rows to AreaComparision, EmployeeCountComparision, ResourceComparision and
 * ExtraResourcesCollection. The getMismatched methods read those tables back, and the is...Present
 * checks keep area and resource mismatches from being written twice. Queries and inserts built
 * here go through the persistence and user transaction objects from ResourcesUtil, and one lazily
 * created instance is shared through getInstance.
 */
package com.adventnet.facilities.query.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Objects;

/**
 * Keeps no state besides the shared instance, so nothing read from the database is cached between
 * calls.
 */
public class RoomStandardUtil {
	
	private RoomStandardUtil() throws Exception {
	}
	
	/**
	 * Shared instance, left null until the first getInstance call creates it.
	 */
	private static RoomStandardUtil roomStdUtil = null;
	
	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static RoomStandardUtil getInstance() throws Exception {
		if (roomStdUtil == null) {
			roomStdUtil = new RoomStandardUtil();
		}
		return roomStdUtil;
	}
	
	/**
	 * Maps each component type name found among the resources located in the room to the number of
	 * those resources of that type. It runs one query for the types and then one count query per
	 * type through getRoomResourceCountForComponentType.
	 */
	public Hashtable getResourceForRoom(Long roomId) throws Exception
	{
		Hashtable resourceHash = new Hashtable();
		try{
			String tableName ="ResourceLocation";
			String[] rl_resourceId = {"RESOURCEID"};
			String[] r_resourceId ={"RESOURCEID"};

			SelectQuery sq1 = new SelectQueryImpl(new Table(tableName));
			Join join_1 = new Join(tableName, "Resources", rl_resourceId, r_resourceId, Join.LEFT_JOIN);
			sq1.addJoin(join_1);
			String[] rcompId = {"COMPONENTID"};
			String[] compId ={"COMPONENTID"};
			Join join_2 = new Join("Resources", "ComponentDefinition",rcompId,compId, Join.LEFT_JOIN);
			sq1.addJoin(join_2);
			String[] compTypeId = {"COMPONENTTYPEID"};
			String[] compDefTypeId ={"COMPONENTTYPEID"};
			Join join_3 = new Join("ComponentDefinition", "ComponentType",compDefTypeId,compTypeId, Join.LEFT_JOIN);
			sq1.addJoin(join_3);
			sq1.addSelectColumn(new Column("ResourceLocation","*"));
			sq1.addSelectColumn(new Column("Resources","*"));
			sq1.addSelectColumn(new Column("ComponentDefinition","*"));
			sq1.addSelectColumn(new Column("ComponentType","*"));
			// Only resources located in this room are joined, so component types with no resource
			// here never appear as keys.
			Criteria c = new Criteria(new Column(tableName, "ROOMID"), roomId, QueryConstants.EQUAL);
			sq1.setCriteria(c);
			DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);
			// containsTable guards the case where the left joins bring back no ComponentType rows.
			if(dObject.containsTable("ComponentType")){
				Iterator it = dObject.getRows("ComponentType");
				while (it.hasNext()) {
					Row row = (Row) it.next();
					String rName=(String) row.get("COMPONENTTYPENAME");
					Long compType=(Long)row.get("COMPONENTTYPEID");
					// The count comes back as an int and is boxed to Integer, which
					// compareRoomVsRoomStandardResources relies on when it casts the values.
					int resourceCount=getRoomResourceCountForComponentType(roomId,compType);
					// Hashtable rejects null keys and values, so a type with no name throws here
					// and the catch returns the types gathered so far.
					resourceHash.put(rName, resourceCount);
				}
			}
			
		}catch(Exception ex){
			// The error is printed and swallowed, so callers get a partial or empty table rather
			// than an exception.
			ex.printStackTrace();
		}
		return resourceHash;
	}
	
	/**
	 * Counts the ResourceLocation rows in this room whose resource belongs to the given component
	 * type through its component definition. For example, three located resources of type 7 give
	 * 3. It returns 0 when nothing matches, or when the query throws, because the exception is
	 * printed and swallowed.
	 */
	public int getRoomResourceCountForComponentType(Long roomId, Long compTypeId) throws Exception
	{
		int cnt=0;
		try{
			String tableName ="ResourceLocation";
			String[] rl_resourceId = {"RESOURCEID"};
			String[] r_resourceId ={"RESOURCEID"};

			SelectQuery sq1 = new SelectQueryImpl(new Table(tableName));
			Join join_1 = new Join(tableName, "Resources", rl_resourceId, r_resourceId, Join.LEFT_JOIN);
			sq1.addJoin(join_1);
			String[] rcompId = {"COMPONENTID"};
			String[] compId ={"COMPONENTID"};
			Join join_2 = new Join("Resources", "ComponentDefinition",rcompId,compId, Join.LEFT_JOIN);
			sq1.addJoin(join_2);
			String[] compDefType = {"COMPONENTTYPEID"};
			String[] compType ={"COMPONENTTYPEID"};
			Join join_3 = new Join("ComponentDefinition", "ComponentType",compType,compType, Join.LEFT_JOIN);
			sq1.addJoin(join_3);
			sq1.addSelectColumn(new Column("ResourceLocation","*"));
			sq1.addSelectColumn(new Column("Resources","*"));
			sq1.addSelectColumn(new Column("ComponentDefinition","*"));
			sq1.addSelectColumn(new Column("ComponentType","*"));
			Criteria c=null;
			Criteria c1 = new Criteria(new Column(tableName, "ROOMID"), roomId, QueryConstants.EQUAL);
			Criteria c2 = new Criteria(new Column("ComponentType", "COMPONENTTYPEID"), compTypeId, QueryConstants.EQUAL);
			c=c1.and(c2);
			sq1.setCriteria(c);
			DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);
			if(dObject.containsTable("ResourceLocation")){
				Iterator it = dObject.getRows("ResourceLocation");
				while (it.hasNext()) {
					Row row = (Row) it.next();
					// Each ResourceLocation row is one resource placed in the room, so the row
					// count is the resource count.
					cnt++;
				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return cnt;
	}

	
	/**
	 * Builds a display map of one room's type, standard and standard resource list.
	 * RoomDefinition.ROOMTYPE links to RoomType, which links on to RoomStandard through
	 * RoomTypeVsRoomStandard and to its resources in RoomTypeVsResources. All joins are left
	 * joins, so a room without a type still yields a RoomDefinition row.
	 */
	public HashMap getRoomStandardDetails(Long roomId) throws Exception
	{
		String tableName ="RoomDefinition";
		String[] roomRtId = {"ROOMTYPE"};
		String[] rtId ={"ROOMTYPEID"};
		SelectQuery sq1 = new SelectQueryImpl(new Table(tableName));
		Join join_1 = new Join(tableName, "RoomType", roomRtId, rtId, Join.LEFT_JOIN);
		sq1.addJoin(join_1);
		String[] rtVsrsId = {"TYPEID"};
		Join join_2 = new Join("RoomType", "RoomTypeVsRoomStandard",rtId,rtVsrsId, Join.LEFT_JOIN);
		sq1.addJoin(join_2);
		String[] roomStdId={"STANDARDID"};
		String[] rtVsrsStdId={"STANDARDID"};
		Join join_3 = new Join("RoomTypeVsRoomStandard", "RoomStandard",rtVsrsStdId,roomStdId, Join.LEFT_JOIN);
		sq1.addJoin(join_3);
		String[] rtVsresId = {"ROOMID"};
		// RoomTypeVsResources is keyed by the room type id in its ROOMID column, the same key
		// getResourcesForRoomStandard queries with.
		Join join_4 = new Join("RoomType", "RoomTypeVsResources",rtId,rtVsresId, Join.LEFT_JOIN);
		sq1.addJoin(join_4);
		sq1.addSelectColumn(new Column("RoomDefinition","*"));
		sq1.addSelectColumn(new Column("RoomType","*"));
		sq1.addSelectColumn(new Column("RoomTypeVsRoomStandard","*"));
		sq1.addSelectColumn(new Column("RoomStandard","*"));
		sq1.addSelectColumn(new Column("RoomTypeVsResources","*"));
		Criteria crit = new Criteria(new Column(tableName, "ROOMID"), roomId, QueryConstants.EQUAL);
		sq1.setCriteria(crit);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);
		String roomTypeName=null,roomTypeDesc=null,roomCategoryName=null;
		Long roomArea=null,roomEmpCnt=null;
		String roomCategoryDesc=null;
		String resources=null;
		Long resourcesCnt=null;
		HashMap roomDetailsHash=new HashMap();
		// No matching room gives an empty map; otherwise the seven keys below are filled in.
		if(dObject.isEmpty()){
			return roomDetailsHash;
		}
		if(dObject.containsTable("RoomType")){
			Iterator it = dObject.getRows("RoomType");
			// If several rows come back, the fields keep the last row's values.
			while (it.hasNext()) {
				Row row = (Row) it.next();
				roomTypeName=(String) row.get("ROOMTYPENAME");
				roomTypeDesc=(String) row.get("ROOMTYPEDESC");
				roomArea=(Long) row.get("ROOMAREA");
				roomEmpCnt=(Long) row.get("EMPLOYEECOUNT");
			}
		}
		if(dObject.containsTable("RoomStandard")){
			Iterator it = dObject.getRows("RoomStandard");
			while (it.hasNext()) {
				Row row = (Row) it.next();
				roomCategoryName=(String) row.get("STANDARDNAME");
				roomCategoryDesc=(String) row.get("STANDARDDESC");
			}
		}
		String allResources=null,tempResources=null;
		if(dObject.containsTable("RoomTypeVsResources")){
			
			Iterator it = dObject.getRows("RoomTypeVsResources");
			while (it.hasNext()) {
				Row row = (Row) it.next();
				resources=(String) row.get("RESOURCENAME");
				resourcesCnt=(Long) row.get("COUNT");
				// For example, rows Chair with COUNT 4 and Desk with COUNT 2 build
				// nullChair(4)<br>Desk(2)<br>, which becomes Chair(4)<br>Desk(2)<br> once the
				// first four characters are cut. A row with a null COUNT throws
				// NullPointerException out of the method.
				tempResources=tempResources+resources+"("+resourcesCnt.toString()+")<br>";
			}
			
		}
		System.out.println("Temp Resources ::::::"+tempResources);
		if(tempResources!=null){
			// tempResources starts out null, so the concatenation begins with "null"; drop it
			allResources=tempResources.substring(4, tempResources.length());
		}
		// A missing value is stored as the string -, so RoomTypeArea and RoomTypeEmpCnt hold
		// either a Long or that String.
		if(roomTypeName!=null){roomDetailsHash.put("RoomTypeName", roomTypeName);}else{roomDetailsHash.put("RoomTypeName", "-");}
		if(roomTypeDesc!=null){roomDetailsHash.put("RoomTypeDesc", roomTypeDesc);}else{roomDetailsHash.put("RoomTypeDesc", "-");}
		if(roomArea!=null){roomDetailsHash.put("RoomTypeArea", roomArea);}else{roomDetailsHash.put("RoomTypeArea", "-");}
		if(roomEmpCnt!=null){roomDetailsHash.put("RoomTypeEmpCnt", roomEmpCnt);}else{roomDetailsHash.put("RoomTypeEmpCnt", "-");}
		if(roomCategoryName!=null){roomDetailsHash.put("RoomCategoryName", roomCategoryName);}else{roomDetailsHash.put("RoomCategoryName", "-");}
		if(roomCategoryDesc!=null){roomDetailsHash.put("RoomCategoryDesc", roomCategoryDesc);}else{roomDetailsHash.put("RoomCategoryDesc", "-");}
		if(allResources!=null){roomDetailsHash.put("Resources", allResources);}else{roomDetailsHash.put("Resources", "-");}
		return roomDetailsHash;
	}
	
	
	/**
	 * The id is matched against RoomType.ROOMTYPEID, so callers pass a room type id such as the
	 * one from getRoomStandardID. For each matching type it reads the RoomTypeVsResources rows by
	 * ROOMID and maps RESOURCENAME to COUNT as Long values. A name listed twice keeps the later
	 * count, and a null name or count makes Hashtable throw NullPointerException out of the
	 * method.
	 */
	public Hashtable getResourcesForRoomStandard(Long roomStdId) throws Exception {
		String tableName ="RoomType";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName, "ROOMTYPEID"));
		sq.addSelectColumn(new Column(tableName, "ROOMTYPENAME"));
		Criteria c = new Criteria(new Column(tableName, "ROOMTYPEID"), roomStdId, QueryConstants.EQUAL);
		sq.setCriteria(c);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	    Hashtable name=new Hashtable();
		Iterator domains = dObject.getRows(tableName);
		while (domains.hasNext()) {
			Row row = (Row) domains.next();
			Long roomtype_id=(Long) row.get("ROOMTYPEID");
			// A type id of zero is skipped and contributes no resources.
			if(roomtype_id !=0){
				String tableName1 ="RoomTypeVsResources";
				SelectQuery sq1 = new SelectQueryImpl(new Table(tableName1));
				sq1.addSelectColumn(new Column(tableName1, "ID"));
				sq1.addSelectColumn(new Column(tableName1, "ROOMID"));
				sq1.addSelectColumn(new Column(tableName1, "COUNT"));
				sq1.addSelectColumn(new Column(tableName1, "RESOURCENAME"));
				Criteria c1 = new Criteria(new Column(tableName1, "ROOMID"), roomtype_id, QueryConstants.EQUAL);
				sq1.setCriteria(c1);
				DataObject dObject1 = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);
				Iterator domains1 = dObject1.getRows(tableName1);
				while(domains1.hasNext())
				{
					Row row1= (Row) domains1.next();
					String nam=(String) row1.get("RESOURCENAME");
					Long count=(Long) row1.get("COUNT");
					name.put(nam, count);
				}
			}
		}
		
		return name;
	}
	
	/**
	 * Returns the room's ROOMTYPE, the key the other standard lookups use as a RoomType id.
	 * ROOMTYPE is also compared with null using NOT_EQUAL. When no row matches, the method returns
	 * null, and when several match, the last one wins.
	 */
	public Long getRoomStandardID(Long roomId) throws Exception {
		String tableName ="RoomDefinition";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName, "ROOMID"));
		sq.addSelectColumn(new Column(tableName, "ROOMTYPE"));
		Criteria c = new Criteria(new Column(tableName, "ROOMID"), roomId, QueryConstants.EQUAL);
		Criteria c1 = new Criteria(new Column(tableName, "ROOMTYPE"), null, QueryConstants.NOT_EQUAL);
		Criteria crit=c.and(c1);
		sq.setCriteria(crit);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		Long roomStdId=null;
		if(dObject.isEmpty()){
			return roomStdId;
		}
		Iterator domains = dObject.getRows(tableName);
		while (domains.hasNext()) {
			Row row = (Row) domains.next();
			roomStdId=(Long) row.get("ROOMTYPE");
		}
		return roomStdId;
	}
	
	/**
	 * Looks up RoomType.ROOMTYPENAME for a room type id and returns null when no type matches.
	 */
	public String getRoomStandardName(Long roomStdId) throws Exception {
			String tableName ="RoomType";
			SelectQuery sq = new SelectQueryImpl(new Table(tableName));
			sq.addSelectColumn(new Column(tableName, "ROOMTYPEID"));
			sq.addSelectColumn(new Column(tableName, "ROOMTYPENAME"));
			Criteria c = new Criteria(new Column(tableName, "ROOMTYPEID"), roomStdId, QueryConstants.EQUAL);
			sq.setCriteria(c);
			DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			Iterator domains = dObject.getRows(tableName);
			String roomName=null;
			while (domains.hasNext()) {
				Row row = (Row) domains.next();
				roomName=(String) row.get("ROOMTYPENAME");
			}
			return roomName;
		}
	
	/**
	 * Takes a room id, not a type id, and resolves the type through getRoomStandardID before it
	 * reads RoomType.ROOMAREA.
	 */
	public Long getRoomStandardArea(Long roomId) throws Exception {
		Long roomStdId=getRoomStandardID(roomId);
		String tableName ="RoomType";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName, "ROOMTYPEID"));
		sq.addSelectColumn(new Column(tableName, "ROOMAREA"));
		Criteria c = new Criteria(new Column(tableName, "ROOMTYPEID"), roomStdId, QueryConstants.EQUAL);
		sq.setCriteria(c);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		Iterator domains = dObject.getRows(tableName);
		Long roomArea=null;
		while (domains.hasNext()) {
			Row row = (Row) domains.next();
			// Rows with a null area are skipped, so the result is the last non-null area or null.
			if (row.get("ROOMAREA")!=null ){
				roomArea=(Long) row.get("ROOMAREA");
			}
		}
		return roomArea;
	}
	
	/**
	 * Like getRoomStandardArea, this resolves the room's type first and then reads EMPLOYEECOUNT;
	 * here a null count is returned as it is.
	 */
	public Long getRoomStandardEmployeeCount(Long roomId) throws Exception {
		String tableName ="RoomType";
		Long roomStdId=getRoomStandardID(roomId);
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName, "ROOMTYPEID"));
		sq.addSelectColumn(new Column(tableName, "EMPLOYEECOUNT"));
		Criteria c = new Criteria(new Column(tableName, "ROOMTYPEID"), roomStdId, QueryConstants.EQUAL);
		sq.setCriteria(c);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		Iterator domains = dObject.getRows(tableName);
		Long roomEmpCnt=null;
		while (domains.hasNext()) {
			Row row = (Row) domains.next();
			roomEmpCnt=(Long) row.get("EMPLOYEECOUNT");
		}
		return roomEmpCnt;
	}

	/**
	 * Reads the room's own area from RoomDefinition, the value that compareRoomVsRoomStandardArea
	 * sets against the type's area.
	 */
	public Long getRoomArea(Long roomId) throws Exception {
		String tableName ="RoomDefinition";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName, "ROOMID"));
		sq.addSelectColumn(new Column(tableName, "ROOMAREA"));
		Criteria c = new Criteria(new Column(tableName, "ROOMID"), roomId, QueryConstants.EQUAL);
		sq.setCriteria(c);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		Iterator domains = dObject.getRows(tableName);
		Long roomArea=null;
		while (domains.hasNext()) {
			Row row = (Row) domains.next();
			roomArea=(Long) row.get("ROOMAREA");
		}
		return roomArea;
	}
	
	/**
	 * Counts UserLocation rows for the room as its actual occupancy, which is compared with the
	 * type's EMPLOYEECOUNT; a user listed twice is counted twice.
	 */
	public int getRoomUserCount(Long roomId) throws Exception{
		String tableName ="UserLocation";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName, "USERID"));
		sq.addSelectColumn(new Column(tableName, "ROOMID"));
		Criteria c = new Criteria(new Column(tableName, "ROOMID"), roomId, QueryConstants.EQUAL);
		sq.setCriteria(c);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		Iterator domains = dObject.getRows(tableName);
		int userCnt=0;
		while (domains.hasNext()) {
			Row row = (Row) domains.next();
			userCnt++;
		}
		return userCnt;
	}
	
	/**
	 * Records an AreaComparision row when the room's area differs from its type's area and no row
	 * with this room and area exists yet. Objects.equals treats two nulls as equal, so a room and
	 * type with no area record nothing. For example, room area 120 against standard 100 with no
	 * earlier row writes ROOMAREA 120 and ROOMSTDAREA 100 and returns true; a second call finds
	 * that row and returns false. Exceptions are swallowed, and the flag is returned as it stood.
	 */
	public boolean compareRoomVsRoomStandardArea(Long roomId) throws Exception{
		boolean isAreaPresent=false;
		try{
			Long roomArea=getRoomArea(roomId);
			Long roomStdId=getRoomStandardID(roomId);
			Long roomStdArea=getRoomStandardArea(roomId);
			Long tempRoomID=null;
			if(!Objects.equals(roomStdArea, roomArea)){
				// The duplicate check is keyed on room and room area only, so a change in the
				// standard area alone does not add a new row.
				boolean isPresent =isAreaPresent(roomId,roomArea);
				if(isPresent==false){
					// The flag is set before the insert runs, so it reports that a new mismatch
					// was found, not that the write succeeded.
					isAreaPresent=true;
					DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
					Row resRow = new Row("AreaComparision");
					resRow.set("ROOMID", roomId);
					resRow.set("ROOMAREA", roomArea);
					resRow.set("ROOMSTDAREA", roomStdArea);
					resRow.set("MISMATCH",true);
					dObj.addRow(resRow);
					addInTransaction(dObj);
				}
				
				
			}
		}catch(Exception e){}
			return isAreaPresent;
		}
		
	/**
	 * Writes an EmployeeCountComparision row when the number of users located in the room differs
	 * from the type's EMPLOYEECOUNT. For example, 5 users against a standard of 4 writes COUNT 5
	 * and ROOMSTDCOUNT 4. No existing row is checked, so each call with a mismatch adds another. A
	 * null standard count throws on intValue and, like any failure here, is swallowed with nothing
	 * written.
	 */
	public void compareRoomVsRoomStandardEmpCount(Long roomId)throws Exception{
		try{
			int roomEmpCnt=getRoomUserCount(roomId);
			Long roomStdId=getRoomStandardID(roomId);
			Long roomStdEmpCnt=getRoomStandardEmployeeCount(roomId); 
			Long tempRoomId=null;
			
			if((roomStdEmpCnt.intValue()!=roomEmpCnt)&&(tempRoomId!=roomId)){
				DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				Row resRow = new Row("EmployeeCountComparision");
				resRow.set("ROOMID", roomId);
				// The row carries no user; USERNAME is stored as an empty string.
				resRow.set("USERNAME", "");
				resRow.set("ROOMSTDCOUNT", roomStdEmpCnt);
				resRow.set("COUNT", roomEmpCnt);
				resRow.set("MISMATCH",true);
				dObj.addRow(resRow);
				addInTransaction(dObj);
				tempRoomId=roomId;
			}
		}catch(Exception ee){}
	}
	
	/**
	 * This returns true when a resource of the room's type is missing from the room or found in
	 * another count. It returns false when the type has none, or when the work inside the try
	 * throws, because that is printed and swallowed.
	 */
	public boolean compareRoomVsRoomStandardResources(Long roomId) throws Exception
	{
	    boolean status=false;
	    // These three lookups run outside the try, so their exceptions reach the caller instead of
	    // being printed. Room keys are component type names with Integer counts; standard keys are
	    // RoomTypeVsResources resource names with Long counts.
	    Hashtable roomResourcesHash= getResourceForRoom(roomId);
	    Long roomStdId=getRoomStandardID(roomId);
	    Hashtable resourceStdHash=getResourcesForRoomStandard(roomStdId);
	    int resStdHashLen=resourceStdHash.size();
	    String resourceList[] = new String[resStdHashLen];
	    try{
	    	if (roomResourcesHash.size() > 0 && !roomResourcesHash.equals("null")) {
	    		if(roomResourcesHash != null && roomResourcesHash.size() > 0){
	        		for (Enumeration statusEnum = roomResourcesHash.keys(); statusEnum
	        				.hasMoreElements();) {
	                	Object key = statusEnum.nextElement();
	    			    // The room count is an Integer from getResourceForRoom and is widened to
	    			    // Long, because Long.equals returns false for an Integer even when the
	    			    // value is the same.
	    			    Long roomResCnt=Long.valueOf(((Integer) roomResourcesHash.get(key)).longValue());
	    			    String roomResName=(String)key;
	        		if(resourceStdHash != null && resourceStdHash.size() > 0){
	            		// Every standard entry is checked against each room entry, so the else-if
	            		// branch below can run once per room entry for the same missing name.
	            		for (Enumeration stdEnum = resourceStdHash.keys(); stdEnum
	            				.hasMoreElements();) {
	                    	Object key1 = stdEnum.nextElement();
	        			    Long roomStdResCnt=(Long) resourceStdHash.get(key1);
	        			    String roomStdResName=(String)key1;
	        			    String tempid="temp";
	        			    String tempid1="temp";
	        			    if(roomResName.equals(roomStdResName)){
	        			    	// For example, room Chair=3 against standard Chair=4 writes a
	        			    	// ResourceComparision row with COUNT 4 and AVAILABLERESOURCECOUNT
	        			    	// 3, unless one already exists for this room and name.
	        			    	if(!roomStdResCnt.equals(roomResCnt)){
	    						status=true;
	    						boolean isResPresent=isResourcePresent(roomStdResName,roomId);
	    					   	 if(isResPresent==false){
	    					   		DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
	    					   		Row resRow = new Row("ResourceComparision");
	    					   		resRow.set("ROOMID", roomId);
	    					   		resRow.set("AVAILABLERESOURCE", roomStdResName);
	    					   		resRow.set("ISAVAILABLE", false);
	    					   		resRow.set("COUNT", roomStdResCnt);
	    					   		resRow.set("AVAILABLERESOURCECOUNT", roomResCnt);
	    					   		resRow.set("MISMATCH",true);
	    				   			dObj.addRow(resRow);
	    				   			ResourcesUtil.getInstance().getUserTransaction().begin();
	    				   			ResourcesUtil.getInstance().getPersistenceRemote().add(dObj);
	    				   			ResourcesUtil.getInstance().getUserTransaction().commit();
	    					   	 }
	        					}else{
	    							continue;
	    						}
	        			    }else if(!roomResourcesHash.containsKey(roomStdResName)){
	        			   		status=true;
	        			   		boolean isExtraResPresent=isExtraResourcePresent(roomStdResName,roomId);
	        			   		if(isExtraResPresent==false){
				   				DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				   				Row resRow = new Row("ExtraResourcesCollection");
				   				resRow.set("ROOMID", roomId);
				   				resRow.set("EXTRARESOURCES", roomStdResName);
				   				resRow.set("COUNT", roomStdResCnt);
				   				dObj.addRow(resRow);
				   				ResourcesUtil.getInstance().getUserTransaction().begin();
				   				ResourcesUtil.getInstance().getPersistenceRemote().add(dObj);
				   				ResourcesUtil.getInstance().getUserTransaction().commit();
				   			}
	        			    }
	        				
	        			}
	        		      }
	        	}
	        		}
	    	}
			
			else{
	    	   
		     // With no resources located in the room, every standard entry is treated as extra and
		     // recorded unless it is already present. For example, standard Desk=2 and an empty
		     // room write Desk with COUNT 2 and return true.
		     if(resourceStdHash != null && resourceStdHash.size() > 0){
		    		for (Enumeration stdEnum = resourceStdHash.keys(); stdEnum
		    				.hasMoreElements();) {
		            	Object key1 = stdEnum.nextElement();
					    Long roomStdResCnt=(Long) resourceStdHash.get(key1);
					    String roomStdResName=(String)key1;

					    status=true;
					    boolean isExtraResPresent=isExtraResourcePresent(roomStdResName,roomId);
						 if(isExtraResPresent==false){
				   			DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				   			Row resRow = new Row("ExtraResourcesCollection");
				   			resRow.set("ROOMID", roomId);
				   			resRow.set("EXTRARESOURCES", roomStdResName);
				   			resRow.set("COUNT", roomStdResCnt);
				   			dObj.addRow(resRow);
				   			addInTransaction(dObj);
						 }
		    		}
	    		}
	    }
    
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
	    return  status;
	}
	
	/**
	 * Reads the standard COUNT stored in ResourceComparision for one room and resource name,
	 * taking the last row if there are several. It returns null when none exists or when the query
	 * throws, because the exception is swallowed.
	 */
	public Long getStandardCountForResource(Long roomId, String resName)throws Exception{
		Long resourceCnt=null;
		try{
			String tableName = "ResourceComparision";
			SelectQuery sq = new SelectQueryImpl(new Table(tableName));
			sq.addSelectColumn(new Column("ResourceComparision","*"));
			Criteria c =new Criteria(new Column(tableName, "ROOMID"), roomId, QueryConstants.EQUAL);
			Criteria c1 =new Criteria(new Column(tableName, "AVAILABLERESOURCE"), resName, QueryConstants.EQUAL);
			Criteria c2 = null;
			c2 = (c).and(c1);
			sq.setCriteria(c2);
			DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			Iterator domains = dObject.getRows(tableName);
			while (domains.hasNext()) {
				Row row = (Row) domains.next();
				resourceCnt=(Long) row.get("COUNT");
			}
		}catch(Exception e){
			}
		return resourceCnt;
	}
	
	/**
	 * Maps each resource name recorded in ResourceComparision for the room to the room's own
	 * count, AVAILABLERESOURCECOUNT, not the standard count. Duplicate names keep the last row,
	 * and a null name or count makes Hashtable throw.
	 */
	public Hashtable getMismatchedResources(Long roomId)throws Exception{
		String tableName = "ResourceComparision";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column("ResourceComparision","*"));
		Criteria c =new Criteria(new Column(tableName, "ROOMID"), roomId, QueryConstants.EQUAL);
		sq.setCriteria(c);
		 DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		 Hashtable resourcesHash =new Hashtable();
		 Iterator domains = dObject.getRows(tableName);
		 while (domains.hasNext()) {
			Row row = (Row) domains.next();
			String resourceName=(String)row.get("AVAILABLERESOURCE");
			Long resourceCnt=(Long)row.get("AVAILABLERESOURCECOUNT");
			resourcesHash.put(resourceName, resourceCnt);
		 }
		return resourcesHash;
	}
	
	/**
	 * Maps each EXTRARESOURCES name recorded for the room to its standard COUNT, as written by
	 * compareRoomVsRoomStandardResources.
	 */
	public Hashtable getMismatchedExtraResources(Long roomId)throws Exception{
		String tableName = "ExtraResourcesCollection";
		Hashtable resourcesHash =new Hashtable();
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName,"*"));
		Criteria c =new Criteria(new Column(tableName, "ROOMID"), roomId, QueryConstants.EQUAL);
		sq.setCriteria(c);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		Iterator domains = dObject.getRows(tableName);
		while (domains.hasNext()) {
		Row row = (Row) domains.next();
		String resourceName=(String)row.get("EXTRARESOURCES");
		Long resourceCnt=(Long)row.get("COUNT");
		resourcesHash.put(resourceName, resourceCnt);
		}
		return resourcesHash;
	}
	
	/**
	 * True when any ResourceComparision row exists for this room and resource name; the resource
	 * comparison uses it so that it does not write the same mismatch twice.
	 */
	public boolean isResourcePresent(String resourceName,Long roomId) throws Exception{
		String tableName = "ResourceComparision";
		boolean isPresent=false;
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName, "ID"));
		sq.addSelectColumn(new Column(tableName, "ROOMID"));
		sq.addSelectColumn(new Column(tableName, "AVAILABLERESOURCE"));
		Criteria c =new Criteria(new Column(tableName, "ROOMID"), roomId, QueryConstants.EQUAL);
		Criteria c1 =new Criteria(new Column(tableName, "AVAILABLERESOURCE"), resourceName, QueryConstants.EQUAL);
		Criteria c2 = null;
		c2 = (c).and(c1);
		sq.setCriteria(c2);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		 Iterator domains = dObject.getRows(tableName);
		 while (domains.hasNext()) {
			 Row row = (Row) domains.next();
			 isPresent=true;
			 String resName=(String)row.get("AVAILABLERESOURCE");
		 }
		 return isPresent;
	}

	/**
	 * Adds the data object in one user transaction, rolled back when the add or the commit fails.
	 */
	private void addInTransaction(DataObject dObj) throws Exception{
		ResourcesUtil.getInstance().getUserTransaction().begin();
		try{
			ResourcesUtil.getInstance().getPersistenceRemote().add(dObj);
			ResourcesUtil.getInstance().getUserTransaction().commit();
		}catch(Exception txe){
			// Rolls back before rethrowing so the transaction begun above is not left open; if the
			// rollback itself fails, its exception replaces the original one.
			ResourcesUtil.getInstance().getUserTransaction().rollback();
			throw txe;
		}
	}

		 /**
		  * True when ExtraResourcesCollection already holds this name for the room; the
		  * roomTypeName argument is matched against EXTRARESOURCES.
		  */
		 public boolean isExtraResourcePresent(String roomTypeName, Long roomId)  throws Exception {
				String tableName ="ExtraResourcesCollection";
				SelectQuery sq = new SelectQueryImpl(new Table(tableName));
				sq.addSelectColumn(new Column(tableName, "ID"));
				sq.addSelectColumn(new Column(tableName, "ROOMID"));
				sq.addSelectColumn(new Column(tableName, "EXTRARESOURCES"));
				Criteria c2 = null;
				Criteria c =new Criteria(new Column(tableName, "ROOMID"), roomId, QueryConstants.EQUAL);
				Criteria c1 =new Criteria(new Column(tableName, "EXTRARESOURCES"), roomTypeName, QueryConstants.EQUAL);
				c2 = (c).and(c1);
				sq.setCriteria(c2);
				DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
				Iterator domains = dObject.getRows(tableName);
				boolean isExtraResourcePresent=false;
				while (domains.hasNext()) {
					Row row = (Row) domains.next();
					String resourceName=(String)row.get("EXTRARESOURCES");
					isExtraResourcePresent=true;
				}
				return isExtraResourcePresent;
			}
		 
		 /**
		  * True when an AreaComparision row exists with this room and this room area, which is
		  * what compareRoomVsRoomStandardArea uses to skip duplicates.
		  */
		 public boolean isAreaPresent(Long roomId, Long roomArea) throws Exception{
			 	String tableName ="AreaComparision";
			 	SelectQuery sq = new SelectQueryImpl(new Table(tableName));
				sq.addSelectColumn(new Column(tableName, "ID"));
				sq.addSelectColumn(new Column(tableName, "ROOMID"));
				sq.addSelectColumn(new Column(tableName, "ROOMAREA"));
				Criteria c2 = null;
				Criteria c =new Criteria(new Column(tableName, "ROOMID"), roomId, QueryConstants.EQUAL);
				Criteria c1 =new Criteria(new Column(tableName, "ROOMAREA"), roomArea, QueryConstants.EQUAL);
				c2 = (c).and(c1);
				sq.setCriteria(c2);
				DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
				Iterator domains = dObject.getRows(tableName);
				boolean isPresent=false;
				while (domains.hasNext()) {
					Row row = (Row) domains.next();
					isPresent=true;
				}
				return isPresent;
		 }
		 
		 
		
		/**
		 * Maps each located user's name, from FDAssetUtil.getEmpName, to the user id. Two users
		 * with the same name leave one entry, the later one, and a null name makes Hashtable
		 * throw.
		 */
		public  Hashtable getRoomEmployeeID(Long roomId) throws Exception {
			String tableName = "UserLocation";
			SelectQuery sq = new SelectQueryImpl(new Table(tableName));
			sq.addSelectColumn(new Column(tableName, "ROOMID"));
			sq.addSelectColumn(new Column(tableName, "USERID"));
			Criteria c = new Criteria(new Column(tableName, "ROOMID"), roomId, QueryConstants.EQUAL);
			sq.setCriteria(c);
			DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			Iterator domains = dObject.getRows(tableName);
			Hashtable userHash=new Hashtable();
			while (domains.hasNext()) {
				Row row = (Row) domains.next();
				Long userId=(Long) row.get("USERID");
				String empName=FDAssetUtil.getInstance().getEmpName(userId);
				userHash.put(empName, userId);
			}
			return userHash;
		}
		
		/**
		 * Fetches the image path and department first because getUserContactInfo takes them as
		 * arguments. The map from that call is returned, and the empty HashMap created first is
		 * discarded.
		 */
		public HashMap getEmployeeDetails(Long userId, String empName) throws Exception{
			HashMap empDetailsHash=new HashMap();
			String userImage = FDAssetUtil.getInstance().getUserImagePath(userId);
			String dept_name = FDAssetUtil.getInstance().getDepartmentName(userId);			
			empDetailsHash=FDAssetUtil.getInstance().getUserContactInfo(userId, empName, userImage, dept_name);
			return empDetailsHash;		}

	
	

	

}
