package com.calvodex.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The configured additional cost items of work logs (WorklogAdnlCostItems: item name, its cost,
 * whether its quantity field is hidden), looked up by the names a work log's items carry.
 */
public class WorklogAdditionalCostItemUtil {

	private static WorklogAdditionalCostItemUtil util = new WorklogAdditionalCostItemUtil();

	private WorklogAdditionalCostItemUtil() {
	}

	public static WorklogAdditionalCostItemUtil getInstance() {
		return util;
	}

	private Iterator items(List itemNames) throws Exception {
		if (itemNames == null || itemNames.isEmpty()) {
			return DataAccess.constructDataObject().getRows("WorklogAdnlCostItems");
		}
		return DataAccess.get("WorklogAdnlCostItems", new Criteria(Column.getColumn("WorklogAdnlCostItems", "ITEMNAME"), itemNames.toArray(), QueryConstants.IN)).getRows("WorklogAdnlCostItems");
	}

	/** The configured cost of each named item that is configured. */
	public Hashtable<String, Double> getMatchingWorklogAdnlCostItemNameAndCostAsHT(List itemNames) throws Exception {
		Hashtable<String, Double> costs = new Hashtable<String, Double>();
		for (Iterator it = items(itemNames); it.hasNext();) {
			Row row = (Row) it.next();
			if (row.get("ITEMCOST") != null) {
				costs.put((String) row.get("ITEMNAME"), Double.valueOf(((Number) row.get("ITEMCOST")).doubleValue()));
			}
		}
		return costs;
	}

	/** The named configured items whose quantity field is hidden (each mapped to true). */
	public Hashtable<String, Boolean> getMatchingWorklogAdnlCostItemNameAndDQFTrueAsHT(List itemNames) throws Exception {
		Hashtable<String, Boolean> hidden = new Hashtable<String, Boolean>();
		for (Iterator it = items(itemNames); it.hasNext();) {
			Row row = (Row) it.next();
			if (Boolean.TRUE.equals(row.get("DISABLEQUANTITYFIELD"))) {
				hidden.put((String) row.get("ITEMNAME"), Boolean.TRUE);
			}
		}
		return hidden;
	}

	/**
	 * Sets the configured cost of each item (name to price text); with addNew, items not yet
	 * configured are added.
	 */
	public void addOrUpdateInConfiguredWLAdnlCostItems(Map itemNameVsPrice, boolean addNew) throws Exception {
		DataObject dobj = DataAccess.get("WorklogAdnlCostItems", new Criteria(Column.getColumn("WorklogAdnlCostItems", "ITEMNAME"), itemNameVsPrice.keySet().toArray(), QueryConstants.IN));
		for (Iterator it = itemNameVsPrice.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			Double cost = Double.valueOf(entry.getValue().toString());
			Row row = dobj.getRow("WorklogAdnlCostItems", new Criteria(Column.getColumn("WorklogAdnlCostItems", "ITEMNAME"), entry.getKey(), QueryConstants.EQUAL));
			if (row != null) {
				row.set("ITEMCOST", cost);
				dobj.updateRow(row);
			} else if (addNew) {
				row = new Row("WorklogAdnlCostItems");
				row.set("ITEMNAME", entry.getKey());
				row.set("ITEMCOST", cost);
				row.set("DISABLEQUANTITYFIELD", Boolean.FALSE);
				dobj.addRow(row);
			}
		}
		DataAccess.update(dobj);
	}
}
