/*
 * Reads and writes the support center's events and tasks for the action classes and the API v2
 * executers, through one shared instance. Queries start from getActivitySelectQuery and are
 * widened by getEventSelectQuery or getTaskSelectQuery. An add puts the activity, its event or
 * task row, the participants and the association row in one DataObject and writes it, then writes
 * recurrence and reminders separately. An update loads the stored rows, changes and writes them,
 * then replaces association, recurrence and reminders. Values travel in a HashMap under keys such
 * as Title, StartDate and ModuleRelation, which API input is translated into too.
 */
package com.calvodex.supportcenter.activity.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The support center's activities: its events (ActivityDefinition with EventDefinition and the
 * participants' responses, Event_Participants) and tasks (ActivityDefinition with
 * TaskDefinition, their comments), their recurrence (Rec_Info) and reminders (ActivityReminderTask),
 * as EventDefAction and TaskDefAction ask for them.
 * <p>
 * The add form posts the recurrence as PATTERN "type-interval[-days]" (type 1 daily, 2 weekly on
 * the days named, e.g. "2-1-mon,thu", 3 monthly, 4 yearly) and RANGE_INFO "0" (no end),
 * "1-count" (ends after so many times) or "2-millis" (ends by that date); the reminders as the
 * times to remind on, in milliseconds, separated by commas. ASSOCIATED_KEY is the module the
 * activity is tied to: 0 none, 1 request, 2 contract, 3 account, 4 contact.
 */
public class ActivityUtil {

    private static Logger logger = Logger.getLogger(ActivityUtil.class.getName());
    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static ActivityUtil actUtil = null;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, as Calendar counts SUNDAY as 1; these
     * three-letter names are what weekly patterns list.
     */
    private static final String[] WEEK_DAYS = {"sun", "mon", "tue", "wed", "thu", "fri", "sat"};
    /**
     * Row k-1 serves module key k as ASSOCIATED_KEY stores it: the association table and its id
     * column. Its order must match ASSOCIATED_ENTITIES and the links table in
     * getActivityWithAssociation.
     */
    private static final String[][] MODULES = {
        {"WorkOrder_Activity", "WORKORDERID"}, {"Contract_Activity", "CONTRACTID"},
        {"Customer_Activity", "CUSTOMER_ID"}, {"User_Activity", "USERID"}};

    private ActivityUtil() {
    }

    /**
     * Synchronized so that two first calls cannot each create an instance; the class has no
     * instance fields, so one instance serves every thread.
     */
    public static synchronized ActivityUtil getInstance() {
        if (actUtil == null) {
            actUtil = new ActivityUtil();
        }
        return actUtil;
    }

    /** The tasks' statuses, by id, in the user's language (the list views' default views). */
    public TreeMap<String, String> getAllActivityStatus(HttpServletRequest request) throws Exception {
        // Keyed by the id as a string, so the map sorts as text: id "10" comes before "2".
        TreeMap<String, String> views = new TreeMap<>();
        SDResourceBundle bnd = new SDResourceBundle(request);
        String[] keys = {"scp.activity.task.notStarted", "sdp.admin.statusDef.inprocess", "scp.activity.task.onHold", "sdp.requests.history.completed"};
        Iterator it = getActivityStatusDataObject(null).getRows("ActivityStatus");
        while (it.hasNext()) {
            Row row = (Row) it.next();
            Long statusId = (Long) row.get("STATUSID");
            // Ids 1 to 4 pick keys[0] to keys[3] in order; any other id, for example 0 or 5, falls
            // outside the array and shows the stored STATUSNAME.
            int i = statusId.intValue() - 1;
            views.put(statusId.toString(), i >= 0 && i < keys.length ? bnd.getString(keys[i]) : (String) row.get("STATUSNAME"));
        }
        return views;
    }

    /**
     * Thin wrappers over DataAccess.get on one table; getAllActivityStatus passes no criteria.
     */
    public DataObject getActivityStatusDataObject(Criteria crit) throws Exception {
        return DataAccess.get("ActivityStatus", crit);
    }

    public DataObject getActivityPriorityDataObject(Criteria crit) throws Exception {
        return DataAccess.get("ActivityPriority", crit);
    }

    /**
     * Adds the event's joins and columns to a fresh base query; the caller's criteria become the
     * query's only criteria.
     */
    public SelectQueryImpl getEventSelectQuery(Criteria crit) {
        SelectQueryImpl sqi = getActivitySelectQuery();
        // The inner join drops activities that are tasks; the left join to participants keeps an
        // event that has no participants.
        sqi.addJoin(new Join("ActivityDefinition", "EventDefinition", new String[]{"ACTIVITYID"}, new String[]{"EVENT_ID"}, Join.INNER_JOIN));
        sqi.addJoin(new Join("EventDefinition", "Event_Participants", new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, Join.LEFT_JOIN));
        sqi.addSelectColumn(Column.getColumn("EventDefinition", "*"));
        sqi.addSelectColumn(Column.getColumn("Event_Participants", "*"));
        // AaaUser is already joined under actCR, so the participant's user is joined under the
        // alias ResponseBy.
        sqi.addJoin(new Join("Event_Participants", "AaaUser", new String[]{"USERID"}, new String[]{"USER_ID"}, "Event_Participants", "ResponseBy", Join.LEFT_JOIN));
        sqi.addSelectColumn(Column.getColumn("ResponseBy", "USER_ID"));
        sqi.addSelectColumn(Column.getColumn("ResponseBy", "FIRST_NAME"));
        sqi.setCriteria(crit);
        return sqi;
    }

    public SelectQueryImpl getTaskSelectQuery(Criteria crit) {
        SelectQueryImpl sqi = getActivitySelectQuery();
        // The inner join drops activities that are events.
        sqi.addJoin(new Join("ActivityDefinition", "TaskDefinition", new String[]{"ACTIVITYID"}, new String[]{"TASKID"}, Join.INNER_JOIN));
        // The owner's AaaUser row goes under the alias taskOwner, apart from the creator's actCR.
        sqi.addJoin(new Join("TaskDefinition", "AaaUser", new String[]{"OWNERID"}, new String[]{"USER_ID"}, "TaskDefinition", "taskOwner", Join.LEFT_JOIN));
        sqi.addJoin(new Join("TaskDefinition", "ActivityStatus", new String[]{"STATUSID"}, new String[]{"STATUSID"}, Join.LEFT_JOIN));
        sqi.addJoin(new Join("TaskDefinition", "ActivityPriority", new String[]{"PRIORITYID"}, new String[]{"PRIORITYID"}, Join.LEFT_JOIN));
        sqi.addSelectColumn(Column.getColumn("TaskDefinition", "*"));
        sqi.addSelectColumn(Column.getColumn("taskOwner", "USER_ID"));
        sqi.addSelectColumn(Column.getColumn("taskOwner", "FIRST_NAME"));
        sqi.addSelectColumn(Column.getColumn("ActivityStatus", "*"));
        sqi.addSelectColumn(Column.getColumn("ActivityPriority", "*"));
        // Comments are left-joined, so a task with none is still found; their authors are joined
        // under CommentBy.
        sqi.addJoin(new Join("ActivityDefinition", "ActivityComments", new String[]{"ACTIVITYID"}, new String[]{"ACTIVITYID"}, Join.LEFT_JOIN));
        sqi.addJoin(new Join("ActivityComments", "AaaUser", new String[]{"USERID"}, new String[]{"USER_ID"}, "ActivityComments", "CommentBy", Join.LEFT_JOIN));
        sqi.addSelectColumn(Column.getColumn("ActivityComments", "*"));
        sqi.addSelectColumn(Column.getColumn("CommentBy", "USER_ID"));
        sqi.addSelectColumn(Column.getColumn("CommentBy", "FIRST_NAME"));
        sqi.setCriteria(crit);
        return sqi;
    }

