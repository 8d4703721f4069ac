/*
 * Builds a data object holding one ActivityDefinition row and checks that the parser replaces
 * $TaskTitle with that row's TITLE.
 */
package com.adventnet.servicedesk.notification.util;

import static org.junit.Assert.assertEquals;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;

import org.junit.Test;

/** A task reminder's text: its $TaskTitle is filled in with the task's title. */
public class NotificationStringParserTest {

	/**
	 * Only the TITLE column is set, so no other column is needed to fill this placeholder.
	 */
	@Test
	public void taskReminderTextShowsTheTasksTitle() throws Exception {
		DataObject task = new WritableDataObject();
		Row activity = new Row("ActivityDefinition");
		activity.set("TITLE", "Call the vendor");
		task.addRow(activity);
		assertEquals("Task Call the vendor is due.", NotificationStringParser.getInstance().getNotificationString(task, "Task $TaskTitle is due."));
	}
}
