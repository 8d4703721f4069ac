package com.adventnet.servicedesk.setup.action;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.struts.action.Action;

/**
 * The scheduled backup's settings: the password the backup files are made with (a PasswordInfo
 * row that GlobalConfig SCHEDULE_BACKUP_PASSWORD names) and the mail that tells of it.
 */
public class BackupScheduleAction extends Action {

	private static final Logger LOGGER = Logger.getLogger(BackupScheduleAction.class.getName());

	/** Stores the password (encoded, as the backup tools read it) and makes it the scheduled backup's. */
	public void addScheduledBackupPassword(String password) throws Exception {
		DataObject dobj = DataAccessUtil.getInstance().constructDataObject();
		Row row = new Row("PasswordInfo");
		row.set("DOMAINPASSWORD", Encoder.convertToNewBase(password));
		dobj.addRow(row);
		dobj = DataAccessUtil.getInstance().add(dobj);
		GlobalConfigUtil.getInstance().addOrUpdateGlobalConfig("-", "SCHEDULE_BACKUP_PASSWORD", String.valueOf(dobj.getFirstValue("PasswordInfo", "PASSWORDID")));
	}

	/**
	 * Mails the addresses (comma-separated) the scheduled backup's password, the default one or
	 * one an admin set (isUpdate); false when there is no address or the mail fails.
	 */
	public boolean sendNotificationForBackupPasswordUpdate(boolean isUpdate, String mailTo, String password, boolean isDefault) {
		if (mailTo == null || mailTo.trim().length() == 0) {
			return false;
		}
		String title = isDefault ? "Default password of the scheduled backups" : "Password of the scheduled backups changed";
		String description = (isUpdate ? "The password of the scheduled backups has been changed." : "The scheduled backups are protected with a password.")
				+ "<br>Password: " + password;
		try {
			NotificationFactory.getInstance().sendMailNotification(mailTo, title, description, null, "text/html");
			return true;
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "The backup password could not be mailed", e);
			return false;
		}
	}
}
