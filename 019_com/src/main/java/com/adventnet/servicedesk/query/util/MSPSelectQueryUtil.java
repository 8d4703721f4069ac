/*
 * Builds the site filter used in report SQL for the MSP edition. A specific site id is handled by
 * the parent. A site id of "0" or "-2", or a missing one, expands to every site the user has in
 * the thread's account. Users who may view all accounts also get work orders that have no site.
 */
package com.adventnet.servicedesk.query.util;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mspdesk.mspapi.util.MSPAPIAdminUtil;

import java.util.Iterator;
import java.util.Map;

/**
 * Shared instance held in a public static field and created lazily by getInstance; the constructor
 * is protected.
 */
public class MSPSelectQueryUtil extends HdSelectQueryUtil {

	public static MSPSelectQueryUtil mspsQueryUtilObj = null;

	protected MSPSelectQueryUtil() throws Exception {
	}

	public static MSPSelectQueryUtil getInstance() throws Exception {
		if (mspsQueryUtilObj == null) {
			mspsQueryUtilObj = new MSPSelectQueryUtil();
		}
		return mspsQueryUtilObj;
	}

	@Override
	protected String getSiteCriteriaForReport(String siteId, boolean isAdmin) throws Exception {
		String siteCriteria = "";
		// A null id and the literal text "null" are both treated as "0".
		if (siteId == null || "null".equals(siteId)) {
			siteId = "0";
		}
		// Only ids other than "0" and "-2" go to the parent; both of those values take the
		// user-sites branch.
		if (!("0".equals(siteId) || "-2".equals(siteId))) {
			siteCriteria = super.getSiteCriteriaForReport(siteId, isAdmin);
		} else {
			Map sites = getUserSites();
			// With no sites for the user, the result stays the empty string and no site condition
			// is produced.
			if (sites != null && !sites.isEmpty()) {
				StringBuilder sb = new StringBuilder();
				String siteIds = "";
				Iterator sitesIter = sites.keySet().iterator();
				while (sitesIter.hasNext()) {
					if (sb.length() != 0) {
						sb.append(",");
					}
					// Keys are joined in map iteration order; sites 3 and 7 give "WorkOrder.SITEID
					// IN (3,7)".
					sb.append(sitesIter.next());
				}
				siteCriteria = "WorkOrder.SITEID IN (" + sb.toString() + ")";
				// When the thread account is the all-accounts value and the user can view all,
				// rows with a null SITEID are added: "( WorkOrder.SITEID IN (3,7) OR
				// WorkOrder.SITEID is NULL )".
				if (MSPThreadLocal.getAccountId().equals(AccountUtil.ALL_ACCOUNTS_LONG) && MSPAPIAdminUtil.getInstance().canUserViewAll(HdServiceDeskUtil.getInstance().getUserId())) {
					siteCriteria = "( " + siteCriteria + " OR WorkOrder.SITEID is NULL )";
				}
			}
		}
		return siteCriteria;
	}

	protected Map getUserSites() throws Exception {
		Map sites = null;
		// The account id is read as a String under key "1" of the thread-local map; a missing or
		// non-numeric value makes the Long constructor throw.
		Long accountId = new Long((String) MSPThreadLocal.get().get("1"));
		sites = AccountUtil.getInstance().getSitesForAccount(accountId, ServiceDeskUtil.getInstance().getUserId());
		return sites;
	}

}
