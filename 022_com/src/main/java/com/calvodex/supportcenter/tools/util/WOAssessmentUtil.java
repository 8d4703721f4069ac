/*
 * Keeps a per-work-order history of status, group and technician segments. Each segment is headed
 * by a WO_Assessment row whose EXECUTEDTIME is its start; child info rows carry ENDTIME, the next
 * id and TIMESPENT in minutes, and hold rows record spans that are subtracted from that time.
 * workOrderAssessment is the write entry point: it reads the pending insert or update actions of a
 * work-order data object and routes them to the insert, group-only insert or update paths, which
 * close the current segment, open a new one through addStatusInfo, addGroupInfo or addTechInfo,
 * and open or close hold periods. getAllValueAsJsonObject is the read entry point: it loads the
 * three histories and turns them into chart lists, per-name summaries and SLA figures as JSON.
 * Minute figures in both paths come from getTimeSpentInMinutes, which reads the department id and
 * OVERRIDEOH flag cached in deptIdNSLAId, so that list must be loaded for the same work order
 * earlier in the same call.
 */
package com.calvodex.supportcenter.tools.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.servicedesk.notification.util.WorkLogUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Utility to find out the Assessment details
 *
 */
public class WOAssessmentUtil {

    /**
     * The single shared instance, created on the first getInstance call and never replaced, so
     * every caller shares the fields below.
     */
    private static WOAssessmentUtil assessmentUtil = null;
    /**
     * Helper singletons fetched once in the constructor; they supply the pending and stop-clock
     * flags of a status, department operating hours, the logged-in user and the resource bundles
     * for labels.
     */
    ServiceDeskUtil sDeskUtil = null;
    ResourcesUtil rUtil = null;
    /**
     * Department id at index 0 and the SLA's OVERRIDEOH flag at index 1 for the work order being
     * processed. getRequiredDataAsHashMap, insertOnlyGroupForAssessment, getAllValueAsJsonObject
     * and updateGroupInfoAssessment write it, and getTimeSpentInMinutes reads it. Because the
     * singleton holds one copy for all callers, each path reloads it before computing minutes for
     * a different work order, and the synchronized entry methods keep one such call running at a
     * time.
     */
    ArrayList<Object> deptIdNSLAId = null;

    private static Logger logger = Logger.getLogger(WOAssessmentUtil.class.getName());

    /**
     * Private, so instances only come from getInstance; a failure fetching either helper
     * propagates out of getInstance and leaves assessmentUtil null, so the next call tries again.
     */
    private WOAssessmentUtil() throws Exception {
        logger.log(Level.INFO, "Inside WOAssessmentUtil ...");
        sDeskUtil = ServiceDeskUtil.getInstance();
        rUtil = ResourcesUtil.getInstance();
    }

    /**
     * Synchronized on the class, so two first callers cannot both see null and build two
     * instances; later calls only return the stored one.
     */
    public static synchronized WOAssessmentUtil getInstance() throws Exception {
        if (assessmentUtil == null) {
            assessmentUtil = new WOAssessmentUtil();
        }
        return assessmentUtil;
    }

    /**
     * This method is used to caluculate the time spent by Technician or Group or WO
     *
     * @param woDObj
     * @throws Exception
     */
    public synchronized void workOrderAssessment(DataObject woDObj) throws Exception {
        // The cast requires a WritableDataObject; any other DataObject throws ClassCastException
        // here, and nothing in this method catches it.
        WritableDataObject wDObj = (WritableDataObject) woDObj;
        // getActionsFor reports the tables with pending actions of that kind; a null map means no
        // such action, which is why the branches below test for null first.
        HashMap<String, String> insertMap = wDObj.getActionsFor("insert");
        HashMap<String, String> updateMap = wDObj.getActionsFor("update");
        // An insert map takes precedence: once it exists the update map is never consulted, even
        // if neither watched table appears among the inserts.
        if (insertMap != null) {
            // A new WorkOrderStates row means a new request, so status, group and technician
            // segments are opened together; a WorkOrder_Queue insert alone only touches the group
            // history.
            if (insertMap.containsKey("WorkOrderStates")) {
                getAssessmentDataOnInsert(woDObj);
            } else if (insertMap.containsKey("WorkOrder_Queue")) {
                insertOnlyGroupForAssessment(woDObj);
            }
        } else if (updateMap != null) {
            // A change to either table sends the whole object through the update path, which then
            // tells status, group and technician changes apart itself.
            if (updateMap.containsKey("WorkOrderStates") || updateMap.containsKey("WorkOrder_Queue")) {
                getAssessmentDataOnUpdate(woDObj);
            }
        }
    }

