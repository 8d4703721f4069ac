package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.DataAccess;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.entity.Entity;

/**
 * Custom modules (custom_module): a module keeps its records in a table of its own, named by
 * table_name, which is made with the module (a record's INSTANCE_ID; its fields' columns are added
 * as they are defined, CustomFieldHandler).
 */
public class CustomModuleHandler extends DefaultEntityHandler {

	public CustomModuleHandler(Entity entity) {
		super(entity);
	}

	@Override
	public void add(APIRequest apiRequest) throws Exception {
		super.add(apiRequest);
		String table = (String) DataAccess.get(getSelectQueryForEntityGet(apiRequest.entityId)).getFirstValue(entity.getTableName(), "TABLE_NAME");
		if (MetaDataUtil.getTableDefinitionByName(table) == null) {
			TableDefinition td = new TableDefinition(table);
			ColumnDefinition instance = new ColumnDefinition();
			instance.setColumnName("INSTANCE_ID");
			instance.setDataType("BIGINT");
			instance.setNullable(false);
			td.addColumnDefinition(instance);
			PrimaryKeyDefinition pk = new PrimaryKeyDefinition();
			pk.setName(table + "_PK");
			pk.addColumnName("INSTANCE_ID");
			td.setPrimaryKey(pk);
			DataAccess.createTable(MetaDataUtil.MODULE, td);
		} else {
			throw new Exception("Table " + table + " already exists");
		}
	}
}
