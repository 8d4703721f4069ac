package com.calvodex.servicedesk.utils;

import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;

import java.util.Collections;

/**
 * The custom modules of the REST API v3 (custom_module, custom_template, custom_field): a module
 * keeps its records in a table of its own (CustomModule.TABLE_NAME), its templates (CustomTemplate)
 * are named sets of its fields.
 */
public class CustomModuleUtil {

	/** The id of the custom template of this name; 0 when there is none. */
	public static Long getCustomTemplateId(String templateName) throws Exception {
		Object id = DataAccess.get("CustomTemplate", new Criteria(Column.getColumn("CustomTemplate", "DISPLAY_NAME"), templateName, QueryConstants.EQUAL))
				.getFirstValue("CustomTemplate", "TEMPLATEID");
		return id == null ? Long.valueOf(0) : Long.valueOf(((Number) id).longValue());
	}

	/**
	 * Makes the column of a module's table refer to the column of another table; constraint is
	 * what a delete of the referred row does (ForeignKeyDefinition.ON_DELETE_…: 1 deletes the row).
	 */
	public static void addForeignKey(String tableName, String refTableName, String column, String refColumn, int constraint) throws Exception {
		AlterTableQueryImpl query = new AlterTableQueryImpl(tableName, AlterTableQuery.ADD_FOREIGN_KEY);
		query.setConstraintName(tableName + "_" + column + "_FK");
		query.setFKMasterTableName(refTableName);
		query.setFKLocalColumns(Collections.singletonList(column));
		query.setFKReferenceColumns(Collections.singletonList(refColumn));
		query.setFKConstraint(constraint);
		DataAccess.alterTable(query);
	}
}
