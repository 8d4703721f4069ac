package com.adventnet.servicedesk.utils;

import com.adventnet.db.adapter.postgres.PostgresSQLGenerator;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.facilities.utils.FDHdServiceDeskUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.mfw.Launcher;
import com.adventnet.servicedesk.common.FileGenerator;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.contract.internal.ContractAuditService;
import com.adventnet.servicedesk.db.generator.MSPPostgresSQLGenerator;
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
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.FileUtils;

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

	/** The product names of the editions, as such a licence names them. */
	public static final String MSP = "AdventNet CalvoDex ServiceDesk Plus - MSP";
	public static final String SUPPORT_CENTER = "AdventNet CalvoDex SupportCenter Plus";
	public static final String FACILITIES = "AdventNet CalvoDex FacilitiesDesk Plus";

	private static String base;

	private BehindLicence() {
	}

	/** Puts ServiceDeskUtil's one instance in place, as its constructor would but for the licence call. */
	public static synchronized void serviceDeskUtil() throws Exception {
		Field one = field("serviceDeskUtil");
		if (one.get(null) != null) {
			return;
		}
		ServiceDeskUtil util = newServiceDeskUtil(ServiceDeskUtil.class);
		// initLicenseProps without validateInvoke: the details the licence stand-in answers
		Wield wield = ResourcesUtil.getInstance().getWield();
		System.setProperty("IsWeb", "true");
		field("licenseType").set(null, wield.getLicenseTypeString());
		ServiceDeskUtil.licenseProperties = wield.getModuleProperties("SupportCenter");
		field("productName").set(null, wield.getProductName());
		one.set(null, util);
		// the help desk's subclass (its constructor is ServiceDeskUtil's)
		Field hd = HdServiceDeskUtil.class.getDeclaredField("hdServiceDeskUtil");
		hd.setAccessible(true);
		hd.set(null, newServiceDeskUtil(HdServiceDeskUtil.class));
	}

	/**
	 * Gives, by a test's own call, the licence details of an edition or add-on as such a licence
	 * would give them: the product name (MSP, SUPPORT_CENTER, FACILITIES, or the stand-in's for the
	 * help desk), the licence type, and the module properties (NoOfCTIUsers for the telephony
	 * add-on, NoOfDevices for the number of devices, ...); and the data layer's SQL generator as such an
	 * installation's data source configuration names it. noLicence() takes them back.
	 */
	public static synchronized void licence(String productName, String licenseType, Properties details) throws Exception {
		serviceDeskUtil();
		facilitiesDeskUtil();
		field("productName").set(null, productName);
		field("licenseType").set(null, licenseType);
		ServiceDeskUtil.licenseProperties = details;
		fdField("productName").set(null, productName);
		fdField("licenseType").set(null, licenseType);
		fdField("licenseProperties").set(null, details);
		// the data source as such an installation configures it (ChangeDBServer: the MSP edition's SQL generator)
		Properties dataSource = RelationalAPI.getInstance().getDBAdapter().getDBProps();
		dataSource.setProperty("sqlgenerator", MSP.equals(productName) ? MSPPostgresSQLGenerator.class.getName() : PostgresSQLGenerator.class.getName());
		RelationalAPI.getInstance().getDBAdapter().initialize(dataSource);
		boolean facilities = FACILITIES.equals(productName);
		FDServiceDeskUtil.ownerModuleName = facilities ? "Facilities" : "Helpdesk";
		FDServiceDeskUtil.serviceName = facilities ? "AdventNetFacilitiesDesk" : "AdventNetServiceDesk";
	}

	/** Puts back the licence details as the stand-in gives them (none). */
	public static synchronized void noLicence() throws Exception {
		Wield wield = ResourcesUtil.getInstance().getWield();
		licence(wield.getProductName(), wield.getLicenseTypeString(), wield.getModuleProperties("SupportCenter"));
		// the facilities' util reads module properties only for the products it knows
		fdField("licenseProperties").set(null, null);
	}

	/** An instance of ServiceDeskUtil or a subclass, its fields as ServiceDeskUtil's constructor sets them. */
	private static <T extends ServiceDeskUtil> T newServiceDeskUtil(Class<T> type) throws Exception {
		Constructor<?> noInit = ReflectionFactory.getReflectionFactory().newConstructorForSerialization(type,
				Object.class.getDeclaredConstructor());
		T util = type.cast(noInit.newInstance());
		field("fileGen").set(util, new FileGenerator());
		field("strUtil").set(util, new StringUtil());
		field("inactiveSessionIDs").set(util, new java.util.ArrayList<String>());
		util.dbUtils = DBUtilities.getInstance();
		util.persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
		return util;
	}

	/**
	 * Puts the facilities' FDServiceDeskUtil instance in place as its constructor would but for
	 * the licence call (initLicenseProps): the licence details as the stand-in gives them.
	 */
	public static synchronized void facilitiesDeskUtil() throws Exception {
		Field one = fdField("serviceDeskUtil");
		if (one.get(null) != null) {
			return;
		}
		FDServiceDeskUtil util = newFDServiceDeskUtil(FDServiceDeskUtil.class);
		Wield wield = ResourcesUtil.getInstance().getWield();
		fdField("productName").set(null, wield.getProductName());
		fdField("licenseType").set(null, wield.getLicenseTypeString());
		fdField("dataAccess").set(null, com.adventnet.facilities.utils.DataAccessUtil.getInstance());
		one.set(null, util);
		// the facilities' help-desk subclass: its own fields as its constructor sets them
		FDHdServiceDeskUtil hd = newFDServiceDeskUtil(FDHdServiceDeskUtil.class);
		hd.dbUtils = DBUtilities.getInstance();
		hd.persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
		Field fileGen = FDHdServiceDeskUtil.class.getDeclaredField("fileGen");
		fileGen.setAccessible(true);
		fileGen.set(hd, new FileGenerator());
		Field hdOne = FDHdServiceDeskUtil.class.getDeclaredField("serviceDeskUtil");
		hdOne.setAccessible(true);
		hdOne.set(null, hd);
	}

	/** An instance of FDServiceDeskUtil or a subclass, its fields as FDServiceDeskUtil's constructor sets them. */
	private static <T extends FDServiceDeskUtil> T newFDServiceDeskUtil(Class<T> type) throws Exception {
		Constructor<?> noInit = ReflectionFactory.getReflectionFactory().newConstructorForSerialization(type,
				Object.class.getDeclaredConstructor());
		T util = type.cast(noInit.newInstance());
		fdField("dbUtils").set(util, DBUtilities.getInstance());
		fdField("persistenceRemote").set(util, ResourcesUtil.getInstance().getPersistenceRemote());
		fdField("fileGen").set(util, new FileGenerator());
		return util;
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
			facilitiesDeskUtil();
			Launcher.main(new String[0]);
			putBackInstallationSettings();
			base = "http://localhost:" + port;
		}
		return base;
	}

	/**
	 * The start (ContractAuditService) moves an old layout under server.home (applications/, which
	 * the start writes its i18n scripts under, with server/default) into mLiteMigration/ on a thread
	 * of its own. The database tools and their tests read the installation settings of
	 * server/default: once the start's threads have ended, the settings are put back and what the
	 * start wrote and moved is removed.
	 */
	private static void putBackInstallationSettings() throws Exception {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				if (frame.getClassName().startsWith(ContractAuditService.class.getName() + "$")) {
					thread.getKey().join(60000);
					break;
				}
			}
		}
		File home = new File(System.getProperty("server.home"));
		File moved = new File(home, "mLiteMigration/default");
		File settings = new File(home, "server/default");
		if (moved.isDirectory() && !settings.exists()) {
			FileUtils.moveDirectory(moved, settings);
		}
		FileUtils.deleteDirectory(new File(home, "mLiteMigration"));
		FileUtils.deleteDirectory(new File(home, "applications"));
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

	/** Adds back, as new rows, the rows of a table read before a test changed it (a read DataObject adds nothing itself). */
	public static void putBack(com.adventnet.persistence.DataObject before, String table) throws Exception {
		com.adventnet.persistence.DataObject back = com.adventnet.persistence.DataAccess.constructDataObject();
		for (java.util.Iterator rows = before.getRows(table); rows.hasNext();) {
			com.adventnet.persistence.Row kept = (com.adventnet.persistence.Row) rows.next(), row = new com.adventnet.persistence.Row(table);
			for (Object column : kept.getColumns()) {
				row.set((String) column, kept.get((String) column));
			}
			back.addRow(row);
		}
		com.adventnet.persistence.DataAccess.add(back);
	}

	private static Field fdField(String name) throws Exception {
		Field f = FDServiceDeskUtil.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private static Field field(String name) throws Exception {
		Field f = ServiceDeskUtil.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
