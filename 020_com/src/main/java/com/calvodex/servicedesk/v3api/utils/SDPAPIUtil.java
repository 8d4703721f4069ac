/*
 * Each public invoke method fills a Call from its arguments and passes it to execute. execute
 * builds the InputData and the APIRequest, and copies onto the request the flags, the user, the
 * outer request's client address and the transient values. It then hands the request to the
 * entity's handler and returns that same request, now holding the response in er. Boxed flags go
 * through flag, so a null counts as false. List calls assemble list_info with buildListInfo.
 * recordsOf and failIfFailed turn a response into records or an exception. getNavigationInfo, with
 * segments and isId, turns a v3 path into its chain of parents.
 */
package com.calvodex.servicedesk.v3api.utils;

import com.adventnet.ds.query.Criteria;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.AuthInfo;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.InputData;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityLocator;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.calvodex.sdpod.v3api.operation.Operation;
import com.calvodex.sdpod.v3api.utils.APIFrameworkUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Calls the v3 API from code: each invoke… builds the APIRequest (entity, id or ids, operation,
 * input, parent path, convenience operation, user, policy), hands it to the entity's handler and
 * returns it with its response (er, result). Also reads v3 paths and writes v3 failures.
 *
 * Flags of the long forms, in order where present: skipAuthorization, skipBasicValidation,
 * fromClient, isInternal (no listeners run when false is given for "listeners"), as named at
 * each method.
 */
public class SDPAPIUtil {

	private static final Logger LOGGER = Logger.getLogger(SDPAPIUtil.class.getName());

	/** The call's settings beside entity, operation and input. */
	private static class Call {
		/**
		 * Every field starts at null or false, so each invoke method sets only what it takes and
		 * execute treats the rest as absent.
		 */
		Long id;
		Long[] ids;
		JSONObject input;
		NavigationInfo nav;
		String convenienceOperation;
		String convenienceParam;
		Long userId;
		boolean skipAuthorization;
		boolean skipBasicValidation;
		boolean fromClient;
		/**
		 * skipListeners, skipBasicValidation and isImport go onto request.requestPolicy, not into
		 * the request's constructor.
		 */
		boolean skipListeners;
		boolean isImport;
		/**
		 * When this is a Map, it is spread into one transient value per entry; any other non-null
		 * object is stored under TRANSIENT_OBJECT.
		 */
		Object transientObject;
		/**
		 * Read only by a GET with neither id nor ids, where it takes the place of input when both
		 * are set.
		 */
		JSONObject listInfo;
	}

	/**
	 * The shared end of every invoke method. An unknown entity name fails with code 4007 before
	 * any request is built.
	 */
	private static APIRequest execute(String entityName, EntityOperation operation, Call call) throws Exception {
		Entity entity = Entity.getByName(entityName);
		if (entity == null) {
			throw new SDPAPIException("No such entity: " + entityName, 4007);
		}
		InputData inputData;
		// Choosing the InputData. A GET with neither id nor ids is a list and takes listInfo,
		// falling back to input. More than one id gives the bulk form. Otherwise one id is used:
		// ids {7} acts as id 7, and ids {} falls back to id.
		if (operation == EntityOperation.GET && call.id == null && call.ids == null) {
			inputData = new InputData(entity, call.listInfo != null ? call.listInfo : call.input);
		} else if (call.ids != null && call.ids.length > 1) {
			inputData = new InputData(call.input, entity, call.ids);
		} else {
			inputData = new InputData(call.input, entity, call.ids != null && call.ids.length == 1 ? call.ids[0] : call.id);
		}
		// The constructor takes the client flag, the operation, skipAuthorization and the
		// convenience operation; the other settings are put on its fields afterwards.
		APIRequest request = APIRequest.getInstance(inputData, call.nav, call.fromClient, operation, call.skipAuthorization, call.convenienceOperation);
		request.convenienceOperationParam = call.convenienceParam;
		request.requestPolicy.skipBasicValidation = call.skipBasicValidation;
		request.requestPolicy.skipListeners = call.skipListeners;
		request.requestPolicy.isImport = call.isImport;
		// A null user leaves whatever user the request got when it was created.
		if (call.userId != null) {
			request.userId = call.userId;
		}
		// When an outer API request is current, its client IP and user agent carry over to this
		// nested request.
		APIRequest outer = APIContext.getAPIRequest();
		if (outer != null) {
			request.clientIP = outer.clientIP;
			request.userAgent = outer.userAgent;
		}
		// For a Map, each entry becomes a transient value under its key as a string; for example,
		// key 5 is stored as "5".
		if (call.transientObject instanceof Map) {
			for (Object e : ((Map) call.transientObject).entrySet()) {
				Map.Entry entry = (Map.Entry) e;
				request.setTransientValue(String.valueOf(entry.getKey()), entry.getValue());
			}
		} else if (call.transientObject != null) {
			request.setTransientValue("TRANSIENT_OBJECT", call.transientObject);
		}
		// The handler runs the call; its outcome is read from the returned request's er, since
		// nothing is returned here.
		EntityLocator.getEntityHandler(entity).handleAPICall(request);
		return request;
	}

