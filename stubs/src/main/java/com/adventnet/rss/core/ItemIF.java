// Stand-in for the maker's RSS library (no registry serves it): one item of a feed channel.
package com.adventnet.rss.core;

import java.net.URL;

public interface ItemIF {

	public String getTitle();

	public String getGuid();

	public String getDescription();

	public URL getLink();
}
