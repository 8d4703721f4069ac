// Stand-in for the maker's RSS library (no registry serves it): a feed login with its feed addresses, and its proxy.
package com.adventnet.rss.reader;

import java.io.Serializable;

public class FeedObject implements Serializable {

	private FeedLoginParams feedLoginParams;
	private FeedProxyParams feedProxyParams;

	public FeedLoginParams getFeedLoginParams() {
		return feedLoginParams;
	}

	public void setFeedLoginParams(FeedLoginParams feedLoginParams) {
		this.feedLoginParams = feedLoginParams;
	}

	public FeedProxyParams getFeedProxyParams() {
		return feedProxyParams;
	}

	public void setFeedProxyParams(FeedProxyParams feedProxyParams) {
		this.feedProxyParams = feedProxyParams;
	}
}