	/**
	 * Null counts as false, so callers may pass null for any boxed flag.
	 */
	private static boolean flag(Boolean value) {
		return value != null && value.booleanValue();
	}

	// ---------------------------------------------------------------- one record

	public static APIRequest invokeAPICall(String entityName, Long entityId, EntityOperation operation) throws Exception {
		// The short forms skip authorization and pass no input, navigation or user.
		Call call = new Call();
		call.id = entityId;
		call.skipAuthorization = true;
		return execute(entityName, operation, call);
	}

	public static APIRequest invokeAPICall(String entityName, Long[] entityIds, EntityOperation operation) throws Exception {
		Call call = new Call();
		// With more than one id, execute builds the bulk InputData; with exactly one, that id is
		// used as a single record.
		call.ids = entityIds;
		call.skipAuthorization = true;
		return execute(entityName, operation, call);
	}

	/**
	 * Here skipAuthorization is used as given, and no user or convenience operation is set.
	 */
	public static APIRequest invokeAPICall(String entityName, Long entityId, EntityOperation operation, JSONObject inputData, NavigationInfo navigationInfo, boolean skipAuthorization, Object transientObject) throws Exception {
		Call call = new Call();
		call.id = entityId;
		call.input = inputData;
		call.nav = navigationInfo;
		call.skipAuthorization = skipAuthorization;
		call.transientObject = transientObject;
		return execute(entityName, operation, call);
	}

	public static APIRequest invokeAPICall(String entityName, Long entityId, EntityOperation operation, JSONObject inputData, NavigationInfo navigationInfo, String convenienceOperation, Boolean skipAuthorization, Object transientObject) throws Exception {
		// Delegates with no user and isInternal true, so this call is never marked as coming from
		// the client.
		return invokeAPICall(entityName, entityId, operation, inputData, navigationInfo, convenienceOperation, skipAuthorization, null, Boolean.TRUE, transientObject);
	}

	/** isInternal false makes the call as from the client (user checks apply). */
	public static APIRequest invokeAPICall(String entityName, Long entityId, EntityOperation operation, JSONObject inputData, NavigationInfo navigationInfo, String convenienceOperation, Boolean skipAuthorization, Long userId, Boolean isInternal, Object transientObject) throws Exception {
		Call call = new Call();
		call.id = entityId;
		call.input = inputData;
		call.nav = navigationInfo;
		call.convenienceOperation = convenienceOperation;
		call.skipAuthorization = flag(skipAuthorization);
		call.userId = userId;
		// The call comes from the client only when isInternal is false and a user is given. A null
		// or true isInternal, or a missing user, keeps it internal.
		call.fromClient = isInternal != null && !isInternal.booleanValue() && userId != null;
		call.transientObject = transientObject;
		return execute(entityName, operation, call);
	}

	/**
	 * The fullest one-record form: each argument goes straight onto the Call, and the boxed and
	 * shorter forms below delegate to it.
	 */
	public static APIRequest invokeAPICall(String entityName, Long entityId, EntityOperation operation, JSONObject inputData, NavigationInfo navigationInfo, String convenienceOperation, String convenienceParam, boolean skipAuthorization, boolean skipBasicValidation, boolean fromClient, Long userId, boolean skipListeners, Object transientObject, boolean isImport) throws Exception {
		Call call = new Call();
		call.id = entityId;
		call.input = inputData;
		call.nav = navigationInfo;
		call.convenienceOperation = convenienceOperation;
		call.convenienceParam = convenienceParam;
		call.skipAuthorization = skipAuthorization;
		call.skipBasicValidation = skipBasicValidation;
		call.fromClient = fromClient;
		call.userId = userId;
		call.skipListeners = skipListeners;
		call.transientObject = transientObject;
		call.isImport = isImport;
		return execute(entityName, operation, call);
	}

