/*
 * Serves the API v2 event operations (add, update, view, list, delete and adding a participant
 * response) by turning the API form's input into a request wrapper, choosing a submit action and
 * writing results back into the API form. performOperation builds the wrapper, invokeServerLogic
 * calls commonExecute, and commonExecute resolves the user, department and roles, checks
 * permissions and calls one handler. Each handler leaves either an EventV2Form under the EventForm
 * request attribute or JSON output on apiForm, plus a status message. Stored event columns reach
 * the form through reflection, using a map from table columns to setter names. The apiForm's list
 * of required fields is shared state that several methods shrink in turn, so later steps see what
 * earlier ones removed.
 */
package com.calvodex.supportcenter.apiv2.executer.event;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.api.APIUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.supportcenter.activity.util.ActivityUtil;
import com.calvodex.supportcenter.apiv2.executer.event.form.EventV2Form;
import com.calvodex.supportcenter.apiv2.form.APIV2Form;
import com.calvodex.supportcenter.apiv2.framework.APIV2ModuleExecutor;
import com.calvodex.supportcenter.apiv2.framework.RequestWrapper;
import com.calvodex.supportcenter.apiv2.util.APIV2Exception;
import com.calvodex.supportcenter.apiv2.util.APIV2Util;
import com.calvodex.supportcenter.apiv2.util.MessageUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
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
 * apiForm and messageUtil, used throughout, are not declared here and are not imported, so they
 * come from APIV2ModuleExecutor.
 */
public class EventExecuter extends APIV2ModuleExecutor { 

    private static Logger logger = Logger.getLogger(EventExecuter.class.getName());

    public EventExecuter(APIV2Form apiForm) {
        super(apiForm);
    }

    @Override
    public List getNonEditableFields() throws Exception {
        List nonEditableFields = new ArrayList();
        nonEditableFields.add("created_by");
        nonEditableFields.add("created_date");
        return nonEditableFields;
    }

    @Override
    public List getMandatoryInputFields() throws Exception {
        List mandatoryFields = new ArrayList();
        String submitAction = getSubmitAction();
        if ("add_event".equals(submitAction)) {
            mandatoryFields.add("title");
        }
        return mandatoryFields;
    }

    @Override
    public String[] getDefaultFields() {
        return new String[]{
            "id", "title", "description", "start_time", "end_time", "created_by",
            "created_date", "request", "contract", "account", "contact", "associated_entity",
            "location", "is_private", "all_day_event", "recurrence", "reminder",
            "notify_participants", "notify_creator", "participants"
        };
    }

    @Override
    public Object performOperation() throws APIV2Exception, Exception {
        RequestWrapper reqWrrapper = APIV2Util.getInstance().getInputAsRequestWrapper(apiForm.getEntityInputMap(0), apiForm);
        reqWrrapper.setAttribute("submitaction", getSubmitAction());
        // The id is only copied when the URI carried one. Without it, update_event fails with the
        // no.id.uri error, and view, delete and response fail when they parse event_id.
        if (apiForm.getEntityID() != null) {
            reqWrrapper.setAttribute("event_id", apiForm.getEntityID());
            reqWrrapper.setAttribute("checkbox", apiForm.getEntityID());
        }
        invokeServerLogic(reqWrrapper);
        return null;
    }

    @Override
    public String getSubmitAction() throws Exception {
        // The map is rebuilt on each call. For example, operation "update" gives "update_event".
        // An operation name with no entry gives null, and commonExecute then matches no branch and
        // does nothing.
        Map apiOperationToEventAction = new HashMap();
        apiOperationToEventAction.put("add", "add_event");
        apiOperationToEventAction.put("GET", "view_event");
        apiOperationToEventAction.put("update", "update_event");
        apiOperationToEventAction.put("delete", "delete_event");
        apiOperationToEventAction.put("GET_ALL", "event_list");
        String otherOperation = apiForm.getSophisticatedOperation();
        String operationName = apiForm.getOperationName();
        // Checked before the map lookup, so an "add" whose sophisticated operation is "response"
        // becomes add_response instead of add_event.
        if ("response".equals(otherOperation) && "add".equals(operationName)) {
            return "add_response";
        }
        return (String) apiOperationToEventAction.get(operationName);

    }

    /**
     * Add, update and view leave an EventV2Form under EventForm; list, delete and add_response do
     * not, so retForm is null for them. The status id is the form's activity id, or else the URI
     * entity id, or else "0"; a delete of event 42 reports "42".
     */
    private void invokeServerLogic(RequestWrapper sdRequest) throws Exception {
        commonExecute(sdRequest);
        EventV2Form retForm = (EventV2Form) sdRequest.getAttribute("EventForm");
        validateAPIResponse(retForm, apiForm);
        String entityID = retForm != null ? retForm.getActivityId().toString() : "0";
        if ("0".equals(entityID)) {
            Long entityId = apiForm.getEntityID();
            if (entityId != null) {
                entityID = entityId.toString();
            }
        }
        // The status message is read from the StatusMessage request attribute after the handler
        // has appended its success or error message.
        apiForm.addOperationStatus(entityID, sdRequest.getAttribute("StatusMessage"));
    }

    /**
     * Unlike the other handlers, failures here do not propagate: every exception, including the
     * authorization error thrown inside the try, is logged and passed to handleAPIV2Exception on
     * the request.
     */
    public void viewEvent(RequestWrapper request, Long userId) throws Exception {
        try {
            // A missing or non-numeric event_id makes the Long constructor throw
            // NumberFormatException, which the catch below handles.
            Long eventId = new Long(request.getParameter("event_id"));
            EventV2Form form = getEventDetails(eventId, userId);
            // Loading comes first, so an id outside the user's departments gives the not-found
            // error before the privacy check. Public events skip the visibility check.
            if (form.getIsPrivate() && !ActivityUtil.getInstance().isEventVisible(eventId, userId)) {
                throw messageUtil.constructSDException("sdp.common.operation.autherror");
            }
            request.setAttribute("EventForm", form);
            List var = new LinkedList();
            var.add("sdp.events.event");
            messageUtil.appendMessageForm(request, messageUtil.constructMSGForm("success", "scp.apiv2.module.view.success", var));
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error occuered while loaing view event    {0}", e);
            messageUtil.handleAPIV2Exception(request, e);
        }

    }

