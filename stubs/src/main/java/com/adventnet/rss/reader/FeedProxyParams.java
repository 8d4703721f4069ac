// Stand-in for the maker's RSS library (no registry serves it): the proxy a feed is fetched through (none is used: feeds are fetched directly).
package com.adventnet.rss.reader;

import java.io.Serializable;

public class FeedProxyParams implements Serializable {
}
