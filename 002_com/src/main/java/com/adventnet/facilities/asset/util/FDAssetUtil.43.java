package com.adventnet.facilities.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.form.FDAssetBookingForm;
import com.adventnet.facilities.roombooking.util.FDMeetingTypeDefUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.util.QueueUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Builds and reads asset bookings and raises the work order that goes with a room booking.
 */
public class FDAssetUtil {
    private StringUtil strUtil = new StringUtil();
    private static Logger logger;
    private DBUtilities dbUtils;

    private WorkOrderUtil woUtil = null;

    /**
     * To add the booking details to the database
     */

    @SuppressWarnings("null")
    public DataObject getAssetBookingDO(DataObject rbDO, FDAssetBookingForm f, HttpServletRequest request, ArrayList recDateList) throws Exception {
        DataObject outDO = null;
        f.getMeetingRoomID();
        String title = f.getAssetBookingTitle();
        f.getBookingDate();
        String endDate = f.getEndDate();
        String startTime = f.getStartTime();
        String endTime = f.getEndTime();
        String rId = f.getRoomId();
        String[] assetsID = (String[]) f.getAssetID();
        logger.log(Level.FINE, "!!!!!!!!!assetsID:::::::::{0}", assetsID);
        f.getRequestDetails();
        String description = f.getMeetingAgenda();
        f.getReqName2();
        f.getColorPicker();
        String userId = f.getRequesterId();
        String notifyTime = f.getNotifyBeforeTime();
        String recFormat = f.getRecurrenceFormat();
        String startDate = f.getStartDate();
        f.getFromTime();
        f.getToTime();
        long startDateInLong = 0;
        long endDateInLong = 0;
        String bookAvailable = f.getBookAvailable();
        // Dashes are turned into slashes before parsing. For example, "05-03-2024" becomes 5 March
        // 2024 at local midnight, in milliseconds. Any other layout throws ParseException out of
        // the method.
        if (startDate != null && !startDate.equals("")) {
            String tempStartDate = startDate.replaceAll("-", "/");
            DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            Date date = formatter.parse(tempStartDate);
            startDateInLong = date.getTime();
        }
        if (endDate != null && !endDate.equals("")) {
            String tempEndDate = endDate.replaceAll("-", "/");
            DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            Date date = formatter.parse(tempEndDate);
            endDateInLong = date.getTime();
        }
        f.getUserIds();
        // assetsID must be non-null. The form's room ID in rId is replaced by each asset ID in
        // turn.
        for (int ii = 0; ii < assetsID.length; ii++) {
            rId = assetsID[ii];

            // Both branches add the same rows; recFormat only changes the log text. recFormat must
            // be non-null. An empty recDateList adds nothing for that asset.
            if (recFormat.equals("1")) {
                if (recDateList.size() > 0) {
                    // One recurrence row is added per asset, and every booking row of that asset
                    // takes its RECDEFNID. The dates of one asset share a recurrence, while each
                    // asset gets its own.
                    Row recRow = new Row("AssetRecurrentDefinition");
                    rbDO.addRow(recRow);
                    for (int i = 0; i < recDateList.size(); i++) {
                        boolean checkIsBooked = IsAssetBooked(new Long(rId), (String) recDateList.get(i), startTime, endTime);
                        logger.log(Level.FINE, "checkIsBooked for asset : {0}", new Object[]{checkIsBooked});
                        if (!checkIsBooked) {
                            Row row = new Row("AssetBookingDefinition");
                            Row userRow = new Row("AssetRequesterDetails");
                            row.set("BOOKINGTITLE", title);
                            // START_DATE and END_DATE carry the form's range on every row, while
                            // DATE holds the single day being booked. An empty start or end string
                            // leaves 0 here.
                            row.set("START_DATE", startDateInLong);
                            row.set("END_DATE", endDateInLong);
                            row.set("START_TIME", startTime);
                            row.set("END_TIME", endTime);
                            row.set("DATE", recDateList.get(i));
                            row.set("ASSETID", new Long(rId));
                            row.set("DESCRIPTION", description);
                            // notifyTime and userId are parsed for each row, so a null or
                            // non-numeric value throws NumberFormatException.
                            row.set("NOTIFICATIONBEFORE", new Long(notifyTime));
                            row.set("RECDEFNID", recRow.get("RECDEFNID"));
                            rbDO.addRow(row);
                            // Ties the requester row to the booking row through the booking's
                            // ABID, so the pair is always added together.
                            userRow.set("ARDID", row.get("ABID"));
                            userRow.set("REQUESTERID", new Long(userId));
                            userRow.set("CREATED_DATE", Long.valueOf(System.currentTimeMillis()));
                            userRow.set("CREATED_TIME", Long.valueOf(System.currentTimeMillis()));
                            rbDO.addRow(userRow);
                            Vector idVec = null;
                        } else if (bookAvailable != null && bookAvailable.equals("2")) {
                            // an already booked date rejects the whole booking
                            outDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                            // An empty DataObject is returned instead of rbDO. This tells the
                            // caller nothing is to be saved, even though rbDO already holds rows
                            // for earlier dates and assets. For any other bookAvailable value a
                            // booked date is just skipped, and the free dates are still booked.
                            return outDO;
                        }

                    }
                }
            } else {
                if (recDateList.size() > 0) {
                    Row recRow = new Row("AssetRecurrentDefinition");
                    rbDO.addRow(recRow);
                    for (int i = 0; i < recDateList.size(); i++) {
                        boolean checkIsBooked = IsAssetBooked(new Long(rId), (String) recDateList.get(i), startTime, endTime);
                        logger.log(Level.FINE, "checkIsBooked:11111111111111:::{0}", new Object[]{checkIsBooked});
                        if (!checkIsBooked) {
                            logger.log(Level.FINE, "Going to add Booking:::::: checkIsBooked {0}", checkIsBooked);
                            Row row = new Row("AssetBookingDefinition");
                            Row userRow = new Row("AssetRequesterDetails");
                            row.set("BOOKINGTITLE", title);
                            row.set("START_DATE", startDateInLong);
                            row.set("END_DATE", endDateInLong);
                            row.set("START_TIME", startTime);
                            row.set("END_TIME", endTime);
                            row.set("DATE", recDateList.get(i));
                            row.set("ASSETID", new Long(rId));
                            row.set("DESCRIPTION", description);
                            row.set("NOTIFICATIONBEFORE", new Long(notifyTime));
                            row.set("RECDEFNID", recRow.get("RECDEFNID"));
                            rbDO.addRow(row);
                            userRow.set("ARDID", row.get("ABID"));
                            userRow.set("REQUESTERID", new Long(userId));
                            userRow.set("CREATED_DATE", Long.valueOf(System.currentTimeMillis()));
                            userRow.set("CREATED_TIME", Long.valueOf(System.currentTimeMillis()));
                            rbDO.addRow(userRow);
                            Vector idVec = null;
                        } else if (bookAvailable != null && bookAvailable.equals("2")) {
                            outDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                            return outDO;
                        }
                    }
                }
            }
        }
        return rbDO;
    }

