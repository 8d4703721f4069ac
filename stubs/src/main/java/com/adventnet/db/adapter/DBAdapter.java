// Stand-in for the maker's data framework (no registry serves it): the database-specific part of the
// data layer (here PostgreSQL only, see PostgresDBAdapter).
package com.adventnet.db.adapter;

import com.adventnet.db.adapter.postgres.PostgresSQLGenerator;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Properties;

public interface DBAdapter {
	void initialize(Properties props);

	Properties getDBProps();

	PostgresSQLGenerator getSQLGenerator();

	String getDBName(Connection connection) throws SQLException;

	String getDefaultDB(Connection connection) throws SQLException;

	List getTables(Connection connection) throws SQLException;

	/** The tables of the database of that name (see PostgresDBAdapter). */
	List getTables(Connection connection, String dbName) throws SQLException;

	boolean isBundledDB();

	/** Makes the connection work in the given schema. */
	void connectTo(Connection connection, String schema) throws SQLException;

	List getForeignKeys(Connection connection, String tableName) throws SQLException;

	List getIndexes(Connection connection, String tableName) throws SQLException;

	boolean validateVersion(Connection connection);

	void createDB(String url, String userName, String password) throws Exception;

	/**
	 * Makes a tenant's database on the server the connection is on: here a schema of that name
	 * (lower case, as connectTo uses it) in the one database; the user and password are not used.
	 */
	default void createDB(Connection connection, String dbName, String userName, String password) throws Exception {
		try (java.sql.Statement s = connection.createStatement()) {
			s.execute("CREATE SCHEMA IF NOT EXISTS \"" + dbName.toLowerCase().replace("\"", "\"\"") + "\"");
		}
	}

	void setUpDB(String url, String userName, String password) throws Exception;

	void shutDownDB(String url, String userName, String password) throws Exception;
}
