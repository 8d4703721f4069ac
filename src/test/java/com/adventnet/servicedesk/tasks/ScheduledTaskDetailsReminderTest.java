/*
 * Adds a task with a reminder through TaskUtils, then reads the INSTANCE_ID from the
 * TaskDetailsReminder row and the matching Task_Input data. It builds a TaskContext over them by
 * reflection and runs ScheduledTaskDetailsReminder.executeTask directly instead of waiting for the
 * scheduler. It then joins DynamicNotifications to UserNotifications for module "Task" and this
 * task's id. It expects an unread TaskReminder_Notify notification to the owner. The finally block
 * deletes those notifications and the task.
 */
package com.adventnet.servicedesk.tasks;

import static org.junit.Assert.assertEquals;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.taskengine.TaskContext;

import java.io.File;
import java.lang.reflect.Constructor;

import org.junit.Test;

/**
 * Needs PostgreSQL: a task added with a reminder gets a one-time schedule; when the
 * scheduler runs the reminder task for it, the task's owner has an unread reminder in the
 * technician space.
 */
public class ScheduledTaskDetailsReminderTest {

	@Test
	public void reminderNotifiesTheOwner() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		// The owner id is made up and varied per run through nanoTime; no user row is created for
		// it, so the notification is matched only by this id.
		Long owner = Long.valueOf(900000000L + System.nanoTime() % 100000000L);
		TaskDetailsForm form = new TaskDetailsForm();
		form.setTitle("Call the vendor back");
		form.setOwnerID(owner.toString());
		// The reminder is set one day (86400000 ms) from now, in epoch milliseconds; the test does
		// not wait for it and runs the task itself below.
		form.setRemindBefore(String.valueOf(System.currentTimeMillis() + 86400000L));
		// The returned task's id links the reminder row, the notification query and the cleanup.
		Long taskID = TaskUtils.getInstance().addTaskPrePostHandlings(form).getTaskID();
		try {
			Long instanceID = (Long) DataAccess.get("TaskDetailsReminder",
					new Criteria(Column.getColumn("TaskDetailsReminder", "TASKID"), taskID, QueryConstants.EQUAL)).getFirstValue("TaskDetailsReminder", "INSTANCE_ID");
			DataObject taskInput = DataAccess.get("Task_Input", new Criteria(Column.getColumn("Task_Input", "INSTANCE_ID"), instanceID, QueryConstants.EQUAL));
			// the context the task engine hands a task it runs for this Task_Input
			Constructor<TaskContext> context = TaskContext.class.getDeclaredConstructor(Long.class, DataObject.class, Object.class);
			// setAccessible lets newInstance call this constructor whatever its declared access.
			context.setAccessible(true);

			// The task runs on this thread, so its notification rows already exist when the query
			// below runs.
			new ScheduledTaskDetailsReminder().executeTask(context.newInstance(instanceID, taskInput, null));

			SelectQuery sent = new SelectQueryImpl(Table.getTable("DynamicNotifications"));
			sent.addSelectColumn(Column.getColumn("DynamicNotifications", "*"));
			sent.addSelectColumn(Column.getColumn("UserNotifications", "*"));
			sent.addJoin(new Join("DynamicNotifications", "UserNotifications", new String[] { "DYNAMICNOTIFICATIONID" }, new String[] { "DYNAMICNOTIFICATIONID" }, Join.INNER_JOIN));
			// MODULEID and MODULE together narrow the notifications to this task, since the id
			// alone could match rows of another module.
			sent.setCriteria(new Criteria(Column.getColumn("DynamicNotifications", "MODULEID"), taskID, QueryConstants.EQUAL)
					.and(new Criteria(Column.getColumn("DynamicNotifications", "MODULE"), "Task", QueryConstants.EQUAL)));
			DataObject notified = DataAccess.get(sent);
			assertEquals("TaskReminder_Notify", notified.getFirstValue("DynamicNotifications", "NOTIFY_TYPE"));
			assertEquals(owner, notified.getFirstValue("UserNotifications", "USERID"));
			assertEquals(Boolean.FALSE, notified.getFirstValue("UserNotifications", "ISREAD"));
		} finally {
			// The notifications are deleted with the same two criteria before the task itself is
			// deleted.
			DataAccess.delete(new Criteria(Column.getColumn("DynamicNotifications", "MODULEID"), taskID, QueryConstants.EQUAL)
					.and(new Criteria(Column.getColumn("DynamicNotifications", "MODULE"), "Task", QueryConstants.EQUAL)));
			TaskUtils.getInstance().deleteTask(taskID);
		}
	}
}