    /** The activities of the query with their association row and the item it names, under the names the API lists read. */
    public DataObject getActivityWithAssociation(SelectQueryImpl sqi) throws Exception {
        // Each row gives, in order: the association table, its alias, its id column, the target
        // table, the target's alias, the target's key and the column holding its name. The
        // contract row aliases its table as ServiceCTR_Activity, and the contact row joins AaaUser
        // as ContactAssociationAlias; rows come back under these aliases.
        String[][] links = {{"WorkOrder_Activity", "WorkOrder_Activity", "WORKORDERID", "WorkOrder", "WorkOrder", "WORKORDERID", "TITLE"},
                {"Contract_Activity", "ServiceCTR_Activity", "CONTRACTID", "ServiceCTR", "ServiceCTR", "CONTRACTID", "CONTRACTNAME"},
                {"Customer_Activity", "Customer_Activity", "CUSTOMER_ID", "AaaOrganization", "AaaOrganization", "ORG_ID", "NAME"},
                {"User_Activity", "User_Activity", "USERID", "AaaUser", "ContactAssociationAlias", "USER_ID", "FIRST_NAME"}};
        // Adds joins and columns to the query passed in, so each query should go through here
        // once. All joins are left joins, so an activity tied to nothing is still returned.
        for (String[] link : links) {
            sqi.addJoin(new Join("ActivityDefinition", link[0], new String[]{"ACTIVITYID"}, new String[]{"ACTIVITYID"}, "ActivityDefinition", link[1], Join.LEFT_JOIN));
            sqi.addJoin(new Join(link[0], link[3], new String[]{link[2]}, new String[]{link[5]}, link[1], link[4], Join.LEFT_JOIN));
            sqi.addSelectColumn(Column.getColumn(link[1], "ACTIVITYID"));
            sqi.addSelectColumn(Column.getColumn(link[1], link[2]));
            sqi.addSelectColumn(Column.getColumn(link[4], link[5]));
            sqi.addSelectColumn(Column.getColumn(link[4], link[6]));
        }
        return DataAccess.get(sqi);
    }

    /** An activity with its creator (actCR), recurrence and reminders. */
    private SelectQueryImpl getActivitySelectQuery() {
        // getEventSelectQuery and getTaskSelectQuery both start from this query and add their own
        // joins.
        SelectQueryImpl sqi = new SelectQueryImpl(new Table("ActivityDefinition"));
        sqi.addJoin(new Join("ActivityDefinition", "AaaUser", new String[]{"CREATEDBY"}, new String[]{"USER_ID"}, "ActivityDefinition", "actCR", Join.LEFT_JOIN));
        // Left joins, so an activity with no recurrence or reminders is still found. Reminders of
        // every user come back, and readers such as getReminders filter by USERID.
        sqi.addJoin(new Join("ActivityDefinition", "Rec_Info", new String[]{"ACTIVITYID"}, new String[]{"ACTIVITYID"}, Join.LEFT_JOIN));
        sqi.addJoin(new Join("ActivityDefinition", "ActivityReminderTask", new String[]{"ACTIVITYID"}, new String[]{"ACTIVITYID"}, Join.LEFT_JOIN));
        sqi.addSelectColumn(Column.getColumn("ActivityDefinition", "*"));
        sqi.addSelectColumn(Column.getColumn("actCR", "USER_ID"));
        sqi.addSelectColumn(Column.getColumn("actCR", "FIRST_NAME"));
        sqi.addSelectColumn(Column.getColumn("Rec_Info", "*"));
        sqi.addSelectColumn(Column.getColumn("ActivityReminderTask", "*"));
        return sqi;
    }

    /** Whether the user created the event or takes part in it. */
    public boolean isEventVisible(Long eventId, Long userId) throws Exception {
        // Without ifGone, a missing event counts as not visible.
        return isEventVisible(eventId, userId, false);
    }

    /**
     * Whether the user created the event or takes part in it; with ifGone, an event that is no
     * longer there counts as visible too, so that its caller can say it is not found.
     */
    public boolean isEventVisible(Long eventId, Long userId, boolean ifGone) throws Exception {
        Criteria crit = new Criteria(Column.getColumn("ActivityDefinition", "ACTIVITYID"), eventId, QueryConstants.EQUAL);
        DataObject dObj = DataAccess.get(getEventSelectQuery(crit));
        // containsTable is false when the query found no row: there is no such event, or the id
        // belongs to a task.
        if (!dObj.containsTable("ActivityDefinition")) {
            return ifGone;
        }
        if (userId.equals(dObj.getFirstValue("ActivityDefinition", "CREATEDBY"))) {
            return true;
        }
        // getRow with this criteria gives the user's participant row, or null when he is not
        // invited.
        return dObj.getRow("Event_Participants", new Criteria(Column.getColumn("Event_Participants", "USERID"), userId, QueryConstants.EQUAL)) != null;
    }

    /** Whether the user created the task or owns it. */
    public boolean isTaskVisible(Long taskId, Long userId) throws Exception {
        Criteria crit = new Criteria(Column.getColumn("ActivityDefinition", "ACTIVITYID"), taskId, QueryConstants.EQUAL);
        DataObject dObj = DataAccess.get(getTaskSelectQuery(crit));
        // Unlike isEventVisible, a missing task is never visible.
        if (!dObj.containsTable("ActivityDefinition")) {
            return false;
        }
        return userId.equals(dObj.getFirstValue("ActivityDefinition", "CREATEDBY")) || userId.equals(dObj.getFirstValue("TaskDefinition", "OWNERID"));
    }

    /** Adds the event the map holds (EventDefAction's keys); null when it has no title. */
    public Long addEventValues(HashMap map) throws Exception {
        String title = (String) map.get("Title");
        // A null, empty or blank title stops here, before anything is written.
        if (title == null || title.trim().isEmpty()) {
            return null;
        }
        DataObject dObj = DataAccess.constructDataObject();
        Row actRow = addActivityRows(dObj, map, false);
        Row eventRow = new Row("EventDefinition");
        // All rows go into one DataObject, the event row sharing the activity row's ACTIVITYID,
        // and addActivity writes them together.
        eventRow.set("EVENT_ID", actRow.get("ACTIVITYID"));
        setEventColumns(eventRow, map);
        dObj.addRow(eventRow);
        Long createdBy = (Long) map.get("CreatedBy");
        // getInvitees has already added the creator, so he always has a participant row when
        // CreatedBy is set.
        for (Long userId : getInvitees(map)) {
            Row partRow = new Row("Event_Participants");
            partRow.set("EVENT_ID", actRow.get("ACTIVITYID"));
            partRow.set("USERID", userId);
            // The creator's row gets RESPONSE_ID 2 and every other invitee's row 1;
            // getEventUpdateInfo gives 1 to invitees it adds later.
            partRow.set("RESPONSE_ID", userId.equals(createdBy) ? 2L : 1L);
            dObj.addRow(partRow);
        }
        return addActivity(dObj, map);
    }

    /** Adds the task the map holds (TaskDefAction's keys); null when it has no title. */
    public Long addTaskValues(HashMap map) throws Exception {
        String title = (String) map.get("Title");
        if (title == null || title.trim().isEmpty()) {
            return null;
        }
        DataObject dObj = DataAccess.constructDataObject();
        // true marks the ActivityDefinition row as a task through ISTASK.
        Row actRow = addActivityRows(dObj, map, true);
        Row taskRow = new Row("TaskDefinition");
        taskRow.set("TASKID", actRow.get("ACTIVITYID"));
        setTaskColumns(taskRow, map);
        dObj.addRow(taskRow);
        return addActivity(dObj, map);
    }

