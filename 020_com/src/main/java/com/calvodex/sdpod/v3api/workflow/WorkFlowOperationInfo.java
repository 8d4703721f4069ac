package com.calvodex.sdpod.v3api.workflow;

import org.json.JSONObject;

/** The operation that started a work flow (a flow schedule's WORKFLOW_OPERATION_INFO), handed on to the flow it runs. */
public class WorkFlowOperationInfo {

	private final JSONObject info;

	public WorkFlowOperationInfo(JSONObject info) {
		this.info = info;
	}

	public JSONObject getInfo() {
		return info;
	}
}
