package com.calvodex.servicedesk.sdpapi.util;

import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The JSON form of the SDP API (v1): the fields of a call's input
 * ({"operation":{"details":{field: value}}}) and the answer of an operation
 * ({"operation":{"name", "result":{"status","message"}, "details"}}).
 */
public class SDPAPIJSONUtil {

	private static SDPAPIJSONUtil jsonUtil = null;

	protected SDPAPIJSONUtil() {
	}

	public static synchronized SDPAPIJSONUtil getInstance() {
		if (jsonUtil == null) {
			jsonUtil = new SDPAPIJSONUtil();
		}
		return jsonUtil;
	}

	/** {"result":{"status":status,"message":message}}, to which the details are added. */
	public JSONObject getResultElement(String status, String message) throws Exception {
		JSONObject result = new JSONObject().put("status", status).put("message", message == null ? "" : message);
		return new JSONObject().put("result", result);
	}

	/** {"operation": operation}. */
	public JSONObject wrapOperationObject(JSONObject operation) throws Exception {
		return new JSONObject().put("operation", operation);
	}

	/**
	 * The fields of the input's element of this name (any case), under "operation" or at the top;
	 * values other than text are kept as their JSON text. No input or no such element gives no
	 * fields.
	 */
	public Properties getElementAsProperties(String input, String element) throws Exception {
		Properties props = new Properties();
		if (input == null || input.trim().length() == 0 || "null".equals(input.trim())) {
			return props;
		}
		JSONObject json = new JSONObject(input.trim());
		JSONObject operation = optIgnoreCase(json, "operation") instanceof JSONObject ? (JSONObject) optIgnoreCase(json, "operation") : json;
		Object details = optIgnoreCase(operation, element);
		if (details instanceof JSONObject) {
			JSONObject fields = (JSONObject) details;
			for (String key : fields.keySet()) {
				Object value = fields.get(key);
				props.setProperty(key, value == JSONObject.NULL ? "" : String.valueOf(value));
			}
		}
		return props;
	}

	private static Object optIgnoreCase(JSONObject json, String key) {
		for (String k : json.keySet()) {
			if (k.equalsIgnoreCase(key)) {
				return json.get(k);
			}
		}
		return null;
	}

	/**
	 * The answer of an operation: its result and, when given, the fields of one record (a Map) or
	 * of several (a List of Maps) under "details".
	 */
	public String getOperationResponse(String operationName, String status, String message, Object details) throws Exception {
		JSONObject operation = getResultElement(status, message);
		operation.put("name", operationName == null ? "" : operationName);
		if (details instanceof Map) {
			operation.put("details", new JSONObject((Map) details));
		} else if (details instanceof List) {
			JSONArray records = new JSONArray();
			for (Object record : (List) details) {
				records.put(new JSONObject((Map) record));
			}
			operation.put("details", records);
		}
		return wrapOperationObject(operation).toString();
	}

	/**
	 * The answer of a login (AUTH): the technician's key and role code, name and id, and the
	 * names of the roles as permissions.
	 */
	public String populateUserAuthRoles(ArrayList userRoles, HashMap technicianDetails, int roleCode) throws Exception {
		JSONObject auth = new JSONObject().put("techniciankey", technicianDetails.get("technicianKey")).put("rolecode", String.valueOf(roleCode));
		JSONObject technician = new JSONObject().put("name", technicianDetails.get("technicianName")).put("technicianid", String.valueOf(technicianDetails.get("technicianId")));
		JSONObject details = new JSONObject().put("auth", auth).put("technician", technician);
		details.put("permissions", new JSONObject().put("permission", new JSONArray(userRoles)));
		details.put("buildnumber", SDDataManager.getInstance().getBuildNumber());
		JSONObject operation = getResultElement("Success", "Authenticated successfully");
		operation.put("name", "AUTH");
		operation.put("details", details);
		return wrapOperationObject(operation).toString();
	}
}
