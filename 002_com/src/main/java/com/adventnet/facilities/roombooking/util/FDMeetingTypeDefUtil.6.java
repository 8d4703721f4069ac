package com.adventnet.facilities.roombooking.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.roombooking.form.Level1BookingForm;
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
    private static Logger logger = Logger.getLogger(FDMeetingTypeDefUtil.class.getName());
    private StringUtil strUtil = new StringUtil();


    public DataObject getLevel1BookingDO(DataObject rbDO,Level1BookingForm f,String inviteesList,HttpServletRequest request,ArrayList recDateList)throws Exception{

        System.out.println("in getLevel1BookingDO()-------"+f.getNotifyBeforeTime());
        String meetingTitle = f.getMeetingTitle();
        String bookingDate = f.getBookingDate();
        String endDate = f.getEndDate();
        String startTime = f.getStartTime();
        String endTime = f.getEndTime();
        System.out.println("End Tiem ------------"+endTime);
        String bId = f.getLevel1Id();
        System.out.println("Level 1 ------id"+bId);
        String meetingTypeID = f.getMeetingTypeID();
        logger.log(Level.INFO, "meetingTypeID:::::::{0}", meetingTypeID);
        String reqDetails = f.getRequestDetails();
        String meetingAgenda = f.getMeetingAgenda();
        String reqName = f.getReqName2();
        String reqid = f.getColorPicker();
        String userId = f.getRequesterId();
        String notifyTime = f.getNotifyBeforeTime();
        String recFormat = f.getRecurrenceFormat();
        System.out.println("Booking dat e---------"+bookingDate);
        System.out.println("Meetingg--------"+meetingTypeID);
        System.out.println("Meetingg--------"+meetingAgenda);
        if(reqDetails!= null && !reqDetails.equals(""))
        {
            createNewRequestForLevel1Booking(f,request);
        }
        String userList = f.getUserIds();
        System.out.println("userList------------"+userList);
        System.out.println("REc------------"+recFormat);
        System.out.println("pppppppp----------------------------------------"+recDateList.size());
        if(recFormat.equals("1")){
            System.out.println("HEr toooooooooo");
            Row row = new Row("Level1BookingDefinition");
            row.set("MEETINGTITLE",meetingTitle);
            row.set("START_TIME",startTime);
            row.set("END_TIME",endTime);
            row.set("DATE",bookingDate);
            row.set("BUILDINGID",new Long(bId));
            row.set("AGENDA",meetingAgenda);
            row.set("NOTIFICATIONBEFORE",notifyTime);
            row.set("MEETING_TYPEID", new Long(meetingTypeID));
            rbDO.addRow(row);
            Row reqRow = new Row("L1MeetingAdditionalRequest");
            reqRow.set("MID",row.get("MID"));
            reqRow.set("ADDTN_REQ",reqDetails);
            rbDO.addRow(reqRow);
            Row reqdRow = new Row("Level1RequesterDetails");
            reqdRow.set("MID",row.get("MID"));
            reqdRow.set("REQUESTERID", new Long(userId));
            reqdRow.set("CREATED_DATE", System.currentTimeMillis());
            reqdRow.set("CREATED_TIME", System.currentTimeMillis());
            rbDO.addRow(reqdRow);
            Vector idVec=null;
            if(userList != null){
                idVec = strUtil.makeVector(userList, ",");
                for(int j = 0; j < idVec.size();j++){
                    Row ptcpntsRow = new Row("Level1MeetingParticipants");
                    ptcpntsRow.set("MID",row.get("MID"));
                    ptcpntsRow.set("INVITEID", new Long((String)idVec.get(j)));
                    rbDO.addRow(ptcpntsRow);
                }
            }
        }

         else{
            System.out.println("Iniiiiiiiiiiiiiiiiiiiiiiiiiiiii");
            //One booking per recurrence date
            for(int i=0; i<recDateList.size();i++){
                Row row = new Row("Level1BookingDefinition");
                Row reqRow = new Row("L1MeetingAdditionalRequest");
                Row reqdRow = new Row("Level1RequesterDetails");
                System.out.println("HEr toooooooooo");
                row.set("MEETINGTITLE",meetingTitle);
                row.set("START_TIME",startTime);
                row.set("END_TIME",endTime);
                row.set("DATE",recDateList.get(i));
                row.set("BUILDINGID",new Long(bId));
                row.set("AGENDA",meetingAgenda);
                row.set("NOTIFICATIONBEFORE",notifyTime);
                row.set("MEETING_TYPEID", new Long(meetingTypeID));
                rbDO.addRow(row);
                reqRow.set("MID",row.get("MID"));
                reqRow.set("ADDTN_REQ",reqDetails);
                rbDO.addRow(reqRow);
                reqdRow.set("MID",row.get("MID"));
                reqdRow.set("REQUESTERID", new Long(userId));
                reqdRow.set("CREATED_DATE", System.currentTimeMillis());
                reqdRow.set("CREATED_TIME", System.currentTimeMillis());
                rbDO.addRow(reqdRow);
                Vector idVec=null;
                if(userList != null){
                    idVec = strUtil.makeVector(userList, ",");
                    for(int j = 0; j < idVec.size();j++){
                        Row ptcpntsRow = new Row("Level1MeetingParticipants");
                        ptcpntsRow.set("MID",row.get("MID"));
                        ptcpntsRow.set("INVITEID", new Long((String)idVec.get(j)));
                        rbDO.addRow(ptcpntsRow);
                    }
                }
            }
        }

        return rbDO;
    }

    public void createNewRequestForLevel1Booking(Level1BookingForm f,HttpServletRequest request) throws Exception {

        String reqDetails = f.getRequestDetails();
        System.out.println("in createNewRequestForLevel2Booking() Addtnl Request----------"+reqDetails);
        String userId = f.getRequesterId();
        System.out.println("User Id----------"+userId);
        Long woID = null;
        Boolean newUser = Boolean.valueOf(false);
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
            long dueByTime = -1;
            long createdTime = System.currentTimeMillis();
            long completedTime =0;
            long timeSpentOnReq = 0;
            long respondedTime =0;
            boolean isAddForm = false;
            Long slaID = null;
            String status = null;
            String technician = null;
            Long groupID = null;
            Long craftPersonID =null;
            Long workTradeID =null;
            isAddForm = true;
            Long categoryID = null;
            Long subCategoryID = null;
            Long itemID = null;
            Long priorityID = null;
            Long levelID = null;
            Long urgencyID = null;
            Long requestTypeID = null;
            Long impactID = null;

            	woCRow.set("WORKORDERID", woRow.get("WORKORDERID"));
            	woDO.addRow(woCRow);
            	wtRow.set("WORKORDERID", woRow.get("WORKORDERID"));
            	wtRow.set("CREATEDTIME", System.currentTimeMillis());
            	woDO.addRow(wtRow);
            	Long createdById = HdServiceDeskUtil.getInstance().getLoggedInUserID(request);
            	if (createdById != null) {
            		woRow.set("CREATEDBYID", createdById);
            	}
            	else {
            		woRow.set("CREATEDBYID", HdServiceDeskUtil.getInstance().getSystemUser());
            	}
            	woRow.set("REQUESTERID", new Long(userId));
            	woRow.set("CREATEDTIME", new Long(createdTime));
            	woRow.set("DUEBYTIME", new Long(dueByTime));
            	woRow.set("COMPLETEDTIME", new Long(completedTime));
            	woRow.set("TIMESPENTONREQ", new Long(timeSpentOnReq));
            	woRow.set("RESPONDEDTIME", new Long(respondedTime));
            	woRow.set("TITLE", "Room Booking "+title);
            	String woDescription = description;
            	if (woDescription != null) {
            		woDescription = StringUtil.getInstance().getUnHTMLTrimmedString(woDescription, 500);
            	}
            	woRow.set("DESCRIPTION", woDescription);
            	Long deptID = DBUtilities.getInstance().getDepartmentOfRequester(new Long(userId));
            	if (deptID != null) {
            		woRow.set("DEPTID", deptID);
            	}
            	woDO.addRow(woRow);
            	wosRow.set("PRIORITYID", woUtil.getDefaultPriority());
            	wosRow.set("CATEGORYID", woUtil.getDefaultCategory());
            	wosRow.set("LEVELID", woUtil.getDefaultLevel());
            	wosRow.set("STATUSID", woUtil.getDefaultStatus());

            	woRow.set("MODEID",getModeID("Web Form"));
            	wosRow.set("WORKORDERID", woRow.get("WORKORDERID"));
            	woDO.addRow(wosRow);

            	woDesc.set("FULLDESCRIPTION", description);
            	woDesc.set("WORKORDERID", woRow.get("WORKORDERID"));
            	woDO.addRow(woDesc);

            	Row woThdRow = new Row("WorkOrder_Threaded");
            	woThdRow.set("THD_WOID", woRow.get("WORKORDERID"));
            	woThdRow.set("WORKORDERID", woRow.get("WORKORDERID"));
            	woDO.addRow(woThdRow);

            	Row tempWosRow = woDO.getRow("WorkOrderStates");

            	Long tempStatus = (Long)tempWosRow.get("STATUSID");
            	if (tempStatus != null) {
            		status = tempStatus.toString();
            	}
            	// A status that stops the clock puts the new request on hold
            	if ((status != null) && (HdServiceDeskUtil.getInstance().getStatusStopClock(Long.valueOf(status)))) {
            		WorkOrderUtil.getInstance().requestHoldOperation(woDO, "hold", request,status);
            	}

            	woDO = ResourcesUtil.getInstance().getPersistenceRemote().add(woDO);
            	woID = (Long)woRow.get("WORKORDERID");
            	String desc = SDUtil.updateImageURLInData(request, (String)woRow.get("DESCRIPTION"), woID);
            	woRow.set("DESCRIPTION", desc);
                woDO.updateRow(woRow);
                ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
            	if ((woDO != null) && (woDO.containsTable("WorkOrder_Queue"))) {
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

            	woUtil.notifyOnRequest(woID,(Long) woRow.get("REQUESTERID"), "RequesterAck");
            	woUtil.notifyOnRequest(woID,null, "TechIntimation"); //No I18N
            	Row historyRow = new Row("WorkOrderHistory");

            	historyRow.set("WORKORDERID", woDO.getFirstRow("WorkOrder").get("WORKORDERID"));
            	historyRow.set("OPERATIONOWNERID", userId);
            	historyRow.set("OPERATION", "CREATE");
            	historyRow.set("OPERATIONTIME", new Long(createdTime));
            	DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            	historyDO.addRow(historyRow);
            	ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);
        }
        catch (Exception e) {
            request.setAttribute("operationState", "failed");
            logger.log(java.util.logging.Level.SEVERE, " Exception while trying to add WorkOrder For Level 1 booking", e);
        }
    }

    public ArrayList getL1MeetingTypeIdForSite(Long sId,String bookingDate)throws Exception{

        logger.log(Level.INFO, "getL1MeetingTypeIdForSite() sId={0}  bookingDate={1}", new Object[]{sId, bookingDate});
        String[] columns={"BUILDINGID"};
        String[] columns1={"ROOMID"};
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Level1BookingDefinition"));
        Join join1 = new Join("Level1BookingDefinition","BuildingDefinition",columns,columns,1);

        sqImpl.addSelectColumn(new Column("Level1BookingDefinition","*"));
        sqImpl.addSelectColumn(new Column("BuildingDefinition","*"));
        sqImpl.addJoin(join1);

        Criteria c = new Criteria(new Column("BuildingDefinition","SITEID"), sId, 0);

        if(bookingDate.startsWith("0")){
            System.out.println("wwwwwwwoooooooooooooooooooowwwwwwwwwwwwwwww");
        }
        else{
            System.out.println("tttttttttttttttttttttttttttttttttttttttttttt");
        }

        Criteria c1= new Criteria(new Column("Level1BookingDefinition","DATE"), bookingDate, 0);
        c = c.and(c1);
        sqImpl.setCriteria(c);
        ArrayList meetingIdList = new ArrayList();

        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        logger.log(Level.INFO, "compDO:::::{0} ", compDO);
        if(compDO.containsTable("Level1BookingDefinition")){
            Iterator rows = compDO.getRows("Level1BookingDefinition");
            while (rows.hasNext()) {
                    Row row = (Row) rows.next();
                    Long meetingId = (Long)row.get("MID");
                    meetingIdList.add(new Long(meetingId.longValue()));
                }
        }
        return meetingIdList;
    }

     public HashMap getLevel1BookingDetails(Long mId, String week) throws Exception {
        HashMap level1BookingDetHash;
         String tableName = "Level1BookingDefinition";
         SelectQuery sq = new SelectQueryImpl(new Table(tableName));
         String[] column = {"MEETING_TYPEID"};
         String[] column1 = {"MEETINGTYPEID"};

        Join join1 = new Join("Level1BookingDefinition","MeetingTypeDefinition",column,column1,1);
        sq.addSelectColumn(new Column(tableName,"*"));
        sq.addSelectColumn(new Column("MeetingTypeDefinition","*"));
        sq.addJoin(join1);
        logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", sq);  //No  I18N
        sq.setCriteria(new Criteria(new Column(tableName, "MID"), mId, 0));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.INFO, "Details of the level1 booking : {0}", dObject);
        level1BookingDetHash = new HashMap();
        if (dObject.isEmpty()) {
            return level1BookingDetHash;
        }
        for (Iterator domains = dObject.getRows(tableName); domains.hasNext();) {
            Row row = (Row) domains.next();
            String title = (String) row.get("MEETINGTITLE");
            String meetingId = new String(((Long) row.get("MID")).toString());
            String startCell = (String) row.get("START_TIME");
            String endCell = (String) row.get("END_TIME");
            String bookingDate = (String) row.get("DATE");
            Long level1Id = (Long) row.get("BUILDINGID");
            Long mtId = (Long)row.get("MEETING_TYPEID");
            level1BookingDetHash.put("Title", title);
            level1BookingDetHash.put("StartTime", startCell);
            level1BookingDetHash.put("EndTime", endCell);
            level1BookingDetHash.put("Level1ID", level1Id.toString()); // No I18N
            level1BookingDetHash.put("MeetingTypeId", mtId);
            level1BookingDetHash.put("Level1Booking", bookingDate);
            level1BookingDetHash.put("MeetingId", meetingId);
        }
        for (Iterator domains = dObject.getRows("MeetingTypeDefinition"); domains.hasNext();) {
            Row row = (Row) domains.next();
            String mName = (String) row.get("MEETINGNAME");
            String color = (String) row.get("CUSTOMCOLOR");
            level1BookingDetHash.put("MeetingName", mName);
            level1BookingDetHash.put("Color", color);
        }
        System.out.println("Hashhhhhhhhhhhhhhh-----------"+level1BookingDetHash);
        return level1BookingDetHash;
    }

    public HashMap getLevel1BookingDetails(Long mId) throws Exception{

        HashMap level1BookingDetHash;
         String tableName = "Level1BookingDefinition";
         SelectQuery sq = new SelectQueryImpl(new Table(tableName));
         String[] column = {"MEETING_TYPEID"};
         String[] column1 = {"MEETINGTYPEID"};

        Join join1 = new Join("Level1BookingDefinition","MeetingTypeDefinition",column,column1,1);
        sq.addSelectColumn(new Column(tableName,"*"));
        sq.addSelectColumn(new Column("MeetingTypeDefinition","*"));
        sq.addJoin(join1);
        logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", sq);  //No  I18N
        sq.setCriteria(new Criteria(new Column(tableName, "MID"), mId, 0));
         DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.INFO, "Details of the level 1 booking 1111 : {0}", dObject);
        level1BookingDetHash = new HashMap();
        if (dObject.isEmpty()) {
            return level1BookingDetHash;
        }
        for (Iterator domains = dObject.getRows(tableName); domains.hasNext();) {
            Row row = (Row) domains.next();
            String title = (String) row.get("MEETINGTITLE");
            String startCell = (String) row.get("START_TIME");
            String endCell = (String) row.get("END_TIME");
            Long level1Id = (Long) row.get("BUILDINGID");
            String bookingDate = (String) row.get("DATE");

            Long mtId = (Long)row.get("MEETING_TYPEID");
            String meetingId = new String(((Long) row.get("MID")).toString());
            level1BookingDetHash.put("Title", title);
            level1BookingDetHash.put("StartTime", startCell);
            level1BookingDetHash.put("EndTime", endCell);
            level1BookingDetHash.put("Level1ID", level1Id);
            level1BookingDetHash.put("MeetingTypeId", mtId);
            level1BookingDetHash.put("MeetingId", meetingId);
        }
        for (Iterator domains = dObject.getRows("MeetingTypeDefinition"); domains.hasNext();) {
            Row row = (Row) domains.next();
            String mName = (String) row.get("MEETINGNAME");
            String color = (String) row.get("CUSTOMCOLOR");
            level1BookingDetHash.put("MeetingName", mName);
            level1BookingDetHash.put("Color", color);
        }
        return level1BookingDetHash;
    }

    public HashMap getLevel1BookingDetails() throws Exception{
        HashMap level1BookingDetHash;
         String tableName = "Level1BookingDefinition";
         SelectQuery sq = new SelectQueryImpl(new Table(tableName));

        sq.addSelectColumn(new Column(tableName,"*"));
        logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", sq);  //No  I18N
         DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.INFO, "Details of the level1Booking 22222 : {0}", dObject);
        level1BookingDetHash = new HashMap();
        if (dObject.isEmpty()) {
            return level1BookingDetHash;
        }
        for (Iterator domains = dObject.getRows(tableName); domains.hasNext();) {
            Row row = (Row) domains.next();
            String title = (String) row.get("MEETINGTITLE");
            String startCell = (String) row.get("START_TIME");
            String endCell = (String) row.get("END_TIME");
            Long level1Id = (Long) row.get("BUILDINGID");
            Long mtId = (Long)row.get("MEETING_TYPEID");
            level1BookingDetHash.put("MeetingTitle", title);
            level1BookingDetHash.put("StartCell", startCell);
            level1BookingDetHash.put("EndCell", endCell);
            level1BookingDetHash.put("Level1ID", level1Id);
            level1BookingDetHash.put("MeetingTypeId", mtId);
        }
        return level1BookingDetHash;
    }

    public ArrayList getMeetingTypeIdForLevel1(Long l1Id,String bookingDate)throws Exception{

        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Level1BookingDefinition"));

        sqImpl.addSelectColumn(new Column("Level1BookingDefinition","MID"));
        Criteria c = new Criteria(new Column("Level1BookingDefinition","BUILDINGID"), l1Id, 0);
        Vector userVector = null;
        System.out.println("The BookingDate  ---"+bookingDate);
        ArrayList meetingIdList = new ArrayList();
        if(bookingDate == null || bookingDate.equals("")){
            
        }
        else{
            userVector = strUtil.makeVector(bookingDate, ",");
            Criteria c1= null;
            Criteria c2= null;
            if(userVector != null){
                for(Iterator j = userVector.iterator();j.hasNext();)
                {
                    String dateValue = (String) j.next();

                    c2 = new Criteria(new Column("Level1BookingDefinition","DATE"), dateValue, 0);

                    if(c1 != null) {
                        c1 = c1.or(c2);
                    } else{
                        c1 = new Criteria(new Column("Level1BookingDefinition","DATE"), dateValue, 0);
                    }
                }
            }
            c = c.and(c1);
            sqImpl.setCriteria(c);
            System.out.println("The wwwwrrrrrrrw query is ----"+RelationalAPI.getInstance().getSelectSQL(sqImpl));
            DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);

            if(compDO.containsTable("Level1BookingDefinition")){
                Iterator rows = compDO.getRows("Level1BookingDefinition");
                while (rows.hasNext()) {
                        Row row = (Row) rows.next();
                        Long meetingId = (Long)row.get("MID");
                        meetingIdList.add(new Long(meetingId.longValue()));
                    }
            }
        }
        return meetingIdList;
    }
}
