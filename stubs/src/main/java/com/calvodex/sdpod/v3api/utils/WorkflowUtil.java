// Stand-in for the maker's workflow engine (no file of this program holds it): WorkflowUtil, which updates an
// entity's work flows after a work flow's stages are removed or added. No work flow is held: logged only.
package com.calvodex.sdpod.v3api.utils;

import com.calvodex.sdpod.v3api.workflow.WFLogger;

import java.util.Map;
import java.util.logging.Level;

public class WorkflowUtil {

	private static final WFLogger WF_LOGGER = WFLogger.getLogger(WorkflowUtil.class.getSimpleName());

	private final String entity;

	private WorkflowUtil(String entity) {
		this.entity = entity;
	}

	public static WorkflowUtil getInstance(String entity) {
		return new WorkflowUtil(entity);
	}

	public void performOperationWhenStageModified(Long workflowID, Map removedStages, Map addedStages) {
		WF_LOGGER.log(Level.INFO, "{0}: stages of work flow {1} changed (removed {2}, added {3}); no workflow engine", new Object[]{entity, workflowID, removedStages, addedStages});
	}
}
