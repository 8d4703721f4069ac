package com.calvodex.servicedesk.usermerge;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.servicedesk.utils.CSVWriteUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ErrorLogUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.taskengine.Scheduler;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserMergeUtil {
    private static Logger logger = Logger.getLogger(UserMergeUtil.class.getName());
    private static final String[] CSV_KEYS;

    private static final String[] CSV_HEADERS;

    /**
     * A null value or a value whose runtime type does not match dataType yields "" instead of an
     * exception. Unknown data types are cast to String.
     */
    public String getObjectValueAsString(Object val, String dataType) {
        if (val == null) {
            return "";
        }
        try {
            if ("boolean".equalsIgnoreCase(dataType)) {
                return ((Boolean) val).toString();
            } else if ("integer".equalsIgnoreCase(dataType)) {
                return ((Integer) val).toString();
            } else if ("double".equalsIgnoreCase(dataType)) {
                return ((Double) val).toString();
            } else {
                return (String) val;
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The nested query restricts Attributes to ids attached to the CI type whose TABLENAME
     * matches. The method returns null, not an empty list, when nothing matches.
     */
    public ArrayList getAdditionalColumn(String tableName) throws Exception {
        SelectQuery sq = new SelectQueryImpl(Table.getTable("CITypeAttribute"));
        Join join = new Join("CITypeAttribute", "CIType", new String[]{"CITYPEID"}, new String[]{"TYPEID"}, 1);
        sq.addJoin(join);
        sq.addSelectColumn(Column.getColumn("CITypeAttribute", "ATTRIBUTEID"));
        Criteria c = new Criteria(Column.getColumn("CIType", "TABLENAME"), tableName, 0);
        sq.setCriteria(c);
        Column attributeList = new DerivedColumn("AttributeName", sq);

        SelectQuery sql = new SelectQueryImpl(Table.getTable("Attributes"));
        sql.addSelectColumn(Column.getColumn("Attributes", "*"));
        Criteria cr = new Criteria(Column.getColumn("Attributes", "ATTRIBUTEID"), attributeList, 8);
        cr = cr.and(new Criteria(Column.getColumn("Attributes", "SOURCEFIELDID"), null, 0));
        sql.setCriteria(cr);

        DataObject dataObj = DataAccessUtil.getInstance().get(sql);
        if (!dataObj.isEmpty()) {
            ArrayList<String> columnList = new ArrayList<>();
            Iterator it = dataObj.getRows("Attributes");
            while (it.hasNext()) {
                Row r = (Row) it.next();
                String columnName = (String) r.get("COLUMNNAME");
                columnList.add(columnName);
            }
            return columnList;
        } else {
            return null;
        }
    }

    /**
     * Any failure here is logged and reported as false rather than thrown, so callers only see the
     * boolean. When true, a "Started" row exists in UserMergeDetails and a merge task has been
     * submitted.
     */
    public boolean sanitizeAndPersistUserData(JSONObject userData, String module) throws Exception {
        JSONObject sanitizedUserData = null;
        String initiator_view = null;
        if (module == null || "".equals(module)) {
            logger.log(Level.SEVERE, "Module name is empty. Hence, not sanitizing the submitted data.");
            return false;
        }
        if ("listView".equals(module)) {
            try {
                // do sanitization based on listview userdata
                sanitizedUserData = sanitize1toNMapping(userData);
                initiator_view = "requesterList";
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while sanitizing 1toN userData : {0}", e.getMessage());
                logger.log(Level.SEVERE, "", e.fillInStackTrace());
                return false;
            }
        } else if ("mergeView".equals(module)) {
            try {
                // do sanitization based on mergeview userdata
                sanitizedUserData = sanitize1to1Mapping(userData);
                initiator_view = "mergeList";
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while sanitizing 1to1 userData : {0}", e.getMessage());
                logger.log(Level.SEVERE, "", e.fillInStackTrace());
                return false;
            }
        } else {
            logger.log(Level.SEVERE, "Module name is incorrect -> {0}. Hence, not sanitizing the submitted data.", module);
            return false;
        }
        try {
            if (sanitizedUserData != null) {
                // The empty success and failure lists are created up front. Later updates append
                // to them, and the status summary tells "Failure" from "Undefined" by whether they
                // exist.
                sanitizedUserData.put("initiator_view", initiator_view); // No I18N
                sanitizedUserData.put("success_users_list", new JSONArray()); // No I18N
                sanitizedUserData.put("failure_users_list", new JSONArray()); // No I18N
                Row row = new Row("UserMergeDetails");
                row.set("STATUS", "Started");
                row.set("INITIATOR", ServiceDeskUtil.getInstance().getUserId());
                row.set("INITIATION_TIME", new Date().getTime());
                row.set("ERRORLOGID", null);
                row.set("MERGEDATA", sanitizedUserData.toString());
                DataObject dob = new WritableDataObject();
                dob.addRow(row);
                // The row is committed before the cache refresh and the task submission, so the
                // scheduled task can find the new merge data.
                ResourcesUtil.getInstance().getUserTransaction().begin();
                ResourcesUtil.getInstance().getPersistenceLite().add(dob);
                ResourcesUtil.getInstance().getUserTransaction().commit();
                updateUserMergeCache();
                // False skips the incomplete-merge check and always submits a task, because the
                // row just committed is the pending work.
                enableUserMergeSchedule(false);
                return true;
            } else {
                logger.log(Level.SEVERE, "No users obtained after sanitization. Original selected users : {0}", userData);
                return false;
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while persisting user merge data in database : {0}", e.getMessage());
            logger.log(Level.SEVERE, "", e.fillInStackTrace());
            ResourcesUtil.getInstance().getUserTransaction().rollback(); //to revert back the changes done in db due to the exception
            updateUserMergeCache();
            return false;
        }
    }

    /**
     * Every pair must have distinct ids, each user must exist in its own domain, and the pair must
     * pass canMergeUserPair for the chosen criteria. A bad pair is dropped alone; a bad domain or
     * selection fails the whole request.
     */
    private JSONObject sanitize1to1Mapping(JSONObject userData) throws Exception {
        String parentDomain = null;
        String childDomain = null;
        JSONObject sanitizedUserData = new JSONObject();
        try {
            int filterChoice = userData.getInt("criteria");
            JSONObject domainObject = ((JSONObject) userData.get("domains"));
            sanitizedUserData.put("selected_domains", domainObject);
            parentDomain = XSSEncoder.getInstance().decodeHTML((String) domainObject.get("parent")); // No I18N
            childDomain = XSSEncoder.getInstance().decodeHTML((String) domainObject.get("child")); // No I18N
            // The same-domain check runs before "None" is mapped to null. Two "None" values, or
            // names differing only in case, are therefore rejected.
            if (parentDomain == null || "".equals(parentDomain) || childDomain == null || "".equals(childDomain)) {
                throw new Exception("Domain is empty");
            }
            if (parentDomain.equalsIgnoreCase(childDomain)) {
                throw new Exception("Parent and child domain values are same.");
            }
            // "None" turns into a null domain id, which is passed on as-is to the existence
            // lookup.
            if ("None".equals(parentDomain)) {
                parentDomain = null;
            }
            if ("None".equals(childDomain)) {
                childDomain = null;
            }
            Long parentDomainId = parentDomain != null ? Long.valueOf(getDomainId(parentDomain)) : null;
            Long childDomainId = childDomain != null ? Long.valueOf(getDomainId(childDomain)) : null;

            JSONArray selData = (JSONArray) userData.get("selected_users");
            if (selData.length() < 1) {
                throw new Exception("Selected value array is empty.");
            }
            // Existence data for all selected users is fetched in one query. The per-pair checks
            // below only read from this DataObject.
            DataObject userExistenceDataObject = getUserExistenceDataObject(selData, parentDomainId, childDomainId, filterChoice);
            JSONArray selValues = new JSONArray();
            for (int i = 0; i < selData.length(); i++) {
                try {
                    JSONObject uData = (JSONObject) selData.get(i);
                    String parentId = (String) uData.get("parentid"); // No I18N
                    String childId = (String) uData.get("childid"); // No I18N
                    // A non-numeric id throws here or in the lookups. The inner catch then logs it
                    // and moves on, so one malformed pair never aborts the rest.
                    if (!parentId.equals(childId) && userExists(parentId, parentDomainId, userExistenceDataObject) && userExists(childId, childDomainId, userExistenceDataObject) && canMergeUserPair(userExistenceDataObject, Long.parseLong(parentId), Long.parseLong(childId), filterChoice)) {
                        JSONArray selVal = new JSONArray();
                        selVal.put(parentId);
                        selVal.put(childId);
                        selValues.put(selVal);
                    }
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception while sanitizing user pairs in 1to1 mapping.");
                    logger.log(Level.SEVERE, "", e.fillInStackTrace());
                }
            }
            if (selValues.length() > 0) {
                sanitizedUserData.put("selected_users", selValues);
                return sanitizedUserData;
            } else {
                return null;
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "", e.fillInStackTrace());
            throw new Exception("Exception while fetching domains from JSON.");
        }
    }

    /**
     * Builds [parent, child] pairs that all share one parent. The result is null if the parent
     * does not exist or no child qualifies.
     */
    private JSONObject sanitize1toNMapping(JSONObject userData) throws Exception {
        String parentId = null;
        JSONArray childIds = null;
        String childId = null;
        JSONObject sanitizedUserData = new JSONObject();
        try {
            sanitizedUserData.put("selected_domains", new JSONObject()); // No I18N
            parentId = (String) userData.get("parentid"); // No I18N
            if (parentId == null || "".equals(parentId)) {
                throw new Exception("Parent User ID not specified.");
            }
            childIds = (JSONArray) userData.get("childids"); // No I18N
            if (childIds == null || childIds.length() < 1) {
                throw new Exception("Child User IDs not specified");
            }
            JSONArray selValues = new JSONArray();
            // userIdList is the same array as childIds, not a copy. The put below appends the
            // parent to childIds and to the caller's userData "childids" array.
            JSONArray userIdList = childIds;
            userIdList.put(parentId);
            DataObject userExistenceDataObject = getUserExistenceDataObject(userIdList, false);
            // A missing parent drops the whole request, even when every child exists.
            if (!userExists(parentId, userExistenceDataObject)) {
                return null;
            }
            // the last entry is the parent id appended above
            for (int i = 0; i < childIds.length() - 1; i++) {
                childId = (String) childIds.get(i);
                if (!parentId.equals(childId) && userExists(childId, userExistenceDataObject)) {
                    JSONArray selVal = new JSONArray();
                    selVal.put(parentId);
                    selVal.put(childId);
                    selValues.put(selVal);
                }
            }
            if (selValues.length() > 0) {
                sanitizedUserData.put("selected_users", selValues);
                return sanitizedUserData;
            } else {
                return null;
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * These overloads differ in what they leave untouched. A null status keeps STATUS,
     * updateMergeData false keeps MERGEDATA, and a null errorLogId keeps ERRORLOGID.
     */
    public void updateUserMergeDetails(Long mergeId, JSONObject mergeData) throws Exception {
        updateUserMergeDetails(mergeId, null, mergeData, true, null);
    }

    public void updateUserMergeDetails(Long mergeId, String status) throws Exception {
        updateUserMergeDetails(mergeId, status, null, false, null);
    }

    public void updateUserMergeDetails(Long mergeId, String status, Long errorLogId) throws Exception {
        updateUserMergeDetails(mergeId, status, null, false, errorLogId);
    }

    public void updateUserMergeDetails(Long mergeId, String status, JSONObject mergeData) throws Exception {
        updateUserMergeDetails(mergeId, status, mergeData, true, null);
    }

    private void updateUserMergeDetails(Long mergeId, String status, JSONObject mergeData, boolean updateMergeData, Long errorLogId) throws Exception {
        Criteria c = new Criteria(Column.getColumn("UserMergeDetails", "MERGEID"), mergeId, 0);
        SelectQuery sq = getUserMergeDetailsSQWithCriteria(c);
        DataObject dObject = DataAccessUtil.getInstance().get(sq);
        // An unknown mergeId is only logged at INFO; nothing is thrown and no cache refresh
        // happens.
        if (!dObject.isEmpty()) {
            Row r = dObject.getRow("UserMergeDetails");
            logger.log(Level.FINE, "Old row : {0}", r);
            if (status != null) {
                r.set("STATUS", status); // NO I18N
            }
            if (updateMergeData) {
                // With updateMergeData true, a null mergeData clears MERGEDATA instead of leaving
                // it unchanged.
                r.set("MERGEDATA", mergeData != null ? mergeData.toString() : mergeData); // NO I18N
            }
            if (errorLogId != null) {
                r.set("ERRORLOGID", errorLogId); // NO I18N
            }
            logger.log(Level.FINE, "Updated row : {0}", r);
            dObject.updateRow(r);
            ResourcesUtil.getInstance().getPersistenceLite().update(dObject);
            updateUserMergeCache();
        } else {
            logger.log(Level.INFO, "Empty DataObject found for the given mergeid : {0}", mergeId);
        }
    }

    /**
     * Pairs up to and including index are removed from the pending "selected_users" queue, and the
     * pair at index is recorded under the given status. With 3 pairs and index 0, pairs 1 and 2
     * remain pending. With index 2, the key is removed entirely. Any status other than "success"
     * or "failure" drops the pair without recording it.
     */
    private JSONObject updateMergeData(JSONObject mergeData, JSONArray selValues, int index, String status) throws Exception {
        JSONArray newSelValues = new JSONArray();
        for (int i = index + 1; i < selValues.length(); i++) {
            newSelValues.put((Object) selValues.get(i));
        }
        if (mergeData.has("selected_users")) {
            mergeData.remove("selected_users");
        }
        // The key is left absent rather than set to an empty array. The status summary treats its
        // absence as "all pairs processed".
        if (newSelValues.length() > 0) {
            mergeData.put("selected_users", newSelValues);
        }
        JSONArray toUpdate = new JSONArray();
        JSONArray curValue = (JSONArray) selValues.get(index);
        if ("success".equals(status)) {
            if (mergeData.has("success_users_list")) {
                toUpdate = (JSONArray) mergeData.get("success_users_list");
                mergeData.remove("success_users_list");
            }
            toUpdate.put(curValue);
            mergeData.put("success_users_list", toUpdate);
        } else if ("failure".equals(status)) {
            if (mergeData.has("failure_users_list")) {
                toUpdate = (JSONArray) mergeData.get("failure_users_list");
                mergeData.remove("failure_users_list");
            }
            toUpdate.put(curValue);
            mergeData.put("failure_users_list", toUpdate);
        }
        return mergeData;
    }

    public void enableUserMergeSchedule() throws Exception {
        enableUserMergeSchedule(true);
    }

    /**
     * With the check on, a task is submitted only when continueLastMerge() reports an unfinished
     * merge.
     */
    public void enableUserMergeSchedule(boolean checkIncompleteMergeExists) throws Exception {
        if (checkIncompleteMergeExists) {
            if (continueLastMerge()) {
                logger.log(Level.INFO, "Previous incomplete merge available. Hence, adding incomplete merge as schedule task");
                initiateUserMergeSchedule();
            } else {
                logger.log(Level.INFO, "No merge data available. Hence, not adding schedule task.");
            }
        } else {
            logger.log(Level.INFO, "New merge data available. Adding to schedule task.");
            initiateUserMergeSchedule();
        }

    }

    /**
     * Each call submits a new asynchronous task. Nothing here checks whether one is already queued
     * or running.
     */
    public void initiateUserMergeSchedule() throws Exception {
        ResourcesUtil resourcesUtil = ResourcesUtil.getInstance();
        Scheduler schedulerObj = resourcesUtil.getTaskEngine();
        schedulerObj.executeAsynchronously(resourcesUtil.getTaskClassName("UserMergeTemplate"), 10L, null, null, new Integer(-1), null, "AssetNotification");
    }

    /**
     * Any exception while parsing the row or its MERGEDATA yields an empty string instead of
     * propagating.
     */
    private String getMergeDetailsAsString(Row r) {
        StringBuffer mergeDetails = new StringBuffer();
        String endLineStr = ";\n";
        try {
            String mergeId = ((Long) r.get("MERGEID")).toString();
            String initiatedBy = ServiceDeskUtil.getInstance().getUserName((Long) r.get("INITIATOR"));
            String initiationTime = new Date(((Long) r.get("INITIATION_TIME")).longValue()).toString();
            JSONObject mergeData = new JSONObject((String) r.get("MERGEDATA"));
            String initiator_view = "";
            JSONArray success_list = null;
            JSONArray failure_list = null;
            String statusString = "";
            if (mergeData.has("initiator_view")) {
                initiator_view = (String) mergeData.get("initiator_view");
            }
            if (mergeData.has("success_users_list")) {
                success_list = (JSONArray) mergeData.get("success_users_list");
            }
            if (mergeData.has("failure_users_list")) {
                failure_list = (JSONArray) mergeData.get("failure_users_list");
            }
            mergeDetails.append("Merge Id : ").append(mergeId).append(endLineStr);
            // "Failure" needs no successes, at least one failure, and an empty pending queue.
            // Failures with users still pending count as "Partial", as do failures mixed with
            // successes.
            if (success_list != null && success_list.length() == 0 && failure_list != null && failure_list.length() > 0 && !mergeData.has("selected_users")) {
                statusString = "Failure";
            } else if (failure_list != null && failure_list.length() > 0) {
                statusString = "Partial";
            } else if (success_list != null && success_list.length() > 0) {
                statusString = "Success";
            } else {
                // Reached when both lists are empty or missing, for example a merge that has not
                // processed any pair yet.
                statusString = "Undefined";
            }
            mergeDetails.append("Status : ").append(statusString).append(endLineStr);
            mergeDetails.append("Initiated By : ").append(initiatedBy).append(endLineStr);
            mergeDetails.append("Initiation Time : ").append(initiationTime).append(endLineStr);
            mergeDetails.append("Initiator View : ");
            if ("mergeList".equals(initiator_view)) {
                mergeDetails.append("Merge List View").append(endLineStr);
                if (mergeData.has("selected_domains")) {
                    JSONObject selDomains = (JSONObject) mergeData.get("selected_domains");
                    String parentDomain = "";
                    String childDomain = "";
                    if (selDomains != null) {
                        parentDomain = (String) selDomains.get("parent");
                        childDomain = (String) selDomains.get("child");
                    }
                    mergeDetails.append("Selected Domains (parent, child) : ").append(selDomains != null ? "(" + parentDomain + ", " + childDomain + ")" : "Undefined").append(endLineStr);
                }
            } else if ("requesterList".equals(initiator_view)) {
                mergeDetails.append("Requester List View").append(endLineStr);
            }
            if (success_list != null && success_list.length() > 0) {
                mergeDetails.append("Successfully merged users Id list (parent, child) : ").append(getJSONArrayUserPairListAsString(success_list)).append(endLineStr);
            }
            if (failure_list != null && failure_list.length() > 0) {
                mergeDetails.append("Failed to merge users Id list (parent, child) : ").append(getJSONArrayUserPairListAsString(failure_list)).append(endLineStr);
            }
            mergeDetails.append("Please refer to the attached files to view the details of the users.");
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while converting usermergedetails row object to readable string : {0}", e.getMessage());
            logger.log(Level.SEVERE, "", e.fillInStackTrace());
            mergeDetails = new StringBuffer();
        }
        return mergeDetails.toString();
    }

    /**
     * Returns null when writing the system log fails, so callers must allow a null error log id.
     */
    public Long populateSystemLog(HashMap mergeResultMap, Row r) throws Exception {
        String message = getMergeDetailsAsString(r);
        String status = (String) mergeResultMap.get("status");
        // The error message is appended only for the exact status "failure".
        if ("failure".equals(status)) {
            String errorMsg = (String) mergeResultMap.get("errorMsg");
            message += "\nError Message : " + errorMsg;
        }
        Long errorLogId = null;
        try {
            errorLogId = ErrorLogUtil.getInstance().populateSystemLogRetID("Admin", "UserMerge", message, "UserMerge", 2, 4, Long.valueOf(1L));
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while trying to populate System Log : {0}", e.getMessage());
            e.printStackTrace();
        }
        return errorLogId;
    }

    /**
     * Every status other than "success" goes to the failure writer. errorMsg is only filled in for
     * "failure", though.
     */
    private void addEntryToAttachment(HashMap parentProperties, HashMap childProperties, String status, String message, CSVWriteUtil csvWriteSuccess, CSVWriteUtil csvWriteFailure) throws Exception {
        ArrayList attachmentData = constructAttachmentData(parentProperties, childProperties, status, message);
        if ("success".equals(status)) {
            csvWriteSuccess.write(attachmentData);
        } else {
            csvWriteFailure.write(attachmentData);
        }
    }

    private ArrayList constructAttachmentData(HashMap parentProperties, HashMap childProperties, String status, String message) {
        ArrayList attachmentData = new ArrayList();
        if ("failure".equals(status)) {
            // This mutates the caller's childProperties map. The "errorMsg" key matches the extra
            // column added to the failure CSV.
            childProperties.put("errorMsg", message);
        }
        attachmentData.add(parentProperties);
        attachmentData.add(childProperties);
        return attachmentData;
    }

    public CSVWriteUtil getCSVUtilObject(Long mergeId, String mode, boolean isMergePartial) throws Exception {
        // Copies are made so that adding the failure-only column never alters the shared static
        // key and header arrays.
        ArrayList csvKeys = new ArrayList(Arrays.asList(CSV_KEYS));
        ArrayList csvHeaders = new ArrayList(Arrays.asList(CSV_HEADERS));
        CSVWriteUtil csvObject;
        if (isMergePartial) {
            csvObject = new CSVWriteUtil(true);
        } else {
            csvObject = new CSVWriteUtil();
        }
        // A mode other than "success" or "failure" returns an object that was never initialized.
        if ("success".equals(mode)) {
            csvObject.initializeObject("userMerge_{mergeid}_success".replace("{mergeid}", mergeId.toString()), "SystemLog", csvHeaders, csvKeys); //no I18N
        } else if ("failure".equals(mode)) {
            csvKeys.add("errorMsg");
            csvHeaders.add("Error Message");
            csvObject.initializeObject("userMerge_{mergeid}_failure".replace("{mergeid}", mergeId.toString()), "SystemLog", csvHeaders, csvKeys); //no I18N
        }
        return csvObject;
    }

}
