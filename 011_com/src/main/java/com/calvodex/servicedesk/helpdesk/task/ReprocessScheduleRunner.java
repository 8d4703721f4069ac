/*
 * Runs a batch reprocessing job as a task-engine task, portal by portal and phase by phase,
 * resuming from a saved cursor of work order ids. executeTask first lets the plain base runner
 * hand off to a runner subclass named in the schedule config, then checks completion and pre-run
 * validation, walks every helpdesk and disables the schedule task once all portals finish. The
 * per-portal helpdesk id lives in MDHThreadLocal and is switched for each portal, then restored
 * afterwards. Subclasses supply the work through the protected hooks; with the default hooks every
 * phase finds no records, so a run completes at once and disables itself.
 */
package com.calvodex.servicedesk.helpdesk.task;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.calvodex.sdpod.v3api.utils.workorder.WOReprocessUtil;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;

public class ReprocessScheduleRunner implements Task {

    private static final Logger LOGGER = Logger.getLogger(ReprocessScheduleRunner.class.getName());
    /**
     * Number of ids requested from fetchWorkOrderIds per batch unless getBatchSize is overridden.
     */
    private static final int DEFAULT_BATCH_SIZE = 100;
    /**
     * Pause between batches, applied after each non-empty batch is saved.
     */
    private static final long DEFAULT_BATCH_SLEEP_MS = 1000L;

    /**
     * Filled either by resolveConfiguredRunner, which also sets it on a delegated runner, or
     * lazily from getScheduleConfig; once set it is not replaced, so getConfigName and logging use
     * it for the rest of the instance's life.
     */
    private ReprocessScheduleConfig activeScheduleConfig;
    /**
     * Reset at the start of every executeTask call; isTimeLimitExceeded measures elapsed time from
     * here, so the limit applies per run, not across runs.
     */
    private long scheduleStartTime;

    public enum ConfigType {
        MIGRATION,
        CONFIGURED
    }

    /**
     * Immutable description of one schedule job: its name, kind, action, task template and the
     * runner class the base runner should delegate to.
     */
    public static class ReprocessScheduleConfig {
        private final String configName;
        private final ConfigType configType;
        private final String action;
        private final String taskTemplateName;
        private final String runnerClassName;

        public ReprocessScheduleConfig(String configName, ConfigType configType, String action, String taskTemplateName) {
            this(configName, configType, action, taskTemplateName, null);
        }

        public ReprocessScheduleConfig(String configName, ConfigType configType, String action, String taskTemplateName, String runnerClassName) {
            if (configName == null || configName.trim().isEmpty()) {
                throw new IllegalArgumentException("configName is mandatory for reprocess schedule jobs");
            }
            this.configName = configName;
            // A null type falls back to CONFIGURED instead of failing, unlike a blank name.
            this.configType = configType == null ? ConfigType.CONFIGURED : configType;
            this.action = action;
            this.taskTemplateName = taskTemplateName;
            this.runnerClassName = runnerClassName;
        }

        public String getConfigName() {
            return configName;
        }

        public ConfigType getConfigType() {
            return configType;
        }

        public String getAction() {
            return action;
        }

        public String getTaskTemplateName() {
            return taskTemplateName;
        }

        public String getRunnerClassName() {
            return runnerClassName;
        }
    }

    /**
     * Named unit of work within a portal; runPhase keeps a separate cursor per phase and helpdesk.
     */
    public static class ReprocessPhase {
        private final String name;
        private final boolean closedPhase;

        public ReprocessPhase(String name, boolean closedPhase) {
            if (name == null || name.trim().isEmpty()) {
                throw new IllegalArgumentException("phase name is mandatory for reprocess schedule jobs");
            }
            this.name = name;
            this.closedPhase = closedPhase;
        }

        public String getName() {
            return name;
        }

        public boolean isClosedPhase() {
            return closedPhase;
        }
    }

