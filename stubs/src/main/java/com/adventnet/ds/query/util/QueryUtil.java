// Stand-in for the maker's data framework (no registry serves it): stores select queries in the
// database and reads them back: table SelectQuery (QUERYID generated key, QUERYDATA text: the query
// serialized, in Base64, or, for the queries shipped as seed data, described in JSON: see fromJSON).
package com.adventnet.ds.query.util;

import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

public final class QueryUtil {
	private QueryUtil() {
	}

	/** Adds a SelectQuery row holding the query to the DataObject; its QUERYID is known once the DataObject is written. */
	public static Row addSelectQueryIntoDO(SelectQuery query, DataObject dataObject) throws DataAccessException {
		Row row = new Row("SelectQuery");
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(query);
			}
			row.set("QUERYDATA", Base64.getEncoder().encodeToString(bytes.toByteArray()));
		} catch (IOException e) {
			throw new DataAccessException("Cannot store the query " + query, e);
		}
		dataObject.addRow(row);
		return row;
	}

	public static SelectQuery getSelectQuery(long queryId) throws DataAccessException {
		return getSelectQuery(Long.valueOf(queryId));
	}

	/** The query stored under the id, or null when there is none. */
	public static SelectQuery getSelectQuery(Long queryId) throws DataAccessException {
		DataObject stored = DataAccess.get("SelectQuery", new Criteria(Column.getColumn("SelectQuery", "QUERYID"), queryId, QueryConstants.EQUAL));
		String data = (String) stored.getFirstValue("SelectQuery", "QUERYDATA");
		if (data == null) {
			return null;
		}
		if (data.trim().startsWith("{")) {
			return fromJSON(new JSONObject(data));
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(data)))) {
			return (SelectQuery) in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new DataAccessException("Cannot read the query " + queryId, e);
		}
	}

	/**
	 * A query described in JSON: "table": the base table ("T" or ["T", "alias"]); "columns": each
	 * ["alias", "COLUMN"] or ["alias", "COLUMN", "column alias"]; "joins": each ["base alias",
	 * "referenced table", ["BASE COLUMN" ...], ["REFERENCED COLUMN" ...], "LEFT" or "INNER"] with an
	 * optional sixth element, the referenced table's alias; "criteria": each ["alias", "COLUMN",
	 * value, "EQUAL" or another QueryConstants name], all of them together; "sort": each ["alias",
	 * "COLUMN", true for ascending]; "distinct": true for a select of distinct rows.
	 */
	static SelectQuery fromJSON(JSONObject description) throws DataAccessException {
		try {
			Object table = description.get("table");
			SelectQuery query = new SelectQueryImpl(table instanceof JSONArray
					? new Table(((JSONArray) table).getString(0), ((JSONArray) table).getString(1)) : new Table((String) table));
			JSONArray columns = description.optJSONArray("columns");
			for (int i = 0; columns != null && i < columns.length(); i++) {
				JSONArray entry = columns.getJSONArray(i);
				query.addSelectColumn(entry.length() > 2 ? new Column(entry.getString(0), entry.getString(1), entry.getString(2)) : new Column(entry.getString(0), entry.getString(1)));
			}
			JSONArray joins = description.optJSONArray("joins");
			for (int i = 0; joins != null && i < joins.length(); i++) {
				JSONArray join = joins.getJSONArray(i);
				String[] base = strings(join.getJSONArray(2));
				String[] referenced = strings(join.getJSONArray(3));
				int type = "INNER".equalsIgnoreCase(join.getString(4)) ? Join.INNER_JOIN : Join.LEFT_JOIN;
				String referencedAlias = join.length() > 5 ? join.getString(5) : join.getString(1);
				query.addJoin(new Join(new Table(join.getString(0)), new Table(join.getString(1), referencedAlias), base, referenced, type));
			}
			JSONArray criteria = description.optJSONArray("criteria");
			for (int i = 0; criteria != null && i < criteria.length(); i++) {
				JSONArray entry = criteria.getJSONArray(i);
				Object value = entry.isNull(2) ? null : entry.get(2);
				Criteria one = new Criteria(new Column(entry.getString(0), entry.getString(1)), value,
						QueryConstants.class.getField(entry.getString(3)).getInt(null));
				query.setCriteria(query.getCriteria() == null ? one : query.getCriteria().and(one));
			}
			JSONArray sort = description.optJSONArray("sort");
			for (int i = 0; sort != null && i < sort.length(); i++) {
				JSONArray entry = sort.getJSONArray(i);
				query.addSortColumn(new SortColumn(new Column(entry.getString(0), entry.getString(1)), entry.getBoolean(2)));
			}
			query.setDistinct(description.optBoolean("distinct", false));
			return query;
		} catch (ReflectiveOperationException | org.json.JSONException e) {
			throw new DataAccessException("Cannot read the query " + description, e);
		}
	}

	private static String[] strings(JSONArray array) {
		String[] texts = new String[array.length()];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = array.getString(i);
		}
		return texts;
	}

	/** The java.sql.Types code of a framework type name (CHAR, BIGINT …). */
	public static int getJavaSQLType(String dataType) {
		return MetaDataUtil.sqlType(dataType);
	}
}
