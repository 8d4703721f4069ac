/*
 * Runs the task operations of one request, chosen by the operation name in apiForm.
 * performOperation wraps the first input entity as a request so that the task page's own loading
 * fills a TaskDetailsForm, then stores the task through TaskUtils. Every answer is built by
 * rereading the task and passing it through toJSON. For GET, update and delete, taskOfTheRequest
 * must first find the task under the parent request; if it cannot, the call ends with the
 * unknown-id status. The mapping methods tell the v2 framework how input attributes map to page
 * parameters and list columns.
 */
package com.calvodex.servicedesk.sdpapi.v2.executor.task;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.tasks.TaskDetailsForm;
import com.adventnet.servicedesk.tasks.TaskUtils;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.utils.APIFrameworkUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;
import com.calvodex.servicedesk.sdpapi.v2.framework.SDPAPIV2ModuleExecutor;
import com.calvodex.servicedesk.sdpapi.v2.util.SDPAPIV2Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The tasks of a request under /api/v3 (/requests/&lt;id&gt;/tasks): add, get, list, update and
 * delete through TaskUtils, the input's attributes read as the task page's parameters
 * (getClientToServerParamMappings, then the page's own loading of them into the form).
 */
public class SDPAPITaskExecutor extends SDPAPIV2ModuleExecutor {

	/** TaskUtils with the task page's loading of its parameters into the form open to the executor. */
	private static final class PageLoader extends TaskUtils {
		void load(TaskDetailsForm form, SDRequestWrapper request) throws Exception {
			loadHTMLTOJForm(form, request);
		}
	}

	public SDPAPITaskExecutor(SDPAPIForm apiForm) {
		super(apiForm);
	}

	@Override
	public String getSingularModuleName() throws Exception {
		return "task";
	}

	@Override
	public Map getFieldTypeMap() throws Exception {
		// Only attributes listed here get a type; created_time is a default field but has no
		// entry, since it is never input.
		Map attributeToType = new HashMap();
		for (String text : new String[] { "title", "description", "comments" }) {
			attributeToType.put(text, "String");
		}
		attributeToType.put("status", "ReferEntity_Status");
		attributeToType.put("priority", "ReferEntity_Priority");
		attributeToType.put("owner", "ReferEntity_Technician");
		for (String time : new String[] { "scheduled_start_time", "scheduled_end_time", "actual_start_time", "actual_end_time" }) {
			attributeToType.put(time, "DateTime");
		}
		return attributeToType;
	}

	@Override
	public String[] getDefaultFields() {
		return new String[] { "id", "title", "description", "status", "priority", "owner", "scheduled_start_time", "scheduled_end_time", "created_time" };
	}

	/** The input's attributes to the task page's parameters (a HashMap, so editions add theirs). */
	@Override
	public Map getClientToServerParamMappings() {
		HashMap map = new HashMap();
		String[][] pairs = { { "title", "TITLE" }, { "description", "DESCRIPTION" }, { "comments", "COMMENTS" }, { "status", "STATUSID" },
				{ "priority", "PRIORITYID" }, { "owner", "OWNERID" }, { "scheduled_start_time", "SCHEDULEDSTARTTIME" },
				{ "scheduled_end_time", "SCHEDULEDENDTIME" }, { "actual_start_time", "ACTUALSTARTTIME" }, { "actual_end_time", "ACTUALENDTIME" } };
		for (String[] pair : pairs) {
			map.put(pair[0], pair[1]);
		}
		return map;
	}

	/** A list's attributes to the task columns (TaskDetails). */
	@Override
	public Map getListClientToServerParamMappings() throws Exception {
		HashMap map = new HashMap();
		for (Object o : getClientToServerParamMappings().entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			// This is built from the page mapping, so any attribute added there also appears here.
			// Only DESCRIPTION is changed: "description" maps to "TaskDescription.DESCRIPTION",
			// while "title" stays "TITLE".
			map.put(entry.getKey(), "DESCRIPTION".equals(entry.getValue()) ? "TaskDescription.DESCRIPTION" : entry.getValue());
		}
		return map;
	}

	/** The task page's parameters to the form's properties (TaskUtils.getTaskhtmlTOJForm). */
	@Override
	public Map getRequestParamMapping() throws Exception {
		// The map is copied into a new HashMap, so callers can change the result without changing
		// the map TaskUtils holds.
		return new HashMap(TaskUtils.getInstance().getTaskhtmlTOJForm());
	}

	/** A task has a title. */
	@Override
	public List getMandatoryInputFields() throws Exception {
		// Title is required only on add, so an update may leave it out. Each call returns a new
		// list that can be changed.
		return "add".equals(apiForm.getOperationName()) ? new ArrayList(Arrays.asList("title")) : new ArrayList();
	}

	@Override
	public boolean skipModuleIDCheck() throws Exception {
		// Neither add nor GET_ALL has a task id to check; add creates the id and GET_ALL lists
		// every task.
		return "add".equals(apiForm.getOperationName()) || "GET_ALL".equals(apiForm.getOperationName());
	}

	@Override
	public Object performOperation() throws Exception {
		String operation = apiForm.getOperationName();
		TaskUtils util = TaskUtils.getInstance();
		// Only the first entity of the input is read. With no input an empty map is wrapped, so
		// GET, delete and GET_ALL still get a request.
		SDRequestWrapper request = SDPAPIV2Util.getInstance().getInputAsRequestWrapper(apiForm.getEntityInputArray().length() > 0 ? apiForm.getEntityInputMap(0) : new HashMap(), apiForm);
		if ("GET_ALL".equals(operation)) {
			JSONArray list = new JSONArray();
			// Tasks are found through the link rows of the parent request id, and each one is
			// built in full by toJSON, so fields_required applies to every task. A request with no
			// links gives an empty list.
			DataObject links = DataAccess.get("WorkOrderToTaskDetails", new Criteria(Column.getColumn("WorkOrderToTaskDetails", "WORKORDERID"), apiForm.getParentEntityID(), QueryConstants.EQUAL));
			for (Iterator it = links.getRows("WorkOrderToTaskDetails"); it.hasNext();) {
				list.put(toJSON(util.getTaskDetails((Long) ((Row) it.next()).get("TASKID"))));
			}
			apiForm.addOutput("tasks", list);
			apiForm.addOperationStatus("0", messageUtil.constructMSGForm("success", "api.fetched.success", Arrays.asList("tasks")));
			return null;
		}
		TaskDetailsForm form;
		if ("add".equals(operation)) {
			form = util.getTaskDetailsForm();
			new PageLoader().load(form, request);
			// These values are set after the page has loaded the input, so they replace anything
			// the input supplied. The task is tied to the parent request and created by the key's
			// technician.
			form.setModule("request");
			form.setAssocentity(apiForm.getParentEntityID());
			form.setCreatedBy(apiForm.getTechnicianID());
			// The new task's id becomes the entity id, so the shared answer at the end reads that
			// task back.
			apiForm.setEntityID(util.addTaskPrePostHandlings(form).getTaskID());
		} else {
			// GET, update and delete reach this point, and each needs the task to belong to the
			// parent request.
			form = taskOfTheRequest(util);
			if (form == null) {
				addUnknownIdStatus();
				return null;
			}
			if ("update".equals(operation)) {
				new PageLoader().load(form, request);
				form.setCreatedBy(apiForm.getTechnicianID());
				util.updateTaskFormTODB(form, util.getTaskDetailsDO(form.getTaskID()));
			} else if ("delete".equals(operation)) {
				util.deleteTask(form.getTaskID());
				apiForm.addOperationStatus("0", messageUtil.constructMSGForm("success", "api.deleted.success", Arrays.asList("task")));
				return null;
			}
		}
		// add, update and GET all end here. The task is reread from the store, so the answer shows
		// the saved values. The message key is fetched for GET, added for add, and updated
		// otherwise.
		apiForm.addOutput("task", toJSON(util.getTaskDetails(apiForm.getEntityID())));
		apiForm.addOperationStatus("0", messageUtil.constructMSGForm("success", "GET".equals(operation) ? "api.fetched.success" : "add".equals(operation) ? "api.added.success" : "api.updated.success", Arrays.asList("task")));
		return null;
	}

	/** The task of the call's id when it is one of the request's; null otherwise. */
	private TaskDetailsForm taskOfTheRequest(TaskUtils util) throws Exception {
		// A missing id and an id with no TaskDetails row both give null, which the caller answers
		// as an unknown id.
		if (apiForm.getEntityID() == null || !util.getTaskDetailsDO(apiForm.getEntityID()).containsTable("TaskDetails")) {
			return null;
		}
		TaskDetailsForm form = util.getTaskDetails(apiForm.getEntityID());
		// The task must belong to the request module and to this parent id. For example, task 7 of
		// request 42, asked for under request 43, gives null.
		return "request".equals(form.getModule()) && apiForm.getParentEntityID().equals(form.getAssocentity()) ? form : null;
	}

	/** A task as the API answers it; references as the v3 API shows them ({id, name}), times as {value}. */
	private JSONObject toJSON(TaskDetailsForm form) throws Exception {
		JSONObject json = new JSONObject().put("id", String.valueOf(form.getTaskID())).put("title", form.getTitle());
		json.put("description", form.getDescription() == null ? JSONObject.NULL : form.getDescription());
		json.put("comments", form.getComments() == null ? JSONObject.NULL : form.getComments());
		json.put("status", reference("status", form.getStatusID()));
		json.put("priority", reference("priority", form.getPriority()));
		// The owner is held as a string; null or empty becomes JSON null, and any other value is
		// parsed to a Long user reference.
		json.put("owner", reference("user", form.getOwnerID() == null || form.getOwnerID().isEmpty() ? null : Long.valueOf(form.getOwnerID())));
		Long[] times = { form.getSchedStartTime(), form.getSchedEndTime(), form.getActualStartTime(), form.getActualEndTime(), form.getCreatedDate() };
		String[] names = { "scheduled_start_time", "scheduled_end_time", "actual_start_time", "actual_end_time", "created_time" };
		for (int i = 0; i < times.length; i++) {
			// A time of zero or less counts as unset and becomes null. For example, 0 gives null,
			// while 1500 gives {"value":"1500"}.
			json.put(names[i], times[i] == null || times[i] <= 0 ? JSONObject.NULL : new JSONObject().put("value", String.valueOf(times[i])));
		}
		List fields = apiForm.getFieldsRequired();
		if (fields != null && !fields.isEmpty()) {
			// Keys are removed from a copy of the key set, because removing while iterating the
			// live set would fail. The id is always kept.
			for (String key : new ArrayList<String>(json.keySet())) {
				if (!"id".equals(key) && !fields.contains(key)) {
					json.remove(key);
				}
			}
		}
		return json;
	}

	private static Object reference(String entity, Long id) throws Exception {
		// A null id gives JSON null without looking up the entity.
		return id == null ? JSONObject.NULL : APIFrameworkUtil.getRefEntityPartialData(Entity.getByName(entity), id);
	}
}
