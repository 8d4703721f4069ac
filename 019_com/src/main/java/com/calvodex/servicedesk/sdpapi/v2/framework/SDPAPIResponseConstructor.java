package com.calvodex.servicedesk.sdpapi.v2.framework;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Makes the response of an API (v2) call from its form: "response_status" (status_code 2000 and
 * "success", or 4000 and "failed" when the authentication or any operation failed; the messages
 * in the technician's language, a failure with its own code when it has one; the field that
 * failed), the named outputs under their names, the
 * keys of the other outputs, and the list_info of a list.
 */
public class SDPAPIResponseConstructor {

	private static SDPAPIResponseConstructor responseConstructor = null;

	public static synchronized SDPAPIResponseConstructor getInstance() {
		if (responseConstructor == null) {
			responseConstructor = new SDPAPIResponseConstructor();
		}
		return responseConstructor;
	}

	/** Makes the response and keeps it on the form (SDPAPIForm.getOutputJson). */
	public void invokeResponseConstruction(SDPAPIForm apiForm) {
		apiForm.setOutputJson(constructResponse(apiForm));
	}

	public JSONObject constructResponse(SDPAPIForm apiForm) {
		SDResourceBundle bundle = apiForm.getTechnicianID() != null ? new SDResourceBundle(apiForm.getTechnicianID()) : SDResourceBundle.getDefaultLocaleResourceBundle();
		List<String> authenticationKeys = apiForm.getAuthenticationResponseKeys();
		boolean failed = !authenticationKeys.isEmpty();
		JSONArray messages = new JSONArray();
		for (String key : authenticationKeys) {
			messages.put(message(true, bundle.getString(key)));
		}
		for (Object list : apiForm.getOperationalStatus().values()) {
			for (Object o : (List) list) {
				StatusMessageForm status = (StatusMessageForm) o;
				boolean thisFailed = "operation_failed".equals(status.getStatusType());
				failed |= thisFailed;
				JSONObject message = message(thisFailed, status.getMSGi8nValue(bundle));
				if (thisFailed && status.getStatusCode() != null && status.getStatusCode().matches("4\\d{3}")) {
					// the failure's own code (4012 a mandatory field missing …)
					message.put("status_code", Integer.parseInt(status.getStatusCode()));
				}
				messages.put(message);
			}
		}
		JSONObject responseStatus = new JSONObject().put("status_code", failed ? 4000 : 2000).put("status", failed ? "failed" : "success");
		if (apiForm.getFailedEntityAttribute() != null) {
			responseStatus.put("field", apiForm.getFailedEntityAttribute());
		}
		JSONObject json = new JSONObject();
		json.put("response_status", responseStatus.put("messages", messages));
		for (Map.Entry<String, Object> e : apiForm.getNamedOutputs().entrySet()) {
			json.put(e.getKey(), e.getValue());
		}
		for (JSONObject output : apiForm.getOutputs()) {
			Iterator keys = output.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				json.put(key, output.get(key));
			}
		}
		if (apiForm.isListInfoRequired() && apiForm.getListInfoJson() != null) {
			json.put("list_info", apiForm.getListInfoJson());
		}
		return json;
	}

	private static JSONObject message(boolean failed, String text) {
		return new JSONObject().put("status_code", failed ? 4000 : 2000).put("type", failed ? "failed" : "success").put("message", text);
	}
}
