/*
 * Serves the API v2 status module by creating, viewing, listing, updating and deleting
 * StatusDefinition rows for one department. performOperation turns the first entity input into a
 * RequestWrapper and hands it to commonExecute. commonExecute resolves the user, department and
 * roles, checks role permissions, then runs one action method chosen by the mapped submit action.
 * The action methods leave a StatusForm and messages on the request, and invokeServerLogic copies
 * them into the shared apiForm output. Single-status reads go through a per-department cache, and
 * add, update and delete each write an audit entry in a finally block.
 */
package com.calvodex.supportcenter.apiv2.executer.status;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.supportcenter.apiv2.form.APIV2Form;
import com.calvodex.supportcenter.apiv2.framework.APIV2ModuleExecutor;
import com.calvodex.supportcenter.apiv2.framework.RequestWrapper;
import com.calvodex.supportcenter.apiv2.util.APIV2Exception;
import com.calvodex.supportcenter.apiv2.util.APIV2Util;
import com.calvodex.supportcenter.apiv2.util.ExecuterUtil;
import com.calvodex.supportcenter.apiv2.util.MessageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Executor for status operations; each instance is bound to one APIV2Form whose operation name,
 * entity id, department and input JSON drive every method below.
 */
public class StatusExecuter extends APIV2ModuleExecutor {

    private static Logger logger = Logger.getLogger(StatusExecuter.class.getName());

    public StatusExecuter(APIV2Form apiForm) {
        super(apiForm);
    }

    /**
     * Builds a new list on each call that holds only timer_status, the one field marked as not
     * editable.
     */
    public List getNonEditableFields() throws Exception {
        List nonEditableFields = new ArrayList();
        nonEditableFields.add("timer_status");
        return nonEditableFields;
    }

    /**
     * Only the add action requires name and is_pending; for view, list, update and delete the
     * returned list is empty.
     */
    public List getMandatoryInputFields() throws Exception {
        List mandatoryFields = new ArrayList();
        String submitAction = getSubmitAction();
        if ("add_status".equals(submitAction) ) {
            mandatoryFields.add("name");
            mandatoryFields.add("is_pending");
        }
        return mandatoryFields;
    }

    /**
     * Builds the request, runs the selected action, and always returns null; results reach the
     * caller through apiForm rather than the return value.
     */
    public Object performOperation() throws APIV2Exception, Exception {

        // Only the first entity input is wrapped; the mapped submit action is stored on the
        // wrapper so later steps can branch on it.
        RequestWrapper reqWrrapper = APIV2Util.getInstance().getInputAsRequestWrapper(apiForm.getEntityInputMap(0), apiForm);
        reqWrrapper.setAttribute("submitaction", getSubmitAction());

        // The new-form case only switches on allowed values and returns before any permission
        // check or database access.
        if("status_newform".equals(getSubmitAction())) {
            apiForm.setAllowedValuesRequired(true);
            return null;
        }

        // The id taken from the URI is exposed as STATUSID, which the view and update paths read
        // from the request.
        if(apiForm.getEntityID()!= null) {
           reqWrrapper.setAttribute("STATUSID",apiForm.getEntityID());
        }

        invokeServerLogic(reqWrrapper);
        return null;
    }

    public String[] getDefaultFields() {

        return(new String[] { "id", "name", "is_pending","stop_clock","description","is_active"

        });
    }

    @Override
    public String getSubmitAction() throws Exception {
        Map apiOperationToStatusAction = new HashMap();
        apiOperationToStatusAction.put("add", "add_status");
        apiOperationToStatusAction.put("GET", "view_status");
        apiOperationToStatusAction.put("update", "update_status");
        apiOperationToStatusAction.put("delete", "delete_status");
        apiOperationToStatusAction.put("GET_ALL", "status_list");
        return (String)apiOperationToStatusAction.get(apiForm.getOperationName());
    }

    /**
     * Runs the dispatcher, then collects the StatusForm that only the view and add/update paths
     * set on the request; list and delete leave it unset.
     */
    private void invokeServerLogic(RequestWrapper sdRequest) throws Exception {

        commonExecute(sdRequest);
        StatusForm returnForm = (StatusForm)sdRequest.getAttribute("StatusForm");
        validateAPIResponse(returnForm,apiForm);
        // With no form, as after a list, a delete or a failed view, the operation status is
        // recorded under entity id "0".
        String entityID = returnForm != null ? returnForm.getStatusId().toString() : "0";
        apiForm.addOperationStatus(entityID, sdRequest.getAttribute("StatusMessage"));
    }

    /**
     * Maps StatusDefinition columns to StatusForm property names; updateDOTOForm uses this map to
     * copy a row into a form.
     */
    public HashMap getStatusDBTOJForm() throws Exception {

        HashMap dbToJForm = new HashMap();
        dbToJForm.put("StatusDefinition:STATUSID", "StatusId");
        dbToJForm.put("StatusDefinition:STATUSNAME", "StatusName");
        dbToJForm.put("StatusDefinition:ISPENDING", "IsPending");
        dbToJForm.put("StatusDefinition:STATUSSTOPCLOCK", "StatusStopClock");
        dbToJForm.put("StatusDefinition:STATUSDESCRIPTION", "StatusDescription");
        dbToJForm.put("StatusDefinition:ISDELETED", "Is_active");
        return dbToJForm;
    }