	/**
	 * Takes both id and ids. execute prefers ids when any are given; for example, id 3 with ids
	 * {4} acts on 4, and ids {4, 5} makes a bulk call.
	 */
	public static APIRequest invokeConvenienceOperation(String entityName, Long entityId, Long[] entityIds, EntityOperation operation, JSONObject inputData, NavigationInfo navigationInfo, String convenienceOperation, String convenienceParam, Boolean skipAuthorization, Boolean skipBasicValidation, Long userId, Boolean fromClient, Object transientObject) throws Exception {
		Call call = new Call();
		call.id = entityId;
		call.ids = entityIds;
		call.input = inputData;
		call.nav = navigationInfo;
		call.convenienceOperation = convenienceOperation;
		call.convenienceParam = convenienceParam;
		call.skipAuthorization = flag(skipAuthorization);
		call.skipBasicValidation = flag(skipBasicValidation);
		call.userId = userId;
		call.fromClient = flag(fromClient);
		call.transientObject = transientObject;
		return execute(entityName, operation, call);
	}

	public static APIRequest invokeConvenienceOperation(String entityName, Long entityId, EntityOperation operation, JSONObject inputData, NavigationInfo navigationInfo, String convenienceOperation, String convenienceParam, boolean skipAuthorization, boolean skipBasicValidation, boolean fromClient, Map transientValues) throws Exception {
		// The map goes in as the transient object, so execute spreads it into separate transient
		// values; no user is set.
		return invokeConvenienceOperation(entityName, entityId, null, operation, inputData, navigationInfo, convenienceOperation, convenienceParam,
				skipAuthorization, skipBasicValidation, null, fromClient, transientValues);
	}

	public static APIRequest invokeAddAPI(String entityName, String path, JSONObject inputData, Long userId, boolean skipAuthorization, boolean skipBasicValidation, boolean fromClient, boolean skipListeners, Object transientObject, boolean isImport, Boolean beginNewTxn) throws Exception {
		Call call = new Call();
		call.input = inputData;
		// A given path is parsed by getNavigationInfo, which throws 4007 when its first segment
		// names no entity.
		call.nav = path == null ? null : getNavigationInfo(path);
		call.userId = userId;
		call.skipAuthorization = skipAuthorization;
		call.skipBasicValidation = skipBasicValidation;
		call.fromClient = fromClient;
		call.skipListeners = skipListeners;
		call.transientObject = transientObject;
		call.isImport = isImport;
		return execute(entityName, EntityOperation.ADD, call);
	}

	public static APIRequest invokeAddAPI(String entityName, JSONObject inputData, NavigationInfo navigationInfo, Long userId, boolean skipAuthorization, boolean skipBasicValidation, boolean fromClient, Object transientObject, boolean skipListeners) throws Exception {
		Call call = new Call();
		call.input = inputData;
		call.nav = navigationInfo;
		call.userId = userId;
		call.skipAuthorization = skipAuthorization;
		call.skipBasicValidation = skipBasicValidation;
		call.fromClient = fromClient;
		call.transientObject = transientObject;
		call.skipListeners = skipListeners;
		return execute(entityName, EntityOperation.ADD, call);
	}

	/**
	 * Deletes one record; the convenience operation, if any, names a specific delete action
	 * instead of the plain delete.
	 */
	public static APIRequest invokeDeleteAPI(String entityName, Long entityId, String convenienceOperation, NavigationInfo navigationInfo, Long userId, boolean skipAuthorization, boolean skipBasicValidation, boolean fromClient, Object transientObject, boolean skipListeners) throws Exception {
		Call call = new Call();
		call.id = entityId;
		call.convenienceOperation = convenienceOperation;
		call.nav = navigationInfo;
		call.userId = userId;
		call.skipAuthorization = skipAuthorization;
		call.skipBasicValidation = skipBasicValidation;
		call.fromClient = fromClient;
		call.transientObject = transientObject;
		call.skipListeners = skipListeners;
		return execute(entityName, EntityOperation.DELETE, call);
	}

	public static APIRequest invokeAPICall(String entityName, Long entityId, EntityOperation operation, JSONObject inputData, NavigationInfo navigationInfo, String convenienceOperation, Boolean skipAuthorization, Boolean skipBasicValidation, Boolean fromClient, Long userId, Boolean skipListeners, Object transientObject, Boolean isImport) throws Exception {
		// The boxed flags of the long form, each read as false when null, with no convenience
		// parameter.
		return invokeAPICall(entityName, entityId, operation, inputData, navigationInfo, convenienceOperation, null, flag(skipAuthorization),
				flag(skipBasicValidation), flag(fromClient), userId, flag(skipListeners), transientObject, flag(isImport));
	}

	public static APIRequest invokeAPICall(String entityName, Long entityId, EntityOperation operation, JSONObject inputData, NavigationInfo navigationInfo, String convenienceOperation, boolean skipAuthorization, boolean skipBasicValidation, boolean fromClient, Long userId, boolean skipListeners, Object transientObject) throws Exception {
		// The same as the long form, with isImport false and no convenience parameter.
		return invokeAPICall(entityName, entityId, operation, inputData, navigationInfo, convenienceOperation, null, skipAuthorization,
				skipBasicValidation, fromClient, userId, skipListeners, transientObject, false);
	}

