package com.calvodex.sdpod.v3api.workflow.action;

import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A v3 API call the product makes to itself (not from a client): built with a builder (the
 * entity, operation, record or list info, and optionally the URL path, user, transient values
 * and skipping of authorization), run by buildAndInvoke through SDPAPIUtil, answered with an
 * InternalAPICallResult.
 */
public class InternalAPICallDetail {

	public static class InternalAPICallBuilder {

		protected final Entity entity;
		protected final EntityOperation operation;
		protected final Long entityId;
		protected final JSONObject input;
		protected String apiURL;
		protected Long userId;
		protected boolean skipAuthorization;
		protected Boolean trackKeys;
		protected final Map<Object, Object> transientValues = new HashMap<Object, Object>();

		protected InternalAPICallBuilder(Entity entity, EntityOperation operation, Long entityId, JSONObject input) {
			this.entity = entity;
			this.operation = operation;
			this.entityId = entityId;
			this.input = input;
		}

		/** Adds the record (a bean or plain JSON of the entity's fields). */
		public static InternalAPICallBuilder getBuilderForAddAPI(Entity entity, JSONObject record) {
			return new InternalAPICallBuilder(entity, EntityOperation.ADD, null, new JSONObject().put(entity.getName(), record));
		}

		/** Updates the record of this id with the given fields. */
		public static InternalAPICallBuilder getBuilderForUpdateAPI(Entity entity, Long entityId, JSONObject record) {
			return new InternalAPICallBuilder(entity, EntityOperation.UPDATE, entityId, new JSONObject().put(entity.getName(), record));
		}

		/** Lists the entity's records as the list info says (row_count, fields_required, search_criteria …). */
		public static InternalAPICallBuilder getBuilderForGetListAPI(Entity entity, JSONObject listInfo) {
			return new InternalAPICallBuilder(entity, EntityOperation.GET, null, new JSONObject().put("list_info", listInfo));
		}

		/** The URL path of the call (e.g. /requests/5/notes), for records under a parent. */
		public InternalAPICallBuilder setAPIURL(String apiURL) {
			this.apiURL = apiURL;
			return this;
		}

		/** The user the call is made as. */
		public InternalAPICallBuilder setUserId(Long userId) {
			this.userId = userId;
			return this;
		}

		public InternalAPICallBuilder setSkipAuthorization(boolean skipAuthorization) {
			this.skipAuthorization = skipAuthorization;
			return this;
		}

		/** The input's keys count as given by the caller; they always do in calls built here. */
		public InternalAPICallBuilder setTrackKeys(Boolean trackKeys) {
			this.trackKeys = trackKeys;
			return this;
		}

		/** Values the handlers of the call read (APIRequest.getTransientValue). */
		public InternalAPICallBuilder setTransientObj(Map transientObj) {
			if (transientObj != null) {
				transientValues.putAll(transientObj);
			}
			return this;
		}

		public InternalAPICallBuilder setTransientValue(String key, Object value) {
			transientValues.put(key, value);
			return this;
		}

		/** Makes the call; a failure is in the result, not thrown. */
		public InternalAPICallResult buildAndInvoke() throws Exception {
			APIRequest request = SDPAPIUtil.invokeAPICall(entity.getName(), entityId, operation, input,
					apiURL == null ? null : SDPAPIUtil.getNavigationInfo(apiURL), null, null, skipAuthorization, false, false, userId, false,
					transientValues.isEmpty() ? null : transientValues, false);
			return new InternalAPICallResult(request, operation);
		}
	}

	/** The builder the request jobs use; the same calls, typed for chaining from its own factory. */
	public static class CRUDAPICallBuilder extends InternalAPICallBuilder {

		protected CRUDAPICallBuilder(Entity entity, EntityOperation operation, Long entityId, JSONObject input) {
			super(entity, operation, entityId, input);
		}

		public static CRUDAPICallBuilder getBuilderForUpdateAPI(Entity entity, Long entityId, JSONObject record) {
			return new CRUDAPICallBuilder(entity, EntityOperation.UPDATE, entityId, new JSONObject().put(entity.getName(), record));
		}
	}

	/** What an internal call answered. */
	public static class InternalAPICallResult {

		private final APIRequest apiRequest;
		private final EntityOperation operation;

		InternalAPICallResult(APIRequest apiRequest, EntityOperation operation) {
			this.apiRequest = apiRequest;
			this.operation = operation;
		}

		public boolean isAPICallSuccessfull() {
			return SDPAPIUtil.isAPICallSuccessfull(apiRequest);
		}

		public APIRequest getApiRequest() {
			return apiRequest;
		}

		public APIResult getApiResult() {
			return apiRequest == null ? null : apiRequest.result;
		}

		/** The answer as the client would get it: the record(s) and response_status. */
		public JSONObject getResultJSON() {
			return apiRequest == null || apiRequest.er == null ? new JSONObject() : apiRequest.er.getResultJSON(operation);
		}
	}
}
