/*
 * Starts a fake proxy on a free local port in a background thread, adds a ProxySettings row
 * pointing at it, and calls twitterGetResponse for an https address on an .invalid host. The fake
 * proxy records the request lines up to the blank line and answers 403. The test then checks that
 * a CONNECT to port 443 of that host reached the proxy and that the call still gave back text
 * containing "errors". The helpers id, execute and prepare run plain SQL through ConnectionPool
 * with positional parameters.
 */
package com.adventnet.servicedesk.twitter.util;

import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/**
 * Needs PostgreSQL. With a proxy set in ProxySettings, a Twitter call goes through it:
 * the (local, refusing) proxy gets the tunnel request, and the call comes back as the error JSON.
 */
public class TwitterUtilTest {

	@Test
	public void twitterCallGoesThroughTheConfiguredProxy() throws Exception {
		// server.home is set before the configuration is loaded from conf/sql, and both happen
		// before TwitterUtil is used.
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		final AtomicReference<String> seen = new AtomicReference<String>("");
		try (final ServerSocket proxy = new ServerSocket(0)) {
			Thread t = new Thread() {
				public void run() {
					// Accepts one connection only; a second connection attempt would not be
					// served.
					try (Socket s = proxy.accept()) {
						BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
						StringBuilder req = new StringBuilder();
						// Collects header lines until the empty line that ends the request head,
						// or until the stream ends.
						for (String line = in.readLine(); line != null && line.length() > 0; line = in.readLine()) {
							req.append(line).append('\n');
						}
						seen.set(req.toString());
						OutputStream out = s.getOutputStream();
						// A 403 with an empty body refuses the tunnel; ISO-8859-1 writes one byte
						// per character.
						out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
						out.flush();
					} catch (Exception e) {
					}
				}
			};
			t.start();
			// RETURNING gives back the new PROXYID, so the cleanup deletes exactly this row.
			Long id = id("INSERT INTO ProxySettings (PROXY, PORT, USERNAME, USERPWD) VALUES ('127.0.0.1', ?, 'pxuser', 'pxpwd') RETURNING PROXYID",
					Long.valueOf(proxy.getLocalPort()));
			String response;
			try {
				response = TwitterUtil.getInstance().twitterGetResponse("https://api.twitter.invalid/1.1/statuses/mentions_timeline.json", "OAuth x");
			} finally {
				// The row is removed even when the call throws.
				execute("DELETE FROM ProxySettings WHERE PROXYID = ?", id);
			}
			// Waits at most five seconds for the proxy thread; if it never got a request, seen is
			// still the empty string and the first assertion fails with it.
			t.join(5000);
			assertTrue(seen.get(), seen.get().startsWith("CONNECT api.twitter.invalid:443"));
			assertTrue(response, response.contains("errors"));
		}
	}

	/**
	 * Runs a query and returns the first column of its first row as a Long.
	 */
	private static Long id(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = prepare(c, sql, values); ResultSet rs = ps.executeQuery()) {
			rs.next();
			return rs.getLong(1);
		}
	}

	private static void execute(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = prepare(c, sql, values)) {
			ps.execute();
		}
	}

	/**
	 * Binds values to the parameters in order, 1-based: values (7L) sets the first ? to 7.
	 */
	private static PreparedStatement prepare(Connection c, String sql, Object... values) throws Exception {
		PreparedStatement ps = c.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			ps.setObject(i + 1, values[i]);
		}
		return ps;
	}
}
