/*
 * Serves the fields of a custom template, kept as a ColumnAliases row and an EntityFieldMapping
 * row bound to the table and id of the template's module. On add, the base handler writes the rows
 * first. Then a column, named from the field type's API name and the new id, is added to the
 * module's table, written back as COLUMNNAME, and any allowed_values are saved. On edit, the
 * values given replace the stored ones. On delete, the values and the column go after the base
 * delete. Values live in UDF_PickListValues, keyed by table and column name, and are read back
 * into allowed_values only for pick list fields.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.servicedesk.utils.CustomModuleConstants.CustomFieldType;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fields of a custom template (custom_field, /custom_templates/ID/fields): an additional field
 * as the other modules' are (ColumnAliases), in its template's module (EntityFieldMapping). A field
 * added gets its column in the module's table, named after its kind and id (udf_sline_7 …); a pick
 * list's values (allowed_values: [{"value": …}]) are kept in UDF_PickListValues; a field deleted
 * takes its column and values away.
 */
public class CustomFieldHandler extends DefaultEntityHandler {

	public CustomFieldHandler(Entity entity) {
		super(entity);
	}

	/** The field's rows, in the table of its template's module, which it is a field of. */
	@Override
	protected DataObject convertToDO(APIRequest apiRequest) throws Exception {
		// A field_type that getFieldType does not map stops the call before any rows are built.
		if (CustomFieldType.getFieldType(apiRequest.inputData.getCurrentBeanObject().optString("field_type")) == null) {
			throw new SDPAPIException(4001, "field_type");
		}
		DataObject dobj = super.convertToDO(apiRequest);
		SelectQuery query = new SelectQueryImpl(Table.getTable("CustomTemplate"));
		query.addJoin(new Join("CustomTemplate", "CustomModule", new String[] { "MODULEID" }, new String[] { "MODULEID" }, Join.INNER_JOIN));
		query.addSelectColumn(Column.getColumn("CustomTemplate", "*"));
		query.addSelectColumn(Column.getColumn("CustomModule", "*"));
		// The template id comes from the mapping row the base conversion built. With the inner
		// join, a template without a module gives no CustomModule row, which the check below turns
		// into 4001.
		query.setCriteria(new Criteria(Column.getColumn("CustomTemplate", "TEMPLATEID"), dobj.getFirstValue("EntityFieldMapping", "TEMPLATE_ID"), QueryConstants.EQUAL));
		DataObject module = DataAccess.get(query);
		if (!module.containsTable("CustomModule")) {
			throw new SDPAPIException(4001, "template");
		}
		// The table and module id are taken from the module found, not from the input.
		dobj.getFirstRow("ColumnAliases").set("TABLENAME", module.getFirstValue("CustomModule", "TABLE_NAME"));
		dobj.getFirstRow("EntityFieldMapping").set("ENTITY_ID", module.getFirstValue("CustomModule", "MODULEID"));
		return dobj;
	}

	@Override
	public void add(APIRequest apiRequest) throws Exception {
		super.add(apiRequest);
		DataObject dobj = getEntityDO(apiRequest.entityId);
		Row alias = dobj.getFirstRow("ColumnAliases");
		CustomFieldType type = CustomFieldType.getFieldType((String) alias.get("FIELD_TYPE"));
		String table = (String) alias.get("TABLENAME");
		// For example, if getApiName gives "udf_sline" and the id is 7, the column is UDF_SLINE_7.
		String column = (type.getApiName() + "_" + apiRequest.entityId).toUpperCase();
		ColumnDefinition cd = new ColumnDefinition();
		cd.setColumnName(column);
		// NUMERIC and DATE_TIME become BIGINT, DECIMAL becomes DOUBLE, and every other kind
		// becomes CHAR.
		cd.setDataType(type == CustomFieldType.NUMERIC || type == CustomFieldType.DATE_TIME ? "BIGINT" : type == CustomFieldType.DECIMAL ? "DOUBLE" : "CHAR");
		cd.setMaxLength(type == CustomFieldType.SINGLE_LINE || type == CustomFieldType.PICK_LIST ? 250 : -1);
		AlterTableQueryImpl addColumn = new AlterTableQueryImpl(table);
		addColumn.addColumn(cd);
		// The column is added to the table before COLUMNNAME is written. If this step throws, the
		// rows already added keep no column name.
		DataAccess.alterTable(addColumn);
		alias.set("COLUMNNAME", column);
		dobj.updateRow(alias);
		DataAccess.update(dobj);
		// The values are keyed by the column name just made, so they must be saved after it
		// exists.
		savePickListValues(table, column, apiRequest.inputData.getCurrentBeanObject());
		apiRequest.er.setData(get(apiRequest.entityId));
	}

