/*
 * Serves the API v2 level module: it maps the request's operation to an action (add, view, update,
 * delete, list), resolves the caller's user id, department and roles, checks role permission, and
 * then reads or writes LevelDefinition rows through the persistence layer. performOperation builds
 * a RequestWrapper and invokeServerLogic runs commonExecute. The chosen handler may leave a
 * LevelForm under the "LevelForm" attribute, which validateAPIResponse then publishes on the
 * APIV2Form. Add, update and delete write an audit entry from a finally block, carrying the
 * failure text held in the instance field cause. A level still referenced by work orders is
 * flagged deleted instead of removed.
 */
package com.calvodex.supportcenter.apiv2.executer.level;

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
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class LevelExecuter extends APIV2ModuleExecutor {

    private static Logger logger = Logger.getLogger(LevelExecuter.class.getName());
    /**
     * Holds the last failure text. The add, update and delete handlers write it and copy it into
     * their audit entries as probCause. Because it is instance state, a failure text stays in
     * place until a later failure overwrites it.
     */
    private String cause = "Not Defined";

    public LevelExecuter(APIV2Form apiForm) {
        super(apiForm);
    }

    /**
     * Only the add action requires a field (name). Every other action, including an unmapped one,
     * returns an empty list.
     */
    @Override
    public List getMandatoryInputFields() throws Exception {
        List mandatoryFields = new ArrayList();
        String submitAction = getSubmitAction();
        if ("add_level".equals(submitAction)) {
            mandatoryFields.add("name");
        }
        return mandatoryFields;
    }

    /**
     * Builds the request from the first entity input and records the submit action as an
     * attribute. level_newform only turns on allowed values and returns. Otherwise the entity id
     * from the URI is passed as LEVELID before the server logic runs. Results go into apiForm, so
     * the return value is null in each case.
     */
    @Override
    public Object performOperation() throws APIV2Exception, Exception {
        RequestWrapper reqWrrapper = APIV2Util.getInstance().getInputAsRequestWrapper(apiForm.getEntityInputMap(0), apiForm);
        reqWrrapper.setAttribute("submitaction", getSubmitAction());
        if ("level_newform".equals(getSubmitAction())) {
            this.apiForm.setAllowedValuesRequired(true);
            return null;
        }
        if (this.apiForm.getEntityID() != null) {
            reqWrrapper.setAttribute("LEVELID", this.apiForm.getEntityID());
        }
        invokeServerLogic(reqWrrapper);
        return null;
    }

    @Override
    public String[] getDefaultFields() {
        return new String[]{"id", "name", "description", "is_active"};
    }

    /**
     * Translates the API operation name into the internal action string. An operation that is not
     * in the map yields null, which matches no branch in commonExecute.
     */
    @Override
    public String getSubmitAction() throws Exception {
        Map apiOperationToLevelAction = new HashMap();
        apiOperationToLevelAction.put("add", "add_level");
        apiOperationToLevelAction.put("GET", "view_level");
        apiOperationToLevelAction.put("update", "update_level");
        apiOperationToLevelAction.put("delete", "delete_level");
        apiOperationToLevelAction.put("GET_ALL", "level_list");
        return (String) apiOperationToLevelAction.get(this.apiForm.getOperationName());
    }

    private void invokeServerLogic(RequestWrapper sdRequest) throws Exception {
        commonExecute(sdRequest);
        // The handlers store their result form under this attribute. It is absent when no form was
        // produced, as with list, delete or a failed view.
        LevelForm returnForm = (LevelForm) sdRequest.getAttribute("LevelForm");
        validateAPIResponse(returnForm, this.apiForm);
        // Without a form, the status is recorded against entity id "0".
        String entityID = (returnForm != null) ? returnForm.getLevelId().toString() : "0";
        this.apiForm.addOperationStatus(entityID, sdRequest.getAttribute("StatusMessage"));
    }

    /**
     * Keys are table:column names and values name LevelForm properties. ISDELETED feeds Is_active,
     * and LevelForm.setIs_active inverts it, so a deleted level reads as inactive.
     */
    public HashMap getLevelDBTOJForm() throws Exception {
        HashMap dbToJForm = new HashMap();
        dbToJForm.put("LevelDefinition:LEVELID", "LevelId");
        dbToJForm.put("LevelDefinition:LEVELNAME", "LevelName");
        dbToJForm.put("LevelDefinition:LEVELDESCRIPTION", "Description");
        dbToJForm.put("LevelDefinition:ISDELETED", "Is_active");
        return dbToJForm;
    }

    @Override
    public Map getFieldTypeMap() throws Exception {
        Map attributeToType = new HashMap();
        attributeToType.put("id", "Integer");
        attributeToType.put("name", "String");
        attributeToType.put("description", "String");
        attributeToType.put("is_active", "Boolean");
        return attributeToType;
    }

    @Override
    public String getSingularModuleName() throws Exception {
        return "level";
    }

    /**
     * Looks up the level's department first because the level DataObject is fetched per
     * department. getDepartmentID throws when the id is unknown, and getLevelDetailsDO throws when
     * the department-scoped fetch is empty.
     */
    public void loadLevelDetails(LevelForm levelForm, Long levelId) throws Exception {
        Long deptId = getDepartmentID(levelId);
        DataObject dob = getLevelDetailsDO(levelId, deptId);
        ExecuterUtil.getInstance().updateDOTOForm(dob, levelForm, getLevelDBTOJForm());
    }

    private LevelForm getLevelDetails(Long levelId) throws Exception {
        LevelForm form = new LevelForm();
        loadLevelDetails(form, levelId);
        return form;
    }

    private static SelectQuery getLevelQuery() {
        SelectQuery sq = new SelectQueryImpl(new Table("LevelDefinition"));
        sq.addSelectColumn(Column.getColumn("LevelDefinition", "*"));
        return sq;
    }

    /**
     * An empty result means there is no level with that id for this department.
     * handleLevelIDException then throws, so callers only ever receive non-empty DataObjects.
     */
    public DataObject getLevelDetailsDO(Long levelId, Long deptId) throws Exception {
        DataObject levelDo = ServiceDeskUtil.getInstance().getLevelDO(levelId, deptId, "API");
        if (levelDo.isEmpty()) {
            handleLevelIDException(levelId);
        }
        return levelDo;
    }

    /**
     * Always throws: it logs the id at INFO and raises an APIV2Exception whose status form carries
     * the no-such-id error for the level module.
     */
    private void handleLevelIDException(Long levelId) throws Exception {
        logger.log(Level.INFO, "The level details with level id : {0} does not exist in the application.", levelId);
        List messageArgs = new LinkedList();
        messageArgs.add("sdp.requests.common.level");
        APIV2Exception apiv2 = new APIV2Exception();
        apiv2.setStatusMessageForm(this.messageUtil.constructMSGForm("error", "scp.apiv2.module.no.id.db.error", messageArgs));
        throw apiv2;
    }

    /**
     * A null form means the handler produced nothing to show, so allowed_values is dropped from
     * the response includes. Otherwise the form is published as the entity output. If allowed
     * values had been requested, a permission-denied warning is added under id "1" and the flag is
     * cleared.
     */
    private void validateAPIResponse(LevelForm returnForm, APIV2Form apiForm) throws Exception {
        if (returnForm == null) {
            apiForm.getResponseIncludes().remove("allowed_values");
            return;
        }
        apiForm.setEntityForm(returnForm);
        returnForm.setEntity("level");
        apiForm.addOutput(apiForm.getEntity(), returnForm);
        if (apiForm.getAllowedValuesRequired()) {
            apiForm.addOperationStatus("1", this.messageUtil.constructMSGForm("warning", "sdp.permission.denied"));
            apiForm.setAllowedValuesRequired(false);
        }
    }

    /**
     * Resolves the acting user, department and roles and writes them into the first input JSON as
     * created_by, dept_id and user_roles for later steps. It then dispatches on the submit action;
     * an unmatched action does nothing and returns "LevelList".
     */
    public String commonExecute(RequestWrapper request) throws Exception {
        String returnTo = "LevelList";
        String submit = request.getParameter("submitaction");
        // A session user is preferred. Without one, the user is taken from the API key on the
        // form.
        Long userId = ServiceDeskUtil.getInstance().getUserId();
        if (userId == null) {
            String auth_key = this.apiForm.getAuth_key();
            userId = APIUtil.validateAPIKey(auth_key);
        }
        JSONArray inputArray = apiForm.getEntityInputArray();
        JSONObject json = inputArray.getJSONObject(0);
        json.put("created_by", userId);
        // The department comes from the form. If absent, it is derived from the level id, taken
        // from the URI or else from the input's "id": input {"id": 5} with no URI id looks up
        // level 5's DEPARTMENTID. With neither, deptId stays null.
        Long deptId = this.apiForm.getDeptId();
        if (deptId == null) {
            Long levelId = apiForm.getEntityID();
            if (levelId == null && json.has("id")) {
                levelId = json.getLong("id");
            }
            if (levelId != null) {
                deptId = getDepartmentID(levelId);
            }
        }
        json.put("dept_id", deptId);
        Vector roleVector = ServiceDeskUtil.getInstance().getUserRolesAndSubRoles(userId, deptId);
        this.apiForm.setUserRoles(roleVector);
        json.put("user_roles", roleVector);
        if ("view_level".equals(submit)) {
            checkModuleActionPermission("list", deptId);
            returnTo = getLevel(request, userId);
        } else if ("level_list".equals(submit)) {
            // List and add also pass the department to throwBusinessUnitError. View, update and
            // delete instead check the level's own department later through
            // throwBusinessUnitArchivedError.
            APIV2Exception.throwBusinessUnitError(deptId);
            checkModuleActionPermission("list", deptId);
            getLevelList(request);
        } else if ("add_level".equals(submit)) {
            APIV2Exception.throwBusinessUnitError(deptId);
            checkModuleActionPermission("add", deptId);
            addNUpdateLevel(request, inputArray, userId);
            returnTo = "ViewLevel";
        } else if ("update_level".equals(submit)) {
            checkModuleActionPermission("update", deptId);
            // Update needs the level id in the URI. performOperation copies the entity id into
            // LEVELID, so a missing id fails here before any write.
            String levelId = request.getParameter("LEVELID");
            if (levelId == null) {
                List messageArgs = new LinkedList();
                messageArgs.add("sdp.requests.common.level");
                throw this.messageUtil.constructSDException("scp.apiv2.module.no.id.uri.error", messageArgs);
            }
            addNUpdateLevel(request, inputArray, userId);
            returnTo = "ViewLevel";
        } else if ("delete_level".equals(submit)) {
            checkModuleActionPermission("delete", deptId);
            deleteLevel(request, userId);
        }
        return returnTo;
    }

    /**
     * Reads only LEVELID and DEPARTMENTID for the given level. If no row matches, it throws the
     * no-such-id error; otherwise the department id is parsed from the value's string form.
     */
    private Long getDepartmentID(Long levelId) throws Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("LevelDefinition"));
        sq.addSelectColumn(Column.getColumn("LevelDefinition", "LEVELID"));
        sq.addSelectColumn(Column.getColumn("LevelDefinition", "DEPARTMENTID"));
        sq.setCriteria(new Criteria(new Column("LevelDefinition", "LEVELID"), levelId, QueryConstants.EQUAL));
        DataObject levelDo = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        if (!levelDo.containsTable("LevelDefinition")) {
            List messageArgs = new LinkedList();
            messageArgs.add("sdp.requests.common.level");
            throw this.messageUtil.constructSDException("scp.apiv2.module.no.id.db.error", messageArgs);
        }
        Long dptId = new Long(levelDo.getValue("LevelDefinition", "DEPARTMENTID", (Criteria) null).toString());
        return dptId;
    }

    /**
     * Passes a user who holds GlobalAdmin or DepartmentAdmin, except that holding DepartmentAdmin
     * while deptId is 2 denies, even alongside GlobalAdmin. A denied user gets permission denied
     * for add, update, delete or list; any other action string returns without error. For example,
     * roles [DepartmentAdmin] with deptId 7 pass, but the same roles with deptId 2 on "list"
     * throw.
     */
    private void checkModuleActionPermission(String action, Long deptId) throws Exception {
        Vector userRole = this.apiForm.getUserRoles();
        if ((userRole.contains("GlobalAdmin") || userRole.contains("DepartmentAdmin")) && (
                !userRole.contains("DepartmentAdmin") || deptId.longValue() != 2L))
            return;
        if (action.equalsIgnoreCase("add"))
            throw this.messageUtil.constructSDException("sdp.permission.denied");
        if (action.equalsIgnoreCase("update"))
            throw this.messageUtil.constructSDException("sdp.permission.denied");
        if (action.equalsIgnoreCase("delete"))
            throw this.messageUtil.constructSDException("sdp.permission.denied");
        if (action.equalsIgnoreCase("list"))
            throw this.messageUtil.constructSDException("sdp.permission.denied");
    }

    /**
     * Errors, including a missing or non-numeric LEVELID, are logged and turned into messages on
     * the request instead of propagating. The caller then gets "LevelError" and no LevelForm
     * attribute is set.
     */
    public String getLevel(RequestWrapper request, Long userId) throws Exception {
        String returnTo = "LevelError";
        try {
            Long levelId = new Long(request.getParameter("LEVELID"));
            // Rejects a level whose department is archived, or that has no department row, before
            // loading its details.
            throwBusinessUnitArchivedError(levelId);
            LevelForm form = getLevelDetails(levelId);
            request.setAttribute("LevelForm", form);
            List messageArgs = new LinkedList();
            messageArgs.add("sdp.requests.common.level");
            this.messageUtil.appendMessageForm(request, this.messageUtil.constructMSGForm("success", "scp.apiv2.module.view.success", messageArgs));
            returnTo = "ViewLevel";
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error occuered while loaing view level  {0}", e);
            this.messageUtil.handleAPIV2Exception(request, e);
        }
        return returnTo;
    }

    /**
     * Builds a paged, filtered query on LevelDefinition scoped to the form's department, then
     * writes one JSON object per row into the "level" output. The casts expect per_page and
     * page_number as Integer, the sort values as strings and search_fields as a JSON object.
     */
    private void getLevelList(RequestWrapper request) throws Exception {
        JSONObject listAttrJson = apiForm.getListInfoJson();
        Long deptId = this.apiForm.getDeptId();
        int perPage = ((Integer) listAttrJson.get("per_page")).intValue();
        int pageNo = ((Integer) listAttrJson.get("page_number")).intValue();
        String sortOrder = (String) listAttrJson.get("sort_order");
        String sortField = (String) listAttrJson.get("sort_field");
        JSONObject searchField = (JSONObject) listAttrJson.get("search_fields");
        // order is true only for sort_order "A". Any other value, including null, leaves it false.
        boolean order = false;
        if ("A".equals(sortOrder))
            order = true;
        List requiredFields = this.apiForm.getFieldsRequired();
        int noOfObject = perPage;
        // 1-based index of the first row on the requested page
        int startIndex = noOfObject * pageNo - (noOfObject - 1);
        SelectQuery sq = new SelectQueryImpl(new Table("LevelDefinition"));
        sq.addSelectColumn(Column.getColumn("LevelDefinition", "*"));
        Criteria crit = new Criteria(new Column("LevelDefinition", "DEPARTMENTID"), deptId, QueryConstants.EQUAL);
        if (searchField.has("name")) {
            String searchTitle = (String) searchField.get("name");
            // Asterisks on both sides turn the name into a contains pattern, so "net" becomes
            // "*net*".
            searchTitle = "*" + searchTitle + "*";
            crit = crit.and(new Criteria(Column.getColumn("LevelDefinition", "LEVELNAME"), searchTitle, QueryConstants.LIKE, false));
        }
        if (searchField.has("description")) {
            String description = (String) searchField.get("description");
            // The description gets no added wildcards, so it matches only the pattern exactly as
            // the caller wrote it.
            crit = crit.and(new Criteria(Column.getColumn("LevelDefinition", "LEVELDESCRIPTION"), description, QueryConstants.LIKE, false));
        }
        if (searchField.has("is_active")) {
            boolean is_active = ((Boolean) searchField.get("is_active")).booleanValue();
            // The API's is_active is the inverse of the stored ISDELETED flag, so is_active true
            // filters on ISDELETED false.
            crit = crit.and(new Criteria(Column.getColumn("LevelDefinition", "ISDELETED"), Boolean.valueOf(!is_active), QueryConstants.EQUAL));
        }
        sq.setCriteria(crit);
        // Only name and description are sortable. Any other sort field adds no sort column.
        if ("name".equals(sortField)) {
            sq.addSortColumn(new SortColumn(Column.getColumn("LevelDefinition", "LEVELNAME"), order));
        } else if ("description".equals(sortField)) {
            sq.addSortColumn(new SortColumn(Column.getColumn("LevelDefinition", "LEVELDESCRIPTION"), order));
        }
        // Range takes the 1-based start row and the row count. For example, per_page 10 and
        // page_number 3 give start 21, covering rows 21 to 30.
        Range range = new Range(startIndex, noOfObject);
        sq.setRange(range);
        DataObject viewLevelDo = DataAccess.get(sq);
        JSONArray listJson = new JSONArray();
        List messageArgs = new LinkedList();
        messageArgs.add("sdp.requests.common.level");
        // An empty page still reports success, but with the no-such-id message and no "level"
        // output.
        if (viewLevelDo.isEmpty()) {
            this.messageUtil.appendMessageForm(request, this.messageUtil.constructMSGForm("success", "scp.apiv2.module.no.id.db.error", messageArgs));
        } else {
            Iterator itr = viewLevelDo.getRows("LevelDefinition");
            while (itr.hasNext()) {
                JSONObject json = new JSONObject();
                Row levelDefinitionRow = (Row) itr.next();
                // id and name are always emitted. description and is_active are emitted only when
                // listed in the required fields, with is_active again inverted from ISDELETED.
                json.put("id", levelDefinitionRow.get("LEVELID"));
                json.put("name", (String) levelDefinitionRow.get("LEVELNAME"));
                if (requiredFields.contains("description"))
                    json.put("description", (String) levelDefinitionRow.get("LEVELDESCRIPTION"));
                if (requiredFields.contains("is_active"))
                    json.put("is_active", !((Boolean) levelDefinitionRow.get("ISDELETED")).booleanValue());
                listJson.put(json);
            }
            this.apiForm.addOutput("level", listJson);
            this.messageUtil.appendMessageForm(request, this.messageUtil.constructMSGForm("success", "scp.apiv2.module.view.success", messageArgs));
        }
    }

    /**
     * Handles both add and update: a LEVELID parameter selects update, otherwise a new row is
     * added. On success the level is reloaded into a LevelForm on the request along with a success
     * message. typeInfo stays 1 unless the database write completed, in which case it is 2. The
     * finally block logs the outcome either way.
     */
    private void addNUpdateLevel(RequestWrapper request, JSONArray inputArray, Long userId) throws Exception {
        Long deptId = this.apiForm.getDeptId();
        HashMap<String, Object> errMsgMap = new HashMap<>();
        String levelName = null;
        int typeInfo = 1;
        try {
            JSONObject inputJson = (JSONObject) inputArray.get(0);
            Long levelId = null;
            if (request.getParameter("LEVELID") != null) {
                levelId = new Long(request.getParameter("LEVELID"));
            }
            // The department falls back to the input's dept_id, then to a lookup by level id.
            if (deptId == null) {
                if (inputJson.has("dept_id")) {
                    deptId = inputJson.getLong("dept_id");
                } else {
                    deptId = getDepartmentID(levelId);
                }
            }
            if (inputJson.has("name"))
                levelName = (String) inputJson.get("name");
            String description = null;
            if (inputJson.has("description"))
                description = (String) inputJson.get("description");
            List messageArgs = new LinkedList();
            messageArgs.add("sdp.requests.common.level");
            String msg = null;
            // Update overwrites only the fields present in the input. A missing name is read back
            // from the stored row so the audit entry still has it.
            if (levelId != null) {
                errMsgMap.put("id", levelId.toString());
                errMsgMap.put("operation", Integer.valueOf(2));
                throwBusinessUnitArchivedError(levelId);
                try {
                    DataObject levDO_before = getLevelDetailsDO(levelId, deptId);
                    if (levDO_before.containsTable("LevelDefinition")) {
                        if (levelName != null) {
                            levDO_before.set("LevelDefinition", "LEVELNAME", levelName);
                        } else {
                            levelName = (String) levDO_before.getFirstRow("LevelDefinition").get("LEVELNAME");
                        }
                        if (description != null)
                            levDO_before.set("LevelDefinition", "LEVELDESCRIPTION", description);
                        if (inputJson.has("is_active")) {
                            // is_active is stored inverted, as ISDELETED.
                            levDO_before.set("LevelDefinition", "ISDELETED", !inputJson.getBoolean("is_active"));
                        }
                    }
                    ResourcesUtil.getInstance().getPersistenceRemote().update(levDO_before);
                    typeInfo = 2;
                    msg = "scp.apiv2.module.update.success";
                } catch (APIV2Exception e) {
                    this.cause = e.toString();
                    throw this.messageUtil.constructSDException("scp.apiv2.module.no.id.db.error", messageArgs);
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Error occured while update level  {0}", e);
                    this.cause = e.toString();
                    this.messageUtil.handleAPIV2Exception(request, e);
                    throw this.messageUtil.constructSDException("sdp.admin.common.failure.duplicate", messageArgs);
                }
            } else {
                errMsgMap.put("operation", Integer.valueOf(1));
                try {
                    // Add builds a new LevelDefinition row with name, description and department,
                    // then reads LEVELID back from the DataObject that add returns.
                    DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                    Row r_level = new Row("LevelDefinition");
                    r_level.set("LEVELNAME", levelName);
                    r_level.set("LEVELDESCRIPTION", description);
                    r_level.set("DEPARTMENTID", deptId);
                    dobj.addRow(r_level);
                    DataObject levelObject = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
                    typeInfo = 2;
                    levelId = new Long(levelObject.getValue("LevelDefinition", "LEVELID", (Criteria) null).toString());
                    msg = "scp.apiv2.module.add.success";
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Error occured while add level  {0}", e);
                    this.cause = e.toString();
                    this.messageUtil.handleAPIV2Exception(request, e);
                    throw this.messageUtil.constructSDException("sdp.admin.common.failure.duplicate", messageArgs);
                }
            }
            // Reloads the level from the database so the response reflects stored values rather
            // than the input.
            LevelForm form = getLevelDetails(levelId);
            request.setAttribute("LevelForm", form);
            this.messageUtil.appendMessageForm(request, this.messageUtil.constructMSGForm("success", msg, messageArgs));
        } finally {
            // Runs on both success and failure. It records name, module, cause and outcome through
            // createMsgNPopulateErrorLog.
            String moduleOfMsg = "";
            if (deptId == ServiceDeskUtil.getInstance().getSCPConfigDeptID())
                moduleOfMsg = "Global ";
            errMsgMap.put("name", levelName);
            errMsgMap.put("module", "Admin");
            errMsgMap.put("subModule", "Level");
            errMsgMap.put("global", moduleOfMsg);
            errMsgMap.put("probCause", this.cause);
            errMsgMap.put("typeOfInfo", Integer.valueOf(typeInfo));
            ServiceDeskUtil.getInstance().createMsgNPopulateErrorLog(errMsgMap);
        }
    }

    /**
     * Deletes the level given by the form's entity id after confirming it exists and its
     * department is not archived. updateRequestTemplates is called for the department and level
     * before anything else. A level still referenced by work orders is flagged ISDELETED, and a
     * delete warning is thrown instead of removing the row. Failures other than APIV2Exception are
     * logged and handled on the request without being rethrown.
     */
    private void deleteLevel(RequestWrapper request, Long userId) throws Exception {
        int typeInfo = 1;
        String moduleOfMsg = "";
        HashMap<String, Object> errMsgMap = new HashMap<>();
        Long levelId = this.apiForm.getEntityID();
        throwBusinessUnitArchivedError(levelId);
        Long departmentId = getDepartmentID(levelId);
        DataObject levDO_before = getLevelDetailsDO(levelId, departmentId);
        // The name is read before deletion so the audit entry can include it.
        String levelName = (String) levDO_before.getFirstRow("LevelDefinition").get("LEVELNAME");
        List messageArgs = new LinkedList();
        messageArgs.add("sdp.requests.common.level");
        if (departmentId == ServiceDeskUtil.getInstance().getSCPConfigDeptID())
            moduleOfMsg = "Global ";
        try {
            WorkOrderUtil.getInstance().updateRequestTemplates(departmentId, "level", levelId.toString());
            if (isLevelUsed(levelId)) {
                levDO_before.set("LevelDefinition", "ISDELETED", true);
                ResourcesUtil.getInstance().getPersistenceRemote().update(levDO_before);
                throw this.messageUtil.constructSDException("sdp.admin.common.delete.warning", messageArgs);
            }
            Criteria crit = new Criteria(Column.getColumn("LevelDefinition", "LEVELID"), levelId, QueryConstants.EQUAL);
            ResourcesUtil.getInstance().getPersistenceRemote().delete(crit);
            typeInfo = 2;
            MessageUtil.getInstance().appendMessageForm(request, MessageUtil.getInstance().constructMSGForm("success", "scp.apiv2.module.delete.success", messageArgs));
        } catch (APIV2Exception e) {
            this.cause = e.toString();
            throw this.messageUtil.constructSDException("sdp.admin.common.delete.warning", messageArgs);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error occured while delete level    {0}", e);
            this.messageUtil.handleAPIV2Exception(request, e);
        } finally {
            errMsgMap.put("id", levelId.toString());
            errMsgMap.put("name", levelName);
            errMsgMap.put("module", "Admin");
            errMsgMap.put("subModule", "Level");
            errMsgMap.put("global", moduleOfMsg);
            errMsgMap.put("probCause", this.cause);
            errMsgMap.put("operation", Integer.valueOf(3));
            errMsgMap.put("typeOfInfo", Integer.valueOf(typeInfo));
            ServiceDeskUtil.getInstance().createMsgNPopulateErrorLog(errMsgMap);
        }
    }

    /**
     * Returns true when any row in WorkOrderStates or Arc_WorkOrder has this LEVELID.
     * Arc_WorkOrder is queried only when WorkOrderStates has none.
     */
    private boolean isLevelUsed(Long levelId) throws Exception {
        ExecuterUtil exUtil = ExecuterUtil.getInstance();
        if (exUtil.getMatchingDO("WorkOrderStates", "LEVELID", levelId).isEmpty()) {
            if (exUtil.getMatchingDO("Arc_WorkOrder", "LEVELID", levelId).isEmpty())
                return false;
        }
        return true;
    }

    /**
     * Fetches the level's department row through isBusinessUnitArchived. No row, or an archived
     * department not named "SCPConfigDept", is reported as a missing level. A level in an active
     * department passes, as does one in SCPConfigDept even when archived.
     */
    public void throwBusinessUnitArchivedError(Long levelId) throws Exception {
        Criteria crit = new Criteria(Column.getColumn("LevelDefinition", "LEVELID"), levelId, QueryConstants.EQUAL);
        Row row = APIV2Util.getInstance().isBusinessUnitArchived("LevelDefinition", "DEPARTMENTID", crit);
        if (row != null) {
            String deptName = (String) row.get("DEPARTMENTNAME");
            boolean isArchived = ((Boolean) row.get("ISDELETED")).booleanValue();
            if (!"SCPConfigDept".equals(deptName) && isArchived) {
                handleLevelIDException(levelId);
            }
        } else {
            handleLevelIDException(levelId);
        }
    }
}
