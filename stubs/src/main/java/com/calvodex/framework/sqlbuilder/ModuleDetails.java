// Stand-in for the maker's business framework (no registry serves it): a query-builder module: its
// name, its base table and its tables keyed by the name they go by (alias, else table name).
package com.calvodex.framework.sqlbuilder;

import java.util.LinkedHashMap;
import java.util.Map;

public class ModuleDetails {

	public String name;
	public String baseTable;
	public Map<String, TableDetails> tableDetails = new LinkedHashMap<String, TableDetails>();
}
