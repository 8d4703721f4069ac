/*
 * Recomputes the TIMESPENT minutes of assessment history rows that are still open, meaning ENDTIME
 * and the next status, technician or group are all null, measuring from the assessment's
 * EXECUTEDTIME to the current time. Three query builders each fetch one kind of open row into one
 * DataObject, together with its WO_Assessment, WorkOrder and SLADefinition rows. A matching update
 * method walks that DataObject, looks up the related rows in memory and writes the new values back
 * with a single DataAccess.update. getTimeSpentInMinutes is the shared measure, and for technician
 * and group rows the assessment's hold periods are subtracted and the result is floored at zero.
 * Errors inside the helpers are logged at INFO and swallowed rather than thrown.
 */
package com.calvodex.supportcenter.schedule.service;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.notification.util.WorkLogUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.internal.TaskContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Only the static logger lives at class level; each helper works from its arguments and locals, so
 * calls share no mutable state.
 */
public class AssessmentFillUpService implements Task {

    /**
     * Exceptions from every helper are reported at INFO through this shared logger, with the
     * exception as the message parameter.
     */
    private static Logger logger = Logger.getLogger(AssessmentFillUpService.class.getName());

    @Override
    public void executeTask(TaskContext taskContext) {
    }

    @Override
    public void stopTask() {
        // Stopping only logs, since there is no instance state to release.
        logger.log(Level.INFO, "Assessment Fill Up Schedule  ---> stopTask() called ... ");
    }

    /**
     * Runs one query rooted at WO_Assessment that returns the open status rows together with the
     * assessment, work order and SLA definition rows that updateStatusInfo looks up in memory.
     * crit must be non-null because it is extended with and. Any failure, including a null crit,
     * is logged and null is returned, so a caller must check the result before iterating.
     */
    private DataObject getStatus_InfoDataObject(Criteria crit) throws Exception {
        try {
            SelectQuery sqi = new SelectQueryImpl(new Table("WO_Assessment"));
            // An open row is one whose ENDTIME and NEXTSTATUSID are both null. These tests are
            // ANDed onto the caller's criteria, so the caller can only narrow which assessments
            // are considered.
            Criteria status_info_crit = new Criteria(Column.getColumn("WO_Status_Info", "ENDTIME"), null, QueryConstants.EQUAL);
            status_info_crit = status_info_crit.and(new Criteria(Column.getColumn("WO_Status_Info", "NEXTSTATUSID"), null, QueryConstants.EQUAL));
            crit = crit.and(status_info_crit);

            // Because this is a LEFT join while the criteria test WO_Status_Info columns for null,
            // an assessment with no status row also matches. updateStatusInfo iterates only
            // WO_Status_Info rows, so such an assessment gets no update.
            Join join = new Join("WO_Assessment", "WO_Status_Info", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.LEFT_JOIN);
            sqi.addJoin(join);

            join = new Join("WO_Assessment", "WorkOrder", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.LEFT_JOIN);
            sqi.addJoin(join);

            // SLADefinition is reached through WorkOrder.SLAID, and the LEFT join keeps a request
            // that has no SLA in the result.
            join = new Join("WorkOrder", "SLADefinition", new String[]{"SLAID"}, new String[]{"SLAID"}, Join.LEFT_JOIN);
            sqi.addJoin(join);

            // Each table's key column is selected next to its data columns so the update methods
            // can match rows back by ASSESSMENTID, WORKORDERID and SLAID.
            sqi.addSelectColumn(Column.getColumn("WO_Assessment", "ASSESSMENTID"));
            sqi.addSelectColumn(Column.getColumn("WO_Assessment", "WORKORDERID"));
            sqi.addSelectColumn(Column.getColumn("WO_Assessment", "EXECUTEDTIME"));

            sqi.addSelectColumn(Column.getColumn("WO_Status_Info", "ASSESSMENTID"));
            sqi.addSelectColumn(Column.getColumn("WO_Status_Info", "TIMESPENT"));

            sqi.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
            sqi.addSelectColumn(Column.getColumn("WorkOrder", "DEPARTMENTID"));
            sqi.addSelectColumn(Column.getColumn("WorkOrder", "SLAID"));

            sqi.addSelectColumn(Column.getColumn("SLADefinition", "SLAID"));
            sqi.addSelectColumn(Column.getColumn("SLADefinition", "OVERRIDEOH"));
            
            sqi.setCriteria(crit);

            return DataAccess.get(sqi);
        }
        catch (Exception e) {
            logger.log(Level.INFO, "Exception while getting status data object  {0}", e);
        }
        return null;
    }

