// Stand-in for the maker's RSS library (no registry serves it): one feed address of a feed login.
package com.adventnet.rss.reader;

import java.io.Serializable;

public class FeedURL implements Serializable {

	private long feedID;
	private long feedLoginID;
	private String feedName;
	private String feedUrl;

	public long getFeedID() {
		return feedID;
	}

	public void setFeedID(long feedID) {
		this.feedID = feedID;
	}

	public long getFeedLoginID() {
		return feedLoginID;
	}

	public void setFeedLoginID(long feedLoginID) {
		this.feedLoginID = feedLoginID;
	}

	public String getFeedName() {
		return feedName;
	}

	public void setFeedName(String feedName) {
		this.feedName = feedName;
	}

	public String getFeedUrl() {
		return feedUrl;
	}

	public void setFeedUrl(String feedUrl) {
		this.feedUrl = feedUrl;
	}
}
