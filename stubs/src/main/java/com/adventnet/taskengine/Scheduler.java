// Stand-in for the maker's task engine (no registry serves it): Scheduler, the scheduler bean
// (BeanUtil.lookup("Scheduler")): it binds a task template (TaskEngine_Task) to a schedule (Schedule
// with its Periodic or Calendar row) through a Task_Input row, and runs tasks. Admin and operational
// status 3 is enabled, 4 disabled. TaskEngine implements it.
package com.adventnet.taskengine;

import com.adventnet.persistence.DataObject;

import java.util.List;

public interface Scheduler {

	DataObject scheduleTask(String scheduleName, String taskName, DataObject taskInput) throws Exception;

	DataObject scheduleTask(String scheduleName, String taskName, DataObject taskInput, int rescheduleMode, int priority, int transactionTimeout) throws Exception;

	DataObject scheduleTask(String scheduleName, String taskName, DataObject taskInput, int rescheduleMode, int priority, int transactionTimeout, String threadPoolName) throws Exception;

	void executeAsynchronously(String className, long delayInMillis, DataObject taskInput, Object listener, Integer transactionTimeout, Object userObject, String threadPoolName) throws Exception;

	List getAllTaskInput(String scheduleName, String taskName) throws Exception;

	int getScheduledTaskAdminStatus(String scheduleName, String taskName) throws Exception;

	void setScheduledTaskAdminStatus(String scheduleName, String taskName, int status) throws Exception;

	void setTaskInputAdminStatus(Long instanceId, int status) throws Exception;

	void updateSchedule(DataObject scheduleDO) throws Exception;
}
