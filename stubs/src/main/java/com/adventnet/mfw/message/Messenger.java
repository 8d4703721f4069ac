// Stand-in for the maker's framework host (no registry serves it): Messenger, the in-process
// publish/subscribe of the server. The host publishes "startupNotification" (a Properties with
// "start.type") once the server is up; other stand-ins may publish on their own topics.
package com.adventnet.mfw.message;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Messenger {

	private static final Logger LOGGER = Logger.getLogger(Messenger.class.getName());
	private static final Map<String, List<Object[]>> SUBSCRIBERS = new ConcurrentHashMap<String, List<Object[]>>();

	/**
	 * Subscribes the listener to the topic. Messages reach it on the publishing thread, in the order
	 * of subscription; with a filter, only the messages the filter passes.
	 */
	public static void subscribe(String topic, MessageListener listener, boolean durable, DataObjectFilter filter) {
		SUBSCRIBERS.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<Object[]>()).add(new Object[] { listener, filter });
	}

	/** Delivers the message to every subscriber of the topic; a listener's failure is logged. */
	public static void publish(String topic, Object message) {
		List<Object[]> subscribers = SUBSCRIBERS.get(topic);
		if (subscribers == null) {
			return;
		}
		for (Object[] s : subscribers) {
			DataObjectFilter filter = (DataObjectFilter) s[1];
			if (filter != null && !filter.accept(message)) {
				continue;
			}
			try {
				((MessageListener) s[0]).onMessage(message);
			} catch (RuntimeException e) {
				LOGGER.log(Level.SEVERE, "Listener of " + topic + " failed", e);
			}
		}
	}
}
