package com.adventnet.facilities.roombooking.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.roombooking.form.FDMeetingTypeDefForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.adventnet.tools.prevalent.Wield;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helper for meeting room bookings, meeting types and invitees.
 */
public class FDMeetingTypeDefUtil {

    private WorkOrderUtil woUtil = null;

	private DBUtilities dbUtils;

    private static FDMeetingTypeDefUtil selectQueryUtil = null;

    private HdServiceDeskUtil sdUtil = null;

    private ResourcesUtil rUtil = null;

    private PersistenceRemote persistRemote = null;

    private DBUtilities dbUtil = null;

    private static Logger logger = Logger.getLogger(FDMeetingTypeDefUtil.class.getName());

    private StringUtil strUtil = new StringUtil();

    private Wield w = null;

    private String licenseType = null;


        /**
         * Private so that instances come only from getInstance(). All collaborators, and the user
         * type, are fetched once here.
         */
        private FDMeetingTypeDefUtil() throws Exception {
            System.out.println("Inside FDMeetingTypeDefUtil ..... 1");
            sdUtil = HdServiceDeskUtil.getInstance();
            rUtil = ResourcesUtil.getInstance();
            persistRemote = rUtil.getPersistenceRemote();
            dbUtil = DBUtilities.getInstance();
            woUtil = WorkOrderUtil.getInstance();
            w = Wield.getInstance();
            licenseType = w.getUserType();
        }