    /**
     * Declares the API type of each default field so that the list and output code can convert
     * values.
     */
    public Map getFieldTypeMap() throws Exception {

        Map attributeToType = new HashMap();
        attributeToType.put("id", "Integer");
        attributeToType.put("name", "String");
        attributeToType.put("is_pending", "Boolean");
        attributeToType.put("stop_clock", "Boolean");
        attributeToType.put("description", "String");
        attributeToType.put("is_active", "Boolean");
        return attributeToType;
    }

    public String getSingularModuleName() throws Exception {
       return "status";
    }

    /**
     * Resolves the department first because the cached DataObject is keyed by department. The
     * narrowed single-row DataObject is then copied into the caller's form through the column map.
     * An unknown id fails in getDepartmentID before any cache access.
     */
    public  void loadStatusDetails(StatusForm statusForm,Long statusId)
            throws Exception {
        Long deptId = getDepartmentID(statusId);    
        DataObject dob = getStatusDetailsDO(statusId, deptId);
        ExecuterUtil.getInstance().updateDOTOForm(dob, statusForm, getStatusDBTOJForm());
    }

    /**
     * Returns a new form filled from the stored row; add/update and view use it to build their
     * response.
     */
    private StatusForm getStatusDetails(Long statusId) throws Exception {

        StatusForm form = new StatusForm();
        loadStatusDetails(form, statusId);
        return form;
    }

    /**
     * Selects every StatusDefinition column with no criteria and no limit; callers must add a
     * department or search criteria before running it.
     */
    private static SelectQuery getStatusQuery() {

        SelectQuery sq = new SelectQueryImpl(new Table("StatusDefinition"));
        sq.addSelectColumn(Column.getColumn("StatusDefinition", "*"));
        return sq;
    }

    /**
     * Reads the status from the cache. On a miss it loads every status of the department and
     * caches that set against the StatusDefinition table. A null statusId returns the whole
     * department set, and otherwise only the row with that STATUSID is returned.
     */
    private DataObject getStatusDetailsDO(Long statusId,Long deptId) throws Exception {

        // The cache key is the pair "STATUS_DO" and deptId, so every status lookup in a department
        // shares one cached DataObject.
        DataObject statusDO = (DataObject)CacheUtil.getFromCache("STATUS_DO", deptId);
        if(statusDO == null)
        {
            Criteria crit = new Criteria(new Column("StatusDefinition", "DEPARTMENTID"), deptId, QueryConstants.EQUAL);
            SelectQuery sq = getStatusQuery();
            sq.setCriteria(crit);
            statusDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            // An empty department throws through handleStatusIDException before caching, so an
            // empty result is never stored in the cache.
            if(statusDO.isEmpty()){
                handleStatusIDException(statusId);
            }
            List tableNames = new ArrayList(1);
            tableNames.add("StatusDefinition");
            CacheUtil.addToCache("STATUS_DO", deptId, statusDO, tableNames);
        }
        if(statusId == null)
            return statusDO;
        // Narrows to the one row with this STATUSID and wraps it in a DataObject that holds only
        // the StatusDefinition table.
        Criteria crit = new Criteria(new Column("StatusDefinition", "STATUSID"), statusId, QueryConstants.EQUAL);
        List tableNames = new ArrayList();
        tableNames.add("StatusDefinition");
        return statusDO.getDataObject(tableNames, statusDO.getRow("StatusDefinition", crit));
    }

    /**
     * Logs the missing id at INFO and then always throws an APIV2Exception carrying a "no such id"
     * error form. It never returns normally, so callers use it to stop processing.
     */
    private void handleStatusIDException(Long statusId) throws Exception {

        logger.log(Level.INFO, "The status details with status id : {0} does not exist in the application.",statusId);
        List messageParams = new LinkedList();
        messageParams.add("sdp.requests.common.status");
        APIV2Exception apiv2 = new APIV2Exception();
        apiv2.setStatusMessageForm(messageUtil.constructMSGForm("error", "scp.apiv2.module.no.id.db.error",messageParams));
        throw apiv2;
    }

    /**
     * With no form, the allowed_values include is dropped, since there is no entity to describe.
     * Otherwise the form becomes the entity output. If allowed values had been requested, a
     * "permission denied" warning is added under key "1" and the flag is cleared.
     */
    private void validateAPIResponse(StatusForm returnForm,APIV2Form apiForm) throws Exception {
        if(returnForm==null){
            apiForm.getResponseIncludes().remove("allowed_values");
            return;
        }
        apiForm.setEntityForm(returnForm);
        returnForm.setEntity("status");
        apiForm.addOutput(apiForm.getEntity(), returnForm);
        if(apiForm.getAllowedValuesRequired()) {
            apiForm.addOperationStatus("1", messageUtil.constructMSGForm("warning", "sdp.permission.denied"));
            apiForm.setAllowedValuesRequired(false);
        }
    }

