/*
 * Drives the web messenger over HTTP as two logged-in users. addUser stores a user, login, account
 * and password as one DataObject and returns the new USER_ID, which the first test deletes in its
 * finally block. A chat is created directly through WebMessanger.createChat. It is then joined,
 * sent to, read, left and queried for online status through the .do endpoints. The second test
 * checks how quotes in a message come out in the transcript.
 */
package com.adventnet.wms.webclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.wms.api.WebMessanger;

import java.net.CookieManager;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.util.Hashtable;

import org.junit.Test;

/**
 * The web messenger behind the licence check: two logged-in users join a chat of the messenger
 * server the start runs; what one sends, the other reads in the chat's transcript.
 */
public class WebMessengerTest {

	/** A user who can log in with the password, as the account tables hold it. */
	public static Long addUser(String login, String password) throws Exception {
		DataObject dobj = DataAccess.constructDataObject();
		Row user = new Row("AaaUser");
		user.set("FIRST_NAME", login);
		dobj.addRow(user);
		Row loginRow = new Row("AaaLogin");
		// The login row takes the user row's USER_ID, and the account row takes the login row's
		// LOGIN_ID. Both are read before anything is stored, so the four rows are tied together
		// inside one DataObject.
		loginRow.set("USER_ID", user.get("USER_ID"));
		loginRow.set("NAME", login);
		loginRow.set("DOMAINNAME", "-");
		dobj.addRow(loginRow);
		Row account = new Row("AaaAccount");
		account.set("LOGIN_ID", loginRow.get("LOGIN_ID"));
		account.set("SERVICE_ID", Long.valueOf(1));
		account.set("ACCOUNTPROFILE_ID", Long.valueOf(1));
		dobj.addRow(account);
		Row pwd = new Row("AaaPassword");
		pwd.set("PASSWORD", password);
		pwd.set("PASSWDRULE_ID", Long.valueOf(1));
		pwd.set("PASSWDPROFILE_ID", Long.valueOf(1));
		dobj.addRow(pwd);
		// The id is read from the AaaUser row of the DataObject that createUserAccount returns.
		return (Long) AuthenticationUtil.createUserAccount(dobj).getFirstValue("AaaUser", "USER_ID");
	}

	@Test
	public void messageSentByOneUserIsReadByTheOther() throws Exception {
		BehindLicence.server();
		String guest = "chatguest" + System.nanoTime();
		Long guestId = addUser(guest, "Guest-Pass1");
		try {
			HttpClient admin = BehindLicence.administrator();
			// Its own CookieManager keeps the guest's session apart from the administrator's, and
			// redirects are off so the login's 302 is seen rather than followed.
			HttpClient other = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
			assertEquals(302, BehindLicence.login(other, guest, "Guest-Pass1").statusCode());
			assertEquals(200, BehindLicence.get(other, "/HomePage.do").statusCode());

			Hashtable details = new Hashtable();
			details.put("creator", "administrator");
			details.put("recipants", "administrator," + guest);
			details.put("type", "1");
			String chid = (String) WebMessanger.createChat(details).get("chid");
			// A successful join answers with an empty body.
			assertEquals("", BehindLicence.get(admin, "/JoinChat.do?chid=" + chid + "&uname=administrator").body().trim());
			assertEquals("", BehindLicence.get(other, "/JoinChat.do?chid=" + chid + "&uname=" + guest).body().trim());
			assertTrue(BehindLicence.get(admin, "/OnlineStatus.do?ulist=" + guest).body().contains(guest + " : \"online\""));

			// The angle brackets check escaping: the transcript must hold &lt;2&gt; rather than
			// the raw markup.
			BehindLicence.post(admin, "/SendMessage.do", "chid=" + chid + "&sender=administrator&sid=1&msg=" + URLEncoder.encode("Printer <2> is back", "UTF-8"));
			String transcript = BehindLicence.get(other, "/GetTranscript.do?chid=" + chid).body();
			assertTrue(transcript, transcript.contains("Printer &lt;2&gt; is back"));
			assertTrue(transcript, transcript.contains("administrator"));

			// Without uname the join is refused with this message.
			assertEquals("User name required to join the chat.", BehindLicence.get(other, "/JoinChat.do?chid=" + chid).body().trim());
			// the guest leaves the chat and is no longer online
			assertEquals("", BehindLicence.get(admin, "/QuitChat.do?chid=" + chid + "&uname=" + guest).body().trim());
			// After the administrator quits the guest out of the chat, the guest's status no
			// longer contains "online".
			assertFalse(BehindLicence.get(admin, "/OnlineStatus.do?ulist=" + guest).body().contains("\"online\""));
		} finally {
			// Removes the guest by the id addUser returned, even when an assertion fails.
			DataAccess.delete(new Criteria(Column.getColumn("AaaUser", "USER_ID"), guestId, QueryConstants.EQUAL));
		}
	}

	@Test
	public void quotesOfAMessageAreEscapedInTheTranscriptScript() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		Hashtable details = new Hashtable();
		details.put("creator", "administrator");
		details.put("recipants", "administrator");
		details.put("type", "1");
		String chid = (String) WebMessanger.createChat(details).get("chid");
		BehindLicence.post(admin, "/SendMessage.do", "chid=" + chid + "&sender=administrator&sid=1&msg=" + URLEncoder.encode("Tray \"B\" is empty", "UTF-8"));
		String transcript = BehindLicence.get(admin, "/GetTranscript.do?chid=" + chid).body();
		// The Java literal is the text Tray \"B\" is empty, with each quote backslash-escaped as
		// inside a script string.
		assertTrue(transcript, transcript.contains("Tray \\\"B\\\" is empty"));
	}
}