    public HashMap getMeetingDetails(Long mId, String loginUser) throws Exception {
        String tableName = "RoomBookingDefinition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "*"));
        HashMap meetingDetails = new HashMap();
        String[] col1 = {"ROOMID"};
        Join join = new Join(tableName, "RoomDefinition", col1, col1, 1);
        sq.addSelectColumn(new Column("RoomDefinition", "ROOMID"));
        sq.addSelectColumn(new Column("RoomDefinition", "ROOMNAME"));

        String[] col2 = {"MID"};
        Join join1 = new Join(tableName, "MeetingParticipants", col2, col2, 1);
        sq.addSelectColumn(new Column("MeetingParticipants", "ID"));
        sq.addSelectColumn(new Column("MeetingParticipants", "MID"));
        sq.addSelectColumn(new Column("MeetingParticipants", "INVITEID"));

        String[] col3 = {"INVITEID"};
        String[] col4 = {"USER_ID"};
        Join join2 = new Join("MeetingParticipants", "AaaUser", col3, col4, 1);
        sq.addSelectColumn(new Column("AaaUser", "USER_ID"));
        sq.addSelectColumn(new Column("AaaUser", "FIRST_NAME"));

        Join join3 = new Join(
                "RoomBookingDefinition", "MeetingAdditionalRequest", col2, col2, 1);
        sq.addSelectColumn(new Column("MeetingAdditionalRequest", "MID"));
        sq.addSelectColumn(new Column("MeetingAdditionalRequest", "ADDTN_REQ"));

        Join join4 = new Join(
                "RoomBookingDefinition", "RoomRequesterDetails", col2, col2, 1);
        sq.addSelectColumn(new Column("RoomRequesterDetails", "MID"));
        sq.addSelectColumn(new Column("RoomRequesterDetails", "REQUESTERID"));

        sq.addJoin(join);
        sq.addJoin(join1);
        sq.addJoin(join2);
        sq.addJoin(join3);
        sq.addJoin(join4);

        // Everything below is read from this one query, filtered on the meeting id and joined to
        // room, participant, user, additional request and requester tables.
        Criteria c = new Criteria(new Column(tableName, "MID"), mId, 0);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        String title = null, agenda = null, date = null, startT = null, endT = null;
        String uStartT = null, uEndT = null, name = null, tempName = null;
        String inviteeId = null, tempInviteeId = null, roomName = null, addtionalReq = null;
        Long tempId = null, mtId = null, roomId = null, meetingId = null;
        String canDelete = "false";
        Long notifyBefore = null;

        // If the join returns several booking rows, the fields keep the values of the last row
        // read.
        if (dObject.containsTable(tableName)) {
            Iterator domains = dObject.getRows(tableName);
            while (domains.hasNext()) {
                Row row = (Row) domains.next();
                title = (String) row.get("MEETINGTITLE");
                agenda = (String) row.get("AGENDA");
                // An empty agenda is shown as "-".
                if (agenda.equals("")) {
                    agenda = "-";
                }
                date = (String) row.get("DATE");
                // Underscores in the stored date become slashes for display.
                date = date.replaceAll("_", "/");
                startT = (String) row.get("START_TIME");
                // The raw underscore form is kept next to the display form. Callers read it under
                // "UPD_START_TIME", and the end time under the key spelled exactly "UPD_END_TiME".
                uStartT = startT;
                mtId = (Long) row.get("MEETING_TYPEID");
                roomId = (Long) row.get("ROOMID");
                meetingId = (Long) row.get("MID");
                notifyBefore = (Long) row.get("NOTIFICATIONBEFORE");
                endT = (String) row.get("END_TIME");
                uEndT = endT;

                // Stored times use an underscore code. "9_0" becomes "9:00" and "9_5" becomes
                // "9:30". A value that contains "_0" is never checked for "_5".
                if (startT.contains("_0")) {
                    startT = startT.replaceAll("_0", ":00");
                } else {
                    startT = startT.replaceAll("_5", ":30");
                }

                if (endT.contains("_0")) {
                    endT = endT.replaceAll("_0", ":00");
                } else {
                    endT = endT.replaceAll("_5", ":30");
                }

            }
        }
        // Every matched participant adds a first name and an id in the same order, joined with
        // commas. NAME and INVITEEID therefore line up position by position.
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

        if (dObject.containsTable("RoomDefinition")) {
            Iterator domains2 = dObject.getRows("RoomDefinition");
            while (domains2.hasNext()) {
                Row row2 = (Row) domains2.next();
                roomName = (String) row2.get("ROOMNAME");
            }
        }

        if (dObject.containsTable("MeetingAdditionalRequest")) {
            Iterator domains3 = dObject.getRows("MeetingAdditionalRequest");
            while (domains3.hasNext()) {
                Row row3 = (Row) domains3.next();
                addtionalReq = (String) row3.get("ADDTN_REQ");
                // An empty additional request is shown as "-". The value from the last row read is
                // kept.
                if (addtionalReq.equals("")) {
                    addtionalReq = "-";
                }
            }
        }

        Long reqId = null;
        String reqName = null;
        if (dObject.containsTable("RoomRequesterDetails")) {
            Iterator domains4 = dObject.getRows("RoomRequesterDetails");
            while (domains4.hasNext()) {
                Row row4 = (Row) domains4.next();
                reqId = (Long) row4.get("REQUESTERID");
                // The requester id is compared as text with loginUser. CANDELETE becomes "true" if
                // any requester row matches, and it stays "false" when there is no requester row.
                if(reqId.toString().equals(loginUser)){
                      canDelete = "true";
                }
                // The requester name is looked up by user id, once for each requester row.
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
        meetingDetails.put("ROOM", roomName);
        meetingDetails.put("MTID", mtId);
        meetingDetails.put("MID", meetingId);
        meetingDetails.put("ROOMID", roomId);
        meetingDetails.put("ADDT_REQ", addtionalReq);
        meetingDetails.put("NOTIFICATIONBEFORE", notifyBefore);
        
        meetingDetails.put("CANDELETE", canDelete);
        meetingDetails.put("REQUESTERID", reqId);
        meetingDetails.put("REQUESTERNAME", reqName);
        
        // The "-" placeholder is used both when no participant was found and when the joined text
        // is the literal "null".
        if (name != null && !name.equals("null")) {
            meetingDetails.put("NAME", name);
        } else {
            meetingDetails.put("NAME", "-");
        }
        if (inviteeId != null && !inviteeId.equals("null")) {
            meetingDetails.put("INVITEEID", inviteeId);
        } else {
            meetingDetails.put("INVITEEID", "-");
        }

        // The room id comes from the last booking row read. It is null when no booking row
        // matched.
        meetingDetails.put("EMPCOUNT", FDAssetUtil.getInstance().getSpaceOccSize(3l, roomId, "3rdLevel"));
        System.out.println("dddddddddd---"+meetingDetails);
        return meetingDetails;
    }

    /**
     * Returns the NOTIFYBEFORE text of the last matching row, or null when no row matches.
     */
    public String getNotificationTime(Long notifyId) throws Exception {
        String tableName1 = "RoomBookingNotification";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName1));
        sq.addSelectColumn(new Column(tableName1, "ID"));
        sq.addSelectColumn(new Column(tableName1, "NOTIFYBEFORE"));
        Criteria c = new Criteria(new Column(tableName1, "ID"), notifyId, 0);

        sq.setCriteria(c);
        String notificationTime = null;
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

        Iterator domains = dObject.getRows(tableName1);
        while (domains.hasNext()) {
            Row row = (Row) domains.next();
            notificationTime = (String) row.get("NOTIFYBEFORE");

        }
        return notificationTime;
    }

