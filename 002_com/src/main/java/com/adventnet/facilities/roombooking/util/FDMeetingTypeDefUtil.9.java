package com.adventnet.facilities.roombooking.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.facilities.notification.util.FDNotificationFactory;
import com.adventnet.facilities.roombooking.form.Level2BookingForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Reads and updates level 2 meeting bookings, clears their form fields,
 * and sends cancellation notices.
 */
public class FDMeetingTypeDefUtil  {
	
	private HdServiceDeskUtil sdUtil=null;
	private static Logger logger = Logger.getLogger(FDMeetingTypeDefUtil.class.getName());
	private StringUtil strUtil=new StringUtil();
	
	public HashMap getLevel2BookingDetails(Long mId) throws Exception 
	{
		
		String tableName = "Level2BookingDefinition";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		String column[] = {"MEETING_TYPEID"};
		String column1[] = {"MEETINGTYPEID"};
		Join join1 = new Join("Level2BookingDefinition", "MeetingTypeDefinition", column, column1, 1);
		sq.addSelectColumn(new Column(tableName, "*"));
		sq.addSelectColumn(new Column("MeetingTypeDefinition", "*"));
		sq.addJoin(join1);
		
		logger.log(Level.FINE,"SelectQuery to fetch building details : {0}",sq);
		sq.setCriteria(new Criteria(new Column(tableName, "MID"), mId, 0));
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		logger.log(Level.FINE,"Details of the building : {0}",dObject);
		
		HashMap roomDetHash = new HashMap();
		if (dObject.isEmpty()){
			return roomDetHash;
		}
		
		Iterator domains = dObject.getRows(tableName);
		while (domains.hasNext()) {
			Row row = (Row) domains.next();
			String title = (String) row.get("MEETINGTITLE");
			String startCell = (String) row.get("START_TIME");
			String endCell = (String) row.get("END_TIME");
			Long level2Id = (Long) row.get("FLOORID");
			String bookingDate = (String) row.get("DATE");
			Long mtId = (Long) row.get("MEETING_TYPEID");
			String meetingId = new String(((Long) row.get("MID")).toString());
		
			roomDetHash.put("Title",title);
			roomDetHash.put("StartTime",startCell);
			roomDetHash.put("EndTime",endCell);
			roomDetHash.put("Level2ID",level2Id);
			roomDetHash.put("MeetingTypeId",mtId);
			roomDetHash.put("MeetingId",meetingId);
			
		}
		Iterator domains1 = dObject.getRows("MeetingTypeDefinition");
		while (domains1.hasNext()) {
			Row row = (Row) domains1.next();
			String mName = (String) row.get("MEETINGNAME");
			String color = (String) row.get("CUSTOMCOLOR");
			roomDetHash.put("MeetingName", mName);
			roomDetHash.put("Color", color);
		}
	
		return roomDetHash;
	}
	
	
	
