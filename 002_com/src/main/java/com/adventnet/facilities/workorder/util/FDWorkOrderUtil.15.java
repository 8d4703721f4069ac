package com.adventnet.facilities.workorder.util;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.common.FDDateTime;
import com.adventnet.facilities.setup.action.FDOperHoursDefAction;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FDWorkOrderUtil {

    private static Logger logger = Logger.getLogger(FDWorkOrderUtil.class.getName());

    /**
     * Shared by every caller and overwritten by each getOperData call with the last STARTTIME and
     * ENDTIME rows read.
     */
    private static Long startTimeHrs = new Long(0);
    private static Long startTimeMins = new Long(0);
    private static Long endTimeHrs = new Long(0);
    private static Long endTimeMins = new Long(0);

    /**
     * Closes a Request
     *
     * @return Status of the operation
     */
    public boolean handleRequestClose(Properties prop, LinkedHashMap hashOutput) throws Exception {
        try {
            String closeComment, woId, protocol;
            woId = (String) prop.get("workOrderID");
            woId = getParentRequest(woId); // a threaded request is closed through its parent request

            // Existence is checked before permission, so an unknown ID reports "not found" rather
            // than a permission failure.
            DataObject woDO = getWorkOrderDOforID(woId);
            if (!woDO.containsTable("WorkOrder")) {
                hashOutput.put("OPERATIONSTATUS", "Failure");
                hashOutput.put("MESSAGE", "WorkOrder not found for ID: " + woId);
                return false;
            }

            // A non-numeric ID fails here and is reported through the catch block as a failure.
            boolean permissionGranted = checkUserAccessPersmission(Long.valueOf(Long.parseLong(woId)), woDO);

            if (!permissionGranted) {
                hashOutput.put("OPERATIONSTATUS", "Failure");
                hashOutput.put("MESSAGE", "User does not have enough permission to perform the operation");
                return false;
            }

            Long loggedUserID = HdServiceDeskUtil.getInstance().getUserId();
            protocol = ServiceDeskUtil.getInstance().getScheme();
            String closeAccept = (String) prop.get("closeAccepted");
            closeComment = (String) prop.get("closeComment");

            // An absent or empty closeAccepted is sent as "NO", and an absent comment is sent as
            // an empty string.
            if (closeAccept == null || closeAccept.equals("")) {
                closeAccept = "NO";
            }
            if (closeComment == null) {
                closeComment = "";
            }
            Hashtable closeParams = new Hashtable();
            closeParams.put("CLOSEACCEPTED", closeAccept);
            closeParams.put("CLOSECOMMENT", closeComment);
            logger.log(Level.FINE, "Inside handleRequestClose and closeComment is : {0}", closeComment);
            ArrayList notFilled = new ArrayList();
            // checkClosability fills notFilled with the mandatory fields still empty, and their
            // names are used in the failure message.
            Boolean canCompleteRequest = WorkOrderUtil.getInstance().checkClosability(woId, notFilled);
            if (canCompleteRequest) {
                Boolean closeSuccess = WorkOrderUtil.getInstance().closeRequest(woId, loggedUserID, protocol, closeParams);
                logger.log(Level.FINE, "Inside handleRequestClose and closeSuccess is{0}", closeSuccess);
                if (closeSuccess) {
                    hashOutput.put("OPERATIONSTATUS", "Success");
                    hashOutput.put("workOrderID", woId);
                    hashOutput.put("MESSAGE", "Workorder closed successfully for WorkOrderID : " + woId);
                    return true;
                } else {
                    hashOutput.put("OPERATIONSTATUS", "Failure");
                    hashOutput.put("workOrderID", woId);
                    hashOutput.put("MESSAGE", "Workorder cannot be closed for WorkOrderID: " + woId);
                    return false;
                }

            } else {
                hashOutput.put("OPERATIONSTATUS", "Failure");
                hashOutput.put("workOrderID", woId);
                if (notFilled.isEmpty()) {
                    hashOutput.put("MESSAGE", "Workorder cannot be closed for WorkOrderID: " + woId);
                } else {
                    hashOutput.put("MESSAGE", "Workorder : " + woId + " cannot be closed because " + notFilled + " fields are Mandatory");
                }
                return false;
            }

        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Inside handleRequestNotesAddition Exception thrown is ", ex);
            hashOutput.put("OPERATIONSTATUS", "Failure");
            hashOutput.put("MESSAGE", "Request cannot be closed " + ex.getMessage());
            return false;
        }
    }

    /**
     * This method will give the DataObject for the given workorder ID.
     *
     * @return Returns the handle to DataObject object Retrieved.
     */
    public DataObject getWorkOrderDOforID(String woID) throws Exception {
        Criteria criteria = new Criteria(new Column("WorkOrder", "WORKORDERID"), woID, 0);
        DataObject personalityDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("FMWorkOrder", criteria);
        return personalityDO;
    }

    /**
     * Returns the parent WORKORDERID when the given ID appears as THD_WOID in WorkOrder_Threaded.
     * It returns the input unchanged when there is no such row or the lookup throws, and returns
     * null for a null input.
     */
    public String getParentRequest(String workOrderId) {
        logger.log(Level.FINE, " Inside WorkOrderUtil >> getParentRequest() for {0}", workOrderId);
        String woID = null;
        if (workOrderId != null) {
            try {
                SelectQuery sql = new SelectQueryImpl(new Table("WorkOrder_Threaded"));
                sql.addSelectColumn(new Column("WorkOrder_Threaded", "WORKORDERID"));
                sql.addSelectColumn(new Column("WorkOrder_Threaded", "THD_WOID"));
                sql.setCriteria(new Criteria(new Column("WorkOrder_Threaded", "THD_WOID"), workOrderId, 0));
                logger.log(Level.FINE, " Inside WorkOrderUtil >> getParentRequest() and query is  {0}", RelationalAPI.getInstance().getSelectSQL(sql));
                DataObject woThreadDo = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
                logger.log(Level.FINE, " Inside WorkOrderUtil >> getParentRequest() and do is {0}", woThreadDo);
                if (woThreadDo.containsTable("WorkOrder_Threaded")) {
                    woID = String.valueOf(woThreadDo.getFirstValue("WorkOrder_Threaded", "WORKORDERID"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        logger.log(Level.FINE, " Inside WorkOrderUtil >> getParentRequest() and woID at end is {0}", woID);
        if (woID == null) {
            return workOrderId;
        } else {
            return woID;
        }
    }

    public long getDueByTimeForReopenedRequests(Long siteId, Long slaId, long completedTime, long oldDueByTime) {
        // Stays -1 if anything throws, so callers get -1 rather than an exception.
        long newDueByTime = -1L;
        try {
            TimeZone timeZone = null;
            Boolean is24x7 = is24X7WorkHour(slaId, siteId);
            long reopenedTime = System.currentTimeMillis();

            if (is24x7) {
                Calendar cal = null;

                if (timeZone != null) {
                    String tempReopenedTimeStr = FDDateTime.getCurrentDate_Time("yyyy-MM-dd HH:mm:ss", timeZone.toString());
                    reopenedTime = FDDateTime.dateInLong(tempReopenedTimeStr, "yyyy-MM-dd HH:mm:ss");

                    cal = Calendar.getInstance(timeZone, Locale.US);
                } else {
                    cal = Calendar.getInstance(Locale.US);
                }

                // On a 24x7 SLA, the whole time the request stayed closed is added to the old due
                // time. For example, closed at 10:00, reopened at 13:00 and previously due at
                // 12:00 gives a new due time of 15:00.
                long issueWasClosedForTime = reopenedTime - completedTime;
                long tempNewDueByTime = oldDueByTime + issueWasClosedForTime;

                cal.setTimeInMillis(tempNewDueByTime);
                int newDueByYear = cal.get(Calendar.YEAR);
                int newDueByMonth = cal.get(Calendar.MONTH) + 1;
                int newDueByDay = cal.get(Calendar.DAY_OF_MONTH);

                boolean isWorkingDay = checkForWorkingDay(newDueByYear, newDueByMonth, newDueByDay, siteId);

                if (isWorkingDay) {
                    newDueByTime = tempNewDueByTime;
                } else {
                    // push the due time forward day by day until it lands on a working day
                    int i = 0;
                    while (!isWorkingDay) {
                        newDueByDay = newDueByDay + 1;
                        isWorkingDay = checkForWorkingDay(newDueByYear, newDueByMonth, newDueByDay, siteId);
                        i++;
                    }
                    // Each day skipped adds 86,400,000 ms to the shifted time. For example, two
                    // non-working days move 13:00 on the first day to 13:00 two days later
                    // (172,800,000 ms).
                    newDueByTime = tempNewDueByTime + (i * 24 * 60 * 60 * 1000);
                }
            } else {

                // Outside 24x7, only working time between closing and reopening is added, so
                // nights and days off while the request was closed do not push the due time.
                long issueWasClosedForTime = getWorkingTimeDifference(completedTime, reopenedTime, siteId, slaId);
                logger.log(Level.FINE, "THE REOPENED TIME " + reopenedTime);
                logger.log(Level.FINE, "ISSUE WAS CLOSED FOR " + issueWasClosedForTime);

                long tempNewDueByTime = oldDueByTime + issueWasClosedForTime;
                newDueByTime = getUpdatedTime(oldDueByTime, tempNewDueByTime, siteId);

                logger.log(Level.FINE, "OLD DBT END OF METHOD " + oldDueByTime);
                logger.log(Level.FINE, "NEW DBT END OF METHOD " + newDueByTime);
            }
        } catch (Exception e) {
            logger.log(Level.FINE, " Exception getting duebytime for reopened request", e);
        }

        return newDueByTime;
    }

    /**
     * A null siteId falls back to the default site's operating hours. Any failure yields false, so
     * the caller uses working-time rules.
     */
    public boolean is24X7WorkHour(Long slaId, Long siteId) {
        try {
            HashMap operHours = new HashMap();

            if (siteId != null && !"null".equals(siteId)) {
                operHours = FDOperHoursDefAction.getOperData(siteId);
            } else {
                operHours = FDOperHoursDefAction.getOperData(FDServiceDeskUtil.getInstance().getDefaultSiteId());
            }

            return is24X7WorkHour(slaId, operHours);
        } catch (Exception e) {
            logger.log(Level.FINE, "Exception determining 24x7 work hour", e);
        }

        return false;
    }

    public boolean is24X7WorkHour(Long slaId, HashMap operHours) {
        boolean result = false;
        try {

            DataObject slaDefDO = getSLAInformation(slaId);

            // When the SLA query returns a DataObject, the SLA's OVERRIDEOH flag decides the
            // result and operating hours are not consulted.
            if (slaDefDO != null) {
                Row slaDefRow = slaDefDO.getFirstRow("SLADefinition");
                result = (Boolean) slaDefRow.get("OVERRIDEOH");
            } else {

                // Without an SLA, a missing or zero STARTTIME means no operating hours are set,
                // which counts as round-the-clock.
                if (operHours.get("STARTTIME") == null || ((Long) operHours.get("STARTTIME")).toString().equals("0")) {
                    result = true;
                }
            }
        } catch (Exception e) {
            logger.log(Level.FINE, "Exception determining 24x7 work hour", e);
            result = false;
        }

        return result;
    }

    /**
     * Returns null when slaid is null or the query fails, which makes is24X7WorkHour fall back to
     * operating hours.
     */
    public DataObject getSLAInformation(Long slaid) {
        DataObject slaDefDO = null;
        try {
            if (slaid != null) {
                SelectQueryImpl sqi = new SelectQueryImpl(new Table("SLADefinition"));
                sqi.setCriteria(new Criteria(new Column("SLADefinition", "SLAID"), slaid, 0));
                sqi.addSelectColumn(new Column("SLADefinition", "*"));
                slaDefDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
            }
        } catch (Exception e) {
            logger.log(Level.FINE, "Unable to get SLA Def info for SLA " + slaid, e);
        }

        return slaDefDO;
    }

    /**
     * Builds a map with STARTTIME and ENDTIME as whole hours, plus one WEEKDAY to ISWORKING entry
     * per DaysOfOperation row. Rows with any other TIMING are ignored.
     */
    public static HashMap getOperData() throws Exception {
        HashMap hMap = new HashMap();

        SelectQueryImpl sql = new SelectQueryImpl(new Table("OperatingHours"));
        sql.addSelectColumn(new Column("OperatingHours", "*"));

        // Both DataObjects are cached with their source table listed as a dependent table, so the
        // cache entry is tied to that table's contents.
        DataObject daob = (DataObject) CacheManager.getCacheRepository().getFromCache("OPERATIONAL_HOURS");

        if (daob == null) {
            daob = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
            if (daob != null) {
                List dependentTables = new ArrayList();
                dependentTables.add("OperatingHours");
                CacheManager.getCacheRepository().addToCache("OPERATIONAL_HOURS", daob, dependentTables);
            }
        }

        Iterator operIter = daob.getRows("OperatingHours");

        while (operIter.hasNext()) {
            Row operRow = (Row) operIter.next();
            String timing = (String) operRow.get("TIMING");

            if (timing.equals("STARTTIME")) {
                startTimeHrs = (Long) operRow.get("HOURS");
                startTimeMins = (Long) operRow.get("MINUTES");
                // HOURS and MINUTES are Longs, so MINUTES / 60 is integer division and adds whole
                // hours only. For example, 9 h 30 min is stored as 9 + 30 / 60 = 9.
                hMap.put("STARTTIME", startTimeHrs + (startTimeMins / 60));
            } else if (timing.equals("ENDTIME")) {
                endTimeHrs = (Long) operRow.get("HOURS");
                endTimeMins = (Long) operRow.get("MINUTES");
                hMap.put("ENDTIME", endTimeHrs + (endTimeMins / 60));
            }
        }

        SelectQueryImpl sql1 = new SelectQueryImpl(new Table("DaysOfOperation"));
        sql1.addSelectColumn(new Column("DaysOfOperation", "*"));

        DataObject daob1 = (DataObject) CacheManager.getCacheRepository().getFromCache("OPERATIONAL_DAYS");

        if (daob1 == null) {
            daob1 = ResourcesUtil.getInstance().getPersistenceRemote().get(sql1);
            if (daob1 != null) {
                List dependentTables1 = new ArrayList();
                dependentTables1.add("DaysOfOperation");
                CacheManager.getCacheRepository().addToCache("OPERATIONAL_DAYS", daob1, dependentTables1);
            }
        }

        Iterator daysIter = daob1.getRows("DaysOfOperation");

        while (daysIter.hasNext()) {
            Row daysRow = (Row) daysIter.next();
            hMap.put((String) daysRow.get("WEEKDAY"), (Boolean) daysRow.get("ISWORKING"));
        }

        return hMap;
    }
}
