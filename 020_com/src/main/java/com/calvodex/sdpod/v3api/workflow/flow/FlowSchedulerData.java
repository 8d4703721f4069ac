package com.calvodex.sdpod.v3api.workflow.flow;

import org.json.JSONObject;

/**
 * A flow builder's schedule (the INPUTJSON of a FlowSchedule row, with its entity, entity_id and
 * workflow_id), and the RUNNING_STATUS values of a FlowSchedule row.
 */
public class FlowSchedulerData {

	/** RUNNING_STATUS of a FlowSchedule row; NEW, IN_QUEUE, NEXT_JOB and IN_PROGRESS are pending. */
	public enum ScheduleStatus {
		NEW(1), IN_QUEUE(2), NEXT_JOB(3), IN_PROGRESS(4), COMPLETED(5);

		private final int statusID;

		ScheduleStatus(int statusID) {
			this.statusID = statusID;
		}

		public int getStatusID() {
			return statusID;
		}

		/** The status of that RUNNING_STATUS value, or null. */
		public static ScheduleStatus getValueForId(int statusID) {
			for (ScheduleStatus s : values()) {
				if (s.statusID == statusID) {
					return s;
				}
			}
			return null;
		}
	}

	private final JSONObject scheduleData;

	public FlowSchedulerData(JSONObject scheduleData) {
		this.scheduleData = scheduleData;
	}

	public JSONObject getScheduleData() {
		return scheduleData;
	}
}
