package com.adventnet.facilities.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.util.FDCacheUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FDServiceDeskUtil {

    private static Logger logger = Logger.getLogger(FDServiceDeskUtil.class.getName());

    /**
     * Returns the string "true" or "false", never null. A missing row, a null value or any text
     * other than "true" in any case all read as "false". The result is cached under GlobalConfig
     * as its dependent table.
     */
    public String getReqReOpenOption() throws Exception {
        String retReOpenReq = (String) FDCacheUtil.getFromCache("REQUESTER_REOPEN_OPTION");
        if (retReOpenReq == null) {
            Criteria cReOpen1 = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "RequesterFeatures", QueryConstants.EQUAL);
            Criteria cReOpen2 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "ReOpenOption", QueryConstants.EQUAL);
            cReOpen1 = cReOpen1.and(cReOpen2);
            DataObject globaConfigReOpenDO = getGlobalConfigCache();
            String tempReOpen = null;
            Object objReOpen = globaConfigReOpenDO.getValue("GlobalConfig", "PARAMVALUE", cReOpen1);
            if (objReOpen != null) {
                tempReOpen = objReOpen.toString();
            }
            if ("true".equalsIgnoreCase(tempReOpen)) {
                retReOpenReq = "true";
            } else {
                retReOpenReq = "false";
            }
            List tableNames = new ArrayList();
            tableNames.add("GlobalConfig");
            FDCacheUtil.addToCache("REQUESTER_REOPEN_OPTION", retReOpenReq, tableNames);
        }
        return retReOpenReq;
    }

    /**
     * Same rules as getReqReOpenOption, but for the CloseOption parameter.
     */
    public String getReqCloseOption() throws Exception {
        String retCloseReq = (String) FDCacheUtil.getFromCache("REQUESTER_CLOSE_OPTION");
        if (retCloseReq == null) {
            Criteria c1 = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "RequesterFeatures", QueryConstants.EQUAL);
            Criteria c2 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "CloseOption", QueryConstants.EQUAL);
            c1 = c1.and(c2);
            DataObject globaConfigDO = getGlobalConfigCache();
            String temp = null;
            Object obj = globaConfigDO.getValue("GlobalConfig", "PARAMVALUE", c1);
            if (obj != null) {
                temp = obj.toString();
            }
            if ("true".equalsIgnoreCase(temp)) {
                retCloseReq = "true";
            } else {
                retCloseReq = "false";
            }
            List tableNames = new ArrayList();
            tableNames.add("GlobalConfig");
            FDCacheUtil.addToCache("REQUESTER_CLOSE_OPTION", retCloseReq, tableNames);
        }
        return retCloseReq;
    }

    /**
     * A null argument leaves the stored value untouched. Only the exact, case-sensitive "true" is
     * stored as "true", so "TRUE" is stored as "false", even though the getter would read "TRUE"
     * as true. The row is added when missing and updated otherwise. The cached value is not
     * touched here.
     */
    public void setReqCloseOption(String reqCloseOption) throws Exception {
        Criteria crit1 = null;
        Criteria crit2 = null;
        Criteria criteria = null;
        Column column1 = Column.getColumn("GlobalConfig", "CATEGORY");
        Column column2 = Column.getColumn("GlobalConfig", "PARAMETER");
        crit1 = new Criteria(column1, "RequesterFeatures", QueryConstants.EQUAL);
        crit2 = new Criteria(column2, "CloseOption", QueryConstants.EQUAL);
        criteria = crit1.and(crit2);
        DataObject serverDO = DataAccessUtil.getInstance().get("GlobalConfig", criteria);
        logger.log(Level.INFO, "serverDO  of setReqCloseOption : {0}", serverDO);
        if (reqCloseOption != null) {
            if (reqCloseOption.equals("true")) {
                reqCloseOption = "true";
            } else {
                reqCloseOption = "false";
            }
            if (serverDO.isEmpty()) {
                Row nameRow = new Row("GlobalConfig");
                nameRow.set("CATEGORY", "RequesterFeatures");
                nameRow.set("PARAMETER", "CloseOption");
                nameRow.set("PARAMVALUE", reqCloseOption);
                serverDO.addRow(nameRow);
                FDResourcesUtil.getInstance().getPersistenceRemote().add(serverDO);
            } else {
                serverDO.set("GlobalConfig", "PARAMVALUE", reqCloseOption);
                FDResourcesUtil.getInstance().getPersistenceRemote().update(serverDO);
            }
        }
    }

    /**
     * Same rules as setReqCloseOption, but for the ReOpenOption parameter.
     */
    public void setReqReOpenOption(String reqReOpenOption) throws Exception {
        Criteria critReOpen1 = null;
        Criteria critReOpen2 = null;
        Criteria criteriaReOpen = null;
        Column columnReOpen1 = Column.getColumn("GlobalConfig", "CATEGORY");
        Column columnReOpen2 = Column.getColumn("GlobalConfig", "PARAMETER");
        critReOpen1 = new Criteria(columnReOpen1, "RequesterFeatures", QueryConstants.EQUAL);
        critReOpen2 = new Criteria(columnReOpen2, "ReOpenOption", QueryConstants.EQUAL);
        criteriaReOpen = critReOpen1.and(critReOpen2);
        DataObject serverReOpenDO = DataAccessUtil.getInstance().get("GlobalConfig", criteriaReOpen);
        logger.log(Level.INFO, "serverReOpenDO  of setReqReOpenOption : {0}", serverReOpenDO);
        if (reqReOpenOption != null) {
            if (reqReOpenOption.equals("true")) {
                reqReOpenOption = "true";
            } else {
                reqReOpenOption = "false";
            }
            if (serverReOpenDO.isEmpty()) {
                Row nameReOpenRow = new Row("GlobalConfig");
                nameReOpenRow.set("CATEGORY", "RequesterFeatures");
                nameReOpenRow.set("PARAMETER", "ReOpenOption");
                nameReOpenRow.set("PARAMVALUE", reqReOpenOption);
                serverReOpenDO.addRow(nameReOpenRow);
                FDResourcesUtil.getInstance().getPersistenceRemote().add(serverReOpenDO);
            } else {
                serverReOpenDO.set("GlobalConfig", "PARAMVALUE", reqReOpenOption);
                FDResourcesUtil.getInstance().getPersistenceRemote().update(serverReOpenDO);
            }
        }
    }

    public String getUserMobileNo(Long userID) throws Exception {
        return getUserMobileNo(userID, null);
    }

    /**
     * A contactDO passed in skips the query. It must carry AaaContactInfo with MOBILE. Only the
     * first row is read. No number and an empty number both come back as "", not null.
     */
    public String getUserMobileNo(Long userID, DataObject contactDO) throws Exception {
        String mobilePhone = null;
        if (contactDO == null) {
            SelectQueryImpl sel = new SelectQueryImpl(Table.getTable("AaaContactInfo"));
            String[] join1 = new String[]{"CONTACTINFO_ID"};
            String[] join2 = new String[]{"CONTACTINFO_ID"};
            // The criteria is on the joined AaaUserContactInfo.USER_ID, so only contact rows
            // linked to this user come back, even though the join is a left join.
            Join jn = new Join("AaaContactInfo", "AaaUserContactInfo", join1, join2, Join.LEFT_JOIN);
            sel.addJoin(jn);
            Criteria c = new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), userID, QueryConstants.EQUAL);
            sel.setCriteria(c);
            sel.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
            sel.addSelectColumn(Column.getColumn("AaaContactInfo", "MOBILE"));
            contactDO = FDResourcesUtil.getInstance().getPurePersistenceRemote().get(sel);
        }
        if (contactDO != null && contactDO.containsTable("AaaContactInfo")) {
            mobilePhone = (String) contactDO.getFirstValue("AaaContactInfo", "MOBILE");
        }
        if (mobilePhone != null && !mobilePhone.equals("")) {
            return mobilePhone;
        }
        return "";
    }

    public String getUserContactNumber(Long userID) throws Exception {
        return getUserContactNumber(userID, null);
    }

    /**
     * Same rules as getUserMobileNo, reading LANDLINE instead. No number comes back as "".
     */
    public String getUserContactNumber(Long userID, DataObject contactDO) throws Exception {
        String phone = null;
        if (contactDO == null) {
            SelectQueryImpl sel = new SelectQueryImpl(Table.getTable("AaaContactInfo"));
            String[] join1 = new String[]{"CONTACTINFO_ID"};
            String[] join2 = new String[]{"CONTACTINFO_ID"};
            Join jn = new Join("AaaContactInfo", "AaaUserContactInfo", join1, join2, Join.LEFT_JOIN);
            sel.addJoin(jn);
            Criteria c = new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), userID, QueryConstants.EQUAL);
            sel.setCriteria(c);
            sel.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
            sel.addSelectColumn(Column.getColumn("AaaContactInfo", "LANDLINE"));
            contactDO = FDResourcesUtil.getInstance().getPurePersistenceRemote().get(sel);
        }
        if (contactDO != null && contactDO.containsTable("AaaContactInfo")) {
            phone = (String) contactDO.getFirstValue("AaaContactInfo", "LANDLINE");
        }
        logger.log(Level.FINE, " LandLine "+ phone);
        if (phone != null && !phone.equals("")) {
            return phone;
        }
        return "";
    }

    public String getUserEMailID(Long userID) throws Exception {
        return getUserEMailID(userID, null);
    }

    /**
     * Unlike the phone lookups, this returns null when there is no address. contactDO must not be
     * null after the query, since it is used without a check.
     */
    public String getUserEMailID(Long userID, DataObject contactDO) throws Exception {
        String eMailID = null;
        if (contactDO == null) {
            SelectQueryImpl sel = new SelectQueryImpl(Table.getTable("AaaContactInfo"));
            String[] join1 = new String[]{"CONTACTINFO_ID"};
            String[] join2 = new String[]{"CONTACTINFO_ID"};
            Join jn = new Join("AaaContactInfo", "AaaUserContactInfo", join1, join2, Join.LEFT_JOIN);
            sel.addJoin(jn);
            Criteria c = new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), userID, QueryConstants.EQUAL);
            sel.setCriteria(c);
            sel.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
            sel.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
            contactDO = FDResourcesUtil.getInstance().getPurePersistenceRemote().get(sel);
        }
        if (contactDO.containsTable("AaaContactInfo")) {
            eMailID = (String) contactDO.getFirstValue("AaaContactInfo", "EMAILID");
        }
        logger.log(Level.FINE, " eMailID "+ eMailID );
        return eMailID;
    }

    public String getUserName(Long userID) throws Exception {
        return getUserName(userID, null);
    }

    /**
     * With no contactDO the user comes from the per-user cache. A supplied contactDO must carry
     * the AaaUser table, or null is returned.
     */
    public String getUserName(Long userID, DataObject contactDO) throws Exception {
        String userName = null;
        if (contactDO == null) {
            DataObject woDO = getUserDetailsFromCache(userID);
            if (woDO.containsTable("AaaUser")) {
                userName = (String) woDO.getFirstValue("AaaUser", "FIRST_NAME");
            }
        } else {
            if (contactDO.containsTable("AaaUser")) {
                userName = (String) contactDO.getFirstValue("AaaUser", "FIRST_NAME");
            }
        }
        return userName;
    }

    /**
     * Only users whose SDUser status is ACTIVE are returned, keyed by USER_ID with FIRST_NAME as
     * the value.
     */
    public Hashtable getUserNames(String searchText) throws Exception {
        Hashtable allUserName = new Hashtable();
        Criteria c1 = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL);
        if (searchText != null && !searchText.equals("")) {
            // Wraps the text in the * wildcard for LIKE, e.g. "ann" becomes "*ann*", so it matches
            // anywhere in the first name. Null or empty text applies no name filter.
            searchText = "*" + searchText + "*";
            Criteria criteria = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), searchText, QueryConstants.LIKE);
            c1 = c1.and(criteria);
        }
        String[] joinCol1 = {"USER_ID"};
        String[] joinCol2 = {"USERID"};
        SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
        // The inner join drops AaaUser rows that have no SDUser row.
        Join j = new Join("AaaUser", "SDUser", joinCol1, joinCol2, Join.INNER_JOIN);
        sq.addJoin(j);
        sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
        sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        sq.setCriteria(c1);
        sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), Boolean.TRUE));
        DataObject woDO = null;
        woDO = DataAccessUtil.getInstance().get(sq);
        allUserName = getAsHashtable(woDO, "AaaUser", "USER_ID", "FIRST_NAME");
        return allUserName;
    }

    public DataObject getUserDetailsFromCache(Long userID) throws Exception {
        DataObject userDO = null;
        DataObject tempDO = null;
        List dependentTables = new ArrayList();
        dependentTables.add("AaaUser");
        Column coln = Column.getColumn("AaaUser", "USER_ID");
        Criteria criteria = new Criteria(coln, userID, QueryConstants.EQUAL);
        HashMap ht = (HashMap) FDCacheUtil.getFromCache("AAAUSER_DETAILS");
        // A missing map and an empty map are handled the same way: a new map is built holding just
        // this user and put in the cache.
        if (ht != null && !ht.isEmpty()) {
            tempDO = (DataObject) ht.get(userID);
            if (tempDO != null) {
                // The caller gets a clone, so changes to the returned DataObject do not reach the
                // copy kept in the cache.
                userDO = (DataObject) tempDO.clone();
            } else {
                tempDO = DataAccessUtil.getInstance().get("AaaUser", criteria);
                userDO = (DataObject) tempDO.clone();
                // the cache holds at most 1000 users and is emptied once full
                if (ht.size() < 1000) {
                    ht.put(userID, tempDO);
                } else {
                    ht.clear();
                    ht.put(userID, tempDO);
                }
                FDCacheUtil.addToCache("AAAUSER_DETAILS", ht, dependentTables);
            }
        } else {
            // The map is built in access order, so each get moves that user to the end. Its size
            // is held to 1000 only by the clear further up; no entry is evicted one at a time.
            ht = new LinkedHashMap(1000, 0.75f, true);
            tempDO = DataAccessUtil.getInstance().get("AaaUser", criteria);
            userDO = (DataObject) tempDO.clone();
            ht.put(userID, tempDO);
            FDCacheUtil.addToCache("AAAUSER_DETAILS", ht, dependentTables);
        }
        return userDO;
    }

    public void deleteWOTemplateTasks(String woid, String templateID, String module) throws Exception {
        deleteWOTemplateTasks(woid, templateID, null, Boolean.valueOf(true), module);
    }

    public void deleteWOTemplateTasks(String woid, String templateID, Object[] taskIDs) throws Exception {
        deleteWOTemplateTasks(woid, templateID, taskIDs, Boolean.valueOf(false), "Request");
    }

    public void deleteWOTemplateTasks(String woid, String templateID, Object[] taskIDs, String module) throws Exception {
        deleteWOTemplateTasks(woid, templateID, taskIDs, Boolean.valueOf(false), module);
    }

    private void deleteWOTemplateTasks(String woid, String templateID, Object[] taskIDs, Boolean deleteAll, String module) throws Exception {
        // && binds tighter than ||, so this runs when at least one task id is given or when
        // deleteAll is set. An empty or null taskIDs with deleteAll false does nothing.
        if (taskIDs != null && taskIDs.length >= 1 || deleteAll) {
            String tableName = null;
            String templateIDColumn = null;
            String idColumn = null;
            // The module only chooses which template-task table and columns to use. An unknown
            // module is logged and nothing is deleted.
            if ("Request".equalsIgnoreCase(module)) {
                tableName = "WO_Template_Tasks";
                idColumn = "WORKORDERID";
                templateIDColumn = "WO_TEMPLATEID";
            } else {
                if ("ScheduleRequest".equalsIgnoreCase(module)) {
                    tableName = "SWO_Template_Tasks";
                    idColumn = "SWORKORDERID";
                    templateIDColumn = "SWO_TEMPLATEID";
                } else {
                    logger.log(Level.INFO, "deleteWOTemplateTasks >>> no module info");
                    return;
                }
            }
            try {
                // woid and templateID must be numeric strings. Otherwise the Long constructor
                // throws NumberFormatException, which is logged and rethrown below.
                Criteria cr = new Criteria(Column.getColumn(tableName, idColumn), new Long(woid), QueryConstants.EQUAL);
                cr = cr.and(new Criteria(Column.getColumn(tableName, templateIDColumn), new Long(templateID), QueryConstants.EQUAL));
                if (!deleteAll) {
                    ArrayList tids = new ArrayList();
                    for (int i = 0; i < taskIDs.length; i++) {
                        // Ids are converted through toString, so taskIDs may hold Strings or
                        // Numbers of any kind, as long as their text is a long.
                        tids.add(new Long(taskIDs[i].toString()));
                    }
                    cr = cr.and(new Criteria(Column.getColumn(tableName, "TEMPLATE_TASKID"), tids.toArray(), QueryConstants.IN));
                }
                DataObject wttDO = DataAccessUtil.getInstance().get(tableName, cr);
                if (wttDO.containsTable(tableName)) {
                    Iterator iter = wttDO.getRows(tableName);
                    while (iter.hasNext()) {
                        Row wttRow = (Row) iter.next();
                        Long taskID = (Long) wttRow.get("TASKID");
                        // The first task that fails to delete is rethrown and ends the loop. Later
                        // rows are not tried, and tasks already deleted are not restored here.
                        try {
                            FDServiceDeskUtil.deleteTask(taskID);
                            logger.log(Level.INFO, "deleteWOTemplateTasks >>> Task [" + taskID + "] deleted");
                        } catch (Exception de) {
                            logger.log(Level.SEVERE, "Exception occurred while delete task [" + taskID + "] of workorder [" + woid + "]");
                            throw (de);
                        }
                    }
                }
            } catch (Exception dt) {
                logger.log(Level.SEVERE, "Exception occurred while deleting tasks for workorder [" + woid + "]");
                throw (dt);
            }
        }
    }

    /**
     * The calendar schedules found through the task's reminder are deleted before the TaskDetails
     * row. A task with no reminder row skips straight to the TaskDetails delete. It always returns
     * true; failures come out as exceptions.
     */
    public static boolean deleteTask(Long taskId) throws Exception {
        ResourcesUtil rUtil = ResourcesUtil.getInstance();
        Criteria cr = new Criteria(Column.getColumn("TaskDetailsReminder", "TASKID"), taskId, QueryConstants.EQUAL);
        DataObject remObj = DataAccessUtil.getInstance().get("TaskDetailsReminder", cr);
        Row remRow = remObj.getRow("TaskDetailsReminder");
        if (remRow != null) {
            String insId = remRow.get("INSTANCE_ID").toString();
            if (insId != null) {
                insId = remRow.get("INSTANCE_ID").toString();
                if (insId != null) {
                    Long scheduleID = FDServiceDeskUtil.getScheduleID(insId);
                    FDServiceDeskUtil.deleteExistingCalendarSchedules(scheduleID);
                }

            }
        }
        rUtil.getPersistenceRemote().delete(new Criteria(Column.getColumn("TaskDetails", "TASKID"), taskId, QueryConstants.EQUAL));
        return true;
    }

    public static Long getScheduleID(String instance_id) throws Exception {
        Long sc_id = null;
        Column column = Column.getColumn("Task_Input", "INSTANCE_ID");
        Criteria cri = new Criteria(column, instance_id, QueryConstants.EQUAL);
        DataObject dObject = DataAccessUtil.getInstance().get("Task_Input", cri);
        if (dObject.containsTable("Task_Input")) {
            Iterator it = dObject.getRows("Task_Input");
            if (it.hasNext()) {
                Row userRow = (Row) it.next();
                sc_id = (Long) userRow.get("SCHEDULE_ID");
            }
        }
        return sc_id;
    }

    public static Long[] getScheduleIDs(Long sc_id) throws Exception {
        // Only the first Composite row is read. Returning null when there is none is the stop
        // signal for deleteExistingCalendarSchedules.
        Long[] subScheduleIds = new Long[2];
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("Composite"));
        Column column = Column.getColumn("Composite", "SCHEDULE_ID");
        Criteria cri = new Criteria(column, sc_id, QueryConstants.EQUAL);
        sql.setCriteria(cri);
        sql.addSelectColumn(Column.getColumn("Composite", "*"));
        DataObject dObject = DataAccessUtil.getInstance().get(sql);
        if (dObject.containsTable("Composite")) {
            Iterator it = dObject.getRows("Composite");
            if (it.hasNext()) {
                Row userRow = (Row) it.next();
                subScheduleIds[0] = (Long) userRow.get("SUB_SCHEDULE_ID1");
                subScheduleIds[1] = (Long) userRow.get("SUB_SCHEDULE_ID2");
                return subScheduleIds;
            }
        }
        return null;
    }

    public static void deleteExistingCalendarSchedules(Long schedule_id) throws Exception {
        Vector scheduleIdList = new Vector();
        scheduleIdList.add(schedule_id);
        Long[] tmp = null;
        // Follows the chain of composite schedules through the first sub-schedule only. The second
        // sub-schedule is collected but never expanded. Example: 10 is made of 11 and 12, and 11
        // is made of 13 and 14, giving [10, 11, 12, 13, 14]. The loop ends only when a schedule
        // has no Composite row, so the chain must not lead back to itself.
        while ((tmp = FDServiceDeskUtil.getScheduleIDs(schedule_id)) != null) {
            scheduleIdList.add(tmp[0]);
            scheduleIdList.add(tmp[1]);
            schedule_id = tmp[0];
        }
        Criteria c = new Criteria(Column.getColumn("Schedule", "SCHEDULE_ID"), scheduleIdList.toArray(), QueryConstants.IN);
        ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
    }

    public static Long getTaskIndex(Long taskId) throws Exception {
        Criteria crit = new Criteria(Column.getColumn("TaskDetails", "TASKID"), taskId, QueryConstants.EQUAL);
        DataObject getIndex = DataAccessUtil.getInstance().get("TaskDetails", crit);
        Row indxRow = getIndex.getRow("TaskDetails");
        // Returns -1 when no TaskDetails row exists. It returns null when the row exists but its
        // TASKINDEX is null.
        Long taskIndex = -1L;
        if (indxRow != null) {
            taskIndex = (Long) indxRow.get("TASKINDEX");
            if (taskIndex != null) {
                taskIndex = (Long) indxRow.get("TASKINDEX");
            }
        }
        return taskIndex;
    }

    /**
     * Keys are the ids of tasks that depend on taskId, and every value is taskId itself. TreeMap
     * keeps the keys in ascending order and folds duplicate rows into one.
     */
    public static TreeMap getDependentsIds(Long taskId) throws Exception {
        TreeMap dependentsIds = new TreeMap();
        Criteria crit = new Criteria(Column.getColumn("Task_Dependencies", "DEPTASKID"), taskId, QueryConstants.EQUAL);
        DataObject getIds = DataAccessUtil.getInstance().get("Task_Dependencies", crit);
        if (getIds != null) {
            Iterator it = getIds.getRows("Task_Dependencies");
            while (it.hasNext()) {
                Row row = (Row) it.next();
                dependentsIds.put((Long) row.get("TASKID"), (Long) row.get("DEPTASKID"));
            }
        }
        return dependentsIds;
    }

    /**
     * This is the inverse of getDependentsIds. Keys are the tasks that taskId depends on, and
     * every value is taskId.
     */
    public static TreeMap getDependecyIds(Long taskId) throws Exception {
        TreeMap dependencyIds = new TreeMap();
        Criteria crit = new Criteria(Column.getColumn("Task_Dependencies", "TASKID"), taskId, QueryConstants.EQUAL);
        DataObject getIds = DataAccessUtil.getInstance().get("Task_Dependencies", crit);
        if (getIds != null) {
            Iterator it = getIds.getRows("Task_Dependencies");
            while (it.hasNext()) {
                Row row = (Row) it.next();
                dependencyIds.put((Long) row.get("DEPTASKID"), (Long) row.get("TASKID"));
            }
        }
        return dependencyIds;
    }

    /**
     * Reads through persistence on every call rather than the cache. It returns "viewDetails" when
     * no row exists, and null when the row's PARAMVALUE is null.
     */
    public String getViewReqDetailOption() throws Exception {
        String viewreqdetail = "viewDetails";          // default value
        Criteria crit1 = null;
        Criteria crit2 = null;
        Criteria criteria = null;
        Column column1 = new Column("GlobalConfig", "CATEGORY");
        Column column2 = new Column("GlobalConfig", "PARAMETER");
        crit1 = new Criteria(column1, "RequesterFeatures", QueryConstants.EQUAL);
        crit2 = new Criteria(column2, "ViewRequesterDetail", QueryConstants.EQUAL);
        criteria = crit1.and(crit2);
        DataObject viewReqDOB = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", criteria);
        logger.log(Level.INFO, "viewReqDOB for Requester Detail: {0}", viewReqDOB);
        if (!viewReqDOB.isEmpty()) {
            viewreqdetail = (String) viewReqDOB.getFirstValue("GlobalConfig", "PARAMVALUE");
        }
        return viewreqdetail;
    }
}
