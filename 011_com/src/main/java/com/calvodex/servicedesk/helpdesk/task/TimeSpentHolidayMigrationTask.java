/*
 * Finds requests whose recorded durations were computed during a stretch of upgrade history (the
 * bug window) and recalculates them. The window comes from UpgradeHistory rows, and the scope
 * comes from GlobalConfig. Both are set in prepareAndValidateScheduleRun, which must run before
 * the other hooks because they read bugStartTime, bugEndTime, runPending and runClosed. Work
 * orders are paged in ascending ID order behind a stored cursor, one cursor per phase. Each
 * request is handed to the reprocess API when it belongs to a refer site or to the base site with
 * OLA rows. Its assessment and hold tables are then reloaded in one query, rows ending inside the
 * window get a new time spent, and the WorkOrder totals are rebuilt from those rows. Failed IDs
 * are gathered in memory per portal and phase and written to the system log when a phase pauses or
 * completes.
 */
package com.calvodex.servicedesk.helpdesk.task;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.workorder.util.WorkOrderTimerUtil;
import com.adventnet.taskengine.TaskContext;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.supportcenter.tools.util.WOAssessmentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;

/**
 * Supplies the hook methods of ReprocessScheduleRunner; the runner itself drives portal iteration,
 * batching, sleeping and the time limit, while this class decides which requests qualify and how
 * each one is corrected.
 */
public class TimeSpentHolidayMigrationTask extends ReprocessScheduleRunner
{
	private static final Logger LOGGER = Logger.getLogger(TimeSpentHolidayMigrationTask.class.getName());
	private static final String MIGRATION_CATEGORY = "TimeSpent_Holiday_Migration";
	private static final String TASK_NAME = "RequestReprocessScheduleTemplate";
	/**
	 * Page size handed out by getBatchSize and used as the row limit of each affected work order
	 * query.
	 */
	private static final int BATCH_SIZE = 100;
	private static final long BATCH_SLEEP_MS = 1000L; // 1 second between batches
	/**
	 * Fallback run length; a positive TIME_LIMIT_HOURS value in GlobalConfig replaces it, as
	 * getTimeLimitHours shows.
	 */
	private static final long DEFAULT_TIME_LIMIT_HOURS = 5;

	// Bug window: BUILD 15200 (introduced bug) to BUILD 15280 (fixed bug)
	private static final long BUG_START_BUILD = 15200L;
	/**
	 * Used twice: its earliest UpgradeHistory entry closes the window, and an earliest relevant
	 * entry whose FROM build is at or above it means the install never ran an affected build.
	 */
	private static final long BUG_END_BUILD = 15280L;
	/**
	 * Comma list of reprocess parameters sent with every reprocess call made by
	 * invokeReprocessForRequest.
	 */
	private static final String MIGRATION_REPROCESS_PARAMS = "time_elapsed,response_time_elapsed,due_by_time,first_response_due_by_time,ola_due_by_time";

	// GlobalConfig keys for migration completion tracking
	private static final String GC_LAST_WOID_PENDING = "LAST_PROCESSED_WOID_PENDING";
	/**
	 * Cursor and done keys are written per helpdesk through setPortalConfig; getPhaseCursorKey and
	 * getPhaseDoneKey pick the pending or closed variant from the phase.
	 */
	private static final String GC_LAST_WOID_CLOSED = "LAST_PROCESSED_WOID_CLOSED";
	private static final String GC_PENDING_PHASE_DONE = "IS_PENDING_PHASE_COMPLETED";
	private static final String GC_CLOSED_PHASE_DONE = "IS_CLOSED_PHASE_COMPLETED";
	/**
	 * Holds the base site chosen on the first run, so that later runs classify requests against
	 * that same site even if the default site changes.
	 */
	private static final String GC_BASE_SITE_ID = "BASE_SITE_ID";
	/**
	 * Read once per run; PENDING, CLOSED and ALL are matched case-insensitively, and any other
	 * value falls back to PENDING.
	 */
	private static final String GC_MIGRATION_SCOPE = "MIGRATION_SCOPE";
	private static final String SCOPE_PENDING = "PENDING";
	private static final String SCOPE_CLOSED = "CLOSED";
	private static final String SCOPE_ALL = "ALL";

	// Self-tuning params: [0]=table, [1]=startTimeCol, [2]=endTimeCol, [3]=timeSpentCol, [4]=joinType
	private static final String[][] ASSESSMENT_TABLES = {
		{"WO_Status_Info", "ASSESSMENT", "ENDTIME", "TIMESPENT", "ASSESSMENT"},
		{"WO_Group_Info", "ASSESSMENT", "ENDTIME", "TIMESPENT", "ASSESSMENT"},
		{"WO_Tech_Info", "ASSESSMENT", "ENDTIME", "TIMESPENT", "ASSESSMENT"},
		{"WO_SLA_Status_Info", "STARTTIME", "ENDTIME", "TIMESPENT", "SELF"},
		{"WO_SLA_Group_Info", "STARTTIME", "ENDTIME", "TIMESPENT", "SELF"},
		{"WO_SLA_Tech_Info", "STARTTIME", "ENDTIME", "TIMESPENT", "SELF"},
		{"Hold_Period_Group", "HOLD_TIME", "HOLD_OFF_TIME", "HOLD_PERIOD", "SELF"},
		{"Hold_Period_Tech", "HOLD_TIME", "HOLD_OFF_TIME", "HOLD_PERIOD", "SELF"}
	};

	/**
	 * Static, so once filled it is shared by every instance of this task in the JVM and is never
	 * looked up again.
	 */
	private static Long baseSiteIdForMigration;

	/**
	 * Set by resolveBugWindow: null means skip the migration, 0 means the window starts at the
	 * epoch, and a null bugEndTime means the window is still open up to the current time.
	 */
	private Long bugStartTime;
	private Long bugEndTime;
	/**
	 * Scope string from GlobalConfig; runPending and runClosed are derived from it, and it also
	 * appears in the skip log messages.
	 */
	private String migrationScope = SCOPE_PENDING;
	private boolean runPending;
	private boolean runClosed;
	// Per portal: whether the default/base site has holidays
	private final Map<Long, Boolean> defaultSiteHolidayByPortal = new HashMap<>();
	/**
	 * Keyed by helpdesk ID, then by whether the phase is closed; LinkedHashSet keeps IDs in the
	 * order they failed and drops repeats when one ID fails in several steps.
	 */
	private final Map<Long, Map<Boolean, Set<Long>>> failedWOIDsByPhase = new HashMap<>();

	/**
	 * Static so the descriptor can be built without an instance; getScheduleConfig builds a fresh
	 * one on every call.
	 */
	public static ReprocessScheduleConfig getMigrationScheduleConfig()
	{
		return new ReprocessScheduleConfig(
				MIGRATION_CATEGORY,
				ConfigType.MIGRATION,
				"sla",
				TASK_NAME,
				TimeSpentHolidayMigrationTask.class.getName()
		);
	}

	@Override
	protected ReprocessScheduleConfig getScheduleConfig()
	{
		return getMigrationScheduleConfig();
	}