    /**
     * Same shape as the status query but for technician assignments, where open means ENDTIME and
     * NEXTTECHNICIANID are null. It also brings in every Hold_Period_Tech row of the assessment so
     * that hold time can be deducted.
     */
    private DataObject getTech_InfoDataObject(Criteria crit) throws Exception {
        try {
            SelectQuery sqi = new SelectQueryImpl(new Table("WO_Assessment"));
            Criteria tech_info_crit = new Criteria(Column.getColumn("WO_Tech_Info", "ENDTIME"), null, QueryConstants.EQUAL);
            tech_info_crit = tech_info_crit.and(new Criteria(Column.getColumn("WO_Tech_Info", "NEXTTECHNICIANID"), null, QueryConstants.EQUAL));
            crit = crit.and(tech_info_crit);

            // This is an INNER join, unlike in the status and group queries, so only assessments
            // that have a WO_Tech_Info row are returned.
            Join join = new Join("WO_Assessment", "WO_Tech_Info", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.INNER_JOIN);
            sqi.addJoin(join);

            // The LEFT join keeps technician rows that have no hold records, and for those nothing
            // is deducted later.
            join = new Join("WO_Tech_Info", "Hold_Period_Tech", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.LEFT_JOIN);
            sqi.addJoin(join);

            join = new Join("WO_Assessment", "WorkOrder", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.LEFT_JOIN);
            sqi.addJoin(join);

            join = new Join("WorkOrder", "SLADefinition", new String[]{"SLAID"}, new String[]{"SLAID"}, Join.LEFT_JOIN);
            sqi.addJoin(join);

            sqi.addSelectColumn(Column.getColumn("WO_Assessment", "ASSESSMENTID"));
            sqi.addSelectColumn(Column.getColumn("WO_Assessment", "WORKORDERID"));
            sqi.addSelectColumn(Column.getColumn("WO_Assessment", "EXECUTEDTIME"));

            sqi.addSelectColumn(Column.getColumn("WO_Tech_Info", "ASSESSMENTID"));
            sqi.addSelectColumn(Column.getColumn("WO_Tech_Info", "TIMESPENT"));

            // HOLD_TIME is selected alongside HOLD_PERIOD because a hold without a period is
            // measured from HOLD_TIME to now.
            sqi.addSelectColumn(Column.getColumn("Hold_Period_Tech", "HOLD_PERIOD_ID"));
            sqi.addSelectColumn(Column.getColumn("Hold_Period_Tech", "ASSESSMENTID"));
            sqi.addSelectColumn(Column.getColumn("Hold_Period_Tech", "HOLD_TIME"));
            sqi.addSelectColumn(Column.getColumn("Hold_Period_Tech", "HOLD_PERIOD"));

            sqi.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
            sqi.addSelectColumn(Column.getColumn("WorkOrder", "DEPARTMENTID"));
            sqi.addSelectColumn(Column.getColumn("WorkOrder", "SLAID"));

            sqi.addSelectColumn(Column.getColumn("SLADefinition", "SLAID"));
            sqi.addSelectColumn(Column.getColumn("SLADefinition", "OVERRIDEOH"));
            
            sqi.setCriteria(crit);

            return DataAccess.get(sqi);
        }
        catch (Exception e) {
            logger.log(Level.INFO, "Exception while getting tech data object  {0}", e);
        }
        return null;
    }

