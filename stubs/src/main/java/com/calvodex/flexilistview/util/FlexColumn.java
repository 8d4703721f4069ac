// Stand-in for the maker's flexible list-view library (no registry serves it): a column of a list
// view, its table and column name.
package com.calvodex.flexilistview.util;

import java.io.Serializable;

public class FlexColumn implements Serializable {

	public String tablename;
	public String name;

	public FlexColumn(String tablename, String name) {
		this.tablename = tablename;
		this.name = name;
	}
}