	@Override
	protected boolean prepareAndValidateScheduleRun(TaskContext taskContext) throws Exception
	{
		// Both per-run caches are cleared first, so a second run on the same instance cannot reuse
		// the holiday flags or failure lists of the previous run.
		defaultSiteHolidayByPortal.clear();
		failedWOIDsByPhase.clear();
		resolveBugWindow();
		if (bugStartTime == null)
		{
			LOGGER.log(Level.INFO,
					"No UpgradeHistory entry found for build {0}. Skipping migration.", BUG_START_BUILD);
			// Writing IS_COMPLETED here makes isScheduleCompleted report true from now on, so a
			// skipped migration is not evaluated again.
			markMigrationCompleted("Skipped - bug window build not found in UpgradeHistory");
			return false;
		}
		// Example: start 5000 and end 5000 gives an empty window, and so does start 6000 with end
		// 5000; both cases end the migration at once.
		if (bugEndTime != null && bugStartTime >= bugEndTime)
		{
			LOGGER.log(Level.INFO,
					"Bug window is zero-width or inverted (start={0}, end={1}). Customer was never on buggy builds. Skipping migration.", new Object[]{bugStartTime, bugEndTime});
			markMigrationCompleted("Skipped - bug window zero-width, customer never ran affected builds");
			return false;
		}
		LOGGER.log(Level.INFO, "Bug window resolved: startTime={0}, endTime={1}", new Object[]{bugStartTime, (bugEndTime != null ? bugEndTime : "current (fix build not yet applied)")});
		// Capturing the base site here persists it before any portal is processed; later lookups
		// in fetch and process then go through the static cache.
		Long baseSiteId = captureDefaultSiteIdForMigration();
		LOGGER.log(Level.INFO, "Migration: BaseSiteID captured for this migration = {0}", baseSiteId);
		migrationScope = GlobalConfigUtil.getInstance().getGlobalConfigValue(GC_MIGRATION_SCOPE, MIGRATION_CATEGORY, SCOPE_PENDING);
		// Example: "all" passes the check and sets both flags, "closed" sets only runClosed, and
		// "both" is rejected and becomes PENDING.
		if (!SCOPE_PENDING.equalsIgnoreCase(migrationScope) && !SCOPE_CLOSED.equalsIgnoreCase(migrationScope) && !SCOPE_ALL.equalsIgnoreCase(migrationScope))
		{
			LOGGER.log(Level.WARNING, "Migration: Invalid MIGRATION_SCOPE={0}. Defaulting to PENDING.", migrationScope);
			migrationScope = SCOPE_PENDING;
		}
		runPending = SCOPE_PENDING.equalsIgnoreCase(migrationScope) || SCOPE_ALL.equalsIgnoreCase(migrationScope);
		runClosed = SCOPE_CLOSED.equalsIgnoreCase(migrationScope) || SCOPE_ALL.equalsIgnoreCase(migrationScope);
		LOGGER.log(Level.INFO, "Migration: scope={0}, runPending={1}, runClosed={2}", new Object[]{migrationScope, runPending, runClosed});
		return true;
	}

	@Override
	protected boolean isScheduleCompleted() throws Exception
	{
		// Reads the flag that markMigrationCompleted writes, defaulting to not completed.
		return Boolean.parseBoolean(GlobalConfigUtil.getInstance().getGlobalConfigValue("IS_COMPLETED", MIGRATION_CATEGORY, "false"));
	}

	@Override
	protected boolean shouldProcessPortal(Long helpDeskID, String helpdeskName) throws Exception
	{
		boolean pendingPhaseDone = Boolean.parseBoolean(getPortalConfig(GC_PENDING_PHASE_DONE, helpDeskID, "false"));
		boolean closedPhaseDone = Boolean.parseBoolean(getPortalConfig(GC_CLOSED_PHASE_DONE, helpDeskID, "false"));
		// A portal is processed while any phase inside the current scope is unfinished. Example:
		// with scope ALL, pending done and closed not done, the portal still qualifies.
		if ((runPending && !pendingPhaseDone) || (runClosed && !closedPhaseDone))
		{
			// Retired portals are marked done only for the phases in scope, so widening the scope
			// later can still pick up the other phase.
			if (MDHSettings.getInstance().isRetiredHelpdesk(helpDeskID))
			{
				LOGGER.log(Level.INFO, "Migration cannot be done for retired portal as reprocess API wont work for retired portal. Marking migration as completed for helpdesk {0} ({1}) to skip migration.", new Object[]{helpDeskID, helpdeskName});
				if (runPending)
				{
					setPortalConfig(GC_PENDING_PHASE_DONE, helpDeskID, "true");
				}
				if (runClosed)
				{
					setPortalConfig(GC_CLOSED_PHASE_DONE, helpDeskID, "true");
				}
				return false;
			}
			else
			{
				// The base site holiday check is cached per helpdesk here, because
				// fetchWorkOrderIds needs it on every batch and reads it from the map.
				Long baseSiteId = getDefaultSiteIdForMigration();
				boolean defaultSiteHasHolidays = hasDefaultSiteHolidays(baseSiteId);
				LOGGER.log(Level.INFO, "Has default/base-site holidays: {0}. BaseSiteID={1}. Refer-site impact will be checked by the affected workorder query.", new Object[]{defaultSiteHasHolidays, baseSiteId});
				defaultSiteHolidayByPortal.put(helpDeskID, defaultSiteHasHolidays);
				return true;
			}
		}
		// Reached when every phase in scope already carries a done flag.
		LOGGER.log(Level.INFO, "Migration already completed for helpdesk {0} ({1}), skipping.", new Object[]{helpDeskID, helpdeskName});
		return false;
	}

	@Override
	protected List<ReprocessPhase> getPhasesToRun(Long helpDeskID) throws Exception
	{
		// Pending is added before closed, so with scope ALL the list holds pending first, then
		// closed; a phase outside the scope is left out and only logged.
		List<ReprocessPhase> phases = new ArrayList<>();
		if (runPending)
		{
			phases.add(new ReprocessPhase("pending", false));
		}
		else
		{
			LOGGER.log(Level.INFO, "Migration: Helpdesk {0} pending phase skipped (scope={1})", new Object[]{helpDeskID, migrationScope});
		}
		if (runClosed)
		{
			phases.add(new ReprocessPhase("closed", true));
		}
		else
		{
			LOGGER.log(Level.INFO, "Migration: Helpdesk {0} closed phase skipped (scope={1})", new Object[]{helpDeskID, migrationScope});
		}
		return phases;
	}

	@Override
	protected boolean isPortalPhaseCompleted(ReprocessPhase phase, Long helpDeskID) throws Exception
	{
		// A phase counts as finished only after onPhaseCompleted has stored "true" under its done
		// key.
		return Boolean.parseBoolean(getPortalConfig(getPhaseDoneKey(phase), helpDeskID, "false"));
	}

	@Override
	protected Long getLastProcessedId(ReprocessPhase phase, Long helpDeskID) throws Exception
	{
		// The cursor defaults to 0, so the first fetch of a phase starts with any ID above 0; a
		// stored value that is not a number makes Long.parseLong throw.
		return Long.parseLong(getPortalConfig(getPhaseCursorKey(phase), helpDeskID, "0"));
	}

	@Override
	protected void saveLastProcessedId(ReprocessPhase phase, Long helpDeskID, Long cursor) throws Exception
	{
		// Stores the cursor under the phase key, so the pending and closed phases resume
		// independently.
		setPortalConfig(getPhaseCursorKey(phase), helpDeskID, cursor.toString());
	}

	@Override
	protected List<Long> fetchWorkOrderIds(ReprocessPhase phase, Long helpDeskID, Long cursor, int batchSize) throws Exception
	{
		// Boolean.TRUE.equals turns a missing map entry into false, which leaves out the base site
		// lane of the affected work order query.
		boolean defaultSiteHasHolidays = Boolean.TRUE.equals(defaultSiteHolidayByPortal.get(helpDeskID));
		Long baseSiteId = getDefaultSiteIdForMigration();
		// The closed flag of the phase selects between the resolved and unresolved filters in the
		// query.
		return getAffectedWorkOrderIDs(cursor, batchSize, defaultSiteHasHolidays, baseSiteId, phase.isClosedPhase());
	}

