/*
 * Computes timing values for service-desk work orders: escalation notification times, SLA and OLA
 * due-by times, working time spent and total on-hold time. Most paths turn a days/hours/minutes
 * setting into a millisecond delta, counting days as 24 hours or as the base operational hours'
 * standard work day, and pass it to SLAUtil to project a time from a start point. getSLADetails
 * loads and caches the settings map that getDueByTime, getTimeSpentOnReq and updateRequestOLAInfo
 * read override flags from, and getSLADeltaTime turns that map into the delta.
 * updateRequestOLAInfo walks a group's assessment and hold rows to place the OLA start, then
 * writes violation state into the DataObjects it is given.
 */
package com.adventnet.servicedesk.workorder.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.util.QueueUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.utils.OperationalHourUtil;
import com.calvodex.sdpod.v3api.utils.workorder.WOReprocessUtil;
import com.calvodex.sdpod.v3api.utils.workorder.WorkOrderAPIUtil;
import com.calvodex.servicedesk.common.sla.SLAUtil;
import com.calvodex.supportcenter.tools.util.WOAssessmentUtil;
import com.calvodex.servicedesk.workorder.util.WorkOrderTransientObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no per-instance data; the shared instance matters because getSLADetails locks on it, so
 * that lock only serializes callers that go through getInstance.
 */
public class WorkOrderTimerUtil
{
    /**
     * Created lazily by getInstance and never reset, so every caller of getInstance shares this
     * one object.
     */
    private static WorkOrderTimerUtil wotUtil = null;
    private static Logger logger = Logger.getLogger(WorkOrderTimerUtil.class.getName());
    /**
     * Private so that instances come only from getInstance.
     */
    private WorkOrderTimerUtil(){

    }
    /**
     * Synchronized so that two threads making the first call at the same moment still end up with
     * one instance.
     */
    public static synchronized WorkOrderTimerUtil getInstance() {
        if (wotUtil == (null)) {
            wotUtil = new WorkOrderTimerUtil();
        }
        return wotUtil;
    }

    /**
     * Works from the first QueueEscalation row, counting from the request's creation time. Days
     * are converted using the base operational hours' standard work day, while hours and minutes
     * are converted as plain clock time. findTime gets false for every override, so the result
     * follows operational hours, holidays and weekends. Returns 0 when the DataObject is empty or
     * the delta is zero.
     */
    public long getUnpickNotificationTime(DataObject escalateDO, Long longCreatedTime, Long siteId, Long groupId) throws Exception {
        logger.log(Level.FINE,"in getUnpickNotificationTime for group ");//No I18N
        long unpickedDueTime = 0;
        // An empty DataObject means no escalation is set, and the method returns 0 without reading
        // any operational hours.
        if(!escalateDO.isEmpty()){
            long unpickByDelta = 0;
            Row queueRow = escalateDO.getFirstRow("QueueEscalation");
            Long dueByDays = (Long)queueRow.get("ESCAFTERDAYS");
            Long dueByHours = (Long)queueRow.get("ESCAFTERHOURS");
            Long dueByMinutes = (Long)queueRow.get("ESCAFTERMINUTES");
            ServiceDeskUtil.getInstance().getTimeZone(siteId);
            OperationalHourUtil.OHConf oh = OperationalHourUtil.getAllOperationalHourData(siteId, groupId);
            OperationalHourUtil.OperationalHour siteOH = oh.getBaseOperationalHours();
            long operTime = dueByDays * siteOH.getStandardWorkTimeInMillis();
            // Example: 1 escalation day with a 9-hour standard work day, plus 2 hours and 30
            // minutes, gives 32,400,000 + 9,000,000 = 41,400,000 ms.
            unpickByDelta = operTime + ((dueByHours * 60 * 60) + (dueByMinutes * 60)) * 1000;//converting delta to milli second
            // A zero delta skips the projection and leaves 0, which callers receive as "no
            // notification time".
            if(unpickByDelta != 0){
                unpickedDueTime = SLAUtil.getInstance().findTime(longCreatedTime, unpickByDelta, siteId, groupId, Boolean.FALSE,Boolean.FALSE,Boolean.FALSE);
            }
        }
        return unpickedDueTime;
    }

    /**
     * Keeps holidays and weekends as non-working time by passing false for both of those
     * overrides.
     */
    public long getSLAEscalationNotificationTime(HashMap escalateHashMap, Long longDueByTime, Long siteId, Long groupId, boolean isOverRideOH) throws Exception {
        return getSLAEscalationNotificationTime(escalateHashMap, longDueByTime, siteId, groupId, isOverRideOH, false, false);
    }
    /**
     * Counts from the due-by time rather than from creation, using the escAfterDays, escAfterHrs
     * and escAfterMins entries of the map. isOverRideOH chooses between a 24-hour conversion and a
     * business-hour conversion of the days part, and the same three flags are then passed to
     * findTime.
     */
    public long getSLAEscalationNotificationTime(HashMap escalateHashMap, Long longDueByTime, Long siteId, Long groupId, boolean isOverRideOH, boolean overRideHoliday, boolean overRideWeekend) throws Exception {
        logger.log(Level.FINE,"in getSLAEscalationNotificationTime.. ");//No I18N
        long escDueTime = 0;
        // An empty map means no escalation rule applies, so the method returns 0.
        if(!escalateHashMap.isEmpty()){
            long escDelta = 0;
            Long escByDays = (Long)escalateHashMap.get("escAfterDays");
            Long escByHours = (Long)escalateHashMap.get("escAfterHrs");
            Long escByMinutes = (Long)escalateHashMap.get("escAfterMins");
            ServiceDeskUtil.getInstance().getTimeZone(siteId);
            if(isOverRideOH){//Need to take as 24 hours
                logger.log(Level.FINE," inside getSLAEscalationNotificationTime {0}",isOverRideOH);//No I18N
                // Example: 1 day, 2 hours and 0 minutes gives (86,400 + 7,200) × 1000 = 93,600,000
                // ms.
                escDelta = ((escByDays * 24 * 60 * 60) + (escByHours * 60 * 60)

                        + (escByMinutes * 60)) * 1000;//converting delta to milli second

                logger.log(Level.FINE," inside getSLAEscalationNotificationTime escDelta {0}",escDelta);//No I18N

            }
            else{//Business hours

                OperationalHourUtil.OHConf oh = OperationalHourUtil.getAllOperationalHourData(siteId, groupId);
                OperationalHourUtil.OperationalHour siteOH = oh.getBaseOperationalHours();
                // Here a day equals the standard work time rather than 24 hours. With an 8-hour
                // day, 2 escalation days give 57,600,000 ms, and the hours and minutes are added
                // to that.
                long operTime = escByDays * siteOH.getStandardWorkTimeInMillis();
                logger.log(Level.FINE,"operTime:{0} escByHours:{1} escByMinutes:{2}",new Object[]{operTime,escByHours,escByMinutes});//No I18N
                escDelta = operTime + ((escByHours * 60 * 60) + (escByMinutes * 60)) * 1000;//converting delta to milli second
                logger.log(Level.FINE,"escDelta: {0}",escDelta);//No I18N
            }
            if(escDelta != 0){
                logger.log(Level.FINE," dueByTime-in-dateformat {0}, siteID {1} , escDelta: {2}",new Object[]{new Date(longDueByTime),siteId,escDelta});//No I18N
                // The flags passed here match the ones used to build the delta, so the projection
                // skips the same non-working time that the conversion assumed.
                escDueTime = SLAUtil.getInstance().findTime(longDueByTime, escDelta, siteId, groupId, isOverRideOH,overRideHoliday,overRideWeekend);
                logger.log(Level.FINE," escDueTime in Date format {0}",new Date(escDueTime) );//No I18N
            }
        }
        return escDueTime;
    }

