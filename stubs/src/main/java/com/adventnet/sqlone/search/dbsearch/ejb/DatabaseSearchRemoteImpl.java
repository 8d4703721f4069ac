// Stand-in for the maker's database search library (no registry serves it): the word search of the
// knowledge base. It looks the word up in the text columns of the "Solution" search module
// (SearchModuleFields: Solution TITLE/DESCRIPTION, Solution_Keywords KEYWORD) and hands back, under
// the key "Solution", a TableOutput for each table holding it, whose query selects the matching rows.
// The word is a LIKE pattern in the framework's form ('*' any characters).
package com.adventnet.sqlone.search.dbsearch.ejb;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.sqlone.search.dbsearch.TableOutput;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;

public class DatabaseSearchRemoteImpl implements DatabaseSearchRemote {

	private static final String MODULE = "Solution";

	public HashMap getTablesContainingWord(String word, boolean ignoreCase) throws Exception {
		Map<String, List<String>> columns = new LinkedHashMap<String, List<String>>();
		try (Connection connection = RelationalAPI.getInstance().getConnection();
				PreparedStatement ps = connection.prepareStatement("SELECT f.TABLENAME, f.COLUMNNAME FROM SearchModuleFields f JOIN SearchModule m"
						+ " ON m.SEARCHMODULEID = f.SEARCHMODULEID WHERE m.NAME = ? ORDER BY f.TABLENAME, f.COLUMNNAME")) {
			ps.setString(1, MODULE);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					columns.computeIfAbsent(rs.getString(1), t -> new ArrayList<String>()).add(rs.getString(2));
				}
			}
		}
		ArrayList<TableOutput> found = new ArrayList<TableOutput>();
		for (Map.Entry<String, List<String>> e : columns.entrySet()) {
			Criteria crit = null;
			for (String col : e.getValue()) {
				Criteria one = new Criteria(Column.getColumn(e.getKey(), col), word, QueryConstants.LIKE, !ignoreCase);
				crit = crit == null ? one : crit.or(one);
			}
			SelectQuery query = new SelectQueryImpl(Table.getTable(e.getKey()));
			query.addSelectColumn(Column.getColumn(e.getKey(), "*"));
			query.setCriteria(crit);
			if (!DataAccess.get(query).isEmpty()) {
				found.add(new TableOutput(e.getKey(), query));
			}
		}
		HashMap result = new HashMap();
		if (!found.isEmpty()) {
			result.put(MODULE, found);
		}
		return result;
	}

	public EJBHome getEJBHome() {
		return new DatabaseSearchRemoteHomeImpl();
	}

	public Object getPrimaryKey() {
		return null;
	}

	public void remove() {
	}

	public Handle getHandle() {
		return null;
	}

	public boolean isIdentical(EJBObject other) {
		return other == this;
	}
}
