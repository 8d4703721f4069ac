// Stand-in for the maker's data framework (no registry serves it): the rows of a query run by
// RelationalAPI.executeQuery, read one at a time (a thin wrapper of the JDBC ResultSet); indices are 1-based.
package com.adventnet.ds.query;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

public class DataSet implements AutoCloseable {
	private final ResultSet rs;
	private final Statement stmt;
	private final List<String> columnNames;

	/** columnNames: the select columns' aliases as the query named them (null: the database's labels). */
	public DataSet(ResultSet rs, Statement stmt, List<String> columnNames) {
		this.rs = rs;
		this.stmt = stmt;
		this.columnNames = columnNames;
	}

	public boolean next() throws SQLException {
		return rs.next();
	}

	public int getColumnCount() throws SQLException {
		return columnNames != null ? columnNames.size() : rs.getMetaData().getColumnCount();
	}

	public String getColumnName(int index) throws SQLException {
		return columnNames != null && index <= columnNames.size() ? columnNames.get(index - 1) : rs.getMetaData().getColumnLabel(index);
	}

	public int findColumn(String name) throws SQLException {
		if (columnNames != null) {
			for (int i = 0; i < columnNames.size(); i++) {
				if (name.equalsIgnoreCase(columnNames.get(i))) {
					return i + 1;
				}
			}
		}
		return rs.findColumn(name);
	}

	public Object getValue(int index) throws SQLException {
		Object value = rs.getObject(index);
		return value instanceof Short ? Integer.valueOf((Short) value) : value;
	}

	public Object getValue(String name) throws SQLException {
		return getValue(findColumn(name));
	}

	public Long getAsLong(int index) throws SQLException {
		Object value = getValue(index);
		return value == null ? null : value instanceof Number ? Long.valueOf(((Number) value).longValue()) : Long.valueOf(value.toString().trim());
	}

	public Long getAsLong(String name) throws SQLException {
		return getAsLong(findColumn(name));
	}

	public String getAsString(int index) throws SQLException {
		Object value = getValue(index);
		return value == null ? null : value.toString();
	}

	public String getAsString(String name) throws SQLException {
		return getAsString(findColumn(name));
	}

	public Boolean getAsBoolean(int index) throws SQLException {
		Object value = getValue(index);
		return value == null ? null : value instanceof Boolean ? (Boolean) value : Boolean.valueOf("true".equalsIgnoreCase(value.toString()) || "1".equals(value.toString()));
	}

	public long getLong(int index) throws SQLException {
		return rs.getLong(index);
	}

	public long getLong(String name) throws SQLException {
		return rs.getLong(findColumn(name));
	}

	public int getInt(int index) throws SQLException {
		return rs.getInt(index);
	}

	public int getInt(String name) throws SQLException {
		return rs.getInt(findColumn(name));
	}

	public String getString(int index) throws SQLException {
		return rs.getString(index);
	}

	public String getString(String name) throws SQLException {
		return rs.getString(findColumn(name));
	}

	public java.sql.Date getDate(int index) throws SQLException {
		return rs.getDate(index);
	}

	public java.sql.Date getDate(String name) throws SQLException {
		return rs.getDate(findColumn(name));
	}

	public ResultSet getResultSet() {
		return rs;
	}

	@Override
	public void close() throws SQLException {
		try {
			rs.close();
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}
}
