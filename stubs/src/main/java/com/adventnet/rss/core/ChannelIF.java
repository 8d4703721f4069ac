// Stand-in for the maker's RSS library (no registry serves it): a feed channel and its items.
package com.adventnet.rss.core;

import java.util.Collection;

public interface ChannelIF {

	public String getTitle();

	public Collection getItems();
}
