/*
 * Notify utility, kept as one lazily created instance behind a synchronized getter, that supplies
 * MSPNotificationContentForm whenever the parent asks for a notification content form.
 */
package com.adventnet.servicedesk.notification.util;

import com.calvodex.servicedesk.notification.form.MSPNotificationContentForm;
import com.calvodex.servicedesk.notification.form.NotificationContentForm;

public class MSPNotifyUtil extends NotifyUtil
{
	private static MSPNotifyUtil util = null;

	public synchronized static MSPNotifyUtil getInstance()
	{
		if (util == null)
		{
			util = new MSPNotifyUtil();
		}
		return util;
	}

	protected NotificationContentForm getNotificationContentForm() throws Exception
	{
		return new MSPNotificationContentForm();
	}

}
