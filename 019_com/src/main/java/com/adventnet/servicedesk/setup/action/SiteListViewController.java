/*
 * Supplies the site list view's query and title. The query is built by the inherited
 * getSelectQuery from the CVNAME value of the view's ACTableViewConfig row, and the title is the
 * product name.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.calvodex.servicedesk.common.listview.SDTableRetrieverAction;

import java.util.logging.Logger;

public class SiteListViewController extends SDTableRetrieverAction{
	
	private static Logger logger = Logger.getLogger(SiteListViewController.class.getName());
	
	@Override
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception 
	{  
		DataObject tableViewDO = viewCtx.getModel().getViewConfiguration(); 
		// getFirstValue returns the CVNAME of the first ACTableViewConfig row, which picks the
		// custom view whose query is returned.
		Object customViewId = tableViewDO.getFirstValue("ACTableViewConfig",  "CVNAME");  
	    SelectQuery query = getSelectQuery(customViewId,viewCtx); 
		return query;
	}
	public String getTitle(ViewContext vc)
	{
        return SDDataManager.getInstance().getProductName();
	}
}
