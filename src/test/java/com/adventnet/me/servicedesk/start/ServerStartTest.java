package com.adventnet.me.servicedesk.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.mfw.Launcher;

import java.io.File;
import java.net.CookieManager;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The program's start: the start command's server (the host's Starter, then SDPStartupUtil) comes
 * up, the seed user logs in and reaches the home page's address, a wrong password is refused;
 * SDPStarter stops at the licence check. The server test needs PostgreSQL (.ci/run).
 */
public class ServerStartTest {

	private static final File HOME = new File(System.getProperty("user.dir")).getAbsoluteFile();

	@Test
	public void sdpStarterStopsAtTheLicenceCheck() throws Exception {
		int port = freePort();
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"),
				"-Dserver.home=" + HOME, "-Dwebserver.port=" + port, SDPStarter.class.getName()).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue("SDPStarter did not end", p.waitFor(60, TimeUnit.SECONDS));
		assertNotEquals(0, p.exitValue());
		assertTrue(out, out.contains("no valid licence"));
		assertFalse(out, out.contains("Server started"));
		assertFalse("the web port is open", listening(port));
	}

	@Test
	public void serverStartsAndTheSeedUserLogsIn() throws Exception {
		int port = freePort();
		System.setProperty("server.home", HOME.getPath());
		System.setProperty("webserver.port", String.valueOf(port));
		Launcher.main(new String[0]);
		String base = "http://localhost:" + port;
		HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();

		HttpResponse<String> r = http.send(HttpRequest.newBuilder(URI.create(base + "/HomePage.do")).build(), HttpResponse.BodyHandlers.ofString());
		assertEquals(302, r.statusCode());
		assertTrue(r.headers().firstValue("Location").orElse("").endsWith("/Login.jsp"));

		r = login(http, base, "administrator", "wrong");
		assertTrue(r.headers().firstValue("Location").orElse("").contains("error=true"));

		r = login(http, base, "administrator", "administrator");
		assertEquals(302, r.statusCode());
		assertTrue(r.headers().firstValue("Location").orElse("").endsWith("/HomePage.do"));
		r = http.send(HttpRequest.newBuilder(URI.create(base + "/HomePage.do")).build(), HttpResponse.BodyHandlers.ofString());
		assertFalse(r.headers().firstValue("Location").orElse("").endsWith("/Login.jsp"));
	}

	private static HttpResponse<String> login(HttpClient http, String base, String user, String password) throws Exception {
		String form = "j_username=" + URLEncoder.encode(user, "UTF-8") + "&j_password=" + URLEncoder.encode(password, "UTF-8");
		return http.send(HttpRequest.newBuilder(URI.create(base + "/j_security_check")).header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
	}

	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	private static boolean listening(int port) {
		try (Socket s = new Socket("localhost", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
