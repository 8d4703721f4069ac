// Stand-in for the maker's data framework (no registry serves it): hands out JDBC connections to the
// database of conf/database_params.conf and runs queries (query objects or given SQL) on them.
package com.adventnet.db.api;

import com.adventnet.db.adapter.DBAdapter;
import com.adventnet.db.adapter.postgres.PostgresDBAdapter;
import com.adventnet.db.adapter.postgres.PostgresSQLGenerator;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Query;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.UnionQueryImpl;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;
import javax.sql.DataSource;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RelationalAPI {
	private static RelationalAPI instance;
	private final DBAdapter adapter;

	public RelationalAPI(DBAdapter adapter, DataSource dataSource) {
		this.adapter = adapter == null ? new PostgresDBAdapter() : adapter;
	}

	public static synchronized RelationalAPI getInstance() {
		if (instance == null) {
			PostgresDBAdapter adapter = new PostgresDBAdapter();
			adapter.initialize(dataSourceProperties());
			instance = new RelationalAPI(adapter, null);
		}
		return instance;
	}

	/** The adapter's properties (sqlgenerator, jndiname) in the data source configuration under server.home, if there is one. */
	private static Properties dataSourceProperties() {
		Properties props = new Properties();
		File file = new File(System.getProperty("server.home", "."), "server/default/conf/datasource-configuration.xml");
		if (!file.isFile()) {
			return props;
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Element adapter = (Element) factory.newDocumentBuilder().parse(file).getElementsByTagName("adapter").item(0);
			NodeList properties = adapter == null ? null : adapter.getElementsByTagName("property");
			for (int i = 0; properties != null && i < properties.getLength(); i++) {
				Element property = (Element) properties.item(i);
				props.setProperty(property.getElementsByTagName("name").item(0).getTextContent().trim(), property.getElementsByTagName("value").item(0).getTextContent().trim());
			}
		} catch (Exception e) {
			throw new IllegalStateException("Unreadable data source configuration " + file, e);
		}
		return props;
	}

	public DBAdapter getDBAdapter() {
		return adapter;
	}

	private PostgresSQLGenerator generator() {
		return adapter.getSQLGenerator();
	}

	/** A connection (the thread's transaction connection inside a transaction); close() it when done. */
	public Connection getConnection() throws SQLException {
		return ConnectionPool.getConnection();
	}

	/** Runs a select (or union) query on the connection; close() the DataSet when done. */
	public DataSet executeQuery(Query query, Connection connection) throws QueryConstructionException, SQLException {
		PostgresSQLGenerator.Statement st = query instanceof UnionQueryImpl ? generator().union((UnionQueryImpl) query) : generator().select((SelectQuery) query, false);
		PreparedStatement ps = prepare(connection, st);
		try {
			return new DataSet(ps.executeQuery(), ps, st.labels.contains("*") ? null : st.labels);
		} catch (SQLException e) {
			ps.close();
			throw e;
		}
	}

	/** Runs the given SQL on the connection; close() the DataSet when done. */
	public DataSet executeQuery(String sql, Connection connection) throws SQLException {
		Statement statement = connection.createStatement();
		try {
			return new DataSet(statement.executeQuery(sql), statement, null);
		} catch (SQLException e) {
			statement.close();
			throw e;
		}
	}

	public DataSet executeReadOnlyQuery(Query query, Connection connection) throws QueryConstructionException, SQLException {
		return executeQuery(query, connection);
	}

	public DataSet executeReadOnlyQuery(String sql, Connection connection) throws SQLException {
		return executeQuery(sql, connection);
	}

	/** Runs the given SQL statement on a connection of its own (the transaction's, inside one). */
	public boolean execute(String sql) throws SQLException {
		try (Connection connection = getConnection(); Statement statement = connection.createStatement()) {
			return statement.execute(sql);
		}
	}

	public boolean execute(Connection connection, String sql) throws SQLException {
		try (Statement statement = connection.createStatement()) {
			return statement.execute(sql);
		}
	}

	public int executeUpdate(Connection connection, String sql) throws SQLException {
		try (Statement statement = connection.createStatement()) {
			return statement.executeUpdate(sql);
		}
	}

	/** The SQL of a select query, its values written as literals. */
	public String getSelectSQL(Query query) throws QueryConstructionException {
		return generator().getSQLForSelect(query);
	}

	/** The query as it is run (this data layer runs queries as given). */
	public Query getModifiedQuery(Query query) throws QueryConstructionException {
		return query;
	}

	public void createTable(TableDefinition td, Connection connection) throws SQLException, QueryConstructionException {
		run(connection, generator().getSQLForCreateTable(td));
		MetaDataUtil.removeTableDefinition(td.getTableName());
	}

	public void dropTable(String tableName, boolean cascade, Connection connection) throws SQLException {
		run(connection, "DROP TABLE IF EXISTS " + PostgresSQLGenerator.tableName(tableName) + (cascade ? " CASCADE" : ""));
		MetaDataUtil.removeTableDefinition(tableName);
	}

	public void alterTable(AlterTableQuery query) throws SQLException, QueryConstructionException {
		alterTable(query, null);
	}

	public void alterTable(AlterTableQuery query, Connection connection) throws SQLException, QueryConstructionException {
		run(connection, generator().getSQLForAlterTable(query));
		MetaDataUtil.removeTableDefinition(query.getTableName());
	}

	private void run(Connection connection, String sql) throws SQLException {
		if (connection != null) {
			execute(connection, sql);
		} else {
			execute(sql);
		}
	}

	/** A prepared statement of a generated statement, its parameters bound. */
	public static PreparedStatement prepare(Connection connection, PostgresSQLGenerator.Statement st) throws SQLException {
		PreparedStatement ps = connection.prepareStatement(st.sql.toString());
		try {
			bind(ps, st.params);
		} catch (SQLException e) {
			ps.close();
			throw e;
		}
		return ps;
	}

	public static void bind(PreparedStatement ps, List<Object> params) throws SQLException {
		for (int i = 0; i < params.size(); i++) {
			Object value = params.get(i);
			if (value instanceof com.adventnet.persistence.internal.UniqueValueHolder) {
				value = ((com.adventnet.persistence.internal.UniqueValueHolder) value).getValue();
			}
			if (value == null) {
				ps.setNull(i + 1, java.sql.Types.NULL);
			} else if (value instanceof String) {
				ps.setString(i + 1, (String) value);
			} else if (value instanceof java.sql.Timestamp || value instanceof java.sql.Date || value instanceof java.sql.Time) {
				ps.setObject(i + 1, value);
			} else if (value instanceof java.util.Date) {
				ps.setTimestamp(i + 1, new java.sql.Timestamp(((java.util.Date) value).getTime()));
			} else if (value instanceof Character) {
				ps.setString(i + 1, value.toString());
			} else if (value instanceof byte[]) {
				ps.setBytes(i + 1, (byte[]) value);
			} else if (value instanceof java.math.BigInteger) {
				ps.setBigDecimal(i + 1, new java.math.BigDecimal((java.math.BigInteger) value));
			} else if (value instanceof Number || value instanceof Boolean || value instanceof java.math.BigDecimal) {
				ps.setObject(i + 1, value);
			} else {
				ps.setString(i + 1, value.toString());
			}
		}
	}
}