    /**
     * Builds the ActivityDefinition row and, when the activity is tied to a module, its
     * association row, both into the caller's DataObject.
     */
    private Row addActivityRows(DataObject dObj, HashMap map, boolean isTask) throws Exception {
        Row actRow = new Row("ActivityDefinition");
        actRow.set("CREATEDBY", map.get("CreatedBy"));
        actRow.set("CREATEDTIME", map.get("CreatedTime"));
        actRow.set("ISTASK", isTask);
        // a technician in no department has none in the session before the activities' list sets it to 0
        actRow.set("DEPARTMENTID", map.get("DepartmentId") == null ? Long.valueOf(0) : map.get("DepartmentId"));
        setActivityColumns(actRow, map);
        dObj.addRow(actRow);
        String relation = (String) map.get("ModuleRelation");
        // A null relation means none; a value that is not a number throws NumberFormatException.
        int module = relation == null ? 0 : Integer.parseInt(relation);
        // Keys 1 to 4 pick a MODULES row; for example, "3" gives a Customer_Activity row with
        // CUSTOMER_ID. Key 0 or a larger key adds no row.
        if (module > 0 && module <= MODULES.length) {
            Row assRow = new Row(MODULES[module - 1][0]);
            // RelatedModuleId may be a String or a number, since its text is parsed; it must be
            // present when the key is 1 to 4.
            assRow.set(MODULES[module - 1][1], new Long(map.get("RelatedModuleId").toString()));
            assRow.set("ACTIVITYID", actRow.get("ACTIVITYID"));
            dObj.addRow(assRow);
        }
        return actRow;
    }

    /** Writes the activity, then its recurrence (the series is named by its first activity) and reminders. */
    private Long addActivity(DataObject dObj, HashMap map) throws Exception {
        // The id is read from the DataObject that DataAccess.add returns, which holds the written
        // activity row.
        dObj = DataAccess.add(dObj);
        Long actId = (Long) dObj.getFirstValue("ActivityDefinition", "ACTIVITYID");
        if (Boolean.TRUE.equals(map.get("IsRecurring"))) {
            // The first activity of a series is its own parent: a new recurring task 501 gets
            // PARENT_ID 501, and the occurrence createHashForNextRecTaskFromOldRecAct builds from
            // it carries ParentId 501 on.
            Long parentId = map.get("ParentId") == null ? actId : (Long) map.get("ParentId");
            setRecurrence(actId, parentId, (String) map.get("RecPattern"), (String) map.get("RecRange"));
        }
        // Runs for every add; with no ReminderInfo, the delete inside finds nothing and no row is
        // added.
        setReminders(actId, (Long) map.get("CreatedBy"), (String) map.get("ReminderInfo"));
        logger.log(Level.INFO, "Activity {0} added", actId);
        return actId;
    }

    private void setActivityColumns(Row actRow, HashMap map) {
        actRow.set("TITLE", map.get("Title"));
        actRow.set("DESCRIPTION", map.get("Description"));
        String relation = (String) map.get("ModuleRelation");
        // Stored as an Integer, with 0 when there is no relation; a non-numeric value throws
        // NumberFormatException.
        actRow.set("ASSOCIATED_KEY", relation == null ? 0 : Integer.valueOf(relation));
    }

    private void setEventColumns(Row eventRow, HashMap map) {
        eventRow.set("STARTTIME", map.get("StartDate"));
        eventRow.set("ENDTIME", map.get("DueDate"));
        eventRow.set("ALLDAYEVENT", map.get("AllDayEvent"));
        eventRow.set("LOCATION", map.get("Location"));
        eventRow.set("NOTIFYINVITEES", map.get("NotifyAll"));
        eventRow.set("UPDATEINVITEERES", map.get("NotifyMe"));
        // Privacy defaults to "Public" when none is given.
        eventRow.set("PRIVACY", map.get("Privacy") == null || "".equals(map.get("Privacy")) ? "Public" : map.get("Privacy"));
    }

    private void setTaskColumns(Row taskRow, HashMap map) {
        taskRow.set("OWNERID", map.get("Owner"));
        taskRow.set("STARTTIME", map.get("StartDate"));
        taskRow.set("DUEBYTIME", map.get("DueDate"));
        taskRow.set("STATUSID", map.get("Status"));
        taskRow.set("PRIORITYID", map.get("Priority"));
    }

    /** The invitees' ids ("Invitees", separated by commas) and the creator's. */
    private List<Long> getInvitees(HashMap map) {
        // Keeps the order and drops blanks and repeats, and the creator comes last if he is not
        // listed. For example, "12, 7,,12" with CreatedBy 7 gives [12, 7], and "12" gives [12, 7].
        // A piece that is not a number throws NumberFormatException.
        List<Long> users = new ArrayList<>();
        String invitees = (String) map.get("Invitees");
        if (invitees != null) {
            for (String id : invitees.split(",")) {
                if (!id.trim().isEmpty() && !users.contains(new Long(id.trim()))) {
                    users.add(new Long(id.trim()));
                }
            }
        }
        Long createdBy = (Long) map.get("CreatedBy");
        if (createdBy != null && !users.contains(createdBy)) {
            users.add(createdBy);
        }
        return users;
    }

    /** Updates the event the map names (its "ActivityId"); null when it has no title. */
    public Long getEventUpdateInfo(HashMap map) throws Exception {
        Long actId = (Long) map.get("ActivityId");
        String title = (String) map.get("Title");
        // Returns null, with nothing written, when the id or the title is missing.
        if (actId == null || title == null || title.trim().isEmpty()) {
            return null;
        }
        DataObject dObj = DataAccess.get(getEventSelectQuery(new Criteria(Column.getColumn("ActivityDefinition", "ACTIVITYID"), actId, QueryConstants.EQUAL)));
        // No EventDefinition row means there is no event with this id, for example when the id is
        // a task's.
        if (!dObj.containsTable("EventDefinition")) {
            return null;
        }
        Row actRow = dObj.getRow("ActivityDefinition");
        setActivityColumns(actRow, map);
        dObj.updateRow(actRow);
        Row eventRow = dObj.getRow("EventDefinition");
        setEventColumns(eventRow, map);
        dObj.updateRow(eventRow);
        // Starts as the wanted participants; each stored participant found in it is removed, so
        // what remains at the end are the new ones.
        List<Long> invitees = getInvitees(map);
        Iterator it = dObj.getRows("Event_Participants");
        List<Row> gone = new ArrayList<>();
        while (it.hasNext()) {
            Row partRow = (Row) it.next();
            // A stored participant who is no longer wanted is collected and deleted after the
            // loop, not while his rows are being iterated. For example, stored 5 and 7 with wanted
            // "7,9" and creator 7: 5 is deleted, 7 is kept with his response, and 9 is added.
            if (!invitees.remove((Long) partRow.get("USERID"))) {
                gone.add(partRow);
            }
        }
        for (Row partRow : gone) {
            dObj.deleteRow(partRow);
        }
        for (Long userId : invitees) {
            Row partRow = new Row("Event_Participants");
            partRow.set("EVENT_ID", actId);
            partRow.set("USERID", userId);
            // New invitees get RESPONSE_ID 1; participants who are kept keep theirs.
            partRow.set("RESPONSE_ID", 1L);
            dObj.addRow(partRow);
        }
        // The activity, event and participant changes are written here, before the association,
        // recurrence and reminders, which each make their own writes.
        DataAccess.update(dObj);
        updateModuleRelation(actId, map);
        // dObj still holds PARENT_ID as it was loaded, which updateRecurrence needs to keep the
        // activity in its series.
        updateRecurrence(dObj, map);
        // Replaces only the reminders of the user under CreatedBy; other users' reminders stay.
        setReminders(actId, (Long) map.get("CreatedBy"), (String) map.get("ReminderInfo"));
        return actId;
    }

