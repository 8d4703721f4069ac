/*
 * Inserts a bare WorkOrder row with DataAccess, adds a task to it through TaskUtils, then checks
 * the link row in WorkOrderToTaskDetails and every field of the task as read back. Cleanup deletes
 * the task through TaskUtils, but only if it was created, and then the work order.
 */
package com.adventnet.servicedesk.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.File;

import org.junit.Test;

/** Needs PostgreSQL: a task is added to a request and read back as the request's task. */
public class TaskUtilsTest {

	@Test
	public void taskIsAddedToARequest() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		DataObject woDO = DataAccess.constructDataObject();
		Row wo = new Row("WorkOrder");
		// nanoTime makes the title differ from one run to the next.
		wo.set("TITLE", "task-test-" + System.nanoTime());
		woDO.addRow(wo);
		// DataAccess.add returns the data object with the generated WORKORDERID filled in, which
		// is read from it here.
		Long woID = (Long) DataAccess.add(woDO).getFirstValue("WorkOrder", "WORKORDERID");
		Long taskID = null;
		try {
			TaskDetailsForm form = new TaskDetailsForm();
			form.setTitle("Replace the fuser unit");
			form.setDescription("Order the part, then fit it.");
			form.setModule("Request");
			form.setAssocentity(woID);
			form.setOwnerID("42");

			taskID = TaskUtils.getInstance().addTaskPrePostHandlings(form).getTaskID();

			DataObject links = DataAccess.get("WorkOrderToTaskDetails",
					new Criteria(Column.getColumn("WorkOrderToTaskDetails", "WORKORDERID"), woID, QueryConstants.EQUAL));
			assertEquals(taskID, links.getFirstValue("WorkOrderToTaskDetails", "TASKID"));
			TaskDetailsForm read = TaskUtils.getInstance().getTaskDetails(taskID);
			assertEquals("Replace the fuser unit", read.getTitle());
			assertEquals("Order the part, then fit it.", read.getDescription());
			// The module is set as "Request" but read back in lower case.
			assertEquals("request", read.getModule());
			assertEquals(woID, read.getAssocentity());
			assertEquals("42", read.getOwnerID());
			// A task added with no status set does not count as completed.
			assertFalse(TaskUtils.getInstance().isCompletedTask(read.getStatusID()));
		} finally {
			// taskID is still null if adding the task threw, and then only the work order is
			// deleted.
			if (taskID != null) {
				TaskUtils.getInstance().deleteTask(taskID);
			}
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
		}
	}
}