    /**
     * This method is used to insert a group assessment when only the group of a work order is inserted
     *
     * @param woDObj
     * @throws Exception
     */
    private void insertOnlyGroupForAssessment(DataObject woDObj) throws Exception {
        // One timestamp is used for every end time and start time written below, so the segments
        // closed here and the one opened after meet at the same instant.
        Long systemTime = System.currentTimeMillis();
        try {
            if (woDObj != null && !woDObj.isEmpty()) {
                // The queue row supplies both the work order id and the newly inserted group id;
                // without it nothing happens.
                Row wo_queueRow = woDObj.getRow("WorkOrder_Queue");
                Long woId = null;
                Long groupId = null;
                if (wo_queueRow != null) {
                    woId = (Long) wo_queueRow.get("WORKORDERID");
                    groupId = (Long) wo_queueRow.get("QUEUEID");
                    // Loads the department and OVERRIDEOH cache that every getTimeSpentInMinutes
                    // call further down depends on.
                    deptIdNSLAId = getDeptIdNSLAId(woId);
                    Criteria crit = new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woId, QueryConstants.EQUAL);
                    SelectQueryImpl sqi = new SelectQueryImpl(Table.getTable("WorkOrderStates"));
                    sqi.addSelectColumn(Column.getColumn("WorkOrderStates", "WORKORDERID"));
                    sqi.addSelectColumn(Column.getColumn("WorkOrderStates", "STATUSID"));
                    sqi.setCriteria(crit);
                    DataObject statusDObj = DataAccess.get(sqi);
                    // Current status of the work order; without a WorkOrderStates row this is
                    // null, the next read throws, and the catch at the end only prints the trace.
                    Row woStatesRow = statusDObj.getRow("WorkOrderStates");

                    Long statusId = (Long) woStatesRow.get("STATUSID");
                    // Both flags come from the status cache and decide below whether a new group
                    // segment is opened and whether it starts on hold.
                    boolean isPending = sDeskUtil.getIsPending(statusId);
                    boolean isClockStop = sDeskUtil.getStatusStopClock(statusId);

                    // All group segments of the work order with their hold rows; the left join
                    // keeps segments that never had a hold, and the inner join drops assessments
                    // that carry no group row.
                    sqi = new SelectQueryImpl(Table.getTable("WO_Assessment"));
                    Join join = new Join("WO_Assessment", "WO_Group_Info", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.INNER_JOIN);
                    sqi.addJoin(join);
                    join = new Join("WO_Group_Info", "Hold_Period_Group", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.LEFT_JOIN);
                    sqi.addJoin(join);
                    sqi.addSelectColumn(Column.getColumn("WO_Assessment", "ASSESSMENTID"));
                    sqi.addSelectColumn(Column.getColumn("WO_Assessment", "EXECUTEDTIME"));
                    sqi.addSelectColumn(Column.getColumn("WO_Assessment", "WORKORDERID"));
                    sqi.addSelectColumn(Column.getColumn("WO_Group_Info", "ASSESSMENTID"));
                    sqi.addSelectColumn(Column.getColumn("WO_Group_Info", "NEXTGROUPID"));
                    sqi.addSelectColumn(Column.getColumn("WO_Group_Info", "ENDTIME"));
                    sqi.addSelectColumn(Column.getColumn("WO_Group_Info", "TIMESPENT"));
                    sqi.addSelectColumn(Column.getColumn("Hold_Period_Group", "HOLD_PERIOD_ID"));
                    sqi.addSelectColumn(Column.getColumn("Hold_Period_Group", "ASSESSMENTID"));
                    sqi.addSelectColumn(Column.getColumn("Hold_Period_Group", "HOLD_TIME"));
                    sqi.addSelectColumn(Column.getColumn("Hold_Period_Group", "HOLD_OFF_TIME"));
                    sqi.addSelectColumn(Column.getColumn("Hold_Period_Group", "HOLD_PERIOD"));

                    crit = new Criteria(Column.getColumn("WO_Assessment", "WORKORDERID"), woId, QueryConstants.EQUAL);
                    sqi.setCriteria(crit);
                    DataObject assessDO = DataAccess.get(sqi);

                    crit = new Criteria(Column.getColumn("WO_Group_Info", "NEXTGROUPID"), null, QueryConstants.EQUAL);
                    crit = new Criteria(Column.getColumn("WO_Group_Info", "ENDTIME"), null, QueryConstants.EQUAL);
                    // Iterates the segments whose ENDTIME is null, the criterion in effect at this
                    // point, so each still-open group segment is closed at systemTime.
                    Iterator<?> itr = assessDO.getRows("WO_Group_Info", crit);
                    while (itr.hasNext()) {
                        Row woGroupInfoRow = (Row) itr.next();
                        Long assessmentId = (Long) woGroupInfoRow.get("ASSESSMENTID");
                        Long endTime = (Long) woGroupInfoRow.get("ENDTIME");

                        // Holds the length of the open hold, if any, so it can be taken off the
                        // segment's elapsed time below; zero when the segment is not on hold.
                        long timeSpent = 0;
                        crit = new Criteria(Column.getColumn("WO_Assessment", "ASSESSMENTID"), assessmentId, QueryConstants.EQUAL);
                        // Each group info row has its assessment row in the same object through
                        // the inner join, so this lookup finds the segment's start time.
                        Row assessmentRow = assessDO.getRow("WO_Assessment", crit);
                        Long executionTime = (Long) assessmentRow.get("EXECUTEDTIME");

                        // Only the hold of this assessment that has no HOLD_OFF_TIME yet is looked
                        // up; holds of this assessment that were already closed are not added into
                        // timeSpent here.
                        crit = new Criteria(Column.getColumn("Hold_Period_Group", "ASSESSMENTID"), assessmentId, QueryConstants.EQUAL);
                        crit = crit.and(new Criteria(Column.getColumn("Hold_Period_Group", "HOLD_OFF_TIME"), null, QueryConstants.EQUAL));
                        Row timerStoppedPeriodRow = assessDO.getRow("Hold_Period_Group", crit);
                        if (timerStoppedPeriodRow != null) {
                            Long timerStoppedTime = (Long) timerStoppedPeriodRow.get("HOLD_TIME");
                            // The open hold is closed at the same instant as the segment, and its
                            // length in minutes is stored as HOLD_PERIOD.
                            timeSpent = getTimeSpentInMinutes(woId, timerStoppedTime, systemTime);
                            timerStoppedPeriodRow.set("HOLD_OFF_TIME", systemTime);
                            timerStoppedPeriodRow.set("HOLD_PERIOD", timeSpent);
                            assessDO.updateRow(timerStoppedPeriodRow);
                        }
                        // Segment time is elapsed minutes since EXECUTEDTIME minus the hold just
                        // closed: started 10:00, hold from 10:20, now 10:50 gives 50 - 30 = 20.
                        timeSpent = (getTimeSpentInMinutes(woId, executionTime, systemTime) - timeSpent);
                        // Rows reached here passed the ENDTIME-null filter, so the new group is
                        // recorded as NEXTGROUPID, linking the old segment to its successor.
                        if (endTime == null) {
                            woGroupInfoRow.set("NEXTGROUPID", groupId);
                        }
                        woGroupInfoRow.set("ENDTIME", systemTime);
                        woGroupInfoRow.set("TIMESPENT", timeSpent);
                        assessDO.updateRow(woGroupInfoRow);
                        // Writes the whole fetched object, including the closed hold row, once for
                        // each open segment in the loop.
                        DataAccess.update(assessDO);
                    }

                    // A new group segment is opened only while the status is pending; for a
                    // non-pending status the group change ends the old segment and starts nothing.
                    if (isPending) {
                        DataObject newAssessDO = DataAccess.constructDataObject();
                        Row woAssessRow = new Row("WO_Assessment");
                        woAssessRow.set("WORKORDERID", woId);
                        woAssessRow.set("EXECUTEDTIME", systemTime);
                        newAssessDO.addRow(woAssessRow);

                        Row woGroupInfoNewRow = new Row("WO_Group_Info");
                        // Copies the id held by the new WO_Assessment row so the info row
                        // references it when both are inserted by the single add below.
                        woGroupInfoNewRow.set("ASSESSMENTID", woAssessRow.get("ASSESSMENTID"));
                        woGroupInfoNewRow.set("GROUPID", groupId);
                        newAssessDO.addRow(woGroupInfoNewRow);

                        // When getStatusStopClock is true for the current status, the new segment
                        // starts with an open hold at systemTime, so the display code subtracts
                        // everything from then until the hold is closed.
                        if (isClockStop) {
                            Row timerStoppedPeriodGroupRow = new Row("Hold_Period_Group");
                            timerStoppedPeriodGroupRow.set("ASSESSMENTID", woAssessRow.get("ASSESSMENTID"));
                            timerStoppedPeriodGroupRow.set("HOLD_TIME", systemTime);
                            newAssessDO.addRow(timerStoppedPeriodGroupRow);
                        }
                        DataAccess.add(newAssessDO);
                    }
                }
            }
        } catch (Exception ex) {
            // Every exception, including a missing status row, is printed and swallowed, so the
            // caller of workOrderAssessment never sees it and rows already updated stay updated.
            ex.printStackTrace();
        }
    }

    /**
     * This method is used to get all the data required for WO assessment as key: value map
     * values are WOId, TechId, GroupId, StatusId, IsPending, IsTimerStopped, OldgroupId,
     * OldtechId, OldstatusId, IsPendingOld, IsTimerNotStopedOld, IsReopened, IsReopenFromResolved.
     *
     * @param woDObj
     * @return
     * @throws Exception
     */
    public synchronized HashMap<String, Object> getRequiredDataAsHashMap(DataObject woDObj) throws Exception {
        // Keys are strings and values Long or Boolean; callers cast them back with (boolean), so a
        // Boolean key left unset makes those casts throw a NullPointerException.
        HashMap<String, Object> map = new HashMap<>();
        try {
            Row wosRow = null;
            Row wo_queueRow = null;
            Long woId = null;
            Long statusId = null;
            Long oldStatusId = null;
            Long groupId = null;
            Long oldGroupId = null;
            Long technicianId = null;
            Long oldTechnicianId = null;
            // Defaults kept when a status lookup fails; the catches below leave them in place
            // rather than aborting.
            boolean isTimerNotStoped = Boolean.TRUE;
            boolean isTimerNotStopedOld = Boolean.TRUE;
            boolean isPending = Boolean.FALSE;
            // Boxed so null can mean the old status flags are not known yet, which the
            // WorkOrder_Queue branch checks before filling them.
            Boolean isPendingOld = null;
            if (woDObj != null && !woDObj.isEmpty()) {
                // Either row may be absent: a queue-only update carries no WorkOrderStates row,
                // and a status-only update carries no WorkOrder_Queue row.
                wosRow = woDObj.getRow("WorkOrderStates");
                wo_queueRow = woDObj.getRow("WorkOrder_Queue");
                if (wosRow != null) {
                    woId = (Long) wosRow.get("WORKORDERID");
                    technicianId = (Long) wosRow.get("OWNERID");
                    // getOriginalValue gives the value before the pending update, so comparing it
                    // with get later tells whether the owner or the status changed.
                    oldTechnicianId = (Long) wosRow.getOriginalValue("OWNERID");
                    statusId = (Long) wosRow.get("STATUSID");
                    oldStatusId = (Long) wosRow.getOriginalValue("STATUSID");
                    // Without an original status the current one stands in for the old, so old and
                    // new flags match and IsReopened comes out false.
                    if (oldStatusId != null) {
                        isPendingOld = sDeskUtil.getIsPending(oldStatusId);
                        isTimerNotStopedOld = sDeskUtil.getStatusStopClock(oldStatusId);
                    } else {
                        // The cache lookup may fail for a first status; it is only logged,
                        // isPendingOld then stays null and the old stop-clock flag keeps its
                        // default.
                        try {
                            isPendingOld = sDeskUtil.getIsPending(statusId);
                            isTimerNotStopedOld = sDeskUtil.getStatusStopClock(statusId);
                        } catch (Exception e) {
                            logger.log(Level.INFO, "status id is null for first time");
                        }
                    }
                    // These four keys exist only when a WorkOrderStates row was present; the
                    // update path relies on TechId being absent for queue-only changes.
                    map.put("StatusId", statusId);
                    map.put("TechId", technicianId);
                    map.put("OldtechId", oldTechnicianId);
                    map.put("OldstatusId", oldStatusId);
                }
                if (wo_queueRow != null) {
                    // QUEUEID serves as the group id throughout this class; its original value is
                    // the group before the update.
                    groupId = (Long) wo_queueRow.get("QUEUEID");
                    oldGroupId = (Long) wo_queueRow.getOriginalValue("QUEUEID");
                    // With only a queue change in the object, the work order id and the current
                    // status are read from the database in place of the missing states row.
                    if (wosRow == null) {
                        woId = (Long) wo_queueRow.get("WORKORDERID");
                        Criteria crit = new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woId, QueryConstants.EQUAL);
                        statusId = (Long) DBUtilities.getInstance().getResultObject("WorkOrderStates", crit, "STATUSID");
                    }
                    // Fills the old flags only when the WorkOrderStates branch did not, again from
                    // the current status, so old and new flags match.
                    if (isPendingOld == null) {
                        isPendingOld = sDeskUtil.getIsPending(statusId);
                        isTimerNotStopedOld = sDeskUtil.getStatusStopClock(statusId);
                    }
                }
                // Flags for the new status; a null statusId can make a lookup fail, which is
                // logged and keeps the default for whichever value was not read.
                try {
                    isTimerNotStoped = sDeskUtil.getStatusStopClock(statusId);
                    isPending = sDeskUtil.getIsPending(statusId);
                } catch (Exception e) {
                    logger.log(Level.INFO, "status id is null while geting value from cache.  " + e);
                }
                map.put("WOId", woId);
                map.put("IsPending", isPending);
                // The key IsTimerStopped holds getStatusStopClock for the new status and
                // IsTimerNotStopedOld the same flag for the old status; the names differ but the
                // source is the same method.
                map.put("IsTimerStopped", isTimerNotStoped);
                map.put("GroupId", groupId);
                map.put("OldgroupId", oldGroupId);
                map.put("IsPendingOld", isPendingOld);
                map.put("IsTimerNotStopedOld", isTimerNotStopedOld);
                // Status types start as old Active and new Closed and are corrected below; only a
                // Closed to Active move counts as a reopen.
                String oldStatusType = "Active";
                String statusType = "Closed";
                boolean isReopenFromResolved = false;
                // Unboxes isPendingOld, so an old pending flag must have been resolved above; if
                // not, this throws and the catch returns the map without the reopen keys and
                // without reloading deptIdNSLAId.
                if (isPendingOld == false) {
                    // Old status not pending with the stop-clock flag set marks a reopen from that
                    // state while keeping the old type Active; not pending with the flag clear
                    // counts as Closed.
                    if (isTimerNotStopedOld == true) {
                        isReopenFromResolved = true;
                    } else {
                        oldStatusType = "Closed";
                    }
                }
                // New status counts as Active if it is pending or its stop-clock flag is set.
                // Example: old not pending with the flag clear (Closed) and new pending gives
                // IsReopened true; old not pending with the flag set gives IsReopenFromResolved
                // true and IsReopened false.
                if (isPending == true) {
                    statusType = "Active";
                } else if (isTimerNotStoped == true) {
                    statusType = "Active";
                }
                if ("Closed".equals(oldStatusType) && "Active".equals(statusType)) {
                    map.put("IsReopened", Boolean.TRUE);
                } else {
                    map.put("IsReopened", Boolean.FALSE);
                }
                map.put("IsReopenFromResolved", isReopenFromResolved);
            }
            // Refreshes the shared department and OVERRIDEOH cache for this work order, so every
            // later minute calculation in the same call uses its calendar.
            deptIdNSLAId = getDeptIdNSLAId(woId);
        } catch (Exception ex) {
            // Exceptions are printed and swallowed; the caller gets whatever keys were put before
            // the failure.
            ex.printStackTrace();
        }
        return map;
    }

    /**
     * This method is used to place assessment details for new work request.
     *
     * @param woDObj
     * @throws Exception
     */
    public synchronized void getAssessmentDataOnInsert(DataObject woDObj) throws Exception {
        try {
            // Also reloads deptIdNSLAId for this work order as a side effect.
            HashMap<String, Object> map = getRequiredDataAsHashMap(woDObj);
            Long woId = (Long) map.get("WOId");
            Long technicianId = (Long) map.get("TechId");
            Long groupId = (Long) map.get("GroupId");

            Long currTime = System.currentTimeMillis();
            Long statusId = (Long) map.get("StatusId");
            // These casts unbox map values, so an empty map from null or empty input throws here,
            // and the catch below swallows it before anything is written.
            boolean isTimerStoped = (boolean) map.get("IsTimerStopped");
            boolean isPeding = (boolean) map.get("IsPending");

            if (woDObj != null && !woDObj.isEmpty()) {
                // One WO_Assessment row heads all three new segments, so the status, group and
                // technician histories share the same start time.
                DataObject assessDO = DataAccess.constructDataObject();

                Row woAssessRow = new Row("WO_Assessment");
                woAssessRow.set("WORKORDERID", woId);
                woAssessRow.set("EXECUTEDTIME", currTime);
                assessDO.addRow(woAssessRow);

                Row woStatusInfoRow = new Row("WO_Status_Info");
                // The child rows copy the id from the new assessment row so they stay linked when
                // the single add below inserts them together.
                woStatusInfoRow.set("ASSESSMENTID", woAssessRow.get("ASSESSMENTID"));
                woStatusInfoRow.set("STATUSID", statusId);
                assessDO.addRow(woStatusInfoRow);

                Row woGroupInfoRow = new Row("WO_Group_Info");
                Row woTechInfoRow = new Row("WO_Tech_Info");

                woGroupInfoRow.set("ASSESSMENTID", woAssessRow.get("ASSESSMENTID"));
                // groupId and technicianId may be null, which records an unassigned group or
                // technician segment that the display code labels as unassigned.
                woGroupInfoRow.set("GROUPID", groupId);
                assessDO.addRow(woGroupInfoRow);

                woTechInfoRow.set("ASSESSMENTID", woAssessRow.get("ASSESSMENTID"));
                woTechInfoRow.set("TECHNICIANID", technicianId);
                assessDO.addRow(woTechInfoRow);

                // Holds the stop-clock flag of the initial status; when true both new segments
                // start on hold.
                if (isTimerStoped) {
                    // open a hold period for both the group and the technician
                    Row timerStoppedPeriod_GroupRow = new Row("Hold_Period_Group");
                    Row timerStoppedPeriod_TechRow = new Row("Hold_Period_Tech");

                    timerStoppedPeriod_GroupRow.set("ASSESSMENTID", woGroupInfoRow.get("ASSESSMENTID"));
                    // The group hold reads the clock again while the technician hold reuses
                    // currTime, so their start times can differ by a few milliseconds.
                    timerStoppedPeriod_GroupRow.set("HOLD_TIME", System.currentTimeMillis());
                    assessDO.addRow(timerStoppedPeriod_GroupRow);

                    timerStoppedPeriod_TechRow.set("ASSESSMENTID", woTechInfoRow.get("ASSESSMENTID"));
                    timerStoppedPeriod_TechRow.set("HOLD_TIME", currTime);
                    assessDO.addRow(timerStoppedPeriod_TechRow);
                }
                // Inserts the assessment and every child row in one add.
                DataAccess.add(assessDO);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * this metod is used to set the assessment details on update of WorkOrderStates or WorkOrder_Queue
     *
     * @param woDObj
     * @throws Exception
     */
    public synchronized void getAssessmentDataOnUpdate(DataObject woDObj) throws Exception {
        try {
            // Builds the flags and loads deptIdNSLAId; addInfoToMap then adds IsTechChanged,
            // IsGroupChanged and IsStatusChanged to the same map.
            Map<String, Object> assessmentMap = getRequiredDataAsHashMap(woDObj);
            assessmentMap = addInfoToMap(assessmentMap);
            // Defaults to 1 when the object holds no WorkOrderStates table. With only a queue
            // change, StatusId and OldstatusId are both absent, so IsStatusChanged is false, and
            // since the old flags were copied from the new ones IsReopened is false too, so
            // updateStatusAssessment writes nothing and returns false.
            int actionOnStatus = 1;
            boolean isTimerStoped = (boolean) assessmentMap.get("IsTimerStopped");
            boolean isPending = (boolean) assessmentMap.get("IsPending");
            // Unboxing IsPendingOld throws if it was never resolved; that exception ends in the
            // catch at the bottom and nothing further is written.
            boolean isPendingOld = (boolean) assessmentMap.get("IsPendingOld");
            boolean isTimerNotStopedOld = (boolean) assessmentMap.get("IsTimerNotStopedOld");
            // whether the status assessment got updated, checked before updating the group and technician
            boolean isStatusUpdated = false;
            if (woDObj.containsTable("WorkOrderStates")) {
                // getStatusAction chooses 1 to 4 from the new status's flags and, for a pending
                // status, from the recorded status history.
                actionOnStatus = getStatusAction(woDObj, assessmentMap);
            }
            switch (actionOnStatus) {
                    // Status is not pending and its clock is not stopped
                case 1:
                    // The result tells the group and technician steps whether a status change was
                    // recorded in this call.
                    isStatusUpdated = updateStatusAssessment(assessmentMap, false);
                    break;
                    // Status has changed to another pending status
                case 2:
                    isStatusUpdated = updateStatusAssessment(assessmentMap, false);
                    break;
                    // Status is not pending and its clock is stopped
                case 3:
                    // Case 3 closes the status segment without opening a new one and leaves
                    // isStatusUpdated false, so the group and technician steps treat the status as
                    // not updated.
                    updateStatusAssessment(assessmentMap, true);
                    break;
                case 4:
                default:
                    logger.log(Level.INFO, "Status not changed so group and technician changes ahead ");
                    break;
            }
            // start,stop timer || change group || change technican
            if (isPending) {
                if (isTimerStoped) {
                    // Each timer-stop step has its own try, so a failure in the technician step
                    // does not skip the group step.
                    try {
                        updateTechTimerStopAssessment(assessmentMap, isStatusUpdated);
                    } catch (Exception e) {
                        logger.log(Level.INFO, "Exception while plcaing entry for timer stop status for technician   {0}", e);
                    }
                    try {
                        updateGroupTimerStopAssessment(assessmentMap, isStatusUpdated);
                    } catch (Exception e) {
                        logger.log(Level.INFO, "Exception while plcaing entry for timer stop status for group  {0}", e);
                    }

                } else {
                    // start timer
                    if (assessmentMap.containsKey("TechId")) {
                        updateTechTimerRunningAssessment(assessmentMap, isStatusUpdated);
                    }
                    // Runs for every pending update with the stop-clock flag clear, even when
                    // neither the group nor the status changed; the method itself then writes
                    // nothing.
                    updateGroupTimerRunningAssessment(assessmentMap, isStatusUpdated);
                }
            } else if (!woDObj.containsTable("WorkOrderStates") && woDObj.containsTable("WorkOrder_Queue")) {
                // A non-pending status with only a queue change still records the group switch,
                // without touching the technician history.
                updateOnlyGroupTimerRunningAssessment(woDObj);
            } else if (isPendingOld) {
                // Tech or Group is finished
                setTechAsFinished(assessmentMap);
                // Runs after setTechAsFinished once the status has moved from pending to not
                // pending; together they close the open technician and group segments at the
                // current time.
                setGroupAsFinished(assessmentMap);
            }
        } catch (Exception ex) {
            // Every failure in the update path is printed and swallowed, so workOrderAssessment
            // returns normally.
            ex.printStackTrace();
        }

    }

    /**
     * This method update the group timer running from another group to another group
     *
     * @param woDObj
     * @return
     * @throws Exception
     */
    private boolean updateOnlyGroupTimerRunningAssessment(DataObject woDObj) throws Exception {
        Row wo_queueRow = null;
        Long woId = null;
        Long groupId = null;
        Long oldGroupId = null;
        if (woDObj != null && !woDObj.isEmpty()) {
            wo_queueRow = woDObj.getRow("WorkOrder_Queue");
            if (wo_queueRow != null) {
                woId = (Long) wo_queueRow.get("WORKORDERID");
                groupId = (Long) wo_queueRow.get("QUEUEID");
                oldGroupId = (Long) wo_queueRow.getOriginalValue("QUEUEID");
            }
        }
        // Only the group keys and IsGroupChanged are set; deptIdNSLAId is not reloaded here and
        // keeps what getRequiredDataAsHashMap loaded earlier in the same update.
        Map<String, Object> assessmentMap = new HashMap<>();
        assessmentMap.put("WOId", woId);
        assessmentMap.put("GroupId", groupId);
        assessmentMap.put("OldgroupId", oldGroupId);

        String oldGroupStr = null;
        String groupStr = null;
        if (oldGroupId != null) {
            oldGroupStr = oldGroupId.toString();
        }
        if (groupId != null) {
            groupStr = groupId.toString();
        }
        // StringUtils.equals treats two nulls as equal, so a group that stays unset counts as
        // unchanged; comparing the strings compares the Long values rather than object identity.
        if (StringUtils.equals(groupStr, oldGroupStr)) {
            assessmentMap.put("IsGroupChanged", Boolean.FALSE);
        } else {
            assessmentMap.put("IsGroupChanged", Boolean.TRUE);
        }
        SelectQueryImpl sqi = new SelectQueryImpl(Table.getTable("WO_Assessment"));
        Join join1 = new Join("WO_Assessment", "WO_Group_Info", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.INNER_JOIN);
        sqi.addJoin(join1);
        join1 = new Join("WO_Group_Info", "Hold_Period_Group", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.LEFT_JOIN);
        sqi.addJoin(join1);

        Criteria crit = new Criteria(Column.getColumn("WO_Assessment", "WORKORDERID"), woId, QueryConstants.EQUAL);
        sqi.setCriteria(crit);
        sqi.addSelectColumn(Column.getColumn("WO_Assessment", "ASSESSMENTID"));
        sqi.addSelectColumn(Column.getColumn("WO_Assessment", "EXECUTEDTIME"));
        sqi.addSelectColumn(Column.getColumn("WO_Group_Info", "ASSESSMENTID"));
        sqi.addSelectColumn(Column.getColumn("WO_Group_Info", "GROUPID"));
        sqi.addSelectColumn(Column.getColumn("WO_Group_Info", "NEXTGROUPID"));
        sqi.addSelectColumn(Column.getColumn("WO_Group_Info", "ENDTIME"));
        sqi.addSelectColumn(Column.getColumn("WO_Group_Info", "TIMESPENT"));
        sqi.addSelectColumn(Column.getColumn("Hold_Period_Group", "HOLD_PERIOD_ID"));
        sqi.addSelectColumn(Column.getColumn("Hold_Period_Group", "ASSESSMENTID"));
        sqi.addSelectColumn(Column.getColumn("Hold_Period_Group", "HOLD_TIME"));
        sqi.addSelectColumn(Column.getColumn("Hold_Period_Group", "HOLD_OFF_TIME"));
        sqi.addSelectColumn(Column.getColumn("Hold_Period_Group", "HOLD_PERIOD"));

        // Descending assessment id sort; the first WO_Group_Info, WO_Assessment and
        // Hold_Period_Group rows read below come from the top of this order.
        sqi.addSortColumn(new SortColumn(Column.getColumn("WO_Assessment", "ASSESSMENTID"), false));
        DataObject assessDO = DataAccess.get(sqi);
        if (assessDO != null) {
            Row woGroupInfoRow = assessDO.getRow("WO_Group_Info");
            // Without any group segment for the work order nothing is written and false is
            // returned.
            if (woGroupInfoRow != null) {
                Long endTime = System.currentTimeMillis();
                // Only this first hold row is used; it is given a HOLD_OFF_TIME of endTime whether
                // or not it already had one, and its length is taken off the segment time.
                Row timerStoppedPeriod_GroupRow = assessDO.getRow("Hold_Period_Group");
                boolean isGroupChanged = (boolean) assessmentMap.get("IsGroupChanged");
                if (isGroupChanged) {
                    Long stoppedTimerTimePeriod = null;
                    if (timerStoppedPeriod_GroupRow != null) {
                        Long timerStopStartTime = (Long) timerStoppedPeriod_GroupRow.get("HOLD_TIME");
                        stoppedTimerTimePeriod = getTimeSpentInMinutes(woId, timerStopStartTime, endTime);
                        timerStoppedPeriod_GroupRow.set("HOLD_OFF_TIME", endTime);
                        timerStoppedPeriod_GroupRow.set("HOLD_PERIOD", stoppedTimerTimePeriod);
                        assessDO.updateRow(timerStoppedPeriod_GroupRow);
                    }
                    Row wo_AssessRow = assessDO.getRow("WO_Assessment");
                    Long actualStartTime = (Long) wo_AssessRow.get("EXECUTEDTIME");
                    // Example: segment started 9:00, now 10:00, hold of 15 minutes: TIMESPENT
                    // becomes 60 - 15 = 45.
                    Long timeSpent = getTimeSpentInMinutes(woId, actualStartTime, endTime);
                    if (stoppedTimerTimePeriod != null) {
                        timeSpent = timeSpent - stoppedTimerTimePeriod;
                    }
                    woGroupInfoRow.set("NEXTGROUPID", groupId);
                    woGroupInfoRow.set("ENDTIME", endTime);
                    woGroupInfoRow.set("TIMESPENT", timeSpent);
                    assessDO.updateRow(woGroupInfoRow);
                    // Persists the closed hold and the closed segment before the new segment is
                    // added.
                    DataAccess.update(assessDO);
                    // Opens the segment for the new group; a failure here is only logged, leaving
                    // the old segment closed with no successor row.
                    try {
                        addGroupInfo(assessmentMap);
                    } catch (Exception e) {
                        logger.log(Level.INFO, "Exception while updating timespent   " + e);
                    }
                }
                // True whenever a group segment existed, even when the group did not change; the
                // caller does not use the result.
                return true;
            }
        }
        return false;
    }

    /**
     * This method used to update the map with values which user changed as true or false
     *
     * @param assessmentMap
     * @return
     * @throws Exception
     */
    private Map<String, Object> addInfoToMap(Map<String, Object> assessmentMap) throws Exception {
        // Three change flags follow the same rule: ids are compared as strings so the values, not
        // Long object identity, decide, and null on both sides counts as unchanged. Example:
        // TechId 7 with OldtechId null gives IsTechChanged true; both null gives false.
        Long techId = (Long) assessmentMap.get("TechId");
        Long oldTechId = (Long) assessmentMap.get("OldtechId");
        String oldTechStr = null;
        String techStr = null;
        if (oldTechId != null) {
            oldTechStr = oldTechId.toString();
        }
        if (techId != null) {
            techStr = techId.toString();
        }
        if (StringUtils.equals(techStr, oldTechStr)) {
            assessmentMap.put("IsTechChanged", Boolean.FALSE);
        } else {
            assessmentMap.put("IsTechChanged", Boolean.TRUE);
        }

        Long groupId = (Long) assessmentMap.get("GroupId");
        Long oldGroupId = (Long) assessmentMap.get("OldgroupId");
        String oldGroupStr = null;
        String groupStr = null;
        if (oldGroupId != null) {
            oldGroupStr = oldGroupId.toString();
        }
        if (groupId != null) {
            groupStr = groupId.toString();
        }
        if (StringUtils.equals(groupStr, oldGroupStr)) {
            assessmentMap.put("IsGroupChanged", Boolean.FALSE);
        } else {
            assessmentMap.put("IsGroupChanged", Boolean.TRUE);
        }

        // StatusId and OldstatusId are absent for a queue-only change, so IsStatusChanged comes
        // out false there.
        Long statusId = (Long) assessmentMap.get("StatusId");
        Long oldStatusId = (Long) assessmentMap.get("OldstatusId");
        String oldStautsStr = null;
        String statusStr = null;
        if (oldStatusId != null) {
            oldStautsStr = oldStatusId.toString();
        }
        if (statusId != null) {
            statusStr = statusId.toString();
        }
        if (StringUtils.equals(statusStr, oldStautsStr)) {
            assessmentMap.put("IsStatusChanged", Boolean.FALSE);
        } else {
            assessmentMap.put("IsStatusChanged", Boolean.TRUE);
        }
        // The same map instance is returned with the three flags added, so the reassignment in the
        // caller changes nothing else.
        return assessmentMap;
    }

    /**
     * This method is used to update the timeSpent(for Tech) column with systemTime.
     *
     * @param assessProp
     * @throws Exception
     */
    private void setTechAsFinished(Map<String, Object> assessProp) throws Exception {
        Long woId = (Long) assessProp.get("WOId");
        Long currentTime = System.currentTimeMillis();

        // Fetches the open technician segment, one with no next technician and no end time, with
        // all its hold rows.
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("WO_Assessment"));
        Join join = new Join("WO_Assessment", "WO_Tech_Info", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.INNER_JOIN);
        sql.addJoin(join);
        join = new Join("WO_Tech_Info", "Hold_Period_Tech", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.LEFT_JOIN);
        sql.addJoin(join);

        Criteria crit = new Criteria(Column.getColumn("WO_Assessment", "WORKORDERID"), woId, QueryConstants.EQUAL);
        crit = crit.and(new Criteria(Column.getColumn("WO_Tech_Info", "NEXTTECHNICIANID"), null, QueryConstants.EQUAL));
        crit = crit.and(new Criteria(Column.getColumn("WO_Tech_Info", "ENDTIME"), null, QueryConstants.EQUAL));
        sql.setCriteria(crit);
        sql.addSelectColumn(Column.getColumn("WO_Assessment", "ASSESSMENTID"));
        sql.addSelectColumn(Column.getColumn("WO_Assessment", "EXECUTEDTIME"));
        sql.addSelectColumn(Column.getColumn("WO_Tech_Info", "ASSESSMENTID"));
        sql.addSelectColumn(Column.getColumn("WO_Tech_Info", "TECHNICIANID"));
        sql.addSelectColumn(Column.getColumn("WO_Tech_Info", "ENDTIME"));
        sql.addSelectColumn(Column.getColumn("WO_Tech_Info", "TIMESPENT"));
        sql.addSelectColumn(Column.getColumn("Hold_Period_Tech", "HOLD_PERIOD_ID"));
        sql.addSelectColumn(Column.getColumn("Hold_Period_Tech", "ASSESSMENTID"));
        sql.addSelectColumn(Column.getColumn("Hold_Period_Tech", "HOLD_TIME"));
        sql.addSelectColumn(Column.getColumn("Hold_Period_Tech", "HOLD_OFF_TIME"));
        sql.addSelectColumn(Column.getColumn("Hold_Period_Tech", "HOLD_PERIOD"));
        DataObject assessDO = DataAccess.get(sql);
        if (assessDO != null) {
            // No open technician segment means the history was already closed, and nothing is
            // written.
            Row woTechInfoRow = assessDO.getRow("WO_Tech_Info");
            Long assessmentId = null;
            if (woTechInfoRow != null) {
                try {
                    assessmentId = (Long) woTechInfoRow.get("ASSESSMENTID");
                } catch (Exception e) {
                    logger.log(Level.INFO, "Exception while getting a non group assigned value");
                }
                // Sums every fetched hold, closing open ones at currentTime, so a hold still
                // running when the status leaves pending counts up to now.
                long totalHoldPeriod = 0;
                Iterator<?> itrHold = assessDO.getRows("Hold_Period_Tech");
                while (itrHold.hasNext()) {
                    Row techHoldRow = (Row) itrHold.next();
                    Long holdOffTime = (Long) techHoldRow.get("HOLD_OFF_TIME");
                    // A closed hold must carry HOLD_PERIOD, since the value is unboxed into the
                    // sum.
                    Long holdPeriod = (Long) techHoldRow.get("HOLD_PERIOD");
                    if (holdOffTime == null) {
                        //close the timer stop
                        Long holdTime = (Long) techHoldRow.get("HOLD_TIME");
                        holdPeriod = getTimeSpentInMinutes(woId, holdTime, currentTime);
                        techHoldRow.set("HOLD_OFF_TIME", currentTime);
                        techHoldRow.set("HOLD_PERIOD", holdPeriod);
                        assessDO.updateRow(techHoldRow);
                    }
                    totalHoldPeriod += holdPeriod;
                }
                Row woAssessRow = assessDO.getRow("WO_Assessment");
                Long startTime = (Long) woAssessRow.get("EXECUTEDTIME");
                // totalHoldPeriod is reused for the result: elapsed minutes minus holds, e.g. 90
                // elapsed with a 20 minute hold stores 70.
                totalHoldPeriod = getTimeSpentInMinutes(woId, startTime, currentTime) - totalHoldPeriod;
                woTechInfoRow.set("ENDTIME", currentTime);
                woTechInfoRow.set("TIMESPENT", totalHoldPeriod);
                // Only ENDTIME and TIMESPENT are set; NEXTTECHNICIANID stays null, so this segment
                // reads as the last one rather than a handover.
                assessDO.updateRow(woTechInfoRow);
                DataAccess.update(assessDO);
            }
        }
    }

    /**
     * This method is used to update the timeSpent(for Group) column with systemTime.
     *
     * @param assessProp
     * @throws Exception
     */
    private void setGroupAsFinished(Map<String, Object> assessProp) throws Exception {
        Long woId = (Long) assessProp.get("WOId");
        Long currentTime = System.currentTimeMillis();

        // Mirror of setTechAsFinished for the group history: closes the open group segment and its
        // open holds at currentTime.
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("WO_Assessment"));
        Join join = new Join("WO_Assessment", "WO_Group_Info", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.INNER_JOIN);
        sql.addJoin(join);
        join = new Join("WO_Group_Info", "Hold_Period_Group", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.LEFT_JOIN);
        sql.addJoin(join);

        Criteria crit = new Criteria(Column.getColumn("WO_Assessment", "WORKORDERID"), woId, QueryConstants.EQUAL);
        crit = crit.and(new Criteria(Column.getColumn("WO_Group_Info", "NEXTGROUPID"), null, QueryConstants.EQUAL));
        crit = crit.and(new Criteria(Column.getColumn("WO_Group_Info", "ENDTIME"), null, QueryConstants.EQUAL));
        sql.setCriteria(crit);
        sql.addSelectColumn(Column.getColumn("WO_Assessment", "ASSESSMENTID"));
        sql.addSelectColumn(Column.getColumn("WO_Assessment", "EXECUTEDTIME"));
        sql.addSelectColumn(Column.getColumn("WO_Group_Info", "ASSESSMENTID"));
        sql.addSelectColumn(Column.getColumn("WO_Group_Info", "GROUPID"));
        sql.addSelectColumn(Column.getColumn("WO_Group_Info", "ENDTIME"));
        sql.addSelectColumn(Column.getColumn("WO_Group_Info", "TIMESPENT"));
        sql.addSelectColumn(Column.getColumn("Hold_Period_Group", "HOLD_PERIOD_ID"));
        sql.addSelectColumn(Column.getColumn("Hold_Period_Group", "ASSESSMENTID"));
        sql.addSelectColumn(Column.getColumn("Hold_Period_Group", "HOLD_TIME"));
        sql.addSelectColumn(Column.getColumn("Hold_Period_Group", "HOLD_OFF_TIME"));
        sql.addSelectColumn(Column.getColumn("Hold_Period_Group", "HOLD_PERIOD"));
        DataObject assessDO = DataAccess.get(sql);
        if (assessDO != null) {
            Row woGroupInfoRow = assessDO.getRow("WO_Group_Info");
            Long assessmentId = null;
            if (woGroupInfoRow != null) {
                try {
                    assessmentId = (Long) woGroupInfoRow.get("ASSESSMENTID");
                } catch (Exception e) {
                    logger.log(Level.INFO, "Exception while getting assessment id");
                }
                // Fetched holds are summed after closing open ones; TIMESPENT below is elapsed
                // minutes since EXECUTEDTIME minus this sum.
                long totalHoldPeriod = 0;
                Iterator<?> itrHold = assessDO.getRows("Hold_Period_Group");
                while (itrHold.hasNext()) {
                    Row grpHoldRow = (Row) itrHold.next();
                    Long holdOffTime = (Long) grpHoldRow.get("HOLD_OFF_TIME");
                    Long holdPeriod = (Long) grpHoldRow.get("HOLD_PERIOD");
                    if (holdOffTime == null) {
                        //close the timer stop
                        Long holdTime = (Long) grpHoldRow.get("HOLD_TIME");
                        holdPeriod = getTimeSpentInMinutes(woId, holdTime, currentTime);
                        grpHoldRow.set("HOLD_OFF_TIME", currentTime);
                        grpHoldRow.set("HOLD_PERIOD", holdPeriod);
                        assessDO.updateRow(grpHoldRow);
                    }
                    totalHoldPeriod += holdPeriod;
                }
                Row woAssessRow = assessDO.getRow("WO_Assessment");
                Long startTime = (Long) woAssessRow.get("EXECUTEDTIME");
                totalHoldPeriod = getTimeSpentInMinutes(woId, startTime, currentTime) - totalHoldPeriod;
                woGroupInfoRow.set("ENDTIME", currentTime);
                woGroupInfoRow.set("TIMESPENT", totalHoldPeriod);
                assessDO.updateRow(woGroupInfoRow);
                // One update writes the closed holds and the closed segment together.
                DataAccess.update(assessDO);
            }
        }
    }

    /**
     * This method is used to add the Status info for a assessmentId
     *
     * @param map
     * @throws Exception
     */
    private void addStatusInfo(Map<String, Object> map) throws Exception {
        Long woId = (Long) map.get("WOId");
        Long statusId = (Long) map.get("StatusId");
        // Starts a new status segment headed by its own assessment row, with the current time as
        // its start.
        DataObject assessDO = DataAccess.constructDataObject();
        Row woAssessRow = new Row("WO_Assessment");
        woAssessRow.set("WORKORDERID", woId);
        woAssessRow.set("EXECUTEDTIME", System.currentTimeMillis());
        assessDO.addRow(woAssessRow);
        // With no status id nothing is added, and the constructed rows are discarded.
        if (statusId != null) {
            Row woStatusInfoRow = new Row("WO_Status_Info");
            woStatusInfoRow.set("ASSESSMENTID", woAssessRow.get("ASSESSMENTID"));
            woStatusInfoRow.set("STATUSID", statusId);
            assessDO.addRow(woStatusInfoRow);
            DataAccess.add(assessDO);
        }
    }

    /**
     * This method is used to add the Tech info for a assessmentId
     *
     * @param map
     * @throws Exception
     */
    private Long addTechInfo(Map<String, Object> map) throws Exception {
        Long woId = (Long) map.get("WOId");
        Long techId = (Long) map.get("TechId");
        // Each technician segment gets its own assessment row; techId may be null, which the
        // display code shows as unassigned.
        DataObject assessDO = DataAccess.constructDataObject();
        Row woAssessRow = new Row("WO_Assessment");
        woAssessRow.set("WORKORDERID", woId);
        woAssessRow.set("EXECUTEDTIME", System.currentTimeMillis());
        assessDO.addRow(woAssessRow);

        Row woTechInfoRow = new Row("WO_Tech_Info");
        woTechInfoRow.set("ASSESSMENTID", woAssessRow.get("ASSESSMENTID"));
        woTechInfoRow.set("TECHNICIANID", techId);
        assessDO.addRow(woTechInfoRow);
        // The id is read from the object returned by add, so callers get the stored ASSESSMENTID
        // to attach hold rows to.
        DataObject techDObj = DataAccess.add(assessDO);
        Row techRow = techDObj.getRow("WO_Tech_Info");
        return (Long) techRow.get("ASSESSMENTID");
    }

    /**
     * This method is used to add the group info for a assessmentId
     *
     * @param map
     * @throws Exception
     */
    private Long addGroupInfo(Map<String, Object> map) throws Exception {
        Long woId = (Long) map.get("WOId");
        Long groupId = (Long) map.get("GroupId");
        // Same as addTechInfo but for the group history; a null GroupId records an unassigned
        // group segment.
        DataObject assessDO = DataAccess.constructDataObject();
        Row woAssessRow = new Row("WO_Assessment");
        woAssessRow.set("WORKORDERID", woId);
        woAssessRow.set("EXECUTEDTIME", System.currentTimeMillis());
        assessDO.addRow(woAssessRow);

        Row woGroupInfoRow = new Row("WO_Group_Info");
        woGroupInfoRow.set("ASSESSMENTID", woAssessRow.get("ASSESSMENTID"));
        woGroupInfoRow.set("GROUPID", groupId);
        assessDO.addRow(woGroupInfoRow);
        // Returns the stored assessment id so the caller can open a hold on the new segment.
        DataObject grpDObj = DataAccess.add(assessDO);
        Row groupRow = grpDObj.getRow("WO_Group_Info");
        return (Long) groupRow.get("ASSESSMENTID");
    }

    /**
     * This method is used to get the type of action to be taken (case statement).
     *
     * @param dobj
     * @param assessMap
     * @return
     * @throws Exception
     */
    private int getStatusAction(DataObject dobj, Map<String, Object> assessMap) throws Exception {
        // 1 for not pending with clock not stopped, 2 for a change to another pending status,
        // 3 for not pending with clock stopped and 4 for nothing to do.
        Row woStatesRow = dobj.getRow("WorkOrderStates");
        // Without a WorkOrderStates row the fallback at the end returns 4, and the status step
        // does nothing.
        if (woStatesRow != null) {
            Long oldStatusId = (Long) woStatesRow.getOriginalValue("STATUSID");
            Long statusId = (Long) woStatesRow.get("STATUSID");
            boolean isPending = (boolean) assessMap.get("IsPending");
            boolean isTimerStopped = (boolean) assessMap.get("IsTimerStopped");
            // A non-pending status is split only by its stop-clock flag: set gives 1, clear gives
            // 3.
            if (!isPending) {
                if (isTimerStopped) {
                    return 1;
                } else {
                    return 3;
                }
            } else {
                // For a pending status the recorded history decides whether the change is new.
                Long woId = (Long) assessMap.get("WOId");
                Criteria crit = new Criteria(Column.getColumn("WO_Assessment", "WORKORDERID"), woId, QueryConstants.EQUAL);
                SelectQueryImpl sqi = new SelectQueryImpl(new Table("WO_Assessment"));
                Join join = new Join("WO_Assessment", "WO_Status_Info", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.LEFT_JOIN);
                sqi.addJoin(join);
                sqi.addSelectColumn(Column.getColumn("WO_Status_Info", "ASSESSMENTID"));
                sqi.addSelectColumn(Column.getColumn("WO_Status_Info", "STATUSID"));
                sqi.addSelectColumn(Column.getColumn("WO_Status_Info", "NEXTSTATUSID"));
                sqi.setCriteria(crit);
                DataObject statusIdDObj = DataAccess.get(sqi);
                // The query sets no sort, so currentStatusId ends as the value from the last row
                // the iteration yields: its NEXTSTATUSID, or its STATUSID when that row has no
                // next status.
                Iterator itr = statusIdDObj.getRows("WO_Status_Info");
                Long currentStatusId = null;
                while (itr.hasNext()) {
                    Row woStatusInfoRow = (Row) itr.next();
                    currentStatusId = (Long) woStatusInfoRow.get("NEXTSTATUSID");
                    if (currentStatusId == null) {
                        currentStatusId = (Long) woStatusInfoRow.get("STATUSID");
                    }
                }
                // oldStatusId is dereferenced, so a pending status needs an original value here.
                // Example: old 2, new 3, last history row STATUSID 2 with no next gives 2; if the
                // last row already names 3, or old equals new, it gives 4.
                if (oldStatusId.equals(statusId) || statusId.equals(currentStatusId)) {
                    return 4;
                } else if (!oldStatusId.equals(statusId)) {
                    return 2;
                }
            }
        }
        return 4;
    }

    /**
     * This method is used to place the next status id and close time for a status assessment
     *
     * @param assessProp
     * @throws Exception
     */
    private boolean updateStatusAssessment(Map<String, Object> assessProp, boolean isClosed) throws Exception {
        Long woId = (Long) assessProp.get("WOId");
        Long statusId = (Long) assessProp.get("StatusId");
        Long endTime = System.currentTimeMillis();

        // Fetches only the newest status segment: descending assessment id and a range of a single
        // row.
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("WO_Assessment"));
        Join join = new Join("WO_Assessment", "WO_Status_Info", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.INNER_JOIN);
        sql.addJoin(join);

        Criteria crit = new Criteria(Column.getColumn("WO_Assessment", "WORKORDERID"), woId, QueryConstants.EQUAL);
        sql.setCriteria(crit);
        sql.addSelectColumn(Column.getColumn("WO_Assessment", "ASSESSMENTID"));
        sql.addSelectColumn(Column.getColumn("WO_Assessment", "EXECUTEDTIME"));
        sql.addSelectColumn(Column.getColumn("WO_Status_Info", "ASSESSMENTID"));
        sql.addSelectColumn(Column.getColumn("WO_Status_Info", "ENDTIME"));
        sql.addSelectColumn(Column.getColumn("WO_Status_Info", "STATUSID"));
        sql.addSelectColumn(Column.getColumn("WO_Status_Info", "NEXTSTATUSID"));
        sql.addSortColumn(new SortColumn(Column.getColumn("WO_Assessment", "ASSESSMENTID"), false));
        sql.setRange(new Range(1, 1));
        DataObject assessDO = DataAccess.get(sql);
        if (assessDO != null) {
            Row woStatusInfoRow = assessDO.getRow("WO_Status_Info");
            if (woStatusInfoRow != null) {
                // Both flags are unboxed, so the map must have come through
                // getRequiredDataAsHashMap and addInfoToMap.
                boolean isReopened = (boolean) assessProp.get("IsReopened");
                boolean isStatusChanged = (boolean) assessProp.get("IsStatusChanged");
                Row woAssessmentRow = assessDO.getRow("WO_Assessment");
                Long startTime = (Long) woAssessmentRow.get("EXECUTEDTIME");
                // Minutes since the segment started, used as its TIMESPENT if it is closed below.
                Long timeSpent = getTimeSpentInMinutes(woId, startTime, endTime);
                // For a reopen two new segments are written: one covering the closed gap from the
                // newest segment's ENDTIME to now under that segment's NEXTSTATUSID, and an open
                // one for the new status.
                if (isReopened) {
                    Long lastNxtStatusId = (Long) woStatusInfoRow.get("NEXTSTATUSID");
                    DataObject reopenDO = DataAccess.constructDataObject();
                    if (statusId != null) {
                        // Example: closed at 12:00 and reopened at 14:00 with raw time gives a gap
                        // row of 120 minutes whose NEXTSTATUSID is the new status.
                        Long closedTime = (Long) woStatusInfoRow.get("ENDTIME");
                        timeSpent = getTimeSpentInMinutes(woId, closedTime, endTime);
                        Row woAssessRow = new Row("WO_Assessment");
                        woAssessRow.set("WORKORDERID", woId);
                        woAssessRow.set("EXECUTEDTIME", closedTime);
                        reopenDO.addRow(woAssessRow);

                        Row woStatusInfoReopenRow = new Row("WO_Status_Info");
                        woStatusInfoReopenRow.set("ASSESSMENTID", woAssessRow.get("ASSESSMENTID"));
                        woStatusInfoReopenRow.set("STATUSID", lastNxtStatusId);
                        woStatusInfoReopenRow.set("NEXTSTATUSID", statusId);
                        woStatusInfoReopenRow.set("ENDTIME", endTime);
                        woStatusInfoReopenRow.set("TIMESPENT", timeSpent);
                        reopenDO.addRow(woStatusInfoReopenRow);

                        // The second pair opens the segment for the new status at endTime, the
                        // instant the gap row ends.
                        woAssessRow = new Row("WO_Assessment");
                        woAssessRow.set("WORKORDERID", woId);
                        woAssessRow.set("EXECUTEDTIME", endTime);
                        reopenDO.addRow(woAssessRow);

                        woStatusInfoReopenRow = new Row("WO_Status_Info");
                        woStatusInfoReopenRow.set("ASSESSMENTID", woAssessRow.get("ASSESSMENTID"));
                        woStatusInfoReopenRow.set("STATUSID", statusId);
                        reopenDO.addRow(woStatusInfoReopenRow);
                    }
                    // Adds both segment pairs in one call; true is returned even when statusId is
                    // null and nothing was built.
                    DataAccess.add(reopenDO);
                    return true;
                } else if (isStatusChanged) {
                    Long statusEndTime = null;
                    try {
                        statusEndTime = (Long) woStatusInfoRow.get("ENDTIME");
                    } catch (Exception e) {
                        logger.log(Level.INFO, "Exception while getting status end time");
                    }
                    if (statusEndTime == null) {
                        woStatusInfoRow.set("NEXTSTATUSID", statusId);
                        woStatusInfoRow.set("ENDTIME", endTime);
                        woStatusInfoRow.set("TIMESPENT", timeSpent);
                        assessDO.updateRow(woStatusInfoRow);
                        DataAccess.update(assessDO);
                    }
                    // isClosed is true for case 3, where no new segment follows; the closed
                    // segment stays the newest, and a later reopen reads its ENDTIME and
                    // NEXTSTATUSID.
                    if (!isClosed) {
                        addStatusInfo(assessProp);
                    }
                    return true;
                }
            }
        }
        // False when the work order has no status history or neither a reopen nor a status change
        // applies.
        return false;
    }

    /**
     * This method is used to update/ place the Group info in the assessment.
     *
     * @param assessProp
     * @param isStatusUpdated
     * @throws Exception
     */
    private boolean updateGroupTimerRunningAssessment(Map<String, Object> assessProp, boolean isStatusUpdated) throws Exception {
        Long woId = (Long) assessProp.get("WOId");
        Long groupId = (Long) assessProp.get("GroupId");

        // Loads every group segment of the work order with its holds and the current
        // WorkOrder_Queue row, newest assessment first.
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("WO_Assessment"));
        Join join = new Join("WO_Assessment", "WO_Group_Info", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.INNER_JOIN);
        sql.addJoin(join);
        join = new Join("WO_Group_Info", "Hold_Period_Group", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.LEFT_JOIN);
        sql.addJoin(join);
        join = new Join("WO_Assessment", "WorkOrder_Queue", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.LEFT_JOIN);
        sql.addJoin(join);

        Criteria crit = new Criteria(Column.getColumn("WO_Assessment", "WORKORDERID"), woId, QueryConstants.EQUAL);
        sql.setCriteria(crit);
        sql.addSelectColumn(Column.getColumn("WO_Assessment", "ASSESSMENTID"));
        sql.addSelectColumn(Column.getColumn("WO_Assessment", "EXECUTEDTIME"));
        sql.addSelectColumn(Column.getColumn("WorkOrder_Queue", "WORKORDERID"));
        sql.addSelectColumn(Column.getColumn("WorkOrder_Queue", "QUEUEID"));
        sql.addSelectColumn(Column.getColumn("WO_Group_Info", "ASSESSMENTID"));
        sql.addSelectColumn(Column.getColumn("WO_Group_Info", "GROUPID"));
        sql.addSelectColumn(Column.getColumn("WO_Group_Info", "NEXTGROUPID"));
        sql.addSelectColumn(Column.getColumn("WO_Group_Info", "ENDTIME"));
        sql.addSelectColumn(Column.getColumn("WO_Group_Info", "TIMESPENT"));
        sql.addSelectColumn(Column.getColumn("Hold_Period_Group", "HOLD_PERIOD_ID"));
        sql.addSelectColumn(Column.getColumn("Hold_Period_Group", "ASSESSMENTID"));
        sql.addSelectColumn(Column.getColumn("Hold_Period_Group", "HOLD_TIME"));
        sql.addSelectColumn(Column.getColumn("Hold_Period_Group", "HOLD_OFF_TIME"));
        sql.addSelectColumn(Column.getColumn("Hold_Period_Group", "HOLD_PERIOD"));

        sql.addSortColumn(new SortColumn(Column.getColumn("WO_Assessment", "ASSESSMENTID"), false));
        DataObject assessDO = DataAccess.get(sql);
        if (assessDO != null) {
            // The first row is treated as the current group segment.
            Row woGroupInfoRow = assessDO.getRow("WO_Group_Info");
            if (woGroupInfoRow != null) {
                boolean isGroupChanged = (boolean) assessProp.get("IsGroupChanged");
                boolean isReopened = (boolean) assessProp.get("IsReopened");
                boolean isReopenFromResolved = (boolean) assessProp.get("IsReopenFromResolved");

                Long groupInfoGroupId = (Long) woGroupInfoRow.get("GROUPID");
                // When the map reports no change, the newest segment's GROUPID is compared with
                // the current group, catching a switch that the object's original value did not
                // show.
                if (!isGroupChanged) {
                    if (groupInfoGroupId != groupId) {
                        isGroupChanged = true;
                    }
                    // A null group in the map is replaced by the stored queue id and written back,
                    // so addGroupInfo below opens the segment for that group; with no queue row
                    // the lookup throws, is logged, and the group stays null.
                    if (groupId == null) {
                        Row group_QueueRow = assessDO.getRow("WorkOrder_Queue");
                        try {
                            groupId = (Long) group_QueueRow.get("QUEUEID");
                        } catch (Exception e) {
                            logger.log(Level.INFO, "Exception while getting a non group assigned value");
                        }
                        assessProp.put("GroupId", groupId);
                    }
                    String groupIdStr = null;
                    if (groupId != null) {
                        groupIdStr = groupId.toString();
                    }
                    String groupInfoGroupIdStr = null;
                    if (groupInfoGroupId != null) {
                        groupInfoGroupIdStr = groupInfoGroupId.toString();
                    }
                    // This value comparison, null-safe through StringUtils, sets the final flag
                    // for this branch.
                    boolean isEqual = StringUtils.equals(groupIdStr, groupInfoGroupIdStr);
                    if (isEqual) {
                        isGroupChanged = false;
                    } else {
                        isGroupChanged = true;
                    }
                }
                // One clock reading closes holds and the segment and marks the gap, so all of them
                // line up.
                Long endTime = System.currentTimeMillis();
                if (isGroupChanged) {
                    // close the open hold periods of the group
                    long totalHoldPeriod = 0;
                    Iterator<?> itrHold = assessDO.getRows("Hold_Period_Group");
                    while (itrHold.hasNext()) {
                        Row grpHoldRow = (Row) itrHold.next();
                        Long holdOffTime = (Long) grpHoldRow.get("HOLD_OFF_TIME");
                        Long holdPeriod = (Long) grpHoldRow.get("HOLD_PERIOD");
                        if (holdOffTime == null) {
                            //close the timer stop
                            Long holdTime = (Long) grpHoldRow.get("HOLD_TIME");
                            holdPeriod = getTimeSpentInMinutes(woId, holdTime, endTime);
                            grpHoldRow.set("HOLD_OFF_TIME", endTime);
                            grpHoldRow.set("HOLD_PERIOD", holdPeriod);
                            assessDO.updateRow(grpHoldRow);
                        }
                        totalHoldPeriod += holdPeriod;
                    }
                    // NEXTGROUPID is set even if the segment had already ended, linking it to the
                    // new group.
                    woGroupInfoRow.set("NEXTGROUPID", groupId);
                    Long oldEndTime = (Long) woGroupInfoRow.get("ENDTIME");
                    // Only a still-open segment gets ENDTIME and TIMESPENT; holds are taken from
                    // this assessment alone, using HOLD_PERIOD when stored and otherwise HOLD_TIME
                    // to HOLD_OFF_TIME, or to endTime if still open.
                    if (oldEndTime == null) {
                        Row wo_AssessRow = assessDO.getRow("WO_Assessment");
                        Long actualStartTime = (Long) wo_AssessRow.get("EXECUTEDTIME");
                        Long currentAssessId = (Long) wo_AssessRow.get("ASSESSMENTID");

                        Criteria holdCrit = new Criteria(Column.getColumn("Hold_Period_Group", "ASSESSMENTID"), currentAssessId, QueryConstants.EQUAL);
                        Long holdTimeSpent = 0L;
                        Iterator<?> holdPeriodItr = assessDO.getRows("Hold_Period_Group", holdCrit);
                        while (holdPeriodItr.hasNext()) {
                            Row holdPeriodGroupRow = (Row) holdPeriodItr.next();
                            Long localHoldTimeSpent = (Long) holdPeriodGroupRow.get("HOLD_PERIOD");
                            if (localHoldTimeSpent == null) {
                                Long holdTime = (Long) holdPeriodGroupRow.get("HOLD_TIME");
                                Long holdOffTime = (Long) holdPeriodGroupRow.get("HOLD_OFF_TIME");
                                if (holdOffTime == null) {
                                    holdOffTime = endTime;
                                }
                                localHoldTimeSpent = getTimeSpentInMinutes(woId, holdTime, holdOffTime);
                            }
                            holdTimeSpent = holdTimeSpent + localHoldTimeSpent;
                        }
                        // Example: started 8:00, endTime 9:30, holds of 10 and 20 minutes: 90 - 30
                        // = 60.
                        Long timeSpent = getTimeSpentInMinutes(woId, actualStartTime, endTime) - holdTimeSpent;
                        woGroupInfoRow.set("ENDTIME", endTime);
                        woGroupInfoRow.set("TIMESPENT", timeSpent);
                    }
                    assessDO.updateRow(woGroupInfoRow);
                    // A reopen-from-resolved counts here only when the status step recorded a
                    // change; a plain reopen always counts.
                    if (isReopened || (isReopenFromResolved && isStatusUpdated)) {
                        Iterator<?> it = assessDO.getRows("WO_Group_Info");
                        Long closeStartTime = null;
                        Long lastAssessmentId = null;
                        Row wo_Group_InfoRow = null;
                        // Keeps the ENDTIME and id of the last segment the iteration yields; that
                        // ENDTIME is where the closed gap starts.
                        while (it.hasNext()) {
                            wo_Group_InfoRow = (Row) it.next();
                            closeStartTime = (Long) wo_Group_InfoRow.get("ENDTIME");
                            lastAssessmentId = (Long) wo_Group_InfoRow.get("ASSESSMENTID");
                        }
                        Iterator<?> itr = assessDO.getRows("Hold_Period_Group");
                        Row timerStopRow = null;
                        Long lastOnHoldAssessmentId = null;
                        while (itr.hasNext()) {
                            timerStopRow = (Row) itr.next();
                            lastOnHoldAssessmentId = (Long) timerStopRow.get("ASSESSMENTID");
                        }
                        Long timeSpent = getTimeSpentInMinutes(woId, closeStartTime, endTime);
                        String lastOnHoldAssessmentIdStr = null;
                        if (lastOnHoldAssessmentId != null) {
                            lastOnHoldAssessmentIdStr = lastOnHoldAssessmentId.toString();
                        }
                        // If the last hold row yielded belongs to that same segment, its open
                        // holds are closed; otherwise a closed hold from closeStartTime to endTime
                        // is added so the gap is not counted as working time.
                        boolean isEqual = StringUtils.equals(lastOnHoldAssessmentIdStr, lastAssessmentId.toString());
                        if (isEqual) {
                            Iterator<?> holdItr = assessDO.getRows("Hold_Period_Group");
                            while (holdItr.hasNext()) {
                                Row grpHoldRow = (Row) holdItr.next();
                                Long holdOffTime = (Long) grpHoldRow.get("HOLD_OFF_TIME");
                                if (holdOffTime == null) {
                                    //close the timer stop
                                    Long holdTime = (Long) grpHoldRow.get("HOLD_TIME");
                                    Long holdPeriod = getTimeSpentInMinutes(woId, holdTime, endTime);
                                    grpHoldRow.set("HOLD_OFF_TIME", endTime);
                                    grpHoldRow.set("HOLD_PERIOD", holdPeriod);
                                    assessDO.updateRow(grpHoldRow);
                                }
                            }
                        } else {
                            DataObject holdPeriodDO = DataAccess.constructDataObject();
                            Row timerStopNewRow = new Row("Hold_Period_Group");
                            timerStopNewRow.set("ASSESSMENTID", lastAssessmentId);
                            timerStopNewRow.set("HOLD_TIME", closeStartTime);
                            timerStopNewRow.set("HOLD_OFF_TIME", endTime);
                            timerStopNewRow.set("HOLD_PERIOD", timeSpent);
                            holdPeriodDO.addRow(timerStopNewRow);
                            DataAccess.add(holdPeriodDO);
                        }
                    }
                    // Persists closed holds and the ended segment before addGroupInfo opens the
                    // segment for the new group.
                    DataAccess.update(assessDO);
                    addGroupInfo(assessProp);
                } else {
                    // With the group unchanged, only a recorded status change writes anything.
                    if (isStatusUpdated) {
                        if (isReopened || isReopenFromResolved) {
                            Iterator<?> it = assessDO.getRows("WO_Group_Info");
                            Long lastAssessmentId = null;
                            Row wo_Group_InfoRow = null;
                            Long closedTime = null;
                            while (it.hasNext()) {
                                wo_Group_InfoRow = (Row) it.next();
                                lastAssessmentId = (Long) wo_Group_InfoRow.get("ASSESSMENTID");
                                closedTime = (Long) wo_Group_InfoRow.get("ENDTIME");
                            }
                            // The current segment is reopened by clearing its ENDTIME, and the
                            // time it stood closed is stored as a closed hold ending at endTime.
                            Long closeStartTime = (Long) woGroupInfoRow.get("ENDTIME");
                            woGroupInfoRow.set("ENDTIME", null);
                            assessDO.updateRow(woGroupInfoRow);
                            DataAccess.update(assessDO);

                            // Example: closed at 16:00 and reopened at 17:00 gives a hold of 60
                            // minutes with raw time, which the time-spent sums then subtract.
                            Long timeSpent = getTimeSpentInMinutes(woId, closedTime, System.currentTimeMillis());
                            DataObject holdPeriodDO = DataAccess.constructDataObject();
                            Row timerStopNewRow = new Row("Hold_Period_Group");
                            timerStopNewRow.set("ASSESSMENTID", lastAssessmentId);
                            timerStopNewRow.set("HOLD_TIME", closeStartTime);
                            timerStopNewRow.set("HOLD_OFF_TIME", endTime);
                            timerStopNewRow.set("HOLD_PERIOD", timeSpent);
                            holdPeriodDO.addRow(timerStopNewRow);
                            DataAccess.add(holdPeriodDO);
                        } else {
                            // Otherwise the status change ends any open group hold at endTime, so
                            // the segment's clock counts again.
                            Long stoppedTimerTimePeriod = null;
                            Iterator<?> itr = assessDO.getRows("Hold_Period_Group");
                            while (itr.hasNext()) {
                                Row timerStoppedPeriod_GroupRow = (Row) itr.next();
                                Long holdOffTime = (Long) timerStoppedPeriod_GroupRow.get("HOLD_OFF_TIME");
                                if (holdOffTime == null) {
                                    Long timerStopStartTime = (Long) timerStoppedPeriod_GroupRow.get("HOLD_TIME");
                                    stoppedTimerTimePeriod = getTimeSpentInMinutes(woId, timerStopStartTime, endTime);
                                    timerStoppedPeriod_GroupRow.set("HOLD_OFF_TIME", endTime);
                                    timerStoppedPeriod_GroupRow.set("HOLD_PERIOD", stoppedTimerTimePeriod);
                                    assessDO.updateRow(timerStoppedPeriod_GroupRow);
                                }
                            }
                            DataAccess.update(assessDO);
                        }
                    }
                }
                // True when a group segment existed; false means nothing was written.
                return true;
            }

        }
        return false;
    }

    /**
     * This method is used to update/ place the Technician info in the assessment.
     *
     * @param assessProp
     * @param isStatusUpdated
     * @throws Exception
     */
    private boolean updateTechTimerRunningAssessment(Map<String, Object> assessProp, boolean isStatusUpdated) throws Exception {
        Long woId = (Long) assessProp.get("WOId");

        // Loads technician segments with holds, newest assessment first; here the holds are joined
        // to WO_Assessment rather than to WO_Tech_Info.
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("WO_Assessment"));
        Join join = new Join("WO_Assessment", "WO_Tech_Info", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.INNER_JOIN);
        sql.addJoin(join);
        join = new Join("WO_Assessment", "Hold_Period_Tech", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.LEFT_JOIN);
        sql.addJoin(join);

        Criteria crit = new Criteria(Column.getColumn("WO_Assessment", "WORKORDERID"), woId, QueryConstants.EQUAL);
        sql.setCriteria(crit);
        sql.addSelectColumn(Column.getColumn("WO_Assessment", "ASSESSMENTID"));
        sql.addSelectColumn(Column.getColumn("WO_Assessment", "EXECUTEDTIME"));
        sql.addSelectColumn(Column.getColumn("WO_Tech_Info", "ASSESSMENTID"));
        sql.addSelectColumn(Column.getColumn("WO_Tech_Info", "TECHNICIANID"));
        sql.addSelectColumn(Column.getColumn("WO_Tech_Info", "NEXTTECHNICIANID"));
        sql.addSelectColumn(Column.getColumn("WO_Tech_Info", "ENDTIME"));
        sql.addSelectColumn(Column.getColumn("WO_Tech_Info", "TIMESPENT"));
        sql.addSelectColumn(Column.getColumn("Hold_Period_Tech", "HOLD_PERIOD_ID"));
        sql.addSelectColumn(Column.getColumn("Hold_Period_Tech", "ASSESSMENTID"));
        sql.addSelectColumn(Column.getColumn("Hold_Period_Tech", "HOLD_TIME"));
        sql.addSelectColumn(Column.getColumn("Hold_Period_Tech", "HOLD_OFF_TIME"));
        sql.addSelectColumn(Column.getColumn("Hold_Period_Tech", "HOLD_PERIOD"));

        sql.addSortColumn(new SortColumn(Column.getColumn("WO_Assessment", "ASSESSMENTID"), false));
        DataObject assessDO = DataAccess.get(sql);
        if (assessDO != null) {
            // The first row is taken as the current technician segment; without one nothing is
            // written and false is returned.
            Row woTechInfoRow = assessDO.getRow("WO_Tech_Info");
            if (woTechInfoRow != null) {
                boolean isTechChanged = (boolean) assessProp.get("IsTechChanged");

                Long techInfoTechId = (Long) woTechInfoRow.get("TECHNICIANID");
                Long techId = (Long) assessProp.get("TechId");
                // When the map shows no change, the segment's TECHNICIANID is compared with the
                // new owner by value; both null counts as equal.
                if (!isTechChanged) {
                    String techIdStr = null;
                    if (techId != null) {
                        techIdStr = techId.toString();
                    }
                    String techInfoTechIdStr = null;
                    if (techInfoTechId != null) {
                        techInfoTechIdStr = techInfoTechId.toString();
                    }
                    boolean isEqual = StringUtils.equals(techIdStr, techInfoTechIdStr);
                    if (isEqual) {
                        isTechChanged = false;
                    } else {
                        isTechChanged = true;
                    }
                }
                Long endTime = System.currentTimeMillis();
                boolean isReopened = (boolean) assessProp.get("IsReopened");
                boolean isReopenFromResolved = (boolean) assessProp.get("IsReopenFromResolved");
                // Closes all open technician holds among the fetched rows at endTime before ending
                // the segment.
                if (isTechChanged) {
                    // close the open hold periods of the technician
                    long totalHoldPeriod = 0;
                    Iterator<?> itrHold = assessDO.getRows("Hold_Period_Tech");
                    while (itrHold.hasNext()) {
                        Row techHoldRow = (Row) itrHold.next();
                        Long holdOffTime = (Long) techHoldRow.get("HOLD_OFF_TIME");
                        Long holdPeriod = (Long) techHoldRow.get("HOLD_PERIOD");
                        if (holdOffTime == null) {
                            Long holdTime = (Long) techHoldRow.get("HOLD_TIME");
                            holdPeriod = getTimeSpentInMinutes(woId, holdTime, endTime);
                            techHoldRow.set("HOLD_OFF_TIME", endTime);
                            techHoldRow.set("HOLD_PERIOD", holdPeriod);
                            assessDO.updateRow(techHoldRow);
                        }
                        totalHoldPeriod += holdPeriod;
                    }

                    Row wo_AssessRow = assessDO.getRow("WO_Assessment");
                    Long actualStartTime = (Long) wo_AssessRow.get("EXECUTEDTIME");
                    Long currentAssessId = (Long) wo_AssessRow.get("ASSESSMENTID");

                    // Only holds of the current assessment are subtracted, each from HOLD_PERIOD
                    // or, when that is unset, from HOLD_TIME to HOLD_OFF_TIME or endTime.
                    Criteria holdCrit = new Criteria(Column.getColumn("Hold_Period_Tech", "ASSESSMENTID"), currentAssessId, QueryConstants.EQUAL);
                    Long holdTimeSpent = 0L;
                    Iterator<?> holdPeriodItr = assessDO.getRows("Hold_Period_Tech", holdCrit);
                    while (holdPeriodItr.hasNext()) {
                        Row holdPeriodTechRow = (Row) holdPeriodItr.next();
                        Long localHoldTimeSpent = (Long) holdPeriodTechRow.get("HOLD_PERIOD");
                        if (localHoldTimeSpent == null) {
                            Long holdTime = (Long) holdPeriodTechRow.get("HOLD_TIME");
                            Long holdOffTime = (Long) holdPeriodTechRow.get("HOLD_OFF_TIME");
                            if (holdOffTime == null) {
                                holdOffTime = endTime;
                            }
                            localHoldTimeSpent = getTimeSpentInMinutes(woId, holdTime, holdOffTime);
                        }
                        holdTimeSpent = holdTimeSpent + localHoldTimeSpent;
                    }
                    Long timeSpent = getTimeSpentInMinutes(woId, actualStartTime, endTime) - holdTimeSpent;
                    Long oldEndTime = (Long) woTechInfoRow.get("ENDTIME");
                    // The handover is recorded in NEXTTECHNICIANID; ENDTIME and TIMESPENT are
                    // written only for a segment that was still open.
                    woTechInfoRow.set("NEXTTECHNICIANID", techId);
                    if (oldEndTime == null) {
                        woTechInfoRow.set("ENDTIME", endTime);
                        woTechInfoRow.set("TIMESPENT", timeSpent);
                    }
                    assessDO.updateRow(woTechInfoRow);
                    // Unlike the group step, either reopen flag counts here without requiring
                    // isStatusUpdated.
                    if (isReopened || isReopenFromResolved) {
                        Iterator<?> it = assessDO.getRows("WO_Tech_Info");
                        Long closeStartTime = null;
                        Long lastAssessmentId = null;
                        Row wo_Tech_InfoRow = null;
                        while (it.hasNext()) {
                            wo_Tech_InfoRow = (Row) it.next();
                            closeStartTime = (Long) wo_Tech_InfoRow.get("ENDTIME");
                            lastAssessmentId = (Long) wo_Tech_InfoRow.get("ASSESSMENTID");
                        }
                        Iterator<?> itr = assessDO.getRows("Hold_Period_Tech");
                        Row timerStopRow = null;
                        Long lastOnHoldAssessmentId = null;
                        while (itr.hasNext()) {
                            timerStopRow = (Row) itr.next();
                            lastOnHoldAssessmentId = (Long) timerStopRow.get("ASSESSMENTID");
                        }
                        timeSpent = getTimeSpentInMinutes(woId, closeStartTime, endTime);
                        String lastOnHoldAssessmentIdStr = null;
                        if (lastOnHoldAssessmentId != null) {
                            lastOnHoldAssessmentIdStr = lastOnHoldAssessmentId.toString();
                        }
                        // Matching ids mean the last segment already has a hold to close;
                        // otherwise a closed hold spanning the closed gap is added.
                        boolean isEqual = StringUtils.equals(lastOnHoldAssessmentIdStr, lastAssessmentId.toString());
                        if (isEqual) {
                            Iterator<?> holdItr = assessDO.getRows("Hold_Period_Tech");
                            while (holdItr.hasNext()) {
                                Row techHoldRow = (Row) holdItr.next();
                                Long holdOffTime = (Long) techHoldRow.get("HOLD_OFF_TIME");
                                if (holdOffTime == null) {
                                    //close the timer stop
                                    Long holdTime = (Long) techHoldRow.get("HOLD_TIME");
                                    Long holdPeriod = getTimeSpentInMinutes(woId, holdTime, endTime);
                                    techHoldRow.set("HOLD_OFF_TIME", endTime);
                                    techHoldRow.set("HOLD_PERIOD", holdPeriod);
                                    assessDO.updateRow(techHoldRow);
                                }
                            }
                        } else {
                            DataObject holdPeriodDO = DataAccess.constructDataObject();
                            Row timerStopNewRow = new Row("Hold_Period_Tech");
                            timerStopNewRow.set("ASSESSMENTID", lastAssessmentId);
                            timerStopNewRow.set("HOLD_TIME", closeStartTime);
                            timerStopNewRow.set("HOLD_OFF_TIME", endTime);
                            timerStopNewRow.set("HOLD_PERIOD", timeSpent);
                            holdPeriodDO.addRow(timerStopNewRow);
                            DataAccess.add(holdPeriodDO);
                        }
                    }
                    // Persists the ended segment and closed holds before addTechInfo opens the
                    // segment for the new technician.
                    DataAccess.update(assessDO);
                    addTechInfo(assessProp);
                } else {
                    // With the same technician, only a recorded status change reopens the segment
                    // or ends its open holds.
                    if (isStatusUpdated) {
                        if (isReopened || isReopenFromResolved) {
                            Iterator<?> it = assessDO.getRows("WO_Tech_Info");
                            Long lastAssessmentId = null;
                            Row wo_Tech_InfoRow = null;
                            Long closedTime = null;
                            while (it.hasNext()) {
                                wo_Tech_InfoRow = (Row) it.next();
                                lastAssessmentId = (Long) wo_Tech_InfoRow.get("ASSESSMENTID");
                                closedTime = (Long) wo_Tech_InfoRow.get("ENDTIME");
                            }
                            // Clearing ENDTIME makes the segment current again, and the hold row
                            // marks the closed period from closedTime to endTime so it is not
                            // counted.
                            Long closeStartTime = (Long) woTechInfoRow.get("ENDTIME");
                            woTechInfoRow.set("ENDTIME", null);
                            assessDO.updateRow(woTechInfoRow);
                            DataObject holdPeriodDO = DataAccess.constructDataObject();
                            Row timerStopNewRow = new Row("Hold_Period_Tech");
                            Long timeSpent = getTimeSpentInMinutes(woId, closedTime, endTime);
                            timerStopNewRow.set("ASSESSMENTID", lastAssessmentId);
                            timerStopNewRow.set("HOLD_TIME", closedTime);
                            timerStopNewRow.set("HOLD_OFF_TIME", endTime);
                            timerStopNewRow.set("HOLD_PERIOD", timeSpent);
                            holdPeriodDO.addRow(timerStopNewRow);
                            DataAccess.add(holdPeriodDO);
                        } else {
                            // Ends each open technician hold at endTime so the running segment
                            // counts time again.
                            Long stoppedTimerTimePeriod = null;
                            Iterator<?> itr = assessDO.getRows("Hold_Period_Tech");
                            while (itr.hasNext()) {
                                Row holdPeriodTechRow = (Row) itr.next();
                                Long holdOffTime = (Long) holdPeriodTechRow.get("HOLD_OFF_TIME");
                                if (holdOffTime == null) {
                                    Long holdTime = (Long) holdPeriodTechRow.get("HOLD_TIME");
                                    stoppedTimerTimePeriod = getTimeSpentInMinutes(woId, holdTime, endTime);
                                    holdPeriodTechRow.set("HOLD_OFF_TIME", endTime);
                                    holdPeriodTechRow.set("HOLD_PERIOD", stoppedTimerTimePeriod);
                                    assessDO.updateRow(holdPeriodTechRow);
                                }
                            }
                        }
                        // One update writes the reopened segment or the closed holds.
                        DataAccess.update(assessDO);
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * This method is used to update/ place the Technician info with timer stopped time in the assessment.
     *
     * @param assessProp
     * @param isStatusUpdated
     * @throws Exception
     */
    private void updateTechTimerStopAssessment(Map<String, Object> assessProp, boolean isStatusUpdated) throws Exception {
        Long woId = (Long) assessProp.get("WOId");

        // Only segments without a next technician are fetched, newest assessment first; this step
        // runs while the new status is pending with its stop-clock flag set.
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("WO_Assessment"));
        Join join = new Join("WO_Assessment", "WO_Tech_Info", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.INNER_JOIN);
        sql.addJoin(join);
        join = new Join("WO_Tech_Info", "Hold_Period_Tech", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.LEFT_JOIN);
        sql.addJoin(join);

        Criteria crit = new Criteria(Column.getColumn("WO_Assessment", "WORKORDERID"), woId, QueryConstants.EQUAL);
        crit = crit.and(new Criteria(Column.getColumn("WO_Tech_Info", "NEXTTECHNICIANID"), null, QueryConstants.EQUAL));
        sql.setCriteria(crit);
        sql.addSelectColumn(Column.getColumn("WO_Assessment", "ASSESSMENTID"));
        sql.addSelectColumn(Column.getColumn("WO_Assessment", "EXECUTEDTIME"));
        sql.addSelectColumn(Column.getColumn("WO_Tech_Info", "ASSESSMENTID"));
        sql.addSelectColumn(Column.getColumn("WO_Tech_Info", "TECHNICIANID"));
        sql.addSelectColumn(Column.getColumn("WO_Tech_Info", "NEXTTECHNICIANID"));
        sql.addSelectColumn(Column.getColumn("WO_Tech_Info", "ENDTIME"));
        sql.addSelectColumn(Column.getColumn("WO_Tech_Info", "TIMESPENT"));
        sql.addSelectColumn(Column.getColumn("Hold_Period_Tech", "HOLD_PERIOD_ID"));
        sql.addSelectColumn(Column.getColumn("Hold_Period_Tech", "ASSESSMENTID"));
        sql.addSelectColumn(Column.getColumn("Hold_Period_Tech", "HOLD_TIME"));
        sql.addSelectColumn(Column.getColumn("Hold_Period_Tech", "HOLD_OFF_TIME"));
        sql.addSelectColumn(Column.getColumn("Hold_Period_Tech", "HOLD_PERIOD"));
        sql.addSortColumn(new SortColumn(Column.getColumn("WO_Assessment", "ASSESSMENTID"), false));
        DataObject assessDO = DataAccess.get(sql);
        // containsTable skips work orders with no technician history, where woTechInfoRow would
        // otherwise stay null.
        if (assessDO != null && assessDO.containsTable("WO_Tech_Info")) {
            Long currTimeAsEndTime = System.currentTimeMillis();
            boolean isReopened = (boolean) assessProp.get("IsReopened");
            boolean isReopenFromResolved = (boolean) assessProp.get("IsReopenFromResolved");
            Row woTechInfoRow = null;
            Long closeOrResolvedTime = null;
            Long assessmentId = null;
            // Without a reopen the open segment is preferred, falling back to the last one
            // yielded; on a reopen the last one yielded is used, and its ENDTIME and id mark the
            // closed gap.
            if (!isReopened && !isReopenFromResolved) {
                crit = new Criteria(Column.getColumn("WO_Tech_Info", "ENDTIME"), null, QueryConstants.EQUAL);
                woTechInfoRow = assessDO.getRow("WO_Tech_Info", crit);
                if (woTechInfoRow == null) {
                    Iterator<?> itr = assessDO.getRows("WO_Tech_Info");
                    while (itr.hasNext()) {
                        woTechInfoRow = (Row) itr.next();
                    }
                }
            } else {
                Iterator<?> itr = assessDO.getRows("WO_Tech_Info");
                while (itr.hasNext()) {
                    woTechInfoRow = (Row) itr.next();
                    closeOrResolvedTime = (Long) woTechInfoRow.get("ENDTIME");
                    assessmentId = (Long) woTechInfoRow.get("ASSESSMENTID");
                }
            }
            boolean isTechChanged = (boolean) assessProp.get("IsTechChanged");
            Long techId = (Long) assessProp.get("TechId");
            Long techInfoTechId = (Long) woTechInfoRow.get("TECHNICIANID");
            if (!isTechChanged) {
                String techIdStr = null;
                if (techId != null) {
                    techIdStr = techId.toString();
                }
                String techInfoTechIdStr = null;
                if (techInfoTechId != null) {
                    techInfoTechIdStr = techInfoTechId.toString();
                }
                boolean isEqual = StringUtils.equals(techIdStr, techInfoTechIdStr);
                // With no TechId in the map, as for a queue-only change, the value comparison is
                // skipped and the map's IsTechChanged stands.
                if (assessProp.containsKey("TechId")) {
                    if (isEqual) {
                        isTechChanged = false;
                    } else {
                        isTechChanged = true;
                    }
                }
            }
            // Technician change: close open holds, end the old segment, record any closed gap,
            // then open a new segment that starts on hold.
            if (isTechChanged) {
                long totalHoldPeriod = 0;
                Iterator<?> itr = assessDO.getRows("Hold_Period_Tech");
                while (itr.hasNext()) {
                    Row techHoldRow = (Row) itr.next();
                    Long holdOffTime = (Long) techHoldRow.get("HOLD_OFF_TIME");
                    Long holdPeriod = (Long) techHoldRow.get("HOLD_PERIOD");
                    if (holdOffTime == null) {
                        //If the hold period is still open then close it at the current time
                        Long holdTime = (Long) techHoldRow.get("HOLD_TIME");
                        holdPeriod = getTimeSpentInMinutes(woId, holdTime, currTimeAsEndTime);
                        techHoldRow.set("HOLD_OFF_TIME", currTimeAsEndTime);
                        techHoldRow.set("HOLD_PERIOD", holdPeriod);
                        assessDO.updateRow(techHoldRow);
                    }
                    totalHoldPeriod += holdPeriod;
                }

                // woAssessRow is the first WO_Assessment row of the fetched object and supplies
                // the start time.
                Row woAssessRow = assessDO.getRow("WO_Assessment");
                woTechInfoRow.set("NEXTTECHNICIANID", techId);
                Long oldEndTime = (Long) woTechInfoRow.get("ENDTIME");
                woTechInfoRow.set("NEXTTECHNICIANID", techId);
                if (oldEndTime == null) {
                    Long startTime = (Long) woAssessRow.get("EXECUTEDTIME");
                    // Example: started 10:00, now 11:00, holds totalling 25 minutes: TIMESPENT 35.
                    totalHoldPeriod = getTimeSpentInMinutes(woId, startTime, currTimeAsEndTime) - totalHoldPeriod;
                    woTechInfoRow.set("ENDTIME", currTimeAsEndTime);
                    woTechInfoRow.set("TIMESPENT", totalHoldPeriod);
                }
                assessDO.updateRow(woTechInfoRow);
                DataAccess.update(assessDO);
                // A reopen adds a closed hold from the old ENDTIME to now on the last segment, so
                // the time the request stood closed is not counted.
                if (isReopenFromResolved || isReopened) {
                    Long closedOrResolvedPeriod = getTimeSpentInMinutes(woId, closeOrResolvedTime, currTimeAsEndTime);
                    DataObject holdPeriodDO = DataAccess.constructDataObject();
                    Row timerStopNewRow = new Row("Hold_Period_Tech");
                    timerStopNewRow.set("ASSESSMENTID", assessmentId);
                    timerStopNewRow.set("HOLD_TIME", closeOrResolvedTime);
                    timerStopNewRow.set("HOLD_OFF_TIME", currTimeAsEndTime);
                    timerStopNewRow.set("HOLD_PERIOD", closedOrResolvedPeriod);
                    holdPeriodDO.addRow(timerStopNewRow);
                    DataAccess.add(holdPeriodDO);
                }
                // The new segment begins on hold at the same instant the old one ended.
                Long assessId = addTechInfo(assessProp);
                DataObject timerStoppedPeriodDO = DataAccess.constructDataObject();
                Row techHoldRow = new Row("Hold_Period_Tech");
                techHoldRow.set("ASSESSMENTID", assessId);
                techHoldRow.set("HOLD_TIME", currTimeAsEndTime);
                timerStoppedPeriodDO.addRow(techHoldRow);
                DataAccess.add(timerStoppedPeriodDO);
            } else {
                // Same technician: on a status update open holds are closed and a fresh one is
                // started, so a switch between two statuses that both stop the clock leaves two
                // hold rows.
                if (isStatusUpdated) {
                    //Timer is stopped for WOs and give an entry to timer stopped period
                    Iterator<?> itr = assessDO.getRows("Hold_Period_Tech");
                    while (itr.hasNext()) {
                        Row techHoldRow = (Row) itr.next();
                        Long holdOffTime = (Long) techHoldRow.get("HOLD_OFF_TIME");
                        if (holdOffTime == null) {
                            //If the hold period is still open then close it at the current time
                            Long holdTime = (Long) techHoldRow.get("HOLD_TIME");
                            Long timeSpent = getTimeSpentInMinutes(woId, holdTime, currTimeAsEndTime);
                            techHoldRow.set("HOLD_OFF_TIME", currTimeAsEndTime);
                            techHoldRow.set("HOLD_PERIOD", timeSpent);
                            assessDO.updateRow(techHoldRow);
                        }
                    }

                    if (isReopened || isReopenFromResolved) {
                        // A reopen clears ENDTIME so the segment is current again, with the closed
                        // gap recorded as a hold.
                        woTechInfoRow.set("ENDTIME", null);
                        //updating the hold period if reopened or reopen after resolved 
                        Long closedOrResolvedPeriod = getTimeSpentInMinutes(woId, closeOrResolvedTime, currTimeAsEndTime);
                        DataObject holdPeriodDO = DataAccess.constructDataObject();
                        Row timerStopNewRow = new Row("Hold_Period_Tech");
                        timerStopNewRow.set("ASSESSMENTID", assessmentId);
                        timerStopNewRow.set("HOLD_TIME", closeOrResolvedTime);
                        timerStopNewRow.set("HOLD_OFF_TIME", currTimeAsEndTime);
                        timerStopNewRow.set("HOLD_PERIOD", closedOrResolvedPeriod);
                        holdPeriodDO.addRow(timerStopNewRow);
                        DataAccess.add(holdPeriodDO);
                    }
                    assessDO.updateRow(woTechInfoRow);
                    DataAccess.update(assessDO);

                    // Opens the hold for the new status on the same segment, starting at the
                    // instant the earlier holds ended.
                    DataObject timerStoppedPeriodDO = DataAccess.constructDataObject();
                    Row timerStoppedPeriod_Row = new Row("Hold_Period_Tech");
                    timerStoppedPeriod_Row.set("ASSESSMENTID", woTechInfoRow.get("ASSESSMENTID"));
                    timerStoppedPeriod_Row.set("HOLD_TIME", currTimeAsEndTime);
                    timerStoppedPeriodDO.addRow(timerStoppedPeriod_Row);
                    DataAccess.add(timerStoppedPeriodDO);
                }
            }
        }
    }

    /**
     * This method is used to update/ place the Group info with timer stopped time in the assessment.
     *
     * @param assessProp
     * @param isStatusUpdated
     * @throws Exception
     */
    private void updateGroupTimerStopAssessment(Map<String, Object> assessProp, boolean isStatusUpdated) throws Exception {
        Long woId = (Long) assessProp.get("WOId");
        Long groupId = (Long) assessProp.get("GroupId");

        // Group counterpart of the technician timer-stop step: fetches segments without a next
        // group, with holds and the current queue row, newest first.
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("WO_Assessment"));
        Join join = new Join("WO_Assessment", "WO_Group_Info", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.INNER_JOIN);
        sql.addJoin(join);
        join = new Join("WO_Group_Info", "Hold_Period_Group", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.LEFT_JOIN);
        sql.addJoin(join);
        join = new Join("WO_Assessment", "WorkOrder_Queue", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.LEFT_JOIN);
        sql.addJoin(join);

        Criteria crit = new Criteria(Column.getColumn("WO_Assessment", "WORKORDERID"), woId, QueryConstants.EQUAL);
        crit = crit.and(new Criteria(Column.getColumn("WO_Group_Info", "NEXTGROUPID"), null, QueryConstants.EQUAL));
        sql.setCriteria(crit);
        sql.addSelectColumn(Column.getColumn("WO_Assessment", "ASSESSMENTID"));
        sql.addSelectColumn(Column.getColumn("WO_Assessment", "EXECUTEDTIME"));
        sql.addSelectColumn(Column.getColumn("WorkOrder_Queue", "WORKORDERID"));
        sql.addSelectColumn(Column.getColumn("WorkOrder_Queue", "QUEUEID"));
        sql.addSelectColumn(Column.getColumn("WO_Group_Info", "ASSESSMENTID"));
        sql.addSelectColumn(Column.getColumn("WO_Group_Info", "GROUPID"));
        sql.addSelectColumn(Column.getColumn("WO_Group_Info", "NEXTGROUPID"));
        sql.addSelectColumn(Column.getColumn("WO_Group_Info", "ENDTIME"));
        sql.addSelectColumn(Column.getColumn("WO_Group_Info", "TIMESPENT"));
        sql.addSelectColumn(Column.getColumn("Hold_Period_Group", "HOLD_PERIOD_ID"));
        sql.addSelectColumn(Column.getColumn("Hold_Period_Group", "ASSESSMENTID"));
        sql.addSelectColumn(Column.getColumn("Hold_Period_Group", "HOLD_TIME"));
        sql.addSelectColumn(Column.getColumn("Hold_Period_Group", "HOLD_OFF_TIME"));
        sql.addSelectColumn(Column.getColumn("Hold_Period_Group", "HOLD_PERIOD"));

        sql.addSortColumn(new SortColumn(Column.getColumn("WO_Assessment", "ASSESSMENTID"), false));
        DataObject assessDO = DataAccess.get(sql);
        if (assessDO != null) {
            Long currTimeAsEndTime = System.currentTimeMillis();
            boolean isReopened = (boolean) assessProp.get("IsReopened");
            boolean isReopenFromResolved = (boolean) assessProp.get("IsReopenFromResolved");
            // The segment is picked as in the technician step; an empty result leaves
            // woGroupInfoRow null and the GROUPID read below throws, which the caller's try only
            // logs.
            Row woGroupInfoRow = null;
            Long closeOrResolvedTime = null;
            Long assessmentId = null;
            if (!isReopened && !isReopenFromResolved) {
                crit = new Criteria(Column.getColumn("WO_Group_Info", "ENDTIME"), null, QueryConstants.EQUAL);
                woGroupInfoRow = assessDO.getRow("WO_Group_Info", crit);
                if (woGroupInfoRow == null) {
                    Iterator<?> itr = assessDO.getRows("WO_Group_Info");
                    while (itr.hasNext()) {
                        woGroupInfoRow = (Row) itr.next();
                    }
                }
            } else {
                Iterator<?> itr = assessDO.getRows("WO_Group_Info");
                while (itr.hasNext()) {
                    woGroupInfoRow = (Row) itr.next();
                    closeOrResolvedTime = (Long) woGroupInfoRow.get("ENDTIME");
                    assessmentId = (Long) woGroupInfoRow.get("ASSESSMENTID");
                }
            }
            boolean isGroupChanged = (boolean) assessProp.get("IsGroupChanged");
            Long groupInfoGroupId = (Long) woGroupInfoRow.get("GROUPID");
            if (!isGroupChanged) {
                // A null group in the map is taken from the stored queue row and written back so
                // addGroupInfo uses it.
                if (groupId == null) {
                    Row group_QueueRow = assessDO.getRow("WorkOrder_Queue");
                    try {
                        groupId = (Long) group_QueueRow.get("QUEUEID");
                    } catch (Exception e) {
                        logger.log(Level.INFO, "Exception while getting a non group assigned value");
                    }
                    assessProp.put("GroupId", groupId);
                }
                String groupIdStr = null;
                if (groupId != null) {
                    groupIdStr = groupId.toString();
                }
                String groupInfoGroupIdStr = null;
                if (groupInfoGroupId != null) {
                    groupInfoGroupIdStr = groupInfoGroupId.toString();
                }
                boolean isEqual = StringUtils.equals(groupIdStr, groupInfoGroupIdStr);
                if (isEqual) {
                    isGroupChanged = false;
                } else {
                    isGroupChanged = true;
                }
            }
            // Group change: close open holds, end the old segment with NEXTGROUPID, record any
            // closed gap, then open a new segment already on hold.
            if (isGroupChanged) {
                long totalHoldPeriod = 0;
                Iterator<?> itr = assessDO.getRows("Hold_Period_Group");
                while (itr.hasNext()) {
                    Row grpHoldRow = (Row) itr.next();
                    Long holdOffTime = (Long) grpHoldRow.get("HOLD_OFF_TIME");
                    Long holdPeriod = (Long) grpHoldRow.get("HOLD_PERIOD");
                    if (holdOffTime == null) {
                        //If the hold period is still open then close it at the current time
                        Long holdTime = (Long) grpHoldRow.get("HOLD_TIME");
                        holdPeriod = getTimeSpentInMinutes(woId, holdTime, currTimeAsEndTime);
                        grpHoldRow.set("HOLD_OFF_TIME", currTimeAsEndTime);
                        grpHoldRow.set("HOLD_PERIOD", holdPeriod);
                        assessDO.updateRow(grpHoldRow);
                    }
                    totalHoldPeriod += holdPeriod;
                }

                Row woAssessRow = assessDO.getRow("WO_Assessment");
                woGroupInfoRow.set("NEXTGROUPID", groupId);
                Long oldEndTime = (Long) woGroupInfoRow.get("ENDTIME");
                if (oldEndTime == null) {
                    Long startTime = (Long) woAssessRow.get("EXECUTEDTIME");
                    // TIMESPENT is elapsed minutes minus every fetched hold, e.g. 120 elapsed and
                    // 40 held gives 80.
                    totalHoldPeriod = getTimeSpentInMinutes(woId, startTime, currTimeAsEndTime) - totalHoldPeriod;
                    woGroupInfoRow.set("ENDTIME", currTimeAsEndTime);
                    woGroupInfoRow.set("TIMESPENT", totalHoldPeriod);
                }
                assessDO.updateRow(woGroupInfoRow);
                DataAccess.update(assessDO);
                if (isReopenFromResolved || isReopened) {
                    Long closedOrResolvedPeriod = getTimeSpentInMinutes(woId, closeOrResolvedTime, currTimeAsEndTime);
                    DataObject holdPeriodDO = DataAccess.constructDataObject();
                    Row timerStopNewRow = new Row("Hold_Period_Group");
                    timerStopNewRow.set("ASSESSMENTID", assessmentId);
                    timerStopNewRow.set("HOLD_TIME", closeOrResolvedTime);
                    timerStopNewRow.set("HOLD_OFF_TIME", currTimeAsEndTime);
                    timerStopNewRow.set("HOLD_PERIOD", closedOrResolvedPeriod);
                    holdPeriodDO.addRow(timerStopNewRow);
                    DataAccess.add(holdPeriodDO);
                }
                // addGroupInfo returns the stored id of the new segment, which the hold row needs.
                Long assessId = addGroupInfo(assessProp);
                DataObject holdPeriodDO = DataAccess.constructDataObject();
                Row grpHoldRow = new Row("Hold_Period_Group");
                grpHoldRow.set("ASSESSMENTID", assessId);
                grpHoldRow.set("HOLD_TIME", currTimeAsEndTime);
                holdPeriodDO.addRow(grpHoldRow);
                DataAccess.add(holdPeriodDO);
            } else {
                // Same group: only a recorded status change closes open holds, handles a reopen
                // and starts a new hold on the segment.
                if (isStatusUpdated) {
                    Iterator<?> itr = assessDO.getRows("Hold_Period_Group");
                    while (itr.hasNext()) {
                        Row grpHoldRow = (Row) itr.next();
                        Long holdOffTime = (Long) grpHoldRow.get("HOLD_OFF_TIME");
                        if (holdOffTime == null) {
                            //If the hold period is still open then close it at the current time
                            Long holdTime = (Long) grpHoldRow.get("HOLD_TIME");
                            Long timeSpent = getTimeSpentInMinutes(woId, holdTime, currTimeAsEndTime);
                            grpHoldRow.set("HOLD_OFF_TIME", currTimeAsEndTime);
                            grpHoldRow.set("HOLD_PERIOD", timeSpent);
                            assessDO.updateRow(grpHoldRow);
                        }
                    }

                    if (isReopened || isReopenFromResolved) {
                        woGroupInfoRow.set("ENDTIME", null);
                        //updating the hold period if reopened or reopen after resolved 
                        Long closedOrResolvedPeriod = getTimeSpentInMinutes(woId, closeOrResolvedTime, currTimeAsEndTime);
                        DataObject holdPeriodDO = DataAccess.constructDataObject();
                        Row timerStopNewRow = new Row("Hold_Period_Group");
                        timerStopNewRow.set("ASSESSMENTID", assessmentId);
                        timerStopNewRow.set("HOLD_TIME", closeOrResolvedTime);
                        timerStopNewRow.set("HOLD_OFF_TIME", currTimeAsEndTime);
                        timerStopNewRow.set("HOLD_PERIOD", closedOrResolvedPeriod);
                        holdPeriodDO.addRow(timerStopNewRow);
                        DataAccess.add(holdPeriodDO);
                    }
                    assessDO.updateRow(woGroupInfoRow);
                    DataAccess.update(assessDO);
                    // The new hold starts at the same instant the previous holds were closed.
                    DataObject holdPeriodDO = DataAccess.constructDataObject();
                    Row holdPeriodRow = new Row("Hold_Period_Group");
                    holdPeriodRow.set("ASSESSMENTID", woGroupInfoRow.get("ASSESSMENTID"));
                    holdPeriodRow.set("HOLD_TIME", currTimeAsEndTime);
                    holdPeriodDO.addRow(holdPeriodRow);
                    DataAccess.add(holdPeriodDO);
                }
            }
        }
    }

    /**
     * This method calculate the time spent for WO between start time and end time
     * This will take calender and Oh to caluculate the actual time spent.
     *
     * @param woId
     * @param startTime
     * @param endTime
     * @return
     * @throws Exception
     */
    public long getTimeSpentInMinutes(Long woId, Long startTime, Long endTime) throws Exception {
        //get deptId from wo, getoperations, calculate the getWorkingHoursDiff (a request of no department has no department's hours)
        Long deptId = (Long) deptIdNSLAId.get(0);
        // Department and flag come from the shared cache, not from woId, so getDeptIdNSLAId must
        // have loaded this work order first; an empty list makes get throw.
        boolean isOnlyOperationalHours = (boolean) deptIdNSLAId.get(1);
        long timeSpent = 0;
        // Operating hours apply only when the flag is false and the request has a department;
        // otherwise the raw difference of the two timestamps is used.
        if (!isOnlyOperationalHours && deptId != null) {
            HashMap<String, Object> operHours = sDeskUtil.getOperData(deptId);
            timeSpent = WorkLogUtil.getInstance().getWorkingHoursDiff(startTime, endTime, operHours, deptId);
        } else {
            timeSpent = (endTime - startTime);
        }
        // Both results are divided as milliseconds, and integer division truncates to whole
        // minutes: 150000 gives 2. Zero or negative results, such as an end before the start,
        // return 0.
        timeSpent = timeSpent / 60000;
        if (timeSpent > 0) {
            return timeSpent;
        }
        return 0;
    }

    /**
     * This method return the deptID from WO table and the OVERRIDEOH flag of its SLA
     *
     * @param woId
     * @return
     * @throws Exception
     */
    private ArrayList<Object> getDeptIdNSLAId(Long woId) throws Exception {
        // Two entries per matching WorkOrder row, department id then OVERRIDEOH flag; filtering by
        // WORKORDERID gives one pair for an existing work order and an empty list otherwise.
        ArrayList<Object> list = new ArrayList<>();
        Criteria crit = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woId, QueryConstants.EQUAL);
        SelectQueryImpl sqi = new SelectQueryImpl(new Table("WorkOrder"));
        Join join = new Join("WorkOrder", "SLADefinition", new String[]{"SLAID"}, new String[]{"SLAID"}, Join.LEFT_JOIN);
        sqi.addJoin(join);
        sqi.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
        sqi.addSelectColumn(Column.getColumn("WorkOrder", "DEPARTMENTID"));
        sqi.addSelectColumn(Column.getColumn("WorkOrder", "SLAID"));
        sqi.addSelectColumn(Column.getColumn("SLADefinition", "SLAID"));
        sqi.addSelectColumn(Column.getColumn("SLADefinition", "OVERRIDEOH"));
        sqi.setCriteria(crit);
        DataObject workorderDObj = DataAccess.get(sqi);
        Iterator itr = workorderDObj.getRows("WorkOrder");
        while (itr.hasNext()) {
            Row workorderRow = (Row) itr.next();
            Long deptId = (Long) workorderRow.get("DEPARTMENTID");
            list.add(deptId);
            Long slaId = (Long) workorderRow.get("SLAID");
            crit = new Criteria(Column.getColumn("SLADefinition", "SLAID"), slaId, QueryConstants.EQUAL);
            // With no SLA the left join yields no SLADefinition row; a null flag is stored as
            // FALSE so index 1 always holds a Boolean.
            Boolean isOnlyOperationalHours = (Boolean) workorderDObj.getValue("SLADefinition", "OVERRIDEOH", crit);
            if (isOnlyOperationalHours == null) {
                list.add(Boolean.FALSE);
            } else {
                list.add(isOnlyOperationalHours);
            }
        }
        return list;
    }

    /**
     * This methos is used to get the Status Info from assessment table
     *
     * @param woId
     * @param request
     * @return
     * @throws Exception
     */
    private ArrayList<JSONObject> getRowForStatusAssessment(Long woId, HttpServletRequest request) throws Exception {
        DataObject statusDObj = getStatusDObj(woId);
        // No assessment rows means no status history, and the empty list makes
        // getAllValueAsJsonObject return only an empty otherInfo.
        if (!statusDObj.containsTable("WO_Assessment")) {
            return new ArrayList<>();
        }
        return getStatusObject(statusDObj, request, woId);
    }

    /**
     * this method is used to get the all status related information
     *
     * @param woId
     * @return
     * @throws Exception
     */
    private DataObject getStatusDObj(Long woId) throws Exception {
        Criteria crit = new Criteria(Column.getColumn("WO_Assessment", "WORKORDERID"), woId, QueryConstants.EQUAL);
        SelectQueryImpl sqi = new SelectQueryImpl(new Table("WO_Assessment"));

        // Inner joins keep only assessments with a status segment whose status is defined; the
        // left joins bring the created and due times, current status and SLA figures used by
        // getSLAObject.
        Join join = new Join("WO_Assessment", "WO_Status_Info", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.INNER_JOIN);
        sqi.addJoin(join);
        join = new Join("WO_Status_Info", "StatusDefinition", new String[]{"STATUSID"}, new String[]{"STATUSID"}, Join.INNER_JOIN);
        sqi.addJoin(join);
        join = new Join("WO_Assessment", "WorkOrder", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.LEFT_JOIN);
        sqi.addJoin(join);
        join = new Join("WorkOrder", "WorkOrderStates", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.LEFT_JOIN);
        sqi.addJoin(join);
        join = new Join("WorkOrder", "SLADefinition", new String[]{"SLAID"}, new String[]{"SLAID"}, Join.LEFT_JOIN);
        sqi.addJoin(join);

        sqi.addSelectColumn(Column.getColumn("WO_Assessment", "ASSESSMENTID"));
        sqi.addSelectColumn(Column.getColumn("WO_Assessment", "EXECUTEDTIME"));
        sqi.addSelectColumn(Column.getColumn("WO_Status_Info", "ASSESSMENTID"));
        sqi.addSelectColumn(Column.getColumn("WO_Status_Info", "STATUSID"));
        sqi.addSelectColumn(Column.getColumn("WO_Status_Info", "NEXTSTATUSID"));
        sqi.addSelectColumn(Column.getColumn("WO_Status_Info", "ENDTIME"));
        sqi.addSelectColumn(Column.getColumn("WO_Status_Info", "TIMESPENT"));
        sqi.addSelectColumn(Column.getColumn("StatusDefinition", "STATUSID"));
        sqi.addSelectColumn(Column.getColumn("StatusDefinition", "STATUSNAME"));
        sqi.addSelectColumn(Column.getColumn("StatusDefinition", "ISPENDING"));
        sqi.addSelectColumn(Column.getColumn("StatusDefinition", "STATUSSTOPCLOCK"));
        sqi.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
        sqi.addSelectColumn(Column.getColumn("WorkOrder", "CREATEDTIME"));
        sqi.addSelectColumn(Column.getColumn("WorkOrder", "DUEBYTIME"));
        sqi.addSelectColumn(Column.getColumn("SLADefinition", "SLAID"));
        sqi.addSelectColumn(Column.getColumn("SLADefinition", "DUEBYMINUTES"));
        sqi.addSelectColumn(Column.getColumn("SLADefinition", "DUEBYDAYS"));
        sqi.addSelectColumn(Column.getColumn("SLADefinition", "DUEBYHOURS"));
        sqi.addSelectColumn(Column.getColumn("WorkOrderStates", "WORKORDERID"));
        sqi.addSelectColumn(Column.getColumn("WorkOrderStates", "STATUSID"));

        // Ascending assessment id, so the status list and its chart run in id order.
        sqi.addSortColumn(new SortColumn(Column.getColumn("WO_Assessment", "ASSESSMENTID"), true), 0);
        sqi.setCriteria(crit);
        return DataAccess.get(sqi);
    }

    /**
     * This method is used to add a timer stop entry to the technicians hold period
     *
     * @param dObj
     * @param operationTime
     * @return
     * @throws Exception
     */
    private DataObject addEntryToTechTimerStoppedPeriod(DataObject dObj, Long operationTime) throws Exception {
        int i = 0;
        // Adds one open hold to the first assessment started before operationTime; the counter
        // keeps later matches from getting rows. The row is only added to dObj in memory, so the
        // caller must persist it.
        Criteria crit = new Criteria(Column.getColumn("WO_Assessment", "EXECUTEDTIME"), operationTime, QueryConstants.LESS_THAN);
        Iterator<?> itr = dObj.getRows("WO_Assessment", crit);
        while (itr.hasNext()) {
            Row assessmentRow = (Row) itr.next();
            if (i == 0) {
                Object assessmentId = assessmentRow.get("ASSESSMENTID");
                Row timerStoppedPeriodRow = new Row("Hold_Period_Tech");
                timerStoppedPeriodRow.set("ASSESSMENTID", assessmentId);
                timerStoppedPeriodRow.set("HOLD_TIME", operationTime);
                dObj.addRow(timerStoppedPeriodRow);
            }
            i++;
        }
        return dObj;

    }

    /**
     * This method is used to add a timer stop entry to groups hold period
     *
     * @param dObj
     * @param operationTime
     * @return
     * @throws Exception
     */
    private DataObject addEntryToGroupTimerStoppedPeriod(DataObject dObj, Long operationTime) throws Exception {
        int i = 0;
        // Group version of the same rule: one open hold on the first assessment started before
        // operationTime, kept in memory until the caller persists dObj.
        Criteria crit = new Criteria(Column.getColumn("WO_Assessment", "EXECUTEDTIME"), operationTime, QueryConstants.LESS_THAN);
        Iterator<?> itr = dObj.getRows("WO_Assessment", crit);
        while (itr.hasNext()) {
            Row assessmentRow = (Row) itr.next();
            if (i == 0) {
                Object assessmentId = assessmentRow.get("ASSESSMENTID");
                Row timerStoppedPeriodRow = new Row("Hold_Period_Group");
                timerStoppedPeriodRow.set("ASSESSMENTID", assessmentId);
                timerStoppedPeriodRow.set("HOLD_TIME", operationTime);
                dObj.addRow(timerStoppedPeriodRow);
            }
            i++;
        }
        return dObj;
    }

    /**
     * This method is used to get all the row and column from tech assessment info for a workorder
     *
     * @param woId
     * @return
     * @throws Exception
     */
    private DataObject getTechAssessmentDataObject(Long woId) throws Exception {
        // All technician segments of the work order with holds and the technician's first name,
        // ascending by assessment id, for the chart and summary builders.
        SelectQueryImpl sqi = new SelectQueryImpl(new Table("WO_Assessment"));
        Join join = new Join("WO_Assessment", "WO_Tech_Info", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.INNER_JOIN);
        sqi.addJoin(join);
        join = new Join("WO_Tech_Info", "Hold_Period_Tech", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.LEFT_JOIN);
        sqi.addJoin(join);
        join = new Join("WO_Tech_Info", "AaaUser", new String[]{"TECHNICIANID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN);
        sqi.addJoin(join);

        sqi.addSelectColumn(Column.getColumn("WO_Assessment", "ASSESSMENTID"));
        sqi.addSelectColumn(Column.getColumn("WO_Assessment", "EXECUTEDTIME"));
        sqi.addSelectColumn(Column.getColumn("WO_Tech_Info", "ASSESSMENTID"));
        sqi.addSelectColumn(Column.getColumn("WO_Tech_Info", "ENDTIME"));
        sqi.addSelectColumn(Column.getColumn("WO_Tech_Info", "TECHNICIANID"));
        sqi.addSelectColumn(Column.getColumn("WO_Tech_Info", "TIMESPENT"));
        sqi.addSelectColumn(Column.getColumn("Hold_Period_Tech", "HOLD_PERIOD_ID"));
        sqi.addSelectColumn(Column.getColumn("Hold_Period_Tech", "ASSESSMENTID"));
        sqi.addSelectColumn(Column.getColumn("Hold_Period_Tech", "HOLD_TIME"));
        sqi.addSelectColumn(Column.getColumn("Hold_Period_Tech", "HOLD_OFF_TIME"));
        sqi.addSelectColumn(Column.getColumn("Hold_Period_Tech", "HOLD_PERIOD"));
        sqi.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        sqi.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));

        sqi.addSortColumn(new SortColumn(Column.getColumn("WO_Assessment", "ASSESSMENTID"), true), 0);
        Criteria crit = new Criteria(Column.getColumn("WO_Assessment", "WORKORDERID"), woId, QueryConstants.EQUAL);
        sqi.setCriteria(crit);
        return DataAccess.get(sqi);
    }

    /**
     * This method is used to get all the row and column from group assessment info for a workorder
     *
     * @param woId
     * @return
     * @throws Exception
     */
    private DataObject getGroupAssessmentDataObject(Long woId) throws Exception {
        // Same shape for group segments, with QueueDefinition supplying the group name through
        // GROUPID.
        SelectQueryImpl sqi = new SelectQueryImpl(new Table("WO_Assessment"));
        Join join = new Join("WO_Assessment", "WO_Group_Info", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.INNER_JOIN);
        sqi.addJoin(join);
        join = new Join("WO_Group_Info", "Hold_Period_Group", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.LEFT_JOIN);
        sqi.addJoin(join);
        join = new Join("WO_Group_Info", "QueueDefinition", new String[]{"GROUPID"}, new String[]{"QUEUEID"}, Join.LEFT_JOIN);
        sqi.addJoin(join);

        sqi.addSelectColumn(Column.getColumn("WO_Assessment", "ASSESSMENTID"));
        sqi.addSortColumn(new SortColumn(Column.getColumn("WO_Assessment", "ASSESSMENTID"), true), 0);
        sqi.addSelectColumn(Column.getColumn("WO_Assessment", "EXECUTEDTIME"));
        sqi.addSelectColumn(Column.getColumn("WO_Group_Info", "ASSESSMENTID"));
        sqi.addSelectColumn(Column.getColumn("WO_Group_Info", "GROUPID"));
        sqi.addSelectColumn(Column.getColumn("WO_Group_Info", "ENDTIME"));
        sqi.addSelectColumn(Column.getColumn("WO_Group_Info", "TIMESPENT"));
        sqi.addSelectColumn(Column.getColumn("Hold_Period_Group", "HOLD_PERIOD_ID"));
        sqi.addSelectColumn(Column.getColumn("Hold_Period_Group", "ASSESSMENTID"));
        sqi.addSelectColumn(Column.getColumn("Hold_Period_Group", "HOLD_TIME"));
        sqi.addSelectColumn(Column.getColumn("Hold_Period_Group", "HOLD_OFF_TIME"));
        sqi.addSelectColumn(Column.getColumn("Hold_Period_Group", "HOLD_PERIOD"));
        sqi.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUEID"));
        sqi.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUENAME"));

        Criteria crit = new Criteria(Column.getColumn("WO_Assessment", "WORKORDERID"), woId, QueryConstants.EQUAL);
        sqi.setCriteria(crit);
        return DataAccess.get(sqi);
    }

    /**
     * This method is used to add information about status ID, status name and time spent by Status in to json array.
     *
     * @param statusDObj
     * @param request
     * @param woId
     * @return
     * @throws Exception
     */
    public ArrayList<JSONObject> getStatusObject(DataObject statusDObj, HttpServletRequest request, Long woId) throws Exception {
        ArrayList<JSONObject> jsonList = new ArrayList<>();
        // The logged-in user's id drives how start and end times are formatted as text.
        Long userId = sDeskUtil.getLoggedInUserID(request);
        Iterator<?> it = statusDObj.getRows("WO_Status_Info");
        while (it.hasNext()) {
            JSONObject json = new JSONObject();
            Row woStatusInfosRow = (Row) it.next();
            Long assessId = (Long) woStatusInfosRow.get("ASSESSMENTID");
            Long statusId = (Long) woStatusInfosRow.get("STATUSID");
            Long endTime = (Long) woStatusInfosRow.get("ENDTIME");
            Long timeSpent = (Long) woStatusInfosRow.get("TIMESPENT");
            Long timeSpentInMinutes = 0L;
            String statusName = rUtil.getResourceBundle(request).getString("sdp.common.unAssign");
            Criteria crit = null;
            String color = "#478c2f";
            if (timeSpent != null) {
                timeSpentInMinutes = timeSpent;
            }
            // An open segment is shown up to now: minutes from its EXECUTEDTIME, with no holds
            // subtracted.
            if (endTime == null) {
                endTime = System.currentTimeMillis();
                crit = new Criteria(Column.getColumn("WO_Assessment", "ASSESSMENTID"), assessId, QueryConstants.EQUAL);
                Row wo_assessmentRow = statusDObj.getRow("WO_Assessment", crit);
                Long exeDate = (Long) wo_assessmentRow.get("EXECUTEDTIME");
                timeSpentInMinutes = getTimeSpentInMinutes(woId, exeDate, endTime);
            }
            String statusEndTime = ServiceDeskUtil.getTimeAsString(userId, endTime, "");
            // A null status keeps the unassigned label and the initial colour; a status that is
            // neither pending nor flagged keeps the initial colour as well.
            if (statusId != null) {
                crit = new Criteria(Column.getColumn("StatusDefinition", "STATUSID"), statusId, QueryConstants.EQUAL);
                Row statusRow = statusDObj.getRow("StatusDefinition", crit);
                statusName = (String) statusRow.get("STATUSNAME");
                boolean isPending = (Boolean) statusRow.get("ISPENDING");
                boolean statusStopClock = (Boolean) statusRow.get("STATUSSTOPCLOCK");
                // for pending = true and stop clock = false color = #246db8 (blue)
                // for pending = true and stop clock = true color = #f3ba4a (yellow)
                // for pending = false and stop clock = true color = #a0bf62 (green)

                if (isPending) {
                    if (statusStopClock) {
                        color = "#f3ba4a";
                    } else {
                        color = "#246db8";
                    }
                } else if (statusStopClock) {
                    color = "#a0bf62";
                }
            }
            crit = new Criteria(Column.getColumn("WO_Assessment", "ASSESSMENTID"), assessId, QueryConstants.EQUAL);
            Row woAssessRow = statusDObj.getRow("WO_Assessment", crit);
            Long executionTime = (Long) woAssessRow.get("EXECUTEDTIME");
            String statusStartTime = "";
            if (executionTime != null) {
                statusStartTime = ServiceDeskUtil.getTimeAsString(userId, executionTime, "");
            }
            // time holds the formatted text and timeInMinutes the number the charts plot.
            String timePeriod = getFormattedTimeSpent(timeSpentInMinutes, request);
            json.put("name", statusName);
            json.put("time", timePeriod);
            json.put("timeInMinutes", timeSpentInMinutes);
            json.put("sTime", statusStartTime);
            json.put("eTime", statusEndTime);
            json.put("color", color);
            jsonList.add(json);
        }
        // getSLAObject appends one summary object, so the returned list is one longer than the
        // number of status segments.
        return getSLAObject(jsonList, statusDObj, request, woId);
    }

    /**
     * This method is used to add information about Tech name and time spent by tech into json array
     *
     * @param techDObj
     * @param request
     * @return
     * @throws Exception
     */
    public ArrayList<JSONObject> getTechObject(DataObject techDObj, HttpServletRequest request) throws Exception {
        ArrayList<JSONObject> jsonList = new ArrayList<>();
        Long userId = sDeskUtil.getLoggedInUserID(request);
        // The total covers assigned technicians only; segments with a null technician are listed
        // but not added.
        long totalTimeSpentByAllTechs = 0;
        Criteria crit;
        int noOfTech = 0;

        String unassigned = rUtil.getResourceBundle(request).getString("sdp.common.unAssign");
        Iterator<?> it = techDObj.getRows("WO_Tech_Info");
        while (it.hasNext()) {
            JSONObject json = new JSONObject();
            Row woTechInfosRow = (Row) it.next();
            Long assessId = (Long) woTechInfosRow.get("ASSESSMENTID");
            Long techId = (Long) woTechInfosRow.get("TECHNICIANID");
            Long endTime = (Long) woTechInfosRow.get("ENDTIME");
            Long timeSpent = (Long) woTechInfosRow.get("TIMESPENT");
            Long timeSpentInMinutes = 0L;
            String userName = unassigned;

            crit = new Criteria(Column.getColumn("WO_Assessment", "ASSESSMENTID"), assessId, QueryConstants.EQUAL);
            Row woAssessRow = techDObj.getRow("WO_Assessment", crit);

            Long executionTime = (Long) woAssessRow.get("EXECUTEDTIME");
            String techStartTime = "";
            if (executionTime != null) {
                techStartTime = ServiceDeskUtil.getTimeAsString(userId, executionTime, "");
            }
            long longTimeSpent = 0;
            if (timeSpent != null) {
                timeSpentInMinutes = timeSpent;
                longTimeSpent = timeSpent;
            }
            // An open segment runs to now, and each hold of this assessment, open ones up to now,
            // is subtracted. Example: 50 elapsed and a 15 minute hold gives 35.
            if (endTime == null) {
                endTime = System.currentTimeMillis();
                Long woId = (Long) woAssessRow.get("WORKORDERID");
                timeSpentInMinutes = getTimeSpentInMinutes(woId, executionTime, endTime);
                long totalHoldPeriod = 0;
                crit = new Criteria(Column.getColumn("Hold_Period_Tech", "ASSESSMENTID"), assessId, QueryConstants.EQUAL);
                Iterator<?> itr = techDObj.getRows("Hold_Period_Tech", crit);
                while (itr.hasNext()) {
                    Row holdPeriodRow = (Row) itr.next();
                    Long holdTime = (Long) holdPeriodRow.get("HOLD_TIME");
                    Long holdOffTime = (Long) holdPeriodRow.get("HOLD_OFF_TIME");
                    if (holdOffTime == null) {
                        holdOffTime = endTime;
                    }
                    totalHoldPeriod += getTimeSpentInMinutes(woId, holdTime, holdOffTime);
                }
                timeSpentInMinutes = timeSpentInMinutes - totalHoldPeriod;
                longTimeSpent = timeSpentInMinutes;
            }
            // A named technician needs a matching AaaUser row, since its first name is read
            // without a null check.
            if (techId != null) {
                crit = new Criteria(Column.getColumn("AaaUser", "USER_ID"), techId, QueryConstants.EQUAL);
                Row aaaUserRow = techDObj.getRow("AaaUser", crit);
                userName = (String) aaaUserRow.get("FIRST_NAME");
                totalTimeSpentByAllTechs += longTimeSpent;
            }
            String techEndTime = ServiceDeskUtil.getTimeAsString(userId, endTime, "");
            String timePeriod = getFormattedTimeSpent(longTimeSpent, request);
            String color = "#7a7a7a";
            // Rows alternate between the two colours by position: even indexes keep the first, odd
            // ones get the second.
            if (noOfTech % 2 != 0) {
                color = "#a3a3a3";
            }
            json.put("name", userName);
            json.put("time", timePeriod);
            json.put("timeInMinutes", timeSpentInMinutes);
            json.put("sTime", techStartTime);
            json.put("eTime", techEndTime);
            json.put("color", color);
            jsonList.add(json);
            noOfTech++;
        }
        String totalTimePeriodByAllTechs = getFormattedTimeSpent(totalTimeSpentByAllTechs, request);
        JSONObject json = new JSONObject();
        // A lone unassigned segment shows a dash instead of a total, and with no rows the && stops
        // before get(0). The summary object goes last, where getAllValueAsJsonObject reads it.
        if ((noOfTech == 1) && (jsonList.get(0).get("name").equals(unassigned))) {
            json.put("SRep", "-");
        } else {
            json.put("SRep", totalTimePeriodByAllTechs);
        }
        jsonList.add(json);
        return jsonList;
    }

    /**
     * This method is used to add information about Group name and time spent by Group into json array
     *
     * @param groupDObj
     * @param request
     * @return
     * @throws Exception
     */
    public ArrayList<JSONObject> getGroupObject(DataObject groupDObj, HttpServletRequest request) throws Exception {
        ArrayList<JSONObject> jsonList = new ArrayList<>();
        Long userId = sDeskUtil.getLoggedInUserID(request);
        // Mirrors getTechObject for groups: the total counts only segments that have a group id.
        long totalTimeSpentByAllGroups = 0;
        Criteria crit;
        int noOfGroup = 0;

        String unassigned = rUtil.getResourceBundle(request).getString("sdp.common.unAssign");
        Iterator<?> it = groupDObj.getRows("WO_Group_Info");
        while (it.hasNext()) {
            JSONObject json = new JSONObject();
            Row woGroupInfosRow = (Row) it.next();
            Long assessId = (Long) woGroupInfosRow.get("ASSESSMENTID");
            Long groupId = (Long) woGroupInfosRow.get("GROUPID");
            Long endTime = (Long) woGroupInfosRow.get("ENDTIME");
            Long timeSpent = (Long) woGroupInfosRow.get("TIMESPENT");
            Long timeSpentInMinutes = 0L;
            String groupName = rUtil.getResourceBundle(request).getString("sdp.common.unAssign");
            crit = null;
            long longTimeSpent = 0;
            if (timeSpent != null) {
                timeSpentInMinutes = timeSpent;
                longTimeSpent = timeSpent;
            }
            crit = new Criteria(Column.getColumn("WO_Assessment", "ASSESSMENTID"), assessId, QueryConstants.EQUAL);
            Row woAssessRow = groupDObj.getRow("WO_Assessment", crit);
            Long executionTime = (Long) woAssessRow.get("EXECUTEDTIME");
            String groupStartTime = "";
            if (executionTime != null) {
                groupStartTime = ServiceDeskUtil.getTimeAsString(userId, executionTime, "");
            }
            // Open group segments are measured to now minus their holds, like the technician rows.
            if (endTime == null) {
                endTime = System.currentTimeMillis();
                Long woId = (Long) woAssessRow.get("WORKORDERID");
                timeSpentInMinutes = getTimeSpentInMinutes(woId, executionTime, endTime);
                long totalHoldPeriod = 0;
                crit = new Criteria(Column.getColumn("Hold_Period_Group", "ASSESSMENTID"), assessId, QueryConstants.EQUAL);
                Iterator<?> itr = groupDObj.getRows("Hold_Period_Group", crit);
                while (itr.hasNext()) {
                    Row holdPeriodRow = (Row) itr.next();
                    Long holdTime = (Long) holdPeriodRow.get("HOLD_TIME");
                    Long holdOffTime = (Long) holdPeriodRow.get("HOLD_OFF_TIME");
                    if (holdOffTime == null) {
                        holdOffTime = endTime;
                    }
                    totalHoldPeriod += getTimeSpentInMinutes(woId, holdTime, holdOffTime);
                }
                timeSpentInMinutes = timeSpentInMinutes - totalHoldPeriod;
                longTimeSpent = timeSpentInMinutes;
            }
            if (groupId != null) {
                crit = new Criteria(Column.getColumn("QueueDefinition", "QUEUEID"), groupId, QueryConstants.EQUAL);
                // A group id needs a matching QueueDefinition row, since its name is read without
                // a null check.
                Row queDefRow = groupDObj.getRow("QueueDefinition", crit);
                groupName = (String) queDefRow.get("QUEUENAME");
                totalTimeSpentByAllGroups += longTimeSpent;
            }
            String groupEndTime = ServiceDeskUtil.getTimeAsString(userId, endTime, "");
            String timePeriod = getFormattedTimeSpent(longTimeSpent, request);
            String color = "#7a7a7a";
            if (noOfGroup % 2 != 0) {
                color = "#a3a3a3";
            }
            json.put("name", groupName);
            json.put("time", timePeriod);
            json.put("timeInMinutes", timeSpentInMinutes);
            json.put("sTime", groupStartTime);
            json.put("eTime", groupEndTime);
            json.put("color", color);
            jsonList.add(json);
            noOfGroup++;
        }
        String totalTimePeriodByAllGroups = getFormattedTimeSpent(totalTimeSpentByAllGroups, request);
        JSONObject json = new JSONObject();
        // The group summary uses the key Group and is the list's last element.
        if ((noOfGroup == 1) && (jsonList.get(0).get("name").equals(unassigned))) {
            json.put("Group", "-");
        } else {
            json.put("Group", totalTimePeriodByAllGroups);
        }
        jsonList.add(json);
        return jsonList;
    }

    /**
     * This method is used to get under SLA or Overdue time period from SLA table
     *
     * @param jsonArrayList
     * @param slaDObj
     * @param request
     * @param woId
     * @return
     * @throws Exception
     */
    public ArrayList<JSONObject> getSLAObject(ArrayList<JSONObject> jsonArrayList, DataObject slaDObj, HttpServletRequest request, Long woId) throws Exception {
        JSONObject json = new JSONObject();
        Criteria crit = new Criteria(Column.getColumn("WO_Assessment", "WORKORDERID"), woId, QueryConstants.EQUAL);
        Long createdTime = null;
        Long dueByTime = null;
        Long overDueTime = null;
        Long assessmentId = null;
        Long closedTime = System.currentTimeMillis();
        Long closeStatusId = null;
        long stopPeriodTime = 0;
        boolean isOnHold = false;
        // to calculate the timer stopped period
        Iterator<?> itr = slaDObj.getRows("WO_Assessment");
        while (itr.hasNext()) {
            isOnHold = false;
            Row woAssRow = (Row) itr.next();
            crit = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woId, QueryConstants.EQUAL);
            Row woRow = slaDObj.getRow("WorkOrder");
            createdTime = (Long) woRow.get("CREATEDTIME");
            dueByTime = (Long) woRow.get("DUEBYTIME");
            assessmentId = (Long) woAssRow.get("ASSESSMENTID");
            crit = new Criteria(Column.getColumn("WO_Status_Info", "ASSESSMENTID"), assessmentId, QueryConstants.EQUAL);
            Row woStatusInfoRow = slaDObj.getRow("WO_Status_Info", crit);

            Long nxtStatusId = (Long) woStatusInfoRow.get("NEXTSTATUSID");
            // A segment with no next status is still running, so its end is taken as now.
            closedTime = (Long) woStatusInfoRow.get("ENDTIME");
            if (nxtStatusId == null) {
                closedTime = System.currentTimeMillis();
            }
            Row woStatesRow = slaDObj.getRow("WorkOrderStates");
            // closeStatusId is the work order's current status, read from the joined
            // WorkOrderStates row.
            closeStatusId = (Long) woStatesRow.get("STATUSID");

            Long currentStatusId = (Long) woStatusInfoRow.get("STATUSID");

            boolean isPending = sDeskUtil.getIsPending(currentStatusId);
            boolean isTimerNotStoped = sDeskUtil.getStatusStopClock(currentStatusId);
            long executedTime = (Long) woAssRow.get("EXECUTEDTIME");

            // Minutes are added for a pending status with the stop-clock flag set and for any
            // non-pending status; only a pending status with the flag clear counts toward the SLA.
            if (isPending) {
                if (isTimerNotStoped) {
                    stopPeriodTime = stopPeriodTime + getTimeSpentInMinutes(woId, executedTime, closedTime);
                    isOnHold = true;
                }
            } else {
                stopPeriodTime = stopPeriodTime + getTimeSpentInMinutes(woId, executedTime, closedTime);
            }
        }
        boolean isTimerNotStoped = sDeskUtil.getStatusStopClock(closeStatusId);
        boolean isPending = sDeskUtil.getIsPending(closeStatusId);
        String isClosedOrResolved = "";
        // A current status that is neither pending nor flagged shows the closed label.
        if (!isPending && !isTimerNotStoped) {
            isClosedOrResolved = rUtil.getResourceBundle(request).getString("sdp.purchase.status.closed");
        }
        String slaPeriod = rUtil.getResourceBundle(request).getString("sdp.admin.slaorder.nosla");
        String slaOverDuePeriod = "";
        // A due time of null or -1 leaves the no-SLA label and no overdue value; without an SLA
        // row the SLA length stays 0.
        if (dueByTime != null && (dueByTime != -1)) {
            Row slaDefRow = slaDObj.getRow("SLADefinition");
            Long slaTime = 0L;
            if (slaDefRow != null) {
                Integer slaDays = (Integer) slaDefRow.get("DUEBYDAYS");
                Integer slaHours = (Integer) slaDefRow.get("DUEBYHOURS");
                Integer slaMin = (Integer) slaDefRow.get("DUEBYMINUTES");
                // Example: 1 day, 2 hours, 30 minutes gives 1440 + 120 + 30 = 1590 minutes.
                int slaTimeInt = slaDays * 24 * 60 + slaHours * 60 + slaMin;
                slaTime = new Long(slaTimeInt);
                slaPeriod = getFormattedTimeSpent(slaTime, request);
            }
            // Overdue is minutes from creation to closedTime minus excluded minutes and the SLA
            // length: created 9:00, closedTime 13:00 (240), 30 excluded, SLA 120 gives 90; only
            // positive values are shown.
            if (closedTime > dueByTime) {
                overDueTime = (getTimeSpentInMinutes(woId, createdTime, closedTime) - stopPeriodTime - slaTime);
                if (overDueTime > 0) {
                    slaOverDuePeriod = getFormattedTimeSpent(overDueTime, request);
                }
            }
        }
        json.put("SLA", slaPeriod);
        json.put("Overdue", slaOverDuePeriod);
        json.put("isClosed", isClosedOrResolved);
        // Appended last, where getAllValueAsJsonObject reads SLA, Overdue and isClosed.
        jsonArrayList.add(json);
        return jsonArrayList;
    }

    /**
     * This method is used to get the minutes as hours, minutes format
     *
     * @param time
     * @param request
     * @return
     * @throws Exception
     */
    private String getFormattedTimeSpent(Long time, HttpServletRequest request) throws Exception {
        long longTime = 0L;
        if (time != null) {
            longTime = time;
        }
        // Splits minutes into hours and remainder: 125 gives 2 hours 5 minutes, 61 gives the
        // one-hour text followed by the single-minute text.
        long hrs = longTime / 60;
        long mins = longTime % 60;
        StringBuilder sb = new StringBuilder();
        if (hrs == 1) {
            sb.append(hrs);
            sb.append(" ");
            sb.append(rUtil.getResourceBundle(request).getString("sdp.admin.csv.hour"));
            sb.append(" ");
        } else if (hrs > 1) {
            sb.append(hrs);
            sb.append(" ");
            sb.append(rUtil.getResourceBundle(request).getString("sdp.admin.leftpanel.helpdesk.operatinghours.home2"));
            sb.append(" ");
        }
        // A single minute uses a MessageFormat pattern filled with the count, preceded by a space.
        if (mins > 1) {
            sb.append(mins);
            sb.append(" ");
            sb.append(rUtil.getResourceBundle(request).getString("sdp.admin.settings.mailsettings.minutes"));
        } else if (mins == 1) {
            sb.append(" ");
            sb.append(MessageFormat.format(rUtil.getResourceBundle(request).getString("scp.request.assessment.minute"), mins));
        }
        // Zero, or any negative input where both parts stay non-positive, gives the less-than-unit
        // text instead of an empty string.
        if ("".equals(sb.toString())) {
            sb.append(rUtil.getResourceBundle(request).getString("scp.request.assessment.less.unit"));
        }
        return sb.toString();
    }

    public synchronized JSONObject getAllValueAsJsonObject(HttpServletRequest request) throws Exception {
        // woID must be a numeric string; otherwise new Long throws NumberFormatException to the
        // caller.
        String woId = request.getParameter("woID");
        // Loads the calendar cache first because every minute figure built below depends on it.
        deptIdNSLAId = getDeptIdNSLAId(new Long(woId));
        JSONObject json = new JSONObject();
        ArrayList<JSONObject> statusList = getRowForStatusAssessment(new Long(woId), request);
        // An empty status list means no history; only otherInfo with an empty string is returned.
        if (statusList.size() > 0) {
            ArrayList<JSONObject> techList = null;
            ArrayList<JSONObject> groupList = null;
            DataObject techDoj = getTechAssessmentDataObject(new Long(woId));
            techList = getTechObject(techDoj, request);
            DataObject groupDoj = getGroupAssessmentDataObject(new Long(woId));
            groupList = getGroupObject(groupDoj, request);

            JSONObject otherInfoJsonObj = new JSONObject();
            // The last element of each list is the summary object appended by its builder.
            JSONObject tmpObj = statusList.get(statusList.size() - 1);
            otherInfoJsonObj.put("sla", tmpObj.get("SLA"));
            otherInfoJsonObj.put("overdue", tmpObj.get("Overdue"));
            otherInfoJsonObj.put("isClosed", tmpObj.get("isClosed"));

            tmpObj = techList.get(techList.size() - 1);
            otherInfoJsonObj.put("srep", tmpObj.get("SRep"));

            tmpObj = groupList.get(groupList.size() - 1);
            otherInfoJsonObj.put("group", tmpObj.get("Group"));

            json.put("otherInfo", otherInfoJsonObj);

            String label = rUtil.getResourceBundle(request).getString("sdp.requests.common.queue");
            // Each chart array takes every element except the summary.
            json.put("GroupChartInfo", getChartInfoJsonArr(label, groupList, request));

            label = rUtil.getResourceBundle(request).getString("sdp.admin.reqTemplate.supportrep");
            json.put("TechChartInfo", getChartInfoJsonArr(label, techList, request));

            label = rUtil.getResourceBundle(request).getString("sdp.requests.common.status");
            json.put("StatusChartInfo", getChartInfoJsonArr(label, statusList, request));

            // The summation arrays group segments by display name, so one technician or group with
            // several segments appears once with a total.
            HashMap<String, ArrayList<HashMap<String, String>>> map = getTechIndividualMap(techDoj, request);
            JSONArray summationJSONArray = getSummationArray(map, request);
            json.put("techSumation", summationJSONArray);

            map = getGroupIndividualMap(groupDoj, request);
            summationJSONArray = getSummationArray(map, request);
            json.put("groupSumation", summationJSONArray);
        } else {
            json.put("otherInfo", "");
        }
        return json;
    }

    /**
     * This method is used to get all the Details as name : value pare in an Json Array
     *
     * @param label
     * @param list
     * @param request
     * @return
     * @throws Exception
     */
    private JSONArray getChartInfoJsonArr(String label, ArrayList<JSONObject> list, HttpServletRequest request) throws Exception {
        JSONArray dataSetArr = new JSONArray();
        int size = list.size();
        String unassigned = rUtil.getResourceBundle(request).getString("sdp.common.unAssign");
        // Stops before the last element, the summary object; a list of one item gives an empty
        // array.
        for (int i = 0; i < size - 1; i++) {
            JSONObject jsonObj = list.get(i);
            JSONObject dataSetObj = new JSONObject();
            String name = (String) jsonObj.get("name");
            String color = (String) jsonObj.get("color");
            Long timeSpentInMinutes = (Long) jsonObj.get("timeInMinutes");
            // Unassigned rows get a colour of their own whatever their position.
            if (name.equals(unassigned)) {
                color = "#e8e8e8";
            }
            dataSetObj.put("name", name);
            dataSetObj.put("sTime", jsonObj.get("sTime"));
            dataSetObj.put("eTime", jsonObj.get("eTime"));
            dataSetObj.put("realTime", jsonObj.get("time"));
            dataSetObj.put("time", timeSpentInMinutes);
            dataSetObj.put("color", color);
            dataSetObj.put("label", label);
            dataSetArr.put(dataSetObj);
        }
        return dataSetArr;
    }

    /**
     * This method is used to return a hash map of group name and its time details
     *
     * @param groupDoj
     * @param request
     * @return
     */
    private HashMap<String, ArrayList<HashMap<String, String>>> getGroupIndividualMap(DataObject groupDoj, HttpServletRequest request) {
        HashMap<String, ArrayList<HashMap<String, String>>> map = new HashMap<>();
        // One currentTime serves all open segments, so they end at the same instant.
        Long currentTime = System.currentTimeMillis();
        try {
            Iterator<?> it = groupDoj.getRows("WO_Group_Info");
            while (it.hasNext()) {
                Row wo_Group_InfoRow = (Row) it.next();
                Long groupId = (Long) wo_Group_InfoRow.get("GROUPID");
                Long timeSpent = (Long) wo_Group_InfoRow.get("TIMESPENT");
                Long endTime = (Long) wo_Group_InfoRow.get("ENDTIME");
                Long assessmentId = (Long) wo_Group_InfoRow.get("ASSESSMENTID");
                Criteria crit = new Criteria(Column.getColumn("WO_Assessment", "ASSESSMENTID"), assessmentId, QueryConstants.EQUAL);
                Long startTime = (Long) groupDoj.getValue("WO_Assessment", "EXECUTEDTIME", crit);
                Long woId = (Long) groupDoj.getValue("WO_Assessment", "WORKORDERID", crit);
                // list is only stored when the name is new; for a known name keyMap is appended to
                // the list already in the map.
                ArrayList<HashMap<String, String>> list = new ArrayList<>();
                HashMap<String, String> keyMap = new HashMap<>();
                keyMap.put("stime", startTime.toString());
                // An open segment runs to now minus its holds, with open holds also ending now.
                if (endTime == null) {
                    endTime = currentTime;
                    long totalTimeSpent = getTimeSpentInMinutes(woId, startTime, currentTime);
                    long totalHoldPeriod = 0;
                    crit = new Criteria(Column.getColumn("Hold_Period_Group", "ASSESSMENTID"), assessmentId, QueryConstants.EQUAL);
                    Iterator<?> itr = groupDoj.getRows("Hold_Period_Group", crit);
                    while (itr.hasNext()) {
                        Row holdPeriodRow = (Row) itr.next();
                        Long holdTime = (Long) holdPeriodRow.get("HOLD_TIME");
                        Long holdOffTime = (Long) holdPeriodRow.get("HOLD_OFF_TIME");
                        if (holdOffTime == null) {
                            holdOffTime = currentTime;
                        }
                        totalHoldPeriod += getTimeSpentInMinutes(woId, holdTime, holdOffTime);
                    }
                    timeSpent = (totalTimeSpent - totalHoldPeriod);
                }
                keyMap.put("etime", endTime.toString());
                // A closed segment with no stored TIMESPENT counts as 0.
                if (timeSpent == null) {
                    timeSpent = 0L;
                }
                keyMap.put("timespent", timeSpent.toString());
                keyMap.put("summationTime", timeSpent.toString());
                list.add(keyMap);

                crit = new Criteria(Column.getColumn("QueueDefinition", "QUEUEID"), groupId, QueryConstants.EQUAL);
                // No QueueDefinition match, including a null group, gives the unassigned label, so
                // all unassigned segments collect under one key.
                String groupName = (String) groupDoj.getValue("QueueDefinition", "QUEUENAME", crit);
                if (groupName == null) {
                    groupName = rUtil.getResourceBundle(request).getString("sdp.common.unAssign");
                }
                if (map.containsKey(groupName)) {
                    ArrayList<HashMap<String, String>> processList = map.get(groupName);
                    processList.add(keyMap);
                    map.put(groupName, processList);
                } else {
                    map.put(groupName, list);
                }
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "exception  while geting group map  " + e);
        }
        return map;
    }

    /**
     * This method is used to return a hash map of technician name and its time details
     *
     * @param techDoj
     * @param request
     * @return
     */
    private HashMap<String, ArrayList<HashMap<String, String>>> getTechIndividualMap(DataObject techDoj, HttpServletRequest request) {
        HashMap<String, ArrayList<HashMap<String, String>>> map = new HashMap<>();
        // Technician counterpart of getGroupIndividualMap, keyed by the first name from AaaUser.
        Long currentTime = System.currentTimeMillis();
        try {
            Iterator<?> it = techDoj.getRows("WO_Tech_Info");
            while (it.hasNext()) {
                Row wo_Tech_InfoRow = (Row) it.next();
                Long techId = (Long) wo_Tech_InfoRow.get("TECHNICIANID");
                Long timeSpent = (Long) wo_Tech_InfoRow.get("TIMESPENT");
                Long endTime = (Long) wo_Tech_InfoRow.get("ENDTIME");
                Long assessmentId = (Long) wo_Tech_InfoRow.get("ASSESSMENTID");
                Criteria crit = new Criteria(Column.getColumn("WO_Assessment", "ASSESSMENTID"), assessmentId, QueryConstants.EQUAL);
                Long startTime = (Long) techDoj.getValue("WO_Assessment", "EXECUTEDTIME", crit);
                Long woId = (Long) techDoj.getValue("WO_Assessment", "WORKORDERID", crit);
                ArrayList<HashMap<String, String>> list = new ArrayList<>();
                HashMap<String, String> keyMap = new HashMap<>();
                keyMap.put("stime", startTime.toString());
                if (endTime == null) {
                    endTime = currentTime;
                    long totalTimeSpent = getTimeSpentInMinutes(woId, startTime, currentTime);
                    long totalHoldPeriod = 0;
                    crit = new Criteria(Column.getColumn("Hold_Period_Tech", "ASSESSMENTID"), assessmentId, QueryConstants.EQUAL);
                    Iterator<?> itr = techDoj.getRows("Hold_Period_Tech", crit);
                    while (itr.hasNext()) {
                        Row holdPeriodRow = (Row) itr.next();
                        Long holdTime = (Long) holdPeriodRow.get("HOLD_TIME");
                        Long holdOffTime = (Long) holdPeriodRow.get("HOLD_OFF_TIME");
                        if (holdOffTime == null) {
                            holdOffTime = currentTime;
                        }
                        totalHoldPeriod += getTimeSpentInMinutes(woId, holdTime, holdOffTime);
                    }
                    timeSpent = (totalTimeSpent - totalHoldPeriod);
                }
                keyMap.put("etime", endTime.toString());
                if (timeSpent == null) {
                    timeSpent = 0L;
                }
                keyMap.put("timespent", timeSpent.toString());
                keyMap.put("summationTime", timeSpent.toString());
                list.add(keyMap);

                crit = new Criteria(Column.getColumn("AaaUser", "USER_ID"), techId, QueryConstants.EQUAL);
                // Segments are keyed by first name, so two technicians sharing a first name are
                // merged into one entry.
                String techName = (String) techDoj.getValue("AaaUser", "FIRST_NAME", crit);
                String unAssigned = rUtil.getResourceBundle(request).getString("sdp.common.unAssign");
                if (techName == null) {
                    techName = unAssigned;
                }
                if (map.containsKey(techName)) {
                    ArrayList<HashMap<String, String>> processList = map.get(techName);
                    processList.add(keyMap);
                    map.put(techName, processList);
                } else {
                    map.put(techName, list);
                }
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "exception  while geting tech map  " + e);
        }
        return map;
    }

    /**
     * This method is to format the time from hashMap into Json array
     *
     * @param map
     * @param request
     * @return
     */
    private JSONArray getSummationArray(HashMap<String, ArrayList<HashMap<String, String>>> map, HttpServletRequest request) {
        Long userId = sDeskUtil.getLoggedInUserID(request);
        JSONArray jsonArr = new JSONArray();
        // HashMap iteration order is unspecified, so the entries come out in no fixed order.
        Iterator<?> it = map.entrySet().iterator();
        try {
            while (it.hasNext()) {
                Map.Entry mapRow;
                mapRow = (Map.Entry) it.next();
                String name = (String) mapRow.getKey();
                ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) mapRow.getValue();

                JSONArray localJsonArr = new JSONArray();
                JSONObject jsonObj = new JSONObject();
                // Any name containing the unassigned label is shown as exactly that label.
                if (name.indexOf(rUtil.getResourceBundle(request).getString("sdp.common.unAssign")) > -1) {
                    name = rUtil.getResourceBundle(request).getString("sdp.common.unAssign");
                }
                jsonObj.put("name", name);
                long totalTime = 0;
                for (int i = 0; i < list.size(); i++) {
                    HashMap<String, String> localMap = list.get(i);
                    String timSpent = localMap.get("timespent");
                    String startTime = localMap.get("stime");
                    String endTime = localMap.get("etime");
                    String summationTime = localMap.get("summationTime");
                    // The total is the sum of summationTime over the name's segments, e.g. 30 and
                    // 45 give 75, formatted as 1 hour 15 minutes.
                    totalTime += new Long(summationTime);

                    String groupStartTime = ServiceDeskUtil.getTimeAsString(userId, new Long(startTime), "");
                    String groupEndTime = ServiceDeskUtil.getTimeAsString(userId, new Long(endTime), "");
                    JSONObject detailsJsonObj = new JSONObject();
                    detailsJsonObj.put("stime", groupStartTime);
                    detailsJsonObj.put("etime", groupEndTime);
                    String timePeriod = getFormattedTimeSpent(new Long(timSpent), request);
                    detailsJsonObj.put("period", timePeriod);
                    localJsonArr.put(detailsJsonObj);
                }
                jsonObj.put("detailsinfo", localJsonArr);
                String totalTimePeriod = getFormattedTimeSpent(new Long(totalTime), request);
                jsonObj.put("time", totalTimePeriod);
                jsonArr.put(jsonObj);
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "exception  while sheping to map  " + e);
        }
        return jsonArr;
    }

    /**
     * this method is used to check the workorder status is pending or not
     *
     * @param woId
     * @return
     * @throws Exception
     */
    private boolean getStatusInfoDataObject(Long woId) throws Exception {
        Long statusId = null;
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("WO_Assessment"));
        Join join = new Join("WO_Assessment", "WO_Status_Info", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.INNER_JOIN);
        sql.addJoin(join);
        Criteria crit = new Criteria(Column.getColumn("WO_Assessment", "WORKORDERID"), woId, QueryConstants.EQUAL);
        sql.setCriteria(crit);
        sql.addSelectColumn(Column.getColumn("WO_Status_Info", "ASSESSMENTID"));
        sql.addSelectColumn(Column.getColumn("WO_Status_Info", "STATUSID"));
        DataObject woStatusInfoObj = DataAccess.get(sql);
        // The query sets no sort, so the status checked is the STATUSID of the last row the
        // iteration yields, and the result is its pending flag.
        Iterator itr = woStatusInfoObj.getRows("WO_Status_Info");
        while (itr.hasNext()) {
            Row woStatusInfoRow = (Row) itr.next();
            statusId = (Long) woStatusInfoRow.get("STATUSID");
        }
        boolean isPending = sDeskUtil.getIsPending(statusId);
        if (!isPending) {
            return false;
        }
        return true;
    }

    /**
     * Working time in ms from startTime to endTime for the request, by the operational hours of its
     * site and group unless its SLA runs round the clock (OVERRIDEOH); ids below 0: none.
     */
    public long getTimeSpent(Long woId, long startTime, long endTime, long slaId, long siteId, long groupId) throws Exception {
        Boolean overRideOH = Boolean.FALSE;
        if (slaId > 0) {
            overRideOH = Boolean.TRUE.equals(DBUtilities.getInstance().getResultObject("SLADefinition", new Criteria(Column.getColumn("SLADefinition", "SLAID"), slaId, QueryConstants.EQUAL), "OVERRIDEOH"));
        }
        return com.calvodex.sdpod.v3api.utils.OperationalHourUtil.getInstance().getWorkingHoursDeltaTime(startTime, endTime, siteId < 0 ? null : siteId, groupId < 0 ? null : groupId, overRideOH, Boolean.FALSE, Boolean.FALSE, null);
    }

    /**
     * this method is used to close the current group assessment of a pending workorder and
     * start a new assessment without a group
     *
     * @param woId
     * @throws Exception
     */
    public synchronized void updateGroupInfoAssessment(Long woId) throws Exception {
        boolean isStatusUpdated = false;
        // Loads the calendar cache before any minute calculation.
        deptIdNSLAId = getDeptIdNSLAId(woId);
        DataObject assessDO = getDataObjectToUpdate(woId);
        if ((assessDO != null) && assessDO.containsTable("WO_Assessment")) {
            // Proceeds only when getStatusInfoDataObject reports the recorded status as pending.
            boolean isClosedOrResolved = getStatusInfoDataObject(woId);
            if (isClosedOrResolved) {
                // With the descending sort in getDataObjectToUpdate, the first group row is taken
                // as the current segment.
                Row woGroupInfoRow = assessDO.getRow("WO_Group_Info");
                if (woGroupInfoRow != null) {
                    Long prevValue = (Long) woGroupInfoRow.get("GROUPID");
                    Long endTime = System.currentTimeMillis();
                    HashMap<String, Object> assessmentMap = new HashMap<>();
                    assessmentMap.put("WOId", woId);
                    // no group assigned
                    assessmentMap.put("GroupId", null);
                    assessmentMap.put("WOId", woId);
                    String prevGroupIdStr = null;
                    if (prevValue != null) {
                        prevGroupIdStr = prevValue.toString();
                    }
                    // Compares the new null group with the segment's group; both null means no
                    // switch.
                    boolean isNewNOldIdSame = StringUtils.equals(null, prevGroupIdStr);
                    if (!isNewNOldIdSame) {
                        // Every open hold among the fetched rows is closed at endTime, but only
                        // holds of this segment's assessment are summed.
                        long totalHoldPeriod = 0;
                        Iterator<?> itr = assessDO.getRows("Hold_Period_Group");
                        while (itr.hasNext()) {
                            Row grpHoldRow = (Row) itr.next();
                            Long holdOffTime = (Long) grpHoldRow.get("HOLD_OFF_TIME");
                            Long holdPeriod = (Long) grpHoldRow.get("HOLD_PERIOD");
                            if (holdOffTime == null) {
                                //close the timer stop
                                Long holdTime = (Long) grpHoldRow.get("HOLD_TIME");
                                holdPeriod = getTimeSpentInMinutes(woId, holdTime, endTime);
                                grpHoldRow.set("HOLD_OFF_TIME", endTime);
                                grpHoldRow.set("HOLD_PERIOD", holdPeriod);
                                assessDO.updateRow(grpHoldRow);
                            }
                            if (woGroupInfoRow.get("ASSESSMENTID").equals(grpHoldRow.get("ASSESSMENTID"))) {
                                totalHoldPeriod += holdPeriod;
                            }
                        }
                        Row wo_AssessRow = assessDO.getRow("WO_Assessment");
                        Long actualStartTime = (Long) wo_AssessRow.get("EXECUTEDTIME");
                        // Example: started 10:00, endTime 10:45, a 15 minute hold on this segment
                        // gives 30.
                        Long timeSpent = getTimeSpentInMinutes(woId, actualStartTime, endTime) - totalHoldPeriod;
                        // WO as unassigned
                        woGroupInfoRow.set("NEXTGROUPID", null);
                        woGroupInfoRow.set("ENDTIME", endTime);
                        woGroupInfoRow.set("TIMESPENT", timeSpent);
                        assessDO.updateRow(woGroupInfoRow);
                        DataAccess.update(assessDO);
                        // The new segment has a null group, which the display code shows as
                        // unassigned.
                        Long assessId = addGroupInfo(assessmentMap);
                        // The current status comes from the joined WorkOrderStates row; when it is
                        // pending with the stop-clock flag set, the unassigned segment starts on
                        // hold.
                        Row woStatesRow = assessDO.getRow("WorkOrderStates");
                        Long statusId = (Long) woStatesRow.get("STATUSID");
                        boolean isTimerNotStoped = sDeskUtil.getStatusStopClock(statusId);
                        boolean isPending = sDeskUtil.getIsPending(statusId);
                        if (isTimerNotStoped && isPending) {
                            Row holdGroupRow = new Row("Hold_Period_Group");
                            DataObject holdPeriodDO = DataAccess.constructDataObject();
                            holdGroupRow.set("ASSESSMENTID", assessId);
                            holdGroupRow.set("HOLD_TIME", endTime);
                            holdPeriodDO.addRow(holdGroupRow);
                            DataAccess.add(holdPeriodDO);
                        }
                    } else if (isStatusUpdated) {
                        assessDO = checkNUpdateStoppedGroupPeriod(assessDO, assessmentMap);
                        DataAccess.update(assessDO);
                    }
                }
            }
        }
    }

    /**
     * this method is used to update the stopped timer with starttime and status changed time
     *
     * @param assessDO
     * @param assessmentMap
     * @return
     * @throws Exception
     */
    private DataObject checkNUpdateStoppedGroupPeriod(DataObject assessDO, Map<String, Object> assessmentMap) throws Exception {
        // Only the first open group hold is closed, in memory; the caller persists the returned
        // object.
        Criteria crit = new Criteria(Column.getColumn("Hold_Period_Group", "HOLD_OFF_TIME"), null, QueryConstants.EQUAL);
        Row holdGroupRow = assessDO.getRow("Hold_Period_Group", crit);
        if (holdGroupRow != null) {
            Long woId = (Long) assessmentMap.get("WOId");
            Long endTime = System.currentTimeMillis();
            Long timerStopStartTime = (Long) holdGroupRow.get("HOLD_TIME");
            // Example: a hold from 14:00 closed at 14:25 stores 25 minutes with raw time.
            Long holdPeriod = getTimeSpentInMinutes(woId, timerStopStartTime, endTime);
            holdGroupRow.set("HOLD_OFF_TIME", endTime);
            holdGroupRow.set("HOLD_PERIOD", holdPeriod);
            assessDO.updateRow(holdGroupRow);
        }
        return assessDO;
    }

    /**
     * This method is used to get all the details assessment table
     *
     * @param woId
     * @return
     * @throws Exception
     */
    private DataObject getDataObjectToUpdate(Long woId) throws Exception {
        // Every group segment with its holds and the current status row, newest assessment first,
        // as updateGroupInfoAssessment expects.
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("WO_Assessment"));
        Join join = new Join("WO_Assessment", "WO_Group_Info", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.INNER_JOIN);
        sql.addJoin(join);
        join = new Join("WO_Group_Info", "Hold_Period_Group", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.LEFT_JOIN);
        sql.addJoin(join);
        join = new Join("WO_Assessment", "WorkOrderStates", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.LEFT_JOIN);
        sql.addJoin(join);
        Criteria crit = new Criteria(Column.getColumn("WO_Assessment", "WORKORDERID"), woId, QueryConstants.EQUAL);
        sql.setCriteria(crit);

        sql.addSelectColumn(Column.getColumn("WO_Assessment", "ASSESSMENTID"));
        sql.addSelectColumn(Column.getColumn("WO_Assessment", "EXECUTEDTIME"));
        sql.addSelectColumn(Column.getColumn("WO_Group_Info", "ASSESSMENTID"));
        sql.addSelectColumn(Column.getColumn("WO_Group_Info", "GROUPID"));
        sql.addSelectColumn(Column.getColumn("WO_Group_Info", "NEXTGROUPID"));
        sql.addSelectColumn(Column.getColumn("WO_Group_Info", "ENDTIME"));
        sql.addSelectColumn(Column.getColumn("Hold_Period_Group", "HOLD_PERIOD_ID"));
        sql.addSelectColumn(Column.getColumn("Hold_Period_Group", "ASSESSMENTID"));
        sql.addSelectColumn(Column.getColumn("Hold_Period_Group", "HOLD_TIME"));
        sql.addSelectColumn(Column.getColumn("Hold_Period_Group", "HOLD_OFF_TIME"));
        sql.addSelectColumn(Column.getColumn("Hold_Period_Group", "HOLD_PERIOD"));
        sql.addSelectColumn(Column.getColumn("WorkOrderStates", "WORKORDERID"));
        sql.addSelectColumn(Column.getColumn("WorkOrderStates", "STATUSID"));
        sql.addSortColumn(new SortColumn(Column.getColumn("WO_Assessment", "ASSESSMENTID"), false));
        return DataAccess.get(sql);
    }
}
