// Stand-in for the maker's RSS library (no registry serves it): a fetched channel, or (channel null) the message of a failed fetch.
package com.adventnet.rss.core;

public class RssEvent {

	private final ChannelIF channel;
	private final String message;

	public RssEvent(ChannelIF channel, String message) {
		this.channel = channel;
		this.message = message;
	}

	public ChannelIF getChannel() {
		return channel;
	}

	public String getMessage() {
		return message;
	}
}
