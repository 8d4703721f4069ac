package com.calvodex.sdpod.v3api.workflow;

import org.json.JSONObject;

/** What a work flow's actions run on: the input of the job or trigger that runs them. */
public class WorkFlowExecutionIO {

	private final JSONObject input;

	public WorkFlowExecutionIO(JSONObject input) {
		this.input = input;
	}

	public JSONObject getInput() {
		return input;
	}
}
