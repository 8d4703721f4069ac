// Stand-in for the maker's business framework (no registry serves it): DOManager runs a
// QueryGenerator's query through the data layer: as a DataObject, or as JSON
// {"rows": [{field: value, ...}, ...]} (fields by their aliases, in the query's order).
package com.calvodex.framework.sqlbuilder;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;

import java.sql.Connection;

import org.json.JSONArray;
import org.json.JSONObject;

public class DOManager {

	public DataObject getDataObject(QueryGenerator query) throws Exception {
		return DataAccess.get(query.getSelectQuery());
	}

	public JSONObject getJSONObject(QueryGenerator query) throws Exception {
		JSONArray rows = new JSONArray();
		RelationalAPI api = RelationalAPI.getInstance();
		try (Connection connection = api.getConnection(); DataSet ds = api.executeQuery(query.getSelectQuery(), connection)) {
			while (ds.next()) {
				JSONObject row = new JSONObject();
				for (int i = 1; i <= ds.getColumnCount(); i++) {
					Object value = ds.getValue(i);
					row.put(ds.getColumnName(i), value == null ? JSONObject.NULL : value);
				}
				rows.put(row);
			}
		}
		return new JSONObject().put("rows", rows);
	}
}
