// Stand-in for the maker's framework host (no registry serves it): Starter, the server's start.
// Under server.home (default: the current folder) it makes the logs folder if missing, loads conf/system_properties.conf, sets server.dir and jboss.home.dir to it, names the
// host's JNDI naming, creates what is missing of the shipped schema and seed data (conf/sql/*.sql),
// then starts the servlet container from the registry (embedded Tomcat 7) serving the web
// application in webapp/ (webapp/WEB-INF/web.xml) on the web port of conf/server.xml (its first
// Connector; the system property webserver.port overrides it), starts the task engine and the
// module services of conf/services.conf, and publishes "startupNotification". ServerStatus.STATUS is 1 while starting, 2 when started and 3
// when stopped (a failed start and the JVM's end count as stopped). main returns once the server is up; the server stops when the process ends.
package com.adventnet.mfw;

import com.adventnet.db.api.TransactionManagerImpl;
import com.adventnet.mfw.bean.BeanContextFactory;
import com.adventnet.mfw.message.Messenger;
import com.adventnet.mfw.service.Service;
import com.adventnet.taskengine.TaskEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.servlet.ServletException;
import javax.transaction.Status;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.catalina.Container;
import org.apache.catalina.Lifecycle;
import org.apache.catalina.Wrapper;
import org.apache.catalina.connector.Request;
import org.apache.catalina.connector.Response;
import org.apache.catalina.core.StandardContext;
import org.apache.catalina.deploy.FilterDef;
import org.apache.catalina.deploy.FilterMap;
import org.apache.catalina.startup.Tomcat;
import org.apache.catalina.valves.ValveBase;
import org.apache.tomcat.util.scan.StandardJarScanner;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Starter {

	private static final Logger LOGGER = Logger.getLogger(Starter.class.getName());
	private static Tomcat tomcat;
	private static final List<Object> SERVICES = new CopyOnWriteArrayList<Object>();

	public static void main(String[] args) throws Exception {
		File home = new File(System.getProperty("server.home", ".")).getAbsoluteFile();
		System.setProperty("server.home", home.getPath());
		// the installation's logs folder, where the server and its support tools write
		new File(home, "logs").mkdirs();
		loadSystemProperties();
		// the installation folder under the name the product's code reads (server.dir/conf, server.dir/webapps)
		if (System.getProperty("server.dir") == null) {
			System.setProperty("server.dir", home.getPath());
		}
		// and under the application server's name (jboss.home.dir/custom, /server/default/conf, /bin/Attachments)
		if (System.getProperty("jboss.home.dir") == null) {
			System.setProperty("jboss.home.dir", home.getPath());
		}
		if (System.getProperty(Context.INITIAL_CONTEXT_FACTORY) == null) {
			System.setProperty(Context.INITIAL_CONTEXT_FACTORY, BeanContextFactory.class.getName());
		}
		ConfPopulator.populate(new File(home, "conf" + File.separator + "sql").getPath(), "ServiceDesk");
		setServerStatus(1);
		// when the JVM ends, the server stops and ServerStatus becomes 3, whether the start went through or not
		Runtime.getRuntime().addShutdownHook(new Thread("Starter-shutdown") {
			public void run() {
				stopServer();
			}
		});
		try {
			start(home);
		} catch (Exception e) {
			setServerStatus(3);
			throw e;
		}
	}

	private static void start(File home) throws Exception {
		int port = Integer.getInteger("webserver.port", webPort(new File(home, "conf" + File.separator + "server.xml")));
		// the web server's port as the framework's port check records it (ServiceDeskUtil.getSDWebUrl reads it)
		com.adventnet.j2ee.deployment.system.ResourceCheck.WEB_SERVER_PORT = String.valueOf(port);
		tomcat = new Tomcat();
		tomcat.setBaseDir(Files.createTempDirectory("servicedesk-tomcat").toString());
		tomcat.setPort(port);
		tomcat.getConnector().setURIEncoding("UTF-8");
		File docBase = new File(home, "webapp");
		StandardContext context = (StandardContext) tomcat.addWebapp("", docBase.getPath());
		// the tag libraries of the class path (Struts, JSTL) found by their URIs, for the JSP sources of webapp/
		StandardJarScanner scanner = new StandardJarScanner();
		scanner.setScanClassPath(true);
		context.setJarScanner(scanner);
		context.addLifecycleListener(event -> {
			if (Lifecycle.CONFIGURE_START_EVENT.equals(event.getType())) {
				leaveOutMissing(context);
			}
		});
		// a transaction that a request leaves open on its thread is rolled back when the request ends, as the maker's
		// container does: the thread's next request does not run in it (an aborted one failed every read there)
		context.getPipeline().addValve(new ValveBase() {
			@Override
			public void invoke(Request request, Response response) throws IOException, ServletException {
				try {
					getNext().invoke(request, response);
				} finally {
					TransactionManagerImpl transactions = TransactionManagerImpl.getInstance();
					if (transactions.getStatus() != Status.STATUS_NO_TRANSACTION) {
						LOGGER.log(Level.WARNING, "{0} left its transaction open: rolled back", request.getRequestURI());
						try {
							transactions.rollback();
						} catch (Exception e) {
							LOGGER.log(Level.WARNING, "The transaction left open could not be rolled back", e);
						}
					}
				}
			}
		});
		tomcat.start();
		if (!context.getState().isAvailable()) {
			throw new IllegalStateException("The web application did not start (see the log above)");
		}
		LOGGER.log(Level.INFO, "Web server started on port {0}, serving {1}", new Object[] { String.valueOf(port), docBase });
		// the container's threads are daemons: this one keeps the process up until the server stops
		Thread await = new Thread("Starter-await") {
			public void run() {
				tomcat.getServer().await();
			}
		};
		await.start();

		TaskEngine.getInstance().start();
		startServices(new File(home, "conf" + File.separator + "services.conf"));
		setServerStatus(2);
		Properties startup = new Properties();
		startup.put("start.type", "normal");
		Messenger.publish("startupNotification", startup);
		System.out.println("Server started: http://localhost:" + port + "/");
	}

	/**
	 * Leaves out, with a warning, each filter, listener and servlet of web.xml whose class is not in
	 * the build, so that the rest of the application serves.
	 */
	private static void leaveOutMissing(StandardContext context) {
		for (FilterDef def : context.findFilterDefs()) {
			if (!inBuild(def.getFilterClass())) {
				for (FilterMap map : context.findFilterMaps()) {
					if (map.getFilterName().equals(def.getFilterName())) {
						context.removeFilterMap(map);
					}
				}
				context.removeFilterDef(def);
				LOGGER.log(Level.WARNING, "Filter left out, its class is not in the build: {0}", def.getFilterClass());
			}
		}
		for (String listener : context.findApplicationListeners()) {
			if (!inBuild(listener)) {
				context.removeApplicationListener(listener);
				LOGGER.log(Level.WARNING, "Listener left out, its class is not in the build: {0}", listener);
			}
		}
		int servlets = 0;
		for (Container child : context.findChildren()) {
			Wrapper wrapper = (Wrapper) child;
			if (wrapper.getServletClass() != null && !inBuild(wrapper.getServletClass())) {
				for (String pattern : wrapper.findMappings()) {
					context.removeServletMapping(pattern);
				}
				context.removeChild(wrapper);
				servlets++;
				LOGGER.log(Level.FINE, "Servlet left out, its class is not in the build: {0}", wrapper.getServletClass());
			}
		}
		if (servlets > 0) {
			LOGGER.log(Level.WARNING, "{0} servlets and pages of web.xml left out: their classes are not in the build", servlets);
		}
	}

	private static boolean inBuild(String className) {
		try {
			Class.forName(className, false, Starter.class.getClassLoader());
			return true;
		} catch (Throwable t) {
			return false;
		}
	}

	/**
	 * Creates and starts the module services named in conf/services.conf (one class a line), in
	 * order: a com.adventnet.mfw.service.Service gets create(null) and start(), any other its
	 * create() (when it has one) and start(). A service whose class is not in the build is left out
	 * with a warning; one that fails is logged and the start goes on.
	 */
	private static void startServices(File list) throws Exception {
		if (!list.isFile()) {
			return;
		}
		for (String line : Files.readAllLines(list.toPath())) {
			String name = line.trim();
			if (name.isEmpty() || name.startsWith("#")) {
				continue;
			}
			if (!inBuild(name)) {
				LOGGER.log(Level.WARNING, "Service left out, its class is not in the build: {0}", name);
				continue;
			}
			try {
				Object service = Class.forName(name).getDeclaredConstructor().newInstance();
				if (service instanceof Service) {
					((Service) service).create(null);
					((Service) service).start();
				} else {
					try {
						service.getClass().getMethod("create").invoke(service);
					} catch (NoSuchMethodException e) {
						LOGGER.log(Level.FINE, "{0} has no create()", name);
					}
					service.getClass().getMethod("start").invoke(service);
				}
				SERVICES.add(0, service);
				LOGGER.log(Level.INFO, "Service started: {0}", name);
			} catch (Throwable t) {
				LOGGER.log(Level.SEVERE, "Service " + name + " failed to start", t instanceof java.lang.reflect.InvocationTargetException ? t.getCause() : t);
			}
		}
	}

	/** Stops the services, the task engine and the web server; ServerStatus becomes 3. */
	static void stopServer() {
		for (Object service : SERVICES) {
			try {
				service.getClass().getMethod("stop").invoke(service);
			} catch (Throwable t) {
				LOGGER.log(Level.WARNING, "Stopping " + service.getClass().getName() + " failed", t);
			}
		}
		TaskEngine.getInstance().stop();
		try {
			if (tomcat != null) {
				tomcat.stop();
				tomcat.destroy();
			}
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Stopping the web server failed", e);
		}
		setServerStatus(3);
	}

	/**
	 * Sets the system properties of server.home/conf/system_properties.conf (key=value lines);
	 * properties given on the command line are kept.
	 */
	public static void loadSystemProperties() {
		File file = new File(new File(System.getProperty("server.home", "."), "conf"), "system_properties.conf");
		if (!file.isFile()) {
			return;
		}
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			properties.load(in);
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Cannot read " + file, e);
			return;
		}
		for (Map.Entry<Object, Object> entry : properties.entrySet()) {
			if (System.getProperty(entry.getKey().toString()) == null) {
				System.setProperty(entry.getKey().toString(), entry.getValue().toString().trim());
			}
		}
	}

	/** The port of the first Connector of the server.xml (8080 when there is none). */
	static int webPort(File serverXml) {
		try {
			NodeList connectors = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(serverXml).getElementsByTagName("Connector");
			if (connectors.getLength() > 0) {
				return Integer.parseInt(((Element) connectors.item(0)).getAttribute("port").trim());
			}
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "No web port in " + serverXml + ", using 8080", e);
		}
		return 8080;
	}

	/** Writes the server's status into the one ServerStatus row. */
	private static void setServerStatus(int status) {
		try (Connection connection = ConfPopulator.connection();
				PreparedStatement ps = connection.prepareStatement("UPDATE serverstatus SET status = ?, updatedtime = ?")) {
			ps.setInt(1, status);
			ps.setLong(2, System.currentTimeMillis());
			ps.executeUpdate();
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "ServerStatus not written", e);
		}
	}
}
