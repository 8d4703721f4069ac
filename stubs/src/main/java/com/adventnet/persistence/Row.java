// Stand-in for the maker's data framework (no registry serves it): a row of a table: its columns in
// the table's order (from the database catalog), values by column name (case-insensitive) or 1-based
// index, the values as loaded, the columns changed since, and the pending operation in its DataObject.
package com.adventnet.persistence;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.internal.UniqueValueHolder;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class Row implements Serializable, Cloneable {
	public static final int NO_OPERATION = 0;
	public static final int INSERT = 1;
	public static final int UPDATE = 2;
	public static final int DELETE = 3;

	private String tableName;
	private String originalTableName;
	private ArrayList<String> columns = new ArrayList<String>();
	private HashMap<String, Integer> positions = new HashMap<String, Integer>();
	private ArrayList<Object> values = new ArrayList<Object>();
	private ArrayList<Object> originalValues;
	private TreeSet<Integer> changed = new TreeSet<Integer>();
	private transient TableDefinition definition;
	private int operationIndex = NO_OPERATION;

	/** A new row of the table, with the columns' defaults and placeholders for generated values. */
	public Row(String tableName) {
		this(tableName, tableName);
		if (definition != null) {
			for (Object o : definition.getColumnList()) {
				ColumnDefinition cd = (ColumnDefinition) o;
				if (cd.getUniqueValueGeneration() != null) {
					UniqueValueHolder h = new UniqueValueHolder(definition.getTableName(), cd.getColumnName());
					h.setGeneratorName(cd.getUniqueValueGeneration().getGeneratorName());
					values.set(cd.index() - 1, h);
				} else if (cd.getDefaultValue() != null) {
					values.set(cd.index() - 1, cd.getDefaultValue());
				}
			}
		}
	}

	/** An empty row of a table read under an alias (used by the data layer when it reads rows). */
	public Row(String tableAlias, String originalTableName) {
		this.tableName = tableAlias;
		this.originalTableName = originalTableName;
		definition = MetaDataUtil.lookup(originalTableName);
		if (definition != null) {
			for (Object o : definition.getColumnList()) {
				addColumn(((ColumnDefinition) o).getColumnName());
			}
		}
	}

	private int addColumn(String name) {
		columns.add(name);
		values.add(null);
		if (originalValues != null) {
			originalValues.add(null);
		}
		positions.put(name.toUpperCase(), columns.size() - 1);
		return columns.size() - 1;
	}

	private int position(String columnName) {
		Integer p = columnName == null ? null : positions.get(columnName.toUpperCase());
		return p == null ? -1 : p;
	}

	public TableDefinition getTableDefinition() {
		if (definition == null) {
			definition = MetaDataUtil.lookup(originalTableName);
		}
		return definition;
	}

	public String getTableName() {
		return tableName;
	}

	public String getOriginalTableName() {
		return originalTableName;
	}

	public List getColumns() {
		return new ArrayList<String>(columns);
	}

	public boolean hasColumn(String columnName) {
		return position(columnName) >= 0;
	}

	public Object get(String columnName) {
		int p = position(columnName);
		return p < 0 ? null : value(p);
	}

	/** The value of the column at the 1-based index. */
	public Object get(int index) {
		return index < 1 || index > values.size() ? null : value(index - 1);
	}

	private Object value(int p) {
		Object v = values.get(p);
		if (v instanceof UniqueValueHolder && ((UniqueValueHolder) v).getValue() != null) {
			v = ((UniqueValueHolder) v).getValue();
			values.set(p, v);
		}
		return v;
	}

	/** The raw value: an unresolved UniqueValueHolder stays as it is. */
	public Object getRaw(String columnName) {
		int p = position(columnName);
		return p < 0 ? null : values.get(p);
	}

	public Long getLong(String columnName) {
		Object v = get(columnName);
		return v == null ? null : v instanceof Number ? Long.valueOf(((Number) v).longValue()) : Long.valueOf(v.toString().trim());
	}

	public Integer getInt(String columnName) {
		Object v = get(columnName);
		return v == null ? null : v instanceof Number ? Integer.valueOf(((Number) v).intValue()) : Integer.valueOf(v.toString().trim());
	}

	public String getString(String columnName) {
		Object v = get(columnName);
		return v == null ? null : v.toString();
	}

	public Boolean getBoolean(String columnName) {
		Object v = get(columnName);
		return v == null ? null : v instanceof Boolean ? (Boolean) v : Boolean.valueOf(v.toString().trim());
	}

	public void set(String columnName, Object value) {
		int p = position(columnName);
		if (p < 0) {
			p = addColumn(definition != null && definition.getColumnDefinitionByName(columnName) != null
					? definition.getColumnDefinitionByName(columnName).getColumnName() : columnName);
		}
		setAt(p, value);
	}

	/** Sets the column at the 1-based index. */
	public void set(int index, Object value) {
		if (index < 1 || index > values.size()) {
			throw new IllegalArgumentException("No column " + index + " in " + tableName);
		}
		setAt(index - 1, value);
	}

	private void setAt(int p, Object value) {
		String name = columns.get(p);
		if (value instanceof UniqueValueHolder) {
			UniqueValueHolder h = (UniqueValueHolder) value;
			if (h.getColumnName() == null) {
				h.setColumnName(name);
				if (h.getTableName() == null) {
					h.setTableName(originalTableName);
				}
			}
		} else if (definition != null) {
			ColumnDefinition cd = definition.getColumnDefinitionByName(name);
			if (cd != null) {
				value = MetaDataUtil.toColumnType(value, cd.getSQLType());
			}
		}
		if (originalValues == null) {
			originalValues = new ArrayList<Object>(values);
		}
		values.set(p, value);
		changed.add(p + 1);
	}

	/** Loads a value read from the database (not a change). */
	public void load(String columnName, Object value) {
		int p = position(columnName);
		if (p < 0) {
			p = addColumn(columnName);
		}
		values.set(p, value);
	}

	public Object getOriginalValue(String columnName) {
		int p = position(columnName);
		return p < 0 ? null : originalValue(p);
	}

	public Object getOriginalValue(int index) {
		return index < 1 || index > values.size() ? null : originalValue(index - 1);
	}

	public Object getOriginalValue(Integer index) {
		return getOriginalValue(index.intValue());
	}

	private Object originalValue(int p) {
		Object v = originalValues == null ? values.get(p) : originalValues.get(p);
		return v instanceof UniqueValueHolder && ((UniqueValueHolder) v).getValue() != null ? ((UniqueValueHolder) v).getValue() : v;
	}

	/** 1-based indices of the columns whose value differs from the one read or last written. */
	public List getChangedColumnIndices() {
		List<Integer> l = new ArrayList<Integer>();
		for (Integer c : changed) {
			if (!sameValue(originalValue(c - 1), values.get(c - 1))) {
				l.add(c);
			}
		}
		return l;
	}

	public int[] getChangedColumnIndex() {
		List l = getChangedColumnIndices();
		int[] r = new int[l.size()];
		for (int i = 0; i < r.length; i++) {
			r[i] = (Integer) l.get(i);
		}
		return r;
	}

	public List<String> getChangedColumnNames() {
		List<String> l = new ArrayList<String>();
		for (Integer c : changed) {
			l.add(columns.get(c - 1));
		}
		return l;
	}

	/** Marks the row as written: the current values become the original ones. */
	public void markClean() {
		originalValues = null;
		changed.clear();
		operationIndex = NO_OPERATION;
	}

	public List getPKColumns() {
		TableDefinition td = getTableDefinition();
		List<String> l = new ArrayList<String>();
		if (td != null && td.getPrimaryKey() != null) {
			for (Object c : td.getPrimaryKey().getColumnList()) {
				l.add((String) c);
			}
		}
		return l;
	}

	public List getPKValues() {
		List<Object> l = new ArrayList<Object>();
		for (Object c : getPKColumns()) {
			l.add(get((String) c));
		}
		return l;
	}

	public int getOperationIndex() {
		return operationIndex;
	}

	public void setOperationIndex(int operationIndex) {
		this.operationIndex = operationIndex;
	}

	public org.json.JSONObject getAsJSON() {
		org.json.JSONObject o = new org.json.JSONObject();
		for (int i = 0; i < columns.size(); i++) {
			Object v = value(i);
			o.put(columns.get(i), v == null ? org.json.JSONObject.NULL : v instanceof UniqueValueHolder ? v.toString() : v);
		}
		return o;
	}

	public Map<String, Object> getAsMap() {
		Map<String, Object> m = new java.util.LinkedHashMap<String, Object>();
		for (int i = 0; i < columns.size(); i++) {
			m.put(columns.get(i), value(i));
		}
		return m;
	}

	/** Same table and same primary key values (all values when the table has no primary key). */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Row)) {
			return false;
		}
		Row r = (Row) o;
		if (!originalTableName.equalsIgnoreCase(r.originalTableName)) {
			return false;
		}
		List pk = getPKColumns();
		if (pk.isEmpty()) {
			pk = columns;
		}
		for (Object c : pk) {
			if (!sameValue(getRaw((String) c), r.getRaw((String) c))) {
				return false;
			}
		}
		return true;
	}

	/** Value equality used by the data layer: numbers by value, placeholders by identity or filled value. */
	public static boolean sameValue(Object a, Object b) {
		if (a instanceof UniqueValueHolder && ((UniqueValueHolder) a).getValue() != null) {
			a = ((UniqueValueHolder) a).getValue();
		}
		if (b instanceof UniqueValueHolder && ((UniqueValueHolder) b).getValue() != null) {
			b = ((UniqueValueHolder) b).getValue();
		}
		if (a == b) {
			return true;
		}
		if (a == null || b == null || a instanceof UniqueValueHolder || b instanceof UniqueValueHolder) {
			return false;
		}
		if (a instanceof Number && b instanceof Number) {
			return new java.math.BigDecimal(a.toString()).compareTo(new java.math.BigDecimal(b.toString())) == 0;
		}
		if (a instanceof byte[] && b instanceof byte[]) {
			return java.util.Arrays.equals((byte[]) a, (byte[]) b);
		}
		return a.equals(b) || ((a instanceof Number || b instanceof Number) && a.toString().equals(b.toString()));
	}

	@Override
	public int hashCode() {
		return originalTableName.toLowerCase().hashCode();
	}

	@Override
	public Object clone() {
		try {
			Row r = (Row) super.clone();
			r.columns = new ArrayList<String>(columns);
			r.positions = new HashMap<String, Integer>(positions);
			r.values = new ArrayList<Object>(values);
			r.originalValues = originalValues == null ? null : new ArrayList<Object>(originalValues);
			r.changed = new TreeSet<Integer>(changed);
			return r;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		return "<" + tableName + (tableName.equals(originalTableName) ? "" : "(" + originalTableName + ")") + " " + getAsMap() + ">";
	}
}
