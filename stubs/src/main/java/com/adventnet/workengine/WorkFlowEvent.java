// Stand-in for the maker's work engine (no registry serves it): WorkFlowEvent, the end of a work flow,
// given to its WorkFlowResultListener.
package com.adventnet.workengine;

import com.adventnet.workengine.message.WorkFlowMessage;

public class WorkFlowEvent {

	private final WorkFlowMessage message;

	public WorkFlowEvent(WorkFlowMessage message) {
		this.message = message;
	}

	public WorkFlowMessage getWorkFlowMessage() {
		return message;
	}
}
