/*
 * Reads and writes meeting bookings at three levels of space, plus meeting types, invitees and
 * booking notifications, all through the persistence remote obtained from ResourcesUtil. Rooms use
 * the RoomBooking tables, buildings the Level1 tables (keyed by BUILDINGID) and floors the Level2
 * tables (keyed by FLOORID). Callers take the shared instance from getInstance. The get*BookingDO
 * builders fill a caller's DataObject for a new booking, the update*BookingDO methods rewrite a
 * booking and replace or extend its invitees, and the cancel* methods gather recipients and names,
 * delete the booking row and then mail each recipient. Additional request text on a booking also
 * files a service desk work order, and invitee lists move between methods as comma-separated
 * strings split with StringUtil.makeVector.
 */
package com.adventnet.facilities.roombooking.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.notification.util.FDNotificationFactory;
import com.adventnet.facilities.notification.util.FDNotificationStringParser;
import com.adventnet.facilities.roombooking.form.FDMeetingTypeDefForm;
import com.adventnet.facilities.roombooking.form.Level1BookingForm;
import com.adventnet.facilities.roombooking.form.Level2BookingForm;
import com.adventnet.facilities.roombooking.form.RoomBookingForm;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.util.QueueUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.adventnet.tools.prevalent.Wield;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

/**
 * Helper for meeting room bookings, meeting types and invitees.
 */
public class FDMeetingTypeDefUtil {

    /**
     * Work order helper set in the constructor. It supplies the default priority, category, level
     * and status for the work orders raised from booking requests, and sends their RequesterAck
     * and TechIntimation notifications once they are saved.
     */
    private WorkOrderUtil woUtil = null;

	private DBUtilities dbUtils;

    /**
     * Shared instance handed out by getInstance. It is created on the first call and reused
     * afterwards, so every caller sees the helper references captured by the one constructor run.
     */
    private static FDMeetingTypeDefUtil selectQueryUtil = null;

    /**
     * Used by the notification catch blocks to write an entry under the Helpdesk module in the
     * service desk error log after a send failure has been logged.
     */
    private HdServiceDeskUtil sdUtil = null;

    private ResourcesUtil rUtil = null;

    /**
     * Taken from rUtil at construction. The methods below fetch the persistence remote again
     * through ResourcesUtil.getInstance() on each call rather than reading this field.
     */
    private PersistenceRemote persistRemote = null;

    /**
     * DBUtilities instance used by getMeetingType to build its id-to-name table. Other methods
     * call DBUtilities.getInstance() directly for department, result and lookup queries.
     */
    private DBUtilities dbUtil = null;

    private static Logger logger = Logger.getLogger(FDMeetingTypeDefUtil.class.getName());

    /**
     * Every split in this class goes through makeVector on this instance, whether the separator is
     * a comma, an underscore or a hyphen.
     */
    private StringUtil strUtil = new StringUtil();

    private Wield w = null;

    /**
     * Read once in the constructor from the Wield instance's getUserType, and kept for the
     * lifetime of the shared helper.
     */
    private String licenseType = null;


        /**
         * Private, so instances come only from getInstance. If any helper lookup here throws, the
         * exception leaves getInstance before the assignment to selectQueryUtil, which stays null,
         * so the next call tries the construction again.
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

    /**
     * Loads one room booking by MID together with its room, invitees, additional request and
     * requester, and flattens them into display-ready map entries. loginUser is the caller's user
     * id as text and only decides CANDELETE. Each joined table contributes rows only when it holds
     * data for this meeting, so missing parts leave their entries null or '-'.
     */
    public HashMap getMeetingDetails(Long mId, String loginUser) throws Exception {
        String tableName = "RoomBookingDefinition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "*"));
        HashMap meetingDetails = new HashMap();
        String[] col1 = {"ROOMID"};
        // Each Join is built next to the columns it brings in, and all five are attached together
        // further down. Every join starts from RoomBookingDefinition except the AaaUser one, which
        // resolves each participant's INVITEID to a user.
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
        // Participants are joined to AaaUser on INVITEID = USER_ID, so the AaaUser rows in this
        // result are the invitees, not the requester. The requester's name is looked up separately
        // through HdServiceDeskUtil further down.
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

        // The MID criterion restricts the whole joined result to one meeting, so every table in
        // dObject holds rows that belong to that meeting only.
        Criteria c = new Criteria(new Column(tableName, "MID"), mId, 0);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        String title = null, agenda = null, date = null, startT = null, endT = null;
        String uStartT = null, uEndT = null, name = null, tempName = null;
        String inviteeId = null, tempInviteeId = null, roomName = null, addtionalReq = null;
        Long tempId = null, mtId = null, roomId = null, meetingId = null;
        String canDelete = "false";
        Long notifyBefore = null;

        // One booking row is expected for a MID. If several came back, each pass overwrites the
        // same locals and the values of the last row read would be returned.
        if (dObject.containsTable(tableName)) {
            Iterator domains = dObject.getRows(tableName);
            while (domains.hasNext()) {
                Row row = (Row) domains.next();
                title = (String) row.get("MEETINGTITLE");
                agenda = (String) row.get("AGENDA");
                // An empty agenda is shown as '-'. The stored AGENDA must be at least an empty
                // string, because equals is called on it directly.
                if (agenda.equals("")) {
                    agenda = "-";
                }
                date = (String) row.get("DATE");
                // Stored dates separate their parts with underscores and the display form uses
                // slashes, so a stored d_m_y becomes d/m/y. The raw START_TIME and END_TIME are
                // kept aside in uStartT and uEndT for the edit form, before the display conversion
                // below.
                date = date.replaceAll("_", "/");
                startT = (String) row.get("START_TIME");
                uStartT = startT;
                mtId = (Long) row.get("MEETING_TYPEID");
                roomId = (Long) row.get("ROOMID");
                meetingId = (Long) row.get("MID");
                notifyBefore = (Long) row.get("NOTIFICATIONBEFORE");
                endT = (String) row.get("END_TIME");
                uEndT = endT;

                // Times are stored as the hour plus a marker: '_0' for the full hour and '_5' for
                // half past. '9_0' contains '_0' and becomes '9:00'; '14_5' does not, so its '_5'
                // is replaced and it becomes '14:30'. A value with neither marker passes through
                // unchanged.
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
        // Names and ids are built in step, one entry per AaaUser row in the same order, so NAME
        // and INVITEEID line up position by position. Invitees 7 and 9 with first names X and Y
        // give 'X,Y' and '7,9'.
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

        // One room is expected per booking. RoomName keeps the ROOMNAME of the last RoomDefinition
        // row read, and stays null when no room row came back.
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
                // Empty additional request text is shown as '-', like the agenda. The stored
                // ADDTN_REQ must be non-null for the equals call.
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
                // CANDELETE becomes 'true' only when the requester's id, written as decimal text,
                // equals loginUser exactly. Requester 12 with loginUser '12' matches; with
                // loginUser ' 12' it does not.
                if(reqId.toString().equals(loginUser)){
                      canDelete = "true";
                }
                // The requester's display name comes from the service desk user lookup, because
                // the AaaUser rows joined in this query belong to the invitees.
                reqName = HdServiceDeskUtil.getInstance().getUserName(reqId);
            }
        }

        meetingDetails.put("TITLE", title);
        meetingDetails.put("AGENDA", agenda);
        meetingDetails.put("DATE", date);
        meetingDetails.put("UPD_START_TIME", uStartT);
        meetingDetails.put("START_TIME", startT);
        meetingDetails.put("END_TIME", endT);
        // The key is spelled UPD_END_TiME, with a lower-case i. Readers of this map must use that
        // exact spelling to get the raw end time.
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
        
        // With no invitees both name and inviteeId stay null, and '-' is stored instead. The same
        // '-' replaces a value that is the literal text 'null'.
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

        // EMPCOUNT comes from FDAssetUtil.getSpaceOccSize for this roomId. The level-one and
        // level-two detail methods make the same call with their own level arguments and space id.
        meetingDetails.put("EMPCOUNT", FDAssetUtil.getInstance().getSpaceOccSize(3l, roomId, "3rdLevel"));
        System.out.println("dddddddddd---"+meetingDetails);
        return meetingDetails;
    }

    /**
     * Returns the NOTIFYBEFORE text of the RoomBookingNotification row with the given ID, or null
     * when no row matches. If several rows matched, the last one read is returned.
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

    public boolean checkDate(String sDate, String eDate) throws Exception {
        // The start date is split on underscores as day_month_year, while the end date is split on
        // hyphens as year-month-day. Each string needs three numeric parts: fewer parts throw from
        // Vector.get, and a non-numeric part throws NumberFormatException.
        Vector startDateVector = strUtil.makeVector(sDate, "_");
        Vector endDateVector = strUtil.makeVector(eDate, "-");
        int startYear = Integer.parseInt((String) startDateVector.get(2));
        int startMonth = Integer.parseInt((String) startDateVector.get(1));
        int startDay = Integer.parseInt((String) startDateVector.get(0));
        int endMonth = Integer.parseInt((String) endDateVector.get(1));
        int endYear = Integer.parseInt((String) endDateVector.get(0));
        int endDay = Integer.parseInt((String) endDateVector.get(2));

        // Both month numbers go straight into the Calendar month field without adjustment, so the
        // two dates are built the same way and can be compared with each other.
        Calendar c1 = new GregorianCalendar(startYear, startMonth, startDay);
        Calendar c2 = new GregorianCalendar(endYear, endMonth, endDay);
        Boolean data = false;
        // The result is true only when the start is strictly before the end. For sDate '3_5_Y' and
        // eDate 'Y-5-4' in the same year Y, day 3 precedes day 4 and true comes back; equal dates
        // give false.
        if (c1.before(c2)) {
            data = true;
            return data;
        } else {
            return data;
        }
    }

            /**
             * Creates the shared helper on first use and returns the same object afterwards. Every
             * call also prints a trace line to standard output.
             */
            public static FDMeetingTypeDefUtil getInstance() throws Exception {
                System.out.println("Inside FDMeetingTypeDefUtil ..... 2");
            if (selectQueryUtil == null) {
                    selectQueryUtil = new FDMeetingTypeDefUtil();
            }
            return selectQueryUtil;
        }

                /**
                 * Appends one new MeetingTypeDefinition row with the form's name, description and
                 * colour to the caller's DataObject and returns that same object. Nothing is
                 * written to the database here, so the caller must add the DataObject through
                 * persistence.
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
                    rtDO.addRow(meetingTypeRow);
                    return rtDO;
                }

/**
 * Looks up one meeting type by id. It returns the type's name, description and colour under the
 * keys MeetingName, MeetingDescription and MeetingColor, or an empty map when no row matches.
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

/**
 * Writes the form's name, description and colour straight to the MeetingTypeDefinition row with
 * the form's id, through an update query. The DataObject argument is returned as it came in.
 */
public DataObject updateMeetingTypeDO(DataObject regionDO, FDMeetingTypeDefForm f) throws Exception {
    System.out.println("Inside FDMeetingTypeDefUtil ..... 5");
    logger.log(Level.FINE, "inside updateMeetingTypeDO>>>>>>>>>>>>>>>>>>>>>>>>>>>>");

    String meetingname = f.getMeetingName();
    String meetingdescription = f.getMeetingdescription();
    String meetingcolor = f.getMeetingtypecolor();
    Long meetingTypeID = null;

    // The id is parsed only when the form supplies a non-empty value. A non-numeric id throws
    // NumberFormatException before any update is built.
    if (f.getMeetingTypeID() != null && !f.getMeetingTypeID().equals("")) {
        meetingTypeID = Long.parseLong(f.getMeetingTypeID());
    }

    UpdateQueryImpl Upql = new UpdateQueryImpl("MeetingTypeDefinition");

    // Fields the form leaves null are kept out of the update, so those columns keep their stored
    // values. An empty string, by contrast, is written over the stored value.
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

    ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);

