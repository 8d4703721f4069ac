package com.adventnet.facilities.roombooking.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.roombooking.form.RoomBookingForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Lookups for room bookings, meeting types and their users. All reads and deletes go through the
 * persistence service from ResourcesUtil, and comma-separated id and date lists are split with
 * StringUtil.makeVector.
 */
public class FDMeetingTypeDefUtil {

    private DBUtilities dbUtil = null;
    private static Logger logger = Logger.getLogger(FDMeetingTypeDefUtil.class.getName());
    private StringUtil strUtil = new StringUtil();

    /**
	 * @param roombooking
	 * @return
	 * @throws Exception
	 * To find Invitees List
	 */
	public String getInviteesList(RoomBookingForm roombooking) throws Exception {
		System.out.println("Inside FDMeetingTypeDefUtil ----- getInviteesList ");
		String inviteesList	= roombooking.getReqName2();
		String meetingdescription = null;
		System.out.println("inviteesList ----- "+inviteesList);
		String tableName1 = "AaaUser";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName1));
		sq.addSelectColumn(new Column(tableName1, "USER_ID"));
		sq.addSelectColumn(new Column(tableName1, "FIRST_NAME"));
		sq.addSelectColumn(new Column(tableName1, "MIDDLE_NAME"));
		sq.addSelectColumn(new Column(tableName1, "LAST_NAME"));
		sq.addSelectColumn(new Column(tableName1, "CREATEDTIME"));
		sq.addSelectColumn(new Column(tableName1, "DESCRIPTION"));		
		
		HashMap meetinghash	= new HashMap();
		
		Vector idVec = null;
		
		if(inviteesList != null) {
			idVec = strUtil.makeVector(inviteesList,",");
			System.out.println("the Vectors -------------->"+idVec);
			long l =0;
			Long temp = new Long(l);
			for(int j=0;j<idVec.size();j++)
			{
				System.out.println("0000000000000000000000000000000000000000000-------------"+((String)idVec.get(j)));
				// Invitees are matched by FIRST_NAME, not by id, so one entry can add the USER_ID
				// of several users who share that first name.
				Criteria c = new Criteria(new Column(tableName1,"FIRST_NAME"),((String)idVec.get(j)),0);
				// The query object is shared across entries, and each pass sets a new criteria on
				// it.
				sq.setCriteria(c);
				
				DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

				logger.log(Level.FINE,"Details of the Meeting Type : {0}",dObject);
				logger.log(Level.FINE,"SelectQuery to fetch Meeting Type details11111111111 : {0}",sq);
				Iterator domains = dObject.getRows(tableName1);
				while ( domains.hasNext() )
				{
					Row row = (Row) domains.next();
					temp = (Long) row.get("USER_ID");
					meetingdescription = meetingdescription+temp+",";	
								
				}
			}
		}
		// the list starts as null, so the leading "null" and the trailing comma are cut off
		if(meetingdescription != null){
			meetingdescription = meetingdescription.substring(0,meetingdescription.length()-1);
			// For example, "null12,15," loses its last character to give "null12,15", then its
			// first four to give "12,15". The result is null when inviteesList is null or no user
			// matched.
			meetingdescription = meetingdescription.substring(4,meetingdescription.length());
		}
		return meetingdescription;
	}
    
	public String getUserNames(String userIds)throws Exception{
		    Vector userVector = null;
		    if(userIds!=null){
		     userVector = strUtil.makeVector(userIds,",");
		    }
			
					 
					 
					 SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
					 sq.addSelectColumn(new Column("AaaUser","*"));
					 
					 String userNames = null;
					 if(userVector!=null){
					 for(int j=0;j<userVector.size();j++) {
					 
					 String userid= (String)userVector.get(j);
					                // "-" and empty entries are skipped. Any other entry must
					                // parse as a long, or new Long throws NumberFormatException.
					                if((!userid.equals("-"))&& (!userid.equals(""))){
								 	  Criteria c = new Criteria(new Column("AaaUser","USER_ID"),new Long(userid),0);
								 	  sq.setCriteria(c);
								 	  
								    DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
								                    
					
								       Iterator domains = dObject.getRows("AaaUser");
								 				while ( domains.hasNext() )
								 					{
								 					    Row row = (Row) domains.next();
								 						String temp = (String) row.get("FIRST_NAME");
														 userNames = userNames+temp+",";
											 		}
								 	                      
				
									}
				
					   }//end for	
					 }
					 	// the list starts as null, so the leading "null" and the trailing comma are cut off
					 	if(userNames!= null){
							userNames = userNames.substring(0,userNames.length()-1);
							// This is the same trimming as in getInviteesList. The result is null
							// when userIds is null or no id yielded a row.
							userNames = userNames.substring(4, userNames.length());
								}
		  return userNames;
	}
    

    /**
	 * @return meeting type ids mapped to meeting names
	 * @throws Exception
	 */
	public Hashtable getMeetingType() throws Exception {
		System.out.println("Inside FDMeetingTypeDefUtil ..... 9");
		Hashtable meetingtypes = new Hashtable();
	        
	        meetingtypes = dbUtil.getKeyValueListAsHashtable("MeetingTypeDefinition",null,"MEETINGTYPEID","MEETINGNAME");//No  I18n
	        logger.log(Level.FINE," meetingtypes "+meetingtypes);
			
	        return meetingtypes;
	}
	
	/**
	 * @param rId
	 * @param bookingDate
	 * @return
	 * @throws Exception
	 */
	public ArrayList getMeetingTypeIdForRoom(Long rId, String bookingDate) throws Exception {
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("RoomBookingDefinition"));//No I18N
		sqImpl.addSelectColumn(new Column("RoomBookingDefinition","*"));
		Criteria c = new Criteria(new Column("RoomBookingDefinition","ROOMID"),rId,0);
		Vector userVector = null;
		System.out.println("The BookingDate  ---"+bookingDate);
		ArrayList meetingIdList = new ArrayList();
		// A null or empty bookingDate skips the query and returns an empty list.
		if(bookingDate != null && !(bookingDate.equals(""))){
			userVector = strUtil.makeVector(bookingDate,",");
			Criteria c1 = null; Criteria c2 = null;
			// matches any of the seven dates of the week
			if(userVector!=null){
			c1 = new Criteria(new Column("RoomBookingDefinition","DATE"),userVector.get(0),0);
			c2 = new Criteria(new Column("RoomBookingDefinition","DATE"),userVector.get(1),0);
			c1 = c1.or(c2);
			c2 = new Criteria(new Column("RoomBookingDefinition","DATE"),userVector.get(2),0);
			c1 = c1.or(c2);
			c2 = new Criteria(new Column("RoomBookingDefinition","DATE"),userVector.get(3),0);
			c1 = c1.or(c2);
			c2 = new Criteria(new Column("RoomBookingDefinition","DATE"),userVector.get(4),0);
			c1 = c1.or(c2);
			c2 = new Criteria(new Column("RoomBookingDefinition","DATE"),userVector.get(5),0);
			c1 = c1.or(c2);
			c2 = new Criteria(new Column("RoomBookingDefinition","DATE"),userVector.get(6),0);
			c1 = c1.or(c2);
			}
			c = c.and(c1);
			sqImpl.setCriteria(c);
			System.out.println("The wwwwrrrrrrrw query is ----"+RelationalAPI.getInstance().getSelectSQL(sqImpl));
			DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
	        if(compDO.containsTable("RoomBookingDefinition")){
	            Iterator rows	= compDO.getRows("RoomBookingDefinition");//No I18N
	        	while(rows.hasNext()){
	            	Row row			  = (Row)rows.next();
	            	Long meetingId			  	= (Long)row.get("MID");//No I18N
	            	meetingIdList.add(new Long(meetingId));
	        	}
	        }
		}
		return meetingIdList;
	}
	
	/**
	 * @param fId
	 * @param bookingDate
	 * @return
	 * @throws Exception
	 */
	public ArrayList getMeetingTypeIdForFloor(Long fId, String bookingDate) throws Exception {
		
		
		String[] columns  = {"ROOMID"};
		String[] columns1 = {"ROOMID"};
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("RoomBookingDefinition"));//No I18N
		// Booking is joined to room on ROOMID and room to floor on FLOORID, so bookings can be
		// filtered by floor.
		Join join1 = new Join("RoomBookingDefinition","RoomDefinition",columns,columns1,1);
		String[] columns2 = {"FLOORID"};
		Join join2 = new Join("RoomDefinition","FloorDefinition",columns2,columns2,1);
		sqImpl.addSelectColumn(new Column("RoomBookingDefinition","*"));
		sqImpl.addSelectColumn(new Column("RoomDefinition","*"));
		sqImpl.addSelectColumn(new Column("FloorDefinition","*"));
		sqImpl.addJoin(join1);
		sqImpl.addJoin(join2);
		// Filters on the floor id and a single DATE value, unlike the room variant, which takes a
		// list of seven dates.
		Criteria c = new Criteria(new Column("FloorDefinition","FLOORID"),fId,0);
		Criteria c1 = new Criteria(new Column("RoomBookingDefinition","DATE"),bookingDate,0);
		c = c.and(c1);
		sqImpl.setCriteria(c);
		// bookingDate must be non-null, because startsWith is called on it before the query runs.
		if(bookingDate.startsWith("0")){
			System.out.println("wwwwwwwoooooooooooooooooooowwwwwwwwwwwwwwww");
		}
		else{
			System.out.println("tttttttttttttttttttttttttttttttttttttttttttt");
		}
		ArrayList meetingIdList = new ArrayList();
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if(compDO.containsTable("RoomBookingDefinition")){
            Iterator rows	= compDO.getRows("RoomBookingDefinition");//No I18N
        	while(rows.hasNext()){
            	Row row			  = (Row)rows.next();
            	Long meetingId			  	= (Long)row.get("MID");//No I18N
            	meetingIdList.add(new Long(meetingId));
        	}
        }
		return meetingIdList;
	}
	
	/**
	 * @param bId
	 * @param bookingDate
	 * @return
	 * @throws Exception
	 */
	public ArrayList getMeetingTypeIdForBuilding(Long bId, String bookingDate) throws Exception {
		
		String[] columns = {"ROOMID"};
		String[] columns1 = {"ROOMID"};
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("RoomBookingDefinition"));//No I18N
		Join join1 = new Join("RoomBookingDefinition","RoomDefinition",columns,columns1,1);
		String[] columns2 = {"FLOORID"};
		Join join2 = new Join("RoomDefinition","FloorDefinition",columns2,columns2,1);
		String[] columns3 = {"BUILDINGID"};
		// Adds the floor-to-building join on BUILDINGID on top of the floor chain, so bookings can
		// be filtered by building.
		Join join3 = new Join("FloorDefinition","BuildingDefinition",columns3,columns3,1);
		sqImpl.addSelectColumn(new Column("RoomBookingDefinition","*"));
		sqImpl.addSelectColumn(new Column("RoomDefinition","*"));
		sqImpl.addSelectColumn(new Column("FloorDefinition","*"));
		sqImpl.addSelectColumn(new Column("BuildingDefinition","*"));
		sqImpl.addJoin(join1);
		sqImpl.addJoin(join2);
		sqImpl.addJoin(join3);
		Criteria c = new Criteria(new Column("BuildingDefinition","BUILDINGID"),bId,0);
		// bookingDate must be non-null, because startsWith is called on it before the query runs.
		if(bookingDate.startsWith("0")){
			System.out.println("wwwwwwwoooooooooooooooooooowwwwwwwwwwwwwwww");
		}
		else{
			System.out.println("tttttttttttttttttttttttttttttttttttttttttttt");
		}
		Criteria c1 = new Criteria(new Column("RoomBookingDefinition","DATE"),bookingDate,0);
		c = c.and(c1);
		sqImpl.setCriteria(c);
		ArrayList meetingIdList = new ArrayList();
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if(compDO.containsTable("RoomBookingDefinition")){
            Iterator rows	= compDO.getRows("RoomBookingDefinition");//No I18N
        	while(rows.hasNext()){
            	Row row			  = (Row)rows.next();
            	Long meetingId			  	= (Long)row.get("MID");//No I18N
            	meetingIdList.add(new Long(meetingId));
        	}
        }
		return meetingIdList;
	}
	
	/**
	 * This does the same lookup as the one-argument overload, but RoomID is stored as a String and
	 * the booking DATE is added under "RoomBooking". An empty map means no booking has this MID.
	 * When several rows come back, the last row's values are kept.
	 */
	public HashMap getRoomBookingDetails(Long mId, String week) throws Exception {
		String tableName = "RoomBookingDefinition";//No I18N
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		String[] column = {"MEETING_TYPEID"};
		String[] column1 = {"MEETINGTYPEID"};
		Join join1 = new Join(tableName,"MeetingTypeDefinition",column,column1,1);

		sq.addSelectColumn(new Column(tableName,"*"));
		sq.addSelectColumn(new Column("MeetingTypeDefinition","*"));
		sq.addJoin(join1);
		
		logger.log(Level.FINE,"SelectQuery to fetch building details : {0}",sq);
		Criteria c = new Criteria(new Column(tableName,"MID"),mId,0);
		sq.setCriteria(c);
		DataObject dObject	= ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		logger.log(Level.FINE,"Details of the building : {0}",dObject);
		HashMap roomDetHash = new HashMap();
		if(dObject.isEmpty()){
			return roomDetHash;
		}
		Iterator domains = dObject.getRows(tableName);
		while ( domains.hasNext() ) {
			Row row = (Row) domains.next();
			String title	= (String) row.get("MEETINGTITLE");//No I18N
			String meetingId = (new Long((Long)row.get("MID")) ).toString();//No I18N
			String startCell			= (String) row.get("START_TIME");//No I18N
			String endCell				= (String) row.get("END_TIME");//No I18N
			
			String bookingDate	= (String) row.get("DATE");//No I18N
			Long roomId			= (Long) row.get("ROOMID");//No I18N
			Long mtId		= (Long) row.get("MEETING_TYPEID");//No I18N
			roomDetHash.put("Title",title );
			roomDetHash.put("StartTime", startCell);
			roomDetHash.put("EndTime", endCell);
			roomDetHash.put("RoomID", roomId.toString());
			roomDetHash.put("MeetingTypeId", mtId);
			roomDetHash.put("RoomBooking", bookingDate);
			roomDetHash.put("MeetingId", meetingId);
		}
		Iterator domains1 = dObject.getRows("MeetingTypeDefinition");//No I18N
		while(domains1.hasNext()){
			Row row = (Row) domains1.next();
			String mName 	= (String) row.get("MEETINGNAME");//No I18N
			String color	= (String) row.get("CUSTOMCOLOR");//No I18N
			roomDetHash.put("MeetingName",mName);
			roomDetHash.put("Color",color);
		}
		System.out.println("Hashhhhhhhhhhhhhhh-----------"+roomDetHash);
		return roomDetHash;
	}
	
	public HashMap getRoomBookingDetails(Long mId) throws Exception {
		String tableName = "RoomBookingDefinition";//No I18N
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		String[] column = {"MEETING_TYPEID"};
		String[] column1 = {"MEETINGTYPEID"};
		Join join1 = new Join(tableName,"MeetingTypeDefinition",column,column1,1);

		sq.addSelectColumn(new Column(tableName,"*"));
		sq.addSelectColumn(new Column("MeetingTypeDefinition","*"));
		sq.addJoin(join1);
		
		logger.log(Level.FINE,"SelectQuery to fetch building details : {0}",sq);
		Criteria c = new Criteria(new Column(tableName,"MID"),mId,0);
		sq.setCriteria(c);
		DataObject dObject	= ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		logger.log(Level.FINE,"Details of the building : {0}",dObject);
		HashMap roomDetHash = new HashMap();
		if(dObject.isEmpty()){
			return roomDetHash;
		}
		Iterator domains = dObject.getRows(tableName);
		while ( domains.hasNext() ) {
			Row row = (Row) domains.next();
			String title	= (String) row.get("MEETINGTITLE");//No I18N
			String startCell			= (String) row.get("START_TIME");//No I18N
			String endCell				= (String) row.get("END_TIME");//No I18N
			Long roomId			= (Long) row.get("ROOMID");//No I18N
			String bookingDate	= (String) row.get("DATE");
			Long mtId		= (Long) row.get("MEETING_TYPEID");//No I18N
			String meetingId = (new Long((Long)row.get("MID")) ).toString();//No I18N
			
			roomDetHash.put("Title",title );
			roomDetHash.put("StartTime", startCell);
			roomDetHash.put("EndTime", endCell);
			// RoomID is stored as a Long here, unlike the String used by the two-argument
			// overload, and no "RoomBooking" key is set.
			roomDetHash.put("RoomID", roomId);
			roomDetHash.put("MeetingTypeId", mtId);
			roomDetHash.put("MeetingId", meetingId);
		}
		Iterator domains1 = dObject.getRows("MeetingTypeDefinition");
		while(domains1.hasNext()){
			Row row = (Row) domains1.next();
			String mName 	= (String) row.get("MEETINGNAME");//No I18N
			String color	= (String) row.get("CUSTOMCOLOR");//No I18N
			roomDetHash.put("MeetingName",mName);
			roomDetHash.put("Color",color);
		}
		
		return roomDetHash;
	}
	
    public void cancelBookedRoom(Long mId) throws Exception{
		String userIdList=null;
		// Recipients and meeting details are read before the booking row is deleted, because the
		// title and room lookup filters RoomBookingDefinition on this MID and would no longer find
		// the booking afterwards.
		userIdList=getAllUsersToBeNotified(mId,"room");
		HashMap meetingdetails=getMeetingAndRoomName(mId);
  	  	Criteria c = new Criteria(new Column("RoomBookingDefinition","MID"), mId, 0);
		DataObject dO = ResourcesUtil.getInstance().getPersistenceRemote().get("RoomBookingDefinition", c);//No I18N
  		if( dO.containsTable("RoomBookingDefinition") ){//No I18N
  		    Row rlRow = dO.getFirstRow("RoomBookingDefinition");//No I18N
  			// Only the first matching row is deleted; the notification below still runs when no
  			// booking row was found.
  			ResourcesUtil.getInstance().getPersistenceRemote().delete(rlRow);
   		}
		
		notifyOnCancellation(userIdList,meetingdetails);
  }
  public HashMap getMeetingAndRoomName(Long mId)throws Exception{
	String tableName= "RoomBookingDefinition";
	SelectQuery sq = new SelectQueryImpl(new Table(tableName));
	sq.addSelectColumn(new Column(tableName, "MID"));
	sq.addSelectColumn(new Column(tableName, "MEETINGTITLE"));
	sq.addSelectColumn(new Column(tableName, "ROOMID"));
	
	 //join RoomBookingDefinition with RoomDefinition on ROOMID 
	String [] column1 ={"ROOMID"};
	Join join1 = new Join(tableName,"RoomDefinition",column1,column1, 1);
	sq.addJoin(join1);
	sq.addSelectColumn(new Column("RoomDefinition", "ROOMID"));
	sq.addSelectColumn(new Column("RoomDefinition", "ROOMNAME"));

	 //join RoomBookingDefinition with RoomRequesterDetails to get the requester id
	String [] column2 ={"REQUESTERID"};
	String [] column3 ={"MID"};
	String [] column4 ={"USER_ID"};
	Join join2 = new Join(tableName,"RoomRequesterDetails",column3,column3, 1);
	sq.addJoin(join2);
	sq.addSelectColumn(new Column("RoomRequesterDetails", "MID"));
	sq.addSelectColumn(new Column("RoomRequesterDetails", "REQUESTERID"));
	
	//join RoomRequesterDetails with AaaUser to get requester name
	Join join3 = new Join("RoomRequesterDetails","AaaUser",column2,column4, 1);
	sq.addJoin(join3);
	sq.addSelectColumn(new Column("AaaUser", "USER_ID"));
	sq.addSelectColumn(new Column("AaaUser", "FIRST_NAME"));

	sq.setCriteria(new Criteria(new Column(tableName, "MID"), mId, 0));
	DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	String meetingTitle=null;
	String roomName=null;
	String reqName=null;
	if(dObject.containsTable(tableName)){
		Iterator domains = dObject.getRows(tableName);
		while ( domains.hasNext() ) {
			Row row = (Row) domains.next();
			// With several rows the last title is kept, and the same holds for the room name and
			// requester name below.
			meetingTitle= (String) row.get("MEETINGTITLE");
		}
	}
	if(dObject.containsTable("RoomDefinition")){
		Iterator domains1 = dObject.getRows("RoomDefinition");
		while ( domains1.hasNext() ) {
			Row row1 = (Row) domains1.next();
			roomName= (String) row1.get("ROOMNAME");
		}
	}	
	if(dObject.containsTable("AaaUser")){
		Iterator domains2 = dObject.getRows("AaaUser");
		while ( domains2.hasNext() ) {
			Row row2 = (Row) domains2.next();
			String first_name= (String) row2.get("FIRST_NAME");
			String middle_name= (String) row2.get("MIDDLE_NAME");
			String last_name= (String) row2.get("LAST_NAME");
			reqName=first_name;
			System.out.println("Frist Name===="+first_name+"======="+middle_name+"============"+last_name);
			// A middle or last name that is stored as the text "null", or is empty, is treated as
			// absent.
			if(middle_name!=null && !middle_name.equals("null") && !middle_name.equals("")){
				reqName=reqName+" "+middle_name;
				System.out.println("==============="+reqName);
				if(last_name!=null && !last_name.equals("null") && !last_name.equals("")){
					reqName=reqName+" "+last_name;
					System.out.println("====================="+reqName);
				}
			}
				  	
		}
	}	
	HashMap detHash= new HashMap();
	detHash.put("MeetingTitle", meetingTitle);
	detHash.put("RoomName", roomName);
	detHash.put("RequesterName", reqName);
	return detHash;
	
  }
		public String getAllUsersToBeNotified(Long mId,String type) throws Exception{
			String tableName= "RoomRequesterDetails";
			String tableName1 = "MeetingParticipants";
			logger.log(Level.INFO, "in getAllUsersToBeNotified() type={0}",type);
		    // Only "level2" switches both tables to the Level2 pair; any other value, "room"
		    // included, uses the room tables. type must be non-null.
		    if(type.equals("level2")){
				 tableName= "Level2RequesterDetails";
				 tableName1 = "Level2MeetingParticipants";
			}
			SelectQuery sq = new SelectQueryImpl(new Table(tableName));
			sq.addSelectColumn(new Column(tableName, "MID"));
			sq.addSelectColumn(new Column(tableName, "REQUESTERID"));
			
			String [] column1 ={"MID"};
			Join join1 = new Join(tableName,tableName1,column1,column1, 1);
			sq.addJoin(join1);
			sq.addSelectColumn(new Column(tableName1, "ID"));
			sq.addSelectColumn(new Column(tableName1, "MID"));
			sq.addSelectColumn(new Column(tableName1, "INVITEID"));
			
			sq.setCriteria(new Criteria(new Column(tableName, "MID"), mId, 0));
			DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			String userIdList= null;
			if(dObject.containsTable(tableName)){
				Iterator domains = dObject.getRows(tableName);
				while ( domains.hasNext() ) {
					Row row = (Row) domains.next();
					Long rId= (Long) row.get("REQUESTERID");
					String reqId=rId.toString();
					// The requester id starts the list; with several requester rows, only the last
					// one is kept.
					userIdList=reqId;		
				}
			}
			if(dObject.containsTable(tableName1)){
				Iterator domains1 = dObject.getRows(tableName1);
				while ( domains1.hasNext() ) {
					Row row1 = (Row) domains1.next();
					Long tmpInvId= (Long) row1.get("INVITEID");
					if(tmpInvId!=null){
					// Invitee ids are appended after the requester, and null INVITEIDs are
					// skipped. For example, requester 7 with invitees 12 and 15 gives "7,12,15".
					userIdList=userIdList+","+tmpInvId.toString();
					System.out.println("llllllllll==========="+userIdList);
					}
				}
			}
			System.out.println("oooooooooooooooo----------"+userIdList);
			return userIdList;
		}

}
