// Stand-in for the maker's data framework (no registry serves it): the JDBC connections of the data
// layer, from <server.home>/conf/database_params.conf (url, username, password: plain or as the
// tools store it, encrypted through CryptoUtil; drivername). Idle connections are kept for reuse; a
// connection handed out returns to the pool on close(). While the thread has a transaction
// (TransactionManagerImpl), the thread's transaction connection is handed out and close() leaves it
// open.
package com.adventnet.db.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Properties;

public final class ConnectionPool {
	private static final int MAX_IDLE = 10;
	private static Properties settings;
	private static final Deque<Connection> idle = new ArrayDeque<Connection>();

	private ConnectionPool() {
	}

	/** The settings of conf/database_params.conf under the system property server.home (default "."). */
	public static synchronized Properties getSettings() {
		if (settings == null) {
			Properties p = new Properties();
			File f = new File(new File(System.getProperty("server.home", "."), "conf"), "database_params.conf");
			try (InputStream in = new FileInputStream(f)) {
				p.load(in);
			} catch (java.io.IOException e) {
				throw new IllegalStateException("Cannot read the database settings " + f.getAbsolutePath(), e);
			}
			settings = p;
		}
		return settings;
	}

	/** A new physical connection to the database. */
	static Connection open() throws SQLException {
		Properties s = getSettings();
		String driver = s.getProperty("drivername", "org.postgresql.Driver").trim();
		try {
			Class.forName(driver);
		} catch (ClassNotFoundException e) {
			throw new SQLException("JDBC driver not found: " + driver, e);
		}
		Properties p = new Properties();
		if (s.getProperty("username") != null) {
			p.setProperty("user", s.getProperty("username").trim());
		}
		if (s.getProperty("password") != null) {
			p.setProperty("password", com.zoho.framework.utils.crypto.CryptoUtil.decrypt(s.getProperty("password").trim()));
		}
		// values bound with setString may stand for numbers/booleans (the callers pass ids as strings)
		p.setProperty("stringtype", "unspecified");
		return DriverManager.getConnection(s.getProperty("url").trim(), p);
	}

	/** A connection: the thread's transaction connection, else one from the pool; close() it when done. */
	public static Connection getConnection() throws SQLException {
		Connection tx = TransactionManagerImpl.getInstance().currentConnection();
		if (tx != null) {
			return wrap(tx, false);
		}
		Connection c = null;
		synchronized (idle) {
			while (!idle.isEmpty() && c == null) {
				c = idle.pop();
				if (!c.isValid(2)) {
					closeQuietly(c);
					c = null;
				}
			}
		}
		if (c == null) {
			c = open();
		}
		c.setAutoCommit(true);
		return wrap(c, true);
	}

	private static void release(Connection c) {
		try {
			if (c.isClosed()) {
				return;
			}
			if (!c.getAutoCommit()) {
				c.rollback();
				c.setAutoCommit(true);
			}
			// a connection made read-only (the reports' query connection) goes back writable
			if (c.isReadOnly()) {
				c.setReadOnly(false);
			}
			synchronized (idle) {
				if (idle.size() < MAX_IDLE) {
					idle.push(c);
					return;
				}
			}
		} catch (SQLException e) {
			// a broken connection is dropped
		}
		closeQuietly(c);
	}

	static void closeQuietly(Connection c) {
		try {
			c.close();
		} catch (SQLException e) {
			// nothing to do
		}
	}

	private static Connection wrap(final Connection real, final boolean pooled) {
		InvocationHandler h = new InvocationHandler() {
			private boolean closed;

			@Override
			public Object invoke(Object proxy, java.lang.reflect.Method m, Object[] args) throws Throwable {
				String name = m.getName();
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
				try {
					return m.invoke(real, args);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			}
		};
		return (Connection) Proxy.newProxyInstance(ConnectionPool.class.getClassLoader(), new Class<?>[] {Connection.class}, h);
	}
}