    /**
     * Returns -1 in three cases: the SLA is missing for the site, the type is not "SLA" and
     * first-response is disabled, or the delta is zero. A non-null fromKey turns on logging. In
     * that case a JSON trail of the calculation goes into a DueByTimeLog row, which is handed to
     * WorkOrderAPIUtil on the current transaction.
     */
    public long getDueByTime(Long slaID, Long longCreatedTime, Long siteId, Long groupId, Long woID, String slaType, DataObject slaDO, boolean isCatalogTemplate, String fromKey) throws Exception{
        logger.log(Level.FINE, "Inside getDueByTime for SLA ID: {0}", new Object[]{slaID});//No I18N
        long createdTime = longCreatedTime;
        long dueByTime = -1;
        long dueByDelta= 0;
        boolean isOverRideOH = false;
        boolean isOverRideHolidays = false;
        boolean isOverRideWeekends = false;
        boolean is_fr_enabled = false;

        DataObject logDataObject = null;
        JSONObject dueByTimeLog = null;
        // The log object exists only when fromKey is given; every later use of dueByTimeLog in
        // this method is guarded by the same check.
        if(fromKey != null) {
            dueByTimeLog = new JSONObject();
        }

        // The map comes from the cache or from the SLA definitions, and a null result means the
        // SLA id is not found in the loaded SLA data.
        HashMap slaDetails = getSLADetails(slaID, siteId, slaType, slaDO, isCatalogTemplate);

        if(slaDetails != null){
            // These flags mirror the OVERRIDEOH, OVERRIDEHOLIDAYS and OVERRIDEWEEKENDS columns
            // that getSLADetails copies from the SLADefinition row.
            isOverRideOH = (Boolean)slaDetails.get("IS24HourSLA");
            isOverRideHolidays = (Boolean)slaDetails.get("ISHolidayEnableSLA");
            isOverRideWeekends = (Boolean)slaDetails.get("ISWeekendEnableSLA");
            is_fr_enabled = (Boolean)slaDetails.get("IS_FR_ENABLED");
        }
        else {
            logger.log(Level.FINE, "SLAID :{0} do not exists under the given siteID {1} called from getDueByTime()", new Object[]{slaID,siteId});//No I18N
            return dueByTime;
        }
        // Due by time is calculated for the resolution SLA, or for FR SLA only when FR is enabled on the SLA
        if(is_fr_enabled || "SLA".equals(slaType)){
            ServiceDeskUtil.getInstance().getTimeZone(siteId);
            OperationalHourUtil.OHConf oh = OperationalHourUtil.getAllOperationalHourData(siteId, groupId);
            // The delta uses the group's base operational hours; for slaType "SLA" it comes from
            // the resolution due-by columns, and for "FR_SLA" from the FR_ columns.
            dueByDelta = getSLADeltaTime(slaDetails, oh.getBaseOperationalHours());
            if(fromKey != null) {
                // Records the raw delta before any on-hold handling, so the log can be compared
                // with the final due-by time.
                dueByTimeLog.put("sla_time_without_onhold", dueByDelta);
            }
            if(dueByDelta != 0){
                // Projects from the creation time with the SLA's override flags, the "request"
                // type and woID. dueByTimeLog is passed through and is null when no log was
                // requested.
                dueByTime = SLAUtil.getInstance().findOnHoldAwareTime(createdTime, dueByDelta, siteId, groupId, isOverRideOH, isOverRideHolidays, isOverRideWeekends,"request",woID,null,dueByTimeLog);
                logger.log(Level.FINE,"DueByTime from WorkOrderTimerUtil : {0}",dueByTime);//No I18N
                Row dueRow = new Row("DueByTimeLog");
                if(fromKey != null) {
                    JSONObject slaDetailsData = new JSONObject();
                    APIRequest apiRequest = APIContext.getAPIRequest();
                    if (apiRequest != null) {
                        WorkOrderTransientObject workOrderTransientObject = WorkOrderAPIUtil.getInstance().getWOTransientObjFromAPIRequest(apiRequest);
                        // A forced recalculation flagged on the current API request's transient
                        // object replaces whatever operation the caller passed, so the log row
                        // records "force_recalculate".
                        if (workOrderTransientObject != null && workOrderTransientObject.getCanForceRecalculateSLA()) {
                            fromKey = "force_recalculate";
                        }
                    }
                    // Any type other than exactly "SLA" is logged as FR_SLA.
                    if (slaType.equals("SLA")) {
                        slaDetailsData = WorkOrderAPIUtil.getInstance().populateSLADetailsForLog(slaID, slaDetails, "SLA", siteId, slaDO, isCatalogTemplate);
                    } else {
                        slaDetailsData = WorkOrderAPIUtil.getInstance().populateSLADetailsForLog(slaID, slaDetails, "FR_SLA", siteId, slaDO, isCatalogTemplate);
                    }
                    dueByTimeLog.put("created_time", createdTime);
                    dueByTimeLog.put("sla_details", slaDetailsData);
                    dueByTimeLog.put("sla_time", dueByDelta);
                    // Only the update and force_recalculate operations get a timestamp entry;
                    // other operation keys are stored without one.
                    if("update".equals(fromKey)) {
                        dueByTimeLog.put("sla_updated_time", System.currentTimeMillis());
                    } else if("force_recalculate".equals(fromKey)) {
                        dueByTimeLog.put("force_recalculated_time", System.currentTimeMillis());
                    }
                    // The row keeps the operation, the full JSON trail, the SLA type and the
                    // computed due-by time together.
                    dueRow.set("OPERATION",fromKey);
                    dueRow.set("LOGJSON",dueByTimeLog);
                    dueRow.set("TYPE",slaType);
                    dueRow.set("DUEBYTIME",dueByTime);
                    logDataObject = DataAccessUtil.getInstance().constructDataObject();
                    logDataObject.addRow(dueRow);
                    // The row is not written here; it is handed to WorkOrderAPIUtil for the
                    // transaction to pick up.
                    WorkOrderAPIUtil.getInstance().setDueByTimeLogToTrans(logDataObject);
                }
            }
        }
        return dueByTime;
    }

