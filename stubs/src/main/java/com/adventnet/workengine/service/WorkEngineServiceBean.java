// Stand-in for the maker's work engine (no registry serves it): the WorkEngineService bean
// (BeanUtil "WorkEngineService"), one WorkEngine a module, all on the task engine.
package com.adventnet.workengine.service;

import com.adventnet.persistence.DataObject;
import com.adventnet.taskengine.TaskEngine;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.WorkEngineException;
import com.adventnet.workengine.WorkFlowEvent;
import com.adventnet.workengine.WorkFlowResultListener;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.scheduler.Scheduler;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class WorkEngineServiceBean implements WorkEngineService {

	private final Map<String, WorkEngine> engines = new ConcurrentHashMap<String, WorkEngine>();

	public WorkEngine getWorkEngine(String moduleName) throws Exception {
		return engines.computeIfAbsent(moduleName, m -> new ModuleWorkEngine());
	}

	private static class ModuleWorkEngine implements WorkEngine, Scheduler {

		/** The template each message was initialised with. */
		private final Map<WorkFlowMessage, String> templates = Collections.synchronizedMap(new WeakHashMap<WorkFlowMessage, String>());

		public void initWorkFlowMessage(String templateName, WorkFlowMessage message) throws Exception {
			if (TaskEngine.getInstance().templateClass(templateName) == null) {
				throw new WorkEngineException("No workflow template named " + templateName);
			}
			templates.put(message, templateName);
		}

		public void executeWorkFlow(WorkFlowMessage message) throws Exception {
			executeWorkFlow(message, null);
		}

		public void executeWorkFlow(final WorkFlowMessage message, final WorkFlowResultListener listener) throws Exception {
			String template = templates.get(message);
			if (template == null) {
				throw new WorkEngineException("The work flow message has no template (initWorkFlowMessage)");
			}
			Runnable whenDone = listener == null ? null : () -> listener.notifyListener(new WorkFlowEvent(message));
			TaskEngine.getInstance().execute(TaskEngine.getInstance().templateClass(template), message, whenDone);
		}

		public void executeWorkFlowInNewTransaction(WorkFlowMessage message, WorkFlowResultListener listener) throws Exception {
			executeWorkFlow(message, listener);
		}

		public void executeWorkFlowWithUserTransaction(WorkFlowMessage message, WorkFlowResultListener listener, Integer timeoutSeconds) throws Exception {
			executeWorkFlow(message, listener);
		}

		public void executeWorkFlowWithoutTransaction(WorkFlowMessage message) throws Exception {
			executeWorkFlow(message, null);
		}

		public Scheduler getScheduler(int id) throws Exception {
			return this;
		}

		public DataObject scheduleWorkFlow(String scheduleName, String templateName, WorkFlowMessage message, DataObject taskInput, Object segmentationParameters) throws Exception {
			return TaskEngine.getInstance().scheduleWorkFlow(scheduleName, templateName, taskInput);
		}

		public DataObject scheduleWorkFlow(String scheduleName, String templateName, WorkFlowMessage message, DataObject taskInput, int rescheduleMode, int priority,
				Object segmentationParameters) throws Exception {
			return TaskEngine.getInstance().scheduleWorkFlow(scheduleName, templateName, taskInput);
		}

		public void setTaskInputOperationalStatus(Long instanceId, int status) throws Exception {
			TaskEngine.getInstance().setTaskInputOperationalStatus(instanceId, status);
		}
	}
}