	/**
	 * A bulk update with a convenience operation; when the array holds one id, execute uses the
	 * single-record InputData.
	 */
	public static APIRequest invokeBulkUpdateAPI(String entityName, Long[] entityIds, String convenienceOperation, JSONObject inputData, Long userId, boolean skipAuthorization, boolean skipBasicValidation, boolean fromClient, boolean skipListeners, Object transientObject, boolean isImport, Boolean beginNewTxn) throws Exception {
		Call call = new Call();
		call.ids = entityIds;
		call.convenienceOperation = convenienceOperation;
		call.input = inputData;
		call.userId = userId;
		call.skipAuthorization = skipAuthorization;
		call.skipBasicValidation = skipBasicValidation;
		call.fromClient = fromClient;
		call.skipListeners = skipListeners;
		call.transientObject = transientObject;
		call.isImport = isImport;
		return execute(entityName, EntityOperation.UPDATE, call);
	}

	/**
	 * With an id this is a single get. With a null id it becomes a list call, built from the null
	 * input, since no list info is set.
	 */
	public static APIRequest invokeGetAPI(String entityName, Long entityId, String convenienceOperation, Long userId, boolean skipAuthorization, boolean skipBasicValidation, boolean fromClient, Object transientObject) throws Exception {
		Call call = new Call();
		call.id = entityId;
		call.convenienceOperation = convenienceOperation;
		call.userId = userId;
		call.skipAuthorization = skipAuthorization;
		call.skipBasicValidation = skipBasicValidation;
		call.fromClient = fromClient;
		call.transientObject = transientObject;
		return execute(entityName, EntityOperation.GET, call);
	}

	/**
	 * Like invokeGetAPI, but for DELETE; a null id here still goes to the single-record InputData.
	 */
	public static APIRequest invokeDeleteAPI(String entityName, Long entityId, String convenienceOperation, Long userId, boolean skipAuthorization, boolean skipBasicValidation, boolean fromClient, Object transientObject) throws Exception {
		Call call = new Call();
		call.id = entityId;
		call.convenienceOperation = convenienceOperation;
		call.userId = userId;
		call.skipAuthorization = skipAuthorization;
		call.skipBasicValidation = skipBasicValidation;
		call.fromClient = fromClient;
		call.transientObject = transientObject;
		return execute(entityName, EntityOperation.DELETE, call);
	}

	public static APIRequest invokeUpdateAPI(String entityName, Long entityId, JSONObject inputData, NavigationInfo navigationInfo, Long userId, boolean skipAuthorization, boolean skipBasicValidation, boolean fromClient, Object transientObject, boolean skipListeners) throws Exception {
		Call call = new Call();
		call.id = entityId;
		call.input = inputData;
		call.nav = navigationInfo;
		call.userId = userId;
		call.skipAuthorization = skipAuthorization;
		call.skipBasicValidation = skipBasicValidation;
		call.fromClient = fromClient;
		call.transientObject = transientObject;
		call.skipListeners = skipListeners;
		return execute(entityName, EntityOperation.UPDATE, call);
	}

	public static APIRequest invokeUpdateAPI(String entityName, Long entityId, String convenienceOperation, JSONObject inputData, Long userId, boolean skipAuthorization, boolean skipBasicValidation, boolean fromClient, boolean skipListeners, Object transientObject, boolean isImport, Boolean beginNewTxn) throws Exception {
		Call call = new Call();
		call.id = entityId;
		call.convenienceOperation = convenienceOperation;
		call.input = inputData;
		call.userId = userId;
		call.skipAuthorization = skipAuthorization;
		call.skipBasicValidation = skipBasicValidation;
		call.fromClient = fromClient;
		call.skipListeners = skipListeners;
		call.transientObject = transientObject;
		call.isImport = isImport;
		return execute(entityName, EntityOperation.UPDATE, call);
	}

	/**
	 * A bulk update with a navigation but no convenience operation; the input holds the values
	 * applied to the ids.
	 */
	public static APIRequest invokeBulkUpdateAPI(String entityName, Long[] entityIds, JSONObject inputData, NavigationInfo navigationInfo, Long userId, boolean skipAuthorization, boolean skipBasicValidation, boolean fromClient, Object transientObject, boolean skipListeners) throws Exception {
		Call call = new Call();
		call.ids = entityIds;
		call.input = inputData;
		call.nav = navigationInfo;
		call.userId = userId;
		call.skipAuthorization = skipAuthorization;
		call.skipBasicValidation = skipBasicValidation;
		call.fromClient = fromClient;
		call.transientObject = transientObject;
		call.skipListeners = skipListeners;
		return execute(entityName, EntityOperation.UPDATE, call);
	}

