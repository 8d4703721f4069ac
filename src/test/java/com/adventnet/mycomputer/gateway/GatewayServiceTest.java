/*
 * Starts a GatewayService on a free port and plays both clients of a meeting over plain sockets.
 * Each logs in with START and the encoded key, and gets OK, SYSTEM_ID and ROLE lines back. The
 * JAVA client is answered as VIEWER and the NATIVE client as AGENT. After that, the agent's RES
 * and IMAGEDATA lines and their bytes must reach the viewer, and the viewer's M line must reach
 * the agent. meeting, gatewayPort, send, line and lineStarting are public so other tests reuse
 * them. Each test stops its gateway, and the first deletes its meeting rows, in a finally block.
 */
package com.adventnet.mycomputer.gateway;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.mfw.ConfPopulator;
import com.adventnet.mycomputer.common.EncodeDecodeKey;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * A remote-control session through the gateway the start runs (GatewayService): a viewer and an
 * agent of a meeting (rows in PostgreSQL) log in over sockets; the agent's screen
 * resolution and image reach the viewer, and the viewer's mouse event reaches the agent.
 */
public class GatewayServiceTest {

	private static Criteria eq(String table, String column, Object value) {
		return new Criteria(Column.getColumn(table, column), value, QueryConstants.EQUAL);
	}

	@Test
	public void agentScreenReachesViewerAndViewerMouseReachesAgent() throws Exception {
		DataObject dao = meeting("GatewayServiceTest" + System.nanoTime());
		Long sysId = (Long) dao.getFirstValue("McSystems", "SYS_ID");
		Long userId = (Long) dao.getFirstValue("AaaUser", "USER_ID");
		String key = EncodeDecodeKey.getEncodedMeetingKey(sysId.toString(), "A4711");
		// The port is written into Gateway.serviceProperties before start, so the gateway listens
		// where the sockets connect.
		int port = gatewayPort();
		GatewayService gateway = new GatewayService();
		gateway.start();
		try (Socket viewer = new Socket("127.0.0.1", port); Socket agent = new Socket("127.0.0.1", port)) {
			// A 20-second read timeout makes a missing reply fail with a SocketTimeoutException
			// instead of blocking forever.
			viewer.setSoTimeout(20000);
			agent.setSoTimeout(20000);
			DataInputStream vin = new DataInputStream(viewer.getInputStream());
			DataInputStream ain = new DataInputStream(agent.getInputStream());
			// The viewer logs in first and reads its three reply lines. The agent, logging in
			// next, is then told which viewer is connected.
			send(viewer, "START\nVERSION M5\nKEY " + key + "\nCLIENT_TYPE JAVA\nIP_ADDRESS 127.0.0.1\nEMAIL viewer@example.com\n");
			assertEquals("OK", line(vin));
			assertEquals("SYSTEM_ID " + sysId, line(vin));
			assertEquals("ROLE VIEWER", line(vin));

			send(agent, "START\nVERSION M5\nKEY " + key + "\nCLIENT_TYPE NATIVE\nIP_ADDRESS 127.0.0.1\n");
			assertEquals("OK", line(ain));
			assertEquals("SYSTEM_ID " + sysId, line(ain));
			assertEquals("ROLE AGENT", line(ain));
			// The line must end with the client type, IP address and email that the viewer sent at
			// login.
			assertTrue(lineStarting(ain, "VIEWER CONNECTED ").endsWith(" JAVA 127.0.0.1 viewer@example.com"));

			byte[] image = { 1, 2, 3, 4, 5 };
			send(agent, "RES 800 600 PNG\n");
			assertEquals("RES 800 600 PNG", lineStarting(vin, "RES"));
			// The header announces 5 bytes, and exactly those 5 image bytes follow it. The viewer
			// reads them with readFully after reading the header line.
			send(agent, "IMAGEDATA LENGTH 5 0 0 10 10 FS\n");
			agent.getOutputStream().write(image);
			agent.getOutputStream().flush();
			assertEquals("IMAGEDATA LENGTH 5 0 0 10 10 FS", lineStarting(vin, "IMAGEDATA"));
			byte[] got = new byte[5];
			vin.readFully(got);
			assertArrayEquals(image, got);

			// The mouse line must reach the agent unchanged.
			send(viewer, "M 10 20 1 123 1\n");
			assertEquals("M 10 20 1 123 1", lineStarting(ain, "M "));
			// Both sides send BYE before try-with-resources closes the sockets.
			send(viewer, "BYE\n");
			send(agent, "BYE\n");
		} finally {
			// The gateway is stopped and the rows are deleted even when an assertion failed.
			gateway.stop();
			DataAccess.delete(eq("McSystems", "SYS_ID", sysId));
			DataAccess.delete(eq("AaaUser", "USER_ID", userId));
		}
	}

