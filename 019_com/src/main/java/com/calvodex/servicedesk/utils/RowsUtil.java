package com.calvodex.servicedesk.utils;

import com.adventnet.db.api.RelationalAPI;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * SQL with its values as JDBC parameters on the data layer's connections, for the change, problem
 * and project utilities: rows as maps of upper-case column name to value.
 */
public final class RowsUtil {

	private RowsUtil() {
	}

	public static List<Map<String, Object>> rows(String sql, Object... params) throws Exception {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try (Connection con = RelationalAPI.getInstance().getConnection(); PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				ResultSetMetaData md = rs.getMetaData();
				while (rs.next()) {
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					for (int c = 1; c <= md.getColumnCount(); c++) {
						row.put(md.getColumnLabel(c).toUpperCase(), rs.getObject(c));
					}
					list.add(row);
				}
			}
		}
		return list;
	}

	/** The first row, or null. */
	public static Map<String, Object> row(String sql, Object... params) throws Exception {
		List<Map<String, Object>> list = rows(sql, params);
		return list.isEmpty() ? null : list.get(0);
	}

	/** Runs an insert, update or delete; the count of rows it touched. */
	public static int update(String sql, Object... params) throws Exception {
		try (Connection con = RelationalAPI.getInstance().getConnection(); PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			return ps.executeUpdate();
		}
	}

	/** An id given as Long, number or text ("null" and "" are no id). */
	public static Long toLong(Object id) {
		if (id == null) {
			return null;
		}
		if (id instanceof Long) {
			return (Long) id;
		}
		if (id instanceof Number) {
			return ((Number) id).longValue();
		}
		String text = id.toString().trim();
		return text.length() == 0 || "null".equals(text) ? null : Long.valueOf(text);
	}
}
