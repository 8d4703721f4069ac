/*
 * Handles the task screens of a Struts web application. execute reads the action and mod request
 * parameters and the add or update button values of TaskDefForm, then runs one branch to add,
 * update, view, edit or delete a task, change its status, change or delete its reminder, or add or
 * delete a comment. Each branch either sets request attributes such as taskDetails, taskElements,
 * commentDetails or ActJson and forwards to a named view, or writes a text or JSON body itself.
 * The private helpers turn a task DataObject from actUtil.getTaskSelectQuery into view JSON, build
 * the HTML select boxes of the add and edit form, and turn the submitted form into the map that
 * actUtil stores.
 */
package com.calvodex.supportcenter.activity.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.supportcenter.activity.form.TaskDefForm;
import com.calvodex.supportcenter.activity.util.ActivityUtil;

import java.io.PrintWriter;
import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Struts 1 shares one Action instance among concurrent requests, so the fields below hold only the
 * helper singletons set in the constructor, and every per-request value stays in local variables
 * of execute.
 */
public class TaskDefAction extends Action {

    private static Logger logger = Logger.getLogger(TaskDefAction.class.getName());
    private ActivityUtil actUtil = null;
    private ResourcesUtil resourceUtil = null;
    private ServiceDeskUtil sdUtil = null;
    private DBUtilities dbUtil = null;

    /**
     * Takes each helper from its getInstance call once, so every request this action serves uses
     * the same four helper objects; an exception from any of them stops the action from being
     * created.
     */
    public TaskDefAction() throws Exception {
        sdUtil = ServiceDeskUtil.getInstance();
        resourceUtil = ResourcesUtil.getInstance();
        actUtil = ActivityUtil.getInstance();
        dbUtil = DBUtilities.getInstance();
    }

