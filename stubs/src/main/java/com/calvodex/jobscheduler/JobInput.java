// Stand-in for the maker's job scheduler library (no registry serves it): JobInput, the JSON input of a job.
package com.calvodex.jobscheduler;

import org.json.JSONObject;

public class JobInput {

	private final JSONObject json;

	public JobInput(JSONObject json) {
		this.json = json == null ? new JSONObject() : json;
	}

	public JSONObject toJSONObject() {
		return json;
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
