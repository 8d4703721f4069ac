// Stand-in for the maker's data framework (no registry serves it): starts the persistence layer: here it checks the database named in conf/database_params.conf answers.
package com.adventnet.persistence;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.ds.DataSourcePlugIn;
import com.adventnet.ds.DefaultDataSourcePlugIn;
import java.sql.Connection;
import java.util.Properties;

public final class PersistenceInitializer {
	private PersistenceInitializer() {
	}

	public static void initialize(String serverHome) throws Exception {
		initializeDB(serverHome);
	}

	public static void initializeDB(String serverHome) throws Exception {
		if (serverHome != null && System.getProperty("server.home") == null) {
			System.setProperty("server.home", serverHome);
		}
		try (Connection connection = ConnectionPool.getConnection()) {
			connection.getMetaData();
		}
	}

	public static void initializeMickey(boolean coldStart) throws Exception {
		initializeDB(null);
	}

	/** A cold start is one on a database without tables yet. */
	public static boolean isColdStart() {
		return com.adventnet.db.persistence.metadata.util.MetaDataUtil.getAllTableNames().isEmpty();
	}

	public static void loadErrorCodes(String file) {
	}

	public static DataSourcePlugIn createDataSourcePlugIn(Properties props) throws Exception {
		DefaultDataSourcePlugIn plugIn = new DefaultDataSourcePlugIn();
		plugIn.initialize(props);
		return plugIn;
	}
}
