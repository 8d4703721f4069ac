package com.calvodex.supportcenter.apiv2.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

/** Reads of the module executors of the support center's API v2. */
public class ExecuterUtil {

	private static final ExecuterUtil INSTANCE = new ExecuterUtil();

	public static ExecuterUtil getInstance() {
		return INSTANCE;
	}

	/** The rows of the table whose column holds the value. */
	public DataObject getMatchingDO(String tableName, String columnName, Object value) throws Exception {
		return DataAccess.get(tableName, new Criteria(Column.getColumn(tableName, columnName), value, QueryConstants.EQUAL));
	}

	/**
	 * Sets the entity form's properties from the first row of their tables: the map names a
	 * column ("Table:COLUMN") to its property ("LevelName": setLevelName).
	 */
	public void updateDOTOForm(DataObject dataObject, Object form, Map dbToForm) throws Exception {
		Iterator it = dbToForm.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String[] tableColumn = ((String) entry.getKey()).split(":");
			if (!dataObject.containsTable(tableColumn[0])) {
				continue;
			}
			Row row = dataObject.getFirstRow(tableColumn[0]);
			Method setter = form.getClass().getMethod("set" + entry.getValue(), Object.class);
			setter.invoke(form, row.get(tableColumn[1]));
		}
	}
}
