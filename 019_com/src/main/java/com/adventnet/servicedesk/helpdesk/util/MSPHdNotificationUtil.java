/*
 * Adds account specifics to the base notification query and web link. Leave notifications get an
 * extra sort on LEAVEID, newest id first. When the DataObject carries an AccountDefinition row
 * with an ORG_ID, the base URL is replaced by that account's own URL. One shared instance comes
 * from getInstance.
 */
package com.adventnet.servicedesk.helpdesk.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;

import java.util.logging.Logger;

public class MSPHdNotificationUtil extends HdNotificationUtil {

	private static MSPHdNotificationUtil mspNotificationUtil = null;
	private static Logger logger = Logger.getLogger(MSPHdNotificationUtil.class.getName());
	public MSPHdNotificationUtil() throws Exception {
		super();
	}
	
	public static synchronized MSPHdNotificationUtil getInstance() throws Exception {
		if (mspNotificationUtil == null) {
			mspNotificationUtil = new MSPHdNotificationUtil();
		}
		return mspNotificationUtil;
	}

	@Override
	public SelectQueryImpl getQuery4Notification(String moduleName, Object id) {
		SelectQueryImpl sq = super.getQuery4Notification(moduleName, id);
		// Only the "Leave" module gets the extra sort; every other module keeps the base query
		// unchanged.
		if("Leave".equals(moduleName)){
			sq.addSortColumn(new SortColumn(Column.getColumn("DateUnAvailability", "LEAVEID"),false));
		}
		return sq;
	}
	
	@Override
	public String getWebURL(DataObject dObject) throws Exception {
		String url = super.getWebURL(dObject);
		// Falls back to the base URL when the AccountDefinition table is absent or its first row
		// has no ORG_ID.
		if (dObject.containsTable("AccountDefinition")) {
			Long accountId = (Long)dObject.getFirstRow("AccountDefinition").get("ORG_ID");
			if(accountId != null) {
				url =AccountUtil.getInstance().getAccountBasedUrlForAccountID(accountId);
			}
		}
		return url;
	}

}
