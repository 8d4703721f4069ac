package com.adventnet.facilities.roombooking.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.notification.util.FDNotificationFactory;
import com.adventnet.facilities.roombooking.form.Level1BookingForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FDMeetingTypeDefUtil {

    private HdServiceDeskUtil sdUtil = null;
    private static Logger logger = Logger.getLogger(FDMeetingTypeDefUtil.class.getName());
    private StringUtil strUtil = new StringUtil();

    /*
     * To get the comma separated user ids of the invitees named in the form
     */
    public String getLevel1InviteesList(final Level1BookingForm f) throws Exception {

        System.out.println("Inside FDMeetingTypeDefUtil ----- getLevel1InviteesList ");
        String inviteesList = f.getReqName2();
        System.out.println("inviteesList ----- " + inviteesList);
        String tableName1 = "AaaUser";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName1));
        sq.addSelectColumn(new Column(tableName1, "USER_ID"));
        sq.addSelectColumn(new Column(tableName1, "FIRST_NAME"));
        sq.addSelectColumn(new Column(tableName1, "MIDDLE_NAME"));
        sq.addSelectColumn(new Column(tableName1, "LAST_NAME"));
        sq.addSelectColumn(new Column(tableName1, "CREATEDTIME"));
        sq.addSelectColumn(new Column(tableName1, "DESCRIPTION"));

        HashMap actionDetails = new HashMap();
        Vector idVec = null;
        String meetingdescription = null;

        if (inviteesList != null) {

            idVec = this.strUtil.makeVector(inviteesList, ",");
            System.out.println("the Vectors -------------->" + idVec);
            long l = 0;
            Long temp = new Long(l);
            for (int j = 0; j < idVec.size(); j++) {
                System.out.println("0000000000000000000000000000000000000000000-------------" + (String) idVec.get(j));
                Criteria c = new Criteria(new Column(tableName1, "FIRST_NAME"), (String) idVec.get(j), 0);
                sq.setCriteria(c);
                DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
                logger.log(Level.INFO, "Details of the Meeting Type : {0}", dObject);
                logger.log(Level.INFO, "SelectQuery to fetch Meeting Type details11111111111 : {0}", sq);
                Iterator domains = dObject.getRows(tableName1);
                while (domains.hasNext()) {
                    Row row = (Row) domains.next();
                    temp = (Long) row.get("USER_ID");
                    meetingdescription = meetingdescription + temp + ",";
                }
            }
        }

        // The list starts with "null" from the first concatenation and ends with a comma; strip both
        if (meetingdescription != null) {
            meetingdescription = meetingdescription.substring(0, meetingdescription.length() - 1);
            meetingdescription = meetingdescription.substring(4, meetingdescription.length());
        }
        return meetingdescription;
    }

    /*
     * To clear all the Level1 fields from the form
     */
    public void clearLevel1Fields (Level1BookingForm f) {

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

    /*
     * To update the first level meeting booking
     */
    public void updateLevel1BookingDO(final Level1BookingForm f, String inviteesList, HttpServletRequest request) throws Exception {
        String meetingId = f.getMeetingID();
        System.out.println("ooooooooooooooooooooooooooooooooooo-------" + meetingId);
        String meetingTitle = f.getMeetingTitle();
        String fromLevel1 = f.getLevel1Status();
        String bookingDate = null;
        if (fromLevel1 != null && fromLevel1.equals("true")) {
        	bookingDate = f.getBookingDateUpdate();
        	bookingDate = bookingDate.replaceAll("/", "_");
        }
        else
        {
        	bookingDate = f.getBookingDate();
        }
        

        String endDate = f.getEndDate();
        String startTime = f.getStartTime();
        String endTime = f.getEndTime();
        String requestID = f.getUpdateLevel1Id();
        String meetingTypeID = f.getMeetingTypeID();
        String reqDetails = f.getRequestDetails();
        String meetingAgenda = f.getMeetingAgenda();
        String reqName2 = f.getReqName2();
        String usereId = f.getRequesterId();
        String notifyTime = f.getNotifyBeforeTime();
       
    	if (reqDetails != null && !reqDetails.equals("")) {

                this.createNewRequestForLevel1Booking(f, request);
    	}
        
        System.out.println("oooooooooooo--------------------------" + reqName2);
        String userList = f.getUserIds();
        UpdateQueryImpl Upql = new UpdateQueryImpl("Level1BookingDefinition");

        Criteria c1 = new Criteria(new Column("Level1BookingDefinition", "MID"), new Long(meetingId), 0);
        Upql.setCriteria(c1);
        Upql.setUpdateColumn("MEETINGTITLE", meetingTitle);
        Upql.setUpdateColumn("AGENDA", meetingAgenda);
        Upql.setUpdateColumn("MEETING_TYPEID", new Long(meetingTypeID));
        Upql.setUpdateColumn("NOTIFICATIONBEFORE",new Long(notifyTime));
        
        ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);

        boolean isAddtnlReqNew = this.isLevel1AdditionalRequestPresesnt(new Long(meetingId));
        if(isAddtnlReqNew) {
        

    		DataObject rbDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
    		Row row = new Row("L1MeetingAdditionalRequest");

    		row.set("MID", new Long(meetingId));
    		row.set("ADDTN_REQ", reqDetails);

    		rbDO.addRow(row);
            ResourcesUtil.getInstance().getUserTransaction().begin();
            ResourcesUtil.getInstance().getPersistenceRemote().add(rbDO);
            ResourcesUtil.getInstance().getUserTransaction().commit();
        }
        else
        {
        	Upql = new UpdateQueryImpl("L1MeetingAdditionalRequest");
            Criteria c2 = new Criteria(new Column("L1MeetingAdditionalRequest", "MID"), new Long(meetingId), 0);
            Upql.setCriteria(c2);
            Upql.setUpdateColumn("ADDTN_REQ", reqDetails);
            ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);	
        
        }
        
        

        Vector idVec = null;
        if (userList != null) {
        	System.out.println("dddddddddddd--" + userList);
            idVec = this.strUtil.makeVector(userList, ",");
            System.out.println("iiiiiii-----" + idVec.size());
            System.out.println("i=========>>>>>>>iiiiii-----" + reqName2);
            if (reqName2 != null && !reqName2.equals("null") && !reqName2.equals("") && !reqName2.equals("-")) {
            	
            	Criteria c4 = new Criteria(new Column("Level1MeetingParticipants", "MID"), new Long(meetingId), 0);
                ResourcesUtil.getInstance().getPersistenceRemote().delete(c4);
            }
            DataObject rbDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            for (int j = 0; j < idVec.size(); j++) {
            	String uId = (String)idVec.get(j);
            	if(!uId.equals("-") && !uId.equals(""))
            	{
            		Row row = new Row("Level1MeetingParticipants");

            		row.set("MID", new Long(meetingId));
            		row.set("INVITEID", new Long((String) idVec.get(j)));
            		rbDO.addRow(row);
            	}
            }
            if(idVec.size() > 0)
            {
	            ResourcesUtil.getInstance().getUserTransaction().begin();
	            ResourcesUtil.getInstance().getPersistenceRemote().add(rbDO);
	            ResourcesUtil.getInstance().getUserTransaction().commit();
            }
        }
    }
    
    /*
     * To cancel the booked first level meeting and notify its users
     */
    public void cancelBookedLevel1(Long mId, HttpServletRequest request) throws Exception {
    	String userIdList = this.getAllUsersToBeNotified(mId, "level1");
    	HashMap meetingdetails = this.getMeetingAndLevel1Name(mId);
    	Criteria c = new Criteria(new Column("Level1BookingDefinition", "MID"), mId, 0);
        DataObject dO = ResourcesUtil.getInstance().getPersistenceRemote().get("Level1BookingDefinition", c);
        if (dO.containsTable("Level1BookingDefinition")) {
            Row rlRow = dO.getFirstRow("Level1BookingDefinition");
            ResourcesUtil.getInstance().getPersistenceRemote().delete(rlRow);
        }
        this.notifyOnL1Cancellation(userIdList,meetingdetails, request);
    }
    
    /*
     * To get the meeting name, level1 name and requester name corresponding to the particular first level meeting
     */
    public HashMap getMeetingAndLevel1Name(Long mId) throws Exception {
        String tableName = "Level1BookingDefinition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "MID"));
        sq.addSelectColumn(new Column(tableName, "MEETINGTITLE"));
        sq.addSelectColumn(new Column(tableName, "BUILDINGID"));
        final String[] column1 = {
            "BUILDINGID"
        };
        final Join join1 = new Join(tableName, "BuildingDefinition", column1, column1, 1);
        sq.addJoin(join1);
        sq.addSelectColumn(new Column("BuildingDefinition", "BUILDINGID"));
        sq.addSelectColumn(new Column("BuildingDefinition", "BUILDINGNAME"));
        
        final String[] column2 = {
                "REQUESTERID"
            };
        final String[] column3 = {
                "MID"
            };
        
        final String[] column4 = {
                "USER_ID"
            };
        final Join join2 = new Join(tableName, "Level1RequesterDetails", column3, column3, 1);
        sq.addJoin(join2);
        sq.addSelectColumn(new Column("Level1RequesterDetails", "MID"));
        sq.addSelectColumn(new Column("Level1RequesterDetails", "REQUESTERID"));
        final Join join3 = new Join("Level1RequesterDetails", "AaaUser", column2, column4, 1);
        sq.addJoin(join3);
        sq.addSelectColumn(new Column("AaaUser", "USER_ID"));
        sq.addSelectColumn(new Column("AaaUser", "FIRST_NAME"));
        
        sq.setCriteria(new Criteria(new Column(tableName, "MID"), mId, 0));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        String meetingTitle = null;
        String level1Name = null;
        String reqName = null;
        if (dObject.containsTable(tableName)) {
            Iterator domains = dObject.getRows(tableName);
            while (domains.hasNext()) {
                Row row = (Row) domains.next();
                meetingTitle = (String) row.get("MEETINGTITLE");
            }
        }
        if (dObject.containsTable("BuildingDefinition")) {
            Iterator domains1 = dObject.getRows("BuildingDefinition");
            while (domains1.hasNext()) {
                Row row1 = (Row) domains1.next();
                level1Name = (String) row1.get("BUILDINGNAME");
            }
        }
        if (dObject.containsTable("AaaUser")) {
            Iterator domains2 = dObject.getRows("AaaUser");
            while (domains2.hasNext()) {
                Row row2 = (Row) domains2.next();
                String first_name = (String)row2.get("FIRST_NAME");
                String middle_name = (String)row2.get("MIDDLE_NAME");
                String last_name = (String)row2.get("LAST_NAME");
                reqName = first_name;
                System.out.println("Frist Name====" + first_name + "=======" + middle_name + "============" + last_name);
                if (middle_name != null && !middle_name.equals("null") && !middle_name.equals("")) {
                    reqName = reqName + " " + middle_name;
                    System.out.println("===============" + reqName);
                    if (last_name != null && !last_name.equals("null") && !last_name.equals("")) {
                    	reqName = reqName + " " + last_name;
                        System.out.println("=====================" + reqName);
                    }
                }
            }
        }
        HashMap detHash = new HashMap();
        detHash.put("MeetingTitle", meetingTitle);
        detHash.put("Level1Name", level1Name);
        detHash.put("RequesterName", reqName);
        return detHash;
    }
    
    /*
     * To notify for the cancellation of a first level meeting booked 
     */
    public void notifyOnL1Cancellation(String userList, HashMap meetingHash, HttpServletRequest request) {
        String messageID = null;
        String title = "";
        String meetingTitle = (String)meetingHash.get("MeetingTitle");
        String level1Name = (String)meetingHash.get("Level1Name");
        String reqName = (String)meetingHash.get("RequesterName");

        try {
        	Vector userIdVec = this.strUtil.makeVector(userList,",");
            
            for(int j =0; j<userIdVec.size(); j++) {
            	String mode = "E-Mail";
            	title = ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.booking.FDMeetingTypeDefUtil.meetingCanceled");
            	String content = ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.booking.FDMeetingTypeDefUtil.hi") + ","
                        + "<br><br>"+ meetingTitle +  ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.booking.FDMeetingTypeDefUtil.inLevel1") + level1Name + " " + ResourcesUtil.getInstance().getResourceBundle(
                                request).getString("fd.space.booking.FDMeetingTypeDefUtil.cancelString1") + reqName + " " + ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.booking.FDMeetingTypeDefUtil.cancelString2");
                
                Long userID = new Long((String)userIdVec.get(j));
                String toAddress = null;
                Hashtable hash = new Hashtable();
                if (userID != null) {
                    toAddress = FDNotificationFactory.getInstance().getNotifyToAddress(userID, mode);
                }

                if (toAddress != null) {
                    if (HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification() && mode.equals("E-Mail")) {
                        messageID = FDNotificationFactory.getInstance().sendMailNotificationAsHtml(toAddress, title, content, null);
                    } else {
                        messageID = FDNotificationFactory.getInstance().sendMailNotification(toAddress, title, content);
                    }
                }
                logger.log(Level.FINE, " messageID " + messageID);
               
                if ((messageID != null) && (userID == null)) {
                    Enumeration en = hash.keys();
                    logger.log(Level.FINE, " hash " + hash);
                    Long temp = null;
                    while (en.hasMoreElements()) {
                        temp = (Long)en.nextElement();
                    }
                }
            }
        } catch (ServiceDeskException e) {
            String msg = "Exception while trying to send notification for the request.";
            int errCode = e.getErrorCode();
            if (18010 == errCode) {
                msg = "Outgoing mail server name is not configured properly. It could be null or empty.";
            } else if (18011 == errCode) {
                msg = "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted.";
            } else if (18012 == errCode) {
                msg = "Wrongly formatted e-mail address. Check for correct format.";
            }
            logger.log(Level.SEVERE, msg, e);
            try {
                sdUtil.populateErrorLog("Helpdesk", msg, "");
            } catch (Exception se) {
                logger.log(Level.SEVERE, "Exception while trying to log error, that occured when trying to send notification for request closure.", e);
            }

        } catch (Exception e) {
            String msg = "Exception while trying to send notification to the request.";
            logger.log(Level.SEVERE, msg, e);
            try {
                sdUtil.populateErrorLog("Helpdesk", msg, "");
            } catch (Exception se) {
                logger.log(Level.SEVERE, "Exception while trying to log error, that occured when trying to send notification for request.", e);
            }

        }

       
    }
    
    /*
     * To get all the details corresponding to any particular first level meeting booked
     */
    public HashMap getLevel1MeetingDetails(Long mId, String loginUser) throws Exception {
        String tableName = "Level1BookingDefinition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "*"));
        HashMap meetingDetails = new HashMap();
        
        final String[] col1 = {
                "BUILDINGID"
            };
        final Join join = new Join(tableName, "BuildingDefinition", col1, col1, 1);
        sq.addSelectColumn(new Column("BuildingDefinition", "BUILDINGID"));
        sq.addSelectColumn(new Column("BuildingDefinition", "BUILDINGNAME"));
        
        final String[] col2 = {
            "MID"
        };
        
        final Join join1 = new Join(tableName, "Level1MeetingParticipants", col2, col2, 1);
        sq.addSelectColumn(new Column("Level1MeetingParticipants","ID"));
        sq.addSelectColumn(new Column("Level1MeetingParticipants","MID"));
        sq.addSelectColumn(new Column("Level1MeetingParticipants","INVITEID"));
        
        
        final String[] col3 = {
                "INVITEID"
            };
            final String[] col4 = {
                    "USER_ID"
                };
            final Join join2 = new Join("Level1MeetingParticipants", "AaaUser", col3, col4, 1);
            sq.addSelectColumn(new Column("AaaUser","USER_ID"));
            sq.addSelectColumn(new Column("AaaUser","FIRST_NAME"));
            
        
        final Join join3 = new Join(tableName, "L1MeetingAdditionalRequest", col2, col2, 1);
        sq.addSelectColumn(new Column("L1MeetingAdditionalRequest","MID"));
        sq.addSelectColumn(new Column("L1MeetingAdditionalRequest","ADDTN_REQ"));
        
        final Join join4 = new Join(tableName, "Level1RequesterDetails", col2, col2, 1);
        sq.addSelectColumn(new Column("Level1RequesterDetails","MID"));
        sq.addSelectColumn(new Column("Level1RequesterDetails","REQUESTERID"));
        
        
            
        sq.addJoin(join);
        sq.addJoin(join1);
        sq.addJoin(join2);
        sq.addJoin(join3);
        sq.addJoin(join4);
        Criteria c = new Criteria(new Column(tableName, "MID"), mId, 0);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        String title = null;
        String agenda = null;
        String date = null;
        String startT = null;
        String endT = null;
        String uStartT = null;
        String uEndT = null;
        String name = null;
        String tempName = null;
        String inviteeId = null;
        String tempInviteeId = null;
        String level1Name = null;
      	String addtionalReq = null;
        Long tempId = null;
        Long mtId = null;
        Long level1Id = null;
        Long meetingId = null;
        String canDelete = "false";
      	Long notifyBefore = null;        
        if (dObject.containsTable(tableName)) {
            Iterator domains = dObject.getRows(tableName);
            while (domains.hasNext()) {
                Row row = (Row) domains.next();
                title = (String)row.get("MEETINGTITLE");
                agenda = (String)row.get("AGENDA");
                if (agenda.equals(""))
                	agenda = "-";
                date = (String)row.get("DATE");
                date = date.replaceAll("_", "/");
                startT = (String)row.get("START_TIME");
                uStartT = startT;
                mtId = (Long)row.get("MEETING_TYPEID");
                level1Id = (Long)row.get("BUILDINGID");
                meetingId = (Long)row.get("MID");
                notifyBefore = (Long)row.get("NOTIFICATIONBEFORE");
                endT = (String)row.get("END_TIME");
                uEndT = endT;
                if (startT.contains("_0"))
                	startT = startT.replaceAll("_0", ":00");
                else
                	startT = startT.replaceAll("_5", ":30");
                if (endT.contains("_0"))
                	endT = endT.replaceAll("_0", ":00");
                else
                	endT = endT.replaceAll("_5", ":30");
            }
        }
        if (dObject.containsTable("AaaUser")) {
        	Iterator domains1 = dObject.getRows("AaaUser");
            while (domains1.hasNext()) {
                Row row1 = (Row) domains1.next();
                tempName = (String) row1.get("FIRST_NAME");
                tempId = (Long) row1.get("USER_ID");
                tempInviteeId = tempId.toString();
                if (name != null) {
                	name = name + "," + tempName;
                	inviteeId = inviteeId + "," + tempInviteeId;
                } else {
                	name = tempName;
	                inviteeId = tempInviteeId;
                }
            }
        }
            
        if (dObject.containsTable("BuildingDefinition")) {
        	Iterator domains2 = dObject.getRows("BuildingDefinition");
            while (domains2.hasNext()) {
                Row row2 = (Row) domains2.next();
                level1Name = (String)row2.get("BUILDINGNAME");
            }
        }
        
        
        if (dObject.containsTable("L1MeetingAdditionalRequest")) {
            Iterator domains3 = dObject.getRows("L1MeetingAdditionalRequest");
            while (domains3.hasNext()) {
                Row row3 = (Row)domains3.next();
                addtionalReq = (String)row3.get("ADDTN_REQ");	
                if(addtionalReq.equals(""))
                	addtionalReq="-";
            }
        }
        Long reqId = null;
        String reqName = null;
        if (dObject.containsTable("Level1RequesterDetails")) {
            Iterator domains4 = dObject.getRows("Level1RequesterDetails");
            while (domains4.hasNext()) {
                Row row4 = (Row)domains4.next();
                reqId = (Long)row4.get("REQUESTERID");
                if(reqId.toString().equals(loginUser))
                	canDelete = "true";
                reqName = HdServiceDeskUtil.getInstance().getUserName(reqId);
            }
        }
        
        meetingDetails.put("TITLE", title);
        meetingDetails.put("AGENDA", agenda);
        meetingDetails.put("DATE", date);
        meetingDetails.put("UPD_START_TIME", uStartT);
        meetingDetails.put("START_TIME", startT);
        meetingDetails.put("END_TIME", endT);
        meetingDetails.put("UPD_END_TiME", uEndT);
        meetingDetails.put("LEVEL1", level1Name);
        meetingDetails.put("MTID", mtId);
        meetingDetails.put("MID",meetingId);
        meetingDetails.put("LEVEL1ID",level1Id);
        meetingDetails.put("ADDT_REQ",addtionalReq);
        meetingDetails.put("NOTIFICATIONBEFORE",notifyBefore);
        meetingDetails.put("CANDELETE",canDelete);
        meetingDetails.put("REQUESTERID",reqId);
        meetingDetails.put("REQUESTERNAME",reqName);
        
        if(!(name==null || name.equals("null")))
        	meetingDetails.put("NAME", name);
        else
        	meetingDetails.put("NAME", "-");
        if(!(inviteeId==null || inviteeId.equals("null")))
        	meetingDetails.put("INVITEEID", inviteeId);
        else
        	meetingDetails.put("INVITEEID", "-"); 
        
        meetingDetails.put("EMPCOUNT",FDAssetUtil.getInstance().getSpaceOccSize(1L,level1Id,"1stLevel"));
        System.out.println("dddddddddd---"+meetingDetails);
        return meetingDetails;
    }
    
}
