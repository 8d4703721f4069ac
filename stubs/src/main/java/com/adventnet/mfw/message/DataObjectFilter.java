// Stand-in for the maker's framework host (no registry serves it): DataObjectFilter, which narrows a
// subscription to messages about the listed tables.
package com.adventnet.mfw.message;

import java.util.List;

public class DataObjectFilter {

	private List tableList;

	public void setTableList(List tableList) {
		this.tableList = tableList;
	}

	/** A message passes when no tables are listed, or when it names one of them (a table name). */
	boolean accept(Object message) {
		return tableList == null || !(message instanceof String) || tableList.contains(message);
	}
}