	public HashMap getLevel2BookingDetails() throws Exception 
	{
		
		String tableName = "Level2BookingDefinition";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName, "*"));
		
		logger.log(Level.FINE,"SelectQuery to fetch building details : {0}",sq);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		logger.log(Level.FINE,"Details of the building : {0}",dObject);
		
		HashMap roomDetHash = new HashMap();
		if (dObject.isEmpty()){
			return roomDetHash;
		}
		
		Iterator domains = dObject.getRows(tableName);
		while (domains.hasNext()) {
			Row row = (Row) domains.next();
			String title = (String) row.get("MEETINGTITLE");
			String startCell = (String) row.get("START_TIME");
			String endCell = (String) row.get("END_TIME");
			Long level2Id = (Long) row.get("FLOORID");
			Long mtId = (Long) row.get("MEETING_TYPEID");
			
			roomDetHash.put("MeetingTitle",title);
			roomDetHash.put("StartCell",startCell);
			roomDetHash.put("EndCell",endCell);
			roomDetHash.put("Level2ID",level2Id);
			roomDetHash.put("MeetingTypeId",mtId);
		}
	
		return roomDetHash;
	}
	
	
	
	public ArrayList getMeetingTypeIdForLevel2(Long l2Id,String bookingDate) throws Exception {
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Level2BookingDefinition"));
		sqImpl.addSelectColumn(new Column("Level2BookingDefinition","*"));
		Criteria c=new Criteria(new Column("Level2BookingDefinition","FLOORID"), l2Id, 0);
		
		Vector userVector=null;
		System.out.println("The BookingDate  ---"+bookingDate);
		ArrayList meetingIdList=new ArrayList();
		
		if(bookingDate != null && ! bookingDate.equals("")){
			userVector = strUtil.makeVector(bookingDate,",");
			Criteria c1=null,c2=null;
			if(userVector !=null){ 
				for (Iterator userIterator = userVector.iterator(); userIterator.hasNext();) {
					String dateValue = (String) userIterator.next();
					c2= new Criteria(new Column("Level2BookingDefinition","DATE"), dateValue, 0);
					if(c1 != null){
						c1=c1.or(c2);
					}
					else{
						c1=new Criteria(new Column("Level2BookingDefinition","DATE"), dateValue, 0);
					}
				}
			}
			
			c=c.and(c1);
			sqImpl.setCriteria(c);		
			
			System.out.println("The wwwwrrrrrrrw query is ----"+RelationalAPI.getInstance().getSelectSQL(sqImpl));
			DataObject compDO=ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
			
			if(compDO.containsTable("Level2BookingDefinition"))
			{
				Iterator rows = compDO.getRows("Level2BookingDefinition");
				while(rows.hasNext()){
					Row row = (Row)rows.next();
					Long meetingId = (Long) row.get("MID");
					meetingIdList.add(new Long(meetingId.longValue()));
				}
				
			}	
		}
		return meetingIdList;
	}
	
	
	
	public String getLevel2InviteesList( Level2BookingForm f) throws Exception {
		System.out.println("Inside FDMeetingTypeDefUtil ----- getLevel2InviteesList ");
		String inviteesList = f.getReqName2();
		System.out.println("inviteesList ----- "+inviteesList);
		String tableName = "AaaUser";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName, "USER_ID"));
		sq.addSelectColumn(new Column(tableName, "FIRST_NAME"));
		sq.addSelectColumn(new Column(tableName, "MIDDLE_NAME"));
		sq.addSelectColumn(new Column(tableName, "LAST_NAME"));
		sq.addSelectColumn(new Column(tableName, "CREATEDTIME"));
		sq.addSelectColumn(new Column(tableName, "DESCRIPTION"));
		
		HashMap meetingTypeHash = new HashMap();
		Vector idVec = null;
		String meetingdescription=null;	
		
		if(inviteesList != null)
		{
			idVec = strUtil.makeVector(inviteesList,",");
			System.out.println("the Vectors -------------->"+idVec);
			long l=0;
			Long temp=new Long(l);					
			
			for (int j=0; j < idVec.size(); j++) 
			{
				System.out.println("0000000000000000000000000000000000000000000-------------"+(String)idVec.get(j));
				Criteria c = new Criteria(new Column(tableName, "FIRST_NAME"), (String)idVec.get(j), 0);
				sq.setCriteria(c);		
				DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
				logger.log(Level.INFO,"Details of the Meeting Type : {0}",dObject);
				logger.log(Level.INFO,"SelectQuery to fetch Meeting Type details11111111111 : {0}",sq);
			
				Iterator domains = dObject.getRows(tableName);
				while (domains.hasNext()) 
				{
					Row row = (Row) domains.next();
					temp = (Long) row.get("USER_ID");
					meetingdescription=meetingdescription+temp+",";
				}

			}
		}
		if(meetingdescription != null){
			// drop the trailing comma and the leading "null" left by the first concatenation
			meetingdescription = meetingdescription.substring(0,meetingdescription.length() - 1);
			meetingdescription=meetingdescription.substring(4,meetingdescription.length());
		}
		return meetingdescription;
	}

	
	
	
	public void clearLevel2Fields(Level2BookingForm f)
	{
		f.setMeetingTitle("");
		f.setMeetingTypeID("0");
		f.setMeetingAgenda("");
		f.setReqName2("");
		f.setRecurrenceNumberOfDays("");
		f.setRecurrenceEndDate("");
		f.setSelectDays("0");
		f.setRecurrenceFormat("0");
		f.setRequestDetails("");
	}
		
	
	public void updateLevel2BookingDO(Level2BookingForm f,String inviteesList,HttpServletRequest request) throws Exception
	{
		String meetingId = f.getMeetingID();
		System.out.println("ooooooooooooooooooooooooooooooooooo-------"+meetingId);
		String meetingTitle = f.getMeetingTitle();
		String fromLevel2 = f.getLevel2Status();
		String bookingDate = null;
		
		if(fromLevel2 != null && fromLevel2.equals("true"))
		{
			bookingDate = f.getBookingDateUpdate();
			bookingDate = bookingDate.replaceAll("/","_");
		}
		else
		{
			bookingDate = f.getBookingDate();
		}
		String endDate = f.getEndDate();
		String startTime = f.getStartTime();
		String endTime = f.getEndTime();
		String updateLevel2Id = f.getUpdateLevel2Id();
		String meetingTypeID = f.getMeetingTypeID();
		String reqDetails = f.getRequestDetails();
		String meetingAgenda = f.getMeetingAgenda();
		String reqName2 = f.getReqName2(); 
		String requesterId = f.getRequesterId();
		String notifyTime=f.getNotifyBeforeTime();
		
		if(reqDetails != null && ! reqDetails.equals("") )
		{
			createNewRequestForLevel2Booking(f, request);
		}
		
		System.out.println("oooooooooooo--------------------------"+reqName2);
		String userList = f.getUserIds();
	
		UpdateQueryImpl Upql  = new UpdateQueryImpl("Level2BookingDefinition");
		Criteria c1=new  Criteria(new Column("Level2BookingDefinition","MID"), new Long (meetingId), 0);
		Upql.setCriteria(c1);
		
		Upql.setUpdateColumn("MEETINGTITLE", meetingTitle);
		Upql.setUpdateColumn("AGENDA", meetingAgenda);
		Upql.setUpdateColumn("MEETING_TYPEID", new Long (meetingTypeID));
		Upql.setUpdateColumn("NOTIFICATIONBEFORE", new Long (notifyTime));
		
		ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
		
		
		boolean isAddtnlReqNew = isLevel2AdditionalRequestPresesnt(new Long(meetingId));
		
		if(isAddtnlReqNew)
		{
			DataObject rbDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			Row row = new Row("L2MeetingAdditionalRequest");
			row.set("MID", new Long(meetingId));
			row.set("ADDTN_REQ", reqDetails);
			rbDO.addRow(row);
			ResourcesUtil.getInstance().getUserTransaction().begin();
			ResourcesUtil.getInstance().getPersistenceRemote().add(rbDO);
			ResourcesUtil.getInstance().getUserTransaction().commit();
		}
		else
		{
			Upql  = new UpdateQueryImpl("L2MeetingAdditionalRequest");
			Criteria c2 = new Criteria(new Column("L2MeetingAdditionalRequest","MID"), new Long (meetingId), 0);
			Upql.setCriteria(c2);
			Upql.setUpdateColumn("ADDTN_REQ", reqDetails);
			ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
		}
		
		Vector idVec = null;		
		if(userList != null)
		{
			System.out.println("dddddddddddd--"+userList);
			idVec = strUtil.makeVector(userList,",");
			System.out.println("iiiiiii-----"+idVec.size());
			System.out.println("i=========>>>>>>>iiiiii-----"+reqName2);
			
		   if(reqName2 != null && ! reqName2.equals("null") && ! reqName2.equals("") && ! reqName2.equals("-"))
		   {
			Criteria c4 = new Criteria(new Column("Level2MeetingParticipants", "MID"), new Long (meetingId), 0);
			ResourcesUtil.getInstance().getPersistenceRemote().delete(c4);
		   }
		    DataObject rbDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			
		    for(int j=0; j < idVec.size(); j++) 
			{
				String uId = (String)idVec.get(j);
				if(! uId.equals("-") && !uId.equals("") )
				{
					Row row = new Row("Level2MeetingParticipants");
					row.set("MID", new Long(meetingId));
					row.set("INVITEID", new Long((String)idVec.get(j)));
					rbDO.addRow(row);
				}
			}
		   
			if(idVec.size() >0)
			{	
				ResourcesUtil.getInstance().getUserTransaction().begin();		
				ResourcesUtil.getInstance().getPersistenceRemote().add(rbDO);
				ResourcesUtil.getInstance().getUserTransaction().commit();
			}			

		}
	}

	
	
 public void cancelBookedLevel2(Long mId,HttpServletRequest request) throws Exception
    {
	    String userIdList = getAllUsersToBeNotified(mId,"level2");
	    HashMap meetingdetails =  getMeetingAndLevel2Name(mId);
	   
    	Criteria c = new Criteria(new Column("Level2BookingDefinition","MID"), mId, 0);
    	DataObject dO = ResourcesUtil.getInstance().getPersistenceRemote().get("Level2BookingDefinition",c);
        if(dO.containsTable("Level2BookingDefinition"))
        {
        	Row rlRow = dO.getFirstRow("Level2BookingDefinition");
        	ResourcesUtil.getInstance().getPersistenceRemote().delete(rlRow);
        }
        notifyOnL2Cancellation(userIdList,meetingdetails,request);
    }
	 
 public HashMap getMeetingAndLevel2Name(Long mId) throws Exception {
		String tableName = "Level2BookingDefinition";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		
		sq.addSelectColumn(new Column(tableName, "MID"));
		sq.addSelectColumn(new Column(tableName, "MEETINGTITLE"));
		sq.addSelectColumn(new Column(tableName, "FLOORID"));
		
		String column1[] = {"FLOORID"};
		
		Join join1 = new Join(tableName,"FloorDefinition", column1, column1, 1);
		sq.addJoin(join1);
		
		sq.addSelectColumn(new Column("FloorDefinition", "FLOORID"));
		sq.addSelectColumn(new Column("FloorDefinition", "FLOORNAME"));
				      
		String column2[] = {"REQUESTERID"};
		String column3[] = {"MID"};
		String column4[] = {"USER_ID"};		
		
		Join join2 = new Join(tableName,"Level2RequesterDetails", column3, column3, 1);
		sq.addJoin(join2);
		
		sq.addSelectColumn(new Column("Level2RequesterDetails", "MID"));
		sq.addSelectColumn(new Column("Level2RequesterDetails", "REQUESTERID"));
		
		Join join3 = new Join("Level2RequesterDetails","AaaUser", column2, column4, 1);
		sq.addJoin(join3);
		
		sq.addSelectColumn(new Column("AaaUser", "USER_ID"));
		sq.addSelectColumn(new Column("AaaUser", "FIRST_NAME"));
		
		sq.setCriteria(new Criteria(new Column(tableName, "MID"), mId, 0));
		
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		
		String meetingTitle = null;
		String level2Name = null;
		String reqName = null;
		
		if(dObject.containsTable(tableName))
		{
			Iterator domains = dObject.getRows(tableName);
			while (domains.hasNext()) {
				Row row = (Row) domains.next();
				meetingTitle = (String)row.get("MEETINGTITLE");
			}
		}
		if(dObject.containsTable("FloorDefinition"))
		{
			Iterator domains1 = dObject.getRows("FloorDefinition");
			while (domains1.hasNext()) {
				Row row1 = (Row) domains1.next();
				level2Name = (String)row1.get("FLOORNAME");
			}
		}
		if(dObject.containsTable("AaaUser"))
		{
			Iterator domains2 = dObject.getRows("AaaUser");
			while (domains2.hasNext()) {
				Row row2 = (Row) domains2.next();
				String first_name=(String)row2.get("FIRST_NAME");
				String middle_name=(String)row2.get("MIDDLE_NAME");
				String last_name=(String)row2.get("LAST_NAME");
				
				reqName = first_name;
				System.out.println("Frist Name===="+first_name+"======="+middle_name+"============"+last_name);
				if(middle_name != null && ! middle_name.equals("null")&& ! middle_name.equals(""))
				{
					reqName = reqName + " " + middle_name;
					System.out.println("==============="+reqName);
					if(last_name != null && ! last_name.equals("null")&& ! last_name.equals(""))
					{
						reqName = reqName + " " + last_name;
						System.out.println("====================="+reqName);
					}
				}
				
			}
		}
		HashMap detHash = new HashMap();
		detHash.put("MeetingTitle",meetingTitle);
		detHash.put("Level2Name",level2Name);
		detHash.put("RequesterName",reqName);
		
		return detHash;
	}

 public void notifyOnL2Cancellation(String userList, HashMap meetingHash,HttpServletRequest request) 
 {
		String messageID = null;
		String title= "";
		
		String meetingTitle = (String)meetingHash.get("MeetingTitle");
		String level2Name = (String)meetingHash.get("Level2Name");
		String reqName = (String)meetingHash.get("RequesterName");
		try 
		{
			Vector userIdVec = strUtil.makeVector(userList,",");
			for (int j=0; j < userIdVec.size(); j++) 
			{
				String mode = "E-Mail";
				title = ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.booking.FDMeetingTypeDefUtil.meetingCanceled");
				String content=ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.booking.FDMeetingTypeDefUtil.hi")+",<br><br>"+ meetingTitle + ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.booking.FDMeetingTypeDefUtil.inLevel2") +	level2Name + " " + ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.booking.FDMeetingTypeDefUtil.cancelString1")+reqName+" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.booking.FDMeetingTypeDefUtil.cancelString2");
				Long userID = new Long((String)userIdVec.get(j));
				
				String toAddress = null;

				Hashtable hash=new Hashtable();
			
				if (userID != null) {
					toAddress = FDNotificationFactory.getInstance().getNotifyToAddress(userID,mode);
				}

				        
				if (toAddress != null) {
					if (HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification() && mode.equals("E-Mail"))
					{
						messageID = FDNotificationFactory.getInstance().sendMailNotificationAsHtml(toAddress, title, content,null);
					}
					else 
					{
						messageID = FDNotificationFactory.getInstance().sendMailNotification(toAddress, title, content);
					}
				}

				logger.log(Level.FINE," messageID "+messageID);
				if(messageID!=null && userID==null)
				{
					Enumeration en = hash.keys();
					logger.log(Level.FINE," hash "+hash);
					Long temp = null;
					while(en.hasMoreElements())
					{
						temp = (Long)en.nextElement();
					}
				}
			}
		}
		catch(ServiceDeskException e)
		{
			String msg = "Exception while trying to send notification for the request.";
			int errCode=e.getErrorCode();
			if(18010 == errCode)
			{
				msg = "Outgoing mail server name is not configured properly. It could be null or empty.";
			}
			else if(18011 == errCode)
			{
				msg = "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted.";
			}
			else if(18012 == errCode)
			{
				msg = "Wrongly formatted e-mail address. Check for correct format.";
			}
			logger.log(Level.SEVERE,msg,e);
			try
			{
			    sdUtil.populateErrorLog("Helpdesk",msg,"");
			}
			catch(Exception se)
			{
				logger.log(Level.SEVERE,"Exception while trying to log error, that occured when trying to send notification for request closure.",e);	
			}
			
		}
		catch(Exception e)
		{
			String msg = "Exception while trying to send notification to the request.";
			logger.log(Level.SEVERE,msg,e);
			try
			{
				sdUtil.populateErrorLog("Helpdesk",msg,"");
			}
			catch(Exception se)
			{
				logger.log(Level.SEVERE,"Exception while trying to log error, that occured when trying to send notification for request.",e);	
			}
		}
	}
	
}
