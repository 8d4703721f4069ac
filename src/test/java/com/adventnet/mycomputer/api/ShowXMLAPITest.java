/*
 * Sends XML method calls to the meeting API as the administrator and checks what it refuses.
 * otherAccountsMeeting stores a meeting from GatewayServiceTest.meeting, adding a login named by a
 * tag for its owner and an agent session row. call wraps one named string argument in a
 * methodCall, and status reads the meeting's STATUS. The deletion test first expects a refusal
 * with status left at 0. It then makes the administrator the owner and expects the deletion to
 * succeed with status 2.
 */
package com.adventnet.mycomputer.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.mycomputer.common.EncodeDecodeKey;
import com.adventnet.mycomputer.gateway.GatewayServiceTest;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.Test;

/**
 * The meeting API (/api, XML method calls) of the logged-in administrator against the meeting of
 * another account (its own login, an agent session): its list and its deletion are refused, the
 * deletion of the administrator's own meeting is not.
 */
public class ShowXMLAPITest {

	/**
	 * Builds an equality criterion on one table column; it is used both for lookups and for
	 * deletes.
	 */
	private static Criteria eq(String table, String column, Object value) {
		return new Criteria(Column.getColumn(table, column), value, QueryConstants.EQUAL);
	}

	@Test
	public void anotherAccountsMeetingListIsRefused() throws Exception {
		String tag = "ShowXMLAPITest" + System.nanoTime();
		DataObject dao = otherAccountsMeeting(tag);
		try {
			String body = call("getMeetingList", "userName", tag);
			// The tag is the other owner's login name, so the reply must not contain it and must
			// carry error code 400.
			assertFalse(body, body.contains(tag));
			assertTrue(body, body.contains("<Error_code>400</Error_code>"));
		} finally {
			delete(dao);
		}
	}

	@Test
	public void anotherAccountsMeetingIsNotDeleted() throws Exception {
		DataObject dao = otherAccountsMeeting("ShowXMLAPITest" + System.nanoTime());
		Long sysId = (Long) dao.getFirstValue("McSystems", "SYS_ID");
		// The key is encoded from the meeting's SYS_ID and the same RANDOM_ID that the meeting row
		// was stored with.
		String key = EncodeDecodeKey.getEncodedMeetingKey(sysId.toString(), "A4711");
		try {
			assertTrue(call("deleteMeeting", "meetingKey", key).contains("<is_deleted>false</is_deleted>"));
			assertEquals(0, status(sysId));
			// The owner row in the stored DataObject is changed to the administrator's USER_ID and
			// written back, so the second call deletes a meeting the administrator now owns.
			Object admin = DataAccess.get("AaaLogin", eq("AaaLogin", "NAME", "administrator")).getFirstValue("AaaLogin", "USER_ID");
			Row owner = dao.getFirstRow("McSystemOwners");
			owner.set("USER_ID", admin);
			dao.updateRow(owner);
			DataAccess.update(dao);
			assertTrue(call("deleteMeeting", "meetingKey", key).contains("<is_deleted>true</is_deleted>"));
			// STATUS goes from 0, as stored, to 2 after the delete.
			assertEquals(2, status(sysId));
		} finally {
			delete(dao);
		}
	}

	/** A meeting (GatewayServiceTest's) whose owner logs in as the tag, with an agent session. */
	private static DataObject otherAccountsMeeting(String tag) throws Exception {
		// The new rows are added to the stored meeting's DataObject and saved with update, so the
		// login and the session take the USER_ID and SYS_ID already stored.
		DataObject dao = GatewayServiceTest.meeting(tag);
		Row login = new Row("AaaLogin");
		login.set("USER_ID", dao.getFirstValue("AaaUser", "USER_ID"));
		login.set("NAME", tag);
		dao.addRow(login);
		Row session = new Row("McAgentSessions");
		session.set("SYS_ID", dao.getFirstValue("McSystems", "SYS_ID"));
		session.set("IPADDRESS", "127.0.0.1");
		dao.addRow(session);
		return DataAccess.update(dao);
	}

	/**
	 * Deletes the meeting by SYS_ID and then the user by USER_ID.
	 */
	private static void delete(DataObject dao) throws Exception {
		DataAccess.delete(eq("McSystems", "SYS_ID", dao.getFirstValue("McSystems", "SYS_ID")));
		DataAccess.delete(eq("AaaUser", "USER_ID", dao.getFirstValue("AaaUser", "USER_ID")));
	}

	/**
	 * Reads the meeting's STATUS back from the database and unboxes it from Integer.
	 */
	private static int status(Long sysId) throws Exception {
		return ((Integer) DataAccess.get("McSystems", eq("McSystems", "SYS_ID", sysId)).getFirstValue("McSystems", "STATUS")).intValue();
	}

	/** The answer of the API's method with one named argument, called as the administrator. */
	private static String call(String method, String name, String value) throws Exception {
		// The value goes into the XML without escaping, so an argument must not contain markup
		// characters.
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><methodCall><methodName>zohomeeting." + method + "</methodName><params><param><value><struct>"
				+ "<member><name>" + name + "</name><value><string>" + value + "</string></value></member></struct></value></param></params></methodCall>";
		HttpClient admin = BehindLicence.administrator();
		// Gets a client from BehindLicence.administrator on each call and posts the XML as
		// text/xml to /api. The body is returned whatever the status code.
		return admin.send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + "/api")).header("Content-Type", "text/xml")
				.POST(HttpRequest.BodyPublishers.ofString(xml)).build(), HttpResponse.BodyHandlers.ofString()).body();
	}
}
