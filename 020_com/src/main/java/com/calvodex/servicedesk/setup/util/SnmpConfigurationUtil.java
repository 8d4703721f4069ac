/*
 * Finds or adds the SnmpInventoryType row of a product type and manufacturer pair.
 * getSnmpInventoryTypeId reads by both columns through criteria. addSnmpInvType inserts a new row
 * on each call and returns the id read back from the added row. A caller that wants one row per
 * pair looks the pair up before adding it.
 */
package com.calvodex.servicedesk.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;

/**
 * The SNMP inventory types: a product type of a manufacturer (SnmpInventoryType), to which the
 * SNMP devices' OIDs (OIDType) are mapped.
 */
public class SnmpConfigurationUtil {

	private static SnmpConfigurationUtil instance = null;

	/**
	 * Lazy creation under the class lock, so every caller gets the same single instance.
	 */
	public static synchronized SnmpConfigurationUtil getInstance() {
		if (instance == null) {
			instance = new SnmpConfigurationUtil();
		}
		return instance;
	}

	/** The inventory type of the product type and manufacturer; null when there is none. */
	public Long getSnmpInventoryTypeId(Long productTypeId, Long manufacturerId) throws Exception {
		DataObject dobj = DataAccessUtil.getInstance().get("SnmpInventoryType", criteria(productTypeId, manufacturerId));
		// When no row matches, the result holds no SnmpInventoryType table, so null is returned
		// instead of a failed read.
		return dobj.containsTable("SnmpInventoryType") ? (Long) dobj.getFirstValue("SnmpInventoryType", "SNMPINVENTORYTYPEID") : null;
	}

	public Long addSnmpInvType(Long productTypeId, Long manufacturerId) throws Exception {
		DataObject dobj = DataAccessUtil.getInstance().constructDataObject();
		Row row = new Row("SnmpInventoryType");
		row.set("COMPONENTTYPEID", productTypeId);
		row.set("VENDORID", manufacturerId);
		dobj.addRow(row);
		// The id is read from the data object that add returns, not from the one built above.
		dobj = DataAccessUtil.getInstance().add(dobj);
		return (Long) dobj.getFirstValue("SnmpInventoryType", "SNMPINVENTORYTYPEID");
	}

	private static Criteria criteria(Long productTypeId, Long manufacturerId) {
		// Both columns must match; COMPONENTTYPEID holds the product type and VENDORID holds the
		// manufacturer.
		return new Criteria(Column.getColumn("SnmpInventoryType", "COMPONENTTYPEID"), productTypeId, QueryConstants.EQUAL)
				.and(new Criteria(Column.getColumn("SnmpInventoryType", "VENDORID"), manufacturerId, QueryConstants.EQUAL));
	}
}
