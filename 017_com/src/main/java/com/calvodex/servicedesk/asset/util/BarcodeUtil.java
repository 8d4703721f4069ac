package com.calvodex.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.servicedesk.utils.DataAccessUtil;

/** The barcodes of the assets (Resources.BARCODEID), which are unique. */
public class BarcodeUtil {

	private static BarcodeUtil util = null;

	public static synchronized BarcodeUtil getInstance() {
		if (util == null) {
			util = new BarcodeUtil();
		}
		return util;
	}

	/** True when an asset already has this barcode, regardless of case. */
	public boolean isBarcodeAvail(String barcode) throws Exception {
		if (barcode == null || barcode.trim().length() == 0) {
			return false;
		}
		Criteria criteria = new Criteria(Column.getColumn("Resources", "BARCODEID"), barcode.trim(), QueryConstants.EQUAL, false);
		return DataAccessUtil.getInstance().get("Resources", criteria).containsTable("Resources");
	}
}
