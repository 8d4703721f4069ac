// Stand-in for the maker's business framework (no registry serves it): a column of a query-builder
// module: the table's column (name), the field it is known by (alias), its type and hide flag.
package com.calvodex.framework.sqlbuilder;

public class ColumnDetails {

	public String name;
	public String alias;
	public String type;
	public String hide;
	public String displayname;
	public String inputField;
}