    /**
     * Group counterpart of the technician query: open means ENDTIME and NEXTGROUPID are null, and
     * the assessment's Hold_Period_Group rows are brought in for deduction.
     */
    private DataObject getGroup_InfoDataObject(Criteria crit) throws Exception {
        try {
            SelectQuery sqi = new SelectQueryImpl(new Table("WO_Assessment"));
            Criteria group_info_crit = new Criteria(Column.getColumn("WO_Group_Info", "ENDTIME"), null, QueryConstants.EQUAL);
            group_info_crit = group_info_crit.and(new Criteria(Column.getColumn("WO_Group_Info", "NEXTGROUPID"), null, QueryConstants.EQUAL));
            crit = crit.and(group_info_crit);

            // As in the status query, the LEFT join lets assessments without a group row pass the
            // null tests, but they yield no WO_Group_Info row for updateGroupInfo to iterate.
            Join join = new Join("WO_Assessment", "WO_Group_Info", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.LEFT_JOIN);
            sqi.addJoin(join);

            join = new Join("WO_Group_Info", "Hold_Period_Group", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.LEFT_JOIN);
            sqi.addJoin(join);

            join = new Join("WO_Assessment", "WorkOrder", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.LEFT_JOIN);
            sqi.addJoin(join);

            join = new Join("WorkOrder", "SLADefinition", new String[]{"SLAID"}, new String[]{"SLAID"}, Join.LEFT_JOIN);
            sqi.addJoin(join);

            sqi.addSelectColumn(Column.getColumn("WO_Assessment", "ASSESSMENTID"));
            sqi.addSelectColumn(Column.getColumn("WO_Assessment", "WORKORDERID"));
            sqi.addSelectColumn(Column.getColumn("WO_Assessment", "EXECUTEDTIME"));

            sqi.addSelectColumn(Column.getColumn("WO_Group_Info", "ASSESSMENTID"));
            sqi.addSelectColumn(Column.getColumn("WO_Group_Info", "TIMESPENT"));

            sqi.addSelectColumn(Column.getColumn("Hold_Period_Group", "HOLD_PERIOD_ID"));
            sqi.addSelectColumn(Column.getColumn("Hold_Period_Group", "ASSESSMENTID"));
            sqi.addSelectColumn(Column.getColumn("Hold_Period_Group", "HOLD_TIME"));
            sqi.addSelectColumn(Column.getColumn("Hold_Period_Group", "HOLD_PERIOD"));

            sqi.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
            sqi.addSelectColumn(Column.getColumn("WorkOrder", "DEPARTMENTID"));
            sqi.addSelectColumn(Column.getColumn("WorkOrder", "SLAID"));

            sqi.addSelectColumn(Column.getColumn("SLADefinition", "SLAID"));
            sqi.addSelectColumn(Column.getColumn("SLADefinition", "OVERRIDEOH"));
            
            sqi.setCriteria(crit);

            return DataAccess.get(sqi);
        }
        catch (Exception e) {
            logger.log(Level.INFO, "Exception while getting group data object  {0}", e);
        }
        return null;
    }

