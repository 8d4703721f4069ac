/*
 * Builds the asset list for one owner. When a USER_ID parameter is sent, the view's configured
 * base query gains a condition matching ResourceOwner rows for that user whose RESOURCEID is not
 * null, ANDed onto any existing criteria.
 */
package com.adventnet.facilities.asset.controller;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.util.logging.Logger;

public class FDEmployeeAssetListController extends TableRetrieverAction {

	private static Logger logger = Logger.getLogger(FDEmployeeAssetListController.class.getName());

	@Override
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
		DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
		Object customViewId = tableViewDO.getFirstValue("ACTableViewConfig", 2);
		SelectQuery query = getSelectQuery(customViewId, viewCtx);
		String uID = viewCtx.getRequest().getParameter("USER_ID");
		Criteria existingCrit = query.getCriteria();
		Criteria newCriteria = null;
		if (uID != null) {
			// The user id is compared as the raw parameter string; the second condition excludes
			// owner rows that have no resource.
			Criteria c = new Criteria(new Column("ResourceOwner", "USERID"), uID, QueryConstants.EQUAL);
			Criteria c1 = new Criteria(new Column("ResourceOwner", "RESOURCEID"), null, QueryConstants.NOT_EQUAL);
			newCriteria = c.and(c1);
		}

		// With no USER_ID and no existing criteria, newCriteria stays null and the query is left
		// without criteria.
		if (existingCrit == null) {
			existingCrit = newCriteria;
		} else {
			existingCrit = existingCrit.and(newCriteria);
		}
		query.setCriteria(existingCrit);
		return query;
	}

	public String getTitle(ViewContext vc) {
		return SDDataManager.getInstance().getProductName();
	}
}