    @Override
    public void executeTask(TaskContext taskContext) {
        // Only the base class can get a different runner back; a delegated runner calls this again
        // and gets itself, so delegation happens at most once.
        ReprocessScheduleRunner configuredRunner = resolveConfiguredRunner();
        if (configuredRunner != this) {
            configuredRunner.executeTask(taskContext);
            return;
        }

        // Saved because runForAllPortals sets a different helpdesk per portal; the finally block
        // puts this value back whatever happens.
        Long currentHelpDeskId = MDHThreadLocal.getHelpdesk();
        if (activeScheduleConfig == null) {
            activeScheduleConfig = getScheduleConfig();
        }
        scheduleStartTime = System.currentTimeMillis();
        LOGGER.log(Level.INFO, "{0}: Reprocess schedule started at {1}", new Object[]{getConfigName(), new Date(scheduleStartTime)});

        try {
            // Both early exits disable the task, so a schedule that is already done or fails
            // validation will not fire again.
            if (isScheduleCompleted()) {
                LOGGER.log(Level.INFO, "{0}: Schedule is already completed. Disabling task.", new Object[]{getConfigName()});
                disableScheduleTask();
                return;
            }

            if (!prepareAndValidateScheduleRun(taskContext)) {
                LOGGER.log(Level.INFO, "{0}: Pre-run validation skipped this schedule run. Disabling task.", new Object[]{getConfigName()});
                disableScheduleTask();
                return;
            }

            // Completion hooks and disabling run only when every portal finished; a pause or a
            // portal error leaves the task enabled so the next run resumes from saved cursors.
            boolean completed = runForAllPortals();
            if (completed) {
                LOGGER.log(Level.INFO, "{0}: Reprocess schedule completed for all portals.", new Object[]{getConfigName()});
                onScheduleCompleted();
                disableScheduleTask();
            } else {
                LOGGER.log(Level.INFO, "{0}: Reprocess schedule paused before completion. Progress saved. Task remains enabled for the next scheduled run.", new Object[]{getConfigName()});
            }
        } catch (Exception e) {
            // Any exception, including one from disableScheduleTask or a hook, is logged and
            // swallowed, leaving the task enabled.
            LOGGER.log(Level.SEVERE, getConfigName() + ": Exception while executing reprocess schedule", e);
        } finally {
            MDHThreadLocal.setHelpdeskId(currentHelpDeskId);
        }
    }