    public void loadEventDetails(EventV2Form eventForm, Long eventId, Long userId) throws Exception {
        DataObject dob = getEventDetailsDO(eventId, userId);
        // When the event has no row in an association table, that entity's field name is removed
        // from the required fields, so the response omits request, contract, account or contact as
        // needed.
        Row wo_ActRow = dob.getRow("WorkOrder_Activity");
        if (wo_ActRow == null) {
            eleminateReminder("request");
        }
        Row contract_ActRow = dob.getRow("ServiceCTR_Activity");
        if (contract_ActRow == null) {
            eleminateReminder("contract");
        }
        Row account_ActRow = dob.getRow("Customer_Activity");
        if (account_ActRow == null) {
            eleminateReminder("account");
        }
        Row contact_ActRow = dob.getRow("User_Activity");
        if (contact_ActRow == null) {
            eleminateReminder("contact");
        }
        // A fresh map is built for each call because updateDOTOForm removes entries from the map
        // it is given.
        updateDOTOForm(dob, eventForm, getEventDBTOJForm());
        // Participant responses, recurrence, reminder and association are set after the plain
        // columns; each one reads the same DataObject.
        getResponseObj(dob, userId, eventForm);
        setRecurringObj(dob, userId, eventForm);
        setReminderObj(dob, userId, eventForm);
        setAssociatedObj(dob, eventForm);
    }

    private EventV2Form getEventDetails(Long eventId, Long userId) throws Exception {
        EventV2Form form = new EventV2Form();
        loadEventDetails(form, eventId, userId);
        return form;
    }

    /**
     * Limits the lookup to the departments associated with the user, so an event in another
     * department is reported exactly like a missing one. An empty result always throws, so a
     * caller never receives an empty DataObject.
     */
    private DataObject getEventDetailsDO(Long eventId, Long userId) throws Exception {
        Long[] deptIds = APIV2Util.getInstance().getAssociatedDepartmentForUser(userId);
        Criteria crit = new Criteria(Column.getColumn("ActivityDefinition", "ACTIVITYID"), eventId, QueryConstants.EQUAL);
        crit = crit.and(new Criteria(Column.getColumn("ActivityDefinition", "DEPARTMENTID"), deptIds, QueryConstants.IN));
        SelectQueryImpl sqi = ActivityUtil.getInstance().getEventSelectQuery(crit);
        DataObject viewEventDO = DataAccess.get(sqi);
        if (viewEventDO.isEmpty()) {
            handleEventIDException(eventId);
        }
        return viewEventDO;
    }

    /**
     * Always throws; the void return never completes normally. Callers rely on this to stop after
     * a missing or hidden event.
     */
    private void handleEventIDException(Long eventId) throws Exception {
        List var = new LinkedList();
        var.add("sdp.events.event");
        APIV2Exception apiv2 = new APIV2Exception();
        apiv2.setStatusMessageForm(messageUtil.constructMSGForm("error", "scp.apiv2.module.no.id.db.error", var));
        throw apiv2;
    }

    /**
     * Each key is "Table:COLUMN" and each value is a setter suffix. For example,
     * "EventDefinition:STARTTIME" makes updateDOTOForm call setStartTime with that row's
     * STARTTIME. The two uvh keys hold other values and are skipped when copying.
     */
    public HashMap getEventDBTOJForm() throws Exception {
        HashMap dbToJForm = new HashMap();
        dbToJForm.put("ActivityDefinition:ACTIVITYID", "ActivityId");
        dbToJForm.put("ActivityDefinition:CREATEDBY", "CreatedBy");
        dbToJForm.put("ActivityDefinition:CREATEDTIME", "CreatedDate");
        dbToJForm.put("ActivityDefinition:ASSOCIATED_KEY", "AssociatedEntity");
        dbToJForm.put("ActivityDefinition:TITLE", "Title");
        dbToJForm.put("ActivityDefinition:DESCRIPTION", "Description");
        dbToJForm.put("EventDefinition:STARTTIME", "StartTime");
        dbToJForm.put("EventDefinition:ENDTIME", "EndTime");
        dbToJForm.put("EventDefinition:LOCATION", "Location");
        dbToJForm.put("EventDefinition:PRIVACY", "IsPrivate");
        dbToJForm.put("EventDefinition:UPDATEINVITEERES", "NotifyCreator");
        dbToJForm.put("EventDefinition:NOTIFYINVITEES", "NotifyParticipants");
        dbToJForm.put("EventDefinition:ALLDAYEVENT", "AllDayEvent");

        dbToJForm.put("uvhFKList", new String[]{"EventDefinition:EVENT_ID"});
        dbToJForm.put("uvhPKColumn", "ActivityDefinition:ACTIVITYID");

        return dbToJForm;
    }

