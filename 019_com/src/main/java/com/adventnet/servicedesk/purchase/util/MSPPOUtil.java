/*
 * Singleton PO utility that adds account data to purchase order item details. The details query
 * gets an inner join to the PO-to-account mapping with all of its columns. When a data object
 * carries that mapping, the delivery sites for the mapped account are added to the details map.
 */
package com.adventnet.servicedesk.purchase.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.HashMap;
import java.util.Map;

public class MSPPOUtil extends POUtil {

	/**
	 * Created eagerly when the class loads; getInstance returns this object and the private
	 * constructor prevents other instances.
	 */
	private static final MSPPOUtil INSTANCE = new MSPPOUtil();

	private MSPPOUtil() {
	}

	@Override
	protected SelectQuery getPOItemDetailsSelectQuery(Long poID) {
		SelectQuery s = super.getPOItemDetailsSelectQuery(poID);
		// Inner join, so a purchase order with no account mapping yields no rows from this query.
		s.addJoin(new Join("PurchaseOrder", "POAccMapping", new String[] { "PURCHASEORDERID" }, new String[] { "PURCHASEORDERID" }, Join.INNER_JOIN));
		s.addSelectColumn(new Column("POAccMapping", "*"));
		return s;
	}

	@Override
	protected HashMap getPOItemDetails(DataObject poDO) throws Exception {
		HashMap item_details = super.getPOItemDetails(poDO);
		// Data objects without the mapping table pass through with only the parent's details.
		if (poDO.containsTable("POAccMapping")) {
			// Only the first mapping row is read, so a single account per purchase order is
			// assumed here.
			Row r = poDO.getFirstRow("POAccMapping");
			Long account = (Long) r.get("ACCOUNTID");
			// No deliverySites entry is added when the account is the MSP organization itself; any
			// other account gets its sites as filtered for the current user.
			if (!AccountUtil.getInstance().getMSPOrganization().equals(account)) {
				Map m = AccountUtil.getInstance().getSitesForAccount(account, ServiceDeskUtil.getInstance().getUserId());
				item_details.put("deliverySites", m);
			}
		}
		return item_details;
	}

	public static MSPPOUtil getInstance() {
		return MSPPOUtil.INSTANCE;
	}
}