    /**
     * Returns true only when the start date is strictly before the end date, so equal dates give
     * false. The two arguments use different formats: the start is day_month_year and the end is
     * year-month-day.
     */
    public boolean checkDate(String sDate, String eDate) throws Exception {
        Vector startDateVector = strUtil.makeVector(sDate, "_");
        Vector endDateVector = strUtil.makeVector(eDate, "-");
        // A date with fewer than three parts makes get() throw. A part that is not a number makes
        // parseInt throw.
        int startYear = Integer.parseInt((String) startDateVector.get(2));
        int startMonth = Integer.parseInt((String) startDateVector.get(1));
        int startDay = Integer.parseInt((String) startDateVector.get(0));
        int endMonth = Integer.parseInt((String) endDateVector.get(1));
        int endYear = Integer.parseInt((String) endDateVector.get(0));
        int endDay = Integer.parseInt((String) endDateVector.get(2));

        // The month number goes straight into GregorianCalendar, which counts months from zero.
        // Both dates get the same offset, so the comparison lines up for ordinary inputs.
        Calendar c1 = new GregorianCalendar(startYear, startMonth, startDay);
        Calendar c2 = new GregorianCalendar(endYear, endMonth, endDay);
        Boolean data = false;
        if (c1.before(c2)) {
            data = true;
            return data;
        } else {
            return data;
        }
    }

            /**
             * The instance is created lazily on the first call and shared after that. The
             * constructor's lookups, including the user type, run only once.
             */
            public static FDMeetingTypeDefUtil getInstance() throws Exception {
                System.out.println("Inside FDMeetingTypeDefUtil ..... 2");
            if (selectQueryUtil == null) {
                    selectQueryUtil = new FDMeetingTypeDefUtil();
            }
            return selectQueryUtil;
        }

