/*
 * Checks three ways the server start can end, using child JVMs and HTTP. The first test runs
 * SDPStarter in a separate JVM on a free port and reads all its output. It then expects a non-zero
 * exit, the licence message, no start message and a closed port. The second builds a throwaway
 * installation linked to the project's webapp, runs the Launcher through it, and checks the
 * ServerStatus table and ShowShutdownStatus. The third drives one cookie-keeping client, with
 * redirects turned off, through the login flow via BehindLicence.
 */
package com.adventnet.me.servicedesk.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.mfw.Launcher;
import com.adventnet.servicedesk.tools.Installation;
import com.adventnet.servicedesk.tools.ToolRun;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.io.File;
import java.net.CookieManager;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The program's start: the start command's server (the host's Starter, then SDPStartupUtil) comes
 * up behind the licence check, the login page shows its form, a wrong password brings it back with
 * its error, the seed user logs in, gets the home page and logs out;
 * SDPStarter stops at the licence check, and so does the start command's server on its own (ServerStatus
 * then says stopped). The server tests need PostgreSQL.
 */
public class ServerStartTest {

	/**
	 * The working directory as an absolute path: it is passed to the child JVM as server.home, and
	 * its webapp directory is linked into the throwaway installation.
	 */
	private static final File HOME = new File(System.getProperty("user.dir")).getAbsoluteFile();

	@Test
	public void sdpStarterStopsAtTheLicenceCheck() throws Exception {
		int port = freePort();
		// The child uses the test's own java binary and class path, so SDPStarter is found without
		// a separate build; stderr is merged into stdout so one read sees every message.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"),
				"-Dserver.home=" + HOME, "-Dwebserver.port=" + port, SDPStarter.class.getName()).redirectErrorStream(true).start();
		// Reading to end of stream before waiting keeps the child from blocking on a full pipe;
		// the read returns once the child closes its output.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue("SDPStarter did not end", p.waitFor(60, TimeUnit.SECONDS));
		// exitValue is only valid once the process has ended, which the waitFor assertion above
		// has just ensured.
		assertNotEquals(0, p.exitValue());
		assertTrue(out, out.contains("no valid licence"));
		assertFalse(out, out.contains("Server started"));
		// The port was free before the child started, so a successful connect here would mean a
		// web listener came up despite the refused licence.
		assertFalse("the web port is open", listening(port));
	}

	@Test
	public void theStartStopsAtTheLicenceCheckAndRecordsTheServerStopped() throws Exception {
		try (Installation home = new Installation("startcheck")) {
			Files.createSymbolicLink(home.home.resolve("webapp"), new File(HOME, "webapp").toPath());
			// The port option comes before the main class name so it reaches the launched JVM as a
			// system property rather than as a program argument.
			ToolRun start = home.run(null, "-Dwebserver.port=" + freePort(), Launcher.class.getName());
			// The output is the failure message, so a wrong exit code shows what the launcher
			// printed.
			assertNotEquals(start.output, 0, start.exitCode);
			assertTrue(start.output, start.output.contains("no valid licence") && start.output.contains("The web application did not start"));
			try (Connection c = home.connection(); ResultSet rs = c.createStatement().executeQuery("SELECT STATUS FROM ServerStatus")) {
				assertTrue(rs.next());
				assertEquals(3, rs.getInt(1));
			}
			ToolRun status = home.run(null, ShowShutdownStatus.class.getName(), "5");
			assertEquals(status.output, 0, status.exitCode);
		}
	}

	@Test
	public void serverStartsAndTheSeedUserLogsIn() throws Exception {
		// The cookie manager carries the session cookie across requests so the login holds for
		// later pages; with redirects off, each 302 and its Location can be asserted.
		HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
		HttpResponse<String> r = BehindLicence.get(http, "/HomePage.do");
		assertEquals(302, r.statusCode());
		assertTrue(r.headers().firstValue("Location").orElse("").endsWith("/Login.jsp"));

		r = BehindLicence.get(http, "/Login.jsp");
		assertEquals(200, r.statusCode());
		assertTrue(r.body(), r.body().contains("action='j_security_check'") && r.body().contains("name=\"j_password\""));
		// ErrMsgBorder only belongs on the error variant of the page, so a fresh visit must not
		// show it.
		assertFalse(r.body(), r.body().contains("ErrMsgBorder"));

		r = BehindLicence.login(http, "administrator", "wrong");
		String back = r.headers().firstValue("Location").orElse("");
		assertTrue(back, back.endsWith("/Login.jsp?error=true"));
		r = BehindLicence.get(http, back.substring(back.indexOf("/Login.jsp")));
		assertEquals(200, r.statusCode());
		assertTrue(r.body(), r.body().contains("ErrMsgBorder") && r.body().contains("action='j_security_check'"));

		r = BehindLicence.login(http, "administrator", "administrator");
		assertEquals(302, r.statusCode());
		assertTrue(r.headers().firstValue("Location").orElse("").endsWith("/HomePage.do"));
		r = BehindLicence.get(http, "/HomePage.do");
		assertEquals(200, r.statusCode());
		// the technician's home page: the header's tab bar and links, the dashboard it loads
		assertTrue(r.body(), r.body().contains("id=\"sdp-tabs\"") && r.body().contains("href=\"/WorkOrder.do\"") && r.body().contains("id=\"homeContent\""));
		assertFalse(r.body(), r.body().contains("AuthError"));

		// The logout response is ignored; only its effect counts, which is that the next request
		// is sent back to the login page.
		BehindLicence.get(http, "/jsp/Logout.jsp");
		r = BehindLicence.get(http, "/HomePage.do");
		assertTrue(r.headers().firstValue("Location").orElse("").endsWith("/Login.jsp"));
	}

	/**
	 * Port 0 lets the OS pick a free port; the socket is closed before returning so the caller can
	 * bind that port.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/**
	 * Any failure to connect counts as not listening; a successful socket is closed right away.
	 */
	private static boolean listening(int port) {
		try (Socket s = new Socket("localhost", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