    return regionDO;
}

        /**
         * Reports as text whether a meeting type with exactly this name exists: 'true' when
         * matching rows come back, and 'false' when the result holds no MeetingTypeDefinition
         * table. The answer is a String, so callers compare it against 'true' rather than testing
         * a boolean.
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
         * Deletes each listed meeting type by passing an id criterion straight to the persistence
         * delete, with one delete call per id. The ids arrive as strings and are matched as given.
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
        /**
         * Turns a comma-separated list of user ids into a comma-separated list of their first
         * names, in the order given, with one query per id. The parameter name says meeting types,
         * but the code treats the input as user ids. The result is null when no id matches a user.
         */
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
          
          Vector idVec=strUtil.makeVector(meetingTypeIds, ",");
           System.out.println("the Vectors -------------->"+idVec);
          String meetingdescription = null;	
          String temp = null;
                  for(int j=0;j<idVec.size();j++)
                  {
            System.out.println("0000000000000000000000000000000000000000000-------------"+new Long((String)idVec.get(j)));
          // Each entry is parsed as a long. A blank or non-numeric entry throws
          // NumberFormatException, which ends the whole call.
          Criteria c = new Criteria(new Column(tableName1, "USER_ID"), new Long((String)idVec.get(j)), 0);
            sq.setCriteria(c);

            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            logger.log(Level.FINE, "Details of the Meeting Type : {0}", dObject);
            logger.log(Level.FINE, "SelectQuery to fetch Meeting Type details11111111111 : {0}", sq);
            Iterator domains = dObject.getRows(tableName1);
            
           
            while (domains.hasNext()) {
                Row row = (Row) domains.next();
				temp = (String)row.get("FIRST_NAME");
                 // meetingdescription starts as null, so the first concatenation puts the text
                 // 'null' in front. Ids 5 and 7 with names X and Y build 'nullX,Y,', which the
                 // trimming below turns into 'X,Y'.
                 meetingdescription = meetingdescription + temp+",";               
        }
        }
		if(meetingdescription!= null)
        {
		// drop the trailing comma and the leading "null" left by concatenating onto the initial null
		meetingdescription=meetingdescription.substring(0,(meetingdescription.length()-1));
             meetingdescription=meetingdescription.substring(4,(meetingdescription.length()));
		}	
        return meetingdescription;    
               
        }

        /**
         * Returns the INVITEID of every participant row of the meeting as a comma-separated
         * string, such as '4,9'.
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
            // With no participants the method returns an empty string rather than null, so callers
            // can split the result without a null check.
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

    /**
	 * @param roombooking
	 * @return
	 * @throws Exception
	 * To find Invitees List
	 */
	public String getInviteesList(RoomBookingForm roombooking) throws Exception {
		// Maps the form's comma-separated invitee first names (getReqName2) to a comma-separated
		// list of user ids, querying AaaUser on FIRST_NAME once per name. A name shared by several
		// users adds all their ids, so 'X,Y' where two users are named X gives three ids. A name
		// with no match adds nothing, and null comes back when nothing matched at all.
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
				// The match is on FIRST_NAME alone, so each entry must equal a stored first name
				// exactly. Middle and last names play no part in choosing the user.
				Criteria c = new Criteria(new Column(tableName1,"FIRST_NAME"),((String)idVec.get(j)),0);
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
			meetingdescription = meetingdescription.substring(4,meetingdescription.length());
		}
		return meetingdescription;
	}

    
	/**
	 * Turns a comma-separated list of user ids into their first names, skipping '-' and empty
	 * entries. For '3,-,4' only users 3 and 4 are queried. A null input, or input whose ids match
	 * no user, returns null.
	 */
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
					                // '-' is the placeholder the detail maps store for an empty
					                // INVITEEID, and parsing it as a long would throw. Skipping it
					                // lets such values be passed in as they are.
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
							userNames = userNames.substring(4, userNames.length());
								}
		  return userNames;
	}

    

    /**
	 * @return meeting type ids mapped to meeting names
	 * @throws Exception
	 */
	public Hashtable getMeetingType() throws Exception {
		// Returns every meeting type as MEETINGTYPEID mapped to MEETINGNAME. The table is built by
		// DBUtilities from MeetingTypeDefinition with a null criterion, and it replaces the empty
		// Hashtable created on the line above.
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
		// Collects the MIDs of bookings for room rId that fall on any of seven dates given in
		// bookingDate as a comma-separated list. A null or empty bookingDate returns an empty list
		// without querying. The list must hold at least seven entries, since indexes 0 to 6 are
		// read; the seven-entry string built by getNextSetOfBookingDates fits this, and any
		// entries past the seventh are ignored.
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("RoomBookingDefinition"));//No I18N
		sqImpl.addSelectColumn(new Column("RoomBookingDefinition","*"));
		Criteria c = new Criteria(new Column("RoomBookingDefinition","ROOMID"),rId,0);
		Vector userVector = null;
		System.out.println("The BookingDate  ---"+bookingDate);
		ArrayList meetingIdList = new ArrayList();
		if(bookingDate != null && !(bookingDate.equals(""))){
			userVector = strUtil.makeVector(bookingDate,",");
			Criteria c1 = null; Criteria c2 = null;
			// matches any of the seven dates of the week
			if(userVector!=null){
			c1 = new Criteria(new Column("RoomBookingDefinition","DATE"),userVector.get(0),0);
			c2 = new Criteria(new Column("RoomBookingDefinition","DATE"),userVector.get(1),0);
			// The date criteria are chained with or, giving DATE = d0 OR DATE = d1 and so on up to
			// d6. That chain is then and-ed with the room criterion, so only this room's bookings
			// on those seven dates are returned.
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
			// getSelectSQL renders the query only for this trace line; the fetch below uses the
			// query object itself.
			System.out.println("The wwwwrrrrrrrw query is ----"+RelationalAPI.getInstance().getSelectSQL(sqImpl));
			DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
	        if(compDO.containsTable("RoomBookingDefinition")){
	            Iterator rows	= compDO.getRows("RoomBookingDefinition");//No I18N
	        	while(rows.hasNext()){
	            	Row row			  = (Row)rows.next();
	            	Long meetingId			  	= (Long)row.get("MID");//No I18N
	            	// meetingId is unboxed to build the new Long, so a row with a null MID would
	            	// throw NullPointerException here.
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
		
		
		// Collects the MIDs of room bookings on one date for every room on floor fId. Bookings are
		// joined to rooms and rooms to floors, then filtered on FLOORID and DATE. bookingDate is a
		// single date in stored form, and it must be non-null because startsWith is called on it.
		String[] columns  = {"ROOMID"};
		String[] columns1 = {"ROOMID"};
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("RoomBookingDefinition"));//No I18N
		Join join1 = new Join("RoomBookingDefinition","RoomDefinition",columns,columns1,1);
		String[] columns2 = {"FLOORID"};
		Join join2 = new Join("RoomDefinition","FloorDefinition",columns2,columns2,1);
		sqImpl.addSelectColumn(new Column("RoomBookingDefinition","*"));
		sqImpl.addSelectColumn(new Column("RoomDefinition","*"));
		sqImpl.addSelectColumn(new Column("FloorDefinition","*"));
		sqImpl.addJoin(join1);
		sqImpl.addJoin(join2);
		Criteria c = new Criteria(new Column("FloorDefinition","FLOORID"),fId,0);
		Criteria c1 = new Criteria(new Column("RoomBookingDefinition","DATE"),bookingDate,0);
		c = c.and(c1);
		sqImpl.setCriteria(c);
		// Both branches only print a trace line. The DATE criterion built above is the same
		// whichever way the first character falls.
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
		
		// Same as the floor variant one level higher. Bookings join to rooms, rooms to floors and
		// floors to buildings, and the criteria keep the bookings of building bId on bookingDate.
		String[] columns = {"ROOMID"};
		String[] columns1 = {"ROOMID"};
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("RoomBookingDefinition"));//No I18N
		Join join1 = new Join("RoomBookingDefinition","RoomDefinition",columns,columns1,1);
		String[] columns2 = {"FLOORID"};
		Join join2 = new Join("RoomDefinition","FloorDefinition",columns2,columns2,1);
		String[] columns3 = {"BUILDINGID"};
		Join join3 = new Join("FloorDefinition","BuildingDefinition",columns3,columns3,1);
		sqImpl.addSelectColumn(new Column("RoomBookingDefinition","*"));
		sqImpl.addSelectColumn(new Column("RoomDefinition","*"));
		sqImpl.addSelectColumn(new Column("FloorDefinition","*"));
		sqImpl.addSelectColumn(new Column("BuildingDefinition","*"));
		sqImpl.addJoin(join1);
		sqImpl.addJoin(join2);
		sqImpl.addJoin(join3);
		Criteria c = new Criteria(new Column("BuildingDefinition","BUILDINGID"),bId,0);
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
	 * Returns one room booking's calendar-cell data plus its meeting type's name and colour. In
	 * this variant RoomID is a String and the stored date is included under RoomBooking, while the
	 * one-argument variant keeps RoomID as a Long and omits the date. Callers must read the value
	 * types of the variant they call.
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
		// An unknown MID yields an empty map, so callers see no keys at all instead of keys with
		// null values.
		if(dObject.isEmpty()){
			return roomDetHash;
		}
		Iterator domains = dObject.getRows(tableName);
		while ( domains.hasNext() ) {
			Row row = (Row) domains.next();
			String title	= (String) row.get("MEETINGTITLE");//No I18N
			// The MID is copied into a new Long and rendered as text, so MeetingId is a String
			// here while MeetingTypeId stays a Long.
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
		// The meeting type rows come from the same joined result, so MeetingName and Color belong
		// to the type referenced by this booking's MEETING_TYPEID.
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

	
	/**
	 * Same lookup as the two-argument variant, but RoomID is left as a Long and the booking date
	 * is not returned. The other keys are the same.
	 */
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

	
    /**
     * Cancels a room booking and mails everyone involved. Recipients and the names used in the
     * message are gathered first, because both queries start from the RoomBookingDefinition row
     * that is deleted next and would find nothing afterwards.
     */
    public void cancelBookedRoom(Long mId) throws Exception{
		String userIdList=null;
		userIdList=getAllUsersToBeNotified(mId,"room");
		HashMap meetingdetails=getMeetingAndRoomName(mId);
  	  	Criteria c = new Criteria(new Column("RoomBookingDefinition","MID"), mId, 0);
		// Only the first RoomBookingDefinition row found for the MID is passed to delete. When
		// none exists, nothing is deleted, but the notification below still runs with whatever was
		// gathered.
		DataObject dO = ResourcesUtil.getInstance().getPersistenceRemote().get("RoomBookingDefinition", c);//No I18N
  		if( dO.containsTable("RoomBookingDefinition") ){//No I18N
  		    Row rlRow = dO.getFirstRow("RoomBookingDefinition");//No I18N
  			ResourcesUtil.getInstance().getPersistenceRemote().delete(rlRow);
   		}
		
		// The mails go out after the delete, so an exception from delete stops the method before
		// anyone is told of a cancellation.
		notifyOnCancellation(userIdList,meetingdetails);
  }

  /**
   * Builds the three values a room cancellation mail needs, MeetingTitle, RoomName and
   * RequesterName, from one joined query on the MID. Any piece the query does not return stays
   * null in the map.
   */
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
	// The requester table is joined on MID, and AaaUser is joined to it on REQUESTERID = USER_ID,
	// so the AaaUser row here is the requester rather than an invitee.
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
			// The name is built from the first name, then the middle name if it is neither null,
			// 'null' nor empty, and the last name only inside that middle-name branch. First A,
			// middle B, last C gives 'A B C'; first A with no middle name gives 'A', even when a
			// last name exists.
			reqName=first_name;
			System.out.println("Frist Name===="+first_name+"======="+middle_name+"============"+last_name);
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

		/**
		 * Returns the requester id followed by every invitee id of one booking as a
		 * comma-separated string; requester 5 with invitees 7 and 8 gives '5,7,8'. The type
		 * argument picks the table pair, so the same method serves room, level-one and level-two
		 * bookings.
		 */
		public String getAllUsersToBeNotified(Long mId,String type) throws Exception{
			String tableName= "RoomRequesterDetails";
			String tableName1 = "MeetingParticipants";
			logger.log(Level.INFO, "in getAllUsersToBeNotified() type={0}",type);
		    // "level1" and "level2" switch both tables to the matching level pair; any other
		    // value, "room" included, uses the room tables. type must be non-null.
		    if(type.equals("level2")){
				 tableName= "Level2RequesterDetails";
				 tableName1 = "Level2MeetingParticipants";
			} else if(type.equals("level1")){
				 tableName= "Level1RequesterDetails";
				 tableName1 = "Level1MeetingParticipants";
			}
			SelectQuery sq = new SelectQueryImpl(new Table(tableName));
			sq.addSelectColumn(new Column(tableName, "MID"));
			sq.addSelectColumn(new Column(tableName, "REQUESTERID"));
			
			String [] column1 ={"MID"};
			// Participants are joined to the requester table on MID, so both kinds of row for the
			// meeting come back in one query.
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
					// One requester per meeting is expected. If several rows came back, the last
					// one read would be the id placed at the front.
					userIdList=reqId;		
				}
			}
			if(dObject.containsTable(tableName1)){
				Iterator domains1 = dObject.getRows(tableName1);
				while ( domains1.hasNext() ) {
					Row row1 = (Row) domains1.next();
					Long tmpInvId= (Long) row1.get("INVITEID");
					// Invitee rows with a null INVITEID are skipped. The rest are appended after
					// the requester in the order the result returns them.
					if(tmpInvId!=null){
					userIdList=userIdList+","+tmpInvId.toString();
					System.out.println("llllllllll==========="+userIdList);
					}
				}
			}
			System.out.println("oooooooooooooooo----------"+userIdList);
			return userIdList;
		}

	
	/**
	 * Reads every RoomBookingDefinition row but writes each into the same five keys, so the
	 * returned map ends up holding only the values of the last row iterated. An empty table gives
	 * an empty map. The keys here are MeetingTitle, StartCell and EndCell, not the Title,
	 * StartTime and EndTime used by the per-meeting variants.
	 */
	public HashMap getRoomBookingDetails() throws Exception {

		String tableName = "RoomBookingDefinition";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName, "*"));
		logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", sq);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		logger.log(Level.FINE, "Details of the building : {0}", dObject);

		HashMap roomDetHash = new HashMap();

		if (dObject.isEmpty()) {
			return roomDetHash;
		} else {
			Iterator domains = dObject.getRows(tableName);
			while (domains.hasNext()) {
				Row row = (Row) domains.next();
				String title = (String) row.get("MEETINGTITLE");
				String startCell = (String) row.get("START_TIME");
				String endCell = (String) row.get("END_TIME");
				Long roomId = (Long) row.get("ROOMID");
				Long mtId = (Long) row.get("MEETING_TYPEID");

				roomDetHash.put("MeetingTitle", title);
				roomDetHash.put("StartCell", startCell);
				roomDetHash.put("EndCell", endCell);
				roomDetHash.put("RoomID", roomId);
				roomDetHash.put("MeetingTypeId", mtId);
			}
		}

		return roomDetHash;
	}

	/**
	 * Resolves a room id to the names and ids of its whole location chain: region, site, building,
	 * floor, and the level-two and level-three definitions. The query is rooted at
	 * RegionDefinition and joined down to RoomDefinition, so the single ROOMID criterion selects
	 * one chain.
	 */
	public HashMap getAllIdForRoom(Long roomId) throws Exception {
		
		String[] column = { "ROOMID" };
		String[] column1 = { "FLOORID" };
		String[] column2 = { "BUILDINGID" };
		String[] column3 = { "SITEID" };
		String[] column4 = { "ORG_ID" };
		String[] column5 = { "REGIONID" };
		String[] column6 = { "LEVEL2ID" };
		String[] column7 = { "LEVEL3ID" };


	
		SelectQuery sq = new SelectQueryImpl(new Table("RegionDefinition"));

		Join join1 = new Join("RegionDefinition", "SiteDefinition", column5, column5, 1);
		// The site join goes from SiteDefinition.SITEID to AaaOrganization.ORG_ID. SiteName and
		// SiteId in the result are taken from that AaaOrganization row, not from SiteDefinition.
		Join join2 = new Join("SiteDefinition", "AaaOrganization", column3, column4, 1);
		Join join3 = new Join("SiteDefinition", "BuildingDefinition", column3, column3, 1);
		Join join4 = new Join("BuildingDefinition", "FloorDefinition", column2, column2, 1);
		Join join5 = new Join("FloorDefinition", "RoomDefinition", column1, column1, 1);
		// Level2Definition hangs off the floor and Level3Definition off the room, each joined on
		// its own id column.
		Join join6 = new Join("FloorDefinition", "Level2Definition", column6, column6, 1);
		Join join7 = new Join("RoomDefinition", "Level3Definition", column7, column7, 1);

		sq.addJoin(join1);
		sq.addJoin(join2);
		sq.addJoin(join3);
		sq.addJoin(join4);
		sq.addJoin(join5);
		sq.addJoin(join6);
		sq.addJoin(join7);

		sq.setCriteria(new Criteria(new Column("RoomDefinition", "ROOMID"), roomId, 0));


	
		sq.addSelectColumn(new Column("RegionDefinition", "REGIONID"));
		sq.addSelectColumn(new Column("RegionDefinition", "REGIONNAME"));
		sq.addSelectColumn(new Column("SiteDefinition", "SITEID"));
		sq.addSelectColumn(new Column("SiteDefinition", "REGIONID"));
		sq.addSelectColumn(new Column("AaaOrganization", "ORG_ID"));
		sq.addSelectColumn(new Column("AaaOrganization", "NAME"));
		sq.addSelectColumn(new Column("BuildingDefinition", "BUILDINGID"));
		sq.addSelectColumn(new Column("BuildingDefinition", "BUILDINGNAME"));
		sq.addSelectColumn(new Column("BuildingDefinition", "SITEID"));
		sq.addSelectColumn(new Column("FloorDefinition", "FLOORNAME"));
		sq.addSelectColumn(new Column("FloorDefinition", "BUILDINGID"));
		sq.addSelectColumn(new Column("FloorDefinition", "FLOORID"));
		sq.addSelectColumn(new Column("RoomDefinition", "ROOMID"));
		sq.addSelectColumn(new Column("RoomDefinition", "FLOORID"));
		sq.addSelectColumn(new Column("RoomDefinition", "ROOMNAME"));
		sq.addSelectColumn(new Column("Level2Definition", "LEVEL2ID"));
		sq.addSelectColumn(new Column("Level2Definition", "LEVEL2DISPLAYNAME"));
		sq.addSelectColumn(new Column("Level3Definition", "LEVEL3ID"));
		sq.addSelectColumn(new Column("Level3Definition", "LEVEL3DISPLAYNAME"));

		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		

		HashMap idNameHash = new HashMap();

		if (dObject.isEmpty()) {
			return idNameHash;
		} else {
			Iterator domains = dObject.getRows("RegionDefinition");
			// Only the first region row is used. If no region row came back, the map stays empty
			// even though the DataObject was not empty.
			if (domains.hasNext()) {
		
				
				Row row = (Row) domains.next();

				String regionName = (String) row.get("REGIONNAME");
				// All ids are returned as decimal strings rather than Longs, so callers compare
				// them as text.
				String regionId = ((Long) row.get("REGIONID")).toString();
				String siteName = null;
				String siteId = null;
				String buildingName = null;
				String buildingId = null;
				String floorName = null;
				String floorId = null;
				String level2TypeName = null;
				String level2TypeId = null;
				String level3TypeName = null;
				String level3TypeId = null;
				row = null;

				// Each further table is read from its first row only. A table absent from the
				// result leaves its name and id null in the map, while the keys are still present.
				if (dObject.containsTable("AaaOrganization")) {
					row = dObject.getFirstRow("AaaOrganization");
					siteName = (String) row.get("NAME");
					siteId = ((Long) row.get("ORG_ID")).toString();
				}
				row = null;
				if (dObject.containsTable("BuildingDefinition")) {
					row = dObject.getFirstRow("BuildingDefinition");
					buildingName = (String) row.get("BUILDINGNAME");
					buildingId = ((Long) row.get("BUILDINGID")).toString();
				}
				row = null;
				if (dObject.containsTable("FloorDefinition")) {
					row = dObject.getFirstRow("FloorDefinition");
					floorName = (String) row.get("FLOORNAME");
					floorId = ((Long) row.get("FLOORID")).toString();
				}
				
				if (dObject.containsTable("Level2Definition")) {
					row = dObject.getFirstRow("Level2Definition");
					level2TypeName = (String) row.get("LEVEL2DISPLAYNAME");
					level2TypeId = ((Long) row.get("LEVEL2ID")).toString();
				}
				
				if (dObject.containsTable("Level3Definition")) {
					row = dObject.getFirstRow("Level3Definition");
					level3TypeName = (String) row.get("LEVEL3DISPLAYNAME");
					level3TypeId = ((Long) row.get("LEVEL3ID")).toString();
				}

				
				idNameHash.put("RegionName", regionName);
				idNameHash.put("RegionId", regionId);
				idNameHash.put("BuildingName", buildingName);
				idNameHash.put("BuildingId", buildingId);
				idNameHash.put("FloorName", floorName);
				idNameHash.put("FloorId", floorId);
				idNameHash.put("SiteName", siteName);
				idNameHash.put("SiteId", siteId);
				idNameHash.put("level2TypeName", level2TypeName);
				idNameHash.put("level2TypeId", level2TypeId);
				idNameHash.put("level3TypeName", level3TypeName);
				idNameHash.put("level3TypeId", level3TypeId);
			}
		}

		System.out.println("the HAsh Map is ----------" + idNameHash);

		return idNameHash;
	}

	/**
	 * Floor counterpart of getAllIdForRoom. The chain stops at the floor and its level-two
	 * definition, so no room or level-three keys are returned.
	 */
	public HashMap getAllIdForFloor(Long fId) throws Exception {
		
		String[] column1 = { "FLOORID" };
		String[] column2 = { "BUILDINGID" };
		String[] column3 = { "SITEID" };
		String[] column4 = { "ORG_ID" };
		String[] column5 = { "REGIONID" };
		String[] column6 = { "LEVEL2ID"};
	
		SelectQuery sq = new SelectQueryImpl(new Table("RegionDefinition"));

		Join join1 = new Join("RegionDefinition", "SiteDefinition", column5, column5, 1);
		Join join2 = new Join("SiteDefinition", "AaaOrganization", column3, column4, 1);
		Join join3 = new Join("SiteDefinition", "BuildingDefinition", column3, column3, 1);
		Join join4 = new Join("BuildingDefinition", "FloorDefinition", column2, column2, 1);
		Join join5 = new Join("FloorDefinition", "Level2Definition", column6, column6, 1);

		sq.addJoin(join1);
		sq.addJoin(join2);
		sq.addJoin(join3);
		sq.addJoin(join4);
		sq.addJoin(join5);
  
		// The FLOORID criterion selects the one floor, and the joins up through building, site and
		// region carry its ancestors into the same result.
		sq.setCriteria(new Criteria(new Column("FloorDefinition", "FLOORID"), fId, 0));


		sq.addSelectColumn(new Column("RegionDefinition", "REGIONID"));
		sq.addSelectColumn(new Column("RegionDefinition", "REGIONNAME"));
		sq.addSelectColumn(new Column("SiteDefinition", "SITEID"));
		sq.addSelectColumn(new Column("SiteDefinition", "REGIONID"));
		sq.addSelectColumn(new Column("AaaOrganization", "ORG_ID"));
		sq.addSelectColumn(new Column("AaaOrganization", "NAME"));
		sq.addSelectColumn(new Column("BuildingDefinition", "BUILDINGID"));
		sq.addSelectColumn(new Column("BuildingDefinition", "BUILDINGNAME"));
		sq.addSelectColumn(new Column("BuildingDefinition", "SITEID"));
		sq.addSelectColumn(new Column("FloorDefinition", "FLOORNAME"));
		sq.addSelectColumn(new Column("FloorDefinition", "BUILDINGID"));
		sq.addSelectColumn(new Column("FloorDefinition", "FLOORID"));
		sq.addSelectColumn(new Column("Level2Definition", "LEVEL2ID"));
		sq.addSelectColumn(new Column("Level2Definition", "LEVEL2DISPLAYNAME"));
	

		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

		

		HashMap idNameHash = new HashMap();

		if (dObject.isEmpty()) {
			return idNameHash;
		} else {
			Iterator domains = dObject.getRows("RegionDefinition");
			// As in the room variant, only the first region row counts, and an empty iterator
			// leaves the map empty.
			if (domains.hasNext()) {
			
				
				
				
				Row row = (Row) domains.next();

				String regionName = (String) row.get("REGIONNAME");
				String regionId = ((Long) row.get("REGIONID")).toString();
				String siteName = null;
				String siteId = null;
				String buildingName = null;
				String buildingId = null;
				String floorName = null;
				String floorId = null;
				String level2TypeName = null;
				String level2TypeId = null;
				row = null;

				if (dObject.containsTable("AaaOrganization")) {
					row = dObject.getFirstRow("AaaOrganization");
					siteName = (String) row.get("NAME");
					siteId = ((Long) row.get("ORG_ID")).toString();
				}
				row = null;
				if (dObject.containsTable("BuildingDefinition")) {
					row = dObject.getFirstRow("BuildingDefinition");
					buildingName = (String) row.get("BUILDINGNAME");
					buildingId = ((Long) row.get("BUILDINGID")).toString();
				}
				row = null;
				if (dObject.containsTable("FloorDefinition")) {
					row = dObject.getFirstRow("FloorDefinition");
					floorName = (String) row.get("FLOORNAME");
					floorId = ((Long) row.get("FLOORID")).toString();
				}

				// The level-two name and id come from the first Level2Definition row linked to the
				// floor, or stay null when the floor has none.
				if (dObject.containsTable("Level2Definition")) {
					row = dObject.getFirstRow("Level2Definition");
					level2TypeName = (String) row.get("LEVEL2DISPLAYNAME");
					level2TypeId = ((Long) row.get("LEVEL2ID")).toString();
				}
				
				idNameHash.put("RegionName", regionName);
				idNameHash.put("RegionId", regionId);
				idNameHash.put("BuildingName", buildingName);
				idNameHash.put("BuildingId", buildingId);
				idNameHash.put("FloorName", floorName);
				idNameHash.put("FloorId", floorId);
				idNameHash.put("SiteName", siteName);
				idNameHash.put("SiteId", siteId);
				idNameHash.put("level2TypeName", level2TypeName);
				idNameHash.put("level2TypeId", level2TypeId);
			}
		}

		System.out.println("the HAsh Map is ----------" + idNameHash);

		return idNameHash;
	}

	/**
	 * Building counterpart of getAllIdForRoom. It returns only the region, site and building names
	 * and ids, with the site values again taken from AaaOrganization.
	 */
	public HashMap getAllIdForBuilding(Long bId) throws Exception {
		
	
		String[] column2 = { "BUILDINGID" };
		String[] column3 = { "SITEID" };
		String[] column4 = { "ORG_ID" };
		String[] column5 = { "REGIONID" };
		
		SelectQuery sq = new SelectQueryImpl(new Table("RegionDefinition"));

		Join join1 = new Join("RegionDefinition", "SiteDefinition", column5, column5, 1);
		Join join2 = new Join("SiteDefinition", "AaaOrganization", column3, column4, 1);
		Join join3 = new Join("SiteDefinition", "BuildingDefinition", column3, column3, 1);
		

		sq.addJoin(join1);
		sq.addJoin(join2);
		sq.addJoin(join3);
		

		// The BUILDINGID criterion picks one building, and the joins bring in the site and region
		// it sits under.
		sq.setCriteria(new Criteria(new Column("BuildingDefinition", "BUILDINGID"), bId, 0));
		sq.addSelectColumn(new Column("RegionDefinition", "REGIONID"));
		sq.addSelectColumn(new Column("RegionDefinition", "REGIONNAME"));
		sq.addSelectColumn(new Column("SiteDefinition", "SITEID"));
		sq.addSelectColumn(new Column("SiteDefinition", "REGIONID"));
		sq.addSelectColumn(new Column("AaaOrganization", "ORG_ID"));
		sq.addSelectColumn(new Column("AaaOrganization", "NAME"));
		sq.addSelectColumn(new Column("BuildingDefinition", "BUILDINGID"));
		sq.addSelectColumn(new Column("BuildingDefinition", "BUILDINGNAME"));
		sq.addSelectColumn(new Column("BuildingDefinition", "SITEID"));
	

		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);



		HashMap idNameHash = new HashMap();

		if (dObject.isEmpty()) {
			return idNameHash;
		} else {
			Iterator domains = dObject.getRows("RegionDefinition");
			// Only the first region row is read. The building and site values come from the first
			// rows of their tables, or stay null when those tables are absent.
			if (domains.hasNext()) {
		
				
				Row row = (Row) domains.next();

				String regionName = (String) row.get("REGIONNAME");
				String regionId = ((Long) row.get("REGIONID")).toString();
				String siteName = null;
				String siteId = null;
				String buildingName = null;
				String buildingId = null;
				String floorName = null;
				String floorId = null;
		
				row = null;

				if (dObject.containsTable("AaaOrganization")) {
					row = dObject.getFirstRow("AaaOrganization");
					siteName = (String) row.get("NAME");
					siteId = ((Long) row.get("ORG_ID")).toString();
				}
				row = null;
				if (dObject.containsTable("BuildingDefinition")) {
					row = dObject.getFirstRow("BuildingDefinition");
					buildingName = (String) row.get("BUILDINGNAME");
					buildingId = ((Long) row.get("BUILDINGID")).toString();
				}
	

				
				idNameHash.put("RegionName", regionName);
				idNameHash.put("RegionId", regionId);
				idNameHash.put("BuildingName", buildingName);
				idNameHash.put("BuildingId", buildingId);
				idNameHash.put("SiteName", siteName);
				idNameHash.put("SiteId", siteId);
				
			}
		}

		

		return idNameHash;
	}

	public String getNextSetOfBookingDates(String date) throws Exception {
		Calendar cal = Calendar.getInstance();
		// Expands a day_month_year date into seven consecutive dates, starting with that day and
		// written in the same day_month_year form without leading zeros. Calendar.getInstance
		// returns a lenient calendar, so adding one to DAY_OF_MONTH rolls into the next month or
		// year. Starting on day 30 of a 31-day month gives 30, 31, then 1 through 5 of the
		// following month.
		Vector idVec = strUtil.makeVector(date, "_");
		int year = Integer.parseInt((String) idVec.get(2));
		int month = Integer.parseInt((String) idVec.get(1));
		int day = Integer.parseInt((String) idVec.get(0));

		// The input month is 1-based and Calendar months are 0-based, hence month - 1. The output
		// adds cnt, which is always 1, back on, so a month written as 4 comes out as 4 again.
		cal.set(year, month - 1, day);
		String collectiveDates = null;

		for (int i = 1; i <= 7; i++) {
			int cnt = 1;
			// The first pass keeps the start day itself, so the list includes the given day. Each
			// later pass moves forward one day from the previous one.
			if (i == 1) {
				cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH));
			} else {
				cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + cnt);
			}
			cal.set(Calendar.YEAR, cal.get(Calendar.YEAR));
			cal.set(Calendar.MONTH, cal.get(Calendar.MONTH));
			String dy = Integer.toString(cal.get(Calendar.DATE));
			int tmpMth = cal.get(Calendar.MONTH);
			String yr = Integer.toString(cal.get(Calendar.YEAR));
			String mth = Integer.toString(tmpMth + cnt);

			// The first entry gets a trailing comma from the else branch, entries two to six add
			// one each, and the seventh is appended without one. The result is exactly seven
			// comma-separated dates with no trailing comma.
			if (collectiveDates != null) {
				if (i == 7) {
					collectiveDates += dy + "_" + mth + "_" + yr;
				} else {
					collectiveDates += dy + "_" + mth + "_" + yr + ",";
				}
			} else {
				collectiveDates = dy + "_" + mth + "_" + yr + ",";
			}
		}

		return collectiveDates;
	}

	/**
	 * Applies an edit form to an existing room booking. It may raise a work order for the
	 * additional request text, then rewrites title, agenda, meeting type and reminder on the
	 * booking row, inserts or updates its additional request, and replaces or extends its invitee
	 * rows. meetingId, meetingTypeID and notifyTime must be numeric strings, since each is parsed
	 * with new Long.
	 */
	public void updateRoomBookingDO(RoomBookingForm f, String inviteesList,HttpServletRequest request) throws Exception {

		String meetingId = f.getMeetingID();
		System.out.println("ooooooooooooooooooooooooooooooooooo-------"+meetingId);
		String meetingTitle = f.getMeetingTitle();
		String fromRoom = f.getRoomStatus();
		String bookingDate = null;
		// fromRoom must be non-null. When it is 'true', the date comes from the update field and
		// its slashes become underscores to match the stored form, so d/m/y becomes d_m_y.
		if (fromRoom.equals("true")) {
			bookingDate = f.getBookingDateUpdate();
			bookingDate = bookingDate.replaceAll("/", "_");
		} else {
			bookingDate = f.getBookingDate();
		}
		f.getEndDate();
		f.getStartTime();
		f.getEndTime();
		f.getUpdateRoomId();
		String meetingTypeID = f.getMeetingTypeID();
		String reqDetails = f.getRequestDetails();
		String meetingAgenda = f.getMeetingAgenda();
        String reqName2 = f.getReqName2();
        f.getRequesterId();
        
    	String notifyTime = f.getNotifyBeforeTime();

    	// Non-empty additional request text raises a new work order on every save through
    	// createNewRequestForRoomBooking. That method reports its outcome through the request
    	// attribute operationState rather than by throwing, so the update continues either way.
    	if(reqDetails!=null && !reqDetails.equals("")){
    		createNewRequestForRoomBooking(f,request);
    	}
		
		
		System.out.println("oooooooooooo--------------------------" + reqName2);

		String userList = f.getUserIds();

		// Start time, end time, date and room are not part of this update, so an edit keeps the
		// booking in its original slot.
		UpdateQueryImpl Upql = new UpdateQueryImpl("RoomBookingDefinition");
		Criteria c1 = new Criteria(new Column("RoomBookingDefinition", "MID"), new Long(meetingId), 0);
		Upql.setCriteria(c1);
		Upql.setUpdateColumn("MEETINGTITLE", meetingTitle);
		Upql.setUpdateColumn("AGENDA", meetingAgenda);
		Upql.setUpdateColumn("MEETING_TYPEID", new Long(meetingTypeID));
		Upql.setUpdateColumn("NOTIFICATIONBEFORE", new Long(notifyTime));
		ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
		
		// isAdditionalRequestPresesnt returns true when no row exists yet, so true here means
		// insert and false means update in place.
		boolean isAddtnlReqNew = this.isAdditionalRequestPresesnt(new Long(meetingId));

		if(isAddtnlReqNew){
			DataObject rbDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			Row row = new Row("MeetingAdditionalRequest");
			row.set("MID", new Long(meetingId));
			row.set("ADDTN_REQ",reqDetails);
			rbDO.addRow(row);

			// The insert runs in its own user transaction through addInTransaction, separate from
			// the booking update above. A failure here therefore leaves the booking row already
			// updated.
			addInTransaction(rbDO);
		}
		else{
			Upql = new UpdateQueryImpl("MeetingAdditionalRequest");
			Criteria c2 = new Criteria(new Column("MeetingAdditionalRequest", "MID"), new Long(meetingId), 0);
			Upql.setCriteria(c2);
			Upql.setUpdateColumn("ADDTN_REQ", reqDetails);
			ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
		}

		

		Vector idVec = null;
		
		if (userList != null) {
			System.out.println("dddddddddddd--" + userList);
			idVec = strUtil.makeVector(userList, ",");
			System.out.println("iiiiiii-----" + idVec.size());


			System.out.println("i=========>>>>>>>iiiiii-----" + reqName2);

			// Existing participants are deleted only when the form's invitee names field holds a
			// real value. When it is null, 'null', empty or '-', the old rows stay and the ids
			// below are added next to them.
			if(!(reqName2 ==null || reqName2.equals("null") || reqName2.equals("") || reqName2.equals("-"))){
				Criteria c4 = new Criteria(new Column("MeetingParticipants", "MID"),new Long(meetingId),0);
				ResourcesUtil.getInstance().getPersistenceRemote().delete(c4);
			}
			
			
			DataObject rbDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				
				for (int j = 0; j < idVec.size(); j++) {
					String uId = (String) idVec.get(j);
					// Entries '-' and '' are skipped, so '4,-,9' adds rows for users 4 and 9 only.
					// Every other entry must parse as a long.
					if(! (uId.equals("-") || uId.equals(""))){
					Row row = new Row("MeetingParticipants");
					row.set("MID", new Long(meetingId));
					row.set("INVITEID", new Long((String) idVec.get(j)));
					rbDO.addRow(row);
					}
				}
			
			// The transaction runs whenever the split list has any entry, counting the skipped
			// ones, so it can run with a DataObject that holds no rows.
			if(idVec.size()>0){
				addInTransaction(rbDO);
								
			}

		}

		

	}

	

	// Returns true when the meeting has no participant rows yet
	public boolean isMeetingParticipantPresent(Long mId) throws Exception{

		// Selects all participant columns for the MID and answers only from whether the resulting
		// DataObject is empty.
		String tableName = "MeetingParticipants";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName, "*"));
		Criteria c = new Criteria(new Column("MeetingParticipants", "MID"), mId, 0);
		sq.setCriteria(c);

		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		boolean isNew = false;
		if (dObject.isEmpty()){
			isNew = true;
		}
		else{
			isNew = false;
		}
		return isNew;
		}

		
		// Returns true when the meeting has no additional request row yet
		public boolean isAdditionalRequestPresesnt(Long mId) throws Exception{

			// Used by updateRoomBookingDO to choose between inserting a new
			// MeetingAdditionalRequest row and updating the existing one.
			String tableName = "MeetingAdditionalRequest";
			SelectQuery sq = new SelectQueryImpl(new Table(tableName));
			sq.addSelectColumn(new Column(tableName, "*"));
			Criteria c = new Criteria(new Column("MeetingAdditionalRequest", "MID"), mId, 0);
			sq.setCriteria(c);

			DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			boolean isNew = false;
			if (dObject.isEmpty()){
				isNew = true;
			}
			else{
				isNew = false;
			}
			return isNew;
			}

		public void clearFields(RoomBookingForm f) {

			// Resets the booking form after a save so the next booking starts blank. Text fields
			// become empty, and the meeting type, select-days and recurrence-format selections go
			// back to '0'.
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

    
    public DataObject getRoomBookingDO(DataObject rbDO,RoomBookingForm f,String inviteesList,HttpServletRequest request,ArrayList recDateList)throws Exception
    {
    	// Fills the caller's DataObject with the rows for a new room booking and returns it; apart
    	// from the optional work order, nothing is persisted here. With recurrence format '1' one
    	// booking is built for bookingDate. Otherwise one booking is built per entry of
    	// recDateList, all pointing at one new RoomRecurrentDefinition row, and an empty list adds
    	// nothing.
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
    	// The work order for additional request text is created before any booking rows are built,
    	// so it exists even if the caller later fails to persist the DataObject.
    	if(reqDetails != null && !reqDetails.equals(""))
    	{
    		createNewRequestForRoomBooking(f,request);
    	}
    	userList = f.getUserIds();
    	System.out.println("REc------------" + recFormat);
    	System.out.println("pppppppp----------------------------------------" + recDateList.size());
    
    
    // recFormat must be non-null. Any value other than '1' takes the recurring path.
    if(recFormat.equals("1"))
    {
    	System.out.println("HEr toooooooooo");
  		  Row row = new Row("RoomBookingDefinition");
  		  
  		  row.set("MEETINGTITLE", meetingTitle);
  		  row.set("START_TIME", sTime);
  		  row.set("END_TIME", eTime);
  		  row.set("DATE", bookingDate);
  		  // rId and meetingTypeID must be numeric strings, since new Long throws
  		  // NumberFormatException for anything else. NOTIFICATIONBEFORE receives the form's text
  		  // as it is.
  		  row.set("ROOMID", new Long(rId));
  		  row.set("AGENDA", meetingAgenda);
  		  row.set("NOTIFICATIONBEFORE", notifyTime);
  		  row.set("MEETING_TYPEID", new Long(meetingTypeID));
  		      
  		rbDO.addRow(row);
  		
  		Row requestRow = new Row("MeetingAdditionalRequest");
  		// The child rows copy the MID value held by the new booking row, so the additional
  		// request, requester and participant rows reference that booking once the DataObject is
  		// added.
  		requestRow.set("MID", row.get("MID"));
  		requestRow.set("ADDTN_REQ", reqDetails);
  		
  		rbDO.addRow(requestRow);
  		
  		Row userRow = new Row("RoomRequesterDetails");
  		userRow.set("MID", row.get("MID"));
  		userRow.set("REQUESTERID", new Long(userId));
  		// CREATED_DATE and CREATED_TIME both receive current epoch milliseconds, read by two
  		// separate calls.
  		userRow.set("CREATED_DATE", System.currentTimeMillis());
  		userRow.set("CREATED_TIME", System.currentTimeMillis());
  		
  		rbDO.addRow(userRow);
  		
  		Vector idVec = null;
  		if(userList != null)
  		{
  		idVec = strUtil.makeVector(userList, ",");
  		// Entries are not filtered here, unlike in the update path. Every entry of userList must
  		// parse as a long, and each one becomes one MeetingParticipants row.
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
    		// One RoomRecurrentDefinition row is added before the loop, and each booking copies
    		// its RECDEFNID. That shared value ties all occurrences of the series together.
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
    		  // Occurrences differ only in DATE, taken from recDateList in order. Title, times,
    		  // room, agenda, reminder and meeting type are the same for all of them.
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
      		// The invitee list is split again for every occurrence, so each booking gets its own
      		// full set of participant rows. Three dates with two invitees make six
      		// MeetingParticipants rows.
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
		// Returns, as text, the id of the user the request is filed for. That is userID itself
		// when its stored name equals userName; otherwise the id found for userName, or, when no
		// user has that name, the id of a newly added user. Any exception is logged and null is
		// returned.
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
    	// Files a service desk work order for a room booking's additional request. It assembles
    	// WorkOrder, state, description, craftsperson, work trade and thread rows sharing one
    	// WORKORDERID and stores them in one add. It then rewrites image URLs in the description,
    	// sends queue and request notifications and records a CREATE history row. Failures are not
    	// thrown: they set the request attribute operationState to 'failed' and are logged.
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
			// All work order rows are collected in one DataObject, so the order and its dependent
			// rows are stored by a single add call.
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
	          // After this line userId holds checkForUser's answer, which may differ from the
	          // form's id. If that answer is null, the new Long calls below throw and the request
	          // fails.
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
	    
	    // Each dependent row takes its WORKORDERID from woRow before woRow itself is added, so all
	    // rows carry the same key value once persisted.
	    wtRow.set("WORKORDERID", woRow.get("WORKORDERID"));
	    wtRow.set("CREATEDTIME", System.currentTimeMillis());
	    woDO.addRow(wtRow);
	    
            // WorkOrder
        Long createdById = HdServiceDeskUtil.getInstance().getLoggedInUserID(request);
  // The creator is the logged-in user when the request has one; otherwise the service desk system
  // user is recorded.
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
        // The work order title is 'Room Booking ' followed by the meeting title, so a meeting
        // titled 'Planning' files 'Room Booking Planning'.
        woRow.set("TITLE","Room Booking " +title);
        String woDescription = description;
        if (woDescription != null) {
            // The short DESCRIPTION is passed through getUnHTMLTrimmedString with a limit of 500,
            // while the full text goes to WorkOrderToDescription below.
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
        // Priority, category, level and status take WorkOrderUtil's defaults. The default status
        // set here is what the hold check below examines.
        wosRow.set("CATEGORYID",woUtil.getDefaultCategory());
        wosRow.set("LEVELID",woUtil.getDefaultLevel());
        wosRow.set("STATUSID",woUtil.getDefaultStatus());
       // The mode is looked up by the name 'Web Form'. When getModeID finds nothing, MODEID is set
       // to null.
       woRow.set("MODEID",getModeID("Web Form")); 
       wosRow.set("WORKORDERID",woRow.get("WORKORDERID"));
       woDO.addRow(wosRow);
       
       //Description
       
       woDesc.set("FULLDESCRIPTION", description);
       woDesc.set("WORKORDERID",woRow.get("WORKORDERID"));
       woDO.addRow(woDesc);
       
       // Thread details

           
                     Row woThdRow = new Row("WorkOrder_Threaded");
                      // THD_WOID points at the work order itself, making it the first entry of its
                      // own thread.
                      woThdRow.set("THD_WOID",woRow.get("WORKORDERID"));
                      woThdRow.set("WORKORDERID", woRow.get("WORKORDERID"));
                      woDO.addRow(woThdRow);
                  
       		//Clock calculation for status hold
                     Row tempWosRow = woDO.getRow("WorkOrderStates");
                     // The state row is read back from woDO by table name, so the STATUSID checked
                     // is the default status just set.
                     Long tempStatus = (Long)tempWosRow.get("STATUSID");
                     if(tempStatus != null){
                     	status = tempStatus.toString();
                     }
                     // When the default status stops the clock, the request is put on hold before
                     // it is saved.
                     if(status != null && HdServiceDeskUtil.getInstance().getStatusStopClock(new Long(status)) ){
                         WorkOrderUtil.getInstance().requestHoldOperation(woDO,"hold",request,status);
                     }

                     //Data Object is added into the persistence
                     woDO = (DataObject)ResourcesUtil.getInstance().getPersistenceRemote().add(woDO);
                     // The work order id is read after the add, once the stored DataObject has
                     // replaced woDO.
                     woID = (Long)woRow.get("WORKORDERID");
                     
                     //Change the URLS for the Image
                	    String desc = SDUtil.updateImageURLInData(request,(String)woRow.get("DESCRIPTION"),woID);
                     // Image URLs in the description need the WORKORDERID, which is why the
                     // description is rewritten and stored in a second write after the add.
                     woRow.set("DESCRIPTION",desc);
                     woDO.updateRow(woRow); 
                     //Data Object is updated with new Description.
                     ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
                     
                     //Notify to the Requester queue that new request is added to the queue
                     if(woDO!= null && woDO.containsTable("WorkOrder_Queue")){
                         // A queue notification failure is logged and written to the error log but
                         // does not fail the request, because the work order is already saved by
                         // this point.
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
                     // The requester receives an acknowledgement and the technicians an
                     // intimation, both sent through WorkOrderUtil with the saved work order id.
                     woUtil.notifyOnRequest(woID,null,"TechIntimation");
   
                     //History Addition to WOHistory table
                     Row historyRow = new Row("WorkOrderHistory");
                     // The history entry is saved in its own add after the work order. If it
                     // fails, operationState becomes 'failed' even though the work order already
                     // exists.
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
        		// Setting the attribute here overrides a 'success' set earlier in the try, so
        		// callers see the outcome of the last step reached.
        		request.setAttribute("operationState", "failed");
        		logger.log(Level.SEVERE, " Exception while trying to add WorkOrder",e);
        }
        		
    }

    public Long getModeID(String modeName)
    {
   
       // Finds the mode id whose name equals modeName, first in the cached MODE_NAMES table, which
       // maps id to name, and, only when the cache returns null, in ModeDefinition directly.
       // Errors are logged and null is returned.
       Long id=null;
       try {
               //Loading the mode names from the CacheRepository
               List tableNames = new ArrayList();
               tableNames.add("ModeDefinition");
               
               Hashtable hash = (Hashtable) CacheManager.getCacheRepository().getFromCache("MODE_NAMES", tableNames, true);
               if(hash!=null)
               {
                   // The cache maps ids to names, so the search walks every entry and keeps the
                   // last key whose value matches. An empty cached table yields null without
                   // falling back to the database.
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
    	// Returns every meeting type id mapped to its name, or an empty Hashtable when the table
    	// has no rows. getMeetingTypesWithCol returns the same ids with name and colour.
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
    	 // Delegates with no task user, so the resources these users own are left as they are.
    	 deleteUserDetails1(userID, userType, null);
    }

    public void deleteUserDetails1(Long[] userID, String userType, Long taskUserId) throws Exception
    {
    	System.out.println("Inside FDMeetingTypeDefUtil ..... 13");
        // Removes service desk data for all given users at once. Their tasks, contact info,
        // department links and logins are deleted, their SDUser status becomes RESIGNED so the
        // user record itself remains, and CAB memberships are removed when the Changes module is
        // on. With taskUserId set, each user's owned resources are then released through
        // deAssignOwnership.
        logger.entering("UserAdminUtil", "deleteUserDetails", new Object[]{userID,userType});
        Row delUserRow = new Row("AaaUser");
        delUserRow.set("USER_ID", userID);
        
        Criteria c = new Criteria(new Column("AaaUser","USER_ID"),userID,8);
            DataObject delDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality( "SDUser",c );
            logger.log(Level.FINEST, "The delete user DO is {0}", delDO);
            // When none of the ids is found, a ServiceDeskException carrying the ER_NO_DATA_EXISTS
            // error code is thrown before anything is deleted.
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
                	// Each delete runs only when the fetched SDUser personality contains that
                	// table. Each uses one criterion over the whole userID array rather than one
                	// row at a time.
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
                        // The SDUser rows are re-read and their STATUS changed in that DataObject,
                        // then written back in one update, so the users are marked rather than
                        // deleted.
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
            
            // Ownership is released per user, in array order, after all the deletes above have
            // run.
            if (taskUserId != null) {
            	for(int i = 0; i < userID.length; i++)
            		deAssignOwnership(userID[i], taskUserId);
            }

            
        logger.exiting("UserAdminUtil", "deleteUserDetails");
     
    }

    
	private void deAssignOwnership(Long userId, Long taskUserId) throws Exception {
		// Releases the resources one user owns. For each ResourceOwner row of the user, when a
		// ResourceAssociation row shares its RESOURCEOWNERID, the owner's USERID and DEPTID are
		// cleared. Otherwise the resource is moved to the 'In Store' asset state on behalf of
		// taskUserId.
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
				// The association is looked up inside the already-fetched DataObject with a
				// criterion, not by a new query.
				Row resoAssoRow = resourceDeptDO.getRow("ResourceAssociation", c);
				System.out.println("resoAssoRow " + resoAssoRow + " c " + c);
				if(resoAssoRow != null) {
					rOwnerRow.set("USERID", null);
					rOwnerRow.set("DEPTID", null);
					resourceDeptDO.updateRow(rOwnerRow);
					toUpdate = true;
				}
				else {
        			// Resources with no association are handled one at a time through
        			// AssetUtil.handleState, each as its own call, not as part of the batched
        			// update below.
        			Long resourceStateId = AssetUtil.getInstance().getAssetStateId("In Store");
        			System.out.println("handleState invokeddddddddddddd  "+rId);
        			AssetUtil.getInstance().handleState(rId, resourceStateId,taskUserId, true);
				}
			}
			// The cleared owner rows are written in one update at the end, and only when at least
			// one row was changed.
			if (toUpdate)
				ResourcesUtil.getInstance().getPersistenceRemote().update(resourceDeptDO);
		}
	}

	
	public ArrayList populateDepartment() throws Exception
	{
		// Returns the non-deleted departments as CommonListForm entries, ordered by name with
		// AlphabeticSortImpl. Each carries DEPTID as its id and a display name, with the site name
		// appended when the department has a site.
		System.out.println("Inside FDMeetingTypeDefUtil ..... 15");
		logger.entering("UserAction","populateDepartment");
		Criteria emptyCriteria = null;
		SelectQueryImpl sql = new SelectQueryImpl(new Table("DepartmentDefinition"));
		sql.addSelectColumn(new Column("DepartmentDefinition", "*"));
		sql.addSortColumn(new SortColumn(new Column("DepartmentDefinition","DEPTNAME"), true));
		Criteria activeCriteria = new Criteria(new Column("DepartmentDefinition", "ISDELETED"),new Boolean(false), 0);
		sql.setCriteria(activeCriteria);
		
		DataObject departmentData = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        
		Iterator deptNames = departmentData.getRows("DepartmentDefinition");
        logger.log(Level.FINE, "Departments are {0} ", deptNames);
		
		// Rows are keyed by DEPTNAME, so departments sharing a name collapse to the one put last.
		// The Hashtable also loses the query's sort order, which is why a TreeMap re-sorts the
		// names below.
		Hashtable deptRows = new Hashtable();
		while(deptNames.hasNext()){
			Row row = (Row)deptNames.next();
			String deptName = (String)row.get("DEPTNAME");
			deptRows.put(deptName, row);
		}
        
        TreeMap tm = new TreeMap(new AlphabeticSortImpl());
		Enumeration depEnum = deptRows.keys();
		while(depEnum.hasMoreElements()){
			String key = (String)depEnum.nextElement();
			tm.put(key, deptRows.get(key));
		}
        
		Collection rowCol = tm.values();
		Iterator it = rowCol.iterator();
		
		ArrayList arrList = new ArrayList();
		while ( it.hasNext() )
        {
            Row row = (Row)it.next();
            Long deptID = (Long)row.get("DEPTID");			
			String deptName = (String)row.get("DEPTNAME");
            Long deptSite = (Long)row.get("SITEID");
            CommonListForm f = new CommonListForm();
			f.setId(deptID.toString());
            // With a site the name reads 'Department, Site', such as 'Finance, North'; without one
            // it is the department name alone. The site name is looked up in AaaOrganization by
            // ORG_ID.
            if (deptSite != null) {
                Criteria siteCrit = new Criteria(new Column("AaaOrganization","ORG_ID"), deptSite, 0);
                String siteName = (String) DBUtilities.getInstance().getResultObject("AaaOrganization", siteCrit, "NAME");
                f.setName(deptName+", "+siteName);
            }
            else {
                f.setName(deptName);
            }
			
			
			arrList.add(f);
		}
        logger.exiting("UserAction","populateDepartment",arrList);
		return arrList;
	}

	
	
   public void notifyOnRequest(String userList,RoomBookingForm f, String notify,String requesterId, String status)
    {
        // Mails a room booking notice to each id in userList and, when requesterId is set, to the
        // requester. notify names the notification configuration and, through checkNotifyEnabled,
        // decides whether anything is sent. For status 'Update' invitees get the fixed subject
        // 'Meeting Details are updated', while the requester always gets the configured subject.
        // All failures are logged and recorded instead of thrown.
        String messageID=null;
        String title = "";
        try
        {
            String notifyType = null;
            String mId=f.getMeetingID();
            
            if(notify.equals("RoomBookingRequest_E-Mail"))
				notifyType="REQTECH";
						
             Vector userIdVec = strUtil.makeVector(userList,",");
			
			// The notification query for the meeting supplies the values substituted into subject
			// and content. A meeting that no longer exists ends the method without sending
			// anything.
			SelectQuery sql = FDNotificationFactory.getInstance().getSelectQuery("RoomBooking",new Long(mId));
			
		
			DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
            if(dObject.isEmpty())
            {
                return;
            }
			
			
            for(int j=0;j<userIdVec.size();j++)
            {
            
                String mode = "E-Mail";
                // The enabled check reads configuration for each recipient. Its inputs do not
                // change inside the loop, so it gives the same answer for every recipient.
                Boolean notificationEnabled = checkNotifyEnabled(notify,mode);
                if(notificationEnabled)
                {
					if(status.equals("Update"))
					title="Meeting Details are updated";
					else{
						title = FDNotificationStringParser.getInstance().getSubjectConfiguration(notify);
						//Parse the configured subject for variables, and replace them with their corresponding values.
						title = FDNotificationStringParser.getInstance().getNotificationString(dObject, title);
					}
					
					String content = FDNotificationStringParser.getInstance().getContentConfiguration(notify);
					//Parse the content for variables, and replace them with their corresponding values.
					content = FDNotificationStringParser.getInstance().getNotificationString(dObject, content);
					
					// Each userList entry must parse as a long. A bad entry throws, and the catch
					// below ends the whole method, so later recipients get nothing.
					Long userID = new Long((String)userIdVec.get(j));
					
                    
					String toAddress = null;
					Hashtable hash = new Hashtable();
					if(userID != null)
					{
						toAddress = FDNotificationFactory.getInstance().getNotifyToAddress(userID, mode);
					}
                    
					
					// With no braces the else belongs to the inner if: a null address sends
					// nothing, and plain text is sent only when an address exists and HTML mail is
					// off.
					if(toAddress!=null)
						if(HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification() && mode.equals("E-Mail"))//Send html mail only if EnableHtmlMail is true. Else send normal mail.
                    {
						messageID=FDNotificationFactory.getInstance().sendMailNotificationAsHtml(toAddress,title, content,null);
                    }
					else
					{
						messageID=FDNotificationFactory.getInstance().sendMailNotification(toAddress,title, content);
					}
                    
                    
                    logger.log(Level.FINE," messageID "+messageID);
                    if(messageID!=null)
                    {
						
						if(userID == null)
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
            }
            // The requester branch runs after all invitees and ignores status, always using the
            // configured subject. requesterId must be numeric, because it is parsed for the
            // address lookup.
            if(requesterId!=null)
            {
                String mode = "E-Mail";
                Boolean notificationEnabled = checkNotifyEnabled(notify,mode);
                if(notificationEnabled)
                {
					title = FDNotificationStringParser.getInstance().getSubjectConfiguration(notify);
					//Parse the subject for variables, and replace them with their corresponding values.
					title = FDNotificationStringParser.getInstance().getNotificationString(dObject, title);
					
					
					String content = FDNotificationStringParser.getInstance().getContentConfiguration(notify);
					
					//Parse the content for variables, and replace them with their corresponding values.
					content = FDNotificationStringParser.getInstance().getNotificationString(dObject, content);
					
					Hashtable hash = new Hashtable();
					String toAddress = FDNotificationFactory.getInstance().getNotifyToAddress(new Long(requesterId), mode);
                    
					if(toAddress!=null)
						if(HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification() && mode.equals("E-Mail"))//Send html mail only if EnableHtmlMail is true. Else send normal mail.
                    {
						messageID=FDNotificationFactory.getInstance().sendMailNotificationAsHtml(toAddress,title, content,null);
                    }
					else
					{
						messageID=FDNotificationFactory.getInstance().sendMailNotification(toAddress,title, content);
					}
					logger.log(Level.FINE," messageID "+messageID);
					if(messageID!=null)
					{
						if(requesterId == null)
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
            }
        }
        catch (ServiceDeskException e)
        {
            String msg = "Exception while trying to send notification for the request.";
            int errCode = e.getErrorCode();
            // The service desk error codes 18010, 18011 and 18012 each select a more specific log
            // message; any other code keeps the general one.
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
                // Writing the error log can itself fail. That failure is only logged, so no
                // exception leaves the method from this block.
                sdUtil.populateErrorLog("Helpdesk",msg,"");
            }
            catch (Exception se)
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
            catch (Exception se)
            {
                logger.log(Level.SEVERE,"Exception while trying to log error, that occured when trying to send notification for request.",e); 
                
            }
        }
    }

    
   public void notifySupOnRequest(RoomBookingForm f, String notify, String status)
    {
        // Sends the same kind of notice as notifyOnRequest, but to the supervisors configured for
        // room bookings rather than a caller's list. Recipient ids here are already Longs, and the
        // send is braced, so a null address sends nothing.
        logger.log(Level.FINE, "inside notifySupOnRequest()");
        String messageID=null;
        String title = "";
        try
        {
            String notifyType = null;
            String mId=f.getMeetingID();
            
            // The supervisor list comes from configuration. If that lookup fails it returns an
            // empty Vector and the loop below sends nothing.
            Vector userIdVec = getSupToNotifyOnRMBooking();
            logger.log(Level.FINE, "inside userIdVec={0}",userIdVec);
			
			SelectQuery sql = FDNotificationFactory.getInstance().getSelectQuery("RoomBooking",new Long(mId));
			
		
			DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
			logger.log(Level.FINE, "::::::::::::::dObject={0}",dObject);
            // As in notifyOnRequest, a meeting with no notification data ends the method before
            // any mail is built.
            if(dObject.isEmpty())
			
            {
                return;
            }
			
			
            for(int j=0;j<userIdVec.size();j++)
            {
            
                String mode = "E-Mail";
                Boolean notificationEnabled = checkNotifyEnabled(notify,mode);
                if(notificationEnabled)
                {
					if(status.equals("Update"))
						title="Meeting Details are updated";
					else
                    {
						title = FDNotificationStringParser.getInstance().getSubjectConfiguration(notify);
						logger.log(Level.FINE, "inside title11111={0}",title);
						//Parse the configured subject for variables, and replace them with their corresponding values.
						title = FDNotificationStringParser.getInstance().getNotificationString(dObject, title);
						logger.log(Level.FINE, "inside title2222={0}",title);
					}
					logger.log(Level.FINE, "inside title={0}",title);
					String content = FDNotificationStringParser.getInstance().getContentConfiguration(notify);
					logger.log(Level.FINE, "inside content={0}",content);
					//Parse the content for variables, and replace them with their corresponding values.
					content = FDNotificationStringParser.getInstance().getNotificationString(dObject, content);
					
                    // The entries are Longs from the configuration, so no parsing happens here. A
                    // null entry skips the address lookup, and the braced check below then sends
                    // nothing.
                    Long userID = (Long)userIdVec.get(j);
					
					
					String toAddress = null;
					Hashtable hash = new Hashtable();
					if(userID != null)
					{
						toAddress = FDNotificationFactory.getInstance().getNotifyToAddress(userID, mode);
                        logger.log(Level.FINE, "inside toAddress={0}",toAddress);
					}
					
					if(toAddress!=null)
                    {
						if(HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification() && mode.equals("E-Mail"))//Send html mail only if EnableHtmlMail is true. Else send normal mail.
                        {
						messageID=FDNotificationFactory.getInstance().sendMailNotificationAsHtml(toAddress,title, content,null);
                        }
					else
					{
						messageID=FDNotificationFactory.getInstance().sendMailNotification(toAddress,title, content);
					}
                        logger.log(Level.FINE, "inside messageID={0}",messageID);
                    }
                    
                    
                    logger.log(Level.FINE," messageID "+messageID);
                    if(messageID!=null)
                    {
						
						if(userID == null)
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
            }
        }
        catch (ServiceDeskException e)
        {
            String msg = "Exception while trying to send notification for the request.";
            int errCode = e.getErrorCode();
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
            catch (Exception se)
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
            catch (Exception se)
            {
                logger.log(Level.SEVERE,"Exception while trying to log error, that occured when trying to send notification for request.",e); 
                
            }
        }
    }

	
	
	public Vector getSupToNotifyOnRMBooking(){
		// Collects the USERID of every EscalateToN row linked from the room booking configuration
		// through ESCALATETOID. On any error it logs and returns the ids gathered so far, so
		// callers always get a Vector, possibly empty.
		Vector supVec = new Vector();
		try{
			SelectQueryImpl sq = new SelectQueryImpl(new Table("RoomBookedConfig"));
			String[] column1={"ESCALATETOID"};
			Join join1 = new Join("RoomBookedConfig","EscalateToN",column1,column1,1);
			sq.addJoin(join1);
			sq.addSelectColumn(new Column("EscalateToN", "*"));
			
			DataObject notifyDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			logger.log(Level.FINE,"notifyDO::::::{0}",notifyDO);
			
			if(notifyDO.isEmpty()){
				return supVec;
			}
			if(notifyDO.containsTable("EscalateToN")){
				Iterator rows = notifyDO.getRows("EscalateToN");
				while (rows.hasNext())
				{
					Row row = (Row) rows.next();
					Long id = (Long) row.get("USERID");
					
					supVec.add(id);
				}
			}		
		}catch(Exception e){
			logger.log(Level.SEVERE, "Exception while fetching the supervisors to notify on room booking", e);
		}
		return supVec;
	}

	
	public void notifyOnCancellation(String userList,HashMap meetingHash)
    {
        // Mails a fixed cancellation notice to each id in userList, naming the meeting, room and
        // host gathered before the booking was deleted.
        String messageID=null;
        String title = "";
		String meetingTitle = (String)meetingHash.get("MeetingTitle");
		String roomName = (String)meetingHash.get("RoomName");
		String reqName = (String)meetingHash.get("RequesterName");
        try
        {
			
            // From cancelBookedRoom, userList is the string built by getAllUsersToBeNotified,
            // requester first. Each entry is parsed as a long below.
            Vector userIdVec = strUtil.makeVector(userList,",");
			
			for(int j=0;j<userIdVec.size();j++)
            {
				String mode = "E-Mail";
				title="Meeting has been cancelled";
						
				// The plain body uses the stored names as they are, and a null name appears as the
				// text 'null' through string concatenation.
				String content = "Hi,<br><br>"+meetingTitle+" in room "+roomName+" has been cancelled. Kindly contact the host "+reqName+" for more details.";
				// The HTML body escapes the three names with escapeHtml, so a room named 'A&B'
				// appears as 'A&amp;B' in the HTML source.
				String htmlContent = "Hi,<br><br>"+escapeHtml(meetingTitle)+" in room "+escapeHtml(roomName)+" has been cancelled. Kindly contact the host "+escapeHtml(reqName)+" for more details.";
				Long userID = new Long((String)userIdVec.get(j));
				String toAddress = null;
				Hashtable hash = new Hashtable();
				if(userID != null)
				{
					toAddress = FDNotificationFactory.getInstance().getNotifyToAddress(userID, mode);
				}
				// As in the other senders, the else binds to the inner if, so plain mail goes out
				// only for a known address with HTML mail off.
				if(toAddress!=null)
					if(HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification() && mode.equals("E-Mail"))//Send html mail only if EnableHtmlMail is true. Else send normal mail.
				{
					messageID=FDNotificationFactory.getInstance().sendMailNotificationAsHtml(toAddress,title, htmlContent,null);
				}
				else
				{
					messageID=FDNotificationFactory.getInstance().sendMailNotification(toAddress,title, content);
				}
				logger.log(Level.FINE," messageID "+messageID);
				if(messageID!=null)
                {
					
					if(userID == null)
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
        }
        catch (ServiceDeskException e)
        {
            String msg = "Exception while trying to send notification for the request.";
            int errCode = e.getErrorCode();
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
            catch (Exception se)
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
            catch (Exception se)
            {
                logger.log(Level.SEVERE,"Exception while trying to log error, that occured when trying to send notification for request.",e); 
                
            }
        }
    }

	
	public ArrayList getAllNotificationTime() throws Exception
	{
		// Lists every reminder option as a RoomBookingForm whose id is the row ID and whose name
		// is the NOTIFYBEFORE text, in the order the rows come back. No rows give an empty list.
		ArrayList notificationList = new ArrayList();
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("RoomBookingNotification"));
        sqImpl.addSelectColumn(new Column("RoomBookingNotification","*"));
		
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		RoomBookingForm f = new RoomBookingForm();
		
		if(compDO.containsTable("RoomBookingNotification"))
		{
			Iterator rows = compDO.getRows("RoomBookingNotification");
			while (rows.hasNext())
			{
				Row row = (Row) rows.next();
				Long id = (Long) row.get("ID");
				String statusName = (String) row.get("NOTIFYBEFORE");
				
				
				f = new RoomBookingForm();
				f.setName(statusName);
				f.setId(id.toString());
				notificationList.add(f);			
			}
		}
		return notificationList;
	}

	
	public ArrayList getAllRecurrenceFormat() throws Exception
	{
		// Same pattern for recurrence formats: each RecurrenceFormat row becomes a form with RECID
		// as its id and RECNAME as its name.
		ArrayList recList = new ArrayList();
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("RecurrenceFormat"));
        sqImpl.addSelectColumn(new Column("RecurrenceFormat","*"));
		
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		RoomBookingForm f = new RoomBookingForm();
		
		if(compDO.containsTable("RecurrenceFormat"))
		{
			Iterator rows = compDO.getRows("RecurrenceFormat");
			while (rows.hasNext())
			{
				Row row = (Row) rows.next();
				Long id = (Long) row.get("RECID");
				String name = (String) row.get("RECNAME");
				
				
				f = new RoomBookingForm();
				f.setName(name);
				f.setId(id.toString());
				recList.add(f);			
			}
		}
		return recList;
	}

	
	public void notifyReminderEmail(String userList,String notify,Long mId)
    {
        // Sends the configured reminder for meeting mId to each id in userList. Unlike
        // notifyOnRequest there is no requester branch and no update case, so the subject always
        // comes from the notify configuration.
        String messageID=null;
        String title = "";
        try
        {
            String notifyType = null;
            
            if(notify.equals("RoomBookingRequest_E-Mail"))
				notifyType="REQTECH";
			
            // Each entry is parsed as a long further down. A bad entry throws, and the catch ends
            // the method for all later recipients.
            Vector userIdVec = strUtil.makeVector(userList,",");
            
            SelectQuery sql = FDNotificationFactory.getInstance().getSelectQuery("RoomBooking",mId);
            
            DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
            if(dObject.isEmpty())
            {
                return;
            }
            
            
            for(int j=0;j<userIdVec.size();j++)
            {
                
                String mode = "E-Mail";
                Boolean notificationEnabled = checkNotifyEnabled(notify,mode);
                if(notificationEnabled)
                {
					title = FDNotificationStringParser.getInstance().getSubjectConfiguration(notify);
					//Parse the configured subject for variables, and replace them with their corresponding values.
					title = FDNotificationStringParser.getInstance().getNotificationString(dObject, title);
					
					
					String content = FDNotificationStringParser.getInstance().getContentConfiguration(notify);
					//Parse the content for variables, and replace them with their corresponding values.
					content = FDNotificationStringParser.getInstance().getNotificationString(dObject, content);
					
                    Long userID = new Long((String)userIdVec.get(j));
					
					
                    
					
					String toAddress = null;
					Hashtable hash = new Hashtable();
					if(userID != null)
					{
						toAddress = FDNotificationFactory.getInstance().getNotifyToAddress(userID, mode);
					}
                    
					
					if(toAddress!=null)
						if(HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification() && mode.equals("E-Mail"))//Send html mail only if EnableHtmlMail is true. Else send normal mail.
                    {
						messageID=FDNotificationFactory.getInstance().sendMailNotificationAsHtml(toAddress,title, content,null);
                    }
					else
					{
						messageID=FDNotificationFactory.getInstance().sendMailNotification(toAddress,title, content);
					}
                    
                    
                    logger.log(Level.FINE," messageID "+messageID);
                    if(messageID!=null)
                    {
						
						if(userID == null)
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
            }
        }
        catch (ServiceDeskException e)
        {
            String msg = "Exception while trying to send notification for the request.";
            int errCode = e.getErrorCode();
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
            catch (Exception se)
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
            catch (Exception se)
            {
                logger.log(Level.SEVERE,"Exception while trying to log error, that occured when trying to send notification for request.",e);
                
            }
        }
    }

    
   
    /**
     * Adds the given rows inside a user transaction. If the add or the commit fails, the
     * transaction is rolled back and the failure is thrown on.
     */
    private void addInTransaction(DataObject dO) throws Exception
    {
        // begin sits outside the try, so if starting the transaction fails no rollback is
        // attempted and that exception reaches the caller directly.
        ResourcesUtil.getInstance().getUserTransaction().begin();
        try
        {
            ResourcesUtil.getInstance().getPersistenceRemote().add(dO);
            ResourcesUtil.getInstance().getUserTransaction().commit();
        }
        catch(Exception e)
        {
            try
            {
                ResourcesUtil.getInstance().getUserTransaction().rollback();
            }
            catch(Exception re)
            {
                logger.log(Level.SEVERE, "Exception while rolling back the transaction", re);
            }
            throw e;
        }
    }

    /**
     * Replaces the five HTML-special characters with entities, one character at a time, so a<b &
     * "c" becomes a&lt;b &amp; &quot;c&quot;. Each input character is visited once, so an entity
     * produced here is never escaped again within the same call. Null input returns null.
     */
    private static String escapeHtml(String value)
    {
        if(value == null)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for(int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch(c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private boolean checkNotifyEnabled(String notify, String mode){
    
                  // Answers from two flags of the RoomBookedConfig row: EMAILONREQ for
                  // 'RoomBookingRequest_E-Mail' and EMAILONSUP for 'RoomBookingSup_E-Mail', both
                  // only in 'E-Mail' mode. Any other key or mode gives false, and so does any
                  // exception while reading the flag.
                  logger.log(Level.FINE,"in checkNotifyEnabled >>> notify="+notify+"  mode="+mode);
                  boolean value=false;
                             
                  try{
                            
                             if((notify.equals("RoomBookingRequest_E-Mail")) && mode.equals("E-Mail")){
                                 value = ((Boolean)DBUtilities.getInstance().getResultObject("RoomBookedConfig",null, "EMAILONREQ")).booleanValue();
                             }
                             if((notify.equals("RoomBookingSup_E-Mail")) && mode.equals("E-Mail")){
                             value = ((Boolean)DBUtilities.getInstance().getResultObject("RoomBookedConfig",null, "EMAILONSUP")).booleanValue();
                             }
                           
                  }catch(Exception e){
                   e.printStackTrace();
                   String msg = "Exception while trying to check whether to send notification for request closure to the requester.";
                   logger.log(Level.SEVERE,msg,e);
                  }
                            return value;
               
                 }

    public DataObject getLevel1BookingDO(DataObject rbDO,Level1BookingForm f,String inviteesList,HttpServletRequest request,ArrayList recDateList)throws Exception{

        // Level-one counterpart of getRoomBookingDO. Rows go to Level1BookingDefinition,
        // L1MeetingAdditionalRequest, Level1RequesterDetails and Level1MeetingParticipants, and
        // the space is stored as BUILDINGID from the form's level-one id. Recurring bookings get
        // one set of rows per recDateList entry, but no recurrence definition row is created here.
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
        // The work order for additional request text is created through the level-one variant
        // before any rows are built.
        if(reqDetails!= null && !reqDetails.equals(""))
        {
            createNewRequestForLevel1Booking(f,request);
        }
        String userList = f.getUserIds();
        System.out.println("userList------------"+userList);
        System.out.println("REc------------"+recFormat);
        System.out.println("pppppppp----------------------------------------"+recDateList.size());
        // recFormat must be non-null. '1' builds a single booking on bookingDate, and any other
        // value takes the per-date path.
        if(recFormat.equals("1")){
            System.out.println("HEr toooooooooo");
            Row row = new Row("Level1BookingDefinition");
            row.set("MEETINGTITLE",meetingTitle);
            row.set("START_TIME",startTime);
            row.set("END_TIME",endTime);
            row.set("DATE",bookingDate);
            // bId must be numeric, since new Long throws NumberFormatException for anything else;
            // the same holds for meetingTypeID and userId.
            row.set("BUILDINGID",new Long(bId));
            row.set("AGENDA",meetingAgenda);
            row.set("NOTIFICATIONBEFORE",notifyTime);
            row.set("MEETING_TYPEID", new Long(meetingTypeID));
            rbDO.addRow(row);
            // The child rows copy the new booking row's MID, so they reference this booking when
            // the DataObject is added.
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
                // Only DATE varies between occurrences. With an empty recDateList this path adds
                // no rows at all.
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

        // Same work-order creation as createNewRequestForRoomBooking, driven by a
        // Level1BookingForm. The rows, defaults, 'Room Booking ' title prefix, notifications,
        // history row and 'success' or 'failed' operationState are identical.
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
            // userId is replaced by checkForUser's answer before it is used for REQUESTERID, the
            // department lookup and the history row.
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

            	// Each dependent row takes its WORKORDERID from woRow before woRow is added, so
            	// all rows share one key value once stored.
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

            	// The stored DataObject replaces woDO, and its WorkOrder row supplies the id
            	// written to the history row below.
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

            	// 'success' is set before the notifications and history write; a later failure in
            	// the try overwrites it with 'failed'.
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

        // Collects the MIDs of level-one bookings on one date for every building of site sId.
        // Bookings are joined to BuildingDefinition and filtered on SITEID and DATE; bookingDate
        // must be non-null because startsWith is called on it.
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

        // The date is compared as stored, the same way whichever branch above printed.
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
        // Level-one version of the two-argument room lookup. Level1ID holds the BUILDINGID as a
        // String, and Level1Booking holds the stored date.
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
        // An unknown MID gives an empty map rather than keys with null values.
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
        // The MeetingTypeDefinition rows come from the same joined result, so MeetingName and
        // Color belong to this booking's type.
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

        // As the two-argument variant, except that Level1ID stays a Long and no booking date is
        // returned.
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
        // Reads all level-one bookings into one set of keys, so the map keeps only the last row
        // iterated. An empty table gives an empty map.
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

        // Collects the MIDs of level-one bookings for building l1Id on any of the dates in a
        // comma-separated bookingDate; unlike the room variant, any number of dates is accepted. A
        // null or empty bookingDate returns an empty list without querying.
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

                    // The first date starts the chain and each later one is or-ed on, so 'a,b,c'
                    // yields DATE = a OR DATE = b OR DATE = c. That chain is then and-ed with the
                    // building criterion.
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

    /*
     * To get the comma separated user ids of the invitees named in the form
     */
    public String getLevel1InviteesList(final Level1BookingForm f) throws Exception {

        // Level-one copy of getInviteesList. Each first name in the form's invitee field is looked
        // up in AaaUser, and every matching user id is appended, so the result lists ids, not
        // names.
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
                // Every user whose first name equals the entry contributes an id, so one name can
                // add several ids, and a name with no match adds none.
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

        // Resets the same fields as clearFields, on the level-one form.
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
        // Level-one counterpart of updateRoomBookingDO, with the same steps on the Level1 tables.
        // Here a null level-one status is tolerated and falls back to the form's booking date.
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
       
    	// Non-empty additional request text again raises a new work order before the booking row
    	// is touched.
    	if (reqDetails != null && !reqDetails.equals("")) {

                this.createNewRequestForLevel1Booking(f, request);
    	}
        
        System.out.println("oooooooooooo--------------------------" + reqName2);
        String userList = f.getUserIds();
        UpdateQueryImpl Upql = new UpdateQueryImpl("Level1BookingDefinition");

        // Only title, agenda, meeting type and reminder change. The building, date and times keep
        // their stored values.
        Criteria c1 = new Criteria(new Column("Level1BookingDefinition", "MID"), new Long(meetingId), 0);
        Upql.setCriteria(c1);
        Upql.setUpdateColumn("MEETINGTITLE", meetingTitle);
        Upql.setUpdateColumn("AGENDA", meetingAgenda);
        Upql.setUpdateColumn("MEETING_TYPEID", new Long(meetingTypeID));
        Upql.setUpdateColumn("NOTIFICATIONBEFORE",new Long(notifyTime));
        
        ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);

        // True from isLevel1AdditionalRequestPresesnt means no L1MeetingAdditionalRequest row
        // exists, so one is inserted in its own transaction. False updates the existing text in
        // place.
        boolean isAddtnlReqNew = this.isLevel1AdditionalRequestPresesnt(new Long(meetingId));
        if(isAddtnlReqNew) {
        

    		DataObject rbDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
    		Row row = new Row("L1MeetingAdditionalRequest");

    		row.set("MID", new Long(meetingId));
    		row.set("ADDTN_REQ", reqDetails);

    		rbDO.addRow(row);
            addInTransaction(rbDO);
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
            // Old participants are removed only when the invitee names field carries a value other
            // than null, 'null', '' or '-'. Otherwise the new ids are added alongside the existing
            // rows.
            if (reqName2 != null && !reqName2.equals("null") && !reqName2.equals("") && !reqName2.equals("-")) {
            	
            	Criteria c4 = new Criteria(new Column("Level1MeetingParticipants", "MID"), new Long(meetingId), 0);
                ResourcesUtil.getInstance().getPersistenceRemote().delete(c4);
            }
            DataObject rbDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            for (int j = 0; j < idVec.size(); j++) {
            	String uId = (String)idVec.get(j);
            	// Entries '-' and '' are skipped, so '4,-,9' adds users 4 and 9. Every other entry
            	// must parse as a long.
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
	            addInTransaction(rbDO);
            }
        }
    }

    
    /*
     * To cancel the booked first level meeting and notify its users
     */
    public void cancelBookedLevel1(Long mId, HttpServletRequest request) throws Exception {
    	// Cancels a level-one booking in the same order as cancelBookedRoom. Recipients come from
    	// getAllUsersToBeNotified with 'level1' and names from getMeetingAndLevel1Name, both read
    	// before the delete; then the first booking row is deleted and the mails are sent in the
    	// request's language.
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
        // Returns MeetingTitle, Level1Name (the BUILDINGNAME of the booked building) and
        // RequesterName for a level-one booking. The requester name follows the same first,
        // middle, last rule as getMeetingAndRoomName.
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
        // AaaUser is joined to the requester table on REQUESTERID = USER_ID, so the name below is
        // the host's, not an invitee's.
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
                // First A, middle B, last C gives 'A B C'. With no middle name only 'A' is used,
                // even when a last name is stored.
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
        // Mails each id in userList a cancellation notice whose subject and body parts come from
        // the request's resource bundle, so the language follows that request. The body joins the
        // greeting, a comma, two line breaks, the title, the 'inLevel1' text, the building name,
        // cancelString1, the requester name and cancelString2.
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
                
                // Each entry must parse as a long. A bad entry throws, and the catch ends the loop
                // for all later recipients.
                Long userID = new Long((String)userIdVec.get(j));
                String toAddress = null;
                Hashtable hash = new Hashtable();
                if (userID != null) {
                    toAddress = FDNotificationFactory.getInstance().getNotifyToAddress(userID, mode);
                }

                if (toAddress != null) {
                    // The HTML body is built only in this branch and escapes the three names; the
                    // plain body built above uses them unescaped.
                    if (HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification() && mode.equals("E-Mail")) {
                        String htmlContent = ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.booking.FDMeetingTypeDefUtil.hi") + ","
                                + "<br><br>" + escapeHtml(meetingTitle) + ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.booking.FDMeetingTypeDefUtil.inLevel1") + escapeHtml(level1Name) + " " + ResourcesUtil.getInstance().getResourceBundle(
                                request).getString("fd.space.booking.FDMeetingTypeDefUtil.cancelString1") + escapeHtml(reqName) + " " + ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.booking.FDMeetingTypeDefUtil.cancelString2");
                        messageID = FDNotificationFactory.getInstance().sendMailNotificationAsHtml(toAddress, title, htmlContent, null);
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
        // Level-one version of getMeetingDetails, with the same keys and formatting. LEVEL1 holds
        // the building name, LEVEL1ID the BUILDINGID, and EMPCOUNT is asked of FDAssetUtil for
        // that building.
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
            // AaaUser is joined from the participant rows on INVITEID, so the names gathered below
            // belong to invitees.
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
        // The MID criterion limits every joined table to rows of this one meeting.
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
                // Stored underscores become slashes for display, so d_m_y becomes d/m/y.
                date = date.replaceAll("_", "/");
                startT = (String)row.get("START_TIME");
                uStartT = startT;
                mtId = (Long)row.get("MEETING_TYPEID");
                level1Id = (Long)row.get("BUILDINGID");
                meetingId = (Long)row.get("MID");
                notifyBefore = (Long)row.get("NOTIFICATIONBEFORE");
                endT = (String)row.get("END_TIME");
                uEndT = endT;
                // Same time conversion as for rooms: '9_0' becomes '9:00', and '14_5', which has
                // no '_0', becomes '14:30'.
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
        // Names and ids are appended in step, so with invitees 7 and 9 named X and Y the entries
        // are 'X,Y' and '7,9'.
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
                // CANDELETE is 'true' only when the requester id written as text equals loginUser.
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

    // Returns true when no additional request row exists for the meeting
    public boolean isLevel1AdditionalRequestPresesnt(Long mId) throws Exception 
    {
        // Answers from whether the L1MeetingAdditionalRequest lookup for the MID is empty.
        // updateLevel1BookingDO uses the answer to pick insert or update.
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

    public HashMap getAllIdForSite(Long sId)throws Exception{
        // Resolves a site id to its region and site names and ids, with the site values taken from
        // the AaaOrganization row joined on SITEID = ORG_ID. No building or floor keys are
        // returned, and an empty result gives an empty map.
        String column3[] = {"SITEID"};
        String column4[] = {"ORG_ID"};
        String column5[] = {"REGIONID"};
        
        SelectQuery sq = new SelectQueryImpl(new Table("RegionDefinition"));
        Join join1 = new Join("RegionDefinition","SiteDefinition",column5,column5,1);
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
        // Only the first region row is read; the site values come from the first AaaOrganization
        // row, or stay null when that table is absent.
        if(domains.hasNext()){
            row = (Row)domains.next();
            String regionName=(String) row.get("REGIONNAME");
            String regionId=((Long) row.get("REGIONID")).toString();
            String siteName=null, siteId=null, buildingName=null, buildingId=null, floorName=null, floorId=null;
            row =null;
            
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

    
    public ArrayList getMeetingTypeIdForSite(Long sId,String bookingDate)throws Exception
    {
        
        // Collects the MIDs of level-one bookings in any building of site sId on any of the
        // comma-separated dates. Like getMeetingTypeIdForLevel1 it takes any number of dates, and
        // it returns an empty list for a null or empty bookingDate.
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
                while(userIterator.hasNext())
                {
                    dateValue = (String)userIterator.next();
                    c2 = new Criteria(new Column("Level1BookingDefinition","DATE"),dateValue,0);
                    // The first date seeds c1 and each later one is or-ed on, so two dates give
                    // DATE = a OR DATE = b before the site criterion is and-ed in.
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

    
    public DataObject getLevel2BookingDO(DataObject rbDO,Level2BookingForm f,String inviteesList,HttpServletRequest request,ArrayList recDateList)throws Exception {
        
        // Level-two counterpart of getRoomBookingDO. Rows go to Level2BookingDefinition,
        // L2MeetingAdditionalRequest, Level2RequesterDetails and Level2MeetingParticipants, and
        // the space is stored as FLOORID from the form's level-two id. As for level one, recurring
        // bookings get no recurrence definition row.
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
        
        
        // Additional request text raises a level-two work order before any rows are built.
        if( (reqDetails != null) && !(reqDetails.equals(""))) {
            
            createNewRequestForLevel2Booking(f,request);
        }
        
        String userList = f.getUserIds();
        
        
        System.out.println("REc------------"+recFormat);
        System.out.println("pppppppp----------------------------------------"+recDateList.size());
        
        
        // recFormat must be non-null. '1' gives one booking on bookingDate, and any other value
        // builds one per recurrence date.
        if(recFormat.equals("1")){
            System.out.println("HEr toooooooooo");
            Row row = new Row("Level2BookingDefinition");
            row.set("MEETINGTITLE",meetingTitle);
            row.set("START_TIME",startTime);
            row.set("END_TIME",endTime);
            row.set("DATE",bookingDate);
            // fId, meetingTypeID and userId must all be numeric strings, because each is parsed
            // with new Long.
            row.set("FLOORID",new Long(fId));
            row.set("AGENDA",meetingAgenda);
            row.set("NOTIFICATIONBEFORE",notifyTime);
            row.set("MEETING_TYPEID",new Long(meetingTypeID));
            rbDO.addRow(row);
            
            Row requestRow = new Row("L2MeetingAdditionalRequest");
            requestRow.set("MID",row.get("MID"));
            requestRow.set("ADDTN_REQ",reqDetails);
            rbDO.addRow(requestRow);
            
            Row userRow = new Row("Level2RequesterDetails");
            userRow.set("MID",row.get("MID"));
            userRow.set("REQUESTERID",new Long(userId));
            userRow.set("CREATED_DATE",System.currentTimeMillis());
            userRow.set("CREATED_TIME",System.currentTimeMillis());
            rbDO.addRow(userRow);
            
            Vector idVec = null;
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
            // An empty recDateList on the recurring path adds no rows, and the DataObject comes
            // back as it was passed in.
            if(recDateList.size()>0)
            {
                System.out.println("Iniiiiiiiiiiiiiiiiiiiiiiiiiiiii");
                for(int i=0;i<recDateList.size();i++){
                    
                    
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
                        // The invitee list is split again for each occurrence, so every booking
                        // gets its own participant rows, one per invitee.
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

    
    
    public void createNewRequestForLevel2Booking(Level2BookingForm f,HttpServletRequest request)throws Exception {
        // Same work-order flow as the room and level-one variants, driven by a Level2BookingForm,
        // with the same 'Room Booking ' title prefix and operationState reporting.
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
            // userId now holds checkForUser's answer, which is used for REQUESTERID, the
            // department lookup and the history row.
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
            
            
            woCRow.set("WORKORDERID", woRow.get("WORKORDERID"));
            woDO.addRow(woCRow);
            wtRow.set("WORKORDERID",woRow.get("WORKORDERID"));
            wtRow.set("CREATEDTIME", System.currentTimeMillis());
            woDO.addRow(wtRow);
            
            
            Long createdById = HdServiceDeskUtil.getInstance().getLoggedInUserID(request);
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
            
            Row tempWosRow = woDO.getRow("WorkOrderStates");
            Long tempStatus  = (Long) tempWosRow.get("STATUSID");
            if(tempStatus!= null){
                status = tempStatus.toString();
            }
            // A default status that stops the clock puts the new request on hold before it is
            // added.
            if( status != null && HdServiceDeskUtil.getInstance().getStatusStopClock(new Long(status))) {
                WorkOrderUtil.getInstance().requestHoldOperation(woDO, "hold", request,status);
            }

             woDO = ResourcesUtil.getInstance().getPersistenceRemote().add(woDO);
            woID = (Long)woRow.get("WORKORDERID");
            // Image URLs are rewritten once the WORKORDERID exists, so the description is stored a
            // second time after the add.
            String desc = SDUtil.updateImageURLInData(request, (String) woRow.get("DESCRIPTION"), woID);
            woRow.set("DESCRIPTION", desc);
            woDO.updateRow(woRow);
            ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
            if(woDO != null && woDO.containsTable("WorkOrder_Queue")) {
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
            request.setAttribute("operationState", "failed");
            logger.log(Level.SEVERE, " Exception while trying to add WorkOrder", e);
        }
    }

    
    
    
    public ArrayList getL2MeetingTypeIdForLevel1(Long bId,String bookingDate)throws Exception{
        
        // Collects the MIDs of level-two bookings on one date on any floor of building bId.
        // Level-two bookings are joined to floors and floors to buildings.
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
        // bookingDate is compared as stored. It is already known to be non-null, because
        // startsWith was called on it above.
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

    
    public HashMap getLevel2BookingDetails(Long mId,String week)throws Exception
    {
        
        
        // Level-two version of the two-argument room lookup. Level2ID holds the FLOORID as a
        // String, and Level2Booking holds the stored date.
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
        // An unknown MID returns an empty map, so callers see no keys.
        if(dObject.isEmpty()){
            return roomDetHash;
        }
        
        
        Iterator domains = dObject.getRows(tableName);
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
            roomDetHash.put("MeetingTypeId",mtId);
            roomDetHash.put("Level2Booking",bookingDate);
            roomDetHash.put("MeetingId",meetingId);
            
            
        }
        
        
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

	
	public HashMap getLevel2BookingDetails(Long mId) throws Exception 
	{
		
		// Same as the two-argument variant, except that Level2ID stays a Long and no booking date
		// is included.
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
		
		// All level-two bookings are read into one set of keys, so only the last row iterated
		// remains in the map.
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
		// Collects the MIDs of level-two bookings on floor l2Id for any of the comma-separated
		// dates, or an empty list when bookingDate is null or empty.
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
					// The first date seeds the chain and later ones are or-ed on; the chain is
					// then and-ed with the floor criterion.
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
		// Level-two copy of getInviteesList. It maps invitee first names to a comma-separated list
		// of user ids, or returns null when nothing matched.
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
				// Every user whose first name equals the entry adds an id, so a shared first name
				// contributes several ids.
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
		// Resets the level-two form to the same blank state as clearFields.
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
		// Level-two counterpart of updateRoomBookingDO, working on Level2BookingDefinition,
		// L2MeetingAdditionalRequest and Level2MeetingParticipants. A null level-two status falls
		// back to the form's booking date.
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
		
		// Non-empty additional request text raises a new level-two work order before the booking
		// row is updated.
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
		// meetingTypeID and notifyTime must be numeric strings; new Long rejects anything else
		// before the update runs.
		Upql.setUpdateColumn("MEETING_TYPEID", new Long (meetingTypeID));
		Upql.setUpdateColumn("NOTIFICATIONBEFORE", new Long (notifyTime));
		
		ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
		
		
		// True means no additional request row exists yet, so the text is inserted in its own
		// transaction. False updates the stored text in place.
		boolean isAddtnlReqNew = isLevel2AdditionalRequestPresesnt(new Long(meetingId));
		
		if(isAddtnlReqNew)
		{
			DataObject rbDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			Row row = new Row("L2MeetingAdditionalRequest");
			row.set("MID", new Long(meetingId));
			row.set("ADDTN_REQ", reqDetails);
			rbDO.addRow(row);
			addInTransaction(rbDO);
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
			
		   // Existing participants are deleted only when the invitee names field carries a value
		   // other than null, 'null', '' or '-'. Otherwise the new ids join the old rows.
		   if(reqName2 != null && ! reqName2.equals("null") && ! reqName2.equals("") && ! reqName2.equals("-"))
		   {
			Criteria c4 = new Criteria(new Column("Level2MeetingParticipants", "MID"), new Long (meetingId), 0);
			ResourcesUtil.getInstance().getPersistenceRemote().delete(c4);
		   }
		    DataObject rbDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			
		    for(int j=0; j < idVec.size(); j++) 
			{
				String uId = (String)idVec.get(j);
				// '-' and empty entries are skipped, and every other entry must parse as a long.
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
				addInTransaction(rbDO);
			}			

		}
	}

	
	
 public void cancelBookedLevel2(Long mId,HttpServletRequest request) throws Exception
    {
	    // Cancels a level-two booking. Recipients and names are read first, because both queries
	    // start from the booking row; then the first Level2BookingDefinition row for the MID is
	    // deleted and the mails go out.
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
		// Returns MeetingTitle, Level2Name (the FLOORNAME of the booked floor) and RequesterName
		// for a level-two booking.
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
		
		// AaaUser is joined on REQUESTERID = USER_ID, so the name assembled below is the host's.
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
				
				// Middle and last names are added only when the middle name is set, so first A,
				// middle B, last C gives 'A B C', while A with no middle name stays 'A'.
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
		// Level-two version of notifyOnL1Cancellation, using the 'inLevel2' bundle text and the
		// floor name.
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
				// Subject and body parts are read from the request's resource bundle on every
				// iteration, so each recipient's message is rebuilt from the same strings.
				title = ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.booking.FDMeetingTypeDefUtil.meetingCanceled");
				String content=ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.booking.FDMeetingTypeDefUtil.hi")+",<br><br>"+ meetingTitle + ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.booking.FDMeetingTypeDefUtil.inLevel2") +	level2Name + " " + ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.booking.FDMeetingTypeDefUtil.cancelString1")+reqName+" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.booking.FDMeetingTypeDefUtil.cancelString2");
				// Each entry must parse as a long. A bad entry throws and ends the loop for all
				// later recipients.
				Long userID = new Long((String)userIdVec.get(j));
				
				String toAddress = null;

				Hashtable hash=new Hashtable();
			
				if (userID != null) {
					toAddress = FDNotificationFactory.getInstance().getNotifyToAddress(userID,mode);
				}

				        
				if (toAddress != null) {
					// Only the HTML body escapes the three names; the plain body built above uses
					// them as stored.
					if (HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification() && mode.equals("E-Mail"))
					{
						String htmlContent = ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.booking.FDMeetingTypeDefUtil.hi")+",<br><br>"+ escapeHtml(meetingTitle) + ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.booking.FDMeetingTypeDefUtil.inLevel2") + escapeHtml(level2Name) + " " + ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.booking.FDMeetingTypeDefUtil.cancelString1")+escapeHtml(reqName)+" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.booking.FDMeetingTypeDefUtil.cancelString2");
						messageID = FDNotificationFactory.getInstance().sendMailNotificationAsHtml(toAddress, title, htmlContent,null);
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

    public HashMap getLevel2MeetingDetails(Long mId,String loginUser) throws Exception{

         // Level-two version of getMeetingDetails. LEVEL2 carries the floor name and LEVEL2ID the
         // FLOORID, and EMPCOUNT is asked of FDAssetUtil for that floor.
         String tableName = "Level2BookingDefinition";
      
    	SelectQuery sq = new SelectQueryImpl(new Table(tableName));

		sq.addSelectColumn(new Column(tableName,"*"));
                  
    	HashMap meetingDetails = new HashMap();

	String[] joinColumn1 = new String[1];
	joinColumn1[0]="FLOORID";

	Join join1 = new Join(tableName,"FloorDefinition",joinColumn1,joinColumn1,1);

	sq.addSelectColumn(new Column("FloorDefinition","FLOORID"));
                sq.addSelectColumn(new Column("FloorDefinition","FLOORNAME"));

	String[] joinColumn2 = new String[1];
	joinColumn2[0]="MID";

	Join join2 = new Join(tableName,"Level2MeetingParticipants",joinColumn2,joinColumn2,1);

		sq.addSelectColumn(new Column("Level2MeetingParticipants","ID"));
                sq.addSelectColumn(new Column("Level2MeetingParticipants","MID"));
                sq.addSelectColumn(new Column("Level2MeetingParticipants","INVITEID"));

        String[] joinColumn4 = new String[1];
		joinColumn4[0]="INVITEID";

        String[] joinColumn5 = new String[1];
		joinColumn5[0]="USER_ID";

        // The AaaUser join starts from Level2MeetingParticipants, so the AaaUser rows in the
        // result are the invitees.
        Join join4 = new Join("Level2MeetingParticipants","AaaUser",joinColumn4,joinColumn5,1);

         sq.addSelectColumn(new Column("AaaUser","USER_ID"));
         sq.addSelectColumn(new Column("AaaUser","FIRST_NAME"));

	String[] joinColumn3 = new String[1];
	joinColumn3[0]="MID";

	Join join3 = new Join(tableName,"L2MeetingAdditionalRequest",joinColumn3,joinColumn3,1);

                sq.addSelectColumn(new Column("L2MeetingAdditionalRequest","MID"));
                sq.addSelectColumn(new Column("L2MeetingAdditionalRequest","ADDTN_REQ"));
                
     String[] joinColumn6 = new String[1];
	joinColumn6[0]="MID";

	Join join5 = new Join(tableName,"Level2RequesterDetails",joinColumn6,joinColumn6,1);

                sq.addSelectColumn(new Column("Level2RequesterDetails","MID"));
                sq.addSelectColumn(new Column("Level2RequesterDetails","REQUESTERID"));

                sq.addJoin(join1);
		sq.addJoin(join2);
                sq.addJoin(join4);
                sq.addJoin(join3);
                sq.addJoin(join5);

		// The MID criterion limits all joined tables to rows of this one meeting.
		Criteria c = new Criteria(new Column(tableName,"MID"),mId,0);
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
    
    String level2Name = null;
    String addtionalReq = null;
    
    Long reqId = null;
     String reqName = null;

    Long tempId = null;
    Long mtId = null;
	Long level2Id = null;
        Long meetingId = null;
        String canDelete = "false";
        Long notifyBefore = null;



            if(dObject.containsTable(tableName)){

                    Iterator domains = dObject.getRows(tableName);

                    while(domains.hasNext()){

                    Row row = (Row)domains.next();

                    title = (String)row.get("MEETINGTITLE");
                    agenda = (String)row.get("AGENDA");
                    // An empty agenda is shown as '-'. The stored AGENDA must be non-null for the
                    // equals call.
                    if(agenda.equals("")){
                        agenda="-";
                    }
                    date = (String)row.get("DATE");
                    date= date.replaceAll("_","/");
                    startT = (String)row.get("START_TIME");
                    uStartT = startT;
                    mtId = (Long)row.get("MEETING_TYPEID");
                    level2Id = (Long)row.get("FLOORID");
                    meetingId = (Long)row.get("MID");
                    notifyBefore = (Long)row.get("NOTIFICATIONBEFORE");

				endT = (String)row.get("END_TIME");
				uEndT = endT;

				// '9_0' becomes '9:00'; '14_5' has no '_0', so its '_5' is replaced and it becomes
				// '14:30'.
				if(startT.contains("_0")){
					startT = startT.replaceAll("_0",":00");
				}else{
					startT = startT.replaceAll("_5",":30");
				}

				if(endT.contains("_0")){
					endT = endT.replaceAll("_0",":00");
				}else{
					endT = endT.replaceAll("_5",":30");
				}

                    }

                }
   
                if(dObject.containsTable("AaaUser")){

                    Iterator domains = dObject.getRows("AaaUser");

                    while(domains.hasNext()){

                    Row row = (Row)domains.next();

                    tempName = (String)row.get("FIRST_NAME");
                    tempId = (Long)row.get("USER_ID");
                    tempInviteeId = tempId.toString();
               
                    // Names and ids grow in step, one entry per AaaUser row, so their positions
                    // match.
                    if(name != null ){
                        name = name +","+tempName;
                        inviteeId=inviteeId +","+tempInviteeId;
                    }else{
                        name = tempName;
                        inviteeId = tempInviteeId;
                    }

                    }

                }

                if(dObject.containsTable("FloorDefinition")){

                    Iterator domains = dObject.getRows("FloorDefinition");

                    while(domains.hasNext()){

                    Row row = (Row)domains.next();

                    level2Name = (String)row.get("FLOORNAME");
                

                    }

                }

                if(dObject.containsTable("L2MeetingAdditionalRequest")){

                    Iterator domains = dObject.getRows("L2MeetingAdditionalRequest");

                    while(domains.hasNext()){

                    Row row = (Row)domains.next();

                    addtionalReq = (String)row.get("ADDTN_REQ");
                   if(addtionalReq.equals("")){
                        addtionalReq="-";
                    }

                    }

                }
                
                if(dObject.containsTable("Level2RequesterDetails")){

                    Iterator domains = dObject.getRows("Level2RequesterDetails");

                    while(domains.hasNext()){

                    Row row = (Row)domains.next();

                   reqId = (Long)row.get("REQUESTERID");
                    // CANDELETE is 'true' only when the requester id written as text equals
                    // loginUser.
                    if(reqId.toString().equals(loginUser)){
                    canDelete = "true";
                    }
			 reqName = HdServiceDeskUtil.getInstance().getUserName(reqId);
                   

                    }

                }

                meetingDetails.put("TITLE",title);
		meetingDetails.put("AGENDA",agenda);
		meetingDetails.put("DATE",date);
                meetingDetails.put("UPD_START_TIME",uStartT);
		meetingDetails.put("START_TIME",startT);
		meetingDetails.put("END_TIME",endT);
		meetingDetails.put("UPD_END_TiME",uEndT);
                meetingDetails.put("LEVEL2",level2Name);
                meetingDetails.put("MTID",mtId);
                meetingDetails.put("MID",meetingId);
                meetingDetails.put("LEVEL2ID",level2Id);
                meetingDetails.put("ADDT_REQ",addtionalReq);
                meetingDetails.put("NOTIFICATIONBEFORE",notifyBefore);
                meetingDetails.put("CANDELETE",canDelete);
                meetingDetails.put("REQUESTERID",reqId);
                 meetingDetails.put("REQUESTERNAME",reqName);

                if((name != null) && (!(name.equals("null")))){
                meetingDetails.put("NAME",name);
                }else{
                    meetingDetails.put("NAME","-");
                }
                
                
                if((inviteeId != null) && (!(inviteeId.equals("null")))){
                meetingDetails.put("INVITEEID",inviteeId);
                }else{
                    meetingDetails.put("INVITEEID","-");
                }
                // The occupancy count is asked of FDAssetUtil for the floor's id with the
                // level-two arguments.
                meetingDetails.put("EMPCOUNT",FDAssetUtil.getInstance().getSpaceOccSize(2l,level2Id,"2ndLevel"));

               

                    System.out.println("dddddddddd---"+meetingDetails);

		return meetingDetails;

}

    public boolean isLevel2AdditionalRequestPresesnt(Long mId) throws Exception{

// Returns true when no L2MeetingAdditionalRequest row exists for the MID, which
// updateLevel2BookingDO reads as 'insert a new row'.
String tableName = "L2MeetingAdditionalRequest";
      
    	SelectQuery sq =new SelectQueryImpl(new Table(tableName));

		sq.addSelectColumn(new Column(tableName,"*"));

		Criteria c = new Criteria(new Column(tableName,"MID"),mId,0);
		sq.setCriteria(c);

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	boolean isNew = false;
		
	if(dObject.isEmpty()){
		isNew = true;
	}else{
		isNew = false;
	}

	return isNew;
}

 public Hashtable getMeetingTypesWithCol() throws Exception{
     // Returns every meeting type id mapped to a small HashMap holding 'name' and 'color', so
     // callers can show type names in their colours. An empty table gives an empty Hashtable.
     System.out.println("Inside FDMeetingTypeDefUtil ..... 11");
      Hashtable meetingTypes = new Hashtable();

      String tableName = "MeetingTypeDefinition";

      SelectQuery sq =new SelectQueryImpl(new Table(tableName));

      sq.addSelectColumn(new Column(tableName,"MEETINGTYPEID"));
      sq.addSelectColumn(new Column(tableName,"MEETINGNAME"));
      sq.addSelectColumn(new Column(tableName,"CUSTOMCOLOR"));

      DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

      Iterator domains = dObject.getRows(tableName);

      String name = null;
      String color = null;
      Criteria c = null;

      if(dObject.isEmpty()){
          return meetingTypes;
      }else{
            while(domains.hasNext()){
                Row row = (Row)domains.next();
                Long id = (Long)row.get("MEETINGTYPEID");
                name = (String)row.get("MEETINGNAME");
                color = (String)row.get("CUSTOMCOLOR");
                HashMap detailsHash = new HashMap();
                detailsHash.put("name",name);
                detailsHash.put("color",color);
                meetingTypes.put(id,detailsHash);
            }
            return meetingTypes;
      
      }
 }

    
   public String getEndDate(Vector idVec, int noOfDays)throws Exception{
       // Adds noOfDays to a date held in idVec as [day, month, year] strings and returns the
       // result as 'day/month/year'. The month string goes straight into Calendar's month field
       // and is read back the same way, so it round-trips unchanged unless the day count rolls
       // into another month. Any exception is logged and null is returned.
       logger.log(Level.INFO,"inside getEndDate::: idVec={0} noOfDays={1}",new Object[] {idVec,noOfDays});
      Calendar cal=Calendar.getInstance();
        int day,month,year;
        String resultDay = null;
        try{
            year=Integer.parseInt((String)idVec.get(2));
            month=(Integer.parseInt((String)idVec.get(1)));
            // The days are added before the calendar is set, and the lenient calendar carries an
            // overflowing day forward: day 28 plus 5 in a 30-day month field lands on day 3 of the
            // next month field.
            day=(Integer.parseInt((String)idVec.get(0))+noOfDays);
            logger.log(Level.INFO,"inside getEndDate::: day={0} ",day);

            cal.set(year, month, day);

            cal.set(Calendar.DATE,cal.get(Calendar.DATE));
            cal.set(Calendar.YEAR,cal.get(Calendar.YEAR));
            cal.set(Calendar.MONTH,cal.get(Calendar.MONTH));
            String dy=Integer.toString(cal.get(Calendar.DAY_OF_MONTH));
            int tmpMth=cal.get(Calendar.MONTH);
            String yr=Integer.toString(cal.get(Calendar.YEAR));
            // The month field is written back without adding one, matching how it was read from
            // idVec.
            String mth=Integer.toString(tmpMth);
            resultDay=dy+"/"+mth+"/"+yr;
            logger.log(Level.INFO,"inside getEndDate::: resultDay={0} ",resultDay);

       }catch(Exception e){
           logger.log(Level.SEVERE,"occured exception is e:{0}",e);
       }
        return resultDay;

    }

}