    /** Updates the task the map names (its "ActivityId"); null when it has no title. */
    public Long getTaskUpdateInfo(HashMap map) throws Exception {
        Long actId = (Long) map.get("ActivityId");
        String title = (String) map.get("Title");
        if (actId == null || title == null || title.trim().isEmpty()) {
            return null;
        }
        DataObject dObj = DataAccess.get(getTaskSelectQuery(new Criteria(Column.getColumn("ActivityDefinition", "ACTIVITYID"), actId, QueryConstants.EQUAL)));
        // No TaskDefinition row means there is no task with this id, for example when the id is an
        // event's; nothing is written.
        if (!dObj.containsTable("TaskDefinition")) {
            return null;
        }
        Row actRow = dObj.getRow("ActivityDefinition");
        setActivityColumns(actRow, map);
        dObj.updateRow(actRow);
        Row taskRow = dObj.getRow("TaskDefinition");
        setTaskColumns(taskRow, map);
        dObj.updateRow(taskRow);
        // Only the activity and task rows were changed; the comments loaded with the task are left
        // as they are.
        DataAccess.update(dObj);
        updateModuleRelation(actId, map);
        updateRecurrence(dObj, map);
        setReminders(actId, (Long) map.get("CreatedBy"), (String) map.get("ReminderInfo"));
        return actId;
    }

    /**
     * Replaces the activity's association with the one the map gives.
     */
    private void updateModuleRelation(Long actId, HashMap map) throws Exception {
        String relation = (String) map.get("ModuleRelation");
        int module = relation == null ? 0 : Integer.parseInt(relation);
        // A module key without RelatedModuleId leaves the stored association rows untouched.
        if (module > 0 && map.get("RelatedModuleId") == null) {
            return;
        }
        // Deletes the activity's rows in all four association tables, so a move from one module to
        // another leaves no old row; key 0 or a key above 4 adds nothing back.
        for (String[] link : MODULES) {
            DataAccess.delete(new Criteria(Column.getColumn(link[0], "ACTIVITYID"), actId, QueryConstants.EQUAL));
        }
        // The same range as in addActivityRows: only keys 1 to 4 add a row.
        if (module > 0 && module <= MODULES.length) {
            DataObject dObj = DataAccess.constructDataObject();
            Row assRow = new Row(MODULES[module - 1][0]);
            assRow.set(MODULES[module - 1][1], new Long(map.get("RelatedModuleId").toString()));
            assRow.set("ACTIVITYID", actId);
            dObj.addRow(assRow);
            DataAccess.add(dObj);
        }
    }

    private void updateRecurrence(DataObject dObj, HashMap map) throws Exception {
        // The Rec_Info row is always deleted and, if the activity still recurs, written anew, so
        // the stored pattern and range become the map's.
        Long actId = (Long) map.get("ActivityId");
        DataAccess.delete(new Criteria(Column.getColumn("Rec_Info", "ACTIVITYID"), actId, QueryConstants.EQUAL));
        Long parentId = null;
        if (Boolean.TRUE.equals(map.get("IsRecurring"))) {
            Object oldParent = dObj.getFirstValue("ActivityDefinition", "PARENT_ID");
            // The stored PARENT_ID keeps the activity in its series; an activity that did not
            // recur before becomes the first of a new series, its own parent.
            parentId = oldParent == null ? actId : (Long) oldParent;
            setRecurrence(actId, parentId, (String) map.get("RecPattern"), (String) map.get("RecRange"));
        } else {
            // Not recurring: PARENT_ID becomes null, so a delete of "all" no longer reaches this
            // activity through its old series.
            DBUtilities.getInstance().updateColumnStatus("ActivityDefinition", "PARENT_ID", null, new Criteria(Column.getColumn("ActivityDefinition", "ACTIVITYID"), actId, QueryConstants.EQUAL));
        }
    }

    private void setRecurrence(Long actId, Long parentId, String pattern, String range) throws Exception {
        // Reloads the activity row, so that PARENT_ID and the new Rec_Info row go out in one
        // update.
        DataObject dObj = DataAccess.get("ActivityDefinition", new Criteria(Column.getColumn("ActivityDefinition", "ACTIVITYID"), actId, QueryConstants.EQUAL));
        Row actRow = dObj.getRow("ActivityDefinition");
        actRow.set("PARENT_ID", parentId);
        dObj.updateRow(actRow);
        Row recRow = new Row("Rec_Info");
        recRow.set("ACTIVITYID", actId);
        recRow.set("PATTERN", pattern);
        // A null or empty range is stored as "0", the range without an end.
        recRow.set("RANGE_INFO", range == null || "".equals(range) ? "0" : range);
        dObj.addRow(recRow);
        DataAccess.update(dObj);
    }

    /** Puts the user's reminders of the activity in place of those he had (remInfo: times, separated by commas). */
    private void setReminders(Long actId, Long userId, String remInfo) throws Exception {
        // The user's old reminders for this activity are deleted first, so a null or blank remInfo
        // simply clears them.
        Criteria crit = new Criteria(Column.getColumn("ActivityReminderTask", "ACTIVITYID"), actId, QueryConstants.EQUAL);
        crit = crit.and(new Criteria(Column.getColumn("ActivityReminderTask", "USERID"), userId, QueryConstants.EQUAL));
        DataAccess.delete(crit);
        if (remInfo == null || remInfo.trim().isEmpty()) {
            return;
        }
        DataObject dObj = DataAccess.constructDataObject();
        // Blank pieces are skipped: "1000, ,2000" adds two rows. A piece that is not a number
        // throws NumberFormatException after the delete has already run.
        for (String remindOn : remInfo.split(",")) {
            if (!remindOn.trim().isEmpty()) {
                Row remRow = new Row("ActivityReminderTask");
                remRow.set("ACTIVITYID", actId);
                remRow.set("USERID", userId);
                remRow.set("REMINDON", new Long(remindOn.trim()));
                dObj.addRow(remRow);
            }
        }
        DataAccess.add(dObj);
    }

    /** Changes the logged-in user's reminders of an activity (parameters actId and remInfo); answers them as viewRem. */
    public JSONObject updateReminder(HttpServletRequest request) throws Exception {
        // actId must be a number; a missing or non-numeric parameter throws.
        Long actId = new Long(request.getParameter("actId"));
        Long userId = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
        setReminders(actId, userId, request.getParameter("remInfo"));
        // Loads every user's reminders of the activity; getRemViewNEditInfo keeps only this
        // user's.
        DataObject dObj = DataAccess.get("ActivityReminderTask", new Criteria(Column.getColumn("ActivityReminderTask", "ACTIVITYID"), actId, QueryConstants.EQUAL));
        return getRemViewNEditInfo(dObj, new JSONObject(), request, userId);
    }

    public boolean deleteActReminder(String actId, Long userId) throws Exception {
        Criteria crit = new Criteria(Column.getColumn("ActivityReminderTask", "ACTIVITYID"), new Long(actId), QueryConstants.EQUAL);
        crit = crit.and(new Criteria(Column.getColumn("ActivityReminderTask", "USERID"), userId, QueryConstants.EQUAL));
        // DataAccess.delete gives the count of rows removed; the result is true when at least one
        // was.
        return DataAccess.delete(crit) > 0;
    }

    /** The user's reminders of the activity the data object holds: their text (viewRem) and times (remInfo). */
    public JSONObject getRemViewNEditInfo(DataObject dObj, JSONObject json, HttpServletRequest request, Long userId) throws Exception {
        // The labels come from the bundle of the request's user.
        return getReminders(dObj, json, new SDResourceBundle(request), userId);
    }

    private JSONObject getReminders(DataObject dObj, JSONObject json, SDResourceBundle bnd, Long userId) throws Exception {
        StringBuilder view = new StringBuilder();
        StringBuilder info = new StringBuilder();
        // Only the given user's reminders, in the order the DataObject yields them.
        Iterator it = dObj.getRows("ActivityReminderTask", new Criteria(Column.getColumn("ActivityReminderTask", "USERID"), userId, QueryConstants.EQUAL));
        while (it.hasNext()) {
            Long remindOn = (Long) ((Row) it.next()).get("REMINDON");
            // The text joins the user's formatted times with ", ", while remInfo joins the raw
            // milliseconds with ","; reminders 1000 and 2000 give remInfo "1000,2000", the form
            // setReminders reads back.
            view.append(view.length() > 0 ? ", " : "").append(ServiceDeskUtil.getTimeAsString(userId, remindOn, ""));
            info.append(info.length() > 0 ? "," : "").append(remindOn);
        }
        json.put("remTitleTxt", bnd.getString("scp.activity.reminders"));
        // With no reminders, viewRem holds the no-reminders text and remInfo is empty.
        json.put("viewRem", view.length() > 0 ? view.toString() : bnd.getString("scp.activity.noReminders"));
        json.put("remInfo", info.toString());
        return json;
    }