	@Override
	protected void processWorkOrderId(ReprocessPhase phase, Long helpDeskID, Long woId) throws Exception
	{
		// Both switches are read again for each work order, so changing them in GlobalConfig takes
		// effect in the middle of a run.
		boolean skipAssessmentProcessing = Boolean.parseBoolean(GlobalConfigUtil.getInstance().getGlobalConfigValue("SKIP_ASSESSMENT_PROCESSING", MIGRATION_CATEGORY, "false"));
		boolean skipReprocess = Boolean.parseBoolean(GlobalConfigUtil.getInstance().getGlobalConfigValue("SKIP_REPROCESS", MIGRATION_CATEGORY, "false"));
		DataObject migDob = fetchWOMigrationDO(woId);
		Row woRow = null;
		// A missing DataObject or WorkOrder row goes to the else branch and is recorded as a
		// failure without any further work.
		if (migDob != null && migDob.containsTable("WorkOrder"))
		{
			woRow = migDob.getFirstRow("WorkOrder");
			LOGGER.log(Level.INFO, "Migrating WOID={0}, SITEID={1}, hasOLA={2}", new Object[]{woId, woRow.get("SITEID"), migDob.containsTable("WO_Group_OLA_Info")});
			Long siteId = (Long) woRow.get("SITEID");
			Long baseSiteId = getDefaultSiteIdForMigration();
			// A request whose SITEID differs from the captured base site, including a null SITEID,
			// is treated as a refer site request.
			boolean isDefaultSiteRequest = baseSiteId.equals(siteId);
			boolean isReferSiteRequest = !isDefaultSiteRequest;
			// OLA presence is shown by the left join in fetchWOMigrationDO returning at least one
			// WO_Group_OLA_Info row.
			boolean isDefaultSiteWithOLA = isDefaultSiteRequest && migDob.containsTable("WO_Group_OLA_Info");

			// Step 1: Invoke reprocess API
			if (skipReprocess)
			{
				LOGGER.log(Level.INFO, "Migration WOID={0}: Skipping reprocess (SKIP_REPROCESS=true).", new Object[]{woId});
			}
			else
			{
				// Decision: a refer site request is reprocessed; a base site request with OLA is
				// reprocessed; a base site request without OLA skips reprocess and only has its
				// assessment tables corrected.
				if (isReferSiteRequest || isDefaultSiteWithOLA)
				{
					LOGGER.log(Level.INFO, "Migration WOID={0}: Invoking reprocess (referSite={1}, defaultOLA={2}).", new Object[]{woId, isReferSiteRequest, isDefaultSiteWithOLA});
					boolean reprocessSuccess = invokeReprocessForRequest(woId);
					// A failed reprocess is recorded, but the assessment correction below still
					// runs for the same request.
					if (!reprocessSuccess)
					{
						getFailedWOIDs(phase, helpDeskID).add(woId);
					}
				}
				else
				{
					LOGGER.log(Level.INFO, "Migration WOID={0}: Default-site request without OLA. Skipping reprocess, fixing assessment tables only.", new Object[]{woId});
				}
			}
			if (skipAssessmentProcessing)
			{
				LOGGER.log(Level.INFO, "Migration WOID={0}: Skipping assessment processing (SKIP_ASSESSMENT_PROCESSING=true).", new Object[]{woId});
			}
			else
			{
				// Step 2: Load all assessment data and recalculate TIMESPENT per-table
				DataObject woDob = loadAllRequestData(woId);
				// The WorkOrder row can be missing here because loadAllRequestData inner-joins
				// WorkOrderStates; such a request is quietly left unchanged.
				if (woDob.containsTable("WorkOrder"))
				{
					woRow = woDob.getFirstRow("WorkOrder");
					// siteId still comes from the earlier migration query; this DataObject does
					// not select SITEID.
					Long slaId = (Long) woRow.get("SLAID");
					Long groupId = null;
					if (woDob.containsTable("WorkOrder_Queue"))
					{
						// Only the first queue row is used as the group for the time calculations;
						// without a queue row the group stays null.
						groupId = (Long) woDob.getFirstValue("WorkOrder_Queue", "QUEUEID");
					}
					boolean woStatusInfoUpdated = false;
					// Only a change in WO_Status_Info sets the flag that later allows ONHOLDTIME
					// to be recomputed.
					for (String[] tableConf : ASSESSMENT_TABLES)
					{
						boolean tableUpdated = recalculateAssessmentTable(woDob, woId, tableConf, siteId, slaId, groupId);
						if ("WO_Status_Info".equals(tableConf[0]) && tableUpdated)
						{
							woStatusInfoUpdated = true;
						}
					}
					// Step 3: Recalculate WO-level columns
					recalculateWOLevelColumns(woId, woDob, siteId, slaId, groupId, woStatusInfoUpdated);
					// One update call persists every row changed in this DataObject, covering both
					// the assessment rows and the WorkOrder totals.
					DataAccessUtil.getInstance().update(woDob);
				}
			}
		}
		else
		{
			// A request found by the affected work order query but missing here is counted as
			// failed and is not retried in this phase, because the cursor moves past it.
			LOGGER.log(Level.WARNING, "WORKORDER row not found for WOID={0}. Skipping.", new Object[]{woId});
			getFailedWOIDs(phase, helpDeskID).add(woId);
		}
	}

	@Override
	protected void onWorkOrderFailure(ReprocessPhase phase, Long helpDeskID, Long workOrderId, Exception e) throws Exception
	{
		// Only records the ID; this override does not rethrow or log the exception.
		getFailedWOIDs(phase, helpDeskID).add(workOrderId);
	}

	@Override
	protected void onPhasePaused(ReprocessPhase phase, Long helpDeskID) throws Exception
	{
		// The failure set is kept after logging, so IDs logged at a pause are logged again if the
		// same run later completes the phase.
		logFailedWOIDs(phase, helpDeskID, " before the migration was paused due to the time limit");
	}

	@Override
	protected void onPhaseCompleted(ReprocessPhase phase, Long helpDeskID) throws Exception
	{
		// The done flag is stored before the failures are logged, so shouldProcessPortal and
		// isPortalPhaseCompleted skip this phase on the next run.
		setPortalConfig(getPhaseDoneKey(phase), helpDeskID, "true");
		LOGGER.log(Level.INFO, "Migration: Helpdesk {0} {1} phase completed", new Object[]{helpDeskID, phase.getName()});
		logFailedWOIDs(phase, helpDeskID, "");
	}

	private void logFailedWOIDs(ReprocessPhase phase, Long helpDeskID, String messageSuffix) throws Exception
	{
		Set<Long> failedWOIDs = getFailedWOIDs(phase, helpDeskID);
		// Nothing is written when every request in the phase succeeded.
		if (!failedWOIDs.isEmpty())
		{
			String failedMsg = "Helpdesk " + helpDeskID + " - " + phase.getName() + " phase requests failed during migration" + messageSuffix + ": " + failedWOIDs;
			LOGGER.log(Level.WARNING, "Migration: {0}", failedMsg);
			// The message is sent both to the Java logger and to the system log under the
			// migration category.
			ServiceDeskUtil.getInstance().populateSystemLog(MIGRATION_CATEGORY, "Scheduler", failedMsg, "", 3, 2);
		}
	}

	@Override
	protected void onScheduleCompleted() throws Exception
	{
		LOGGER.log(Level.INFO, "TimeSpentHolidayMigration fully completed. Marking migration complete.");
		// Sets the same IS_COMPLETED flag that the early skip paths set, so isScheduleCompleted
		// returns true afterwards.
		markMigrationCompleted("TimeSpent Holiday Migration fully completed");
	}

	@Override
	protected int getBatchSize()
	{
		// Batch sizes, sleeps and time limits are simple constants except for the GlobalConfig
		// override in getTimeLimitHours.
		return BATCH_SIZE;
	}

	@Override
	protected long getBatchSleepMs()
	{
		return BATCH_SLEEP_MS;
	}

	@Override
	protected long getDefaultTimeLimitHours()
	{
		return DEFAULT_TIME_LIMIT_HOURS;
	}

	@Override
	protected long getTimeLimitHours(long defaultTimeLimitHours) throws Exception
	{
		try
		{
			// Example: "8" gives 8 hours; "0" or "-3" gives the default; "abc" logs a warning and
			// gives the default; a blank or missing value gives the default.
			String gcVal = GlobalConfigUtil.getInstance().getGlobalConfigValue("TIME_LIMIT_HOURS", MIGRATION_CATEGORY);
			if (gcVal != null && !gcVal.trim().isEmpty())
			{
				long parsed = Long.parseLong(gcVal.trim());
				return (parsed > 0) ? parsed : defaultTimeLimitHours;
			}
		}
		catch (NumberFormatException e)
		{
			LOGGER.log(Level.WARNING, "TimeSpentHolidayMigration: Invalid TIME_LIMIT_HOURS value in GlobalConfig. Using default {0}h.", defaultTimeLimitHours);
		}
		return defaultTimeLimitHours;
	}

	private String getPhaseCursorKey(ReprocessPhase phase)
	{
		// The boolean from isClosedPhase is the only thing that separates the two phase keys.
		return phase.isClosedPhase() ? GC_LAST_WOID_CLOSED : GC_LAST_WOID_PENDING;
	}

	private String getPhaseDoneKey(ReprocessPhase phase)
	{
		return phase.isClosedPhase() ? GC_CLOSED_PHASE_DONE : GC_PENDING_PHASE_DONE;
	}

