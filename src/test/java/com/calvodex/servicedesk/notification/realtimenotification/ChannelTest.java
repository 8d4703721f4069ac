/*
 * Adds one page message to a channel and calls removeExpired at two times: now, when the message
 * is kept, and one millisecond past its expiry, when it is removed and counted.
 */
package com.calvodex.servicedesk.notification.realtimenotification;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChannelTest {

	@Test
	public void theCleanupKeepsAPageMessageThatHasNotExpired() {
		Channel channel = new Channel("request", "1");
		// a page message valid for one minute
		Message message = new Message("Request updated", 60000L, "2", "request", "update", "1");
		channel.getPageMessages().add(message);
		assertEquals(0, channel.removeExpired(System.currentTimeMillis()));
		assertEquals(1, channel.getPageMessages().size());
		assertEquals(1, channel.removeExpired(message.getExpiry() + 1));
		assertEquals(0, channel.getPageMessages().size());
	}
}
