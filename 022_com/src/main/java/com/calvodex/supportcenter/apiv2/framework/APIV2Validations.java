package com.calvodex.supportcenter.apiv2.framework;

import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import com.calvodex.supportcenter.apiv2.constants.APIFieldTypeConstants;
import com.calvodex.supportcenter.apiv2.form.APIV2Form;
import com.calvodex.supportcenter.apiv2.util.APIV2Util;
import com.calvodex.supportcenter.apiv2.util.MessageUtil;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Checks the input of a call of the support center's API v2 before its executor runs: for add the
 * entity's mandatory fields (4012), for update the fields it may not change (4015); the values are
 * taken as the executor's types read them (APIFieldTypeConstants: an Integer or DateTime as a
 * Long; an activity's status or priority and a user by id or name, as the id; one not found 4001);
 * a list (GET_ALL) gets
 * the list_info its executor reads (per_page, page_number, sort_field, sort_order, search_fields)
 * where the caller gives none. A fault is recorded on the form as a failed status; the operation
 * runs only when none is found.
 */
public class APIV2Validations {

	private static APIV2Validations validations = null;

	public static synchronized APIV2Validations getInstance() {
		if (validations == null) {
			validations = new APIV2Validations();
		}
		return validations;
	}

	public boolean invokeAPIInputValidation(APIV2Form apiForm) throws Exception {
		APIV2ModuleExecutor executor = apiForm.getModuleExecutor();
		String operation = apiForm.getOperationName();
		if ("GET_ALL".equals(operation)) {
			loadListInfo(apiForm);
			return true;
		}
		List mandatoryFields = "add".equals(operation) ? executor.getMandatoryInputFields() : null;
		List nonEditableFields = "update".equals(operation) ? executor.getNonEditableFields() : null;
		JSONArray inputArray = apiForm.getEntityInputArray();
		boolean valid = true;
		Map fieldTypes = executor.getFieldTypeMap();
		for (int i = 0; i < inputArray.length(); i++) {
			JSONObject input = inputArray.getJSONObject(i);
			for (Iterator keys = input.keys(); keys.hasNext();) {
				String key = (String) keys.next();
				Object value = input.get(key);
				if (fieldTypes.get(key) != null && value != JSONObject.NULL) {
					Object typed = typedValue((String) fieldTypes.get(key), value);
					if (typed == null) {
						valid = fail(apiForm, i, "scp.apiv2.validation.value.invalid", key, "4001");
					} else {
						input.put(key, typed);
					}
				}
			}
			if (mandatoryFields != null) {
				for (Object field : mandatoryFields) {
					Object value = input.opt((String) field);
					if (value == null || JSONObject.NULL.equals(value) || "".equals(value.toString().trim())) {
						valid = fail(apiForm, i, "scp.apiv2.validation.mandatory.notfound", field, "4012");
					}
				}
			}
			if (nonEditableFields != null) {
				for (Object field : nonEditableFields) {
					if (input.has((String) field)) {
						valid = fail(apiForm, i, "scp.apiv2.validation.field.noneditable", field, "4015");
					}
				}
			}
		}
		return valid;
	}

	/** The value as the executors read its type; null for a referred record that is not there. */
	private Object typedValue(String type, Object value) throws Exception {
		Object id = value instanceof JSONObject ? ((JSONObject) value).opt("id") : value;
		Object name = value instanceof JSONObject ? ((JSONObject) value).opt("name") : value;
		if (APIFieldTypeConstants.INTEGER.equals(type) || APIFieldTypeConstants.DATETIME.equals(type)) {
			Object number = value instanceof JSONObject ? ((JSONObject) value).opt("value") : value;
			if (number instanceof Number) {
				return Long.valueOf(((Number) number).longValue());
			}
			return number != null && number.toString().matches("-?\\d+") ? Long.valueOf(number.toString()) : null;
		}
		boolean status = APIFieldTypeConstants.ACTIVITY_STATUS.equals(type);
		boolean priority = APIFieldTypeConstants.ACTIVITY_PRIORITY.equals(type);
		if (!status && !priority && !APIFieldTypeConstants.USER.equals(type)) {
			return value;
		}
		if (id instanceof Number || (id instanceof String && ((String) id).matches("\\d+"))) {
			return Long.valueOf(id.toString());
		}
		if (!(name instanceof String)) {
			return null;
		}
		APIV2Util util = APIV2Util.getInstance();
		return status ? util.getActivityStatusId((String) name) : priority ? util.getActivityPriorityId((String) name) : util.getSupportRepId((String) name);
	}

	/** The list's page (per_page 10 from page 1), sorted by name ascending, searched by no field unless given. */
	private void loadListInfo(APIV2Form apiForm) {
		JSONObject listInfo = apiForm.getListInfoJson() == null ? new JSONObject() : apiForm.getListInfoJson();
		if (!listInfo.has("per_page")) {
			listInfo.put("per_page", 10);
		}
		if (!listInfo.has("page_number")) {
			listInfo.put("page_number", 1);
		}
		if (!listInfo.has("sort_field")) {
			listInfo.put("sort_field", "name");
		}
		if (!listInfo.has("sort_order")) {
			listInfo.put("sort_order", "A");
		}
		if (!listInfo.has("search_fields")) {
			listInfo.put("search_fields", new JSONObject());
		}
		apiForm.setListInfoJson(listInfo);
	}

	/** Adds the failure (its status code: 4012 a mandatory field missing …) of the index-th input entity. */
	private static boolean fail(APIV2Form apiForm, int index, String messageKey, Object field, String statusCode) {
		StatusMessageForm form = MessageUtil.getInstance().constructMSGForm("error", messageKey, Arrays.asList(field));
		form.setStatusCode(statusCode);
		apiForm.addOperationStatus(String.valueOf(index), form);
		return false;
	}
}
