/*
 * Supplies a list view with the query for all users plus a mobile-number column, and refuses to
 * build it unless the change module is licensed; the view's title is the product name.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.servicedesk.query.util.AdminSelectQueryUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.common.listview.SDTableRetrieverAction;

public class CABSearchListViewController extends SDTableRetrieverAction {

	/**
	 * The license check comes first, so a disabled change module fails the view with an exception
	 * before any query is built. The base all-users query goes through
	 * RelationalAPI.getModifiedQuery and is cast back to SelectQuery. The AaaContactInfo MOBILE
	 * column is then added to that modified query under the alias Mobile.
	 */
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
		if (!ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")) {
			throw new Exception("License Error : Change module is not enabled");
		}
		SelectQuery sql=AdminSelectQueryUtil.getInstance().getAllUserSelectQuery(null);
		SelectQuery qry= (SelectQuery)RelationalAPI.getInstance().getModifiedQuery(sql);
		qry.addSelectColumn(Column.getColumn("AaaContactInfo","MOBILE","Mobile"));
		RelationalAPI.getInstance().getSelectSQL(qry);
		return qry;
	}    
	
	 public String getTitle(ViewContext vc) {
	        return SDDataManager.getInstance().getProductName();
	    }
}
