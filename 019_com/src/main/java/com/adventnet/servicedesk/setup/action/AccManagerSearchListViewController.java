/*
 * Builds the list query for choosing account managers for one account, starting from the all-users
 * query with its requester fields. The account id comes from the request or, if absent, from the
 * view state, and it is written back to the state. Users are limited to the account's sites, to
 * those with no technician record and a login name, and to those not already holding the
 * account-manager role there.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.servicedesk.query.util.AdminSelectQueryUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.util.ArrayList;

public class AccManagerSearchListViewController extends TableRetrieverAction {
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
		SelectQuery sql = AdminSelectQueryUtil.getInstance().getAllUserSelectQuery(null);
		sql.addSelectColumn(Column.getColumn("Requester_Fields", "*"));
		SelectQuery qry=(SelectQuery)RelationalAPI.getInstance().getModifiedQuery(sql);
		qry.addSelectColumn(Column.getColumn("AaaContactInfo", "MOBILE","Mobile"));
		RelationalAPI.getInstance().getSelectSQL(qry);
		
		String accountId = viewCtx.getRequest().getParameter("accountId");
		
		if(accountId == null){
			accountId = (String)viewCtx.getStateParameter("accountId");
		}
		
		viewCtx.setStateParameter("accountId", accountId);

		// Fetching the list Account Managers
		ArrayList accMgrsList = MSPDeskUtil.getInstance().getUsersWithRole("SDAccountManager", new Long(accountId));
		
		// The INNER join to AccountSiteMapping on SITEID keeps only user rows whose site is mapped
		// to some account, and the next criterion picks this account.
		sql.addJoin(new Join("SiteDefinition", "AccountSiteMapping", new String[]{"SITEID"},new String[]{"SITEID"}, Join.INNER_JOIN));
		Criteria mspCriteria = new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"),accountId, QueryConstants.EQUAL);
		
		mspCriteria = mspCriteria.and(new Criteria(Column.getColumn("HelpDeskCrew", "TECHNICIANID"), null, QueryConstants.EQUAL));
		mspCriteria = mspCriteria.and(new Criteria(Column.getColumn("AaaLogin", "NAME"), null, QueryConstants.NOT_EQUAL));
		// A null list skips this exclusion, so current account managers stay in the result.
		if(accMgrsList != null){
			mspCriteria = mspCriteria.and(new Criteria(Column.getColumn("AaaLogin", "USER_ID"), accMgrsList.toArray(), QueryConstants.NOT_IN));
		}
		Criteria oldCriteria = sql.getCriteria();
		// Criteria already on the all-users query are ANDed in rather than overwritten, so its own
		// filters keep applying.
		if(oldCriteria != null) {
			mspCriteria = mspCriteria.and(oldCriteria);
		}
		sql.setCriteria(mspCriteria);
		
		return qry;
	}
	public String getTitle(ViewContext vc){
		return SDDataManager.getInstance().getProductName();
	}
}