	/**
	 * skipListeners is boxed here and read through flag, so a null keeps the listeners running.
	 */
	public static APIRequest invokeBulkDelete(String entityName, Long[] entityIds, String convenienceOperation, Long userId, boolean skipAuthorization, boolean skipBasicValidation, boolean fromClient, Object transientObject, Boolean skipListeners) throws Exception {
		Call call = new Call();
		call.ids = entityIds;
		call.convenienceOperation = convenienceOperation;
		call.userId = userId;
		call.skipAuthorization = skipAuthorization;
		call.skipBasicValidation = skipBasicValidation;
		call.fromClient = fromClient;
		call.transientObject = transientObject;
		call.skipListeners = flag(skipListeners);
		return execute(entityName, EntityOperation.DELETE, call);
	}

	// ---------------------------------------------------------------- lists

	/** A list call: listInfo is list_info (or input_data holding it); path names the parent, e.g. /requests/5/notes. */
	public static APIRequest invokeListAPICall(String entityName, JSONObject listInfo, String path, Long userId, Boolean skipAuthorization, Boolean skipBasicValidation) throws Exception {
		Call call = new Call();
		call.listInfo = listInfo;
		// A null path leaves the navigation null. A path whose first segment names no entity
		// throws 4007 from getNavigationInfo.
		call.nav = path == null ? null : getNavigationInfo(path);
		call.userId = userId;
		call.skipAuthorization = flag(skipAuthorization);
		call.skipBasicValidation = flag(skipBasicValidation);
		return execute(entityName, EntityOperation.GET, call);
	}

	/** A list call from its parts: search criteria, fields wanted and the rest of list_info. */
	public static APIRequest invokeListAPICall(String entityName, JSONObject searchCriteria, JSONArray fieldsRequired, JSONObject listInfo, NavigationInfo navigationInfo, Boolean skipAuthorization, Boolean skipBasicValidation) throws Exception {
		// Delegates with no convenience parameter and no transient values.
		return invokeListAPICall(entityName, searchCriteria, fieldsRequired, listInfo, navigationInfo, skipAuthorization, skipBasicValidation, null, null);
	}

	public static APIRequest invokeListAPICall(String entityName, JSONObject searchCriteria, JSONArray fieldsRequired, JSONObject listInfo, NavigationInfo navigationInfo, Boolean skipAuthorization, Boolean skipBasicValidation, String convenienceParam, Map transientValues) throws Exception {
		Call call = new Call();
		// buildListInfo works on a copy, so the caller's listInfo is not changed by the added
		// search_criteria or fields_required.
		call.listInfo = buildListInfo(searchCriteria, fieldsRequired, listInfo);
		call.nav = navigationInfo;
		call.skipAuthorization = flag(skipAuthorization);
		call.skipBasicValidation = flag(skipBasicValidation);
		call.convenienceParam = convenienceParam;
		call.transientObject = transientValues;
		return execute(entityName, EntityOperation.GET, call);
	}

	/** resultKey: the key the records are answered under (the plural name; informative). */
	public static APIRequest invokeListAPICall(String entityName, JSONObject inputData, NavigationInfo navigationInfo, String path, String resultKey, Long userId, Boolean skipAuthorization, Boolean skipBasicValidation, String convenienceParam, JSONArray fieldsRequired, Object transientObject, Boolean isInternal) throws Exception {
		// Delegates with skipListeners null, which is read as false.
		return invokeListAPICall(entityName, inputData, navigationInfo, path, resultKey, userId, skipAuthorization, skipBasicValidation, convenienceParam, fieldsRequired, transientObject, isInternal, null);
	}

	public static APIRequest invokeListAPICall(String entityName, JSONObject inputData, NavigationInfo navigationInfo, String path, String resultKey, Long userId, Boolean skipAuthorization, Boolean skipBasicValidation, String convenienceParam, JSONArray fieldsRequired, Object transientObject, Boolean isInternal, Boolean skipListeners) throws Exception {
		Call call = new Call();
		// A null input becomes an empty object, so the list runs with empty list info.
		JSONObject input = inputData == null ? new JSONObject() : inputData;
		JSONObject li = input.optJSONObject("list_info");
		// list_info is taken from the input when present, otherwise the input itself is used. With
		// fieldsRequired, a copy gets fields_required added; for example,
		// {"list_info":{"row_count":10}} with ["subject"] gives
		// {"row_count":10,"fields_required":["subject"]}.
		call.listInfo = fieldsRequired == null ? (li == null ? input : li) : buildListInfo(null, fieldsRequired, li == null ? input : li);
		// An explicit navigation wins over path; when both are absent there is none.
		call.nav = navigationInfo != null ? navigationInfo : (path == null ? null : getNavigationInfo(path));
		call.userId = userId;
		call.skipAuthorization = flag(skipAuthorization);
		call.skipBasicValidation = flag(skipBasicValidation);
		call.convenienceParam = convenienceParam;
		call.transientObject = transientObject;
		// The same rule as in the isInternal form: the call comes from the client only with false
		// and a user.
		call.fromClient = isInternal != null && !isInternal.booleanValue() && userId != null;
		call.skipListeners = flag(skipListeners);
		return execute(entityName, EntityOperation.GET, call);
	}