	@Test
	public void aShortKeyIsAnInvalidKey() throws Exception {
		int port = gatewayPort();
		GatewayService gateway = new GatewayService();
		gateway.start();
		try (Socket viewer = new Socket("127.0.0.1", port)) {
			viewer.setSoTimeout(20000);
			// A GWADDR line with a short key must be refused with INVALID KEY; this case needs no
			// meeting rows.
			send(viewer, "GWADDR VIEWER 1234\n");
			assertEquals("INVALID KEY", line(viewer.getInputStream()));
		} finally {
			gateway.stop();
		}
	}

	/** A meeting (RANDOM_ID A4711) with its owner and its presenter, in PostgreSQL. */
	public static DataObject meeting(String tag) throws Exception {
		// server.home and the conf/sql table definitions are set up here, so callers can use the
		// persistence layer right after calling meeting.
		System.setProperty("server.home", new File(".").getAbsolutePath());
		ConfPopulator.populate("conf/sql", "ServiceDesk");
		DataObject dao = DataAccess.constructDataObject();
		Row user = new Row("AaaUser");
		user.set("FIRST_NAME", tag);
		dao.addRow(user);
		Row meeting = new Row("McSystems");
		meeting.set("TOPIC", tag);
		meeting.set("RANDOM_ID", "A4711");
		meeting.set("STATUS", Integer.valueOf(0));
		// MEETING_KEY, the owner row's SYS_ID and USER_ID, and the share row's SYS_ID are copied
		// from the new rows before they are stored.
		meeting.set("MEETING_KEY", meeting.get("SYS_ID"));
		meeting.set("DATENTIME", Long.valueOf(System.currentTimeMillis()));
		dao.addRow(meeting);
		Row owner = new Row("McSystemOwners");
		owner.set("SYS_ID", meeting.get("SYS_ID"));
		owner.set("USER_ID", user.get("USER_ID"));
		dao.addRow(owner);
		Row share = new Row("McSharedSystems");
		share.set("SYS_ID", meeting.get("SYS_ID"));
		share.set("SHARED_FROM", "presenter@example.com");
		share.set("SHARED_TO", "presenter@example.com");
		share.set("SHARE_ROLE", "presenter");
		dao.addRow(share);
		// Callers read SYS_ID and USER_ID from the returned DataObject.
		return DataAccess.add(dao);
	}

	/** A free port, set as all of the gateway's ports. */
	public static int gatewayPort() throws IOException {
		int port;
		// Binding port 0 makes the system pick a port. The socket is closed at once so the gateway
		// can bind that port, and the port is then written to all four port properties so agent
		// and viewer reach the same listener.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		for (String name : new String[] { "GatewayNonSslPort", "AgentPort", "NonFlashViewerPort", "FlashViewerPort" }) {
			Gateway.serviceProperties.setProperty(name, String.valueOf(port));
		}
		return port;
	}

	/**
	 * Writes the text as US-ASCII bytes and flushes at once, so the peer receives whole lines
	 * without waiting for more output.
	 */
	public static void send(Socket s, String text) throws IOException {
		OutputStream out = s.getOutputStream();
		out.write(text.getBytes(StandardCharsets.US_ASCII));
		out.flush();
	}

	/** The next line (without its end), read byte by byte so image bytes after it stay unread. */
	public static String line(InputStream in) throws IOException {
		// Reads single bytes until a newline. A -1 (end of stream) before the newline throws, with
		// the text read so far. trim also drops a trailing carriage return.
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != '\n') {
			if (c == -1) {
				throw new IOException("connection closed after '" + b + "'");
			}
			b.write(c);
		}
		return b.toString("US-ASCII").trim();
	}

	/** Skips lines (echoes, chat URL, viewer ids …) up to the first one starting with the prefix. */
	public static String lineStarting(InputStream in, String prefix) throws IOException {
		// Reads lines until one starts with the prefix and returns that line. If the stream ends
		// first, the IOException from line ends the loop.
		String l;
		while (!(l = line(in)).startsWith(prefix)) {
		}
		return l;
	}
}
