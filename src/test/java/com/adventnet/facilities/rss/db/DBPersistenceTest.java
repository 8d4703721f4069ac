/*
 * Inserts FeedUrl rows for two adjacent login ids and asks DBPersistence for one login's feed
 * URLs. It expects only that login's row back, as a FeedURL with its login id, name and URL, and
 * always deletes both rows afterwards.
 */
package com.adventnet.facilities.rss.db;

import static org.junit.Assert.assertEquals;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.rss.reader.FeedURL;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Needs PostgreSQL: the feed poller's URLs of a feed login (FeedUrl rows) are each row's
 * own, and only the login's.
 */
public class DBPersistenceTest {

	@Test
	public void aLoginGetsItsOwnFeedUrls() throws Exception {
		BehindLicence.server();
		// The id falls between 1000000000 and 1999999999, and login+1 is inserted too.
		long login = System.nanoTime() % 1000000000L + 1000000000L;
		DataObject feeds = DataAccess.constructDataObject();
		// login+1 is added first, so a query that ignored the login would return it.
		for (long id : new long[] { login + 1, login }) {
			Row url = new Row("FeedUrl");
			url.set("FEEDID", 7L);
			url.set("LOGINID", id);
			url.set("FEEDNAME", "Desk" + id);
			url.set("FEEDURL", "http://localhost:1/servlet/RssFeedCreator?login=" + id);
			feeds.addRow(url);
		}
		DataAccess.add(feeds);
		try {
			List<String> urls = new ArrayList<>();
			for (Object url : new DBPersistence(null).getFeedURLObjects(login)) {
				urls.add(((FeedURL) url).getFeedLoginID() + " " + ((FeedURL) url).getFeedName() + " " + ((FeedURL) url).getFeedUrl());
			}
			assertEquals("[" + login + " Desk" + login + " http://localhost:1/servlet/RssFeedCreator?login=" + login + "]", urls.toString());
		} finally {
			// The IN criteria removes both logins' rows.
			DataAccess.delete(new Criteria(Column.getColumn("FeedUrl", "LOGINID"), new Long[] { login, login + 1 }, QueryConstants.IN));
		}
	}
}