    /**
     * Deducts on-hold time by default.
     */
    public long getTimeSpentOnReq(long createdTime, long completedTime, Long woID, Long siteId, Long groupId, Long slaID) throws Exception {
        return getTimeSpentOnReq(createdTime, completedTime, woID, siteId, groupId, slaID, Boolean.TRUE);
    }

    /**
     * Uses the resolution ("SLA") settings of slaID, loaded from the service template when woID is
     * a service request. A null slaID or an unknown SLA leaves all three overrides false, so the
     * duration is measured in operational hours with holidays and weekends excluded. A null or
     * negative duration is logged as an error and returned as 0.
     */
    public long getTimeSpentOnReq(long createdTime, long completedTime, Long woID, Long siteId, Long groupId, Long slaID, Boolean deductOnHoldTime) throws Exception{
        boolean overRideOH = false;
        boolean isOverRideHolidays = false;
        boolean isOverRideWeekends = false;
        boolean isCatalogTemplate = HdServiceDeskUtil.getInstance().isServiceRequest(woID);

        if(slaID!=null){
            HashMap slaDetails = getSLADetails(slaID, siteId, "SLA",null,isCatalogTemplate);//No I18N
            if(slaDetails != null)
            {
                overRideOH = (Boolean)slaDetails.get("IS24HourSLA");
                isOverRideHolidays = (Boolean)slaDetails.get("ISHolidayEnableSLA");
                isOverRideWeekends = (Boolean)slaDetails.get("ISWeekendEnableSLA");
            }
            else {
                logger.log(Level.FINE, "SLAID :{0} do not exists under the given siteID {1} called from getTimeSpentOnReq()", new Object[]{slaID, siteId});//No I18N
            }
        }
        Long timeSpent  = SLAUtil.getInstance().getWorkingDuration(createdTime, completedTime, siteId, groupId, overRideOH, isOverRideHolidays, isOverRideWeekends, deductOnHoldTime, "request", woID);//No I18N
        // Clamps to zero so that callers never receive a negative time spent.
        if(timeSpent==null || timeSpent < 0){
            ServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", "Negative timespent present for this request:"+woID,"");//No I18N
            timeSpent = 0L;
        }
        return timeSpent;
    }
    /**
     * The callee takes the weekends flag before the holidays flag, so the two are swapped relative
     * to this method's own parameter order; keep that order if you edit the call.
     */
    public Long getOperationalHours(Long createdTime, Long completedTime, Long siteId, Long groupId, Boolean overRideOH, Boolean isOverRideHolidays, Boolean isOverRideWeekends) throws Exception {

        return OperationalHourUtil.getInstance().getWorkingHoursDeltaTime(createdTime, completedTime, siteId, groupId, overRideOH, isOverRideWeekends, isOverRideHolidays, null);
    }

    /**
     * startTime 0 and endTime null both count as absent, so every hold row of the request is
     * counted, and open holds run up to the current time.
     */
    public long getTotalOnHoldTime(Long requestId, TimeZone timeZone, Long siteId, Long groupId, Boolean overRideOH, boolean overRideHolidays, boolean overRideWeekends, JSONObject dueByTimeLog) throws Exception {
        return getTotalOnHoldTime(requestId, timeZone, siteId, groupId, overRideOH, overRideHolidays, overRideWeekends, 0l, null, dueByTimeLog);
    }

