package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.Table;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The user defined (additional) fields of a v3 entity: the fields marked dynamic that live in the
 * table of the entity's UDF holder field (e.g. "udf_fields" of a problem in Problem_Fields).
 */
public class UDFValueHandler
{
	/** The dynamic fields kept in the holder's table, by field name. */
	public static Map<String, Field> getDynamicFields(Field holderField)
	{
		Map<String, Field> dynamicFields = new LinkedHashMap<String, Field>();
		for (Field field : holderField.getEntity().getFields()) {
			if (field.isDynamicField() && field.getTableName().equals(holderField.getTableName())) {
				dynamicFields.put(field.getName(), field);
			}
		}
		return dynamicFields;
	}

	/**
	 * Joins the holder's UDF table to the entity's table in the query (on the entity key, or on the
	 * holder's column when it names the UDF table's key) and selects its columns; a query that
	 * already has the table is left as it is.
	 */
	public static void appendTableToQuery(SelectQuery query, Field holderField, boolean leftJoin)
	{
		Entity entity = holderField.getEntity();
		String udfTable = holderField.getTableName();
		if (udfTable == null || udfTable.equalsIgnoreCase(entity.getTableName())) {
			return;
		}
		for (Object table : query.getTableList()) {
			if (udfTable.equalsIgnoreCase(((Table) table).getTableName())) {
				return;
			}
		}
		String pk = entity.getPKColumn();
		String udfKey = holderField.getColumnName() != null ? holderField.getColumnName() : pk;
		query.addJoin(new Join(entity.getTableName(), udfTable, new String[] { pk }, new String[] { udfKey }, leftJoin ? Join.LEFT_JOIN : Join.INNER_JOIN));
		query.addSelectColumn(Column.getColumn(udfTable, "*"));
	}
}