	private static JSONObject buildListInfo(JSONObject searchCriteria, JSONArray fieldsRequired, JSONObject listInfo) {
		// Copied through its JSON text, so the puts below never touch the caller's object. A given
		// key replaces an existing one of the same name.
		JSONObject li = listInfo == null ? new JSONObject() : new JSONObject(listInfo.toString());
		if (searchCriteria != null) {
			li.put("search_criteria", searchCriteria);
		}
		if (fieldsRequired != null) {
			li.put("fields_required", fieldsRequired);
		}
		return li;
	}

	/** The records of a list call; a failure throws. */
	public static JSONArray getJSONArrayForEntity(String entityName, JSONObject listInfo, String path, boolean skipAuthorization, boolean skipBasicValidation) throws Exception {
		// No user is passed, so the request keeps the user it was created with.
		return recordsOf(entityName, invokeListAPICall(entityName, listInfo, path, null, skipAuthorization, skipBasicValidation));
	}

	public static JSONArray getJSONArrayForEntity(String entityName, JSONObject searchCriteria, JSONArray fieldsRequired, JSONObject listInfo, NavigationInfo navigationInfo, boolean skipAuthorization, boolean skipBasicValidation) throws Exception {
		return recordsOf(entityName, invokeListAPICall(entityName, searchCriteria, fieldsRequired, listInfo, navigationInfo, skipAuthorization, skipBasicValidation));
	}

	private static JSONArray recordsOf(String entityName, APIRequest request) throws Exception {
		failIfFailed(request);
		Object data = request.er.getData();
		// A successful call whose data is not an array, such as null, gives an empty array rather
		// than null.
		return data instanceof JSONArray ? (JSONArray) data : new JSONArray();
	}

	/** The record of a get call (or the data a call answers); a failure throws. */
	public static JSONObject getJSONObjectForEntity(String entityName, Long entityId, EntityOperation operation, JSONObject inputData, NavigationInfo navigationInfo, boolean skipAuthorization, Object transientObject) throws Exception {
		// Uses the seven-argument invokeAPICall, so there is no user and no convenience operation.
		// Data that is not a JSON object comes back as null.
		APIRequest request = invokeAPICall(entityName, entityId, operation, inputData, navigationInfo, skipAuthorization, transientObject);
		failIfFailed(request);
		Object data = request.er.getData();
		return data instanceof JSONObject ? (JSONObject) data : null;
	}

	/** The record of the entity with this id, read without authorization; null when there is none. */
	public static EntityBeanObject getEntityBeanObject(String entityName, Long entityId) throws Exception {
		// Reads through the entity's handler directly, without building an APIRequest.
		return EntityLocator.getEntityHandler(Entity.getByName(entityName)).get(entityId);
	}

	public static EntityBeanObject getRefEntityPartialData(Entity entity, Long id) throws Exception {
		return APIFrameworkUtil.getRefEntityPartialData(entity, id);
	}

	private static void failIfFailed(APIRequest request) throws SDPAPIException {
		if (!isAPICallSuccessfull(request)) {
			// The first FAILED group that has a message supplies both text and code. Without one,
			// the exception says "API call failed" with GENERIC_FAILURE.
			List<EntityMessages> messages = request.er.getMessages();
			String text = "API call failed";
			int code = SDPAPIException.GENERIC_FAILURE;
			for (EntityMessages em : messages) {
				if (em.getStatus() == MessageType.FAILED && !em.getMessages().isEmpty()) {
					// Only the first message of that group is used; when it has no message key,
					// the default text stays.
					text = em.getMessages().get(0).getMessageJSON().optString("message", text);
					code = em.getMessages().get(0).getErrorCode();
					break;
				}
			}
			throw new SDPAPIException(text, code);
		}
	}

	public static boolean isAPICallSuccessfull(APIRequest request) {
		// A null request or a null response counts as failed; only a final status of SUCCESS
		// passes.
		return request != null && request.er != null && request.er.getFinalStatus() == MessageType.SUCCESS;
	}

	// ---------------------------------------------------------------- paths, users, messages

