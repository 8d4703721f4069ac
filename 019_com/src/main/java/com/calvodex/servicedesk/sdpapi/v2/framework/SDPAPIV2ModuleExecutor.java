package com.calvodex.servicedesk.sdpapi.v2.framework;

import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The part of the SDP API (v2) that serves one module (entity): it performs the operation the
 * form asks for; the outcome goes onto the form as output and status.
 */
public abstract class SDPAPIV2ModuleExecutor {

	protected SDPAPIForm apiForm;

	public SDPAPIV2ModuleExecutor(SDPAPIForm apiForm) {
		this.apiForm = apiForm;
		apiForm.setModuleExecutor(this);
	}

	/** Performs the operation; a JSON result is the output of the call. */
	public abstract Object performOperation() throws Exception;

	/** The fields returned when the caller names none. */
	public abstract String[] getDefaultFields();

	/** The module's name for one entity (e.g. "request"), the key of its input and output. */
	public abstract String getSingularModuleName() throws Exception;

	/** Whether the input is validated before the operation. */
	public Boolean isValidationNeeded() throws Exception {
		return Boolean.FALSE;
	}

	/** Whether the operation may run without the id of an existing entity. */
	public boolean skipModuleIDCheck() throws Exception {
		return false;
	}

	/** Runs the operation and records its output and a status unless the operation recorded its own. */
	public void invokeOperation() throws Exception {
		Object result = performOperation();
		if (result instanceof JSONObject) {
			apiForm.addOutput((JSONObject) result);
		} else if (result instanceof JSONArray) {
			apiForm.addOutput(getSingularModuleName(), (JSONArray) result);
		}
		if (apiForm.getOperationalStatus().isEmpty()) {
			apiForm.addOperationStatus("0", MessageUtil.getInstance().constructMSGForm("success", "sdp.api.operation.success"));
		}
	}
}