    /**
     * The if/else chain is checked top to bottom: a Requester user type wins over everything, and
     * the action parameter branches are tested before the add and update button values. A branch
     * that does not return, such as viewTask without an activityId or any unknown or missing
     * action, reaches the CreateActivities check and the add form at the end.
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        // Loaded before any branch, so every forwarded page, error pages included, gets
        // defaultViews; a failure here is only logged and the request goes on without that
        // attribute.
        try {
            TreeMap<String, String> views = actUtil.getAllActivityStatus(request);
            request.setAttribute("defaultViews", views);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while getting the task views :  {0}", e);
        }
        // The tab label is set for every branch, from the bundle that resourceUtil picks for this
        // request.
        request.setAttribute("tabName", resourceUtil.getResourceBundle(request).getString("scp.activity.task.header"));
        String action = request.getParameter("action");
        String mode = request.getParameter("mod");
        logger.log(Level.INFO, "Inside Task Action.........   {0}", action);
        // The mapping must bind a TaskDefForm, or this cast throws ClassCastException before any
        // branch runs.
        TaskDefForm taskForm = (TaskDefForm) form;
        JSONObject addTaskElements = new JSONObject();
        // add and update hold the label of the submit button that was pressed; they are compared
        // below with localized bundle strings, so a label from another locale's bundle matches
        // neither branch.
        String add = taskForm.getAdd();
        String update = taskForm.getUpdate();
        HttpSession session = request.getSession();
        // userType comes from the session; when it is absent the value is null, and only the
        // Requester test below reads it.
        String userType = (String) session.getAttribute("userType");
        Long userID = sdUtil.getLoggedInUserID(request);
        Long deptID = sdUtil.getDepartmentID(request);

        // Requesters get the add form at once, before any permission check and without the
        // taskElements attribute that the other add-form paths set.
        if ("Requester".equals(userType)) {
            return mapping.findForward("addTask");
        } else if ("addComment".equals(action)) {
            String activityId = request.getParameter("actId");
            Long actId = new Long(activityId);
            // Access is refused only when the task is not visible to the user and its department
            // is also not accepted for the session; passing either check is enough. A non-numeric
            // actId already makes new Long throw NumberFormatException above.
            if (!actUtil.isTaskVisible(actId, userID) && !sdUtil.requestDepartmentSession(request, actUtil.getDeptIdFromAct(actId))) {
                JSONObject json = new JSONObject();
                json.put("noActMsg", "Denied");
                request.setAttribute("ActJson", json);
                return mapping.findForward("taskListView");
            }
            // When the request has a query string, the comment is taken from it and decoded
            // explicitly as UTF-8; with no query string the posted comment parameter is used as
            // the container decoded it.
            String queryString = request.getQueryString();
            String comment = (queryString == null) ? request.getParameter("comment") : null;
            String[] commentEN = (queryString == null) ? new String[0] : queryString.split("&");
            int commentLen = commentEN.length;
            // Every pair whose key starts with "comment" is taken and the last one wins; if a
            // query string exists but holds no such pair, comment stays null. Example:
            // "actId=5&comment=a%20b%3Dc" yields the pair "comment=a%20b%3Dc", decoded to "a b=c".
            for (int count = 0; count < commentLen; count++) {
                if (commentEN[count].startsWith("comment")) {
                    // The limit of 2 splits only at the first "=", so a raw "=" inside the value
                    // stays part of it; a pair with no "=" gives an empty comment.
                    String[] pair = commentEN[count].split("=", 2);
                    comment = pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "";
                }
            }
            // ActId and CommentText are the keys actUtil.addComments reads from this map.
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ActId", actId);
            map.put("CommentText", comment);
            actUtil.addComments(map, request);
            // All comments of the activity are reloaded after the insert, so commentDetails
            // includes the new one.
            setComments(actId, request);
            request.setAttribute("ActivityView", "Activity");
            return mapping.findForward("viewComments");
        } else if ("delComment".equals(action)) {
            String commentID = request.getParameter("commentId");
            // The criteria match the comment id and the logged-in user together, so a comment
            // written by someone else is not found and falls to the Denied branch; the same
            // criteria drive the delete below, so it removes only rows of this user with this id.
            Criteria crit = new Criteria(Column.getColumn("ActivityComments", "COMMENTID"), new Long(commentID), QueryConstants.EQUAL);
            crit = crit.and(new Criteria(Column.getColumn("ActivityComments", "USERID"), userID, QueryConstants.EQUAL));
            DataObject commentDobj = DataAccess.get("ActivityComments", crit);
            if (commentDobj != null && commentDobj.containsTable("ActivityComments")) {

                resourceUtil.getPersistenceRemote().delete(crit);
                // The body written here is the whole answer; the forward returned after it is
                // looked up with a null name instead of a page name.
                response.setContentType("text/plain");
                PrintWriter out = response.getWriter();
                out.print("true");
                out.close();
                return mapping.findForward(null);
            } else {
                JSONObject json = new JSONObject();
                json.put("noActMsg", "Denied");
                request.setAttribute("ActJson", json);
                return mapping.findForward("taskListView");
            }
        } else if ((resourceUtil.getResourceBundle(request).getString("sdp.inventory.newSW.addButtonValue")).equals(add)) {
            HashMap<String, Object> map = getValuesAsHashMap(form, request);
            Long actId = actUtil.addTaskValues(map);
            // The new task is put on the recent items list of the session department and read back
            // through the same select query the view branch uses, so the page shows what was
            // stored.
            if (actId != null) {
                sdUtil.updateRecentItemsList(actId, "Tasks", request, deptID);
                Criteria crit = new Criteria(Column.getColumn("ActivityDefinition", "ACTIVITYID"), actId, QueryConstants.EQUAL);
                SelectQueryImpl sqi = actUtil.getTaskSelectQuery(crit);
                DataObject viewTaskDO = DataAccess.get(sqi);
                getTaskJSONObject(request, actId, viewTaskDO);
                // Clears every form field, add and update included, and only after a successful
                // add; the update branch does not do this.
                setFormValuesNull(taskForm);
                return mapping.findForward("viewTask");
            } else {
                return mapping.findForward("addTask");
            }
        } else if ((resourceUtil.getResourceBundle(request).getString("sdp.admin.productvendor.update")).equals(update)) {
            String activityId = taskForm.getActivityId();
            // The update runs only when the task is visible to the user; otherwise the list view
            // gets the Denied message.
            boolean isTaskVisible = actUtil.isTaskVisible(new Long(activityId), userID);
            if (isTaskVisible) {
                HashMap<String, Object> map = getValuesAsHashMap(form, request);
                Long actId = actUtil.getTaskUpdateInfo(map);
                if (actId != null) {
                    sdUtil.updateRecentItemsList(actId, "Tasks", request, deptID);
                    Criteria crit = new Criteria(Column.getColumn("ActivityDefinition", "ACTIVITYID"), actId, QueryConstants.EQUAL);
                    SelectQueryImpl sqi = actUtil.getTaskSelectQuery(crit);
                    DataObject viewTaskDO = DataAccess.get(sqi);
                    getTaskJSONObject(request, actId, viewTaskDO);
                    // Comments are loaded here but not after an add, and the form is left as
                    // submitted.
                    setComments(actId, request);

                    return mapping.findForward("viewTask");
                } else {
                    return mapping.findForward("addTask");
                }
            } else {
                JSONObject json = new JSONObject();
                json.put("noActMsg", "Denied");
                request.setAttribute("ActJson", json);
                return mapping.findForward("taskListView");
            }

        } else if ("viewTask".equals(action) || "viewTask".equals(mode)) {
            // Nothing is read before the ViewActivities permission is confirmed.
            if (!(SDAuthorizationUtil.getInstance().isUserPermitted(request, "ViewActivities"))) {
                return mapping.findForward("AuthError");
            }
            // Without an activityId parameter none of the inner code runs, and control leaves the
            // chain for the add form at the end of execute.
            String activityID = request.getParameter("activityId");
            if (activityID != null) {
                long activityId = new Long(activityID);
                Criteria crit = new Criteria(Column.getColumn("ActivityDefinition", "ACTIVITYID"), activityId, QueryConstants.EQUAL);
                SelectQueryImpl sqi = actUtil.getTaskSelectQuery(crit);
                DataObject viewTaskDO = DataAccess.get(sqi);
                // A non-null row for this criteria means the task exists; its stored department is
                // then checked against the session before anything is shown.
                if (viewTaskDO.getRow("ActivityDefinition", crit) != null) {
                    Row activityDefRow = viewTaskDO.getRow("ActivityDefinition");
                    Long db_deptID = (Long) activityDefRow.get("DEPARTMENTID");
                    // When the department is not accepted, the id is dropped from the user's
                    // recent tasks and the list is shown without any ActJson message.
                    if (!sdUtil.requestDepartmentSession(request, db_deptID)) {
                        sdUtil.deleteFromRecentItems("Tasks", activityID, userID);
                        return mapping.findForward("taskListView");
                    } else {
                        // The recent list is updated with the task's own department, not the
                        // session department that the add and update branches pass.
                        sdUtil.updateRecentItemsList(activityId, "Tasks", request, db_deptID);
                        getTaskJSONObject(request, activityId, viewTaskDO);
                        setComments(activityId, request);
                        return mapping.findForward("viewTask");
                    }
                } else {
                    // A missing task is also removed from the recent items, and the list view gets
                    // a NotFound message with the All Tasks header.
                    sdUtil.deleteFromRecentItems("Tasks", activityID, userID);
                    JSONObject json = new JSONObject();
                    json.put("noActMsg", "NotFound");
                    json.put("actBigHdr", (resourceUtil.getResourceBundle(request).getString("sdp.tasks.globle.AllTasks")));
                    request.setAttribute("ActJson", json);
                    return mapping.findForward("taskListView");
                }
            }
        } else if ("delTask".equals(action)) {
            if (!SDAuthorizationUtil.getInstance().isUserPermitted(request, "DeleteActivities")) {
                return mapping.findForward("AuthError");
            }

            String activityId = request.getParameter("actId");
            Long actId = new Long(activityId);
            String delType = request.getParameter("delType");
            // Both outcomes end on the task list; only a refused delete adds the Denied message.
            boolean delPermission = actUtil.deleteTask(actId, userID, delType);
            if (!delPermission) {
                JSONObject json = new JSONObject();
                json.put("noActMsg", "Denied");
                request.setAttribute("ActJson", json);
            }
            return mapping.findForward("taskListView");
        } else if ("changeStatus".equals(action)) {
            String activityId = request.getParameter("actId");
            Long actId = new Long(activityId);
            boolean isTaskVisible = actUtil.isTaskVisible(actId, userID);
            if (isTaskVisible) {
                String status = request.getParameter("status");
                // Maps the numeric codes of the status select box built in getKeysNElements4Task
                // to stored names: 1 Not Started, 2 In Progress, 3 On Hold, 4 Completed. Any other
                // value is kept and looked up as a status name itself.
                if ("1".equals(status)) {
                    status = "Not Started";
                } else if ("2".equals(status)) {
                    status = "In Progress";
                } else if ("3".equals(status)) {
                    status = "On Hold";
                } else if ("4".equals(status)) {
                    status = "Completed";
                }
                // The status row is found by name; example: status "3" becomes "On Hold", and
                // STATUSID and STATUSNAME are read from the row matching that name.
                Criteria crit = new Criteria(Column.getColumn("ActivityStatus", "STATUSNAME"), status, QueryConstants.EQUAL);
                DataObject actStatusDObj = actUtil.getActivityStatusDataObject(crit);
                Long statusId = (Long) actStatusDObj.getValue("ActivityStatus", "STATUSID", crit);
                String statusName = (String) actStatusDObj.getValue("ActivityStatus", "STATUSNAME", crit);
                // Only the name sent back is localized; the id stored below is the one read from
                // ActivityStatus.
                statusName = getStatusName(statusName, request);

                // Completing a task loads its full task DataObject, because a recurring task needs
                // its Rec_Info row and the whole object is written back by one update call.
                if ("Completed".equals(status)) {
                    crit = new Criteria(Column.getColumn("ActivityDefinition", "ACTIVITYID"), actId, QueryConstants.EQUAL);
                    SelectQueryImpl sqi = actUtil.getTaskSelectQuery(crit);
                    DataObject dObj = resourceUtil.getPersistenceRemote().get(sqi);
                    // A Rec_Info row marks a recurring task: the next occurrence is created from
                    // the old one's data before its recurrence rows are removed, since
                    // createHashForNextRecTaskFromOldRecAct reads them from this same DataObject.
                    if (dObj.containsTable("Rec_Info")) {
                        HashMap map = actUtil.createHashForNextRecTaskFromOldRecAct(dObj);
                        // The next occurrence is added with an empty ReminderInfo value.
                        map.put("ReminderInfo", "");
                        actUtil.addTaskValues(map);
                        actUtil.deleteActRecThread(dObj);

                        // remove parent id from completed task.
                        Row actDef = dObj.getRow("ActivityDefinition");
                        actDef.set("PARENT_ID", null);
                        dObj.updateRow(actDef);

                        // Dropping Rec_Info together with PARENT_ID leaves the completed task
                        // non-recurring; getTaskJSONObject treats a non-null PARENT_ID as
                        // recurring and reads a Rec_Info row for it.
                        Row rec_Info = dObj.getRow("Rec_Info");
                        dObj.deleteRow(rec_Info);
                    }
                    // The status change goes into the same DataObject, so the recurrence cleanup
                    // and the new status are stored by the single update that follows.
                    Row taskDef = dObj.getRow("TaskDefinition");
                    taskDef.set("STATUSID", statusId);
                    dObj.updateRow(taskDef);
                    resourceUtil.getPersistenceRemote().update(dObj);
                } else {
                    // Other statuses change one column; TASKID is matched against the activity id,
                    // so task and activity share the id here.
                    crit = new Criteria(Column.getColumn("TaskDefinition", "TASKID"), actId, QueryConstants.EQUAL);
                    dbUtil.updateColumnStatus("TaskDefinition", "STATUSID", statusId, crit);
                }
                // The body is a JSON object whose status key holds the name returned by
                // getStatusName, sent with content type text/json.
                JSONObject json = new JSONObject();
                json.put("status", statusName);
                response.setContentType("text/json");
                PrintWriter out = response.getWriter();
                out.print(json);
                out.close();
                return mapping.findForward(null);
            } else {
                JSONObject json = new JSONObject();
                json.put("noActMsg", "Denied");
                request.setAttribute("ActJson", json);
                return mapping.findForward("taskListView");
            }

        } else if ("changeReminder".equals(action)) {
            String actId = request.getParameter("actId");
            boolean isTaskVisible = actUtil.isTaskVisible(new Long(actId), userID);
            if (isTaskVisible) {
                JSONObject json = actUtil.updateReminder(request);
                response.setContentType("text/json");
                PrintWriter out = response.getWriter();
                out.print(json);
                out.close();
                return mapping.findForward(null);
            } else {
                JSONObject json = new JSONObject();
                json.put("noActMsg", "Denied");
                request.setAttribute("ActJson", json);
                return mapping.findForward("taskListView");
            }

        } else if ("delReminder".equals(action)) {
            String actId = request.getParameter("actId");
            boolean isTaskVisible = actUtil.isTaskVisible(new Long(actId), userID);
            if (isTaskVisible) {
                boolean isDeleted = actUtil.deleteActReminder(actId, userID);
                response.setContentType("text/plain");
                PrintWriter out = response.getWriter();
                out.print(isDeleted);
                out.close();
                return mapping.findForward(null);
            } else {
                JSONObject json = new JSONObject();
                json.put("noActMsg", "Denied");
                request.setAttribute("ActJson", json);
                return mapping.findForward("taskListView");
            }

        } else if ("editTask".equals(action)) {
            if (!SDAuthorizationUtil.getInstance().isUserPermitted(request, "ModifyActivites")) {
                return mapping.findForward("AuthError");
            }
            String activityId = request.getParameter("activityId");
            Long actId = new Long(activityId);
            boolean isTaskVisible = actUtil.isTaskVisible(actId, userID);
            if (isTaskVisible) {
                Criteria crit = new Criteria(Column.getColumn("ActivityDefinition", "ACTIVITYID"), actId, QueryConstants.EQUAL);

                // The creator-or-owner clause is ANDed with the id match, so a visible task the
                // user neither created nor owns yields no ActivityDefinition row and the Denied
                // message.
                Criteria alterCrit = new Criteria(Column.getColumn("ActivityDefinition", "CREATEDBY"), userID, QueryConstants.EQUAL);
                alterCrit = alterCrit.or(new Criteria(Column.getColumn("TaskDefinition", "OWNERID"), userID, QueryConstants.EQUAL));

                crit = crit.and(alterCrit);
                SelectQueryImpl sqi = actUtil.getTaskSelectQuery(crit);
                sqi.setCriteria(crit);
                DataObject dObj = DataAccess.get(sqi);
                // Used as the found test for the id and creator-or-owner criteria.
                if (dObj.containsTable("ActivityDefinition")) {
                    JSONObject valObj = getTaskValues4Edit(dObj, userID, request);
                    // Today's day name for this user, formatted with EEE and lowercased, e.g.
                    // "mon"; the edit values are then checked for a "#mon" key.
                    String currentDay = ServiceDeskUtil.getTimeAsString(userID, System.currentTimeMillis(), "EEE", "-");
                    currentDay = currentDay.toLowerCase();
                    boolean isCurrentDaySelected = Boolean.valueOf(valObj.has("#" + currentDay));
                    String isRec = (String) valObj.get("recSelB");
                    request.setAttribute("editTask", valObj);
                    // taskElements is built after the edit values so its due-time select can be
                    // marked: a due time such as "10:30 AM" becomes "10:30 AM'", and the first
                    // match in the select HTML gets " selected" appended, turning value='10:30 AM'
                    // into value='10:30 AM' selected. The trailing quote makes the match end at an
                    // option value's closing quote.
                    String dueTime = valObj.getString("dTime");
                    addTaskElements = getKeysNElements4Task(addTaskElements, request, userID, deptID);
                    String duTime = addTaskElements.getString("dTime");
                    // An empty dTime means the task has no due time, so no option is marked.
                    if (!"".equals(dueTime)) {
                        dueTime = dueTime + "'";
                        duTime = duTime.replaceFirst(dueTime, dueTime + " selected");
                    }
                    addTaskElements.put("dTime", duTime);

                    // When recSelB is "2" and the edit values hold no key for today, taskElements
                    // gets "#" plus today's name set to false.
                    if ("2".equals(isRec) && !isCurrentDaySelected) {
                        addTaskElements.put("#" + currentDay, false);
                    }
                    request.setAttribute("taskElements", addTaskElements);
                    return mapping.findForward("addTask");
                } else {
                    JSONObject json = new JSONObject();
                    json.put("noActMsg", "Denied");
                    request.setAttribute("ActJson", json);
                    return mapping.findForward("taskListView");
                }

            } else {
                JSONObject json = new JSONObject();
                json.put("noActMsg", "Denied");
                request.setAttribute("ActJson", json);
                return mapping.findForward("taskListView");
            }
        } else {
            // Prefills the linked record of a new task: each kind puts a "<digit>-<id>" value in
            // _mSearch, 1 for a work order, 2 for a contract, 3 for an account and 4 for a
            // contact, the same shape getValuesAsHashMap splits into ModuleRelation and
            // RelatedModuleId.
            if ("reqTaskIntegration".equals(action)) {
                String woId = request.getParameter("requestID");
                // The id is compared as the raw string parameter, and dbUtil.getResultObject
                // returns the TITLE column for it as the module text.
                Criteria crit = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woId, QueryConstants.EQUAL);
                String woTitle = (String) dbUtil.getResultObject("WorkOrder", crit, "TITLE");
                addTaskElements.put("_mSearch", "1-" + woId);
                addTaskElements.put("moduleTxt", woTitle);
            } else if ("contractTaskIntegration".equals(action)) {
                String contractId = request.getParameter("contractID");
                Criteria crit = new Criteria(Column.getColumn("ServiceCTR", "CONTRACTID"), contractId, QueryConstants.EQUAL);
                String contractName = (String) dbUtil.getResultObject("ServiceCTR", crit, "CONTRACTNAME");
                addTaskElements.put("_mSearch", "2-" + contractId);
                addTaskElements.put("moduleTxt", contractName);
            } else if ("accountTaskIntegration".equals(action)) {
                String accountId = request.getParameter("customerID");
                Criteria crit = new Criteria(Column.getColumn("Customer", "CUSTOMER_ID"), accountId, QueryConstants.EQUAL);
                // The account name comes from the organization row joined on CUSTOMER_ID = ORG_ID;
                // NAME is then read without a filter, since the query already matched one customer
                // id.
                SelectQueryImpl sqi = new SelectQueryImpl(new Table("Customer"));
                Join join = new Join("Customer", "AaaOrganization", new String[]{"CUSTOMER_ID"}, new String[]{"ORG_ID"}, Join.LEFT_JOIN);
                sqi.addJoin(join);
                sqi.addSelectColumn(Column.getColumn("AaaOrganization", "ORG_ID"));
                sqi.addSelectColumn(Column.getColumn("AaaOrganization", "NAME"));
                sqi.setCriteria(crit);
                DataObject acDObj = DataAccess.get(sqi);
                String acName = (String) acDObj.getValue("AaaOrganization", "NAME", (Criteria) null);
                addTaskElements.put("_mSearch", "3-" + accountId);
                addTaskElements.put("moduleTxt", acName);
            } else if ("contactTaskIntegration".equals(action)) {
                String contactId = request.getParameter("contactId");
                Criteria crit = new Criteria(Column.getColumn("AaaUser", "USER_ID"), contactId, QueryConstants.EQUAL);

                // Only the contact's FIRST_NAME is shown as the module text.
                String contactName = (String) dbUtil.getResultObject("AaaUser", crit, "FIRST_NAME");
                addTaskElements.put("_mSearch", "4-" + contactId);
                addTaskElements.put("moduleTxt", contactName);
            }
        }
        // Every path that reaches the add form here, including the prefilled ones above, needs
        // CreateActivities; without it the AuthError page is shown.
        if (!SDAuthorizationUtil.getInstance().isUserPermitted(request, "CreateActivities")) {
            return mapping.findForward("AuthError");
        }
        // The labels and select boxes are added to whatever the integration branch put in
        // addTaskElements.
        addTaskElements = getKeysNElements4Task(addTaskElements, request, userID, deptID);
        request.setAttribute("taskElements", addTaskElements);
        return mapping.findForward("addTask");
    }

    /**
     * Builds labels and HTML select boxes for the add and edit form and adds them to keysObj;
     * callers must use the returned object, since getKeysNElements4Act may return a different one.
     */
    private JSONObject getKeysNElements4Task(JSONObject keysObj, HttpServletRequest request, Long userId, Long deptId) throws Exception {
        SDResourceBundle bnd = new SDResourceBundle(request);
        // 48 intervals of 1800000 ms (30 minutes) cover one day, 48 × 30 min = 24 h; the same list
        // feeds the shared activity keys and the due-time options.
        LinkedHashMap<String, String> timeList = actUtil.getTimeIntervalList(userId, 48L, 1800000L);
        keysObj = actUtil.getKeysNElements4Act(request, userId, keysObj, timeList);

        keysObj.put("taskDetails", (bnd.getString("sdp.requests.newrequest.taskdetails")));
        keysObj.put("sTm", (bnd.getString("sdp.admin.operatinghours.workingtime.starttime")));
        keysObj.put("dDt", ("<b>" + bnd.getString("sdp.requests.common.duedate") + "</b>"));
        keysObj.put("dTm", (bnd.getString("scp.activity.task.dueTime")));
        String options = actUtil.getRemindOnTimeInterval(timeList, userId, false);
        StringBuilder dueTimeSelBox = new StringBuilder("<select id='duTm' style='width:87px; margin-right:16px;' class='formStyle height19'>");
        dueTimeSelBox.append(options);
        dueTimeSelBox.append("</select>");
        keysObj.put("dTime", dueTimeSelBox.toString());
        keysObj.put("dDtMsg", (bnd.getString("scp.activity.dueDateCompErrMsg")));
        keysObj.put("asignToTxt", ("<b>" + bnd.getString("sdp.requests.viewrequest.assignto") + "</b>"));
        // TreeMap keySet and values iterate in the same ascending key order, so walking both
        // iterators together pairs each id with its name; example: {3="A", 7="B"} gives option 3
        // with A, then option 7 with B.
        TreeMap<Long, String> techMap = sdUtil.getAllTechnicianAsTree(userId, deptId);
        Set set = techMap.keySet();
        Collection col = techMap.values();
        Iterator it = set.iterator();
        Iterator it2 = col.iterator();
        StringBuilder assignedToSelBox = new StringBuilder("<select id='asignTo' style='width:140px; margin-right:16px;' class='formStyle height19'>");
        while (it.hasNext()) {
            Long id = (Long) it.next();
            String name = (String) it2.next();
            assignedToSelBox.append("<option value='");
            assignedToSelBox.append(id.toString());
            // The logged-in user is preselected as assignee when present in the technician list;
            // otherwise the browser shows the first option.
            if (id.equals(userId)) {
                assignedToSelBox.append("' selected>");
            } else {
                assignedToSelBox.append("'>");
            }
            assignedToSelBox.append(name);
            assignedToSelBox.append("</option>");
        }
        assignedToSelBox.append("</select>");
        keysObj.put("techList", assignedToSelBox.toString());
        keysObj.put("priotyTxt", bnd.getString("sdp.requests.common.priority"));
        // Option values 1, 2 and 3 carry the low, high and medium labels, in that order.
        StringBuilder prioritySelBox = new StringBuilder("<select id='priority' style='width:70px;' class='formStyle height19'>");
        prioritySelBox.append("<option value='1'>");
        prioritySelBox.append(bnd.getString("scp.activity.task.low"));
        prioritySelBox.append("</option>");
        prioritySelBox.append("<option value='2'>");
        prioritySelBox.append(bnd.getString("scp.activity.task.high"));
        prioritySelBox.append("</option>");
        prioritySelBox.append("<option value='3'>");
        prioritySelBox.append(bnd.getString("scp.activity.task.medium"));
        prioritySelBox.append("</option>");
        prioritySelBox.append("</select>");
        keysObj.put("prioList", prioritySelBox.toString());
        keysObj.put("statusTxt", bnd.getString("sdp.inventory.wsDetailView.hw.portStatus"));
        // Values 1 to 4 are the same codes the changeStatus branch of execute maps to Not Started,
        // In Progress, On Hold and Completed.
        StringBuilder statusSelBox = new StringBuilder("<select id='status' style='width:100px;' class='formStyle height19'>");
        statusSelBox.append("<option value='1'>");
        statusSelBox.append(bnd.getString("scp.activity.task.notStarted"));
        statusSelBox.append("</option>");
        statusSelBox.append("<option value='2'>");
        statusSelBox.append(bnd.getString("sdp.admin.statusDef.inprocess"));
        statusSelBox.append("</option>");
        statusSelBox.append("<option value='3'>");
        statusSelBox.append(bnd.getString("scp.activity.task.onHold"));
        statusSelBox.append("</option>");
        statusSelBox.append("<option value='4'>");
        statusSelBox.append(bnd.getString("sdp.requests.history.completed"));
        statusSelBox.append("</option>");
        statusSelBox.append("</select>");
        keysObj.put("statusList", statusSelBox.toString());
        return keysObj;
    }

