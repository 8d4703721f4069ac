package com.calvodex.supportcenter.apiv2.framework;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import com.calvodex.supportcenter.apiv2.constants.APIFieldTypeConstants;
import com.calvodex.supportcenter.apiv2.form.APIV2Form;
import com.calvodex.supportcenter.apiv2.form.BaseForm;
import com.calvodex.supportcenter.apiv2.util.APIV2Util;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Makes the answer of a call of the support center's API v2 from its form: "response_status"
 * (status_code 2000 and "success", or 4000 and "failed" when any message is a failure; the
 * messages in the default language, a failure with its own code when it has one), then the
 * outputs under their names, an entity form as its fields (fields_required, else the executor's
 * default fields; a referred activity status, priority or user as its id and name; with
 * "allowed_values" when asked for), and the list_info of a list.
 */
public class APIV2ResponseConstructor {

	private static APIV2ResponseConstructor responseConstructor = null;

	public static synchronized APIV2ResponseConstructor getInstance() {
		if (responseConstructor == null) {
			responseConstructor = new APIV2ResponseConstructor();
		}
		return responseConstructor;
	}

	/** Makes the answer and keeps it on the form (APIV2Form.getOutputJson). */
	public void invokeResponseConstruction(APIV2Form apiForm) throws Exception {
		SDResourceBundle bundle = SDResourceBundle.getDefaultLocaleResourceBundle();
		boolean failed = false;
		JSONArray messages = new JSONArray();
		for (List<StatusMessageForm> statuses : apiForm.getOperationalStatus().values()) {
			for (StatusMessageForm status : statuses) {
				boolean thisFailed = "operation_failed".equals(status.getStatusType());
				failed |= thisFailed;
				JSONObject message = new JSONObject().put("status_code", thisFailed ? 4000 : 2000).put("type", status.getStatusType().substring("operation_".length()));
				if (thisFailed && status.getStatusCode() != null) {
					message.put("status_code", Integer.parseInt(status.getStatusCode()));
				}
				messages.put(message.put("message", status.getMSGi8nValue(bundle)));
			}
		}
		JSONObject json = new JSONObject();
		json.put("response_status", new JSONObject().put("status_code", failed ? 4000 : 2000).put("status", failed ? "failed" : "success").put("messages", messages));
		JSONObject outputs = apiForm.getOutputJson();
		Iterator keys = outputs.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			Object output = outputs.get(key);
			json.put(key, output instanceof BaseForm ? formToJson((BaseForm) output, apiForm) : output);
		}
		if ("GET_ALL".equals(apiForm.getOperationName()) && apiForm.getListInfoJson() != null) {
			json.put("list_info", apiForm.getListInfoJson());
		}
		apiForm.setOutputJson(json);
	}

	/** A referred record's id as the record (id and name). */
	private Object referredValue(String type, Object value) throws Exception {
		if (!(value instanceof Long)) {
			return value;
		}
		if (APIFieldTypeConstants.ACTIVITY_STATUS.equals(type)) {
			return APIV2Util.getInstance().getActivityStatusAsJson((Long) value);
		}
		if (APIFieldTypeConstants.ACTIVITY_PRIORITY.equals(type)) {
			return APIV2Util.getInstance().getActivityPriorityAsJson((Long) value);
		}
		if (APIFieldTypeConstants.USER.equals(type)) {
			return APIV2Util.getInstance().getUserInfoAsJson((Long) value);
		}
		return value;
	}

	private JSONObject formToJson(BaseForm form, APIV2Form apiForm) throws Exception {
		APIV2ModuleExecutor executor = apiForm.getModuleExecutor();
		List fields = apiForm.getFieldsRequired().isEmpty() ? Arrays.asList(executor.getDefaultFields()) : apiForm.getFieldsRequired();
		Map getters = form.getAttributeGettersMap();
		Map types = executor.getFieldTypeMap();
		JSONObject json = new JSONObject();
		for (Object field : fields) {
			String getter = (String) getters.get(field);
			if (getter != null) {
				Method method = form.getClass().getMethod(getter);
				Object value = referredValue((String) types.get(field), method.invoke(form));
				json.put((String) field, value == null ? JSONObject.NULL : value);
			}
		}
		if (apiForm.getResponseIncludes().contains("allowed_values")) {
			JSONObject allowed = new JSONObject();
			for (Object field : fields) {
				JSONArray values = executor.getAllowedValues((String) field);
				if (values != null) {
					allowed.put((String) field, values);
				}
			}
			json.put("allowed_values", allowed);
		}
		return json;
	}
}
