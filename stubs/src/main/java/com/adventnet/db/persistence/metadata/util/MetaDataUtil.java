// Stand-in for the maker's data framework (no registry serves it): table definitions read from the
// database catalog (JDBC DatabaseMetaData): columns in order with types, defaults and generated keys,
// primary, foreign and unique keys (a view's as its columns' comments state them), indexes. Names match
// case-insensitively (unquoted DDL folds to lower case); a column name the catalog holds in lower case is
// shown in upper case, as the project names them; a table a key refers to is named as the DDL writes it
// (TableDetails, which the start fills).
package com.adventnet.db.persistence.metadata.util;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class MetaDataUtil {
	public static final String MODULE = "SERVICEDESK";
	private static final Logger LOGGER = Logger.getLogger(MetaDataUtil.class.getName());
	private static final Map<String, TableDefinition> definitions = new ConcurrentHashMap<String, TableDefinition>();
	private static Map<String, String> dbTables;
	private static long tablesReadAt;
	private static String schema;

	private MetaDataUtil() {
	}

	/** The catalog's table names by upper-case name, read again when a name is missing (at most once a second). */
	private static synchronized Map<String, String> dbTables(boolean refresh) {
		if (dbTables == null || (refresh && System.currentTimeMillis() - tablesReadAt > 1000)) {
			Map<String, String> names = new TreeMap<String, String>();
			try (Connection connection = ConnectionPool.getConnection()) {
				schema = connection.getSchema();
				try (ResultSet rs = connection.getMetaData().getTables(null, schema, "%", new String[] {"TABLE", "VIEW", "PARTITIONED TABLE"})) {
					while (rs.next()) {
						names.put(rs.getString("TABLE_NAME").toUpperCase(), rs.getString("TABLE_NAME"));
					}
				}
			} catch (SQLException | RuntimeException e) {
				LOGGER.log(Level.FINE, "Cannot read the table names of the database", e);
				tablesReadAt = System.currentTimeMillis();
				if (dbTables == null) {
					dbTables = names;
				}
				return dbTables;
			}
			dbTables = names;
			tablesReadAt = System.currentTimeMillis();
		}
		return dbTables;
	}

	/** The table's name in the catalog, or null when the database has no such table. */
	public static String getDBTableName(String tableName) {
		if (tableName == null) {
			return null;
		}
		String dbName = dbTables(false).get(tableName.toUpperCase());
		if (dbName == null) {
			dbName = dbTables(true).get(tableName.toUpperCase());
		}
		return dbName;
	}

	/** All tables of the database, by their catalog names. */
	public static List<String> getAllTableNames() {
		return new ArrayList<String>(dbTables(true).values());
	}

	public static String getDefinedTableName(String tableName) throws MetaDataException {
		TableDefinition td = lookup(tableName);
		return td == null ? null : td.getTableName();
	}

	/** The definition of a table as the database has it, or null when there is no such table. */
	public static TableDefinition getTableDefinitionByName(String tableName) throws MetaDataException {
		return lookup(tableName);
	}

	/** As getTableDefinitionByName, for the data layer's own use. */
	public static TableDefinition lookup(String tableName) {
		if (tableName == null) {
			return null;
		}
		TableDefinition td = definitions.get(tableName.toUpperCase());
		if (td != null) {
			return td;
		}
		String dbName = getDBTableName(tableName);
		if (dbName == null) {
			return null;
		}
		try (Connection connection = ConnectionPool.getConnection()) {
			td = read(connection.getMetaData(), tableName, dbName);
		} catch (SQLException e) {
			LOGGER.log(Level.WARNING, "Cannot read the definition of " + tableName, e);
			return null;
		}
		definitions.put(tableName.toUpperCase(), td);
		return td;
	}

	public static void addTableDefinition(String moduleName, TableDefinition td) throws MetaDataException {
		td.setModuleName(moduleName);
		definitions.put(td.getTableName().toUpperCase(), td);
	}

	/** Forgets a table's definition; it is read again from the catalog when next asked for. */
	public static void removeTableDefinition(String tableName) {
		definitions.remove(tableName.toUpperCase());
		synchronized (MetaDataUtil.class) {
			dbTables = null;
		}
	}

	private static String shown(String dbName) {
		return dbName.equals(dbName.toLowerCase()) ? dbName.toUpperCase() : dbName;
	}

	private static TableDefinition read(DatabaseMetaData md, String tableName, String dbName) throws SQLException {
		TableDefinition td = new TableDefinition(tableName);
		td.setDBTableName(dbName);
		td.setModuleName(MODULE);
		try (ResultSet rs = md.getColumns(null, schema, dbName, "%")) {
			Map<Integer, Object[]> ordered = new TreeMap<Integer, Object[]>();
			while (rs.next()) {
				ColumnDefinition cd = new ColumnDefinition();
				String col = rs.getString("COLUMN_NAME");
				cd.setTableName(tableName);
				cd.setColumnName(shown(col));
				int type = rs.getInt("DATA_TYPE");
				String typeName = rs.getString("TYPE_NAME");
				if (type == Types.BIT && "bool".equalsIgnoreCase(typeName)) {
					type = Types.BOOLEAN;
				}
				cd.setSQLType(type);
				cd.setDataType(dataType(type));
				int size = rs.getInt("COLUMN_SIZE");
				if (cd.getDataType().equals("CHAR") && size > 0 && size < Integer.MAX_VALUE) {
					cd.setMaxLength(size);
				} else if (cd.getDataType().equals("DECIMAL")) {
					cd.setMaxLength(size);
				}
				cd.setNullable(rs.getInt("NULLABLE") != DatabaseMetaData.columnNoNulls);
				String def = rs.getString("COLUMN_DEF");
				String auto = rs.getString("IS_AUTOINCREMENT");
				if ("YES".equalsIgnoreCase(auto) || (def != null && def.startsWith("nextval("))) {
					cd.setUniqueValueGeneration(new UniqueValueGeneration(tableName + "." + cd.getColumnName()));
				} else if (def != null) {
					cd.setDefaultValue(defaultValue(def, type));
				}
				cd.setDescription(rs.getString("REMARKS"));
				ordered.put(rs.getInt("ORDINAL_POSITION"), new Object[] {cd, col});
			}
			for (Object[] o : ordered.values()) {
				td.addColumnDefinition((ColumnDefinition) o[0], (String) o[1]);
			}
		}
		try (ResultSet rs = md.getPrimaryKeys(null, schema, dbName)) {
			Map<Integer, String> cols = new TreeMap<Integer, String>();
			String name = null;
			while (rs.next()) {
				cols.put(rs.getInt("KEY_SEQ"), shown(rs.getString("COLUMN_NAME")));
				name = rs.getString("PK_NAME");
			}
			if (!cols.isEmpty()) {
				PrimaryKeyDefinition pk = new PrimaryKeyDefinition();
				pk.setName(name);
				for (String column : cols.values()) {
					pk.addColumnName(column);
				}
				td.setPrimaryKey(pk);
			}
		}
		for (ForeignKeyDefinition fk : foreignKeys(md, dbName, true)) {
			td.addForeignKey(fk);
		}
		if (td.getPrimaryKey() == null) {
			PrimaryKeyDefinition pk = null;
			for (String[] vc : viewComments(md.getConnection())) {
				if (!vc[0].equals(dbName)) {
					continue;
				}
				if (vc[2].toUpperCase().contains("PRIMARY KEY")) {
					if (pk == null) {
						pk = new PrimaryKeyDefinition();
						pk.setName(dbName + "_pkey");
					}
					pk.addColumnName(shown(vc[1]));
				}
				Matcher matcher = REFERENCES.matcher(vc[2]);
				if (matcher.find()) {
					td.addForeignKey(viewForeignKey(tableName, shown(vc[1]), matcher.group(1), matcher.group(2).toUpperCase()));
				}
			}
			if (pk != null) {
				td.setPrimaryKey(pk);
			}
		}
		try (ResultSet rs = md.getIndexInfo(null, schema, dbName, false, true)) {
			Map<String, List<String>> idx = new LinkedHashMap<String, List<String>>();
			Map<String, Boolean> unique = new LinkedHashMap<String, Boolean>();
			while (rs.next()) {
				String indexName = rs.getString("INDEX_NAME");
				String column = rs.getString("COLUMN_NAME");
				if (indexName == null || column == null) {
					continue;
				}
				if (!idx.containsKey(indexName)) {
					idx.put(indexName, new ArrayList<String>());
					unique.put(indexName, !rs.getBoolean("NON_UNIQUE"));
				}
				idx.get(indexName).add(shown(column));
			}
			String pkName = td.getPrimaryKey() == null ? null : td.getPrimaryKey().getName();
			for (Map.Entry<String, List<String>> e : idx.entrySet()) {
				if (e.getKey().equals(pkName)) {
					continue;
				}
				if (unique.get(e.getKey())) {
					UniqueKeyDefinition uk = new UniqueKeyDefinition();
					uk.setName(e.getKey());
					for (String column : e.getValue()) {
						uk.addColumn(column);
					}
					td.addUniqueKey(uk);
					if (e.getValue().size() == 1) {
						td.getColumnDefinitionByName(e.getValue().get(0)).setUnique(true);
					}
				} else {
					IndexDefinition id = new IndexDefinition();
					id.setName(e.getKey());
					for (String column : e.getValue()) {
						id.addColumn(column);
					}
					td.addIndex(id);
				}
			}
		}
		return td;
	}

	private static List<ForeignKeyDefinition> foreignKeys(DatabaseMetaData md, String dbName, boolean imported) throws SQLException {
		Map<String, ForeignKeyDefinition> fks = new LinkedHashMap<String, ForeignKeyDefinition>();
		try (ResultSet rs = imported ? md.getImportedKeys(null, schema, dbName) : md.getExportedKeys(null, schema, dbName)) {
			while (rs.next()) {
				String name = rs.getString("FK_NAME");
				ForeignKeyDefinition fk = fks.get(name);
				if (fk == null) {
					fk = new ForeignKeyDefinition();
					fk.setName(name);
					fk.setSlaveTableName(definedName(rs.getString("FKTABLE_NAME")));
					fk.setMasterTableName(definedName(rs.getString("PKTABLE_NAME")));
					int rule = rs.getInt("DELETE_RULE");
					fk.setConstraints(rule == DatabaseMetaData.importedKeyCascade ? ForeignKeyDefinition.ON_DELETE_CASCADE
							: rule == DatabaseMetaData.importedKeySetNull ? ForeignKeyDefinition.ON_DELETE_SET_NULL
							: rule == DatabaseMetaData.importedKeySetDefault ? ForeignKeyDefinition.ON_DELETE_SET_DEFAULT : ForeignKeyDefinition.ON_DELETE_RESTRICT);
					fks.put(name, fk);
				}
				ColumnDefinition local = new ColumnDefinition();
				local.setTableName(fk.getSlaveTableName());
				local.setColumnName(shown(rs.getString("FKCOLUMN_NAME")));
				ColumnDefinition ref = new ColumnDefinition();
				ref.setTableName(fk.getMasterTableName());
				ref.setColumnName(shown(rs.getString("PKCOLUMN_NAME")));
				ForeignKeyColumnDefinition fkc = new ForeignKeyColumnDefinition();
				fkc.setLocalColumnDefinition(local);
				fkc.setReferencedColumnDefinition(ref);
				fk.addForeignKeyColumns(fkc);
			}
		}
		return new ArrayList<ForeignKeyDefinition>(fks.values());
	}

	// A view has no keys in the catalog: a view that stands for a table under the names the code reads
	// (conf/sql) states its key and references in its columns' comments ("PRIMARY KEY", "REFERENCES T (C)").
	private static final Pattern REFERENCES = Pattern.compile("REFERENCES\\s+(\\w+)\\s*\\(\\s*(\\w+)\\s*\\)", Pattern.CASE_INSENSITIVE);

	/** {view, column, comment} of each commented column of the schema's views. */
	private static List<String[]> viewComments(Connection connection) throws SQLException {
		List<String[]> comments = new ArrayList<String[]>();
		try (PreparedStatement ps = connection.prepareStatement("SELECT c.relname, a.attname, d.description FROM pg_class c"
				+ " JOIN pg_attribute a ON a.attrelid = c.oid JOIN pg_description d ON d.objoid = c.oid AND d.objsubid = a.attnum"
				+ " WHERE c.relkind = 'v' AND c.relnamespace = to_regnamespace(current_schema())"); ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				comments.add(new String[] {rs.getString(1), rs.getString(2), rs.getString(3)});
			}
		}
		return comments;
	}

	private static ForeignKeyDefinition viewForeignKey(String view, String column, String master, String masterColumn) {
		ForeignKeyDefinition fk = new ForeignKeyDefinition();
		fk.setName(view + "_" + column + "_fkey");
		fk.setSlaveTableName(view);
		fk.setMasterTableName(master);
		fk.setConstraints(ForeignKeyDefinition.ON_DELETE_CASCADE);
		ColumnDefinition local = new ColumnDefinition();
		local.setTableName(view);
		local.setColumnName(column);
		ColumnDefinition ref = new ColumnDefinition();
		ref.setTableName(master);
		ref.setColumnName(masterColumn);
		ForeignKeyColumnDefinition fkc = new ForeignKeyColumnDefinition();
		fkc.setLocalColumnDefinition(local);
		fkc.setReferencedColumnDefinition(ref);
		fk.addForeignKeyColumns(fkc);
		return fk;
	}

	/** The table's name as the DDL writes it (TableDetails), else the name it was first asked for by (e.g. "WorkOrder"), else its catalog name. */
	private static String definedName(String dbName) {
		String recorded = recordedNames(false).get(dbName.toLowerCase());
		if (recorded == null) {
			recorded = recordedNames(true).get(dbName.toLowerCase());
		}
		if (recorded != null) {
			return recorded;
		}
		for (TableDefinition td : definitions.values()) {
			if (dbName.equals(td.getDBTableName())) {
				return td.getTableName();
			}
		}
		return dbName;
	}

	private static Map<String, String> recordedNames;
	private static long namesReadAt;

	/** The tables' names as the DDL writes them (TableDetails), by their lower-case names; empty without TableDetails. */
	private static synchronized Map<String, String> recordedNames(boolean refresh) {
		if (recordedNames == null || (refresh && System.currentTimeMillis() - namesReadAt > 1000)) {
			Map<String, String> names = new HashMap<String, String>();
			try (Connection connection = ConnectionPool.getConnection(); PreparedStatement ps = connection.prepareStatement("SELECT TABLE_NAME FROM TableDetails"); ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					names.put(rs.getString(1).toLowerCase(), rs.getString(1));
				}
			} catch (SQLException | RuntimeException e) {
				LOGGER.log(Level.FINE, "Cannot read the tables' names of TableDetails", e);
			}
			recordedNames = names;
			namesReadAt = System.currentTimeMillis();
		}
		return recordedNames;
	}

	/** The foreign keys of slaveTable that refer to masterTable. */
	public static List<ForeignKeyDefinition> getForeignKeys(String slaveTable, String masterTable) {
		List<ForeignKeyDefinition> keys = new ArrayList<ForeignKeyDefinition>();
		TableDefinition td = lookup(slaveTable);
		if (td != null) {
			for (Object o : td.getForeignKeyList()) {
				ForeignKeyDefinition fk = (ForeignKeyDefinition) o;
				if (fk.getMasterTableName().equalsIgnoreCase(masterTable)) {
					keys.add(fk);
				}
			}
		}
		return keys;
	}

	/** The foreign keys of other tables that refer to the table. */
	public static List getReferringForeignKeyDefinitions(String tableName) {
		String dbName = getDBTableName(tableName);
		if (dbName == null) {
			return new ArrayList();
		}
		try (Connection connection = ConnectionPool.getConnection()) {
			List<ForeignKeyDefinition> keys = foreignKeys(connection.getMetaData(), dbName, false);
			for (String[] vc : viewComments(connection)) {
				Matcher matcher = REFERENCES.matcher(vc[2]);
				if (matcher.find() && matcher.group(1).equalsIgnoreCase(tableName)) {
					keys.add(viewForeignKey(definedName(vc[0]), shown(vc[1]), tableName, matcher.group(2).toUpperCase()));
				}
			}
			return keys;
		} catch (SQLException e) {
			LOGGER.log(Level.WARNING, "Cannot read the foreign keys referring to " + tableName, e);
			return new ArrayList();
		}
	}

	/** Definitions of the table and of the tables it refers to or that refer to it. */
	public static List getAllRelatedTableDefinitions(String tableName) {
		List<TableDefinition> related = new ArrayList<TableDefinition>();
		TableDefinition td = lookup(tableName);
		if (td == null) {
			return related;
		}
		related.add(td);
		for (Object o : td.getForeignKeyList()) {
			addOnce(related, lookup(((ForeignKeyDefinition) o).getMasterTableName()));
		}
		for (Object o : getReferringForeignKeyDefinitions(tableName)) {
			addOnce(related, lookup(((ForeignKeyDefinition) o).getSlaveTableName()));
		}
		return related;
	}

	private static void addOnce(List<TableDefinition> related, TableDefinition td) {
		if (td != null && !related.contains(td)) {
			related.add(td);
		}
	}

	public static String getModuleNameOfTable(String tableName) {
		return getDBTableName(tableName) == null ? null : MODULE;
	}

	public static java.util.Set getAllModuleNames() {
		java.util.Set<String> names = new java.util.LinkedHashSet<String>();
		names.add(MODULE);
		return names;
	}

	public static String[] getAllDataDictionarNames() {
		return new String[] {MODULE};
	}

	/** All tables of the database as one data dictionary (the program has one module). */
	public static DataDictionary getDataDictionary(String moduleName) throws MetaDataException {
		DataDictionary dd = new DataDictionary(moduleName);
		for (String t : getAllTableNames()) {
			TableDefinition td = lookup(t);
			if (td != null) {
				dd.addTableDefinition(td);
			}
		}
		return dd;
	}

	public static void addDataDictionaryConfiguration(DataDictionary dd) {
		for (Object o : dd.getTableDefinitions()) {
			TableDefinition td = (TableDefinition) o;
			td.setModuleName(dd.getName());
			definitions.put(td.getTableName().toUpperCase(), td);
		}
	}

	public static void removeDataDictionaryConfiguration(String moduleName) {
		definitions.clear();
		synchronized (MetaDataUtil.class) {
			dbTables = null;
		}
	}

	/** The schema lives in the database (the shipped DDL), so a data-dictionary file adds nothing: the catalog is read again and given as the data dictionary. */
	public static DataDictionary loadDataDictionary(java.net.URL url, boolean createTables) throws MetaDataException {
		removeDataDictionaryConfiguration(null);
		return getDataDictionary(MODULE);
	}

	/**
	 * Records tables in the meta tables TableDetails and ColumnDetails (when the database has them):
	 * a table of the database not recorded yet is added under the name given (as the DDL writes it);
	 * with ordered, each table's TABLE_ORDER is its place in the list (a table after those it refers
	 * to), else a new one comes last. Columns the catalog gives a recorded table and ColumnDetails
	 * lacks are added, in upper case, with their framework type; then the tables' keys (registerKeys).
	 */
	public static void registerTables(Connection connection, List<String> names, boolean ordered) throws SQLException {
		String schema = connection.getSchema();
		DatabaseMetaData md = connection.getMetaData();
		try (ResultSet rs = md.getTables(null, schema, "tabledetails", new String[] {"TABLE"})) {
			if (!rs.next()) {
				return;
			}
		}
		Map<String, Long> ids = new HashMap<String, Long>();
		int last = 0;
		try (PreparedStatement ps = connection.prepareStatement("SELECT TABLE_ID, TABLE_NAME, TABLE_ORDER FROM TableDetails"); ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				ids.put(rs.getString(2).toLowerCase(), rs.getLong(1));
				last = Math.max(last, rs.getInt(3));
			}
		}
		Set<String> inDatabase = new HashSet<String>();
		try (ResultSet rs = md.getTables(null, schema, "%", new String[] {"TABLE"})) {
			while (rs.next()) {
				inDatabase.add(rs.getString("TABLE_NAME").toLowerCase());
			}
		}
		try (PreparedStatement add = connection.prepareStatement("INSERT INTO TableDetails (TABLE_NAME, TABLE_ORDER, CREATETABLE) VALUES (?, ?, TRUE) RETURNING TABLE_ID");
				PreparedStatement order = connection.prepareStatement("UPDATE TableDetails SET TABLE_ORDER = ? WHERE TABLE_ID = ?")) {
			for (int i = 0; i < names.size(); i++) {
				String name = names.get(i);
				Long id = ids.get(name.toLowerCase());
				if (id == null && inDatabase.contains(name.toLowerCase())) {
					add.setString(1, name);
					add.setInt(2, ordered ? i + 1 : ++last);
					try (ResultSet rs = add.executeQuery()) {
						rs.next();
						ids.put(name.toLowerCase(), rs.getLong(1));
					}
				} else if (id != null && ordered) {
					order.setInt(1, i + 1);
					order.setLong(2, id);
					order.addBatch();
				}
			}
			order.executeBatch();
		}
		Set<String> recorded = new HashSet<String>();
		try (PreparedStatement ps = connection.prepareStatement("SELECT TABLE_ID, COLUMN_NAME FROM ColumnDetails"); ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				recorded.add(rs.getLong(1) + "." + rs.getString(2).toUpperCase());
			}
		}
		try (PreparedStatement add = connection.prepareStatement("INSERT INTO ColumnDetails (TABLE_ID, COLUMN_NAME, DATA_TYPE) VALUES (?, ?, ?)");
				ResultSet rs = md.getColumns(null, schema, "%", "%")) {
			while (rs.next()) {
				Long id = ids.get(rs.getString("TABLE_NAME").toLowerCase());
				String column = rs.getString("COLUMN_NAME").toUpperCase();
				if (id != null && recorded.add(id + "." + column)) {
					add.setLong(1, id);
					add.setString(2, column);
					add.setString(3, dataType(rs.getInt("DATA_TYPE")));
					add.addBatch();
				}
			}
			add.executeBatch();
		}
		registerKeys(connection);
	}

	/** A key constraint of the schema (pg_constraint c of the contype given) with its columns (k.l, and k.r referred to) and their recorded ids. */
	private static final String KEY_COLUMNS = " FROM pg_constraint c JOIN pg_class lt ON lt.oid = c.conrelid CROSS JOIN LATERAL unnest(c.conkey, c.confkey) AS k(l, r)"
			+ " JOIN pg_attribute la ON la.attrelid = c.conrelid AND la.attnum = k.l"
			+ " JOIN TableDetails ltd ON lower(ltd.TABLE_NAME) = lt.relname JOIN ColumnDetails lc ON lc.TABLE_ID = ltd.TABLE_ID AND lower(lc.COLUMN_NAME) = la.attname";

	/**
	 * Records the keys of the recorded tables in the meta tables FKDefinition, FKColumnDefinition,
	 * PKDefinition and UniqueKeyDefinition (when the database has them), as the database defines
	 * them: a foreign key by its table and name, with its delete rule; a primary key under its
	 * table's id; a unique key under its constraint's id.
	 */
	private static void registerKeys(Connection connection) throws SQLException {
		try (ResultSet rs = connection.getMetaData().getTables(null, connection.getSchema(), "fkcolumndefinition", new String[] {"TABLE"})) {
			if (!rs.next()) {
				return;
			}
		}
		String own = " AND c.connamespace = current_schema()::regnamespace";
		try (Statement st = connection.createStatement()) {
			st.executeUpdate("INSERT INTO FKDefinition (CONSTRAINT_NAME, FK_CONSTRAINT) SELECT lt.relname || '.' || c.conname,"
					+ " CASE c.confdeltype WHEN 'c' THEN 'ON-DELETE-CASCADE' WHEN 'n' THEN 'ON-DELETE-SET-NULL' WHEN 'd' THEN 'ON-DELETE-SET-DEFAULT' ELSE 'ON-DELETE-RESTRICT' END"
					+ " FROM pg_constraint c JOIN pg_class lt ON lt.oid = c.conrelid WHERE c.contype = 'f'" + own + " ON CONFLICT (CONSTRAINT_NAME) DO NOTHING");
			st.executeUpdate("INSERT INTO FKColumnDefinition (FK_CONSTRAINT_ID, FK_LOCAL_COL_ID, FK_REF_COL_ID) SELECT f.FK_CONSTRAINT_ID, lc.COLUMN_ID, rc.COLUMN_ID" + KEY_COLUMNS
					+ " JOIN pg_class rt ON rt.oid = c.confrelid JOIN pg_attribute ra ON ra.attrelid = c.confrelid AND ra.attnum = k.r"
					+ " JOIN TableDetails rtd ON lower(rtd.TABLE_NAME) = rt.relname JOIN ColumnDetails rc ON rc.TABLE_ID = rtd.TABLE_ID AND lower(rc.COLUMN_NAME) = ra.attname"
					+ " JOIN FKDefinition f ON f.CONSTRAINT_NAME = lt.relname || '.' || c.conname WHERE c.contype = 'f'" + own + " ON CONFLICT DO NOTHING");
			st.executeUpdate("INSERT INTO PKDefinition (PK_ID, PK_COLUMN_ID) SELECT ltd.TABLE_ID, lc.COLUMN_ID" + KEY_COLUMNS + " WHERE c.contype = 'p'" + own + " ON CONFLICT DO NOTHING");
			st.executeUpdate("INSERT INTO UniqueKeyDefinition (UNIQUE_CONS_ID, COLUMN_ID) SELECT c.oid::bigint, lc.COLUMN_ID" + KEY_COLUMNS + " WHERE c.contype = 'u'" + own + " ON CONFLICT DO NOTHING");
		}
	}

	/** The framework type name of a java.sql.Types code. */
	public static String dataType(int sqlType) {
		switch (sqlType) {
		case Types.BIGINT: return "BIGINT";
		case Types.INTEGER:
		case Types.SMALLINT:
		case Types.TINYINT: return "INTEGER";
		case Types.BOOLEAN:
		case Types.BIT: return "BOOLEAN";
		case Types.DOUBLE:
		case Types.FLOAT: return "DOUBLE";
		case Types.REAL: return "FLOAT";
		case Types.NUMERIC:
		case Types.DECIMAL: return "DECIMAL";
		case Types.DATE: return "DATE";
		case Types.TIME: return "TIME";
		case Types.TIMESTAMP:
		case Types.TIMESTAMP_WITH_TIMEZONE: return "TIMESTAMP";
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
		case Types.BLOB: return "BLOB";
		default: return "CHAR";
		}
	}

	/** java.sql.Types code of a framework type name. */
	public static int sqlType(String dataType) {
		if (dataType == null) {
			return Types.VARCHAR;
		}
		String type = dataType.toUpperCase();
		if (type.equals("BIGINT")) {
			return Types.BIGINT;
		} else if (type.equals("INTEGER") || type.equals("TINYINT") || type.equals("SMALLINT")) {
			return Types.INTEGER;
		} else if (type.equals("BOOLEAN")) {
			return Types.BOOLEAN;
		} else if (type.equals("DOUBLE")) {
			return Types.DOUBLE;
		} else if (type.equals("FLOAT")) {
			return Types.REAL;
		} else if (type.equals("DECIMAL")) {
			return Types.DECIMAL;
		} else if (type.equals("DATE")) {
			return Types.DATE;
		} else if (type.equals("TIME")) {
			return Types.TIME;
		} else if (type.equals("TIMESTAMP") || type.equals("DATETIME")) {
			return Types.TIMESTAMP;
		} else if (type.equals("BLOB") || type.equals("SBLOB")) {
			return Types.BINARY;
		}
		return Types.VARCHAR;
	}

	private static Object defaultValue(String def, int sqlType) {
		String text = def.trim();
		int cast = text.lastIndexOf("::");
		if (cast > 0 && text.startsWith("'")) {
			text = text.substring(0, cast);
		}
		if (text.startsWith("'") && text.endsWith("'") && text.length() >= 2) {
			text = text.substring(1, text.length() - 1).replace("''", "'");
		} else if (text.startsWith("(") && text.endsWith(")")) {
			text = text.substring(1, text.length() - 1);
		}
		if (text.equalsIgnoreCase("NULL") || text.contains("(")) {
			return null;
		}
		try {
			return toColumnType(text, sqlType);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Converts a value to the Java type of a column of the given java.sql.Types code (values that don't convert stay). */
	public static Object toColumnType(Object value, int sqlType) {
		if (value == null || value instanceof com.adventnet.persistence.internal.UniqueValueHolder) {
			return value;
		}
		try {
			switch (sqlType) {
			case Types.BIGINT:
				if (value instanceof Long) {
					return value;
				} else if (value instanceof Number) {
					return ((Number) value).longValue();
				} else if (value instanceof java.util.Date) {
					return ((java.util.Date) value).getTime();
				} else if (value instanceof String && !((String) value).trim().isEmpty()) {
					return Long.valueOf(((String) value).trim());
				}
				return value;
			case Types.INTEGER:
			case Types.SMALLINT:
			case Types.TINYINT:
				if (value instanceof Integer) {
					return value;
				} else if (value instanceof Number) {
					return ((Number) value).intValue();
				} else if (value instanceof Boolean) {
					return ((Boolean) value) ? 1 : 0;
				} else if (value instanceof String && !((String) value).trim().isEmpty()) {
					return Integer.valueOf(((String) value).trim());
				}
				return value;
			case Types.BOOLEAN:
			case Types.BIT:
				if (value instanceof Boolean) {
					return value;
				} else if (value instanceof Number) {
					return ((Number) value).intValue() != 0;
				} else if (value instanceof String) {
					String text = ((String) value).trim();
					if (text.equalsIgnoreCase("true") || text.equals("1") || text.equalsIgnoreCase("t") || text.equalsIgnoreCase("yes")) {
						return Boolean.TRUE;
					} else if (text.equalsIgnoreCase("false") || text.equals("0") || text.equalsIgnoreCase("f") || text.equalsIgnoreCase("no")) {
						return Boolean.FALSE;
					}
				}
				return value;
			case Types.DOUBLE:
			case Types.FLOAT:
				if (value instanceof Double) {
					return value;
				} else if (value instanceof Number) {
					return ((Number) value).doubleValue();
				} else if (value instanceof String && !((String) value).trim().isEmpty()) {
					return Double.valueOf(((String) value).trim());
				}
				return value;
			case Types.REAL:
				if (value instanceof Float) {
					return value;
				} else if (value instanceof Number) {
					return ((Number) value).floatValue();
				} else if (value instanceof String && !((String) value).trim().isEmpty()) {
					return Float.valueOf(((String) value).trim());
				}
				return value;
			case Types.NUMERIC:
			case Types.DECIMAL:
				if (value instanceof BigDecimal) {
					return value;
				} else if (value instanceof Number || (value instanceof String && !((String) value).trim().isEmpty())) {
					return new BigDecimal(value.toString().trim());
				}
				return value;
			case Types.TIMESTAMP:
				if (value instanceof java.sql.Timestamp) {
					return value;
				} else if (value instanceof java.util.Date) {
					return new java.sql.Timestamp(((java.util.Date) value).getTime());
				} else if (value instanceof Number) {
					return new java.sql.Timestamp(((Number) value).longValue());
				}
				return value;
			case Types.DATE:
				if (value instanceof java.sql.Date) {
					return value;
				} else if (value instanceof java.util.Date) {
					return new java.sql.Date(((java.util.Date) value).getTime());
				} else if (value instanceof Number) {
					return new java.sql.Date(((Number) value).longValue());
				}
				return value;
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
			case Types.NCHAR:
			case Types.NVARCHAR:
			case Types.CLOB:
				if (value instanceof String || value.getClass().isArray() || value instanceof java.util.Collection) {
					return value;
				}
				return value.toString();
			default:
				return value;
			}
		} catch (NumberFormatException e) {
			return value;
		}
	}
}