    /**
     * The order matters: user, department and roles are resolved and written into the first input
     * JSON and apiForm before dispatch, because checkModuleActionPermission reads the roles from
     * apiForm. Returns a view name: "ViewStatus" after add/update, whatever getStatus returns for
     * view, and otherwise "StatusList".
     */
    public String commonExecute(RequestWrapper request)
            throws Exception {

        String returnTo = "StatusList";
        String submit = request.getParameter("submitaction");
        Long userId = ServiceDeskUtil.getInstance().getUserId();
        // When there is no session user, the API auth key is validated to obtain the user id.
        if(userId==null)
        {
             String auth_key=apiForm.getAuth_key();
             userId=APIUtil.validateAPIKey(auth_key);

        }
        JSONArray inputArray = apiForm.getEntityInputArray();
        // The JSON object is changed in place, so created_by, dept_id and user_roles also appear
        // in the inputArray passed to addNUpdateStatus.
        JSONObject json = inputArray.getJSONObject(0);
        json.put("created_by", userId);

        Long deptId = apiForm.getDeptId();
        // Without an explicit department, it is derived from the status. For example, a GET of
        // status 5 with no dept takes 5 from the entity id, or from the input "id", and looks up
        // that row's DEPARTMENTID. If neither id is present, deptId stays null.
        if(deptId == null)
        {
            Long statusId = apiForm.getEntityID();
            if(statusId == null && json.has("id"))
            {
                statusId = json.getLong("id");
            }
            if(statusId != null)
            {
                deptId = getDepartmentID(statusId);
            }
        }

        json.put("dept_id", deptId);

        // Roles are fetched for the resolved department, so the same user can pass or fail
        // permission checks depending on the department.
        Vector roleVector = ServiceDeskUtil.getInstance().getUserRolesAndSubRoles(userId,deptId);
        apiForm.setUserRoles(roleVector);
        json.put("user_roles", roleVector);


        // View runs no business-unit check here; getStatus instead checks whether the status's
        // department is archived.
        if ("view_status".equals(submit))
        {
            checkModuleActionPermission("list",deptId);
            returnTo = getStatus(request, userId);
        }
        else if ("status_list".equals(submit))
        {
            // List and add first run the business-unit check on the department and then the
            // permission check, so an invalid unit fails before the role is considered.
            APIV2Exception.throwBusinessUnitError(deptId);
            checkModuleActionPermission("list",deptId);
            getStatusList(request);
        }
        else if("add_status".equals(submit))
        {
            APIV2Exception.throwBusinessUnitError(deptId);
            checkModuleActionPermission("add",deptId);
            addNUpdateStatus(request, inputArray, userId);
            returnTo = "ViewStatus";
        }
        else if ("update_status".equals(submit))
        {
            // An update without STATUSID throws before any input is read; without that check
            // addNUpdateStatus would treat the request as an add.
            checkModuleActionPermission("update",deptId);
            String statusId = request.getParameter("STATUSID");
            if(statusId == null)
            {
                List messageParams = new LinkedList();
                messageParams.add("sdp.requests.common.status");
                throw messageUtil.constructSDException("scp.apiv2.module.no.id.uri.error",messageParams);
            }
            addNUpdateStatus(request, inputArray, userId);
            returnTo = "ViewStatus";
        }
        else if ("delete_status".equals(submit))
        {
            // Delete takes its id from apiForm's entity id, not from the STATUSID request value.
            checkModuleActionPermission("delete",deptId);
            deleteStatus(request, userId);
        }
        return returnTo;
    }

    /**
     * Catches every failure, logs it, turns it into a request message and returns "StatusError".
     * In that case StatusForm stays unset, so a missing or non-numeric id never propagates to the
     * caller.
     */
    public String getStatus(RequestWrapper request, Long userId) throws Exception
    {
        String returnTo = "StatusError";
        try
        {
            // A missing STATUSID makes the Long constructor throw a NumberFormatException, which
            // the catch below handles.
            Long statusId = new Long(request.getParameter("STATUSID"));
            throwBusinessUnitArchivedError(statusId);
            StatusForm form = getStatusDetails(statusId);
            request.setAttribute("StatusForm", form);
            List messageParams = new LinkedList();
            messageParams.add("sdp.requests.common.status");
            messageUtil.appendMessageForm(request, messageUtil.constructMSGForm("success","scp.apiv2.module.view.success",messageParams));
            returnTo = "ViewStatus";
        }
        catch(Exception e)
        {
            logger.log(Level.SEVERE, "Error occuered while loaing view status    {0}", e);
            messageUtil.handleAPIV2Exception(request, e);
        }
        return returnTo;
    }

