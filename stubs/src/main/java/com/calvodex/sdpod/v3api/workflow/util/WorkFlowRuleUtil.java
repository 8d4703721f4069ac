// Stand-in for the maker's workflow engine (no file of this program holds it): WorkFlowRuleUtil, with the
// kinds of workflow jobs (JOB_TYPES) the job scheduler's WorkflowJobExecutor dispatches on. The engine's
// batched actions are not held: a module's batch is logged and nothing is done; a numeric module is named by
// no table of this program, so getModuleName answers null (the flow schedule then has no work-flow config).
package com.calvodex.sdpod.v3api.workflow.util;

import com.calvodex.sdpod.v3api.workflow.WFLogger;
import com.calvodex.sdpod.v3api.workflow.WorkFlowExecutionIO;
import com.calvodex.sdpod.v3api.workflow.config.WorkFlowConfig;

import java.util.Optional;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkFlowRuleUtil {

	private static final WFLogger WF_LOGGER = WFLogger.getLogger(WorkFlowRuleUtil.class.getSimpleName());

	/** The job_type of a workflow job's input. */
	public enum JOB_TYPES {
		AFTER_STAGE_REMOVAL, FLOW_BUILDER, SIGNAL, BATCHED_ACTION;

		/** The type of that name (any case), or null. */
		public static JOB_TYPES getValueForString(String value) {
			for (JOB_TYPES t : values()) {
				if (t.name().equalsIgnoreCase(value)) {
					return t;
				}
			}
			return null;
		}
	}

	private final String module;

	private WorkFlowRuleUtil(String module) {
		this.module = module;
	}

	/** The module's rules, when the module runs custom-trigger work flows (WorkFlowConfig). */
	public static Optional<WorkFlowRuleUtil> getInstance(String module) {
		if (!WorkFlowConfig.getWorkflowConf(module, WorkFlowConfig.WorkFlowType.CUSTOM_TRIGGER).isPresent()) {
			return Optional.empty();
		}
		return Optional.of(new WorkFlowRuleUtil(module));
	}

	public static WorkFlowExecutionIO getWorkFlowExecutionIOFromJobInput(JSONObject jobInput) {
		return new WorkFlowExecutionIO(jobInput);
	}

	public static String getModuleName(long moduleID) {
		return null;
	}

	public void executeSequentialActionsBatch(WorkFlowExecutionIO workFlowExecutionIO, JSONArray actions, JSONArray appliedWorkFlowOperationList) {
		WF_LOGGER.log(Level.INFO, "{0}: batch of {1} actions not run (no workflow engine)", new Object[]{module, actions.length()});
	}
}
