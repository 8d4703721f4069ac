// Stand-in for the maker's business framework (no registry serves it): a table of a query-builder
// module. The base table names its pkColumn (and sync settings); every other table names its
// parenttable (joined on joinwith "PARENTCOL=COL,..." or, without it, on the catalog's foreign key)
// and may have an alias. columns are keyed by column name; otherDetails holds the table's settings
// by name (pkColumn, description, parentModule, createdTime, dependency, ...).
package com.calvodex.framework.sqlbuilder;

import java.util.LinkedHashMap;
import java.util.Map;

public class TableDetails {

	public String name;
	public String alias;
	public String pkColumn;
	public String parenttable;
	public String joinwith;
	public String parentModule;
	public String regularSyncCriteria;
	public String fullSyncCriteria;
	public String description;
	public String createdTime;
	public String dependency;
	public String isTemplateTable;
	public String uniqueColumns;
	public Map<String, ColumnDetails> columns = new LinkedHashMap<String, ColumnDetails>();
	public Map otherDetails = new LinkedHashMap();

	/** The name the table goes by in the module's queries: its alias, else its name. */
	String key() {
		return alias != null ? alias : name;
	}

	/** The settings of the table by name, as otherDetails gives them. */
	void fillOtherDetails() {
		otherDetails.clear();
		String[][] settings = {{"pkColumn", pkColumn}, {"parenttable", parenttable}, {"joinwith", joinwith}, {"parentModule", parentModule},
				{"regularSyncCriteria", regularSyncCriteria}, {"fullSyncCriteria", fullSyncCriteria}, {"description", description},
				{"createdTime", createdTime}, {"dependency", dependency}, {"isTemplateTable", isTemplateTable}, {"uniqueColumns", uniqueColumns}};
		for (String[] setting : settings) {
			if (setting[1] != null) {
				otherDetails.put(setting[0], setting[1]);
			}
		}
	}
}