	/**
	 * The navigation of a v3 path (with or without /api/v3): /requests/5/notes gives parent
	 * request 5 and its field notes; deeper paths keep the outer parents as grandparents. A path
	 * of one entity alone gives a navigation without parent.
	 */
	public static NavigationInfo getNavigationInfo(String path) throws SDPAPIException {
		// Walks the segments. The first names the root entity, and each id followed by a field or
		// entity name adds one parent level. A segment that fits neither ends the walk, so
		// trailing parts such as an operation name are ignored.
		List<String> segments = segments(path);
		NavigationInfo nav = null;
		Entity current = null;
		int i = 0;
		while (i < segments.size()) {
			String seg = segments.get(i);
			if (current == null) {
				current = Entity.getByName(seg);
				if (current == null) {
					// Only the first segment is resolved this way; an unknown name fails the whole
					// path.
					throw new SDPAPIException("sdp.api.validation.url.invalid", 4007);
				}
				i++;
				continue;
			}
			// An id needs a segment after it. For example, /requests/5 alone stops here and gives
			// a navigation with no parent.
			if (i + 1 < segments.size() && isId(seg)) {
				Long id = Long.valueOf(seg);
				String fieldName = segments.get(i + 1);
				Field field = current.getFieldByName(fieldName);
				// The name is first looked up as a field of the current entity, whose referenced
				// entity becomes the child. Failing that, it is looked up as an entity name, and
				// the field stays null.
				Entity child = field == null ? Entity.getByName(fieldName) : field.getRefEntity();
				if (child == null) {
					// A name that is neither a field nor an entity ends the walk, and the levels
					// found so far are kept.
					break;
				}
				// Each new level wraps the previous one. For example, /requests/5/tasks/9/worklogs
				// gives task 9 as the outer level, with request 5 inside it as the grandparent.
				nav = new NavigationInfo(current, id, field, nav);
				current = child;
				i += 2;
				continue;
			}
			break;
		}
		// With no parent level, a navigation of all nulls is returned instead of null.
		return nav == null ? new NavigationInfo(null, null, null, null) : nav;
	}

	static List<String> segments(String path) {
		List<String> list = new ArrayList<String>();
		// A null path gives no segments.
		String pathText = path == null ? "" : path;
		// The query string is cut first, then a leading /api/v3, then the empty pieces left by
		// doubled or edge slashes. For example, /api/v3/requests//5?x=1 gives requests and 5.
		int queryStart = pathText.indexOf('?');
		if (queryStart >= 0) {
			pathText = pathText.substring(0, queryStart);
		}
		if (pathText.startsWith("/api/v3")) {
			pathText = pathText.substring("/api/v3".length());
		}
		for (String segment : pathText.split("/")) {
			if (!segment.isEmpty()) {
				list.add(segment);
			}
		}
		return list;
	}