    /**
     * Maps the four stored English status names to bundle labels; any other name, null included,
     * is returned unchanged.
     */
    private String getStatusName(String statusName, HttpServletRequest request) throws Exception {
        if ("Not Started".equals(statusName)) {
            statusName = resourceUtil.getResourceBundle(request).getString("scp.activity.task.notStarted");
        } else if ("In Progress".equals(statusName)) {
            statusName = resourceUtil.getResourceBundle(request).getString("sdp.admin.statusDef.inprocess");
        } else if ("On Hold".equals(statusName)) {
            statusName = resourceUtil.getResourceBundle(request).getString("scp.activity.task.onHold");
        } else if ("Completed".equals(statusName)) {
            statusName = resourceUtil.getResourceBundle(request).getString("sdp.requests.history.completed");
        }
        return statusName;
    }

    /**
     * Loads every comment of the activity with its author and sets commentDetails as
     * {"commentVal":[...]}; execute calls it after a comment is added, after an update and when a
     * task is viewed.
     */
    public void setComments(Long actId, HttpServletRequest request) throws Exception {
        JSONObject commentObj = new JSONObject();
        JSONArray jsonArr = new JSONArray();
        Criteria c = new Criteria(Column.getColumn("ActivityComments", "ACTIVITYID"), actId, QueryConstants.EQUAL);
        SelectQueryImpl sqi = getCommentSelectQuery(c);
        DataObject commentTaskDO = DataAccess.get(sqi);
        Long loggedInUserID = sdUtil.getLoggedInUserID(request);
        // Both tables must be present, so an activity without comments leaves commentDetails unset
        // instead of setting an empty array.
        if (commentTaskDO.containsTable("ActivityComments") && commentTaskDO.containsTable("AaaUser")) {
            Iterator it = commentTaskDO.getRows("ActivityComments");
            while (it.hasNext()) {
                Row commentsRow = (Row) it.next();
                String commentText = (String) commentsRow.get("COMMENTTEXT");
                // Newlines become <br> so multi-line comments keep their breaks on the page.
                commentText = StringUtil.getInstance().replaceSomeString(commentText, "\n", "<br>");
                Long commentDate = (Long) commentsRow.get("COMMENTDATE");
                Long commentId = (Long) commentsRow.get("COMMENTID");
                Long userID = (Long) commentsRow.get("USERID");

                // The author's first name is looked up inside the already fetched DataObject by
                // the comment's USERID; no extra query is made.
                Criteria c1 = new Criteria(Column.getColumn("AaaUser", "USER_ID"), userID, QueryConstants.EQUAL);
                String createdBy = (String) commentTaskDO.getValue("AaaUser", "FIRST_NAME", c1);

                JSONObject jsonObj = new JSONObject();
                jsonObj.put("actId", actId);
                jsonObj.put("text", commentText);
                jsonObj.put("commentId", commentId);
                jsonObj.put("commentBy", createdBy);

                String commentOn = ServiceDeskUtil.getTimeAsString(loggedInUserID, commentDate, "");
                jsonObj.put("commentOn", commentOn);
                // isDel is "1" only for comments written by the logged-in user, the same rule
                // delComment's criteria apply on the server.
                jsonObj.put("isDel", "0");
                if (userID.equals(loggedInUserID)) {
                    jsonObj.put("isDel", "1");
                }
                jsonArr.put(jsonObj);
            }
            commentObj.put("commentVal", jsonArr);
            request.setAttribute("commentDetails", commentObj);
        }
    }