    /**
     * Builds one page of statuses from the list_info JSON, applies the search filters and sort,
     * and adds a JSON array as the "status" output. The casts expect per_page and page_number as
     * Integer and search_fields as an object; org.json's get throws when a key is absent.
     */
    private void getStatusList(RequestWrapper request)throws Exception {

        JSONObject listAttrJson = apiForm.getListInfoJson();
        Long deptId = apiForm.getDeptId();

        int perPage        = (Integer) listAttrJson.get("per_page");
        int pageNo         = (Integer) listAttrJson.get("page_number");
        String sortOrder   = (String)  listAttrJson.get("sort_order");
        String sortField   = (String)  listAttrJson.get("sort_field");
        JSONObject searchField = (JSONObject) listAttrJson.get("search_fields");
        // Order defaults to descending, and only sort_order "A" switches it to ascending.
        boolean order = false;///Descending
      
        if("A".equals(sortOrder)){
           order = true;///Ascending
        }

        List requiredFields  = apiForm.getFieldsRequired();
        int noOfObject = perPage;
        // The start index is one-based: page 3 with per_page 10 gives 30 - 9 = 21, so the range
        // covers rows 21 to 30.
        int startIndex = (noOfObject*pageNo) - (noOfObject-1);
        
        // Filters by apiForm's own department id, not by the department that commonExecute may
        // have derived.
        Criteria crit = new Criteria(Column.getColumn("StatusDefinition", "DEPARTMENTID"),deptId,QueryConstants.EQUAL);

        if (searchField.has("name"))
        {
            String searchTitle = (String)searchField.get("name");
            // The term is wrapped in * wildcards so that the LIKE matches it anywhere in the name;
            // "net" becomes "*net*".
            searchTitle = "*"+searchTitle+"*";
            crit =  crit.and(new Criteria(Column.getColumn("StatusDefinition", "STATUSNAME"), searchTitle, QueryConstants.LIKE, false));
        }
        if (searchField.has("description"))
        {
            String searchDisc = (String)searchField.get("description");
            searchDisc = "*"+searchDisc+"*";
            crit =  crit.and(new Criteria(Column.getColumn("StatusDefinition", "STATUSDESCRIPTION"), searchDisc, QueryConstants.LIKE, false));
        }
        if (searchField.has("is_active"))
        {
            // The cast expects a JSON boolean; a string such as "true" would throw a
            // ClassCastException.
            boolean is_active = (Boolean)searchField.get("is_active");
            // An active status is one that is not marked deleted
            crit =  crit.and(new Criteria(Column.getColumn("StatusDefinition", "ISDELETED"), !is_active, QueryConstants.EQUAL));
        }
        if (searchField.has("is_pending"))
        {
            boolean is_pending = (Boolean)searchField.get("is_pending");
            crit =  crit.and(new Criteria(Column.getColumn("StatusDefinition", "ISPENDING"), is_pending, QueryConstants.EQUAL));
        }
        if (searchField.has("stop_clock"))
        {
            boolean stop_clock = (Boolean)searchField.get("stop_clock");
            crit =  crit.and(new Criteria(Column.getColumn("StatusDefinition", "STATUSSTOPCLOCK"), stop_clock, QueryConstants.EQUAL));
        }
       
        SelectQuery sq;
        sq = getStatusQuery();
        sq .setCriteria(crit);

        // Only name, description, is_pending and stop_clock sort the results; any other sort_field
        // adds no sort column, and rows come back in the database's order.
        if ("name".equals(sortField))
        {
            sq.addSortColumn(new SortColumn(Column.getColumn("StatusDefinition", "STATUSNAME"), order));
        }
        else if("description".equals(sortField))
        {
            sq.addSortColumn(new SortColumn(Column.getColumn("StatusDefinition", "STATUSDESCRIPTION"), order));
        }
        else if ("is_pending".equals(sortField))
        {
            sq.addSortColumn(new SortColumn(Column.getColumn("StatusDefinition", "ISPENDING"), order));
        }
         else if ("stop_clock".equals(sortField))
        {
            sq.addSortColumn(new SortColumn(Column.getColumn("StatusDefinition", "STATUSSTOPCLOCK"), order));
        }

        Range range = new Range(startIndex, noOfObject);
        sq.setRange(range);
        // The list reads the database directly, so it bypasses the per-department cache that
        // single-status reads use.
        DataObject viewStatusDo = DataAccess.get(sq);
        JSONArray listJson = new JSONArray();
        List messageParams = new LinkedList();
        messageParams.add("sdp.requests.common.status");
        // An empty page is not an error: it gets a success-type message using the "no id" text and
        // adds no "status" output at all.
        if(viewStatusDo.isEmpty())
        {
           messageUtil.appendMessageForm(request, messageUtil.constructMSGForm("success","scp.apiv2.module.no.id.db.error",messageParams));
        }
        else
        {
            Iterator itr = viewStatusDo.getRows("StatusDefinition");
            Row statusDefinitionRow;
            JSONObject json;
            while (itr.hasNext()) {
                json = new JSONObject();
                statusDefinitionRow = (Row) itr.next();
                // id and name are always returned; the other fields appear only when requested,
                // and is_active is the negation of ISDELETED.
                json.put("id" ,statusDefinitionRow.get("STATUSID"));
                json.put("name", (String)statusDefinitionRow.get("STATUSNAME"));
                if(requiredFields.contains("description")) {
                    json.put("description",(String) statusDefinitionRow.get("STATUSDESCRIPTION"));
                }
                if(requiredFields.contains("is_active")) { 
                    json.put("is_active", !(Boolean)statusDefinitionRow.get("ISDELETED"));
                }
                if(requiredFields.contains("is_pending")) { 
                    json.put("is_pending",(Boolean)statusDefinitionRow.get("ISPENDING"));
                }
                if(requiredFields.contains("stop_clock")) {
                    json.put("stop_clock",(Boolean)statusDefinitionRow.get("STATUSSTOPCLOCK"));
                }
                listJson.put(json);
            }
            apiForm.addOutput("status", listJson);
            messageUtil.appendMessageForm(request, messageUtil.constructMSGForm("success","scp.apiv2.module.view.success",messageParams));
        }

    }

