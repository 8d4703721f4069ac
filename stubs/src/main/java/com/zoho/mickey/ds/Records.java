// Stand-in for the maker's data framework (no registry serves it): runs a select query and hands its rows out as Records.
package com.zoho.mickey.ds;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.SelectQuery;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class Records {
	private Records() {
	}

	public static Query query(SelectQuery query) {
		return new Query(query);
	}

	/** A query to run; stream() reads all its rows (into memory) and streams them. */
	public static final class Query {
		private final SelectQuery query;

		Query(SelectQuery query) {
			this.query = query;
		}

		public Query type(Record.Type type) {
			return this;
		}

		public Stream<Record> stream() {
			List<Record> rows = new ArrayList<Record>();
			try (Connection connection = RelationalAPI.getInstance().getConnection(); DataSet ds = RelationalAPI.getInstance().executeQuery(query, connection)) {
				int columnCount = ds.getColumnCount();
				while (ds.next()) {
					Map<String, Object> record = new LinkedHashMap<String, Object>();
					for (int i = 1; i <= columnCount; i++) {
						record.put(ds.getColumnName(i).toUpperCase(), ds.getValue(i));
					}
					rows.add(new MapRecord(record));
				}
			} catch (Exception e) {
				throw new IllegalStateException("Cannot run " + query, e);
			}
			return rows.stream();
		}
	}

	static final class MapRecord implements Record {
		private final Map<String, Object> values;

		MapRecord(Map<String, Object> values) {
			this.values = values;
		}

		@Override
		public Object get(String name) {
			return values.get(name.toUpperCase());
		}

		@Override
		public String getString(String name) {
			Object value = get(name);
			return value == null ? null : value.toString();
		}

		@Override
		public Long getLong(String name) {
			Object value = get(name);
			return value == null ? null : value instanceof Number ? ((Number) value).longValue() : Long.valueOf(value.toString());
		}

		@Override
		public String toString() {
			return values.toString();
		}
	}
}
