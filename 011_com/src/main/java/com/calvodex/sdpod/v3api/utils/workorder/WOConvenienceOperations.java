/*
 * Maps a request convenience operation's URL segment, such as "close" or "link_requests", to an
 * enum constant, and decides whether that operation may run for a given entity operation. Each
 * constant carries its URL string and, for two of them, a JSON key. Each constant's override of
 * isSupportedEntityOperation lists the entity operations it allows. A static block indexes all
 * constants by URL string into an unmodifiable map. getOperation looks a name up in that map and
 * returns the constant only when it supports the requested entity operation; otherwise it returns
 * null.
 */
package com.calvodex.sdpod.v3api.utils.workorder;

import com.calvodex.sdpod.v3api.EntityOperation;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This enum stores all possible request convenience operations (associate_checklists, close etc.,)
 * against a request and also its other relevant details. These can operate for ADD, UPDATE, GET and (DELETE)
 *
 */
public enum WOConvenienceOperations {
	/**
	 * This is the only constant enabled for all four of ADD, UPDATE, DELETE and GET. Its second
	 * argument is the JSON key returned by getJSONKeyString.
	 */
	LINK_REQUESTS("link_requests", "linked_request"){
		@Override
		public boolean isSupportedEntityOperation(EntityOperation entityOperation){	
			return entityOperation == EntityOperation.ADD || entityOperation == EntityOperation.UPDATE || entityOperation == EntityOperation.DELETE || entityOperation == EntityOperation.GET;
		}
	},
	/**
	 * Most constants, like this one, accept exactly one entity operation.
	 */
	MERGE_REQUESTS("merge_requests"){
		@Override
		public boolean isSupportedEntityOperation(EntityOperation entityOperation){	
			return entityOperation == EntityOperation.UPDATE;
		}
	},
	/**
	 * Allowed for both ADD and GET. getOperation("resolutions", param, EntityOperation.UPDATE)
	 * returns null, while the same call with ADD returns RESOLUTIONS.
	 */
	RESOLUTIONS("resolutions"){
		@Override
		public boolean isSupportedEntityOperation(EntityOperation entityOperation){	
			return entityOperation == EntityOperation.ADD || entityOperation == EntityOperation.GET;
		}
	},
	CLOSE("close"){
		@Override
		public boolean isSupportedEntityOperation(EntityOperation entityOperation){	
			return entityOperation == EntityOperation.UPDATE;
		}
	},
	CANCEL("cancel"){
		@Override
		public boolean isSupportedEntityOperation(EntityOperation entityOperation){	
			return entityOperation == EntityOperation.UPDATE;
		}
	},
	REQUEST_FOR_CANCEL("request_for_cancel"){
		@Override
		public boolean isSupportedEntityOperation(EntityOperation entityOperation){	
			return entityOperation == EntityOperation.UPDATE;
		}
	},
	REVOKE_CANCEL_REQUESTED("revoke_cancel_requested"){
		@Override
		public boolean isSupportedEntityOperation(EntityOperation entityOperation){	
			return entityOperation == EntityOperation.UPDATE;
		}
	},
	REOPEN("reopen"){
		@Override
		public boolean isSupportedEntityOperation(EntityOperation entityOperation){	
			return entityOperation == EntityOperation.UPDATE;
		}
	},
	ASSIGN("assign"){
		@Override
		public boolean isSupportedEntityOperation(EntityOperation entityOperation){	
			return entityOperation == EntityOperation.UPDATE;
		}
	},
	PICKUP("pickup"){
		@Override
		public boolean isSupportedEntityOperation(EntityOperation entityOperation){	
			return entityOperation == EntityOperation.UPDATE;
		}
	},
	MARK_FCR("mark_fcr"){
		@Override
		public boolean isSupportedEntityOperation(EntityOperation entityOperation){	
			return entityOperation == EntityOperation.UPDATE;
		}
	},
	UNMARK_FCR("unmark_fcr"){
		@Override
		public boolean isSupportedEntityOperation(EntityOperation entityOperation){	
			return entityOperation == EntityOperation.UPDATE;
		}
	},
	/**
	 * The URL string differs from the JSON key. Lookups use "get_mandatory_fields", while
	 * getJSONKeyString gives "mandatory_fields".
	 */
	GET_MANDATORY_FIELDS("get_mandatory_fields", "mandatory_fields"){
		@Override
		public boolean isSupportedEntityOperation(EntityOperation entityOperation) {
			return entityOperation == EntityOperation.GET;
		}
	},
	GET_USER("users"){
		@Override
		public boolean isSupportedEntityOperation(EntityOperation entityOperation){
			return entityOperation == EntityOperation.GET;
		}
	},
	GET_CONV_USER("notifications"){
		@Override
		public boolean isSupportedEntityOperation(EntityOperation entityOperation){
			return entityOperation == EntityOperation.GET;
		}
	},
	GET_TRANSITIONS("get_transitions") {
		@Override
		public boolean isSupportedEntityOperation(EntityOperation entityOperation) {
			return entityOperation == EntityOperation.GET;
		}
	},
	/**
	 * This returns false for every input, so getOperation never returns QUESTIONS, even though
	 * "questions" is still a key in the lookup map.
	 */
	QUESTIONS("questions"){
		@Override
		public boolean isSupportedEntityOperation(EntityOperation entityOperation) {
			// Not supported for any operation
			return false;
		}
	},
	MOVE("move") {
		@Override
		public boolean isSupportedEntityOperation(EntityOperation entityOperation) {
			return entityOperation == EntityOperation.UPDATE;
		}
	},
	NEWFORM("newform"){
		@Override
		public boolean isSupportedEntityOperation(EntityOperation entityOperation) {
			return entityOperation == EntityOperation.GET;
		}
	},

