// Stand-in for the maker's workflow engine (no file of this program holds it): FlowBuilderUtil, the flow
// builder that runs a flow's schedule. No flow instance is held (getEntityAndWorkflowIdFromInstance answers
// null) and a schedule's data is logged, not run.
package com.calvodex.sdpod.v3api.workflow.util;

import com.calvodex.sdpod.v3api.workflow.WFLogger;
import com.calvodex.sdpod.v3api.workflow.WorkFlowOperationInfo;
import com.calvodex.sdpod.v3api.workflow.config.WorkFlowConfig;
import com.calvodex.sdpod.v3api.workflow.flow.FlowSchedulerData;

import java.util.Optional;
import java.util.logging.Level;

import org.apache.commons.lang3.tuple.Pair;

public class FlowBuilderUtil {

	private static final WFLogger WF_LOGGER = WFLogger.getLogger(FlowBuilderUtil.class.getSimpleName());

	/** The entity's flow builder, when the entity runs flow-builder work flows (WorkFlowConfig). */
	public static Optional<FlowBuilderUtil> getInstance(String entity) {
		if (!WorkFlowConfig.getWorkflowConf(entity, WorkFlowConfig.WorkFlowType.FLOW_BUILDER).isPresent()) {
			return Optional.empty();
		}
		return Optional.of(new FlowBuilderUtil());
	}

	public Pair<Long, Long> getEntityAndWorkflowIdFromInstance(long flowInstanceID) {
		return null;
	}

	public static void executeFlowBuilderScheduleData(String entity, FlowSchedulerData flowSchedulerData, Optional<WorkFlowOperationInfo> workFlowOperationInfo) {
		WF_LOGGER.log(Level.INFO, "{0}: flow schedule {1} not run (no workflow engine)", new Object[]{entity, flowSchedulerData.getScheduleData()});
	}
}
