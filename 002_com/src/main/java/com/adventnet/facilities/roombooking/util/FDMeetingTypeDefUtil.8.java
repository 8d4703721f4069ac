package com.adventnet.facilities.roombooking.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.roombooking.form.Level2BookingForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.util.QueueUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FDMeetingTypeDefUtil {

    private WorkOrderUtil woUtil = null;
    private static Logger logger= Logger.getLogger(FDMeetingTypeDefUtil.class.getName());
    private StringUtil strUtil = new StringUtil();

    // Returns true when no additional request row exists for the meeting
    public boolean isLevel1AdditionalRequestPresesnt(Long mId) throws Exception 
    {
        String tableName ="L1MeetingAdditionalRequest";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName,"*"));
        Criteria c = new Criteria(new Column(tableName,"MID"),mId,0);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        boolean isNew =false;
        if(dObject.isEmpty())
        {
            isNew=true;
        }
        else
        {
            isNew=false;
        }
        return isNew;
    }

    /**
     * Looks up the region and the organization for site sId. Returns an empty map when nothing
     * matches, otherwise the keys RegionName, RegionId, SiteName and SiteId.
     */
    public HashMap getAllIdForSite(Long sId)throws Exception{
        String column3[] = {"SITEID"};
        String column4[] = {"ORG_ID"};
        String column5[] = {"REGIONID"};
        
        SelectQuery sq = new SelectQueryImpl(new Table("RegionDefinition"));
        Join join1 = new Join("RegionDefinition","SiteDefinition",column5,column5,1);
        // The site is joined to the organization whose ORG_ID equals its SITEID, which is where
        // SiteName and SiteId come from.
        Join join2 = new Join("SiteDefinition","AaaOrganization",column3,column4,1);
        sq.addJoin(join1);
        sq.addJoin(join2);
        
        sq.setCriteria(new Criteria(new Column("SiteDefinition","SITEID"), sId, 0));
        sq.addSelectColumn(new Column("RegionDefinition","REGIONID"));
        sq.addSelectColumn(new Column("RegionDefinition","REGIONNAME"));
        sq.addSelectColumn(new Column("SiteDefinition","SITEID"));
        sq.addSelectColumn(new Column("SiteDefinition","REGIONID"));
        sq.addSelectColumn(new Column("AaaOrganization","ORG_ID"));
        sq.addSelectColumn(new Column("AaaOrganization","NAME"));
        DataObject dObject  = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        HashMap idNameHash   =new HashMap();
        if(dObject.isEmpty()){return idNameHash;}
        
        Iterator domains = dObject.getRows("RegionDefinition");
        Row row = null;
        // Only the first region row is read, even if the query returns more.
        if(domains.hasNext()){
            row = (Row)domains.next();
            String regionName=(String) row.get("REGIONNAME");
            String regionId=((Long) row.get("REGIONID")).toString();
            String siteName=null, siteId=null, buildingName=null, buildingId=null, floorName=null, floorId=null;
            row =null;
            
                            // SiteName and SiteId stay null in the map when no organization row
                            // came back.
                            if(dObject.containsTable("AaaOrganization")){
                            row = dObject.getFirstRow("AaaOrganization");
                            siteName = (String)row.get("NAME");
                            siteId = ((Long)row.get("ORG_ID")).toString();
                            }
                   
            row =null;
            idNameHash.put("RegionName", regionName);
            idNameHash.put("RegionId",regionId);
            idNameHash.put("SiteName", siteName);
            idNameHash.put("SiteId",siteId);
           
        }
        return idNameHash;
        
    }
    
    /**
     * Returns the MIDs of level-1 bookings in buildings of site sId on any of the given dates.
     * bookingDate is a comma separated list. Null or empty returns an empty list without querying.
     */
    public ArrayList getMeetingTypeIdForSite(Long sId,String bookingDate)throws Exception
    {
        
        SelectQueryImpl sqImpl = new  SelectQueryImpl(new Table ("Level1BookingDefinition"));
        String column1[] ={"BUILDINGID"};
        sqImpl.addSelectColumn(new Column("Level1BookingDefinition","MID"));
        Join join1 = new Join("Level1BookingDefinition","BuildingDefinition",column1,column1,1);
        sqImpl.addJoin(join1);
        Criteria c = new Criteria(new Column("BuildingDefinition","SITEID"),sId,0);
        
        String dateValue = null;
        Vector userVector =null;
        System.out.println("The BookingDate  ---" +bookingDate);
        ArrayList meetingIdList = new ArrayList();
        
        
        if((bookingDate !=  null) && !(bookingDate.equals("")))
        {
            userVector = strUtil.makeVector(bookingDate,",");
            Criteria c1 =null;
            Criteria c2 =null;
            if( userVector != null)
            {
                Iterator userIterator = userVector.iterator();
                // Each date is OR-ed in, for example "d1,d2" gives DATE = d1 OR DATE = d2. The
                // result is then AND-ed with the site match.
                while(userIterator.hasNext())
                {
                    dateValue = (String)userIterator.next();
                    c2 = new Criteria(new Column("Level1BookingDefinition","DATE"),dateValue,0);
                    if(c1 != null)
                    {
                        c1 = c1.or(c2);
                        
                    }
                    else
                    {
                        c1 = new Criteria(new Column("Level1BookingDefinition","DATE"),dateValue,0);
                    }
                    
                }
            }
            
            c = c.and(c1);
            sqImpl.setCriteria(c);
            System.out.println("The wwwwrrrrrrrw query is ----" + RelationalAPI.getInstance().getSelectSQL(sqImpl));
            DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
            if(compDO.containsTable("Level1BookingDefinition"))
            {
                Iterator rows = compDO.getRows("Level1BookingDefinition");
                while(rows.hasNext())
                { 
                    Row row = null;
                    row = (Row)rows.next();
                    Long meetingId = (Long)row.get("MID");
                    meetingIdList.add(new Long(meetingId.longValue()));
                    
                }
            }
            
            
        }
        
        
        return meetingIdList;
    }
    
    /**
     * Adds booking rows to rbDO and returns it; nothing is persisted here. recFormat "1" books the
     * single bookingDate. Any other value books one meeting per entry of recDateList, and an empty
     * list adds nothing. recFormat and recDateList must be non-null, and fId, meetingTypeID and
     * userId must parse as longs.
     */
    public DataObject getLevel2BookingDO(DataObject rbDO,Level2BookingForm f,String inviteesList,HttpServletRequest request,ArrayList recDateList)throws Exception {
        
        System.out.println("in getLevel2BookingDO()-------"+f.getNotifyBeforeTime());
        String meetingTitle = f.getMeetingTitle();
        String bookingDate = f.getBookingDate();
        f.getEndDate();
        String startTime = f.getStartTime();
        String endTime = f.getEndTime();
        System.out.println("End Tiem ------------"+endTime);
        String fId = f.getLevel2Id();
        System.out.println("Floor ------id"+fId);
        String meetingTypeID = f.getMeetingTypeID();
        logger.log(Level.INFO,"meetingTypeID:::::::{0}",meetingTypeID);
        String reqDetails = f.getRequestDetails();
        String meetingAgenda = f.getMeetingAgenda();
        f.getReqName2();
        f.getColorPicker();
        String userId = f.getRequesterId();
        String notifyTime = f.getNotifyBeforeTime();
        String recFormat = f.getRecurrenceFormat();
        System.out.println("Booking dat e---------"+bookingDate);
        System.out.println("Meetingg--------"+meetingTypeID);
        System.out.println("Meetingg--------"+meetingAgenda);
        
        
        // The work order is raised once, before any booking rows, even for a recurring series of
        // many dates.
        if( (reqDetails != null) && !(reqDetails.equals(""))) {
            
            createNewRequestForLevel2Booking(f,request);
        }
        
        String userList = f.getUserIds();
        
        
        System.out.println("REc------------"+recFormat);
        System.out.println("pppppppp----------------------------------------"+recDateList.size());
        
        
        if(recFormat.equals("1")){
            System.out.println("HEr toooooooooo");
            Row row = new Row("Level2BookingDefinition");
            row.set("MEETINGTITLE",meetingTitle);
            row.set("START_TIME",startTime);
            row.set("END_TIME",endTime);
            row.set("DATE",bookingDate);
            row.set("FLOORID",new Long(fId));
            row.set("AGENDA",meetingAgenda);
            row.set("NOTIFICATIONBEFORE",notifyTime);
            row.set("MEETING_TYPEID",new Long(meetingTypeID));
            rbDO.addRow(row);
            
            Row requestRow = new Row("L2MeetingAdditionalRequest");
            // MID is copied from the booking row so the additional request, requester and
            // participant rows all link to the same booking when rbDO is persisted.
            requestRow.set("MID",row.get("MID"));
            // ADDTN_REQ is written even when reqDetails is empty or null, so every booking gets an
            // additional request row.
            requestRow.set("ADDTN_REQ",reqDetails);
            rbDO.addRow(requestRow);
            
            Row userRow = new Row("Level2RequesterDetails");
            userRow.set("MID",row.get("MID"));
            userRow.set("REQUESTERID",new Long(userId));
            userRow.set("CREATED_DATE",System.currentTimeMillis());
            userRow.set("CREATED_TIME",System.currentTimeMillis());
            rbDO.addRow(userRow);
            
            Vector idVec = null;
            // userList is comma separated, for example "3,7" gives two participant rows per
            // booking. Every entry must parse as a long, and a repeated ID gives a repeated row.
            if(userList != null){
                idVec = strUtil.makeVector(userList,",");
                
                for(int j=0; j<idVec.size(); j++){
                    Row participantRow = new Row("Level2MeetingParticipants");
                    participantRow.set("MID",row.get("MID"));
                    participantRow.set("INVITEID",new Long((String)idVec.get(j)));
                    rbDO.addRow(participantRow);
                }
            }
            
        }
        
        else
        {
            if(recDateList.size()>0)
            {
                System.out.println("Iniiiiiiiiiiiiiiiiiiiiiiiiiiiii");
                for(int i=0;i<recDateList.size();i++){
                    
                    
                    // New rows are built on every pass, so each recurrence date becomes its own
                    // booking with its own MID and its own child rows.
                    Row row = new Row("Level2BookingDefinition");
                    Row requestRow = new Row("L2MeetingAdditionalRequest");
                    Row userRow = new Row("Level2RequesterDetails");
                    
                    System.out.println("HEr toooooooooo");
                    row.set("MEETINGTITLE",meetingTitle);
                    row.set("START_TIME",startTime);
                    row.set("END_TIME",endTime);
                    row.set("DATE",recDateList.get(i));
                    row.set("FLOORID",new Long(fId));
                    row.set("AGENDA",meetingAgenda);
                    row.set("NOTIFICATIONBEFORE",notifyTime);
                    row.set("MEETING_TYPEID",new Long(meetingTypeID));
                    rbDO.addRow(row);
                    
                    
                    requestRow.set("MID",row.get("MID"));
                    requestRow.set("ADDTN_REQ",reqDetails);
                    rbDO.addRow(requestRow);
                    
                    userRow.set("MID",row.get("MID"));
                    userRow.set("REQUESTERID",new Long(userId));
                    userRow.set("CREATED_DATE",System.currentTimeMillis());
                    userRow.set("CREATED_TIME",System.currentTimeMillis());
                    rbDO.addRow(userRow);
                    
                    Vector idVec1 = null;
                    if(userList != null){
                        idVec1 = strUtil.makeVector(userList,",");
                        
                        for(int j=0; j<idVec1.size(); j++){
                            Row participantRow = new Row("Level2MeetingParticipants");
                            participantRow.set("MID",row.get("MID"));
                            participantRow.set("INVITEID",new Long((String)idVec1.get(j)));
                            rbDO.addRow(participantRow);
                        }
                    }
                }
                
                
            }
            
        }
        
        return rbDO;
    }
    
    
    /**
     * Builds and stores a work order from the booking form's additional request. Errors are
     * reported through the operationState request attribute instead of being thrown.
     */
    public void createNewRequestForLevel2Booking(Level2BookingForm f,HttpServletRequest request)throws Exception {
        String reqDetails = f.getRequestDetails();
        System.out.println("in createNewRequestForLevel2Booking() Addtnl Request----------"+reqDetails);
        String userId = f.getRequesterId();
        System.out.println("User Id----------"+userId);
        Long woID = null;
        
        Boolean defaultMailNotify = false;
        try {
            DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            Row woRow = new Row("WorkOrder");
            Row wosRow = new Row("WorkOrderStates");
            Row woDesc = new Row("WorkOrderToDescription");
            Row woCRow = new Row("CP_WorkOrderStates");
            Row wtRow = new Row("WorkOrder_WorkTrade");
            
            String reqName = HdServiceDeskUtil.getInstance().getUserName(new Long(userId));
            String title = f.getMeetingTitle();
            String description = f.getRequestDetails();
            String resolution = null;
            
            boolean isPending = true;
            userId = checkForUser(new Long(userId), reqName);
            
            long dueByTime = -1L;
            long createdTime = System.currentTimeMillis();
            long completedTime = 0L;
            long timeSpentOnReq = 0L;
            long respondedTime = 0L;
            boolean isAddForm = false;
            Long slaID = null;
            String status = null;
            String technician = null;
            Long groupID = null;

            Long craftPersonID = null;
            Long workTradeID = null;
            isAddForm = true;
            Long categoryID = null;
            Long subCategoryID = null;
            Long itemID = null;
            Long priorityID = null;
            Long levelID = null;
            Long urgencyID = null;
            Long requestTypeID = null;
            Long impactID = null;
            
            
            // The child rows take WORKORDERID from woRow before woRow is filled in, so they share
            // its id once stored.
            woCRow.set("WORKORDERID", woRow.get("WORKORDERID"));
            woDO.addRow(woCRow);
            wtRow.set("WORKORDERID",woRow.get("WORKORDERID"));
            wtRow.set("CREATEDTIME", System.currentTimeMillis());
            woDO.addRow(wtRow);
            
            
            Long createdById = HdServiceDeskUtil.getInstance().getLoggedInUserID(request);
            // Falls back to the system user when no user is logged in on the request.
            if(createdById != null) {
                woRow.set("CREATEDBYID", createdById);
            }
            else {
                woRow.set("CREATEDBYID", (HdServiceDeskUtil.getInstance().getSystemUser()));
            }
            
            
            woRow.set("REQUESTERID", new Long(userId));
            woRow.set("CREATEDTIME", new Long(createdTime));
            woRow.set("DUEBYTIME", new Long(dueByTime));
            woRow.set("COMPLETEDTIME", new Long(completedTime));
            woRow.set("TIMESPENTONREQ", new Long(timeSpentOnReq));
            woRow.set("RESPONDEDTIME", new Long(respondedTime));
            woRow.set("TITLE","Room Booking "+title);
            
            String woDescription = description;
            // The WorkOrder description is the HTML-stripped text trimmed to 500 characters. The
            // untrimmed text goes to WorkOrderToDescription below.
            if ( woDescription != null ) {
                woDescription = StringUtil.getInstance().getUnHTMLTrimmedString(woDescription, 500);
            }
            woRow.set("DESCRIPTION",  woDescription);
         
                Long deptID = DBUtilities.getInstance().getDepartmentOfRequester(new Long(userId));
                if(deptID != null) {
                    woRow.set("DEPTID",deptID);
                }
            
            woDO.addRow(woRow);
            wosRow.set("PRIORITYID",woUtil.getDefaultPriority());
            wosRow.set("CATEGORYID",woUtil.getDefaultCategory());
            wosRow.set("LEVELID",woUtil.getDefaultLevel());
            wosRow.set("STATUSID",woUtil.getDefaultStatus());
            woRow.set("MODEID",getModeID("Web Form"));
            wosRow.set("WORKORDERID",woRow.get("WORKORDERID"));
            woDO.addRow(wosRow);
            woDesc.set("FULLDESCRIPTION",description);
            woDesc.set("WORKORDERID",woRow.get("WORKORDERID"));
            woDO.addRow(woDesc);
            
            Row woThdRow = new Row("WorkOrder_Threaded");
            woThdRow.set("THD_WOID",woRow.get("WORKORDERID"));
            woThdRow.set("WORKORDERID",woRow.get("WORKORDERID"));
            woDO.addRow(woThdRow);
            
            // Status is read back from the row just added, so it reflects the default status set
            // above.
            Row tempWosRow = woDO.getRow("WorkOrderStates");
            Long tempStatus  = (Long) tempWosRow.get("STATUSID");
            if(tempStatus!= null){
                status = tempStatus.toString();
            }
            // A status that stops the clock puts the new request on hold while it is still
            // unsaved, so the hold is stored together with the work order in one add.
            if( status != null && HdServiceDeskUtil.getInstance().getStatusStopClock(new Long(status))) {
                WorkOrderUtil.getInstance().requestHoldOperation(woDO, "hold", request,status);
            }

             // The add has to come first. The WORKORDERID read on the next line, and the image URL
             // rewrite that needs it, only exist once the row is persisted. The description is
             // then written back with a second update.
             woDO = ResourcesUtil.getInstance().getPersistenceRemote().add(woDO);
            woID = (Long)woRow.get("WORKORDERID");
            String desc = SDUtil.updateImageURLInData(request, (String) woRow.get("DESCRIPTION"), woID);
            woRow.set("DESCRIPTION", desc);
            woDO.updateRow(woRow);
            ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
            if(woDO != null && woDO.containsTable("WorkOrder_Queue")) {
                // A failed queue notification is logged and recorded in the error log, not thrown,
                // so the requester and technician notices and the history row below still go out.
                try {
                    QueueUtil.getInstance().checkAndSendQNotification(woID);
                }
                catch (Exception ex) {
                    String msg = "Exception while trying to send notification to group members, when a new request is added to the group";
                    logger.log(Level.SEVERE, msg, ex);
                    try {
                        HdServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", msg, "");
                    }
                    catch (Exception se) {
                        logger.log(Level.SEVERE, "Exception while trying to log error, that occured when trying to send notification to group members, when a new request is added to the group.", se);
                    }
                }
            }
            request.setAttribute("operationState", "success");
           
                woUtil.notifyOnRequest(woID, (Long)woRow.get("REQUESTERID"),"RequesterAck");
                woUtil.notifyOnRequest(woID, null,"TechIntimation");
            
            // History is stored in its own DataObject after the work order add. If this add fails,
            // the work order stays.
            Row historyRow = new Row ("WorkOrderHistory");
            historyRow.set("WORKORDERID",woDO.getFirstRow("WorkOrder").get("WORKORDERID"));
            historyRow.set("OPERATIONOWNERID",userId);
            historyRow.set("OPERATION","CREATE");
            historyRow.set("OPERATIONTIME",new Long(createdTime));
            DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            historyDO.addRow(historyRow);
            ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);
            
        }
        catch(Exception e) {
            // Any exception from the steps above lands here, including failures after the work
            // order was stored, so operationState can read failed for a request that exists.
            // Nothing is rethrown, and the booking rows built by the caller go ahead regardless.
            request.setAttribute("operationState", "failed");
            logger.log(Level.SEVERE, " Exception while trying to add WorkOrder", e);
        }
    }
    
    
    
    /**
     * Returns the MIDs of level-2 bookings on floors of building bId on exactly bookingDate. The
     * date is matched as one value, not split on commas, and must be non-null.
     */
    public ArrayList getL2MeetingTypeIdForLevel1(Long bId,String bookingDate)throws Exception{
        
        logger.log(Level.INFO,"getL2MeetingTypeIdForLevel1() bId={0}  bookingDate={1}",new Object[]{bId,bookingDate});
        String columns[] = {"FLOORID"};
        String columns1[] = {"ROOMID"};
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Level2BookingDefinition"));
        Join join1 = new Join("Level2BookingDefinition","FloorDefinition",columns,columns,1);
        
        String columns3[] ={"BUILDINGID"};
        Join join3 = new Join("FloorDefinition","BuildingDefinition",columns3,columns3,1);
        
        sqImpl.addSelectColumn(new Column("Level2BookingDefinition","*"));
        sqImpl.addSelectColumn(new Column("FloorDefinition","*"));
        sqImpl.addSelectColumn(new Column("BuildingDefinition","*"));
        
        sqImpl.addJoin(join1);
        sqImpl.addJoin(join3);
        
        Criteria c = new Criteria(new Column("BuildingDefinition","BUILDINGID"),bId,0);
        
        Criteria c1 =null;
        if(bookingDate.startsWith("0"))
        {
            System.out.println("wwwwwwwoooooooooooooooooooowwwwwwwwwwwwwwww");
            
        }
        else
        {
            System.out.println("tttttttttttttttttttttttttttttttttttttttttttt");
        }
        // The same date criterion applies whichever way the branch above went.
        c1 = new Criteria(new Column("Level2BookingDefinition","DATE"),bookingDate,0);
        
        
        c = c.and(c1);
        sqImpl.setCriteria(c);
        ArrayList meetingIdList = new ArrayList();
        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        logger.log(Level.INFO,"compDO:::::{0} ",compDO);
        
        if(compDO.containsTable("Level2BookingDefinition"))
        {
            Iterator rows = compDO.getRows("Level2BookingDefinition");
            while(rows.hasNext())
            {
                Row row = (Row)rows.next();
                Long meetingId = (Long)row.get("MID");
                meetingIdList.add(new Long(meetingId.longValue()));
                
            }
        }
        
        
        
        return meetingIdList;
    }
    
    /**
     * Returns details of one level-2 booking and its meeting type, or an empty map when MID mId is
     * not found.
     */
    public HashMap getLevel2BookingDetails(Long mId,String week)throws Exception
    {
        
        
        String tableName ="Level2BookingDefinition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        
        
        
        String column[] ={"MEETING_TYPEID"};
        String column1[] ={"MEETINGTYPEID"};
        Join join1 = new Join(tableName,"MeetingTypeDefinition",column,column1,1);
        
        sq.addSelectColumn(new Column(tableName,"*"));
        sq.addSelectColumn(new Column("MeetingTypeDefinition","*"));
        
        sq.addJoin(join1);
        
        logger.log(Level.FINE,"SelectQuery to fetch building details : {0}",sq);
        sq.setCriteria(new Criteria(new Column(tableName, "MID"),mId, 0));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.FINE, "Details of the building : {0}",dObject);
        HashMap roomDetHash = new HashMap();
        if(dObject.isEmpty()){
            return roomDetHash;
        }
        
        
        Iterator domains = dObject.getRows(tableName);
        // Each row overwrites the same keys, so if several rows come back the last one wins.
        while(domains.hasNext()){
            
            Row row = (Row)domains.next();
            String title = (String) row.get("MEETINGTITLE");
            String meetingId =  new String(((Long) row.get("MID")).toString());
            String startCell = (String) row.get("START_TIME");
            String endCell =    (String)row.get("END_TIME");
            String bookingDate = (String)row.get("DATE");
            Long level2Id = (Long)row.get("FLOORID");
            Long mtId = (Long)row.get("MEETING_TYPEID");
            
            
            roomDetHash.put("Title",title);
            roomDetHash.put("StartTime",startCell);
            roomDetHash.put("EndTime",endCell);
            roomDetHash.put("Level2ID",level2Id.toString());
            // MeetingTypeId is stored as a Long, while Level2ID and MeetingId are stored as
            // strings.
            roomDetHash.put("MeetingTypeId",mtId);
            roomDetHash.put("Level2Booking",bookingDate);
            roomDetHash.put("MeetingId",meetingId);
            
            
        }
        
        
        // MeetingName and Color come from the joined meeting type row and are absent from the map
        // when it has no such row.
        Iterator domains1 = dObject.getRows("MeetingTypeDefinition");
        while(domains1.hasNext())
        {
            Row row = (Row)domains1.next();
           String mName = (String)row.get("MEETINGNAME");
            String color = (String)row.get("CUSTOMCOLOR");
            roomDetHash.put("MeetingName", mName);
            roomDetHash.put("Color", color);
        }
        
        System.out.println("Hashhhhhhhhhhhhhhh-----------"+roomDetHash);
        
        return roomDetHash;
        
         }
  
}