	private Set<Long> getFailedWOIDs(ReprocessPhase phase, Long helpDeskID)
	{
		// Both map levels are created on first use, so callers always get a live set they can add
		// to.
		Map<Boolean, Set<Long>> failedWOIDsByPortal = failedWOIDsByPhase.get(helpDeskID);
		if (failedWOIDsByPortal == null)
		{
			failedWOIDsByPortal = new HashMap<>();
			failedWOIDsByPhase.put(helpDeskID, failedWOIDsByPortal);
		}
		// Closed phases are stored under true and pending phases under false.
		Boolean phaseKey = phase.isClosedPhase();
		Set<Long> failedWOIDs = failedWOIDsByPortal.get(phaseKey);
		if (failedWOIDs == null)
		{
			failedWOIDs = new LinkedHashSet<>();
			failedWOIDsByPortal.put(phaseKey, failedWOIDs);
		}
		return failedWOIDs;
	}

	private boolean invokeReprocessForRequest(Long woId) throws Exception
	{
		// Delegates to the inherited overload with the "sla" module, the window parameters and a
		// one-element array holding "all"; its boolean result is taken as reprocess success.
		return invokeReprocessForRequest(woId, "sla", MIGRATION_REPROCESS_PARAMS, new JSONArray().put("all"), true, "Migration", true);
	}

	/**
	 * Recalculates WO-level columns (ONHOLDTIME, TOTALUNASSIGNEDTIME,
	 * AGEAFTERVIOLATION, AGEAFTERSLARESPONSEVIOLATION) from the loaded DataObject.
	 */
	private void recalculateWOLevelColumns(Long woId, DataObject dob, Long siteId, Long slaId, Long groupId, boolean woStatusInfoUpdated) throws Exception
	{
		// Guard for callers that pass a DataObject without a WorkOrder row; processWorkOrderId has
		// already checked this.
		if (!dob.containsTable("WorkOrder"))
		{
			return;
		}
		Row woRow = dob.getFirstRow("WorkOrder");
		// The row should exist because the load query inner-joins WorkOrderStates; the ISOVERDUE
		// and IS_FR_OVERDUE flags come from it.
		Row wosRow = dob.getFirstRow("WorkOrderStates");
		boolean updated = false;
		TimeZone timeZone = ServiceDeskUtil.getInstance().getTimeZone(siteId);
		// Array order follows the getSLADetails keys: [0] 24-hour SLA, [1] holiday enabled, [2]
		// weekend enabled.
		boolean[] slaOverrides = getSLAOverrides(slaId, siteId, (Boolean) woRow.get("IS_CATALOG_TEMPLATE"));

		// 1. ONHOLDTIME
		if (woStatusInfoUpdated)
		{
			// The sum reads TIMESPENT values already corrected by recalculateAssessmentTable in
			// this DataObject. A null old value is always replaced, even when the new total is 0.
			long totalOnHold = sumOnHoldTimeSpent(dob);
			Long oldOnHold = (Long) woRow.get("ONHOLDTIME");
			if (oldOnHold == null || totalOnHold != oldOnHold)
			{
				woRow.set("ONHOLDTIME", totalOnHold);
				updated = true;
				LOGGER.log(Level.INFO, "Migration WOID={0}: ONHOLDTIME {1} -> {2}", new Object[]{woId, oldOnHold, totalOnHold});
			}
		}
		// 2. TOTALUNASSIGNEDTIME (only fix non-zero values)
		Long oldUnassigned = (Long) woRow.get("TOTALUNASSIGNEDTIME");
		// Null or zero values are left as they are. Example: old 500 with unassigned tech rows
		// summing to 300 is rewritten to 300, while old 0 is never touched.
		if (oldUnassigned != null && oldUnassigned > 0)
		{
			long newUnassigned = sumUnassignedTimeSpent(dob);
			if (newUnassigned != oldUnassigned)
			{
				woRow.set("TOTALUNASSIGNEDTIME", newUnassigned);
				updated = true;
				LOGGER.log(Level.INFO, "Migration WOID={0}: TOTALUNASSIGNEDTIME {1} -> {2}", new Object[]{woId, oldUnassigned, newUnassigned});
			}
		}
		// 3. AGEAFTERVIOLATION
		Boolean isSLAViolated = (Boolean) wosRow.get("ISOVERDUE");
		Long oldAge = (Long) woRow.get("AGEAFTERVIOLATION");
		// Age after violation is the working time from DUEBYTIME to the resolved or completed
		// time, minus on-hold time in that span, floored at 0. Example: 7,200,000 ms with
		// 9,000,000 ms on hold gives 0.
		if (Boolean.TRUE.equals(isSLAViolated))
		{
			Long dueByTime = (Long) woRow.get("DUEBYTIME");
			Long endTime = resolveEndTime(woRow);
			if (dueByTime != null && dueByTime > 0 && endTime != null)
			{
				// Null SLA, site or group IDs are passed as -1L because the utility takes
				// primitive-style IDs.
				Long newAge = WOAssessmentUtil.getInstance().getTimeSpent(woId, dueByTime, endTime, slaId == null ? -1L : slaId, siteId == null ? -1L : siteId, groupId == null ? -1L : groupId);
				if (newAge != null)
				{
					// Subtract on-hold time
					long onHoldTime = WorkOrderTimerUtil.getInstance().getTotalOnHoldTime(woId, timeZone, siteId, groupId, slaOverrides[0], slaOverrides[1], slaOverrides[2], dueByTime, endTime, null);
					newAge = Math.max(0L, newAge - onHoldTime);
					if (!Objects.equals(newAge, oldAge))
					{
						woRow.set("AGEAFTERVIOLATION", newAge);
						updated = true;
						LOGGER.log(Level.INFO, "Migration WOID={0}: AGEAFTERVIOLATION {1} -> {2}", new Object[]{woId, oldAge, newAge});
					}
				}
			}
		}
		else if (oldAge != null && oldAge != 0)
		{
			// A request that is no longer overdue has any leftover non-zero age reset to 0; a null
			// age is left null.
			woRow.set("AGEAFTERVIOLATION", 0L);
			updated = true;
			LOGGER.log(Level.INFO, "Migration WOID={0}: AGEAFTERVIOLATION {1} -> 0 (SLA no longer violated)", new Object[]{woId, oldAge});
		}
		// 4. AGEAFTERSLARESPONSEVIOLATION
		Boolean isFRViolated = (Boolean) wosRow.get("IS_FR_OVERDUE");
		Long oldFRAge = (Long) woRow.get("AGEAFTERSLARESPONSEVIOLATION");
		if (Boolean.TRUE.equals(isFRViolated))
		{
			Long frDueByTime = (Long) woRow.get("FR_DUETIME");
			Long respondedTime = (Long) woRow.get("RESPONDEDTIME");
			Long resolvedTime = (Long) woRow.get("RESOLVEDTIME");
			// The first response delay ends at RESPONDEDTIME when it is positive, otherwise at
			// RESOLVEDTIME. Example: responded 0 and resolved 5000 gives 5000; both 0 skips the
			// recalculation.
			Long delayedTime = (respondedTime != null && respondedTime > 0) ? respondedTime : ((resolvedTime != null && resolvedTime > 0) ? resolvedTime : null);
			if (frDueByTime != null && frDueByTime > 0 && delayedTime != null)
			{
				Long newFRAge = WOAssessmentUtil.getInstance().getTimeSpent(woId, frDueByTime, delayedTime, slaId == null ? -1L : slaId, siteId == null ? -1L : siteId, groupId == null ? -1L : groupId);
				if (newFRAge != null)
				{
					long onHoldTime = WorkOrderTimerUtil.getInstance().getTotalOnHoldTime(woId, timeZone, siteId, groupId, slaOverrides[0], slaOverrides[1], slaOverrides[2], frDueByTime, delayedTime, null);
					// Same clamp as the overdue age, so heavy on-hold time can never give a
					// negative value.
					newFRAge = Math.max(0L, newFRAge - onHoldTime);
					if (!Objects.equals(newFRAge, oldFRAge))
					{
						woRow.set("AGEAFTERSLARESPONSEVIOLATION", newFRAge);
						updated = true;
						LOGGER.log(Level.INFO, "Migration WOID={0}: AGEAFTERSLARESPONSEVIOLATION {1} -> {2}", new Object[]{woId, oldFRAge, newFRAge});
					}
				}
			}
		}
		else if (oldFRAge != null && oldFRAge != 0)
		{
			// Mirrors the overdue branch: when IS_FR_OVERDUE is not true, a non-zero first
			// response age goes back to 0.
			woRow.set("AGEAFTERSLARESPONSEVIOLATION", 0L);
			updated = true;
			LOGGER.log(Level.INFO, "Migration WOID={0}: AGEAFTERSLARESPONSEVIOLATION {1} -> 0 (FR SLA no longer violated)", new Object[]{woId, oldFRAge});
		}
		if (updated)
		{
			// The row is marked for update only when a column actually changed, so unchanged
			// requests add no WorkOrder update.
			dob.updateRow(woRow);
		}
	}

