/*
 * Signs in to the running desk through the RSS reader's feed login, using BehindLicence's server
 * address and the login form, then fetches RssFeedServlet and checks the parsed items. The login
 * parameters go on the FeedObject before RetrieveFeed opens its connections, and the feed URL is
 * read and parsed only after that.
 */
package com.adventnet.servicedesk.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.rss.core.ChannelIF;
import com.adventnet.rss.core.ItemIF;
import com.adventnet.rss.reader.FeedLoginParams;
import com.adventnet.rss.reader.FeedObject;
import com.adventnet.rss.reader.FeedURL;
import com.adventnet.rss.reader.RetrieveFeed;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.Test;

/**
 * The desk's RSS feed behind the licence check, read by the RSS reader as a feed login does it:
 * signed in with the login form, then fetched and parsed.
 */
public class RssFeedServletTest {

	@Test
	public void feedListsPrioritiesAndTechnicians() throws Exception {
		URL base = new URL(BehindLicence.server());
		FeedLoginParams login = new FeedLoginParams();
		login.setRemoteHost(base.getHost());
		// getPort returns -1 when the server URL names no port.
		login.setRemotePort(base.getPort());
		login.setActionClass("/j_security_check");
		login.setLoginUrl(base + "/Login.jsp");
		login.setUserName("administrator");
		login.setPassword("administrator");
		FeedObject feed = new FeedObject();
		feed.setFeedLoginParams(login);
		RetrieveFeed reader = new RetrieveFeed(feed);
		reader.initializeConnections();
		FeedURL url = new FeedURL();
		url.setFeedUrl(base + "/servlet/RssFeedServlet");
		ChannelIF channel = reader.getDataAndParse(url);

		// Items are keyed by title, so two items with the same title would count as one; three
		// distinct titles are expected, two of them with known text in their descriptions.
		Map<String, String> items = new HashMap<String, String>();
		for (Iterator it = channel.getItems().iterator(); it.hasNext();) {
			ItemIF item = (ItemIF) it.next();
			items.put(item.getTitle(), item.getDescription());
		}
		assertEquals(3, items.size());
		assertTrue(items.get("PriorityDefinitions"), items.get("PriorityDefinitions").contains("High"));
		assertTrue(items.get("TechnicianDefinitions"), items.get("TechnicianDefinitions").contains("administrator"));
	}
}
