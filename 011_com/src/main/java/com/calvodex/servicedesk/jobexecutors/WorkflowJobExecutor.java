/*
 * Runs workflow jobs from the scheduler by switching on the job_type in the job input JSON.
 * After-stage-removal jobs go straight to the entity's workflow util. Flow builder, signal and
 * batched-action jobs run with the thread's helpdesk id taken from the input and restored
 * afterwards. Flow builder jobs are serialized per flow instance through FlowSchedule rows: a job
 * runs only when no pending schedule with a lower id exists for its instance, otherwise it marks
 * itself IN_QUEUE. A finished job marks itself COMPLETED, promotes one queued schedule of the same
 * instance to NEXT_JOB, enqueues a new job for it and deletes its own row.
 */
package com.calvodex.servicedesk.jobexecutors;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.calvodex.jobscheduler.JobExecutorEnum;
import com.calvodex.jobscheduler.JobInfoObject;
import com.calvodex.jobscheduler.JobInput;
import com.calvodex.jobscheduler.JobInputObjectStore;
import com.calvodex.jobscheduler.JobQueue;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.utils.WorkflowUtil;
import com.calvodex.sdpod.v3api.workflow.WFLogger;
import com.calvodex.sdpod.v3api.workflow.WorkFlowExecutionIO;
import com.calvodex.sdpod.v3api.workflow.WorkFlowOperationInfo;
import com.calvodex.sdpod.v3api.workflow.config.WorkFlowConfig;
import com.calvodex.sdpod.v3api.workflow.flow.FlowSchedulerData;
import com.calvodex.sdpod.v3api.workflow.signal.SignalCapsule;
import com.calvodex.sdpod.v3api.workflow.signal.SignalProcessor;
import com.calvodex.sdpod.v3api.workflow.util.FlowBuilderUtil;
import com.calvodex.sdpod.v3api.workflow.util.WorkFlowRuleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;

import org.apache.commons.lang3.tuple.Pair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The jobInfoObject used throughout is held by SDPJobExecutorImpl; the three lifecycle overrides
 * at the end add logging and thread-info cleanup before delegating to it.
 */
public class WorkflowJobExecutor extends SDPJobExecutorImpl {

    private static final WFLogger WF_LOGGER = WFLogger.getLogger(WorkflowJobExecutor.class.getSimpleName());

    /**
     * Names of the FlowSchedule table and its columns, used by the select, update and delete
     * queries below; SCHEDULE_ID decides which schedule runs first, and CREATED_ON orders pending
     * rows.
     */
    private static final String TABLE_FLOW_SCHEDULE = "FlowSchedule";
    private static final String COLUMN_SCHEDULE_ID = "SCHEDULE_ID";
    private static final String COLUMN_FLOW_INSTANCE_ID = "FLOW_INSTANCE_ID";
    private static final String COLUMN_RUNNING_STATUS = "RUNNING_STATUS";
    private static final String COLUMN_UPDATEDTIME = "UPDATEDTIME";
    private static final String COLUMN_CREATEDTIME = "CREATED_ON";
    private static final String COLUMN_INPUTJSON = "INPUTJSON";

    /**
     * Hands the job info to the superclass, which stores it as jobInfoObject, then logs it at fine
     * level.
     */
    public WorkflowJobExecutor(JobInfoObject jobInfoObject) {
        super(jobInfoObject);
        WF_LOGGER.logFine("WorkflowJobExecutor Constructor called with jobInfoObject: {0}", new Object[]{this.jobInfoObject});
    }

