/*
 * Serves the task module of the v2 API: it turns an add, view, update, delete, list or add-comment
 * call into a checked database operation and puts the resulting task data on the shared apiForm.
 * performOperation wraps the first entity input in a RequestWrapper, and commonExecute picks a
 * handler from the submit action. Before running that handler, commonExecute resolves the caller,
 * writes created_by, dept_id and user_roles into the first input JSON and checks role permissions.
 * View, add and update load a full task through getTaskDetailsDO and copy its columns onto a
 * TaskV2Form by reflection; listing builds JSON rows directly. Handlers report results through the
 * "TaskForm" attribute, message forms and apiForm outputs, and invokeServerLogic reads these back.
 */
package com.calvodex.supportcenter.apiv2.executer.task;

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
import com.calvodex.supportcenter.apiv2.executer.task.form.TaskV2Form;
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
 * Holds no per-request state of its own; every handler reads and writes the apiForm passed to the
 * constructor, so one instance serves one API call.
 */
public class TaskExecuter extends APIV2ModuleExecutor {

	private static Logger logger = Logger.getLogger(TaskExecuter.class
			.getName());

	public TaskExecuter(APIV2Form apiForm) {
		super(apiForm);
	}

	@Override
	public List getNonEditableFields() throws Exception {
		// created_by and created_date are filled from the authenticated user and the store, so
		// callers may not set them.
		List nonEditableFields = new ArrayList();
		nonEditableFields.add("created_by");
		nonEditableFields.add("created_date");
		return nonEditableFields;
	}

	@Override
	public List getMandatoryInputFields() throws Exception {
		List mandatoryFields = new ArrayList();
		String submitAction = getSubmitAction();
		// Only adding needs a title; for every other submit action the list is empty.
		if ("add_task".equals(submitAction)) {
			mandatoryFields.add("title");
		}
		return mandatoryFields;
	}

	@Override
	public String[] getDefaultFields() {
		// These are the field names a response carries when the caller names no fields;
		// recurrence, reminder and comments come from the helper setters, not from
		// getTaskDBTOJForm.
		return new String[] { "id", "title", "status", "priority", "owner",
				"description", "start_time", "due_by_time", "created_by",
				"created_date", "request", "contact", "contract", "account",
				"associated_entity", "recurrence", "reminder", "comments" };
	}

	@Override
	public Object performOperation() throws APIV2Exception, Exception {
		// Only the first entity input map is used, so a request holding several entities acts on
		// the first alone.
		RequestWrapper reqWrrapper = APIV2Util.getInstance()
				.getInputAsRequestWrapper(apiForm.getEntityInputMap(0), apiForm);
		// The submit action and TASKID are stored on the wrapper under the same names that
		// commonExecute and the task handlers later look up.
		reqWrrapper.setAttribute("submitaction", getSubmitAction());
		if (apiForm.getEntityID() != null) {
			reqWrrapper.setAttribute("TASKID", apiForm.getEntityID());
		}
		invokeServerLogic(reqWrrapper);
		// Returns null because results travel through apiForm outputs and operation statuses,
		// which invokeServerLogic fills.
		return null;
	}

	@Override
	public String getSubmitAction() throws Exception {
		// The map is rebuilt on each call; operation names not listed here return null, and
		// commonExecute then matches no branch and does nothing.
		Map apiOperationToTaskAction = new HashMap();
		apiOperationToTaskAction.put("add", "add_task");
		apiOperationToTaskAction.put("GET", "view_task");
		apiOperationToTaskAction.put("update", "update_task");
		apiOperationToTaskAction.put("delete", "delete_task");
		apiOperationToTaskAction.put("GET_ALL", "task_list");

		String otherOperation = apiForm.getSophisticatedOperation();
		// The comment sub-operation is checked first, so "add" on comments gives add_comment
		// rather than add_task.
		if ("comment".equals(otherOperation)
				&& "add".equals(apiForm.getOperationName())) {
			return "add_comment";
		} else if ("comment".equals(otherOperation)
				&& "update".equals(apiForm.getOperationName())) {
			return "update_comment";
		}
		return (String) apiOperationToTaskAction.get(apiForm.getOperationName());
	}

	private void invokeServerLogic(RequestWrapper sdRequest) throws Exception {
		// Runs the chosen handler first, because the "TaskForm" and "StatusMessage" attributes
		// read below exist only after it has run.
		commonExecute(sdRequest);
		TaskV2Form returnForm = (TaskV2Form) sdRequest
				.getAttribute("TaskForm");
		validateAPIResponse(returnForm, apiForm);
		// The status key is the task id from the returned form; for example, a delete leaves no
		// form, so "0" is replaced by the id in the URI, and it stays "0" only when neither
		// exists.
		String entityID = returnForm != null?returnForm.getActivityId().toString():"0";
		if("0".equals(entityID)){
			Long entityId = apiForm.getEntityID();
			if(entityId != null){
				entityID = entityId.toString();
			}
		}
		apiForm.addOperationStatus(entityID,sdRequest.getAttribute("StatusMessage"));
	}

	/**
	 * Unlike the other handlers, errors here are caught and handed to
	 * messageUtil.handleAPIV2Exception instead of being rethrown to commonExecute.
	 */
	public void viewTask(RequestWrapper request, Long userId)
			throws Exception {
		try {
			// A missing or non-numeric TASKID throws inside the try, so it too is reported through
			// the error handler.
			Long taskId = new Long(request.getParameter("TASKID"));

			TaskV2Form form = getTaskDetails(taskId, userId);

			request.setAttribute("TaskForm", form);
			List var = new LinkedList();
			var.add("sdp.header.addnew.newtask");
			messageUtil.appendMessageForm(request, messageUtil.constructMSGForm("success",
					"scp.apiv2.module.view.success", var));
		} catch (Exception e) {
			logger.log(Level.SEVERE,
					"Error occuered while loaing view task    {0}", e);
			messageUtil.handleAPIV2Exception(request, e);
		}

	}

