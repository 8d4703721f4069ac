package com.adventnet.servicedesk.twitter.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The Twitter view behind the licence check: a tweeter looked up from a tweet becomes a contact
 * the first time (TwitterUser) and is found the next time; the reply history opens.
 */
public class TwitterViewActionTest {

	private static Long userId(String status) {
		Matcher m = Pattern.compile("<USERID>(\\d+)</USERID>").matcher(status);
		assertTrue(status, m.find());
		return Long.valueOf(m.group(1));
	}

	@Test
	public void tweeterBecomesAContactOnceAndHistoryOpens() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String screenName = "tweeter" + System.nanoTime();
		String first = BehindLicence.get(admin, "/TwitterView.do?action=checkUser&screenName=" + screenName + "&senderId=4711&twtMsgId=99&tweetMsg=printer%20down").body();
		Long userId = userId(first);
		try {
			assertTrue(first, first.contains("<FIRSTNAME>" + screenName + "</FIRSTNAME>"));
			String again = BehindLicence.get(admin, "/TwitterView.do?action=checkUser&screenName=" + screenName + "&senderId=4711&twtMsgId=100&tweetMsg=again").body();
			assertEquals(userId, userId(again));
			assertEquals(screenName, DataAccess.get("TwitterUser", new Criteria(Column.getColumn("TwitterUser", "USERID"), userId, 0)).getFirstValue("TwitterUser", "SCREENNAME"));
			assertEquals(200, BehindLicence.get(admin, "/TwitterView.do?action=loadmodule&moduleName=history").statusCode());
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("AaaUser", "USER_ID"), userId, 0));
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
			assertTrue(view, view.contains("moduleName=" + keyword + "\">" + keyword + "</a>"));
			assertTrue(view, view.contains("WOListView.do?viewName=Open_System"));
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("Twitter_Keywords", "KEYWORD"), keyword, 0));
		}
	}
}
