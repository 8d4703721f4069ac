/*
 * Exercises TwitterView.do as administrator in four separate tests; each builds what it needs with
 * a nanoTime suffix and removes it in finally. checkUser answers with tagged text from which
 * userId takes the USERID. The keyword test adds a Twitter_Keywords row and looks for its module
 * link. The search test creates a request through WorkOrder.do and finds it with the search module
 * the view names. The direct-message test points ProxySettings at a port nobody listens on, saves
 * an account, and afterwards puts back both tables from snapshots taken before it started.
 */
package com.adventnet.servicedesk.twitter.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.ServerSocket;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The Twitter view behind the licence check: a tweeter looked up from a tweet becomes a contact
 * the first time (TwitterUser) and is found the next time; the reply history opens; the direct
 * messages say when Twitter cannot be reached (the proxy setting points at a closed port here); the
 * view's search finds requests.
 */
public class TwitterViewActionTest {

	/**
	 * Returns the digits of the first USERID tag, so "<USERID>301</USERID>" gives 301; if there is
	 * no tag, the test fails with the whole answer as its message.
	 */
	private static Long userId(String status) {
		Matcher m = Pattern.compile("<USERID>(\\d+)</USERID>").matcher(status);
		assertTrue(status, m.find());
		return Long.valueOf(m.group(1));
	}

	@Test
	public void tweeterBecomesAContactOnceAndHistoryOpens() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String screenName = "tweeter" + System.nanoTime();
		// The first lookup of a fresh screen name must create the contact, and the FIRSTNAME check
		// below expects the screen name to be used as the first name.
		String first = BehindLicence.get(admin, "/TwitterView.do?action=checkUser&screenName=" + screenName + "&senderId=4711&twtMsgId=99&tweetMsg=printer%20down").body();
		Long userId = userId(first);
		try {
			assertTrue(first, first.contains("<FIRSTNAME>" + screenName + "</FIRSTNAME>"));
			// A second lookup with the same name but another message id must answer the same user
			// id, so no second contact is made.
			String again = BehindLicence.get(admin, "/TwitterView.do?action=checkUser&screenName=" + screenName + "&senderId=4711&twtMsgId=100&tweetMsg=again").body();
			assertEquals(userId, userId(again));
			// The TwitterUser row ties that user id to the screen name.
			assertEquals(screenName, DataAccess.get("TwitterUser", new Criteria(Column.getColumn("TwitterUser", "USERID"), userId, QueryConstants.EQUAL)).getFirstValue("TwitterUser", "SCREENNAME"));
			assertEquals(200, BehindLicence.get(admin, "/TwitterView.do?action=loadmodule&moduleName=history").statusCode());
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("AaaUser", "USER_ID"), userId, QueryConstants.EQUAL));
		}
	}

	@Test
	public void viewListsItsModulesAndKeywords() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String keyword = "printer" + System.nanoTime();
		DataObject keywords = DataAccess.constructDataObject();
		Row row = new Row("Twitter_Keywords");
		row.set("KEYWORD", keyword);
		keywords.addRow(row);
		DataAccess.add(keywords);
		try {
			String view = BehindLicence.get(admin, "/TwitterView.do").body();
			assertTrue(view, view.contains("moduleName=history\">History</a>"));
			// Each keyword row shows up as a module link whose name and text are the keyword
			// itself.
			assertTrue(view, view.contains("moduleName=" + keyword + "\">" + keyword + "</a>"));
			assertTrue(view, view.contains("WOListView.do?viewName=Open_System"));
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("Twitter_Keywords", "KEYWORD"), keyword, QueryConstants.EQUAL));
		}
	}

	@Test
	public void searchFindsRequests() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String title = "Tweeted" + System.nanoTime();
		// Posts a new request with the unique title; the answer is not checked here, because the
		// search below is what shows the request was stored.
		BehindLicence.post(admin, "/WorkOrder.do", "reqID=1&reqName=administrator&technician=0&workstationID=0&addWO=Save&description=x&status=1&title=" + title);
		try {
			// Takes the value of the first selectName field on the view and posts it back as the
			// search module.
			Matcher module = Pattern.compile("name=\"selectName\" value=\"([^\"]*)\"").matcher(BehindLicence.get(admin, "/TwitterView.do").body());
			assertTrue(module.find());
			String found = BehindLicence.post(admin, "/SearchN.do", "selectName=" + module.group(1) + "&searchText=" + title).body();
			assertTrue(found, found.contains(title));
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "TITLE"), title, QueryConstants.EQUAL));
		}
	}

	@Test
	public void directMessagesSayTwitterCannotBeReached() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		DataObject accounts = DataAccess.get("TwitterSettings", (Criteria) null);
		DataObject proxies = DataAccess.get("ProxySettings", (Criteria) null);
		Criteria allProxies = new Criteria(Column.getColumn("ProxySettings", "PROXYID"), null, QueryConstants.NOT_EQUAL);
		int closed;
		// Binding port 0 lets the system pick a free port, and closing the socket at once leaves
		// that port very likely unused when the proxy row points at it.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		try {
			// All existing proxy rows are removed first, so the row added next is the only proxy
			// setting.
			DataAccess.delete(allProxies);
			DataObject proxy = DataAccess.constructDataObject();
			Row row = new Row("ProxySettings");
			row.set("PROXY", "localhost");
			row.set("PORT", Long.valueOf(closed));
			row.set("USERNAME", "");
			row.set("USERPWD", "");
			proxy.addRow(row);
			DataAccess.add(proxy);
			// Complete settings are saved before the module loads; the finally block deletes them
			// again.
			BehindLicence.post(admin, "/TwitterSettings.do", "save=true&CONSUMER_KEY=key&CONSUMER_SECRET=secret&ACCESS_TOKEN=token&ACC_TOK_SECRET=tokensecret");

			HttpResponse<String> direct = BehindLicence.get(admin, "/TwitterView.do?action=loadmodule&moduleName=direct");
			assertEquals(direct.body(), 200, direct.statusCode());
			// The page still answers 200 but carries the connection error text.
			assertTrue(direct.body(), direct.body().contains("Twitter could not be reached : Connection Exception"));
		} finally {
			// Clears both tables before putBack, so the snapshots taken at the start are not added
			// on top of this test's rows.
			DataAccess.delete(allProxies);
			DataAccess.delete(new Criteria(Column.getColumn("TwitterSettings", "SETTINGSID"), null, QueryConstants.NOT_EQUAL));
			BehindLicence.putBack(proxies, "ProxySettings");
			BehindLicence.putBack(accounts, "TwitterSettings");
		}
	}
}
