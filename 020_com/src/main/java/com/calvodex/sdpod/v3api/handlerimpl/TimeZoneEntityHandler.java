/*
 * Serves time-zone entities through the cached handler. It offers id, timezone_code and
 * display_name as allowed-value fields and names each record by its timezone_code value.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityFields;
import com.calvodex.sdpod.v3api.entity.Field;

import java.util.List;

public class TimeZoneEntityHandler extends CachedEntityHandler {
	public TimeZoneEntityHandler(Entity entity) {
		super(entity);
	}

	@Override
	protected String[] getFieldsForAllowedValues() {
		return new String[] {"id", "timezone_code", "display_name" };
	}

	@Override
	protected String getNameFieldValueForEntity(Entity entityObj, DataObject dataObject, List<FieldDiff> historyDiffValues) throws Exception {
		Field field = EntityFields.getFieldByName(entityObj, "timezone_code");
		Row newRow = dataObject.getRow(field.getTableName());
		return (String) newRow.get(field.getColumnName());
	}
}