    /** Deletes the event; only its creator may. */
    public boolean deleteEvent(Long actId, Long userId, String delType) throws Exception {
        return deleteActivity(actId, userId, delType, false);
    }

    /** Deletes the task; its creator or owner may. */
    public boolean deleteTask(Long actId, Long userId, String delType) throws Exception {
        return deleteActivity(actId, userId, delType, true);
    }

    /** Deletes the activity, or with delType "all" every activity of its series. */
    private boolean deleteActivity(Long actId, Long userId, String delType, boolean isTask) throws Exception {
        Criteria crit = new Criteria(Column.getColumn("ActivityDefinition", "ACTIVITYID"), actId, QueryConstants.EQUAL);
        // The event or task query finds the activity only when it is of the kind asked for, so
        // deleteEvent on a task id returns false.
        DataObject dObj = DataAccess.get(isTask ? getTaskSelectQuery(crit) : getEventSelectQuery(crit));
        if (!dObj.containsTable("ActivityDefinition")) {
            return false;
        }
        // For events only the creator may delete; for tasks the creator or the owner. A missing
        // activity and a refused user both return false.
        boolean permitted = userId.equals(dObj.getFirstValue("ActivityDefinition", "CREATEDBY"));
        if (isTask) {
            permitted |= userId.equals(dObj.getFirstValue("TaskDefinition", "OWNERID"));
        }
        if (!permitted) {
            return false;
        }
        Object parentId = dObj.getFirstValue("ActivityDefinition", "PARENT_ID");
        // With "all" on an activity in a series, every activity whose PARENT_ID names the series
        // goes too, along with this one. For example, PARENT_ID 501 removes 501 and each later
        // occurrence. Any other delType, or an activity not in a series, deletes this one only.
        if ("all".equals(delType) && parentId != null) {
            crit = new Criteria(Column.getColumn("ActivityDefinition", "PARENT_ID"), parentId, QueryConstants.EQUAL).or(crit);
        }
        DataAccess.delete(crit);
        return true;
    }

    /** Adds a comment (ActId, CommentText, and UserId or else the logged-in user) to a task. */
    public DataObject addComments(HashMap map, HttpServletRequest request) throws Exception {
        // An explicit UserId in the map wins over the logged-in user.
        Long userId = map.get("UserId") != null ? (Long) map.get("UserId") : ServiceDeskUtil.getInstance().getLoggedInUserID(request);
        DataObject dObj = DataAccess.constructDataObject();
        Row row = new Row("ActivityComments");
        row.set("ACTIVITYID", map.get("ActId"));
        row.set("USERID", userId);
        // The comment is dated when it is added, in epoch milliseconds.
        row.set("COMMENTDATE", System.currentTimeMillis());
        row.set("COMMENTTEXT", map.get("CommentText"));
        dObj.addRow(row);
        return DataAccess.add(dObj);
    }

    /**
     * Records a participant's response (event_id, user_id, response_id, response): the event's
     * participants (response_dataobject), his row (added_dataobject) and his response (participants_json).
     */
    public JSONObject addEventResponse(JSONObject inputJson) throws Exception {
        // event_id, user_id and response_id must be present, since getLong throws JSONException
        // otherwise; response is optional and stored as "" when missing.
        Long eventId = inputJson.getLong("event_id");
        Criteria crit = new Criteria(Column.getColumn("Event_Participants", "EVENT_ID"), eventId, QueryConstants.EQUAL);
        Criteria userCrit = crit.and(new Criteria(Column.getColumn("Event_Participants", "USERID"), inputJson.getLong("user_id"), QueryConstants.EQUAL));
        DataObject partDObj = DataAccess.get("Event_Participants", userCrit);
        // The user must be a participant of the event: with no row, partRow is null and the set
        // below throws.
        Row partRow = partDObj.getRow("Event_Participants");
        partRow.set("RESPONSE_ID", inputJson.getLong("response_id"));
        partRow.set("RES_COMMENTS", inputJson.optString("response", ""));
        partRow.set("RES_DATE", System.currentTimeMillis());
        partDObj.updateRow(partRow);
        DataAccess.update(partDObj);
        JSONObject outputJson = new JSONObject();
        // response_dataobject is read after the update, so it holds this response among all the
        // participants' rows.
        outputJson.put("response_dataobject", DataAccess.get("Event_Participants", crit));
        outputJson.put("added_dataobject", DataAccess.get("Event_Participants", userCrit));
        // The JSON is built from the updated row held in memory, not from a reload.
        outputJson.put("participants_json", getParticipantReponseObject(partDObj, new JSONObject()));
        return outputJson;
    }

    /** A participant's response (#resId) and comment (cmntView) from his Event_Participants row. */
    public JSONObject getParticipantReponseObject(DataObject responseDO, JSONObject json) throws Exception {
        // Reads the first Event_Participants row of the DataObject, so pass one that holds the
        // participant wanted.
        Row partRow = responseDO.getRow("Event_Participants");
        json.put("#resId", partRow.get("RESPONSE_ID"));
        // EVENT_INV_ID is passed on under #resInvId as it is stored.
        json.put("#resInvId", partRow.get("EVENT_INV_ID"));
        String comment = (String) partRow.get("RES_COMMENTS");
        json.put("cmntView", comment == null ? "" : comment);
        return json;
    }

