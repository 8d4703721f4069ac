package com.adventnet.servicedesk.utils;

import com.adventnet.mfw.Launcher;
import com.adventnet.servicedesk.common.FileGenerator;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.tools.prevalent.Wield;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.CookieManager;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import sun.reflect.ReflectionFactory;

/**
 * Tests and tries begin behind the licence check. ServiceDeskUtil's constructor makes the licence
 * check, which the licence stand-in always refuses; the program's start (bin/start.sh, SDPStarter)
 * keeps going through it. Here, for tests only, the one instance is put in place without that
 * constructor: its fields as the constructor sets them, the licence details as the stand-in gives
 * them (none). Then the server is started once for the whole test run, as bin/start.sh does it
 * (Launcher), on a free port, with server.home the working folder.
 */
public final class BehindLicence {

	private static String base;

	private BehindLicence() {
	}

	/** Puts ServiceDeskUtil's one instance in place, as its constructor would but for the licence call. */
	public static synchronized void serviceDeskUtil() throws Exception {
		Field one = field("serviceDeskUtil");
		if (one.get(null) != null) {
			return;
		}
		ServiceDeskUtil util = withoutLicenceCall(ServiceDeskUtil.class);
		field("fileGen").set(util, new FileGenerator());
		field("strUtil").set(util, new StringUtil());
		util.dbUtils = DBUtilities.getInstance();
		util.persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
		// initLicenseProps without validateInvoke: the details the licence stand-in answers
		Wield wield = ResourcesUtil.getInstance().getWield();
		System.setProperty("IsWeb", "true");
		field("licenseType").set(null, wield.getLicenseTypeString());
		ServiceDeskUtil.licenseProperties = wield.getModuleProperties("SupportCenter");
		field("productName").set(null, wield.getProductName());
		one.set(null, util);
		// the help desk's util (a ServiceDeskUtil) makes the same call when it is made: its one instance likewise
		Field hd = HdServiceDeskUtil.class.getDeclaredField("hdServiceDeskUtil");
		hd.setAccessible(true);
		HdServiceDeskUtil hdUtil = withoutLicenceCall(HdServiceDeskUtil.class);
		field("fileGen").set(hdUtil, new FileGenerator());
		field("strUtil").set(hdUtil, new StringUtil());
		hdUtil.dbUtils = util.dbUtils;
		hdUtil.persistenceRemote = util.persistenceRemote;
		hd.set(null, hdUtil);
	}

	/** An instance of the class made without its constructors (so without ServiceDeskUtil's licence call). */
	private static <T> T withoutLicenceCall(Class<T> type) throws Exception {
		Constructor<?> noInit = ReflectionFactory.getReflectionFactory().newConstructorForSerialization(type, Object.class.getDeclaredConstructor());
		return type.cast(noInit.newInstance());
	}

	/** The running server's address (http://localhost:PORT), started on the first call. */
	public static synchronized String server() throws Exception {
		if (base == null) {
			int port;
			try (ServerSocket s = new ServerSocket(0)) {
				port = s.getLocalPort();
			}
			System.setProperty("server.home", new File(System.getProperty("user.dir")).getAbsolutePath());
			System.setProperty("webserver.port", String.valueOf(port));
			serviceDeskUtil();
			Launcher.main(new String[0]);
			base = "http://localhost:" + port;
		}
		return base;
	}

	/** A client (cookies kept, redirects not followed) with the answer of its j_security_check post. */
	public static HttpResponse<String> login(HttpClient http, String user, String password) throws Exception {
		String form = "j_username=" + URLEncoder.encode(user, "UTF-8") + "&j_password=" + URLEncoder.encode(password, "UTF-8");
		return http.send(HttpRequest.newBuilder(URI.create(server() + "/j_security_check")).header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
	}

	/** A client logged in as the seed administrator. */
	public static HttpClient administrator() throws Exception {
		HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
		login(http, "administrator", "administrator");
		return http;
	}

	/** GET of a path of the running server. */
	public static HttpResponse<String> get(HttpClient http, String path) throws Exception {
		return http.send(HttpRequest.newBuilder(URI.create(server() + path)).build(), HttpResponse.BodyHandlers.ofString());
	}

	/** POST of a form (application/x-www-form-urlencoded body) to a path of the running server. */
	public static HttpResponse<String> post(HttpClient http, String path, String form) throws Exception {
		return http.send(HttpRequest.newBuilder(URI.create(server() + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
	}

	private static Field field(String name) throws Exception {
		Field f = ServiceDeskUtil.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
