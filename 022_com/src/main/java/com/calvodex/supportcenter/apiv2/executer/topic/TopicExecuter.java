/*
 * Serves the topic API's list request by returning the department's topics as a nested JSON tree
 * of id, name and item entries. performOperation turns the first entity input into a
 * RequestWrapper, and commonExecute resolves the user, checks the business unit and the
 * ViewSolutions permission, then calls getAllTopics. getTopicDetailsDO supplies the topic rows,
 * either from a per-department cache or from a query filtered by the user's account or topic-group
 * setting. getParentTopics picks the root topics, getTopicHirarchy maps each parent to its child
 * IDs, and getsubTopics recurses down that map. The reflective helpers copy DataObject row values
 * into an ActionForm through its setters.
 */
package com.calvodex.supportcenter.apiv2.executer.topic;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.api.APIUtil;
import com.adventnet.servicedesk.kbase.util.SolutionUtil;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.supportcenter.apiv2.form.APIV2Form;
import com.calvodex.supportcenter.apiv2.framework.APIV2ModuleExecutor;
import com.calvodex.supportcenter.apiv2.framework.RequestWrapper;
import com.calvodex.supportcenter.apiv2.util.APIV2Exception;
import com.calvodex.supportcenter.apiv2.util.APIV2Util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance works on the one APIV2Form given to the constructor; the apiForm and messageUtil
 * fields used below are inherited from the superclass.
 */
public class TopicExecuter extends APIV2ModuleExecutor {

    private static Logger logger = Logger.getLogger(TopicExecuter.class.getName());

    public TopicExecuter(APIV2Form apiForm) {
        super(apiForm);
    }
    @Override
    public List getNonEditableFields() throws Exception {
        List nonEditableFields = new ArrayList();
        nonEditableFields.add("topic_name");
        nonEditableFields.add("root_topic");
        return nonEditableFields;
    }
    @Override
    public List getMandatoryInputFields() throws Exception {
        List mandatoryFields = new ArrayList();
        String submitAction = getSubmitAction();
        if ("add_topic".equals(submitAction)) {
            mandatoryFields.add("topic_name");
        }
        return mandatoryFields;
    }

    @Override
    public String[] getDefaultFields() {
        return new String[]{"id", "name", "item"};
    }

    @Override
    public Object performOperation() throws APIV2Exception, Exception {
        RequestWrapper reqWrrapper = APIV2Util.getInstance().getInputAsRequestWrapper(apiForm.getEntityInputMap(0), apiForm);
        reqWrrapper.setAttribute("submitaction", this.getSubmitAction());
        if ("topic_newform".equals(this.getSubmitAction())) {
            apiForm.setAllowedValuesRequired(true);
            return null;
        } else if (apiForm.getEntityID() != null) {
            reqWrrapper.setAttribute("TOPICID", apiForm.getEntityID());
            reqWrrapper.setAttribute("checkbox", apiForm.getEntityID());
        }
        this.invokeServerLogic(reqWrrapper);
        return null;
    }

    @Override
    public String getSubmitAction() throws Exception {
        Map apiOperationToTopicAction = new HashMap();
        apiOperationToTopicAction.put("GET_ALL", "solution_topics");
        return (String) apiOperationToTopicAction.get(apiForm.getOperationName());
    }

    /**
     * commonExecute must run first because it fills the output and the request attributes read
     * here; when no TopicForm attribute is present, the status is recorded against entity ID "0".
     */
    private void invokeServerLogic(RequestWrapper sdRequest) throws Exception {
        this.commonExecute(sdRequest);
        TopicForm returnForm = (TopicForm) sdRequest.getAttribute("TopicForm");
        this.validateAPIResponse(returnForm, apiForm);
        String entityID = returnForm != null ? returnForm.getTopicId().toString() : "0";
        apiForm.addOperationStatus(entityID, sdRequest.getAttribute("StatusMessage"));
    }

