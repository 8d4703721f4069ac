// Stand-in for the maker's work engine (no registry serves it): WorkFlowResultListener, told when a
// work flow it started has ended.
package com.adventnet.workengine;

public interface WorkFlowResultListener {

	void notifyListener(WorkFlowEvent event);
}
