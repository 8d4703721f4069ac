// Stand-in for the maker's data framework (no registry serves it): the data layer's entry point:
// reads rows into DataObjects (query objects become parameterized SQL, see PostgresSQLGenerator) and
// writes a DataObject's pending operations in one transaction: generated keys first (UniqueValueHolders
// filled from the key column's sequence), then deletes (child tables first), inserts (parent tables
// first, by the catalog's foreign keys) and updates by primary key. A "personality" is taken as a table
// with the tables whose foreign keys refer to it; a personality named otherwise than its dominant table
// is listed in <server.home>/conf/Persistence/personalities.conf (Personality=DominantTable).
// Each committed write (a DataObject's add/update, a row's or a criteria's delete) is published on
// "PersistenceTopic" (Messenger) as an OperationInfo, on the writing thread: at once, or when the
// thread's transaction commits (nothing when it rolls back).
package com.adventnet.persistence;

import com.adventnet.db.adapter.postgres.PostgresSQLGenerator;
import com.adventnet.db.api.ConnectionPool;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.api.TransactionManagerImpl;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.mfw.message.Messenger;
import com.adventnet.persistence.internal.UniqueValueHolder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

public final class DataAccess {
	private DataAccess() {
	}

	/** The data source's SQL generator (RelationalAPI's adapter, as the data source configuration names it). */
	private static PostgresSQLGenerator sql() {
		return RelationalAPI.getInstance().getDBAdapter().getSQLGenerator();
	}

	public static DataObject constructDataObject() {
		return new WritableDataObject();
	}

	/** The thread-bound JDBC transaction manager (begin/commit/rollback on one connection per thread). */
	public static TransactionManager getTransactionManager() {
		return TransactionManagerImpl.getInstance();
	}

	/** The data layer keeps its own transaction manager. */
	public static void setTransactionManager(TransactionManager tm) {
	}

	/** The data layer opens its connections from conf/database_params.conf. */
	public static void setDataSource(javax.sql.DataSource ds) {
	}

	/** Error codes come from the SQL state (see DataAccessException). */
	public static void loadErrorCodes(java.net.URL url) {
	}

	static DataAccessException wrap(Exception e) {
		if (e instanceof DataAccessException) {
			return (DataAccessException) e;
		}
		return new DataAccessException(e.getMessage(), e);
	}

	// ------------------------------------------------------------------ reading

	public static DataObject get(SelectQuery query) throws DataAccessException {
		WritableDataObject dataObject = new WritableDataObject();
		read(query, dataObject);
		return dataObject;
	}

