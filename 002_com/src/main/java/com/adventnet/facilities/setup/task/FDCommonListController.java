/*
 * Builds the list query for a configurable setup view. The request's forwardTo parameter picks an
 * entry in the configuration-model map from FDHdAdminUtil, and that entry's string array names the
 * table and its columns. The query returns those columns under the fixed aliases COMMONID, NAME
 * and DESCRIPTION, plus ISDELETED, and sorts on the name column. The view title is the product
 * name from SDDataManager.
 */
package com.adventnet.facilities.setup.task;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.admin.util.FDHdAdminUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.util.HashMap;

public class FDCommonListController extends TableRetrieverAction{

	public SelectQueryImpl fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
		viewCtx.getRequest();
		String viewName = null;
		if(viewCtx.getRequest().getParameter("forwardTo") != null){
			viewName = viewCtx.getRequest().getParameter("forwardTo"); 
		}
		
		System.out.println("Vie NAm--------"+viewName);
		HashMap map = FDHdAdminUtil.getInstance().getConfModelDetails();
		// The array must hold at least four names: index 0 is the table, 1 the id column, 2 the
		// name column and 3 the description column.
		String[] detailsArray = (String[]) map.get(viewName);
		String tableName = detailsArray[0];
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table(tableName));
		sqImpl.addSelectColumn(new Column(tableName,detailsArray[1],"COMMONID"));
		sqImpl.addSelectColumn(new Column(tableName,detailsArray[2],"NAME"));
		sqImpl.addSelectColumn(new Column(tableName,detailsArray[3],"DESCRIPTION"));
		// ISDELETED is read by its literal name, so every configured table must have that column.
		sqImpl.addSelectColumn(new Column(tableName,"ISDELETED","ISDELETED"));
		sqImpl.addSortColumn(new SortColumn(new Column(tableName,detailsArray[2]),true));
		return sqImpl;
	}
	public String getTitle(ViewContext vc) {
		return SDDataManager.getInstance().getProductName();
	}
}
