/*
 * Returns the room type list query built by the shared facilities query utility, after
 * RelationalAPI has modified it, with a fixed range set on it.
 */
package com.adventnet.facilities.space.controller;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FDRoomTypeListViewController extends TableRetrieverAction
{
	private static Logger logger = Logger.getLogger(FDRoomTypeListViewController.class.getName());
    @Override
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception
    {
    	logger.log(Level.FINE, "Fetching select query for room type called.");
        SelectQuery sql = FacilitiesSelectQueryUtil.getInstance().getRoomTypeSelectQuery();
        SelectQuery qry = (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(sql);
        RelationalAPI.getInstance().getSelectSQL(qry);
        logger.log(Level.FINE, "Query for retrieving room type list is {0}", qry);
        // The range is set after the query has been modified and logged, so the logged query does
        // not show it.
        qry.setRange(new Range(1,0));
        return qry;
    } 
    
    public String getTitle(ViewContext vc) 
    {
    	
        return SDDataManager.getInstance().getProductName();
    } 
}