	TAG("tag"){
		@Override
		public boolean isSupportedEntityOperation(EntityOperation entityOperation) {
			return entityOperation == EntityOperation.UPDATE;
		}
	},
	ASSOCIATE_CHECKLISTS("associate_checklists"){
		@Override
		public boolean isSupportedEntityOperation(EntityOperation entityOperation) {
			return entityOperation == EntityOperation.ADD;
		}
	},
	SUBMIT_FOR_APPROVAL("submit_for_approval"){
		@Override
		public boolean isSupportedEntityOperation(EntityOperation entityOperation){	
			return entityOperation == EntityOperation.ADD;
		}
	},
	GET_APPROVAL_NOTIFICATION_CONTENT("get_approval_notification_content"){
		@Override
		public boolean isSupportedEntityOperation(EntityOperation entityOperation){	
			return entityOperation == EntityOperation.GET;
		}
	},
	CONVERSATIONS("conversations"){
		@Override
		public boolean isSupportedEntityOperation(EntityOperation entityOperation){	
			return entityOperation == EntityOperation.GET;
		}
	},
	REPLY_TEMPLATES("reply_templates"){
		@Override
		public boolean isSupportedEntityOperation(EntityOperation entityOperation){	
			return entityOperation == EntityOperation.GET;
		}
	},
	NOTIFICATION_TEMPLATES("notification_templates"){
		@Override
		public boolean isSupportedEntityOperation(EntityOperation entityOperation){	
			return entityOperation == EntityOperation.GET;
		}
	},
	SEND_FOR_REVIEW("send_for_review"){
		@Override
		public boolean isSupportedEntityOperation(EntityOperation entityOperation) {
			return entityOperation == EntityOperation.ADD;
		}
	},
	GET_REVIEW_MAIL_CONTENT("get_review_mail_content"){
		@Override
		public boolean isSupportedEntityOperation(EntityOperation entityOperation) {
			return entityOperation == EntityOperation.GET;
		}
	},
	GET_UDF_MAPPING_NAMES("get_udf_mapping_names"){
		@Override
		public boolean isSupportedEntityOperation(EntityOperation entityOperation) {
			return entityOperation == EntityOperation.GET;
		}
	},
	REPROCESS("reprocess"){
		@Override
		public boolean isSupportedEntityOperation(EntityOperation entityOperation) {
			return entityOperation == EntityOperation.UPDATE;
		}
	},
	/**
	 * This is the last constant, so the semicolon after it ends the constant list before the
	 * fields and methods.
	 */
	GET_PORTAL_CHILD_REQUEST("get_portal_child_request") {
		@Override
		public boolean isSupportedEntityOperation(EntityOperation entityOperation) {
			return entityOperation == EntityOperation.GET;
		}
	};

	/**
	 * This is the key of the lookup map. URL strings must stay distinct across constants, because
	 * HashMap.put would keep only the later of two constants with the same string.
	 */
	private String urlString = null;

	WOConvenienceOperations(String urlString){
		this.urlString = urlString;
	}

	public String getURLString() {
		return this.urlString;
	}


	private String jsonKeyString = null;
	/**
	 * Filled once in the static block below. An enum's static initializer runs after all its
	 * constants are constructed, so values() already returns every constant there.
	 */
	private static final Map<String, WOConvenienceOperations> REQUEST_OPERATIONS;
	static {
		Map<String, WOConvenienceOperations> urlStrToOperationMap = new HashMap<String, WOConvenienceOperations>();

		for (WOConvenienceOperations op : WOConvenienceOperations.values()) {
			urlStrToOperationMap.put(op.urlString, op);
		}

		// Wrapping the map as unmodifiable stops the shared lookup from being changed after class
		// initialization.
		REQUEST_OPERATIONS = Collections.unmodifiableMap(urlStrToOperationMap);
	}

	WOConvenienceOperations(String urlString, String jsonKeyString){
		this.urlString = urlString;
		this.jsonKeyString = jsonKeyString;
	}

	/**
	 * Returns null for every constant built with the one-argument constructor; only LINK_REQUESTS
	 * and GET_MANDATORY_FIELDS set a key.
	 */
	public String getJSONKeyString() {
		return this.jsonKeyString;
	}

	/**
	 * Every constant overrides this method, and it alone decides which entity operations a
	 * convenience operation accepts.
	 */
	public abstract boolean isSupportedEntityOperation(EntityOperation entityOperation);

	/**
	 * operationParam is not read here. The method returns null both for a name with no constant
	 * and for a known name whose constant rejects entityOperation, so callers cannot tell the two
	 * cases apart from the result.
	 */
	public static WOConvenienceOperations getOperation(String operationName,String operationParam,EntityOperation entityOperation){
		WOConvenienceOperations reqConvenienceOp = REQUEST_OPERATIONS.get(operationName);
		// For example, ("close", any, UPDATE) finds CLOSE and returns it. ("close", any, GET) also
		// finds CLOSE, but its check returns false, so the method returns null.
		if (reqConvenienceOp != null && reqConvenienceOp.isSupportedEntityOperation(entityOperation)){
			return reqConvenienceOp;
		}
		return null;
	}

}
