package com.calvodex.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * The endpoint manager's software packages and scripts as the desk keeps them (DCSoftwareInfo,
 * DCScriptInfo): fetched from the endpoint manager (DCServerSettings.do?operation=FetchSoftware),
 * each by its id and name, replacing the ones kept before.
 */
public class FormUtil {

	private static FormUtil formUtil = new FormUtil();

	public static FormUtil getInstance() {
		return formUtil;
	}

	/** The packages (package id to its attributes, as DCUtil reads them) as DCSoftwareInfo rows. */
	public DataObject getSWPackageDO(Hashtable softwareDetails) throws Exception {
		return rows("DCSoftwareInfo", "SOFTWAREID", softwareDetails);
	}

	public void updateDCSoftwareInfo(Hashtable softwareDetails) throws Exception {
		ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("DCSoftwareInfo", "SOFTWAREID"), Long.valueOf(0), QueryConstants.NOT_EQUAL));
		ResourcesUtil.getInstance().add(getSWPackageDO(softwareDetails));
	}

	public void updateDCScriptsInfo(Hashtable scriptDetails) throws Exception {
		ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("DCScriptInfo", "SCRIPTID"), Long.valueOf(0), QueryConstants.NOT_EQUAL));
		ResourcesUtil.getInstance().add(rows("DCScriptInfo", "SCRIPTID", scriptDetails));
	}

	private DataObject rows(String table, String idColumn, Hashtable details) throws Exception {
		DataObject dataObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		for (Iterator it = details.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			Properties props = (Properties) entry.getValue();
			Row row = new Row(table);
			row.set(idColumn, Long.valueOf((String) entry.getKey()));
			row.set("NAME", props.getProperty("name"));
			dataObject.addRow(row);
		}
		return dataObject;
	}
}
