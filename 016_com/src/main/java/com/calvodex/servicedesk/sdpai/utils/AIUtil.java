/*
 * Static helpers for approval prediction and the other AI modules, covering scheduled jobs,
 * training records, notifications and history rows. The daily handlers walk the enabled AI_Module
 * rows one helpdesk portal at a time. For each portal they either recompute accuracy from
 * technician-verified predictions or feed wrongly predicted mail content back into retraining.
 * Training samples sit in semicolon-separated CSV files under a dataset directory, with a separate
 * file for each non-default portal; these files are read for display and diffing and appended to
 * when a new sample arrives. Several lookups are cached under fixed keys along with their table
 * names. A balanced-data flag is kept both in AI_Properties and in the SDPThreadLocal map that
 * checkThreadLocalForTraining reads.
 */
package com.calvodex.servicedesk.sdpai.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.purchase.util.POUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.bean.AIModule;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.TrainingDetail;
import com.calvodex.sdpod.v3api.bean.TrainingJob;
import com.calvodex.sdpod.v3api.bean.ZIAApprovalPrediction;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.servicedesk.change.ChangeAdminUtil;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.notification.realtimenotification.NotificationUtil;
import com.calvodex.supportcenter.notification.util.NotificationOperationHandler;
import com.calvodex.servicedesk.sdpai.dao.AIModuleDAO;
import com.calvodex.servicedesk.sdpai.dao.ZIAModelDAO;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.utils.RequestTemplateCacheUtil;
import com.calvodex.servicedesk.utils.SDPThreadLocal;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class AIUtil {

    private static Logger logger = Logger.getLogger(AIUtil.class.getName());
    
    public static JSONObject approvalDataSet = new JSONObject();
    
    /**
     * Scheduled entry point that recomputes accuracy for each AI_Module row whose ACTION_ENABLED
     * is true. A row is skipped when its HELPDESKID portal is retired or license-expired.
     * Otherwise that portal is loaded into MDHThreadLocal, so the DAO and query calls that follow
     * run against it. Only the "approvalprediction" action, matched case-insensitively, gets a new
     * accuracy row; other actions only log. The thread-local helpdesk is removed once after the
     * loop, so each portal stays loaded until the next iteration loads another.
     */
    public static void handleDailyAccuracy() throws Exception {
        logger.log(Level.INFO,"inside handledailyaccuracy::");
        SelectQuery query = new SelectQueryImpl(Table.getTable("AI_Module"));
        Criteria crit = new Criteria(Column.getColumn("AI_Module", "ACTION_ENABLED"), true, QueryConstants.EQUAL);
        query.setCriteria(crit);
        query.addSelectColumn(Column.getColumn("AI_Module", "*"));
        DataObject moduleDO = DataAccessUtil.getInstance().get(query);
        if(!moduleDO.isEmpty()){
            Iterator moduleItr = moduleDO.getRows("AI_Module");
            while(moduleItr.hasNext()){
                Row modRow = (Row) moduleItr.next();
                Long moduleId = (Long) modRow.get("MODULEID");
                String action = (String) modRow.get("ACTIONNAME");
                Long currentPortal = (Long) modRow.get("HELPDESKID");
                // The retired or expired check runs before the portal is loaded, so skipped
                // portals never become the active helpdesk.
                if(!MDHSettings.getInstance().isRetiredOrLicenseExpiredHelpdesk(currentPortal)){
                    MDHThreadLocal.loadHelpdeskDetails(currentPortal);
                    // jobId is only used in the completion log line below.
                    Long jobId = AIModuleDAO.getInstance().getJobIDForModule(moduleId);
                    // ACTIONNAME must be non-null for every enabled row, because equalsIgnoreCase
                    // is called on it directly.
                    if(action.equalsIgnoreCase("approvalprediction")){
                        updateApprovalAccuracy(moduleId);
                    }
                    logger.log(Level.INFO,"accuracy calculation for "+jobId+" completed successfully");
                }else{
                    logger.log(Level.INFO,"Accuracy is not calculated for the retired/license expired portal::{0}",new Object[]{currentPortal});
                }
                
            }
            // This cleanup runs only when at least one enabled module row was read, and it runs
            // after the loop rather than once per portal.
            MDHThreadLocal.removeHelpdesk();
        }
    }
    
    /**
     * Accuracy is the whole-number percentage of verified predictions in the 90-day window whose
     * ISVALID is true. Example: 37 rows in the window with 29 valid gives (29*100)/37 = 2900/37 =
     * 78, because integer division drops the .37. When the window holds no rows, nothing is
     * written and the previous ZIA_CumulativeAccuracy row stays the latest one.
     */
    public static void updateApprovalAccuracy(Long moduleId) throws Exception{
        AIModule aiModule = AIModuleDAO.getInstance().getModule(moduleId);
        // Besides returning the window, this call deletes predictions whose ACTION_DATE is at or
        // before the window start, so every accuracy run also purges old rows.
        DataObject verifiedDO = getTechVerifiedDataForAccuracy(aiModule.getPortalId());
        int totalRecords = verifiedDO.size("ZIA_ApprovalPrediction");
        // The ISVALID filter is applied in memory to the DataObject already returned, so no second
        // query is made.
        Criteria criteria = new Criteria(Column.getColumn("ZIA_ApprovalPrediction", "ISVALID"), true, QueryConstants.EQUAL);
        DataObject dobj = verifiedDO.getDataObject("ZIA_ApprovalPrediction",criteria);
        int validRecords = 0;
        // validRecords is only taken from the filtered set when that set is non-empty, so it stays
        // 0 otherwise.
        if (dobj.size("ZIA_ApprovalPrediction") > 0) {
            validRecords = dobj.size("ZIA_ApprovalPrediction");
        }
        logger.log(Level.INFO,"totalrecords::"+totalRecords+"::validrecords::"+validRecords);
        // The guard on totalRecords keeps the division below from dividing by zero and records no
        // accuracy for an empty window.
        if(totalRecords > 0){
            int newAccuracy = 0;
            if(validRecords > 0){
                // Multiplying before dividing keeps the percentage from truncating to 0. Example:
                // 3 valid of 4 gives 300/4 = 75, whereas 3/4*100 would give 0 in int arithmetic.
                newAccuracy = (validRecords * 100) / totalRecords;
            }
            updateAccuracyInfo(newAccuracy,moduleId);
        }
    }

    /**
     * Splits the "preferred_schedule_time" property, expected as "HH:MM", into a JSON object of
     * string parts. Example: "02:30" gives {"hours":"02","minutes":"30"}, with no conversion to
     * numbers. Any failure returns null: a missing property makes split throw on null, a value
     * without a colon makes timeArr[1] throw, and a property read error also ends here. Callers
     * must therefore handle null.
     */
    public static JSONObject getPreferredAIScheduleTime() {
        try {
            // Goes through the cached AI_Properties DataObject, so a value changed in the table is
            // seen only after that cache entry is replaced.
            String schTime = getAIProperty("preferred_schedule_time");
            String[] timeArr = schTime.split(":");
            JSONObject timeObject = new JSONObject();
            timeObject.put("hours", timeArr[0]);
            timeObject.put("minutes", timeArr[1]);
            logger.log(Level.INFO, "AI preferred time object::" + timeObject);
            return timeObject;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns {start, end} in epoch milliseconds for the last 90 whole days, excluding today. If
     * today is day D, start is D-90 at 00:00:00 and end is D-1 at 23:59:59, both in the JVM
     * default time zone because neither formatter sets a zone. Any parse failure returns null
     * instead of throwing.
     */
    public static Long[] getAccuracyDateCriteria(){
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            // Two separate Calendar instances are used so that each offset is taken from the
            // current time rather than from the other offset.
            Calendar cal2 = Calendar.getInstance(Locale.US);
            Calendar cal1 = Calendar.getInstance(Locale.US);
            // Calendar.add on DAY_OF_WEEK moves the whole date, crossing week and month boundaries
            // like DAY_OF_MONTH, so -1 is simply yesterday.
            cal1.add(Calendar.DAY_OF_WEEK, -1);
            // Formatting to yyyy-MM-dd drops the time of day. Appending 23:59:59 and parsing again
            // snaps the value to the last second of that date.
            Long date2_inLong = formatter1.parse(formatter.format(cal1.getTime()) + " 23:59:59").getTime();
            // Same day arithmetic as above; the start of the window is 90 days back.
            cal2.add(Calendar.DAY_OF_WEEK, -90);
            // Appending 00:00:00 snaps the window start to midnight of that earlier date.
            Long date1_inLong = formatter1.parse(formatter.format(cal2.getTime()) + " 00:00:00").getTime();
            logger.log(Level.INFO, "date1::" + date1_inLong + "::date2::" + date2_inLong);
            return new Long[]{date1_inLong,date2_inLong};
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Appends one ZIA_CumulativeAccuracy row for each run, stamped with the current time, so
     * accuracy history builds up rather than being overwritten. getZIAActionList shows the row
     * with the newest ACCURACY_ON.
     */
    public static void updateAccuracyInfo(int accuracy,Long moduleId) throws Exception {
        try {
            DataObject accuracyDO = ResourcesUtil.getInstance().constructDataObject();
            Row accuracyRow = new Row("ZIA_CumulativeAccuracy");
            accuracyRow.set("MODULEID", moduleId);
            // ACCURACY_ON is the ordering key that getZIAActionList sorts on in descending order,
            // so it must be the insert time.
            accuracyRow.set("ACCURACY_ON", System.currentTimeMillis());
            accuracyRow.set("ACCURACY", accuracy);
            accuracyDO.addRow(accuracyRow);
            logger.log(Level.FINE,"accuracyrow::"+accuracyRow);
            ResourcesUtil.getInstance().add(accuracyDO);
        } catch (Exception e) {
            // Insert failures are printed and swallowed, so the daily loop that called this goes
            // on to the next module.
            e.printStackTrace();
        }
    }

    /**
     * Scheduled entry point that refreshes training for each enabled AI_Module row, using the same
     * portal skip and load steps as handleDailyAccuracy. Approval prediction rows go through
     * processTechVerifiedData, which turns recently verified mistakes into new samples. Every
     * other action is handed to AITrainingUtil.handleTrainingJob with "update". The thread-local
     * helpdesk is cleared once after the whole loop.
     */
    public static void handleDailyUpdate() throws Exception {
        logger.log(Level.INFO,"Inside handledaily update");
        SelectQuery query = new SelectQueryImpl(Table.getTable("AI_Module"));
        Criteria crit = new Criteria(Column.getColumn("AI_Module", "ACTION_ENABLED"), true, QueryConstants.EQUAL);
        query.setCriteria(crit);
        query.addSelectColumn(Column.getColumn("AI_Module", "*"));
        DataObject moduleDO = DataAccessUtil.getInstance().get(query);
        if (!moduleDO.isEmpty()) {
            Iterator moduleItr = moduleDO.getRows("AI_Module");
            while (moduleItr.hasNext()) {
                Row modRow = (Row)moduleItr.next();
                logger.log(Level.INFO,"module row in update::"+modRow);
                Long moduleId = (Long)modRow.get("MODULEID");
                String action = (String)modRow.get("ACTIONNAME");
                // The job id is looked up before the portal check and before the portal is loaded
                // into the thread local.
                Long jobId = AIModuleDAO.getInstance().getJobIDForModule(moduleId);
                Long portalID = (Long) modRow.get("HELPDESKID");
                // Retired or license-expired portals are only logged and get no training update.
                if(!MDHSettings.getInstance().isRetiredOrLicenseExpiredHelpdesk(portalID)){
                    MDHThreadLocal.loadHelpdeskDetails(portalID);
                    // ACTIONNAME must be non-null, because equalsIgnoreCase is called on it
                    // directly.
                    if(action.equalsIgnoreCase("approvalprediction")){
                        logger.log(Level.INFO,"ProcessTechVerifiedData called for portal::"+portalID);
                        processTechVerifiedData(portalID);
                    }else{
                        // This branch is the only one that uses jobId for work; the approval
                        // branch keys everything by portal instead.
                        AITrainingUtil.handleTrainingJob(jobId, "update");
                    }
                     logger.log(Level.INFO,"Update training for "+jobId+" completed successfully");
                }else{
                    logger.log(Level.INFO,"Training is not updated for the retired/license expired portal::{0}",new Object[]{portalID});
                }
               
            }
            // Runs only when at least one enabled module row was read.
            MDHThreadLocal.removeHelpdesk();
        }
    }
    
    /**
     * Maps every AI_TrainingJob row of one module into a TrainingJob bean. The result is null, not
     * an empty list, when the DataObject is null or lacks the AI_TrainingJob table. It is also
     * null when the query throws, because the exception is only logged and the list is never
     * created.
     */
    public static List<TrainingJob> getExistingJobs(Long moduleId) {
        TrainingJob job = null;
        List<TrainingJob> jobs = null;
        SelectQuery query = new SelectQueryImpl(Table.getTable("AI_TrainingJob"));
        query.addSelectColumn(Column.getColumn("AI_TrainingJob", "*"));
        Criteria criteria = new Criteria(Column.getColumn("AI_TrainingJob", "MODULEID"), moduleId, QueryConstants.EQUAL);
        query.setCriteria(criteria);
        try {
            DataObject dataObject = DataAccessUtil.getInstance().get(query);
            // The list is created only after the table is known to be present, which is what makes
            // the no-rows case return null.
            if (dataObject != null && dataObject.containsTable("AI_TrainingJob")) {
                jobs = new ArrayList<TrainingJob>();
                dataObject.getRows("AI_TrainingJob");
                Iterator<Row> iterator = dataObject.getRows("AI_TrainingJob");
                while (iterator.hasNext()) {
                    // A new bean is built from the entity definition for each row, so the beans in
                    // the list share no state.
                    job = (TrainingJob)EntityBeanObject.getNewBeanObject(Entity.getByName("zia_training_job"));
                    Row row = iterator.next();
                    job.setId((Long)row.get("JOBID"));
                    // Apart from JOBID, fields are read by column position: 2 name, 3 module, 4
                    // duration, 5 duration type, 6 from date, 7 to date, 8 rows. Reordering the
                    // table's columns would misassign them or throw ClassCastException.
                    job.setName((String)row.get(2));
                    job.setModule((Long)row.get(3));
                    job.setDuration((Integer)row.get(4));
                    job.setDurationType((String)row.get(5));
                    job.setFromDate((Long)row.get(6));
                    job.setToDate((Long)row.get(7));
                    job.setRows((Long)row.get(8));
                    jobs.add(job);
                }
            }
        } catch (Exception ex) {
            // Only the message is logged, and jobs may be null or partly filled when this is
            // reached.
            logger.log(Level.SEVERE, ex.getMessage());
        }
        return jobs;
    }

    /**
     * Creates or updates the stored prediction for one approval. appProperties must hold "module",
     * "approvalId", "entityId", "content" and "prediction"; module must be non-null, since
     * equalsIgnoreCase is called on it. The module decides which id column is used. A list call
     * then searches for an existing prediction with that id and module: a match is updated with
     * this bean, otherwise a new one is added. Errors in the API part are printed and logged;
     * errors before it propagate.
     */
    public static void setApprovalPrediction(Properties appProperties) throws Exception {
        logger.log(Level.INFO,"inside setapprovalprediction");
        ZIAApprovalPrediction appPrediction = (ZIAApprovalPrediction) EntityBeanObject.getNewBeanObject(Entity.getByName("zia_approval_prediction"));
        // Read with Properties.get and cast, so the caller must store a Long here, not a String.
        Long approvalId = (Long) appProperties.get("approvalId");
        String module = (String) appProperties.get("module");
        appPrediction.setEntityId((Long) appProperties.get("entityId"));
        appPrediction.setModule(module);
        // Request and Change, in any case, use the approval id column. Every other module value,
        // such as purchase orders, uses the PO approval id column.
        if(module.equalsIgnoreCase("Request") || module.equalsIgnoreCase("Change")){
            appPrediction.setApprovalId(approvalId);
        }else{
            appPrediction.setPoApprovalId(approvalId);
        }
        appPrediction.setMailContent((String) appProperties.get("content"));
        appPrediction.setPrediction((String) appProperties.get("prediction"));
        // The action date is reset to now on every call, so an update also moves the prediction to
        // the top of the newest-first notification lists.
        appPrediction.setActionDate(System.currentTimeMillis());
        logger.log(Level.INFO,"appprediction in saving::"+appPrediction);
        // Everything from here is inside the try, so a failed search, update or add is logged and
        // not rethrown to the caller.
        try {
            JSONObject search_cri = new JSONObject();
            // The search field must follow the same Request/Change rule as the setter above;
            // otherwise the lookup would check a different column from the one just filled.
            if(module.equalsIgnoreCase("Request") || module.equalsIgnoreCase("Change")){
                search_cri.put("field", "approval_id").put("condition", "=").put("value", approvalId);
            }else{
                search_cri.put("field", "po_approval_id").put("condition", "=").put("value", approvalId);
            }
            JSONArray child_cri = new JSONArray();
            // The module is ANDed in as a child criterion, so the same id under a different module
            // does not count as a match.
            child_cri.put(new JSONObject().put("field", "module").put("condition", "=").put("value", module).put("logical_operator", "AND"));
            search_cri.put("children", child_cri);
            logger.log(Level.FINE, "searchcri::" + search_cri);

            APIRequest newRequest = SDPAPIUtil.invokeListAPICall("zia_approval_prediction", search_cri, null, null, null, true, false);
            JSONObject resultObj = newRequest.er.getResultJSON(EntityOperation.GET);
            logger.log(Level.FINE, "resultObj::" + resultObj);

            JSONArray predictionArray = (JSONArray) resultObj.get("zia_approval_predictions");
            // Only the first match is updated. Any other predictions with the same id and module
            // are left as they are.
            if (predictionArray.length() > 0) {
                JSONObject obj = (JSONObject) predictionArray.get(0);
                Long primaryId = obj.getLong("id");
                // The update sends the whole new bean under the existing primary id, replacing the
                // content, prediction and action date of the stored prediction.
                newRequest = SDPAPIUtil.invokeAPICall("zia_approval_prediction", primaryId, EntityOperation.UPDATE, appPrediction, null, false, null);
                appPrediction = (ZIAApprovalPrediction) newRequest.er.getData();
                logger.log(Level.FINE, "resultjson::" + appPrediction);
            } else {
                logger.log(Level.FINE,"appprediction::"+appPrediction);
                // A null id with ADD creates a new record, and the returned bean carries its
                // generated id.
                newRequest = SDPAPIUtil.invokeAPICall("zia_approval_prediction", null, EntityOperation.ADD,appPrediction , null, false, null);
                appPrediction = (ZIAApprovalPrediction) newRequest.er.getData();
                logger.log(Level.FINE, "resultjson::" + appPrediction);
            }
        } catch (Exception e) {
            // The stack trace and the message are both written, and then the method returns
            // normally.
            e.printStackTrace();
            logger.log(Level.SEVERE, e.getMessage());
        }
    }

    /**
     * Returns the whole AI_Properties table. It is read from the cache key "AI_PROPERTIES" when
     * present; otherwise it is loaded with no criteria and cached together with the AI_Properties
     * table name. Each property lookup in this class goes through here.
     */
    public static DataObject getAIPropertiesDO() throws Exception {
        List tableNames = new ArrayList();
        tableNames.add("AI_Properties");
        // The cached object itself is returned, so a caller that changes rows in it would be
        // changing the shared cached copy.
        DataObject propDO = (DataObject) CacheUtil.getFromCache("AI_PROPERTIES");
        // A null cache result is treated as a miss; an empty DataObject is cached like any other
        // result.
        if (propDO == null) {
            propDO = DataAccessUtil.getInstance().get("AI_Properties", (Criteria)null);
            CacheUtil.addToCache("AI_PROPERTIES", propDO, tableNames);
        }
        return propDO;
    }

    /**
     * Flattens the property rows into PROPNAME to PROPVALUE. When two rows share a name, the later
     * row wins because JSONObject.put overwrites. A row with a null PROPVALUE leaves no key at
     * all, since org.json's put with null removes the key.
     */
    public static JSONObject getAIProperties() throws Exception {
        JSONObject aiJSON = new JSONObject();
        DataObject propDO = getAIPropertiesDO();
        Iterator itr = propDO.getRows("AI_Properties");
        while (itr.hasNext()) {
            Row aiRow = (Row) itr.next();
            // Both columns are cast to String, so a non-string column type would fail here with
            // ClassCastException.
            aiJSON.put((String) aiRow.get("PROPNAME"), (String) aiRow.get("PROPVALUE"));
        }
        return aiJSON;
    }

    /**
     * Returns the property value, or null when the key is absent; an absent key also covers a row
     * with a null value. Callers that pass the result to Integer.valueOf, as deleteOldModels does,
     * need the property to exist.
     */
    public static String getAIProperty(String key) throws Exception {
        JSONObject aiJSON = getAIProperties();
        if (aiJSON.has(key)) {
            return (String) aiJSON.get(key);
        }
        return null;
    }
    
    /**
     * Records one change made by automation on a work order: a WorkOrderHistory row owned by the
     * string "AI" with operation UPDATE, and one WorkOrderHistoryDiff row holding the column name
     * and its new value. Both rows go in a single add call.
     */
    public static void updateWOPredictionHistory(Long woID, String columnName, Long currentValue) throws Exception {
        DataObject historyDO = DataAccessUtil.getInstance().constructDataObject();
        Row historyRow = new Row("WorkOrderHistory");
        historyRow.set("WORKORDERID", woID);
        // OPERATIONOWNERID is given the literal "AI" rather than a user id, unlike the other
        // history writers in this class.
        historyRow.set("OPERATIONOWNERID", "AI");
        historyRow.set("OPERATION", "UPDATE");
        historyRow.set("OPERATIONTIME", new Long(System.currentTimeMillis()));
        historyDO.addRow(historyRow);
        Row woHistoryDiffRow = new Row("WorkOrderHistoryDiff");
        woHistoryDiffRow.set("COLUMNNAME", columnName);
        woHistoryDiffRow.set("CURRENT_VALUE", currentValue);
        historyDO.addRow(woHistoryDiffRow);
        // Whatever HISTORYID the new history row holds at this point is copied into both rows.
        // That is what ties the diff row to the same history entry when they are added together.
        historyDO.set("WorkOrderHistory", "HISTORYID", historyRow.get("HISTORYID"));
        historyDO.set("WorkOrderHistoryDiff", "HISTORYID", historyRow.get("HISTORYID"));
        ResourcesUtil.getInstance().add(historyDO);
    }

    /**
     * Tells whether the logged-in user is this request's requester ("requester") or its owner
     * ("owner"), and returns null for neither. The requester check runs first, so a user who is
     * both gets "requester". A null login user or missing ids also give null.
     */
    public static String getAssociatedUserRole(Long woId) throws Exception {
        Long requesterId = null;
        Long ownerId = null;
        SelectQuery query = new SelectQueryImpl(Table.getTable("WorkOrder"));
        // A left join is used so that a request without a WorkOrderStates row still yields its
        // requester.
        Join join1 = new Join("WorkOrder", "WorkOrderStates", new String[] { "WORKORDERID" }, new String[] { "WORKORDERID" }, Join.LEFT_JOIN);
        query.addJoin(join1);
        query.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
        query.addSelectColumn(Column.getColumn("WorkOrder", "REQUESTERID"));
        query.addSelectColumn(Column.getColumn("WorkOrderStates", "WORKORDERID"));
        query.addSelectColumn(Column.getColumn("WorkOrderStates", "OWNERID"));
        Criteria criteria = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woId, QueryConstants.EQUAL);
        query.setCriteria(criteria);
        DataObject dobj = ResourcesUtil.getInstance().get(query);
        // getRow returns the first row, which is enough because the criteria match a single
        // WORKORDERID.
        if (dobj.containsTable("WorkOrder")) {
            Row woRow = dobj.getRow("WorkOrder");
            requesterId = (Long) woRow.get("REQUESTERID");
        } 
        if (dobj.containsTable("WorkOrderStates")) {
            Row wosRow = dobj.getRow("WorkOrderStates");
            ownerId = (Long) wosRow.get("OWNERID");
        } 

        Long login_userID = HdServiceDeskUtil.getInstance().getUserId();
        // compareTo is used on the boxed Longs so the values are compared, not the object
        // identities.
        if (login_userID != null && requesterId != null && login_userID.compareTo(requesterId) == 0) {
            return "requester";
        }
        // Reached only when the user is not the requester.
        if (login_userID != null && ownerId != null && login_userID.compareTo(ownerId) == 0) {
            return "owner";
        }
        return null;
    }

    /**
     * Returns every AI_Module row, cached under "ZIA_MODULE_DO" with the AI_Module table name. A
     * miss triggers one query over all modules with no filter.
     */
    public static DataObject getZIAModuleDO() throws Exception {
        List tableNames = new ArrayList();
        tableNames.add("AI_Module");
        DataObject moduleDO = (DataObject) CacheUtil.getFromCache("ZIA_MODULE_DO");
        if (moduleDO == null) {
            SelectQuery sql = new SelectQueryImpl(Table.getTable("AI_Module"));
            sql.addSelectColumn(Column.getColumn("AI_Module", "*"));
            moduleDO = ResourcesUtil.getInstance().get(sql);
            CacheUtil.addToCache("ZIA_MODULE_DO", moduleDO, tableNames);
        }
        return moduleDO;
    }
    
    /**
     * Returns only the AI_ZIAModel rows whose ENABLED is true, cached under "ZIA_CUSTOM_MODEL_DO".
     * Disabled models never appear in this cached copy.
     */
    public static DataObject getZIACustomModelDO() throws Exception {
        List tableNames = new ArrayList();
        tableNames.add("AI_ZIAModel");
        DataObject modelDO = (DataObject) CacheUtil.getFromCache("ZIA_CUSTOM_MODEL_DO");
        if (modelDO == null) {
            SelectQuery sql = new SelectQueryImpl(Table.getTable("AI_ZIAModel"));
            // The ENABLED filter is applied in the query, so it is fixed into what gets cached.
            Criteria modelCri = new Criteria(Column.getColumn("AI_ZIAModel", "ENABLED"),true, QueryConstants.EQUAL);
            sql.addSelectColumn(Column.getColumn("AI_ZIAModel", "*"));
            sql.setCriteria(modelCri);
            modelDO = ResourcesUtil.getInstance().get(sql);
            CacheUtil.addToCache("ZIA_CUSTOM_MODEL_DO", modelDO, tableNames);
        }
        return modelDO;
    }
    
    /**
     * Returns every AI_DefaultModel row, cached under "ZIA_DEFAULT_MODEL_DO" with that table name.
     */
    public static DataObject getZIADefaultModelDO() throws Exception {
        List tableNames = new ArrayList();
        tableNames.add("AI_DefaultModel");
        DataObject modelDO = (DataObject) CacheUtil.getFromCache("ZIA_DEFAULT_MODEL_DO");
        if (modelDO == null) {
            SelectQuery sql = new SelectQueryImpl(Table.getTable("AI_DefaultModel"));
            sql.addSelectColumn(Column.getColumn("AI_DefaultModel", "*"));
            modelDO = ResourcesUtil.getInstance().get(sql);
            CacheUtil.addToCache("ZIA_DEFAULT_MODEL_DO", modelDO, tableNames);
        }
        return modelDO;
    }

    /**
     * Builds the settings view of AI actions and caches it under "ZIA_MODULE_JSON" with four table
     * names. The result maps each MODULENAME to an array; each element is a one-key object from
     * ACTIONNAME to its properties. Example:
     * {"general":[{"approvalprediction":{"actionname":"approvalprediction","is_action_enabled":true,"accuracy":78,...}}]}.
     * On a miss, one joined query reads modules, jobs, details and models. Latest accuracy is then
     * queried separately for each module inside the loop.
     */
    public static JSONObject getZIAActionList() throws Exception {
        List tableNames = new ArrayList();
        tableNames.add("AI_Module");
        tableNames.add("AI_TrainingDetail");
        tableNames.add("AI_TrainingJob");
        tableNames.add("AI_ZIAModel");
        // The whole JSON tree is cached. A hit skips both the joined query and the per-module
        // accuracy queries.
        JSONObject moduleObj = (JSONObject) CacheUtil.getFromCache("ZIA_MODULE_JSON");
        if (moduleObj == null) {
            SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("AI_Module"));
            sql.addSelectColumn(Column.getColumn("AI_Module", "*"));
            sql.addSelectColumn(Column.getColumn("AI_TrainingJob", "*"));
            sql.addSelectColumn(Column.getColumn("AI_TrainingDetail", "*"));
            sql.addSelectColumn(Column.getColumn("AI_ZIAModel", "*"));

            SortColumn sc = new SortColumn(Column.getColumn("AI_Module", "MODULEID"), true);
            sql.addSortColumn(sc);

            // All joins are left joins, so a module with no job, detail or model still shows up
            // with just its own flags.
            Join join1 = new Join("AI_Module", "AI_TrainingJob", new String[]{"MODULEID"}, new String[]{"MODULEID"}, Join.LEFT_JOIN);
            sql.addJoin(join1);
            Join join2 = new Join("AI_TrainingJob", "AI_TrainingDetail", new String[]{"JOBID"}, new String[]{"JOBID"}, Join.LEFT_JOIN);
            sql.addJoin(join2);
            // AI_ZIAModel is joined on MODULEID to the module, not through the training tables.
            Join join3 = new Join("AI_Module", "AI_ZIAModel", new String[]{"MODULEID"}, new String[]{"MODULEID"}, Join.LEFT_JOIN);
            sql.addJoin(join3);

            DataObject moduleDO = ResourcesUtil.getInstance().get(sql);

            moduleObj = new JSONObject();
            JSONObject propertyObj = null;
            String moduleName = null;
            JSONArray proparray = null;
            // With no module rows, an empty JSON object is still cached and returned.
            if (!moduleDO.isEmpty() && moduleDO.containsTable("AI_Module")) {
                Iterator moduleItr = moduleDO.getRows("AI_Module");
                while (moduleItr.hasNext()) {
                    JSONObject propObject = new JSONObject();
                    String actionname = null;
                    Row modRow = (Row) moduleItr.next();
                    Long moduleId = (Long) modRow.get("MODULEID");
                    moduleName = (String) modRow.get("MODULENAME");
                    propertyObj = new JSONObject();
                    // Modules sharing a MODULENAME share one array, and their actions are appended
                    // in MODULEID order because of the sort above.
                    if (moduleObj.has(moduleName)) {
                        proparray = moduleObj.getJSONArray(moduleName);
                    } else {
                        proparray = new JSONArray();
                    }
                    actionname = (String) modRow.get("ACTIONNAME");
                    propertyObj.put("actionname",(String) modRow.get("ACTIONNAME"));
                    propertyObj.put("displayname",(String) modRow.get("DISPLAYNAME"));
                    propertyObj.put("is_training_enabled",(Boolean) modRow.get("TRAINING_ENABLED"));
                    propertyObj.put("is_action_enabled",(Boolean) modRow.get("ACTION_ENABLED"));
                    propertyObj.put("is_default_training",(Boolean) modRow.get("IS_DEFAULT_TRAINING"));
                    Long trainingId = null;

                    // Picks this module's enabled model row; its TRAININGID is then used to find
                    // the training status. With no enabled model, trainingId stays null and no
                    // trainedon or trainedby keys are added.
                    if (moduleDO.containsTable("AI_ZIAModel")) {
                        Criteria modelCri = new Criteria(Column.getColumn("AI_ZIAModel", "ENABLED"),true, QueryConstants.EQUAL);
                        modelCri = modelCri.and(new Criteria(Column.getColumn("AI_ZIAModel", "MODULEID"), moduleId, QueryConstants.EQUAL));
                        Row modelRow = moduleDO.getRow("AI_ZIAModel", modelCri);
                        if (modelRow != null) {
                            trainingId = (Long) modelRow.get("TRAININGID");
                            Long lastupdatetime = (Long) modelRow.get("LASTUPDATETIME");
                            Long lastupdatedby = (Long) modelRow.get("LASTUPDATEDBY");
                            // LASTUPDATEDBY must be non-null whenever an enabled model exists,
                            // since longValue is called on it.
                            String userName = HdServiceDeskUtil.getInstance().getUserName(new Long(lastupdatedby.longValue()));
                            String timeToDisplay = DateTime.longdateToString(lastupdatetime, "yyyy-MM-dd HH:mm:ss");
                            propertyObj.put("trainedon",timeToDisplay);
                            propertyObj.put("trainedby",userName);
                            
                        }
                    }
                    // The status is added only when a detail row matches trainingId in the joined
                    // result.
                    if (moduleDO.containsTable("AI_TrainingDetail")) {
                        Criteria trCri = new Criteria(Column.getColumn("AI_TrainingDetail", "TRAININGID"), trainingId, QueryConstants.EQUAL);
                        Row trRow = moduleDO.getRow("AI_TrainingDetail", trCri);
                        if (trRow != null) {
                            String status = (String)trRow.get("STATUS");
                            propertyObj.put("trainingstatus", status);
                        }
                    }
                    
                    // This query runs once per module and is not covered by the joined query
                    // above. It sorts ACCURACY_ON in descending order so the first row is the
                    // newest.
                    SelectQueryImpl accsql = new SelectQueryImpl(Table.getTable("ZIA_CumulativeAccuracy"));
                    accsql.addSelectColumn(Column.getColumn("ZIA_CumulativeAccuracy", "*"));
                    Criteria accuracyCri = new Criteria(Column.getColumn("ZIA_CumulativeAccuracy", "MODULEID"),moduleId, QueryConstants.EQUAL);
                    accsql.setCriteria(accuracyCri);
                    SortColumn accsc = new SortColumn(Column.getColumn("ZIA_CumulativeAccuracy", "ACCURACY_ON"), false);
                    accsql.addSortColumn(accsc);
                    DataObject accDO = ResourcesUtil.getInstance().get(accsql);
                    // The accuracy key is written only when at least one accuracy row exists. A
                    // module that has never been measured has no accuracy key rather than 0.
                    Integer accuracy = 0;
                    if(!accDO.isEmpty()){
                        Row accuracyRow = accDO.getFirstRow("ZIA_CumulativeAccuracy");
                        if(accuracyRow != null){
                            accuracy = (Integer) accuracyRow.get("ACCURACY");
                        }
                        
                        propertyObj.put("accuracy",accuracy);
                    }
                    // Each action is wrapped in its own single-key object before being appended,
                    // so one module name can hold several actions in order.
                    propObject.put(actionname, propertyObj);
                    proparray.put(propObject);
                    moduleObj.put(moduleName, proparray);
                }
            }
            // Only the ZIA_CumulativeAccuracy query is outside the four tables registered with the
            // cache here.
            CacheUtil.addToCache("ZIA_MODULE_JSON", moduleObj, tableNames);
        }
        return moduleObj;
    }

    /**
     * Writes an AI-attributed history entry for a work order at most once for each operation. If
     * any WorkOrderHistory row already has this WORKORDERID and OPERATION, nothing is written.
     * Otherwise one history row, with the logged-in user as owner, the fixed description and the
     * current time, is added together with one diff row holding the column name and value.
     */
    public static void addZiaActionHistory(Long workorderId, String operation, String columnname, Long currentValue) throws Exception {
        Criteria cri = new Criteria(Column.getColumn("WorkOrderHistory", "WORKORDERID"), workorderId, QueryConstants.EQUAL);
        cri = cri.and(new Criteria(Column.getColumn("WorkOrderHistory", "OPERATION"), operation, QueryConstants.EQUAL));
        DataObject hisDO = ResourcesUtil.getInstance().get("WorkOrderHistory", cri);
        // The existence check is a separate read before the add, so two concurrent calls could
        // both see no row.
        if (hisDO.isEmpty()) {
            DataObject historyDO = DataAccessUtil.getInstance().constructDataObject();
            Row historyRow = new Row("WorkOrderHistory");
            historyRow.set("WORKORDERID", workorderId);
            if (operation.equals("ZIASUGGESTS")) {
                historyRow.set("OPERATIONOWNERID", HdServiceDeskUtil.getInstance().getUserId());
            } else {
                historyRow.set("OPERATIONOWNERID", HdServiceDeskUtil.getInstance().getUserId());
            }
            historyRow.set("OPERATIONTIME", new Long(System.currentTimeMillis()));
            historyRow.set("OPERATION", operation);
            historyRow.set("DESCRIPTION", "Predicted by Zia");
            historyDO.addRow(historyRow);
            Row woHistoryDiffRow = new Row("WorkOrderHistoryDiff");
            woHistoryDiffRow.set("COLUMNNAME", columnname);
            woHistoryDiffRow.set("CURRENT_VALUE", currentValue);
            historyDO.addRow(woHistoryDiffRow);
            // Only the diff row is given the history row's HISTORYID here. The history row keeps
            // its own value, and the two are added in one call.
            historyDO.set("WorkOrderHistoryDiff", "HISTORYID", historyRow.get("HISTORYID"));
            ResourcesUtil.getInstance().add(historyDO);
        }
    }

    /**
     * Lists the actions the current user can see as suggestions, together with whether a
     * suggestion was already applied in this thread. Only modules with IS_DEFAULT_TRAINING false
     * and ACTION_ENABLED true are considered. Of those, only the first row returned is used.
     */
    public static JSONObject getZiaSuggestionList() throws Exception {
        JSONObject ziaObject = new JSONObject();
        JSONArray ziaArray = new JSONArray();
        Boolean suggestionapplied = false;
        // Both conditions are pushed into the query, so default-trained or disabled modules never
        // reach the scope check.
        Criteria cri = new Criteria(Column.getColumn("AI_Module", "IS_DEFAULT_TRAINING"), false, QueryConstants.EQUAL);
        cri = cri.and(new Criteria(Column.getColumn("AI_Module", "ACTION_ENABLED"), true, QueryConstants.EQUAL));
        DataObject moduleDO = ResourcesUtil.getInstance().get("AI_Module", cri);
        if (!moduleDO.isEmpty()) {
            // getRow returns a single row, so when several modules match, only one action can
            // appear in actionlist.
            Row modRow = moduleDO.getRow("AI_Module");
            String actionname = (String) modRow.get("ACTIONNAME");
            String module = (String) modRow.get("MODULENAME");
            AIModule aiModule = AIModuleDAO.getInstance().getModule(module, actionname);
            // Re-reads the module through the DAO by name and action, and lists the action only
            // when that module's action flag is on.
            boolean scope = getBasicZiaScope(aiModule);
            if(scope){
                ziaArray.put(actionname);
            }
        }
        // suggestionapplied stays false unless the thread-local map exists and is non-empty.
        HashMap threadLocalMap = SDPThreadLocal.get();
        if ((threadLocalMap != null) && (threadLocalMap.size() > 0)) {
            suggestionapplied = (Boolean) threadLocalMap.get("ziasuggestionApplied");
        }
        ziaObject.put("actionlist", ziaArray);
        // When the map is non-empty but has no "ziasuggestionApplied" entry, the value is null,
        // and org.json's put with null removes the key, so the response then has no
        // suggestionapplied field.
        ziaObject.put("suggestionapplied", suggestionapplied);
        return ziaObject;
    }
    
    /**
     * Decides whether a request template may be offered. Non-requester users always get true. For
     * requesters, the answer is the template's SHOWTOREQUESTER flag from the cached template list.
     */
    public static boolean getTemplateScope(Long templateId) throws Exception{
        boolean tempScope = true;
        String userType = ServiceDeskUtil.getInstance().getUserType();
        // getUserType must not return null here, since equals is called on it.
        if(userType.equals("requester")){
            DataObject allTemplDO = RequestTemplateCacheUtil.getInstance().getAllTemplatesDOFromCache();
            Criteria tempCri = new Criteria(Column.getColumn("RequestTemplate_List", "TEMPLATEID"), templateId, QueryConstants.EQUAL);
            Row tempRow = allTemplDO.getRow("RequestTemplate_List",tempCri);
            // The template id must be in the cached template list, because the row found is
            // dereferenced without a null check.
            tempScope = (Boolean) tempRow.get("SHOWTOREQUESTER");
        }
        return tempScope;
    }

    /**
     * The result equals the module's action-enabled flag, since the other operand is the local
     * constant true.
     */
    public static boolean getBasicZiaScope(AIModule aiModule) throws Exception {
        boolean isZiaEnabled = true;
        boolean isActionEnabled = aiModule.getActionEnabled();
        if (isZiaEnabled && isActionEnabled) {
            return true;
        }
        return false;
    }

    /**
     * Reads the action flag of the "general" module's "approvalprediction" action through the DAO.
     */
    public static Boolean isZiaApprovalEnabled() throws Exception{
        
        return AIModuleDAO.getInstance().isZiaActionEnabled("general", "approvalprediction");
    }
    /**
     * Reads the ZiaConfiguration parameter of category "ZIA" from the cached GlobalConfig
     * DataObject. Boolean.valueOf gives true only for the text "true" in any case; a missing row,
     * a null value or any other text gives false.
     */
    public static Boolean isZiaEnabled() throws Exception{
        boolean isziaEnabled = false;
        Criteria cri = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"),"ZIA",QueryConstants.EQUAL);
        Criteria cri1 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"),"ZiaConfiguration",QueryConstants.EQUAL);
        cri = cri.and(cri1);
        DataObject dObject = ServiceDeskUtil.getInstance().getGlobalConfigCache();
        logger.log(Level.FINE,"Data for zia configuration : {0}",dObject);
        if(!dObject.isEmpty()){
            // Both criteria are applied to the cached DataObject in memory, so no query runs here.
            String value = (String)dObject.getValue("GlobalConfig", "PARAMVALUE", cri);
            // Boolean.valueOf(null) is false, so a missing parameter behaves as disabled.
            isziaEnabled = Boolean.valueOf(value);
        }       
        return isziaEnabled;
    }

    /**
     * Parses the portal's custom training file into approve and reject sets. Each non-blank line
     * reads "label;text": label "1" goes to approve, and any other label, including "0", goes to
     * reject. Example: "1;Approved, go ahead" gives the key "Approved, go ahead" under approve.
     * The approve and reject objects keep each text once, as a key whose value is the label.
     * appArray and rejArray keep every line in file order, duplicates included. A missing file
     * returns an empty object.
     */
    public static JSONObject getApprovalWizardContent() throws Exception {
        Long currentPortal = MDHThreadLocal.getHelpdesk();
        String fileName = "customized-emailapproval.csv";
        // The default helpdesk uses customized-emailapproval.csv. Any other portal appends "-" and
        // its portal id, so each portal trains from its own file.
        if(!MDHSettings.getInstance().isDefaultHelpdesk(currentPortal)){
            fileName = "customized-emailapproval-"+currentPortal+".csv";
        }
        JSONObject approvalDataSet = new JSONObject();
        String filePath = ServiceDeskUtil.getInstance().getServerHomeDir() + File.separator + "ZIA" + File.separator + "dataset" + File.separator + fileName;
        // The empty result for a missing file is what processDataFromWizard tests with length() ==
        // 0 to treat every entry as new.
        if (new File(filePath).exists()) {
            FileReader fileReader = new FileReader(filePath);
            BufferedReader reader = new BufferedReader(fileReader);
            JSONObject approveJSON = new JSONObject();
            JSONObject rejectJSON = new JSONObject();
            JSONArray appArray = new JSONArray();
            JSONArray rejArray = new JSONArray();
            String line = null;
            try {
                while ((line = reader.readLine()) != null) {
                    logger.log(Level.FINE,"line::"+line);
                    if (!line.trim().equals("")) {
                        // Only the second field is kept, so any text after a further semicolon is
                        // dropped. A line with no semicolon throws ArrayIndexOutOfBoundsException,
                        // which the catch below swallows.
                        String key = line.split(";")[1].trim();
                        String value = line.split(";")[0];
                        // The label is compared untrimmed, so " 1" with a leading space lands in
                        // reject.
                        if (value.equals("1")) {
                            approveJSON.put(key, value);
                            appArray.put(key);
                        } else {
                            rejectJSON.put(key, value);
                            rejArray.put(key);
                        }
                    }
                }
                // The four keys are written only after the whole file is read. A parse error
                // part-way through therefore returns an empty object, just as a missing file does.
                approvalDataSet.put("approve", approveJSON);
                approvalDataSet.put("reject", rejectJSON);
                approvalDataSet.put("appArray", appArray);
                approvalDataSet.put("rejArray", rejArray);
            } catch (Exception e) {
                // Read errors are printed and not rethrown.
                e.printStackTrace();
            } finally {
                // Closing either reader would also close the file handle; both are closed for
                // completeness.
                fileReader.close();
                reader.close();
            }
            return approvalDataSet;
        }
        return approvalDataSet;
    }
    /**
     * Compares the key sets of two text-to-label objects. Keys in oldJSON but not newJSON are
     * "deleted", and keys in newJSON but not oldJSON are "added". Example: old {a,b} and new {b,c}
     * give added [c], deleted [a] and datamodified "true". The flag is present only when something
     * changed, and it is the string "true", not a boolean.
     */
    public static JSONObject getDiffData(JSONObject oldJSON,JSONObject newJSON,String appType) throws Exception{
        logger.log(Level.FINE,"old::"+oldJSON+"::new::"+newJSON);
        JSONArray deletedList = new JSONArray();
        JSONArray addedList = new JSONArray();
        Iterator itr = oldJSON.keys();
        while(itr.hasNext()){
            String val = (String) itr.next();
            if (!newJSON.has(val)) {
                deletedList.put(val);
            }
            // Every value in the caller's oldJSON is overwritten with appType while its keys are
            // read. Only existing keys are rewritten, so the key set being iterated does not
            // change.
            oldJSON.put(val, appType);
        }
        itr = newJSON.keys();
        while(itr.hasNext()){
            String val = (String) itr.next();
            if (!oldJSON.has(val)) {
                addedList.put(val);
            }
        }
        JSONObject diffJSON = new JSONObject();
        diffJSON.put("added", addedList);
        diffJSON.put("deleted", deletedList);
        // A diff with no changes carries only empty added and deleted arrays.
        if (addedList.length() > 0 || deletedList.length() > 0) {
            diffJSON.put("datamodified","true");
        }
        return diffJSON;
    }

    /**
     * Turns a wizard save into approve and reject diffs against the portal's current custom file
     * and hands them to customizeApprovalData as a wizard change. newData must contain "approve"
     * and "reject" objects, or getJSONObject throws.
     */
    public static void processDataFromWizard(JSONObject newData) throws Exception {
        logger.log(Level.FINE,"newdata::"+newData);
        JSONObject approveNewJSON = newData.getJSONObject("approve");
        JSONObject rejectNewJSON = newData.getJSONObject("reject");
        
        JSONObject oldData = getApprovalWizardContent();
        logger.log(Level.FINE,"olddata::"+oldData);
        JSONObject appDiffData = new JSONObject();
        JSONObject rejDiffData = new JSONObject();
        // With no custom file yet, or one that failed to parse, every submitted text counts as
        // added and nothing counts as deleted.
        if(oldData.length() == 0){
            JSONArray addedList = new JSONArray();
            JSONArray deletedList = new JSONArray();
            Iterator itr = approveNewJSON.keys();
            while(itr.hasNext()){
                String val = (String) itr.next();
                addedList.put(val);
            }
            appDiffData.put("added", addedList);
            appDiffData.put("deleted", deletedList);
            
            addedList = new JSONArray();
            deletedList = new JSONArray();
            itr = rejectNewJSON.keys();
            while(itr.hasNext()){
                String val = (String) itr.next();
                addedList.put(val);
            }
            rejDiffData.put("added", addedList);
            rejDiffData.put("deleted", deletedList);
        } else{
            // The existing file must then hold both sets, and it always does when
            // getApprovalWizardContent returns a non-empty object.
            JSONObject approveOldJSON = oldData.getJSONObject("approve");
            JSONObject rejectOldJSON = oldData.getJSONObject("reject");
            appDiffData = getDiffData(approveOldJSON,approveNewJSON,"1;");
            rejDiffData = getDiffData(rejectOldJSON,rejectNewJSON,"0;");
        }
        // fromWizard true attributes the training records to the logged-in user instead of the
        // system user.
        customizeApprovalData(appDiffData,rejDiffData,true);
    }
    
    /**
     * Returns the predictions whose ACTION_DATE lies in (start, end] of the 90-day accuracy
     * window, and as a side effect deletes every prediction dated at or before the window start.
     * Example with window S to E: a row at S is deleted and excluded, a row at E is included, and
     * a row from today is kept in the table but excluded.
     */
    public static DataObject getTechVerifiedDataForAccuracy(Long portalId) throws Exception{
        Long[] timePeriod = getAccuracyDateCriteria();
        Long fromTime = timePeriod[0];
        Long toTime = timePeriod[1];
        logger.log(Level.INFO,"for accuracy::from::"+fromTime+"::to::"+toTime);
        // The whole table is loaded before the delete, so the returned set is filtered from this
        // snapshot. The lower bound below keeps the deleted rows out of it.
        DataObject dobj = ResourcesUtil.getInstance().get("ZIA_ApprovalPrediction", (Criteria)null);
        Criteria delcri = new Criteria(Column.getColumn("ZIA_ApprovalPrediction", "ACTION_DATE"), fromTime, QueryConstants.LESS_EQUAL);
        logger.log(Level.FINE,"delcri::"+delcri);
        // The delete uses only this criteria, so it acts on ZIA_ApprovalPrediction rows across the
        // table.
        ResourcesUtil.getInstance().delete(delcri);
        
        // The start bound is strict and the end bound is inclusive, which matches the delete's
        // at-or-before boundary so no row is counted twice or left out.
        Criteria cri = new Criteria(Column.getColumn("ZIA_ApprovalPrediction", "ACTION_DATE"), fromTime, QueryConstants.GREATER_THAN);
        cri = cri.and(new Criteria(Column.getColumn("ZIA_ApprovalPrediction", "ACTION_DATE"), toTime, QueryConstants.LESS_EQUAL));
        return dobj.getDataObject("ZIA_ApprovalPrediction",cri);
    }


    /**
     * Returns the predictions verified since the last run of the "AIUpdateSchedule" task. The
     * window starts at that task's EXECUTION_START_TIME and ends now. When the schedule has no
     * Task_Input row, the start is 0, so every verified prediction is returned.
     */
    public static DataObject getTechVerifiedDataForUpdate(Long portalId) throws Exception {
        // 0 as the start means no lower limit in practice, because VERIFIEDON must be greater than
        // it.
        Long fromTime = 0L;
        Long toTime = System.currentTimeMillis();
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("Task_Input"));
        sql.addSelectColumn(Column.getColumn("Task_Input", "*"));
        String[] base = new String[] { "SCHEDULE_ID" };
        Join j0 = new Join("Task_Input", "Schedule", base, base, Join.INNER_JOIN);
        sql.addJoin(j0);
        Criteria c = new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), "AIUpdateSchedule", QueryConstants.EQUAL);
        sql.setCriteria(c);
        DataObject dObject = DataAccessUtil.getInstance().get(sql);
        // getRow takes the first joined row. EXECUTION_START_TIME must be non-null whenever a row
        // exists.
        if (dObject.containsTable("Task_Input")) {
            Row row = dObject.getRow("Task_Input");
            Timestamp startTimeStamp = (Timestamp)row.get("EXECUTION_START_TIME");
            Long schStartTime = Long.valueOf(startTimeStamp.getTime());
            fromTime = schStartTime;
        }
        logger.log(Level.INFO,"For update::from::"+fromTime+"::to::"+toTime);
        // Rows with a null VERIFIEDON fail both comparisons in SQL, so unverified predictions are
        // never returned.
        Criteria cri = new Criteria(Column.getColumn("ZIA_ApprovalPrediction", "VERIFIEDON"), fromTime, QueryConstants.GREATER_THAN);
        cri = cri.and(new Criteria(Column.getColumn("ZIA_ApprovalPrediction", "VERIFIEDON"), toTime, QueryConstants.LESS_EQUAL));
        DataObject dobj = ResourcesUtil.getInstance().get("ZIA_ApprovalPrediction",cri);
        logger.log(Level.FINE,"dobj in update training::"+dobj);
        return dobj;
    }

    /**
     * Returns the AI_Properties row named CUSTOMIZED_DATA as JSON, or null when no such row is
     * cached.
     */
    public static JSONObject getCustomizedData() throws Exception {
        DataObject dobj = getAIPropertiesDO();
        Criteria cri = new Criteria(Column.getColumn("AI_Properties", "PROPNAME"), "CUSTOMIZED_DATA", QueryConstants.EQUAL);
        Row row = dobj.getRow("AI_Properties", cri);
        if (row != null) {
            return row.getAsJSON();
        }
        return null;
    }
    
    /**
     * Turns recently verified predictions into new training samples and retrains when there are
     * any. For "Unable to predict", ISVALID true makes the mail an approve sample and false makes
     * it a reject sample. Otherwise valid predictions add nothing; an invalid "approve" becomes a
     * reject sample, and an invalid "reject" becomes an approve sample. Texts are kept once per
     * side. If either side is non-empty, the balance flag is stored and customization runs as a
     * system change.
     */
    public static void processTechVerifiedData(Long portalID) throws Exception {
        logger.log(Level.INFO,"inside processtechverification");
        JSONObject appDiffData = new JSONObject();
        JSONObject rejDiffData = new JSONObject();
        // Verification only ever adds samples, so both deleted lists stay empty.
        appDiffData.put("deleted", new JSONArray());
        rejDiffData.put("deleted", new JSONArray());
        JSONArray appArray = new JSONArray();
        JSONArray rejArray = new JSONArray();
        DataObject verifiedDO = getTechVerifiedDataForUpdate(portalID);
        Iterator itr = verifiedDO.getRows("ZIA_ApprovalPrediction");
        ArrayList AList = new ArrayList();
        ArrayList RList = new ArrayList();
        while(itr.hasNext()){
            Row row = (Row) itr.next();
            String  prediction = (String) row.get("PREDICTION");
            String mailContent = (String) row.get("MAILCONTENT");
            Boolean isValid = (Boolean) row.get("ISVALID");
            // PREDICTION and ISVALID must be non-null, since equalsIgnoreCase is called and the
            // Boolean is unboxed. "Unable to predict" is matched case-insensitively.
            if (prediction.equalsIgnoreCase("Unable to predict")) {
                if (isValid) {
                    if (!AList.contains(mailContent)) {
                        appArray.put(mailContent);
                        AList.add(mailContent);
                    }
                } else {
                    if (!RList.contains(mailContent)){
                        rejArray.put(mailContent);
                        RList.add(mailContent);
                    }
                }
            } else {
                // A correct prediction needs no new sample. Any prediction text other than approve
                // or reject with ISVALID false is also ignored.
                if (isValid){
                }else if(prediction.equalsIgnoreCase("approve")){
                    if (!RList.contains(mailContent)) {
                        rejArray.put(mailContent);
                        RList.add(mailContent);
                    }
                } else if(prediction.equalsIgnoreCase("reject")){
                    if (!AList.contains(mailContent)){
                        appArray.put(mailContent);
                        AList.add(mailContent);
                    }
                }
            }
        }
        appDiffData.put("added", appArray);
        rejDiffData.put("added", rejArray);
        // Skipped when there is nothing new, so no balance flag, notification or training record
        // is written for a quiet day.
        if(appArray.length() > 0 || rejArray.length() > 0){
            //set isbalanced data property
            Boolean isBalancedData = isBalancedData(appArray,rejArray);
            logger.log(Level.INFO,"isBalancedData in tech verification::"+isBalancedData);
            // Stored before customizing, which also stores the value in the thread-local map and
            // notifies logged-in admins.
            setDataBalancedStatus(isBalancedData.toString());
            // false marks this as a system change, so training records are owned by the system
            // user.
            customizeApprovalData(appDiffData, rejDiffData,false);
            logger.log(Level.INFO,"Approval data customized successfully");
        }
    }

    /**
     * Creates a model for approval prediction and records it as a training run. The operation is
     * "create" when isInitialTraining is true and "update" otherwise. An INPROGRESS detail is
     * created first with a fixed record count of 207. A model row is added and the detail marked
     * COMPLETED only when ApprovalMLClient returns a non-empty id; otherwise the detail stays
     * INPROGRESS. For non-initial runs, old models are pruned and BALANCED_DATA is removed
     * whatever the model outcome.
     */
    public static void trainData(boolean isInitialTraining, String forTraining) throws Exception {
        String operation = "update";
        if(isInitialTraining){
            operation = "create";
        }
        logger.log(Level.INFO,"inside traindefault");
        AIModule aimodule = AIModuleDAO.getInstance().getModule("general", "approvalprediction");
        Long jobId = AIModuleDAO.getInstance().getJobIDForModule(aimodule.getId());
        logger.log(Level.INFO,"jobId::"+jobId);
        Long userId = HdServiceDeskUtil.getInstance().getUserId();
        // The same value is used as both the record count and the last record, with the first
        // record at 0.
        Long recordCount = new Long(207);
        TrainingDetail trainingDetail = createHistory(aimodule.getId(), jobId,recordCount,new Long("0"),recordCount,userId,operation);
        String modelID = "";
        // "default" in any case builds from default data under the logged-in user, with the model
        // row taking the create or update operation computed above.
        if ("default".equalsIgnoreCase(forTraining)) {
            ApprovalMLClient.getInstance();
            modelID = ApprovalMLClient.customizeData(null, null, true);
            logger.log(Level.INFO,"Modelid in default::"+modelID);
            // A null or empty id skips both the model row and the completion update.
            if(modelID != null && !modelID.isEmpty()){
                ZIAModelDAO.getInstance().createModel(aimodule.getId(), modelID, userId, trainingDetail.getId(),operation);
                updateHistory(trainingDetail,userId);
            }
        } else {
            // The custom branch swaps in the system user only after the detail record above was
            // created with the logged-in user. Its model row always uses "update", even on initial
            // training.
            userId = HdServiceDeskUtil.getInstance().getSystemUser();
            ApprovalMLClient.getInstance();
            modelID = ApprovalMLClient.customizeData(null, null, false);
            logger.log(Level.INFO,"Modelid in custom::"+modelID);
            if(modelID != null && !modelID.isEmpty()){
                ZIAModelDAO.getInstance().createModel(aimodule.getId(), modelID, userId, trainingDetail.getId(),"update");
                updateHistory(trainingDetail,userId);
            }
        }
        // Pruning and clearing BALANCED_DATA happen only on non-initial training, and they run
        // even when no model id came back.
        if(!isInitialTraining){
            deleteOldModels();
            Criteria crit = new Criteria(Column.getColumn("AI_Properties", "PROPNAME"), "BALANCED_DATA", QueryConstants.EQUAL);
            DataObject dobj = ResourcesUtil.getInstance().get("AI_Properties", crit);
            if(!dobj.isEmpty()){
                ResourcesUtil.getInstance().delete(crit);
            }
            
        }
    }

    /**
     * Returns the training job of the general approval-prediction module, creating it if none
     * exists. The new job is named "default training" and has a fixed ROWS value of 326.
     */
    public static Long createJobForInitialTraining() throws Exception{
        logger.log(Level.INFO,"inside createjobid");
        AIModule aimodule = AIModuleDAO.getInstance().getModule("general", "approvalprediction");
        Criteria crit = new Criteria(Column.getColumn("AI_TrainingJob", "MODULEID"), aimodule.getId(), QueryConstants.EQUAL);
        DataObject trainingJob = ResourcesUtil.getInstance().get("AI_TrainingJob", crit);
        Long jobId = null;
        // When more than one job exists for the module, getRow returns the first one.
        if(!trainingJob.isEmpty()){
            Row jobRow = trainingJob.getRow("AI_TrainingJob");
            jobId = (Long) jobRow.get("JOBID");
            logger.log(Level.INFO,"job available::"+jobId);
        }else{
            // A fresh DataObject is used, so the add inserts only this job row.
            trainingJob = ResourcesUtil.getInstance().constructDataObject();
            Row row = new Row("AI_TrainingJob");
            row.set("NAME", "default training");
            row.set("MODULEID", aimodule.getId());
            row.set("ROWS",new Long(326));
            trainingJob.addRow(row);
            ResourcesUtil.getInstance().add(trainingJob);
            // JOBID is read from the row after the add, since the value is set when the row is
            // added.
            jobId = (Long) row.get("JOBID");
            logger.log(Level.INFO,"job created ::jobid::"+jobId);
        }
        return jobId;
    }

    /**
     * Retrains the approval model from approve and reject diffs when any entry changed.
     * modifiedCount is the total of added and deleted entries on both sides; example: 3 added and
     * 1 deleted for approve plus 2 added for reject gives 6. With 0, nothing happens. Otherwise a
     * model is requested from the diffs. A training detail, model row and completion are recorded
     * only for a non-empty id, while old models are pruned in either case.
     */
    public static void customizeApprovalData(JSONObject appDiffData,JSONObject rejDiffData,Boolean fromWizard) throws Exception{
        logger.log(Level.INFO,"inside customizeapprovaldata::fromwiz"+fromWizard+"::approve::"+appDiffData+"::reject::"+rejDiffData);
        // Both diffs must contain "added" and "deleted" arrays, or the count throws JSONException
        // before anything else runs.
        Long modifiedCount = getCustomizedEntriesCount(appDiffData, rejDiffData);
        AIModule aimodule = AIModuleDAO.getInstance().getModule("general", "approvalprediction");
        Long jobId = AIModuleDAO.getInstance().getJobIDForModule(aimodule.getId());
        // The system user is the default owner, and a wizard change switches to the logged-in
        // user.
        Long userId = HdServiceDeskUtil.getInstance().getSystemUser();
        if(fromWizard){
            userId = HdServiceDeskUtil.getInstance().getUserId();
        }
        // Prevents an empty save from creating a training run or pruning models.
        if (modifiedCount > 0L) {
            ApprovalMLClient.getInstance();

            String modelID = ApprovalMLClient.customizeData(appDiffData,rejDiffData,false);
            logger.log(Level.INFO,"Modelid after customization::"+modelID);
            // The detail is created only after the model id exists, so a failed customization
            // leaves no INPROGRESS record here, unlike trainData.
            if(modelID != null && !modelID.isEmpty()){
                TrainingDetail trainingDetail = createHistory(aimodule.getId(), jobId,modifiedCount,new Long("0"),modifiedCount,userId,"UPDATE");
                ZIAModelDAO.getInstance().createModel(aimodule.getId(), modelID, userId,trainingDetail.getId(),"update");
                updateHistory(trainingDetail,userId);
            }
            // Pruning runs whenever there were changes, even if no model id came back.
            deleteOldModels();
        }
    }
    
    /**
     * Returns false only when the thread-local "zia_balanced_data" value, turned into a string,
     * equals "false" exactly. A missing map or key, or any other text such as "FALSE", returns
     * true. setDataBalancedStatus writes this key earlier in the same thread.
     */
    public static boolean checkThreadLocalForTraining() throws Exception{
        HashMap threadLocalMap = SDPThreadLocal.get();
        if (threadLocalMap != null && threadLocalMap.get("zia_balanced_data") != null) {
            String balancedState = String.valueOf(threadLocalMap.get("zia_balanced_data"));
            // String.valueOf also accepts a Boolean stored under the key, so Boolean false still
            // matches "false".
            if(balancedState.equals("false")){
                return false;
            }
        }
        return true;
    }

    /**
     * Prunes training details whose TRAININGID appears in both AI_ZIAModel and AI_DefaultModel,
     * keeping the newest max_models of them by TRAININGID. The older ones have their
     * AI_TrainingDetail rows deleted and their model output directories removed.
     */
    public static void deleteOldModels1() throws Exception {
        logger.log(Level.INFO,"inside delete oldmodels");
        int maxModels = Integer.valueOf(getAIProperty("max_models"));
        ArrayList trainingIDList = new ArrayList();
        ArrayList modelList = new ArrayList();
        SelectQuery sqlImpl = new SelectQueryImpl(Table.getTable("AI_TrainingDetail"));
        Join modelJoin = new Join("AI_TrainingDetail", "AI_ZIAModel", new String[] { "TRAININGID" }, new String[] { "TRAININGID" },Join.INNER_JOIN);
        sqlImpl.addJoin(modelJoin);
        Join defmodelJoin = new Join("AI_TrainingDetail", "AI_DefaultModel", new String[] { "TRAININGID" }, new String[] { "TRAININGID" },Join.INNER_JOIN);
        sqlImpl.addJoin(defmodelJoin);
        sqlImpl.addSelectColumn(Column.getColumn("AI_TrainingDetail", "TRAININGID"));
        sqlImpl.addSelectColumn(Column.getColumn("AI_ZIAModel", "ID"));
        sqlImpl.addSelectColumn(Column.getColumn("AI_ZIAModel", "MODELID"));
        sqlImpl.addSelectColumn(Column.getColumn("AI_ZIAModel", "TRAININGID"));
        sqlImpl.addSelectColumn(Column.getColumn("AI_DefaultModel", "*"));
        // Descending TRAININGID order puts the newest first, so the ones counted past the limit
        // are the oldest.
        SortColumn sc = new SortColumn(Column.getColumn("AI_TrainingDetail", "TRAININGID"), false);
        sqlImpl.addSortColumn(sc);
        DataObject dobj = ResourcesUtil.getInstance().get(sqlImpl);
        
        int rowCount = 0;
        if (dobj.containsTable("AI_TrainingDetail")) {
            Iterator itr = dobj.getRows("AI_TrainingDetail");
            while (itr.hasNext()) {
                Row row = (Row) itr.next();
                // Pre-increment means that with max_models 3, rows 1 to 3 are kept and collection
                // starts at the fourth.
                if (++rowCount > maxModels) {
                    Long trainingId = (Long) row.get("TRAININGID");
                    trainingIDList.add(trainingId);
                    Criteria cri = new Criteria(Column.getColumn("AI_ZIAModel", "TRAININGID"), trainingId, QueryConstants.EQUAL);
                    Row modelRow = dobj.getRow("AI_ZIAModel",cri);
                    String model = (String)modelRow.get("MODELID");
                    modelList.add(model);
                }
            }
        }
        logger.log(Level.FINE,"trainingID List::"+trainingIDList+"::modellist::"+modelList);
        // The IN list holds every collected training id; model directories are handled separately
        // below.
        Criteria delCri = new Criteria(Column.getColumn("AI_TrainingDetail", "TRAININGID"), trainingIDList.toArray(), QueryConstants.IN);
        logger.log(Level.FINE,"delCri::"+delCri);
        ResourcesUtil.getInstance().delete(delCri);
        if(modelList.size()>0){
            for (Object model : modelList) {
                // The path is the root dir followed by "ZIA", "output" and the model id, and each
                // match is deleted recursively.
                File delFile = new File(SDDataManager.getInstance().getRootDir() + "ZIA" + File.separator + "output" + File.separator + (String) model);
                recursiveDelete(delFile);
            }
        }
    }

    /**
     * Prunes stored models beyond the newest max_models, never touching the training run behind
     * the default model. AI_ZIAModel rows are read newest first by ID. Rows past the limit are
     * collected unless their TRAININGID matches the default model's. Example: max 3, IDs
     * 10,9,8,7,6 with 7 being the default's run: 10, 9 and 8 are kept, 7 is protected and 6 is
     * removed. The collected training details are deleted, and then matching directories under the
     * output folder.
     */
    public static void deleteOldModels() throws Exception {
        logger.log(Level.INFO,"inside delete oldmodels");
        int maxModels = Integer.valueOf(getAIProperty("max_models"));
        // A default model row must exist, since its TRAININGID is read without a null check. The
        // max_models property must also be present for Integer.valueOf.
        DataObject modelDO = ZIAModelDAO.getInstance().getDefaultModelDO();
        Row modelrow = modelDO.getRow("AI_DefaultModel", (Criteria)null);
        Long defautModelTR = (Long) modelrow.get("TRAININGID");
        ArrayList trainingIDList = new ArrayList();
        ArrayList modelList = new ArrayList();
        SelectQuery sqlImpl = new SelectQueryImpl(Table.getTable("AI_ZIAModel"));
        sqlImpl.addSelectColumn(Column.getColumn("AI_ZIAModel", "ID"));
        sqlImpl.addSelectColumn(Column.getColumn("AI_ZIAModel", "MODELID"));
        sqlImpl.addSelectColumn(Column.getColumn("AI_ZIAModel", "TRAININGID"));
        // Sorting by the model's own ID, not by training id, decides which models count as newest.
        SortColumn sc = new SortColumn(Column.getColumn("AI_ZIAModel", "ID"), false);
        sqlImpl.addSortColumn(sc);
        DataObject dobj = ResourcesUtil.getInstance().get(sqlImpl);
        
        int rowCount = 0;
        if (dobj.containsTable("AI_ZIAModel")) {
            Iterator itr = dobj.getRows("AI_ZIAModel");
            while (itr.hasNext()) {
                Row row = (Row) itr.next();
                // Pre-increment keeps the first max_models rows, so a limit of 3 protects the
                // three highest IDs.
                if (++rowCount > maxModels) {
                    Long trainingId = (Long) row.get("TRAININGID");
                    // compareTo on the boxed Longs compares values, which keeps the default
                    // model's training run and its files.
                    if (trainingId.compareTo(defautModelTR) != 0) {
                        trainingIDList.add(trainingId);
                        String model = (String) row.get("MODELID");
                        modelList.add(model);
                    }
                }
            }
        }
        logger.log(Level.FINE,"trainingID List::"+trainingIDList+"::modellist::"+modelList);
        // Only AI_TrainingDetail rows are deleted by this criteria.
        Criteria delCri = new Criteria(Column.getColumn("AI_TrainingDetail", "TRAININGID"), trainingIDList.toArray(), QueryConstants.IN);
        logger.log(Level.FINE,"delCri::"+delCri);
        ResourcesUtil.getInstance().delete(delCri);

        // The output directory must exist, because File.listFiles returns null for a missing path
        // and the loop indexes the array directly.
        File outputDir = new File(SDDataManager.getInstance().getRootDir() + "ZIA" + File.separator + "output");
        File[] files = outputDir.listFiles();
        for (int i = 0 ; i < files.length ; i++){
            // Entries are matched by exact name against the collected MODELID values, so only
            // those model folders or files are deleted.
            if (modelList.contains(files[i].getName())) {
                recursiveDelete(files[i]);
            }
        }
    }

    /**
     * Deletes a file, or a directory with everything under it, depth first. Children go first
     * because File.delete does not remove a non-empty directory. A path that does not exist
     * returns at once.
     */
    public static void recursiveDelete(File file) {
        if (!file.exists()) {
            return;
        }
        // listFiles is called only for directories, where it returns the entries to recurse into.
        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                recursiveDelete(f);
            }
        }
        // The boolean result of delete is not checked, and the log line is written either way.
        file.delete();
        logger.log(Level.INFO,"Deleted file/folder: " + file.getAbsolutePath());
    }

    /**
     * Returns the total number of added and deleted entries across both diffs. Each diff must hold
     * "added" and "deleted" as JSONArrays, or the cast or get throws. Example: approve 2 added and
     * 1 deleted with reject 0 and 4 gives 7.
     */
    public static Long getCustomizedEntriesCount(JSONObject appData,JSONObject rejData) throws Exception{
        int appCount = 0;
        JSONArray appAdded = (JSONArray) appData.get("added");
        JSONArray appDeleted = (JSONArray) appData.get("deleted");
        appCount = appAdded.length()+appDeleted.length();
        int rejCount = 0;
        JSONArray rejAdded = (JSONArray) rejData.get("added");
        JSONArray rejDeleted = (JSONArray) rejData.get("deleted");
        rejCount = rejAdded.length()+rejDeleted.length();
        return new Long(appCount+rejCount);
    }

    /**
     * Creates a training-detail record in INPROGRESS state through the API, acting as userId. It
     * returns the bean from the API response, which carries the generated id that createModel and
     * updateHistory need.
     */
    public static TrainingDetail createHistory(Long moduleId, Long jobId,Long recordCount,Long firstRecord,Long lastRecord,Long userId,String operation) throws Exception {
        TrainingDetail history = (TrainingDetail)EntityBeanObject.getNewBeanObject(Entity.getByName("zia_training_detail"));
        history.setModuleId(moduleId);
        history.setJob(jobId);
        history.setFirstRecord(firstRecord);
        history.setLastRecord(lastRecord);
        history.setRecordCount(recordCount);
        history.setOperation(operation);
        // Every run starts as INPROGRESS and only updateHistory moves it to COMPLETED.
        history.setStatus("INPROGRESS");
        // The returned bean replaces the local one, so the caller gets the stored values including
        // the id.
        APIRequest newRequest = SDPAPIUtil.invokeAPICall("zia_training_detail", null, EntityOperation.ADD, history, null, null, true, userId, false, null);
        history = (TrainingDetail) newRequest.er.getData();
        return history;
    }
    
    /**
     * Marks the given training detail COMPLETED by updating it under its id as userId. The bean
     * must be one returned by createHistory, so that getId is set.
     */
    public static void updateHistory(TrainingDetail trainingDetail,Long userId) throws Exception {
        logger.log(Level.INFO,"history update started");
        trainingDetail.setStatus("COMPLETED");
        SDPAPIUtil.invokeAPICall("zia_training_detail", trainingDetail.getId(), EntityOperation.UPDATE, trainingDetail, null, null, true, userId, false, null);
        logger.log(Level.INFO,"Training details history updated successfully");
    }
    
    /**
     * Looks up the general approval-prediction job, null if none, and records an UPDATE training
     * run through AITrainingUtil.createHistory. The record count is modifiedCount, the first
     * record 0, and the user the logged-in user.
     */
    public static void updateApprovalTrainingInfo(String modelID,Long modifiedCount) throws Exception{
        AIModule aimodule = AIModuleDAO.getInstance().getModule("general", "approvalprediction");
        Criteria jobcri = new Criteria(Column.getColumn("AI_TrainingJob", "MODULEID"), aimodule.getId(), QueryConstants.EQUAL);
        DataObject trainingJob = ResourcesUtil.getInstance().get("AI_TrainingJob", jobcri);
        Long jobId = null;
        if(!trainingJob.isEmpty()){
            Row row = trainingJob.getRow("AI_TrainingJob");
            jobId = (Long) row.get("JOBID");
        }
        Long userId = HdServiceDeskUtil.getInstance().getUserId();
        AITrainingUtil.createHistory(aimodule.getId(), jobId,modifiedCount,new Long("0"),modifiedCount,userId,"UPDATE");
    }
    
    /**
     * Finds a readable label for the approver of a purchase approval. It follows the approver to
     * the user, user contact link and contact info. It returns the contact's EMAILID when contact
     * info is present, otherwise the user's FIRST_NAME, and "-" when the query returns nothing.
     */
    public static String getPurchaseApproverEmail(Long approvalId) throws Exception{
        String emailId = "-";
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("PurchaseApprovalDetails"));
        sql.addSelectColumn(Column.getColumn("PurchaseApprovalDetails", "APPROVALID"));
        sql.addSelectColumn(Column.getColumn("PurchaseApprovalDetails", "APPROVERID"));
        // Left joins keep the approval row even when the approver has no user or contact records,
        // which is what allows the fallbacks.
        Join join1 = new Join("PurchaseApprovalDetails", "AaaUser", new String[]{"APPROVERID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN);
        sql.addJoin(join1);
        Join join2 = new Join("AaaUser","AaaUserContactInfo", new String[]{"USER_ID"}, new String[]{"USER_ID"},Join.LEFT_JOIN );
        sql.addJoin(join2);
        Join join3 = new Join("AaaUserContactInfo","AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"},Join.LEFT_JOIN );
        sql.addJoin(join3);

        sql.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        sql.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
        sql.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));
        sql.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
        sql.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
        Criteria cri = new Criteria(Column.getColumn("PurchaseApprovalDetails", "APPROVALID"), approvalId, QueryConstants.EQUAL);
        sql.setCriteria(cri);
        logger.log(Level.FINE,"email id query::"+RelationalAPI.getInstance().getSelectSQL(sql));
        DataObject dObj = ResourcesUtil.getInstance().get(sql);
        // getRow takes the first contact row when a user has several contact records.
        if(!dObj.isEmpty() && dObj.containsTable("AaaContactInfo")){
            emailId = (String) dObj.getRow("AaaContactInfo").get("EMAILID");
        }else if(!dObj.isEmpty() && dObj.containsTable("AaaUser")){
            emailId = (String) dObj.getRow("AaaUser").get("FIRST_NAME");
        }
        return emailId;
    }

    /**
     * Uses the logged-in user as the viewer.
     */
    public static JSONObject getNotificationsCount(String module, Long entityId) throws Exception {
        Long userId = ServiceDeskUtil.getInstance().getUserId();
        return getNotificationsCount(module, entityId, userId);
    }
     /**
      * Returns global_count, and entity_count when both module and entityId are given. Both lists
      * are fetched with a null start index, so every matching unverified prediction is read in one
      * pass. The counts are therefore totals of visible entries, not page sizes.
      */
     public static JSONObject getNotificationsCount(String module, Long entityId, Long userId) throws Exception {
        JSONObject countObj = new JSONObject();
        // The user's roles and access decide which global entries are counted.
        JSONObject ziaJSON = getZiaGlobalNotifications(null,userId);
        JSONArray ziaArray = ziaJSON.getJSONArray("zia_global_notifications");
        countObj.put("global_count", ziaArray.length());
        // Without both values, the response has no entity_count key.
        if (module != null && entityId != null) {
            JSONObject entityJSON = getZiaNotifications(module, entityId,null);
            JSONArray entityArray = entityJSON.getJSONArray("zia_notifications");
            countObj.put("entity_count", entityArray.length());
        }
        logger.log(Level.INFO,"notification countobj::"+countObj);
        return countObj;
    }

    /**
     * Queries unverified predictions (VERIFIEDBY null), newest ACTION_DATE first. Each is joined
     * to ApprovalDetails for request and change approvals and to PurchaseApprovalDetails for
     * purchase approvals. A module and entity filter is added only when both are given. A row
     * range is applied only when startindex is given; otherwise all matches are returned.
     */
    public static DataObject getZiaNotificationsDO(String module, Long entityId,Integer startindex,Integer numberOfObjects) throws Exception {
        logger.log(Level.INFO,"inside getzia notificationsdo:::"+startindex);
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ZIA_ApprovalPrediction"));
        sql.addSelectColumn(Column.getColumn("ZIA_ApprovalPrediction", "*"));
        Join join = new Join("ZIA_ApprovalPrediction", "ApprovalDetails", new String[]{"APPROVALID"}, new String[]{"APPROVALID"},Join.LEFT_JOIN);
        sql.addJoin(join);
        Join join1 = new Join("ZIA_ApprovalPrediction", "PurchaseApprovalDetails", new String[]{"POAPPROVALID"}, new String[]{"APPROVALID"},Join.LEFT_JOIN);
        sql.addJoin(join1);
        sql.addSelectColumn(Column.getColumn("PurchaseApprovalDetails", "APPROVALID"));
        sql.addSelectColumn(Column.getColumn("PurchaseApprovalDetails", "APPROVERID"));
        sql.addSelectColumn(Column.getColumn("ApprovalDetails", "APPROVALID"));
        sql.addSelectColumn(Column.getColumn("ApprovalDetails", "EMAIL"));
        sql.addSelectColumn(Column.getColumn("ApprovalDetails", "APPROVAL_STAGEID"));
        // Matches rows whose VERIFIEDBY is null, so a prediction drops out of every list once
        // someone verifies it.
        Criteria crit = new Criteria(Column.getColumn("ZIA_ApprovalPrediction", "VERIFIEDBY"), null, QueryConstants.EQUAL);
        // Supplying only one of module and entityId applies neither filter.
        if (module != null && entityId != null) {
            Criteria crit1 = new Criteria(Column.getColumn("ZIA_ApprovalPrediction", "MODULE"),module, QueryConstants.EQUAL);
            crit1 = crit1.and(new Criteria(Column.getColumn("ZIA_ApprovalPrediction", "ENTITYID"), entityId, QueryConstants.EQUAL));
            crit = crit.and(crit1);
        } 
        sql.setCriteria(crit);
        // Descending order means index 0 is the newest prediction, which the paging callers rely
        // on.
        SortColumn sc = new SortColumn(Column.getColumn("ZIA_ApprovalPrediction", "ACTION_DATE"), false);
        sql.addSortColumn(sc);
        // numberOfObjects is passed to the Range exactly as given; both paging callers pass a
        // non-null page size whenever they pass a start index.
        if(startindex != null){
            Range notifLimit = new Range(new Integer(startindex.intValue()), numberOfObjects);
            sql.setRange(notifLimit);
        }
        DataObject ziaNotificationDO = DataAccessUtil.getInstance().get(sql);
        

        logger.log(Level.INFO,"query for notifications::"+RelationalAPI.getInstance().getSelectSQL(sql));
        return ziaNotificationDO;
    }
    
    /**
     * Formats how long ago a prediction was made. At 24 hours or more it returns the localized
     * "days ago" text, with days = hours / 24 in integer division; for example, 50 hours gives 2
     * days. Under 24 hours it returns the clock time of actionDate in 12-hour form with a
     * localized AM or PM, in the JVM default time zone. Example: 00:07 gives "12:07" plus the AM
     * text.
     */
    public static String getTimeToDisplay(Long actionDate) throws Exception {
        SDResourceBundle bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
        Long currDate = System.currentTimeMillis();
        Long diff = currDate - actionDate;
        // Integer division of milliseconds by 60000 and then by 60 truncates, so 23 hours 59
        // minutes still counts as 23.
        Long hrs = diff/(60 * 1000)/60;
        String time = "";
        // A future actionDate gives a negative diff and so takes the clock-time branch.
        if(hrs >= 24){
            Long days = hrs/24;
            time = bnd.getString("common.d.ago", new Object[]{days});
        }else{
            // A fresh default-zone Calendar is set to the action time; it is not tied to the
            // viewer's time zone.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(actionDate);
            String minitues = String.valueOf(cal.get(Calendar.MINUTE));
            if(cal.get(Calendar.MINUTE) < 10){
                minitues = "0"+minitues;
            }
            // Calendar.HOUR runs 0 to 11, so 0 is shown as 12 for both midnight and noon.
            if(cal.get(Calendar.HOUR) == 0){
                time = "12:"+minitues;
            }else{
                time = cal.get(Calendar.HOUR)+":"+minitues;
            }
            
            // AM_PM 0 is AM and 1 is PM.
            if(cal.get(Calendar.AM_PM) == 0){
                time = time+" "+bnd.getString("common.am");
            } else {
                time = time+" "+bnd.getString("common.pm");
            }
        }
        return time;
    }
    
    /**
     * Returns whether the logged-in user may see a record from siteId. Users with the SDAdmin role
     * are always permitted. Others are refused only when they have a site restriction and siteId
     * is not among their mapped sites. With no logged-in user the result stays true.
     */
    public static Boolean getUserSiteScope(Long siteId) throws Exception {
        Boolean isPermitted = true;
        // The admin check runs first, so admins never load the site mapping.
        if (!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
            Boolean doesUserHaveSiteRestriction = ServiceDeskUtil.getInstance().doesUserHaveSiteRestriction();
            Long loggedUserID = ServiceDeskUtil.getInstance().getUserId();
            if (loggedUserID != null) {
                Vector associatedSites = ServiceDeskUtil.getInstance().getUserSiteMappingCache(loggedUserID);
                // Vector.contains uses equals, so siteId must be a Long matching the type stored
                // in the mapping.
                if (doesUserHaveSiteRestriction && !associatedSites.contains(siteId)) {
                    isPermitted = false;
                }
            }
        }
        logger.log(Level.INFO,"site restriction::"+isPermitted);
        return isPermitted;
    }
    
    /**
     * Returns the unverified predictions (VERIFIEDBY null), cached under "ZIA_UNVERIFIED_DO" with
     * the ZIA_ApprovalPrediction table name. getZiaGlobalNotifications uses its size as the total
     * count.
     */
    public static DataObject getUnverifiedZiaApprovalDO() throws Exception {
        List tableNames = new ArrayList();
        tableNames.add("ZIA_ApprovalPrediction");
        DataObject ziaDO = (DataObject) CacheUtil.getFromCache("ZIA_UNVERIFIED_DO",tableNames,false);
        if (ziaDO == null) {
            Criteria ziaCri = new Criteria(Column.getColumn("ZIA_ApprovalPrediction", "VERIFIEDBY"), null, QueryConstants.EQUAL);
            ziaDO = ResourcesUtil.getInstance().get("ZIA_ApprovalPrediction",ziaCri);
            CacheUtil.addToCache("ZIA_UNVERIFIED_DO", ziaDO, tableNames);
        }
        return ziaDO;
    }


    /**
     * Returns every prediction row, cached under "ZIA_APPROVAL_DO" with the same table name.
     */
    public static DataObject getFullZiaApprovalDO() throws Exception {
        List tableNames = new ArrayList();
        tableNames.add("ZIA_ApprovalPrediction");
        DataObject ziaDO = (DataObject) CacheUtil.getFromCache("ZIA_APPROVAL_DO",tableNames,false);
        if (ziaDO == null) {
            ziaDO = ResourcesUtil.getInstance().get("ZIA_ApprovalPrediction",(Criteria)null);
            CacheUtil.addToCache("ZIA_APPROVAL_DO", ziaDO, tableNames);
        }
        return ziaDO;
    }

    /**
     * Collects up to five unverified predictions, newest first, that userId may act on across the
     * four modules. Each kind needs its modify role and an open record. Requests must be pending,
     * have ISPARENT true and pass the access check. Changes need the change module enabled, no
     * closed status and the user associated. Purchase orders and purchase requests need the
     * purchase module enabled and a status other than closed or canceled. The response holds the
     * entries, the next start index and the total unverified count.
     */
    public static JSONObject getZiaGlobalNotifications(Integer startindex,Long userId) throws Exception {
        int numberOfObjects = 5;
        logger.log(Level.INFO,"inside global::start::"+startindex+"::numberofob::"+numberOfObjects+"::userid::"+userId);
        DataObject ziaDO = getUnverifiedZiaApprovalDO();
        // The total comes from the cached unverified set, while each page comes from a fresh query
        // through getZiaNotificationsDO.
        int totalPrediction = ziaDO.size("ZIA_ApprovalPrediction");
        // The page size is capped at the total; example: 3 unverified predictions give a page size
        // of 3.
        if(totalPrediction < numberOfObjects){
            numberOfObjects = totalPrediction;
        }
        new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
        JSONObject notJSON = new JSONObject();
        JSONArray arr = new JSONArray();
        JSONArray internalArr = new JSONArray();
        String subject ="";
        String mailId = "";
        String url = "";
        int zia_fetchedrows = 0;
        logger.log(Level.FINE,"arr::"+arr.length()+";:fet::"+zia_fetchedrows+"::totl::"+totalPrediction);
        // The limit of five is checked only between pages. The page sizes chosen below keep a
        // paged fetch at five, while a null start index reads everything in one page.
        while (arr.length() < 5 && zia_fetchedrows < totalPrediction) {
            // Module and entity are null, so this page spans all modules and entities.
            DataObject daob = getZiaNotificationsDO(null, null,startindex,numberOfObjects);
            Iterator itr = daob.getRows("ZIA_ApprovalPrediction");
            ArrayList missedEntry = new ArrayList();
            while (itr.hasNext()) {
                JSONObject propsJSON = new JSONObject();
                new JSONObject();
                Row ziaRow = (Row) itr.next();
                Long ziaId = (Long) ziaRow.get("ID");
                String moduleName = (String) ziaRow.get("MODULE");
                Long entity = (Long) ziaRow.get("ENTITYID");
                Long approvalId = (Long) ziaRow.get("APPROVALID");
                Long poapprovalId = (Long) ziaRow.get("POAPPROVALID");
                Long actionDate = (Long) ziaRow.get("ACTION_DATE");

                String timeToDisplay = getTimeToDisplay(actionDate);
                subject = "";
                mailId = "";
                url = "";
                // Stays false when the module is unknown, the role is missing, the record is
                // closed or access is denied; such rows are counted as missed.
                boolean isPermitted = false;
                // The role check runs before any record lookup, so rows the user cannot modify
                // cost no extra query.
                if (moduleName.equalsIgnoreCase("request")&&ServiceDeskUtil.getInstance().isUserContainsRole("ModifyRequests", userId)) {

                    SelectQueryImpl innersq = new SelectQueryImpl(Table.getTable("WorkOrder"));
                    Join wojoin = new Join("WorkOrder", "WorkOrderStates", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"},Join.LEFT_JOIN);
                    innersq.addJoin(wojoin);
                    innersq.addSelectColumn(Column.getColumn("WorkOrder", "*"));
                    innersq.addSelectColumn(Column.getColumn("WorkOrderStates", "*"));
                    Criteria reqCri = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), entity, QueryConstants.EQUAL);
                    innersq.setCriteria(reqCri);
                    DataObject innerDO = ResourcesUtil.getInstance().get(innersq);
                    if (!innerDO.isEmpty()) {
                        Long statusId = (Long) innerDO.getRow("WorkOrderStates").get("STATUSID");
                        Long siteId = (Long) innerDO.getRow("WorkOrder").get("SITEID");
                        Long woId = (Long) innerDO.getRow("WorkOrder").get("WORKORDERID");
                        Boolean isActive = (Boolean) innerDO.getRow("WorkOrder").get("ISPARENT");
                        Boolean isPending = HdServiceDeskUtil.getInstance().getIsPending(statusId);
                        logger.log(Level.FINE,"global ispending of request::"+entity+":is::"+isPending);
                        Boolean canAccess = WorkOrderUtil.getInstance().checkAccessPersmissionForUser(woId, innerDO, null, userId);
                        // All three flags must be true. isPending and isActive are unboxed, so a
                        // null status lookup or ISPARENT value would throw.
                        if (isPending && isActive && canAccess) {
                            isPermitted = true;
                            subject = (String) innerDO.getRow("WorkOrder").get("TITLE");

                            Row appRow = daob.getRow("ApprovalDetails", new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), approvalId, QueryConstants.EQUAL));
                            mailId = (String) appRow.get("EMAIL");
                            url = HdServiceDeskUtil.getInstance().getScheme() + "://" + HdServiceDeskUtil.getInstance().getSDWebUrl() + "/WorkOrder.do?woMode=viewWO&woID=" + entity;
                        }
                    }

                } else if (moduleName.equalsIgnoreCase("change") &&ServiceDeskUtil.getInstance().isUserContainsRole("ModifyChanges", userId)) {
                    // With the change module disabled, change predictions are never permitted for
                    // anyone.
                    if (ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")) {
                        Criteria chCri = new Criteria(Column.getColumn("ChangeDetails", "CHANGEID"), entity, QueryConstants.EQUAL);
                        DataObject innerDO = ResourcesUtil.getInstance().get("ChangeDetails", chCri);
                        Row changeRow = innerDO.getRow("ChangeDetails");
                        Long changeId = (Long) changeRow.get("CHANGEID");
                        Long siteId = (Long) changeRow.get("SITEID");

                        // Two closing statuses, Completed and Canceled of the Close stage, are
                        // looked up by name for every change row.
                        Long closeCompleted = ChangeAdminUtil.getInstance().getStatusId(ChangeAdminUtil.getInstance().getStageId("Close"), "Completed");
                        Long closeCancelled = ChangeAdminUtil.getInstance().getStatusId(ChangeAdminUtil.getInstance().getStageId("Close"), "Canceled");
                        boolean completed = changeRow.get("WFSTATUSID").equals(closeCompleted);
                        boolean cancelled = changeRow.get("WFSTATUSID").equals(closeCancelled);
                        Boolean canAccess = AccessTheChange.getInstance().isUserAssociatedToChange(changeId, userId);
                        logger.log(Level.FINE,"change info::chid::"+changeId+"::uid::"+userId+"::canAcc::"+canAccess);
                        logger.log(Level.FINE,"global ispending of change::"+entity+":com::"+completed+"::canc::"+cancelled);
                        // A closed change is simply left out, and the next row is examined.
                        if (completed || cancelled) {
                            
                        } else if (canAccess) {
                            isPermitted = true;
                            subject = (String) changeRow.get("TITLE");

                            Row appRow = daob.getRow("ApprovalDetails", new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), approvalId, QueryConstants.EQUAL));
                            mailId = (String) appRow.get("EMAIL");
                            url = HdServiceDeskUtil.getInstance().getScheme() + "://" + HdServiceDeskUtil.getInstance().getSDWebUrl() + "/ChangeDetails.do?CHANGEID=" + entity;
                        }
                    }
                } else if (moduleName.equalsIgnoreCase("purchaseorder")&&ServiceDeskUtil.getInstance().isUserContainsRole("ModifyPurchaseOrder", userId)) {
                    // The purchase module must be enabled for purchase order entries.
                    if (ServiceDeskUtil.getInstance().isModuleEnabled("Purchase")) {
                        Criteria poCri = new Criteria(Column.getColumn("PurchaseOrder", "PURCHASEORDERID"), entity, QueryConstants.EQUAL);
                        DataObject innerDO = ResourcesUtil.getInstance().get("PurchaseOrder", poCri);
                        Row PORow = innerDO.getRow("PurchaseOrder");
                        Long statusId = (Long) PORow.get("STATUSID");
                        // The status name is compared case-insensitively, and only "closed" and
                        // "canceled" hide the order.
                        String statusName = POUtil.getInstance().getStatusName(statusId);
                        if (statusName.equalsIgnoreCase("closed") || statusName.equalsIgnoreCase("canceled")){
                            
                        } else {
                            isPermitted = true;
                            subject = (String) PORow.get("PONAME");
                            mailId = getPurchaseApproverEmail(poapprovalId);
                            logger.log(Level.FINE,"PO subj::"+subject+"::mail::"+mailId+"::customid::"+PORow.get("POCUSTOMID"));
                            url = HdServiceDeskUtil.getInstance().getScheme() + "://" + HdServiceDeskUtil.getInstance().getSDWebUrl() + "/PurchaseOrder.do?module=view&poID=" + entity;
                            // After the link is built with the internal id, entity_id is replaced
                            // by POCUSTOMID parsed as a number, so the display id is returned for
                            // orders. POCUSTOMID must be a numeric string.
                            entity = new Long((String) PORow.get("POCUSTOMID"));
                        }
                    }
                } else if (moduleName.equalsIgnoreCase("purchaserequest")&&ServiceDeskUtil.getInstance().isUserContainsRole("ModifyPR", userId) && ServiceDeskUtil.getInstance().isModuleEnabled("Purchase")) {
                        // Purchase requests show the internal REQUESTID both in the link and as
                        // entity_id.
                        Criteria poCri = new Criteria(Column.getColumn("PurchaseRequest", "REQUESTID"), entity, QueryConstants.EQUAL);
                        DataObject innerDO = ResourcesUtil.getInstance().get("PurchaseRequest", poCri);
                        Row PORow = innerDO.getRow("PurchaseRequest");
                        Long statusId = (Long) PORow.get("STATUSID");
                        String statusName = POUtil.getInstance().getStatusName(statusId);
                        if (statusName.equalsIgnoreCase("closed") || statusName.equalsIgnoreCase("canceled")){
                            
                        } else {
                            isPermitted = true;
                            // The subject is read with a second lookup on the same REQUESTID.
                            Criteria titleCri = new Criteria(Column.getColumn("PurchaseRequest", "REQUESTID"), entity, QueryConstants.EQUAL);
                            subject = (String) DBUtilities.getInstance().getResultObject("PurchaseRequest", titleCri, "SUBJECT");
                            mailId = getPurchaseApproverEmail(poapprovalId);
                            logger.log(Level.FINE,"PR subj::"+subject+"::mail::"+mailId);
                            url = HdServiceDeskUtil.getInstance().getScheme() + "://" + HdServiceDeskUtil.getInstance().getSDWebUrl() + "/PurchaseRequest.do?task=viewPR&requestId=" + entity + "&sectionLoad=false";
                        }
                }
                // Permitted rows fill the response and are also tracked in internalArr; the rest
                // are noted as missed for the paging step.
                if(isPermitted){
                    propsJSON.put("zia_id", ziaId);
                    propsJSON.put("module", moduleName);
                    propsJSON.put("entity_id", entity);
                    // Only the subject is HTML-attribute encoded here.
                    propsJSON.put("subject", XSSEncoder.getInstance().encodeHTMLAttribute(subject));
                    propsJSON.put("acted_on", timeToDisplay);
                    propsJSON.put("mail_id", mailId);
                    propsJSON.put("mail_content", ziaRow.get("MAILCONTENT").toString());
                    propsJSON.put("predicted_action", ziaRow.get("PREDICTION"));
                    propsJSON.put("helpdesk_Url", url);
                    arr.put(propsJSON);
                    internalArr.put(ziaId);
                }else{
                    // A missed row is what tells the paging step that more rows must be read to
                    // fill five.
                    missedEntry.add(ziaId);
                }
            }
            // Paging when rows were missed moves the start past this page and asks only for the
            // shortfall. Example: start 0, total 12, page 5 with 3 permitted and 2 missed gives
            // start 5 and page size 2. If the next page of 2 is fully permitted, arr has 5 and
            // fetched becomes 5 + 2 = 7, and 7 is returned as start_index.
            if(startindex != null && arr.length() < 5 && !missedEntry.isEmpty()){
                startindex = startindex + numberOfObjects;
                Integer missed = 5 - arr.length();
                numberOfObjects = missed;
            }else if(startindex != null && zia_fetchedrows < totalPrediction){
                zia_fetchedrows = startindex + numberOfObjects;
            }else{
                zia_fetchedrows = totalPrediction;
            }
        }
        // Returns the position after the rows already examined, so the next call resumes there. A
        // start index at or beyond the total is returned unchanged.
        if(startindex != null && startindex < totalPrediction){
            startindex = zia_fetchedrows;
        }
        
        notJSON.put("zia_global_notifications", arr);
        notJSON.put("start_index", startindex);
        notJSON.put("total_count", totalPrediction);
        return notJSON;
    }

    /**
     * Uses a page size of 5.
     */
    public static JSONObject getZiaNotifications(String module, Long entityId, Integer startindex) throws Exception {
        return getZiaNotifications(module, entityId, startindex,5);
    }
    
    /**
     * Lists up to five unverified predictions for one record, with the same paging scheme as the
     * global list. module and entityId must be non-null, since module.equalsIgnoreCase is called
     * for each row. A pending, parent request or an open change shows its entries; once the
     * request is not pending or the change is closed, the rest of that page is skipped. Closed or
     * canceled purchase orders and requests skip only the row. No role or site check is made here.
     */
    public static JSONObject getZiaNotifications(String module, Long entityId, Integer startindex,Integer numberOfObjects) throws Exception {
        int numberOfObjects1 = 5;
        logger.log(Level.INFO,"inside global::start::"+startindex+"::numberofob::"+numberOfObjects1);
        new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
        int zia_fetchedrows = 0;
        DataObject fullDO = getZiaNotificationsDO(module, entityId,null,null);
        // total_count is every unverified prediction for this record, fetched without a range just
        // to count them.
        int total_count = fullDO.size("ZIA_ApprovalPrediction");
        JSONArray arr = new JSONArray();
        // With a null start index the first page is unlimited and the loop ends after one pass.
        while (arr.length() < 5 && zia_fetchedrows < total_count) {
            DataObject daob = getZiaNotificationsDO(module, entityId,startindex,numberOfObjects1);
            // The rows are filtered again by module and entity in memory; the query already
            // applied the same filter, so this changes nothing when both are given.
            Criteria cri = new Criteria(Column.getColumn("ZIA_ApprovalPrediction", "MODULE"),module, QueryConstants.EQUAL);
            cri = cri.and(new Criteria(Column.getColumn("ZIA_ApprovalPrediction", "ENTITYID"), entityId, QueryConstants.EQUAL));
            Iterator itr = daob.getRows("ZIA_ApprovalPrediction",cri);
            while (itr.hasNext()) {
                Row ziaRow = (Row) itr.next();
                Long ziaId = (Long) ziaRow.get("ID");
                Long approvalId = (Long) ziaRow.get("APPROVALID");
                Long actionDate = (Long) ziaRow.get("ACTION_DATE");
                Long poapprovalId = (Long) ziaRow.get("POAPPROVALID");
                String timeToDisplay = getTimeToDisplay(actionDate);
                String mailId = "";
                boolean showNotification = false;
                // The module is checked against the method argument, not the row, which is valid
                // because every row belongs to this record.
                if (module.equalsIgnoreCase("request")) {
                    SelectQueryImpl innersq = new SelectQueryImpl(Table.getTable("WorkOrder"));
                    Join wojoin = new Join("WorkOrder", "WorkOrderStates", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.LEFT_JOIN);
                    innersq.addJoin(wojoin);
                    innersq.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
                    innersq.addSelectColumn(Column.getColumn("WorkOrder", "TITLE"));
                    innersq.addSelectColumn(Column.getColumn("WorkOrder", "ISPARENT"));
                    innersq.addSelectColumn(Column.getColumn("WorkOrderStates", "WORKORDERID"));
                    innersq.addSelectColumn(Column.getColumn("WorkOrderStates", "STATUSID"));
                    Criteria reqCri = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), entityId, QueryConstants.EQUAL);
                    innersq.setCriteria(reqCri);
                    DataObject innerDO = ResourcesUtil.getInstance().get(innersq);
                    // An empty lookup, such as a deleted request, shows nothing for that row
                    // without stopping the page.
                    if (!innerDO.isEmpty()) {
                        Long statusId = (Long) innerDO.getRow("WorkOrderStates").get("STATUSID");
                        Boolean isActive = (Boolean) innerDO.getRow("WorkOrder").get("ISPARENT");
                        Boolean isPending = HdServiceDeskUtil.getInstance().getIsPending(statusId);
                        logger.log(Level.FINE,"ispending of request::"+entityId+":is::"+isPending+"::active::"+isActive);
                        // Both Booleans are unboxed, so a null pending status or ISPARENT would
                        // throw.
                        if (isPending && isActive) {
                            showNotification = true;
                            Row appRow = daob.getRow("ApprovalDetails", new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), approvalId, QueryConstants.EQUAL));
                            mailId = (String) appRow.get("EMAIL");
                        } else {
                            // the request is no longer pending, so stop reading this page
                            break;
                        }
                    }
                } else if (module.equalsIgnoreCase("change")) {
                    Criteria chCri = new Criteria(Column.getColumn("ChangeDetails", "CHANGEID"), entityId, QueryConstants.EQUAL);
                    DataObject innerDO = ResourcesUtil.getInstance().get("ChangeDetails", chCri);
                    Row changeRow = innerDO.getRow("ChangeDetails");
                    Long closeCompleted = ChangeAdminUtil.getInstance().getStatusId(ChangeAdminUtil.getInstance().getStageId("Close"), "Completed");
                    Long closeCancelled = ChangeAdminUtil.getInstance().getStatusId(ChangeAdminUtil.getInstance().getStageId("Close"), "Canceled");
                    boolean completed = changeRow.get("WFSTATUSID").equals(closeCompleted);
                    boolean cancelled = changeRow.get("WFSTATUSID").equals(closeCancelled);
                    logger.log(Level.FINE,"ispending of change::"+entityId+":comp::"+completed+"::cance::"+cancelled);
                    // The status lookups repeat for every row even though all rows share one
                    // change.
                    if (completed || cancelled) {
                        // the change is closed, so stop reading this page
                        break;
                    } else {
                        showNotification = true;
                        Row appRow = daob.getRow("ApprovalDetails", new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), approvalId, QueryConstants.EQUAL));
                        mailId = (String) appRow.get("EMAIL");
                    }
                }else if(module.equalsIgnoreCase("purchaseorder")){
                    Criteria poCri = new Criteria(Column.getColumn("PurchaseOrder", "PURCHASEORDERID"), entityId, QueryConstants.EQUAL);
                    DataObject innerDO = ResourcesUtil.getInstance().get("PurchaseOrder", poCri);
                    Row PORow = innerDO.getRow("PurchaseOrder");
                    Long statusId = (Long) PORow.get("STATUSID");
                    String statusName = POUtil.getInstance().getStatusName(statusId);
                    // Closed or canceled orders fall through with showNotification false, and the
                    // loop moves to the next row.
                    if (statusName.equalsIgnoreCase("closed") || statusName.equalsIgnoreCase("canceled")){

                    } else {
                        showNotification = true;
                        mailId = getPurchaseApproverEmail(poapprovalId);
                    }
                } else if(module.equalsIgnoreCase("purchaserequest")){
                    Criteria poCri = new Criteria(Column.getColumn("PurchaseRequest", "REQUESTID"), entityId, QueryConstants.EQUAL);
                    DataObject innerDO = ResourcesUtil.getInstance().get("PurchaseRequest", poCri);
                    Row PORow = innerDO.getRow("PurchaseRequest");
                    Long statusId = (Long) PORow.get("STATUSID");
                    String statusName = POUtil.getInstance().getStatusName(statusId);
                    if (statusName.equalsIgnoreCase("closed") || statusName.equalsIgnoreCase("canceled")){

                    } else {
                        showNotification = true;
                        mailId = getPurchaseApproverEmail(poapprovalId);
                    }
                }

                // Unlike the global list, the mail content here is put as the raw column value,
                // and no subject or link is added.
                if(showNotification){
                    JSONObject propsJSON = new JSONObject();
                    propsJSON.put("zia_id", ziaId);
                    propsJSON.put("acted_on", timeToDisplay);
                    propsJSON.put("mail_id", mailId);
                    propsJSON.put("mail_content", ziaRow.get("MAILCONTENT"));
                    propsJSON.put("predicted_action", ziaRow.get("PREDICTION"));
                    logger.log(Level.FINE,"props::"+propsJSON);
                    arr.put(propsJSON);
                }
                
            }
            // Only the start index and page size are adjusted here. Example: start 0 with 2 shown
            // moves the start to 5 and asks for 3 next.
            if (startindex != null && arr.length() < 5) {
                startindex = startindex + numberOfObjects1;
                Integer missed = 5 - arr.length();
                numberOfObjects1 = missed;
            }
            // fetched is then set to the new start plus the new page size. Once that reaches
            // total_count, the while loop ends even with fewer than five entries.
            if(startindex != null && zia_fetchedrows < total_count){
                zia_fetchedrows = startindex + numberOfObjects1;
            }else{
                zia_fetchedrows = total_count;
            }
        }
        // The returned start_index is where the next call should resume, unless it already lies at
        // or past the total.
        if(startindex != null && startindex < total_count){
            startindex = zia_fetchedrows;
        }
        logger.log(Level.INFO,"fetchedrows::"+zia_fetchedrows);
        JSONObject notificationJSON = new JSONObject();
        notificationJSON.put("zia_notifications", arr);
        notificationJSON.put("total_count", total_count);
        notificationJSON.put("start_index", startindex);
        return notificationJSON;
    }
    
    /**
     * Removes the portal's custom training file, using the same name rule as the readers.
     * Afterwards getApprovalWizardContent returns an empty object, so the next wizard save treats
     * every entry as added. A missing file is not an error because File.delete just returns false.
     * Other exceptions are printed and swallowed.
     */
    public static void restoreDefaultApprovalData() throws Exception {
        try {
            Long currentPortal = MDHThreadLocal.getHelpdesk();
            String fileName = "customized-emailapproval.csv";
            if(!MDHSettings.getInstance().isDefaultHelpdesk(currentPortal)){
                fileName = "customized-emailapproval-"+currentPortal+".csv";
            }
            String customFilePath = ServiceDeskUtil.getInstance().getServerHomeDir() + File.separator + "ZIA" + File.separator + "dataset" + File.separator + fileName;
            File customFile = new File(customFilePath);
            // The boolean from delete is not checked.
            customFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the shared display-emailapproval.csv, which has no portal suffix, and returns each
     * side as one URL-encoded block with its count. Lines are "label;text" as in the custom file.
     * Each side is sorted case-insensitively, exact duplicates are removed, and the texts are
     * joined with newlines plus a trailing newline. Example: ["ok","OK go","ok"] sorts to ok, ok,
     * OK go and dedupes to two, giving data "ok%0AOK%20go%0A" and size 2.
     */
    public static JSONObject getDefaultData() throws Exception {

        JSONObject defaultData = new JSONObject();
        List<String> appDistinct = new ArrayList<String>();
        List<String> rejDistinct = new ArrayList<String>();
        ArrayList<String> approvelist = new ArrayList<String>();
        ArrayList<String> rejectlist = new ArrayList<String>();
        String appCollect = "";
        String rejCollect = "";
        String filePath = ServiceDeskUtil.getInstance().getServerHomeDir() + File.separator + "ZIA" + File.separator + "dataset" + File.separator + "display-emailapproval.csv";
        // The file must exist; FileNotFoundException propagates to the caller.
        FileReader fileReader = new FileReader(filePath);
        BufferedReader reader = new BufferedReader(fileReader);
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                if (!line.trim().equals("")) {
                    // A line without a semicolon throws here. The empty catch below ends reading
                    // silently and skips the sort, so the lists then hold only earlier lines in
                    // file order.
                    String key = line.split(";")[1].trim();
                    String value = line.split(";")[0];
                    if (value.equals("1")) {
                        approvelist.add(key);
                    } else {
                        rejectlist.add(key);
                    }
                }
            }
            // The sort is case-insensitive but distinct is not, so "Yes" and "yes" both stay, next
            // to each other.
            Collections.sort(approvelist, String.CASE_INSENSITIVE_ORDER);
            Collections.sort(rejectlist, String.CASE_INSENSITIVE_ORDER);
        } catch (Exception e) {} finally {
            fileReader.close();
            reader.close();
        }
        // distinct keeps the first occurrence and preserves the sorted order.
        appDistinct = approvelist.stream().distinct().collect(Collectors.toList());
        appCollect = appDistinct.stream().collect(Collectors.joining("\n"));
        appCollect = appCollect.concat("\n");
        // URLEncoder turns spaces into "+" and a literal "+" into "%2B", so the next step changes
        // only what were spaces.
        appCollect = URLEncoder.encode(appCollect, "UTF-8");
        // Replacing "+" with "%20" gives percent-encoding for spaces, which decodes the same way
        // outside form encoding.
        appCollect = StringUtil.getInstance().replaceSomeString(appCollect, "+", "%20");
        JSONObject dataSet = new JSONObject();
        dataSet.put("data",appCollect);
        dataSet.put("size",appDistinct.size());
        defaultData.put("approve", dataSet);
        
        rejDistinct = rejectlist.stream().distinct().collect(Collectors.toList());
        rejCollect = rejDistinct.stream().collect(Collectors.joining("\n"));
        rejCollect = rejCollect.concat("\n");
        rejCollect = URLEncoder.encode(rejCollect, "UTF-8");
         rejCollect = StringUtil.getInstance().replaceSomeString(rejCollect, "+", "%20");
        JSONObject dataSet1 = new JSONObject();
        dataSet1.put("data",rejCollect);
        dataSet1.put("size",rejDistinct.size());
        defaultData.put("reject", dataSet1);
        return defaultData;
    }
    
    /**
     * Same output shape as getDefaultData, but read from the portal's custom file. When that file
     * does not exist, an empty object with neither approve nor reject is returned.
     */
    public static JSONObject getCustomData() throws Exception {
        JSONObject customData = new JSONObject();
        List<String> appDistinct = new ArrayList<String>();
        List<String> rejDistinct = new ArrayList<String>();
        ArrayList<String> approvelist = new ArrayList<String>();
        ArrayList<String> rejectlist = new ArrayList<String>();
        String appCollect = "";
        String rejCollect = "";
        Long currentPortal = MDHThreadLocal.getHelpdesk();
        String fileName = "customized-emailapproval.csv";
        if(!MDHSettings.getInstance().isDefaultHelpdesk(currentPortal)){
            fileName = "customized-emailapproval-"+currentPortal+".csv";
        }
        String filePath = ServiceDeskUtil.getInstance().getServerHomeDir() + File.separator + "ZIA" + File.separator + "dataset" + File.separator + fileName;
        // Unlike the default file, a missing custom file is expected and simply gives no data.
        if(new File(filePath).exists()){
            FileReader fileReader = new FileReader(filePath);
            BufferedReader reader = new BufferedReader(fileReader);
            String line = null;
            try {
                while ((line = reader.readLine()) != null) {
                    if (!line.trim().equals("")) {
                        String key = line.split(";")[1].trim();
                        String value = line.split(";")[0];
                        if (value.equals("1")) {
                            approvelist.add(key);
                        } else {
                            rejectlist.add(key);
                        }
                    }
                }
                Collections.sort(approvelist, String.CASE_INSENSITIVE_ORDER);
                Collections.sort(rejectlist, String.CASE_INSENSITIVE_ORDER);
            } catch (Exception e) {
            } finally {
                fileReader.close();
                reader.close();
            }
            // Deduplication and encoding follow the default-data steps; malformed lines again end
            // reading silently without sorting.
            appDistinct = approvelist.stream().distinct().collect(Collectors.toList());
            logger.log(Level.FINE,"custom app::"+appDistinct);
            appCollect = appDistinct.stream().collect(Collectors.joining("\n"));
            appCollect = appCollect.concat("\n");
            appCollect = URLEncoder.encode(appCollect, "UTF-8");
            appCollect = StringUtil.getInstance().replaceSomeString(appCollect, "+", "%20");
            JSONObject dataSet = new JSONObject();
            dataSet.put("data",appCollect);
            dataSet.put("size",appDistinct.size());
            customData.put("approve", dataSet);
            
            rejDistinct = rejectlist.stream().distinct().collect(Collectors.toList());
            logger.log(Level.FINE,"custom rej:::"+rejDistinct);
            rejCollect = rejDistinct.stream().collect(Collectors.joining("\n"));
            rejCollect = rejCollect.concat("\n");
            rejCollect = URLEncoder.encode(rejCollect, "UTF-8");
             rejCollect = StringUtil.getInstance().replaceSomeString(rejCollect, "+", "%20");
            JSONObject dataSet1 = new JSONObject();
            dataSet1.put("data",rejCollect);
            dataSet1.put("size",rejDistinct.size());
            customData.put("reject", dataSet1);   
        }
        logger.log(Level.FINE,"custom data::"+customData);
        return customData;
    }

    /**
     * Returns the default and custom datasets side by side. The default file must exist, or the
     * exception from getDefaultData propagates.
     */
    public static JSONObject getApprovalDataToDisplay() throws Exception {
        
        JSONObject defaultData = getDefaultData();
        JSONObject customData = getCustomData();
        JSONObject resultObj = new JSONObject();
        resultObj.put("defaultdata",defaultData);
        resultObj.put("customdata",customData);
        return resultObj;
    }

    /**
     * Sets ACTION_ENABLED to the given value on the first AI_Module row whose ACTIONNAME is
     * "approvalprediction". When no such row exists, nothing changes.
     */
    public static void updateApprovalPrediction(String option) throws Exception {
        Criteria aiCri = new Criteria(Column.getColumn("AI_Module", "ACTIONNAME"), "approvalprediction", QueryConstants.EQUAL);
        DataObject moduleDO = ResourcesUtil.getInstance().get("AI_Module", aiCri);
        if(!moduleDO.isEmpty()){
            // When several modules have this action, only the first matching row is updated.
            Row modRow = moduleDO.getRow("AI_Module",aiCri);
            modRow.set("ACTION_ENABLED", option);
            moduleDO.updateRow(modRow);
            ResourcesUtil.getInstance().update(moduleDO);
            logger.log(Level.INFO,"prediction updated successfully");
        }
    }
    
    /**
     * Returns the flag of the general approval-prediction action as the string "true" or "false".
     */
    public static String  getApprovalPrediction() throws Exception{
        Boolean isEnabled =  AIModuleDAO.getInstance().isZiaActionEnabled("general", "approvalprediction");
        if(isEnabled){
            return "true";
        }else{
            return "false";
        }
    }
    
    /**
     * Writes an audit entry when a user verifies a prediction. For request, change, purchase order
     * and purchase request it adds one history row owned by the logged-in user and three diff
     * rows: the mail content, what was predicted and what the user verified. Requests and changes
     * carry the operation on the history row; purchase orders and requests carry it on each diff
     * row. Any other module writes nothing.
     */
    public static void updateVerificationHistory(JSONObject verifyJSON) throws Exception{
        Long loggedInUser = ServiceDeskUtil.getInstance().getUserId();
        String module = verifyJSON.getString("module");
        Long entityId = verifyJSON.getLong("entityid");
        // "module" and "entityid" are required, since getString and getLong throw when missing.
        // The other fields default to an empty string through optString.
        String operation = verifyJSON.optString("operation");
        String content = verifyJSON.optString("mailcontent");
        String prediction = verifyJSON.optString("prediction");
        String verifiedas = verifyJSON.optString("verifiedas");
        // The null checks on module never fail, because getString throws rather than returning
        // null.
        if(module!=null && module.equalsIgnoreCase("request")){
           
            // The history row is added in its own call before the diff rows are built, and the
            // diff rows then take its HISTORYID.
            DataObject hisdaob =  ResourcesUtil.getInstance().constructDataObject();
            Row hisRow = WorkOrderUtil.getInstance().createHistoryRow(entityId, loggedInUser,operation);
            hisdaob.addRow(hisRow);
            ResourcesUtil.getInstance().add(hisdaob);
            
            DataObject hisdiff =  ResourcesUtil.getInstance().constructDataObject();
            Row woHistoryDiffRow = new Row("WorkOrderHistoryDiff");
            woHistoryDiffRow.set("COLUMNNAME","APPROVAL_MAIL_CONTENT");
            woHistoryDiffRow.set("CURRENT_VALUE", content);
            // All three diff rows share one HISTORYID, so they are read together as a single
            // verification entry.
            woHistoryDiffRow.set("HISTORYID", hisRow.get("HISTORYID"));
            hisdiff.addRow(woHistoryDiffRow);
            Row woHistoryDiffRow1 = new Row("WorkOrderHistoryDiff");
            woHistoryDiffRow1.set("COLUMNNAME","ZIA_PREDICTED_AS");
            woHistoryDiffRow1.set("CURRENT_VALUE", prediction);
            woHistoryDiffRow1.set("HISTORYID", hisRow.get("HISTORYID"));
            hisdiff.addRow(woHistoryDiffRow1);
            Row woHistoryDiffRow2 = new Row("WorkOrderHistoryDiff");
            woHistoryDiffRow2.set("COLUMNNAME","USER_VERIFIED_AS");
            woHistoryDiffRow2.set("CURRENT_VALUE", verifiedas);
            woHistoryDiffRow2.set("HISTORYID", hisRow.get("HISTORYID"));
            hisdiff.addRow(woHistoryDiffRow2);
            ResourcesUtil.getInstance().add(hisdiff);
            
        }else if(module!=null && module.equalsIgnoreCase("change")){
            // Change history is built directly rather than through a helper, with the same
            // add-header-then-diffs order.
            DataObject mappingDO = ResourcesUtil.getInstance().constructDataObject();
            Row historyRow = new Row("ChangeHistory");
            historyRow.set("CHANGEID", entityId);
            historyRow.set("OPERATIONOWNERID", loggedInUser);
            historyRow.set("OPERATIONTIME", System.currentTimeMillis());
            historyRow.set("OPERATION", operation);
            mappingDO.addRow(historyRow);
            ResourcesUtil.getInstance().add(mappingDO);
            
            DataObject hisdiff =  ResourcesUtil.getInstance().constructDataObject();
            Row hisdiffRow = new Row("ChangeHistoryDiff");
            hisdiffRow.set("COLUMNNAME","APPROVAL_MAIL_CONTENT");
            hisdiffRow.set("CURRENT_VALUE", content);
            hisdiffRow.set("HISTORYID", historyRow.get("HISTORYID"));
            hisdiff.addRow(hisdiffRow);
            Row hisdiffRow1 = new Row("ChangeHistoryDiff");
            hisdiffRow1.set("COLUMNNAME","ZIA_PREDICTED_AS");
            hisdiffRow1.set("CURRENT_VALUE", prediction);
            hisdiffRow1.set("HISTORYID", historyRow.get("HISTORYID"));
            hisdiff.addRow(hisdiffRow1);
            Row hisdiffRow2 = new Row("ChangeHistoryDiff");
            hisdiffRow2.set("COLUMNNAME","USER_VERIFIED_AS");
            hisdiffRow2.set("CURRENT_VALUE", verifiedas);
            hisdiffRow2.set("HISTORYID", historyRow.get("HISTORYID"));
            hisdiff.addRow(hisdiffRow2);
            ResourcesUtil.getInstance().add(hisdiff);
            
        }else if(module!=null && module.equalsIgnoreCase("purchaseorder")){
            // Purchase order history rows have no OPERATION column set here; the operation is
            // repeated on each diff row instead.
            DataObject mappingDO = ResourcesUtil.getInstance().constructDataObject();
            Row historyRow = new Row("POHistory");
            historyRow.set("PURCHASEORDERID", entityId);
            historyRow.set("OPERATIONOWNERID", loggedInUser);
            historyRow.set("OPERATIONTIME", System.currentTimeMillis());
            mappingDO.addRow(historyRow);
            ResourcesUtil.getInstance().add(mappingDO);
            
            DataObject hisdiff =  ResourcesUtil.getInstance().constructDataObject();
            Row hisdiffRow = new Row("POHistoryDiff");
            // The same operation value goes on all three diff rows.
            hisdiffRow.set("OPERATION", operation);
            hisdiffRow.set("COLUMNNAME","APPROVAL_MAIL_CONTENT");
            hisdiffRow.set("CURRENT_VALUE", content);
            hisdiffRow.set("HISTORYID", historyRow.get("HISTORYID"));
            hisdiff.addRow(hisdiffRow);
            Row hisdiffRow1 = new Row("POHistoryDiff");
            hisdiffRow1.set("OPERATION", operation);
            hisdiffRow1.set("COLUMNNAME","ZIA_PREDICTED_AS");
            hisdiffRow1.set("CURRENT_VALUE", prediction);
            hisdiffRow1.set("HISTORYID", historyRow.get("HISTORYID"));
            hisdiff.addRow(hisdiffRow1);
            Row hisdiffRow2 = new Row("POHistoryDiff");
            hisdiffRow2.set("OPERATION", operation);
            hisdiffRow2.set("COLUMNNAME","USER_VERIFIED_AS");
            hisdiffRow2.set("CURRENT_VALUE", verifiedas);
            hisdiffRow2.set("HISTORYID", historyRow.get("HISTORYID"));
            hisdiff.addRow(hisdiffRow2);
            ResourcesUtil.getInstance().add(hisdiff);
            
        }else if(module!=null && module.equalsIgnoreCase("purchaserequest")){
            DataObject mappingDO = ResourcesUtil.getInstance().constructDataObject();
            Row historyRow = new Row("PRHistory");
            historyRow.set("REQUESTID", entityId);
            historyRow.set("OPERATIONOWNERID", loggedInUser);
            historyRow.set("OPERATIONTIME", System.currentTimeMillis());
            mappingDO.addRow(historyRow);
            ResourcesUtil.getInstance().add(mappingDO);
            
            DataObject hisdiff =  ResourcesUtil.getInstance().constructDataObject();
            Row hisdiffRow = new Row("PRHistoryDiff");
            hisdiffRow.set("OPERATION", operation);
            hisdiffRow.set("COLUMNNAME","APPROVAL_MAIL_CONTENT");
            hisdiffRow.set("CURRENT_VALUE", content);
            hisdiffRow.set("HISTORYID", historyRow.get("HISTORYID"));
            hisdiff.addRow(hisdiffRow);
            Row hisdiffRow1 = new Row("PRHistoryDiff");
            hisdiffRow1.set("OPERATION", operation);
            hisdiffRow1.set("COLUMNNAME","ZIA_PREDICTED_AS");
            hisdiffRow1.set("CURRENT_VALUE", prediction);
            hisdiffRow1.set("HISTORYID", historyRow.get("HISTORYID"));
            hisdiff.addRow(hisdiffRow1);
            Row hisdiffRow2 = new Row("PRHistoryDiff");
            hisdiffRow2.set("OPERATION", operation);
            hisdiffRow2.set("COLUMNNAME","USER_VERIFIED_AS");
            hisdiffRow2.set("CURRENT_VALUE", verifiedas);
            hisdiffRow2.set("HISTORYID", historyRow.get("HISTORYID"));
            hisdiff.addRow(hisdiffRow2);
            ResourcesUtil.getInstance().add(hisdiff);
        }
    }
    
    /**
     * Decides whether the new verified samples, plus what the custom file already holds, are
     * balanced between approve and reject. The counts use appArray and rejArray, so duplicate
     * lines in the file count every time. The minority share is a whole percentage, and under 40
     * means unbalanced. Example: 30 approve and 18 reject give 1800/48 = 37, so false; 30 and 20
     * give 2000/50 = 40, so true.
     */
    public static Boolean isBalancedData(JSONArray appJSON, JSONArray rejJSON) throws Exception {
        logger.log(Level.FINE,"inside arr balanced data::app::"+appJSON+"::rej::"+rejJSON);
        JSONObject dataObj = AIUtil.getApprovalWizardContent();
        JSONArray customApp = new JSONArray();
        JSONArray customRej = new JSONArray();
        if (dataObj.has("appArray")) {
            customApp = dataObj.getJSONArray("appArray");
        }
        if (dataObj.has("rejArray")) {
            customRej = dataObj.getJSONArray("rejArray");
        }
        logger.log(Level.FINE,"customapp::"+customApp+"::customrej::"+customRej);
        // A missing or unreadable custom file adds 0 to each side, so only the new samples count.
        int appCount = appJSON.length() + customApp.length();
        int rejCount = rejJSON.length() + customRej.length();
        logger.log(Level.INFO,"appcount::"+appCount+"::rejcount::"+rejCount);
        int minCount = appCount;
        int totalData = appCount+rejCount;
        if(rejCount < appCount){
            minCount = rejCount;
        }
        logger.log(Level.INFO,"mincount::"+minCount);
        // When both counts are 0 this divides by zero and throws ArithmeticException.
        // processTechVerifiedData calls it only after at least one new sample.
        int minPercentage = (minCount*100)/(totalData);
        logger.log(Level.INFO,"minper::"+minPercentage);
        // 40 is the inclusive lower bound: exactly 40 percent is balanced.
        if(minPercentage < 40){
            return false;
        }
        return true;
    }
    
    /**
     * Same 40 percent rule, counting the keys of two text-keyed objects, so duplicates are already
     * merged. Example: 6 approve keys and 4 reject keys give 400/10 = 40, so true. Two empty
     * objects divide by zero and throw ArithmeticException.
     */
    public static Boolean isBalancedData(JSONObject appJSON,JSONObject rejJSON) throws Exception{
        logger.log(Level.INFO,"inside balanced data::");
        
        int minCount = appJSON.length();
        int totalData = appJSON.length()+rejJSON.length();
        if(rejJSON.length() < appJSON.length()){
            minCount = rejJSON.length();
        }
        logger.log(Level.INFO,"mincount::"+minCount);
        // Integer division truncates, so 39.9 percent counts as 39 and is unbalanced.
        int minPercentage = (minCount*100)/(totalData);
        logger.log(Level.INFO,"minper::"+minPercentage);
        if(minPercentage < 40){
            return false;
        }
        return true;
    }

    /**
     * Appends one sample line, "1;text" when verifiedAs is "approve" in any case and "0;text"
     * otherwise, to the portal's custom file. The text is trimmed. A newline is written first only
     * when the file already has more than one byte, so the first record does not start with a
     * blank line. Write errors, including a null verifiedAs or content, are swallowed inside the
     * try, leaving at most that leading newline.
     */
    public static void customizeUnknownData(String content, String verifiedAs) throws Exception {
        logger.log(Level.INFO,"==== process to add unknown data is started ====");
        Long currentPortal = MDHThreadLocal.getHelpdesk();
        String fileName = "customized-emailapproval.csv";
        if(!MDHSettings.getInstance().isDefaultHelpdesk(currentPortal)){
            fileName = "customized-emailapproval-"+currentPortal+".csv";
        }
        // The base directory here comes from SDDataManager's root dir, while the readers build
        // their path from ServiceDeskUtil's server home dir.
        String APPHOMENAME = SDDataManager.getInstance().getRootDir() + File.separator + "ZIA";
        String filePath = APPHOMENAME + File.separator + "dataset" + File.separator + fileName;
        // FileWriter in append mode creates the file when it is missing, but the dataset directory
        // must already exist.
        BufferedWriter brWriter = new BufferedWriter(new FileWriter(new File(filePath), true));
        try {
            // The length is read after the writer is opened, which does not change it; with this
            // guard a file holding one line gets "\n" before the next.
            if (new File(filePath).length() > 1L) {
                brWriter.write("\n");
            }
            // Content containing a semicolon is written as is, and readers keep only the part
            // before the next semicolon. Content containing a newline becomes several lines.
            if (verifiedAs.equalsIgnoreCase("approve")) {
                brWriter.write("1" + ";" + content.trim());
                brWriter.flush();
            } else {
                brWriter.write("0" + ";" + content.trim());
                brWriter.flush();
            }
        } catch (Exception e) {
        } finally {
            brWriter.close();
        }
        logger.log(Level.INFO,"==== process to add unknown data is completed ====");
    }
    /**
     * Returns true when the DataObject holds an AI_DefaultModel row whose MODELID names an
     * existing path under the root ZIA output directory. An empty DataObject returns false without
     * touching the disk.
     */
    public static boolean modelAvailable(DataObject modelDO) throws Exception{
        boolean modelAvailable = false;
        if(!modelDO.isEmpty()){
            // Only the first default-model row is checked. A null MODELID makes the path end in
            // "null", which then must not exist.
            Row modelRow = modelDO.getRow("AI_DefaultModel");
            String model = (String) modelRow.get("MODELID");
            String modelPath = SDDataManager.getInstance().getRootDir() + File.separator + "ZIA" + File.separator + "output" + File.separator + model;
            logger.log(Level.INFO,"modelpath::"+modelPath);
            File mfile = new File(modelPath);
            logger.log(Level.INFO,"file exists::"+mfile);
            if(mfile.exists()){
                modelAvailable = true;
            }
        }
        return modelAvailable;
    }

    /**
     * True only when the general approval-prediction action is off and there is no default model
     * id yet. An enabled action or an existing model id gives false.
     */
    public static Boolean isZiaAppNotYetEnabled() throws Exception{
        AIModule aiModule = AIModuleDAO.getInstance().getModule("general", "approvalprediction");
        Boolean isActionEnabled = aiModule.getActionEnabled();
     
        String defaultModel = ZIAModelDAO.getInstance().getDefaultApprovalModelID();
        logger.log(Level.INFO,"action en:::"+isActionEnabled+"::def model::"+defaultModel);
        
        // The action flag is unboxed, so getActionEnabled must not return null here.
        if(!isActionEnabled && defaultModel == null){
            return true;
        }
        return false;
    }
    /**
     * True when the action is off and the module's default model files are missing on disk,
     * checked through modelAvailable.
     */
    public static Boolean isBackupModelNotAvailable() throws Exception {
        AIModule aiModule = AIModuleDAO.getInstance().getModule("general", "approvalprediction");
        Boolean isActionEnabled = aiModule.getActionEnabled();
        Criteria modcri1 = new Criteria(Column.getColumn("AI_DefaultModel", "MODULEID"), aiModule.getId(), QueryConstants.EQUAL);
        DataObject modelDO = ResourcesUtil.getInstance().get("AI_DefaultModel", modcri1);
        Boolean modelAvailable = AIUtil.modelAvailable(modelDO);
        logger.log(Level.INFO,"action enabled:::{0}::model available::",new Object[]{isActionEnabled,modelAvailable});
        // Both conditions must hold; an enabled action always gives false even without a model
        // file.
        if(!isActionEnabled && !modelAvailable){
            return true;
        }
        return false;
    }
    
    /**
     * Reads BALANCED_DATA through the cached properties; a missing row or any text other than
     * "true" in any case gives false.
     */
    public static Boolean isAppDataBalanced() throws Exception{
        String isBalString = getAIProperty("BALANCED_DATA");
        return Boolean.valueOf(isBalString);
    }
    
    /**
     * "delete" in any case removes the BALANCED_DATA property and does nothing else. Any other
     * value is upserted as the property text. Logged-in admins are notified of the new balance
     * state, and the value is put in the thread-local map under "zia_balanced_data", where
     * checkThreadLocalForTraining reads it in the same thread.
     */
    public static void setDataBalancedStatus(String propvalue) throws Exception{
        // The delete path does not clear the thread-local value, so a value set earlier in this
        // thread stays visible.
        if("delete".equalsIgnoreCase(propvalue)){
            Criteria crit = new Criteria(Column.getColumn("AI_Properties", "PROPNAME"), "BALANCED_DATA", QueryConstants.EQUAL);
            ResourcesUtil.getInstance().delete(crit);
        }else{
            Criteria crit = new Criteria(Column.getColumn("AI_Properties", "PROPNAME"), "BALANCED_DATA", QueryConstants.EQUAL);
            DataObject dobj = ResourcesUtil.getInstance().get("AI_Properties", crit);
            // An existing row is updated in place; otherwise a new property row is added.
            if(!dobj.isEmpty()){
                Row row = dobj.getRow("AI_Properties");
                row.set("PROPVALUE", propvalue);
                dobj.updateRow(row);
                ResourcesUtil.getInstance().update(dobj);
            }else{
                DataObject aiDO = ResourcesUtil.getInstance().constructDataObject();
                Row aiRow = new Row("AI_Properties");
                aiRow.set("PROPNAME", "BALANCED_DATA");
                aiRow.set("PROPVALUE", propvalue);
                aiDO.addRow(aiRow);
                ResourcesUtil.getInstance().add(aiDO);
            }
            // Runs after the property is stored. Its own exceptions are swallowed, so a failed
            // notification never rolls back the property change.
            updateBalancedStatusInTechSpace(propvalue);
            // The existing map is reused when present, so other thread-local entries are kept; a
            // new map is created only when none exists.
            HashMap threadLocalMap = SDPThreadLocal.get();
            if (threadLocalMap == null) {
                threadLocalMap = new HashMap();
            }
            threadLocalMap.put("zia_balanced_data", propvalue);
            SDPThreadLocal.set(threadLocalMap);
        }
    }
    
    /**
     * Posts a balance-state notification. A DynamicNotifications row gets type
     * "zia-app-imbalanced" when propValue is "false" in any case, and "zia-app-balanced"
     * otherwise. One UserNotifications row is added for each logged-in technician holding the
     * SDAdmin role. Everything is added in one call, and the user notification cache is refreshed
     * when the header row made it into the result.
     */
    public static void updateBalancedStatusInTechSpace(String propValue) throws Exception{
        try {
            String notify_type = "zia-app-balanced";
            // Any value other than "false", such as "true", counts as balanced.
            if (propValue.equalsIgnoreCase("false")) {
                notify_type = "zia-app-imbalanced";
            }
            AIModule aiModule = AIModuleDAO.getInstance().getModule("general", "approvalprediction");
            DataObject dObject = DataAccessUtil.getInstance().constructDataObject();
            
            Row rowObj = new Row("DynamicNotifications");
            rowObj.set("MODULE", "Zia");
            rowObj.set("MODULEID", aiModule.getId());
            rowObj.set("NOTIFY_TYPE", notify_type);
            rowObj.set("NOTIFY_TIME", System.currentTimeMillis());
            Long ownerID = HdServiceDeskUtil.getInstance().getUserId();
            // Scheduled runs have no logged-in user, so the system user becomes the owner.
            if (ownerID == null){
                ownerID = HdServiceDeskUtil.getInstance().getSystemUser();
            }
            rowObj.set("OWNERID", ownerID);
            dObject.addRow(rowObj);
            ArrayList<String> intimate_tech_list = NotificationUtil.getInstance().getLoggedInTechinicans();
            // Technician ids come as strings and are turned into Longs. A non-numeric id throws,
            // which drops the whole notification through the catch below.
            for (String tech: intimate_tech_list){
                if (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin", new Long(tech))) {
                    rowObj = new Row("UserNotifications");
                    // Each user row takes DYNAMICNOTIFICATIONID from the not-yet-added header row,
                    // so all rows point at one notification when added together.
                    rowObj.set("DYNAMICNOTIFICATIONID", dObject.getFirstRow("DynamicNotifications").get("DYNAMICNOTIFICATIONID"));
                    rowObj.set("USERID", Long.valueOf(tech));
                    dObject.addRow(rowObj);
                }
            }
            // The returned DataObject, not the one built here, is passed to the cache refresh.
            DataObject addedDO = DataAccessUtil.getInstance().add(dObject);
            if (addedDO.containsTable("DynamicNotifications")) {
                NotificationOperationHandler.getInstance().updateUserNotificationsCache(addedDO);
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so the caller carries on without a notification.
            e.printStackTrace();
        }
    }
    
}
