// Stand-in for the maker's work engine (no registry serves it): Scheduler, a work engine's scheduler:
// binds a work-flow template (Templates) to a schedule through a Task_Input row, on the same
// engine as the task scheduler (com.adventnet.taskengine.TaskEngine). The segmentation parameters
// name the owning module; one server holds every module, so they change nothing here.
package com.adventnet.workengine.scheduler;

import com.adventnet.persistence.DataObject;
import com.adventnet.workengine.message.WorkFlowMessage;

public interface Scheduler {

	DataObject scheduleWorkFlow(String scheduleName, String templateName, WorkFlowMessage message, DataObject taskInput, Object segmentationParameters) throws Exception;

	DataObject scheduleWorkFlow(String scheduleName, String templateName, WorkFlowMessage message, DataObject taskInput, int rescheduleMode, int priority, Object segmentationParameters) throws Exception;

	void setTaskInputOperationalStatus(Long instanceId, int status) throws Exception;
}
