/*
 * Supplies the technician list view with its query. It takes the base technician query from
 * FacilitiesSelectQueryUtil, adds every column of Technician_Fields, and returns the version
 * produced by RelationalAPI.getModifiedQuery. getTitle gives the product name as the page title.
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FDTechnicianListViewController  extends TableRetrieverAction{
    private static Logger logger = Logger.getLogger(FDTechnicianListViewController.class.getName());
    
    @Override
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
        logger.log(Level.INFO  , "Fetching select query for requester called.");

        SelectQuery sql = FacilitiesSelectQueryUtil.getInstance().getTechSelectQuery();
        sql.addSelectColumn(new Column("Technician_Fields", "*"));
        // The modified query, not the one built above, is the one logged and returned to the list
        // framework.
        SelectQuery qry = (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(sql);

        RelationalAPI.getInstance().getSelectSQL(qry);
        logger.log(Level.INFO,"Query for retrieving Technician list is {0}", qry);
        
        return qry;
    }
    public String getTitle(ViewContext vc) {
            return SDDataManager.getInstance().getProductName();
    }
}