	private static void read(SelectQuery query, WritableDataObject dataObject) throws DataAccessException {
		try {
			PostgresSQLGenerator.Statement st = sql().select(query, true);
			Map<String, List<Integer>> byAlias = new LinkedHashMap<String, List<Integer>>();
			Map<String, String[]> aliasTable = new HashMap<String, String[]>();
			for (int i = 0; i < st.targets.size(); i++) {
				String[] aliasTarget = st.targets.get(i);
				if (aliasTarget == null) {
					continue;
				}
				String alias = aliasTarget[0].toLowerCase();
				if (!byAlias.containsKey(alias)) {
					byAlias.put(alias, new ArrayList<Integer>());
					aliasTable.put(alias, aliasTarget);
				}
				byAlias.get(alias).add(i);
			}
			try (Connection connection = ConnectionPool.getConnection(); PreparedStatement ps = RelationalAPI.prepare(connection, st); ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					for (Map.Entry<String, List<Integer>> e : byAlias.entrySet()) {
						String[] aliasTarget = aliasTable.get(e.getKey());
						String name = aliasTarget[0].equalsIgnoreCase(aliasTarget[1]) ? aliasTarget[1] : aliasTarget[0];
						Row row = new Row(name, aliasTarget[1]);
						boolean any = false;
						boolean aggregate = false;
						for (int i : e.getValue()) {
							Object value = rs.getObject(i + 1);
							String[] target = st.targets.get(i);
							if (value instanceof Short) {
								value = Integer.valueOf((Short) value);
							}
							// a count (bigint in PostgreSQL) is read as an Integer
							if (target.length > 3 && value instanceof Long && (Integer.parseInt(target[3]) == Column.COUNT || Integer.parseInt(target[3]) == Column.COUNT_DISTINCT)) {
								value = Integer.valueOf(((Long) value).intValue());
							}
							aggregate |= target.length > 3;
							any |= value != null;
							row.load(target[2], value);
						}
						if (!any) {
							continue;
						}
						List pk = row.getPKColumns();
						boolean pkNull = !pk.isEmpty() && !aggregate;
						for (Object p : pk) {
							pkNull &= row.get((String) p) == null;
						}
						if (!pkNull) {
							dataObject.addReadRow(row);
						}
					}
				}
			}
		} catch (SQLException | QueryConstructionException e) {
			throw new DataAccessException(e.getMessage() + " [" + query + "]", e);
		}
	}

	/** The rows of a table; the other tables the criteria names are joined on their foreign keys. */
	private static SelectQuery tableQuery(String tableName, Criteria criteria) {
		SelectQuery query = new SelectQueryImpl(Table.getTable(tableName));
		query.addSelectColumn(Column.getColumn(tableName, "*"));
		List<String> present = new ArrayList<String>();
		present.add(tableName);
		List<String> named = new ArrayList<String>(present);
		tablesOf(criteria, named);
		named.remove(0);
		for (boolean joined = true; joined;) {
			joined = false;
			for (String t : named) {
				Join join = present.contains(t) ? null : joinFor(t, present, Join.INNER_JOIN);
				if (join != null) {
					query.addJoin(join);
					present.add(t);
					joined = true;
				}
			}
		}
		query.setCriteria(criteria);
		return query;
	}

	private static void tablesOf(Criteria criteria, List<String> tables) {
		if (criteria == null) {
			return;
		}
		String alias = criteria.getColumn() == null ? null : criteria.getColumn().getTableAlias();
		boolean known = alias == null;
		for (String n : tables) {
			known |= n.equalsIgnoreCase(alias);
		}
		if (!known) {
			tables.add(alias);
		}
		tablesOf(criteria.getLeftCriteria(), tables);
		tablesOf(criteria.getRightCriteria(), tables);
	}

	public static DataObject get(String tableName, Criteria criteria) throws DataAccessException {
		return get(tableQuery(tableName, criteria));
	}

	/** Whether the row's primary key is set (every key column has a value). */
	private static boolean keyKnown(Row row) {
		List pk = row.getPKColumns();
		boolean pkKnown = !pk.isEmpty();
		for (Object p : pk) {
			Object value = row.getRaw((String) p);
			pkKnown &= value != null && !(value instanceof UniqueValueHolder && ((UniqueValueHolder) value).getValue() == null);
		}
		return pkKnown;
	}

	/** The criteria matching a row: its values (not unfilled placeholders), on its table or alias. */
	static Criteria criteriaOf(Row row) {
		Criteria condition = null;
		List pk = row.getPKColumns();
		List cols = keyKnown(row) ? pk : row.getColumns();
		for (Object o : cols) {
			Object value = row.get((String) o);
			if (value == null || value instanceof UniqueValueHolder) {
				continue;
			}
			Criteria leaf = new Criteria(Column.getColumn(row.getOriginalTableName(), (String) o), value, QueryConstants.EQUAL);
			condition = condition == null ? leaf : condition.and(leaf);
		}
		return condition;
	}

	public static DataObject get(String tableName, Row instance) throws DataAccessException {
		return get(tableName, conditionFor(tableName, instance));
	}

	/** Criteria on tableName for the rows related to the instance: the same table's values, or a foreign key either way. */
	private static Criteria conditionFor(String tableName, Row instance) {
		if (instance.getOriginalTableName().equalsIgnoreCase(tableName)) {
			return criteriaOf(instance);
		}
		Criteria condition = null;
		for (ForeignKeyDefinition fk : MetaDataUtil.getForeignKeys(tableName, instance.getOriginalTableName())) {
			for (int i = 0; i < fk.getFkColumns().size(); i++) {
				Criteria leaf = new Criteria(Column.getColumn(tableName, (String) fk.getFkColumns().get(i)), instance.get((String) fk.getFkRefColumns().get(i)), QueryConstants.EQUAL);
				condition = condition == null ? leaf : condition.and(leaf);
			}
			return condition;
		}
		for (ForeignKeyDefinition fk : MetaDataUtil.getForeignKeys(instance.getOriginalTableName(), tableName)) {
			for (int i = 0; i < fk.getFkColumns().size(); i++) {
				Criteria leaf = new Criteria(Column.getColumn(tableName, (String) fk.getFkRefColumns().get(i)), instance.get((String) fk.getFkColumns().get(i)), QueryConstants.EQUAL);
				condition = condition == null ? leaf : condition.and(leaf);
			}
			return condition;
		}
		return criteriaOf(instance);
	}

	private static Criteria any(List instances) {
		Criteria condition = null;
		for (Object o : instances) {
			Criteria one = criteriaOf((Row) o);
			if (one != null) {
				condition = condition == null ? one : condition.or(one);
			}
		}
		return condition;
	}

	public static DataObject get(String tableName, List instances) throws DataAccessException {
		return instances.isEmpty() ? new WritableDataObject() : get(tableName, any(instances));
	}

	public static DataObject get(List tableNames, Criteria criteria) throws DataAccessException {
		return get(QueryConstructor.get(tableNames, criteria));
	}

	public static DataObject get(List tableNames, List instances) throws DataAccessException {
		return instances.isEmpty() ? new WritableDataObject() : get(tableNames, any(instances));
	}

	public static DataObject get(List tableNames, Row instance) throws DataAccessException {
		return get(tableNames, criteriaOf(instance));
	}

	public static DataObject get(List tableNames, List optionalTableNames, Criteria criteria) throws DataAccessException {
		List<String> all = new ArrayList<String>();
		for (Object o : tableNames) {
			all.add((String) o);
		}
		boolean[] optional = new boolean[tableNames.size() + (optionalTableNames == null ? 0 : optionalTableNames.size())];
		if (optionalTableNames != null) {
			for (Object o : optionalTableNames) {
				// an optional table may be one of tableNames (then it is only marked optional)
				int at = all.indexOf(o);
				if (at < 0) {
					at = all.size();
					all.add((String) o);
				}
				optional[at] = true;
			}
		}
		return get(QueryConstructor.get(all, java.util.Arrays.copyOf(optional, all.size()), criteria));
	}

	public static DataObject getPrimaryKeys(String tableName, Criteria criteria) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(Table.getTable(tableName));
		TableDefinition td = MetaDataUtil.lookup(tableName);
		if (td != null && td.getPrimaryKey() != null) {
			for (Object c : td.getPrimaryKey().getColumnList()) {
				query.addSelectColumn(Column.getColumn(tableName, (String) c));
			}
		} else {
			query.addSelectColumn(Column.getColumn(tableName, "*"));
		}
		query.setCriteria(criteria);
		return get(query);
	}

	// ------------------------------------------------------------------ personalities

	private static Map<String, String> dominantTables;

	/** The dominant table of the personality: as personalities.conf names it, else the table of that name. */
	static synchronized String dominantTable(String personality) {
		if (dominantTables == null) {
			dominantTables = new HashMap<String, String>();
			java.io.File file = new java.io.File(new java.io.File(System.getProperty("server.home", "."), "conf/Persistence"), "personalities.conf");
			if (file.isFile()) {
				java.util.Properties properties = new java.util.Properties();
				try (java.io.InputStream in = new java.io.FileInputStream(file)) {
					properties.load(in);
				} catch (java.io.IOException e) {
					throw new IllegalStateException("Cannot read " + file, e);
				}
				for (String name : properties.stringPropertyNames()) {
					dominantTables.put(name.toLowerCase(), properties.getProperty(name).trim());
				}
			}
		}
		String table = dominantTables.get(personality.toLowerCase());
		return table == null ? personality : table;
	}

	/** The tables of a personality: the dominant table, then the tables whose foreign keys refer to it. */
	private static List<String> personalityTables(String personality) {
		List<String> tables = new ArrayList<String>();
		tables.add(personality);
		for (Object o : MetaDataUtil.getReferringForeignKeyDefinitions(personality)) {
			String slave = ((ForeignKeyDefinition) o).getSlaveTableName();
			if (!containsIgnoreCase(tables, slave)) {
				tables.add(slave);
			}
		}
		return tables;
	}

	private static boolean containsIgnoreCase(List<String> tables, String table) {
		for (String x : tables) {
			if (x.equalsIgnoreCase(table)) {
				return true;
			}
		}
		return false;
	}

	/** Rows of the personality's dominant table matching the criteria, with the rows of its constituent tables. */
	private static void readPersonality(String name, Criteria criteria, WritableDataObject dataObject) throws DataAccessException {
		String personality = dominantTable(name);
		WritableDataObject dominant = new WritableDataObject();
		read(tableQuery(personality, criteria), dominant);
		List<Row> rows = new ArrayList<Row>();
		for (Iterator it = dominant.getRows(personality); it.hasNext();) {
			Row row = (Row) it.next();
			rows.add(row);
			dataObject.addReadRow(row);
		}
		if (rows.isEmpty()) {
			return;
		}
		List<String> tables = personalityTables(personality);
		for (String t : tables.subList(1, tables.size())) {
			for (ForeignKeyDefinition fk : MetaDataUtil.getForeignKeys(t, personality)) {
				Criteria condition = null;
				for (Row r : rows) {
					Criteria one = null;
					for (int i = 0; i < fk.getFkColumns().size(); i++) {
						Criteria leaf = new Criteria(Column.getColumn(t, (String) fk.getFkColumns().get(i)), r.get((String) fk.getFkRefColumns().get(i)), QueryConstants.EQUAL);
						one = one == null ? leaf : one.and(leaf);
					}
					condition = condition == null ? one : condition.or(one);
				}
				read(tableQuery(t, condition), dataObject);
			}
		}
		// a dominant table that extends another one to one (its primary key refers to that table's,
		// as SDUser's USERID to AaaUser's USER_ID): the tables of the same entity that refer to the
		// extended table (the user's contact info, login, departments ...) belong to it too
		TableDefinition td = MetaDataUtil.lookup(personality);
		for (Object o : td == null || td.getPrimaryKey() == null ? new ArrayList() : td.getForeignKeyList()) {
			ForeignKeyDefinition ext = (ForeignKeyDefinition) o;
			if (!ext.getFkColumns().toString().equalsIgnoreCase(td.getPrimaryKey().getColumnList().toString())) {
				continue;
			}
			for (Object ref : MetaDataUtil.getReferringForeignKeyDefinitions(ext.getMasterTableName())) {
				ForeignKeyDefinition fk = (ForeignKeyDefinition) ref;
				String slave = fk.getSlaveTableName();
				if (containsIgnoreCase(tables, slave) || fk.getFkColumns().size() != 1 || ext.getFkColumns().size() != 1) {
					continue;
				}
				Criteria condition = null;
				for (Row r : rows) {
					Criteria one = new Criteria(Column.getColumn(slave, (String) fk.getFkColumns().get(0)), r.get((String) ext.getFkColumns().get(0)), QueryConstants.EQUAL);
					condition = condition == null ? one : condition.or(one);
				}
				read(tableQuery(slave, condition), dataObject);
			}
		}
	}

	public static DataObject getForPersonality(String personality, Criteria criteria) throws DataAccessException {
		WritableDataObject dataObject = new WritableDataObject();
		readPersonality(personality, criteria, dataObject);
		return dataObject;
	}

	public static DataObject getForPersonality(String personality, Row instance) throws DataAccessException {
		return getForPersonality(personality, conditionFor(dominantTable(personality), instance));
	}

	public static DataObject getForPersonality(String personality, List instances) throws DataAccessException {
		return instances.isEmpty() ? new WritableDataObject() : getForPersonality(personality, any(instances));
	}

	public static DataObject getForPersonalities(List personalities, Criteria criteria) throws DataAccessException {
		WritableDataObject dataObject = new WritableDataObject();
		for (Object p : personalities) {
			readPersonality((String) p, criteria, dataObject);
		}
		return dataObject;
	}

	public static DataObject getForPersonalities(List personalities, Row instance) throws DataAccessException {
		WritableDataObject dataObject = new WritableDataObject();
		for (Object p : personalities) {
			readPersonality((String) p, conditionFor(dominantTable((String) p), instance), dataObject);
		}
		return dataObject;
	}

	public static DataObject getForPersonalities(List personalities, List instances) throws DataAccessException {
		return instances.isEmpty() ? new WritableDataObject() : getForPersonalities(personalities, any(instances));
	}

	public static DataObject getForPersonalities(List personalities, List deepRetrievedPersonalities, Criteria criteria) throws DataAccessException {
		return getForPersonalities(merged(personalities, deepRetrievedPersonalities), criteria);
	}

	public static DataObject getForPersonalities(List personalities, List deepRetrievedPersonalities, Row instance) throws DataAccessException {
		return getForPersonalities(merged(personalities, deepRetrievedPersonalities), instance);
	}

	public static DataObject getForPersonalities(List personalities, List deepRetrievedPersonalities, List instances) throws DataAccessException {
		return getForPersonalities(merged(personalities, deepRetrievedPersonalities), instances);
	}

	private static List merged(List personalities, List more) {
		List<Object> merged = new ArrayList<Object>(personalities);
		if (more != null) {
			for (Object o : more) {
				if (!merged.contains(o)) {
					merged.add(o);
				}
			}
		}
		return merged;
	}

	public static List getPersonalities(Row instance) {
		List<String> personalities = new ArrayList<String>();
		personalities.add(instance.getOriginalTableName());
		return personalities;
	}

	public static List getDominantPersonalities(Row instance) {
		return getPersonalities(instance);
	}

	public static boolean isInstanceOf(Row instance, String personality) {
		return instance.getOriginalTableName().equalsIgnoreCase(dominantTable(personality));
	}

	public static boolean isInstanceOf(Row instance, List personalities) {
		for (Object p : personalities) {
			if (isInstanceOf(instance, (String) p)) {
				return true;
			}
		}
		return false;
	}

	public static DataObject getCompleteData(Row row) throws DataAccessException {
		return getForPersonality(row.getOriginalTableName(), criteriaOf(row));
	}

	// ------------------------------------------------------------------ writing

	/** Runs work on the thread's transaction connection, or on a connection of its own in a transaction of its own. */
	private interface Work<T> {
		T run(Connection connection) throws SQLException, DataAccessException, QueryConstructionException;
	}

	private static <T> T inTransaction(Work<T> work) throws DataAccessException {
		try (Connection connection = ConnectionPool.getConnection()) {
			if (TransactionManagerImpl.getInstance().getStatus() != javax.transaction.Status.STATUS_NO_TRANSACTION) {
				return work.run(connection);
			}
			connection.setAutoCommit(false);
			boolean done = false;
			try {
				T result = work.run(connection);
				connection.commit();
				done = true;
				return result;
			} finally {
				if (!done) {
					connection.rollback();
				}
			}
		} catch (SQLException | QueryConstructionException e) {
			throw new DataAccessException(e.getMessage(), e);
		}
	}

	public static DataObject add(DataObject dataObject) throws DataAccessException {
		return write(dataObject, OperationInfo.ADD);
	}

	public static DataObject update(DataObject dataObject) throws DataAccessException {
		return write(dataObject, OperationInfo.UPDATE);
	}

	/**
	 * Hands what a write did to the subscribers of PersistenceTopic once it is committed: at once
	 * without a transaction, else when the thread's transaction commits (not when it rolls back).
	 */
	private static void published(int operation, List<ActionInfo> ops) {
		if (ops.isEmpty()) {
			return;
		}
		boolean deletes = true;
		for (ActionInfo a : ops) {
			deletes &= a.getOperation() == Row.DELETE;
		}
		final OperationInfo info = new OperationInfo(deletes ? OperationInfo.DELETE : operation, WritableDataObject.written(ops));
		Transaction tx = TransactionManagerImpl.getInstance().getTransaction();
		if (tx == null) {
			Messenger.publish("PersistenceTopic", info);
			return;
		}
		try {
			tx.registerSynchronization(new Synchronization() {
				@Override
				public void beforeCompletion() {
				}

				@Override
				public void afterCompletion(int status) {
					if (status == Status.STATUS_COMMITTED) {
						Messenger.publish("PersistenceTopic", info);
					}
				}
			});
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static DataObject write(final DataObject dataObject, int operation) throws DataAccessException {
		final WritableDataObject writable = (WritableDataObject) dataObject;
		final List<ActionInfo> ops = new ArrayList<ActionInfo>();
		for (Object o : writable.getOperations()) {
			ops.add((ActionInfo) o);
		}
		if (ops.isEmpty()) {
			return dataObject;
		}
		inTransaction(new Work<Object>() {
			@Override
			public Object run(Connection connection) throws SQLException, DataAccessException {
				fill(connection, ops);
				List<String> order = tableOrder(ops);
				for (int i = order.size() - 1; i >= 0; i--) {
					for (ActionInfo a : ops) {
						if (a.getOperation() == Row.DELETE && a.getValue().getOriginalTableName().equalsIgnoreCase(order.get(i))) {
							deleteRow(connection, a.getValue());
						}
					}
				}
				for (String t : order) {
					for (ActionInfo a : ops) {
						if (a.getOperation() == Row.INSERT && a.getValue().getOriginalTableName().equalsIgnoreCase(t)) {
							insertRow(connection, a.getValue());
						}
					}
				}
				for (ActionInfo a : ops) {
					if (a.getOperation() == Row.UPDATE) {
						updateRow(connection, a.getValue());
					}
				}
				return null;
			}
		});
		List<ActionInfo> done = new ArrayList<ActionInfo>();
		for (ActionInfo a : ops) {
			done.add((ActionInfo) a.clone());
		}
		writable.clearOperations();
		List<String> written = new ArrayList<String>();
		for (ActionInfo a : ops) {
			written.add(a.getValue().getOriginalTableName());
		}
		tablesChanged(written);
		published(operation, done);
		return dataObject;
	}

	/** Drops the cached values read from the tables written (the table-invalidated cache). */
	private static void tablesChanged(List<String> tables) {
		com.adventnet.persistence.cache.CacheManager.getCacheRepository().removeCachedData(tables);
	}

	/** Tables of the operations, referenced (master) tables before the tables referring to them. */
	private static List<String> tableOrder(List<ActionInfo> ops) {
		List<String> tables = new ArrayList<String>();
		for (ActionInfo a : ops) {
			if (!containsIgnoreCase(tables, a.getValue().getOriginalTableName())) {
				tables.add(a.getValue().getOriginalTableName());
			}
		}
		List<String> order = new ArrayList<String>();
		List<String> left = new ArrayList<String>(tables);
		while (!left.isEmpty()) {
			String next = null;
			for (String t : left) {
				boolean ready = true;
				TableDefinition td = MetaDataUtil.lookup(t);
				if (td != null) {
					for (Object o : td.getForeignKeyList()) {
						String master = ((ForeignKeyDefinition) o).getMasterTableName();
						if (!master.equalsIgnoreCase(t) && containsIgnoreCase(left, master)) {
							ready = false;
							break;
						}
					}
				}
				if (ready) {
					next = t;
					break;
				}
			}
			if (next == null) {
				next = left.get(0);
			}
			order.add(next);
			left.remove(next);
		}
		return order;
	}

	/** Fills the unfilled placeholders of the rows to be written. */
	private static void fill(Connection connection, List<ActionInfo> ops) throws SQLException {
		for (ActionInfo a : ops) {
			if (a.getOperation() == Row.DELETE) {
				continue;
			}
			Row row = a.getValue();
			for (Object col : row.getColumns()) {
				Object value = row.getRaw((String) col);
				if (value instanceof UniqueValueHolder && ((UniqueValueHolder) value).getValue() == null) {
					fill(connection, (UniqueValueHolder) value, row, (String) col);
				}
			}
		}
	}

	private static void fill(Connection connection, UniqueValueHolder holder, Row row, String column) throws SQLException {
		String table = holder.getTableName() != null ? holder.getTableName() : row.getOriginalTableName();
		String col = holder.getColumnName() != null ? holder.getColumnName() : column;
		TableDefinition td = MetaDataUtil.lookup(table);
		String dbTable = td == null ? table.toLowerCase() : td.getDBTableName();
		String dbCol = td == null || td.getDBColumnName(col) == null ? col.toLowerCase() : td.getDBColumnName(col);
		Object value = null;
		try (PreparedStatement ps = connection.prepareStatement("SELECT nextval(pg_get_serial_sequence(?, ?))")) {
			ps.setString(1, PostgresSQLGenerator.quote(dbTable));
			ps.setString(2, dbCol);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next()) {
					value = rs.getObject(1);
				}
			}
		}
		if (value == null) {
			// a view's column: the sequence its default draws from (a view owns none)
			try (PreparedStatement ps = connection.prepareStatement("SELECT column_default FROM information_schema.columns"
					+ " WHERE table_schema = current_schema() AND table_name = ? AND column_name = ?")) {
				ps.setString(1, dbTable);
				ps.setString(2, dbCol);
				try (ResultSet rs = ps.executeQuery()) {
					String def = rs.next() ? rs.getString(1) : null;
					if (def != null && def.startsWith("nextval(")) {
						try (PreparedStatement next = connection.prepareStatement("SELECT " + def); ResultSet drawn = next.executeQuery()) {
							drawn.next();
							value = drawn.getObject(1);
						}
					}
				}
			}
		}
		if (value == null) {
			// no sequence behind the column: one more than the largest value
			try (PreparedStatement ps = connection.prepareStatement("SELECT COALESCE(MAX(" + PostgresSQLGenerator.quote(dbCol) + "), 0) + 1 FROM " + PostgresSQLGenerator.quote(dbTable))) {
				try (ResultSet rs = ps.executeQuery()) {
					rs.next();
					value = rs.getObject(1);
				}
			}
		}
		ColumnDefinition cd = td == null ? null : td.getColumnDefinitionByName(col);
		holder.setValue(cd == null ? value : MetaDataUtil.toColumnType(value, cd.getSQLType()));
	}

	public static DataObject fillGeneratedValues(final DataObject dataObject) throws DataAccessException {
		final List<ActionInfo> ops = new ArrayList<ActionInfo>();
		for (Object t : dataObject.getTableNames()) {
			for (Iterator it = dataObject.getRows((String) t); it.hasNext();) {
				ops.add(new ActionInfo(Row.INSERT, (Row) it.next()));
			}
		}
		inTransaction(new Work<Object>() {
			@Override
			public Object run(Connection connection) throws SQLException {
				fill(connection, ops);
				return null;
			}
		});
		return dataObject;
	}

	private static TableDefinition definition(Row row) throws DataAccessException {
		TableDefinition td = MetaDataUtil.lookup(row.getOriginalTableName());
		if (td == null) {
			throw new DataAccessException("No table " + row.getOriginalTableName() + " in the database");
		}
		return td;
	}

	private static void insertRow(Connection connection, Row row) throws SQLException, DataAccessException {
		dropCached(row.getOriginalTableName());
		TableDefinition td = definition(row);
		StringBuilder cols = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		List changed = row.getChangedColumnNames();
		for (Object o : row.getColumns()) {
			String col = (String) o;
			Object value = row.get(col);
			if (value == null && !changed.contains(col)) {
				continue;
			}
			ColumnDefinition cd = td.getColumnDefinitionByName(col);
			cols.append(cols.length() > 0 ? ", " : "").append(PostgresSQLGenerator.columnName(td, col));
			marks.append(marks.length() > 0 ? ", " : "").append('?');
			params.add(cd == null ? value : MetaDataUtil.toColumnType(value, cd.getSQLType()));
		}
		String sql = "INSERT INTO " + PostgresSQLGenerator.quote(td.getDBTableName())
				+ (cols.length() == 0 ? " DEFAULT VALUES" : " (" + cols + ") VALUES (" + marks + ")") + " RETURNING *";
		try (PreparedStatement ps = connection.prepareStatement(sql)) {
			RelationalAPI.bind(ps, params);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next()) {
					ResultSetMetaData md = rs.getMetaData();
					for (int i = 1; i <= md.getColumnCount(); i++) {
						ColumnDefinition cd = td.getColumnDefinitionByName(md.getColumnName(i));
						if (cd == null) {
							continue;
						}
						Object value = rs.getObject(i);
						Object raw = row.getRaw(cd.getColumnName());
						if (raw instanceof UniqueValueHolder && ((UniqueValueHolder) raw).getValue() == null) {
							((UniqueValueHolder) raw).setValue(value);
						}
						row.load(cd.getColumnName(), value instanceof Short ? Integer.valueOf((Short) value) : value);
					}
				}
			}
		} catch (SQLException e) {
			DataAccessException dae = new DataAccessException(e.getMessage() + " [insert " + row + "]", e);
			dae.setTableName(row.getOriginalTableName());
			throw dae;
		}
	}

	/** WHERE of a row's own record: its primary key as read (all its values when the table has none). */
	private static String whereRow(TableDefinition td, Row row, List<Object> params) {
		StringBuilder where = new StringBuilder();
		List pk = row.getPKColumns();
		List cols = pk.isEmpty() ? row.getColumns() : pk;
		for (Object o : cols) {
			String col = (String) o;
			Object value = row.getOriginalValue(col);
			if (value == null || value instanceof UniqueValueHolder) {
				value = row.get(col);
			}
			where.append(where.length() > 0 ? " AND " : "").append(PostgresSQLGenerator.columnName(td, col));
			if (value == null) {
				where.append(" IS NULL");
			} else {
				where.append(" = ?");
				params.add(value);
			}
		}
		return where.toString();
	}

	private static void updateRow(Connection connection, Row row) throws SQLException, DataAccessException {
		dropCached(row.getOriginalTableName());
		TableDefinition td = definition(row);
		StringBuilder set = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		List pk = row.getPKColumns();
		for (Object o : row.getChangedColumnNames()) {
			String col = (String) o;
			Object value = row.get(col);
			if (pk.contains(col)) {
				Object before = row.getOriginalValue(col);
				if (before == null || before instanceof UniqueValueHolder || Row.sameValue(before, value)) {
					continue;
				}
			}
			ColumnDefinition cd = td.getColumnDefinitionByName(col);
			set.append(set.length() > 0 ? ", " : "").append(PostgresSQLGenerator.columnName(td, col)).append(" = ?");
			params.add(cd == null ? value : MetaDataUtil.toColumnType(value, cd.getSQLType()));
		}
		if (set.length() == 0) {
			return;
		}
		String sql = "UPDATE " + PostgresSQLGenerator.quote(td.getDBTableName()) + " SET " + set + " WHERE " + whereRow(td, row, params);
		execute(connection, sql, params, row);
	}

	private static int deleteRow(Connection connection, Row row) throws SQLException, DataAccessException {
		dropCached(row.getOriginalTableName());
		TableDefinition td = definition(row);
		List<Object> params = new ArrayList<Object>();
		String sql = "DELETE FROM " + PostgresSQLGenerator.quote(td.getDBTableName()) + " WHERE " + whereRow(td, row, params);
		return execute(connection, sql, params, row);
	}

	private static int execute(Connection connection, String sql, List<Object> params, Object what) throws DataAccessException {
		try (PreparedStatement ps = connection.prepareStatement(sql)) {
			RelationalAPI.bind(ps, params);
			return ps.executeUpdate();
		} catch (SQLException e) {
			throw new DataAccessException(e.getMessage() + " [" + what + "]", e);
		}
	}

	private static int execute(final PostgresSQLGenerator.Statement st, final Object what) throws DataAccessException {
		return inTransaction(new Work<Integer>() {
			@Override
			public Integer run(Connection connection) throws DataAccessException {
				return execute(connection, st.sql.toString(), st.params, what);
			}
		});
	}

	/** Drops the cached entries (CacheManager) made from the table written. */
	private static void dropCached(String tableName) {
		java.util.List tables = new java.util.ArrayList();
		tables.add(tableName);
		com.adventnet.persistence.cache.CacheManager.getCacheRepository().removeCachedData(tables);
	}

	public static int update(UpdateQuery query) throws DataAccessException {
		dropCached(query.getTableName());
		try {
			int count = execute(sql().update(query), query);
			tablesChanged(java.util.Collections.singletonList(query.getTableName()));
			return count;
		} catch (QueryConstructionException e) {
			throw new DataAccessException(e.getMessage(), e);
		}
	}

	public static int delete(final DeleteQuery query) throws DataAccessException {
		dropCached(query.getTableName());
		try {
			final PostgresSQLGenerator.Statement st = sql().delete(query);
			st.sql.append(" RETURNING *");
			List<ActionInfo> deleted = inTransaction(new Work<List<ActionInfo>>() {
				@Override
				public List<ActionInfo> run(Connection connection) throws SQLException, DataAccessException {
					return deletedRows(connection, st, query);
				}
			});
			tablesChanged(java.util.Collections.singletonList(query.getTableName()));
			published(OperationInfo.DELETE, deleted);
			return deleted.size();
		} catch (QueryConstructionException e) {
			throw new DataAccessException(e.getMessage(), e);
		}
	}

	/** Runs the delete (RETURNING *): the rows it deleted, each as a delete operation. */
	private static List<ActionInfo> deletedRows(Connection connection, PostgresSQLGenerator.Statement st, DeleteQuery query) throws DataAccessException {
		String table = query.getTableName();
		TableDefinition td = MetaDataUtil.lookup(table);
		List<ActionInfo> deleted = new ArrayList<ActionInfo>();
		try (PreparedStatement ps = connection.prepareStatement(st.sql.toString())) {
			RelationalAPI.bind(ps, st.params);
			try (ResultSet rs = ps.executeQuery()) {
				ResultSetMetaData md = rs.getMetaData();
				while (rs.next()) {
					Row row = new Row(td == null ? table : td.getTableName());
					for (int i = 1; i <= md.getColumnCount(); i++) {
						ColumnDefinition cd = td == null ? null : td.getColumnDefinitionByName(md.getColumnName(i));
						Object value = rs.getObject(i);
						row.load(cd == null ? md.getColumnName(i) : cd.getColumnName(), value instanceof Short ? Integer.valueOf((Short) value) : value);
					}
					deleted.add(new ActionInfo(Row.DELETE, row));
				}
			}
		} catch (SQLException e) {
			throw new DataAccessException(e.getMessage() + " [" + query + "]", e);
		}
		return deleted;
	}

	/** Deletes the rows matching the criteria from the table its (first) column names. */
	public static int delete(Criteria criteria) throws DataAccessException {
		Criteria first = criteria;
		while (first.getColumn() == null) {
			first = first.getLeftCriteria();
		}
		return delete(first.getColumn().getTableAlias(), criteria);
	}

	public static int delete(String tableName, Criteria criteria) throws DataAccessException {
		DeleteQuery query = new DeleteQueryImpl(tableName);
		query.setCriteria(criteria);
		return delete(query);
	}

	/** Deletes the row by its primary key; a row whose key is not set, the rows of the values it has. */
	public static int delete(final Row row) throws DataAccessException {
		if (!keyKnown(row)) {
			return delete(row.getOriginalTableName(), criteriaOf(row));
		}
		int count = inTransaction(new Work<Integer>() {
			@Override
			public Integer run(Connection connection) throws SQLException, DataAccessException {
				return deleteRow(connection, row);
			}
		});
		tablesChanged(java.util.Collections.singletonList(row.getOriginalTableName()));
		if (count > 0) {
			published(OperationInfo.DELETE, java.util.Collections.singletonList(new ActionInfo(Row.DELETE, row)));
		}
		return count;
	}

	/** Deletes the rows of the table related to the row (the row itself when it is of that table). */
	public static int delete(String tableName, Row row) throws DataAccessException {
		if (row.getOriginalTableName().equalsIgnoreCase(tableName)) {
			return delete(row);
		}
		return delete(tableName, conditionFor(tableName, row));
	}

	// ------------------------------------------------------------------ structure

	/** Creates the table and records it (last) with its columns in TableDetails and ColumnDetails. */
	public static void createTable(String moduleName, TableDefinition td) throws DataAccessException {
		try {
			RelationalAPI.getInstance().createTable(td, null);
			try (Connection connection = RelationalAPI.getInstance().getConnection()) {
				MetaDataUtil.registerTables(connection, java.util.Collections.singletonList(td.getTableName()), false);
			}
		} catch (SQLException | QueryConstructionException e) {
			throw new DataAccessException(e.getMessage(), e);
		}
	}

	public static void createTables(List tableDefinitions) throws DataAccessException {
		for (Object o : tableDefinitions) {
			createTable(MetaDataUtil.MODULE, (TableDefinition) o);
		}
	}

	/** The schema is the shipped DDL (conf/), already in the database. */
	public static void createTables(String moduleName) {
	}

	public static void addDataDictionary(DataDictionary dd) {
		MetaDataUtil.addDataDictionaryConfiguration(dd);
	}

	public static void dropTable(String tableName) throws DataAccessException {
		dropTable(tableName, false);
	}

	public static void dropTable(String tableName, boolean cascade) throws DataAccessException {
		try {
			RelationalAPI.getInstance().dropTable(tableName, cascade, null);
		} catch (SQLException e) {
			throw new DataAccessException(e.getMessage(), e);
		}
	}

	/** Drops every table of the module (the program has one module: all tables). */
	public static void dropTables(String moduleName) throws DataAccessException {
		for (String t : MetaDataUtil.getAllTableNames()) {
			dropTable(t, true);
		}
	}

	public static void alterTable(AlterTableQuery query) throws DataAccessException {
		alterTable(query, true);
	}

	/** Alters the table and records its columns and keys as they are now (TableDetails, ColumnDetails, the key meta tables). */
	public static void alterTable(AlterTableQuery query, boolean validate) throws DataAccessException {
		try {
			if (validate) {
				query.validate();
			}
			RelationalAPI.getInstance().alterTable(query);
			try (Connection connection = RelationalAPI.getInstance().getConnection()) {
				MetaDataUtil.registerTables(connection, java.util.Collections.singletonList(query.getTableName()), false);
			}
		} catch (SQLException | QueryConstructionException e) {
			throw new DataAccessException(e.getMessage(), e);
		}
	}

	public static void modifyPrimaryKey(String tableName, String[] columns) throws DataAccessException {
		TableDefinition td = MetaDataUtil.lookup(tableName);
		try {
			if (td != null && td.getPrimaryKey() != null) {
				RelationalAPI.getInstance().execute("ALTER TABLE " + PostgresSQLGenerator.tableName(tableName) + " DROP CONSTRAINT "
						+ PostgresSQLGenerator.quote(td.getPrimaryKey().getName()));
			}
			StringBuilder cols = new StringBuilder();
			for (String column : columns) {
				cols.append(cols.length() > 0 ? ", " : "").append(PostgresSQLGenerator.columnName(td, column));
			}
			RelationalAPI.getInstance().execute("ALTER TABLE " + PostgresSQLGenerator.tableName(tableName) + " ADD PRIMARY KEY (" + cols + ")");
			MetaDataUtil.removeTableDefinition(tableName);
		} catch (SQLException e) {
			throw new DataAccessException(e.getMessage(), e);
		}
	}

	/** Joins a criteria's table to the query on a foreign key (used by QueryConstructor). */
	static Join joinFor(String table, List<String> present, int joinType) {
		for (String p : present) {
			for (ForeignKeyDefinition fk : MetaDataUtil.getForeignKeys(table, p)) {
				return new Join(p, table, (String[]) fk.getFkRefColumns().toArray(new String[0]), (String[]) fk.getFkColumns().toArray(new String[0]), joinType);
			}
			for (ForeignKeyDefinition fk : MetaDataUtil.getForeignKeys(p, table)) {
				return new Join(p, table, (String[]) fk.getFkColumns().toArray(new String[0]), (String[]) fk.getFkRefColumns().toArray(new String[0]), joinType);
			}
		}
		return null;
	}
}