    /**
     * Returns null when the user may not view solutions; in that case no query runs and nothing is
     * cached. Example: a Contact whose account lookup yields "notopics" sets viewsolutions to
     * false, so the method returns null and getAllTopics outputs an empty list.
     */
    public static DataObject getTopicDetailsDO(Long departmentID, Long userId, Vector userRole) throws Exception {
        DataObject topicDataObject = null;
        // The cache key is the department alone, so SDGuest users never read from the cache and
        // never write to it.
        if (!userRole.contains("SDGuest")) {
            topicDataObject = (DataObject) CacheUtil.getFromCache("TOPICS_DO", departmentID);
        }
        if (topicDataObject == null) {
            ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();

            SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("KB_Topics"));
            // A left join keeps root topics, which have no TopicHierarchy row; getParentTopics
            // depends on those rows being present.
            Join join = new Join("KB_Topics", "TopicHierarchy", new String[]{"TOPICID"}, new String[]{"TOPICID"}, Join.LEFT_JOIN);
            sqImpl.addJoin(join);
            Criteria criteria = new Criteria(new Column("KB_Topics", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
            sqImpl.setCriteria(criteria);
            SortColumn sortCol = new SortColumn(new Column("KB_Topics", "TOPICNAME"), true); //Sorted by topic name
            sqImpl.addSortColumn(sortCol);

            // The defaults mean all topics are visible and unfiltered; a SupportRep keeps these
            // defaults.
            boolean isneedJoin = false;
            boolean viewsolutions = true;
            String utype = getUserType(userId, departmentID);
            String templateID = null;
            Long accId = 0L;

            if (utype != null && utype.equals("SupportRep")) {
                isneedJoin = false;
            } else if (utype != null && utype.equals("Contact")) {
                HashMap accHash = sdUtil.getAccNSubAccForContact(userId);
                Long accIdFromHash = (Long) accHash.get("accountID");
                Long subAccIdFromHash = (Long) accHash.get("subAccountID");
                // The account ID is used whether or not a sub-account exists; with no account ID,
                // accId stays 0.
                if (accIdFromHash != null && subAccIdFromHash != null) {
                    accId = accIdFromHash;
                } else if (accIdFromHash != null) {
                    accId = accIdFromHash;
                }
                logger.log(Level.INFO, "primary accId : {0}", accId);
                // A non-zero account looks up its own topic setting for this department; otherwise
                // the setting for users without an account applies.
                if (accId != null && accId != 0) {
                    templateID = SolutionUtil.getInstance().GetAccountTopicCheck(new Long(accId), departmentID);
                } else {
                    templateID = sdUtil.getSolutionViewDetails("UserWithoutAccount");  //Go to table and check whether this configuration is there
                }
            }
            // Any user type other than SupportRep goes through the template rules, including a
            // null type when no DepartmentUser row matched. A null type leaves templateID null,
            // which hides all topics.
            if (!"SupportRep".equals(utype)) {
                if (templateID != null) {
                    // "-1" and "alltopics" mean unrestricted; "notopics", "Restrict" and "false" (a
                    // failed lookup) show none, as the solution model. Any other value is a topic group ID.
                    if (templateID.equals("-1") || templateID.equals("alltopics")) {
                        isneedJoin = false;
                    } else if (templateID.equals("notopics") || templateID.equals("Restrict") || templateID.equals("false")) {
                        viewsolutions = false;
                    } else {
                        // new Long(templateID) below throws NumberFormatException if this value is
                        // not numeric.
                        isneedJoin = true;
                    }
                } else {
                    viewsolutions = false;
                }
            }
            // Filters by the root of each topic: Topic_Root maps a topic to its ROOT, and the root
            // must belong to the topic group. Example: templateID "12" gives the criteria
            // DEPARTMENTID = dept AND TOPICGROUPID = 12, so subtopics are kept when their root is
            // in group 12.
            if (isneedJoin) {
                Join join1 = new Join("KB_Topics", "Topic_Root", new String[]{"TOPICID"}, new String[]{"TOPICID"}, Join.INNER_JOIN);
                Join join2 = new Join("Topic_Root", "TopicGroup_Topics", new String[]{"ROOT"}, new String[]{"TOPICID"}, Join.INNER_JOIN);
                sqImpl.addJoin(join1);
                sqImpl.addJoin(join2);
                Criteria critTemplate = new Criteria(new Column("TopicGroup_Topics", "TOPICGROUPID"), new Long(templateID), QueryConstants.EQUAL);
                criteria = criteria.and(critTemplate);
            }
            // Set again so the query carries the criteria, combined with the topic-group filter
            // when one applies.
            sqImpl.setCriteria(criteria);
            if (viewsolutions) {
                // Selects every column of every joined table, so the DataObject holds rows for
                // KB_Topics, TopicHierarchy and any joined group tables.
                sqImpl.addSelectColumn(new Column(null, "*"));
                topicDataObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
                if (!userRole.contains("SDGuest")) {
                    List tableNames = new ArrayList();
                    tableNames.add("KB_Topics");
                    tableNames.add("TopicHierarchy");
                    tableNames.add("TopicGroup_Topics");
                    tableNames.add("Topic_Root");
                    // The cache entry is registered against the four tables the query can read.
                    CacheUtil.addToCache("TOPICS_DO", departmentID, topicDataObject, tableNames);
                 }
            }
        }
        return topicDataObject;
    }

    /**
     * Always throws an APIV2Exception whose error message names the solution topic.
     */
    private void handleTopicIDException(Long topicId) throws Exception {
        logger.log(Level.INFO, "The topic details with topic id : {0} does not exist in the application.", topicId);
        List messageArgs = new LinkedList();
        messageArgs.add("sdp.solutions.newsolution.topic");
        APIV2Exception apiv2 = new APIV2Exception();
        apiv2.setStatusMessageForm(messageUtil.constructMSGForm("error", "scp.apiv2.module.no.id.db.error", messageArgs));
        throw apiv2;
    }

    /**
     * Returns normally when the user is permitted and throws only when the ViewSolutions
     * permission is missing in this department.
     */
    private void handlePermissionDeniedException(Long userID, Long departmentID) throws Exception {
        if (!APIUtil.isUserPermitted(userID, departmentID, "ViewSolutions")) {
            logger.log(Level.INFO, "User does not have permission to View Topics in businessunit " + departmentID);
            throw messageUtil.constructSDException("sdp.permission.denied");
        }
    }

    /**
     * Keys take the form TABLE:COLUMN and values are form property suffixes; loadRowToFormValues
     * turns KB_TOPICS:TOPICNAME into a call to setTopicName.
     */
    public HashMap getTopicDBTOJForm() throws Exception {
        HashMap dbToJForm = new HashMap();

        dbToJForm.put("KB_TOPICS:TOPICID", "TopicId");
        dbToJForm.put("KB_TOPICS:TOPICNAME", "TopicName");

        return dbToJForm;
    }

    /**
     * The passed map is changed: each processed entry is removed, and only the uvhPKColumn and
     * uvhFKList keys remain. Any failure is logged and rethrown as an APIV2Exception carrying the
     * database-loading message.
     */
    public void updateDOTOForm(DataObject dob, ActionForm form, HashMap dbTOJForm) throws Exception {
        try {
            HashMap tableRows = new HashMap();
            loadDOTOHash(dob, tableRows);
            Iterator it = dbTOJForm.entrySet().iterator();
            while (it.hasNext()) {

                Map.Entry pair = (Map.Entry) it.next();
                String dbColumn = (String) pair.getKey();
                if ("uvhPKColumn".equals(dbColumn) || "uvhFKList".equals(dbColumn)) {
                    continue;
                }
                loadRowToFormValues(dbColumn, dbTOJForm, tableRows, form);//Copy the row value into the corresponding form field
                it.remove(); // avoids a ConcurrentModificationException
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error occuered while loading DB attributes to form  {0}", e);
            e.printStackTrace();
            APIV2Exception apiEx = new APIV2Exception("Error Occuered While Loading DB Attributes to Form");
            apiEx.setStatusMessageForm(messageUtil.constructMSGForm("error", "sdp.common.error.database.loadingdata"));
            throw apiEx;
        }
    }

    /**
     * Stores one Row per table name, the one returned by getRow, keyed by the table name exactly
     * as the DataObject reports it.
     */
    private void loadDOTOHash(DataObject updateEntityDO, HashMap tableRows) throws Exception {
        List tableList = updateEntityDO.getTableNames();  //Tables present in the data object
        for (Object tableName : tableList) {
            tableRows.put(tableName, updateEntityDO.getRow(tableName.toString()));  //Populate rows to the hash
        }
    }

    /**
     * Example: "KB_TOPICS:TOPICID" gives table "KB_TOPICS", setter "setTopicId" and column
     * "TOPICID". Keys must contain ':'. The setter must take a single Object parameter, as
     * TopicForm's setters do. The method returns false, with no setter called, when the table has
     * no row.
     */
    private Boolean loadRowToFormValues(String dbColumn, HashMap dbTOJForm, HashMap tableRows, ActionForm form) throws Exception {
        String tableName = dbColumn.substring(0, dbColumn.indexOf(":"));
        Row row = (Row) tableRows.get(tableName);        //Get that particular row from the hash
        if (row == null) {
            return false;
        }
        Class[] params = new Class[1];
        params[0] = new Object().getClass();
        Object paramsObj[] = new Object[1];
        String formMethodStr = "set" + (String) dbTOJForm.get(dbColumn);
        Method formMethod = getFormMethod(((Object) form).getClass(), formMethodStr, params);
        dbColumn = dbColumn.substring(dbColumn.indexOf(":") + 1);
        paramsObj[0] = row.get(dbColumn);
        formMethod.invoke(form, paramsObj);
        return true;
    }

    /**
     * Uses getDeclaredMethod, so it searches one class at a time, non-public methods included, and
     * climbs the superclass chain. The search stops before ActionForm itself: when the current
     * class's superclass is ActionForm, the NoSuchMethodException is rethrown.
     */
    public Method getFormMethod(Class formClass, String formMethodStr, Class[] params) throws Exception {
        try {
            return formClass.getDeclaredMethod(formMethodStr, params);
        } catch (NoSuchMethodException e) {
            if (!formClass.getSuperclass().getName().equals("org.apache.struts.action.ActionForm")) {
                return getFormMethod(formClass.getSuperclass(), formMethodStr, params);
            } else {
                throw e;
            }
        }
    }

    /**
     * With no form, allowed_values is dropped from the response. Otherwise the form becomes the
     * "topics" entity output. If allowed values were requested on the topic_newform path, a
     * warning status under ID "1" is added and the flag is cleared.
     */
    private void validateAPIResponse(TopicForm returnForm, APIV2Form apiForm) throws Exception {
        if (returnForm == null) {
            apiForm.getResponseIncludes().remove("allowed_values");
            return;
        }
        apiForm.setEntityForm(returnForm);
        returnForm.setEntity("topics");
        apiForm.addOutput(apiForm.getEntity(), returnForm);
        if (apiForm.getAllowedValuesRequired()) {
            apiForm.addOperationStatus("1", messageUtil.constructMSGForm("warning", "sdp.api.topic.edit.notallowed"));
            apiForm.setAllowedValuesRequired(false);
        }
    }

    @Override
    public Map getFieldTypeMap() throws Exception {
        Map attributeToType = new HashMap();
        attributeToType.put("id", "Integer");
        attributeToType.put("name", "String");
        attributeToType.put("item", "JsonObject");
        return attributeToType;
    }

    /**
     * The user comes from the session utility, with the API key as a fallback. The entity input
     * array must have at least one object, because created_by and dept_id are written into its
     * first element. For solution_topics, the business unit check runs before the permission
     * check, and both run before any topics load.
     */
    public String commonExecute(RequestWrapper request) throws Exception {
        String returnTo = "TopicList";
        String submit = request.getParameter("submitaction");
        Long userId = ServiceDeskUtil.getInstance().getUserId();
        if(userId == null){
            String auth_key = apiForm.getAuth_key();
            userId = APIUtil.validateAPIKey(auth_key);
        }
        JSONArray inputArray = apiForm.getEntityInputArray();
        JSONObject json = inputArray.getJSONObject(0);
        json.put("created_by", userId);
        Long deptId = apiForm.getDeptId();
        json.put("dept_id", deptId);
        if ("solution_topics".equals(submit)){
            com.calvodex.supportcenter.apiv2.util.APIV2Exception.throwBusinessUnitError(deptId);
            handlePermissionDeniedException(userId, deptId);
            getAllTopics(request, deptId, userId);
            returnTo = "ViewTopic";
        }
        return returnTo;
    }

    /**
     * Builds a map of root topics to their names, in the order getRows yields the KB_Topics rows.
     * Any topic that appears as TOPICID in TopicHierarchy has a parent and is removed. Example:
     * topics 1 A, 2 B and 3 C with the hierarchy row (TOPICID 3, PARENTID 1) give {1: A, 2: B}.
     */
    public static LinkedHashMap getParentTopics(DataObject topicDataObject) throws Exception {
        LinkedHashMap topics = new LinkedHashMap();
        Iterator it = topicDataObject.getRows("KB_Topics");
        while (it.hasNext()) {
            Row row = (Row) it.next();
            if (row != null) {
                String topicName = (String) row.get("TOPICNAME");
                topics.put(row.get("TOPICID"), topicName);
            }
        }
        Iterator it2 = topicDataObject.getRows("TopicHierarchy");
        while (it2.hasNext()) {
            Row row = (Row) it2.next();
            if (row != null) {
                topics.remove(row.get("TOPICID"));
            }
        }
        return topics;
    }

    /**
     * Maps each PARENTID to the list of its child TOPICIDs by filtering the same DataObject for
     * rows with that parent. A parent with several children is recomputed for each child row, and
     * each later put replaces the earlier list with an equal one. Example: rows (3,1) and (4,1)
     * give {1: [3, 4]}.
     */
    public static LinkedHashMap getTopicHirarchy(DataObject topicDO) throws Exception {
        LinkedHashMap hirarechy = new LinkedHashMap();
        Iterator it = topicDO.getRows("TopicHierarchy");
        while (it.hasNext()) {
            Row row = (Row) it.next();
            if (row != null) {
                Iterator it1 = topicDO.getRows("TopicHierarchy", new Criteria(new Column("TopicHierarchy", "PARENTID"), row.get("PARENTID"), QueryConstants.EQUAL));
                ArrayList child = new ArrayList();
                while (it1.hasNext()) {
                    Row row1 = (Row) it1.next();
                    child.add(row1.get("TOPICID"));
                }
                hirarechy.put(row.get("PARENTID"), child);
            }
        }
        return hirarechy;
    }

    /**
     * A null DataObject still yields a success message with an empty solution_topics array. Root
     * names come from parentTopics and subtopic names from allTopics.
     */
    public void getAllTopics(RequestWrapper request, Long departmentId, Long userId) throws Exception {
        ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
        Vector userRole = sdUtil.getUserRolesAndSubRoles(userId, departmentId);
        JSONArray list = new JSONArray();
        DataObject topicDataObject = TopicExecuter.getTopicDetailsDO(departmentId, userId, userRole);
        if (topicDataObject == null) {
            apiForm.addOutput("solution_topics", list);
            messageUtil.appendMessageForm(request, messageUtil.constructMSGForm("success", "scp.apiv2.topic.view.success"));
            return;
        }
        LinkedHashMap parentTopics = TopicExecuter.getParentTopics(topicDataObject);
        LinkedHashMap topicHierarchy = TopicExecuter.getTopicHirarchy(topicDataObject);
        LinkedHashMap allTopics = SolutionUtil.getInstance().get_AllTopicsWithHierarchy(parentTopics, topicDataObject, false);
        JSONArray listJson = new JSONArray();
        Iterator it = parentTopics.keySet().iterator();
        while (it.hasNext()) {
            JSONObject topic = new JSONObject();
            Long id = (Long) it.next();
            topic.put("id", id);
            topic.put("name", parentTopics.get(id));
            // Leaf topics get no item key at all, not an empty array.
            if (topicHierarchy.containsKey(id)) {
                topic.put("item", getsubTopics(topicHierarchy, allTopics, id));
            }
            listJson.put(topic);
        }
        apiForm.addOutput("solution_topics", listJson);
        messageUtil.appendMessageForm(request, messageUtil.constructMSGForm("success", "scp.apiv2.topic.view.success"));
    }

    /**
     * Precondition: parentId must be a key of topicHierarchy, or the cast list is null; both
     * callers check containsKey first. The recursion depth equals the depth of the hierarchy.
     */
    public static JSONArray getsubTopics(LinkedHashMap topicHierarchy, LinkedHashMap allTopics, Long parentId) throws Exception {
        JSONArray subTopics = new JSONArray();
        Iterator it = ((ArrayList) topicHierarchy.get(parentId)).iterator();
        while (it.hasNext()) {
            JSONObject subTopic = new JSONObject();
            Long id = (Long) it.next();
            subTopic.put("id", id);
            subTopic.put("name", allTopics.get(id));
            if (topicHierarchy.containsKey(id)) {
                subTopic.put("item", getsubTopics(topicHierarchy, allTopics, id));
            }
            subTopics.put(subTopic);
            if (!(it.hasNext())) {
                break;
            }
        }
        return subTopics;
    }
    /**
     * Reads the one topic with this ID and returns its DEPARTMENTID column.
     */
    private Long getDepartmentId(Long topicId) throws Exception {
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("KB_Topics"));
        Criteria criteria = new Criteria(new Column("KB_Topics", "TOPICID"), topicId, QueryConstants.EQUAL);
        sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(new Column("KB_Topics", "*"));
        DataObject db = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        Row topicRow = db.getFirstRow("KB_Topics");
        return (Long) db.getFirstValue("KB_Topics", "DEPARTMENTID");
    }
    /**
     * Returns the USERTYPE of the user in this department. Any exception is printed and yields
     * null, which getTopicDetailsDO treats as a user with no topic access.
     */
    public static String getUserType(Long userId, Long deptId) throws Exception {
        String userType = null;
        try {
            Criteria contactcrit = new Criteria(Column.getColumn("DepartmentUser", "USERID"), userId, QueryConstants.EQUAL);
            Criteria contactcrit1 = new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"), deptId, QueryConstants.EQUAL);
            Criteria contactcrit3 = contactcrit.and(contactcrit1);
            userType = userType = (String) DBUtilities.getInstance().getResultObject("DepartmentUser", contactcrit3, "USERTYPE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userType;
    }

}