    /**
     * Handles both add and update, with the STATUSID request value choosing between them. typeInfo
     * stays 1 (failure) unless a branch reaches its success assignment, and cause holds the
     * exception text. The finally block logs the outcome on every exit, including one where an
     * exception escapes.
     */
    public void addNUpdateStatus(RequestWrapper request, JSONArray inputArray, Long userId) throws Exception
    {
        String name = null;
        Long deptId = apiForm.getDeptId();
        HashMap<String, Object> errMsgMap = new HashMap();
        String cause = "Not Defined";
        int typeInfo = 1;
        try {
            // Reads only the first input object, the same one commonExecute already enriched.
            JSONObject inputJson =(JSONObject) inputArray.get(0);
            Long statusId = null;
            if(request.getParameter("STATUSID") != null) {
                statusId = new Long(request.getParameter("STATUSID"));
            }
            // The department falls back to a dept_id request value, and otherwise to the
            // department of the status being updated.
            if(deptId == null) {
                if(request.getParameter("dept_id") != null) {
                    deptId = new Long(request.getParameter("dept_id"));
                }
                else {
                    deptId = getDepartmentID(statusId);
                }
            }
            if(inputJson.has("name")) {
                name = (String) inputJson.get("name");
            }
            String description =null;
            if(inputJson.has("description")) {
                description = (String) inputJson.get("description");
            }
            // Absent flags default to pending true and stop clock false. An add stores these
            // defaults, while an update changes a flag only when the key is present.
            boolean is_pending = true;
            if(inputJson.has("is_pending")) {
                is_pending = (Boolean)inputJson.get("is_pending");
            }
            boolean stop_clock = false;
            if(inputJson.has("stop_clock")) {
                stop_clock = (Boolean)inputJson.get("stop_clock");
            }
            String msg; 
            List messageParams = new LinkedList();
            messageParams.add("sdp.requests.common.status");
            // An update is logged with operation 2 and an add with 1. The archive check sits
            // outside the inner try, so its exception escapes unchanged rather than being mapped
            // to a message.
            if(statusId != null) {
                errMsgMap.put("operation", 2);
                throwBusinessUnitArchivedError(statusId);
                try
                {
                    // Fetches the status through the department cache; if the department has no
                    // statuses, the APIV2Exception is caught below and reported as "no id".
                    DataObject staDO_before = getStatusDetailsDO(statusId,deptId);
                    DataObject staDO_after = null;

                    if(staDO_before.containsTable("StatusDefinition"))
                    {
                        errMsgMap.put("id", statusId.toString());
                        // Keeps the stored stop-clock value from before any change so that it can
                        // be compared with the requested one after saving.
                        Boolean stopclock_Before = (Boolean) staDO_before.getFirstValue("StatusDefinition", "STATUSSTOPCLOCK");
                        // When no name is given, the stored name is read back so that both
                        // INTERNALNAME below and the audit log get a value.
                        if(name != null)
                        {
                            staDO_before.set("StatusDefinition", "STATUSNAME", name);
                        }
                        else
                        {
                            name = (String) staDO_before.getFirstRow("StatusDefinition").get("STATUSNAME");
                        }

                        // Default statuses (internal name Open, Resolved, Onhold or Closed) keep
                        // their internal name and stop clock. For other statuses INTERNALNAME is
                        // kept equal to STATUSNAME on every update.
                        if (!isDefaultStatus(statusId))
                        {
                            if (name != null)
                            {
                                staDO_before.set("StatusDefinition", "INTERNALNAME", name);
                            }
                            // Stop clock changes only for a status stored as pending; a
                            // non-pending status ignores the input value.
                            if (inputJson.has("stop_clock") && (Boolean) staDO_before.getFirstRow("StatusDefinition").get("ISPENDING"))
                            {
                                staDO_before.set("StatusDefinition", "STATUSSTOPCLOCK", (Boolean) inputJson.get("stop_clock"));
                            }
                        }
                        // Description and is_active can be changed for every status, default or
                        // not; is_active is stored inverted as ISDELETED.
                        if(description != null)
                        {
                            staDO_before.set("StatusDefinition", "STATUSDESCRIPTION", description);
                        }
                        if(inputJson.has("is_active"))
                        {
                            staDO_before.set("StatusDefinition", "ISDELETED", !(Boolean) inputJson.get("is_active"));
                        }
                        // The status row is saved before any work orders are held or released, so
                        // a hold failure leaves the new setting saved and is reported through the
                        // catch below.
                        staDO_after=ResourcesUtil.getInstance().getPersistenceRemote().update(staDO_before);
                        if(!isDefaultStatus(statusId))
                        {
                            // Hold or release the requests in this status when its stop-clock setting changes
                            if(inputJson.has("stop_clock") && stop_clock!=stopclock_Before && (Boolean) staDO_before.getFirstRow("StatusDefinition").get("ISPENDING"))
                            {
                                // Finds the requests currently in this status; the id goes through
                                // an Integer, so an id above the int range throws a
                                // NumberFormatException here.
                                Criteria c = new Criteria(new Column("WorkOrderStates","STATUSID"),new Integer(statusId.toString()),QueryConstants.EQUAL);
                                DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder",c);
                                // Does nothing when no request uses the status, so history rows
                                // are written only for affected requests.
                                if(!woDO.isEmpty() && woDO.containsTable("WorkOrder"))
                                {
                                    logger.log(Level.INFO,"The edited status had some requests");
                                    Iterator iter = woDO.get("WorkOrder", "WORKORDERID");
                                    // One WorkOrderHistory row per request is collected in
                                    // historyDO, and all of them are saved with a single add after
                                    // the loop; woDO is passed to each hold call and saved once at
                                    // the end.
                                    DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                                    ResourcesUtil resourcesUtil = ResourcesUtil.getInstance();
                                    Locale locale  = resourcesUtil.getLocale(userId);
                                    // stop_clock is the new requested value. For example, a
                                    // pending status that moves from false to true puts each of
                                    // its requests on hold and records REQHOLD, while true to
                                    // false releases them and records REQUNHOLD.
                                    if(stop_clock)
                                    {
                                        logger.log(Level.INFO,"It perform Onhold operation");
                                        while(iter.hasNext())
                                        {
                                            Long idwo=(Long) iter.next();
                                            WorkOrderUtil.getInstance().requestHoldOperation(idwo, woDO, "hold",null, statusId.toString());
                                            SetHistory(historyDO,idwo, userId,"REQHOLD", resourcesUtil.getResourceBundle(locale).getString("sdp.admin.StatusAction.edit.stopTimer"));
                                        }
                                    }
                                    else
                                    {
                                        logger.log(Level.INFO,"It perform the Unhold operation");
                                        while(iter.hasNext())
                                        {
                                            Long idwo1=(Long) iter.next();
                                            WorkOrderUtil.getInstance().requestHoldOperation(idwo1, woDO, "unhold",null, statusId.toString());
                                            SetHistory(historyDO,idwo1, userId,"REQUNHOLD", resourcesUtil.getResourceBundle(locale).getString("sdp.admin.StatusAction.edit.startTimer"));
                                        }
                                    }
                                    // History rows are saved before the updated work orders, and
                                    // both calls come after every request in the loop has been
                                    // processed.
                                    ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);
                                    ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
                                }
                            }
                        }
                    }
                    else
                    {   staDO_after=ResourcesUtil.getInstance().getPersistenceRemote().update(staDO_before);
                    }
                    // Marks the update as successful for the audit log; every path through the
                    // update try that does not throw reaches this point.
                    typeInfo = 2;
                    msg = "scp.apiv2.module.update.success";
                }
                catch(APIV2Exception e){
                    // An APIV2Exception raised inside is reported to the client as the "no id in
                    // database" error, and its text is kept as the cause.
                    cause = e.toString();
                    throw messageUtil.constructSDException("scp.apiv2.module.no.id.db.error",messageParams);			
                }
                catch(Exception e)
                {
                    // Any other update failure is logged, added to the request's messages and
                    // rethrown as the generic duplicate/failure error.
                    logger.log(Level.SEVERE, "Error occured while update status    {0}", e);
                    messageUtil.handleAPIV2Exception(request, e);
                    cause = e.toString(); 
                    throw messageUtil.constructSDException("sdp.admin.common.failure.duplicate",messageParams);
                }
            }
            else {
                // The add path builds a new StatusDefinition row in a fresh DataObject and saves
                // it.
                errMsgMap.put("operation", 1);
                try
                {
                    DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                    Row r_status = new Row("StatusDefinition");
                    r_status.set("STATUSNAME", name);
                    // A new status gets an internal name equal to its display name, so a status
                    // named "Open" would match isDefaultStatus's checks.
                    r_status.set("INTERNALNAME", name);
                    r_status.set("STATUSDESCRIPTION", description);
                    r_status.set("ISPENDING", is_pending);
                    // A non-pending status is always stored with the stop clock off: is_pending
                    // false with stop_clock true stores false.
                    if(is_pending)
                    {
                        r_status.set("STATUSSTOPCLOCK", stop_clock);
                    }
                    else
                    {
                        r_status.set("STATUSSTOPCLOCK", false);
                    }
                    r_status.set("DEPARTMENTID", deptId);
                    dobj1.addRow(r_status);
                    // The add call returns the saved data with the generated STATUSID, which is
                    // read from the first row because no criteria are given.
                    DataObject statusObject = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
                    typeInfo = 2;
                    statusId = new Long(""+statusObject.getValue("StatusDefinition", "STATUSID", (Criteria)null));
                    msg = "scp.apiv2.module.add.success";
                }
                catch(Exception e)
                {
                    logger.log(Level.SEVERE, "Error occured while add status  {0}", e);
                    messageUtil.handleAPIV2Exception(request, e); 
                    cause = e.toString(); 
                    throw messageUtil.constructSDException("sdp.admin.common.failure.duplicate",messageParams);
                }
            }
     
            // Reloads the saved status through the cache so that the response shows the stored
            // values, not the input.
            StatusForm form = getStatusDetails(statusId);
            request.setAttribute("StatusForm", form);
            messageUtil.appendMessageForm(request, messageUtil.constructMSGForm("success",msg,messageParams));
        }
 