    /**
     * Copies each mapped column into the form. Any failure, such as a missing setter or a wrong
     * argument type, is logged and rethrown as an APIV2Exception carrying the database loading
     * error. The caller's map is consumed.
     */
    public void updateDOTOForm(DataObject dob, ActionForm form, HashMap dbTOJForm) throws Exception {
        try {

            HashMap tableRows = new HashMap();
            loadDOTOHash(dob, tableRows);

            Iterator it = dbTOJForm.entrySet().iterator();
            while (it.hasNext()) {
                java.util.Map.Entry pair = (java.util.Map.Entry) it.next();
                String dbColumn = (String) pair.getKey();
                // The uvh keys are not column mappings and must not reach loadRowToFormValues,
                // which splits its key at a colon. They are the only entries left in the map after
                // the loop, so passing the same map again copies nothing.
                if (!"uvhPKColumn".equals(dbColumn) && !"uvhFKList".equals(dbColumn)) {
                    loadRowToFormValues(dbColumn, dbTOJForm, tableRows, form);
                    it.remove(); // avoids a ConcurrentModificationException
                }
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
     * Stores one row per table, the one getRow returns for that table name, so tables with several
     * rows contribute only that single row to the copy.
     */
    private void loadDOTOHash(DataObject updateEntityDO, HashMap tableRows) throws Exception {
        List tableList = updateEntityDO.getTableNames();
        for (Object tableName : tableList) {
            tableRows.put(tableName, updateEntityDO.getRow(tableName.toString()));
        }
    }

    /**
     * Splits the key at the first colon. For example, "ActivityDefinition:TITLE" gives table
     * ActivityDefinition, setter setTitle and column TITLE. When the DataObject has no row for the
     * table it returns false and leaves the property unset; the caller ignores the result.
     */
    private Boolean loadRowToFormValues(String dbColumn, HashMap dbTOJForm, HashMap tableRows, ActionForm form) throws Exception {
        String tableName = dbColumn.substring(0, dbColumn.indexOf(":"));
        Row row = (Row) tableRows.get(tableName);
        if (row == null) {
            return false;
        }

        // The parameter type is exactly Object, and getDeclaredMethod matches parameter types
        // exactly, so the form's setters must take a single Object argument to be found.
        Class[] params = new Class[1];
        Object[] paramsObj = new Object[1];
        Object obj = new Object();
        params[0] = obj.getClass();
        String formMethodStr = "set" + (String) dbTOJForm.get(dbColumn);
        Class formClass = form.getClass();
        Method formMethod = getFormMethod(formClass, formMethodStr, params);
        dbColumn = dbColumn.substring(dbColumn.indexOf(":") + 1);
        paramsObj[0] = row.get(dbColumn);
        formMethod.invoke(form, paramsObj);
        return true;
    }

    /**
     * getDeclaredMethod sees only methods declared on the given class, so the search climbs one
     * superclass at a time. It stops before ActionForm itself and rethrows NoSuchMethodException
     * once the next superclass is ActionForm.
     */
    public Method getFormMethod(Class formClass, String formMethodStr, Class[] params) throws Exception {
        try {
            return formClass.getDeclaredMethod(formMethodStr, params);
        } catch (NoSuchMethodException e) {
            if (!formClass.getSuperclass().getName().equals("org.apache.struts.action.ActionForm")) {
                return (getFormMethod(formClass.getSuperclass(), formMethodStr, params));
            }
            throw e;
        }
    }

    /**
     * A null form means list, delete or response, so no entity form is registered and
     * "allowed_values" is dropped from the response includes. Otherwise the form is output under
     * apiForm's entity name. A pending allowed-values request gets a warning with id "1" and its
     * flag is cleared.
     */
    private void validateAPIResponse(EventV2Form eventForm, APIV2Form apiForm) throws Exception {
        if (eventForm == null) {
            apiForm.getResponseIncludes().remove("allowed_values");
            return;
        }
        apiForm.setEntityForm(eventForm);
        eventForm.setEntity("events");
        apiForm.addOutput(apiForm.getEntity(), eventForm);
        if (apiForm.getAllowedValuesRequired()) {
            apiForm.addOperationStatus("1", messageUtil.constructMSGForm("warning", "sdp.api.task.edit.notallowed"));
            apiForm.setAllowedValuesRequired(false);
        }
    }

    @Override
    public Map getFieldTypeMap() throws Exception {
        Map attributeToType = new HashMap();
        attributeToType.put("id", "Integer");
        attributeToType.put("title", "String");
        attributeToType.put("description", "String");
        attributeToType.put("created_by", "ReferEntity_User");
        attributeToType.put("created_date", "DateTime");
        attributeToType.put("start_time", "DateTime");
        attributeToType.put("end_time", "DateTime");
        attributeToType.put("associated_entity", "AllowedValues_associated_entity");
        attributeToType.put("location", "String");
        attributeToType.put("notify_creator", "Boolean");
        attributeToType.put("notify_participants", "Boolean");
        attributeToType.put("is_private", "Boolean");
        attributeToType.put("all_day_event", "Boolean");
        attributeToType.put("recurrence", "String");
        attributeToType.put("reminder", "String");
        attributeToType.put("participants", "String");
        attributeToType.put("request", "String");
        attributeToType.put("contact", "String");
        attributeToType.put("account", "String");
        attributeToType.put("contract", "String");
        attributeToType.put("participants", "String");
        attributeToType.put("attend", "AllowedValues_add_response");
        attributeToType.put("comment", "String");
        return attributeToType;
    }

    @Override
    public JSONArray getAllowedValues(String attribute) {
        JSONArray array = new JSONArray();
        if ("associated_entity".equals(attribute)) {
            array.put("request");
            array.put("contact");
            array.put("contract");
            array.put("account");
        } else if ("add_response".equals(attribute)) {
            array.put("yes");
            array.put("no");
            array.put("maybe");
        }
        return array;
    }

    /**
     * Takes the update path when commonExecute has put event_id into the input, and the add path
     * otherwise. On update the event must exist and be visible to the caller. On add, defaults are
     * written before the optional fields, so a new event is private, not all-day and notifies no
     * one unless the input says otherwise.
     */
    private void addNUpdateEvent(RequestWrapper request, JSONArray inputArray) throws Exception {
        JSONObject inputJson = (JSONObject) inputArray.get(0);
        // created_by is the user id that commonExecute put into this same JSON object.
        Long createdBy = (Long) inputJson.get("created_by");
        HashMap<String, Object> map = null;
        Long eventId = null;
        if (inputJson.has("event_id")) {
            eventId = (Long) inputJson.get("event_id");
            boolean isEventAvailable = ActivityUtil.getInstance().isEventExist(eventId);
            if (!isEventAvailable) {
                List var = new LinkedList();
                var.add("sdp.events.event");
                throw messageUtil.constructSDException("scp.apiv2.module.no.id.db.error", var);
            }
            boolean isEventVisible = ActivityUtil.getInstance().isEventVisible(eventId, createdBy);
            if (!isEventVisible) {
                throw messageUtil.constructSDException("sdp.common.operation.autherror");
            }
            // On update no defaults are put, so only the optional fields present in the input are
            // added after this call.
            map = ActivityUtil.getInstance().updateActivityAPIInputObject(inputArray, false);
        } else {
            map = ActivityUtil.getInstance().updateActivityAPIInputObject(inputArray, false);
            map.put("AllDayEvent", false);
            map.put("NotifyMe", false);
            map.put("NotifyAll", false);
            map.put("Privacy", "Private");
        }
        if (inputJson.has("location")) {
            String location = (String) inputJson.get("location");
            map.put("Location", location);
        }
        if (inputJson.has("all_day_event")) {
            // all_day_event must be a string: only "true" sets it, and any other string clears it.
            // A JSON boolean here would fail the String cast.
            String allDay = (String) inputJson.get("all_day_event");
            map.put("AllDayEvent", "true".equals(allDay));
        }
        if (inputJson.has("is_private")) {
            // is_private must be a JSON boolean, unlike all_day_event: true keeps "Private" and
            // false gives "Public".
            String privacy = "Private";
            boolean isPrivate = (boolean) inputJson.get("is_private");
            if (!isPrivate) {
                privacy = "Public";
            }
            map.put("Privacy", privacy);
        }
        if (inputJson.has("participants")) {
            // Yields a comma-separated list of matching user ids in the input's department, for
            // example "5,7,9", or an empty string when none match.
            String invitees = getParticipants(inputJson);
            map.put("Invitees", invitees);
        }
        if (inputJson.has("notify_creator")) {
            boolean notifyMe = (boolean) inputJson.get("notify_creator");
            map.put("NotifyMe", notifyMe);
        }
        if (inputJson.has("notify_participants")) {
            boolean notifyAll = (boolean) inputJson.get("notify_participants");
            map.put("NotifyAll", notifyAll);
        }
        String msg;
        // The id returned by the update or add call is the one reloaded below, so the response
        // reflects what was stored, not the raw input.
        if (eventId != null) {
            map.put("ActivityId", eventId);
            eventId = ActivityUtil.getInstance().getEventUpdateInfo(map);
            msg = "scp.apiv2.module.update.success";
        } else {
            eventId = ActivityUtil.getInstance().addEventValues(map);
            // Dropped only after an add, so a newly created event's response leaves out
            // participants.
            eleminateReminder("participants");
            msg = "scp.apiv2.module.add.success";
        }
        // Reloads through the creator's departments; an event outside them would surface as not
        // found here.
        EventV2Form form = getEventDetails(eventId, createdBy);
        request.setAttribute("EventForm", form);
        List var = new LinkedList();
        var.add("sdp.events.event");
        messageUtil.appendMessageForm(request, messageUtil.constructMSGForm("success", msg, var));
    }

    /**
     * The user comes from the session, or else from validating the auth key. The first input
     * object gets created_by, dept_id and user_roles, which the handlers read back. For update,
     * delete, view and response, checkUserRoleOnEventId must run before
     * checkModuleActionPermission, because it can replace the roles that the permission check
     * reads from apiForm.
     */
    public void commonExecute(RequestWrapper request) throws Exception {
        String submit = request.getParameter("submitaction");
        Long userId = ServiceDeskUtil.getInstance().getUserId();
        if (userId == null) {
            String auth_key = apiForm.getAuth_key();
            userId = APIUtil.validateAPIKey(auth_key);
        }
        // getJSONObject returns the object held in the array, so the puts below are visible to
        // addNUpdateEvent and addResponse, which read inputArray.
        JSONArray inputArray = apiForm.getEntityInputArray();
        JSONObject json = inputArray.getJSONObject(0);
        json.put("created_by", userId);
        Long deptId = apiForm.getDeptId();
        json.put("dept_id", deptId);
        Vector roleVector = ServiceDeskUtil.getInstance().getUserRolesAndSubRoles(userId, deptId);
        apiForm.setUserRoles(roleVector);
        json.put("user_roles", roleVector);
        // Add and list work in the caller's department, so that department is checked with
        // throwBusinessUnitError; the event-based actions use the event's department instead.
        if ("add_event".equals(submit)) {
            APIV2Exception.throwBusinessUnitError(deptId);
            checkModuleActionPermission("add");
            addNUpdateEvent(request, inputArray);
        } else if ("update_event".equals(submit)) {
            String event_id = request.getParameter("event_id");
            if (event_id == null) {
                List var = new LinkedList();
                var.add("sdp.events.event");
                throw messageUtil.constructSDException("scp.apiv2.module.no.id.uri.error", var);
            }
            // After this call apiForm holds the event's department and possibly reloaded roles,
            // which the following lines copy into the input JSON before the update runs.
            checkUserRoleOnEventId(request, json, roleVector);
            checkModuleActionPermission("update");
            json.put("dept_id", apiForm.getDeptId());
            json.put("event_id", new Long(event_id));
            json.put("user_roles", apiForm.getUserRoles());
            addNUpdateEvent(request, inputArray);
        } else if ("event_list".equals(submit)) {
            APIV2Exception.throwBusinessUnitError(deptId);
            checkModuleActionPermission("list");
            getEventList(request, userId);
        } else if ("delete_event".equals(submit)) {
            checkUserRoleOnEventId(request, json, roleVector);
            checkModuleActionPermission("delete");
            deleteEvent(request, userId);
        } else if ("view_event".equals(submit)) {
            checkUserRoleOnEventId(request, json, roleVector);
            // Viewing and responding both require the list permission, ViewActivities, and no
            // separate permission.
            checkModuleActionPermission("list");
            viewEvent(request, userId);
        } else if ("add_response".equals(submit)) {
            checkUserRoleOnEventId(request, json, roleVector);
            checkModuleActionPermission("list");
            addResponse(inputArray, request);
        }
    }

    @Override
    public String getSingularModuleName() throws Exception {
        return "event";
    }

    /**
     * Strips reminder and participants from the required fields; the second call returns a list
     * without either, because the first call has already updated apiForm. per_page, page_number,
     * sort_order, sort_field and search_fields are all read with get, so each must be present in
     * the list info.
     */
    private void getEventList(RequestWrapper request, Long userId) throws Exception {
        eleminateReminder("reminder");
        List requiredFields = eleminateReminder("participants");
        JSONObject listAttrJson = apiForm.getListInfoJson();
        Long deptId = apiForm.getDeptId();
        int perPage = (int) listAttrJson.get("per_page");
        int pageNo = (int) listAttrJson.get("page_number");
        String sortOrder = (String) listAttrJson.get("sort_order");
        String sortField = (String) listAttrJson.get("sort_field");
        JSONObject searchField = (JSONObject) listAttrJson.get("search_fields");
        boolean order = false;
        // Only "A" sorts ascending; any other sort_order, including none, sorts descending.
        if ("A".equals(sortOrder)) {
            order = true;
        }
        int noOfObject = perPage;
        // The start index is 1-based. For example, per_page 10 and page_number 3 give 10*3 - 9 =
        // 21, so the range covers rows 21 to 30.
        int startIndex = (noOfObject * pageNo) - (noOfObject - 1);
        // Events in the apiForm's department that are either public or have the user as a
        // participant.
        Criteria crit = new Criteria(Column.getColumn("ActivityDefinition", "DEPARTMENTID"), deptId, QueryConstants.EQUAL);
        Criteria critForPublic = new Criteria(Column.getColumn("EventDefinition", "PRIVACY"), "Public", QueryConstants.EQUAL);
        Criteria critForPartIcipantTest = new Criteria(Column.getColumn("Event_Participants", "USERID"), userId, QueryConstants.EQUAL);
        Criteria critForSelection = critForPublic.or(critForPartIcipantTest);
        crit = crit.and(critForSelection);
        if (searchField.has("title")) {
            String searchTitle = (String) searchField.get("title");
            // Wraps the search term in * so the LIKE matches it anywhere in the title; location
            // below is treated the same way.
            searchTitle = "*" + searchTitle + "*";
            crit = crit.and(new Criteria(Column.getColumn("ActivityDefinition", "TITLE"), searchTitle, QueryConstants.LIKE, false));
        }
        if (searchField.has("created_by")) {
            Long searchCreatedBy = (Long) searchField.get("created_by");
            crit = crit.and(new Criteria(Column.getColumn("ActivityDefinition", "CREATEDBY"), searchCreatedBy, QueryConstants.EQUAL));
        }
        if (searchField.has("location")) {
            String searchLocation = (String) searchField.get("location");
            searchLocation = "*" + searchLocation + "*";
            crit = crit.and(new Criteria(Column.getColumn("EventDefinition", "LOCATION"), searchLocation, QueryConstants.LIKE, false));
        }
        SelectQueryImpl sqi = ActivityUtil.getInstance().getEventSelectQuery(crit);
        // A sort_field not listed adds no sort column, so the result order is left to the query.
        if ("title".equals(sortField)) {
            sqi.addSortColumn(new SortColumn(Column.getColumn("ActivityDefinition", "TITLE"), order));
        } else if ("associated_to".equals(sortField)) {
            sqi.addSortColumn(new SortColumn(Column.getColumn("ActivityDefinition", "ASSOCIATED_KEY"), order));
        } else if ("created_time".equals(sortField)) {
            sqi.addSortColumn(new SortColumn(Column.getColumn("ActivityDefinition", "CREATEDTIME"), order));
        } else if ("created_by".equals(sortField)) {
            sqi.addSortColumn(new SortColumn(Column.getColumn("ActivityDefinition", "CREATEDBY"), order));
        } else if ("start_time".equals(sortField)) {
            sqi.addSortColumn(new SortColumn(Column.getColumn("EventDefinition", "STARTTIME"), order));
        } else if ("end_time".equals(sortField)) {
            sqi.addSortColumn(new SortColumn(Column.getColumn("EventDefinition", "ENDTIME"), order));
        } else if ("location".equals(sortField)) {
            sqi.addSortColumn(new SortColumn(Column.getColumn("EventDefinition", "LOCATION"), order));
        }
        Range range = new Range(startIndex, noOfObject);
        sqi.setRange(range);
        DataObject viewEventDO = DataAccess.get(sqi);
        JSONArray listJson = new JSONArray();
        // An empty page is still reported as success, with a no-events message and no "events"
        // output.
        if (viewEventDO.isEmpty()) {
            messageUtil.appendMessageForm(request, messageUtil.constructMSGForm("success", "sdp.events.noeventavailable"));
        } else {

            // Every entry always carries id, title, start_time and end_time; the remaining fields
            // are added only when they are among the required fields.
            Iterator itr = viewEventDO.getRows("ActivityDefinition");
            while (itr.hasNext()) {
                JSONObject json = new JSONObject();
                Row actDefinitionRow = (Row) itr.next();
                Long actId = (Long) actDefinitionRow.get("ACTIVITYID");
                String title = (String) actDefinitionRow.get("TITLE");
                json.put("id", actId);
                json.put("title", title);
                // The event row is matched to the activity row because EVENT_ID holds the
                // activity's id.
                crit = new Criteria(Column.getColumn("EventDefinition", "EVENT_ID"), actId, QueryConstants.EQUAL);
                Row eventDefinitionRow = viewEventDO.getRow("EventDefinition", crit);
                Long startTime = (Long) eventDefinitionRow.get("STARTTIME");
                Long dueByTime = (Long) eventDefinitionRow.get("ENDTIME");
                json.put("start_time", startTime);
                json.put("end_time", dueByTime);
                if (requiredFields.contains("description")) {
                    String desc = (String) actDefinitionRow.get("DESCRIPTION");
                    json.put("description", desc);
                }
                if (requiredFields.contains("associated_entity")) {
                    String module = "none";
                    // Keys 1 to 4 map to request, contract, account and contact; any other key
                    // leaves "none" and adds no nested object. For example, key 2 gives
                    // "associated_entity":"contract" plus a "contract" object holding the contract
                    // id and CONTRACTNAME.
                    int associationKey = (int) actDefinitionRow.get("ASSOCIATED_KEY");
                    String table = "";
                    if (associationKey == 1) {
                        module = "request";
                        table = "WorkOrder_Activity";
                    } else if (associationKey == 2) {
                        module = "contract";
                        table = "ServiceCTR_Activity";
                    } else if (associationKey == 3) {
                        module = "account";
                        table = "Customer_Activity";
                    } else if (associationKey == 4) {
                        module = "contact";
                        table = "User_Activity";
                    }
                    json.put("associated_entity", module);
                    if (!"none".equals(module)) {
                        JSONObject associationEntityJson = new JSONObject();
                        if (!"".equals(table)) {
                            // Runs one more query per listed event to load the associated entity's
                            // rows, which the paged list query does not return.
                            DataObject eventDO = getSingleEventDO(actId);
                            Row associatedRow = eventDO.getRow(table);
                            if (associationKey == 1) {
                                Long woId = (Long) associatedRow.get("WORKORDERID");
                                Row woRow = eventDO.getRow("WorkOrder");
                                String woTitle = (String) woRow.get("TITLE");
                                associationEntityJson.put("id", woId);
                                associationEntityJson.put("title", woTitle);
                            } else if (associationKey == 2) {
                                Long contractId = (Long) associatedRow.get("CONTRACTID");
                                Row contractRow = eventDO.getRow("ServiceCTR");
                                String contractTitle = (String) contractRow.get("CONTRACTNAME");
                                associationEntityJson.put("id", contractId);
                                associationEntityJson.put("title", contractTitle);
                            } else if (associationKey == 3) {
                                Long acId = (Long) associatedRow.get("CUSTOMER_ID");
                                Row customerRow = eventDO.getRow("AaaOrganization");
                                String contractTitle = (String) customerRow.get("NAME");
                                associationEntityJson.put("id", acId);
                                associationEntityJson.put("title", contractTitle);
                            } else if (associationKey == 4) {
                                Long id = (Long) associatedRow.get("USERID");
                                Row contactRow = eventDO.getRow("ContactAssociationAlias");
                                // For a contact, the title is the contact's FIRST_NAME; for an
                                // account, it is the organization's NAME.
                                String contactTitle = (String) contactRow.get("FIRST_NAME");
                                associationEntityJson.put("id", id);
                                associationEntityJson.put("title", contactTitle);
                            }
                        }
                        json.put(module, associationEntityJson);
                    }
                }
                if (requiredFields.contains("recurrence")) {
                    // Recurrence also issues its own per-event query through getSingleEventDO.
                    JSONObject recJson = ActivityUtil.getInstance().getRecurringObj(getSingleEventDO(actId), userId);
                    json.put("recurrence", recJson);
                }
                if (requiredFields.contains("created_by")) {
                    Long createdBy = (Long) actDefinitionRow.get("CREATEDBY");
                    json.put("created_by", createdBy);
                }
                if (requiredFields.contains("created_date")) {
                    Long createdOn = (Long) actDefinitionRow.get("CREATEDTIME");
                    json.put("created_date", createdOn);
                }
                if (requiredFields.contains("location")) {
                    String location = (String) eventDefinitionRow.get("LOCATION");
                    json.put("location", location);
                }
                if (requiredFields.contains("notify_participants")) {
                    boolean notifyAll = (boolean) eventDefinitionRow.get("NOTIFYINVITEES");
                    json.put("notify_participants", notifyAll);
                }
                if (requiredFields.contains("notify_creator")) {
                    boolean notifyMe = (boolean) eventDefinitionRow.get("UPDATEINVITEERES");
                    json.put("notify_creator", notifyMe);
                }
                listJson.put(json);
            }
            apiForm.addOutput("events", listJson);
            List var = new LinkedList();
            var.add("sdp.events.event");
            messageUtil.appendMessageForm(request, messageUtil.constructMSGForm("success", "scp.apiv2.getall.success", var));
        }
    }

    /**
     * Unlike getEventDetailsDO, this lookup has no department filter. It loads the event together
     * with its association rows for the list code.
     */
    private DataObject getSingleEventDO(Long eventId) throws Exception {
        Criteria crit = new Criteria(Column.getColumn("ActivityDefinition", "ACTIVITYID"), eventId, QueryConstants.EQUAL);
        return ActivityUtil.getInstance().getActivityWithAssociation(ActivityUtil.getInstance().getEventSelectQuery(crit));
    }

    /**
     * The archived check comes first, then existence, then visibility for the caller. "comment"
     * and "attend" are read with get, so both must be present in the input.
     */
    private void addResponse(JSONArray inputArray, RequestWrapper request) throws Exception {
        JSONObject json = (JSONObject) inputArray.get(0);
        Long eventId = new Long(request.getParameter("event_id"));
        throwBusinessUnitArchivedError(eventId);
        Long userId = (Long) json.get("created_by");
        boolean isEventAvailable = ActivityUtil.getInstance().isEventExist(eventId);
        if (isEventAvailable) {
            boolean isEventVisible = ActivityUtil.getInstance().isEventVisible(eventId, userId);
            if (isEventVisible) {
                String comment = (String) json.get("comment");
                String responseType = (String) json.get("attend");
                JSONObject inputJson = new JSONObject();
                // "yes", "maybe" and "no" match case-insensitively and give response ids 2, 4 and
                // 3. Any other value leaves response_id unset and reports "not_responded".
                String resType = "not_responded";
                if ("yes".equalsIgnoreCase(responseType)) {
                    inputJson.put("response_id", 2l);
                    resType = "attend";
                } else if ("maybe".equalsIgnoreCase(responseType)) {
                    inputJson.put("response_id", 4l);
                    resType = "may_attend";
                } else if ("no".equalsIgnoreCase(responseType)) {
                    resType = "not_attend";
                    inputJson.put("response_id", 3l);
                }
                inputJson.put("event_id", eventId);
                inputJson.put("response", comment);
                inputJson.put("user_id", userId);
                JSONObject eventResObj = ActivityUtil.getInstance().addEventResponse(inputJson);
                DataObject addedDobj = (DataObject) eventResObj.get("added_dataobject");
                // The output is built from the stored participant row, so its id and response date
                // are the values that were saved.
                Row resRow = addedDobj.getRow("Event_Participants");

                Long participantInvId = (Long) resRow.get("EVENT_INV_ID");
                Long resDate = (Long) resRow.get("RES_DATE");
                JSONObject addResJson = new JSONObject();
                addResJson.put("id", participantInvId);
                JSONObject resTimeJson = new JSONObject();
                resTimeJson.put("value", resDate);
                resTimeJson.put("display_value", ServiceDeskUtil.getTimeAsString(userId, resDate, "-"));
                addResJson.put("response_date", resTimeJson);
                addResJson.put("participant", APIV2Util.getInstance().getUserInfoAsJson(userId));
                addResJson.put("response_type", resType);
                addResJson.put("comment", comment);
                JSONArray participantsArray = new JSONArray().put(addResJson);
                // The output is a single-entry participants array under "events", not the whole
                // event.
                JSONObject finalJson = new JSONObject().put("participants", participantsArray);
                apiForm.addOutput("events", finalJson);
                List var = new LinkedList();
                var.add("scp.apiv2.event.response");
                messageUtil.appendMessageForm(request, messageUtil.constructMSGForm("success", "scp.apiv2.module.add.success", var));
            } else {
                throw messageUtil.constructSDException("sdp.common.operation.autherror");
            }
        } else {
            List var = new LinkedList();
            var.add("sdp.events.event");
            throw messageUtil.constructSDException("scp.apiv2.module.no.id.db.error", var);
        }
    }

    
    /**
     * The archived check runs before deletion. When deletion reports false, an activity that still
     * exists gives an authorization error; otherwise handleEventIDException throws not-found.
     */
    public void deleteEvent(RequestWrapper request, Long userId) throws Exception {
        Long eventId = new Long(request.getParameter("event_id"));
        throwBusinessUnitArchivedError(eventId);
        boolean isDeleted = ActivityUtil.getInstance().deleteEvent(eventId, userId, "");
        if (isDeleted) {
            List var = new LinkedList();
            var.add("sdp.events.event");
            MessageUtil.getInstance().appendMessageForm(request, MessageUtil.getInstance().constructMSGForm("success", "scp.apiv2.module.delete.success", var));
        } else{
            if(ActivityUtil.getInstance().isActivityExist(eventId)){
                throw MessageUtil.getInstance().constructSDException("sdp.common.operation.autherror");
            }
            handleEventIDException(eventId);
        }
    }

    /**
     * Each participant entry is matched by id if it has one, else by email, else by name; entries
     * with none of the three are ignored. Each kind is resolved in one query limited to the
     * input's dept_id and active users, and the three id strings are joined in order.
     */
    private String getParticipants(JSONObject json) throws Exception {
        String invitees = "";
        Long deptId = (Long) json.get("dept_id");
        if (json.has("participants")) {
            JSONArray participantsArray = (JSONArray) json.get("participants");
            ArrayList idsList = new ArrayList();
            ArrayList emailList = new ArrayList();
            ArrayList nameList = new ArrayList();
            for (int i = 0; i < participantsArray.length(); i++) {
                JSONObject invitee = (JSONObject) participantsArray.get(i);
                if (invitee.has("id")) {
                    // The id is cast to int, so it must be a JSON number that fits in an int.
                    int id = (int) invitee.get("id");
                    idsList.add(new Long(id));
                } else if (invitee.has("email")) {
                    String email = (String) invitee.get("email");
                    emailList.add(email);
                } else if (invitee.has("name")) {
                    String name = (String) invitee.get("name");
                    nameList.add(name);
                }
            }
            if (!idsList.isEmpty()) {
                Criteria crit = new Criteria(Column.getColumn("AaaUser", "USER_ID"), idsList.toArray(), QueryConstants.IN);
                crit = crit.and(new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"), deptId, QueryConstants.EQUAL));
                DataObject dobj = getUserIdDobj(crit);
                String ids = getParticipantsIds(dobj);
                invitees = invitees + ids;
            }
            if (!emailList.isEmpty()) {
                Criteria crit = new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), emailList.toArray(), QueryConstants.IN, false);
                crit = crit.and(new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"), deptId, QueryConstants.EQUAL));
                DataObject dobj = getUserIdDobj(crit);
                String ids = getParticipantsIds(dobj);
                invitees = invitees + ids;
            }
            if (!nameList.isEmpty()) {
                Criteria crit = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), nameList.toArray(), QueryConstants.IN, false);
                crit = crit.and(new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"), deptId, QueryConstants.EQUAL));
                DataObject dobj = getUserIdDobj(crit);
                String ids = getParticipantsIds(dobj);
                invitees = invitees + ids;
            }
        }
        // Each id string starts with a comma, for example ",5,7" followed by ",9". The first
        // character is cut here to give "5,7,9"; with no matches the result stays empty.
        if (!"".equals(invitees)) {
            invitees = invitees.substring(1);
        }
        return invitees;
    }

    /**
     * Appends each distinct USER_ID with a leading comma. For example, rows for users 5, 5 and 7
     * give ",5,7".
     */
    private String getParticipantsIds(DataObject dobj) throws Exception{
        String ids = "";
        ArrayList repeatList = new ArrayList();
        Iterator itr = dobj.getRows("AaaUser");
        while (itr.hasNext()) {
            Row row = (Row) itr.next();
            Long userId = (Long) row.get("USER_ID");
            String name = (String) row.get("FIRST_NAME");
            // Duplicates are filtered by user id. repeatList is local to one call, so
            // the id, email and name lookups are not deduplicated against each other.
            if (!repeatList.contains(userId)) {
                repeatList.add(userId);
                ids = ids + "," + userId;
            }
        }
        return ids;
    }

    /**
     * SDUser and DepartmentUser are left-joined, while the contact-info joins are inner, so users
     * without contact info are never returned. Every lookup also gets an ACTIVE status condition
     * added to the caller's criteria.
     */
    private DataObject getUserIdDobj(Criteria crit) throws Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
        Join join = new Join("AaaUser", "SDUser", new String[]{"USER_ID"}, new String[]{"USERID"}, Join.LEFT_JOIN);
        sq.addJoin(join);
        join = new Join("SDUser", "DepartmentUser", new String[]{"USERID"}, new String[]{"USERID"}, Join.LEFT_JOIN);
        sq.addJoin(join);
        join = new Join("AaaUser", "AaaUserContactInfo", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.INNER_JOIN);
        sq.addJoin(join);
        join = new Join("AaaUserContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"}, Join.INNER_JOIN);
        sq.addJoin(join);
        sq.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
        sq.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
        sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
        sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));
        crit = crit.and(new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL, false));
        sq.setCriteria(crit);
        return DataAccess.get(sq);
    }

    /**
     * GlobalAdmin passes every check. Otherwise add needs CreateActivities, update needs
     * ModifyActivites, delete needs DeleteActivities and list needs ViewActivities. Any other
     * action string passes. Roles are read from apiForm, so this must run after any role reload
     * for the event's department.
     */
    private void checkModuleActionPermission(String action) throws Exception {
        Vector userRole = apiForm.getUserRoles();
        if (!userRole.contains("GlobalAdmin")) {
            if (action.equalsIgnoreCase("add")) {
                if (!userRole.contains("CreateActivities")) {
                    throw messageUtil.constructSDException("sdp.common.operation.autherror");
                }
            } else if (action.equalsIgnoreCase("update")) {
                if (!userRole.contains("ModifyActivites")) {
                    throw messageUtil.constructSDException("sdp.common.operation.autherror");
                }
            } else if (action.equalsIgnoreCase("delete")) {
                if (!userRole.contains("DeleteActivities")) {
                    throw messageUtil.constructSDException("sdp.common.operation.autherror");
                }
            } else if (action.equalsIgnoreCase("list")) {
                if (!userRole.contains("ViewActivities")) {
                    throw messageUtil.constructSDException("sdp.common.operation.autherror");
                }
            }
        }
    }

    /**
     * Rewrites apiForm's required fields without the given field and returns an equal list. For
     * example, [title, reminder, location] with "reminder" becomes [title, location]. The array is
     * sized for at most one occurrence of the field. Both lists are fixed-size Arrays.asList
     * views, so adding to them throws UnsupportedOperationException.
     */
    private List eleminateReminder(String field) {
        List requiredFields = apiForm.getFieldsRequired();
        int len = requiredFields.size();
        if (requiredFields.contains(field)) {
            len--;
        }
        String[] arr = new String[len];
        int j = 0;
        for (Object requiredField : requiredFields) {
            String val = (String) requiredField;
            if (!field.equals(val)) {
                arr[j] = val;
                j++;
            }
        }
        apiForm.setFieldsRequired(Arrays.asList(arr));
        return Arrays.asList(arr);
    }

    /**
     * Builds one JSON entry per Event_Participants row, with the participant's name taken from the
     * ResponseBy row for the same user. Response ids 2, 3 and 4 map to attend, not_attend and
     * may_attend; any other id gives not_responded.
     */
    private void getResponseObj(DataObject dob, Long userId, EventV2Form form) throws Exception {
        JSONArray commentArray = new JSONArray();
        Iterator itr = dob.getRows("Event_Participants");

        while (itr.hasNext()) {
            Row commentRow = (Row) itr.next();
            JSONObject json = new JSONObject();
            Long resId = (Long) commentRow.get("EVENT_INV_ID");
            Long resBy = (Long) commentRow.get("USERID");
            String res = (String) commentRow.get("RES_COMMENTS");
            Long resDate = (Long) commentRow.get("RES_DATE");
            Long resType = (Long) commentRow.get("RESPONSE_ID");
            Criteria crit = new Criteria(Column.getColumn("ResponseBy", "USER_ID"), resBy, QueryConstants.EQUAL);
            Row resByRow = dob.getRow("ResponseBy", crit);
            String resByName = (String) resByRow.get("FIRST_NAME");
            json.put("id", resId);
            json.put("comment", res);
            JSONObject commentByJson = new JSONObject();
            commentByJson.put("id", resBy);
            commentByJson.put("name", resByName);
            json.put("participant", commentByJson);
            String responseType = "not_responded";
            if (resType.equals(2l)) {
                responseType = "attend";
            } else if (resType.equals(3l)) {
                responseType = "not_attend";
            }
            else if (resType.equals(4l)) {
                responseType = "may_attend";
            }
            json.put("response_type", responseType);
            // The date is left out only for response id 1. For example, id 5 is reported as
            // not_responded but still carries its response_date.
            if (resType != 1) {
                JSONObject commentDateJson = new JSONObject();
                commentDateJson.put("value", resDate);
                commentDateJson.put("display_value", ServiceDeskUtil.getTimeAsString(userId, resDate, "-"));
                json.put("response_date", commentDateJson);
            }
            commentArray.put(json);

        }

        // setResponse is found with an Object parameter, so the form must declare it to take
        // Object, as with all the reflective setters here.
        Class[] params = new Class[1];
        Object[] paramsObj = new Object[1];
        Object obj = new Object();
        params[0] = obj.getClass();
        Class formClass = form.getClass();
        Method formMethod = getFormMethod(formClass, "setResponse", params);
        paramsObj[0] = commentArray;
        formMethod.invoke(form, paramsObj);

    }

    private void setRecurringObj(DataObject dob, Long userId, EventV2Form form) throws Exception {
        // The recurrence JSON comes from the event's DataObject and the user, and is handed to the
        // form through setRecurring.
        JSONObject recJson = ActivityUtil.getInstance().getRecurringObj(dob, userId);

        Class[] params = new Class[1];
        Object[] paramsObj = new Object[1];
        Object obj = new Object();
        params[0] = obj.getClass();
        Class formClass = form.getClass();
        Method formMethod = getFormMethod(formClass, "setRecurring", params);
        paramsObj[0] = recJson;
        formMethod.invoke(form, paramsObj);

    }

    private void setReminderObj(DataObject dob, Long userId, EventV2Form form) throws Exception {
        // The reminder JSON is built from the same DataObject and passed through setReminder.
        JSONObject recJson = ActivityUtil.getInstance().getReminderObj(dob, userId);

        Class[] params = new Class[1];
        Object[] paramsObj = new Object[1];
        Object obj = new Object();
        params[0] = obj.getClass();
        Class formClass = form.getClass();
        Method formMethod = getFormMethod(formClass, "setReminder", params);
        paramsObj[0] = recJson;
        formMethod.invoke(form, paramsObj);

    }

    /**
     * The association JSON names its own form setter under "method". That key is removed before
     * the call, so the setter receives only the entity data. A null result or a missing "method"
     * leaves the form unchanged.
     */
    private void setAssociatedObj(DataObject dob, EventV2Form form) throws Exception {
        JSONObject json = ActivityUtil.getInstance().getAssociatedObj(dob);
        String methodName = null;
        if (json != null && json.has("method")) {
            methodName = (String) json.get("method");
            json.remove("method");
        }

        if (methodName != null) {
            Class[] params = new Class[1];
            Object[] paramsObj = new Object[1];
            Object obj = new Object();
            params[0] = obj.getClass();
            Class formClass = form.getClass();
            Method formMethod = getFormMethod(formClass, methodName, params);
            paramsObj[0] = json;
            formMethod.invoke(form, paramsObj);
        }
    }

    /**
     * The event's department always replaces the apiForm's department, so the permission check and
     * handler that follow in commonExecute work in the event's department. A missing event_id
     * fails at parsing before any role is loaded. The returned JSON is the argument itself;
     * callers ignore it.
     */
    private JSONObject checkUserRoleOnEventId(RequestWrapper request, JSONObject json, Vector roleVector) throws Exception {
        Long eventId = new Long(request.getParameter("event_id"));
        Long deptId = ActivityUtil.getInstance().getDeptIdFromAct(eventId);
        apiForm.setDeptId(deptId);   
        // Roles are reloaded for the event's department when the caller had none or when the
        // event's department differs from the caller's. The
        // reassignment of roleVector stays local; only apiForm.setUserRoles carries it back to
        // commonExecute.
        if (roleVector.isEmpty() || deptId == null || !deptId.equals(json.opt("dept_id"))) {
            Long userId = (Long) json.get("created_by");
            roleVector = ServiceDeskUtil.getInstance().getUserRolesAndSubRoles(userId, deptId);
            apiForm.setUserRoles(roleVector);
        }       
        return json;
    }

    /**
     * A null row counts as archived. Both that case and ISDELETED true end in
     * handleEventIDException, so an archived department and an unknown event give the same
     * not-found error.
     */
    public void throwBusinessUnitArchivedError(Long actId) throws Exception{
        Criteria crit = new Criteria(Column.getColumn("ActivityDefinition" , "ACTIVITYID"),actId,QueryConstants.EQUAL);
        Row row = APIV2Util.getInstance().isBusinessUnitArchived("ActivityDefinition", "DEPARTMENTID", crit);
        boolean isBUArchived = true;
        if(row != null){
            isBUArchived = (boolean)row.get("ISDELETED");
        }
        if(isBUArchived){
          handleEventIDException(actId);
        }
    }
}
