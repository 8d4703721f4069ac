// Stand-in for the maker's SQL translator library (no registry serves it): SELECT [DISTINCT] and its items (SelectColumn).
package com.adventnet.swissqlapi.sql.statement.select;

import java.util.Vector;

public class SelectStatement {

	private String selectQualifier;
	private Vector selectItemList = new Vector();

	public String getSelectQualifier() {
		return selectQualifier;
	}

	public void setSelectQualifier(String selectQualifier) {
		this.selectQualifier = selectQualifier;
	}

	public Vector getSelectItemList() {
		return selectItemList;
	}

	public void setSelectItemList(Vector selectItemList) {
		this.selectItemList = selectItemList;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder("SELECT");
		if (selectQualifier != null) {
			sb.append(' ').append(selectQualifier);
		}
		for (int i = 0; i < selectItemList.size(); i++) {
			sb.append(i == 0 ? " " : ", ").append(selectItemList.get(i));
		}
		return sb.toString();
	}
}
