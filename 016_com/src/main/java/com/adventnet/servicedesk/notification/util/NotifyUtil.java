package com.adventnet.servicedesk.notification.util;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.tasks.TaskDetailsForm;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Sends the notifications of an entity's form: for a task, one technician-space notification
 * (DynamicNotifications, module "Task", with the task's id) of each notification type to the
 * task's owner (UserNotifications, unread).
 */
public class NotifyUtil {

	private static final Logger LOGGER = Logger.getLogger(NotifyUtil.class.getName());
	private static NotifyUtil notifyUtil = null;

	public static synchronized NotifyUtil getInstance() {
		if (notifyUtil == null) {
			notifyUtil = new NotifyUtil();
		}
		return notifyUtil;
	}

	/** Notifies the task's owner of each type (e.g. TaskReminder_Notify); a task without owner notifies nobody. */
	public void sendNotification(TaskDetailsForm form, List notTypes) throws Exception {
		String owner = form.getOwnerID();
		if (owner == null || owner.trim().length() == 0 || "null".equals(owner)) {
			LOGGER.log(Level.FINE, "Task {0} has no owner to notify", form.getTaskID());
			return;
		}
		DataObject dob = DataAccess.constructDataObject();
		for (Object type : notTypes) {
			Row notification = new Row("DynamicNotifications");
			notification.set("MODULE", "Task");
			notification.set("MODULEID", form.getTaskID());
			notification.set("NOTIFY_TYPE", type);
			notification.set("NOTIFY_TIME", Long.valueOf(System.currentTimeMillis()));
			dob.addRow(notification);
			Row user = new Row("UserNotifications");
			user.set("DYNAMICNOTIFICATIONID", notification.get("DYNAMICNOTIFICATIONID"));
			user.set("USERID", Long.valueOf(owner.trim()));
			user.set("ISREAD", Boolean.FALSE);
			dob.addRow(user);
		}
		DataAccess.add(dob);
		LOGGER.log(Level.FINE, "Task {0}: {1} sent to {2}", new Object[] { form.getTaskID(), notTypes, owner });
	}
}
