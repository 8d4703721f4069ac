package com.adventnet.facilities.roombooking.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.roombooking.form.RoomBookingForm;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.util.QueueUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FDMeetingTypeDefUtil
{
    private WorkOrderUtil woUtil   = null;
    private static Logger logger       = Logger.getLogger(FDMeetingTypeDefUtil.class.getName());
    
    private StringUtil strUtil 	   = new StringUtil();
    
    public DataObject getRoomBookingDO(DataObject rbDO,RoomBookingForm f,String inviteesList,HttpServletRequest request,ArrayList recDateList)throws Exception
    {
    	System.out.println("ppppppppppppppppp---------------ppppppppppppppppp-------" + f.getNotifyBeforeTime());
    	String meetingTitle = null;
    	String bookingDate = null;
    	String sTime = null;
    	String eTime = null;
    	String rId = null;
    	String meetingTypeID = null;
    	String reqDetails = null;
    	String meetingAgenda = null;
    	String notifyTime = null;
    	String userId = null;
    	String userList = null;
    	String recFormat = null;
    	
    	
    	f.getMeetingRoomID();
    	meetingTitle = f.getMeetingTitle();
    	bookingDate = f.getBookingDate();
    	f.getEndDate();
    	sTime = f.getStartTime();
    	eTime = f.getEndTime();
    	System.out.println("End Tiem ------------" + eTime);
    	rId   = f.getRoomId();   
    	System.out.println("Room ------id" + rId);
    	meetingTypeID = f.getMeetingTypeID();
    	reqDetails = f.getRequestDetails();
    	meetingAgenda = f.getMeetingAgenda();
    	f.getReqName2();
    	f.getColorPicker();
    	userId = f.getRequesterId();
    	notifyTime = f.getNotifyBeforeTime();
    	recFormat = f.getRecurrenceFormat();
    	System.out.println("Booking dat e---------" + bookingDate);
        System.out.println("Meetingg--------" + meetingTypeID);
    	System.out.println("Meetingg--------" +meetingAgenda);
    	if(reqDetails != null && !reqDetails.equals(""))
    	{
    		createNewRequestForRoomBooking(f,request);
    	}
    	userList = f.getUserIds();
    	System.out.println("REc------------" + recFormat);
    	System.out.println("pppppppp----------------------------------------" + recDateList.size());
    
    
    if(recFormat.equals("1"))
    {
    	System.out.println("HEr toooooooooo");
  		  Row row = new Row("RoomBookingDefinition");
  		  
  		  row.set("MEETINGTITLE", meetingTitle);
  		  row.set("START_TIME", sTime);
  		  row.set("END_TIME", eTime);
  		  row.set("DATE", bookingDate);
  		  row.set("ROOMID", new Long(rId));
  		  row.set("AGENDA", meetingAgenda);
  		  row.set("NOTIFICATIONBEFORE", notifyTime);
  		  row.set("MEETING_TYPEID", new Long(meetingTypeID));
  		      
  		rbDO.addRow(row);
  		
  		Row requestRow = new Row("MeetingAdditionalRequest");
  		requestRow.set("MID", row.get("MID"));
  		requestRow.set("ADDTN_REQ", reqDetails);
  		
  		rbDO.addRow(requestRow);
  		
  		Row userRow = new Row("RoomRequesterDetails");
  		userRow.set("MID", row.get("MID"));
  		userRow.set("REQUESTERID", new Long(userId));
  		userRow.set("CREATED_DATE", System.currentTimeMillis());
  		userRow.set("CREATED_TIME", System.currentTimeMillis());
  		
  		rbDO.addRow(userRow);
  		
  		Vector idVec = null;
  		if(userList != null)
  		{
  		idVec = strUtil.makeVector(userList, ",");
  		for(int j = 0; j < idVec.size(); j++)
  		{
  		Row participantRow = new Row("MeetingParticipants");
  		participantRow.set("MID", row.get("MID"));
  		participantRow.set("INVITEID", new Long((String)idVec.get(j)));
  		rbDO.addRow(participantRow);
  		
  		}
  		}
    
    }
    else
    {
    	if(recDateList.size() > 0)
    	{
    		Row recRow = new Row("RoomRecurrentDefinition");
    		rbDO.addRow(recRow);
    	    System.out.println("Iniiiiiiiiiiiiiiiiiiiiiiiiiiiii");
    	for(int i=0; i<recDateList.size();i++)
    	{
    		  Row row = new Row("RoomBookingDefinition");
      		Row requestRow = new Row("MeetingAdditionalRequest");
      		Row userRow = new Row("RoomRequesterDetails");
      		System.out.println("HEr toooooooooo");
    		  row.set("MEETINGTITLE", meetingTitle);
    		  row.set("START_TIME", sTime);
    		  row.set("END_TIME", eTime);
    		  row.set("DATE", recDateList.get(i));
    		  row.set("ROOMID", new Long(rId));
    		  row.set("AGENDA", meetingAgenda);
    		  row.set("NOTIFICATIONBEFORE", notifyTime);
    		  row.set("MEETING_TYPEID", new Long(meetingTypeID));
    		  row.set("RECDEFNID", recRow.get("RECDEFNID"));
    		      
    		rbDO.addRow(row);
    		
    		requestRow.set("MID", row.get("MID"));
    		requestRow.set("ADDTN_REQ", reqDetails);
    		
    		rbDO.addRow(requestRow);
    		userRow.set("MID", row.get("MID"));
    		userRow.set("REQUESTERID", new Long(userId));
    		userRow.set("CREATED_DATE", System.currentTimeMillis());
    		userRow.set("CREATED_TIME", System.currentTimeMillis());
    		rbDO.addRow(userRow);
    		
    		Vector idVec = null;
      		if(userList != null)
      		{
      		idVec = strUtil.makeVector(userList, ",");
      		for(int j = 0; j < idVec.size(); j++)
      		{
      		Row participantRow = new Row("MeetingParticipants");
      		participantRow.set("MID", row.get("MID"));
      		participantRow.set("INVITEID", new Long((String)idVec.get(j)));
      		rbDO.addRow(participantRow);
      		}
      		}
    		
    	}
    	
    	}
    	
    }
		return rbDO;		
    }
    private String checkForUser(Long userID, String userName){
		String userIDStr = null;
		try {
		    //Checking userID and userName are consistent
		    String name = HdServiceDeskUtil.getInstance().getUserName(userID);
		    if(name!=null && name.equals(userName)){
		        userIDStr=userID.toString();
		    } else {
		        //If userName is not consistent with userID checking for userName
		        Long id = HdServiceDeskUtil.getInstance().getUserID(userName);
		        if(id == null){
		            // Adding the user as a new user
		            userIDStr=HdServiceDeskUtil.getInstance().addNewUser(
		                    userName).toString();
		        } else{
		            userIDStr=id.toString();
		        }
		    }
		} catch (Exception e) {
			logger.log(Level.SEVERE,"Exception while checkForUser ",e);
		}
		return userIDStr;
	}
    
    public void createNewRequestForRoomBooking(RoomBookingForm f, HttpServletRequest request)throws Exception
    {
    	String reqDetails = null;
    	String title 			= null;
    	String description 		=  null; 
        String resolution 		=  null;
        boolean isPending 		=  true; 
        String reqName			= null;
	    String userId       =  null; 
	    String status			= null; 
	    String technician	= null;  
	    Long groupID		=  null;
	    Long craftPersonID	 =  null; 
	    Long workTradeID	=   null;
	    long dueByTime			= -1; 
	    long createdTime		= 0; 
	    long completedTime		=  0; 
	    long timeSpentOnReq	= 0; 
	    long respondedTime		= 0; 
	    Long deptID				= null;
	    boolean isAddForm		= false; 
	    Long slaID				= null;
	    
	    Long categoryID			= null; 
	    Long subCategoryID		= null;
	    Long itemID				= null;
	    Long priorityID			= null;
	    Long levelID			= null; 
	    Long urgencyID			= null;
	    Long requestTypeID		= null; 
	    Long impactID			= null;
	    
        reqDetails = f.getRequestDetails();
        System.out.println("Addtnl Request----------" + reqDetails);
        userId = f.getRequesterId();
        System.out.println("User Id----------" + userId);
        Long woID=null;
        Boolean isFromForm = false;
        try {
			DataObject woDO 	= (DataObject) ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
	        Row woRow	 		= new Row("WorkOrder");
	        Row wosRow 			= new Row("WorkOrderStates");
	        Row woDesc 			= new Row("WorkOrderToDescription");
	        Row woCRow		    = new Row("CP_WorkOrderStates");
	        Row wtRow   		= new Row("WorkOrder_WorkTrade");
	        
	        // Intialzing the Values
	          reqName	= HdServiceDeskUtil.getInstance().getUserName(new Long(userId));
	          title 	= f.getMeetingTitle();
	          description =  f.getRequestDetails(); 
	          resolution = null;
	          isPending	=  true; 
	          userId = checkForUser(new Long(userId),reqName);
	          status			= null; 
	          technician			= null;
	          groupID			= null;
	          craftPersonID		= null; 
	          workTradeID		= null;
	          dueByTime			= -1; 
	          createdTime		= System.currentTimeMillis();
	          completedTime		= 0L; 
	          timeSpentOnReq	= 0L; 
	          respondedTime		= 0L; 
	          deptID			= null;
	          isAddForm			= true; 
	          slaID				= null;
	          categoryID=null;subCategoryID=null;itemID=null;priorityID=null;levelID=null;urgencyID=null;
	          requestTypeID = null;impactID = null;
	          isFromForm = true;
	  	       
	  	//Setting the workorder to craftperson.
	  	woCRow.set("WORKORDERID",woRow.get("WORKORDERID"));
	    woDO.addRow(woCRow);
	    
	    wtRow.set("WORKORDERID", woRow.get("WORKORDERID"));
	    wtRow.set("CREATEDTIME", System.currentTimeMillis());
	    woDO.addRow(wtRow);
	    
            // WorkOrder
        Long createdById = HdServiceDeskUtil.getInstance().getLoggedInUserID(request);
  if(createdById != null){
      woRow.set("CREATEDBYID", createdById);
  }
  else{
      woRow.set("CREATEDBYID",HdServiceDeskUtil.getInstance().getSystemUser());
  }
        woRow.set("REQUESTERID",new Long(userId));
        woRow.set("CREATEDTIME",new Long(createdTime));
        woRow.set("DUEBYTIME",new Long(dueByTime));
        woRow.set("COMPLETEDTIME",new Long(completedTime));
        woRow.set("TIMESPENTONREQ",new Long(timeSpentOnReq));
        woRow.set("RESPONDEDTIME",new Long(respondedTime));
        woRow.set("TITLE","Room Booking " +title);
        String woDescription = description;
        if (woDescription != null) {
            woDescription = StringUtil.getInstance().getUnHTMLTrimmedString(woDescription, 500);
        }
        woRow.set("DESCRIPTION", woDescription);
        //Setting Requesters Dept ID
        deptID = DBUtilities.getInstance().getDepartmentOfRequester(new Long(userId));
        if(deptID != null)
        {
        	woRow.set("DEPTID", deptID);
        }
        woDO.addRow(woRow);
        
        // WorkOrder States
        
        wosRow.set("PRIORITYID",woUtil.getDefaultPriority());
        wosRow.set("CATEGORYID",woUtil.getDefaultCategory());
        wosRow.set("LEVELID",woUtil.getDefaultLevel());
        wosRow.set("STATUSID",woUtil.getDefaultStatus());
       woRow.set("MODEID",getModeID("Web Form")); 
       wosRow.set("WORKORDERID",woRow.get("WORKORDERID"));
       woDO.addRow(wosRow);
       
       //Description
       
       woDesc.set("FULLDESCRIPTION", description);
       woDesc.set("WORKORDERID",woRow.get("WORKORDERID"));
       woDO.addRow(woDesc);
       
       // Thread details

           
                     Row woThdRow = new Row("WorkOrder_Threaded");
                      woThdRow.set("THD_WOID",woRow.get("WORKORDERID"));
                      woThdRow.set("WORKORDERID", woRow.get("WORKORDERID"));
                      woDO.addRow(woThdRow);
                  
       		//Clock calculation for status hold
                     Row tempWosRow = woDO.getRow("WorkOrderStates");
                     Long tempStatus = (Long)tempWosRow.get("STATUSID");
                     if(tempStatus != null){
                     	status = tempStatus.toString();
                     }
                     if(status != null && HdServiceDeskUtil.getInstance().getStatusStopClock(new Long(status)) ){
                         WorkOrderUtil.getInstance().requestHoldOperation(woDO,"hold",request,status);
                     }

                     //Data Object is added into the persistence
                     woDO = (DataObject)ResourcesUtil.getInstance().getPersistenceRemote().add(woDO);
                     woID = (Long)woRow.get("WORKORDERID");
                     
                     //Change the URLS for the Image
                	    String desc = SDUtil.updateImageURLInData(request,(String)woRow.get("DESCRIPTION"),woID);
                     woRow.set("DESCRIPTION",desc);
                     woDO.updateRow(woRow); 
                     //Data Object is updated with new Description.
                     ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
                     
                     //Notify to the Requester queue that new request is added to the queue
                     if(woDO!= null && woDO.containsTable("WorkOrder_Queue")){
                         try {
                         QueueUtil.getInstance().checkAndSendQNotification(woID);
                         } catch (Exception ex) {
                                 String msg = "Exception while trying to send notification to group members, when a new request is added to the group";
                                 logger.log(Level.SEVERE, msg, ex);
                                 try {
                	        	
                  	        	HdServiceDeskUtil.getInstance().populateErrorLog("Helpdesk",msg,"");
                  	      	 	}catch(Exception se){
                  	      		 	logger.log(Level.SEVERE,
                  	      		 		"Exception while trying to log error, that occured when trying to send notification to group members, when a new request is added to the group.",
                  	      		 		se);
                  	      	 	}
                         }
                     }
                     
                     //Successful Creation of WorkOrder State is updated.
                     request.setAttribute("operationState", "success");
                     
                     //Notify Process
                     woUtil.notifyOnRequest(woID,(Long)woRow.get("REQUESTERID"),"RequesterAck");
                     woUtil.notifyOnRequest(woID,null,"TechIntimation");
   
                     //History Addition to WOHistory table
                     Row historyRow = new Row("WorkOrderHistory");
                     historyRow.set("WORKORDERID", woDO.getFirstRow("WorkOrder").get("WORKORDERID"));
                     historyRow.set("OPERATIONOWNERID", userId);
                     historyRow.set("OPERATION", "CREATE");
                     historyRow.set("OPERATIONTIME", new Long(createdTime));
                     
                     DataObject historyDO = (DataObject) ResourcesUtil.getInstance()
                             .getPersistenceRemote().constructDataObject();
                     historyDO.addRow(historyRow);
                     ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);
              		
			}
            
			    catch (Exception e) {
        		request.setAttribute("operationState", "failed");
        		logger.log(Level.SEVERE, " Exception while trying to add WorkOrder",e);
        }
        		
    }
    public Long getModeID(String modeName)
    {
   
       Long id=null;
       try {
               //Loading the mode names from the CacheRepository
               List tableNames = new ArrayList();
               tableNames.add("ModeDefinition");
               
               Hashtable hash = (Hashtable) CacheManager.getCacheRepository().getFromCache("MODE_NAMES", tableNames, true);
               if(hash!=null)
               {
                   if(hash != null && hash.size() > 0)
                   {
                       Enumeration modeEnum = hash.keys();
                       while(modeEnum.hasMoreElements())
                       {
                           Object key = modeEnum.nextElement();
                           String val = (String) hash.get(key);
                           if(val!=null && val.equals(modeName))
                           {
                                   id = (Long) key;
                           }
                       }
                   }
               }
               else
               {
                   //The cache does not hold MODE_NAMES, so the mode id is read from the DataBase
                   id=(Long) DBUtilities.getInstance().getResultObject("ModeDefinition", new Criteria(new Column("ModeDefinition", "MODENAME"),modeName,0), "MODEID");
               }
           } catch (Exception e) {
               logger.log(Level.SEVERE, " Exception while trying to get mode id "+modeName.toString(),e);
           }
           logger.log(Level.FINE, " ModeID "+id);
           return id;
    }
    
    public Hashtable getMeetingTypes() throws Exception    
    {
    	System.out.println("Inside FDMeetingTypeDefUtil ..... 11");
    	Hashtable meetingTypes = new Hashtable();
    	String tableName = "MeetingTypeDefinition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName,"MEETINGTYPEID"));  
        sq.addSelectColumn(new Column(tableName,"MEETINGNAME")); 
        DataObject dObject = (DataObject) ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator domains = dObject.getRows(tableName);
        Long id;
        String name = null;
        Criteria c = null;
        if(dObject.isEmpty())
        {
            return meetingTypes ;
        }
        while(domains.hasNext())
        {
            Row row = (Row) domains.next();
            id = (Long)row.get("MEETINGTYPEID");
            name = (String)row.get("MEETINGNAME");
            meetingTypes.put(id,name);
        }
        return meetingTypes;
        
    }
    
    public void deleteUserDetails1(Long[] userID, String userType) throws Exception
    {
    	System.out.println("Inside FDMeetingTypeDefUtil ..... 12");
    	 deleteUserDetails1(userID, userType, null);
    }
    public void deleteUserDetails1(Long[] userID, String userType, Long taskUserId) throws Exception
    {
    	System.out.println("Inside FDMeetingTypeDefUtil ..... 13");
        logger.entering("UserAdminUtil", "deleteUserDetails", new Object[]{userID,userType});
        Row delUserRow = new Row("AaaUser");
        delUserRow.set("USER_ID", userID);
        
        Criteria c = new Criteria(new Column("AaaUser","USER_ID"),userID,8);
            DataObject delDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality( "SDUser",c );
            logger.log(Level.FINEST, "The delete user DO is {0}", delDO);
            if(delDO.isEmpty())
            {
        		ServiceDeskException sde = new ServiceDeskException("User does not exist.");
        		sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
        		throw sde;        	
            }
            
            if(delDO != null)
            {
            	//Task deletion
            	if(delDO.containsTable("TaskTable"))
                {
                	Criteria taskCrit = new Criteria(new Column("TaskTable","USERID"),userID,8);
                	ResourcesUtil.getInstance().getPersistenceRemote().delete(taskCrit);
                }
                    if (delDO.containsTable("AaaUserContactInfo"))
                    {
                        Criteria delUserContactCrit = new Criteria(new Column("AaaUserContactInfo", "USER_ID"), userID, 8);
                        ResourcesUtil.getInstance().getPersistenceRemote().delete(delUserContactCrit);
                    }
                    
                    if (delDO.containsTable("UserDepartment")) 
                    {
                        Criteria delUserDeptRow = new Criteria(new Column("UserDepartment", "USERID"), userID, 8);
                        ResourcesUtil.getInstance().getPersistenceRemote().delete(delUserDeptRow);
                    }
                    
                    if (delDO.containsTable("AaaLogin")) 
                    {
                        Criteria delLoginRow = new Criteria(new Column("AaaLogin", "USER_ID"), userID, 8);
                        ResourcesUtil.getInstance().getPersistenceRemote().delete(delLoginRow);
                    }
                    
                    if (delDO.containsTable("SDUser")) 
                    {
                        //Marking the user as resigned
                        Criteria c1 = new Criteria(new Column("SDUser", "USERID"), userID, 8);
                        DataObject updtUserState = ResourcesUtil.getInstance().getPersistenceRemote().get("SDUser", c1);
                        updtUserState.set("SDUser", "STATUS", "RESIGNED");                    
                        ResourcesUtil.getInstance().getPersistenceRemote().update(updtUserState);
                    }
                    
                    if(FDServiceDeskUtil.getInstance().isModuleEnabled("Changes"))//CAB members are removed only when the Changes module is enabled
                    {
                    	Criteria cabCrit = new Criteria(new Column("CABMembers","USERID"),userID,8);
                    	ResourcesUtil.getInstance().getPersistenceRemote().delete(cabCrit);
                    }
            }
            
            if (taskUserId != null) {
            	for(int i = 0; i < userID.length; i++)
            		deAssignOwnership(userID[i], taskUserId);
            }

            
        logger.exiting("UserAdminUtil", "deleteUserDetails");
     
    }
    
	private void deAssignOwnership(Long userId, Long taskUserId) throws Exception {
		System.out.println("Inside FDMeetingTypeDefUtil ..... 14");
		String[] resourceOwnerId = { "RESOURCEOWNERID" };
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ResourceOwner"));
		Join join = new Join("ResourceOwner", "ResourceAssociation",
				resourceOwnerId, resourceOwnerId, 1);
		sqImpl.addJoin(join);
		String[] resourceId = { "RESOURCEID" };

		Join join_resources = new Join("ResourceOwner", "Resources",
				resourceId, resourceId, 1);
		sqImpl.addJoin(join_resources);
		Criteria criteria = new Criteria(new Column("ResourceOwner", "USERID"),
				userId, 0);
		sqImpl.setCriteria(criteria);
		sqImpl.addSelectColumn(new Column("Resources", "*"));
		sqImpl.addSelectColumn(new Column("ResourceAssociation", "*"));
		sqImpl.addSelectColumn(new Column("ResourceOwner", "*"));
		DataObject resourceDeptDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		System.out.println(" resourceDeptDO " + resourceDeptDO);
		if (resourceDeptDO.containsTable("ResourceOwner")) {
			boolean toUpdate = false;
			Iterator rOwnerRows = resourceDeptDO.getRows("ResourceOwner");
			while (rOwnerRows.hasNext()) {
				Row rOwnerRow = (Row) rOwnerRows.next();
				Long rId = (Long) rOwnerRow.get("RESOURCEID");
				Long rOwnerId = (Long) rOwnerRow.get("RESOURCEOWNERID");
				Criteria c = new Criteria(new Column("ResourceAssociation",
						"RESOURCEOWNERID"), rOwnerId, 0);
				Row resoAssoRow = resourceDeptDO.getRow("ResourceAssociation", c);
				System.out.println("resoAssoRow " + resoAssoRow + " c " + c);
				if(resoAssoRow != null) {
					rOwnerRow.set("USERID", null);
					rOwnerRow.set("DEPTID", null);
					resourceDeptDO.updateRow(rOwnerRow);
					toUpdate = true;
				}
				else {
        			Long resourceStateId = AssetUtil.getInstance().getAssetStateId("In Store");
        			System.out.println("handleState invokeddddddddddddd  "+rId);
        			AssetUtil.getInstance().handleState(rId, resourceStateId,taskUserId, true);
				}
			}
			if (toUpdate)
				ResourcesUtil.getInstance().getPersistenceRemote().update(resourceDeptDO);
		}
	}

}
