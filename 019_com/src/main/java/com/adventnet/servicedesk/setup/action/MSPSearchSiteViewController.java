/*
 * Narrows the site search list by account. It takes the parent's query and joins each site to its
 * account mapping, and that mapping to the organization table, to expose the account name as
 * AccountName. It then adds account criteria based on persistentAccountId and the user's role.
 * Criteria the parent already set are kept by combining them with the new ones.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.Table;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPSearchSiteViewController extends SearchSiteViewController {
	private static Logger logger = Logger.getLogger(SearchSiteViewController.class
			.getName());

	@Override
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx)
			throws Exception {
		SelectQuery query = super.fetchAndCacheSelectQuery(viewCtx);
		// The request parameter takes precedence over the session value. Whatever value results,
		// even null, is written back to the session so later requests reuse it.
		String accountId = viewCtx.getRequest().getParameter(
				"persistentAccountId");
		if(accountId == null){
			accountId = (String)viewCtx.getRequest().getSession().getAttribute("persistentAccountId");
		}
		viewCtx.getRequest().getSession()
				.setAttribute("persistentAccountId", accountId);
		Join accountJoin = new Join("SiteDefinition", "AccountSiteMapping",
				new String[] { "SITEID" }, new String[] { "SITEID" },
				2);
		query.addJoin(accountJoin);

		Table orgTable = new Table("SDOrganization", "sdOrg");
		Join accountName = new Join(new Table("AccountSiteMapping"), orgTable,
				new String[] { "ACCOUNTID" }, new String[] { "ORG_ID" },
				2);
		query.addJoin(accountName);
		query.addSelectColumn(Column.getColumn(orgTable.getTableAlias(),
				"NAME", "AccountName"));

		Criteria accountCriteria = null;
		// An id of "0" or no id at all means no single-account filter. In that case only users
		// without SDAdmin are restricted.
		if (accountId != null && !"0".equals(accountId)) {
			try {
				accountCriteria = new Criteria(Column.getColumn(
						"AccountSiteMapping", "ACCOUNTID"), accountId,
						0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Users without SDAdmin are also limited to the accounts returned for their user id.
			// This is joined to the chosen-account condition with and, so it can only narrow the
			// result.
			if (!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
				Map ownAccounts = MSPFactory.getAccountUtil().getAllAccounts(
						ServiceDeskUtil.getInstance().getUserId());
				Criteria ownCriteria = new Criteria(Column.getColumn(
						"AccountSiteMapping", "ACCOUNTID"), ownAccounts.keySet().toArray(),
						8);
				// accountCriteria can be null here only if building it threw above.
				accountCriteria = (accountCriteria == null) ? ownCriteria
						: accountCriteria.and(ownCriteria);
			}
		} else {
			if (!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
				Map sites = MSPFactory.getAccountUtil().getAllAccounts(
						ServiceDeskUtil.getInstance().getUserId());
				Object[] keys = sites.keySet().toArray();
				accountCriteria = new Criteria(Column.getColumn(
						"AccountSiteMapping", "ACCOUNTID"), keys,
						8);
			}
		}
		if (accountCriteria != null) {
			Criteria oldCriteria = query.getCriteria();
			// The account criteria are combined with and ahead of the parent's criteria, so the
			// parent's filters still apply.
			if (oldCriteria != null) {
				accountCriteria = accountCriteria.and(oldCriteria);
			}
			query.setCriteria(accountCriteria);
		}
		logger.log(Level.INFO, "QUERY in fetchAndCacheSelectQuery" + query);
		return query;
	}

}