	private Long resolveEndTime(Row woRow) throws Exception
	{
		// A positive resolved time wins over a completed time. When neither is positive the result
		// is null, and AGEAFTERVIOLATION is then left unchanged.
		Long resolvedTime = (Long) woRow.get("RESOLVEDTIME");
		Long completedTime = (Long) woRow.get("COMPLETEDTIME");
		if (resolvedTime != null && resolvedTime > 0)
		{
			return resolvedTime;
		}
		else if (completedTime != null && completedTime > 0)
		{
			return completedTime;
		}
		return null;
	}

	private boolean[] getSLAOverrides(Long slaId, Long siteId, Boolean isCatalogTemplate) throws Exception
	{
		// All three overrides stay false when the request has no SLA or when no SLA details are
		// returned.
		boolean overrideOH = false, overrideHolidays = false, overrideWeekends = false;
		if (slaId != null)
		{
			HashMap slaDetails = WorkOrderTimerUtil.getInstance().getSLADetails(slaId, siteId, "SLA", null, isCatalogTemplate.booleanValue());
			if (slaDetails != null)
			{
				overrideOH = (Boolean) slaDetails.get("IS24HourSLA");
				overrideHolidays = (Boolean) slaDetails.get("ISHolidayEnableSLA");
				overrideWeekends = (Boolean) slaDetails.get("ISWeekendEnableSLA");
			}
		}
		return new boolean[]{overrideOH, overrideHolidays, overrideWeekends};
	}

	/**
	 * Self-tuning: for each row whose end time falls in the bug window, recalculate the time spent
	 * and update only if it differs from the current value.
	 */
	private boolean recalculateAssessmentTable(DataObject dob, Long woId, String[] tableConf, Long siteId, Long slaId, Long groupId) throws Exception
	{
		// Order follows ASSESSMENT_TABLES: table, start column, end column, duration column, and
		// how the start time is found.
		String tableName = tableConf[0];
		String startTimeCol = tableConf[1];
		String endTimeCol = tableConf[2];
		String timeSpentCol = tableConf[3];
		String joinType = tableConf[4];
		// A table with no joined rows for this request has nothing to fix.
		if (!dob.containsTable(tableName))
		{
			return false;
		}
		// Uses the same upper bound as the affected work order query, so the rows corrected here
		// match the rows that made the request qualify.
		Long windowEnd = (bugEndTime != null) ? bugEndTime : System.currentTimeMillis();
		Iterator<Row> iter = dob.getRows(tableName);
		boolean anyUpdated = false;
		while (iter.hasNext())
		{
			Row row = iter.next();
			Long endTime = (Long) row.get(endTimeCol);
			Long oldTimeSpent = (Long) row.get(timeSpentCol);
			// Bounds are inclusive. Example: window 1000 to 2000; end 2500 is skipped, end 1500
			// with TIMESPENT 0 is skipped, and end 1500 with TIMESPENT 400 is recalculated.
			if (endTime == null || endTime <= 0 || endTime < bugStartTime || endTime > windowEnd || oldTimeSpent == null || oldTimeSpent <= 0)
			{
				continue;
			}
			Long startTime;
			if ("ASSESSMENT".equals(joinType))
			{
				// Start time comes from the parent assessment's execution time
				Long assessmentId = (Long) row.get("ASSESSMENTID");
				// ASSESSMENT tables have no start column of their own, so the start is the
				// EXECUTEDTIME of the matching WO_Assessment row in the same DataObject.
				Criteria assessCri = new Criteria(Column.getColumn("WO_Assessment", "ASSESSMENTID"), assessmentId, QueryConstants.EQUAL);
				startTime = (Long) dob.getValue("WO_Assessment", "EXECUTEDTIME", assessCri);
			}
			else
			{
				startTime = (Long) row.get(startTimeCol);
			}
			// Rows without a usable start time are skipped, not zeroed.
			if (startTime == null || startTime <= 0)
			{
				continue;
			}
			// Only group and technician durations have on-hold time deducted; status, SLA and hold
			// period rows do not.
			boolean deductOnHoldTime = "WO_Group_Info".equals(tableName) || "WO_Tech_Info".equals(tableName);
			long newTimeSpent = WorkOrderTimerUtil.getInstance().getTimeSpentOnReq(startTime, endTime, woId, siteId, groupId, slaId, deductOnHoldTime);
			// A row is updated only when the value differs, and the return value reports whether
			// any row changed.
			if (newTimeSpent != oldTimeSpent)
			{
				row.set(timeSpentCol, newTimeSpent);
				dob.updateRow(row);
				anyUpdated = true;
				LOGGER.log(Level.FINE, "Migration WOID={0} table={1}: TIMESPENT {2} -> {3}", new Object[]{woId, tableName, oldTimeSpent, newTimeSpent});
			}
		}
		return anyUpdated;
	}

