// Stand-in for the maker's RSS library (no registry serves it): told of each fetched channel and of failures.
package com.adventnet.rss.core;

public interface FeedReceiveListener {

	public void processFeed(RssEvent event);

	public void errorOccured(RssEvent event);
}