    /**
     * Calculates the total on hold time for a given request within a specified time range.
     *
     * @param requestId           The request ID for which to calculate on hold time.
     * @param timeZone            The time zone.
     * @param siteId              The site ID.
     * @param groupId             The group ID.
     * @param overRideOH          Whether to override operational hours.
     * @param overRideHolidays    Whether to override holidays.
     * @param overRideWeekends    Whether to override weekends.
     * @param startTime           The start time (optional).
     * @param endTime             The end time (optional).
     * @param dueByTimeLog        The due by time log.
     * @return                    The total on hold time in milliseconds.
     * @throws Exception          If an error occurs.
     */
    public long getTotalOnHoldTime(Long requestId,  TimeZone timeZone, Long siteId, Long groupId, Boolean overRideOH, boolean overRideHolidays, boolean overRideWeekends, Long startTime, Long endTime, JSONObject dueByTimeLog) throws Exception {
        long timeInOnHold = 0;
        if (requestId != null) {
            // Zero or negative bounds are treated as not given, so 0 works as "no start".
            boolean hasStart = startTime != null && startTime > 0;
            boolean hasEnd = endTime != null && endTime > 0;

            // Exactly one bound given is rejected; a range needs both ends or neither.
            if ((hasStart && !hasEnd) || (!hasStart && hasEnd)) {
                throw new Exception("Invalid time range: start time and end time must be provided together for total onhold calculation.");
            }
            Criteria holdCriteria = new Criteria(Column.getColumn("RequestOnHold", "WORKORDERID"), requestId, QueryConstants.EQUAL);
            // Selects the holds that overlap the range: those starting before endTime and ending
            // after startTime, plus open holds (ENDTIME 0). Example: for range 100–200, a hold
            // from 50 to 150 is kept, a hold from 200 to 300 is dropped, and an open hold from 50
            // is kept.
            if (hasStart && hasEnd) {
                holdCriteria = holdCriteria.and(new Criteria(Column.getColumn("RequestOnHold", "STARTTIME"), endTime, QueryConstants.LESS_THAN));
                Criteria holdEndCriteria = new Criteria(Column.getColumn("RequestOnHold", "ENDTIME"), startTime, QueryConstants.GREATER_THAN);
                holdEndCriteria = holdEndCriteria.or(new Criteria(Column.getColumn("RequestOnHold", "ENDTIME"), 0L, QueryConstants.EQUAL));
                holdCriteria = holdCriteria.and(holdEndCriteria);
            }
            DataObject reqHoldDO = ResourcesUtil.getInstance().get("RequestOnHold", holdCriteria);
            // If no hold rows are found, the total stays 0 and no log keys are added.
            if (reqHoldDO.containsTable("RequestOnHold")) {
                JSONArray onHoldCalculation = null;
                if (dueByTimeLog != null) {
                    onHoldCalculation = new JSONArray();
                }
                Iterator it = reqHoldDO.getRows("RequestOnHold");
                JSONObject onHoldData = new JSONObject();
                // With no range, open or late-closing holds are cut at the current time, measured
                // once before the loop so all rows share the same "now".
                long endTimeToUse = hasEnd ? endTime : System.currentTimeMillis();
                while (it.hasNext()) {
                    Row row = (Row)it.next();
                    Long start = (Long)row.get("STARTTIME");
                    Long end = (Long)row.get("ENDTIME");
                    // If onhold is unclosed or closed after endTime, use endTime (if hasEnd) or current time
                    if (end == 0 || (hasEnd && end > endTime)) {
                        end = endTimeToUse;
                    }
                    // Clamp start to startTime if hasStart and onhold starts before startTime
                    if (hasStart && start < startTime) {
                        start = startTime;
                    }
                    // The day-wise breakdown is collected only when a log is wanted, and it uses
                    // the same clamped bounds as the total.
                    if (dueByTimeLog != null && end > start) {
                        OperationalHourUtil.getInstance().constructDayWiseHoldData(start, end, onHoldData, siteId, groupId, overRideOH, overRideWeekends, overRideHolidays);
                    }
                    // Holds that collapse to zero or negative length after clamping add nothing.
                    // Each remaining hold adds its working-time length under the override flags;
                    // onHoldCalculation is null unless logging, and otherwise collects per-hold
                    // details.
                    if (end > start) {
                        timeInOnHold += OperationalHourUtil.getInstance().getWorkingHoursDeltaTime(start, end, siteId, groupId, overRideOH, overRideWeekends, overRideHolidays, null, onHoldCalculation);
                    }
                }
                if (dueByTimeLog != null) {
                    // Converts the day-wise millisecond totals into readable time in place, under
                    // the same date keys.
                    for (String date : onHoldData.keySet()) {
                        long val = onHoldData.optLong(date);
                        onHoldData.put(date, OperationalHourUtil.getInstance().convertMillisecondsToTime(val));
                    }
                    dueByTimeLog.put("new_onhold_daywise",onHoldData);
                }
                // onHoldCalculation is created only when dueByTimeLog is non-null, so dueByTimeLog
                // is non-null inside this block.
                if (onHoldCalculation != null && !onHoldCalculation.isEmpty()) {
                    JSONObject onHoldObject = new JSONObject();
                    onHoldObject.put("total_hold_time",OperationalHourUtil.getInstance().convertMillisecondsToTime(timeInOnHold));
                    onHoldObject.put("calculations",onHoldCalculation);
                    dueByTimeLog.put("onHold_calculation",onHoldObject);
                }
            }
        }
        logger.log(Level.FINE, "Total time in OnHold for requestId {0} is {1} milliseconds", new Object[]{requestId, timeInOnHold});
        return timeInOnHold;
    }

    /**
     * Turns the DAYS, HOURS and MINUTES entries into milliseconds and returns 0 for an empty map.
     * siteOH is read only in the business-hours case, where one day equals its standard work time.
     */
    public long getSLADeltaTime(HashMap slaDetails, OperationalHourUtil.OperationalHour siteOH) throws Exception{
        Long slaSiteID = null;
        long dueByDelta = 0; // DueByTime in Milliseconds

        // Due By Time Parts
        Long dueByDays = new Long(0);
        Long dueByHours = new Long(0);
        Long dueByMinutes = new Long(0);
        boolean overRideOH = false;
        if(!slaDetails.isEmpty()){
            dueByDays = (Long)slaDetails.get("DAYS");
            dueByHours = (Long)slaDetails.get("HOURS");
            dueByMinutes = (Long)slaDetails.get("MINUTES");
            overRideOH = (Boolean)slaDetails.get("IS24HourSLA");
            logger.log(Level.FINE," ******************************************************** ");//No I18N
            logger.log(Level.FINE," dueByDays {0} **** {1}",new Object[]{dueByDays,(dueByDays * 24 * 60 * 60)});//No I18N
            logger.log(Level.FINE," dueByHours {0} **** {1}",new Object[]{dueByHours,(dueByHours * 60 * 60)});//No I18N
            logger.log(Level.FINE," dueByMinutes {0} **** {1}",new Object[]{dueByMinutes,(dueByMinutes * 60)});//No I18N

            // Example: 0 days, 4 hours and 30 minutes gives (14,400 + 1,800) × 1000 = 16,200,000
            // ms.
            if(overRideOH){//Need to take as 24 hours
                dueByDelta = ((dueByDays * 24 * 60 * 60) + (dueByHours * 60 * 60) + (dueByMinutes * 60)) * 1000;
            }
            else{//Business hours
                Long dayOperationalTime = siteOH.getStandardWorkTimeInMillis();

                // Example: 2 days with a 9-hour standard day gives 64,800,000 ms, and the hours
                // and minutes are added on top.
                long operTime = dueByDays * dayOperationalTime;

                dueByDelta = operTime + ((dueByHours * 60 * 60) + (dueByMinutes * 60)) * 1000;//converting delta to milli second
            }
            logger.log(Level.FINE," dueByDelta Time{0}", dueByDelta);//No I18N
        }

        return dueByDelta;
    }

