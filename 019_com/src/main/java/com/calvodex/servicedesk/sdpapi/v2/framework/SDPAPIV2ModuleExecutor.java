package com.calvodex.servicedesk.sdpapi.v2.framework;

import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The part of the SDP API (v2) that serves one module (entity): it performs the operation the
 * form asks for; the outcome goes onto the form as output and status.
 */
public abstract class SDPAPIV2ModuleExecutor {

	protected SDPAPIForm apiForm;
	protected MessageUtil messageUtil = MessageUtil.getInstance();

	public SDPAPIV2ModuleExecutor(SDPAPIForm apiForm) {
		this.apiForm = apiForm;
		apiForm.setModuleExecutor(this);
	}

	/** Performs the operation; a JSON result is the output of the call. */
	public abstract Object performOperation() throws Exception;

	/** The fields returned when the caller names none. */
	public abstract String[] getDefaultFields() throws Exception;

	/**
	 * The module's name for one entity (e.g. "request"), the key of its input and output; the
	 * module of the call by default (a module of settings has no singular).
	 */
	public String getSingularModuleName() throws Exception {
		return apiForm.getEntity();
	}

	/** Whether the input is validated before the operation (SDPAPIValidations); a module that checks its own says no. */
	public Boolean isValidationNeeded() throws Exception {
		return Boolean.TRUE;
	}

	/** Whether the operation may run without the id of an existing entity. */
	public boolean skipModuleIDCheck() throws Exception {
		return false;
	}

	/** The module's fields (attribute name, dotted for sub-attributes) to their types; none by default. */
	public Map getFieldTypeMap() throws Exception {
		return new HashMap();
	}

	/**
	 * The action this call performs, passed to the module's action code as "submitaction": by
	 * default the operation name (add, update, delete, GET, GET_ALL).
	 */
	public String getSubmitAction() throws Exception {
		return apiForm.getOperationName();
	}

	/** The input attributes to the request parameters of the module's action code; none by default. */
	public Map getClientToServerParamMappings() throws Exception {
		return new HashMap();
	}

	/** The input fields the operation requires; none by default. */
	public List getMandatoryInputFields() throws Exception {
		return new ArrayList();
	}

	/** The folder uploads of this module are kept under; "" when the module takes no attachments. */
	public String getAttachmentModuleName() throws Exception {
		return "";
	}

	/** Whether the request path addresses this module the way it expects; any path by default. */
	public boolean isValidAPIRequest(String requestPath) throws Exception {
		return true;
	}

	// ---- list views (GET_ALL through a list view) ----

	/** The list view (view name) a GET_ALL of this module is answered from; none by default. */
	public String getListDispatchMapping() throws Exception {
		return null;
	}

	/** Input attributes to request parameters of the list view; none by default. */
	public Map getRequestParamMapping() throws Exception {
		return new HashMap();
	}

	/** List fields (search and sort fields of list_info) to the view's column names; none by default. */
	public Map getListClientToServerParamMappings() throws Exception {
		return new HashMap();
	}

	/** The view's column names to the fields of the answer; the reverse of getListClientToServerParamMappings by default. */
	public Map<String, String> getListServerToClientParamMap() throws Exception {
		Map<String, String> reverse = new HashMap<String, String>();
		for (Object o : getListClientToServerParamMappings().entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			reverse.put(String.valueOf(entry.getValue()), String.valueOf(entry.getKey()));
		}
		return reverse;
	}

	/** The answer fields the module computes itself after the list is read; none by default. */
	public ArrayList<String> getManipulatedListViewColumn() throws Exception {
		return new ArrayList<String>();
	}

	/**
	 * Fills the computed fields into the answer rows (finalJsonArray, aligned with the view rows
	 * viewData and their keys); nothing to fill by default.
	 */
	public void setManipulatedColumnValue(JSONArray viewData, JSONArray finalJsonArray, ArrayList<Long> primaryKeys) throws Exception {
	}

	/**
	 * Runs the operation and records the record or records it returns under the module's singular
	 * name, and a status unless the operation recorded its own.
	 */
	/** The call's id names no record of the module (under its parent): the failure 4007. */
	protected void addUnknownIdStatus() throws Exception {
		apiForm.setFailedEntityAttribute("id");
		com.calvodex.servicedesk.framework.form.StatusMessageForm notFound = messageUtil.constructMSGForm("error", "sdp.api.invalid.id");
		notFound.setStatusCode("4007");
		apiForm.addOperationStatus("0", notFound);
	}

	public void invokeOperation() throws Exception {
		Object result = performOperation();
		if (result instanceof JSONObject) {
			apiForm.addOutput(getSingularModuleName(), (JSONObject) result);
		} else if (result instanceof JSONArray) {
			apiForm.addOutput(getSingularModuleName(), (JSONArray) result);
		}
		if (apiForm.getOperationalStatus().isEmpty()) {
			apiForm.addOperationStatus("0", MessageUtil.getInstance().constructMSGForm("success", "sdp.api.operation.success"));
		}
	}
}
