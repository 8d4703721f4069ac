// Stand-in for the maker's work engine (no registry serves it): WorkEngine, a module's work engine:
// runs the task class of a work-flow template (Templates.CLASS_NAME) with the message's object
// store, on the task engine's threads, then tells the listener. Each run is its own transaction
// scope (the task's), so the transaction variants run the same way.
package com.adventnet.workengine;

import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.scheduler.Scheduler;

public interface WorkEngine {

	void initWorkFlowMessage(String templateName, WorkFlowMessage message) throws Exception;

	void executeWorkFlow(WorkFlowMessage message) throws Exception;

	void executeWorkFlow(WorkFlowMessage message, WorkFlowResultListener listener) throws Exception;

	void executeWorkFlowInNewTransaction(WorkFlowMessage message, WorkFlowResultListener listener) throws Exception;

	void executeWorkFlowWithUserTransaction(WorkFlowMessage message, WorkFlowResultListener listener, Integer timeoutSeconds) throws Exception;

	void executeWorkFlowWithoutTransaction(WorkFlowMessage message) throws Exception;

	Scheduler getScheduler(int id) throws Exception;
}
