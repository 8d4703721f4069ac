// Stand-in for the maker's data framework (no registry serves it): the data source of conf/database_params.conf (connections from the data layer's pool, the
// thread's transaction connection inside a transaction).
package com.adventnet.ds;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.db.api.TransactionManagerImpl;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import javax.sql.DataSource;
import javax.transaction.TransactionManager;

/**
 * Hands out connections from ConnectionPool through an inner DataSource and
 * TransactionManagerImpl.getInstance() as the transaction manager. initialize keeps the given
 * properties, or empty ones for null, setMaxSize only stores the size, and flush does nothing.
 */
public class DefaultDataSourcePlugIn implements DataSourcePlugIn {
	private Properties props = new Properties();
	private int maxSize;

	private final DataSource dataSource = new DataSource() {
		@Override
		public Connection getConnection() throws SQLException {
			return ConnectionPool.getConnection();
		}

		@Override
		public Connection getConnection(String user, String password) throws SQLException {
			return ConnectionPool.getConnection();
		}

		@Override
		public PrintWriter getLogWriter() {
			return null;
		}

		@Override
		public void setLogWriter(PrintWriter out) {
		}

		@Override
		public void setLoginTimeout(int seconds) {
		}

		@Override
		public int getLoginTimeout() {
			return 0;
		}

		@Override
		public Logger getParentLogger() throws SQLFeatureNotSupportedException {
			throw new SQLFeatureNotSupportedException();
		}

		@Override
		public <T> T unwrap(Class<T> iface) throws SQLException {
			throw new SQLException("Not a wrapper");
		}

		@Override
		public boolean isWrapperFor(Class<?> iface) {
			return false;
		}
	};

	public DefaultDataSourcePlugIn() {
	}

	@Override
	public void initialize(Properties properties) throws Exception {
		props = properties == null ? new Properties() : properties;
	}

	public Properties getProperties() {
		return props;
	}

	@Override
	public DataSource getDataSource() throws Exception {
		return dataSource;
	}

	@Override
	public TransactionManager getTxManager() throws Exception {
		return TransactionManagerImpl.getInstance();
	}

	@Override
	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public int getMaxSize() {
		return maxSize;
	}

	@Override
	public void flush() {
	}
}
