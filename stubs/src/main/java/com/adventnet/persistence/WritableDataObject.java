// Stand-in for the maker's data framework (no registry serves it): the DataObject implementation.
package com.adventnet.persistence;

import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SortColumn;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WritableDataObject implements DataObject {
	private LinkedHashMap<String, List<Row>> tables = new LinkedHashMap<String, List<Row>>();
	private LinkedHashMap<String, String> names = new LinkedHashMap<String, String>();
	private ArrayList<ActionInfo> operations = new ArrayList<ActionInfo>();
	private boolean immutable;

	public WritableDataObject() {
	}

	private static String key(String tableName) {
		return tableName == null ? null : tableName.toLowerCase();
	}

	private void checkMutable() throws DataAccessException {
		if (immutable) {
			throw new DataAccessException("This DataObject is immutable");
		}
	}

	/** The rows of a table (or alias); rows read under aliases also answer to their table's name. */
	private List<Row> rowsOf(String tableName) {
		List<Row> keyed = tables.get(key(tableName));
		if (keyed != null) {
			return keyed;
		}
		List<Row> found = new ArrayList<Row>();
		for (List<Row> rows : tables.values()) {
			for (Row row : rows) {
				if (row.getOriginalTableName().equalsIgnoreCase(tableName)) {
					found.add(row);
				}
			}
		}
		return found;
	}

	private void put(Row row) {
		String tableKey = key(row.getTableName());
		List<Row> rows = tables.get(tableKey);
		if (rows == null) {
			rows = new ArrayList<Row>();
			tables.put(tableKey, rows);
			names.put(tableKey, row.getTableName());
		}
		rows.add(row);
	}

	/** Adds a row read from the database (no operation); rows already present (same key) are not added twice. */
	public void addReadRow(Row row) {
		List<Row> rows = tables.get(key(row.getTableName()));
		if (rows != null && !row.getPKColumns().isEmpty()) {
			for (Row r : rows) {
				if (r.equals(row)) {
					return;
				}
			}
		}
		put(row);
	}

	private Row locate(Row row) {
		List<Row> rows = tables.get(key(row.getTableName()));
		if (rows == null) {
			rows = rowsOf(row.getOriginalTableName());
		}
		for (Row r : rows) {
			if (r == row) {
				return r;
			}
		}
		for (Row r : rows) {
			if (r.equals(row)) {
				return r;
			}
		}
		return null;
	}

	@Override
	public void addRow(Row row) throws DataAccessException {
		checkMutable();
		if (row == null) {
			throw new DataAccessException("Cannot add a null row");
		}
		put(row);
		row.setOperationIndex(Row.INSERT);
		operations.add(new ActionInfo(Row.INSERT, row));
	}

	@Override
	public void updateRow(Row row) throws DataAccessException {
		checkMutable();
		Row present = locate(row);
		if (present == null) {
			put(row);
		} else if (present != row) {
			List<Row> rows = tables.get(key(present.getTableName()));
			if (rows == null) {
				rows = tables.get(key(present.getOriginalTableName()));
			}
			if (rows != null) {
				rows.set(rows.indexOf(present), row);
			}
			for (int i = 0; i < operations.size(); i++) {
				if (operations.get(i).getValue() == present) {
					operations.set(i, new ActionInfo(operations.get(i).getOperation(), row));
				}
			}
			row.setOperationIndex(present.getOperationIndex());
		}
		if (row.getOperationIndex() == Row.INSERT || hasAction(row, Row.UPDATE)) {
			return;
		}
		row.setOperationIndex(Row.UPDATE);
		operations.add(new ActionInfo(Row.UPDATE, row));
	}

	private boolean hasAction(Row row, int op) {
		for (ActionInfo a : operations) {
			if (a.getValue() == row && a.getOperation() == op) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void deleteRow(Row row) throws DataAccessException {
		checkMutable();
		if (row == null) {
			return;
		}
		Row present = locate(row);
		Row target = present == null ? row : present;
		if (present != null) {
			for (List<Row> l : tables.values()) {
				l.remove(present);
			}
		}
		boolean inserted = false;
		for (Iterator<ActionInfo> it = operations.iterator(); it.hasNext();) {
			ActionInfo a = it.next();
			if (a.getValue() == target) {
				inserted |= a.getOperation() == Row.INSERT;
				it.remove();
			}
		}
		if (!inserted) {
			target.setOperationIndex(Row.DELETE);
			operations.add(new ActionInfo(Row.DELETE, target));
		}
	}

	@Override
	public void deleteRowIgnoreFK(Row row) throws DataAccessException {
		deleteRow(row);
	}

	@Override
	public void deleteRows(String tableName, Criteria criteria) throws DataAccessException {
		for (Row r : filter(tableName, criteria)) {
			deleteRow(r);
		}
	}

	@Override
	public void deleteRows(String tableName, Row condition) throws DataAccessException {
		for (Row r : related(tableName, condition, null)) {
			deleteRow(r);
		}
	}

	/**
	 * Rows of tableName matching the criteria. A criteria that names only the columns of another
	 * table of this DataObject keeps the rows related (by foreign key) to a row of that table that
	 * matches it, e.g. the RDTDefinition row of a ReportColumnDetails row by its DATA_TYPE.
	 */
	private List<Row> filter(String tableName, Criteria criteria) {
		List<Row> rows = rowsOf(tableName);
		String other = criteria == null ? null : otherTable(rows, tableName, criteria);
		List<Row> matching = new ArrayList<Row>();
		for (Row row : rows) {
			if (criteria == null || (other == null && criteria.matches(row))) {
				matching.add(row);
			} else if (other != null) {
				for (Row otherRow : related(other, row, null)) {
					if (criteria.matches(otherRow)) {
						matching.add(row);
						break;
					}
				}
			}
		}
		return matching;
	}

	/** The one other table whose columns (and only those) the criteria names, when its rows are in this DataObject; else null. */
	private String otherTable(List<Row> rows, String tableName, Criteria criteria) {
		java.util.Set<String> named = new java.util.HashSet<String>();
		tablesOf(criteria, named);
		if (named.size() != 1 || named.contains(null)) {
			return null;
		}
		String table = named.iterator().next();
		List<Row> others = rowsOf(table);
		String self = rows.isEmpty() ? tableName : rows.get(0).getOriginalTableName();
		if (table.equalsIgnoreCase(tableName) || others.isEmpty() || others.get(0).getOriginalTableName().equalsIgnoreCase(self)) {
			return null;
		}
		return table;
	}

	private static void tablesOf(Criteria criteria, java.util.Set<String> named) {
		if (criteria == null) {
			return;
		}
		if (criteria.getOperator() != null) {
			tablesOf(criteria.getLeftCriteria(), named);
			tablesOf(criteria.getRightCriteria(), named);
		} else if (criteria.getColumn() != null) {
			named.add(criteria.getColumn().getTableAlias());
		}
	}

	/** Rows of tableName that match the condition row: same table: its non-null values; another table: by a foreign key (or the join's columns). */
	private List<Row> related(String tableName, Row condition, Join join) {
		List<Row> rows = rowsOf(tableName);
		List<Row> result = new ArrayList<Row>();
		if (condition == null) {
			return new ArrayList<Row>(rows);
		}
		String condTable = condition.getOriginalTableName();
		List<String[]> pairs = new ArrayList<String[]>();
		boolean sameTable = false;
		if (join != null) {
			boolean condIsBase = join.getBaseTableAlias().equalsIgnoreCase(condition.getTableName()) || join.getBaseTableName().equalsIgnoreCase(condTable);
			for (int i = 0; i < join.getNumberOfColumns(); i++) {
				pairs.add(condIsBase ? new String[] {join.getReferencedTableColumn(i), join.getBaseTableColumn(i)}
						: new String[] {join.getBaseTableColumn(i), join.getReferencedTableColumn(i)});
			}
		} else {
			String target = rows.isEmpty() ? tableName : rows.get(0).getOriginalTableName();
			if (target.equalsIgnoreCase(condTable)) {
				sameTable = true;
			} else {
				for (ForeignKeyDefinition fk : MetaDataUtil.getForeignKeys(target, condTable)) {
					for (int i = 0; i < fk.getFkColumns().size(); i++) {
						pairs.add(new String[] {(String) fk.getFkColumns().get(i), (String) fk.getFkRefColumns().get(i)});
					}
					break;
				}
				if (pairs.isEmpty()) {
					for (ForeignKeyDefinition fk : MetaDataUtil.getForeignKeys(condTable, target)) {
						for (int i = 0; i < fk.getFkColumns().size(); i++) {
							pairs.add(new String[] {(String) fk.getFkRefColumns().get(i), (String) fk.getFkColumns().get(i)});
						}
						break;
					}
				}
			}
		}
		if (sameTable) {
			// a row of the table that holds its whole primary key stands for that row (a row read
			// from the database finds its copy here); else the columns set in it are matched
			for (Object c : condition.getPKColumns()) {
				if (condition.get((String) c) == null) {
					pairs.clear();
					break;
				}
				pairs.add(new String[] {(String) c, (String) c});
			}
		}
		if (sameTable && pairs.isEmpty()) {
			for (Object c : condition.getColumns()) {
				Object value = condition.getRaw((String) c);
				if (value != null && !(value instanceof com.adventnet.persistence.internal.UniqueValueHolder && ((com.adventnet.persistence.internal.UniqueValueHolder) value).getValue() == null && !condition.getChangedColumnNames().contains(c))) {
					pairs.add(new String[] {(String) c, (String) c});
				}
			}
		}
		if (pairs.isEmpty()) {
			return result;
		}
		for (Row r : rows) {
			boolean ok = true;
			for (String[] p : pairs) {
				if (!Row.sameValue(r.getRaw(p[0]), condition.getRaw(p[1]))) {
					ok = false;
					break;
				}
			}
			if (ok) {
				result.add(r);
			}
		}
		return result;
	}

	@Override
	/** The rows of a table (by its name or alias); every row when the name is null. */
	public Iterator getRows(String tableName) {
		if (tableName == null) {
			List<Row> all = new ArrayList<Row>();
			for (List<Row> rows : tables.values()) {
				all.addAll(rows);
			}
			return all.iterator();
		}
		return new ArrayList<Row>(rowsOf(tableName)).iterator();
	}

	@Override
	public Iterator getRows(String tableName, Criteria criteria) {
		return filter(tableName, criteria).iterator();
	}

	@Override
	public Iterator getRows(String tableName, Criteria criteria, Join join) {
		return getRows(tableName, criteria);
	}

	@Override
	public Iterator getRows(String tableName, Row condition) {
		return related(tableName, condition, null).iterator();
	}

	@Override
	public Iterator getRows(String tableName, Row condition, Join join) {
		return related(tableName, condition, join).iterator();
	}

	@Override
	public Iterator getUpdatedRows(String tableName) {
		List<Row> updated = new ArrayList<Row>();
		for (ActionInfo a : operations) {
			if (a.getOperation() == Row.UPDATE && (a.getValue().getTableName().equalsIgnoreCase(tableName) || a.getValue().getOriginalTableName().equalsIgnoreCase(tableName))) {
				updated.add(a.getValue());
			}
		}
		return updated.iterator();
	}

	private static Row first(List<Row> rows) {
		return rows.isEmpty() ? null : rows.get(0);
	}

	@Override
	public Row getRow(String tableName) {
		return first(rowsOf(tableName));
	}

	@Override
	public Row getRow(String tableName, Criteria criteria) {
		return first(filter(tableName, criteria));
	}

	@Override
	public Row getRow(String tableName, Criteria criteria, Join join) {
		return getRow(tableName, criteria);
	}

	@Override
	public Row getRow(String tableName, Row condition) {
		return first(related(tableName, condition, null));
	}

	@Override
	public Row getRow(String tableName, Row condition, Join join) {
		return first(related(tableName, condition, join));
	}

	@Override
	public Row getFirstRow(String tableName) {
		return getRow(tableName);
	}

	@Override
	public Row getFirstRow(String tableName, Row condition) {
		return getRow(tableName, condition);
	}

	@Override
	public Row getLastRow(String tableName) {
		List<Row> rows = rowsOf(tableName);
		return rows.isEmpty() ? null : rows.get(rows.size() - 1);
	}

	@Override
	public Row findRow(Row row) {
		return row == null ? null : locate(row);
	}

	@Override
	public Iterator get(String tableName, String columnName) {
		List<Object> values = new ArrayList<Object>();
		for (Row r : rowsOf(tableName)) {
			values.add(r.get(columnName));
		}
		return values.iterator();
	}

	@Override
	public Object getFirstValue(String tableName, String columnName) {
		Row row = getRow(tableName);
		return row == null ? null : row.get(columnName);
	}

	@Override
	public Object getFirstValue(String tableName, int columnIndex) {
		Row row = getRow(tableName);
		return row == null ? null : row.get(columnIndex);
	}

	@Override
	public Object getValue(String tableName, String columnName, Criteria criteria) {
		Row row = getRow(tableName, criteria);
		return row == null ? null : row.get(columnName);
	}

	@Override
	public Object getValue(String tableName, String columnName, Row condition) {
		Row row = getRow(tableName, condition);
		return row == null ? null : row.get(columnName);
	}

	@Override
	public void set(String tableName, String columnName, Object value) throws DataAccessException {
		// every row of the table (none: nothing to set; the code sets a column on the rows a query found, none included)
		for (Row r : new ArrayList<Row>(rowsOf(tableName))) {
			r.set(columnName, value);
			updateRow(r);
		}
	}

	@Override
	public void set(String tableName, int columnIndex, Object value) throws DataAccessException {
		Row row = getRow(tableName);
		if (row == null) {
			throw new DataAccessException("No row of " + tableName + " in the DataObject");
		}
		row.set(columnIndex, value);
		updateRow(row);
	}

	@Override
	public int size(String tableName) {
		List<Row> rows = tables.get(key(tableName));
		if (rows == null) {
			rows = rowsOf(tableName);
			return rows.isEmpty() ? -1 : rows.size();
		}
		return rows.size();
	}

	@Override
	public boolean isEmpty() {
		for (List<Row> l : tables.values()) {
			if (!l.isEmpty()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean containsTable(String tableName) {
		return !rowsOf(tableName).isEmpty();
	}

	@Override
	public List getTableNames() {
		List<String> tableNames = new ArrayList<String>();
		for (Map.Entry<String, List<Row>> e : tables.entrySet()) {
			if (!e.getValue().isEmpty()) {
				tableNames.add(names.get(e.getKey()));
			}
		}
		return tableNames;
	}

	@Override
	public List getOperations() {
		return new ArrayList<ActionInfo>(operations);
	}

	public void clearOperations() {
		operations.clear();
		for (List<Row> l : tables.values()) {
			for (Row r : l) {
				r.markClean();
			}
		}
	}

	/**
	 * What a write did, as its listeners get it: copies of the rows added and updated (with their
	 * original values) and every operation on a copy of its row; a deleted row is in its operation
	 * only, so a write that only deleted has no tables.
	 */
	static WritableDataObject written(List<ActionInfo> ops) {
		WritableDataObject result = new WritableDataObject();
		for (ActionInfo a : ops) {
			Row copy = (Row) a.getValue().clone();
			copy.setOperationIndex(a.getOperation());
			if (a.getOperation() != Row.DELETE) {
				result.put(copy);
			}
			result.operations.add(new ActionInfo(a.getOperation(), copy));
		}
		return result;
	}

	/** Table name to the operations (ActionInfo) of the given action ("insert", "update" or "delete"); null when there is none. */
	public HashMap getActionsFor(String action) {
		int op = "insert".equalsIgnoreCase(action) || "add".equalsIgnoreCase(action) ? Row.INSERT
				: "update".equalsIgnoreCase(action) ? Row.UPDATE : Row.DELETE;
		HashMap<String, ArrayList<ActionInfo>> byTable = new HashMap<String, ArrayList<ActionInfo>>();
		for (ActionInfo a : operations) {
			if (a.getOperation() == op) {
				String table = a.getValue().getTableName();
				if (!byTable.containsKey(table)) {
					byTable.put(table, new ArrayList<ActionInfo>());
				}
				byTable.get(table).add(a);
			}
		}
		return byTable.isEmpty() ? null : byTable;
	}

	public void makeImmutable() {
		immutable = true;
	}

	@Override
	public DataObject getDataObject(List tableNames, Row row) throws DataAccessException {
		WritableDataObject result = new WritableDataObject();
		List<Row> found = new ArrayList<Row>();
		found.add(row);
		if (tableNames.isEmpty() || containsName(tableNames, row.getTableName())) {
			result.put(row);
		}
		boolean grown = true;
		while (grown) {
			grown = false;
			for (Object t : tableNames) {
				for (Row known : new ArrayList<Row>(found)) {
					for (Row r : related((String) t, known, null)) {
						if (!containsSame(found, r)) {
							found.add(r);
							result.put(r);
							grown = true;
						}
					}
				}
			}
		}
		return result;
	}

	private static boolean containsName(List names, String name) {
		for (Object n : names) {
			if (name.equalsIgnoreCase((String) n)) {
				return true;
			}
		}
		return false;
	}

	private static boolean containsSame(List<Row> rows, Row row) {
		for (Row r : rows) {
			if (r == row) {
				return true;
			}
		}
		return false;
	}

	@Override
	public DataObject getDataObject(String tableName, Criteria criteria) {
		WritableDataObject result = new WritableDataObject();
		for (Row r : filter(tableName, criteria)) {
			result.put(r);
		}
		return result;
	}

	@Override
	public void merge(DataObject other) throws DataAccessException {
		checkMutable();
		if (other == null || other == this) {
			return;
		}
		WritableDataObject source = (WritableDataObject) other;
		for (List<Row> l : source.tables.values()) {
			for (Row r : l) {
				Row present = locate(r);
				if (present == null) {
					put(r);
				} else if (present != r) {
					List<Row> mine = tables.get(key(present.getTableName()));
					if (mine != null) {
						mine.set(mine.indexOf(present), r);
					}
				}
			}
		}
		for (ActionInfo a : source.operations) {
			if (a.getOperation() == Row.DELETE) {
				for (List<Row> l : tables.values()) {
					l.remove(a.getValue());
				}
			}
			operations.add(a);
		}
	}

	@Override
	public void append(DataObject other) throws DataAccessException {
		merge(other);
	}

	@Override
	public DataObject diff(DataObject other) throws DataAccessException {
		WritableDataObject result = new WritableDataObject();
		WritableDataObject source = (WritableDataObject) other;
		for (List<Row> l : source.tables.values()) {
			for (Row r : l) {
				Row mine = locate(r);
				if (mine == null) {
					result.addRow(r);
				} else if (!r.getAsMap().equals(mine.getAsMap())) {
					// the update: this row with the other's differing values set (original values
					// this row's, the changed columns those that differ)
					Row update = (Row) mine.clone();
					update.markClean();
					for (Object c : r.getColumns()) {
						if (!Row.sameValue(mine.get((String) c), r.get((String) c))) {
							update.set((String) c, r.get((String) c));
						}
					}
					result.put(update);
					result.operations.add(new ActionInfo(Row.UPDATE, update));
				}
			}
		}
		for (List<Row> l : tables.values()) {
			for (Row r : l) {
				if (source.locate(r) == null) {
					result.operations.add(new ActionInfo(Row.DELETE, r));
				}
			}
		}
		return result;
	}

	@Override
	public void sortRows(String tableName, final SortColumn[] sortColumns) {
		List<Row> rows = tables.get(key(tableName));
		if (rows == null) {
			return;
		}
		Collections.sort(rows, new Comparator<Row>() {
			@Override
			@SuppressWarnings("unchecked")
			public int compare(Row a, Row b) {
				for (SortColumn sc : sortColumns) {
					Object x = a.get(sc.getColumnName());
					Object y = b.get(sc.getColumnName());
					int order = x == null ? (y == null ? 0 : -1) : y == null ? 1
							: x instanceof Comparable && x.getClass() == y.getClass() ? ((Comparable<Object>) x).compareTo(y) : x.toString().compareTo(y.toString());
					if (order != 0) {
						return sc.isAscending() ? order : -order;
					}
				}
				return 0;
			}
		});
	}

	@Override
	public Object clone() {
		WritableDataObject copy = new WritableDataObject();
		Map<Row, Row> copies = new java.util.IdentityHashMap<Row, Row>();
		for (Map.Entry<String, List<Row>> e : tables.entrySet()) {
			List<Row> rows = new ArrayList<Row>();
			for (Row r : e.getValue()) {
				Row rowCopy = (Row) r.clone();
				copies.put(r, rowCopy);
				rows.add(rowCopy);
			}
			copy.tables.put(e.getKey(), rows);
		}
		copy.names.putAll(names);
		for (ActionInfo a : operations) {
			Row rowCopy = copies.get(a.getValue());
			copy.operations.add(new ActionInfo(a.getOperation(), rowCopy == null ? (Row) a.getValue().clone() : rowCopy));
		}
		return copy;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder("<DataObject");
		for (Map.Entry<String, List<Row>> e : tables.entrySet()) {
			for (Row r : e.getValue()) {
				text.append("\n  ").append(r);
			}
		}
		if (!operations.isEmpty()) {
			text.append("\n  operations: ").append(operations);
		}
		return text.append(">").toString();
	}
}