    // The base runner delegates to the runner class named in the schedule config; subclasses run themselves.
    private ReprocessScheduleRunner resolveConfiguredRunner() {
        // Subclasses skip the lookup entirely and run with their own getScheduleConfig.
        if (ReprocessScheduleRunner.class.equals(getClass())) {
            ReprocessScheduleConfig scheduleConfig = resolveScheduleConfig();
            String runnerClassName = scheduleConfig.getRunnerClassName();
            // A blank name or the base class name means no delegation; the resolved config is
            // still kept so this run uses it rather than getScheduleConfig.
            if (runnerClassName == null || runnerClassName.trim().isEmpty() || ReprocessScheduleRunner.class.getName().equals(runnerClassName)) {
                activeScheduleConfig = scheduleConfig;
                return this;
            }
            try {
                // Needs a public no-argument constructor; any reflection failure lands in the
                // catch and the base runner runs instead.
                Object runnerInstance = Class.forName(runnerClassName).newInstance();
                if (runnerInstance instanceof ReprocessScheduleRunner) {
                    LOGGER.log(Level.INFO, "{0}: Resolved configured reprocess runner {1}", new Object[]{scheduleConfig.getConfigName(), runnerClassName});
                    ReprocessScheduleRunner configuredRunner = (ReprocessScheduleRunner) runnerInstance;
                    // Handing over the config means the subclass's own getScheduleConfig is not
                    // consulted for this run, because executeTask only calls it when the field is
                    // null.
                    configuredRunner.activeScheduleConfig = scheduleConfig;
                    return configuredRunner;
                }
                LOGGER.log(Level.WARNING, "{0}: Configured runner class {1} is not a ReprocessScheduleRunner. Running base task.", new Object[]{scheduleConfig.getConfigName(), runnerClassName});
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, scheduleConfig.getConfigName() + ": Exception while creating configured reprocess runner " + runnerClassName, ex);
            }
            // Reached when the class is not a runner or could not be created; the base runner
            // proceeds with the resolved config.
            activeScheduleConfig = scheduleConfig;
            return this;
        }
        return this;
    }

    private ReprocessScheduleConfig resolveScheduleConfig() {
        // Config comes from TimeSpentHolidayMigrationTask's static method, so the base runner
        // always resolves that job's settings.
        return TimeSpentHolidayMigrationTask.getMigrationScheduleConfig();
    }

    /**
     * Returns true only if no portal threw; a paused phase returns false immediately, so later
     * portals wait for the next run.
     */
    private boolean runForAllPortals() throws Exception {
        Map<Long, String> helpdeskNames = MDHSettings.getInstance().getAllHelpdeskNames();
        boolean allPortalsCompleted = true;
        for (Map.Entry<Long, String> entry : helpdeskNames.entrySet()) {
            Long helpDeskID = entry.getKey();
            String helpDeskName = entry.getValue();

            // Must be set before any hook runs, since hooks and data access work against the
            // current helpdesk in MDHThreadLocal.
            MDHThreadLocal.setHelpdeskId(helpDeskID);
            try {
                LOGGER.log(Level.INFO, "{0}: Processing helpdesk {1} ({2})", new Object[]{getConfigName(), helpDeskID, helpDeskName});
                if (!shouldProcessPortal(helpDeskID, helpDeskName)) {
                    LOGGER.log(Level.INFO, "{0}: Helpdesk {1} ({2}) skipped by portal validation.", new Object[]{getConfigName(), helpDeskID, helpDeskName});
                    // A skipped or phase-less portal still counts as complete for
                    // allPortalsCompleted.
                    continue;
                }

                List<ReprocessPhase> phases = getPhasesToRun(helpDeskID);
                if (phases == null || phases.isEmpty()) {
                    LOGGER.log(Level.INFO, "{0}: Helpdesk {1} ({2}) has no phases to run.", new Object[]{getConfigName(), helpDeskID, helpDeskName});
                    continue;
                }

                for (ReprocessPhase phase : phases) {
                    // Lets a resumed run skip phases finished in an earlier run; with the default
                    // hook nothing is skipped.
                    if (isPortalPhaseCompleted(phase, helpDeskID)) {
                        LOGGER.log(Level.INFO, "{0}: Helpdesk {1} {2} phase already completed. Skipping.", new Object[]{getConfigName(), helpDeskID, phase.getName()});
                        continue;
                    }
                    boolean phaseCompleted = runPhase(phase, helpDeskID);
                    if (!phaseCompleted) {
                        // Stops the whole schedule run, not just this portal; executeTask then
                        // logs a pause and keeps the task enabled.
                        return false;
                    }
                    onPhaseCompleted(phase, helpDeskID);
                }
            } catch (Exception portalException) {
                LOGGER.log(Level.SEVERE, getConfigName() + ": Unexpected error while processing helpdesk " + helpDeskID + " (" + helpDeskName + "). Skipping to next portal.", portalException);
                // The error is contained to this portal and the loop moves on, but the schedule
                // will not be marked complete on this run.
                allPortalsCompleted = false;
            }
        }
        return allPortalsCompleted;
    }

    /**
     * Keyset paging over work order ids: each batch starts after the cursor and the cursor becomes
     * the last id handled. Returns true when a fetch comes back empty, false when the time limit
     * stops it after saving the cursor.
     */
    private boolean runPhase(ReprocessPhase phase, Long helpDeskID) throws Exception {
        Long lastProcessedId = getLastProcessedId(phase, helpDeskID);
        if (lastProcessedId == null) {
            lastProcessedId = 0L;
        }

        LOGGER.log(Level.INFO, "{0}: Helpdesk {1} : {2} phase starting with cursor={3}", new Object[]{getConfigName(), helpDeskID, phase.getName(), lastProcessedId});
        Long cursor = lastProcessedId;
        while (true) {
            // Checked only before each fetch, so a batch already started runs to its end even past
            // the limit.
            if (isTimeLimitExceeded()) {
                LOGGER.log(Level.INFO, "{0}: Time limit exceeded. Storing progress for helpdesk {1} {2} phase at cursor={3}", new Object[]{getConfigName(), helpDeskID, phase.getName(), cursor});
                saveLastProcessedId(phase, helpDeskID, cursor);
                onPhasePaused(phase, helpDeskID);
                return false;
            }

            // The loop ends only on an empty batch or the time limit, so the fetch must return ids
            // beyond cursor; for example cursor 12 should yield ids above 12 in ascending order.
            List<Long> itemIds = fetchWorkOrderIds(phase, helpDeskID, cursor, getBatchSize());
            if (itemIds == null || itemIds.isEmpty()) {
                LOGGER.log(Level.INFO, "{0}: No more records found for helpdesk {1} : {2} phase.", new Object[]{getConfigName(), helpDeskID, phase.getName()});
                return true;
            }

            LOGGER.log(Level.INFO, "{0}: Helpdesk {1} {2} phase fetched {3} records", new Object[]{getConfigName(), helpDeskID, phase.getName(), itemIds.size()});
            for (Long itemId : itemIds) {
                try {
                    processWorkOrderId(phase, helpDeskID, itemId);
                } catch (Exception workOrderException) {
                    LOGGER.log(Level.SEVERE, getConfigName() + ": Error while processing WOID " + itemId + " for helpdesk " + helpDeskID + " " + phase.getName() + " phase.", workOrderException);
                    onWorkOrderFailure(phase, helpDeskID, itemId, workOrderException);
                }
                // The cursor advances even when processing failed, so a failed id is not
                // refetched; for a batch [5, 9, 12] the saved cursor is 12 regardless of errors.
                cursor = itemId;
            }

            // Saved after every batch, so a crash loses at most the current batch's progress.
            saveLastProcessedId(phase, helpDeskID, cursor);
            LOGGER.log(Level.INFO, "{0}: Helpdesk {1} {2} phase completed batch up to cursor={3}", new Object[]{getConfigName(), helpDeskID, phase.getName(), cursor});
            Thread.sleep(getBatchSleepMs());
        }
    }

    /**
     * Reprocesses one request as the system user with a single action and reports whether it
     * succeeded. The result counts as success if any message group's final status is SUCCESS;
     * otherwise the nested "message" texts are joined with ", " into the logged reason. A null
     * result or missing messages gives false with an empty reason.
     */
    protected boolean invokeReprocessForRequest(Long requestId, String reprocessAction, String reprocessParams, JSONArray skipParams, boolean skipTrashCheck, String logPrefix, boolean migrationReprocess) throws Exception {
        WOReprocessUtil.ReprocessTransient config = new WOReprocessUtil.ReprocessTransient(Collections.singleton(reprocessAction))
                .setReprocessParams(reprocessParams)
                .setSkipParams(skipParams)
                .setExecutingUserId(ServiceDeskUtil.getInstance().getSystemUser())
                .setSkipTrashCheck(skipTrashCheck)
                .setMigrationReprocess(migrationReprocess);

        APIResult result = WOReprocessUtil.getInstance().reprocessSingleRequest(requestId, config);

        boolean success = false;
        String failureReason = "";
        if (result != null && result.er != null && result.er.getMessages() != null) {
            for (EntityMessages msg : result.er.getMessages()) {
                if (MessageType.SUCCESS == msg.getFinalStatus()) {
                    success = true;
                    break;
                }
            }
            if (!success) {
                // Only built on failure; groups or entries that are null are dropped before
                // reading the text.
                failureReason = result.er.getMessages().stream()
                        .filter(group -> group != null && group.getMessages() != null)
                        .flatMap(group -> group.getMessages().stream())
                        .filter(msgObj -> msgObj != null)
                        .map(msgObj -> msgObj.getMessageJSON().optString("message"))
                        .collect(Collectors.joining(", "));
            }
        }

        if (success) {
            LOGGER.log(Level.INFO, "{0}: Reprocess invoked successfully for WOID={1}", new Object[]{logPrefix, requestId});
        } else {
            LOGGER.log(Level.WARNING, "{0}: Reprocess failed for WOID={1} with reason: {2}", new Object[]{logPrefix, requestId, failureReason});
        }
        return success;
    }

    // Sets the admin status of the schedule template's task input so the task stops running.
    private void disableScheduleTask() throws Exception {
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("TaskEngine_Task"));
        sq.addSelectColumn(Column.getColumn("TaskEngine_Task", "*"));
        sq.addSelectColumn(Column.getColumn("Task_Input", "*"));
        // Looks up the task by the fixed template name, not by the config's taskTemplateName, and
        // updates only the first matching Task_Input row.
        Criteria c = new Criteria(Column.getColumn("TaskEngine_Task", "TASK_NAME"), "RequestReprocessScheduleTemplate", QueryConstants.EQUAL);
        sq.setCriteria(c);
        String[] column1 = {"TASK_ID"};
        String[] column2 = {"TASK_ID"};
        Join j1 = new Join("TaskEngine_Task", "Task_Input", column1, column2, Join.INNER_JOIN);
        sq.addJoin(j1);
        DataObject doObject = DataAccessUtil.getInstance().get(sq);
        // With no matching task the method does nothing and raises no error.
        if (!doObject.isEmpty()) {
            Row row = doObject.getFirstRow("Task_Input");
            row.set("ADMIN_STATUS", 4);
            doObject.updateRow(row);
            DataAccessUtil.getInstance().update(doObject);
        }
    }

    /**
     * A limit of zero or less means no limit; the base default is 0, so the base runner never
     * pauses on time.
     */
    private boolean isTimeLimitExceeded() throws Exception {
        long timeLimitHours = getTimeLimitHours(getDefaultTimeLimitHours());
        if (timeLimitHours <= 0L) {
            return false;
        }

        long elapsedTime = System.currentTimeMillis() - scheduleStartTime;
        // Hours are converted to milliseconds; for example a 2-hour limit is 7,200,000 ms, so the
        // check trips once that much time has passed since scheduleStartTime.
        if (elapsedTime >= timeLimitHours * 60L * 60L * 1000L) {
            LOGGER.log(Level.INFO, "{0}: Time limit exceeded ({1}h). Will resume on the next scheduled run. Started at {2}", new Object[]{getConfigName(), timeLimitHours, new Date(scheduleStartTime)});
            return true;
        }
        return false;
    }

    private ReprocessScheduleConfig getActiveScheduleConfig() {
        if (activeScheduleConfig == null) {
            activeScheduleConfig = getScheduleConfig();
        }
        return activeScheduleConfig;
    }

    protected ReprocessScheduleConfig getScheduleConfig() {
        // Default config used when the runner is created without delegation; it names the base
        // class as runner, which resolveConfiguredRunner treats as no delegation.
        return new ReprocessScheduleConfig("RequestReprocessSchedule", ConfigType.CONFIGURED, null, null, ReprocessScheduleRunner.class.getName());
    }

    /**
     * Returning false disables the task without processing any portal.
     */
    protected boolean prepareAndValidateScheduleRun(TaskContext taskContext) throws Exception {
        return true;
    }

    /**
     * Returning true disables the task before any processing.
     */
    protected boolean isScheduleCompleted() throws Exception {
        return false;
    }

    protected boolean shouldProcessPortal(Long helpDeskID, String helpDeskName) throws Exception {
        return true;
    }

    protected List<ReprocessPhase> getPhasesToRun(Long helpDeskID) throws Exception {
        // Base schedule runs a single "pending" phase per portal.
        return Collections.singletonList(new ReprocessPhase("pending", false));
    }

    protected boolean isPortalPhaseCompleted(ReprocessPhase phase, Long helpDeskID) throws Exception {
        return false;
    }

    /**
     * A null return is read as 0 by runPhase, so the first batch starts from the beginning.
     */
    protected Long getLastProcessedId(ReprocessPhase phase, Long helpDeskID) throws Exception {
        return 0L;
    }

    /**
     * Base version stores nothing; resumption after a pause depends on a subclass persisting
     * cursor here and returning it from getLastProcessedId.
     */
    protected void saveLastProcessedId(ReprocessPhase phase, Long helpDeskID, Long cursor) throws Exception {
    }

    protected List<Long> fetchWorkOrderIds(ReprocessPhase phase, Long helpDeskID, Long cursor, int batchSize) throws Exception {
        // Base version returns nothing, so every phase ends on its first fetch.
        return Collections.emptyList();
    }

    protected void processWorkOrderId(ReprocessPhase phase, Long helpDeskID, Long workOrderId) throws Exception {
    }

    /**
     * Called after the failure is logged; the cursor still moves past workOrderId.
     */
    protected void onWorkOrderFailure(ReprocessPhase phase, Long helpDeskID, Long workOrderId, Exception exception) throws Exception {
    }

    /**
     * Called after the cursor is saved and just before the run stops.
     */
    protected void onPhasePaused(ReprocessPhase phase, Long helpDeskID) throws Exception {
    }

    /**
     * Called only when runPhase returned true, before the next phase of the same portal.
     */
    protected void onPhaseCompleted(ReprocessPhase phase, Long helpDeskID) throws Exception {
    }

    /**
     * Called once, after every portal finished and before the task is disabled.
     */
    protected void onScheduleCompleted() throws Exception {
    }

    protected int getBatchSize() {
        return DEFAULT_BATCH_SIZE;
    }

    protected long getBatchSleepMs() {
        return DEFAULT_BATCH_SLEEP_MS;
    }

    protected long getDefaultTimeLimitHours() {
        return 0L;
    }

    /**
     * Receives getDefaultTimeLimitHours; the base version returns it unchanged, and the value is
     * re-read before every batch.
     */
    protected long getTimeLimitHours(long defaultTimeLimitHours) throws Exception {
        return defaultTimeLimitHours;
    }

    protected String getConfigName() {
        // Lazily resolves the config, so it works even before executeTask has set one, as in
        // stopTask.
        return getActiveScheduleConfig().getConfigName();
    }

    @Override
    public void stopTask() {
        // Only logs; runPhase does not consult anything set here.
        LOGGER.log(Level.INFO, "{0}: stopTask() called", new Object[]{getConfigName()});
    }
}