    public HashMap getSLADetails(Long slaID, Long siteId, String slaType, DataObject slaDO, boolean isCatalogTemplate) throws Exception {
        return getSLADetails(slaID, siteId, slaType, slaDO, isCatalogTemplate, null);
    }

    /**
     * Builds a map of the four override/FR flags plus DAYS, HOURS and MINUTES for the requested
     * type, and caches it under a key tied to the SLADefinition and OLADefinition tables. A null
     * result, for a missing SLA row, OLA row or table, is never cached, so those lookups hit the
     * DataObject source again on the next call.
     */
    public HashMap getSLADetails(Long slaID, Long siteId, String slaType, DataObject slaDO, boolean isCatalogTemplate, Long olaId) throws Exception{
        // SLA entries are keyed by SLA id and type, so resolution and FR times are cached
        // separately. OLA entries are keyed by SLA id and olaId, since their override flags come from the SLA.
        String key="SLA_DETAILS_"+slaID+"_"+slaType; //No I18N
        if("OLA".equalsIgnoreCase(slaType)){
            key="OLA_DETAILS_"+slaID+"_"+olaId; //No I18N
        }
        // The same table list is used for the cache read and the cache write, so the entry stays
        // tied to both definition tables.
        List tableNames = new ArrayList();
        tableNames.add("SLADefinition"); //No I18N
        tableNames.add("OLADefinition"); //No I18N
        HashMap slaDetails = (HashMap)CacheUtil.getFromCache(key,tableNames,false);
        if(slaDetails==null) {
            // Double-checked: the second lookup under the lock stops a thread that waited from
            // loading and caching a map another thread has just added.
            synchronized (this){
                slaDetails = (HashMap)CacheUtil.getFromCache(key,tableNames,false);
                if(slaDetails!=null){
                    return slaDetails;
                }
                slaDetails = new HashMap();
                // For service templates the SLA DataObject is always reloaded by SLA id, even when
                // the caller passed one. Otherwise a passed slaDO is used as given, and a null one
                // is replaced by the site's SLA data.
                if(slaDO==null){
                    if(!isCatalogTemplate)
                     slaDO = WorkOrderUtil.getInstance().getSLADO(siteId);
                    else
                        slaDO = WorkOrderUtil.getInstance().getSLADOForServiceTemplate(slaID);

                }
                else if(isCatalogTemplate){
                     slaDO = WorkOrderUtil.getInstance().getSLADOForServiceTemplate(slaID);
                }
                if (!slaDO.isEmpty()) {
                    if (slaDO.containsTable("SLADefinition")) {
                        // Picks the definition row by SLAID from a DataObject that may hold many
                        // SLAs.
                        Row slaRow = slaDO.getRow("SLADefinition", new Criteria(Column.getColumn("SLADefinition", "SLAID"), slaID, QueryConstants.EQUAL));
                        if(slaRow!=null){
                            slaDetails.put("IS24HourSLA", slaRow.get("OVERRIDEOH"));
                            slaDetails.put("ISHolidayEnableSLA", slaRow.get("OVERRIDEHOLIDAYS"));
                            slaDetails.put("ISWeekendEnableSLA", slaRow.get("OVERRIDEWEEKENDS"));
                            slaDetails.put("IS_FR_ENABLED", slaRow.get("IS_FR_ENABLED"));
                        }
                        else{
                            return null;
                        }

                        // A null type or "SLA" reads the resolution columns, and "FR_SLA" reads
                        // the FR_ columns. "OLA" reads the durations from the OLADefinition row
                        // for olaId while keeping the SLA's override flags. Any other type leaves
                        // DAYS, HOURS and MINUTES unset.
                        if(slaType != null && !slaType.equals("SLA")){
                            if(slaType.equals("FR_SLA")) {
                                slaDetails.put("DAYS", slaRow.get("FR_DUEBYDAYS"));
                                slaDetails.put("HOURS", slaRow.get("FR_DUEBYHOURS"));
                                slaDetails.put("MINUTES", slaRow.get("FR_DUEBYMINUTES"));
                            } else if("OLA".equalsIgnoreCase(slaType)){
                                Row olaRow = slaDO.getRow("OLADefinition", new Criteria(Column.getColumn("OLADefinition", "OLAID"), olaId, QueryConstants.EQUAL));
                                if(olaRow==null){
                                    return null;
                                }
                                slaDetails.put("DAYS", olaRow.get("DUEBYDAYS"));
                                slaDetails.put("HOURS", olaRow.get("DUEBYHOURS"));
                                slaDetails.put("MINUTES", olaRow.get("DUEBYMINUTES"));
                            }
                        } else {
                            slaDetails.put("DAYS", slaRow.get("DUEBYDAYS"));
                            slaDetails.put("HOURS", slaRow.get("DUEBYHOURS"));
                            slaDetails.put("MINUTES", slaRow.get("DUEBYMINUTES"));
                        }
                        // Only a fully built map reaches the cache.
                        CacheUtil.addToCache(key,slaDetails,tableNames);
                        return slaDetails;
                    } else {
                        return null;
                    }
                }
                return null;
            }
        }
        return slaDetails;
    }