    /**
     * Left join on USERID = USER_ID, so a comment row is kept even when no user row matches; the
     * selected columns are the ones setComments reads.
     */
    private SelectQueryImpl getCommentSelectQuery(Criteria criteria) {
        SelectQueryImpl sqi = new SelectQueryImpl(new Table("ActivityComments"));
        Join join = new Join("ActivityComments", "AaaUser", new String[]{"USERID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN);
        sqi.addJoin(join);
        sqi.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        sqi.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
        sqi.addSelectColumn(Column.getColumn("ActivityComments", "COMMENTID"));
        sqi.addSelectColumn(Column.getColumn("ActivityComments", "ACTIVITYID"));
        sqi.addSelectColumn(Column.getColumn("ActivityComments", "COMMENTID"));
        sqi.addSelectColumn(Column.getColumn("ActivityComments", "COMMENTDATE"));
        sqi.addSelectColumn(Column.getColumn("ActivityComments", "COMMENTTEXT"));
        sqi.addSelectColumn(Column.getColumn("ActivityComments", "USERID"));
        sqi.setCriteria(criteria);
        return sqi;
    }

    /**
     * Builds the taskDetails JSON for the view page and sets it on the request; when the object is
     * null or has no TaskDefinition, nothing is set and an empty object is returned.
     */
    private JSONObject getTaskJSONObject(HttpServletRequest request, Long actId, DataObject viewTaskDO) throws Exception {
        JSONObject json = new JSONObject();
        Long userId = sdUtil.getLoggedInUserID(request);
        ArrayList<Long> list = new ArrayList<Long>();
        if (viewTaskDO != null && (viewTaskDO.containsTable("TaskDefinition"))) {
            // Rows are read by the table names and the aliases taskOwner and actCR, which the
            // query from actUtil.getTaskSelectQuery has to supply; list collects the creator and
            // owner ids for the edit rights below.
            Row actRow = viewTaskDO.getRow("ActivityDefinition");
            Long createdById = (Long) actRow.get("CREATEDBY");
            list.add(createdById);
            String title = (String) actRow.get("TITLE");
            String description = (String) actRow.get("DESCRIPTION");
            Long createdOn = (Long) actRow.get("CREATEDTIME");
            String createdTime = ServiceDeskUtil.getTimeAsString(userId, createdOn, "");
            Integer relatedTo = (Integer) actRow.get("ASSOCIATED_KEY");
            Row assignToRow = viewTaskDO.getRow("taskOwner");
            String assignedTo = (String) assignToRow.get("FIRST_NAME");
            Row createdByRow = viewTaskDO.getRow("actCR");
            String createdBy = (String) createdByRow.get("FIRST_NAME");
            Row taskRow = viewTaskDO.getRow("TaskDefinition");
            Long ownerId = (Long) taskRow.get("OWNERID");
            list.add(ownerId);
            Long startTime = (Long) taskRow.get("STARTTIME");
            String startDate = ServiceDeskUtil.getTimeAsString(userId, startTime, "");
            Long dueTime = (Long) taskRow.get("DUEBYTIME");
            // Shows the localized not-set text unless a due time is stored.
            String dueDate = resourceUtil.getResourceBundle(request).getString("scp.activity.dueDateNotSet");
            if (dueTime != null) {
                dueDate = ServiceDeskUtil.getTimeAsString(userId, dueTime, "");
            }
            Long status = (Long) taskRow.get("STATUSID");
            Row statusRow = viewTaskDO.getRow("ActivityStatus");
            String statusName = (String) statusRow.get("STATUSNAME");
            statusName = getStatusName(statusName, request);

            Row priorityRow = viewTaskDO.getRow("ActivityPriority");
            String priorityName = (String) priorityRow.get("PRIORITYNAME");
            priorityName = getPriorityNameInMultilanguage(priorityName, request);
            // A non-null PARENT_ID marks a recurring task, whose Rec_Info row then has to be in
            // the DataObject.
            Long parentId = (Long) viewTaskDO.getValue("ActivityDefinition", "PARENT_ID", (Criteria) null);
            String recInfo = "";
            if (parentId != null) {
                Row recInfoRow = viewTaskDO.getRow("Rec_Info");
                String pattern = (String) recInfoRow.get("PATTERN");
                String rangeInfo = (String) recInfoRow.get("RANGE_INFO");
                HashMap map = new HashMap();
                map.put("RecPattern", pattern);
                map.put("RecRange", rangeInfo);
                map = actUtil.getDummyHashForRecFinalDate(viewTaskDO, startTime);
                // The first character of PATTERN picks the labels: '1' daily, '2' weekly, '3'
                // monthly, anything else yearly.
                char recType = pattern.charAt(0);
                String recrType = resourceUtil.getResourceBundle(request).getString("scp.activity.task.yearly");
                String recTxt = resourceUtil.getResourceBundle(request).getString("sdp.admin.csv.year");
                if (recType == '1') {
                    recrType = resourceUtil.getResourceBundle(request).getString("scp.activity.task.daily");
                    recTxt = resourceUtil.getResourceBundle(request).getString("sdp.home.day");
                } else if (recType == '2') {
                    recrType = resourceUtil.getResourceBundle(request).getString("scp.activity.task.weekly");
                    recTxt = resourceUtil.getResourceBundle(request).getString("sdp.home.week");
                } else if (recType == '3') {
                    recrType = resourceUtil.getResourceBundle(request).getString("scp.activity.task.monthly");
                    recTxt = resourceUtil.getResourceBundle(request).getString("sdp.admin.csv.month");
                }
                // A RANGE_INFO starting with '0' keeps the open-ended message; any other start
                // lists the occurrence start times and shows the last one as the final date.
                // Example: a list "100,200,300" splits into 3 entries, and 300 is formatted as the
                // final date.
                char rangeType = rangeInfo.charAt(0);
                String taskTxt = resourceUtil.getResourceBundle(request).getString("sdp.header.addnew.newtask");
                recInfo = MessageFormat.format(resourceUtil.getResourceBundle(request).getString("scp.activity.rec.till.worldEnds"), taskTxt, recrType.toLowerCase());
                if (rangeType != '0') {
                    String startDateList = actUtil.getStartTimeListForRecAct(map);
                    String[] startDateListArr = startDateList.split(",");
                    int noOfTimes = startDateListArr.length;
                    Long finalDtLn = new Long(startDateListArr[noOfTimes - 1]);
                    String finalDt = ServiceDeskUtil.getTimeAsString(userId, finalDtLn, "");
                    recInfo = MessageFormat.format(resourceUtil.getResourceBundle(request).getString("scp.activity.task.repeatTaskEvery"), recTxt, "", finalDt);
                    recInfo = "(" + recInfo + ")";
                }
            }
            // Example: with id 42 and title Backup, the header reads "<ID label> : 42 - Backup".
            String headerTitle = (resourceUtil.getResourceBundle(request).getString("sdp.common.id")) + " : " + actId.toString() + " - " + title;
            json.put("hdTle", headerTitle);
            json.put("titleTxt", title);
            json.put("asignTo", assignedTo);
            json.put("crBy", createdBy);
            json.put("crOn", createdTime);
            json.put("stHdr", statusName);
            json.put("stus", statusName);
            json.put("prtHdr", priorityName);
            json.put("#stId", status);
            HashMap<String, Object> moduleInfoMap = actUtil.getRelatedModule(relatedTo, request, actId);
            String module = "-";
            if (!moduleInfoMap.isEmpty()) {
                module = (String) moduleInfoMap.get("ModuleName");
                String moduleTitle = (String) moduleInfoMap.get("ModuleTitle");
                String moduleLink = (String) moduleInfoMap.get("ModuleLink");
                json.put("assTxt", moduleTitle);
                json.put("assSep", "-");
                json.put("_assTxt", moduleLink);
            }
            json.put("assTo", module);
            json.put("start", startDate);
            json.put("due", dueDate);
            json.put("rec", recInfo);
            json.put("desc", description);
            // getRemViewNEditInfo adds the reminder keys and returns the object used from here on.
            json = actUtil.getRemViewNEditInfo(viewTaskDO, json, request, userId);
            // Only the creator or the owner gets an edit link; everyone else has the edit, close,
            // delete, status-edit and reminder controls hidden by "!" keys set to "hide".
            if (list.contains(userId)) {
                String urlEdit = "TaskDef.do?action=editTask&activityId=" + actId;
                json.put("_edit", urlEdit);
            } else {
                json.put("!edit", "hide");
                json.put("!close", "hide");
                json.put("!del", "hide");
                json.put("!stEdit", "hide");
                json.put("!remTitleTxt", "hide");
                json.put("!viewRem", "hide");

            }
            // These permission checks run after the ownership rule and can hide edit or delete
            // even for the creator or owner.
            if (!(SDAuthorizationUtil.getInstance().isUserPermitted(request, "ModifyActivites"))) {
                json.put("!edit", "hide");
            }
             if (!(SDAuthorizationUtil.getInstance().isUserPermitted(request, "DeleteActivities"))) {
                json.put("!del", "hide");
            }
            json.put("#actId", actId);
            request.setAttribute("taskDetails", json);
        }
        return json;
    }

    /**
     * Maps the stored priority names Low, High and Medium to bundle labels; any other name, null
     * included, gives an empty string.
     */
    private String getPriorityNameInMultilanguage(String priority, HttpServletRequest request) throws Exception {
        if ("Low".equals(priority)) {
            return resourceUtil.getResourceBundle(request).getString("scp.activity.task.low");
        }
        if ("High".equals(priority)) {
            return resourceUtil.getResourceBundle(request).getString("scp.activity.task.high");
        }
        if ("Medium".equals(priority)) {
            return resourceUtil.getResourceBundle(request).getString("scp.activity.task.medium");
        }
        return "";
    }

    /**
     * Turns the submitted form into the map that actUtil.addTaskValues and
     * actUtil.getTaskUpdateInfo read; CreatedBy and CreatedTime are the current user and the
     * current time on both paths.
     */
    private HashMap<String, Object> getValuesAsHashMap(ActionForm form, HttpServletRequest request) throws Exception {

        HashMap<String, Object> map = new HashMap<String, Object>();
        Long createdTime = System.currentTimeMillis();
        Long deptId = sdUtil.getDepartmentID(request);
        TaskDefForm taskForm = (TaskDefForm) form;
        String actId = taskForm.getActivityId();
        Long createdBy = sdUtil.getLoggedInUserID(request);
        String title = taskForm.getTitle();
        String relatedModuleInfo = taskForm.getModuleInfo();
        String startTime = taskForm.getStartTimeMillisecond();
        String dueTime = taskForm.getDueTimeMillisecond();
        String recPatternInfo = taskForm.getRecPattern();
        String recRangeInfo = taskForm.getRecRange();
        String description = taskForm.getDescription();
        String reminderInfo = taskForm.getRemInfo();
        String ownerId = taskForm.getAssignTo();
        String priority = taskForm.getPriority();
        String status = taskForm.getStatus();

        map.put("Title", title);
        map.put("CreatedBy", createdBy);
        // The start time is required: new Long throws NumberFormatException on a null or
        // non-numeric value, which ends the request.
        map.put("StartDate", new Long(startTime));
        // An empty due time leaves DueDate out of the map.
        if (!"".equals(dueTime)) {
            map.put("DueDate", new Long(dueTime));
        }
        // moduleInfo has the form "<digit>-<id>": "2-15" gives ModuleRelation "2" and
        // RelatedModuleId "15"; an empty value gives "0" and no id.
        char relatedModule = '0';
        if (!"".equals(relatedModuleInfo)) {
            relatedModule = relatedModuleInfo.charAt(0);
        }
        map.put("ModuleRelation", String.valueOf(relatedModule));
        if (relatedModule != '0') {
            String relatedModuleId = relatedModuleInfo.split("-")[1];
            map.put("RelatedModuleId", relatedModuleId);
        }
        // A non-empty recurrence pattern marks the task recurring and passes pattern and range
        // through unparsed.
        if (!"".equals(recPatternInfo)) {
            map.put("IsRecurring", Boolean.TRUE);
            map.put("RecPattern", recPatternInfo);
            map.put("RecRange", recRangeInfo);
        } else {
            map.put("IsRecurring", Boolean.FALSE);
        }

        // Owner, priority and status must be numeric strings, like the option values of the select
        // boxes built in getKeysNElements4Task.
        map.put("Owner", new Long(ownerId));
        map.put("Priority", new Long(priority));
        map.put("Status", new Long(status));
        map.put("Description", description);
        map.put("DepartmentId", deptId);
        map.put("CreatedTime", createdTime);
        map.put("ReminderInfo", reminderInfo);

        // ActivityId is set only when the form carries a non-empty id; a form without one leaves
        // the key out.
        if (actId != null && !"".equals(actId)) {
            map.put("ActivityId", new Long(actId));
        }
        return map;
    }

    /**
     * Builds the values that prefill the edit form from the task row, with dates in dd-MM-yyyy and
     * times in HH:mm a for the given user.
     */
    private JSONObject getTaskValues4Edit(DataObject dObj, Long userID, HttpServletRequest request) throws Exception {
        JSONObject valObj = new JSONObject();
        Row taskRow = dObj.getRow("TaskDefinition");
        Long actId = (Long) taskRow.get("TASKID");
        Long assignTo = (Long) taskRow.get("OWNERID");
        Long startTime = (Long) taskRow.get("STARTTIME");
        Long dueTime = (Long) taskRow.get("DUEBYTIME");
        Long status = (Long) taskRow.get("STATUSID");
        Long priority = (Long) taskRow.get("PRIORITYID");

        String startDate = ServiceDeskUtil.getTimeAsString(userID, startTime, "dd-MM-yyyy", "-");
        String stTime = ServiceDeskUtil.getTimeAsString(userID, startTime, "HH:mm a", "-");
        valObj.put("startDate", startDate);
        valObj.put("strtTm", stTime);

        String dueDate = "";
        String dueByTime = "";
        // Without a due time, dueDate and dTime stay empty; execute reads an empty dTime as
        // nothing to preselect.
        if (dueTime != null) {
            dueDate = ServiceDeskUtil.getTimeAsString(userID, dueTime, "dd-MM-yyyy", "-");
            dueByTime = ServiceDeskUtil.getTimeAsString(userID, dueTime, "HH:mm a", "-");
        }
        valObj.put("dueDate", dueDate);
        valObj.put("dTime", dueByTime);

        valObj.put("asignTo", assignTo.toString());
        valObj.put("priority", priority.toString());
        valObj.put("status", status.toString());
        // Keys that execute reads but this method does not put, such as recSelB, can only come
        // from getActValues4Edit.
        valObj = actUtil.getActValues4Edit(dObj, userID, valObj);
        valObj.put("actId", actId.toString());
        String header = resourceUtil.getResourceBundle(request).getString("scp.activity.task.editTask");
        valObj.put("@bbotHdr", header);
        return valObj;
    }

    /**
     * Nulls every field of the form bean, including the add and update button values that execute
     * dispatches on.
     */
    private void setFormValuesNull(TaskDefForm form) {
        form.setActivityId(null);
        form.setTitle(null);
        form.setModuleInfo(null);
        form.setDescription(null);
        form.setStartTimeMillisecond(null);
        form.setDueTimeMillisecond(null);
        form.setAssignTo(null);
        form.setRecPattern(null);
        form.setRecRange(null);
        form.setRemInfo(null);
        form.setPriority(null);
        form.setStatus(null);
        form.setUpdate(null);
        form.setAdd(null);
    }
}