    /**
     * Sets each open status row's TIMESPENT to the minutes since the assessment's EXECUTEDTIME,
     * with no hold deduction. Rows change only in the DataObject until the single
     * DataAccess.update after the loop, so an exception part way through is logged and no row is
     * written. A null argument from a failed fetch fails on the first call and is only logged.
     */
    private void updateStatusInfo(DataObject status_info_Dobj) throws Exception {
        try {
            Iterator<?> itr = status_info_Dobj.getRows("WO_Status_Info");

            while (itr.hasNext()) {
                Row wo_status_infoRow = (Row) itr.next();
                Long assessmentId = (Long)wo_status_infoRow.get("ASSESSMENTID");
                
                // Related rows are found by in-memory lookup within the fetched DataObject,
                // chaining ASSESSMENTID to WORKORDERID to SLAID, so no further queries are issued.
                Criteria crit = new Criteria(Column.getColumn("WO_Assessment", "ASSESSMENTID"), assessmentId, QueryConstants.EQUAL);
                Row wo_assessmentRow = status_info_Dobj.getRow("WO_Assessment", crit);
                
                Long woId = (Long)wo_assessmentRow.get("WORKORDERID");
                Long executionTime = (Long)wo_assessmentRow.get("EXECUTEDTIME");

                crit = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woId, QueryConstants.EQUAL);

                Row workorderRow = status_info_Dobj.getRow("WorkOrder", crit);
                Integer slaId = (Integer) workorderRow.get("SLAID");
                
                crit = new Criteria(Column.getColumn("SLADefinition", "SLAID"), slaId, QueryConstants.EQUAL);
                Row slaDefRow = status_info_Dobj.getRow("SLADefinition", crit);
                
                // Example: EXECUTEDTIME is 10 minutes 30 seconds ago and OVERRIDEOH is true, which
                // gives 630000 ms and truncates to 10 minutes.
                Long timeSpent = getTimeSpentInMinutes(workorderRow, slaDefRow, executionTime);

                wo_status_infoRow.set("TIMESPENT", timeSpent);
                status_info_Dobj.updateRow(wo_status_infoRow);
            }

            DataAccess.update(status_info_Dobj);
        }
        catch (Exception e) {
            logger.log(Level.INFO, "Exception while updating incomplete status row   {0}", e);
        }
    }

    /**
     * Works like updateStatusInfo, but after measuring elapsed minutes it subtracts the
     * assessment's group hold time before storing TIMESPENT.
     */
    private void updateGroupInfo(DataObject group_info_Dobj) throws Exception {
        try {
            Iterator<?> itr = group_info_Dobj.getRows("WO_Group_Info");

            while (itr.hasNext()) {
                Row wo_group_infoRow = (Row) itr.next();
                Long timeSpent = (Long) wo_group_infoRow.get("TIMESPENT");
                Long assessmentId = (Long)wo_group_infoRow.get("ASSESSMENTID");

                Criteria crit = new Criteria(Column.getColumn("WO_Assessment", "ASSESSMENTID"), assessmentId, QueryConstants.EQUAL);
                Row wo_assessmentRow = group_info_Dobj.getRow("WO_Assessment", crit);
                
                Long woId = (Long)wo_assessmentRow.get("WORKORDERID");
                Long executionTime = (Long)wo_assessmentRow.get("EXECUTEDTIME");

                crit = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woId, QueryConstants.EQUAL);

                Row workorderRow = group_info_Dobj.getRow("WorkOrder", crit);
                Integer slaId = (Integer) workorderRow.get("SLAID");
                
                crit = new Criteria(Column.getColumn("SLADefinition", "SLAID"), slaId, QueryConstants.EQUAL);
                Row slaDefRow = group_info_Dobj.getRow("SLADefinition", crit);
                
                timeSpent = getTimeSpentInMinutes(workorderRow, slaDefRow, executionTime);
                
                long holdPeriod = 0;
                
                // Hold rows are filtered by ASSESSMENTID inside the same DataObject, so only this
                // assessment's holds are summed.
                crit = new Criteria(Column.getColumn("Hold_Period_Group", "ASSESSMENTID"), assessmentId, QueryConstants.EQUAL);
                Iterator<?> itrHold = group_info_Dobj.getRows("Hold_Period_Group", crit);
                
                while(itrHold.hasNext()){
                    Row groupHoldRow = (Row) itrHold.next();
                    Long timerStoppedPeriod = (Long) groupHoldRow.get("HOLD_PERIOD");
                    // A hold with no HOLD_PERIOD is treated as still running and is measured from
                    // HOLD_TIME to now in whole minutes. Closed holds add their stored
                    // HOLD_PERIOD, which is summed as minutes. Example: a HOLD_TIME 150000 ms ago
                    // gives 2 minutes after integer division.
                    if(timerStoppedPeriod == null) {
                        Long timerStoppedTime = (Long) groupHoldRow.get("HOLD_TIME");
                        timerStoppedPeriod = System.currentTimeMillis() - timerStoppedTime;
                        timerStoppedPeriod = timerStoppedPeriod / (1000 * 60);
                    }
                    holdPeriod += timerStoppedPeriod;
                }
                // This subtraction happens after getTimeSpentInMinutes clamps to zero, so it is
                // clamped to zero again here.
                timeSpent = Math.max(0L, timeSpent - holdPeriod);
                
                wo_group_infoRow.set("TIMESPENT", timeSpent);
                group_info_Dobj.updateRow(wo_group_infoRow);
            }

            // One write persists every group row changed in the loop.
            DataAccess.update(group_info_Dobj);
        }
        catch (Exception e) {
            logger.log(Level.INFO, "Exception while getting group data object  {0}", e);
        }
    }

    /**
     * Technician counterpart of updateGroupInfo; it deducts Hold_Period_Tech time instead of group
     * holds.
     */
    private void updateTechInfo(DataObject tech_info_Dobj) throws Exception {
        try {
            Iterator<?> itr = tech_info_Dobj.getRows("WO_Tech_Info");

            while (itr.hasNext()) {
                Row wo_tech_infoRow = (Row) itr.next();
                Long timeSpent = (Long) wo_tech_infoRow.get("TIMESPENT");
                Long assessmentId = (Long)wo_tech_infoRow.get("ASSESSMENTID");

                Criteria crit = new Criteria(Column.getColumn("WO_Assessment", "ASSESSMENTID"), assessmentId, QueryConstants.EQUAL);
                Row wo_assessmentRow = tech_info_Dobj.getRow("WO_Assessment", crit);

                Long woId = (Long)wo_assessmentRow.get("WORKORDERID");
                Long executionTime = (Long)wo_assessmentRow.get("EXECUTEDTIME");

                crit = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woId, QueryConstants.EQUAL);

                Row workorderRow = tech_info_Dobj.getRow("WorkOrder", crit);
                Integer slaId = (Integer) workorderRow.get("SLAID");

                crit = new Criteria(Column.getColumn("SLADefinition", "SLAID"), slaId, QueryConstants.EQUAL);
                Row slaDefRow = tech_info_Dobj.getRow("SLADefinition", crit);

                timeSpent = getTimeSpentInMinutes(workorderRow, slaDefRow, executionTime);

                long holdPeriod = 0;
                
                crit = new Criteria(Column.getColumn("Hold_Period_Tech", "ASSESSMENTID"), assessmentId, QueryConstants.EQUAL);
                Iterator<?> itrHold = tech_info_Dobj.getRows("Hold_Period_Tech", crit);
                
                while(itrHold.hasNext()){
                    Row techHoldRow = (Row) itrHold.next();
                    Long timerStoppedPeriod = (Long) techHoldRow.get("HOLD_PERIOD");
                    // Example: 10 elapsed minutes, one closed hold with HOLD_PERIOD 3 and one open
                    // hold started 150000 ms ago (2 minutes) give 10 - 5 = 5, which is stored in
                    // TIMESPENT.
                    if(timerStoppedPeriod == null) {
                        Long timerStoppedTime = (Long) techHoldRow.get("HOLD_TIME");
                        timerStoppedPeriod = System.currentTimeMillis() - timerStoppedTime;
                        timerStoppedPeriod = timerStoppedPeriod / (1000 * 60);
                    }
                    holdPeriod += timerStoppedPeriod;
                }
                // Floors at zero when the holds exceed the elapsed time; for example, 4 elapsed
                // minutes minus 6 minutes of holds stores 0.
                timeSpent = Math.max(0L, timeSpent - holdPeriod);
                
                wo_tech_infoRow.set("TIMESPENT", timeSpent);
                tech_info_Dobj.updateRow(wo_tech_infoRow);
            }

            DataAccess.update(tech_info_Dobj);
        }
        catch (Exception e) {
            logger.log(Level.INFO, "Exception while updating incomplete tech row  {0}", e);
        }
    }

    /**
     * Returns whole minutes from startTime, in epoch milliseconds, to now, and never returns a
     * negative value. When OVERRIDEOH is true the plain clock difference is used. Otherwise the
     * department's operating-hours data drive WorkLogUtil.getWorkingHoursDiff, and that result is
     * divided the same way.
     */
    public long getTimeSpentInMinutes(Row woRow, Row slaDefRow, Long startTime) throws Exception {
        Long endTime = System.currentTimeMillis();
        Long deptId = (Long) woRow.get("DEPARTMENTID");
        boolean isOnlyOperationalHours = false;
        // Without an SLA definition row the flag stays false, so working hours are used.
        if(slaDefRow != null){
            isOnlyOperationalHours = (Boolean) slaDefRow.get("OVERRIDEOH");
        }
        long timeSpent = 0;
        if (!isOnlyOperationalHours) {
            HashMap<String, Object> operHours = ServiceDeskUtil.getInstance().getOperData(deptId);
            timeSpent = WorkLogUtil.getInstance().getWorkingHoursDiff(startTime, endTime, operHours, deptId);
        }
        else {
            timeSpent = endTime - startTime;
        }
        // Integer division drops partial minutes, so 119999 ms becomes 1. A negative result, such
        // as one from a startTime in the future, falls through to return 0.
        timeSpent = timeSpent / (1000 * 60);
        if(timeSpent > 0) {
            return timeSpent;
        }
        return 0;
    }

}