                /**
                 * Only name, description and colour go into the new row. The row is added to the
                 * caller's DataObject and is not persisted here.
                 */
                public DataObject addMeetingTypeDO(DataObject rtDO, FDMeetingTypeDefForm f) throws Exception {
                    System.out.println("Inside FDMeetingTypeDefUtil ..... 3");
                    String meetingName = f.getMeetingName();
                    String meetingdescription = f.getMeetingdescription();
                    String meetingtypecolor = f.getMeetingtypecolor();
                    String addmeetingtype = f.getAddmeetingType();
                    String resetmeetingtype = f.getResetmeetingtype();
                    String cancelmeetingtype = f.getCancelmeetingtype();
                    String editmeetingtype = f.getEditmeetingtype();
                    Row meetingTypeRow = new Row("MeetingTypeDefinition");
                    meetingTypeRow.set("MEETINGNAME", meetingName);
                    meetingTypeRow.set("MEETINGDESC", meetingdescription);
                    meetingTypeRow.set("CUSTOMCOLOR", meetingtypecolor);
                    // Adding the row changes rtDO in place, and the same object is returned.
                    rtDO.addRow(meetingTypeRow);
                    return rtDO;
                }

/**
 * Returns an empty map when no type has this id. Otherwise the map holds the keys MeetingName,
 * MeetingDescription and MeetingColor.
 */
public HashMap getMeetingTypeDetails(Long meetingTypeID) throws Exception {
    System.out.println("Inside FDMeetingTypeDefUtil ..... 4");
    String tableName1 = "MeetingTypeDefinition";
    SelectQuery sq = new SelectQueryImpl(new Table(tableName1));
    sq.addSelectColumn(new Column(tableName1, "MEETINGTYPEID"));
    sq.addSelectColumn(new Column(tableName1, "MEETINGNAME"));
    sq.addSelectColumn(new Column(tableName1, "MEETINGDESC"));
    sq.addSelectColumn(new Column(tableName1, "CUSTOMCOLOR"));

    Criteria c = new Criteria(new Column(tableName1, "MEETINGTYPEID"), meetingTypeID, 0);
    sq.setCriteria(c);

    String meetingname = null, meetingdescription = null, meetingcolor = null;

    DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

    logger.log(Level.FINE, "Details of the Meeting Type : {0}", dObject);

    HashMap rHash = new HashMap();

    logger.log(Level.FINE, "SelectQuery to fetch Meeting Type details11111111111 : {0}", sq);

    Iterator domains = dObject.getRows(tableName1);
    while (domains.hasNext()) {
        Row row = (Row) domains.next();

        meetingname = (String) row.get("MEETINGNAME");
        meetingdescription = (String) row.get("MEETINGDESC");
        meetingcolor = (String) row.get("CUSTOMCOLOR");

        rHash.put("MeetingName", meetingname);
        rHash.put("MeetingDescription", meetingdescription);
        rHash.put("MeetingColor", meetingcolor);
    }

    return rHash;
}

public DataObject updateMeetingTypeDO(DataObject regionDO, FDMeetingTypeDefForm f) throws Exception {
    System.out.println("Inside FDMeetingTypeDefUtil ..... 5");
    logger.log(Level.FINE, "inside updateMeetingTypeDO>>>>>>>>>>>>>>>>>>>>>>>>>>>>");

    String meetingname = f.getMeetingName();
    String meetingdescription = f.getMeetingdescription();
    String meetingcolor = f.getMeetingtypecolor();
    Long meetingTypeID = null;

    // A blank or missing type id leaves meetingTypeID null, so the update criteria compare against
    // null.
    if (f.getMeetingTypeID() != null && !f.getMeetingTypeID().equals("")) {
        meetingTypeID = Long.parseLong(f.getMeetingTypeID());
    }

    UpdateQueryImpl Upql = new UpdateQueryImpl("MeetingTypeDefinition");

    // Only fields that the form supplies as non-null are written. An empty string is still
    // written.
    if (meetingname != null) {
        Upql.setUpdateColumn("MEETINGNAME", meetingname);
    }
    if (meetingdescription != null) {
        Upql.setUpdateColumn("MEETINGDESC", meetingdescription);
    }
    if (meetingcolor != null) {
        Upql.setUpdateColumn("CUSTOMCOLOR", meetingcolor);
    }

    Criteria c1 = new Criteria(new Column("MeetingTypeDefinition", "MEETINGTYPEID"), meetingTypeID, 0);
    Upql.setCriteria(c1);

    // The update is sent to persistence right away. The DataObject passed in is returned
    // unchanged.
    ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);

