/*
 * Keeps the ApprovalReminder rows in step with approvals, reads the on/off switch, and registers
 * the daily reminder task. updateApprovalRemindTime works out the next remind time through
 * getApprovalRemindTime, then either rewrites the approval's existing rows or adds a new one, and
 * resets the count to 0 either way. The purchase update runs it once for each matching approval.
 * Each removal method builds a query of approval ids and hands it to removeReminders, which
 * deletes the reminder rows for those ids.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.taskengine.Scheduler;
import com.calvodex.mdh.MDHThreadLocal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The approval reminders (ApprovalReminder: when the approver of an approval is reminded next, and
 * how often he was): whether they are on (GlobalConfig APPROVAL_REMINDER / ISENABLED), the daily
 * schedule of the reminder task, and the reminders of request stages and of purchase approval
 * levels. ApprovalReminderUtil adds the sending.
 */
public class AEApprovalReminderUtil {
    /**
     * One instance is shared by every caller of getInstance, and it is created on the first call.
     */
    private static AEApprovalReminderUtil aeApprRem = null;

    public AEApprovalReminderUtil() throws Exception {
    }

    public static AEApprovalReminderUtil getInstance() throws Exception {
        if (aeApprRem == null) {
            aeApprRem = new AEApprovalReminderUtil();
        }
        return aeApprRem;
    }

    public boolean isApprovalReminderEnabled() throws Exception {
        // Anything other than the exact text "true" counts as off, including a missing value or
        // "TRUE".
        return "true".equals(GlobalConfigUtil.getInstance().getGlobalConfigValue("ISENABLED", "APPROVAL_REMINDER"));
    }

    /** When an approval sent at apprSentTime is to be reminded: DaysToTakeAction days later. */
    public Long getApprovalRemindTime(Long apprSentTime, Long siteId, Long groupId) throws Exception {
        // This setting is read on every call, so a change to it applies to the next reminder
        // computed.
        String daysToTake = GlobalConfigUtil.getInstance().getGlobalConfigValue("DaysToTakeAction", "APPROVAL_REMINDER");
        // When the setting is absent the wait is one day; text that is not a number makes
        // parseLong throw NumberFormatException.
        long days = daysToTake == null ? 1L : Long.parseLong(daysToTake);
        // The wait is in days, converted to milliseconds: "2" gives 2 × 86,400,000 = 172,800,000
        // ms after apprSentTime.
        return apprSentTime + days * 24L * 60L * 60L * 1000L;
    }

    /** The approval's reminder, counted afresh from now (added when it has none). */
    public void updateApprovalRemindTime(Long approvalId, Long siteId) throws Exception {
        DataObject dob = DataAccessUtil.getInstance().get("ApprovalReminder", new Criteria(Column.getColumn("ApprovalReminder", "APPROVALID"), approvalId, QueryConstants.EQUAL));
        // The time is counted from now, not from when the approval was sent, with no group passed.
        Long remindTime = getApprovalRemindTime(System.currentTimeMillis(), siteId, null);
        if (dob.containsTable("ApprovalReminder")) {
            Iterator it = dob.getRows("ApprovalReminder");
            while (it.hasNext()) {
                Row row = (Row) it.next();
                row.set("APPR_REMIND_TIME", remindTime);
                // Setting the count back to 0 makes the reminder start over as if it had never
                // been sent.
                row.set("REMINDER_COUNT", 0);
                dob.updateRow(row);
            }
            // Each row is marked through updateRow first; this single update then writes all of
            // the marked rows.
            DataAccessUtil.getInstance().update(dob);
        } else {
            Row row = new Row("ApprovalReminder");
            row.set("APPROVALID", approvalId);
            row.set("APPR_REMIND_TIME", remindTime);
            row.set("REMINDER_COUNT", 0);
            // The new row belongs to the helpdesk currently set on this thread.
            row.set("HELPDESKID", MDHThreadLocal.getHelpdesk());
            dob.addRow(row);
            DataAccessUtil.getInstance().add(dob);
        }
    }

