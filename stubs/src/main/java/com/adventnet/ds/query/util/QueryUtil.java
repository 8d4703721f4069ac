// Stand-in for the maker's data framework (no registry serves it): stores select queries in the
// database and reads them back: table SelectQuery (QUERYID generated key, QUERYDATA text: the query
// serialized, in Base64).
package com.adventnet.ds.query.util;

import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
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

public final class QueryUtil {
	private QueryUtil() {
	}

	/** Adds a SelectQuery row holding the query to the DataObject; its QUERYID is known once the DataObject is written. */
	public static Row addSelectQueryIntoDO(SelectQuery query, DataObject dataObject) throws DataAccessException {
		Row row = new Row("SelectQuery");
		try {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(b)) {
				out.writeObject(query);
			}
			row.set("QUERYDATA", Base64.getEncoder().encodeToString(b.toByteArray()));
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
		DataObject d = DataAccess.get("SelectQuery", new Criteria(Column.getColumn("SelectQuery", "QUERYID"), queryId, QueryConstants.EQUAL));
		String data = (String) d.getFirstValue("SelectQuery", "QUERYDATA");
		if (data == null) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(data)))) {
			return (SelectQuery) in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new DataAccessException("Cannot read the query " + queryId, e);
		}
	}

	/** The java.sql.Types code of a framework type name (CHAR, BIGINT …). */
	public static int getJavaSQLType(String dataType) {
		return MetaDataUtil.sqlType(dataType);
	}
}
