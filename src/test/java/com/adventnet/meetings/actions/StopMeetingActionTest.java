/*
 * Stores a meeting with its owner and presenter share rows, then derives its encoded key. It
 * starts the gateway service on one free port and plays the agent over a raw socket, speaking
 * ASCII lines. With the agent registered, it checks that JoinMeeting accepts the key and refuses
 * another. It then follows the StopAgent URL that StopMeeting returns and waits for STOPMEET on
 * the agent socket. The gateway is stopped and the meeting deleted in finally, even when an
 * assertion fails.
 */
package com.adventnet.meetings.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.mycomputer.common.EncodeDecodeKey;
import com.adventnet.mycomputer.gateway.Gateway;
import com.adventnet.mycomputer.gateway.GatewayService;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.http.HttpClient;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * Meetings behind the licence check: a participant's key is checked when he joins (a wrong key is
 * refused), and the host's stop reaches the meeting's agent connected to the remote-control gateway.
 */
public class StopMeetingActionTest {

	@Test
	public void participantJoinsAndTheStopReachesTheAgent() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		DataObject dao = DataAccess.constructDataObject();
		Row meeting = new Row("McSystems");
		meeting.set("TOPIC", "StopMeetingActionTest" + System.nanoTime());
		meeting.set("RANDOM_ID", "B4711");
		meeting.set("STATUS", Integer.valueOf(1));
		meeting.set("MEETING_KEY", meeting.get("SYS_ID"));
		meeting.set("DATENTIME", Long.valueOf(System.currentTimeMillis()));
		dao.addRow(meeting);
		Row owner = new Row("McSystemOwners");
		owner.set("SYS_ID", meeting.get("SYS_ID"));
		owner.set("USER_ID", Long.valueOf(1));
		dao.addRow(owner);
		Row share = new Row("McSharedSystems");
		share.set("SYS_ID", meeting.get("SYS_ID"));
		share.set("SHARED_FROM", "presenter@example.com");
		share.set("SHARED_TO", "presenter@example.com");
		share.set("SHARE_ROLE", "presenter");
		dao.addRow(share);
		// The generated SYS_ID is read from the DataObject that add returns, not from the row
		// built above.
		Long sysId = (Long) DataAccess.add(dao).getFirstValue("McSystems", "SYS_ID");
		// The key is built from the stored SYS_ID and the same RANDOM_ID written to the row, so
		// the server's own key check can match it.
		String key = EncodeDecodeKey.getEncodedMeetingKey(sysId.toString(), "B4711");

		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// Gateway.serviceProperties is shared static state; pointing all four port properties at
		// one free port lets the test reach the gateway through a single socket.
		for (String name : new String[] { "GatewayNonSslPort", "AgentPort", "NonFlashViewerPort", "FlashViewerPort" }) {
			Gateway.serviceProperties.setProperty(name, String.valueOf(port));
		}
		GatewayService gateway = new GatewayService();
		gateway.start();
		try (Socket agent = new Socket("127.0.0.1", port)) {
			// A 20-second read timeout makes a missing reply fail the test instead of hanging it.
			agent.setSoTimeout(20000);
			InputStream in = agent.getInputStream();
			// the agent asks for its gateway first: this one takes the meeting
			agent.getOutputStream().write(("GWADDR AGENT " + key + "\n").getBytes(StandardCharsets.US_ASCII));
			assertTrue(lineStarting(in, "GWADDR").endsWith(" SAMECONN"));
			// The handshake lines are written in one batch; the gateway answers with a ROLE line,
			// and lineStarting skips any other lines before it.
			agent.getOutputStream().write(("VERSION M5\nKEY " + key + "\nCLIENT_TYPE NATIVE\nIP_ADDRESS 127.0.0.1\n").getBytes(StandardCharsets.US_ASCII));
			assertEquals("ROLE AGENT", lineStarting(in, "ROLE"));

			assertEquals("meetingKey=" + key, BehindLicence.get(admin, "/JoinMeeting.do?inviteekey=" + key).body().trim());
			// A key that does not decode to a stored meeting is answered with the plain text
			// "Invalid Key".
			assertEquals("Invalid Key", BehindLicence.get(admin, "/JoinMeeting.do?inviteekey=123456789012").body().trim());

			// StopMeeting answers with an absolute URL whose agentkey is the meeting's SYS_ID.
			String stopUrl = BehindLicence.get(admin, "/StopMeeting.do?meetingKey=" + key).body().trim();
			assertTrue(stopUrl, stopUrl.endsWith("/meetings/gateway/agent/StopAgent?agentkey=" + sysId));
			// Only the path and query are reused, because BehindLicence.get takes a path relative
			// to the server it already targets.
			URL url = new URL(stopUrl);
			assertEquals(200, BehindLicence.get(admin, url.getPath() + "?" + url.getQuery()).statusCode());
			// The stop must arrive on the agent's socket opened earlier; this blocks until
			// STOPMEET or the read timeout.
			assertEquals("STOPMEET", lineStarting(in, "STOPMEET"));
		} finally {
			gateway.stop();
			DataAccess.delete(new Criteria(Column.getColumn("McSystems", "SYS_ID"), sysId, QueryConstants.EQUAL));
		}
	}

	/** Skips the gateway's lines up to the first one starting with the prefix. */
	private static String lineStarting(InputStream in, String prefix) throws IOException {
		while (true) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			int c;
			// Reading one byte at a time consumes nothing past the newline, so the next call still
			// sees the gateway's following reply.
			while ((c = in.read()) != '\n') {
				if (c == -1) {
					// End of stream before a newline means the gateway closed the connection; the
					// partial line goes into the message.
					throw new IOException("connection closed after '" + b + "'");
				}
				b.write(c);
			}
			// trim also drops a trailing carriage return, so lines ending in CRLF still match the
			// prefix.
			String l = b.toString("US-ASCII").trim();
			if (l.startsWith(prefix)) {
				return l;
			}
		}
	}
}