	/**
	 * Loads all relevant data for a request in a single batch query with all assessment table joins.
	 */
	private DataObject loadAllRequestData(Long woId) throws Exception
	{
		// One query loads the request with every assessment table, so the per-row lookups later
		// need no more database calls.
		SelectQuery sql = new SelectQueryImpl(Table.getTable("WorkOrder"));
		// WorkOrder columns (including those needed for ONHOLDTIME/TOTALUNASSIGNEDTIME/AGE recalculation)
		sql.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
		sql.addSelectColumn(Column.getColumn("WorkOrder", "SLAID"));
		sql.addSelectColumn(Column.getColumn("WorkOrder", "IS_CATALOG_TEMPLATE"));
		sql.addSelectColumn(Column.getColumn("WorkOrder", "DUEBYTIME"));
		sql.addSelectColumn(Column.getColumn("WorkOrder", "FR_DUETIME"));
		sql.addSelectColumn(Column.getColumn("WorkOrder", "RESOLVEDTIME"));
		sql.addSelectColumn(Column.getColumn("WorkOrder", "COMPLETEDTIME"));
		sql.addSelectColumn(Column.getColumn("WorkOrder", "RESPONDEDTIME"));
		sql.addSelectColumn(Column.getColumn("WorkOrder", "ONHOLDTIME"));
		sql.addSelectColumn(Column.getColumn("WorkOrder", "TOTALUNASSIGNEDTIME"));
		sql.addSelectColumn(Column.getColumn("WorkOrder", "AGEAFTERVIOLATION"));
		sql.addSelectColumn(Column.getColumn("WorkOrder", "AGEAFTERSLARESPONSEVIOLATION"));
		// WorkOrderStates
		sql.addSelectColumn(Column.getColumn("WorkOrderStates", "WORKORDERID"));
		sql.addSelectColumn(Column.getColumn("WorkOrderStates", "ISOVERDUE"));
		sql.addSelectColumn(Column.getColumn("WorkOrderStates", "IS_FR_OVERDUE"));
		// Inner join: a request with no WorkOrderStates row comes back empty and is skipped by the
		// caller.
		sql.addJoin(new Join("WorkOrder", "WorkOrderStates", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.INNER_JOIN));
		// WorkOrder_Queue
		sql.addSelectColumn(Column.getColumn("WorkOrder_Queue", "WORKORDERID"));
		sql.addSelectColumn(Column.getColumn("WorkOrder_Queue", "QUEUEID"));
		sql.addJoin(new Join("WorkOrder", "WorkOrder_Queue", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.LEFT_JOIN));
		// WO_Assessment
		sql.addSelectColumn(Column.getColumn("WO_Assessment", "WORKORDERID"));
		sql.addSelectColumn(Column.getColumn("WO_Assessment", "ASSESSMENTID"));
		sql.addSelectColumn(Column.getColumn("WO_Assessment", "EXECUTEDTIME"));
		sql.addJoin(new Join("WorkOrder", "WO_Assessment", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.LEFT_JOIN));
		// WO_Status_Info
		sql.addSelectColumn(Column.getColumn("WO_Status_Info", "*"));
		sql.addJoin(new Join("WO_Assessment", "WO_Status_Info", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.LEFT_JOIN));
		// WO_Group_Info
		sql.addSelectColumn(Column.getColumn("WO_Group_Info", "*"));
		sql.addJoin(new Join("WO_Assessment", "WO_Group_Info", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.LEFT_JOIN));
		// WO_Tech_Info
		sql.addSelectColumn(Column.getColumn("WO_Tech_Info", "*"));
		sql.addJoin(new Join("WO_Assessment", "WO_Tech_Info", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.LEFT_JOIN));
		// WO_SLA_Status_Info
		sql.addSelectColumn(Column.getColumn("WO_SLA_Status_Info", "*"));
		// SLA detail tables join through their parent info table's ASSESSMENTID, not straight to
		// WO_Assessment.
		sql.addJoin(new Join("WO_Status_Info", "WO_SLA_Status_Info", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.LEFT_JOIN));
		// WO_SLA_Group_Info
		sql.addSelectColumn(Column.getColumn("WO_SLA_Group_Info", "*"));
		sql.addJoin(new Join("WO_Group_Info", "WO_SLA_Group_Info", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.LEFT_JOIN));
		// WO_SLA_Tech_Info
		sql.addSelectColumn(Column.getColumn("WO_SLA_Tech_Info", "*"));
		sql.addJoin(new Join("WO_Tech_Info", "WO_SLA_Tech_Info", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.LEFT_JOIN));
		// Hold_Period_Group
		sql.addSelectColumn(Column.getColumn("Hold_Period_Group", "*"));
		sql.addJoin(new Join("WO_Group_Info", "Hold_Period_Group", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.LEFT_JOIN));
		// Hold_Period_Tech
		sql.addSelectColumn(Column.getColumn("Hold_Period_Tech", "*"));
		sql.addJoin(new Join("WO_Tech_Info", "Hold_Period_Tech", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.LEFT_JOIN));
		// StatusDefinition (for ONHOLDTIME recalculation -- checks STATUSSTOPCLOCK and ISPENDING)
		sql.addSelectColumn(Column.getColumn("StatusDefinition", "STATUSID"));
		sql.addSelectColumn(Column.getColumn("StatusDefinition", "STATUSSTOPCLOCK"));
		sql.addSelectColumn(Column.getColumn("StatusDefinition", "ISPENDING"));
		// StatusDefinition rows are joined through each status row, so sumOnHoldTimeSpent can read
		// STATUSSTOPCLOCK and ISPENDING from memory.
		sql.addJoin(new Join("WO_Status_Info", "StatusDefinition", new String[]{"STATUSID"}, new String[]{"STATUSID"}, Join.LEFT_JOIN));

		// Restricts every joined row to the single request being migrated.
		sql.setCriteria(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woId, QueryConstants.EQUAL));
		return DataAccessUtil.getInstance().get(sql);
	}

	/**
	 * Sums the TIMESPENT of WO_Tech_Info rows where ENDTIME is not null and TECHNICIANID is null
	 * (i.e., unassigned technician time).
	 */
	private long sumUnassignedTimeSpent(DataObject dob) throws Exception
	{
		// Example: rows (no tech, end 10, 300), (tech 5, end 20, 200) and (no tech, no end, 50)
		// give 300.
		long total = 0;
		if (!dob.containsTable("WO_Tech_Info"))
		{
			return total;
		}
		Iterator<Row> iter = dob.getRows("WO_Tech_Info");
		while (iter.hasNext())
		{
			Row row = iter.next();
			Long techId = (Long) row.get("TECHNICIANID");
			Long endTime = (Long) row.get("ENDTIME");
			if (techId == null && endTime != null)
			{
				Long timeSpent = (Long) row.get("TIMESPENT");
				total += (timeSpent != null) ? timeSpent : 0L;
			}
		}
		return total;
	}

	/**
	 * Sums the TIMESPENT of WO_Status_Info rows where the status has STOPCLOCK=true and ISPENDING=true.
	 * Uses a shared DataObject (no per-row queries).
	 */
	private long sumOnHoldTimeSpent(DataObject dob) throws Exception
	{
		// Example: a status row of 1000 whose status stops the clock and is pending counts, while
		// a 500 row whose status stops the clock but is not pending does not; the total is 1000.
		long totalOnHold = 0;
		if (!dob.containsTable("WO_Status_Info"))
		{
			return totalOnHold;
		}
		Iterator<Row> iter = dob.getRows("WO_Status_Info");
		while (iter.hasNext())
		{
			Row statusInfoRow = iter.next();
			Long statusId = (Long) statusInfoRow.get("STATUSID");
			if (statusId == null)
			{
				continue;
			}
			Criteria statusCri = new Criteria(Column.getColumn("StatusDefinition", "STATUSID"), statusId, QueryConstants.EQUAL);
			// Both flags are looked up in the StatusDefinition rows loaded with the request; a
			// status with no definition row gives null and is not counted.
			Boolean stopClock = (Boolean) dob.getValue("StatusDefinition", "STATUSSTOPCLOCK", statusCri);
			Boolean isPending = (Boolean) dob.getValue("StatusDefinition", "ISPENDING", statusCri);
			if (Boolean.TRUE.equals(stopClock) && Boolean.TRUE.equals(isPending))
			{
				Long ts = (Long) statusInfoRow.get("TIMESPENT");
				totalOnHold += (ts != null) ? ts : 0L;
			}
		}
		return totalOnHold;
	}

	private boolean hasDefaultSiteHolidays(Long baseSiteId) throws Exception
	{
		boolean hasBaseSiteHolidays = false;
		if (baseSiteId != null)
		{
			DataObject baseSiteHolidayDO = ServiceDeskUtil.getInstance().getHolidayDO(baseSiteId);
			// True only when the holiday DataObject holds at least one HolidayDefinition row; a
			// null base site ID gives false.
			hasBaseSiteHolidays = baseSiteHolidayDO != null && baseSiteHolidayDO.containsTable("HolidayDefinition");
		}
		LOGGER.log(Level.INFO, "Default/base site holidays: baseSiteId={0}, hasHolidays={1}", new Object[]{baseSiteId, hasBaseSiteHolidays});
		return hasBaseSiteHolidays;
	}

	/**
	 * Lookup order is the static cache, then the stored BASE_SITE_ID, then the current default
	 * site; unlike captureDefaultSiteIdForMigration this does not write the value back.
	 */
	private Long getDefaultSiteIdForMigration() throws Exception
	{
		if (baseSiteIdForMigration != null)
		{
			return baseSiteIdForMigration;
		}
		Long storedBaseSiteId = getStoredBaseSiteIdForMigration();
		if (storedBaseSiteId != null)
		{
			baseSiteIdForMigration = storedBaseSiteId;
			return baseSiteIdForMigration;
		}
		baseSiteIdForMigration = ServiceDeskUtil.getInstance().getDefaultSiteId();
		return baseSiteIdForMigration;
	}

	/**
	 * Same lookup order as getDefaultSiteIdForMigration, but a newly resolved default site is
	 * written to GlobalConfig so later runs reuse it.
	 */
	private Long captureDefaultSiteIdForMigration() throws Exception
	{
		if (baseSiteIdForMigration != null)
		{
			return baseSiteIdForMigration;
		}
		Long storedBaseSiteId = getStoredBaseSiteIdForMigration();
		if (storedBaseSiteId != null)
		{
			baseSiteIdForMigration = storedBaseSiteId;
			return baseSiteIdForMigration;
		}
		baseSiteIdForMigration = ServiceDeskUtil.getInstance().getDefaultSiteId();
		if (baseSiteIdForMigration != null)
		{
			GlobalConfigUtil.getInstance().addOrUpdateGlobalConfig(GC_BASE_SITE_ID, MIGRATION_CATEGORY, baseSiteIdForMigration.toString(), null, null);
		}
		return baseSiteIdForMigration;
	}

	private Long getStoredBaseSiteIdForMigration() throws Exception
	{
		String storedBaseSiteId = GlobalConfigUtil.getInstance().getGlobalConfigValue(GC_BASE_SITE_ID, MIGRATION_CATEGORY, "");
		// Blank values and values that are not numbers return null, and the caller then resolves
		// the current default site.
		if (storedBaseSiteId != null && storedBaseSiteId.trim().length() > 0)
		{
			try
			{
				return Long.valueOf(storedBaseSiteId.trim());
			}
			catch (NumberFormatException e)
			{
				LOGGER.log(Level.WARNING, "Migration: Invalid BASE_SITE_ID={0}. Resolving current default/base site again.", storedBaseSiteId);
			}
		}
		return null;
	}

	private SelectQuery getReferSitesWithHolidaySubQuery()
	{
		// Subquery of site IDs whose REFER_TO_SITE_ID matches a site with at least one
		// HolidayDefinition row, limited to rows with CONFIGID 2 and SETTINGDETAIL "refer";
		// DISTINCT keeps one row per site.
		SelectQuery referSitesSq = new SelectQueryImpl(Table.getTable("SiteConfigSettings"));
		referSitesSq.addSelectColumn(Column.getColumn("SiteConfigSettings", "SITEID"));
		referSitesSq.setDistinct(true);
		Criteria referredSiteHasHolidays = new Criteria(Column.getColumn("SiteConfigSettings", "REFER_TO_SITE_ID"), Column.getColumn("HolidayDefinition", "SITEID"), QueryConstants.EQUAL);
		referSitesSq.addJoin(new Join("SiteConfigSettings", "HolidayDefinition", referredSiteHasHolidays, Join.INNER_JOIN));
		Criteria configId = new Criteria(Column.getColumn("SiteConfigSettings", "CONFIGID"), Integer.valueOf(2), QueryConstants.EQUAL);
		Criteria referHolidayConfigCri = configId.and(new Criteria(Column.getColumn("SiteConfigSettings", "SETTINGDETAIL"), "refer", QueryConstants.EQUAL));
		referSitesSq.setCriteria(referHolidayConfigCri);
		return referSitesSq;
	}

	private List<Long> getAffectedWorkOrderIDs(Long lastProcessedWOID, int limit, boolean defaultSiteHasHolidays, Long baseSiteId, boolean closedPhase) throws Exception
	{
		// Returns at most limit IDs above the cursor, in ascending order.
		LOGGER.log(Level.INFO, "Fetching : {0} WOIDs after last processed ID : {1}", new Object[]{limit, lastProcessedWOID});
		List<Long> result = new ArrayList<>();
		SelectQuery sql = new SelectQueryImpl(Table.getTable("WorkOrder"));
		sql.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
		// Join required assessment tables for time range filtering
		sql.addJoin(new Join("WorkOrder", "WO_Assessment", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.LEFT_JOIN));
		// Every join is a left join, so a request qualifies when any single table's end time falls
		// in the window.
		sql.addJoin(new Join("WO_Assessment", "WO_Status_Info", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.LEFT_JOIN));
		sql.addJoin(new Join("WO_Assessment", "WO_Group_Info", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.LEFT_JOIN));
		sql.addJoin(new Join("WO_Assessment", "WO_Tech_Info", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.LEFT_JOIN));
		sql.addJoin(new Join("WO_Status_Info", "WO_SLA_Status_Info", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.LEFT_JOIN));
		sql.addJoin(new Join("WO_Group_Info", "WO_SLA_Group_Info", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.LEFT_JOIN));
		sql.addJoin(new Join("WO_Tech_Info", "WO_SLA_Tech_Info", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.LEFT_JOIN));
		sql.addJoin(new Join("WO_Group_Info", "Hold_Period_Group", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.LEFT_JOIN));
		sql.addJoin(new Join("WO_Tech_Info", "Hold_Period_Tech", new String[]{"ASSESSMENTID"}, new String[]{"ASSESSMENTID"}, Join.LEFT_JOIN));
		// Join SLA for override holidays check
		sql.addJoin(new Join("WorkOrder", "SLADefinition", new String[]{"SLAID"}, new String[]{"SLAID"}, Join.LEFT_JOIN));

		// Sites that refer to sites with holidays
		DerivedColumn referSitesDC = new DerivedColumn("SITEID", getReferSitesWithHolidaySubQuery());
		// Refer-site lane: the request's SITEID must appear in the subquery of sites that refer to
		// a site with holidays.
		Criteria siteCri = new Criteria(Column.getColumn("WorkOrder", "SITEID"), referSitesDC, QueryConstants.IN);
		// Exclude SLAs that have OVERRIDEHOLIDAYS=true
		Criteria slaOverrideNull = new Criteria(Column.getColumn("SLADefinition", "OVERRIDEHOLIDAYS"), null, QueryConstants.EQUAL);
		// Because SLADefinition is left-joined, a request without an SLA has a null
		// OVERRIDEHOLIDAYS and still qualifies; only SLAs that set it to true are excluded.
		Criteria slaOverrideFalse = new Criteria(Column.getColumn("SLADefinition", "OVERRIDEHOLIDAYS"), false, QueryConstants.EQUAL);
		Criteria slaNoOverride = slaOverrideNull.or(slaOverrideFalse);
		// Resume cursor prevents the broad site lane from re-returning IDs already saved by a previous batch.
		Criteria resumeCri = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), lastProcessedWOID, QueryConstants.GREATER_THAN);
		// Bug Window:
		// Filter only by assessment-table time ranges.
		Long windowEnd = (bugEndTime != null) ? bugEndTime : System.currentTimeMillis();
		// BETWEEN includes both ends, which matches the endTime >= start and endTime <= windowEnd
		// test in recalculateAssessmentTable.
		Long[] bugWindow = new Long[]{bugStartTime, windowEnd};
		// Assessment tables: ENDTIME within bug window
		Criteria statusEndInWindow = new Criteria(Column.getColumn("WO_Status_Info", "ENDTIME"), bugWindow, QueryConstants.BETWEEN);
		// Hold period tables are matched on HOLD_OFF_TIME, the same end column ASSESSMENT_TABLES
		// gives them.
		Criteria groupEndInWindow = new Criteria(Column.getColumn("WO_Group_Info", "ENDTIME"), bugWindow, QueryConstants.BETWEEN);
		Criteria techEndInWindow = new Criteria(Column.getColumn("WO_Tech_Info", "ENDTIME"), bugWindow, QueryConstants.BETWEEN);
		Criteria slaStatusEndInWindow = new Criteria(Column.getColumn("WO_SLA_Status_Info", "ENDTIME"), bugWindow, QueryConstants.BETWEEN);
		Criteria slaGroupEndInWindow = new Criteria(Column.getColumn("WO_SLA_Group_Info", "ENDTIME"), bugWindow, QueryConstants.BETWEEN);
		Criteria slaTechEndInWindow = new Criteria(Column.getColumn("WO_SLA_Tech_Info", "ENDTIME"), bugWindow, QueryConstants.BETWEEN);
		Criteria holdGroupEndInWindow = new Criteria(Column.getColumn("Hold_Period_Group", "HOLD_OFF_TIME"), bugWindow, QueryConstants.BETWEEN);
		Criteria holdTechEndInWindow = new Criteria(Column.getColumn("Hold_Period_Tech", "HOLD_OFF_TIME"), bugWindow, QueryConstants.BETWEEN);
