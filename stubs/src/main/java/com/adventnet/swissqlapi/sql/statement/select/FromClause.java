// Stand-in for the maker's SQL translator library (no registry serves it): FROM and its tables in order (FromTable).
package com.adventnet.swissqlapi.sql.statement.select;

import java.util.Vector;

public class FromClause {

	private Vector fromItemList = new Vector();

	public Vector getFromItemList() {
		return fromItemList;
	}

	public void setFromItemList(Vector fromItemList) {
		this.fromItemList = fromItemList;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder("FROM");
		for (int i = 0; i < fromItemList.size(); i++) {
			Object item = fromItemList.get(i);
			if (item instanceof FromTable) {
				String join = ((FromTable) item).getJoinClause();
				if (i > 0 && join != null) {
					sb.append(",".equals(join) ? "," : " " + join);
				} else if (i > 0) {
					sb.append(',');
				}
			}
			sb.append(' ').append(item);
		}
		return sb.toString();
	}
}
