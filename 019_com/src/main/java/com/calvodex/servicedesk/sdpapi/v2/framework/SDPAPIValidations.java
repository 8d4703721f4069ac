package com.calvodex.servicedesk.sdpapi.v2.framework;

import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Checks the input of an API (v2) call against its module executor before the operation runs:
 * the id of the record for GET, update and delete (unless the module needs none), and for add and
 * update the fields the module does not know and, for add, its mandatory fields. A fault is
 * recorded on the form as a failed status of the input it is in (the field as the failed
 * attribute); the operation runs only when none is found.
 */
public class SDPAPIValidations {

	private static SDPAPIValidations validations = null;

	public static synchronized SDPAPIValidations getInstance() {
		if (validations == null) {
			validations = new SDPAPIValidations();
		}
		return validations;
	}

	public boolean invokeAPIInputValidation(SDPAPIForm apiForm) throws Exception {
		SDPAPIV2ModuleExecutor executor = apiForm.getModuleExecutor();
		String operation = apiForm.getOperationName();
		if (("GET".equals(operation) || "update".equals(operation) || "delete".equals(operation)) && apiForm.getEntityID() == null && !executor.skipModuleIDCheck()) {
			return fail(apiForm, 0, null, "sdp.api.validation.id.required", null, "4007");
		}
		if (!"add".equals(operation) && !"update".equals(operation)) {
			return true;
		}
		Map fieldTypes = executor.getFieldTypeMap();
		List mandatoryFields = "add".equals(operation) ? executor.getMandatoryInputFields() : null;
		JSONArray inputArray = apiForm.getEntityInputArray();
		boolean valid = true;
		for (int i = 0; i < inputArray.length(); i++) {
			JSONObject input = inputArray.optJSONObject(i);
			if (input == null) {
				valid = fail(apiForm, i, null, "sdp.api.errormessage.inputdata.invalid", null, "4000");
				continue;
			}
			if (!fieldTypes.isEmpty()) {
				for (Iterator keys = input.keys(); keys.hasNext();) {
					String key = (String) keys.next();
					if (!fieldTypes.containsKey(key)) {
						valid = fail(apiForm, i, key, "sdp.api.invalid.fields", null, "4014");
					}
				}
			}
			if (mandatoryFields != null) {
				for (Object field : mandatoryFields) {
					Object value = input.opt((String) field);
					if (value == null || JSONObject.NULL.equals(value) || "".equals(value.toString().trim())) {
						valid = fail(apiForm, i, (String) field, "sdp.api.input.missing", field, "4012");
					}
				}
			}
		}
		return valid;
	}

	/** Adds the failure (its status code: 4012 a field missing, 4014 an unknown field …) of the index-th input. */
	private static boolean fail(SDPAPIForm apiForm, int index, String field, String messageKey, Object param, String statusCode) {
		if (field != null) {
			apiForm.setFailedEntityAttribute(field);
		}
		MessageUtil messageUtil = MessageUtil.getInstance();
		StatusMessageForm form = param == null ? messageUtil.constructMSGForm("error", messageKey) : messageUtil.constructMSGForm("error", messageKey, Arrays.asList(param));
		form.setStatusCode(statusCode);
		apiForm.addOperationStatus(String.valueOf(index), form);
		return false;
	}
}