	/**
	 * The DataObject fetch throws when the task is not visible in the user's departments, so
	 * nothing below runs for such a task.
	 */
	public void loadTaskDetails(TaskV2Form taskForm, Long taskId, Long userId) throws Exception {

		DataObject dob = getTaskDetailsDO(taskId, userId);
		Row wo_ActRow = dob.getRow("WorkOrder_Activity");
		// A task has at most one kind of association, so each link table that is absent has its
		// entity name removed from the required fields, and the response omits it.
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

		// Columns are copied first, and the comment, recurrence, reminder and association setters
		// then fill the JSON-valued form properties from the same DataObject.
		updateDOTOForm(dob, taskForm, getTaskDBTOJForm());
		getCommentObj(dob, userId, taskForm);
		setRecurringObj(dob, userId, taskForm);
		setReminderObj(dob, userId, taskForm);
		setAssociatedObj(dob, taskForm);

	}

	/**
	 * Each call builds a fresh form, so add, update and view all return the state read back from
	 * the store after the change.
	 */
	private TaskV2Form getTaskDetails(Long taskId, Long userId) throws Exception {
		TaskV2Form form = new TaskV2Form();
		loadTaskDetails(form, taskId, userId);
		return form;
	}

	private DataObject getTaskDetailsDO(Long taskId, Long userId) throws Exception {
		// The task must belong to one of the departments the user is tied to, not only the current
		// one, so a task from another of the user's departments is still found.
		Long[] deptIds = APIV2Util.getInstance().getAssociatedDepartmentForUser(userId);
		Criteria crit = new Criteria(Column.getColumn("ActivityDefinition",
				"ACTIVITYID"), taskId, QueryConstants.EQUAL);
		crit = crit.and(new Criteria(Column.getColumn("ActivityDefinition",
				"DEPARTMENTID"), deptIds, QueryConstants.IN));
		SelectQueryImpl sqi = ActivityUtil.getInstance().getTaskSelectQuery(
				crit);

		DataObject viewTaskDO = DataAccess.get(sqi);

		// Reminder rows of other users are dropped from the fetched DataObject so that
		// setReminderObj sees only the caller's reminder.
		crit = new Criteria(Column.getColumn("ActivityReminderTask", "USERID"),
				userId, QueryConstants.NOT_EQUAL);

		viewTaskDO.deleteRows("ActivityReminderTask", crit);

		// Emptiness is checked after the reminder rows are removed; an id that matches no row in
		// the user's departments ends in a not-found APIV2Exception.
		if (viewTaskDO.isEmpty()) {
			handleTaskIDException(taskId);
		}
		return viewTaskDO;
	}

	/**
	 * Always throws; callers use it as the single not-found path so every missing-id case yields
	 * the same message key with the task label.
	 */
	private void handleTaskIDException(Long taskId) throws Exception {
		logger.log(Level.INFO, "The task details with task id : {0} does not exist in the application.", taskId);
		List var = new LinkedList();
		var.add("sdp.header.addnew.newtask");
		APIV2Exception apiv2 = new APIV2Exception();
		apiv2.setStatusMessageForm(messageUtil.constructMSGForm("error",
				"scp.apiv2.module.no.id.db.error",var));
		throw apiv2;
	}

	/**
	 * Each key is "Table:COLUMN" and each value is the form property whose setter receives that
	 * column, for example "TaskDefinition:DUEBYTIME" fills setEndTime. A new map is built on every
	 * call because updateDOTOForm removes entries as it uses them.
	 */
	public HashMap getTaskDBTOJForm() throws Exception {
		HashMap dbToJForm = new HashMap();

		dbToJForm.put("ActivityDefinition:ACTIVITYID", "ActivityId");
		dbToJForm.put("ActivityDefinition:CREATEDBY", "CreatedBy");
		dbToJForm.put("ActivityDefinition:CREATEDTIME", "CreatedDate");
		dbToJForm.put("ActivityDefinition:ASSOCIATED_KEY",
				"AssociatedEntity");
		dbToJForm.put("ActivityDefinition:TITLE", "Title");
		dbToJForm.put("ActivityDefinition:DESCRIPTION", "Description");
		dbToJForm.put("TaskDefinition:STARTTIME", "StartTime");
		dbToJForm.put("TaskDefinition:DUEBYTIME", "EndTime");
		dbToJForm.put("TaskDefinition:STATUSID", "Status");
		dbToJForm.put("TaskDefinition:PRIORITYID", "Priority");
		dbToJForm.put("TaskDefinition:OWNERID", "OwnerId");
		// The two uvh keys carry key metadata instead of a column mapping, and updateDOTOForm
		// skips both.
		dbToJForm.put("uvhFKList", new String[] { "TaskDefinition:TASKID" });
		dbToJForm.put("uvhPKColumn", "ActivityDefinition:ACTIVITYID");

		return dbToJForm;
	}