    /** The module the activity is tied to: its name, the title of its item and the link to it; empty when none. */
    public HashMap<String, Object> getRelatedModule(Integer relatedTo, HttpServletRequest request, Long actId) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        // A null, zero, negative or too large key gives an empty map; so does an activity with no
        // association row, below.
        if (relatedTo == null || relatedTo <= 0 || relatedTo > MODULES.length) {
            return map;
        }
        String table = MODULES[relatedTo - 1][0];
        String idColumn = MODULES[relatedTo - 1][1];
        DBUtilities dbUtil = DBUtilities.getInstance();
        Object id = dbUtil.getResultObject(table, new Criteria(Column.getColumn(table, "ACTIVITYID"), actId, QueryConstants.EQUAL), idColumn);
        if (id == null) {
            return map;
        }
        SDResourceBundle bnd = new SDResourceBundle(request);
        String name;
        String title;
        String link;
        // The key chooses the table the title is read from and the page linked to; key 2 with
        // contract 15 links to "ServiceContractDef.do?mode=view&contractID=15". Key 4 takes the
        // else branch, since larger keys have returned already.
        if (relatedTo == 1) {
            name = bnd.getString("sdp.header.requests");
            // The title is null when the record the association names no longer exists.
            title = (String) dbUtil.getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), id, QueryConstants.EQUAL), "TITLE");
            link = "WorkOrder.do?woMode=viewWO&woID=" + id;
        } else if (relatedTo == 2) {
            name = bnd.getString("sdp.header.contracts");
            title = (String) dbUtil.getResultObject("ServiceCTR", new Criteria(Column.getColumn("ServiceCTR", "CONTRACTID"), id, QueryConstants.EQUAL), "CONTRACTNAME");
            link = "ServiceContractDef.do?mode=view&contractID=" + id;
        } else if (relatedTo == 3) {
            name = bnd.getString("sdp.header.accounts");
            title = (String) dbUtil.getResultObject("AaaOrganization", new Criteria(Column.getColumn("AaaOrganization", "ORG_ID"), id, QueryConstants.EQUAL), "NAME");
            link = "CustomerDef.do?toShowView=viewForm&customerID=" + id;
        } else {
            name = bnd.getString("sdp.header.contacts");
            title = (String) dbUtil.getResultObject("AaaUser", new Criteria(Column.getColumn("AaaUser", "USER_ID"), id, QueryConstants.EQUAL), "FIRST_NAME");
            link = "ContactDef.do?toShowView=viewForm&contactId=" + id;
        }
        map.put("ModuleName", name);
        map.put("ModuleTitle", title);
        map.put("ModuleLink", link);
        return map;
    }

    /** The recurrence of the activity the data object holds, from the start given (getStartTimeListForRecAct's input). */
    public HashMap getDummyHashForRecFinalDate(DataObject dObj, Long startTime) throws Exception {
        // The data object must hold a Rec_Info row; without one, recRow is null and get throws.
        Row recRow = dObj.getRow("Rec_Info");
        HashMap map = new HashMap();
        map.put("RecPattern", recRow.get("PATTERN"));
        map.put("RecRange", recRow.get("RANGE_INFO"));
        map.put("StartDate", startTime);
        return map;
    }

    /** The start times of the series (RecPattern, RecRange, StartDate), separated by commas; at most 1000. */
    public String getStartTimeListForRecAct(HashMap map) {
        String[] pattern = ((String) map.get("RecPattern")).split("-");
        String[] range = ((String) map.get("RecRange")).split("-");
        long start = (Long) map.get("StartDate");
        // Range "1-n" limits the count to n, and "2-t" stops at times after t; any other range,
        // for example "0", runs to the cap of 1000. The "1" and "2" forms must carry their number
        // after the dash.
        int count = "1".equals(range[0]) ? Integer.parseInt(range[1]) : 1000;
        long until = "2".equals(range[0]) ? Long.parseLong(range[1]) : Long.MAX_VALUE;
        StringBuilder list = new StringBuilder();
        long time = start;
        // Pattern "1-2" with range "1-3" and start S lists S, S plus 2 days and S plus 4 days. The
        // cap of 1000 also holds for a count such as "1-5000".
        for (int i = 0; i < Math.min(count, 1000) && time <= until; i++) {
            list.append(list.length() > 0 ? "," : "").append(time);
            time = getNextStartTime(pattern, time);
        }
        // A start after the range's end date lists nothing; the start alone is returned then.
        return list.length() > 0 ? list.toString() : String.valueOf(start);
    }

    /** The next start of the pattern after the time given. */
    private long getNextStartTime(String[] pattern, long time) {
        // Dates move in the server's default time zone by calendar days, so a step across a
        // daylight saving change keeps the clock time and lasts an hour more or less than 24
        // hours.
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(time);
        // A missing, zero or negative interval counts as 1.
        int interval = pattern.length > 1 ? Math.max(1, Integer.parseInt(pattern[1])) : 1;
        if ("1".equals(pattern[0])) {
            cal.add(Calendar.DAY_OF_MONTH, interval);
        } else if ("2".equals(pattern[0])) {
            // With no day list, the pattern repeats on the weekday of the time given.
            String days = pattern.length > 2 ? pattern[2] : WEEK_DAYS[cal.get(Calendar.DAY_OF_WEEK) - 1];
            // Steps one day at a time until it reaches a listed weekday, skipping interval-1 whole
            // weeks on reaching Sunday when the interval is above 1. "2-1-mon,thu" from a Thursday
            // goes to the next Monday; "2-2-mon,thu" from a Thursday reaches Sunday, jumps 7 days
            // and lands on the Monday 11 days later.
            do {
                cal.add(Calendar.DAY_OF_MONTH, 1);
                if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && interval > 1) {
                    cal.add(Calendar.DAY_OF_MONTH, 7 * (interval - 1));
                }
            } while (!days.contains(WEEK_DAYS[cal.get(Calendar.DAY_OF_WEEK) - 1]));
        } else if ("3".equals(pattern[0])) {
            // Calendar clamps to the month's last day, so the 31st plus one month in a 30-day
            // month gives the 30th.
            cal.add(Calendar.MONTH, interval);
        } else {
            // Any type other than 1, 2 or 3 steps by years.
            cal.add(Calendar.YEAR, interval);
        }
        return cal.getTimeInMillis();
    }

    /**
     * The next task of a recurring task that is completed: its next start (and due time as far
     * after it), the same title, owner and priority, not started; the count left one less. Not
     * recurring when the series ends with it.
     */
    public HashMap createHashForNextRecTaskFromOldRecAct(DataObject dObj) throws Exception {
        // The DataObject must hold the activity, task and Rec_Info rows, and the task needs a
        // STARTTIME.
        Row actRow = dObj.getRow("ActivityDefinition");
        Row taskRow = dObj.getRow("TaskDefinition");
        Row recRow = dObj.getRow("Rec_Info");
        String pattern = (String) recRow.get("PATTERN");
        String range = (String) recRow.get("RANGE_INFO");
        Long start = (Long) taskRow.get("STARTTIME");
        long next = getNextStartTime(pattern.split("-"), start);
        HashMap map = new HashMap();
        map.put("Title", actRow.get("TITLE"));
        map.put("Description", actRow.get("DESCRIPTION"));
        map.put("CreatedBy", actRow.get("CREATEDBY"));
        map.put("CreatedTime", System.currentTimeMillis());
        map.put("DepartmentId", actRow.get("DEPARTMENTID"));
        map.put("StartDate", next);
        Long due = (Long) taskRow.get("DUEBYTIME");
        if (due != null) {
            // The due time moves by as much as the start, so the task's length stays the same:
            // start S with due S+3,600,000 and next start N gives due N+3,600,000.
            map.put("DueDate", due + next - start);
        }
        map.put("Owner", taskRow.get("OWNERID"));
        map.put("Priority", taskRow.get("PRIORITYID"));
        // The status id is reset to 1 whatever the completed task held.
        map.put("Status", 1L);
        Integer relatedTo = (Integer) actRow.get("ASSOCIATED_KEY");
        map.put("ModuleRelation", String.valueOf(relatedTo == null ? 0 : relatedTo));
        if (relatedTo != null && relatedTo > 0 && relatedTo <= MODULES.length) {
            String table = MODULES[relatedTo - 1][0];
            // The module id is read from the old task's association row, so the next task is tied
            // to the same record.
            map.put("RelatedModuleId", DBUtilities.getInstance().getResultObject(table, new Criteria(Column.getColumn(table, "ACTIVITYID"), actRow.get("ACTIVITYID"), QueryConstants.EQUAL), MODULES[relatedTo - 1][1]));
        }
        String[] rangeParts = range.split("-");
        // The series ends when a count range is at 1 or less, as in "1-1", or when the next start
        // falls after a date range's end; a range "0" never ends.
        boolean ends = "1".equals(rangeParts[0]) && Integer.parseInt(rangeParts[1]) <= 1
                || "2".equals(rangeParts[0]) && next > Long.parseLong(rangeParts[1]);
        map.put("IsRecurring", !ends);
        map.put("RecPattern", pattern);
        // A count range is lowered by one for the next task, so "1-3" becomes "1-2"; other ranges
        // are copied as they are.
        map.put("RecRange", "1".equals(rangeParts[0]) ? "1-" + (Integer.parseInt(rangeParts[1]) - 1) : range);
        // The old task's PARENT_ID keeps the next one in the same series; addActivity uses it in
        // place of the new id.
        map.put("ParentId", actRow.get("PARENT_ID"));
        return map;
    }

    /** Ends the completed occurrence's part of its series: its reminders are no longer due. */
    public void deleteActRecThread(DataObject dObj) throws Exception {
        Object actId = dObj.getFirstValue("ActivityDefinition", "ACTIVITYID");
        // Deletes the reminders of every user for that activity, not just one user's.
        DataAccess.delete(new Criteria(Column.getColumn("ActivityReminderTask", "ACTIVITYID"), actId, QueryConstants.EQUAL));
    }

    /** The times of a day, "count" of them "interval" milliseconds apart, as the user reads them ("HH:mm a"). */
    public LinkedHashMap<String, String> getTimeIntervalList(Long userId, Long count, Long interval) throws Exception {
        LinkedHashMap<String, String> timeList = new LinkedHashMap<>();
        // Times are formatted in GMT from the epoch, so i*interval reads as a clock time of the
        // day: count 48 with interval 1,800,000 gives 48 slots half an hour apart, starting at
        // midnight.
        for (long i = 0; i < count; i++) {
            String time = ServiceDeskUtil.getTimeAsString(i * interval, "HH:mm a", "GMT", "00:00 AM");
            // Key and value are the same text; a time that comes round again after a day only
            // replaces the value, keeping its first place.
            timeList.put(time, time);
        }
        return timeList;
    }

    /** The options of a time select box; with selectNow, the first time not before the user's present time is selected. */
    public String getRemindOnTimeInterval(LinkedHashMap<String, String> timeList, Long userId, boolean selectNow) throws Exception {
        // The user's present time in the same format as the keys; with zero-padded hours, the
        // texts compare in clock order, so "09:30" sorts before "10:00".
        String now = ServiceDeskUtil.getTimeAsString(userId, System.currentTimeMillis(), "HH:mm a", "");
        // Without selectNow no option is marked; with it, only the first time that is not before
        // now is marked, and none when every time is earlier.
        boolean selected = !selectNow;
        StringBuilder options = new StringBuilder();
        for (String key : timeList.keySet()) {
            options.append("<option value='").append(key).append("'");
            if (!selected && key.compareTo(now) >= 0) {
                options.append(" selected");
                selected = true;
            }
            options.append(">").append(timeList.get(key)).append("</option>");
        }
        return options.toString();
    }

    /** The texts and elements the event and task forms share: the start time select box (strtTm) and the labels. */
    public JSONObject getKeysNElements4Act(HttpServletRequest request, Long userId, JSONObject keysObj, LinkedHashMap<String, String> timeList) throws Exception {
        SDResourceBundle bnd = new SDResourceBundle(request);
        keysObj.put("titleTxt", bnd.getString("scp.activity.title"));
        keysObj.put("sDt", bnd.getString("scp.activity.startDate"));
        // The select lists the times from timeList, with the first one not before the user's
        // present time preselected.
        keysObj.put("sTime", "<select id='strtTm' style='width:87px; margin-right:16px;' class='formStyle height19'>" + getRemindOnTimeInterval(timeList, userId, true) + "</select>");
        keysObj.put("descTxt", bnd.getString("scp.activity.description"));
        keysObj.put("recTxt", bnd.getString("scp.activity.recurrence"));
        keysObj.put("remTxt", bnd.getString("scp.activity.reminders"));
        keysObj.put("relTxt", bnd.getString("scp.activity.relatedTo"));
        return keysObj;
    }

    /**
     * The values of an activity the edit form shows: title, description, the recurrence (recSelB its
     * type, "0" when none; #day for the days of a weekly one; pattern and range as posted) and
     * module (moduleInfo).
     */
    public JSONObject getActValues4Edit(DataObject dObj, Long userId, JSONObject valObj) throws Exception {
        Row actRow = dObj.getRow("ActivityDefinition");
        valObj.put("title", actRow.get("TITLE"));
        valObj.put("description", actRow.get("DESCRIPTION") == null ? "" : actRow.get("DESCRIPTION"));
        // "0" stays when the activity has no Rec_Info row.
        String recType = "0";
        if (dObj.containsTable("Rec_Info")) {
            Row recRow = dObj.getRow("Rec_Info");
            String pattern = (String) recRow.get("PATTERN");
            String[] parts = pattern.split("-");
            recType = parts[0];
            if ("2".equals(recType) && parts.length > 2) {
                // Each day of a weekly pattern becomes a true flag: "2-1-mon,thu" sets "#mon" and
                // "#thu".
                for (String day : parts[2].split(",")) {
                    valObj.put("#" + day, true);
                }
            }
            valObj.put("recPattern", pattern);
            valObj.put("recRange", recRow.get("RANGE_INFO"));
        }
        valObj.put("recSelB", recType);
        Integer relatedTo = (Integer) actRow.get("ASSOCIATED_KEY");
        String moduleInfo = "";
        if (relatedTo != null && relatedTo > 0 && relatedTo <= MODULES.length) {
            String table = MODULES[relatedTo - 1][0];
            Object id = DBUtilities.getInstance().getResultObject(table, new Criteria(Column.getColumn(table, "ACTIVITYID"), actRow.get("ACTIVITYID"), QueryConstants.EQUAL), MODULES[relatedTo - 1][1]);
            // The form's module value is the key, a dash and the record id, for example "1-42" for
            // request 42.
            moduleInfo = relatedTo + "-" + id;
        }
        valObj.put("moduleInfo", moduleInfo);
        // The bundle here is built from the user id, not from a request.
        valObj = getReminders(dObj, valObj, new SDResourceBundle(userId), userId);
        return valObj;
    }

    // ---- the API v2's activities (TaskExecuter, EventExecuter) ----

    public boolean isTaskExist(Long taskId) throws Exception {
        // Each exists check loads the row by its id and reports whether the table came back.
        return DataAccess.get("TaskDefinition", new Criteria(Column.getColumn("TaskDefinition", "TASKID"), taskId, QueryConstants.EQUAL)).containsTable("TaskDefinition");
    }

    public boolean isEventExist(Long eventId) throws Exception {
        return DataAccess.get("EventDefinition", new Criteria(Column.getColumn("EventDefinition", "EVENT_ID"), eventId, QueryConstants.EQUAL)).containsTable("EventDefinition");
    }

    public boolean isActivityExist(Long actId) throws Exception {
        return DataAccess.get("ActivityDefinition", new Criteria(Column.getColumn("ActivityDefinition", "ACTIVITYID"), actId, QueryConstants.EQUAL)).containsTable("ActivityDefinition");
    }

    /** The business unit (department) of the activity; null when there is no such activity. */
    public Long getDeptIdFromAct(Long actId) throws Exception {
        return (Long) DBUtilities.getInstance().getResultObject("ActivityDefinition", new Criteria(Column.getColumn("ActivityDefinition", "ACTIVITYID"), actId, QueryConstants.EQUAL), "DEPARTMENTID");
    }

    /**
     * The values of the add and update (addTaskValues, getEventUpdateInfo …; the keys TaskDefAction
     * and EventDefAction give) from the API's input: title, description, start_time, the task's
     * due_by_time or the event's end_time, associated_entity (request, contract, account, contact)
     * with the id under its name, recurrence (the pattern, without end), reminder (the times to
     * remind on), created_by and dept_id. An update (task_id, event_id) starts from the stored
     * activity, so what is not given stays.
     */
    public HashMap<String, Object> updateActivityAPIInputObject(JSONArray inputArray, boolean isTask) throws Exception {
        // Only the first element of the array is read.
        JSONObject input = inputArray.getJSONObject(0);
        HashMap<String, Object> map = new HashMap<String, Object>();
        String idKey = isTask ? "task_id" : "event_id";
        if (input.has(idKey)) {
            // An update starts from the stored values and the user's stored reminders, so the
            // fields the input leaves out are written back unchanged.
            loadStoredActivity(input.getLong(idKey), isTask, map);
            map.put("ReminderInfo", storedReminders(input.getLong(idKey), (Long) input.opt("created_by")));
        } else {
            // A new activity defaults to starting now, tied to nothing and not recurring.
            map.put("StartDate", System.currentTimeMillis());
            map.put("ModuleRelation", "0");
            map.put("IsRecurring", Boolean.FALSE);
        }
        map.put("CreatedBy", input.opt("created_by"));
        map.put("CreatedTime", System.currentTimeMillis());
        // loadStoredActivity always puts DepartmentId, so dept_id only counts for a new activity.
        if (input.opt("dept_id") != null && !map.containsKey("DepartmentId")) {
            map.put("DepartmentId", input.get("dept_id"));
        }
        if (input.has("title")) {
            map.put("Title", input.getString("title"));
        }
        if (input.has("description")) {
            map.put("Description", input.getString("description"));
        }
        if (input.has("start_time")) {
            map.put("StartDate", input.getLong("start_time"));
        }
        String dueKey = isTask ? "due_by_time" : "end_time";
        if (input.has(dueKey)) {
            map.put("DueDate", input.getLong(dueKey));
        }
        if (input.has("associated_entity")) {
            String module = input.getString("associated_entity");
            int relation = 0;
            // The entity name's place in ASSOCIATED_ENTITIES, plus one, is the module key; an
            // unknown name gives 0, no module.
            for (int i = 0; i < ASSOCIATED_ENTITIES.length; i++) {
                if (ASSOCIATED_ENTITIES[i].equals(module)) {
                    relation = i + 1;
                }
            }
            map.put("ModuleRelation", String.valueOf(relation));
            // The id is read under the entity's own name:
            // {"associated_entity":"contract","contract":15} gives ModuleRelation "2" and
            // RelatedModuleId "15". An add with a known entity needs that id, since
            // addActivityRows reads it.
            if (relation > 0 && input.has(module)) {
                map.put("RelatedModuleId", input.get(module).toString());
            }
        }
        if (input.has("recurrence")) {
            String pattern = input.getString("recurrence");
            // An empty pattern turns recurrence off; any range the activity had is replaced by
            // "0".
            map.put("IsRecurring", pattern.length() > 0);
            map.put("RecPattern", pattern);
            map.put("RecRange", "0");
        }
        if (input.has("reminder")) {
            // The given times replace the stored ones, since setReminders deletes the user's old
            // reminders first.
            map.put("ReminderInfo", input.getString("reminder"));
        }
        return map;
    }

    /**
     * In the same order as MODULES: the entity at index k-1 has module key k.
     */
    private static final String[] ASSOCIATED_ENTITIES = {"request", "contract", "account", "contact"};

    /**
     * The activity must exist; getRow gives null otherwise, and the first get throws.
     */
    private void loadStoredActivity(Long actId, boolean isTask, HashMap<String, Object> map) throws Exception {
        Criteria crit = new Criteria(Column.getColumn("ActivityDefinition", "ACTIVITYID"), actId, QueryConstants.EQUAL);
        DataObject dObj = DataAccess.get(isTask ? getTaskSelectQuery(crit) : getEventSelectQuery(crit));
        Row actRow = dObj.getRow("ActivityDefinition");
        map.put("Title", actRow.get("TITLE"));
        map.put("Description", actRow.get("DESCRIPTION"));
        map.put("DepartmentId", actRow.get("DEPARTMENTID"));
        map.put("ModuleRelation", String.valueOf(actRow.get("ASSOCIATED_KEY")));
        Row recRow = dObj.getRow("Rec_Info");
        // Whether there is a Rec_Info row decides if the activity counts as recurring.
        map.put("IsRecurring", recRow != null);
        if (recRow != null) {
            map.put("RecPattern", recRow.get("PATTERN"));
            map.put("RecRange", recRow.get("RANGE_INFO"));
        }
        if (isTask) {
            Row taskRow = dObj.getRow("TaskDefinition");
            map.put("StartDate", taskRow.get("STARTTIME"));
            map.put("DueDate", taskRow.get("DUEBYTIME"));
            map.put("Owner", taskRow.get("OWNERID"));
            map.put("Status", taskRow.get("STATUSID"));
            map.put("Priority", taskRow.get("PRIORITYID"));
        } else {
            Row eventRow = dObj.getRow("EventDefinition");
            map.put("StartDate", eventRow.get("STARTTIME"));
            map.put("DueDate", eventRow.get("ENDTIME"));
            map.put("AllDayEvent", eventRow.get("ALLDAYEVENT"));
            map.put("Location", eventRow.get("LOCATION"));
            map.put("NotifyAll", eventRow.get("NOTIFYINVITEES"));
            map.put("NotifyMe", eventRow.get("UPDATEINVITEERES"));
            map.put("Privacy", eventRow.get("PRIVACY"));
            StringBuilder invitees = new StringBuilder();
            Iterator it = dObj.getRows("Event_Participants");
            while (it.hasNext()) {
                // Leaves a trailing comma, as in "5,7,"; getInvitees skips the blank piece.
                invitees.append(((Row) it.next()).get("USERID")).append(',');
            }
            map.put("Invitees", invitees.toString());
        }
    }

    /** The user's reminders of the activity as the add takes them: the times, separated by commas. */
    private String storedReminders(Long actId, Long userId) throws Exception {
        Criteria crit = new Criteria(Column.getColumn("ActivityReminderTask", "ACTIVITYID"), actId, QueryConstants.EQUAL);
        Iterator it = DataAccess.get("ActivityReminderTask", crit.and(new Criteria(Column.getColumn("ActivityReminderTask", "USERID"), userId, QueryConstants.EQUAL))).getRows("ActivityReminderTask");
        StringBuilder times = new StringBuilder();
        while (it.hasNext()) {
            // The list also ends in a comma, which setReminders skips as a blank piece.
            times.append(((Row) it.next()).get("REMINDON")).append(',');
        }
        return times.toString();
    }

    /** The recurrence of the activity (its Rec_Info row): pattern and range; null when it does not recur. */
    public JSONObject getRecurringObj(DataObject dObj, Long userId) throws Exception {
        Row recRow = dObj.getRow("Rec_Info");
        if (recRow == null) {
            return null;
        }
        return new JSONObject().put("pattern", recRow.get("PATTERN")).put("range", recRow.get("RANGE_INFO"));
    }

    /** The user's reminders of the activity: the times to remind on; null when he has none. */
    public JSONObject getReminderObj(DataObject dObj, Long userId) throws Exception {
        JSONArray remindOn = new JSONArray();
        Iterator it = dObj.getRows("ActivityReminderTask", new Criteria(Column.getColumn("ActivityReminderTask", "USERID"), userId, QueryConstants.EQUAL));
        while (it.hasNext()) {
            remindOn.put(((Row) it.next()).get("REMINDON"));
        }
        // An empty list gives null rather than an empty object.
        return remindOn.length() == 0 ? null : new JSONObject().put("remind_on", remindOn);
    }

    /**
     * The record the activity is tied to (ASSOCIATED_KEY): its id, with "method" the setter of the
     * API form that takes it (setRequestInfo, setContractInfo, setAccountInfo, setContactInfo); null
     * when it is tied to none.
     */
    public JSONObject getAssociatedObj(DataObject dObj) throws Exception {
        Row actRow = dObj.getRow("ActivityDefinition");
        // A null key counts as 0 and returns null, like any key outside 1 to 4.
        int module = actRow.get("ASSOCIATED_KEY") == null ? 0 : ((Integer) actRow.get("ASSOCIATED_KEY")).intValue();
        if (module < 1 || module > MODULES.length) {
            return null;
        }
        Object id = DBUtilities.getInstance().getResultObject(MODULES[module - 1][0], new Criteria(Column.getColumn(MODULES[module - 1][0], "ACTIVITYID"), actRow.get("ACTIVITYID"), QueryConstants.EQUAL), MODULES[module - 1][1]);
        String entity = ASSOCIATED_ENTITIES[module - 1];
        // The method name is built from the entity, so "contract" gives "setContractInfo". A
        // missing association row gives JSONObject.NULL as the id, so the key stays present.
        return new JSONObject().put("id", id == null ? JSONObject.NULL : id).put("method", "set" + Character.toUpperCase(entity.charAt(0)) + entity.substring(1) + "Info");
    }
}