	/** A pick list's values as the call gives them (allowed_values), in place of those it had. */
	private void savePickListValues(String table, String column, EntityBeanObject bean) throws Exception {
		JSONArray values = bean.optJSONArray("allowed_values");
		// A missing allowed_values leaves the stored values as they are. An empty array deletes
		// them all.
		if (values == null) {
			return;
		}
		// The old values are deleted before the new ones are added. An element without a string
		// "value" throws only after that delete.
		DataAccess.delete(pickListCriteria(table, column));
		DataObject dobj = DataAccess.constructDataObject();
		for (int i = 0; i < values.length(); i++) {
			Row row = new Row("UDF_PickListValues");
			row.set("TABLENAME", table);
			row.set("COLUMNNAME", column);
			row.set("VALUE", values.getJSONObject(i).getString("value"));
			dobj.addRow(row);
		}
		DataAccess.add(dobj);
	}

	private static Criteria pickListCriteria(String table, String column) {
		return new Criteria(Column.getColumn("UDF_PickListValues", "TABLENAME"), table, QueryConstants.EQUAL)
				.and(new Criteria(Column.getColumn("UDF_PickListValues", "COLUMNNAME"), column, QueryConstants.EQUAL));
	}

	/** The field with its pick list's values. */
	@Override
	protected EntityBeanObject toBean(DataObject dobj, Row base, ListInfo listInfo) throws Exception {
		EntityBeanObject bean = super.toBean(dobj, base, listInfo);
		// Only pick list fields get allowed_values, read with one query per bean.
		if (CustomFieldType.PICK_LIST == CustomFieldType.getFieldType((String) base.get("FIELD_TYPE"))) {
			JSONArray values = new JSONArray();
			DataObject pickList = DataAccess.get("UDF_PickListValues", pickListCriteria((String) base.get("TABLENAME"), (String) base.get("COLUMNNAME")));
			for (Iterator it = pickList.getRows("UDF_PickListValues"); it.hasNext();) {
				values.put(new JSONObject().put("value", ((Row) it.next()).get("VALUE")));
			}
			bean.put("allowed_values", values);
		}
		return bean;
	}

	@Override
	protected void updateDOForEdit(APIRequest apiRequest, DataObject dobj) throws Exception {
		super.updateDOForEdit(apiRequest, dobj);
		Row alias = dobj.getFirstRow("ColumnAliases");
		// The values are keyed by the table and column already stored for the field, so an edit
		// cannot move them.
		savePickListValues((String) alias.get("TABLENAME"), (String) alias.get("COLUMNNAME"), apiRequest.inputData.getCurrentBeanObject());
	}

	@Override
	protected void handleDelete(DataObject entityDO, APIRequest apiRequest, EntityBeanObject entityJSON) throws Exception {
		Row alias = entityDO.getFirstRow("ColumnAliases");
		// The names are read first, so they are still known for the steps that follow the base
		// delete.
		String table = (String) alias.get("TABLENAME"), column = (String) alias.get("COLUMNNAME");
		super.handleDelete(entityDO, apiRequest, entityJSON);
		DataAccess.delete(pickListCriteria(table, column));
		// The column is dropped last, after the field's rows and its values are gone.
		DataAccess.alterTable(new AlterTableQueryImpl(table, column, AlterTableQuery.DELETE_COLUMN));
	}
}
