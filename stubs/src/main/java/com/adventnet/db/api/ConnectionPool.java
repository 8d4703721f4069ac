// Stand-in for the maker's data framework (no registry serves it): the JDBC connections of the data
// layer, from <server.home>/conf/database_params.conf (url, username, password: plain or as the
// tools store it, encrypted through CryptoUtil; drivername). Idle connections are kept for reuse; a
// connection handed out returns to the pool on close(). While the thread has a transaction
// (TransactionManagerImpl), the thread's transaction connection is handed out and close() leaves it
// open. SQL given as text to a connection or its statements is translated for the database by the
// SQL function pattern file of the data source (server/default/conf/datasource-configuration.xml,
// the first adapter's sql_function_pattern_file, under server.home: a Java regular expression, a
// tab and its replacement a line, applied outside quoted literals and names).
package com.adventnet.db.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class ConnectionPool {
	private static final int MAX_IDLE = 10;
	private static Properties settings;
	private static final Deque<Connection> idle = new ArrayDeque<Connection>();
	private static List<Object[]> patterns;

	private ConnectionPool() {
	}

	/** The settings of conf/database_params.conf under the system property server.home (default "."). */
	public static synchronized Properties getSettings() {
		if (settings == null) {
			Properties loaded = new Properties();
			File file = new File(new File(System.getProperty("server.home", "."), "conf"), "database_params.conf");
			try (InputStream in = new FileInputStream(file)) {
				loaded.load(in);
			} catch (java.io.IOException e) {
				throw new IllegalStateException("Cannot read the database settings " + file.getAbsolutePath(), e);
			}
			settings = loaded;
		}
		return settings;
	}

	/** A new physical connection to the database. */
	static Connection open() throws SQLException {
		Properties configured = getSettings();
		String driver = configured.getProperty("drivername", "org.postgresql.Driver").trim();
		try {
			Class.forName(driver);
		} catch (ClassNotFoundException e) {
			throw new SQLException("JDBC driver not found: " + driver, e);
		}
		Properties properties = new Properties();
		if (configured.getProperty("username") != null) {
			properties.setProperty("user", configured.getProperty("username").trim());
		}
		if (configured.getProperty("password") != null) {
			properties.setProperty("password", com.zoho.framework.utils.crypto.CryptoUtil.decrypt(configured.getProperty("password").trim()));
		}
		// values bound with setString may stand for numbers/booleans (the callers pass ids as strings)
		properties.setProperty("stringtype", "unspecified");
		// a statement failing inside a transaction undoes itself only (a savepoint before each), as the
		// callers' other databases do, so the transaction's next statements and its end still run
		properties.setProperty("autosave", "always");
		properties.setProperty("cleanupSavepoints", "true");
		return DriverManager.getConnection(configured.getProperty("url").trim(), properties);
	}

	/** A connection: the thread's transaction connection, else one from the pool; close() it when done. */
	public static Connection getConnection() throws SQLException {
		Connection tx = TransactionManagerImpl.getInstance().currentConnection();
		if (tx != null) {
			return wrap(tx, false);
		}
		Connection connection = null;
		synchronized (idle) {
			while (!idle.isEmpty() && connection == null) {
				connection = idle.pop();
				if (!connection.isValid(2)) {
					closeQuietly(connection);
					connection = null;
				}
			}
		}
		if (connection == null) {
			connection = open();
		}
		connection.setAutoCommit(true);
		return wrap(connection, true);
	}

	private static void release(Connection connection) {
		try {
			if (connection.isClosed()) {
				return;
			}
			if (!connection.getAutoCommit()) {
				connection.rollback();
				connection.setAutoCommit(true);
			}
			// a connection made read-only (the reports' query connection) goes back writable
			if (connection.isReadOnly()) {
				connection.setReadOnly(false);
			}
			synchronized (idle) {
				if (idle.size() < MAX_IDLE) {
					idle.push(connection);
					return;
				}
			}
		} catch (SQLException e) {
			// a broken connection is dropped
		}
		closeQuietly(connection);
	}

	static void closeQuietly(Connection connection) {
		try {
			connection.close();
		} catch (SQLException e) {
			// nothing to do
		}
	}

	private static Connection wrap(final Connection real, final boolean pooled) {
		InvocationHandler handler = new InvocationHandler() {
			private boolean closed;

			@Override
			public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable {
				String name = method.getName();
				if (name.equals("close")) {
					if (!closed) {
						closed = true;
						if (pooled) {
							release(real);
						}
					}
					return null;
				}
				if (name.equals("isClosed")) {
					return closed || real.isClosed();
				}
				if (name.equals("unwrap") && args[0] == Connection.class) {
					return real;
				}
				if (closed) {
					throw new SQLException("Connection is closed");
				}
				if (!pooled && (name.equals("commit") || name.equals("rollback") || name.equals("setAutoCommit")) ) {
					// the transaction manager ends the thread's transaction
					return null;
				}
				if ((name.equals("prepareStatement") || name.equals("prepareCall") || name.equals("nativeSQL")) && args[0] instanceof String) {
					args[0] = translate((String) args[0]);
				}
				Object result = invokeOn(real, method, args);
				return name.equals("createStatement") ? translating((Statement) result) : result;
			}
		};
		return (Connection) Proxy.newProxyInstance(ConnectionPool.class.getClassLoader(), new Class<?>[] {Connection.class}, handler);
	}

	private static Object invokeOn(Object target, java.lang.reflect.Method method, Object[] args) throws Throwable {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/** A statement whose SQL given as text (execute…, addBatch) is translated. */
	private static Statement translating(final Statement real) {
		return (Statement) Proxy.newProxyInstance(ConnectionPool.class.getClassLoader(), new Class<?>[] {Statement.class}, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable {
				if ((method.getName().startsWith("execute") || method.getName().equals("addBatch")) && args != null && args[0] instanceof String) {
					args[0] = translate((String) args[0]);
				}
				if (method.getName().equals("unwrap") && args[0] == Statement.class) {
					return real;
				}
				return invokeOn(real, method, args);
			}
		});
	}

	/** The SQL with the data source's SQL function patterns applied outside quoted literals and names. */
	static String translate(String sql) {
		List<Object[]> patterns = patterns();
		if (patterns.isEmpty()) {
			return sql;
		}
		StringBuilder out = new StringBuilder(sql.length());
		int from = 0;
		while (from < sql.length()) {
			int quote = from;
			while (quote < sql.length() && sql.charAt(quote) != '\'' && sql.charAt(quote) != '"') {
				quote++;
			}
			String text = sql.substring(from, quote);
			for (Object[] p : patterns) {
				text = ((Pattern) p[0]).matcher(text).replaceAll((String) p[1]);
			}
			out.append(text);
			if (quote == sql.length()) {
				break;
			}
			// the quoted part as it is, a doubled quote staying inside it
			char quoteMark = sql.charAt(quote);
			int end = quote + 1;
			while (end < sql.length() && (sql.charAt(end) != quoteMark || (end + 1 < sql.length() && sql.charAt(end + 1) == quoteMark))) {
				end += sql.charAt(end) == quoteMark ? 2 : 1;
			}
			out.append(sql, quote, Math.min(end + 1, sql.length()));
			from = end + 1;
		}
		return out.toString();
	}

	private static synchronized List<Object[]> patterns() {
		if (patterns == null) {
			patterns = new ArrayList<Object[]>();
			File home = new File(System.getProperty("server.home", "."));
			File conf = new File(home, "server/default/conf/datasource-configuration.xml");
			try {
				String file = null;
				if (conf.isFile()) {
					Element adapter = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(conf).getElementsByTagName("adapter").item(0);
					NodeList names = adapter == null ? null : adapter.getElementsByTagName("name");
					for (int i = 0; names != null && i < names.getLength(); i++) {
						if ("sql_function_pattern_file".equals(names.item(i).getTextContent().trim())) {
							file = ((Element) names.item(i).getParentNode()).getElementsByTagName("value").item(0).getTextContent().trim();
						}
					}
				}
				if (file != null) {
					File patternFile = new File(file).isAbsolute() ? new File(file) : new File(home, file);
					for (String line : Files.readAllLines(patternFile.toPath(), StandardCharsets.UTF_8)) {
						int tab = line.indexOf('\t');
						if (line.trim().length() > 0 && !line.startsWith("#") && tab > 0) {
							patterns.add(new Object[] {Pattern.compile(line.substring(0, tab)), line.substring(tab + 1)});
						}
					}
				}
			} catch (Exception e) {
				throw new IllegalStateException("Cannot read the SQL function patterns of " + conf.getAbsolutePath(), e);
			}
		}
		return patterns;
	}
}
