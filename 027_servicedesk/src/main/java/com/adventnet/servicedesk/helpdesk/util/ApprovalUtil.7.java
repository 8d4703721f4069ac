package com.adventnet.servicedesk.helpdesk.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.servicedesk.change.ChangeAdminUtil;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * Query builders for pending work order and change approvals, plus helpers that read and update
 * the current approval stage of a work order.
 */
public class ApprovalUtil {

    private Logger logger = Logger.getLogger(ApprovalUtil.class.getName());
    /**
     * This flag is static, so it is shared by every ApprovalUtil instance. It starts out null.
     */
    static Boolean showAllPendingApproval = null;

//Returns SQL for fetching the pending service request details.
    public SelectQuery getPendingServiceRequestSql(Long userId) throws Exception {
        SelectQuery sq = new SelectQueryImpl(Table.getTable("ApprovalStageMapping"));
        sq.addSelectColumn(Column.getColumn("ApprovalStageMapping", "APPROVAL_STAGEID"));
        sq.addSelectColumn(Column.getColumn("ApprovalStageMapping", "WORKORDERID"));
        Join jj1 = new Join("ApprovalStageMapping", "WorkOrder", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, 1);
        sq.addJoin(jj1);
        sq.addSelectColumn(Column.getColumn("WorkOrderStates", "WORKORDERID"));
        sq.addSelectColumn(Column.getColumn("WorkOrderStates", "STATUSID"));
        sq.addSelectColumn(Column.getColumn("WorkOrderStates", "APPR_STATUSID"));
        Join jj2 = new Join("WorkOrder", "WorkOrderStates", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, 1);
        sq.addJoin(jj2);
        Join jj3 = new Join("WorkOrderStates", "StatusDefinition", new String[]{"STATUSID"}, new String[]{"STATUSID"}, 1);
        sq.addJoin(jj3);
        Join j = new Join("ApprovalStageMapping", "ApprovalDetails",
                new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, 2);
        sq.addJoin(j);
        sq.addJoin(new Join("ApprovalStageMapping", "ApprovalStage",
                new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, 2));
        sq.addSelectColumn(Column.getColumn("ApprovalStage", "APPROVAL_STAGEID"));
        sq.addSelectColumn(Column.getColumn("ApprovalStage", "SENT_DATE"));
        sq.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
        sq.addSelectColumn(Column.getColumn("WorkOrder", "TITLE"));
        sq.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
        sq.addSelectColumn(Column.getColumn("WorkOrder", "REQUESTERID"));
        sq.addSelectColumn(Column.getColumn("WorkOrder", "TEMPLATEID"));
        sq.addSelectColumn(Column.getColumn("WorkOrder", "TOTAL_COST"));
        sq.addSelectColumn(Column.getColumn("WorkOrder", "HELPDESKID"));

        // only criteria for pending approval
        Criteria c = new Criteria(Column.getColumn("ApprovalDetails", "STATUSID"), getApprStatusId("Pending Approval"), 0); //No I18N

        //only criteria will be within the userID if it is not null
        if (userId != null) {
            // The requester's user row is joined and selected only when filtering by approver.
            // With a null userId, pending approvals for every approver are returned without
            // AaaUser columns.
            Join j2 = new Join("WorkOrder", "AaaUser", new String[]{"REQUESTERID"}, new String[]{"USER_ID"}, 1);
            sq.addJoin(j2);
            sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
            sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
            Criteria c1 = new Criteria(Column.getColumn("ApprovalDetails", "APPROVERID"), userId, 0);
            c = c.and(c1);
        }

        // Approver entries flagged as deleted are excluded even when their status is still
        // pending.
        Criteria c2 = new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"),
                Boolean.FALSE, 0); //No I18N
        c = c.and(c2);

