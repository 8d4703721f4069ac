/*
 * Widens the requester asset query from the parent class so that it also matches assets by site or
 * by account. It takes the parent's SelectQuery and joins Resources through ResourceLocation to
 * AccountSiteMapping. It then builds either a site or an account criterion, ORs it onto any
 * existing criteria, and logs the final query.
 */
package com.adventnet.servicedesk.helpdesk.workorder.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class  MSPRequesterAssetsListController extends RequesterAssetsListController {

	private static Logger logger = Logger.getLogger(MSPRequesterAssetsListController.class.getName());


	@Override
	protected SelectQuery getUserAssetsSQL(Long userID) throws Exception {
		SelectQuery sql = super.getUserAssetsSQL(userID);	

		Long siteID = ServiceDeskUtil.getInstance().getRequesterSite(userID);		

		// These two chained joins, first on RESOURCEID and then on SITEID, make AccountSiteMapping
		// columns usable in the account criterion below.
		Join joinRl = new Join("Resources", "ResourceLocation",
				new String[] { "RESOURCEID" }, new String[] { "RESOURCEID" },
				2);
		sql.addJoin(joinRl);		

		Join join_acc = new Join("ResourceLocation", "AccountSiteMapping", new String[] {
				"SITEID" }, new String[] { "SITEID" }, 2);
		sql.addJoin(join_acc);
		
		Criteria old_criteria = sql.getCriteria();

		Criteria criteria = null;

		// Limit to the requester's site unless all sites are viewable or the user is an account manager who may view inventory
		if (!ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("Requester_WOAssetView", "View_All_Sites") 
				&& !(ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager", userID) && ServiceDeskUtil.getInstance().isUserContainsRole("ViewInventoryWS", userID))){

			criteria = new Criteria(Column.getColumn("Resources", "SITEID"), siteID, 0);

		}else {

			// The account is looked up from the requester's site, so assets at any site mapped to
			// that account match.
			Long accId = AccountUtil.getInstance().getAccountForSite(siteID);	
			
			criteria = new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accId, 0);
		}
		
		// OR adds matches rather than narrowing them; when the parent set no criteria, the new
		// criterion applies alone.
		if(old_criteria!=null){
			criteria = old_criteria.or(criteria);
		}

		sql.setCriteria(criteria);
		logger.log(Level.FINE, "getUserAssetsSQL >> \n" + sql);
		return sql;
	}
}