    /**
     * Creating  new request for room booking  assets
     */

    public void createNewRequestForRoomBooking(FDAssetBookingForm f, HttpServletRequest request) throws Exception {
        // Builds a work order for the booking and stores it with its states, description, trade
        // and thread rows. It then sends notifications and writes a CREATE history entry. Failures
        // are logged and reported only through the request attribute "operationState"; nothing is
        // thrown.
        f.getRequestDetails();
        String userId = f.getRequesterId();
        Long woID = null;
        try {
            DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            Row woRow = new Row("WorkOrder");
            Row wosRow = new Row("WorkOrderStates");
            Row woDesc = new Row("WorkOrderToDescription");
            Row woCRow = new Row("CP_WorkOrderStates");
            Row wtRow = new Row("WorkOrder_WorkTrade");
            String reqName = HdServiceDeskUtil.getInstance().getUserName(new Long(userId));
            String title = f.getAssetBookingTitle();
            String description = f.getRequestDetails();
            String resolution = null;
            boolean isPending = true;

            // The requester is resolved by name. If the ID's name differs from reqName, the ID for
            // that name is used, or a new user is added. A null result makes the later new
            // Long(userId) throw, which ends in the outer catch.
            userId = checkForUser(new Long(userId), reqName);

            long dueByTime = -1;
            long createdTime = System.currentTimeMillis();
            long completedTime = 0;
            long timeSpentOnReq = 0;
            long respondedTime = 0;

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

            // Each child row copies WORKORDERID from woRow, so all of them belong to the same work
            // order when woDO is added.
            woCRow.set("WORKORDERID", woRow.get("WORKORDERID"));
            woDO.addRow(woCRow);

            wtRow.set("WORKORDERID", woRow.get("WORKORDERID"));
            wtRow.set("CREATEDTIME", System.currentTimeMillis());
            woDO.addRow(wtRow);
            Long createdById = HdServiceDeskUtil.getInstance().getLoggedInUserID(request);
            if (createdById != null) {
                woRow.set("CREATEDBYID", createdById);
            } else {
                // With no logged-in user, the request is recorded as created by the system user.
                woRow.set("CREATEDBYID", HdServiceDeskUtil.getInstance().getSystemUser());
            }

            woRow.set("REQUESTERID", new Long(userId));
            woRow.set("CREATEDTIME", new Long(createdTime));
            // -1 marks that there is no due-by time. Completed, spent and responded times start at
            // 0 for a new request.
            woRow.set("DUEBYTIME", new Long(dueByTime));
            woRow.set("COMPLETEDTIME", new Long(completedTime));
            woRow.set("TIMESPENTONREQ", new Long(timeSpentOnReq));
            woRow.set("RESPONDEDTIME", new Long(respondedTime));
            woRow.set("TITLE", "Room Booking " + title);

            String woDescription = description;
            if (woDescription != null) {
                // WorkOrder keeps at most 500 characters of plain text; the full description goes
                // to WorkOrderToDescription.
                woDescription = StringUtil.getInstance().getUnHTMLTrimmedString(woDescription, 500);
            }
            woRow.set("DESCRIPTION", woDescription);

            Long deptID = DBUtilities.getInstance().getDepartmentOfRequester(new Long(userId));
            if (deptID != null) {
                woRow.set("DEPTID", deptID);
            }
            woDO.addRow(woRow);

            wosRow.set("PRIORITYID", this.woUtil.getDefaultPriority());
            wosRow.set("CATEGORYID", this.woUtil.getDefaultCategory());
            wosRow.set("LEVELID", this.woUtil.getDefaultLevel());
            wosRow.set("STATUSID", this.woUtil.getDefaultStatus());
            String modesName = "Web Form";
            woRow.set("MODEID", FDMeetingTypeDefUtil.getInstance().getModeID(modesName));

            wosRow.set("WORKORDERID", woRow.get("WORKORDERID"));
            woDO.addRow(wosRow);
            woDesc.set("FULLDESCRIPTION", description);
            woDesc.set("WORKORDERID", woRow.get("WORKORDERID"));
            woDO.addRow(woDesc);
            Row woThdRow = new Row("WorkOrder_Threaded");

            woThdRow.set("THD_WOID", woRow.get("WORKORDERID"));
            woThdRow.set("WORKORDERID", woRow.get("WORKORDERID"));
            woDO.addRow(woThdRow);

            // The status is read back from the states row. If the default status stops the clock,
            // the request is put on hold before it is stored.
            Row tempWosRow = woDO.getRow("WorkOrderStates");
            Long tempStatus = (Long) tempWosRow.get("STATUSID");
            if (tempStatus != null) {
                status = tempStatus.toString();
            }

            if (status != null && HdServiceDeskUtil.getInstance().getStatusStopClock(new Long(status))) {
                WorkOrderUtil.getInstance().requestHoldOperation(woDO, "hold", request, status);
            }

            woDO = ResourcesUtil.getInstance().getPersistenceRemote().add(woDO);

            woID = (Long) woRow.get("WORKORDERID");

            // Image URLs need the work order ID, so they are rewritten only after the first add
            // and then saved with a second update.
            String desc = SDUtil.updateImageURLInData(request, (String) woRow.get("DESCRIPTION"), woID);
            woRow.set("DESCRIPTION", desc);
            woDO.updateRow(woRow);
            ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);

            if (woDO != null && woDO.containsTable("WorkOrder_Queue")) {
                try {
                    // A failed queue notification is logged and does not stop the request from
                    // being created.
                    QueueUtil.getInstance().checkAndSendQNotification(woID);
                } catch (Exception ex) {
                    String msg = "Exception while trying to send notification to group members, when a new request is added to the group";
                    logger.log(Level.SEVERE, msg, ex);
                    try {
                        HdServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", msg, "");
                    } catch (Exception se) {
                        logger.log(Level.SEVERE, "Exception while trying to log error, that occured when trying to send notification to group members, when a new request is added to the group.", se);
                    }
                }
            }

            request.setAttribute("operationState", "success");
            woUtil.notifyOnRequest(woID, (Long) woRow.get("REQUESTERID"), "RequesterAck");
            woUtil.notifyOnRequest(woID, null, "TechIntimation");
            Row historyRow = new Row("WorkOrderHistory");
            historyRow.set("WORKORDERID", woDO.getFirstRow("WorkOrder").get("WORKORDERID"));
            // OPERATIONOWNERID gets the resolved requester ID as a string, not the logged-in user.
            historyRow.set("OPERATIONOWNERID", userId);
            historyRow.set("OPERATION", "CREATE");
            historyRow.set("OPERATIONTIME", new Long(createdTime));
            DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            historyDO.addRow(historyRow);
            ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);
        } catch (Exception e) {
            // By this point the work order may already be stored, for example when a notification
            // or the history add fails.
            request.setAttribute("operationState", "failed");
            logger.log(Level.SEVERE, " Exception while trying to add WorkOrder", e);
        }
    }

    /**
     * Returns userID as a string when its name equals userName. Otherwise it returns the ID for
     * userName, adding that user if none exists. Returns null if any lookup fails.
     */
    @SuppressWarnings("null")
    private String checkForUser(Long userID, String userName) {
        String userIDStr = null;
        try {
            String name = HdServiceDeskUtil.getInstance().getUserName(userID);
            if (name != null && name.equals(userName)) {
                userIDStr = userID.toString();
            } else {
                Long id = HdServiceDeskUtil.getInstance().getUserID(userName);
                if (id == null) {
                    userIDStr = HdServiceDeskUtil.getInstance().addNewUser(userName).toString();
                } else {
                    userIDStr = id.toString();
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while checkForUser ", e);
        }
        return userIDStr;
    }

    public Hashtable getResources() throws Exception {
        Hashtable resources = new Hashtable();
        resources = this.dbUtils.getKeyValueListAsHashtable("Resources", null, "RESOURCEID", "RESOURCENAME");
        logger.log(Level.FINE, " resources " + resources);
        return resources;
    }

    public Hashtable getResourcesAssToResID(Long wsID) throws Exception {
        Hashtable resources = new Hashtable();
        Criteria criteria = new Criteria(new Column("Resources", "RESOURCEID"), wsID, 0);
        resources = this.dbUtils.getKeyValueListAsHashtable("Resources", criteria, "RESOURCEID", "RESOURCENAME");
        logger.log(Level.FINE, " resources " + resources);
        return resources;
    }


    /**
     * Returns the ABIDs of bookings on resource wsId, filtered on the DATE string, or an empty
     * list when none match. bookingDate must be non-null.
     */
    public ArrayList getMeetingTypeIdForResource(Long wsId, String bookingDate) throws Exception {
        String[] columns = {"ASSETID"};
        String[] columns1 = {"RESOURCEID"};
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("AssetBookingDefinition"));
        Join join1 = new Join("AssetBookingDefinition", "Resources",
                columns, columns1, 1);
        sqImpl.addSelectColumn(new Column("AssetBookingDefinition", "*"));
        sqImpl.addSelectColumn(new Column("Resources", "*"));
        sqImpl.addJoin(join1);
        Criteria c = new Criteria(new Column("Resources", "RESOURCEID"), wsId, 0);
        if (bookingDate.startsWith("0")) {
            System.out.println("wwwwwwwoooooooooooooooooooowwwwwwwwwwwwwwww");
        } else {
            System.out.println("tttttttttttttttttttttttttttttttttttttttttttt");
        }
        Criteria c1 = new Criteria(new Column("AssetBookingDefinition", "DATE"), bookingDate, 4);
        c = c.and(c1);
        sqImpl.setCriteria(c);
        ArrayList meetingIdList = new ArrayList();

        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if (compDO.containsTable("AssetBookingDefinition")) {
            Iterator rows = compDO.getRows("AssetBookingDefinition");
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                Long meetingId = (Long) row.get("ABID");
                meetingIdList.add(new Long(meetingId.longValue()));
            }
        }
        return meetingIdList;
    }


    /**
     * Returns the booking with ABID mId as a map keyed "Title", "StartTime", "EndTime", "RoomID",
     * "MeetingId", "BookedDate", "FromDate" and "ToDate". The map is empty when nothing matches.
     * Each row overwrites the same keys, so with several rows the map holds the last one's values.
     */
    public HashMap getRoomBookingDetails(Long mId)
            throws Exception {
        String tableName = "AssetBookingDefinition";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "*"));
        logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", sq);
        sq.setCriteria(new Criteria(new Column(tableName, "ABID"), mId, 0));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        HashMap roomDetHash = new HashMap();
        if (dObject.isEmpty()) {
            return roomDetHash;
        }
        Iterator domains = dObject.getRows(tableName);
        while (domains.hasNext()) {
            Row row = (Row) domains.next();
            String title = (String) row.get("BOOKINGTITLE");
            Long fromDate = (Long) row.get("START_DATE");
            Long toDate = (Long) row.get("END_DATE");
            String startCell = (String) row.get("START_TIME");
            String endCell = (String) row.get("END_TIME");
            Long roomId = (Long) row.get("ASSETID");
            String bookingDate = (String) row.get("DATE");
            String meetingId = new String(((Long) row.get("ABID")).toString());
            SimpleDateFormat output = new SimpleDateFormat("dd-MM-yyyy");

            // month is written without its leading zero
            String tempFromDate = "" + output.format(fromDate);
            // For example, "05-03-2024" becomes "05-3-2024"; the day keeps its leading zero.
            Vector tempFromDateVec = this.strUtil.makeVector(tempFromDate, "-");
            String tempFromDateStr = (String) tempFromDateVec.get(0);
            int tempFromMonthInt = Integer.parseInt((String) tempFromDateVec.get(1));
            String tempFromMonthStr = Integer.toString(tempFromMonthInt);
            String tempFromYearStr = (String) tempFromDateVec.get(2);
            String fromDateStr = tempFromDateStr + "-" + tempFromMonthStr + "-" + tempFromYearStr;

            String temptoDate = "" + output.format(toDate);
            Vector temptoDateVec = this.strUtil.makeVector(temptoDate, "-");
            String temptoDateStr = (String) temptoDateVec.get(0);
            int tempToMonthInt = Integer.parseInt((String) temptoDateVec.get(1));
            String tempToMonthStr = Integer.toString(tempToMonthInt);
            String tempToYearStr = (String) temptoDateVec.get(2);
            String toDateStr = temptoDateStr + "-" + tempToMonthStr + "-" + tempToYearStr;
            roomDetHash.put("Title", title);
            roomDetHash.put("StartTime", startCell);
            roomDetHash.put("EndTime", endCell);
            roomDetHash.put("RoomID", roomId);
            roomDetHash.put("MeetingId", meetingId);
            roomDetHash.put("BookedDate", bookingDate);
            roomDetHash.put("FromDate", fromDateStr);
            roomDetHash.put("ToDate", toDateStr);
        }
        return roomDetHash;
    }


    /**
     * Takes a "d_m_yyyy" date and returns every day of its month in the same form. For example,
     * "10_2_2024" gives "1_2_2024,2_2_2024,...,29_2_2024" with no trailing comma. The day part is
     * parsed only so that a non-numeric day throws.
     */
    public String getSetOfBookingDates(String date)
            throws Exception {
        Calendar cal = Calendar.getInstance();
        Vector idVec = this.strUtil.makeVector(date, "_");
        int year = Integer.parseInt((String) idVec.get(2));
        int month = Integer.parseInt((String) idVec.get(1));
        Integer.parseInt((String) idVec.get(0));
        int startDate = 1;
        cal.set(year, month - 1, startDate);
        String collectiveDates = null;
        int monLength = 31;
        if ((month == 4) || (month == 6) || (month == 9) || (month == 11)) {
            monLength = 30;
        }
        if (month == 2) {
            // February gets 29 days whenever the year divides by 4.
            int isLeap = year % 4;
            if (isLeap == 0) {
                monLength = 29;
            } else {
                monLength = 28;
            }
        }
        // comma separated list of every day of the month as d_m_yyyy
        for (int i = 1; i <= monLength; i++) {
            int cnt = 1;
            if (i == 1) {
                // 5, 2 and 1 are Calendar.DATE, MONTH and YEAR. The first pass keeps day 1, and
                // each later pass moves on one day.
                cal.set(5, cal.get(5));
            } else {
                cal.set(5, cal.get(5) + cnt);
            }
            cal.set(1, cal.get(1));
            cal.set(2, cal.get(2));

            String dy = Integer.toString(cal.get(5));
            int tmpMth = cal.get(2);
            String yr = Integer.toString(cal.get(1));
            // Calendar months count from 0, so adding cnt (1) gives the usual month number.
            String mth = Integer.toString(tmpMth + cnt);

            if (collectiveDates != null) {
                if (i == monLength) {
                    collectiveDates = collectiveDates + dy + "_" + mth + "_" + yr;
                } else {
                    collectiveDates = collectiveDates + dy + "_" + mth + "_" + yr + ",";
                }
            } else {
                collectiveDates = dy + "_" + mth + "_" + yr + ",";
            }
        }
        Vector sampleVec = this.strUtil.makeVector(collectiveDates, ",");
        for (int i = 0; i < sampleVec.size(); i++) {
        }
        return collectiveDates;
    }


    /**
     * Returns true when fromDateStr ("dd-MM-yyyy") is on or after bookedDateStr ("d_m_yyyy"). For
     * example, booked "3_5_2024" and from "04-05-2024" gives true. A badly formed date throws
     * ParseException.
     */
    public boolean checkFromDate(String bookedDateStr, String fromDateStr)
            throws Exception {
        long fromDateInLong = 0L;
        long bookedDateInLong = 0L;
        String tempFromDate = fromDateStr.replaceAll("-", "/");
        DateFormat fromDateFormatter = new SimpleDateFormat("dd/MM/yyyy");
        Date fromDate = fromDateFormatter.parse(tempFromDate);
        fromDateInLong = fromDate.getTime();

        String tempBookedDate = bookedDateStr.replaceAll("_", "/");
        DateFormat bookedDateFormatter = new SimpleDateFormat("dd/MM/yyyy");
        Date bookedDate = bookedDateFormatter.parse(tempBookedDate);
        bookedDateInLong = bookedDate.getTime();
        Boolean data = Boolean.valueOf(false);
        if (fromDateInLong < bookedDateInLong) {
            data = Boolean.valueOf(false);
        } else {
            data = Boolean.valueOf(true);
        }
        return data.booleanValue();
    }

}