    /** Drops the reminders of the approvals of a stage of a request. */
    public void removeStageApprovalReminder(Long workOrderId, Long stageId) throws Exception {
        SelectQuery sq = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
        sq.addSelectColumn(Column.getColumn("ApprovalDetails", "APPROVALID"));
        // Approvals reach their request only through the stage mapping, so the join is needed to
        // filter on WORKORDERID.
        sq.addJoin(new Join("ApprovalDetails", "ApprovalStageMapping", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, Join.INNER_JOIN));
        Criteria crit = new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), workOrderId, QueryConstants.EQUAL);
        sq.setCriteria(crit.and(new Criteria(Column.getColumn("ApprovalDetails", "STAGEID"), stageId, QueryConstants.EQUAL)));
        removeReminders(sq);
    }

    /** The reminders of the pending approvals of a level of a purchase request or order, counted afresh from now. */
    public void updatePurchaseApprovalRemindTime(Long purchaseId, Long approvalLevel, String module) throws Exception {
        SelectQuery sq = purchaseApprovalsQuery(purchaseId, module);
        Criteria crit = sq.getCriteria().and(new Criteria(Column.getColumn("ApprovalLevel", "level"), approvalLevel, QueryConstants.EQUAL));
        // The query is narrowed to one approval level and status 1; other approvals of the
        // purchase keep their reminders.
        sq.setCriteria(crit.and(new Criteria(Column.getColumn("ApprovalDetails", "STATUSID"), 1L, QueryConstants.EQUAL)));
        DataObject approvals = DataAccessUtil.getInstance().get(sq);
        if (approvals.containsTable("ApprovalDetails")) {
            Iterator it = approvals.getRows("ApprovalDetails");
            while (it.hasNext()) {
                // No site is passed here, so the remind time comes from the global setting alone.
                updateApprovalRemindTime((Long) ((Row) it.next()).get("APPROVALID"), null);
            }
        }
    }

    /** Drops the reminders of every approval of a purchase request or order. */
    public void removePurchaseApprovalReminder(Long purchaseId, String module) throws Exception {
        removeReminders(purchaseApprovalsQuery(purchaseId, module));
    }

    /**
     * Adds the daily schedule scheduleName at hour:minute (when it is not there) and binds the
     * approval reminder task to it.
     */
    public void scheduleDaily(String scheduleName, int hour, int minute) throws Exception {
        DataObject scheduleDO = DataAccessUtil.getInstance().get("Schedule", new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), scheduleName, QueryConstants.EQUAL));
        // An existing schedule is left unchanged, so its time of day is not reset to hour:minute.
        if (!scheduleDO.containsTable("Schedule")) {
            Row schedule = new Row("Schedule");
            schedule.set("SCHEDULE_NAME", scheduleName);
            schedule.set("ADMIN_STATUS", "Enabled");
            scheduleDO.addRow(schedule);
            Row calendar = new Row("Calendar");
            // The Calendar row takes the Schedule row's SCHEDULE_ID, which ties it to that
            // schedule.
            calendar.set("SCHEDULE_ID", schedule.get("SCHEDULE_ID"));
            calendar.set("REPEAT_FREQUENCY", "Daily");
            // TIME_OF_DAY is in seconds after midnight: for example, 9:30 gives 9 × 3600 + 30 × 60
            // = 34,200.
            calendar.set("TIME_OF_DAY", (long) (hour * 3600 + minute * 60));
            calendar.set("UNIT_OF_TIME", "seconds");
            scheduleDO.addRow(calendar);
            DataAccessUtil.getInstance().add(scheduleDO);
        }
        DataObject taskInput = ResourcesUtil.getInstance().constructDataObject();
        taskInput.addRow(new Row("Task_Input"));
        Scheduler scheduler = ResourcesUtil.getInstance().getTaskEngine();
        // The task is bound on every call, even when the schedule already existed.
        scheduler.scheduleTask(scheduleName, "ApprovalReminderTemplate", taskInput);
    }

    private SelectQuery purchaseApprovalsQuery(Long purchaseId, String module) throws Exception {
        // "PurchaseRequest" picks the request mapping table; any other module, null included,
        // picks the purchase order mapping table.
        String mappingTable = "PurchaseRequest".equals(module) ? "PR_ApprovalLevel" : "Purchase_ApprovalLevel";
        SelectQuery sq = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
        sq.addSelectColumn(Column.getColumn("ApprovalDetails", "APPROVALID"));
        sq.addJoin(new Join("ApprovalDetails", "ApprovalLevel", new String[]{"approval_level_id"}, new String[]{"id"}, Join.INNER_JOIN));
        // The mapping table links an approval level to its purchase through EntityID, which the
        // criteria below match against purchaseId.
        sq.addJoin(new Join("ApprovalLevel", mappingTable, new String[]{"id"}, new String[]{"LevelID"}, Join.INNER_JOIN));
        sq.setCriteria(new Criteria(Column.getColumn(mappingTable, "EntityID"), purchaseId, QueryConstants.EQUAL));
        return sq;
    }

    private void removeReminders(SelectQuery approvalsQuery) throws Exception {
        DataObject approvals = DataAccessUtil.getInstance().get(approvalsQuery);
        // The early return means the delete never runs with an empty IN list.
        if (!approvals.containsTable("ApprovalDetails")) {
            return;
        }
        List ids = new ArrayList();
        Iterator it = approvals.getRows("ApprovalDetails");
        while (it.hasNext()) {
            ids.add(((Row) it.next()).get("APPROVALID"));
        }
        // The delete removes every reminder row whose approval id is in the list, whatever its
        // remind time or count.
        DataAccessUtil.getInstance().delete(new Criteria(Column.getColumn("ApprovalReminder", "APPROVALID"), ids.toArray(), QueryConstants.IN));
    }
}
