// Stand-in for the maker's data framework (no registry serves it): the PostgreSQL adapter. The
// database is a PostgreSQL server of its own (.ci/run and the start script start it), so set-up and
// shut-down have nothing to do.
package com.adventnet.db.adapter.postgres;

import com.adventnet.db.adapter.DBAdapter;
import com.adventnet.db.api.ConnectionPool;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class PostgresDBAdapter implements DBAdapter {
	private Properties props = new Properties();
	private PostgresSQLGenerator generator = new PostgresSQLGenerator();

	/** The adapter's settings; sqlgenerator names the generator's class (the MSP edition's keeps queries to the user's accounts). */
	@Override
	public void initialize(Properties props) {
		this.props = props == null ? new Properties() : props;
		String type = this.props.getProperty("sqlgenerator");
		try {
			generator = type == null ? new PostgresSQLGenerator() : (PostgresSQLGenerator) Class.forName(type).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("No SQL generator " + type, e);
		}
	}

	/** The adapter's settings; DBName, when not given, is the database of conf/database_params.conf. */
	@Override
	public Properties getDBProps() {
		if (props.getProperty("DBName") == null) {
			String url = ConnectionPool.getSettings().getProperty("url", "").trim();
			String db = url.substring(url.lastIndexOf('/') + 1);
			props.setProperty("DBName", db.indexOf('?') < 0 ? db : db.substring(0, db.indexOf('?')));
		}
		return props;
	}

	@Override
	public PostgresSQLGenerator getSQLGenerator() {
		return generator;
	}

	@Override
	public String getDBName(Connection connection) throws SQLException {
		return connection.getCatalog();
	}

	@Override
	public String getDefaultDB(Connection connection) throws SQLException {
		return connection.getCatalog();
	}

	@Override
	public List getTables(Connection connection) throws SQLException {
		return getTables(connection, connection.getSchema());
	}

	/**
	 * The tables of the named database (the callers pass the database's name, as getDefaultDB gives
	 * it): those of the connection's schema when it is the connection's own database, else of the
	 * tenant's schema of that name (createDB).
	 */
	@Override
	public List getTables(Connection connection, String dbName) throws SQLException {
		String schema = dbName == null || dbName.equals(connection.getCatalog()) ? connection.getSchema() : dbName.toLowerCase();
		List<String> tables = new ArrayList<String>();
		try (ResultSet rs = connection.getMetaData().getTables(null, schema, "%", new String[] {"TABLE"})) {
			while (rs.next()) {
				tables.add(rs.getString("TABLE_NAME"));
			}
		}
		return tables;
	}

	@Override
	public void connectTo(Connection connection, String schema) throws SQLException {
		try (java.sql.Statement s = connection.createStatement()) {
			s.execute("SET search_path TO " + PostgresSQLGenerator.quote(schema.toLowerCase()));
		}
	}

	@Override
	public List getForeignKeys(Connection connection, String tableName) {
		TableDefinition td = MetaDataUtil.lookup(tableName);
		return td == null ? new ArrayList() : new ArrayList(td.getForeignKeyList());
	}

	@Override
	public List getIndexes(Connection connection, String tableName) {
		TableDefinition td = MetaDataUtil.lookup(tableName);
		return td == null ? new ArrayList() : new ArrayList(td.getIndexes());
	}

	@Override
	public boolean isBundledDB() {
		return false;
	}

	@Override
	public boolean validateVersion(Connection connection) {
		return true;
	}

	@Override
	public void createDB(String url, String userName, String password) {
	}

	@Override
	public void setUpDB(String url, String userName, String password) {
	}

	@Override
	public void shutDownDB(String url, String userName, String password) {
	}
}
