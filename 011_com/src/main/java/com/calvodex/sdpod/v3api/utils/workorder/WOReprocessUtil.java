/*
 * Reprocesses requests by running each one through the request update API with a
 * WorkOrderTransientObject attached, which marks what to recalculate and which side effects to
 * skip. reprocessRequest takes its action, ids and skip_parameters from an API call, and
 * reprocessSingleRequest takes a ReprocessTransient built in code. Both fill a base transient
 * through applyActionsToTransient and setSkipParametersInWOTransient, then pass it to
 * reprocessRequestsInRange. That loop drops trashed ids, clones the base transient for each
 * remaining id, sends an update whose body holds only the id, and adds one message per id to the
 * shared response. ReprocessParameters limits SLA recalculation to named time fields.
 */
package com.calvodex.sdpod.v3api.utils.workorder;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.EntityOrRelationshipResponse;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.calvodex.sdpod.v3api.workflow.action.InternalAPICallDetail;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;
import com.calvodex.servicedesk.workorder.util.WorkOrderTransientObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class WOReprocessUtil
{
	/**
	 * Created lazily on the first getInstance call; the class holds no per-instance fields, so all
	 * callers share one stateless object.
	 */
	private static WOReprocessUtil reprocessUtil                 = null;
	private static final Logger    LOGGER                        = Logger.getLogger(WOReprocessUtil.class.getName());
	/**
	 * Accepted entries of the skip_parameters array, matched after lower-casing; "all" sets all
	 * seven skip flags that the other constants set one at a time.
	 */
	public static final String     SKIP_ALL                      = "all";
	public static final String     SKIP_BUSINESS_RULES           = "business_rules";
	public static final String     SKIP_CLOSING_RULES            = "closing_rules";
	public static final String     SKIP_TECH_AUTO_ASSIGN         = "tech_auto_assign";
	public static final String     SKIP_TEMPLATE_MANDATORY_FIELDS = "template_mandatory_fields";
	public static final String     SKIP_CUSTOM_TRIGGERS          = "custom_triggers";
	public static final String     SKIP_TIMERS                   = "timers";
	public static final String     SKIP_NOTIFICATION_RULES       = "notification_rules";

	public static WOReprocessUtil getInstance()
	{
		if(reprocessUtil == null)
		{
			reprocessUtil = new WOReprocessUtil();
		}
		return reprocessUtil;
	}

	/**
	 * Validation failures return early with a FAILED message and no request updated; otherwise the
	 * response carries one SUCCESS or FAILED message per id.
	 */
	public APIResult reprocessRequest(APIRequest apiRequest) throws Exception
	{
		if(apiRequest == null || apiRequest.inputData == null)
		{
			return new APIResult(apiRequest.er);
		}
		LOGGER.log(Level.INFO, "Reprocess Invoked at : {0}", new Object[]
		{
			new Date()
		});
		EntityOrRelationshipResponse response = new EntityOrRelationshipResponse("reprocess", true);
		boolean isBulk = apiRequest.isBulkOperation();
		Map params = apiRequest.inputData.getParams();
		// Parameter values arrive as String arrays, and only the first value of "action" is read.
		String action = (params != null && params.containsKey("action")) ? ((String[]) params.get("action"))[0] : null;
		EntityMessages validationMessages = new EntityMessages();
		// A null result means validation failed, and the reason is already in validationMessages.
		Set<String> actions = parseAndValidateAction(action, validationMessages);
		if (actions == null)
		{
			response.addMessages(validationMessages);
			return new APIResult(response);
		}
		LOGGER.log(Level.INFO, "Reprocess request initiated with actions: {0}", actions);
		// Bulk calls take the ids from the input data; single calls wrap entityId, so entityId 42
		// becomes {42}.
		Long[] requestIds = isBulk ? apiRequest.inputData.getEntityIDs()
				: (apiRequest.entityId != null ? new Long[]
				{
					apiRequest.entityId
				} : null);
		if (requestIds == null || requestIds.length == 0)
		{
			EntityMessages em = new EntityMessages();
			em.addLocalizedMesasge(MessageType.FAILED, "requestid.mandatory");
			response.addMessages(em);
			return new APIResult(response);
		}
		String skipStr = (params != null && params.containsKey("skip_parameters")) ? ((String[]) params
				.get("skip_parameters"))[0] : null;
		WorkOrderTransientObject baseWOTrans = new WorkOrderTransientObject();
		// Passing null parameters makes the sla action load its field list from GlobalConfig.
		applyActionsToTransient(baseWOTrans, actions, null);
		if (skipStr != null && !skipStr.isEmpty())
		{
			// skip_parameters must be a JSON array string such as ["timers","business_rules"]; a
			// string that is not a JSON array throws from here out of this method.
			JSONArray skipParams = new JSONArray(skipStr);
			LOGGER.log(Level.INFO, "Skip parameters given for reprocess : {0}", new Object[]
			{
				skipParams
			});
			setSkipParametersInWOTransient(baseWOTrans, skipParams);
		}
		// The limit is inclusive: 100 ids proceed, but 101 ids reject the whole call with a
		// message carrying 100 and "ids", and no request is updated.
		int REPROCESS_MAX_DIRECT_REQUEST_IDS = 100;
		if (requestIds.length > REPROCESS_MAX_DIRECT_REQUEST_IDS)
		{
			EntityMessages em = new EntityMessages();
			em.addLocalizedMesasge(MessageType.FAILED, "attribute.max.limit.msg",
					new Object[]
			{
				REPROCESS_MAX_DIRECT_REQUEST_IDS, "ids"
			});
			response.addMessages(em);
			return new APIResult(response);
		}
		reprocessRequestsInRange(response, requestIds, baseWOTrans, actions, apiRequest.userId, false);
		return new APIResult(response);
	}

	/**
	 * Only "sla" actions, in any case, are accepted; anything else throws IllegalArgumentException
	 * before any work. config must be non-null because its actions are read at once.
	 */
	public APIResult reprocessSingleRequest(Long requestId, ReprocessTransient config)
			throws Exception
	{
		if (requestId == null)
		{
			throw new IllegalArgumentException("requestId is mandatory for reprocess");
		}
		Set<String> actions = config.getActions();
		for (String action : actions)
		{
			if (!"sla".equalsIgnoreCase(action))
			{
				throw new IllegalArgumentException("Unsupported reprocess action: " + action);
			}
		}
		ReprocessParameters configReprocessParams = null;
		try
		{
			// A parse failure or an empty parse leaves configReprocessParams null, so
			// applyActionsToTransient falls back to GlobalConfig. For example, "foo,bar" parses to
			// an empty set, logs a warning, and uses the global setting.
			if (config.getReprocessParams() != null)
			{
				ReprocessParameters parsed = ReprocessParameters.parse(config.getReprocessParams());
				if (parsed.isEmpty())
				{
					LOGGER.log(Level.WARNING,
							"reprocessSingleRequest: No valid reprocess parameters parsed from: {0}. Falling back to GlobalConfig defaults.",
							config.getReprocessParams());
				}
				else
				{
					configReprocessParams = parsed;
				}
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE,
					"reprocessSingleRequest: Failed to parse reprocess parameters: {0}",
					new Object[]
			{
				config.getReprocessParams(), e
			});
		}
		WorkOrderTransientObject woTrans = new WorkOrderTransientObject();
		applyActionsToTransient(woTrans, actions, configReprocessParams);
		// These flags go onto the base transient before the loop, so each clone made per request
		// carries them.
		woTrans.setForceReprocessHistory(config.isForceReprocessHistory());
		woTrans.setSkipLastUpdatedTime(config.isSkipLastUpdatedTime());
		woTrans.setMigrationReprocess(config.isMigrationReprocess());
		if (config.getSkipParams() != null && config.getSkipParams().length() > 0)
		{
			setSkipParametersInWOTransient(woTrans, config.getSkipParams());
		}
		EntityOrRelationshipResponse response = new EntityOrRelationshipResponse("reprocess",
				true);
		// Unlike the API path, which always checks trash, the caller's config decides whether
		// trashed requests are filtered.
		reprocessRequestsInRange(response, new Long[]
		{
			requestId
		}, woTrans, actions, config.getExecutingUserId(), config.isSkipTrashCheck());
		return new APIResult(response);
	}

	/**
	 * Reported as SUCCESS rather than FAILED, because having no selected fields is treated as
	 * nothing to do.
	 */
	private void addEmptyReprocessParamsSkippedMessage(EntityOrRelationshipResponse response,
			int requestCount)
	{
		LOGGER.log(Level.INFO,
				"Reprocess skipped for {0} request(s). No reprocess parameters configured.",
				Integer.valueOf(requestCount));
		EntityMessages em = new EntityMessages();
		em.addLocalizedMesasge(MessageType.SUCCESS, "reprocess.skipped.empty.params");
		response.addMessages(em);
	}

	private void reprocessRequestsInRange(EntityOrRelationshipResponse response, Long[] requestIds,
			WorkOrderTransientObject baseWOTrans, Set<String> actions, Long userId,
			boolean skipTrashCheck) throws Exception
	{
		ReprocessParameters reprocessParams = baseWOTrans.getReprocessParameters();
		// Non-null but empty parameters mean no SLA field is selected, so the whole batch is
		// skipped with one message and no update runs. Null parameters do not trigger this skip.
		if (reprocessParams != null && reprocessParams.isEmpty())
		{
			addEmptyReprocessParamsSkippedMessage(response, requestIds == null ? 0 : requestIds.length);
			return;
		}
		// A single query covers the whole batch; with skipTrashCheck the set is empty, so every id
		// goes to the update.
		Set<Long> trashedIds = skipTrashCheck ? Collections.<Long>emptySet() : getTrashedRequestIds(requestIds);
		if (!trashedIds.isEmpty())
		{
			LOGGER.log(Level.WARNING, "Reprocess skipped for trashed request IDs: {0}", trashedIds);
		}
		for (Long requestId : requestIds)
		{
			if (trashedIds.contains(requestId))
			{
				EntityMessages em = new EntityMessages(requestId);
				em.addLocalizedMesasge(MessageType.FAILED, "api.validation.trash.invalid.operation");
				response.addMessages(em);
			}
			else
			{
				// Each id gets its own clone of the base transient, so the base object itself is
				// never handed to an update.
				WorkOrderTransientObject woTrans = ((WorkOrderTransientObject) baseWOTrans.clone());
				EntityMessages em = new EntityMessages(requestId);
				// The update body holds only the id, so no field values are sent; the reprocess
				// effect comes from the transient attached under WORKORDER_TRANSIENT_OBJECT.
				JSONObject inputObj = new JSONObject();
				inputObj.put("id", requestId);
				// When no user is given, the user is taken from the API context on the first id.
				// Because the parameter is overwritten, later ids reuse that value.
				userId = userId == null ? ServiceDeskUtil.getInstance().getUserIdFromAPIContext() : userId;
				// The update runs with authorization skipped, under the resolved userId.
				InternalAPICallDetail.InternalAPICallResult updateResult = ((InternalAPICallDetail.CRUDAPICallBuilder) ((InternalAPICallDetail.CRUDAPICallBuilder) InternalAPICallDetail.CRUDAPICallBuilder
						.getBuilderForUpdateAPI(Entity.getByName("request"), requestId, inputObj)
						.setTransientValue("WORKORDER_TRANSIENT_OBJECT", woTrans))
						.setSkipAuthorization(true)
						.setUserId(userId))
						.buildAndInvoke();
				if (updateResult.isAPICallSuccessfull())
				{
					LOGGER.log(Level.INFO, "Reprocess successful for request ID: {0}",
							new Object[]
					{
						requestId
					});
					em.addLocalizedMesasge(MessageType.SUCCESS, "reprocess.success");
				}
				else
				{
					// Joins the text of every message in the failed result with ", ", skipping
					// null groups and entries; two messages "A" and "B" give "A, B".
					List<EntityMessages> responseMsgs = (updateResult.getApiResult() != null
							&& updateResult.getApiResult().er != null)
							? updateResult.getApiResult().er.getMessages()
							: null;
					String messages = "";
					if (responseMsgs != null && !responseMsgs.isEmpty())
					{
						messages = responseMsgs
								.stream()
								.filter(group -> group != null && group.getMessages() != null)
								.flatMap(group -> group.getMessages().stream())
								.filter(msgObj -> msgObj != null)
								.map(msgObj -> msgObj.getMessageJSON()
										.optString("message"))
								.collect(Collectors.joining(", "));
					}
					LOGGER.log(Level.WARNING,
							"Reprocess failed for request ID: {0} with reason: {1}",
							new Object[]
					{
						requestId, messages
					});
					// When no message text was found, the generic unknown-error string is reported
					// instead.
					em.addLocalizedMesasge(
							MessageType.FAILED,
							"reprocess.failed.reason",
							new Object[]
					{
						messages.isEmpty() ? SDPAPIUtil
										.getI18NString("sdp.api.errormessage.unknownerror")
								: messages
					});
				}
				response.addMessages(em);
			}
		}
	}

	/**
	 * Returns the set of request IDs from the given array that correspond to
	 * trashed requests (isParent == false means the request is in trash).
	 * A single query is used regardless of the number of IDs.
	 */
	private Set<Long> getTrashedRequestIds(Long[] requestIds) throws Exception
	{
		Set<Long> trashedIds = new HashSet<>();
		SelectQuery sq = new SelectQueryImpl(Table.getTable("WorkOrder"));
		sq.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
		// ISPARENT false marks a trashed row. Ids with no WorkOrder row are not returned, so they
		// go on to the update; for ids {1,2,3} with only 2 trashed, the result is {2}.
		sq.setCriteria(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), requestIds, QueryConstants.IN)
				.and(new Criteria(Column.getColumn("WorkOrder", "ISPARENT"), Boolean.FALSE, QueryConstants.EQUAL)));
		DataObject dObj = DataAccessUtil.getInstance().get(sq);
		Iterator<Row> rowIterator = dObj.getRows("WorkOrder");
		while (rowIterator.hasNext())
		{
			Row row = rowIterator.next();
			trashedIds.add((Long) row.get("WORKORDERID"));
		}
		return trashedIds;
	}

	/**
	 * The sla action sets the force-SLA flag and attaches parameters; other actions only log a
	 * warning. The full action set is stored on the transient either way.
	 */
	private void applyActionsToTransient(WorkOrderTransientObject woTrans, Set<String> actions,
			ReprocessParameters reprocessParams) throws Exception
	{
		for (String action : actions)
		{
			switch (action.toLowerCase())
			{
				case "sla":
					woTrans.setCanForceRecalculateSLA(true);
					if (reprocessParams == null)
					{
						// The default is an empty string, which parses to empty parameters;
						// reprocessRequestsInRange then skips the batch.
						String configValue = GlobalConfigUtil.getInstance()
								.getGlobalConfigValue("SLA_REPROCESS_PARAMS", "reprocess", "");
						reprocessParams = ReprocessParameters.parse(configValue);
						LOGGER.log(Level.FINE, "Reprocess parameters loaded from GlobalConfig: {0}",
								reprocessParams);
					}
					else
					{
						LOGGER.log(Level.FINE, "Reprocess parameters loaded from request config: {0}",
								reprocessParams);
					}
					woTrans.setReprocessParameters(reprocessParams);
					break;
				default:
					LOGGER.log(Level.WARNING,
							"Reprocess action not yet implemented or unknown: {0}", action);
					break;
			}
		}
		woTrans.setReprocessActions(actions);
	}

	/**
	 * Accepts exactly one action, compared as a whole string, so "SLA" gives {"sla"} while
	 * "sla,foo" is rejected. The error message keeps the caller's original spelling.
	 */
	private Set<String> parseAndValidateAction(String action, EntityMessages em)
	{
		if (action == null || action.isEmpty())
		{
			em.addLocalizedMesasge(MessageType.FAILED, "reprocess.actions.mandatory");
			return null;
		}
		String lowerAction = action.toLowerCase();
		if(!"sla".equals(lowerAction))
		{
			em.addLocalizedMesasge(MessageType.FAILED, "reprocess.actions.invalid",
					new Object[]
			{
				action
			});
			return null;
		}
		Set<String> requestedActions = new HashSet<>();
		requestedActions.add(lowerAction);
		return requestedActions;
	}

	private void setSkipParametersInWOTransient(WorkOrderTransientObject woTrans,
			JSONArray skipParams)
	{
		if (skipParams != null && skipParams.length() > 0)
		{
			for (int i = 0; i < skipParams.length(); i++)
			{
				String param = skipParams.optString(i);
				LOGGER.log(Level.INFO, "Skip parameter for reprocess: {0}", new Object[]
				{
					param
				});
				// Matching ignores case, and values outside the constants are logged and ignored.
				// Flags are only ever set to true, so overlapping entries such as "all" plus
				// "timers" act the same as "all" alone.
				switch (param != null ? param.toLowerCase() : "")
				{
					case SKIP_ALL:
						woTrans.setSkipBusinessRules(true);
						woTrans.setSkipCheckForClosingRules(true);
						woTrans.setSkipCustomTrigger(true);
						woTrans.setSkipRequestSimpleTimer(true);
						woTrans.setSkipNotificationsRules(true);
						woTrans.setSkipTechAutoAssign(true);
						woTrans.setSkipTemplateMandatoryFieldsCheck(true);
						break;
					case SKIP_BUSINESS_RULES:
						woTrans.setSkipBusinessRules(true);
						break;
					case SKIP_CLOSING_RULES:
						woTrans.setSkipCheckForClosingRules(true);
						break;
					case SKIP_TECH_AUTO_ASSIGN:
						woTrans.setSkipTechAutoAssign(true);
						break;
					case SKIP_TEMPLATE_MANDATORY_FIELDS:
						woTrans.setSkipTemplateMandatoryFieldsCheck(true);
						break;
					case SKIP_CUSTOM_TRIGGERS:
						woTrans.setSkipCustomTrigger(true);
						break;
					case SKIP_TIMERS:
						woTrans.setSkipRequestSimpleTimer(true);
						break;
					case SKIP_NOTIFICATION_RULES:
						woTrans.setSkipNotificationsRules(true);
						break;
					default:
						LOGGER.log(Level.WARNING, "Unknown skip parameter ignored");
						break;
				}
			}
		}
	}

	/**
	 * Typed configuration container for a single-request reprocess operation.
	 */
	public static class ReprocessTransient
	{
		/**
		 * Copied into a new set and wrapped as unmodifiable, so later changes to the caller's set
		 * do not reach this config.
		 */
		private final Set<String> actions;
		/**
		 * A raw comma-separated string, parsed into ReprocessParameters only inside
		 * reprocessSingleRequest.
		 */
		private String reprocessParams = null;
		private JSONArray skipParams = null;
		private Long userId = null;
		private boolean skipTrashCheck = false;
		private boolean forceReprocessHistory = false;
		/**
		 * Defaults to true, unlike the other boolean options, which default to false.
		 */
		private boolean skipLastUpdatedTime = true;
		private boolean migrationReprocess = false;

		/**
		 * Rejects a null or empty action set, so getActions never returns an empty set.
		 */
		public ReprocessTransient(Set<String> actions)
		{
			if (actions == null || actions.isEmpty())
			{
				throw new IllegalArgumentException("actions is mandatory for ReprocessTransient");
			}
			this.actions = Collections.unmodifiableSet(new HashSet<>(actions));
		}

		public Set<String> getActions()
		{
			return actions;
		}

		public String getReprocessParams()
		{
			return reprocessParams;
		}

		/**
		 * Each setter returns this so the options can be chained after the constructor.
		 */
		public ReprocessTransient setReprocessParams(String reprocessParams)
		{
			this.reprocessParams = reprocessParams;
			return this;
		}

		public JSONArray getSkipParams()
		{
			return skipParams;
		}

		public ReprocessTransient setSkipParams(JSONArray skipParams)
		{
			this.skipParams = skipParams;
			return this;
		}

		/**
		 * When null, reprocessRequestsInRange uses the user from the API context.
		 */
		public Long getExecutingUserId()
		{
			return userId;
		}

		public ReprocessTransient setExecutingUserId(Long userId)
		{
			this.userId = userId;
			return this;
		}

		public boolean isSkipTrashCheck()
		{
			return skipTrashCheck;
		}

		public ReprocessTransient setSkipTrashCheck(boolean skipTrashCheck)
		{
			this.skipTrashCheck = skipTrashCheck;
			return this;
		}

		public boolean isForceReprocessHistory()
		{
			return forceReprocessHistory;
		}

		public ReprocessTransient setForceReprocessHistory(boolean forceReprocessHistory)
		{
			this.forceReprocessHistory = forceReprocessHistory;
			return this;
		}

		public boolean isSkipLastUpdatedTime()
		{
			return skipLastUpdatedTime;
		}

		public ReprocessTransient setSkipLastUpdatedTime(boolean skipLastUpdatedTime)
		{
			this.skipLastUpdatedTime = skipLastUpdatedTime;
			return this;
		}

		public boolean isMigrationReprocess()
		{
			return migrationReprocess;
		}

		public ReprocessTransient setMigrationReprocess(boolean migrationReprocess)
		{
			this.migrationReprocess = migrationReprocess;
			return this;
		}
	}

	/**
	 * Holds the set of SLA time parameters that should be recalculated forcefully.
	 * Parsed from a comma-separated config string (e.g. "due_by_time,first_response_due_by_time,time_elapsed,response_time_elapsed").
	 */
	public static class ReprocessParameters
	{
		// Supported time tokens for SLA recalculation
		private static final Set<String> VALID_SLA_PARAMS = Collections
				.unmodifiableSet(new HashSet<>(Arrays.asList(
						"due_by_time", "first_response_due_by_time",
						"time_elapsed", "response_time_elapsed",
						"ola_due_by_time")));

		/**
		 * Holds only tokens found in VALID_SLA_PARAMS, lower-cased, as an unmodifiable view.
		 */
		private final Set<String> params;

		/**
		 * Private, so parse is the only way to build an instance.
		 */
		private ReprocessParameters(Set<String> params)
		{
			this.params = Collections.unmodifiableSet(params);
		}

		/**
		 * Parses a comma-separated parameter string into a ReprocessParameters instance.
		 * Invalid tokens are ignored with a warning log.
		 */
		public static ReprocessParameters parse(String configValue)
		{
			Set<String> parsed = new HashSet<>();
			// Null or blank input gives an empty instance, never null; callers rely on isEmpty for
			// the fallback and skip paths.
			if (configValue == null || configValue.trim().isEmpty())
			{
				return new ReprocessParameters(parsed);
			}
			// Tokens are trimmed and lower-cased, and blanks are dropped, so " Due_By_Time, ,foo "
			// gives {due_by_time}, with foo logged and ignored.
			String[] tokens = configValue.split(",");
			for (String token : tokens)
			{
				String key = token.trim().toLowerCase();
				if (!key.isEmpty())
				{
					if (VALID_SLA_PARAMS.contains(key))
					{
						parsed.add(key);
					}
					else
					{
						LOGGER.log(Level.WARNING, "Unknown reprocess parameter ignored");
					}
				}
			}
			return new ReprocessParameters(parsed);
		}

		/**
		 * Each should method tests a single token, and the has methods below combine them in
		 * pairs.
		 */
		public boolean shouldRecalculateDueByTime()
		{
			return params.contains("due_by_time");
		}

		public boolean shouldRecalculateFRDueByTime()
		{
			return params.contains("first_response_due_by_time");
		}

		public boolean shouldRecalculateTimeElapsed()
		{
			return params.contains("time_elapsed");
		}

		public boolean shouldRecalculateResponseTimeElapsed()
		{
			return params.contains("response_time_elapsed");
		}

		public boolean shouldRecalculateOLA()
		{
			return params.contains("ola_due_by_time");
		}

		/**
		 * Returns true if any due-by-time parameter is configured.
		 */
		public boolean hasDueByRecalculation()
		{
			return shouldRecalculateDueByTime() || shouldRecalculateFRDueByTime();
		}

		/**
		 * Returns true if any time-elapsed parameter is configured.
		 */
		public boolean hasTimeElapsedRecalculation()
		{
			return shouldRecalculateTimeElapsed() || shouldRecalculateResponseTimeElapsed();
		}

		/**
		 * Drives both the empty-parameter skip in reprocessRequestsInRange and the GlobalConfig
		 * fallback in reprocessSingleRequest.
		 */
		public boolean isEmpty()
		{
			return params.isEmpty();
		}

		public Set<String> getParams()
		{
			return params;
		}

		@Override
		public String toString()
		{
			return params.toString();
		}
	}
}
