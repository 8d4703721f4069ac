package com.calvodex.servicedesk.notification.realtimenotification.websocket;

import com.calvodex.servicedesk.notification.realtimenotification.Message;
import com.calvodex.servicedesk.notification.realtimenotification.NotificationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Push of real-time messages to the pages of logged-in users. Delivery goes through the
 * notification channels of NotificationUtil: each user's open pages get the message on their
 * next poll.
 */
public class NotificationServlet
{
	/**
	 * Sends the message to every user in userIds except ignoreUserId (the sender; may be null),
	 * under the message's own module.
	 */
	public static void sendUserMessage(List userIds, Message message, String ignoreUserId)
	{
		List<String> ids = new ArrayList<String>();
		for (Object id : userIds) {
			ids.add(String.valueOf(id));
		}
		NotificationUtil.getInstance().sendMessage(ids, message, message.getModule(), ignoreUserId == null ? "" : ignoreUserId);
	}
}