    return regionDO;
}

        /**
         * Returns the text "true" or "false", not a boolean. The name must match exactly under the
         * equality criteria.
         */
        public String isMeetingNamePresent(String meetingname) throws Exception {
            System.out.println("Inside FDMeetingTypeDefUtil ..... 6");
            System.out.println("Entered 1");
            boolean isPresent = false;
            String meetingName = null;
            String[] columns = {"MEETINGTYPEID"};
            SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("MeetingTypeDefinition"));
            sqImpl.addSelectColumn(new Column("MeetingTypeDefinition", "MEETINGNAME"));
            sqImpl.addSelectColumn(new Column("MeetingTypeDefinition", "MEETINGTYPEID"));
            sqImpl.addSelectColumn(new Column("MeetingTypeDefinition", "MEETINGDESC"));
            sqImpl.addSelectColumn(new Column("MeetingTypeDefinition", "CUSTOMCOLOR"));
            Criteria c = new Criteria(new Column("MeetingTypeDefinition", "MEETINGNAME"), meetingname, 0);
            sqImpl.setCriteria(c);
            DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
            Iterator rows = compDO.getRows("MeetingTypeDefinition");
            if (compDO.containsTable("MeetingTypeDefinition")) {
                System.out.println("Entered 2");
                while (rows.hasNext()) {
                    System.out.println("Entered 3");
                    Row row = (Row) rows.next();
                    String modName = (String) row.get("MEETINGNAME");
                    if (modName != null || !modName.equals("")) {
                        System.out.println("Entered 4");
                        isPresent = true;
                        meetingName = String.valueOf(isPresent);
                    }
                }
            } else {
                System.out.println("Entered 5");
                isPresent = false;
                meetingName = String.valueOf(isPresent);
            }
            return meetingName;
        }

        /**
         * Each id is deleted through its own persistence call. If one call throws, the loop stops,
         * and the ids before it have already been submitted.
         */
        public void deleteMeetingType(final String[] meetingTypeIds) throws Exception {
            System.out.println("Inside FDMeetingTypeDefUtil ..... 7");
            System.out.println("Entered");
            for (int i = 0; i < meetingTypeIds.length; i++) {
                String mtId = meetingTypeIds[i];
                System.out.println("mtId" + mtId);
                UpdateQueryImpl Upql = new UpdateQueryImpl("MeetingTypeDefinition");
                Criteria c1 = new Criteria(new Column("MeetingTypeDefinition", "MEETINGTYPEID"), mtId, 0);
                Upql.setCriteria(c1);
                ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
            }

        }
        public String addinvitees(final String meetingTypeIds) throws Exception {
            System.out.println("Inside FDMeetingTypeDefUtil ..... 4");
            System.out.println("Inside FDMeetingTypeDefUtil ..... 4 ----- meetingTypeIds "+meetingTypeIds);
            String tableName1 = "AaaUser";
            SelectQuery sq = new SelectQueryImpl(new Table(tableName1));
            sq.addSelectColumn(new Column(tableName1, "USER_ID"));
            sq.addSelectColumn(new Column(tableName1, "FIRST_NAME"));
            sq.addSelectColumn(new Column(tableName1, "MIDDLE_NAME"));
            sq.addSelectColumn(new Column(tableName1, "LAST_NAME"));
            sq.addSelectColumn(new Column(tableName1, "CREATEDTIME"));
            sq.addSelectColumn(new Column(tableName1, "DESCRIPTION"));
          HashMap rHash = new HashMap();
          int lengthnew=meetingTypeIds.length();
          
          // Each comma-separated part must parse as a Long, or new Long throws before the query
          // runs.
          Vector idVec=strUtil.makeVector(meetingTypeIds, ",");
           System.out.println("the Vectors -------------->"+idVec);
          String meetingdescription = null;	
          String temp = null;
                  for(int j=0;j<idVec.size();j++)
                  {
            System.out.println("0000000000000000000000000000000000000000000-------------"+new Long((String)idVec.get(j)));
          // The same query object is reused for every id. Only its criteria are replaced, so one
          // lookup is made per id.
          Criteria c = new Criteria(new Column(tableName1, "USER_ID"), new Long((String)idVec.get(j)), 0);
            sq.setCriteria(c);

            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            logger.log(Level.FINE, "Details of the Meeting Type : {0}", dObject);
            logger.log(Level.FINE, "SelectQuery to fetch Meeting Type details11111111111 : {0}", sq);
            Iterator domains = dObject.getRows(tableName1);
            
           
            while (domains.hasNext()) {
                Row row = (Row) domains.next();
				temp = (String)row.get("FIRST_NAME");
                 meetingdescription = meetingdescription + temp+",";               
        }
        }
		if(meetingdescription!= null)
        {
		// drop the trailing comma and the leading "null" left by concatenating onto the initial null
		meetingdescription=meetingdescription.substring(0,(meetingdescription.length()-1));
             // Example: ids "5,7" with first names A and B build "nullA,B,", which becomes
             // "nullA,B" and then "A,B". When no user row matched, the value stays null and null
             // is returned.
             meetingdescription=meetingdescription.substring(4,(meetingdescription.length()));
		}	
        return meetingdescription;    
               
        }

        /**
         * A meeting with no participants gives an empty string, not null. Otherwise the invitee
         * ids are joined with commas in row order.
         */
        public String getAllMeetingInvitees(Long mId) throws Exception {
            String tableName = "MeetingParticipants";
            SelectQuery sq = new SelectQueryImpl(new Table(tableName));
            sq.addSelectColumn(new Column(tableName, "ID"));
            sq.addSelectColumn(new Column(tableName, "MID"));
            sq.addSelectColumn(new Column(tableName, "INVITEID"));

            Criteria c = new Criteria(new Column(tableName, "MID"), mId, 0);
            sq.setCriteria(c);
            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            String userList = null;
            if(dObject.isEmpty()){
                userList="";
                return userList;
            }
            Iterator domains = dObject.getRows(tableName);
            while (domains.hasNext()) {
                Row row = (Row) domains.next();
                Long userId = (Long) row.get("INVITEID");
                if (userList != null) {
                   userList = userList + "," + Long.toString(userId);

                } else {
                    userList = Long.toString(userId);
                }
            }

            return userList;
        }
 

}
