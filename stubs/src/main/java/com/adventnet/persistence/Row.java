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
					UniqueValueHolder holder = new UniqueValueHolder(definition.getTableName(), cd.getColumnName());
					holder.setGeneratorName(cd.getUniqueValueGeneration().getGeneratorName());
					values.set(cd.index() - 1, holder);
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
		Integer position = columnName == null ? null : positions.get(columnName.toUpperCase());
		return position == null ? -1 : position;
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
		int position = position(columnName);
		return position < 0 ? null : value(position);
	}

	/** The value of the column at the 1-based index. */
	public Object get(int index) {
		return index < 1 || index > values.size() ? null : value(index - 1);
	}

	private Object value(int position) {
		Object value = values.get(position);
		if (value instanceof UniqueValueHolder && ((UniqueValueHolder) value).getValue() != null) {
			value = ((UniqueValueHolder) value).getValue();
			values.set(position, value);
		}
		return value;
	}

	/** The raw value: an unresolved UniqueValueHolder stays as it is. */
	public Object getRaw(String columnName) {
		int position = position(columnName);
		return position < 0 ? null : values.get(position);
	}

	public Long getLong(String columnName) {
		Object value = get(columnName);
		return value == null ? null : value instanceof Number ? Long.valueOf(((Number) value).longValue()) : Long.valueOf(value.toString().trim());
	}

	public Integer getInt(String columnName) {
		Object value = get(columnName);
		return value == null ? null : value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : Integer.valueOf(value.toString().trim());
	}

	public String getString(String columnName) {
		Object value = get(columnName);
		return value == null ? null : value.toString();
	}

	public Boolean getBoolean(String columnName) {
		Object value = get(columnName);
		return value == null ? null : value instanceof Boolean ? (Boolean) value : Boolean.valueOf(value.toString().trim());
	}

	public void set(String columnName, Object value) {
		int position = position(columnName);
		if (position < 0) {
			position = addColumn(definition != null && definition.getColumnDefinitionByName(columnName) != null
					? definition.getColumnDefinitionByName(columnName).getColumnName() : columnName);
		}
		setAt(position, value);
	}

	/** Sets the column at the 1-based index. */
	public void set(int index, Object value) {
		if (index < 1 || index > values.size()) {
			throw new IllegalArgumentException("No column " + index + " in " + tableName);
		}
		setAt(index - 1, value);
	}

	private void setAt(int position, Object value) {
		String name = columns.get(position);
		if (value instanceof UniqueValueHolder) {
			UniqueValueHolder holder = (UniqueValueHolder) value;
			if (holder.getColumnName() == null) {
				holder.setColumnName(name);
				if (holder.getTableName() == null) {
					holder.setTableName(originalTableName);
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
		values.set(position, value);
		changed.add(position + 1);
	}

	/** Loads a value read from the database (not a change). */
	public void load(String columnName, Object value) {
		int position = position(columnName);
		if (position < 0) {
			position = addColumn(columnName);
		}
		values.set(position, value);
	}

	public Object getOriginalValue(String columnName) {
		int position = position(columnName);
		return position < 0 ? null : originalValue(position);
	}

	public Object getOriginalValue(int index) {
		return index < 1 || index > values.size() ? null : originalValue(index - 1);
	}

	public Object getOriginalValue(Integer index) {
		return getOriginalValue(index.intValue());
	}

	private Object originalValue(int position) {
		Object value = originalValues == null ? values.get(position) : originalValues.get(position);
		return value instanceof UniqueValueHolder && ((UniqueValueHolder) value).getValue() != null ? ((UniqueValueHolder) value).getValue() : value;
	}

	/** 1-based indices of the columns whose value differs from the one read or last written. */
	public List getChangedColumnIndices() {
		List<Integer> indices = new ArrayList<Integer>();
		for (Integer index : changed) {
			if (!sameValue(originalValue(index - 1), values.get(index - 1))) {
				indices.add(index);
			}
		}
		return indices;
	}

	public int[] getChangedColumnIndex() {
		List indices = getChangedColumnIndices();
		int[] result = new int[indices.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = (Integer) indices.get(i);
		}
		return result;
	}

	public List<String> getChangedColumnNames() {
		List<String> names = new ArrayList<String>();
		for (Integer index : changed) {
			names.add(columns.get(index - 1));
		}
		return names;
	}

	/** Marks the row as written: the current values become the original ones. */
	public void markClean() {
		originalValues = null;
		changed.clear();
		operationIndex = NO_OPERATION;
	}

	public List getPKColumns() {
		TableDefinition td = getTableDefinition();
		List<String> keyColumns = new ArrayList<String>();
		if (td != null && td.getPrimaryKey() != null) {
			for (Object column : td.getPrimaryKey().getColumnList()) {
				keyColumns.add((String) column);
			}
		}
		return keyColumns;
	}

	public List getPKValues() {
		List<Object> keyValues = new ArrayList<Object>();
		for (Object column : getPKColumns()) {
			keyValues.add(get((String) column));
		}
		return keyValues;
	}

	public int getOperationIndex() {
		return operationIndex;
	}

	public void setOperationIndex(int operationIndex) {
		this.operationIndex = operationIndex;
	}

	public org.json.JSONObject getAsJSON() {
		org.json.JSONObject json = new org.json.JSONObject();
		for (int i = 0; i < columns.size(); i++) {
			Object value = value(i);
			json.put(columns.get(i), value == null ? org.json.JSONObject.NULL : value instanceof UniqueValueHolder ? value.toString() : value);
		}
		return json;
	}

	public Map<String, Object> getAsMap() {
		Map<String, Object> map = new java.util.LinkedHashMap<String, Object>();
		for (int i = 0; i < columns.size(); i++) {
			map.put(columns.get(i), value(i));
		}
		return map;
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
		Row other = (Row) o;
		if (!originalTableName.equalsIgnoreCase(other.originalTableName)) {
			return false;
		}
		List pk = getPKColumns();
		if (pk.isEmpty()) {
			pk = columns;
		}
		for (Object column : pk) {
			if (!sameValue(getRaw((String) column), other.getRaw((String) column))) {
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
			Row copy = (Row) super.clone();
			copy.columns = new ArrayList<String>(columns);
			copy.positions = new HashMap<String, Integer>(positions);
			copy.values = new ArrayList<Object>(values);
			copy.originalValues = originalValues == null ? null : new ArrayList<Object>(originalValues);
			copy.changed = new TreeSet<Integer>(changed);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		return "<" + tableName + (tableName.equals(originalTableName) ? "" : "(" + originalTableName + ")") + " " + getAsMap() + ">";
	}
}
