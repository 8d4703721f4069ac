/*
 * Maps the URL names of request convenience operations to enum constants, each stating which
 * entity operations it accepts. A static lookup built from every constant's URL string lets
 * getOperation turn a URL name, its parameter and an entity operation into a constant.
 * getOperation returns null when the name is unknown or the operation is not accepted. Only
 * LINK_REQUESTS and STATUS_MANDATORY_FIELDS carry a JSON key string; the rest leave it null.
 */
package com.calvodex.sdpod.v3api.utils.workorder;

import com.calvodex.sdpod.v3api.EntityOperation;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum WOConvenienceOperations
{
	LINK_REQUESTS("link_requests", "linked_request")
	{
		public boolean isSupportedEntityOperation(EntityOperation entityOperation)
		{
			return entityOperation == EntityOperation.ADD || entityOperation == EntityOperation.UPDATE || entityOperation == EntityOperation.DELETE || entityOperation == EntityOperation.GET;
		}
	},
	RESOLUTIONS("resolutions")
	{
		public boolean isSupportedEntityOperation(EntityOperation entityOperation)
		{
			return entityOperation == EntityOperation.ADD || entityOperation == EntityOperation.GET;
		}
	},
	CLOSE("close")
	{
		public boolean isSupportedEntityOperation(EntityOperation entityOperation)
		{
			return entityOperation == EntityOperation.UPDATE;
		}
	},
	REOPEN("reopen")
	{
		public boolean isSupportedEntityOperation(EntityOperation entityOperation)
		{
			return entityOperation == EntityOperation.UPDATE;
		}
	},
	ASSIGN("assign")
	{
		public boolean isSupportedEntityOperation(EntityOperation entityOperation)
		{
			return entityOperation == EntityOperation.UPDATE;
		}
	},
	PICKUP("pickup")
	{
		public boolean isSupportedEntityOperation(EntityOperation entityOperation)
		{
			return entityOperation == EntityOperation.UPDATE;
		}
	},
	MARK_FCR("mark_fcr")
	{
		public boolean isSupportedEntityOperation(EntityOperation entityOperation)
		{
			return entityOperation == EntityOperation.UPDATE;
		}
	},
	UNMARK_FCR("unmark_fcr")
	{
		public boolean isSupportedEntityOperation(EntityOperation entityOperation)
		{
			return entityOperation == EntityOperation.UPDATE;
		}
	},
	STATUS_MANDATORY_FIELDS("status_mandatory_fields", "status_mandatory_fields")
	{
		public boolean isSupportedEntityOperation(EntityOperation entityOperation)
		{
			return entityOperation == EntityOperation.GET;
		}
	},
	GET_DESCRIPTION("get_description")
	{
		public boolean isSupportedEntityOperation(EntityOperation entityOperation)
		{
			return entityOperation == EntityOperation.GET;
		}
	},
	GET_CONNECTED_STATUSES("get_connected_statuses")
	{
		@Override
		public boolean isSupportedEntityOperation(EntityOperation entityOperation)
		{
			return entityOperation == EntityOperation.GET;
		}
	},
	GET_USER("users")
	{
		public boolean isSupportedEntityOperation(EntityOperation entityOperation)
		{
			return entityOperation == EntityOperation.GET;
		}
	},
	GET_CONV_USER("notifications")
	{
		public boolean isSupportedEntityOperation(EntityOperation entityOperation)
		{
			return entityOperation == EntityOperation.GET;
		}
	},
	GET_TRANSITIONS("get_transitions") {
		
		@Override
		public boolean isSupportedEntityOperation(EntityOperation entityOperation)
		{
			return entityOperation == EntityOperation.GET;
		}
	},
	EXECUTE_TRANSITION("execute_transition") {
		
		@Override 
		public boolean isSupportedEntityOperation(EntityOperation entityOperation)
		{
			// EXECUTE_TRANSITION accepts no entity operation, so getOperation never returns it.
			return false;
		}
	},
	GET_SLA_ESCALATIONS("get_sla_escalations") {
		
		@Override 
		public boolean isSupportedEntityOperation(EntityOperation entityOperation)
		{
			return entityOperation == EntityOperation.GET;
		}
	},
	QUESTIONS("questions") {
		
		@Override
		public boolean isSupportedEntityOperation(EntityOperation entityOperation)
		{
			// QUESTIONS accepts no entity operation, so a plain "questions" lookup ends in null.
			// Its URL string serves only to recognise the name that leads to
			// QUESTION_ALLOWED_VALUES.
			return false;
		}
	},
	QUESTION_ALLOWED_VALUES("question_allowed_values"){
		
		@Override
		public boolean isSupportedEntityOperation(EntityOperation entityOperation)
		{
			return entityOperation == EntityOperation.GET;
		}
	};

	private String urlString = null;

	private WOConvenienceOperations(String urlString)
	{
		this.urlString = urlString;
	}

	public String getURLString()
	{
		return this.urlString;
	}

	/**
	 * The one-argument constructor leaves this null. Field initializers run before either
	 * constructor body whatever their position, so the value the two-argument constructor sets is
	 * kept.
	 */
	private String jsonKeyString = null;



	private WOConvenienceOperations(String urlString, String jsonKeyString)
	{
		this.urlString = urlString;
		this.jsonKeyString = jsonKeyString;
	}

	public String getJSONKeyString()
	{
		return this.jsonKeyString;
	}

	public abstract boolean isSupportedEntityOperation(EntityOperation paramEntityOperation);

	private static final Map<String, WOConvenienceOperations> REQUEST_OPERATIONS;

	/**
	 * The static block runs after all constants exist, so values() is complete here. Every URL
	 * string is distinct, so no constant replaces another in the map, and the unmodifiable wrapper
	 * blocks later changes.
	 */
	static
	{
		Map<String, WOConvenienceOperations> urlStrToOperationMap = new HashMap();
		for (WOConvenienceOperations op : values())
		{
			urlStrToOperationMap.put(op.urlString, op);
		}
		REQUEST_OPERATIONS = Collections.unmodifiableMap(urlStrToOperationMap);
	}

	/**
	 * operationParam is read only when the name is "questions", and in that case it must not be
	 * null. For example, ("questions", "12,options", GET) gives QUESTION_ALLOWED_VALUES, and the
	 * same with UPDATE gives null. ("questions", "12", GET) falls through to the map, finds
	 * QUESTIONS and returns null because QUESTIONS accepts nothing.
	 */
	public static WOConvenienceOperations getOperation(String operationName, String operationParam, EntityOperation entityOperation)
	{
		WOConvenienceOperations reqConvenienceOp = null;
		// "questions" with a "<id>,options" parameter addresses the allowed values of a question
		if (QUESTIONS.getURLString().equals(operationName) && operationParam.matches("\\d+,options"))
		{
			reqConvenienceOp = QUESTION_ALLOWED_VALUES;
		}
		else
		{
			reqConvenienceOp = REQUEST_OPERATIONS.get(operationName);
		}

		// The support check applies to both lookup paths, so QUESTION_ALLOWED_VALUES is also
		// returned only for GET.
		if ((reqConvenienceOp != null) && (reqConvenienceOp.isSupportedEntityOperation(entityOperation)))
		{
			return reqConvenienceOp;
		}
		return null;
	}
}