	public void updateDOTOForm(DataObject dob, ActionForm form,
			HashMap dbTOJForm) throws Exception {
		try {
			HashMap tableRows = new HashMap();
			// Only the first row of each table is kept, so the mapping suits single-task
			// DataObjects and not lists.
			loadDOTOHash(dob, tableRows);
			Iterator it = dbTOJForm.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pair = (Map.Entry) it.next();
				String dbColumn = (String) pair.getKey();
				// After the loop the passed map holds only the two uvh keys, so callers must not
				// reuse it for another form.
				if (!("uvhPKColumn".equals(dbColumn) || "uvhFKList".equals(dbColumn))) {
					loadRowToFormValues(dbColumn, dbTOJForm, tableRows, form);
					it.remove(); // avoids a ConcurrentModificationException
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error occuered while loading DB attributes to form  {0}",e);
			e.printStackTrace();
			APIV2Exception apiEx = new APIV2Exception(
					"Error Occuered While Loading DB Attributes to Form");
			apiEx.setStatusMessageForm(messageUtil.constructMSGForm("error","sdp.common.error.database.loadingdata"));
			throw apiEx;
		}
	}

	/**
	 * Maps each table name in the DataObject to its first row; later tables with the same name
	 * overwrite nothing since names are unique.
	 */
	private void loadDOTOHash(DataObject updateEntityDO, HashMap tableRows)
			throws Exception {
		List tableList = updateEntityDO.getTableNames();
		for (Object tableName : tableList) {
			tableRows.put(tableName, updateEntityDO.getRow(tableName.toString()));
		}
	}

	/*
	 * dbColumn will be of the format xxxxxx:yyyyy (where xxxxxx is the table name and yyyyy is the column name)
	 */
	private Boolean loadRowToFormValues(String dbColumn, HashMap dbTOJForm,
			HashMap tableRows, ActionForm form) throws Exception {
		// For "TaskDefinition:STATUSID" the table is TaskDefinition, the setter is setStatus and
		// the column read is STATUSID.
		String tableName = dbColumn.substring(0, dbColumn.indexOf(":"));
		Row row = (Row) tableRows.get(tableName);
		if (row == null) {
			// A table absent from the DataObject leaves that form property unset; the false result
			// is not read by updateDOTOForm.
			return false;
		}
		Class params[] = new Class[1];
		// The setter is looked up with a single Object parameter, so form setters taking a
		// narrower type are not found and cause NoSuchMethodException.
		params[0] = new Object().getClass();

		Object paramsObj[] = new Object[1];

		String formMethodStr = "set" + (String) dbTOJForm.get(dbColumn);

		Method formMethod = getFormMethod(form.getClass(), formMethodStr,
				params);

		dbColumn = dbColumn.substring(dbColumn.indexOf(":") + 1);
		// A null column value is passed to the setter as it is.
		paramsObj[0] = row.get(dbColumn);

		formMethod.invoke(form, paramsObj);
		return true;
	}

	public Method getFormMethod(Class formClass, String formMethodStr,
			Class params[]) throws Exception {
		try {
			// getDeclaredMethod sees only methods declared on that exact class, so on a miss the
			// search climbs one superclass at a time.
			return formClass.getDeclaredMethod(formMethodStr, params);
		} catch (NoSuchMethodException e) {
			// The climb stops once the next superclass is ActionForm, so setters are searched only
			// on the form classes below it and a missing one ends in NoSuchMethodException.
			if (!formClass.getSuperclass().getName().equals(
					"org.apache.struts.action.ActionForm")) {
				return getFormMethod(formClass.getSuperclass(), formMethodStr,
						params);
			} else {
				throw e;
			}
		}
	}

	private void validateAPIResponse(TaskV2Form taskForm, APIV2Form apiForm) throws Exception {
		// With no form, as after delete or comment handlers, the allowed_values include is
		// dropped, since there is no entity to describe.
		if(taskForm == null){
			apiForm.getResponseIncludes().remove("allowed_values");
			return;
		}
		apiForm.setEntityForm(taskForm);
		taskForm.setEntity("tasks");
		
		// The form is published as the module's output under the apiForm's entity name, after
		// being tagged as "tasks".
		apiForm.addOutput(apiForm.getEntity(), taskForm);

		if (apiForm.getAllowedValuesRequired()) {
			// The warning goes under status key "1" and the flag is cleared, so allowed values are
			// not produced for task edits.
			apiForm.addOperationStatus("1", messageUtil
					.constructMSGForm("warning", "sdp.api.task.edit.notallowed"));
			apiForm.setAllowedValuesRequired(false);
		}
	}

	@Override
	public Map getFieldTypeMap() throws Exception {
		// These type names tell the shared framework how to read or render each attribute;
		// ReferEntity entries name the entity an id points to.
		Map attributeToType = new HashMap();
		attributeToType.put("id", "Integer");
		attributeToType.put("title", "String");
		attributeToType.put("description", "String");
		attributeToType.put("created_date", "DateTime");
		attributeToType.put("start_time", "DateTime");
		attributeToType.put("due_by_time", "DateTime");
		attributeToType.put("created_by", "ReferEntity_User");
		attributeToType.put("status", "ReferEntity_Act_Status");
		attributeToType.put("priority", "ReferEntity_Act_Priority");
		attributeToType.put("owner", "ReferEntity_User");
		attributeToType.put("associated_entity",
				"AllowedValues_associated_entity");
		attributeToType.put("recurrence", "String");
		attributeToType.put("reminder", "String");
		attributeToType.put("comment", "String");
		attributeToType.put("request","String");
		attributeToType.put("contact","String");
		attributeToType.put("account","String");
		attributeToType.put("contract","String");
		return attributeToType;
	}

	@Override
	public JSONArray getAllowedValues(String attribute) {
		JSONArray array = new JSONArray();
		// Only associated_entity has a fixed set of values; any other attribute gets an empty
		// array.
		if("associated_entity".equals(attribute)){
			array.put("request");
			array.put("contact");
			array.put("contract");
			array.put("account");
			return array;
		}
		return new JSONArray();
	}

	private void addNUpdateTask(RequestWrapper request, JSONArray inputArray)
			throws Exception {
		// Values are cast straight to Long, so the input JSON must already hold Long objects;
		// commonExecute places created_by and, for updates, task_id that way.
		JSONObject inputJson = (JSONObject) inputArray.get(0);
		Long createdBy = (Long) inputJson.get("created_by");
		HashMap<String, Object> map = null;
		String msg = null;
		Long taskId = null;

		// task_id is present only when commonExecute put it there for update_task, so its presence
		// decides between update and add.
		if (inputJson.has("task_id")) {
			taskId = (Long) inputJson.get("task_id");
			boolean isTaskAvailable = ActivityUtil.getInstance().isTaskExist(
					taskId);
			if (!isTaskAvailable) {
				List var = new LinkedList();
				var.add("sdp.header.addnew.newtask");
				throw messageUtil.constructSDException(
						"scp.apiv2.module.no.id.db.error", var);
			}
			// The result is unused; the call only throws when the task is outside the caller's
			// departments.
			getTaskDetailsDO(taskId, createdBy);

			map = ActivityUtil.getInstance().updateActivityAPIInputObject(
					inputArray, true);
		} else {
			map = ActivityUtil.getInstance()
					.updateActivityAPIInputObject(inputArray, true);
			// On add the owner defaults to the creator; an explicit owner below replaces it.
			map.put("Owner", createdBy);

		}
		if (inputJson.has("owner")) {
			// The owner is checked against the current business unit before being accepted, so an
			// owner outside it aborts the add or update.
			handleOwnerNotInBusinessUnit(inputJson);
			Long ownerId = (Long) inputJson.get("owner");
			map.put("Owner", ownerId);
		}
		if (inputJson.has("priority")) {
			Long priority = (Long) inputJson.get("priority");
			map.put("Priority", priority);
		}
		if (inputJson.has("status")) {
			Long status = (Long) inputJson.get("status");
			map.put("Status", status);
		}

		if (taskId != null) {
			map.put("ActivityId", taskId);
			// The update helper returns the task id, which is then used to reload the task for the
			// response.
			taskId = ActivityUtil.getInstance().getTaskUpdateInfo(map);
			msg = "scp.apiv2.module.update.success";
		} else {
			taskId = ActivityUtil.getInstance().addTaskValues(map);
			// A new task has no comments, so comments is taken out of the required fields before
			// the task is loaded.
			eleminateReminder("comments");
			msg = "scp.apiv2.module.add.success";
		}
		TaskV2Form form = getTaskDetails(taskId, createdBy);

		request.setAttribute("TaskForm", form);
		List var = new LinkedList();
		var.add("sdp.header.addnew.newtask");
		messageUtil.appendMessageForm(request, messageUtil.constructMSGForm("success",msg,var));
	}

	public void commonExecute(RequestWrapper request) throws Exception {
		String submit = request.getParameter("submitaction");
		// A session user comes first; without one, the caller is resolved from the API key on the
		// form.
		Long userId = ServiceDeskUtil.getInstance().getUserId();
		if (userId == null) {
			String auth_key = apiForm.getAuth_key();
			userId = APIUtil.validateAPIKey(auth_key);
		}
		JSONArray inputArray = apiForm.getEntityInputArray();
		JSONObject json = inputArray.getJSONObject(0);
		// These three values are written into the first input JSON because the handlers read them
		// from there and not from the session.
		json.put("created_by", userId);
		Long deptId = apiForm.getDeptId();
		json.put("dept_id", deptId);
		Vector roleVector = ServiceDeskUtil.getInstance()
				.getUserRolesAndSubRoles(userId, deptId);
		apiForm.setUserRoles(roleVector);
		json.put("user_roles", roleVector);
		// Each branch checks roles before its handler runs, so a denied caller changes nothing.
		if ("add_task".equals(submit)) {
			APIV2Exception.throwBusinessUnitError(deptId);
			checkModuleActionPermission("add");
			addNUpdateTask(request, inputArray);
		} else if ("update_task".equals(submit)) {
			String task_id = request.getParameter("TASKID");
			if (task_id == null) {
				List var = new LinkedList();
				var.add("sdp.header.addnew.newtask");
				throw messageUtil.constructSDException(
						"scp.apiv2.module.no.id.uri.error", var);
			}
			// This resets the department and roles to those of the task, so the permission check
			// on the next line uses the task's department.
			checkUserRoleOnTaskId(request, json, roleVector);
			checkModuleActionPermission("update");
			// The JSON copies are refreshed after the role check because checkUserRoleOnTaskId
			// changed the department and roles only on apiForm.
			json.put("dept_id", apiForm.getDeptId());
			json.put("task_id", new Long(task_id));
			json.put("user_roles", apiForm.getUserRoles());
			addNUpdateTask(request, inputArray);
		} else if ("task_list".equals(submit)) {
			APIV2Exception.throwBusinessUnitError(deptId);
			checkModuleActionPermission("list");
			getTaskList(request, userId);
		} else if ("delete_task".equals(submit)) {
			// Delete, view and add_comment also switch to the task's department first, but leave
			// dept_id and user_roles in the JSON at the earlier values.
			checkUserRoleOnTaskId(request, json, roleVector);
			checkModuleActionPermission("delete");
			deleteTask(request, userId);
		} else if ("view_task".equals(submit)) {
			checkUserRoleOnTaskId(request, json, roleVector);
			checkModuleActionPermission("list");
			viewTask(request, userId);
		} else if ("add_comment".equals(submit)) {
			checkUserRoleOnTaskId(request, json, roleVector);
			checkModuleActionPermission("list");
			addComment(inputArray, request);
		}
	}
	@Override
	public String getSingularModuleName() throws Exception {
		return "task";
	}

	/**
	 * Loads one task with its association data without any department filter; getTaskList uses it
	 * per row for associations and recurrence.
	 */
	private DataObject getSingleTaskDO(Long taskId) throws Exception {
		Criteria crit = new Criteria(Column.getColumn("ActivityDefinition",
				"ACTIVITYID"), taskId, QueryConstants.EQUAL);
		return ActivityUtil.getInstance().getActivityWithAssociation(ActivityUtil.getInstance().getTaskSelectQuery(crit));
	}


	private void getTaskList(RequestWrapper request, Long userId)
			throws Exception {
		// Reminders and comments are never listed; the second call returns the field list with
		// both removed, since each call stores its result on apiForm.
		eleminateReminder("reminder");
		List requiredFields = eleminateReminder("comments");

		JSONObject listAttrJson = apiForm.getListInfoJson();
		Long deptId = apiForm.getDeptId();
		int perPage = (Integer) listAttrJson.get("per_page");
		int pageNo = (Integer) listAttrJson.get("page_number");
		String sortOrder = (String) listAttrJson.get("sort_order");
		String sortField = (String) listAttrJson.get("sort_field");
		JSONObject searchField = (JSONObject) listAttrJson.get("search_fields");

		boolean order = false;
		// Only "A" sets the ascending flag; any other value, including null, sorts with the flag
		// false.
		if ("A".equals(sortOrder)) {
			order = true;
		}

		int noOfObject = perPage;
		// For per_page 10 and page_number 3 this gives 30 - 9 = 21, the first position of the
		// third block of ten when positions count from 1.
		int startIndex = (noOfObject * pageNo) - (noOfObject - 1);

		// Listing is limited to the current department only, while viewing a single task accepts
		// any department the user belongs to.
		Criteria crit = new Criteria(Column.getColumn("ActivityDefinition",
				"DEPARTMENTID"), deptId, QueryConstants.EQUAL);

		if (searchField.has("title")) {
			String searchTitle = (String) searchField.get("title");
			// The search text is wrapped in asterisks so the LIKE match can hit anywhere in the
			// title.
			searchTitle = "*" + searchTitle + "*";
			crit = crit.and(new Criteria(Column.getColumn("ActivityDefinition",
					"TITLE"), searchTitle, QueryConstants.LIKE, false));
		}
		if (searchField.has("status")) {
			Long searchStatus = (Long) searchField.get("status");
			crit = crit.and(new Criteria(Column.getColumn("ActivityStatus",
					"STATUSID"), searchStatus, QueryConstants.EQUAL));
		}
		if (searchField.has("priority")) {
			Long searchPriority = (Long) searchField.get("priority");
			crit = crit.and(new Criteria(Column.getColumn("ActivityPriority",
					"PRIORITYID"), searchPriority, QueryConstants.EQUAL));
		}
		if (searchField.has("owner")) {
			Long searchOwner = (Long) searchField.get("owner");
			crit = crit.and(new Criteria(Column.getColumn("TaskDefinition",
					"OWNERID"), searchOwner, QueryConstants.EQUAL));
		}

		SelectQueryImpl sqi = ActivityUtil.getInstance().getTaskSelectQuery(crit);

		// An unknown or absent sort field adds no sort column, leaving the order to the base
		// query.
		if ("title".equals(sortField)) {
			sqi.addSortColumn(new SortColumn(Column.getColumn(
					"ActivityDefinition", "TITLE"), order));
		} else if ("associated_to".equals(sortField)) {
			sqi.addSortColumn(new SortColumn(Column.getColumn(
					"ActivityDefinition", "ASSOCIATED_KEY"), order));
		} else if ("created_time".equals(sortField)) {
			sqi.addSortColumn(new SortColumn(Column.getColumn(
					"ActivityDefinition", "CREATEDTIME"), order));
		} else if ("created_by".equals(sortField)) {
			sqi.addSortColumn(new SortColumn(Column.getColumn(
					"ActivityDefinition", "CREATEDBY"), order));
		} else if ("owner".equals(sortField)) {
			sqi.addSortColumn(new SortColumn(Column.getColumn("TaskDefinition",
					"OWNERID"), order));
		} else if ("start_time".equals(sortField)) {
			sqi.addSortColumn(new SortColumn(Column.getColumn("TaskDefinition",
					"STARTTIME"), order));
		} else if ("due_by_time".equals(sortField)) {
			sqi.addSortColumn(new SortColumn(Column.getColumn("TaskDefinition",
					"DUEBYTIME"), order));
		} else if ("status".equals(sortField)) {
			sqi.addSortColumn(new SortColumn(Column.getColumn("TaskDefinition",
					"STATUSID"), order));
		} else if ("priority".equals(sortField)) {
			sqi.addSortColumn(new SortColumn(Column.getColumn("TaskDefinition",
					"PRIORITYID"), order));
		}

		Range range = new Range(startIndex, noOfObject);
		sqi.setRange(range);

		DataObject viewTaskDO = DataAccess.get(sqi);

		JSONArray listJson = new JSONArray();
		// With no rows the response carries only a success message with the no-data key and no
		// "tasks" output.
		if (viewTaskDO.isEmpty()) {
			messageUtil.appendMessageForm(request, messageUtil.constructMSGForm("success",
					"sdp.home.reminder.noDataErr"));
		} else {
			// Every listed task gets id, title, start_time and due_by_time; the other fields are
			// added only when still in requiredFields.
			Iterator itr = viewTaskDO.getRows("ActivityDefinition");
			while (itr.hasNext()) {
				JSONObject json = new JSONObject();
				Row actDefinitionRow = (Row) itr.next();
				Long actId = (Long) actDefinitionRow.get("ACTIVITYID");
				String title = (String) actDefinitionRow.get("TITLE");
				json.put("id", actId);
				json.put("title", title);

				crit = new Criteria(Column.getColumn("TaskDefinition",
						"TASKID"), actId, QueryConstants.EQUAL);
				// Related rows are found inside the same DataObject by matching key, so the base
				// query must have fetched the TaskDefinition, status, priority, owner and creator
				// tables.
				Row taskDefinitionRow = viewTaskDO.getRow("TaskDefinition",
						crit);
				Long startTime = (Long) taskDefinitionRow.get("STARTTIME");
				Long dueByTime = (Long) taskDefinitionRow.get("DUEBYTIME");
				json.put("start_time", startTime);
				json.put("due_by_time", dueByTime);

				if (requiredFields.contains("description")) {
					String desc = (String) actDefinitionRow.get("DESCRIPTION");
					json.put("description", desc);
				}

				if (requiredFields.contains("status")) {
					JSONObject statusJson = new JSONObject();
					Long statusId = (Long) taskDefinitionRow.get("STATUSID");
					crit = new Criteria(Column.getColumn("ActivityStatus",
							"STATUSID"), statusId, QueryConstants.EQUAL);
					Row actStatusRow = viewTaskDO.getRow("ActivityStatus", crit);
					String statusName = (String) actStatusRow.get("STATUSNAME");

					statusJson.put("id", statusId);
					statusJson.put("name", statusName);
					json.put("status", statusJson);
				}

				if (requiredFields.contains("owner")) {
					JSONObject ownerJson = new JSONObject();
					Long ownerId = (Long) taskDefinitionRow.get("OWNERID");
					// taskOwner and actCR are table aliases in the base query for the owner and
					// creator user rows.
					crit = new Criteria(Column.getColumn("taskOwner",
							"USER_ID"), ownerId, QueryConstants.EQUAL);
					Row ownerRow = viewTaskDO.getRow("taskOwner", crit);
					String ownerName = (String) ownerRow.get("FIRST_NAME");

					ownerJson.put("id", ownerId);
					ownerJson.put("name", ownerName);
					json.put("owner", ownerJson);
				}

				if (requiredFields.contains("priority")) {
					JSONObject priorityJson = new JSONObject();
					Long priorityId = (Long) taskDefinitionRow.get("PRIORITYID");
					crit = new Criteria(Column.getColumn("ActivityPriority",
							"PRIORITYID"), priorityId, QueryConstants.EQUAL);
					Row actStatusRow = viewTaskDO.getRow("ActivityPriority", crit);
					String priorityName = (String) actStatusRow
							.get("PRIORITYNAME");

					priorityJson.put("id", priorityId);
					priorityJson.put("name", priorityName);
					json.put("priority", priorityJson);
				}

				if (requiredFields.contains("associated_entity")) {
					String module = "none";
					int associationKey = ((Integer) actDefinitionRow
							.get("ASSOCIATED_KEY")).intValue();
					String table = "";

					// Association keys 1 to 4 name request, contract, account and contact; any
					// other value reports "none" and adds no nested object.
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
							// Association details are not in the list query, so each associated
							// task costs one more query through getSingleTaskDO.
							DataObject taskDO = getSingleTaskDO(actId);
							Row associatedRow = taskDO.getRow(table);
							if (associationKey == 1) {
								Long woId = (Long) associatedRow
										.get("WORKORDERID");
								Row woRow = taskDO.getRow("WorkOrder");
								String woTitle = (String) woRow.get("TITLE");

								associationEntityJson.put("id", woId);
								associationEntityJson.put("title", woTitle);
							} else if (associationKey == 2) {
								Long contractId = (Long) associatedRow
										.get("CONTRACTID");
								Row contractRow = taskDO.getRow("ServiceCTR");
								String contractTitle = (String) contractRow
										.get("CONTRACTNAME");

								associationEntityJson.put("id", contractId);
								associationEntityJson.put("title",
										contractTitle);
							} else if (associationKey == 3) {
								Long acId = (Long) associatedRow
										.get("CUSTOMER_ID");
								Row customerRow = taskDO.getRow("AaaOrganization");
								String contractTitle = (String) customerRow
										.get("NAME");

								associationEntityJson.put("id", acId);
								associationEntityJson.put("title",
										contractTitle);
							} else if (associationKey == 4) {
								Long id = (Long) associatedRow.get("USERID");
								Row contactRow = taskDO.getRow("ContactAssociationAlias");
								String contactTitle = (String) contactRow
										.get("FIRST_NAME");

								associationEntityJson.put("id", id);
								associationEntityJson.put("title",
										contactTitle);
							}
						}
						// The nested object goes under the module name, for example "request",
						// holding that entity's id and title.
						json.put(module, associationEntityJson);
					}
				}

				if (requiredFields.contains("recurrence")) {
					// Recurrence also needs its own per-task query, read with the caller's id.
					JSONObject recJson = ActivityUtil.getInstance()
							.getRecurringObj(getSingleTaskDO(actId), userId);
					json.put("recurrence", recJson);
				}

				if (requiredFields.contains("created_by")) {
					Long createdBy = (Long) actDefinitionRow.get("CREATEDBY");
					crit = new Criteria(Column.getColumn("actCR", "USER_ID"),
							createdBy, QueryConstants.EQUAL);
					Row createdByRow = viewTaskDO.getRow("actCR", crit);
					String creatorName = (String) createdByRow.get("FIRST_NAME");

					JSONObject createdByJson = new JSONObject();
					createdByJson.put("id", createdBy);
					createdByJson.put("name", creatorName);
					json.put("created_by", createdByJson);
				}
				if (requiredFields.contains("created_date")) {
					Long createdOn = (Long) actDefinitionRow.get("CREATEDTIME");
					json.put("created_date", createdOn);
				}
				listJson.put(json);
			}
			// The list is published under "tasks" together with the get-all success message.
			apiForm.addOutput("tasks", listJson);
			List var = new LinkedList();
			var.add("sdp.header.addnew.newtask");
			messageUtil.appendMessageForm(request, messageUtil.constructMSGForm("success",
					"scp.apiv2.getall.success",var));
		}

	}

	private void addComment(JSONArray inputArray, RequestWrapper request) throws Exception {
		JSONObject json = (JSONObject) inputArray.get(0);
		Long actId = new Long(request.getParameter("TASKID"));
		// An archived business unit, or one whose department row is not found, is reported as a
		// missing task before anything else is checked.
		throwBusinessUnitArchivedError(actId);
		boolean isTaskAvailable = ActivityUtil.getInstance().isTaskExist(
				actId);
		if (isTaskAvailable) {
			// org.json throws when "comment" is absent, and an empty string is rejected below, so
			// a comment text is mandatory.
			String comment = (String) json.get("comment");
			Long userId = (Long) json.get("created_by");
			// The result is unused; the call only confirms the task is visible in the caller's
			// departments.
			getTaskDetailsDO(actId, userId);

			if (!"".equals(comment)) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ActId", actId);
				map.put("CommentText", comment);
				map.put("UserId", userId);

				DataObject addedDObj = ActivityUtil.getInstance().addComments(
						map, null);

				Row commentRow = addedDObj.getRow("ActivityComments");
				Long commentId = (Long) commentRow.get("COMMENTID");
				Long commentedTime = (Long) commentRow.get("COMMENTDATE");
				Long commentedBy = (Long) commentRow.get("USERID");

				JSONObject addResJson = new JSONObject();
				addResJson.put("id", commentId);

				JSONObject commentTimeJson = new JSONObject();
				commentTimeJson.put("value", commentedTime);
				commentTimeJson.put("display_value", ServiceDeskUtil
						.getTimeAsString(userId, commentedTime, "-"));

				addResJson.put("commented_date", commentTimeJson);
				addResJson.put("comment_by", APIV2Util.getInstance()
						.getUserInfoAsJson(commentedBy));
				addResJson.put("text", comment);

				// The output is {"comments": [one comment]} under "tasks", matching the shape of
				// the comments array on a full task.
				JSONArray participantsArray = new JSONArray()
						.put(addResJson);
				JSONObject finalJson = new JSONObject().put("comments",
						participantsArray);
				apiForm.addOutput("tasks", finalJson);
				List var = new LinkedList();
				var.add("sdp.solution.notificationfeilds.solstatuscomment");
				messageUtil.appendMessageForm(request, messageUtil.constructMSGForm("success",
						"scp.apiv2.module.add.success",var));
			} else {
				List var = new LinkedList();
				var.add("sdp.solution.notificationfeilds.solstatuscomment");
				throw messageUtil
						.constructSDException("scp.apiv2.validation.mandatory.notfound",var);
			}
		} else {
			List var = new LinkedList();
			var.add("sdp.header.addnew.newtask");
			throw messageUtil.constructSDException(
					"scp.apiv2.module.no.id.db.error", var);
		}
	}

	public void deleteTask(RequestWrapper request, Long userId) throws Exception {
		Long taskId = new Long(request.getParameter("TASKID"));
		// Archived or unknown business units stop the delete with the not-found error.
		throwBusinessUnitArchivedError(taskId);
		boolean isDeleted = ActivityUtil.getInstance().deleteTask(taskId,
				userId, "");
		// A false result is told apart afterwards: if the activity still exists the caller was
		// refused, otherwise it was never there.
		if (isDeleted) {
			List var = new LinkedList();
			var.add("sdp.header.addnew.newtask");
			MessageUtil.getInstance().appendMessageForm(request,MessageUtil.getInstance().constructMSGForm("success",
					"scp.apiv2.module.delete.success",var));
		} else {
			if (ActivityUtil.getInstance().isActivityExist(taskId)) {
				throw MessageUtil.getInstance().constructSDException(
						"sdp.common.operation.autherror");
			} else {
				handleTaskIDException(taskId);
			}
		}
	}

	private void checkModuleActionPermission(String action) throws Exception {
		// Reads the roles set on apiForm, so for task-specific actions it sees the task
		// department's roles set by checkUserRoleOnTaskId.
		Vector userRole = apiForm.getUserRoles();
		// GlobalAdmin skips every check; otherwise each action needs its own role, and an action
		// name outside the four listed passes unchecked.
		if (!userRole.contains("GlobalAdmin")) {
			if (action.equalsIgnoreCase("add")) {
				if (!userRole.contains("CreateActivities")) {
					throw messageUtil.constructSDException(
							"sdp.common.operation.autherror");
				}
			} else if (action.equalsIgnoreCase("update")) {
				if (!userRole.contains("ModifyActivites")) {
					throw messageUtil.constructSDException(
							"sdp.common.operation.autherror");
				}
			} else if (action.equalsIgnoreCase("delete")) {
				if (!userRole.contains("DeleteActivities")) {
					throw messageUtil.constructSDException(
							"sdp.common.operation.autherror");
				}
			} else if (action.equalsIgnoreCase("list")) {
				if (!userRole.contains("ViewActivities")) {
					throw messageUtil.constructSDException(
							"sdp.common.operation.autherror");
				}
			}
		}
	}

	// To eleminate particular field from required fields list
	private List eleminateReminder(String field) {
		// For fields [title, reminder, status] and field "reminder", len becomes 2 and the list
		// stored back is [title, status].
		List requiredFields = apiForm.getFieldsRequired();
		int len = requiredFields.size();
		if (requiredFields.contains(field)) {
			len -= 1;
		}
		String arr[] = new String[len];
		int j = 0;
		for (Iterator i = requiredFields.iterator(); i.hasNext();) {
			String val = (String) i.next();
			if (!field.equals(val)) {
				arr[j] = val;
				j++;
			}
		}
		// The result is stored on apiForm, so later calls and the response builder see the reduced
		// list; the returned list is fixed-size.
		apiForm.setFieldsRequired(Arrays.asList(arr));
		return Arrays.asList(arr);
	}

	private void handleOwnerNotInBusinessUnit(JSONObject inputJson) throws Exception{
		Long ownerId = (Long)inputJson.get("owner");
		Long deptId = (Long)inputJson.get("dept_id");
		// The owner must have a DepartmentUser row for this department with USERTYPE SupportRep;
		// the WHERE conditions on the left-joined table drop users without one.
		Criteria crit = new Criteria(Column.getColumn("AaaUser", "USER_ID"), ownerId,QueryConstants.EQUAL);
		crit = crit.and(new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"), deptId,QueryConstants.EQUAL));
		crit = crit.and(new Criteria(Column.getColumn("DepartmentUser", "USERTYPE"), "SupportRep",QueryConstants.EQUAL));
		SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
		Join join = new Join("AaaUser", "SDUser", new String[]{"USER_ID"}, new String[]{"USERID"}, Join.INNER_JOIN);
		sq.addJoin(join);
		join = new Join("AaaUser", "AaaUserContactInfo", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN);
		sq.addJoin(join);
		join = new Join("AaaUserContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"}, Join.LEFT_JOIN);
		sq.addJoin(join);
		join = new Join("SDUser", "DepartmentUser", new String[]{"USERID"}, new String[]{"USERID"}, Join.LEFT_JOIN);
		sq.addJoin(join);
		sq.setCriteria(crit);
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		DataObject dobj = DataAccess.get(sq);
		// No AaaUser table in the result means no matching user, and the owner is rejected.
		if(!dobj.containsTable("AaaUser")){
			throw messageUtil.constructSDException("scp.apiv2.task.owner.not.available.bu.error");
		}
	}
	
	private void getCommentObj(DataObject dob, Long userId,
			TaskV2Form form) throws Exception {
		JSONArray commentArray = new JSONArray();
		// Each comment's author name comes from the CommentBy alias rows in the same DataObject,
		// matched by user id.
		Iterator itr = dob.getRows("ActivityComments");
		while(itr.hasNext()){
			Row commentRow = (Row)itr.next();
			JSONObject json = new JSONObject();
			
			Long commentId = (Long)commentRow.get("COMMENTID");
			Long commentDate = (Long)commentRow.get("COMMENTDATE");
			String comment = (String)commentRow.get("COMMENTTEXT");
			Long commentBy = (Long)commentRow.get("USERID");
			Criteria crit = new Criteria(Column.getColumn("CommentBy", "USER_ID"), commentBy, QueryConstants.EQUAL);
			Row commentByRow = dob.getRow("CommentBy",crit);
			String commentByName = (String)commentByRow.get("FIRST_NAME");
			
			json.put("id",commentId);
			json.put("text",comment);
			JSONObject commentByJson = new JSONObject();
			commentByJson.put("id",commentBy);
			commentByJson.put("name", commentByName);
			json.put("comment_by",commentByJson);
			JSONObject commentDateJson = new JSONObject();
			commentDateJson.put("value",commentDate);
			// The display value is the comment time formatted for the viewing user.
			commentDateJson.put("display_value", ServiceDeskUtil.getTimeAsString(userId, commentDate, "-"));
			json.put("commented_date", commentDateJson);
			
			commentArray.put(json);
		}

		Class params[] = new Class[1];
		params[0] = new Object().getClass();

		Object paramsObj[] = new Object[1];
		// Handling Comment
		Method formMethod = getFormMethod(form.getClass(), "setComments",
				params);
		paramsObj[0] = commentArray;
		// The array is set even when empty, so a task without comments gets an empty comments
		// value.
		formMethod.invoke(form, paramsObj);

		
	}
	
	// to get the role vector and deptId from the task in the request
	private JSONObject checkUserRoleOnTaskId(RequestWrapper request,
			JSONObject json, Vector roleVector) throws Exception {
		Long taskId = new Long(request.getParameter("TASKID"));
		// The department comes from the task itself, not from the request, so permissions follow
		// where the task lives.
		Long deptId = ActivityUtil.getInstance().getDeptIdFromAct(taskId);
		apiForm.setDeptId(deptId);
		// Roles are looked up again for the task's department, replacing the roles computed at
		// 435 for the form's department.
		{
			// created_by must already be in the JSON; commonExecute puts it there before any
			// handler check runs.
			Long userId = (Long) json.get("created_by");
			roleVector = ServiceDeskUtil.getInstance()
					.getUserRolesAndSubRoles(userId, deptId);
			apiForm.setUserRoles(roleVector);
		}
		// Returns the JSON unchanged; the roleVector argument is only reassigned locally, so
		// callers must read the new roles from apiForm.
		return json;
	}
	
	private void setRecurringObj(DataObject dob, Long userId, TaskV2Form form)throws Exception {
		// The recurrence JSON is built by ActivityUtil from the task DataObject and passed to the
		// form's setRecurring setter.
		JSONObject recJson = ActivityUtil.getInstance().getRecurringObj(dob, userId);
		Class params[] = new Class[1];
		params[0] = new Object().getClass();
		Object paramsObj[] = new Object[1];
		Method formMethod = getFormMethod(form.getClass(), "setRecurring",params);
		paramsObj[0] = recJson;
		formMethod.invoke(form, paramsObj);
	}
	
	private void setReminderObj(DataObject dob, Long userId, TaskV2Form form)throws Exception {
		// The DataObject holds only the caller's reminder rows, since getTaskDetailsDO removed the
		// others.
		JSONObject recJson = ActivityUtil.getInstance().getReminderObj(dob, userId);
		Class params[] = new Class[1];
		params[0] = new Object().getClass();
		Object paramsObj[] = new Object[1];
		Method formMethod = getFormMethod(form.getClass(), "setReminder",params);
		paramsObj[0] = recJson;
		formMethod.invoke(form, paramsObj);
	}
	
	private void setAssociatedObj(DataObject dob, TaskV2Form form)throws Exception {
		JSONObject json = ActivityUtil.getInstance().getAssociatedObj(dob);
		String methodName = null;
		// The helper's JSON names the form setter to use under "method"; that key is removed so
		// the setter receives only the association data.
		if(json != null && json.has("method")){
			methodName = (String)json.get("method");
			json.remove("method");
		}
		// With no JSON or no method name, no association is set on the form.
		if(methodName != null){
			Class params[] = new Class[1];
			params[0] = new Object().getClass();
			Object paramsObj[] = new Object[1];
			Method formMethod = getFormMethod(form.getClass(), methodName,params);
			paramsObj[0] = json;
			formMethod.invoke(form, paramsObj);
		}
	}
	
	public void throwBusinessUnitArchivedError(Long actId)throws Exception{
		Criteria crit = new Criteria(Column.getColumn("ActivityDefinition", "ACTIVITYID"), actId, QueryConstants.EQUAL);
		Row row = APIV2Util.getInstance().isBusinessUnitArchived("ActivityDefinition", "DEPARTMENTID", crit);
		// The default is archived, so a missing row is treated the same as a deleted business unit
		// and ends in the not-found exception.
		boolean isBUArchived = true;
		if(row!=null){
			isBUArchived = (Boolean)row.get("ISDELETED");
		}
		if(isBUArchived){
			handleTaskIDException(actId);
		}
	}
}