    /**
     * A null job type returns before the timing log. After-stage-removal jobs run outside the try,
     * so their exceptions reach the caller. Exceptions from the other job types are logged and
     * swallowed, so execute returns normally for them.
     */
    public void execute() throws Exception {
        WF_LOGGER.log(Level.INFO, "\n***************Inside WorkflowJobExecutor. Started processing job Id:: {0}***********", new Object[]{jobInfoObject.getJobId()});
        WF_LOGGER.logFine("jobInfoObject: {0}", new Object[]{jobInfoObject});
        long startTime = System.currentTimeMillis();
        JobInput jobInput = jobInfoObject.getJobInput();
        JobInputObjectStore jobInputObjectStore = jobInfoObject.getJobInputObjectStore();
        JSONObject jobInputJSONObject = jobInput.toJSONObject();
        WF_LOGGER.logFine("execute:::jobInput: {0}", new Object[]{jobInput});
        // A null result means the job_type string matched no known type; the job then ends with a
        // severe log and does nothing.
        WorkFlowRuleUtil.JOB_TYPES jobType = WorkFlowRuleUtil.JOB_TYPES.getValueForString(jobInputJSONObject.optString("job_type"));
        if (jobType == null) {
            WF_LOGGER.logSevere("WorkflowJobExecutor - Job type is null");
            return;
        }
        // This branch returns before the helpdesk id is read, so the stage job runs under whatever
        // helpdesk id the thread already holds.
        if (jobType.equals(WorkFlowRuleUtil.JOB_TYPES.AFTER_STAGE_REMOVAL)) {
            executeAfterStageRemovalJob(jobInputObjectStore, jobInputJSONObject);
            return;
        }
        // Saved so the finally block puts back exactly the value the thread had before this job,
        // even if that value was null.
        Long oldHelpdeskID = MDHThreadLocal.getHelpdesk();
        try {
            // isNull is true both for a missing key and for a JSON null; in either case the job
            // still runs, under the thread's existing helpdesk id.
            if (!jobInputJSONObject.isNull("HELPDESKID")) {
                MDHThreadLocal.setHelpdeskId(jobInputJSONObject.getLong("HELPDESKID"));
            } else {
                WF_LOGGER.logWarning("Helpdesk ID is not available in the job input JSON object");
            }
            // Job types other than these three fall through to default and do nothing, but the
            // finally block still restores the helpdesk id and logs the time.
            switch (jobType) {
                case FLOW_BUILDER:
                    executeFlowBuilderJob(jobInputJSONObject);
                    break;
                case SIGNAL:
                    executeSignalJob(jobInputJSONObject);
                    break;
                case BATCHED_ACTION:
                    // optString and optJSONArray never throw here. appliedWorkflowListArr may
                    // therefore be null, and it is passed on as is.
                    String module = jobInputJSONObject.optString("EXECUTOR_MODULE");
                    JSONArray appliedWorkflowListArr = jobInputJSONObject.optJSONArray("appliedWorkFlowOperationList");
                    JSONArray actionsArray = jobInputJSONObject.optJSONArray("actions");
                    // An empty action list ends the batch with a severe log instead of calling the
                    // module util.
                    if (actionsArray == null || actionsArray.isEmpty()) {
                        WF_LOGGER.logSevere("WorkflowJobExecutor - Actions array is null/empty for module: {0}", new Object[]{module});
                        break;
                    }
                    // When no util exists for the module, the Optional is empty and the batch is
                    // skipped without any log.
                    WorkFlowRuleUtil.getInstance(module).ifPresent(util -> {
                        WorkFlowExecutionIO workFlowExecutionIO = WorkFlowRuleUtil.getWorkFlowExecutionIOFromJobInput(jobInputJSONObject);
                        util.executeSequentialActionsBatch(workFlowExecutionIO, actionsArray, appliedWorkflowListArr);
                    });
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            WF_LOGGER.logSevere("Exception in execute() in WorkflowJobExecutor {0}", e);
        } finally {
            // Runs on success, on a caught exception and on the early break, so the helpdesk id
            // set above never outlives the job.
            MDHThreadLocal.setHelpdeskId(oldHelpdeskID);
            WF_LOGGER.log("Time taken to execute Workflow Job is : " + (System.currentTimeMillis() - startTime) + " ms");
        }
    }

    /**
     * The object store must hold a HashMap under JOB_SCHEDULER_DATA; if it holds none, data.get
     * throws NullPointerException, and another map type fails the cast. workflow_id must be stored
     * as a Long.
     */
    private void executeAfterStageRemovalJob(JobInputObjectStore jobInputObjectStore, JSONObject jobInputJSONObject) throws Exception {
        String entityName = jobInputJSONObject.optString("entity");
        HashMap<String, Object> data = (HashMap<String, Object>) jobInputObjectStore.getObject("JOB_SCHEDULER_DATA");

        Object removedStagesObj = data.get("REMOVED_STAGES");
        Object addedStagesObj = data.get("ADDED_STAGES");

        // A missing REMOVED_STAGES or ADDED_STAGES entry is passed on as null.
        WorkflowUtil.getInstance(entityName).performOperationWhenStageModified(
                (Long) data.get("workflow_id"),
                removedStagesObj != null ? (Map) removedStagesObj : null,
                addedStagesObj != null ? (Map) addedStagesObj : null
        );
    }

    /**
     * A missing flow_schedule_id becomes 0 through optLong, and 0 is then looked up like any other
     * id.
     */
    protected void executeFlowBuilderJob(JSONObject jobInputJSONObject) throws Exception {
        Long flowScheduleID = jobInputJSONObject.optLong("flow_schedule_id");

        WF_LOGGER.log(Level.INFO, "WorkflowJobExecutor Current Job schedule id: {0}", new Object[]{flowScheduleID});

        DataObject scheduleDO = getScheduledData(flowScheduleID);

        // containsTable is false when the select found no row, and the job then only logs.
        if (scheduleDO.containsTable(TABLE_FLOW_SCHEDULE)) {
            Row scheduleRow = scheduleDO.getFirstRow(TABLE_FLOW_SCHEDULE);
            long currentScheduleID = scheduleRow.getLong(COLUMN_SCHEDULE_ID);
            long flowInstanceID = scheduleRow.getLong(COLUMN_FLOW_INSTANCE_ID);
            int scheduleStatusID = scheduleRow.getInt(COLUMN_RUNNING_STATUS);
            FlowSchedulerData.ScheduleStatus.getValueForId(scheduleStatusID);
            // A queued schedule keeps its row and is not deleted here; the job of the same
            // instance that completes later promotes it to NEXT_JOB and re-enqueues it.
            if (!resolveParallelJobs(flowInstanceID, currentScheduleID)) {
                WF_LOGGER.log(Level.INFO, "WorkflowJobExecutor Job Queued. Schedule ID : {0}", new Object[]{currentScheduleID});
                updateFlowScheduleStatus(flowScheduleID, FlowSchedulerData.ScheduleStatus.IN_QUEUE);
                return;
            }

            // IN_PROGRESS is one of the pending statuses, so a job started for the same instance
            // in the meantime sees this row and queues behind it.
            updateFlowScheduleStatus(flowScheduleID, FlowSchedulerData.ScheduleStatus.IN_PROGRESS);
            // This parse happens before the try, so malformed INPUTJSON throws while the row is
            // still IN_PROGRESS and before the delete in the finally block.
            JSONObject flowScheduleInputJSON = new JSONObject(scheduleRow.getString(COLUMN_INPUTJSON));
            try {
                Exception scheduleException = null;
                try {
                    executeFlowBuilderSchedule(flowScheduleInputJSON);
                } catch (Exception e) {
                    scheduleException = e;
                }

                // COMPLETED is not among the pending statuses, so setting it first keeps this row
                // out of the lookup below. If the schedule throws, this update and the promotion
                // still run and the exception is rethrown afterwards.
                updateFlowScheduleStatus(flowScheduleID, FlowSchedulerData.ScheduleStatus.COMPLETED);

                // Promote the queued schedule of the same flow instance to run next
                DataObject nextScheduleDO = getPendingScheduledDataForInstanceID(flowInstanceID);
                // Only IN_QUEUE rows are promoted. NEW, NEXT_JOB and IN_PROGRESS rows returned by
                // the pending lookup are left for their own jobs.
                if (nextScheduleDO.containsTable(TABLE_FLOW_SCHEDULE)) {
                    Row nextScheduleRow = nextScheduleDO.getRow(TABLE_FLOW_SCHEDULE, new Criteria(Column.getColumn(TABLE_FLOW_SCHEDULE, COLUMN_RUNNING_STATUS), FlowSchedulerData.ScheduleStatus.IN_QUEUE.getStatusID(), QueryConstants.EQUAL));
                    if (nextScheduleRow != null) {
                        long nextScheduleID = nextScheduleRow.getLong(COLUMN_SCHEDULE_ID);
                        updateFlowScheduleStatus(nextScheduleID, FlowSchedulerData.ScheduleStatus.NEXT_JOB);
                        WF_LOGGER.log(Level.INFO, "WorkflowJobExecutor Job scheduled as next job for schedule ID : {0}", new Object[]{nextScheduleID});

                        // The new job carries only the schedule id and the type; when it runs,
                        // executeFlowBuilderJob reloads everything else from the FlowSchedule row.
                        JSONObject nextJobJSON = new JSONObject().put("flow_schedule_id", nextScheduleID).put("job_type", WorkFlowRuleUtil.JOB_TYPES.FLOW_BUILDER.toString());
                        JobQueue.addOneTimeJobToQueue(new JobInput(nextJobJSON), new JobInputObjectStore(), JobExecutorEnum.WORKFLOW_JOB);
                    }
                }
                // The exception is rethrown only after completion and promotion, so a failing flow
                // does not stall later schedules of its instance.
                if (scheduleException != null) {
                    throw scheduleException;
                }
            } finally {
                // Deletes this schedule's row whether the run succeeded, threw, or failed while
                // promoting the next schedule.
                DataAccessUtil.getInstance().delete(new Criteria(Column.getColumn(TABLE_FLOW_SCHEDULE, COLUMN_SCHEDULE_ID), flowScheduleID, QueryConstants.EQUAL));
            }
        } else {
            WF_LOGGER.logSevere("WorkflowJobExecutor - FlowSchedule Row missing for flowScheduleID :{0}", new Object[]{flowScheduleID});
        }
    }

    // Returns false when an older pending schedule exists for the same flow instance
    private boolean resolveParallelJobs(Long flowInstanceID, Long currentScheduleID) throws Exception {
        // With one pending row or none, nothing can be older, so the job runs. For example,
        // pending ids 10 (IN_PROGRESS) and 12 (NEW) with current id 12: since 10 < 12 the result
        // is false and 12 is queued. With current id 10, no id is smaller and the result is true.
        DataObject pendingSchedulesDO = getPendingScheduledDataForInstanceID(flowInstanceID);
        if (pendingSchedulesDO.containsTable(TABLE_FLOW_SCHEDULE) && pendingSchedulesDO.size(TABLE_FLOW_SCHEDULE) > 1) {
            Iterator<Row> scheduleRows = pendingSchedulesDO.getRows(TABLE_FLOW_SCHEDULE);
            while (scheduleRows.hasNext()) {
                Row scheduleRow = scheduleRows.next();
                long scheduleID = scheduleRow.getLong(COLUMN_SCHEDULE_ID);
                int scheduleStatusID = scheduleRow.getInt(COLUMN_RUNNING_STATUS);
                // The status is looked up only for the log line below; the choice rests on the
                // schedule id alone.
                FlowSchedulerData.ScheduleStatus scheduleStatus = FlowSchedulerData.ScheduleStatus.getValueForId(scheduleStatusID);
                if (scheduleID < currentScheduleID) {
                    WF_LOGGER.log(Level.INFO, "WorkflowJobExecutor Current ScheduleID: {0}", new Object[]{currentScheduleID});
                    WF_LOGGER.log(Level.INFO, "WorkflowJobExecutor Other schedule ID: {0} Schedule status {1}", new Object[]{scheduleID, scheduleStatus});
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Selects all six columns of the single row with this schedule id; the returned DataObject
     * holds no FlowSchedule table when no row matches.
     */
    private DataObject getScheduledData(Long scheduleID) throws Exception {
        SelectQuery sql = new SelectQueryImpl(new Table(TABLE_FLOW_SCHEDULE));
        sql.addSelectColumn(Column.getColumn(TABLE_FLOW_SCHEDULE, COLUMN_SCHEDULE_ID));
        sql.addSelectColumn(Column.getColumn(TABLE_FLOW_SCHEDULE, COLUMN_FLOW_INSTANCE_ID));
        sql.addSelectColumn(Column.getColumn(TABLE_FLOW_SCHEDULE, COLUMN_RUNNING_STATUS));
        sql.addSelectColumn(Column.getColumn(TABLE_FLOW_SCHEDULE, COLUMN_UPDATEDTIME));
        sql.addSelectColumn(Column.getColumn(TABLE_FLOW_SCHEDULE, COLUMN_CREATEDTIME));
        sql.addSelectColumn(Column.getColumn(TABLE_FLOW_SCHEDULE, COLUMN_INPUTJSON));

        Criteria crit = new Criteria(Column.getColumn(TABLE_FLOW_SCHEDULE, COLUMN_SCHEDULE_ID), scheduleID, QueryConstants.EQUAL);
        sql.setCriteria(crit);
        return DataAccessUtil.getInstance().get(sql);
    }

    /**
     * Rows count as pending in the NEW, IN_QUEUE, NEXT_JOB and IN_PROGRESS statuses; COMPLETED
     * rows are excluded. The rows are ordered by CREATED_ON ascending.
     */
    private DataObject getPendingScheduledDataForInstanceID(Long flowInstanceID) throws Exception {
        SelectQuery sql = new SelectQueryImpl(new Table(TABLE_FLOW_SCHEDULE));
        sql.addSelectColumn(Column.getColumn(TABLE_FLOW_SCHEDULE, COLUMN_SCHEDULE_ID));
        sql.addSelectColumn(Column.getColumn(TABLE_FLOW_SCHEDULE, COLUMN_FLOW_INSTANCE_ID));
        sql.addSelectColumn(Column.getColumn(TABLE_FLOW_SCHEDULE, COLUMN_RUNNING_STATUS));
        sql.addSelectColumn(Column.getColumn(TABLE_FLOW_SCHEDULE, COLUMN_UPDATEDTIME));
        sql.addSelectColumn(Column.getColumn(TABLE_FLOW_SCHEDULE, COLUMN_CREATEDTIME));
        sql.addSelectColumn(Column.getColumn(TABLE_FLOW_SCHEDULE, COLUMN_INPUTJSON));

        Criteria crit = new Criteria(Column.getColumn(TABLE_FLOW_SCHEDULE, COLUMN_FLOW_INSTANCE_ID), flowInstanceID, QueryConstants.EQUAL);
        ArrayList<Integer> runningStatuses = new ArrayList<>();
        runningStatuses.add(FlowSchedulerData.ScheduleStatus.NEW.getStatusID());
        runningStatuses.add(FlowSchedulerData.ScheduleStatus.IN_QUEUE.getStatusID());
        runningStatuses.add(FlowSchedulerData.ScheduleStatus.NEXT_JOB.getStatusID());
        runningStatuses.add(FlowSchedulerData.ScheduleStatus.IN_PROGRESS.getStatusID());
        crit = crit.and(new Criteria(Column.getColumn(TABLE_FLOW_SCHEDULE, COLUMN_RUNNING_STATUS), runningStatuses.toArray(new Integer[0]), QueryConstants.IN));
        sql.setCriteria(crit);

        sql.addSortColumn(new SortColumn(Column.getColumn(TABLE_FLOW_SCHEDULE, COLUMN_CREATEDTIME), true));
        return DataAccessUtil.getInstance().get(sql);
    }

    /**
     * Sets the status and stamps UPDATEDTIME with the current time in milliseconds; if no row has
     * this id, the update changes nothing.
     */
    private void updateFlowScheduleStatus(Long flowScheduleID, FlowSchedulerData.ScheduleStatus scheduleStatus) throws Exception {
        UpdateQueryImpl upSQL = new UpdateQueryImpl(TABLE_FLOW_SCHEDULE);
        Criteria c = new Criteria(Column.getColumn(TABLE_FLOW_SCHEDULE, COLUMN_SCHEDULE_ID), flowScheduleID, QueryConstants.EQUAL);
        upSQL.setCriteria(c);
        upSQL.setUpdateColumn(COLUMN_RUNNING_STATUS, scheduleStatus.getStatusID());
        upSQL.setUpdateColumn(COLUMN_UPDATEDTIME, System.currentTimeMillis());
        DataAccessUtil.getInstance().update(upSQL);
    }

    /**
     * Writes the resolved entity, entity_id and workflow_id back into the passed JSON before
     * building FlowSchedulerData from it, so FlowSchedulerData sees the completed input.
     */
    private void executeFlowBuilderSchedule(JSONObject flowScheduleInputJSON) throws Exception {
        String entityName = flowScheduleInputJSON.optString("entity");
        // The module id is mapped to an entity name only when entity is empty; an explicit entity
        // always wins.
        if (entityName.isEmpty() && flowScheduleInputJSON.has("module")) {
            entityName = WorkFlowRuleUtil.getModuleName(flowScheduleInputJSON.getLong("module"));
            flowScheduleInputJSON.put("entity", entityName);
        }
        // Without a flow builder config for the entity, the schedule is skipped with a severe log.
        // The caller still marks it COMPLETED and deletes its row.
        if (!WorkFlowConfig.getWorkflowConf(entityName, WorkFlowConfig.WorkFlowType.FLOW_BUILDER).isPresent()) {
            WF_LOGGER.logSevere("Workflow config not present for entity : " + entityName);
            return;
        }
        // The lookup runs only when both entity_id and workflow_id are absent; if only one of them
        // is given, nothing is filled in.
        if (flowScheduleInputJSON.has("flow_instance_id") && !flowScheduleInputJSON.has("entity_id") && !flowScheduleInputJSON.has("workflow_id")) {
            // Optional.get throws NoSuchElementException if no FlowBuilderUtil exists for the
            // entity, although the config check above passed.
            Pair<Long, Long> entityAndWorkFlowId = FlowBuilderUtil.getInstance(entityName).get().getEntityAndWorkflowIdFromInstance(flowScheduleInputJSON.optLong("flow_instance_id"));
            if (entityAndWorkFlowId == null) {
                WF_LOGGER.logSevere("Entity and Workflow id not found for flow instance id : " + flowScheduleInputJSON.optLong("flow_instance_id"));
                return;
            }
            flowScheduleInputJSON.put("entity_id", (Object) entityAndWorkFlowId.getLeft());
            flowScheduleInputJSON.put("workflow_id", (Object) entityAndWorkFlowId.getRight());
        }
        FlowSchedulerData flowSchedulerData = new FlowSchedulerData(flowScheduleInputJSON);

        Optional<WorkFlowOperationInfo> workFlowOperationInfo = Optional.empty();
        // Operation info is optional. A missing key or a JSON null yields Optional.empty.
        if (!flowScheduleInputJSON.isNull("WORKFLOW_OPERATION_INFO")) {
            workFlowOperationInfo = Optional.of(new WorkFlowOperationInfo(flowScheduleInputJSON.getJSONObject("WORKFLOW_OPERATION_INFO")));
        }
        FlowBuilderUtil.executeFlowBuilderScheduleData(entityName, flowSchedulerData, workFlowOperationInfo);
    }

    /**
     * Only MODULE subscribers have their signal executed, but the subscriber is deleted for every
     * type. If executeModuleSignal throws, the deletion is skipped and the exception propagates.
     */
    protected void executeSignalJob(JSONObject jobInputJSONObject) throws Exception {
        SignalCapsule signalCapsule = new SignalCapsule(jobInputJSONObject.optJSONObject("signal_capsule"));
        switch (signalCapsule.getSignalSubscription().getSubscriberType()) {
            case MODULE:
                SignalProcessor.executeModuleSignal(signalCapsule);
                break;
            default:
                break;
        }
        SignalProcessor.deleteSignalSubscriber(signalCapsule.getSignalSubscription());
    }

    @Override
    public void postExecuteOnSuccess() throws Exception {
        MDHThreadLocal.removeAdditionalInfo("retryFailedJob");
        super.postExecuteOnSuccess();
    }

    @Override
    public void onJobExecutionFailure(Exception e) throws Exception {
        WF_LOGGER.logSevere("WorkflowJob Failure", e);
        MDHThreadLocal.removeAdditionalInfo("retryFailedJob");
        super.onJobExecutionFailure(e);
    }

    @Override
    public void onJobExecutionTimeOut(TimeoutException toe) throws Exception {
        WF_LOGGER.logSevere("Error while executing workflow job - Job Id - {0}", new Object[]{jobInfoObject.getJobId()});
        WF_LOGGER.logSevere("TimeOutException Trace", toe);
        super.onJobExecutionTimeOut(toe);
    }
}