        finally
        {
            // Marks the audit entry as "Global " when the == comparison with the SCP config
            // department id holds.
            String moduleOfMsg = "";
            if (deptId == ServiceDeskUtil.getInstance().getSCPConfigDeptID())
            {
                moduleOfMsg = "Global ";
            }
            errMsgMap.put("name", name);
            errMsgMap.put("module", "Admin");
            errMsgMap.put("subModule", "Status");
            errMsgMap.put("global", moduleOfMsg);
            errMsgMap.put("probCause", cause);
            errMsgMap.put("typeOfInfo", typeInfo);
            ServiceDeskUtil.getInstance().createMsgNPopulateErrorLog(errMsgMap);
        }
    }

    /**
     * Returns true when the row with this id has an INTERNALNAME matching Open, Resolved, Onhold
     * or Closed; the criteria are combined as id AND (c1 OR c2 OR c3 OR c4). Each call queries the
     * database, so an update can run this query twice.
     */
    private Boolean isDefaultStatus(Long statusID) throws Exception
    {
        Criteria c = new Criteria(Column.getColumn("StatusDefinition", "STATUSID"), statusID, QueryConstants.EQUAL);
        Criteria c1 = new Criteria(Column.getColumn("StatusDefinition", "INTERNALNAME"), "Open", QueryConstants.LIKE);
        Criteria c2 = new Criteria(Column.getColumn("StatusDefinition", "INTERNALNAME"), "Resolved", QueryConstants.LIKE);
        Criteria c3 = new Criteria(Column.getColumn("StatusDefinition", "INTERNALNAME"), "Onhold", QueryConstants.LIKE);
        Criteria c4 = new Criteria(Column.getColumn("StatusDefinition", "INTERNALNAME"), "Closed", QueryConstants.LIKE);
        c2 = c1.or(c2);
        c3 = c2.or(c3);
        c4 = c3.or(c4);
        c = c.and(c4);
        DataObject staDO = ResourcesUtil.getInstance().getPersistenceRemote().get("StatusDefinition",c);
        if(staDO.isEmpty())
        {
            return false;
        }
        return true;
    }

    /**
     * Deletes a status, or marks it deleted when requests still refer to it. The steps before the
     * try (archive check, department lookup and row read) throw to the caller, while failures
     * inside the try are turned into request messages and the method returns normally. The finally
     * block logs the outcome with operation 3.
     */
    public void deleteStatus(RequestWrapper request, Long userId) throws Exception
    {
        String cause ="Not Defined";
        int typeInfo = 1;
        String moduleOfMsg = "";
        HashMap<String, Object> errMsgMap = new HashMap();

        Long statusId = apiForm.getEntityID();
        // Rejects ids whose status is missing or whose department is archived, before anything is
        // read or changed.
        throwBusinessUnitArchivedError(statusId);
        Long departmentId  = getDepartmentID(statusId);
        DataObject staDO_before = getStatusDetailsDO(statusId, departmentId);
        // The current name is read before deletion so that the audit log can still record it.
        String statusName = (String)staDO_before.getFirstRow("StatusDefinition").get("STATUSNAME");
        try
        {
            // Default statuses can never be deleted; the exception is caught below and becomes a
            // request message.
            if(isDefaultStatus(statusId))
            {
                throw messageUtil.constructSDException("scp.apiv2.status.id.mandatory.error");
            }

            // Request templates are updated for this status before the in-use check, so this
            // happens for both soft and hard deletes.
            WorkOrderUtil.getInstance().updateRequestTemplates(departmentId, "status", statusId.toString());
            List messageParams = new LinkedList();
            messageParams.add("sdp.requests.common.status");
            // A status still referenced by requests is only marked deleted
            if(isStatusUsed(statusId))
            {
                // The soft-delete update is issued before the warning is thrown, so the catch
                // below reports a warning even though the status has already been updated.
                staDO_before.set("StatusDefinition", "ISDELETED",true);
                ResourcesUtil.getInstance().getPersistenceRemote().update(staDO_before);
                throw messageUtil.constructSDException("sdp.admin.common.delete.warning",messageParams);
            }
            // A hard delete removes the StatusDefinition row matching this id.
            Criteria crit = new Criteria(Column.getColumn("StatusDefinition", "STATUSID"), statusId,QueryConstants.EQUAL);
            ResourcesUtil.getInstance().getPersistenceRemote().delete(crit);
            typeInfo = 2;
            MessageUtil.getInstance().appendMessageForm(request, MessageUtil.getInstance().constructMSGForm("success","scp.apiv2.module.delete.success",messageParams));
        }
        catch(Exception e)
        {
            // The cause is kept for the audit entry, and typeInfo stays 1 to mark the failure.
            cause = e.toString();
            logger.log(Level.SEVERE, "Error occured while delete status    {0}",e);
            messageUtil.handleAPIV2Exception(request, e);
            // Returning from the catch still runs the finally block, so failed deletes are logged
            // as well.
            return;
        }
        finally
        {
            // Marks the audit entry "Global " when the == comparison with the SCP config
            // department id holds.
            if(departmentId == ServiceDeskUtil.getInstance().getSCPConfigDeptID())
            {
                moduleOfMsg = "Global ";
            }
            errMsgMap.put("id",statusId.toString());
            errMsgMap.put("name", statusName);
            errMsgMap.put("module", "Admin");
            errMsgMap.put("subModule", "Status");
            errMsgMap.put("global", moduleOfMsg);
            errMsgMap.put("probCause", cause);
            errMsgMap.put("operation", 3);
            errMsgMap.put("typeOfInfo", typeInfo);
            ServiceDeskUtil.getInstance().createMsgNPopulateErrorLog(errMsgMap);
        }
    }

    /**
     * Looks up a status's department by its id; this is the first step of view, delete and
     * loadStatusDetails, and of commonExecute when no department is given.
     */
    private Long getDepartmentID(Long statusId) throws Exception{


        // Selects only the id and department columns, because only the department is needed.
        SelectQuery sq = new SelectQueryImpl(new Table("StatusDefinition"));
        sq.addSelectColumn(Column.getColumn("StatusDefinition", "STATUSID"));
        sq.addSelectColumn(Column.getColumn("StatusDefinition", "DEPARTMENTID"));
        sq.setCriteria(new Criteria(new Column("StatusDefinition","STATUSID"),statusId,QueryConstants.EQUAL));
        DataObject statusDo = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        // No matching row means the id is unknown, so a "no id in database" error is thrown before
        // any value is read.
        if(!statusDo.containsTable("StatusDefinition"))
        {
            List messageParams = new LinkedList();
            messageParams.add("sdp.requests.common.status");
            throw messageUtil.constructSDException("scp.apiv2.module.no.id.db.error",messageParams);
        }

        // Converts the stored value through its string form, so any numeric column type becomes a
        // Long.
        Long dptId =  new Long((statusDo.getValue("StatusDefinition", "DEPARTMENTID", (Criteria)null)).toString());
        return dptId;
    }

    /**
     * Denies add, update, delete and list unless the user has GlobalAdmin or DepartmentAdmin. Any
     * action name other than these four passes for every role.
     */
    private void checkModuleActionPermission(String action, Long deptId) throws Exception
    {
        Vector userRole = apiForm.getUserRoles();
        if((userRole.contains("GlobalAdmin")) || userRole.contains("DepartmentAdmin"))
        {
            // A DepartmentAdmin is denied all four actions on department id 2, even when also a
            // GlobalAdmin. A null deptId makes longValue throw for such a user.
            if((userRole.contains("DepartmentAdmin")) && deptId.longValue() == 2L)
            {
                if(action.equalsIgnoreCase("add"))
                {
                  throw messageUtil.constructSDException("sdp.permission.denied");
                }
                if(action.equalsIgnoreCase("update"))
                {
                    throw messageUtil.constructSDException("sdp.permission.denied");
                }
                if(action.equalsIgnoreCase("delete"))
                {
                    throw messageUtil.constructSDException("sdp.permission.denied");
                }
                if(action.equalsIgnoreCase("list"))
                {
                    throw messageUtil.constructSDException("sdp.permission.denied");
                }
            }
        }
        else
        {
            // Users with neither admin role are denied every one of the four actions.
            if(action.equalsIgnoreCase("add"))
            {
              throw messageUtil.constructSDException("sdp.permission.denied");
            }
            if(action.equalsIgnoreCase("update"))
            {
                throw messageUtil.constructSDException("sdp.permission.denied");
            }
            if(action.equalsIgnoreCase("delete"))
            {
                throw messageUtil.constructSDException("sdp.permission.denied");
            }
            if(action.equalsIgnoreCase("list"))
            {
                throw messageUtil.constructSDException("sdp.permission.denied");
            }
        }
    }

    private boolean isStatusUsed(Long statusId) throws Exception
    {
        ExecuterUtil exUtil = ExecuterUtil.getInstance();
        // A status counts as used when any current request state or archived request refers to it;
        // it is unused only when both lookups are empty.
        if(exUtil.getMatchingDO("WorkOrderStates", "STATUSID", statusId).isEmpty() && exUtil.getMatchingDO("Arc_WorkOrder", "STATUSID", statusId).isEmpty())
        {
            return false;
        }
        return true;
    }
    
     /**
      * Throws through handleStatusIDException when no department row is found for the status, or
      * when its department is archived and is not SCPConfigDept. Otherwise it returns normally.
      */
     public void throwBusinessUnitArchivedError(Long statusId)  throws Exception
     {
        Criteria crit = new Criteria(Column.getColumn("StatusDefinition", "STATUSID"), statusId,QueryConstants.EQUAL);
        Row row = APIV2Util.getInstance().isBusinessUnitArchived("StatusDefinition", "DEPARTMENTID", crit);
     
        // The row joins the status to its department, giving the department's name and deleted
        // flag.
        if(row != null)
        {
            String deptName = (String) row.get("DEPARTMENTNAME"); 
            boolean isArchived = (Boolean)row.get("ISDELETED");
        
            if(!"SCPConfigDept".equals(deptName) && isArchived){
               handleStatusIDException(statusId);
            }
        }
        else{
            // A null row means the status was not found at all, which is reported the same way as
            // an archived department.
            handleStatusIDException(statusId);
        }
   }
    
    /**
     * Adds a hold or unhold history row for one request to the caller's historyDO without saving
     * it. The caller saves the whole batch, while the request's last-updated time is written at
     * once by WorkOrderUtil.
     */
    private void SetHistory(DataObject historyDO,Long woID,Long userId, String reqHold,String msg) throws Exception
    {
        logger.log(Level.INFO, "Inside SetHistory");
        Row historyRow = new Row("WorkOrderHistory");
        historyRow.set("WORKORDERID", woID);
        historyRow.set("OPERATIONOWNERID",userId);
        historyRow.set("DESCRIPTION", msg);
        // The time is read twice, so the history time and the last-updated time can differ by a
        // few milliseconds.
        historyRow.set("OPERATIONTIME", new Long(System.currentTimeMillis()));
        historyRow.set("OPERATION", reqHold);
        historyDO.addRow(historyRow);
        // Runs once per affected request in the caller's loop, before the collected history rows
        // are saved.
        WorkOrderUtil.getInstance().updateLastUpdatedTime(woID, new Long(System.currentTimeMillis()));
    }
}
