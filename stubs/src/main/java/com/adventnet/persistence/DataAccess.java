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
		WritableDataObject d = new WritableDataObject();
		read(query, d);
		return d;
	}

	private static void read(SelectQuery query, WritableDataObject d) throws DataAccessException {
		try {
			PostgresSQLGenerator.Statement st = sql().select(query, true);
			Map<String, List<Integer>> byAlias = new LinkedHashMap<String, List<Integer>>();
			Map<String, String[]> aliasTable = new HashMap<String, String[]>();
			for (int i = 0; i < st.targets.size(); i++) {
				String[] t = st.targets.get(i);
				if (t == null) {
					continue;
				}
				String k = t[0].toLowerCase();
				if (!byAlias.containsKey(k)) {
					byAlias.put(k, new ArrayList<Integer>());
					aliasTable.put(k, t);
				}
				byAlias.get(k).add(i);
			}
			try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = RelationalAPI.prepare(c, st); ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					for (Map.Entry<String, List<Integer>> e : byAlias.entrySet()) {
						String[] t = aliasTable.get(e.getKey());
						String name = t[0].equalsIgnoreCase(t[1]) ? t[1] : t[0];
						Row r = new Row(name, t[1]);
						boolean any = false;
						boolean aggregate = false;
						for (int i : e.getValue()) {
							Object v = rs.getObject(i + 1);
							String[] target = st.targets.get(i);
							if (v instanceof Short) {
								v = Integer.valueOf((Short) v);
							}
							// a count (bigint in PostgreSQL) is read as an Integer
							if (target.length > 3 && v instanceof Long && (Integer.parseInt(target[3]) == Column.COUNT || Integer.parseInt(target[3]) == Column.COUNT_DISTINCT)) {
								v = Integer.valueOf(((Long) v).intValue());
							}
							aggregate |= target.length > 3;
							any |= v != null;
							r.load(target[2], v);
						}
						if (!any) {
							continue;
						}
						List pk = r.getPKColumns();
						boolean pkNull = !pk.isEmpty() && !aggregate;
						for (Object p : pk) {
							pkNull &= r.get((String) p) == null;
						}
						if (!pkNull) {
							d.addReadRow(r);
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
		SelectQuery q = new SelectQueryImpl(Table.getTable(tableName));
		q.addSelectColumn(Column.getColumn(tableName, "*"));
		List<String> present = new ArrayList<String>();
		present.add(tableName);
		List<String> named = new ArrayList<String>(present);
		tablesOf(criteria, named);
		named.remove(0);
		for (boolean joined = true; joined;) {
			joined = false;
			for (String t : named) {
				Join j = present.contains(t) ? null : joinFor(t, present, Join.INNER_JOIN);
				if (j != null) {
					q.addJoin(j);
					present.add(t);
					joined = true;
				}
			}
		}
		q.setCriteria(criteria);
		return q;
	}

	private static void tablesOf(Criteria criteria, List<String> tables) {
		if (criteria == null) {
			return;
		}
		String t = criteria.getColumn() == null ? null : criteria.getColumn().getTableAlias();
		boolean known = t == null;
		for (String n : tables) {
			known |= n.equalsIgnoreCase(t);
		}
		if (!known) {
			tables.add(t);
		}
		tablesOf(criteria.getLeftCriteria(), tables);
		tablesOf(criteria.getRightCriteria(), tables);
	}

	public static DataObject get(String tableName, Criteria criteria) throws DataAccessException {
		return get(tableQuery(tableName, criteria));
	}

	/** The criteria matching a row: its values (not unfilled placeholders), on its table or alias. */
	/** Whether the row's primary key is set (every key column has a value). */
	private static boolean keyKnown(Row row) {
		List pk = row.getPKColumns();
		boolean pkKnown = !pk.isEmpty();
		for (Object p : pk) {
			Object v = row.getRaw((String) p);
			pkKnown &= v != null && !(v instanceof UniqueValueHolder && ((UniqueValueHolder) v).getValue() == null);
		}
		return pkKnown;
	}

	static Criteria criteriaOf(Row row) {
		Criteria c = null;
		List pk = row.getPKColumns();
		List cols = keyKnown(row) ? pk : row.getColumns();
		for (Object o : cols) {
			Object v = row.get((String) o);
			if (v == null || v instanceof UniqueValueHolder) {
				continue;
			}
			Criteria leaf = new Criteria(Column.getColumn(row.getOriginalTableName(), (String) o), v, QueryConstants.EQUAL);
			c = c == null ? leaf : c.and(leaf);
		}
		return c;
	}

	public static DataObject get(String tableName, Row instance) throws DataAccessException {
		return get(tableName, conditionFor(tableName, instance));
	}

	/** Criteria on tableName for the rows related to the instance: the same table's values, or a foreign key either way. */
	private static Criteria conditionFor(String tableName, Row instance) {
		if (instance.getOriginalTableName().equalsIgnoreCase(tableName)) {
			return criteriaOf(instance);
		}
		Criteria c = null;
		for (ForeignKeyDefinition fk : MetaDataUtil.getForeignKeys(tableName, instance.getOriginalTableName())) {
			for (int i = 0; i < fk.getFkColumns().size(); i++) {
				Criteria leaf = new Criteria(Column.getColumn(tableName, (String) fk.getFkColumns().get(i)), instance.get((String) fk.getFkRefColumns().get(i)), QueryConstants.EQUAL);
				c = c == null ? leaf : c.and(leaf);
			}
			return c;
		}
		for (ForeignKeyDefinition fk : MetaDataUtil.getForeignKeys(instance.getOriginalTableName(), tableName)) {
			for (int i = 0; i < fk.getFkColumns().size(); i++) {
				Criteria leaf = new Criteria(Column.getColumn(tableName, (String) fk.getFkRefColumns().get(i)), instance.get((String) fk.getFkColumns().get(i)), QueryConstants.EQUAL);
				c = c == null ? leaf : c.and(leaf);
			}
			return c;
		}
		return criteriaOf(instance);
	}

	private static Criteria any(List instances) {
		Criteria c = null;
		for (Object o : instances) {
			Criteria one = criteriaOf((Row) o);
			if (one != null) {
				c = c == null ? one : c.or(one);
			}
		}
		return c;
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
		SelectQuery q = new SelectQueryImpl(Table.getTable(tableName));
		TableDefinition td = MetaDataUtil.lookup(tableName);
		if (td != null && td.getPrimaryKey() != null) {
			for (Object c : td.getPrimaryKey().getColumnList()) {
				q.addSelectColumn(Column.getColumn(tableName, (String) c));
			}
		} else {
			q.addSelectColumn(Column.getColumn(tableName, "*"));
		}
		q.setCriteria(criteria);
		return get(q);
	}

	// ------------------------------------------------------------------ personalities

	private static Map<String, String> dominantTables;

	/** The dominant table of the personality: as personalities.conf names it, else the table of that name. */
	static synchronized String dominantTable(String personality) {
		if (dominantTables == null) {
			dominantTables = new HashMap<String, String>();
			java.io.File f = new java.io.File(new java.io.File(System.getProperty("server.home", "."), "conf/Persistence"), "personalities.conf");
			if (f.isFile()) {
				java.util.Properties p = new java.util.Properties();
				try (java.io.InputStream in = new java.io.FileInputStream(f)) {
					p.load(in);
				} catch (java.io.IOException e) {
					throw new IllegalStateException("Cannot read " + f, e);
				}
				for (String name : p.stringPropertyNames()) {
					dominantTables.put(name.toLowerCase(), p.getProperty(name).trim());
				}
			}
		}
		String table = dominantTables.get(personality.toLowerCase());
		return table == null ? personality : table;
	}

	/** The tables of a personality: the dominant table, then the tables whose foreign keys refer to it. */
	private static List<String> personalityTables(String personality) {
		List<String> l = new ArrayList<String>();
		l.add(personality);
		for (Object o : MetaDataUtil.getReferringForeignKeyDefinitions(personality)) {
			String slave = ((ForeignKeyDefinition) o).getSlaveTableName();
			if (!containsIgnoreCase(l, slave)) {
				l.add(slave);
			}
		}
		return l;
	}

	private static boolean containsIgnoreCase(List<String> l, String s) {
		for (String x : l) {
			if (x.equalsIgnoreCase(s)) {
				return true;
			}
		}
		return false;
	}

	/** Rows of the personality's dominant table matching the criteria, with the rows of its constituent tables. */
	private static void readPersonality(String name, Criteria criteria, WritableDataObject d) throws DataAccessException {
		String personality = dominantTable(name);
		WritableDataObject dominant = new WritableDataObject();
		read(tableQuery(personality, criteria), dominant);
		List<Row> rows = new ArrayList<Row>();
		for (Iterator it = dominant.getRows(personality); it.hasNext();) {
			Row r = (Row) it.next();
			rows.add(r);
			d.addReadRow(r);
		}
		if (rows.isEmpty()) {
			return;
		}
		List<String> tables = personalityTables(personality);
		for (String t : tables.subList(1, tables.size())) {
			for (ForeignKeyDefinition fk : MetaDataUtil.getForeignKeys(t, personality)) {
				Criteria c = null;
				for (Row r : rows) {
					Criteria one = null;
					for (int i = 0; i < fk.getFkColumns().size(); i++) {
						Criteria leaf = new Criteria(Column.getColumn(t, (String) fk.getFkColumns().get(i)), r.get((String) fk.getFkRefColumns().get(i)), QueryConstants.EQUAL);
						one = one == null ? leaf : one.and(leaf);
					}
					c = c == null ? one : c.or(one);
				}
				read(tableQuery(t, c), d);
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
				String t = fk.getSlaveTableName();
				if (containsIgnoreCase(tables, t) || fk.getFkColumns().size() != 1 || ext.getFkColumns().size() != 1) {
					continue;
				}
				Criteria c = null;
				for (Row r : rows) {
					Criteria one = new Criteria(Column.getColumn(t, (String) fk.getFkColumns().get(0)), r.get((String) ext.getFkColumns().get(0)), QueryConstants.EQUAL);
					c = c == null ? one : c.or(one);
				}
				read(tableQuery(t, c), d);
			}
		}
	}

	public static DataObject getForPersonality(String personality, Criteria criteria) throws DataAccessException {
		WritableDataObject d = new WritableDataObject();
		readPersonality(personality, criteria, d);
		return d;
	}

	public static DataObject getForPersonality(String personality, Row instance) throws DataAccessException {
		return getForPersonality(personality, conditionFor(dominantTable(personality), instance));
	}

	public static DataObject getForPersonality(String personality, List instances) throws DataAccessException {
		return instances.isEmpty() ? new WritableDataObject() : getForPersonality(personality, any(instances));
	}

	public static DataObject getForPersonalities(List personalities, Criteria criteria) throws DataAccessException {
		WritableDataObject d = new WritableDataObject();
		for (Object p : personalities) {
			readPersonality((String) p, criteria, d);
		}
		return d;
	}

	public static DataObject getForPersonalities(List personalities, Row instance) throws DataAccessException {
		WritableDataObject d = new WritableDataObject();
		for (Object p : personalities) {
			readPersonality((String) p, conditionFor(dominantTable((String) p), instance), d);
		}
		return d;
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

	private static List merged(List a, List b) {
		List<Object> l = new ArrayList<Object>(a);
		if (b != null) {
			for (Object o : b) {
				if (!l.contains(o)) {
					l.add(o);
				}
			}
		}
		return l;
	}

	public static List getPersonalities(Row instance) {
		List<String> l = new ArrayList<String>();
		l.add(instance.getOriginalTableName());
		return l;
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
		T run(Connection c) throws SQLException, DataAccessException, QueryConstructionException;
	}

	private static <T> T inTransaction(Work<T> work) throws DataAccessException {
		try (Connection c = ConnectionPool.getConnection()) {
			if (TransactionManagerImpl.getInstance().getStatus() != javax.transaction.Status.STATUS_NO_TRANSACTION) {
				return work.run(c);
			}
			c.setAutoCommit(false);
			boolean done = false;
			try {
				T t = work.run(c);
				c.commit();
				done = true;
				return t;
			} finally {
				if (!done) {
					c.rollback();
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
		final WritableDataObject d = (WritableDataObject) dataObject;
		final List<ActionInfo> ops = new ArrayList<ActionInfo>();
		for (Object o : d.getOperations()) {
			ops.add((ActionInfo) o);
		}
		if (ops.isEmpty()) {
			return dataObject;
		}
		inTransaction(new Work<Object>() {
			@Override
			public Object run(Connection c) throws SQLException, DataAccessException {
				fill(c, ops);
				List<String> order = tableOrder(ops);
				for (int i = order.size() - 1; i >= 0; i--) {
					for (ActionInfo a : ops) {
						if (a.getOperation() == Row.DELETE && a.getValue().getOriginalTableName().equalsIgnoreCase(order.get(i))) {
							deleteRow(c, a.getValue());
						}
					}
				}
				for (String t : order) {
					for (ActionInfo a : ops) {
						if (a.getOperation() == Row.INSERT && a.getValue().getOriginalTableName().equalsIgnoreCase(t)) {
							insertRow(c, a.getValue());
						}
					}
				}
				for (ActionInfo a : ops) {
					if (a.getOperation() == Row.UPDATE) {
						updateRow(c, a.getValue());
					}
				}
				return null;
			}
		});
		List<ActionInfo> done = new ArrayList<ActionInfo>();
		for (ActionInfo a : ops) {
			done.add((ActionInfo) a.clone());
		}
		d.clearOperations();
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
	private static void fill(Connection c, List<ActionInfo> ops) throws SQLException {
		for (ActionInfo a : ops) {
			if (a.getOperation() == Row.DELETE) {
				continue;
			}
			Row r = a.getValue();
			for (Object col : r.getColumns()) {
				Object v = r.getRaw((String) col);
				if (v instanceof UniqueValueHolder && ((UniqueValueHolder) v).getValue() == null) {
					fill(c, (UniqueValueHolder) v, r, (String) col);
				}
			}
		}
	}

	private static void fill(Connection c, UniqueValueHolder h, Row row, String column) throws SQLException {
		String table = h.getTableName() != null ? h.getTableName() : row.getOriginalTableName();
		String col = h.getColumnName() != null ? h.getColumnName() : column;
		TableDefinition td = MetaDataUtil.lookup(table);
		String dbTable = td == null ? table.toLowerCase() : td.getDBTableName();
		String dbCol = td == null || td.getDBColumnName(col) == null ? col.toLowerCase() : td.getDBColumnName(col);
		Object value = null;
		try (PreparedStatement ps = c.prepareStatement("SELECT nextval(pg_get_serial_sequence(?, ?))")) {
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
			try (PreparedStatement ps = c.prepareStatement("SELECT column_default FROM information_schema.columns"
					+ " WHERE table_schema = current_schema() AND table_name = ? AND column_name = ?")) {
				ps.setString(1, dbTable);
				ps.setString(2, dbCol);
				try (ResultSet rs = ps.executeQuery()) {
					String def = rs.next() ? rs.getString(1) : null;
					if (def != null && def.startsWith("nextval(")) {
						try (PreparedStatement next = c.prepareStatement("SELECT " + def); ResultSet n = next.executeQuery()) {
							n.next();
							value = n.getObject(1);
						}
					}
				}
			}
		}
		if (value == null) {
			// no sequence behind the column: one more than the largest value
			try (PreparedStatement ps = c.prepareStatement("SELECT COALESCE(MAX(" + PostgresSQLGenerator.quote(dbCol) + "), 0) + 1 FROM " + PostgresSQLGenerator.quote(dbTable))) {
				try (ResultSet rs = ps.executeQuery()) {
					rs.next();
					value = rs.getObject(1);
				}
			}
		}
		ColumnDefinition cd = td == null ? null : td.getColumnDefinitionByName(col);
		h.setValue(cd == null ? value : MetaDataUtil.toColumnType(value, cd.getSQLType()));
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
			public Object run(Connection c) throws SQLException {
				fill(c, ops);
				return null;
			}
		});
		return dataObject;
	}

	private static TableDefinition definition(Row r) throws DataAccessException {
		TableDefinition td = MetaDataUtil.lookup(r.getOriginalTableName());
		if (td == null) {
			throw new DataAccessException("No table " + r.getOriginalTableName() + " in the database");
		}
		return td;
	}

	private static void insertRow(Connection c, Row r) throws SQLException, DataAccessException {
		dropCached(r.getOriginalTableName());
		TableDefinition td = definition(r);
		StringBuilder cols = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		List changed = r.getChangedColumnNames();
		for (Object o : r.getColumns()) {
			String col = (String) o;
			Object v = r.get(col);
			if (v == null && !changed.contains(col)) {
				continue;
			}
			ColumnDefinition cd = td.getColumnDefinitionByName(col);
			cols.append(cols.length() > 0 ? ", " : "").append(PostgresSQLGenerator.columnName(td, col));
			marks.append(marks.length() > 0 ? ", " : "").append('?');
			params.add(cd == null ? v : MetaDataUtil.toColumnType(v, cd.getSQLType()));
		}
		String sql = "INSERT INTO " + PostgresSQLGenerator.quote(td.getDBTableName())
				+ (cols.length() == 0 ? " DEFAULT VALUES" : " (" + cols + ") VALUES (" + marks + ")") + " RETURNING *";
		try (PreparedStatement ps = c.prepareStatement(sql)) {
			RelationalAPI.bind(ps, params);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next()) {
					ResultSetMetaData md = rs.getMetaData();
					for (int i = 1; i <= md.getColumnCount(); i++) {
						ColumnDefinition cd = td.getColumnDefinitionByName(md.getColumnName(i));
						if (cd == null) {
							continue;
						}
						Object v = rs.getObject(i);
						Object raw = r.getRaw(cd.getColumnName());
						if (raw instanceof UniqueValueHolder && ((UniqueValueHolder) raw).getValue() == null) {
							((UniqueValueHolder) raw).setValue(v);
						}
						r.load(cd.getColumnName(), v instanceof Short ? Integer.valueOf((Short) v) : v);
					}
				}
			}
		} catch (SQLException e) {
			DataAccessException dae = new DataAccessException(e.getMessage() + " [insert " + r + "]", e);
			dae.setTableName(r.getOriginalTableName());
			throw dae;
		}
	}

	/** WHERE of a row's own record: its primary key as read (all its values when the table has none). */
	private static String whereRow(TableDefinition td, Row r, List<Object> params) {
		StringBuilder w = new StringBuilder();
		List pk = r.getPKColumns();
		List cols = pk.isEmpty() ? r.getColumns() : pk;
		for (Object o : cols) {
			String col = (String) o;
			Object v = r.getOriginalValue(col);
			if (v == null || v instanceof UniqueValueHolder) {
				v = r.get(col);
			}
			w.append(w.length() > 0 ? " AND " : "").append(PostgresSQLGenerator.columnName(td, col));
			if (v == null) {
				w.append(" IS NULL");
			} else {
				w.append(" = ?");
				params.add(v);
			}
		}
		return w.toString();
	}

	private static void updateRow(Connection c, Row r) throws SQLException, DataAccessException {
		dropCached(r.getOriginalTableName());
		TableDefinition td = definition(r);
		StringBuilder set = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		List pk = r.getPKColumns();
		for (Object o : r.getChangedColumnNames()) {
			String col = (String) o;
			Object v = r.get(col);
			if (pk.contains(col)) {
				Object before = r.getOriginalValue(col);
				if (before == null || before instanceof UniqueValueHolder || Row.sameValue(before, v)) {
					continue;
				}
			}
			ColumnDefinition cd = td.getColumnDefinitionByName(col);
			set.append(set.length() > 0 ? ", " : "").append(PostgresSQLGenerator.columnName(td, col)).append(" = ?");
			params.add(cd == null ? v : MetaDataUtil.toColumnType(v, cd.getSQLType()));
		}
		if (set.length() == 0) {
			return;
		}
		String sql = "UPDATE " + PostgresSQLGenerator.quote(td.getDBTableName()) + " SET " + set + " WHERE " + whereRow(td, r, params);
		execute(c, sql, params, r);
	}

	private static int deleteRow(Connection c, Row r) throws SQLException, DataAccessException {
		dropCached(r.getOriginalTableName());
		TableDefinition td = definition(r);
		List<Object> params = new ArrayList<Object>();
		String sql = "DELETE FROM " + PostgresSQLGenerator.quote(td.getDBTableName()) + " WHERE " + whereRow(td, r, params);
		return execute(c, sql, params, r);
	}

	private static int execute(Connection c, String sql, List<Object> params, Object what) throws DataAccessException {
		try (PreparedStatement ps = c.prepareStatement(sql)) {
			RelationalAPI.bind(ps, params);
			return ps.executeUpdate();
		} catch (SQLException e) {
			throw new DataAccessException(e.getMessage() + " [" + what + "]", e);
		}
	}

	private static int execute(final PostgresSQLGenerator.Statement st, final Object what) throws DataAccessException {
		return inTransaction(new Work<Integer>() {
			@Override
			public Integer run(Connection c) throws DataAccessException {
				return execute(c, st.sql.toString(), st.params, what);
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
			int n = execute(sql().update(query), query);
			tablesChanged(java.util.Collections.singletonList(query.getTableName()));
			return n;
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
				public List<ActionInfo> run(Connection c) throws SQLException, DataAccessException {
					return deletedRows(c, st, query);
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
	private static List<ActionInfo> deletedRows(Connection c, PostgresSQLGenerator.Statement st, DeleteQuery query) throws DataAccessException {
		String table = query.getTableName();
		TableDefinition td = MetaDataUtil.lookup(table);
		List<ActionInfo> deleted = new ArrayList<ActionInfo>();
		try (PreparedStatement ps = c.prepareStatement(st.sql.toString())) {
			RelationalAPI.bind(ps, st.params);
			try (ResultSet rs = ps.executeQuery()) {
				ResultSetMetaData md = rs.getMetaData();
				while (rs.next()) {
					Row r = new Row(td == null ? table : td.getTableName());
					for (int i = 1; i <= md.getColumnCount(); i++) {
						ColumnDefinition cd = td == null ? null : td.getColumnDefinitionByName(md.getColumnName(i));
						Object v = rs.getObject(i);
						r.load(cd == null ? md.getColumnName(i) : cd.getColumnName(), v instanceof Short ? Integer.valueOf((Short) v) : v);
					}
					deleted.add(new ActionInfo(Row.DELETE, r));
				}
			}
		} catch (SQLException e) {
			throw new DataAccessException(e.getMessage() + " [" + query + "]", e);
		}
		return deleted;
	}

	/** Deletes the rows matching the criteria from the table its (first) column names. */
	public static int delete(Criteria criteria) throws DataAccessException {
		Criteria c = criteria;
		while (c.getColumn() == null) {
			c = c.getLeftCriteria();
		}
		return delete(c.getColumn().getTableAlias(), criteria);
	}

	public static int delete(String tableName, Criteria criteria) throws DataAccessException {
		DeleteQuery q = new DeleteQueryImpl(tableName);
		q.setCriteria(criteria);
		return delete(q);
	}

	/** Deletes the row by its primary key; a row whose key is not set, the rows of the values it has. */
	public static int delete(final Row row) throws DataAccessException {
		if (!keyKnown(row)) {
			return delete(row.getOriginalTableName(), criteriaOf(row));
		}
		int n = inTransaction(new Work<Integer>() {
			@Override
			public Integer run(Connection c) throws SQLException, DataAccessException {
				return deleteRow(c, row);
			}
		});
		tablesChanged(java.util.Collections.singletonList(row.getOriginalTableName()));
		if (n > 0) {
			published(OperationInfo.DELETE, java.util.Collections.singletonList(new ActionInfo(Row.DELETE, row)));
		}
		return n;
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
			try (Connection c = RelationalAPI.getInstance().getConnection()) {
				MetaDataUtil.registerTables(c, java.util.Collections.singletonList(td.getTableName()), false);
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
			try (Connection c = RelationalAPI.getInstance().getConnection()) {
				MetaDataUtil.registerTables(c, java.util.Collections.singletonList(query.getTableName()), false);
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
			for (String c : columns) {
				cols.append(cols.length() > 0 ? ", " : "").append(PostgresSQLGenerator.columnName(td, c));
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