        //The below criteria checks whether the appr_statusid is from stage where it is in pending state .
        //the statusdefinition's ispending value will be true if the appr_statusid  is at pending state and is not deleted.
        Criteria criteria = new Criteria(Column.getColumn("StatusDefinition", "ISPENDING"), Boolean.TRUE, 0);
        criteria = criteria.and(new Criteria(Column.getColumn("StatusDefinition", "ISDELETED"), Boolean.FALSE, 0));
        // When all pending approvals are to be shown, the status-definition filter is skipped.
        // Requests then appear whatever their workflow status.
        if (!showAllPendingApproval()) {
            c = c.and(criteria);
        }

// forming the criteria
        c = c.and(new Criteria(Column.getColumn("WorkOrder", "ISPARENT"), Boolean.TRUE, 0));
        sq.setCriteria(c);
        logger.log(Level.FINE, "Criteria to fetch the pending request {0}", c); //No I18N
        return sq;
    }

    public DataObject getPendingChangeRequestApprovals(Long userId) throws Exception {
        return DataAccessUtil.getInstance().get(getPendingChangeSql(userId));
    }

    public SelectQuery getPendingChangeSql(Long userId) throws Exception {
        SelectQuery sql = new SelectQueryImpl(Table.getTable("Change_ApprovalLevel"));
        sql.addSelectColumn(Column.getColumn("Change_ApprovalLevel", "*"));
        sql.addJoin(new Join("Change_ApprovalLevel", "ApprovalLevel", new String[]{"LevelID"}, new String[]{"id"}, 2));
        sql.addSelectColumn(Column.getColumn("ApprovalLevel", "id"));
        sql.addSelectColumn(Column.getColumn("ApprovalLevel", "name"));
        sql.addSelectColumn(Column.getColumn("ApprovalLevel", "is_deleted"));
        Criteria crit = new Criteria(Column.getColumn("ApprovalLevel", "is_deleted"), false, 0);
        // Both the approval level and the individual approver entry must be pending before a
        // change is listed.
        crit = crit.and(new Criteria(Column.getColumn("ApprovalLevel", "status_id"), getApprStatusId("Pending Approval"), 0));
        sql.addJoin(new Join("ApprovalLevel", "ApprovalDetails", new String[]{"id"}, new String[]{"approval_level_id"}, 2));
        sql.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
        crit = crit.and(new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), false, 0));
        crit = crit.and(new Criteria(Column.getColumn("ApprovalDetails", "STATUSID"), getApprStatusId("Pending Approval"), 0));
        if (userId != null) {
            crit = crit.and(new Criteria(Column.getColumn("ApprovalDetails", "APPROVERID"), userId, 0));
        }
        // Both EntityID and StageID take part in the join. As a result, only approval levels
        // recorded for the change's current workflow stage are matched, not levels from earlier
        // stages.
        sql.addJoin(new Join("Change_ApprovalLevel", "ChangeDetails", new String[]{"EntityID", "StageID"}, new String[]{"CHANGEID", "WFSTAGEID"}, 2));
        sql.addSelectColumn(Column.getColumn("ChangeDetails", "CHANGEID"));
        sql.addSelectColumn(Column.getColumn("ChangeDetails", "TITLE"));
        sql.addSelectColumn(Column.getColumn("ChangeDetails", "DESCRIPTION"));
        sql.addSelectColumn(Column.getColumn("ChangeDetails", "INITIATORID"));
        sql.addSelectColumn(Column.getColumn("ChangeDetails", "STAGEID"));
        sql.addSelectColumn(Column.getColumn("ChangeDetails", "WFSTAGEID"));
        sql.addSelectColumn(Column.getColumn("ChangeDetails", "HELPDESKID"));
        sql.addJoin(new Join("ChangeDetails", "AaaUser", new String[]{"INITIATORID"}, new String[]{"USER_ID"}, 1));
        sql.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        sql.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));


        // This branch reads the static field directly. The service request query goes through
        // showAllPendingApproval() instead.
        if (!showAllPendingApproval) {
            Long compSgId = ChangeAdminUtil.getInstance().getStageId("Close");
            Long compStId = ChangeAdminUtil.getInstance().getStatusId(compSgId, "Completed");
            Long cnclStId = ChangeAdminUtil.getInstance().getStatusId(compSgId, "Canceled");
            crit = crit.and(new Criteria(Column.getColumn("ChangeDetails", "WFSTATUSID"), compStId, 1));
            crit = crit.and(new Criteria(Column.getColumn("ChangeDetails", "WFSTATUSID"), cnclStId, 1));
            ArrayList sgList = new ArrayList(3);
            crit = crit.and(new Criteria(Column.getColumn("ChangeDetails", "WFSTAGEID"), sgList.toArray(), 9));
        }
        logger.log(Level.FINE, "criteria for fetching the change {0}", crit);
        sql.setCriteria(crit);
        // The full SQL text is built on every call, even when FINE logging is off.
        logger.log(Level.FINE, "query fetched::" + RelationalAPI.getInstance().getSelectSQL(sql));
        return sql;
    }

    public void setCurrentStage(Long workorderId, Long stageId) {
        // Stage ids outside 1 to 5 and null arguments are dropped silently, with no log entry and
        // no exception.
        if (workorderId == null || stageId == null
                || stageId.intValue() < 1
                || stageId.intValue() > 5) {
            return;
        }
        try {
            // This is an update only. If the work order has no CurrentApprovalStage row yet,
            // nothing is written and no row is created.
            UpdateQueryImpl up = new UpdateQueryImpl("CurrentApprovalStage");
            Criteria forWorkOrder = new Criteria(Column.getColumn("CurrentApprovalStage", "WORKORDERID"), workorderId, 0);
            up.setCriteria(forWorkOrder);
            up.setUpdateColumn("STAGEID", stageId);
            ResourcesUtil.getInstance().update(up);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Unable to update current approval stage for workorder " + workorderId
                    + ". Please check if approval is configured for the workorder. Cause : " + e.getCause());
        }
    }

    public Long getCurrentStage(Long workorderId) {
        if (workorderId == null) {
            return null;
        }
        try {
            SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("CurrentApprovalStage"));
            sq.addSelectColumn(Column.getColumn("CurrentApprovalStage", "*"));
            Criteria forWorkOrder = new Criteria(Column.getColumn("CurrentApprovalStage", "WORKORDERID"), workorderId, 0);
            sq.setCriteria(forWorkOrder);
            DataObject dob = DataAccessUtil.getInstance().get(sq);
            if (dob.containsTable("CurrentApprovalStage")) {
                // getRow takes the first matching row, so if several rows share the workorder id,
                // only one stage is reported.
                Row r = dob.getRow("CurrentApprovalStage");
                return (Long) r.get("STAGEID");
            } else {
                // A missing CurrentApprovalStage row yields 0, not null. Null is returned only for
                // a null workorder id, so callers can tell "no id given" apart from "no stage
                // recorded".
                return 0L;
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Unable to find current approval stage for workorder " + workorderId
                    + ". Please check if approval is configured for the workorder. Cause : " + e.getCause());
            // Lookup failures also map to 0, so a caller cannot tell a query error from a work
            // order without a stage.
            return 0L;
        }
    }

    public Row getWoRowForWorkOrderId(Long workOrderId) throws Exception {
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("WorkOrder"));
        sq.addSelectColumn(Column.getColumn("WorkOrder", "*"));
        Criteria woCriteria = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), workOrderId, 0);
        sq.setCriteria(woCriteria);
        DataObject dObj = DataAccessUtil.getInstance().get(sq);
        // Only the first matching WorkOrder row is returned.
        Row woRow = dObj.getFirstRow("WorkOrder");
        return woRow;
    }


}
