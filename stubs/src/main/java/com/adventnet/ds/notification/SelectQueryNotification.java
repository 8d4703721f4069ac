// Stand-in for the maker's data framework (no registry serves it): the service views register with to hear of changes to their rows. The registrations are kept;
// this data layer publishes no change messages (there is no message service).
package com.adventnet.ds.notification;

import com.adventnet.ds.query.SelectQuery;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SelectQueryNotification {
	private final Map<String, UpdateConfiguration> registrations = new ConcurrentHashMap<String, UpdateConfiguration>();

	public void registerForNotification(UpdateConfiguration uc) throws NotificationServiceException {
		registrations.put(uc.getMessageListenerID() + "/" + uc.getSelectQueryID(), uc);
	}

	public void registerForNotification(String selectQueryID, SelectQuery query, String messageListenerID) throws NotificationServiceException {
		UpdateConfiguration uc = new UpdateConfiguration();
		uc.setSelectQueryID(selectQueryID);
		uc.setSelectQuery(query);
		uc.setMessageListenerID(messageListenerID);
		registerForNotification(uc);
	}

	public void unRegister(String messageListenerID) {
		registrations.keySet().removeIf(k -> k.startsWith(messageListenerID + "/"));
	}

	public void unRegister(String selectQueryID, String messageListenerID) {
		registrations.remove(messageListenerID + "/" + selectQueryID);
	}
}