	static boolean isId(String text) {
		// Digits only, and at most 19 characters, which is the digit count of Long.MAX_VALUE.
		if (text.isEmpty() || text.length() > 19) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			if (!Character.isDigit(text.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/** The path of a record's operation, e.g. /requests/5/attachments/7/download. */
	public static String constructPath(NavigationInfo navigationInfo, Entity entity, Long id, String operation, String param, boolean withParent) {
		StringBuilder sb = new StringBuilder();
		// With a parent, the path is /parent plural/parent id/ followed by the reference field's
		// name, or by the entity's plural name when the navigation has no field.
		if (withParent && navigationInfo != null && navigationInfo.getParentEntity() != null) {
			sb.append('/').append(navigationInfo.getParentEntity().getPluralName()).append('/').append(navigationInfo.getParentId());
			sb.append('/').append(navigationInfo.getRefField() != null ? navigationInfo.getRefField().getName() : entity.getPluralName());
		} else {
			// Without a parent, the path is just the plural name. For example, if the plural is
			// requests, id 5 with operation close gives /requests/5/close.
			sb.append('/').append(entity.getPluralName());
		}
		if (id != null) {
			sb.append('/').append(id);
		}
		// A null or empty operation or param adds nothing, so no trailing slash appears.
		if (operation != null && !operation.isEmpty()) {
			sb.append('/').append(operation);
		}
		if (param != null && !param.isEmpty()) {
			sb.append('/').append(param);
		}
		return sb.toString();
	}

	/** The operation of this name on the entity (add, get, get_list, update, delete or one it defines), or null. */
	public static Operation getEntityOperation(Entity entity, String operationName) {
		return Operation.forEntity(entity, operationName);
	}

	public static AuthInfo getAuthInfoForCustomOperation(Entity entity, EntityOperation operation, NavigationInfo navigationInfo, String operationName, boolean isGetList) {
		AuthInfo info = new AuthInfo(operation, operationName, entity, isGetList);
		// The referring field comes from the navigation, and is null when there is none.
		info.referringField = navigationInfo == null ? null : navigationInfo.getRefField();
		return info;
	}

	public static Long getLoggedInUser() {
		return APIContext.getLoggedInUserId();
	}

	public static Criteria mergeCriteria(Criteria first, Criteria second) {
		return APIFrameworkUtil.mergeCriteria(first, second);
	}

	/** The client's address: the first of X-Forwarded-For when present, else the remote address. */
	public static String getClientIP(HttpServletRequest request) {
		String forwarded = request.getHeader("X-Forwarded-For");
		if (forwarded != null && !forwarded.trim().isEmpty()) {
			// Only the leftmost entry of the header is used, trimmed; for example, "a, b" gives a.
			// The header is taken as sent.
			return forwarded.split(",")[0].trim();
		}
		return request.getRemoteAddr();
	}

	public static String getI18NString(String key) {
		return EntityMessages.localize(key);
	}

	/** Writes a v3 failure ({"response_status": {...}}) with HTTP 400 (401 for 4002). */
	public static void writeFailureResponse(HttpServletResponse response, int statusCode, String message, JSONObject extra) throws IOException {
		EntityMessages messages = new EntityMessages();
		JSONObject msg = new JSONObject();
		// A null message is written as JSON null rather than left out.
		msg.put("message", message == null ? JSONObject.NULL : message);
		messages.addMessageObject(MessageType.FAILED, statusCode, msg);
		JSONObject body = new JSONObject();
		// The extra keys are added after response_status and replace it if one has the same name.
		body.put("response_status", messages.getMessagesJSON(null, false));
		if (extra != null) {
			for (String key : extra.keySet()) {
				body.put(key, extra.get(key));
			}
		}
		// Only code 4002 maps to 401; every other code maps to 400.
		response.setStatus(statusCode == 4002 ? HttpServletResponse.SC_UNAUTHORIZED : HttpServletResponse.SC_BAD_REQUEST);
		response.setContentType("application/json;charset=UTF-8");
		response.getWriter().write(body.toString());
	}

	/** A date-time value as the v3 API shows it: {"value": millis, "display_value": text}. */
	public static JSONObject getDateTimeObject(Object millis) {
		if (millis == null || millis == JSONObject.NULL) {
			return null;
		}
		// A number is used as it is. Any other value is parsed as a whole long, so text that is
		// not a number throws NumberFormatException.
		long value = millis instanceof Number ? ((Number) millis).longValue() : Long.parseLong(millis.toString());
		// value is written as a string. display_value is Date.toString in the server's default
		// time zone.
		return new JSONObject().put("value", String.valueOf(value)).put("display_value", new java.util.Date(value).toString());
	}

	/** Logs a file received or sent: path, name, size, where it is kept, user and purpose. */
	public static void logFileIO(String uri, String fileName, Long size, String filePath, Long userId, String purpose) {
		// java.util.logging fills {0} to {5} from the array, in order.
		LOGGER.log(Level.INFO, "File IO: uri={0} file={1} size={2} path={3} user={4} purpose={5}", new Object[] { uri, fileName, size, filePath, userId, purpose });
	}

	public static void logFileIO(String uri, String fileName, Long size, String filePath, Long userId, String purpose, String clientIP, boolean isUpload) {
		// {0} becomes upload or download, and the other values follow in argument order.
		LOGGER.log(Level.INFO, "File {0}: uri={1} file={2} size={3} path={4} user={5} purpose={6} from={7}",
				new Object[] { isUpload ? "upload" : "download", uri, fileName, size, filePath, userId, purpose, clientIP });
	}

	/** Whether the licence holds the module of the entity's API (the licence library decides). */
	public static boolean validateLicenseForEntity(String entityName) {
		return com.adventnet.tools.prevalent.Wield.getInstance().isModulePresent(entityName);
	}

	/** The tables of an entity's short form (its base table). */
	public static List<String> getPartialFieldTables(Entity entity) {
		List<String> tables = new ArrayList<String>();
		for (Field field : com.calvodex.sdpod.v3api.entity.EntityFields.getPartialFields(entity)) {
			// Only stored fields count, and each table appears once, in the order first seen.
			if (field.isStored() && !tables.contains(field.getTableName())) {
				tables.add(field.getTableName());
			}
		}
		// When the short form has no stored field, the entity's own table is used.
		if (tables.isEmpty()) {
			tables.add(entity.getTableName());
		}
		return tables;
	}

	public static void logFileOperationError(String fileName, String error) {
		// The failure is only logged at WARNING; nothing is thrown to the caller.
		LOGGER.log(Level.WARNING, "File operation failed for {0}: {1}", new Object[] { fileName, error });
	}
}