    /**
     * Returns null for a null id, an unknown work order or a work order without an SLA.
     */
    public Long getWorkOrderSlaID(Long workorderID) throws Exception{
        if(workorderID==null){
            return null;
        }
        //Select SLAID from WorkOrder where WORKORDERID = X
        Criteria slaCriteria = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), workorderID, QueryConstants.EQUAL);//No I18N
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("WorkOrder"));//No I18N
        sql.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));//No I18N
        sql.addSelectColumn(Column.getColumn("WorkOrder", "SLAID"));//No I18N
        sql.setCriteria(slaCriteria);
        // Selects only the id and SLAID columns, because only SLAID is needed.
        DataObject dob = DataAccessUtil.getInstance().get(sql);
        if(dob.containsTable("WorkOrder")){
            Row row = dob.getFirstRow("WorkOrder");
            if(row!=null && row.get("SLAID")!=null){
                return (Long)row.get("SLAID");
            }
        }
        return null;
    }

    /**
     * Updates or creates the OLA (Operational Level Agreement) information for a request group in WO_Group_OLA_Info.
     *
     * <p>
     * This method calculates the OLA violation time, time spent, and status for a given request (WorkOrder) and group (QueueID).
     * It considers SLA settings, operational hours, group assignment, assessment logs, hold periods, and whether the current status
     * has changed from COMPLETED to PENDING. The OLA status and violation are recorded in the DataObject, and history is added if needed.
     * </p>
     *
     * <b>DB Table Mapping:</b>
     * <ul>
     *   <li>WorkOrder: Main request table</li>
     *   <li>WO_Group_Info: Maps requests to groups and their assessments</li>
     *   <li>WO_Assessment: Stores assessment logs and times</li>
     *   <li>Hold_Period_Group: Stores hold periods for assessments</li>
     *   <li>WO_Group_OLA_Info: Stores OLA violation and timing information for requests</li>
     * </ul>
     *
     * @param woId The request (WorkOrder) ID
     * @param woDO The DataObject containing request details
     * @param olaId The OLA (Operational Level Agreement) ID
     * @param queueId The group (QueueID) ID
     * @param currentTime The current system time (milliseconds)
     * @param groupInfoDO The DataObject containing WO_Group_OLA_Info data
     * @param groupAssessDO The DataObject containing group assessment information
     * @param isCurrentGroup Whether this is the current group assigned to the request
     * @param historyDO The DataObject to collect WorkOrderHistory rows for OLA violations
     * @param isStatusChangedFromCompletedToPending Indicates if the status changed from COMPLETED to PENDING
     * @return The due by time (millisecond) for the OLA violation, or 0 when it is not calculated
     * @throws Exception If any error occurs during processing
     */
    public Long updateRequestOLAInfo(Long woId, DataObject woDO, Long olaId, Long queueId, Long currentTime, DataObject groupInfoDO,
                                       DataObject groupAssessDO, Boolean isCurrentGroup, DataObject historyDO, Boolean isStatusChangedFromCompletedToPending)
        throws Exception {
        Row woGroupOLAInfo= null;
        // Without a WorkOrder table there is nothing to compute; the method returns 0 and leaves
        // every DataObject untouched.
        if (woDO == null || !woDO.containsTable("WorkOrder"))
        {
            return 0L;
        }
        Long siteId = (Long)woDO.getFirstValue("WorkOrder", "SITEID");
        Long slaId = (Long)woDO.getFirstValue("WorkOrder", "SLAID");
        Boolean isCatalogTemplate = (Boolean)woDO.getFirstValue("WorkOrder", "IS_CATALOG_TEMPLATE");
        // The current group's assignment time; it is null when WorkOrder_Queue is absent, yet the
        // current-group branches below compare against it, so it must be present when
        // isCurrentGroup is true.
        Long currentGroupAssignedTime = woDO.containsTable("WorkOrder_Queue")?(Long)woDO.getFirstValue("WorkOrder_Queue", "CREATEDTIME"):null;//No I18n
        Long assessStartTime = 0L;
        Long startTime = 0L;
        Long completedTime = 0L;
        Long createdTime = (Long)woDO.getFirstValue("WorkOrder", "CREATEDTIME");
        logger.log(Level.FINE, "Inside getDueByTime for SLA Id : {0}, OLA Id : {1}", new Object[]{slaId, olaId});//No I18N
        Long dueByTime = 0L;
        long dueByDelta = 0L;
        boolean isOverRideOH = false;
        boolean isOverRideHolidays = false;
        boolean isOverRideWeekends = false;

        // Loads the SLA's override flags together with the OLA's durations. Operational hours are
        // taken for queueId, so the allowance follows the group being measured.
        HashMap slaDetails = getSLADetails(slaId, siteId, "OLA", null, isCatalogTemplate, olaId);
        // When the OLA or SLA is not found, nothing is written and the method returns 0.
        if(slaDetails != null){
            isOverRideOH = (Boolean)slaDetails.get("IS24HourSLA");
            isOverRideHolidays = (Boolean)slaDetails.get("ISHolidayEnableSLA");
            isOverRideWeekends = (Boolean)slaDetails.get("ISWeekendEnableSLA");
            OperationalHourUtil.OHConf oh = OperationalHourUtil.getAllOperationalHourData(siteId, queueId);
            // olaTime keeps the full allowance for ALLOWED_TIME and the violation test, while
            // dueByDelta shrinks as earlier work uses it up.
            Long olaTime = getSLADeltaTime(slaDetails, oh.getBaseOperationalHours());
            dueByDelta = olaTime;
            Long groupAssignedTime = null;
            Long groupWorkedTime = 0L;
            // Each WO_Group_Info row of this group is one assessment (a stint). The loop tracks
            // the earliest EXECUTEDTIME as the assigned time and the latest ENDTIME as the
            // completed time, and sums working time into groupWorkedTime. It also searches for the
            // segment where the remaining allowance runs out, which becomes startTime.
            if (groupAssessDO != null) {
                Criteria groupCriteria = new Criteria(Column.getColumn("WO_Group_Info", "GROUPID"), queueId, QueryConstants.EQUAL);
                Iterator<Row> groupIter = groupAssessDO.getRows("WO_Group_Info", groupCriteria);
                while (groupIter.hasNext()) {
                    Row groupRow = groupIter.next();
                    Long assessmentId = (Long)groupRow.get("ASSESSMENTID");
                    Long endTime = (Long)groupRow.get("ENDTIME");
                    Long timeSpent = 0L;
                    // Each assessment id is expected to have a matching WO_Assessment row in
                    // groupAssessDO, because the row is read without a null check.
                    Row assessRow = groupAssessDO.getRow("WO_Assessment", new Criteria(Column.getColumn("WO_Assessment", "ASSESSMENTID"), assessmentId, QueryConstants.EQUAL));
                    Long executedTime = (Long)assessRow.get("EXECUTEDTIME");
                    assessStartTime = executedTime;
                    if (groupAssignedTime == null || executedTime < groupAssignedTime) {
                        groupAssignedTime = executedTime;
                    }
                    if (endTime != null && endTime > completedTime) {
                        completedTime = endTime;
                    }
                    Criteria holdCriteria = new Criteria(Column.getColumn("Hold_Period_Group", "ASSESSMENTID"), assessmentId, QueryConstants.EQUAL);
                    Iterator<Row> holdRowIter = groupAssessDO.getRows("Hold_Period_Group", holdCriteria);
                    // Hold periods split an assessment into work segments: from its start to the
                    // first hold, from each hold-off to the next hold, and from the last hold-off
                    // to the end.
                    if (holdRowIter.hasNext()) {
                        Long workStartTime = assessStartTime;
                        while (holdRowIter.hasNext()) {
                            Row holdPeriodRow = holdRowIter.next();
                            Long holdTime = (Long)holdPeriodRow.get("HOLD_TIME");
                            Long holdOffTime = (Long)holdPeriodRow.get("HOLD_OFF_TIME");
                            // An open hold is treated as lasting until currentTime.
                            holdOffTime = holdOffTime == null ? currentTime : holdOffTime;
                            timeSpent = WOAssessmentUtil.getInstance().getTimeSpent(woId, workStartTime, holdTime, slaId == null ? -1 : slaId.longValue(), siteId == null ? -1 : siteId.longValue(), queueId == null ? -1 : queueId.longValue());
                            groupWorkedTime = groupWorkedTime + timeSpent;
                            // Until a start is found, a segment shorter than the remaining
                            // allowance uses it up and moves assessStartTime to the hold-off. The
                            // first segment that reaches the allowance becomes startTime. Example:
                            // with a 4 h allowance and segments of 1 h then 5 h, the allowance
                            // drops to 3 h and the second segment's start becomes startTime.
                            if (startTime.equals(0L)) {
                                if (timeSpent < dueByDelta) {
                                    assessStartTime = holdOffTime;
                                    dueByDelta = dueByDelta - timeSpent;
                                } else {
                                    startTime = workStartTime;
                                }
                            }
                            workStartTime = holdOffTime;
                        }
                        // The trailing segment after the last hold counts toward worked time but
                        // does not reduce the allowance.
                        Long workEndTime = endTime == null ? currentTime : endTime;
                        if (workEndTime > workStartTime) {
                            timeSpent = WOAssessmentUtil.getInstance().getTimeSpent(woId, workStartTime, workEndTime, slaId == null ? -1 : slaId.longValue(), siteId == null ? -1 : siteId.longValue(), queueId == null ? -1 : queueId.longValue());
                            groupWorkedTime = groupWorkedTime + timeSpent;
                        }
                    } else {
                        // Without holds the whole assessment is one segment, and an open
                        // assessment runs to currentTime.
                        endTime = endTime == null ? currentTime : endTime;
                        timeSpent = WOAssessmentUtil.getInstance().getTimeSpent(woId, assessStartTime, endTime, slaId == null ? -1 : slaId.longValue(), siteId == null ? -1 : siteId.longValue(), queueId == null ? -1 : queueId.longValue());
                        groupWorkedTime = groupWorkedTime + timeSpent;
                        if (startTime.equals(0L)) {
                            if (timeSpent < dueByDelta) {
                                // The allowance is reduced only when later assessments follow, or
                                // for the current group when this stint began before the current
                                // assignment or the request was reopened. Otherwise this is the
                                // live stint, and its time is covered by projecting from its
                                // start.
                                if (groupIter.hasNext() || (isCurrentGroup && (assessStartTime < currentGroupAssignedTime || isStatusChangedFromCompletedToPending)))
                                    dueByDelta = dueByDelta - timeSpent;
                            } else {
                                startTime = assessStartTime;
                            }
                        }
                    }
                    // On the current group's last stint with allowance left and no start yet, a
                    // reopened request starts counting now, and a stint older than the current
                    // assignment starts from the assignment time.
                    if (isCurrentGroup && !groupIter.hasNext() && dueByDelta > 0) {
                        if (startTime.equals(0L)){
                            if(isStatusChangedFromCompletedToPending){
                                startTime=currentTime;
                            }else if(assessStartTime < currentGroupAssignedTime){
                                startTime = currentGroupAssignedTime;
                            }
                        }
                    }

                    // Fallback start for the last row: the most recent assessment start, which may
                    // have moved to a hold-off time above.
                    if (!groupIter.hasNext()) {
                        if (startTime.equals(0L))
                            startTime = assessStartTime;
                    }
                }
            }
            // A current group with no assessment rows starts from the queue assignment time.
            if (startTime.equals(0L) && isCurrentGroup)
                startTime = (Long)woDO.getFirstValue("WorkOrder_Queue", "CREATEDTIME");
            if (dueByDelta != 0){
                // Projects the remaining allowance from startTime with the "request_ola" type,
                // queueId and groupAssessDO. A zero remaining delta leaves dueByTime at 0.
                dueByTime = SLAUtil.getInstance().findOnHoldAwareTime(startTime, dueByDelta, siteId, queueId, isOverRideOH, isOverRideHolidays, isOverRideWeekends, "request_ola",queueId, groupAssessDO);
            }
            // Looks for an existing info row for this work order and queue in groupInfoDO.
            if (groupInfoDO != null && groupInfoDO.containsTable("WO_Group_OLA_Info")) {
                Criteria olaInfoCriteria = new Criteria(Column.getColumn("WO_Group_OLA_Info", "WORKORDERID"), woDO.getFirstValue("WorkOrder", "WORKORDERID"), QueryConstants.EQUAL);
                olaInfoCriteria = olaInfoCriteria.and(new Criteria(Column.getColumn("WO_Group_OLA_Info", "QUEUEID"), queueId, QueryConstants.EQUAL));
                woGroupOLAInfo = groupInfoDO.getRow("WO_Group_OLA_Info", olaInfoCriteria);
            }
            // A new row goes into woDO, unlike the update branch, which writes groupInfoDO to the
            // database right away.
            if (woGroupOLAInfo == null) {
                woGroupOLAInfo = new Row("WO_Group_OLA_Info");
                woGroupOLAInfo.set("WORKORDERID", woDO.getFirstValue("WorkOrder", "WORKORDERID"));
                woGroupOLAInfo.set("QUEUEID", queueId);
                woGroupOLAInfo.set("VIOLATION_TIME", dueByTime);
                woGroupOLAInfo.set("IS_CURRENT_GROUP", isCurrentGroup);
                if(isCurrentGroup) {
                    // The current group falls back to the queue creation time when no assessment
                    // gave an assigned time.
                    groupAssignedTime = groupAssignedTime != null ? groupAssignedTime : (Long) woDO.getFirstValue("WorkOrder_Queue", "CREATEDTIME");
                }
                woGroupOLAInfo.set("ASSIGNED_TIME", groupAssignedTime);
                woGroupOLAInfo.set("ALLOWED_TIME", olaTime);
                // Both conditions are needed: the deadline has passed and worked time exceeds the
                // allowance. Example: with a 4 h allowance, 5 h worked marks a violation, while 3
                // h does not, even after the deadline.
                if (dueByTime < currentTime && olaTime < groupWorkedTime) {
                    woGroupOLAInfo.set("IS_VIOLATED", Boolean.valueOf(true));
                    woDO.set("WorkOrderStates", "OLA_STATUS", HdServiceDeskUtil.getInstance().getOLAStatusId("Violated")); //No I18N
                    // A history entry naming the queue is added only for the current group.
                    if(isCurrentGroup) {
                        Row historyRow = WorkOrderUtil.getInstance().createHistoryRow((Long)woDO.getFirstValue("WorkOrder", "WORKORDERID"), ServiceDeskUtil.getInstance().getSystemUser(), "OLA_VIOLATION");
                        historyRow.set("DESCRIPTION", QueueUtil.getInstance().getQueueName(queueId));
                        if (historyDO == null)
                            historyDO = DataAccessUtil.getInstance().constructDataObject();
                        historyDO.addRow(historyRow);
                    }
                }
                // TIMESPENT is set only for positive totals, and COMPLETED_TIME only when some
                // assessment had an ENDTIME.
                if (groupWorkedTime > 0)
                    woGroupOLAInfo.set("TIMESPENT", groupWorkedTime);
                if (!completedTime.equals(0L)) {
                    woGroupOLAInfo.set("COMPLETED_TIME", completedTime);
                }
                woDO.addRow(woGroupOLAInfo);
            } else {
                woGroupOLAInfo.set("VIOLATION_TIME", dueByTime);
                woGroupOLAInfo.set("ALLOWED_TIME", olaTime);
                woGroupOLAInfo.set("IS_CURRENT_GROUP", isCurrentGroup);
                Boolean isAlreadyViolated = (Boolean)woGroupOLAInfo.get("IS_VIOLATED");

                // A row flips to violated once; rows that are already violated get no further
                // history entries.
                if(!isAlreadyViolated && dueByTime < currentTime && olaTime < groupWorkedTime) {
                    woGroupOLAInfo.set("IS_VIOLATED", Boolean.valueOf(true));
                    woDO.set("WorkOrderStates", "OLA_STATUS", HdServiceDeskUtil.getInstance().getOLAStatusId("Violated")); // No I18N
                    if (isCurrentGroup) {
                        Row historyRow = WorkOrderUtil.getInstance().createHistoryRow((Long)woDO.getFirstValue("WorkOrder", "WORKORDERID"), ServiceDeskUtil.getInstance().getSystemUser(), "OLA_VIOLATION");
                        historyRow.set("DESCRIPTION", QueueUtil.getInstance().getQueueName(queueId));
                        if (historyDO == null) {
                            historyDO = DataAccessUtil.getInstance().constructDataObject();
                        }
                        historyDO.addRow(historyRow);
                    }
                } else if(isAlreadyViolated && !(dueByTime < currentTime && olaTime < groupWorkedTime)){
                    APIRequest apiRequest = APIContext.getAPIRequest();
                    if(apiRequest != null) {
                        WorkOrderTransientObject woTransObj = WorkOrderAPIUtil.getInstance().getWOTransientObjFromAPIRequest(apiRequest);
                        if(woTransObj != null && woTransObj.getCanForceRecalculateSLA()) {
                            WOReprocessUtil.ReprocessParameters reprocessParams = woTransObj.getReprocessParameters();
                            if(reprocessParams != null && reprocessParams.shouldRecalculateOLA()) {
                                woGroupOLAInfo.set("IS_VIOLATED", Boolean.valueOf(false));
                                woDO.set("WorkOrderStates", "OLA_STATUS", HdServiceDeskUtil.getInstance().getOLAStatusId("Not Violated"));// No I18N
                            }
                        }
                    }
                }

                if (groupWorkedTime > 0) {
                    woGroupOLAInfo.set("TIMESPENT", groupWorkedTime);
                }
                if (!completedTime.equals(0L)) {
                    woGroupOLAInfo.set("COMPLETED_TIME", completedTime);
                }
                // Updates the row in groupInfoDO, then writes groupInfoDO to the database
                // immediately.
                groupInfoDO.updateRow(woGroupOLAInfo);
                DataAccessUtil.getInstance().update(groupInfoDO);
            }
        }
        // Returns the projected OLA deadline, or 0 when no delta remained to project.
        return dueByTime;
    }
}