// Any assessment table whose end time falls in bug window.
		Criteria assessmentEndInWindow = statusEndInWindow
				.or(groupEndInWindow)
				.or(techEndInWindow)
				.or(slaStatusEndInWindow)
				.or(slaGroupEndInWindow)
				.or(slaTechEndInWindow)
				.or(holdGroupEndInWindow)
				.or(holdTechEndInWindow);
// WorkOrder RESPONDEDTIME path:
// Keep this as a direct first-response end-time check.
		Criteria respondedPositive = new Criteria(Column.getColumn("WorkOrder", "RESPONDEDTIME"), 0L, QueryConstants.GREATER_THAN);
// The response time path needs a positive RESPONDEDTIME inside the window, and it is only used in
// the refer-site lane below.
Criteria respondedInWindow = respondedPositive
.and(new Criteria(Column.getColumn("WorkOrder", "RESPONDEDTIME"), bugWindow, QueryConstants.BETWEEN));
// Refer-site path: requests of sites referring to a site with holidays,
// with an assessment or first response ending in the bug window.
Criteria bug1Cri = siteCri.and(assessmentEndInWindow.or(respondedInWindow));
// Default/base-site path: used only when the base site itself has holidays.
Criteria bug2Cri = null;
// Without a captured base site ID the base site lane cannot be built, and only the refer-site lane
// is used.
if (baseSiteId != null)
{
Criteria baseSiteCri = new Criteria(Column.getColumn("WorkOrder", "SITEID"), baseSiteId, QueryConstants.EQUAL);
bug2Cri = baseSiteCri.and(assessmentEndInWindow);
}
// Example: base site with holidays plus an ID gives refer OR base; base site without holidays
// gives the refer lane only.
Criteria bugPathCri = (defaultSiteHasHolidays && bug2Cri != null) ? bug1Cri.or(bug2Cri) : bug1Cri;
		// RESOLVEDTIME null or <= 0 => not resolved; > 0 => resolved
		Criteria phaseCri;
		// The two phase filters split requests with no overlap: null or non-positive RESOLVEDTIME
		// is pending, positive is closed.
		if (closedPhase)
		{
			// Closed phase: resolved requests (RESOLVEDTIME > 0).
			phaseCri = new Criteria(Column.getColumn("WorkOrder", "RESOLVEDTIME"), null, QueryConstants.NOT_EQUAL)
					.and(new Criteria(Column.getColumn("WorkOrder", "RESOLVEDTIME"), 0L, QueryConstants.GREATER_THAN));
		}
		else
		{
			// Pending phase: requests not resolved yet.
			phaseCri = new Criteria(Column.getColumn("WorkOrder", "RESOLVEDTIME"), null, QueryConstants.EQUAL)
					.or(new Criteria(Column.getColumn("WorkOrder", "RESOLVEDTIME"), 0L, QueryConstants.LESS_EQUAL));
		}
		// Each branch is ANDed with the SLA filter, the cursor and the phase filter, so all four
		// must hold whichever lane matched.
		sql.setCriteria(bugPathCri.and(slaNoOverride).and(resumeCri).and(phaseCri));
		// Ascending order keeps the last ID of a batch the largest, so it can serve as the next
		// cursor.
		sql.addSortColumn(new SortColumn(Column.getColumn("WorkOrder", "WORKORDERID"), true));
		sql.setRange(new Range(1, limit));
		// DISTINCT collapses the duplicate WorkOrder rows that the one-to-many joins would
		// otherwise produce.
		sql.setDistinct(true);
		DataObject dob = DataAccessUtil.getInstance().get(sql);
		if (dob.containsTable("WorkOrder"))
		{
			Iterator<Row> iter = dob.getRows("WorkOrder");
			while (iter.hasNext())
			{
				// IDs are added in the order the DataObject returns the WorkOrder rows.
				result.add(iter.next().getLong("WORKORDERID"));
			}
		}
		LOGGER.log(Level.INFO, "Fetched : {0} WOIDs after last processed ID : {1}", new Object[]{result.size(), lastProcessedWOID});
		return result;
	}

	private String getPortalConfig(String param, Long helpdeskId, String defaultVal) throws Exception
	{
		// Reads the value under the migration category, with defaultVal as the fallback argument.
		return GlobalConfigUtil.getInstance().getGlobalConfigValue(param, MIGRATION_CATEGORY, defaultVal);
	}

	private void setPortalConfig(String param, Long helpdeskId, String value) throws Exception
	{
		// Writes the value under the migration category, with the helpdesk ID as the last argument
		// of addOrUpdateGlobalConfig.
		GlobalConfigUtil.getInstance().addOrUpdateGlobalConfig(param, MIGRATION_CATEGORY, value, null, helpdeskId);
	}

	private void resolveBugWindow() throws Exception
	{
		// Start time: the earliest UpgradeHistory entry with TO >= 15200 (the build that introduced the bug).
		//   1. TO=15200 -> use its UPDATED_ON as start
		//   2. FROM >= 15280 -> install began at or after the fix build, skip migration
		//   3. Otherwise -> fresh install on a buggy build, start from 0
		SelectQuery startSql = new SelectQueryImpl(Table.getTable("UpgradeHistory"));
		startSql.addSelectColumn(Column.getColumn("UpgradeHistory", "UPGRADEID"));
		startSql.addSelectColumn(Column.getColumn("UpgradeHistory", "TO"));
		startSql.addSelectColumn(Column.getColumn("UpgradeHistory", "FROM"));
		startSql.addSelectColumn(Column.getColumn("UpgradeHistory", "UPDATED_ON"));
		// Earliest entry by UPDATED_ON among those upgrading to BUG_START_BUILD or later; Range(1,
		// 1) keeps only that one row.
		startSql.setCriteria(new Criteria(Column.getColumn("UpgradeHistory", "TO"), BUG_START_BUILD, QueryConstants.GREATER_EQUAL));
		startSql.addSortColumn(new SortColumn(Column.getColumn("UpgradeHistory", "UPDATED_ON"), true));
		startSql.setRange(new Range(1, 1));
		DataObject startDO = DataAccess.get(startSql);
		// No such entry leaves bugStartTime null, which makes prepareAndValidateScheduleRun skip
		// the migration; the end lookup below is not reached.
		if (!startDO.containsTable("UpgradeHistory"))
		{
			// No upgrade to 15200 or later recorded.
			bugStartTime = null;
			return;
		}
		Row startRow = startDO.getFirstRow("UpgradeHistory");
		Long toBuild = (Long) startRow.get("TO");
		// Example: an earliest entry with TO equal to BUG_START_BUILD uses its UPDATED_ON; an
		// entry with a higher TO falls through to the FROM check.
		if (toBuild != null && toBuild == BUG_START_BUILD)
		{
			// Bug start = UPDATED_ON of the 15200 entry.
			bugStartTime = (Long) startRow.get("UPDATED_ON");
		}
		else
		{
			// No TO=15200 entry: decide by the FROM build of the earliest later entry.
			Long fromBuild = (Long) startRow.get("FROM");
			// Example: FROM equal to BUG_END_BUILD returns null here, so the migration is skipped.
			if (fromBuild != null && fromBuild >= BUG_END_BUILD)
			{
				// FROM >= 15280: Fresh install started at or after the fixed build.
				// The fix was already applied -- no migration needed.
				LOGGER.log(Level.INFO,
						"Fresh install detected at fix build or later (FROM={0}). No migration needed.", fromBuild);
				bugStartTime = null;
				return;
			}
			// FROM < 15280 and no TO=15200 entry = fresh install on a buggy build.
			// Use startTime=0 so all tickets up to the window end are included.
			LOGGER.log(Level.INFO,
					"Fresh install detected on buggy build (FROM={0}). Using bugStartTime=0 to include all tickets.", fromBuild);
			// An epoch start makes every end time up to the window end count as inside the window.
			bugStartTime = 0L;
		}
		// End time: the earliest UpgradeHistory entry with TO >= 15280 (the fixed build) — end of bug window
		SelectQuery endSql = new SelectQueryImpl(Table.getTable("UpgradeHistory"));
		endSql.addSelectColumn(Column.getColumn("UpgradeHistory", "UPGRADEID"));
		endSql.addSelectColumn(Column.getColumn("UpgradeHistory", "UPDATED_ON"));
		// Runs only when a start was found; the earliest entry reaching BUG_END_BUILD or later
		// gives the window end.
		endSql.setCriteria(new Criteria(Column.getColumn("UpgradeHistory", "TO"), BUG_END_BUILD, QueryConstants.GREATER_EQUAL));
		endSql.addSortColumn(new SortColumn(Column.getColumn("UpgradeHistory", "UPDATED_ON"), true));
		endSql.setRange(new Range(1, 1));
		DataObject endDO = DataAccess.get(endSql);
		if (endDO.containsTable("UpgradeHistory"))
		{
			bugEndTime = (Long) endDO.getFirstValue("UpgradeHistory", "UPDATED_ON");
		}
		else
		{
			// Fix build not applied yet. The bug window stays open up to the current time.
			bugEndTime = null;
		}
	}

	private void markMigrationCompleted(String reason) throws Exception
	{
		// Uses the overload that also stores the reason text with the flag.
		GlobalConfigUtil.getInstance().addOrUpdateGlobalConfig("IS_COMPLETED", MIGRATION_CATEGORY, "true", reason);
	}

	private DataObject fetchWOMigrationDO(Long woId) throws Exception
	{
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("WorkOrder"));
		sql.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
		sql.addSelectColumn(Column.getColumn("WorkOrder", "SITEID"));
		sql.addSelectColumn(Column.getColumn("WO_Group_OLA_Info", "WORKORDERID"));
		// Left join, so the WorkOrder row is returned even without OLA rows; WO_Group_OLA_Info
		// appears in the result only when such rows exist.
		sql.addJoin(new Join("WorkOrder", "WO_Group_OLA_Info", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.LEFT_JOIN));
		sql.setCriteria(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woId, QueryConstants.EQUAL));
		return DataAccessUtil.getInstance().get(sql);
	}
}
